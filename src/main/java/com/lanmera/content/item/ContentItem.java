/*
 * Public mutable pair of a name and its loaded value, set at construction.
 */
package com.lanmera.content.item;

/**
 * ContentItem
 */
public class ContentItem
{
	public String name;
	
	public Object value;

	public ContentItem(String name, Object value)
	{
		super();
		this.name = name;
		this.value = value;
	}

}
