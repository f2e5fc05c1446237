/*
 * Carries the transfer-limit payload with wire type code 4: a success flag and message, plus the
 * amount transferred today, the minimum and daily maximum per transfer, and the fee.
 */
package com.lanmera.wire.model;

/**
 * Transfer limits (b_ati): transferred today, minimum and daily maximum per transfer, fee; or a failure message.
 */
public class FailureInfo implements Payload {
    private boolean success;
    private String message;
    private int transferredToday;
    private int minTransfer;
    private int maxTransferPerDay;
    private float transferFee;

    /**
     * Used for a failure reply: the three limit fields stay 0 and the fee stays 0.0f.
     */
    public FailureInfo(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public FailureInfo(boolean success, String message, int transferredToday, int minTransfer, int maxTransferPerDay,
            float transferFee) {
        this(success, message);
        this.transferredToday = transferredToday;
        this.minTransfer = minTransfer;
        this.maxTransferPerDay = maxTransferPerDay;
        this.transferFee = transferFee;
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getTransferredToday() { return transferredToday; }
    /**
     * The only setter, so the amount transferred today can be updated on an existing payload
     * without rebuilding it.
     */
    public void setTransferredToday(int transferredToday) { this.transferredToday = transferredToday; }
    public int getMinTransfer() { return minTransfer; }
    public int getMaxTransferPerDay() { return maxTransferPerDay; }
    public float getTransferFee() { return transferFee; }

    @Override
    public byte typeCode() {
        return 4;
    }
}
