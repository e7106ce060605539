/*
 * Describes one country's settings: its ISO code, an API call timeout in milliseconds, a tariff
 * key, the tariff details offered per service provider, a progress bar setting and whether a
 * double confirmation is required. ButtonBO holds a list of these, and getTariffDetail picks the
 * detail for a given provider out of the stored list.
 */
package com.mironix.android.rt.impl.model;

import java.util.List;

public class CountryBO {
    private long apicallmstimeout;
    private boolean doubleconfirmrequired;
    private String isocode;
    private String mcc;
    private Progressbar progressbar;
    private boolean showTerms;
    private List<TariffDetailBO> tariffdetails;
    private String tariffkey;

    public CountryBO() {
    }

    /**
     * The constructor leaves mcc null, to be filled through setMcc, and starts showTerms as false
     * whatever the caller wants; the timeout argument named buystartmstimeout is stored as
     * apicallmstimeout.
     */
    public CountryBO(String isoCode, long buystartmstimeout, String tariffkey,
            List<TariffDetailBO> tariffDetails, Progressbar progressbar, boolean doubleconfirmrequired) {
        this.isocode = isoCode;
        this.apicallmstimeout = buystartmstimeout;
        this.tariffkey = tariffkey;
        this.tariffdetails = tariffDetails;
        this.progressbar = progressbar;
        this.doubleconfirmrequired = doubleconfirmrequired;

        this.showTerms = false;
    }

    public long getApicallmstimeout() {
        return this.apicallmstimeout;
    }

    public String getIsocode() {
        return this.isocode;
    }

    public String getMcc() {
        return mcc;
    }

    public Progressbar getProgressbar() {
        return this.progressbar;
    }

    /**
     * Scans the list in order and returns the first detail whose service provider equals the
     * argument, or null if none matches, so with duplicate providers the earliest entry wins. The
     * list must have been set and each entry's provider must be non-null, since equals is called
     * on the entry's provider rather than on the argument.
     */
    public TariffDetailBO getTariffDetail(String tariffProvider) {
        for (TariffDetailBO td : this.tariffdetails) {
            if (td.getServiceprovider().equals(tariffProvider)) {
                return td;
            }
        }
        return null;
    }

    public List<TariffDetailBO> getTariffdetails() {
        return this.tariffdetails;
    }

    public String getTariffkey() {
        return this.tariffkey;
    }

    public boolean isDoubleconfirmrequired() {
        return this.doubleconfirmrequired;
    }

    public boolean isShowTerms() {
        return this.showTerms;
    }

    public void setApicallmstimeout(long apiCallMSTimeout) {
        this.apicallmstimeout = apiCallMSTimeout;
    }

    public void setDoubleconfirmrequired(boolean doubleConfirmRequired) {
        this.doubleconfirmrequired = doubleConfirmRequired;
    }

    public void setIsocode(String isoCode) {
        this.isocode = isoCode;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setProgressbar(Progressbar progressBar) {
        this.progressbar = progressBar;
    }

    public void setShowTerms(boolean showTerms) {
        this.showTerms = showTerms;
    }

    public void setTariffdetails(List<TariffDetailBO> pTariffdetails) {
        this.tariffdetails = pTariffdetails;
    }

    public void setTariffkey(String tariffKey) {
        this.tariffkey = tariffKey;
    }

    /**
     * The tariff details list is not part of this string, while the progress bar is rendered
     * through its own toString, for example progressbar='Progressbar{mstimeout=500}'.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CountyBO");
        builder.append("{isocode=").append(this.isocode).append('\'');
        builder.append(", apicallmstimeout='").append(this.apicallmstimeout).append('\'');
        builder.append(", tariffkey='").append(this.tariffkey).append('\'');
        builder.append(", progressbar='").append(this.progressbar).append('\'');
        builder.append(", doubleconfirmrequired=").append(this.doubleconfirmrequired);
        builder.append(", showTerms=").append(this.showTerms);
        builder.append(", mcc=").append(this.mcc);
        builder.append('}');
        return builder.toString();
    }
}
