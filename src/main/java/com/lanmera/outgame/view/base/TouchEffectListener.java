package com.lanmera.outgame.view.base;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

/**
 * A basic touch effect listener that provides touch animation.
 * 
 *
 */
public class TouchEffectListener implements View.OnTouchListener {
	
	/**
	 * Static, so it is shared by every instance. When false, the release still animates but no
	 * click is tracked or handled.
	 */
	public static boolean enabled = true; // Global flag that enables click handling after the release animation
	
	/** Context in use */
	private Context context;

	/** Resource of target when released */
	int upResId;
	
	/** Resource of tagert when touch down */
	int downResId;
	
	/** A flag that this touch is processed or not */
	boolean pressed;
	
	/** Current state of animation */
	int state = -1;
	
	/** Target view to apply animation effect */
	View target;

	/** Compiled animation definition */
	private Animation downAnim;

	/** Compiled animation definition */
	private Animation upAnim;
	
	/**
	 *  Create a click listener with click animation effect
	 * @param context Context of current activity
	 * @param upResId Resource of target when released
	 * @param downResId Resource of tagert when touch down
	 * @param target Target view to apply animation effect
	 */
	public TouchEffectListener(final Context context, int upResId, int downResId, View target) {
		this.context = context;
		this.upResId = upResId;
		this.downResId = downResId;
		this.target = target;
		
		// Load animation definitions
		downAnim = AnimationUtils.loadAnimation(context, R.anim.view_down);
		upAnim = AnimationUtils.loadAnimation(context, R.anim.view_up);
		
		setupDownListener();
		setupUpListener();
	}
	
	/**
	 *  Create a click listener with click animation effect
	 * @param context Context of current activity
	 * @param target Target view to apply animation effect
	 */
	public TouchEffectListener(final Context context, View target) {
		// -1 means no resource is swapped on press or release.
		this(context, -1, -1, target);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// state: -1 before any touch, 0 pressed, 1 released, 3 cancelled. Only 1 leads to a click.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Ignores a new press until the release animation has ended and cleared pressed.
			if (!pressed) {
				pressed = true;
				SoundManager.playButtonClick();
				state = 0;
				target.startAnimation(downAnim);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (state == 0) {
				state = 1;
				target.startAnimation(upAnim);
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (state == 0) {
				state = 3;
				target.startAnimation(upAnim);
			}
		}
		// Consumes every event, so the view's own click handling never runs; clicks go through
		// handleClick and onReleased.
		return true;
	}

	/**
	 * Setup the animation listener
	 */
	private void setupDownListener() {
		downAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The pressed resource becomes the image for an ImageView or the background for
				// layouts and Buttons; other views stay unchanged.
				if (downResId != -1) {
					if (target instanceof ImageView) {
						((ImageView) target).setImageResource(downResId);
					} else if (target instanceof LinearLayout || target instanceof RelativeLayout || target instanceof Button) {
						target.setBackgroundResource(downResId);
					}
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	/**
	 * Setup the animation listener
	 */
	private void setupUpListener() {
		upAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (upResId != -1) {
					if (target instanceof ImageView) {
						((ImageView) target).setImageResource(upResId);
					} else if (target instanceof LinearLayout || target instanceof RelativeLayout) {
						target.setBackgroundResource(upResId);
					}
				}
				
		        // A cancelled touch (state 3) animates back but never counts as a click.
		        if (state == 1) {
		        	if (enabled) {
						AnalyticsTracker.trackClick(target);
						Log.d("Touch X Game", "onAnimationEnd " + target.toString() + "/" + (target instanceof TextView));
						if (!handleClick(target)) {
							// If click is not handled, then also perform default actions
							onReleased();
						}
		        	}
		        }
		        // Cleared only here, so the next press waits for this animation to finish.
		        pressed = false;
			}
		});
	}
	
	public void onReleased() {
		
	}
	
	/**
	 * Override and return true to consume the click; the default false lets onReleased run.
	 */
	public boolean handleClick(View v) {
		return false;
	}
}
