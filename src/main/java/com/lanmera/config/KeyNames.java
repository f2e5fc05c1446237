package com.lanmera.config;

/**
 * The wire keys of the bank commands, looked up by name: the gold amount travels under "gold".
 */
public class KeyNames {

    private static final KeyNames instance = new KeyNames();

    public static KeyNames getInstance() {
        return instance;
    }

    public String get(String name) {
        return name;
    }
}
