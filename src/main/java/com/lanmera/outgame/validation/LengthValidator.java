package com.lanmera.outgame.validation;

import android.content.Context;
import android.widget.EditText;

import gp.gamedanhbaimega68.gma576.R;

/**
 * Valid when the text has min to max characters; otherwise the error names the field and both
 * bounds.
 */
public class LengthValidator extends InputValidator {

    private final int min;
    private final int max;

    public LengthValidator(EditText input, String fieldName, int min, int max, Context context) {
        super(input, fieldName, context);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValid() {
        int length = getText().length();
        boolean valid = length >= min && length <= max;
        error = valid ? "" : context.getString(R.string.validator_length, fieldName, min, max);
        return valid;
    }
}
