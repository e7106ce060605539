package com.mironix.android.rt.impl.model;

import com.mironix.android.api.PaymentMode;
import com.mironix.android.rt.impl.model.enums.StartOption;

/**
 * Collects the parameters a payment start is made with. Every field is optional: references stay
 * null until set, and useLightLayout defaults to false.
 */
public class StartParams {

    private String appsecret;
    private String buttonId;
    private String country;
    private String externalUid;
    /**
     * Boxed Long rather than long, so an unset value (null) can be told apart from an explicit 0.
     * Code that unboxes any of these Long fields has to check for null first, or it throws
     * NullPointerException.
     */
    private Long httpRequestTimeoutMsec;
    private String language;
    private String myid;
    private PaymentMode paymentMode;
    private String productName;
    private Long projectId;
    private Long reportingId;
    private String serviceName;
    private StartOption startOption;
    private String tariffKey;
    private boolean useLightLayout;
    /**
     * The two timeouts use the units their names state: milliseconds for the HTTP request and
     * seconds for the user. A 30 second limit is 30 here but 30000 in httpRequestTimeoutMsec.
     */
    private Long userTimeoutSec;

    public String getAppsecret() {
        return this.appsecret;
    }

    public String getButtonId() {
        return this.buttonId;
    }

    public String getCountry() {
        return this.country;
    }

    public String getExternalUid() {
        return this.externalUid;
    }

    public Long getHttpRequestTimeoutMsec() {
        return this.httpRequestTimeoutMsec;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMyid() {
        return this.myid;
    }

    public PaymentMode getPaymentMode() {
        return this.paymentMode;
    }

    public String getProductName() {
        return this.productName;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public Long getReportingId() {
        return this.reportingId;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public StartOption getStartOption() {
        return this.startOption;
    }

    public String getTariffKey() {
        return this.tariffKey;
    }

    public Long getUserTimeoutSec() {
        return this.userTimeoutSec;
    }

    public boolean isUseLightLayout() {
        return this.useLightLayout;
    }

    public void setAppsecret(final String appsecret) {
        this.appsecret = appsecret;
    }

    public void setButtonId(final String buttonId) {
        this.buttonId = buttonId;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setExternalUid(final String externalUid) {
        this.externalUid = externalUid;
    }

    public void setHttpRequestTimeoutMsec(final Long httpRequestTimeoutMsec) {
        this.httpRequestTimeoutMsec = httpRequestTimeoutMsec;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setMyid(final String myid) {
        this.myid = myid;
    }

    public void setPaymentMode(final PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setProjectId(final Long projectId) {
        this.projectId = projectId;
    }

    public void setReportingId(final Long reportingId) {
        this.reportingId = reportingId;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStartOption(final StartOption startOption) {
        this.startOption = startOption;
    }

    public void setTariffKey(final String tariffKey) {
        this.tariffKey = tariffKey;
    }

    public void setUseLightLayout(final boolean useLightLayout) {
        this.useLightLayout = useLightLayout;
    }

    public void setUserTimeoutSec(final Long userTimeoutSec) {
        this.userTimeoutSec = userTimeoutSec;
    }

    /**
     * Fields are listed in a fixed order that differs from declaration order. Unset reference
     * fields print as "null".
     */
    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder();
        s.append("StartParams");
        s.append("{startOption=").append(this.startOption);
        s.append(", myid=").append(this.myid);
        s.append(", appsecret=").append(this.appsecret);
        s.append(", productName=").append(this.productName);
        s.append(", externalUid=").append(this.externalUid);
        s.append(", reportingId=").append(this.reportingId);
        s.append(", serviceName=").append(this.serviceName);
        s.append(", language=").append(this.language);
        s.append(", httpRequestTimeoutMsec=").append(this.httpRequestTimeoutMsec);
        s.append(", paymentMode=").append(this.paymentMode);
        s.append(", buttonId=").append(this.buttonId);
        s.append(", country=").append(this.country);
        s.append(", tariffKey=").append(this.tariffKey);
        s.append(", projectId=").append(this.projectId);
        s.append(", useLightLayout=").append(this.useLightLayout);
        s.append(", userTimeoutSec=").append(this.userTimeoutSec);
        s.append("}");
        return s.toString();
    }

}
