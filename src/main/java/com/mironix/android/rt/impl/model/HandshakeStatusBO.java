/*
 * Records the state of a handshake as a status string, a numeric short id and an SMS text, with
 * two constants naming status values.
 */
package com.mironix.android.rt.impl.model;

public class HandshakeStatusBO {
    /**
     * Nothing restricts status to these two constants, since the constructor and setStatus accept
     * any string; compare against them with equals, not with ==.
     */
    public static final String STATUS_RECEIVED = "RECEIVED";
    public static final String STATUS_WAITING = "WAITING";
    private long shortid;
    private String smstext;
    private String status;

    public HandshakeStatusBO() {
    }

    /**
     * The argument order differs from the field order: status first, then short id, then SMS text.
     */
    public HandshakeStatusBO(String status, long shortId, String smsText) {
        this.status = status;
        this.shortid = shortId;
        this.smstext = smsText;
    }

    public long getShortid() {
        return this.shortid;
    }

    public String getSmstext() {
        return this.smstext;
    }

    public String getStatus() {
        return this.status;
    }

    public void setShortid(long shortId) {
        this.shortid = shortId;
    }

    public void setSmstext(String smsText) {
        this.smstext = smsText;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HandshakeStatusBO");
        builder.append("{status=").append(this.status);
        builder.append(", shortid=").append(this.shortid);
        builder.append(", smstext=").append(this.smstext);
        builder.append("}");
        return builder.toString();
    }
}
