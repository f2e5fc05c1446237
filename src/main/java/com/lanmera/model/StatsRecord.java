/*
 * A mutable record of kind, width, height, start and end time, rank and tier. It is exposed only
 * through plain getters and setters, with no validation.
 */
package com.lanmera.model;

public class StatsRecord {
	private byte kind;
	/**
	 * Width and height are shorts, so a caller must narrow any value outside -32768 to 32767
	 * before calling setWidth or setHeight.
	 */
	private short width;
	private short height;
	private long startTime;
	private long endTime;
	private byte rank;
	private byte tier;
	
	public byte getKind() {
		return kind;
	}
	public void setKind(byte kind) {
		this.kind = kind;
	}
	
	public short getWidth() {
		return width;
	}
	public void setWidth(short width) {
		this.width = width;
	}
	
	public short getHeight() {
		return height;
	}
	public void setHeight(short height) {
		this.height = height;
	}
	
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public byte getRank() {
		return rank;
	}
	public void setRank(byte rank) {
		this.rank = rank;
	}
	
	public void setTier(byte tier){
		this.tier = tier;
	}
	
	public byte getTier(){
		return this.tier;
	}
}
