// Replacement for a small in-house UI helper (no public artifact): a message in an alert dialog with an OK button.
package com.base.ui;

import android.app.Activity;
import android.app.AlertDialog;

public final class Notifier {

    private Notifier() {
    }

    public static void showMessage(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
