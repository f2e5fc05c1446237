package com.lanmera.lib.view;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Background {@link Runnable} wrapper for marquee animation
 */
final class MarqueeScroller implements Runnable {

	/**
	 * Reference to owner, this runnable is invoked from it
	 */
	final MarqueeTextView marqueeView;

	/**
	 * Reference to the {@link ViewGroup} parent for TextView
	 */
	private final ViewGroup parent;

	/**
	 * Stolen reference to the views actual {@link TextView} which we are scrolling
	 */
	private final TextView textView;

	/**
	 * Construct the scroller with references to the owning {@link MarqueeTextView}, the text view's parent and the text view itself.
	 */
	public MarqueeScroller(MarqueeTextView owner, ViewGroup parent, TextView textView) {
		this.marqueeView = owner;
		this.parent = parent;
		this.textView = textView;
	}

	@Override
	public void run() {
		if (marqueeView.orientation == 1) {
			this.scrollHorizontal();
		} else {
			this.scrollVertical();
		}
	}

	/**
	 * Moves 1 px per tick and only scrolls when the text is taller than the parent. It never calls
	 * the end listener.
	 */
	public void scrollVertical() {
		final int textHeight = marqueeView.getTextHeight(this.textView);
		final int parentHeight = parent.getHeight();

		if (textHeight > 0 && parentHeight > 0) {
			if (textHeight > parentHeight) {
				// Once scrollY reaches the text height, the text restarts from just below the
				// parent's bottom edge.
				if (this.textView.getScrollY() >= textHeight) {
					this.textView.scrollTo(0, -parentHeight);
				} else {
					this.textView.scrollBy(0, 1);
				}

				this.textView.invalidate();
			}
		}
	}

	public void scrollHorizontal() {

		final int textWidth = marqueeView.getTextWidth(this.textView);
		final int parentWidth = this.parent.getWidth();

		// Does nothing until both the text and the parent have measured widths.
		if (textWidth > 0 && parentWidth > 0) {
			// Example: text 500 px wide in a 300 px parent moves from -300 to 501 one pixel per
			// tick, then resets and notifies the listener.
			if (this.textView.getScrollX() > textWidth) {
				this.textView.scrollTo(-parentWidth, 0);
				if (marqueeView.endListener != null) {
					this.marqueeView.getMarqueeEndListener ().onMarqueeEnd (this.marqueeView);
				}
			} else {
				this.textView.scrollBy(1, 0);
			}

			this.textView.invalidate();
		}
	}

}
