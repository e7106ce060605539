package com.mironix.android.rt.impl.model;

/**
 * One text of a message resource key for a language and country; both empty mark the default
 * text.
 */
public class MessageResource {

    private String country;
    private String language;
    private String value;

    public String getCountry() {
        return this.country;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getValue() {
        return this.value;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
