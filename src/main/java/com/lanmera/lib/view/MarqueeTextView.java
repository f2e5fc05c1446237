package com.lanmera.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Auto-scroll vertically/horizontally marquee-like text view
 */
public final class MarqueeTextView extends ScrollView {

	/**
	 * Counter increased by the code-only constructor
	 */
	private static int instanceCount = 2;

	/**
	 * Used to scale the maximum marquee speed depending on the view width, use lower values to allow faster maximum marquee speeds.
	 */
	private static float MAX_SPEED_BASE = 200;

	/**
	 * Used to scale the maximum marquee speed depending on the view width
	 */
	private static float SPEED_FACTOR = 10;

	/**
	 * The child TextView which is animated
	 */
	private TextView textView;

	/**
	 * True if marquee is running, false otherwise
	 *
	 * @see #isRunning()
	 * @see #isStopped()
	 */
	boolean marqueeRunning;

	/**
	 * True if the marquee will start as soon at is attached to window, false otherwise.
	 *
	 * @see #onAttachedToWindow()
	 */
	private boolean autoStart;

	/**
	 * True if text view is set to scroll in single line, false otherwise. This is set via xml attributes
	 */
	private boolean singleLine;

	/**
	 * Optional listener which can be used to invoke callers actions on marquee end.
	 */
	MarqueeEndListener endListener;

	/**
	 * Controls what orientation the TextView will scroll: 1 scrolls horizontally, any other value (2) vertically.
	 *
	 * @see #init(android.content.Context, android.util.AttributeSet) for how this is set.
	 */
	int orientation = 1;

	/**
	 * Background asynchronous task used to scroll the marquee, so UI thread and any application tasks are not interrupted.
	 */
	private MarqueeTask marqueeTask;

	/**
	 * Ticks per second for MarqueeTask. onLayout overwrites it on every layout, without the
	 * 1..1000 clamp.
	 */
	int marqueeSpeed;

	private int lastScroll = Integer.MIN_VALUE;

	/**
	 * Subtracted from the measured text width in startMarquee. It stays 0 here, so textLength
	 * equals the measured width.
	 */
	private int textWidth = 0;
	private int textLength = 0;

	/**
	 * Construct a new {@link MarqueeTextView} in code, mostly should be inflated within an xml for which a different constructor is used.
	 */
	public MarqueeTextView(final Context context) {
		super(context);
		init(context, null);
		// Only this constructor increments instanceCount.
		instanceCount++;
	}

	/**
	 * Default constructor invoked when inflated via XML.
	 */
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Same as {@link #MarqueeTextView(android.content.Context, android.util.AttributeSet)} but with a default style.
	 */
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * True if marquee is animating, false otherwise.
	 */
	public boolean isRunning() {
		return marqueeRunning;
	}

	/**
	 * Inverse of {@link #isRunning()}
	 */
	public boolean isStopped() {
		return !marqueeRunning;
	}

	public void setMarqueeEndListener(MarqueeEndListener listener) {
		this.endListener = listener;
	}

	public MarqueeEndListener getMarqueeEndListener() {
		return this.endListener;
	}

	public CharSequence getText() {
		return textView.getText();
	}

	public void setText(CharSequence text) {
		// The running task is stopped first so it never scrolls with the old text. startMarquee
		// then measures the new text and starts again.
		this.stopMarquee();
		textView.setText(text);
		textView.invalidate();
		this.startMarquee();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: a width of 400 px gives (400 / 200) * 10 = 20, so MarqueeTask sleeps 1000 / 20
		// = 50 ms per one-pixel step.
		super.onLayout(changed, l, t, r, b);

		// speed scales with the view width
		this.marqueeSpeed = (int) ((getWidth() / MAX_SPEED_BASE) * SPEED_FACTOR);
	}

	/**
	 * Gets this MarqueeTextViews current marquee speed.
	 */
	public int getMarqueeSpeed() {
		return marqueeSpeed;
	}

	/**
	 * Sets the MarqueeTextViews marquee speed, clamped to 1..1000. The higher the value the faster the marquee scrolls.
	 */
	public void setMarqueeSpeed(int marqueeSpeed) {
		this.marqueeSpeed = Math.min(1000, Math.max(1, marqueeSpeed));
	}

	/**
	 * Starts the marquee, restarting it if it is already running; hides the text view when the text is empty.
	 */
	public void startMarquee() {

		if (this.isRunning()) {
			this.stopMarquee();
		}

		// startMarquee needs this view to have a ViewGroup parent, because getParent() is cast and
		// invalidated in both branches.
		if (!textView.getText().toString().isEmpty()) {

			this.marqueeRunning = true;
			textView.setVisibility(VISIBLE);
			((ViewGroup) getParent()).invalidate();

			// start with the text just outside the right edge of the parent
			textLength = getTextWidth(textView) - textWidth;
			// A negative scrollX shifts the text right. Example: with parent width 300 and text
			// width 500 it starts at -300; with text width 100 it starts at -100.
			textView.scrollTo(-Math.min(((ViewGroup) textView.getParent()).getWidth(), textLength), 0);

			marqueeTask = new MarqueeTask(this);
			marqueeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, textView);
		} else {
			textView.setVisibility(GONE);
			((ViewGroup) getParent()).invalidate();
		}
	}

	/**
	 * Stop the marquee scrolling if it is running.
	 */
	public void stopMarquee() {
		this.marqueeRunning = false;
		if (this.marqueeTask != null) {
			this.marqueeTask.cancel(true);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		System.out.println("onAttachedToWindow " + textView.getScrollX());
		// marqueeRunning is true here only if autoStart set it in init or startMarquee ran before
		// attach. onDetachedFromWindow clears it, so a re-attached view does not restart on its
		// own.
		if (marqueeRunning) {
			this.startMarquee();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.stopMarquee();
	}

	@Override
	protected float getLeftFadingEdgeStrength() {

		// Horizontal mode fades in over the fading edge length, 30 px from init. Example: scrollX
		// 15 gives 15 / 30 = 0.5.
		if (orientation == 1) {
			if (getChildCount() == 0) {
				return 0.0f;
			} else {
				final int length = this.getHorizontalFadingEdgeLength();
				final int scrollx = textView.getScrollX();
				return scrollx < length ? scrollx / (float) length : 1.0f;
			}
		} else {
			return super.getLeftFadingEdgeStrength();
		}
	}

	@Override
	protected float getTopFadingEdgeStrength() {

		// Vertical mode uses the same ramp as the left edge, driven by scrollY.
		if (orientation == 2) {
			if (this.getChildCount() == 0) {
				return 0.0f;
			} else {
				final int length = this.getVerticalFadingEdgeLength();
				final int scrolly = textView.getScrollY();
				return scrolly < length ? scrolly / (float) length : 1.0f;
			}
		} else {
			return super.getTopFadingEdgeStrength();
		}
	}

	private void init(Context context, AttributeSet attrs) {

		// so we don't have to create an xml layout to create our scrolling view, we create it here and add it, this makes
		// this a fully functional widget which does not require the user to remember how to inflate
		this.textView = new TextView(context);
		// The child fills the width and wraps its height. MarqueeScroller and MarqueeTask use its
		// parent, this view, as the scroll bounds.
		this.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Without attrs, orientation stays 1, autoStart stays false and the speed stays 0 until
		// onLayout sets it.
		if (attrs != null) {

			// set following xml preferences:
			//
			// + autoStart to true if marquee attribute autoStart = true, otherwise default false
			// + singleLine to true if marquee attribute singleLine = true, otherwise default false
			// + orientation from marquee attribute orientation, default is 1 (horizontal)
			// + marqueeSpeed from xml if marquee attribute marqueeSpeed is present, default handled via setMarqueeSpeed(int)
			// + textSize from xml if marquee attribute textSize is present, default of 0
			// + text from xml if marquee attribute text is present, default is empty

			final TypedArray typedArray = context.obtainStyledAttributes(attrs, MarqueeStyleable.MarqueeTextView, 0, 0);

			autoStart = typedArray.getBoolean(MarqueeStyleable.MarqueeTextView_autoStartMarquee, false);
			singleLine = typedArray.getBoolean(MarqueeStyleable.MarqueeTextView_singleLine, false);
			orientation = typedArray.getInt(MarqueeStyleable.MarqueeTextView_orientation, 1);

			// A missing speed attribute gives 0, which the clamp raises to 1.
			this.setMarqueeSpeed(typedArray.getInt(MarqueeStyleable.MarqueeTextView_marqueeSpeed, 0));

			// if pixel size for text is defined use it to set default text size, a dimension resource overrides it
			int defaultTextSizePixels = typedArray.getDimensionPixelSize(MarqueeStyleable.MarqueeTextView_textSize, 0);
			if (defaultTextSizePixels > 0) {
				textView.getPaint().setTextSize(defaultTextSizePixels);
			}

			// This runs after the pixel size, so a dimension resource wins when both are set.
			int defaultTextSize = typedArray.getResourceId(MarqueeStyleable.MarqueeTextView_textSize, 0);
			if (defaultTextSize > 0) {
				textView.getPaint().setTextSize(context.getResources().getDimension(defaultTextSize));
			}

			// set the label defaults
			textView.setText(typedArray.getText(MarqueeStyleable.MarqueeTextView_text));
			textView.setTextColor(typedArray.getColor(MarqueeStyleable.MarqueeTextView_textColor, context.getResources().getColor(android.R.color.primary_text_light)));
			textView.setSingleLine(singleLine);

			// Only the fading edge along the scroll direction is enabled. Scroll bars are disabled
			// for both orientations just below.
			if (orientation == 1) {
				this.setHorizontalFadingEdgeEnabled(true);
				this.setVerticalFadingEdgeEnabled(false);
			} else {
				this.setHorizontalScrollBarEnabled(false);
				this.setVerticalScrollBarEnabled(false);
				this.setHorizontalFadingEdgeEnabled(false);
				this.setVerticalFadingEdgeEnabled(true);
			}

			this.setHorizontalScrollBarEnabled(false);
			this.setVerticalScrollBarEnabled(false);

			this.setFadingEdgeLength(30);
			// This only sets the flag. The marquee actually starts in onAttachedToWindow.
			if (this.autoStart) {
				this.marqueeRunning = true;
			}

			// Recycled last, after every attribute has been read.
			typedArray.recycle();
		}
	}

	final int getTextHeight(TextView textView) {
		return textView.getLineHeight() * textView.getLineCount();
	}

	/**
	 * Returns 0 until the TextView has a layout. MarqueeScroller skips scrolling while the width
	 * is 0.
	 */
	final int getTextWidth(TextView textView) {
		int desired = 0;
		if (textView.getLayout() != null && textView.getLayout().getPaint() != null) {
			String text = textView.getText().toString();
			desired = (int) textView.getPaint().measureText(text);
		}
		return desired;
	}

}
