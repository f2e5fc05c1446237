/*
 * Callback that MarqueeScroller invokes with the view each time horizontal scrolling wraps.
 */
package com.lanmera.lib.view;

public interface MarqueeEndListener {
	void onMarqueeEnd(MarqueeTextView mtv);

}
