// Stand-in for Google Play Billing (a billing service, not served here): nobody pays.
package com.android.billingclient.api;

/**
 * Builder.build always gives an empty debug message here; the Play Billing builder also takes one
 * through setDebugMessage.
 */
public class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    static BillingResult of(int code, String message) {
        BillingResult result = new BillingResult();
        result.responseCode = code;
        result.debugMessage = message;
        return result;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            return of(responseCode, "");
        }
    }
}
