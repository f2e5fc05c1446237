/*
 * Plain holder that pairs a name with a count, read and written through getters and setters.
 */
package com.lanmera.outgame.view.home;

public class HomeEntry {
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
