/*
 * Shows a reset-password dialog that reads a username, checks it, and passes it to the login
 * screen's SMS fallback. onCreate inflates the form, wires the reset button to onClick, and fills
 * the fee label from XGameApp. onClick runs validateUsername. A non-null result goes to
 * LoginActivity.sendSmsFallback and then the dialog closes. A null result leaves the dialog open,
 * and a toast has already explained why.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.validation.InputValidator;
import com.lanmera.outgame.validation.PatternValidator;
import com.lanmera.outgame.view.login.LoginActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class ConfirmDialog2 extends BaseDialog2 implements
		View.OnClickListener {

	private Button resetButton;
	private EditText usernameInput;
	private ProgressDialog2 loadingDialog;
	/**
	 * Kept so onClick can reach LoginActivity; the cast there throws ClassCastException unless the
	 * dialog was built with a LoginActivity.
	 */
	private Activity activity;

	public ConfirmDialog2(Activity activity) {
		super(activity, activity.getString(R.string.reset_password));
		this.activity = activity;
	}

	@Override
	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.dialog_content_reset_password);

		resetButton = (Button) findViewById(R.id.btn_reset_password);
		resetButton.setOnClickListener(this);
		usernameInput = (EditText) findViewById(R.id.et_reset_username);

		// The fee label is overwritten only when the app returns non-empty text; for null or an
		// empty string the layout's own text stays.
		if (XGameApp.getInstance().getFeeText(this.getContext())!=null
				&& XGameApp.getInstance().getFeeText(this.getContext()).length() > 0) {
			TextView feeToReset = (TextView) findViewById(R.id.fee_to_reset_password);
			feeToReset.setText(XGameApp.getInstance().getFeeText(
					this.getContext()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset_password:
			String username = validateUsername();
			if (username != null) {
				((LoginActivity) activity).sendSmsFallback(username);
				ConfirmDialog2.this.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the entered username, or null after showing a toast. The check runs only when
	 * XGameApp has both a non-empty versionName and a non-empty channelId; otherwise the
	 * device-must-be-logged-in message is shown instead.
	 */
	private String validateUsername() {
		if (XGameApp.getInstance().versionName != null && XGameApp.getInstance().versionName.length() != 0
				&& XGameApp.getInstance().channelId != null && XGameApp.getInstance().channelId.length() != 0) {
			ArrayList<InputValidator> validatorList = new ArrayList<InputValidator>();
			validatorList
					.add(new PatternValidator(usernameInput, getContext()
							.getString(R.string.tai_khoan),
							"^[a-zA-Z0-9_.-]{6,15}", getContext().getString(
									R.string.invalid_max_min_character),
							getContext()));
			// Validators run in list order and the first failure's message is kept; for example
			// the two-character "ab" cannot satisfy the 6-to-15 character pattern, so its error is
			// toasted and null is returned.
			String error = "";

			for (InputValidator validator : validatorList) {
				if (!validator.isValid()) {
					error = validator.getError();
					break;
				}
			}

			String username = null;

			if (error.length() > 0) {
				Toast.makeText(getContext(), "" + error, Toast.LENGTH_SHORT)
						.show();
			} else {
				username = usernameInput.getText().toString();
			}
			return username;
		} else {
			XGameApp.getInstance().showToast(getContext(), getContext().getString(R.string.ban_chi_duoc_thuc_hien_chuc_nang_khi_thiet_bi_da_dang_nhap));
			return null;
		}
	}
}
