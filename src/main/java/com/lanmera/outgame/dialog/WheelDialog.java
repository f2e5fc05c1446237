package com.lanmera.outgame.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.base.BaseOutgameActivity;
import com.lanmera.net.ServiceHub;
import com.lanmera.notify.GameListener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.net.notify.model.ResultEvent;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.net.notify.model.UserVariablesEvent;
import com.lanmera.net.notify.model.WinEvent;
import com.lanmera.model.info.ItemRecord;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

public class WheelDialog extends GameDialog implements GameListener {

	// the activity that owns this dialog
	private BaseOutgameActivity host;

	// maximum swing of the needle, in degrees
	float maxNeedleAngle = 45;
	// distance from a sector boundary within which the needle reacts
	float sectorEdge = 8;
	// needle bias added in the current spin direction
	float directionBias = 5;
	// angle offset of the wheel image
	private float angleOffset = 8;
	private float yellowLightHeight;
	private float blueLightHeight;

	/**
	 * Field initializers run after super(...) returns, so getContext() is usable here. These three
	 * arrays are parallel and indexed by sector 0 to 11, the numbers produced by remapPrizeOrder.
	 */
	private String[] awardNames = { getContext().getString(R.string.award_100_coin),
			getContext().getString(R.string.award_500_coin),
			getContext().getString(R.string.award_x2_tai_khoan),
			getContext().getString(R.string.award_1k_coin),
			getContext().getString(R.string.award_5m_coin),
			getContext().getString(R.string.award_5k_coin),
			getContext().getString(R.string.award_dao_cu_x60),
			getContext().getString(R.string.award_10k_coin),
			getContext().getString(R.string.award_dao_cu_x30),
			getContext().getString(R.string.award_100k_coin),
			getContext().getString(R.string.award_dao_cu_x15),
			getContext().getString(R.string.award_1m_coin) };

	private int[] prizeIcons = { R.drawable.wheel_100_icon, R.drawable.wheel_500_icon,
			R.drawable.wheel_x2tk_icon, R.drawable.wheel_1k_icon,
			R.drawable.wheel_5m_icon, R.drawable.wheel_5k_icon,
			R.drawable.wheel_daocu60_icon, R.drawable.wheel_10k_icon,
			R.drawable.wheel_daocu30_icon, R.drawable.wheel_100k_icon,
			R.drawable.wheel_daocu15_icon, R.drawable.wheel_1m_icon };

	/**
	 * sectorAngle below is computed from awardNames, so it must stay declared after it. 12 names
	 * give 30 degrees per sector.
	 */
	private int[] prizeTexts = { R.drawable.wheel_100_text, R.drawable.wheel_500_text,
			R.drawable.wheel_x2tk_text, R.drawable.wheel_1k_text,
			R.drawable.wheel_5m_text, R.drawable.wheel_5k_text,
			R.drawable.wheel_daocu60_text, R.drawable.wheel_10k_text,
			R.drawable.wheel_daocu30_text, R.drawable.wheel_100k_text,
			R.drawable.wheel_daocu15_text, R.drawable.wheel_1m_text };

	// degrees in 1 sector
	float sectorAngle = 360.0F / awardNames.length;

	// id of the spin awaiting confirmation
	long spinRequestId = -1;
	// sector index of the last spin's prize
	int prizeIndex = -1;
	// sector the wheel is currently in
	int currentSector;
	// needle offset left when the wheel stopped
	float overshootAngle;
	// current rotation angle
	float currentRotation;

	// 1: result confirmed; 0: none; -1: failed to get the result
	byte resultState;
	// 1: forward; -1: reverse
	private byte direction = 1;

	// the wheel
	private ImageView wheelView;
	// rotation duration in milliseconds
	private int spinDuration = 10000;
	// wheel outer ring
	ImageView outerView;
	// wheel lamp: yellow stage
	ImageView outerYellowView;
	// wheel lamp: red stage
	ImageView outerRedView;
	// wheel needle
	private ImageView needleView;

	// wheel result
	private ImageView resultView;
	// wheel light yellow
	private ImageView yellowLightView;
	// wheel light blue
	private ImageView blueLightView;
	// wheel result text
	private ImageView resultTextView;
	// wheel avatar highlight
	private ImageView avatarHighlightView;
	// count of remaining spins
	private TextView remainTextView;
	// close button
	private View closeButton;
	// the "no spins left" message has been shown
	boolean noSpinsShown;
	// the wheel is spinning
	boolean spinning;
	/**
	 * False from the start of a wheel animation until the remaining-spins count animation starts
	 * after a win.
	 */
	boolean readyToSpin = true;
	// suppresses the tick sound on the next sector change
	private boolean skipNextTick;
	// wheel sector index of each prize, 0 to 11
	private byte[] prizeOrder;
	// number of spins left
	int remainingSpins = 0;

	/**
	 * remainingSpins starts as the number of prize codes, one spin per entry. The context must be
	 * a BaseOutgameActivity, or the cast throws ClassCastException.
	 */
	public WheelDialog(Context context, LongListRecord lr) {
		super(context, R.style.Dialog_Fullscreen);
		spinIds=lr.getIds();
		prizeOrder = remapPrizeOrder(lr.getBlob());
		remainingSpins= prizeOrder.length;
		this.host=(BaseOutgameActivity)context;
	}
	
	public int getRemainingSpins(){
		return remainingSpins;
	}
	
	List<Long> spinIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Back presses and outside taps do not close the dialog. The close button is the only
		// exit, and it refuses while spinning.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		needleView = (ImageView) findViewById(R.id.wheel_kim);
		outerView = (ImageView) findViewById(R.id.wheel_outer);
		outerYellowView = (ImageView) findViewById(R.id.wheel_outer_yellow);
		outerRedView = (ImageView) findViewById(R.id.wheel_outer_red);
		resultView = (ImageView) findViewById(R.id.wheel_result_view);
		resultTextView = (ImageView) findViewById(R.id.wheel_result_text);
		avatarHighlightView = (ImageView) findViewById(R.id.wheel_avatar_hightlight);
		remainTextView = (TextView) findViewById(R.id.wheel_remain_textview);
		setRemainingSpins(remainingSpins);
		yellowLightView = (ImageView) findViewById(R.id.wheel_light_yellow);
		yellowLightView.setImageResource(R.drawable.wheel_light_yellow);
		blueLightView = (ImageView) findViewById(R.id.wheel_light_while);
		blueLightView.setImageResource(R.drawable.wheel_light_blue);

		// decodeResource scales to the screen density by default, so these sizes are in screen
		// pixels.
		Bitmap yellowLightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.wheel_light_yellow);

		yellowLightWidth = yellowLightBitmap.getWidth();
		yellowLightHeight = yellowLightBitmap.getHeight();

		Bitmap blueLightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.wheel_light_blue);
		blueLightWidth = blueLightBitmap.getWidth();
		blueLightHeight = blueLightBitmap.getHeight();

		Bitmap avatarLightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.wheel_avatar_stroke);
		avatarStrokeWidth = avatarLightBitmap.getWidth();
		avatarStrokeHeight = avatarLightBitmap.getHeight();
		closeButton = findViewById(R.id.close_btn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				SoundManager.playButtonClick();
				if (spinning) {
					XGameApp.getInstance().showToast(getContext(),
							getContext().getString(R.string.vui_long_doi_quay_xong));
				} else {
					dismiss();
				}
			}
		});

		initWheel();
	}

	/**
	 * Unregister this dialog from its host when it is dismissed.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// Clears the host's reference once the dialog is gone.
		host.setWheelDialog(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so callbacks arrive only while the dialog
		// is shown.
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any tick sound or wheel music still playing when the dialog leaves the screen.
		SoundManager.stopSounds();
		SoundManager.stopWheelMusic();
		ServiceHub.getInstance().getTutorial().removeListener(this);
	}

	private float innerRadius;
	private float yellowLightWidth;
	private float blueLightWidth;
	private float wheelWidth;
	private Bitmap innerWheelBitmap;
	private float wheelHeight;

	private int getDensityPadding() {
		int bottomMargin = 120;
		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		// Pixels of downward travel for the blue light and the award text. Densities not listed,
		// such as xxhdpi, use 120.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW: // 120
			bottomMargin = 40;
			break;
		case DisplayMetrics.DENSITY_MEDIUM: // 160
			bottomMargin = 60;
			break;
		case DisplayMetrics.DENSITY_HIGH: // 240
			bottomMargin = 80;
			break;
		case DisplayMetrics.DENSITY_XHIGH: // 320
			bottomMargin = 100;
			break;
		}
		return bottomMargin;
	}

	/**
	 * Set wheel UI to its initial stage.
	 */
	private void initWheel() {
		if (innerWheelBitmap == null) {
			innerWheelBitmap = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.wheel_vongtrong);
			wheelWidth = innerWheelBitmap.getWidth();
			wheelHeight = innerWheelBitmap.getHeight();
			// Touches closer than width/8 to the center count as the hub, not the ring.
			innerRadius = wheelWidth / 8;
		}
		wheelView = (ImageView) findViewById(R.id.wheel);
		wheelView.setFocusable(true);
		wheelView.setOnTouchListener(new WheelTouchListener(this));
	}

	boolean isInsideWheelRing(float x, float y) {
		// Half the height serves as the center on both axes, which assumes a square image. A 400
		// px image accepts distances above 50 and up to 200.
		final float halfSize = wheelHeight / 2;
		double dist = Math.sqrt(Math.pow(x - halfSize, 2)
				+ Math.pow(y - halfSize, 2));
		return (dist <= halfSize && dist > innerRadius);
	}

	private void requestSpin() {
		host.setMessageCount(remainingSpins);
	}

	final boolean checkCanSpin() {
		boolean ok = true;
		// The no-spins toast is shown once per dialog; later taps just return false.
		if (remainingSpins <= 0) {
			if (!noSpinsShown) {
				XGameApp.getInstance().showToast(
						getContext(),
						getContext().getString(
								R.string.ban_da_het_luot_quay_thuong));
				noSpinsShown=true;
			}
			ok = false;
		}
		return ok;
	}

	boolean isReversed() {
		return direction == -1;
	}

	boolean isForward() {
		return direction == 1;
	}

	private void handleWheelDrag(float xt1, float yt1) {

		// Subtracting angleOffset aligns sector boundaries with the wheel image. The floor below
		// gives the sector containing the angle, while the later rounds give the nearest boundary.
		xt1 -= angleOffset;
		yt1 -= angleOffset;

		int sectorIndex = (int) Math.floor(yt1 / sectorAngle);
		if (sectorIndex != currentSector) {
			// startSpin sets skipNextTick, so the first sector change after a spin starts plays no
			// ticks. It holds for one change only.
			if (!skipNextTick) {
				// one tick per sector crossed
				for (int j = Math.abs(sectorIndex - currentSector); j > 0; j--) {
					SoundManager.playTich();
				}
			}
			skipNextTick = false;
			currentSector = sectorIndex;
		}
		float moveAngle = 0;
		int sectorX = Math.round(xt1 / sectorAngle);
		int sectorY = Math.round(yt1 / sectorAngle);
		// Positive means the boundary nearest yt1 lies ahead of the one nearest xt1, which sets
		// the direction. Zero falls through to the edge test.
		int movedSectors = (sectorY - sectorX);

		float offsetAngle = yt1 - sectorY * sectorAngle;
		if (movedSectors > 0) {
			direction = 1;
		} else if (movedSectors < 0) {
			direction = -1;
		} else {
			// check borders to change direction
			float sectorYUpAngle = (sectorY * sectorAngle + sectorEdge);
			float sectorYDownAngle = (sectorY * sectorAngle - sectorEdge);
			// Crossing the upper edge of the ±8-degree band downward means reverse, and crossing
			// the lower edge upward means forward. Otherwise direction keeps its last value.
			if ((xt1 > sectorYUpAngle && yt1 <= sectorYUpAngle)) {
				direction = -1;
			} else if ((xt1 < sectorYDownAngle && yt1 >= sectorYDownAngle)) {
				direction = 1;
			}
		}

		// bias the offset in the spin direction
		float rotationOffset = offsetAngle
				+ 0.3f
				* (direction == -1 ? -directionBias : (direction == 1 ? directionBias : 0));

		// rotationOffset is offsetAngle shifted by 1.5 degrees (0.3 × 5) in the spin direction.
		// offsetAngle itself lies within ±15 degrees of the nearest boundary, because sectorY is
		// rounded.
		float moveRatio;
		if (rotationOffset > sectorEdge) {
			moveRatio = 0;
		} else {
			// Worked example with 30-degree sectors: yt1 = 64 gives sectorY = 2 and offsetAngle =
			// 4. Going forward, rotationOffset = 4 + 1.5 = 5.5 and moveRatio = 8 - sqrt(5.5² +
			// 2.5²) ≈ 1.96. So rotatableAngle ≈ 7.46 and the needle swings 7.46 / 8 × 45 ≈ 42
			// degrees.
			moveRatio = sectorEdge
					- (float) Math.sqrt(Math.pow(rotationOffset, 2)
							+ Math.pow(sectorEdge - Math.abs(rotationOffset), 2));
		}
		// the needle only reacts near a sector boundary or when a sector was crossed
		if (Math.abs(rotationOffset) <= sectorEdge || movedSectors != 0) {
			float rotatableAngle = 0;
			if (direction == 1) {
				// forward
				rotatableAngle = moveRatio + rotationOffset;
			} else {
				// reverse
				rotatableAngle = rotationOffset - moveRatio;
			}
			// Values above sectorEdge wrap by %, so a positive swing stays at most maxNeedleAngle.
			rotatableAngle = (rotatableAngle <= sectorEdge ? rotatableAngle : rotatableAngle
					% sectorEdge);
			// calculate needle rotation angle
			if (direction == 1) {
				// Forward swings only for a positive offset and reverse only for a negative one.
				// The sign of rotatableAngle sets the swing direction.
				if (rotationOffset > 0) {
					float rotateRatio = rotatableAngle / sectorEdge;
					moveAngle = rotateRatio * maxNeedleAngle;
				}
			} else if (direction == -1) {
				if (rotationOffset < 0) {
					float rotateRatio = rotatableAngle / sectorEdge;
					moveAngle = rotateRatio * maxNeedleAngle;
				}
			} else {
				float rotateRatio = rotatableAngle / sectorEdge;
				moveAngle = rotateRatio * maxNeedleAngle;
			}
		}
		// Kept for onSpinEnd, which swings the wheel back by twice this amount.
		overshootAngle = (moveAngle != 0 ? rotationOffset : 0);
		// swing the needle
		if (moveAngle != 0) {
			// The needle pivots at its horizontal center, 30% down its height. Each call restarts
			// the 150 ms swing from 0.
			RotateAnimation ra = new RotateAnimation(0, moveAngle,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.3f);
			ra.setDuration(150);
			ra.setFillEnabled(true);
			ra.setInterpolator(new WheelInterpolator(this));
			needleView.startAnimation(ra);
		}
	}

	/**
	 * Start spinning the wheel to the angle of the last prize, flashing the
	 * outer lamps while it turns.
	 * 
	 * @param fromX
	 * @param fromY
	 * @param toX
	 * @param toY
	 */
	final void startSpin(float fromX, float fromY, float toX, float toY) {
		skipNextTick = true;
		SoundManager.startWheelMusic();
		float targetAngle = this.getTargetAngle(fromX, fromY, toX, toY);
		final long startTime = System.currentTimeMillis();
		final float previousRotation = currentRotation;
		WheelRotateAnimation ra = new WheelRotateAnimation(this, targetAngle,
				0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				new WheelRotationListener() {
					final float startAngle = previousRotation;
					final long startTime_ = startTime;
					int frameCount = 0;

					public void onRotationChanged(float newRotation,
							float difference) {
						handleWheelDrag(newRotation, difference);
						// frameCount restarts whenever the wheel is back at its starting angle.
						if (newRotation == startAngle) {
							frameCount = 0;
						}
						ImageView shownLamp = null;
						long dt = System.currentTimeMillis() - startTime_;
						long idx = dt / 200;

						// switch the lamp every 200 ms
						if (idx > frameCount) {
							// The lamps cycle yellow, red, plain in 200 ms slots. frameCount
							// counts the switches made, so each slot switches only once.
							switch ((int) (idx % 3)) {
							case 0:
								shownLamp = outerYellowView;
								break;
							case 1:
								shownLamp = outerRedView;
								break;
							case 2:
								shownLamp = outerView;
							default:
								break;
							}
							showOnlyOuter(shownLamp);
							frameCount++;
						}
					}
				});
		// fillAfter keeps the wheel at its final angle after the animation ends.
		ra.setFillAfter(true);
		ra.setFillEnabled(true);
		ra.setDuration(spinDuration);
		ra.setInterpolator(new WheelInterpolator(this));
		startWheelAnimation(ra, true);
		// the wheel is now spinning
		spinning = true;
	}

	/**
	 * Apply a wheel animation to the wheel.
	 * 
	 * @param animation
	 * @param shouldListen
	 */
	private void startWheelAnimation(Animation animation, boolean shouldListen) {
		wheelView.startAnimation(animation);
		if (shouldListen) {
			animation.setAnimationListener(new AnimationListener() {
				public void onAnimationStart(Animation animation) {
					// readyToSpin stays false from here until playResultAnimations starts the
					// remaining-spins animation.
					readyToSpin = false;
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					onSpinEnd();
				}
			});
		}
	}

	/**
	 * This method is called when the spin animation ends.
	 */
	final void onSpinEnd() {
		skipNextTick = false;
		SoundManager.stopWheelMusic();
		showOnlyOuter(this.outerView);
		if (overshootAngle != 0) {
			// swing back; the duration grows with the overshoot
			float ratio = Math.abs(overshootAngle / sectorEdge);
			// Example: an overshoot of 4 gives ratio 0.5 and 1800 ms. The ratio is capped at 1.5,
			// so the swing-back takes at most 3000 ms.
			int delay = (int) (1200 * (1 + Math.min(ratio, (float) 1.5)));
			// shouldListen is true, so onSpinEnd runs again when the swing-back ends. showResult
			// is reached only once a pass ends with no overshoot.
			spinBy(-overshootAngle * 2, delay, true);
		} else {
			showResult();
			// Cleared only after showResult, which reads spinning to detect a spin that ended
			// without server confirmation, and not before a swing-back has ended.
			spinning = false;
		}
	}

	void setRemainingSpins(int remainingSpins) {
		// Negative counts clamp to 0. Every call also shows the new count on the host's wheel badge,
		// including the call from onCreate.
		this.remainingSpins = Math.max(remainingSpins, 0);
		remainTextView.setText(Integer.toString(this.remainingSpins));
		requestSpin();
	}

	// result image width
	private float resultImageWidth;

	// result image height
	private float resultImageHeight;

	// result text view width
	private float resultTextWidth;

	// result text view height
	private float resultTextHeight;

	/**
	 * Show the prize of the last spin once the server has confirmed it, or an
	 * error if a spin ended without confirmation.
	 */
	private void showResult() {
		if (remainingSpins >= 0) {
			if (resultState == 1) {
				// reset result state
				resultState = 0;
				if (prizeIndex >= 0) {
					// prizeOrder holds sector numbers, which index the icon and text arrays.
					byte result = prizeOrder[prizeIndex];
					int resultImageID = getPrizeIcon(result);
					int resultNameImageID = getPrizeText(result);
					if ((resultImageID >= 0) && (resultNameImageID >= 0)) {
						Bitmap resultBitmap = BitmapFactory.decodeResource(
								getContext().getResources(), resultImageID);
						resultImageWidth = resultBitmap.getWidth();
						resultImageHeight = resultBitmap.getHeight();
						resultView.setImageResource(resultImageID);
						Bitmap textBitmap = BitmapFactory.decodeResource(
								getContext().getResources(),
								resultNameImageID);
						resultTextWidth = textBitmap.getWidth();
						resultTextHeight = textBitmap.getHeight();
						resultTextView.setImageResource(resultNameImageID);

						playResultAnimations();
						SoundManager.playWheelAward();
					} else {
						resultView.setImageResource(android.R.color.transparent);
					}
				}
			} else if (spinning) {
				// Marks the failure and informs the user when the spin ended before onExchange
				// confirmed it.
				resultState = -1;
				showServerError();
			}
		}
		// reset result
		prizeIndex = -1;
		spinRequestId = -1;
	}

	/**
	 * Inform the user that the result could not be sent to the server.
	 */
	private void showServerError() {
		new InfoDialog2(getContext(),
				getContext().getString(R.string.khong_the_gui_ket_qua_toi_may_chu),
				null);
	}

	/**
	 * Get the prize icon drawable for a wheel sector.
	 * 
	 * @param index
	 * @return drawable ID
	 */
	private int getPrizeIcon(int index) {
		return index < 0 && index > prizeIcons.length ? -1 : prizeIcons[index];
	}

	/**
	 * Get the prize text drawable for a wheel sector.
	 * 
	 * @param index
	 * @return drawable ID
	 */
	private int getPrizeText(int index) {
		return index < 0 && index > prizeTexts.length ? -1 : prizeTexts[index];
	}

	/**
	 * Map the server's prize codes to wheel sector indices.
	 * 
	 * @param javaFormatPrizeOrderBlob
	 * @return
	 */
	private byte[] remapPrizeOrder(byte[] javaFormatPrizeOrderBlob) {
		// Server codes 1 to 11 map to a permutation of sectors 1 to 11. Code 0 and any other value
		// fall to sector 0. The output has one entry per input code.
		byte[] y = new byte[javaFormatPrizeOrderBlob.length];
		for (int i = 0; i < javaFormatPrizeOrderBlob.length; i++) {
			switch (javaFormatPrizeOrderBlob[i]) {
			case 1:
				y[i] = 1;
				break;
			case 2:
				y[i] = 3;
				break;
			case 3:
				y[i] = 5;
				break;
			case 4:
				y[i] = 7;
				break;
			case 5:
				y[i] = 9;
				break;
			case 6:
				y[i] = 11;
				break;
			case 7:
				y[i] = 4;
				break;
			case 8:
				y[i] = 10;
				break;
			case 9:
				y[i] = 8;
				break;
			case 10:
				y[i] = 6;
				break;
			case 11:
				y[i] = 2;
				break;
			case 0:
			default:
				y[i] = 0;
			}
		}
		return y;
	}

	/**
	 * Calculate the angle the wheel spins to so that it stops on the given
	 * sector, and set the spin duration accordingly.
	 * 
	 * @param sector
	 *            0 - 11
	 * @param percentFactor
	 * @return
	 */
	private float computeSpinAngle(float sector, float percentFactor) {
		// Higher sectors spin longer: sector 0 takes 10000 ms, sector 6 takes 15000 ms, and sector
		// 11 takes about 19166 ms.
		spinDuration = (int) (10000 * sector / 12) + 10000;
		// rndOffsetAngle lies in [0, 21) degrees, which is 7/10 of a 30-degree sector, so the stop
		// point varies inside the prize sector.
		float rndOffsetAngle = 7 * sectorAngle / 10 * (float) Math.random();
		// Reverse keeps the stop at least sectorEdge + 1 = 9 degrees past the sector boundary.
		// Forward example for sector 2: -2160 - (270 - 360) + 8 - rnd = -2062 - rnd degrees.
		return isReversed() ? 360 * 5 + sectorAngle * sector + angleOffset
				+ Math.max(sectorEdge + 1, rndOffsetAngle)
				: -(5 * 360 + 360) - ((12 - 1 - sector) * sectorAngle - 360) + angleOffset
						- rndOffsetAngle;
	}

	/**
	 * Show only the given outer ring of the wheel.
	 * 
	 * @param outer
	 */
	private void showOnlyOuter(ImageView outer) {
		outerView.setVisibility(View.INVISIBLE);
		outerRedView.setVisibility(View.INVISIBLE);
		outerYellowView.setVisibility(View.INVISIBLE);
		outer.setVisibility(View.VISIBLE);
	}

	/**
	 * The angle the wheel spins to for the last prize. The touch coordinates
	 * are not used.
	 * 
	 * @param fromX
	 *            The leaving x-position of the touch gesture
	 * @param fromY
	 *            The leaving y-position of the touch gesture
	 * @param toX
	 *            The arriving x-position of the touch gesture
	 * @param toY
	 *            The arriving y-position of the touch gesture
	 */
	public float getTargetAngle(float fromX, float fromY, float toX, float toY) {
		// prizeIndex must hold the last prize's index here; showResult resets it to -1 after every
		// spin.
		return (remainingSpins >= 0 ? computeSpinAngle(prizeOrder[prizeIndex], 1.0F) : currentRotation);
	}

	/**
	 * Rotate the wheel by the given angle from its current rotation.
	 * 
	 * @param angle
	 *            The angle to rotate by
	 * @param animationDuration
	 *            The duration of the rotation
	 * @param shouldListen
	 *            Whether the end of this spin is handled
	 */
	final void spinBy(float angle, int animationDuration, boolean shouldListen) {
		final float end = currentRotation + angle;
		WheelRotateAnimation ra = new WheelRotateAnimation(this, currentRotation, end,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				new WheelRotationListener() {
					public void onRotationChanged(float newRotation,
							float difference) {
						handleWheelDrag(newRotation, difference);
					}
				});
		ra.setDuration(animationDuration);
		ra.setFillAfter(true);
		startWheelAnimation(ra, shouldListen);
	}

	double getTouchAngle(double x, double y) {
		double dx = x - wheelWidth / 2;
		// y is flipped so up is positive. asin gives -90 to 90, and the quadrant maps it to 0 to
		// 360 counterclockwise from the positive x axis. At the exact center hypot is 0 and the
		// angle is NaN.
		double dy = wheelHeight - y - wheelHeight / 2;
		double angle = Math.asin(dy / Math.hypot(dx, dy)) * 180 / Math.PI;

		switch (getQuadrant(dx, dy)) {
		case 1:
			return angle;

		case 2:
			return 180 - angle;

		case 3:
			return 180 - angle;

		case 4:
			return 360 + angle;

		default:
			return 0;
		}
	}

	/**
	 * Calculate the quadrant of the vector (quadrant in coordinate system).
	 * 
	 * @param dx
	 * @param dy
	 * @return
	 */
	private int getQuadrant(double dx, double dy) {
		// Points on an axis go to quadrant 1 or 4 when dx = 0, and to 1 or 2 when dy = 0.
		return ((dx >= 0) ? (dy >= 0 ? 1 : 4) : (dy >= 0 ? 2 : 3));
	}

	// avatar stroke width
	private float avatarStrokeWidth;
	// avatar stroke height
	private float avatarStrokeHeight;
	// the point where the animation starts
	private float wheelCenterX;
	private float wheelCenterY;
	// the final destination of the animation
	private float avatarCenterX;
	private float avatarCenterY;

	/**
	 * For each win, play the sequence of animations: 1. The result is displayed
	 * and moved to the avatar. 2. The avatar blinks.
	 * 
	 */
	private void playResultAnimations() {

		// Zero means not yet measured. Both centers are measured once and reused for later wins.
		if (wheelCenterX == 0) {
			int[] location = new int[2];
			wheelView.getLocationOnScreen(location);
			// center of the wheel on screen
			wheelCenterX = location[0] + wheelWidth / 2;
			wheelCenterY = location[1] + wheelHeight / 2;
		}

		if (avatarCenterX == 0) {
			// calculate the center of the avatar
			int[] location = new int[2];
			host.avatarView.getLocationOnScreen(location);
			Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.home_avatar_default);
			// The avatar center uses the default avatar bitmap size, not the view's size.
			avatarCenterX = location[0] + bm.getWidth() / 2;
			avatarCenterY = location[1] + bm.getHeight() / 2;
		}

		// Animation = 1.1: result display in the center of the wheel
		ScaleAnimation resultAnimation = new ScaleAnimation(0.1f, 1.2f, 0.1f,
				1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		resultAnimation.setDuration(1500);
		// Animation - 1.2: move to the avatar of the player
		float resultX = wheelCenterX - resultImageWidth / 2;
		float resultY = wheelCenterY - resultImageHeight / 2;
		TranslateAnimation moveToAvatar = new TranslateAnimation(resultX, avatarCenterX
				- resultImageWidth / 2, resultY, avatarCenterY - resultImageHeight / 2);
		moveToAvatar.setDuration(1200);
		moveToAvatar.setFillAfter(true);
		// Timeline: the result scales in over 0–1500 ms, then moves to the avatar from 2250 to
		// 3450 ms. The bonus sound below fires at the same 2250 ms.
		moveToAvatar.setStartOffset(2250);
		moveToAvatar.setZAdjustment(Animation.ZORDER_TOP);

		AnimationSet anim = new AnimationSet(false);
		anim.addAnimation(resultAnimation);
		anim.addAnimation(moveToAvatar);

		// Start the animation on the View
		resultView.startAnimation(anim);

		// play the bonus sound when the result starts moving
		resultView.postDelayed(new Runnable() {
			@Override
			public void run() {
				SoundManager.playWheelBonus();
			}
		}, 2250);

		// Animation = 2.1: yellow light rotates 360 x3 (6s)
		RotateAnimation lightRotateAnimation = new RotateAnimation(0, 1080,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 1080 degrees over 6000 ms makes three turns.
		lightRotateAnimation.setDuration(6000);
		// Animation = 2.2: yellow light scale (to max)
		ScaleAnimation lightScaleAnimation = new ScaleAnimation(0.1f, 2.0f,
				0.1f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		lightScaleAnimation.setDuration(1500);
		lightScaleAnimation.setFillAfter(true);
		// Animation = 2.3: move light to avatar
		float lightX = wheelCenterX - yellowLightWidth / 2;
		float lightY = wheelCenterY - yellowLightHeight / 2;
		TranslateAnimation lightMoveAnim = new TranslateAnimation(lightX,
				avatarCenterX - yellowLightWidth / 2, lightY, avatarCenterY - yellowLightHeight / 2);
		lightMoveAnim.setDuration(1200);
		lightMoveAnim.setStartOffset(2250);
		blueLightView.startAnimation(lightMoveAnim);

		// Animation = 2.4: light alpha from 1.0f -> 0f
		AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(1500);
		alphaAnim.setStartOffset(3000);

		final AnimationSet yellowLightAnimSet = new AnimationSet(false);
		yellowLightAnimSet.addAnimation(lightRotateAnimation);
		yellowLightAnimSet.addAnimation(lightScaleAnimation);
		yellowLightAnimSet.addAnimation(alphaAnim);
		yellowLightAnimSet.addAnimation(lightMoveAnim);
		yellowLightView.startAnimation(yellowLightAnimSet);

		// Animation = 3.1: blue light move down ==> alpha -> 0
		AlphaAnimation blueAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
		blueAlphaAnim.setDuration(750);
		// blueAlphaAnim is shared by the blue light and the award text, so both fade out together
		// from 2250 to 3000 ms.
		blueAlphaAnim.setStartOffset(2250);
		float blueLightX = wheelCenterX - blueLightWidth / 2;
		float blueLightY = wheelCenterY - blueLightHeight / 2;
		TranslateAnimation blueMoveAnim = new TranslateAnimation(blueLightX,
				blueLightX, blueLightY, blueLightY + getDensityPadding());
		blueMoveAnim.setDuration(1200);
		final AnimationSet blueLightAnim = new AnimationSet(false);
		blueLightAnim.addAnimation(blueMoveAnim);
		blueLightAnim.addAnimation(blueAlphaAnim);
		blueLightView.startAnimation(blueLightAnim);

		// wheel_result_text move down
		float awardTextX = wheelCenterX - resultTextWidth / 2;
		float awardTextY = wheelCenterY - resultTextHeight / 2;
		TranslateAnimation awardTextMoveAnim = new TranslateAnimation(
				awardTextX, awardTextX, awardTextY, awardTextY
						+ getDensityPadding());
		awardTextMoveAnim.setDuration(1200);
		final AnimationSet awardTextAnimSet = new AnimationSet(false);
		awardTextAnimSet.addAnimation(awardTextMoveAnim);
		awardTextAnimSet.addAnimation(blueAlphaAnim);
		resultTextView.startAnimation(awardTextAnimSet);

		// show the avatar highlight
		AlphaAnimation aa1 = new AlphaAnimation(0f, 1f);
		aa1.setDuration(750);
		aa1.setStartOffset(4500);
		aa1.setInterpolator(new BounceInterpolator());

		// keep the highlight on the host's avatar
		float resultX2 = avatarCenterX - avatarStrokeWidth / 2;
		float resultY2 = avatarCenterY - avatarStrokeHeight / 2;
		TranslateAnimation aa2 = new TranslateAnimation(resultX2, resultX2,
				resultY2, resultY2);
		// This replaces the 4500 set above, so the highlight fades in from 4000 ms.
		aa1.setStartOffset(4000);
		final AnimationSet moveToAvatarSet = new AnimationSet(false);
		moveToAvatarSet.addAnimation(aa2);
		moveToAvatarSet.addAnimation(aa1);
		avatarHighlightView.startAnimation(moveToAvatarSet);

		// show free spin number
		ScaleAnimation resultScaleAnim = new ScaleAnimation(1f, 2.0f, 1f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		resultScaleAnim.setDuration(1500);
		resultScaleAnim.setStartOffset(4500);
		resultScaleAnim.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Spinning is allowed again once this starts, 4500 ms into the result sequence.
				readyToSpin = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
			}
		});
		remainTextView.startAnimation(resultScaleAnim);
	}

	@Override
	public void onUserVariables(UserVariablesEvent event) {
	}

	@Override
	public void onTroopInfo(ListRecord troops) {
	}

	@Override
	public void onItemSelected(StatRecord event) {
	}

	@Override
	public void onFailure(FailureInfo f) {

	}

	@Override
	public void onRankList(IntListRecord rank) {
	}

	@Override
	public void onTargetInfo(IntStringValue data) {
	}

	@Override
	public void onStatus(BoolStringValueWithDefault status) {
	}

	@Override
	public void onWin(WinEvent win) {
	}

	@Override
	public void onReport(BoolStringRecord report) {
	}

	@Override
	public void onItemInfo(CollectionRecord record) {

	}

	@Override
	public void onResultInfo(ResultEvent point) {
	}

	@Override
	public void onListInfo(LongListRecord lr) {
	}

	@Override
	public void onExchange(LongBoolValue ex) {
		// Only a positive reply carrying the pending spin id counts. Clearing the id means a
		// repeated reply for it no longer matches.
		if (ex.isFlag()) {
			if (spinRequestId == ex.getValue()) {
				// the server confirmed the pending spin
				resultState = 1;
				spinRequestId = -1;
			}
		}
	}
}
