/*
 * The gesture kinds DragScroller reports, each sent to its own ScrollListener method.
 */
package com.lanmera.ui.widget.scroll;

public enum ScrollEvent {

	START_SCROLL, SCROLL, END_SCROLL, KEY_CENTER
}
