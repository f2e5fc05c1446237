// Stand-in for the Google Play in-app billing helper's result (an IabResult-like value of the Play billing
// library, not on Maven Central in this form): a response code (0 = OK) and its message.
package com.lanmera.billing.api;

public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.trim().length() == 0 ? "response " + response : message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
