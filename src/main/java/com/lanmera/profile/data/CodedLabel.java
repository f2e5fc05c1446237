/*
 * Pairs a Short code with its label text, both public and reassignable.
 */
package com.lanmera.profile.data;

public final class CodedLabel {
	public Short code;
    public String label;

    public CodedLabel(Short code, String label) {
        this.code = code;
        this.label = label;
    }
}
