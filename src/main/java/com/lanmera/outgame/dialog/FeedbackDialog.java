/*
 * Collects free-text feedback and sends it through the service hub's leaderboard object. The
 * dialog starts that object and registers itself as its listener in onStart, and undoes both in
 * onStop, so replies only arrive while it is started. The send button checks the trimmed text
 * first. The listener callback is posted to the UI thread, shows a success toast when enabled and
 * then closes the dialog.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.lanmera.net.ServiceHub;
import com.lanmera.e.facebook.FacebookShareListener;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

public class FeedbackDialog extends BaseDialog implements FacebookShareListener{
	
	/**
	 * Stored as an Activity rather than a plain Context so callbacks can use runOnUiThread and
	 * cast to BaseOutgameActivity for its toast helper.
	 */
	Activity activity;
	private EditText feedbackInput;

	public FeedbackDialog(Activity activity) {
		super(activity, activity.getString(R.string.gop_y));
		this.activity = activity;
		inflateContent(R.layout.dialog_content_gop_y);		
		setButtonTextRes(R.string.send, 0);
		feedbackInput = (EditText)findViewById(R.id.edit_gopy);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initViews();
	}
	
	@Override
	protected void onStop() {
		unregisterListener();
		super.onStop();
	}
	
	@Override
	protected void onPositiveAction() {
		String content = feedbackInput.getText().toString().trim();
		// Trimming first makes whitespace-only input count as blank. The length limit is
		// inclusive: 1000 characters are sent, while 1001 only set an error on the field.
		if(content.equals("")){
			feedbackInput.setError(activity.getString(R.string.feedback_content_cannot_be_blank));
		}else{
			if(content.length() > 1000){
				feedbackInput.setError(activity.getString(R.string.feedback_content_length_must_lower_than_, "1000"));
			}else{
				sendFeedback(content);
			}
		}
	}
	
	
	private void initViews(){
		// Pairs with stopLeaderboard and unregisterListener, which run on each stop, so every
		// start/stop cycle is balanced.
		ServiceHub.getInstance().startLeaderboard();
		ServiceHub.getInstance().getLeaderboard().registerListener(this);
	}
	
	private void unregisterListener(){
		ServiceHub.getInstance().stopLeaderboard();
		ServiceHub.getInstance().getLeaderboard().unregisterListener(this);
	}
	
	private void sendFeedback(String content){
		ServiceHub.getInstance().getLeaderboard().sendFeedback(content);
	}

	@Override
	public void onShareEnabledChanged(final boolean enable) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// With enable false the dialog still closes, just without the success toast.
				if(enable){
					((BaseOutgameActivity)activity).showToast(getContext().getString(R.string.dialog_gop_y_thanh_cong));
				}
				dismiss();	
			}
		});
	}

}
