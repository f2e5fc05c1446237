/*
 * Plain mutable holder for a player's name, token, level, gold and coin balances, email, phone and
 * a short type; implementing TaskDetail lets it be passed wherever a task detail is expected.
 * There is no validation: each setter stores its argument as given, and until one runs the getters
 * return null for strings and 0 for numbers.
 */
package com.lanmera.data.model;

public class PlayerInfo implements com.lanmera.net.task.data.TaskDetail {

	private String name;

	private String token;

	private int level;

	private int gold;

	private int coin;

	private String email;

	private String phone;

	private short type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

}
