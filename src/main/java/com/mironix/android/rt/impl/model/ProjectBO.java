package com.mironix.android.rt.impl.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a project's settings and its buttons as plain mutable fields. Getters return the stored
 * collections themselves, so a caller that modifies a returned list or map changes this object.
 */
public class ProjectBO {

    private List<ButtonBO> buttons;
    private long creationDate;
    private String datachecksum;
    private long defaultApicallmstimeout;
    private long defaultProgressBarTimeout;
    private List<String> excludedNetworks;
    private long id;
    private Map<String, List<String>> mccToSupportedLanguage;
    private String merchantname;
    private Map<String, Boolean> serviceProviderBoToTermsCheckboxRequired;

    /**
     * excludedNetworks starts as an empty list, so getExcludedNetworks returns a non-null list
     * until setExcludedNetworks replaces it. buttons and both maps stay null until their setters
     * run.
     */
    public ProjectBO() {
        this.excludedNetworks = new ArrayList<String>();
    }

    /**
     * The two timeouts other than defaultApicallmstimeout, creationDate and the two maps are not
     * taken here. The longs stay 0 and the maps null until their setters are called.
     */
    public ProjectBO(final long id, final long defaultApicallmstimeout, final List<ButtonBO> buttons, final String merchantname, final String datachecksum) {
        this.datachecksum = datachecksum;
        this.id = id;
        this.merchantname = merchantname;
        this.defaultApicallmstimeout = defaultApicallmstimeout;
        this.buttons = buttons;
        this.excludedNetworks = new ArrayList<String>();
    }

    public List<ButtonBO> getButtons() {
        return this.buttons;
    }

    public long getCreationDate() {
        return this.creationDate;
    }

    public String getDatachecksum() {
        return this.datachecksum;
    }

    public long getDefaultApicallmstimeout() {
        return this.defaultApicallmstimeout;
    }

    public long getDefaultProgressBarTimeout() {
        return this.defaultProgressBarTimeout;
    }

    public List<String> getExcludedNetworks() {
        return this.excludedNetworks;
    }

    public long getId() {
        return this.id;
    }

    public Map<String, List<String>> getMccToSupportedLanguage() {
        return this.mccToSupportedLanguage;
    }

    public String getMerchantname() {
        return this.merchantname;
    }

    public Map<String, Boolean> getServiceProviderBoToTermsCheckboxRequired() {
        return this.serviceProviderBoToTermsCheckboxRequired;
    }

    public void setButtons(final List<ButtonBO> buttons) {
        this.buttons = buttons;
    }

    public void setCreationDate(final long creationDate) {
        this.creationDate = creationDate;
    }

    public void setDatachecksum(final String datachecksum) {
        this.datachecksum = datachecksum;
    }

    public void setDefaultApicallmstimeout(final long defaultApicallmstimeout) {
        this.defaultApicallmstimeout = defaultApicallmstimeout;
    }

    public void setDefaultProgressBarTimeout(final long defaultProgressBarTimeout) {
        this.defaultProgressBarTimeout = defaultProgressBarTimeout;
    }

    public void setExcludedNetworks(final List<String> excludedNetworks) {
        this.excludedNetworks = excludedNetworks;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setMccToSupportedLanguage(final Map<String, List<String>> mccToSupportedLanguage) {
        this.mccToSupportedLanguage = mccToSupportedLanguage;
    }

    public void setMerchantname(final String merchantname) {
        this.merchantname = merchantname;
    }

    public void setServiceProviderBoToTermsCheckboxRequired(final Map<String, Boolean> serviceProviderBoToTermsCheckboxRequired) {
        this.serviceProviderBoToTermsCheckboxRequired = serviceProviderBoToTermsCheckboxRequired;
    }

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("ProjectBO");
        s.append("{id=").append(this.id);
        s.append(", defaultApicallmstimeout=").append(this.defaultApicallmstimeout);
        s.append(", datachecksum=").append(this.datachecksum);
        s.append(", merchantname=").append(this.merchantname);
        s.append(", creationDate=").append(this.creationDate);
        // Each button's own toString is appended followed by a comma. The trailing comma is
        // then cut from the end before the closing braces.
        s.append(", buttons={");
        if (this.buttons != null) {
            for (final ButtonBO item : this.buttons) {
                s.append(item).append(',');
            }
            if (!this.buttons.isEmpty()) {
                s.setLength(s.length() - 1);
            }
        }
        s.append("}");
        s.append("}");
        return s.toString();
    }

}
