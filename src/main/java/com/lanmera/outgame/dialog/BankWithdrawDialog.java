/*
 * A single numeric input for a withdrawal, limited to the current amount given at construction. A
 * valid entry shows the loading indicator, records the amount on the WithdrawFragment, sends the
 * withdraw request through ServiceHub and closes the dialog; invalid entries only show a toast.
 */
package com.lanmera.outgame.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Toast;

import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.view.bank.WithdrawFragment;

import gp.gamedanhbaimega68.gma576.R;

public class BankWithdrawDialog extends TextInputDialog {
	private WithdrawFragment bankView;
	private int maxAmount;

	public BankWithdrawDialog(WithdrawFragment bankView, int currentAmount) {
		super(bankView.getActivity(), R.string.withdrawal, R.string.bank_input_monney_amount_hint, InputType.TYPE_CLASS_NUMBER);
		// The current amount acts as the upper bound, and the message set in onCreate shows it to
		// the user.
		this.maxAmount = currentAmount;
		this.bankView = bankView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.withdrawal);
		setMessage(getContext().getString(R.string.tu_1_den, maxAmount));
	}

	@Override
	protected void onPositiveAction() {
		submitWithdrawal();
	}
	
	private void submitWithdrawal() {
		String input = getInputText();
		// Empty input gets its own message rather than the range message.
		if (input.length() == 0) {
			Toast.makeText(getContext(), getContext().getString(R.string.so_xcoin_rut_ra_khong_duoc_de_trong), Toast.LENGTH_SHORT).show();
		} else {
			long val;
			try {
				val = Long.parseLong(input);
			} catch (NumberFormatException e) {
				// Unparseable text becomes -1, so it falls into the range error below.
				val = -1;
			}
			// The valid range is 1 to maxAmount inclusive. With maxAmount 500, "0" and "501" are
			// rejected and "500" is accepted. Because val is at most an int, the casts below keep
			// its value.
			if (val <= 0 || val > maxAmount) {
				Toast.makeText(getContext(), getContext().getString(R.string.so_xcoin_rut_ra_phai_tu_0_den, maxAmount), Toast.LENGTH_SHORT).show();
			} else {
				bankView.getGameActivity().showLoading();
				// Recorded on the fragment before the request is sent, so the reply finds it.
				bankView.setPendingAmount((int) val);
				ServiceHub.getInstance().getTutorial().requestWithdraw((int) val);
				dismiss();
			}
		}
	}
}
