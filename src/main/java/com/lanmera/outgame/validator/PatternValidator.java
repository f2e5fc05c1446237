package com.lanmera.outgame.validator;

import android.content.Context;
import android.widget.EditText;

/**
 * The pattern check of outgame.validation.PatternValidator, under the name AccountNameDialog imports.
 */
public class PatternValidator extends com.lanmera.outgame.validation.PatternValidator implements InputValidator {

    public PatternValidator(EditText input, String fieldName, String pattern, String message, Context context) {
        super(input, fieldName, pattern, message, context);
    }
}
