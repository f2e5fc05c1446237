/*
 * Shows the settings panel: the current group's name, the app version, a music volume bar, and
 * buttons for logging out or sending feedback. The constructor reads the music stream's maximum
 * volume. populateViews and the seek bar listener both use it to convert between the stream's
 * steps and the bar's 0-to-10 scale. Log out and feedback each dismiss this dialog before opening
 * the login screen or a FeedbackDialog.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.buddy.BuddyGroup;
import com.lanmera.common.AppInfo;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.view.login.LoginController;

import gp.gamedanhbaimega68.gma576.R;

public class SettingsDialog extends BaseDialog2 implements
		View.OnClickListener {
	private Activity activity;
	private TextView nameView;
	private Button logOutButton;
	private RelativeLayout commentsButton;
	private SeekBar volumeBar;
	AudioManager audioManager;
	int maxVolume;
	private TextView versionText;

	public SettingsDialog(Activity activity) {
		super(activity, activity.getString(R.string.thiet_lap));
		this.activity = activity;
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.dialog_content_settings);
		setupViews();
		populateViews();
	}

	private void setupViews() {
		nameView = (TextView) findViewById(R.id.tvNameMySelf);
		logOutButton = (Button) findViewById(R.id.btnLogOut);
		volumeBar = (SeekBar) findViewById(R.id.sbVolume);
		versionText = (TextView) findViewById(R.id.tvVersion);
		commentsButton = (RelativeLayout) findViewById(R.id.btnComments);
		logOutButton.setOnClickListener(this);
		commentsButton.setOnClickListener(this);
		setupVolumeListener();
	}

	private void populateViews() {
		BuddyGroup group = ServiceHub.getInstance().getBus().getCurrentGroup();
		// With no current group the name view keeps its layout text.
		if (group != null) {
			nameView.setText(group.getName());
		}
		versionText.setText(getContext().getString(R.string.version_label,
				AppInfo.getVersion()));
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Scales the stream volume to tenths of the maximum with integer division: volume 7 of 15
		// gives 70 / 15 = 4.
		volumeBar.setProgress(currentVolume * 10 / maxVolume);
	}

	@Override
	public void onClick(View v) {
		SoundManager.playButtonClick();
		switch (v.getId()) {

		case R.id.btnLogOut:
			this.dismiss();
			LoginController.startLoginScreen(activity);
			break;
		case R.id.btnComments:
			this.dismiss();
			new FeedbackDialog(activity).show();
			break;
		default:
			break;
		}
	}

	private void setupVolumeListener() {
		volumeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Programmatic changes, such as setProgress in populateViews, arrive with
						// fromUser false and must not rewrite the volume or play the click.
						if (!fromUser) {
							return;
						}
						// Converts back with truncation, so the round trip can move the volume:
						// bar 4 with maximum 15 sets 60 / 10 = 6, not 7. Flag 0 changes the volume
						// without showing the system volume UI.
						int currentVolume = maxVolume * progress / 10;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
								currentVolume, 0);
						// The click plays on every user progress change, including each step of a drag.
						SoundManager.playButtonClick();

					}
				});
	}
}
