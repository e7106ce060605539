/*
 * Carries three error values reported together: a general error code, an API error number and a
 * web service error message, all set through one constructor and changeable through setters.
 */
package com.mironix.android.rt.impl.model;

public class ErrorDetails {
    private long apierror;
    private long errorCode;
    private String wserrormessage;

    /**
     * Mind the argument order: the error code comes first and the API error second, matching the
     * order in which toString prints them.
     */
    public ErrorDetails(long pErrorCode, long pApierror, String pWSErrorMessage) {
        this.errorCode = pErrorCode;
        this.apierror = pApierror;
        this.wserrormessage = pWSErrorMessage;
    }

    public long getApierror() {
        return this.apierror;
    }

    public long getErrorcode() {
        return this.errorCode;
    }

    public String getWserrormessage() {
        return this.wserrormessage;
    }

    public void setApierror(long pApierror) {
        this.apierror = pApierror;
    }

    public void setErrorcode(long pErrorCode) {
        this.errorCode = pErrorCode;
    }

    public void setWserrormessage(String pWSErrorMessage) {
        this.wserrormessage = pWSErrorMessage;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ErrorDetails");
        builder.append("{errorCode=").append(this.errorCode);
        builder.append(", apierror=").append(this.apierror);
        builder.append(", wserrormessage=").append(this.wserrormessage);
        builder.append("}");
        return builder.toString();
    }
}
