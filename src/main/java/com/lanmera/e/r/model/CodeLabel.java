package com.lanmera.e.r.model;

/**
 * Pairs a byte code with its display label; both fields stay public and mutable.
 */
public class CodeLabel {
	public byte code;
	public String label;

	public CodeLabel(byte code, String label) {
		this.code = code;
		this.label = label;
	}
	
}
