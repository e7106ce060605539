/*
 * Holds a button identifier together with the countries it applies to, as a plain mutable value
 * object filled either through the two-argument constructor or through setters after the
 * no-argument constructor.
 */
package com.mironix.android.rt.impl.model;

import java.util.List;

public class ButtonBO {
    private List<CountryBO> countries;
    private String id;

    public ButtonBO() {
    }

    public ButtonBO(String buttonId, List<CountryBO> countries) {
        this.id = buttonId;
        this.countries = countries;
    }

    public List<CountryBO> getCountries() {
        return countries;
    }

    public String getId() {
        return this.id;
    }

    public void setCountries(List<CountryBO> countries) {
        this.countries = countries;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ButtonBO");
        builder.append("{id=").append(this.id).append('\'');
        builder.append(", countries={");
        // Each country's own toString is appended followed by a comma. The trailing comma is
        // then cut from the end before the closing braces.
        if (this.countries != null) {
            for (CountryBO country : this.countries) {
                builder.append(country).append(',');
            }
            // The isEmpty check matters because with no countries nothing was appended, so
            // trimming one character would cut the opening brace of the countries section instead.
            if (!this.countries.isEmpty()) {
                builder.setLength(builder.length() - 1);
            }
        }
        builder.append('}');
        builder.append('}');
        return builder.toString();
    }
}
