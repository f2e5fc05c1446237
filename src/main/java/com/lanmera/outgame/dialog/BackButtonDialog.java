/*
 * Adds a back button to the base dialog's title bar. onCreate inflates the button layout into the
 * title layout and routes touches on it to onBackAction, which does nothing unless a subclass
 * overrides it.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

public class BackButtonDialog extends BaseDialog {
	private RelativeLayout titleLayout;
	protected Button backButton;
	
	public BackButtonDialog(Context context, String title) {
		super(context, title);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleLayout = (RelativeLayout) findViewById(R.id.dialog_title_layout);
		// With attachToRoot set to true, inflate returns titleLayout itself, so the lookup below
		// searches the whole title bar for the button.
		View rootView = inflater.inflate(R.layout.dialog_back_button, titleLayout, true);
		backButton = (Button) rootView.findViewById(R.id.dialog_back_button);
		AppUtils.setTouchAction(getContext(), backButton, new Runnable() {
			@Override
			public void run() {
				onBackAction();
			}
		});
	}

	/**
	 * Empty hook that a subclass overrides to react to the back button.
	 */
	protected void onBackAction() {
	}
	
	/**
	 * backButton is only assigned in onCreate, so a call before the dialog is created finds a null
	 * field.
	 */
	protected void setBackButtonVisibility(final int visibility) {
		backButton.setVisibility(visibility);
	}
}
