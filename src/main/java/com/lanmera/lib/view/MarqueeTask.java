package com.lanmera.lib.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * AsyncTask to control marquee scrolling animation, scroll mode (vertical, horizontal) is controlled by {@link MarqueeTextView#orientation} property. All scroll position increments, marquee speed thresholds, etc. are handled within the {@link MarqueeScroller} run
 * method.
 */
final class MarqueeTask extends AsyncTask<TextView, Void, Void> {

	/**
	 * The owner of this task, contains scroller and others
	 */
	final MarqueeTextView marquee;

	/**
	 * Construct the MarqueeTask with reference to owner parent, due the relative simplicity of marquee, scroll behavior is deferred to {@link MarqueeScroller} which is executed on the
	 * {@link MarqueeTask}.
	 */
	MarqueeTask(MarqueeTextView owner) {
		super();
		this.marquee = owner;
	}

	@Override
	protected Void doInBackground(TextView... params) {

		// The TextView's context must be an Activity, otherwise this cast throws
		// ClassCastException.
		final Activity UIActivity = (Activity) params[0].getContext();
		// Each tick is posted to the UI thread, because views may only be scrolled there. This
		// thread only paces the ticks.
		final MarqueeScroller scroller = new MarqueeScroller(this.marquee, (ViewGroup) params[0].getParent(), params[0]);

		// while its still not stop-marquee-ed
		while (this.marquee.marqueeRunning && !isCancelled()) {

			// allow scroller to execute marquee, running within UI thread as they scroll we should not allow it to
			// get stuck, reserve heavy lifting and services for a service on another thread
			UIActivity.runOnUiThread(scroller);

			// wait and sleep the specified marquee speed i.e. slow or fast
			try {
				// cancel(true) interrupts this sleep. The exception is ignored, and the loop ends
				// at its next check, as the task is cancelled and marqueeRunning cleared.
				Thread.sleep((long) (1000.0 / marquee.marqueeSpeed));
			} catch (InterruptedException e) {
				// swallow exceptions
			}
		}

		// nothing to return
		return null;
	}

}
