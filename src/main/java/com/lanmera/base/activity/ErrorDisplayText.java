/*
 * Runnable that hides loading and toasts an error text. When code equals INVALID_KEY, the text is
 * read as a numeric error code and mapped through ErrorMessages; otherwise it is shown as is.
 */
package com.lanmera.base.activity;

import com.lanmera.net.listeners.ErrorMessages;

class ErrorDisplayText implements Runnable {
    final BaseHomeActivity activity;
    final short code;
    final String text;

    ErrorDisplayText(BaseHomeActivity activity, short code, String text) {
        this.activity = activity;
        this.code = code;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            activity.hideLoading();
            String message = null;
            if (code == INVALID_KEY) {
                // A text that does not parse as a short throws NumberFormatException, which is
                // caught below, so no toast is shown.
                message = ErrorMessages.getMessage(Short.parseShort(text));
            } else {
                message = text;
            }
            activity.showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final static short INVALID_KEY = 28;
}
