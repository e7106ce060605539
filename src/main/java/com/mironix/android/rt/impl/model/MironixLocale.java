/*
 * Represents a locale as language and country strings, turning the Java country code GB into UK
 * and the language in with country ID into id. Both constructors normalise on the way in, and
 * getJavaLocale turns UK back into GB when building a java.util.Locale. equals and hashCode
 * compare the normalised language and country, so a locale built from GB equals one built from UK.
 */
package com.mironix.android.rt.impl.model;

import java.util.Locale;

public class MironixLocale {
    /**
     * DEFAULT_MM holds language en and country UK.
     */
    public static final MironixLocale DEFAULT_MM = new MironixLocale(Locale.ENGLISH.getLanguage(), "UK");
    private static final long serialVersionUID = 1;
    private String country;
    private String language;

    public MironixLocale(String pLanguage, String pCountry) {
        this.language = fixLanguage(pLanguage, pCountry);
        this.country = fixCountryToMM(pCountry);
    }

    public MironixLocale(Locale locale) {
        this.language = fixLanguage(locale.getLanguage(), locale.getCountry());
        this.country = fixCountryToMM(locale.getCountry());
    }

    private String fixCountryFromMM(String country) {
        if ("UK".equals(country)) {
            return "GB";
        }
        return country;
    }

    private String fixCountryToMM(String country) {
        if ("GB".equals(country)) {
            return "UK";
        }
        return country;
    }

    /**
     * Only the exact pair language in with country ID is changed, so (in, ID) gives id while (in,
     * US) stays in; the country checked is the one passed in, before GB becomes UK.
     */
    private String fixLanguage(String language, String country) {
        if ("ID".equals(country) && "in".equals(language)) {
            return "id";
        }
        return language;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MironixLocale that = (MironixLocale) o;
        if (this.country != null) {
            if (!this.country.equals(that.country)) {
                return false;
            }
        } else if (that.country != null) {
            return false;
        }
        if (this.language == null) {
            if (that.language != null) {
                result = false;
            }
        } else if (!this.language.equals(that.language)) {
            result = false;
        }
        return result;
    }

    public String getCountry() {
        return this.country;
    }

    public Locale getJavaLocale() {
        return new Locale(this.language, fixCountryFromMM(this.country));
    }

    public String getLanguage() {
        return this.language;
    }

    public int hashCode() {
        return ((this.language != null ? this.language.hashCode() : 0) * 31) + (this.country != null ? this.country.hashCode() : 0);
    }

    /**
     * Null parts are left out but the underscore always stays, giving en_UK, or _UK when language
     * is null.
     */
    public final String toString() {
        StringBuilder res = new StringBuilder();
        if (this.language != null) {
            res.append(this.language);
        }
        res.append('_');
        if (this.country != null) {
            res.append(this.country);
        }
        return res.toString();
    }
}
