/*
 * One user's variables as parsed by UserVariablesHandler; absent source keys leave zero or null.
 */
package com.lanmera.e.uservariables.model;

public class UserVariables {
	public String name;
	public long balance;
	public long chips;
	public short level;
	public String title;
	public String groupCode;
	public String license;
	public int points;
	public int experience;
	public int bonusExp;
}
