/*
 * Collects the old, new and repeated password and checks them when the positive button is pressed.
 * If every check passes, the old and new values go to a PasswordChangeListener; otherwise the
 * first applicable error is shown through the owning BaseOutgameActivity. The dialog closes in
 * both cases.
 */
package com.lanmera.outgame.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.EditText;

import com.lanmera.outgame.util.SoundManager;
import com.lanmera.outgame.validation.InputValidator;
import com.lanmera.outgame.validation.LengthValidator;
import com.lanmera.outgame.view.base.BaseOutgameActivity;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

public class ChangePasswordDialog extends BaseDialog {
    private final PasswordChangeListener listener;
    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Activity activity;

    public ChangePasswordDialog(Activity context, PasswordChangeListener listener) {
        super(context, context.getString(R.string.change_password));
        this.listener = listener;
        activity = context;

        inflateContent(R.layout.dialog_content_change_password);
        setButtonTextRes(R.string.submit, 0);
        setControlGravity(Gravity.RIGHT);

        initViews();
    }

    private void initViews() {
        oldPassEdit = (EditText) findViewById(R.id.edit_old_pass);
        newPassEdit = (EditText) findViewById(R.id.edit_new_pass);
        confirmPassEdit = (EditText) findViewById(R.id.edit_confirm_new_pass);

        // Password input types can draw in a monospace face; this puts all three fields on the
        // default face.
        oldPassEdit.setTypeface(Typeface.DEFAULT);
        newPassEdit.setTypeface(Typeface.DEFAULT);
        confirmPassEdit.setTypeface(Typeface.DEFAULT);
    }

    @Override
    protected void onPositiveAction() {
        SoundManager.playButtonClick();

        String oldPass = oldPassEdit.getText().toString();
        String newPass = newPassEdit.getText().toString();
        String confPass = confirmPassEdit.getText().toString();
        String msg = "";

        {
            // Checked in field order and stopped at the first failure, so only the first field
            // outside the 6 to 15 bounds is reported.
            List<InputValidator> validators = new ArrayList<InputValidator>();

            validators.add(new LengthValidator(oldPassEdit, getContext().getString(R.string.old_password), 6, 15, getContext()));
            validators.add(new LengthValidator(newPassEdit, getContext().getString(R.string.new_password), 6, 15, getContext()));
            validators.add(new LengthValidator(confirmPassEdit, getContext().getString(R.string.dialog_change_password_nhap_lai), 6, 15, getContext()));

            for (InputValidator validator : validators) {
                if (!validator.isValid()) {
                    msg = validator.getErrorMessage();
                    break;
                }
            }
        }

        // Runs only when every length check passes. The letters-and-digits check comes last, so
        // when both checks fail its message replaces the mismatch one; for example, new password
        // abcdef with confirmation abcdeg reports the letters-and-digits message.
        if (msg.length() == 0) {
            if (!newPass.equals(confPass)) {
                msg = getContext().getString(R.string.invalid_confirm_pass);
            }

            if (!newPass.matches(".*[0-9].*") || !newPass.matches(".*[a-zA-Z].*")) {
                msg = getContext().getString(R.string.mat_khau_phai_bao_gom_chu_va_so);
            }
        }

        if (msg.length() > 0) {
            ((BaseOutgameActivity) activity).showMessage(msg);
        }
        else {
            if (listener != null) {
                listener.onPasswordChanged(oldPass, newPass);
            }
        }
        // Runs on the error path too, so the user reopens the dialog to try again.
        dismiss();
    }
}
