/*
 * Asks for an account name in a text-input dialog and checks it before returning it.
 * readAccountName runs the validators in order, stops at the first failure, shows that failure's
 * message as a short toast and returns null; otherwise it returns the text obtained from
 * initViews.
 */
package com.lanmera.outgame.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import com.lanmera.outgame.validator.InputValidator;
import com.lanmera.outgame.validator.PatternValidator;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class AccountNameDialog extends TextInputDialog {
	
	public AccountNameDialog(Context context) {
		super(context, R.string.ok, R.string.ten_tai_khoan, InputType.TYPE_CLASS_TEXT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getContext().getString(R.string.dialog_register_name_login_fb_title));
	}
	
	public String readAccountName(){
		
		List<InputValidator> validators = new ArrayList<InputValidator>();

		// The pattern allows letters, digits, underscore, dot and hyphen in a run of 6 to 15
		// characters, so for example "abc_12" passes and "ab" fails.
		InputValidator validator = new PatternValidator(inputField, getContext().getString(R.string.tai_khoan), "^[a-zA-Z0-9_.-]{6,15}", getContext().getString(R.string.invalid_max_min_character), getContext());
		validators.add(validator);

		String message = "";
		for (InputValidator validate : validators) {
			if (!validate.isValid()) {
				message = validate.getMessage();
				break;
			}
		}

		String name = null;
		// An empty message means every validator passed. Callers get null whenever a validator
		// fails, so they must handle null.
		if (message.length() > 0) {
			CharSequence text = message;
			int duration = Toast.LENGTH_SHORT;
			Toast toast = Toast.makeText(getContext(), "" + text, duration);
			toast.show();
		}
		else{
			name = initViews();
		}
		return name;
	}

}
