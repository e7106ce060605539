package com.mironix.android.rt.impl.model;

import com.mironix.android.rt.impl.broadcast.PSMSType;

/**
 * Describes one tariff option: the price split, the currency, the shortcode and keyword to use,
 * and the number of billing SMS. Values only arrive through setters; nothing here computes or
 * cross-checks them.
 */
public class TariffDetailBO {

    /**
     * amount, netpart, vatpart and vatpctage are stored independently, and nothing here requires
     * netpart plus vatpart to equal amount. Whoever fills them keeps them consistent. They are
     * doubles, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double amount;
    /**
     * Boxed, so null means no button tariff is linked. Callers must check for null before
     * unboxing.
     */
    private Long buttonTariffId;
    private String currency;
    private String currencySymbol;
    private boolean defaultTariffDetail;
    private HandshakeBO handshake;
    private String keyword;
    private Long keywordId;
    private double netpart;
    private int nofbillingsms;
    private PSMSType psmstype;
    private String serviceprovider;
    private String serviceproviderMcc;
    private String shortcode;
    private boolean showTerms;
    /**
     * Primitive long, so it reads 0 until setTariffdetailid runs. A 0 cannot be told apart from a
     * real id of 0.
     */
    private long tariffdetailid;
    private double vatpart;
    private double vatpctage;

    public double getAmount() {
        return this.amount;
    }

    public Long getButtonTariffId() {
        return this.buttonTariffId;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public HandshakeBO getHandshake() {
        return this.handshake;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public long getKeywordId() {
        return this.keywordId;
    }

    public double getNetpart() {
        return this.netpart;
    }

    public int getNofbillingsms() {
        return this.nofbillingsms;
    }

    public PSMSType getPsmstype() {
        return this.psmstype;
    }

    public String getServiceprovider() {
        return this.serviceprovider;
    }

    public String getServiceproviderMcc() {
        return this.serviceproviderMcc;
    }

    public String getShortcode() {
        return this.shortcode;
    }

    public long getTariffdetailid() {
        return this.tariffdetailid;
    }

    public double getVatpart() {
        return this.vatpart;
    }

    public double getVatpctage() {
        return this.vatpctage;
    }

    public boolean isDefaultTariffDetail() {
        return this.defaultTariffDetail;
    }

    public void setAmount(final double amount) {
        this.amount = amount;
    }

    public void setButtonTariffId(final Long buttonTariffId) {
        this.buttonTariffId = buttonTariffId;
    }

    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setCurrencySymbol(final String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDefaultTariffDetail(final boolean defaultTariffDetail) {
        this.defaultTariffDetail = defaultTariffDetail;
    }

    public void setHandshake(final HandshakeBO handshake) {
        this.handshake = handshake;
    }

    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordId(final long keywordId) {
        this.keywordId = keywordId;
    }

    public void setNetpart(final double netpart) {
        this.netpart = netpart;
    }

    public void setNofbillingsms(final int nofbillingsms) {
        this.nofbillingsms = nofbillingsms;
    }

    public void setPsmstype(final PSMSType psmstype) {
        this.psmstype = psmstype;
    }

    public void setServiceprovider(final String serviceprovider) {
        this.serviceprovider = serviceprovider;
    }

    public void setServiceproviderMcc(final String serviceproviderMcc) {
        this.serviceproviderMcc = serviceproviderMcc;
    }

    public void setShortcode(final String shortcode) {
        this.shortcode = shortcode;
    }

    public void setTariffdetailid(final long tariffdetailid) {
        this.tariffdetailid = tariffdetailid;
    }

    public void setVatpart(final double vatpart) {
        this.vatpart = vatpart;
    }

    public void setVatpctage(final double vatpctage) {
        this.vatpctage = vatpctage;
    }

    /**
     * Not every field is printed; serviceproviderMcc, for one, is left out. Any unset reference
     * field, such as the handshake, prints as "null".
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("TariffDetailBO");
        s.append("{tariffdetailid=").append(this.tariffdetailid);
        s.append(", serviceprovider=").append(this.serviceprovider);
        s.append(", defaultTariffDetail=").append(this.defaultTariffDetail);
        s.append(", keyword=").append(this.keyword);
        s.append(", buttonTariffId=").append(this.buttonTariffId);
        s.append(", shortcode=").append(this.shortcode);
        s.append(", amount=").append(this.amount);
        s.append(", netpart=").append(this.netpart);
        s.append(", vatpart=").append(this.vatpart);
        s.append(", vatpctage=").append(this.vatpctage);
        s.append(", currency=").append(this.currency);
        s.append(", currencySymbol=").append(this.currencySymbol);
        s.append(", psmstype=").append(this.psmstype);
        s.append(", nofbillingsms=").append(this.nofbillingsms);
        s.append(", handshake=").append(this.handshake);
        s.append(", keywordId=").append(this.keywordId);
        s.append("}");
        return s.toString();
    }

}
