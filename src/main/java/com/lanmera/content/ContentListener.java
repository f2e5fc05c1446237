/*
 * Receives each ContentItem that ContentHandler builds after saving and reloading content.
 */
package com.lanmera.content;

import com.lanmera.content.item.ContentItem;
import com.lanmera.e.listeners.Listener;

/**
 * ContentListener
 */
public interface ContentListener extends Listener
{
	void onContent(ContentItem item);
}
