/*
 * Holds the keyword and shortcode for a handshake, plus a message regular expression kept as a
 * plain string.
 */
package com.mironix.android.rt.impl.model;

public class HandshakeBO {
    private String keyword;
    private String messageRegexp;
    private String shortcode;

    public HandshakeBO() {
    }

    /**
     * This constructor leaves messageRegexp null; it must be supplied with setMessageRegexp, and
     * nothing here compiles or checks the pattern.
     */
    public HandshakeBO(String keyword, String shortcode) {
        this.keyword = keyword;
        this.shortcode = shortcode;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getMessageRegexp() {
        return this.messageRegexp;
    }

    public String getShortcode() {
        return this.shortcode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMessageRegexp(String messageRegexp) {
        this.messageRegexp = messageRegexp;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    /**
     * All three fields are printed, so an unset pattern shows as messageRegexp=null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HandshakeBO");
        builder.append("{keyword=").append(this.keyword);
        builder.append(", shortcode=").append(this.shortcode);
        builder.append(", messageRegexp=").append(this.messageRegexp);
        builder.append('}');
        return builder.toString();
    }
}
