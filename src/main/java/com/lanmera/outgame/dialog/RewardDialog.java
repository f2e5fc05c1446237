/*
 * Shows an admin reward message with an icon for its award kind, and lets the player claim it now
 * or later. Claiming shows the loading state and asks the tutorial service for the award by its
 * index. The dialog stays open until the result arrives in onResultInfo. Results reach it because
 * onStart registers the dialog as a listener and onStop removes it. On success with a known kind,
 * playAward flies a copy of the icon to the player's avatar; otherwise an info dialog reports the
 * outcome. setupViews must run before playAward, since it measures the target and adds the views
 * that animate.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.base.activity.BaseHomeActivity;
import com.lanmera.net.ServiceHub;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.e.message.model.AdminMessageData;
import com.lanmera.notify.GameListener;
import com.lanmera.wire.model.BoolStringRecord;
import com.lanmera.wire.model.BoolStringValueWithDefault;
import com.lanmera.wire.model.CollectionRecord;
import com.lanmera.wire.model.FailureInfo;
import com.lanmera.wire.model.GameEventA;
import com.lanmera.wire.model.GameEventL;
import com.lanmera.wire.model.GameEventR;
import com.lanmera.wire.model.IntListRecord;
import com.lanmera.wire.model.IntStringValue;
import com.lanmera.wire.model.ListRecord;
import com.lanmera.wire.model.LongBoolValue;
import com.lanmera.wire.model.LongListRecord;
import com.lanmera.wire.model.StatRecord;
import com.lanmera.outgame.util.SoundManager;

import gp.gamedanhbaimega68.gma576.R;

public class RewardDialog extends BaseDialog2 implements GameListener {
	private AdminMessage message;
	/**
	 * Payload cast in the constructor; its kind picks the icon and its index is sent when
	 * claiming.
	 */
	AdminMessageData awardData;
	private View contentView;
	private TextView infoText;
	ImageView iconView;
	private Activity activity;
	private ImageView avatarView;
	private ImageView awardView;
	private ImageView strokeView;
	private ImageView lightView;

	/**
	 * Filled by setupViews. avatarX/avatarY is the avatar's centre on screen, and strokeX/strokeY
	 * is the top-left that centres the stroke ring on it. The width/height pairs are bitmap sizes
	 * used to centre the award and light images.
	 */
	private float strokeX;
	private float strokeY;
	private float awardWidth;
	private float awardHeight;
	private float lightWidth;
	private float lightHeight;
	private float avatarX;
	private float avatarY;
	/**
	 * Created on the thread that constructs the dialog, so work posted from onResultInfo runs on
	 * that thread's looper.
	 */
	private Handler handler = new Handler();
	/**
	 * Null when the award kind has no image; onResultInfo uses that to choose between the
	 * fly-to-avatar animation and a plain success dialog.
	 */
	Drawable icon;
	
	public RewardDialog(Activity activity, AdminMessage message) {
		super(activity, activity.getString(R.string.TITLE_ADMIN));
		this.activity = activity;
		awardData = (AdminMessageData) message.getPayload();
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = inflateContent(R.layout.dialog_content_receive_award);
		setButtonTextRes(R.string.receive_immediately, R.string.receive_later);
		infoText = (TextView) contentView
				.findViewById(R.id.dialog_content_info_view);
		iconView = (ImageView) contentView
				.findViewById(R.id.dialog_content_image_view);
		icon = getAwardDrawable(awardData.getKind());
		iconView.setImageDrawable(icon);
		iconView.setVisibility(View.VISIBLE);
		infoText.setText(message.getMessage());
		infoText.setVisibility(View.VISIBLE);
		setupViews();
	}

	/**
	 * Measures where the award must land, then adds three invisible image views (stroke ring,
	 * light, award) to the activity's content. These views belong to the activity, so dismissing
	 * the dialog does not remove them.
	 */
	private void setupViews() {
		int[] avatar = new int[2];
		// On a BaseHomeActivity the real avatar view is measured; elsewhere a freshly inflated
		// copy of the base layout, never attached to a window, supplies the avatar view.
		if (activity instanceof BaseHomeActivity) {
			avatarView = (ImageView) activity.findViewById(R.id.ivAvatar);
		}else{
			View view2 = getLayoutInflater().inflate(R.layout.activity_base, null);
			avatarView = (ImageView) view2.findViewById(R.id.ivAvatar);
		}
		avatarView.getLocationOnScreen(avatar);
		Bitmap avatarBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.home_avatar_default);
		// The centre uses the default avatar bitmap's size, not the view's size, and halves it
		// with integer division first. For example, an avatar at (100, 200) with an 80x80 bitmap
		// gives a centre of (140, 240).
		avatarX = avatar[0] + avatarBitmap.getWidth() / 2;
		avatarY = avatar[1] + avatarBitmap.getHeight() / 2;
		Bitmap strokeBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.wheel_avatar_stroke);
		// Top-left that centres the ring on the avatar; a 100x100 ring around the centre (140,
		// 240) gives (90, 190).
		strokeX = avatarX - strokeBitmap.getWidth() / 2;
		strokeY = avatarY - strokeBitmap.getHeight() / 2;
		Bitmap awardBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.bank_award_draw_login);
		awardWidth = awardBitmap.getWidth();
		awardHeight = awardBitmap.getHeight();
		Bitmap lightBitmap = BitmapFactory.decodeResource(getContext()
				.getResources(), R.drawable.wheel_light_yellow);
		lightWidth = lightBitmap.getWidth();
		lightHeight = lightBitmap.getHeight();
		strokeView = new ImageView(getContext());
		strokeView.setVisibility(View.INVISIBLE);
		strokeView.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.wheel_avatar_stroke));
		activity.addContentView(strokeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		

		lightView = new ImageView(getContext());
		lightView.setVisibility(View.INVISIBLE);
		lightView.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.wheel_light_yellow));
		activity.addContentView(lightView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		awardView = new ImageView(activity);
		awardView.setVisibility(View.INVISIBLE);
		activity.addContentView(awardView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Over 1000 ms the award image travels from (xFrom, yFrom) to a spot centred on the avatar,
	 * using the login award bitmap's size. A yellow light rides with it while turning 180 degrees
	 * and fading out in the last 250 ms. After that, the stroke ring bounces in over the avatar
	 * for 500 ms. The wheel bonus sound plays at the start.
	 */
	final void playAward(int xFrom, int yFrom, int kind) {
		TranslateAnimation moveAward = new TranslateAnimation(xFrom, avatarX
				- awardWidth / 2, yFrom, avatarY - awardHeight / 2);
		moveAward.setDuration(1000);
		moveAward.setZAdjustment(Animation.ZORDER_TOP);
		awardView.setImageDrawable(getAwardDrawable(kind));
		awardView.startAnimation(moveAward);

		AlphaAnimation showStroke = new AlphaAnimation(0, 1);
		showStroke.setDuration(500);
		showStroke.setStartOffset(1000);
		showStroke.setInterpolator(new BounceInterpolator());
		TranslateAnimation strokeMove = new TranslateAnimation(strokeX,
				strokeX, strokeY, strokeY);
		showStroke.setStartOffset(1000);
		AnimationSet strokeSet = new AnimationSet(false);
		strokeSet.addAnimation(strokeMove);
		strokeSet.addAnimation(showStroke);
		strokeView.startAnimation(strokeSet);

		RotateAnimation rotate = new RotateAnimation(0, 180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		// Offsets the light so it starts centred on the award; for example, a 120-wide light over
		// a 60-wide award starts 30 px left of xFrom.
		float from1 = xFrom - (lightWidth - awardWidth) / 2;
		float from2 = yFrom - (lightHeight - awardHeight) / 2;
		TranslateAnimation moveLight = new TranslateAnimation(from1, avatarX
				- lightWidth / 2, from2, avatarY - lightHeight / 2);
		moveLight.setDuration(1000);
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(250);
		fadeOut.setStartOffset(750);
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(rotate);
		animSet.addAnimation(fadeOut);
		animSet.addAnimation(moveLight);
		lightView.startAnimation(animSet);
		SoundManager.playWheelBonus();
	}

	/**
	 * Starts the tutorial service before adding this dialog as its listener, so claim results
	 * reach onResultInfo while the dialog is shown; onStop reverses both steps.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Register listener
		ServiceHub.getInstance().startTutorial();
		ServiceHub.getInstance().getTutorial().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ServiceHub.getInstance().stopTutorial();

		// Unregister listener
		ServiceHub.getInstance().getTutorial().removeListener(this);
	}

	@Override
	public void onUserVariables(GameEventA event) {
	}

	@Override
	public void onTroopInfo(ListRecord msg) {
	}

	@Override
	public void onItemSelected(StatRecord event) {
	}

	@Override
	public void onFailure(FailureInfo event) {
	}

	@Override
	public void onRankList(IntListRecord msg) {
	}

	@Override
	public void onTargetInfo(IntStringValue msg) {
	}

	@Override
	public void onStatus(BoolStringValueWithDefault msg) {
	}

	@Override
	public void onWin(GameEventR event) {
	}

	@Override
	public void onReport(BoolStringRecord msg) {
	}

	@Override
	public void onItemInfo(CollectionRecord msg) {
	}

	/**
	 * Handles the claim result. The work is posted to handler because it touches views and opens
	 * dialogs, and the dialog is dismissed at the end whatever the outcome.
	 */
	@Override
	public void onResultInfo(final GameEventL event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (event.isSuccess()) {
					if(icon!=null){
						// move the award icon toward the avatar
						int[] drawableIcon = new int[2];
						iconView.getLocationOnScreen(drawableIcon);
						playAward(drawableIcon[0], drawableIcon[1], awardData.getKind());
					}else{
						InfoDialog2.show2(getContext(),getContext().getString(R.string.receive_award_successfully));
					}
				} else {
					InfoDialog2.show2(getContext(),getContext().getString(R.string.cannot_receive_award_right_now));
				}
				RewardDialog.this.dismiss();
			}
		});
	}

	@Override
	public void onListInfo(LongListRecord msg) {
	}

	@Override
	public void onExchange(LongBoolValue msg) {
	}

	/**
	 * Does not dismiss; the dialog closes only once the claim result arrives in onResultInfo.
	 */
	@Override
	protected void onPositiveAction() {
		claimAward();
	}

	@Override
	protected void onNegativeAction() {
		super.onNegativeAction();
		dismiss();
	}

	private void claimAward() {
		showLoading();
		ServiceHub.getInstance().getTutorial()
				.claimReward(awardData.getIndex());
	}

	/**
	 * Maps award kinds 1 to 7 to their icons. Any other kind leaves rid at 0 and returns null,
	 * which leaves the dialog's image empty and makes onResultInfo skip the animation.
	 */
	private Drawable getAwardDrawable(int kind) {
		int rid = 0;
		switch (kind) {
		case 1:
			rid = R.drawable.bank_award_draw_login;
			break;
		case 2:
			rid = R.drawable.bank_award_draw_task_icon;
			break;
		case 3:
			rid = R.drawable.bank_award_draw_magic_wheel_icon;
			break;
		case 4:
			rid = R.drawable.bank_award_draw_up_level_icon;
			break;
		case 5:
			rid = R.drawable.bank_award_draw_bank_icon;
			break;
		case 6:
			rid = R.drawable.bank_award_draw_lucky_number_icon;
			break;
		case 7:
			rid = R.drawable.bank_award_draw_event_icon;
			break;
		default:
			break;
		}
		if (rid > 0) {
			return getContext().getResources().getDrawable(rid);
		} else {
			return null;
		}
	}
}
