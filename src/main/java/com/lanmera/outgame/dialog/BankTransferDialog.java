/*
 * Collects an account name, account number, amount and reason, then validates them in a fixed
 * order and shows the first failure as a toast. Valid input is saved to the static fields and then
 * confirmed through a ConfirmDialog. On confirm, TransferFragment.requestTransfer is called with
 * the name, the amount and the reason. Confirm and cancel both close the form and the confirmation
 * dialog.
 */
package com.lanmera.outgame.dialog;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmera.outgame.validation.InputValidator;
import com.lanmera.outgame.validation.PatternValidator;
import com.lanmera.outgame.view.bank.TransferFragment;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfer form with four fields. Entered values are kept in static fields, so they survive
 * closing and reopening the dialog until release clears them.
 */
public class BankTransferDialog extends BaseDialog {
	TransferFragment bankView;
	
	private EditText accountNameInput;
	private EditText accountNumberInput;
	private EditText amountInput;
	private EditText reasonInput;
	
	/**
	 * These are inclusive bounds for the amount, checked after the text has parsed as a number
	 * that fits in an int.
	 */
	private int maxAmount;
	private int minAmount;
	private static String savedName;
	private static String savedAccountNumber;
	private static String savedReason;
	private static String savedAmount;
	
	/**
	 * Sets every saved value to an empty string. Until the first save or release, the static
	 * fields are null.
	 */
	public static void release() {
		savedName = "";
		savedAccountNumber = "";
		savedAmount = "";
		savedReason = "";
	}
	
	public BankTransferDialog(TransferFragment bankView, int maxAmount, int minAmount) {
		super(bankView.getActivity(), bankView.getActivity().getString(R.string.bank_dialog_title_transfer));
		this.maxAmount = maxAmount;
		this.minAmount = minAmount;
		this.bankView = bankView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.bank_dialog_transfer);

		// A resource id of 0 hides the negative button, so only the transfer button shows.
		setButtonTextRes(R.string.bank_transfer, 0);
		
		accountNameInput = (EditText) findViewById(R.id.bank_dialog_account_name_text);
		accountNumberInput = (EditText) findViewById(R.id.bank_dialog_account_number_text);
		amountInput = (EditText) findViewById(R.id.bank_dialog_transfer_amount_text);
		reasonInput = (EditText) findViewById(R.id.bank_dialog_transfer_reason_text);
		
		// Restores whatever the last valid submission saved, or empty text after release.
		accountNameInput.setText(savedName);
		accountNumberInput.setText(savedAccountNumber);
		amountInput.setText(savedAmount);
		reasonInput.setText(savedReason);
	}
	
	@Override
	protected void onPositiveAction() {
		submitTransfer();
	}
	
	private void showMessage(final String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	private void submitTransfer() {
		// All four values are trimmed before validation, so surrounding spaces never reach the
		// checks or the request.
		final String accountName = accountNameInput.getText().toString().trim();
		final String accountNumber = accountNumberInput.getText().toString().trim();
		final String amount = amountInput.getText().toString().trim();
		final String reason = reasonInput.getText().toString().trim();
		if (validateInput(accountName, accountNumber, amount, reason)) {
			// Values are saved only when validation passes, and before the user confirms, so a
			// cancelled confirmation still keeps them for the next opening.
			savedName = accountName;
			savedAccountNumber = accountNumber;
			savedAmount = amount;
			savedReason = reason;
			String s = getContext().getString(
							R.string.ban_co_chac_chan_muon_chuyen_xcoin, amount, accountName);
			ConfirmDialog confirm = new ConfirmDialog(bankView.getGameActivity(), s, new DialogActionListener() {
				@Override
				public void onConfirm(GameDialog source) {
					// By this point the amount has been checked to fit in an int, so the cast
					// keeps its value. For example, "5000" is sent as 5000.
					bankView.requestTransfer(accountName, (int) Long.parseLong(amount), reason);
					dismiss();
					source.dismiss();
				}
				
				@Override
				public void onCancel(GameDialog source) {
					// Cancel also closes the form; the entered values survive in the static
					// fields.
					source.dismiss();
					dismiss();
				}
			});
			confirm.show();
		}
	}

	private boolean validateInput(final String accountName, final String accountNumber, final String amount, final String reason) {
		// Accepts 6 to 15 letters, digits, underscores, dots or hyphens. The validator is handed
		// the EditText itself rather than the trimmed accountName.
		final String ACCOUNT_NAME_PATTERN = "^[a-zA-Z0-9_.-]{6,15}";
		List<InputValidator> validators = new ArrayList<InputValidator>();
		validators.add(new PatternValidator(accountNameInput, getContext().getString(R.string.ten_tai_khoan), 
				ACCOUNT_NAME_PATTERN, getContext().getString(R.string.invalid_max_min_character), getContext()));
		String help = "";
		// The first validator that fails supplies the message, and the loop stops there.
		for (InputValidator v : validators) {
			if (!v.isValid()) {
				help = v.getErrorMessage();
				break;
			}
		}
		boolean result = false;
		if (help.length() > 0) {
			showMessage(help);
			result = false;
		} else if (accountName.length() == 0) {
			showMessage(getContext().getString(R.string.ten_tai_khoan_khong_dc_de_trong));
			result = false;
		} else if (amount.length() == 0) {
			showMessage(getContext().getString(R.string.so_xcoin_chuyen_khong_duoc_de_trong));
			result = false;
		} else {
			long val;
			try {
				val = Long.parseLong(amount);
			} catch (NumberFormatException e) {
				// Text that is all digits but still fails to parse is too large for a long and
				// gets the too-large message. For example, "99999999999999999999" gets it, while
				// text such as "12a" gets the range message.
				showMessage(amount.matches("\\d+") ? getContext().getString(R.string.so_tien_chuyen_qua_lon)
						: getContext().getString(R.string.so_xcoin_chuyen_phai_trong_khoang, minAmount, maxAmount));
				return false;
			}
			// Catches values that fit in a long but not in an int. For example, 3000000000 is
			// rejected here, before the range check.
			if (val > Integer.MAX_VALUE) {
				showMessage(getContext().getString(R.string.so_tien_chuyen_qua_lon));
				return false;
			}
			// Both bounds are inclusive. With min 1000 and max 50000, 999 and 50001 are rejected
			// while 1000 and 50000 pass.
			if (val < minAmount || val > maxAmount) {
				showMessage(getContext().getString(R.string.so_xcoin_chuyen_phai_trong_khoang, minAmount, maxAmount));
				return false;
			}
			// The reason is checked last, so an empty reason is reported only after the amount is
			// valid.
			if (reason.length() == 0) {
				showMessage(getContext().getString(R.string.ly_do_chuyen_khong_duoc_de_trong));
				return false;
			}
			return true;
		}
		return result;
	}
}
