package com.lanmera.outgame.validation;

import android.content.Context;
import android.widget.EditText;

/**
 * Checks the text of one input field; getError gives the message to show when isValid is false.
 */
public abstract class InputValidator {

    protected final EditText input;
    protected final String fieldName;
    protected final Context context;
    protected String error = "";

    protected InputValidator(EditText input, String fieldName, Context context) {
        this.input = input;
        this.fieldName = fieldName;
        this.context = context;
    }

    public abstract boolean isValid();

    protected String getText() {
        return input.getText().toString();
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return error;
    }

    public String getMessage() {
        return error;
    }
}
