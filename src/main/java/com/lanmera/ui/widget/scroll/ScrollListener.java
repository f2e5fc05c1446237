/*
 * Base for DragScroller callbacks whose methods do nothing. Subclasses override the ones they need
 * and receive the current cell offsets.
 */
package com.lanmera.ui.widget.scroll;

public class ScrollListener {
	public void onScrollStart(int dx, int dy) {
	}

	public void onScroll(int dx, int dy) {
	}

	public void onScrollEnd(int dx, int dy) {
	}

	public void onKeyCenter() {
	}
}
