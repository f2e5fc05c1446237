package com.lanmera.e.r.model;

import java.util.List;

public class GroupInfo {
	public String name;
	public List<String> members;

	/**
	 * Keeps the members list reference as passed, so later changes to that list show here.
	 */
	public GroupInfo(String name, List<String> members) {
		this.name = name;
		this.members = members;
	}

}
