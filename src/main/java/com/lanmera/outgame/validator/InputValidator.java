package com.lanmera.outgame.validator;

/**
 * The input check of outgame.validation, under the name AccountNameDialog imports.
 */
public interface InputValidator {

    boolean isValid();

    String getMessage();
}
