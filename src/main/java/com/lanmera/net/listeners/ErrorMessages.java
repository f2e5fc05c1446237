package com.lanmera.net.listeners;

/**
 * The lobby message table under the name the error display uses.
 */
public class ErrorMessages extends com.lanmera.e.listeners.ErrorMessages {
}
