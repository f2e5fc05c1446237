/*
 * Shows the registration form and turns valid input into the "username&password" string that
 * LoginActivity.processLoginInput consumes. The constructor inflates the form and wires touch
 * actions immediately. The register button runs buildCredentials and forwards only a non-null
 * result; the policy text opens a PolicyDialog.
 */
package com.lanmera.outgame.dialog;

import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmera.outgame.util.AppUtils;
import com.lanmera.outgame.validation.InputValidator;
import com.lanmera.outgame.validation.LengthValidator;
import com.lanmera.outgame.validation.PatternValidator;
import com.lanmera.outgame.view.login.LoginActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;

public class SelectDialog extends BaseDialog2 {

	private Button registerButton;
	private EditText passwordInput;
	private EditText usernameInput;
	private EditText confirmInput;
	LoginActivity loginActivity;
	
	public SelectDialog(final LoginActivity loginActivity) {
		super(loginActivity, loginActivity.getString(R.string.register));
		this.loginActivity = loginActivity;
		// setupViews looks up the form's fields, so it depends on this inflation having run first.
		inflateContent(R.layout.dialog_content_register);
		setupViews();
	}
	
	private void setupViews() {
		registerButton = (Button) findViewById(R.id.btn_register);
		usernameInput = (EditText) findViewById(R.id.et_register_username);
		passwordInput = (EditText) findViewById(R.id.et_register_password);
		confirmInput = (EditText) findViewById(R.id.et_reenter_password);
		TextView policy = (TextView) findViewById(R.id.textview_policy);
		policy.setText(Html.fromHtml(loginActivity
				.getString(R.string.register_policy_title)));
		AppUtils.setTouchAction(getContext(), registerButton,
				new Runnable() {
					@Override
					public void run() {
						String usernameAndPassword = buildCredentials();

						if (usernameAndPassword != null) {
							loginActivity.processLoginInput(usernameAndPassword);
						}
					}
				});
		AppUtils.setTouchAction(loginActivity, policy,
				new Runnable() {
					@Override
					public void run() {
						new PolicyDialog(loginActivity).show();
					}
				});
	}

	// Returns "username&password", or null after showing the validation error
	final String buildCredentials() {
		// The username must fit the 6-to-15 character pattern, and both password fields must be 6
		// to 15 characters long; the first failing validator's message is the one kept.
		ArrayList<InputValidator> validatorList = new ArrayList<InputValidator>();
		validatorList.add(new PatternValidator(usernameInput,
				loginActivity.getString(R.string.tai_khoan), "^[a-zA-Z0-9_.-]{6,15}",
				loginActivity.getString(R.string.tai_khoan) + " " + loginActivity.getString(R.string.invalid_max_min_character),
				getContext()));
		validatorList.add(new LengthValidator(passwordInput, loginActivity
				.getString(R.string.password), 6, 15, getContext()));
		validatorList.add(new LengthValidator(confirmInput, loginActivity
				.getString(R.string.nhap_lai_mat_khau), 6, 15, getContext()));
		String error = "";

		for (InputValidator validator : validatorList) {
			if (!validator.isValid()) {
				error = validator.getError();
				break;
			}
		}

		String usernameAndPassword = null;
		String pass = passwordInput.getText().toString();
		// The match check and the letter-and-digit check run only when all validators passed. If
		// both fail, the letter-and-digit message is shown because it is assigned last: "abcdef"
		// with confirmation "abcdeg" reports the letter-and-digit rule.
		if (error.length() == 0) {
			if (!pass.equals(confirmInput.getText().toString())) {
				error = loginActivity.getString(R.string.invalid_confirm_pass);
			}
			if (!(pass.matches(".*[0-9].*") && pass.matches(".*[a-zA-Z].*"))) {
				error = getContext().getString(R.string.mat_khau_phai_bao_gom_chu_va_so);
			}
		}
		if (error.length() > 0) {
			Toast.makeText(loginActivity, "" + error,
					Toast.LENGTH_SHORT).show();
		} else {
			// Joined with '&': username "player01" and password "abc123" give "player01&abc123".
			usernameAndPassword = usernameInput.getText().toString() + "&"
					+ pass.toString();
		}

		return usernameAndPassword;
	}
}
