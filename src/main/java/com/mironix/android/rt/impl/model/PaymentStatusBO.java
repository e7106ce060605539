/*
 * Carries the outcome of a payment status check: a PaymentStatus value, the in-app purchase id,
 * flags for opt-in completion, payment completion, PSMS billing TAN, success and retry, plus
 * optional handshake status and error details. A separate paymentStatusConfirmed flag is not a
 * constructor argument; it starts false and changes only through its setter. MironixSession
 * creates one with status ERROR as its starting value.
 */
package com.mironix.android.rt.impl.model;

import com.mironix.android.rt.impl.ws.model.PaymentStatus;

public class PaymentStatusBO {
    private ErrorDetails errordetails;
    private HandshakeStatusBO handshakestatusBO;
    private String inapppurchaseid;
    private boolean optincompleted;
    private boolean paymentStatusConfirmed;
    private boolean paymentcompleted;
    private boolean psmsbillingtan;
    private boolean retry;
    private boolean success;
    private PaymentStatus status;

    /**
     * This constructor sets only status; the purchase id, handshake status and error details stay
     * null and every flag stays false, so readers of getErrordetails or getHandshakestatusBO must
     * expect null.
     */
    public PaymentStatusBO(PaymentStatus status) {
        this.status = status;
    }

    /**
     * The argument order is status, purchase id, opt-in, payment completed, PSMS billing TAN,
     * success, retry, handshake, error details. The five booleans sit next to each other, so
     * callers must keep this exact order; MironixSession passes all five as false.
     */
    public PaymentStatusBO(PaymentStatus status, String inAppPurchaseId, boolean optInCompleted, boolean paymentCompleted, boolean psmsBillingTan, boolean success, boolean retry, HandshakeStatusBO handshakestatusBO, ErrorDetails errordetails) {
        this.status = status;
        this.inapppurchaseid = inAppPurchaseId;
        this.optincompleted = optInCompleted;
        this.paymentcompleted = paymentCompleted;
        this.psmsbillingtan = psmsBillingTan;
        this.success = success;
        this.retry = retry;
        this.handshakestatusBO = handshakestatusBO;
        this.errordetails = errordetails;

        this.paymentStatusConfirmed = false;
    }

    public ErrorDetails getErrordetails() {
        return this.errordetails;
    }

    public HandshakeStatusBO getHandshakestatusBO() {
        return this.handshakestatusBO;
    }

    public String getInapppurchaseid() {
        return this.inapppurchaseid;
    }

    public PaymentStatus getStatus() {
        return this.status;
    }

    public boolean isOptincompleted() {
        return this.optincompleted;
    }

    public boolean isPaymentStatusConfirmed() {
        return this.paymentStatusConfirmed;
    }

    public boolean isPaymentcompleted() {
        return this.paymentcompleted;
    }

    public boolean isPsmsbillingtan() {
        return this.psmsbillingtan;
    }

    public boolean isRetry() {
        return this.retry;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setErrordetails(ErrorDetails pErrordetails) {
        this.errordetails = pErrordetails;
    }

    public void setHandshakestatusBO(HandshakeStatusBO handshakestatusBO) {
        this.handshakestatusBO = handshakestatusBO;
    }

    public void setInapppurchaseid(String inAppPurchaseId) {
        this.inapppurchaseid = inAppPurchaseId;
    }

    public void setOptincompleted(boolean optInCompleted) {
        this.optincompleted = optInCompleted;
    }

    public void setPaymentStatusConfirmed(boolean paymentStatusConfirmed) {
        this.paymentStatusConfirmed = paymentStatusConfirmed;
    }

    public void setPaymentcompleted(boolean paymentCompleted) {
        this.paymentcompleted = paymentCompleted;
    }

    public void setPsmsbillingtan(boolean psmsBillingTan) {
        this.psmsbillingtan = psmsBillingTan;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Fields print in constructor order with paymentStatusConfirmed last, while the nested
     * handshake status and error details expand through their own toString, or print as null when
     * absent.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PaymentStatusBO");
        builder.append("{status=").append(this.status);
        builder.append(", inapppurchaseid=").append(this.inapppurchaseid);
        builder.append(", optincompleted=").append(this.optincompleted);
        builder.append(", paymentcompleted=").append(this.paymentcompleted);
        builder.append(", psmsbillingtan=").append(this.psmsbillingtan);
        builder.append(", success=").append(this.success);
        builder.append(", retry=").append(this.retry);
        builder.append(", handshakestatusBO=").append(this.handshakestatusBO);
        builder.append(", errordetails=").append(this.errordetails);
        builder.append(", paymentStatusConfirmed=").append(this.paymentStatusConfirmed);
        builder.append("}");
        return builder.toString();
    }
}
