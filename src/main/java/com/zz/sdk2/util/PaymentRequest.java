package com.zz.sdk2.util;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest {

    /** A payment's order, pay channel, product and price, carried to a recharge screen as JSON. */
    public static class Params {
        private String orderId;
        private String channelType;
        private double amount;
        private String currency;
        private String productName;
        private String priceText;

        /** The intent extra that carries the JSON. */
        public String getExtraKey() {
            return "com.zz.sdk2.PaymentRequest.Params";
        }

        public String toJson() throws JSONException {
            return new JSONObject()
                    .putOpt("orderId", orderId)
                    .putOpt("channelType", channelType)
                    .put("amount", amount)
                    .putOpt("currency", currency)
                    .putOpt("productName", productName)
                    .putOpt("priceText", priceText)
                    .toString();
        }

        /** Reads the fields; one the JSON lacks is null (the amount 0). */
        public void parseJson(JSONObject json) {
            orderId = json.optString("orderId", null);
            channelType = json.optString("channelType", null);
            amount = json.optDouble("amount", 0);
            currency = json.optString("currency", null);
            productName = json.optString("productName", null);
            priceText = json.optString("priceText", null);
        }

        public String getOrderId() {
            return orderId;
        }

        public String getChannelType() {
            return channelType;
        }

        public Double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getProductName() {
            return productName;
        }

        public String getPriceText() {
            return priceText;
        }
    }
}
