/*
 * Saves content bytes under a uri and loads them back as an object.
 */
package com.lanmera.content;

/**
 * ContentStore
 */
public interface ContentStore
{
	void save(byte[] content, String uri);
	
	Object load(String uri);
	
	boolean isReady();
}
