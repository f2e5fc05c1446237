package com.lanmera.outgame.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import gp.gamedanhbaimega68.gma576.R;

/**
 * One text field with an optional message above it, a confirm button labelled okRes and cancel.
 * A listener gets both buttons and closes the dialog itself; subclasses override onPositiveAction.
 */
public class TextInputDialog extends BaseDialog {

	protected EditText inputField;
	private TextView messageView;
	private DialogActionListener listener;

	public TextInputDialog(Context context, int okRes, int hintRes, int inputType) {
		super(context);
		View view = inflateContent(R.layout.dialog_content_text_input);
		messageView = (TextView) view.findViewById(R.id.text_input_message);
		inputField = (EditText) view.findViewById(R.id.text_input_field);
		inputField.setHint(hintRes);
		// A variation alone (as TYPE_TEXT_VARIATION_PASSWORD) is a variation of text.
		if ((inputType & InputType.TYPE_MASK_CLASS) == 0) {
			inputType |= InputType.TYPE_CLASS_TEXT;
		}
		inputField.setInputType(inputType);
		setButtonTextRes(okRes, R.string.cancel);
	}

	public void setListener(DialogActionListener listener) {
		this.listener = listener;
	}

	public String getInputText() {
		return inputField.getText().toString();
	}

	/**
	 * The text as typed, not trimmed.
	 */
	public String initViews() {
		return getInputText();
	}

	public void setInputText(String text) {
		inputField.setText(text);
	}

	public void setPhone(String phone) {
		setInputText(phone);
	}

	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setMessageRes(int messageRes) {
		setMessage(getContext().getString(messageRes));
	}

	/**
	 * Marks the field with the error; the dialog stays open.
	 */
	public void showError(String error) {
		inputField.setError(error);
	}

	@Override
	protected void onPositiveAction() {
		if (listener != null) {
			listener.onConfirm(this);
		}
	}

	@Override
	protected void onNegativeAction() {
		if (listener != null) {
			listener.onCancel(this);
		} else {
			dismiss();
		}
	}
}
