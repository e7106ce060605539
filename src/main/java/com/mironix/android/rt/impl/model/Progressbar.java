/*
 * Holds a single timeout in milliseconds for a progress bar; CountryBO keeps one of these and
 * includes its toString output in its own.
 */
package com.mironix.android.rt.impl.model;

public class Progressbar {
    private long mstimeout;

    /**
     * The no-argument constructor leaves mstimeout at 0.
     */
    public Progressbar() {
    }

    public Progressbar(long mstimeout) {
        this.mstimeout = mstimeout;
    }

    public long getMstimeout() {
        return this.mstimeout;
    }

    public void setMstimeout(long pMsTimeout) {
        this.mstimeout = pMsTimeout;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Progressbar");
        builder.append("{mstimeout=").append(this.mstimeout);
        builder.append("}");
        return builder.toString();
    }
}
