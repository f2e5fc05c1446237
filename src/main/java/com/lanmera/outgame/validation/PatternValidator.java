package com.lanmera.outgame.validation;

import android.content.Context;
import android.widget.EditText;

/**
 * Valid when the whole text matches the pattern; otherwise the error is the message given.
 */
public class PatternValidator extends InputValidator {

    private final String pattern;
    private final String message;

    public PatternValidator(EditText input, String fieldName, String pattern, String message, Context context) {
        super(input, fieldName, context);
        this.pattern = pattern;
        this.message = message;
    }

    @Override
    public boolean isValid() {
        boolean valid = getText().matches(pattern);
        error = valid ? "" : message;
        return valid;
    }
}
