/*
 * Checked exception that carries a BillingResult; the constructors that take a code and message
 * build that result first. The result's message becomes the exception message, so the result
 * passed in must be non-null.
 */
package com.lanmera.billing.api;

public class BillingException extends Exception {
    BillingResult result;

    public BillingException(BillingResult result) {
        this(result, (Exception) null);
    }

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(BillingResult result, Exception cause) {
        super(result.getMessage(), cause);
        this.result = result;
    }

    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingResult getResult() {
        return result;
    }
}
