/*
 * Holds two public static byte codes with values 1 and 2.
 */
package com.lanmera.constants;

public class GameCodes {
    public static byte CODE_ONE = 1;
    public static byte CODE_TWO = 2;
}
