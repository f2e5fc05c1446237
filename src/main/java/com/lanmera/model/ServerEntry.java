/*
 * Holds one server entry's key, version, index, label and priority. Equality and hashing use only
 * key and version, so two entries that differ only in index, label or priority count as duplicates
 * in sets and maps.
 */
package com.lanmera.model;

import java.io.Serializable;

public class ServerEntry implements Serializable { 
	public String key;
	public int version;
	public int index;
	public String label;
	public byte priority = -1;

	/**
	 * A null priority keeps the default of -1.
	 */
	public ServerEntry(String key, int version, int index, String label, Byte priority)
	{
		this.key = key;
		this.version = version;
		this.index = index;
		this.label = label;
		if (priority != null)
		{
			this.priority = priority;
		}
	} 

	/**
	 * For version 2 and a null key: 31*1+2 = 33, then 31*33+0 = 1023.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 0x1f;
		int result = 1;
		result = prime * result + this.version;
		result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
		return result;
	} 

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}

		ServerEntry other = (ServerEntry)obj;
		if (this.version != other.version)
		{
			return false;
		}
		if (this.key == null)
		{
			if (other.key != null)
			{
				return false;
			}
		}
		else if (!key.equals(other.key))
		{
			return false;
		}
		return true;
	} 
}
