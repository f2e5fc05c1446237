/*
 * Carries a name, raw data bytes, key and value lists, a signature and a hash.
 */
package com.lanmera.model;

import java.util.List;

public class ResponseData {
	public String name;
	public byte[] data; 

	public List<String> keys; 
	public List<String> values;

	public byte[] signature; 
	public byte[] hash; 

}
