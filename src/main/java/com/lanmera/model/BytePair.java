/*
 * Holds a key byte array and its value byte array together.
 */
package com.lanmera.model;

public class BytePair {
	public byte[] keyBytes; 
	public byte[] valueBytes; 
	
}
