/*
 * Holds the mutable state of one payment session: the chosen button, country and tariff detail,
 * project data, network and phone identifiers, locale, the purchase, the latest status response,
 * and flags for user confirmations, status updates, timeout and dialog display. Every field is
 * read and written through plain getters and setters, so callers decide the order in which it is
 * filled. A new session starts with a placeholder payment status, an empty SessionSms and a
 * timestamp taken at construction.
 */
package com.mironix.android.rt.impl.model;

import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.rt.impl.ws.model.PaymentStatus;
import com.mironix.android.rt.impl.ws.model.StatusRes;

import java.util.HashSet;

public class MironixSession {
    private ButtonBO buttonBO;
    /**
     * countryBO and usedTariffDetailBO are set independently, and nothing here checks that the
     * tariff detail belongs to the stored country.
     */
    private CountryBO countryBO;
    /**
     * lastStatusUpdate holds a StatusRes and stays null until setLastStatusUpdate is called;
     * setting it does not change paymentStatusBO.
     */
    private StatusRes lastStatusUpdate;
    private MironixLocale locale;
    /**
     * This mcc is stored apart from the mcc field of CountryBO, and setting one does not change
     * the other.
     */
    private String mcc;
    private String mnc;
    private String msisdn;
    /**
     * The confirmation, status-updated and timed-out flags all start false and change only through
     * their setters.
     */
    private boolean paymentConfirmedByUser = false;
    private PaymentStatusBO paymentStatusBO;
    private boolean paymentStatusUpdated = false;
    private boolean paymentDoubleConfirmedByUser = false;
    private boolean paymentTimedOut = false;
    /**
     * paymentTimestamp is final and taken once from System.currentTimeMillis() when the session
     * object is created; with no setter, it marks the creation time in epoch milliseconds rather
     * than any later payment step.
     */
    private final long paymentTimestamp = System.currentTimeMillis();
    private ProjectBO projectBO;
    private long projectId;
    private IMironixPurchase purchase;
    private String secret;
    /**
     * sessionSms starts as a SessionSms built from two false flags and two fresh empty HashSets,
     * so getSessionSms returns non-null until setSessionSms replaces it.
     */
    private SessionSms sessionSms = new SessionSms(false, false, new HashSet<>(), new HashSet<>());
    private boolean showingInfoDialog;
    private StartParams startParams;
    private TariffDetailBO usedTariffDetailBO;

    public MironixSession() {
        // The initial PaymentStatusBO has status ERROR, all flags false, no handshake status and
        // an ErrorDetails with zero codes, so getPaymentStatusBO returns an object before any real
        // status arrives.
        PaymentStatusBO paymentStatusBO = new PaymentStatusBO(PaymentStatus.ERROR, "", false, false, false, false, false, null, new ErrorDetails(0, 0, ""));
        this.paymentStatusBO = paymentStatusBO;
    }

    public ButtonBO getButtonBO() {
        return this.buttonBO;
    }

    public CountryBO getCountryBO() {
        return this.countryBO;
    }

    public StatusRes getLastStatusUpdate() {
        return this.lastStatusUpdate;
    }

    public MironixLocale getLocale() {
        return this.locale;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMnc() {
        return this.mnc;
    }

    public String getMsisdn() {
        return this.msisdn;
    }

    public PaymentStatusBO getPaymentStatusBO() {
        return this.paymentStatusBO;
    }

    public long getPaymentTimestamp() {
        return this.paymentTimestamp;
    }

    public ProjectBO getProjectBO() {
        return this.projectBO;
    }

    public long getProjectId() {
        return this.projectId;
    }

    public IMironixPurchase getPurchase() {
        return this.purchase;
    }

    public String getSecret() {
        return this.secret;
    }

    public SessionSms getSessionSms() {
        return this.sessionSms;
    }

    public StartParams getStartParams() {
        return this.startParams;
    }

    public TariffDetailBO getUsedTariffDetailBO() {
        return this.usedTariffDetailBO;
    }

    public boolean isPaymentConfirmedByUser() {
        return this.paymentConfirmedByUser;
    }

    public boolean isPaymentDoubleConfirmedByUser() {
        return this.paymentDoubleConfirmedByUser;
    }

    public boolean isPaymentStatusUpdated() {
        return this.paymentStatusUpdated;
    }

    public boolean isPaymentTimedOut() {
        return this.paymentTimedOut;
    }

    public boolean isShowingInfoDialog() {
        return this.showingInfoDialog;
    }

    public void setButtonBO(ButtonBO buttonBO) {
        this.buttonBO = buttonBO;
    }

    public void setCountryBO(CountryBO country) {
        this.countryBO = country;
    }

    public void setLastStatusUpdate(StatusRes pPaymentStatusBO) {
        this.lastStatusUpdate = pPaymentStatusBO;
    }

    public void setLocale(MironixLocale locale) {
        this.locale = locale;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setPaymentConfirmedByUser(boolean paymentConfirmed) {
        this.paymentConfirmedByUser = paymentConfirmed;
    }

    public void setPaymentDoubleConfirmedByUser(boolean paymentDoubleConfirmedByUser) {
        this.paymentDoubleConfirmedByUser = paymentDoubleConfirmedByUser;
    }

    public void setPaymentStatusBO(PaymentStatusBO paymentStatusBO) {
        this.paymentStatusBO = paymentStatusBO;
    }

    public void setPaymentStatusUpdated(boolean paymentStatusUpdated) {
        this.paymentStatusUpdated = paymentStatusUpdated;
    }

    public void setPaymentTimedOut(boolean pPaymentTimedOut) {
        this.paymentTimedOut = pPaymentTimedOut;
    }

    public void setProjectBO(ProjectBO project) {
        this.projectBO = project;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public void setPurchase(IMironixPurchase purchase) {
        this.purchase = purchase;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSessionSms(SessionSms sessionSms) {
        this.sessionSms = sessionSms;
    }

    public void setShowingInfoDialog(boolean showing) {
        this.showingInfoDialog = showing;
    }

    public void setStartParams(StartParams startParams) {
        this.startParams = startParams;
    }

    public void setUsedTariffDetailBO(TariffDetailBO usedTariffDetailBO) {
        this.usedTariffDetailBO = usedTariffDetailBO;
    }
}
