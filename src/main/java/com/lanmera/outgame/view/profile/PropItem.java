/*
 * Plain holder pairing a byte type code with a drawable resource id, both set through setters.
 */
package com.lanmera.outgame.view.profile;

public class PropItem {
	
	private byte type;
	private int imageRes;
	public int getImageRes() {
		return imageRes;
	}
	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	
	

}
