package com.lanmera.outgame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.fentalix.xgame.XGameApp;
import com.lanmera.outgame.bet.BetAdapter;
import com.lanmera.outgame.view.game.MinBetItem;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;

/**
 * Create a table: a minimum bet from the tiers and an optional password. The table is made in the
 * current group room (XGameApp.gameConfig) by the listener.
 */
public class CreateTableDialog extends BaseDialog {

	private final CreateTableListener listener;
	private final BetAdapter betAdapter;
	private final Spinner betSpinner;
	private final EditText passwordEdit;

	/**
	 * The bet type picks the default tiers of BetAdapter until setBetItems gives the group's own.
	 */
	public CreateTableDialog(Context context, int gameIndex, CreateTableListener listener, int betType) {
		super(context, context.getString(R.string.tao_ban));
		this.listener = listener;
		inflateContent(R.layout.dialog_content_create_table);
		betSpinner = (Spinner) findViewById(R.id.spinner_min_bet);
		passwordEdit = (EditText) findViewById(R.id.et_table_password);
		betAdapter = new BetAdapter(context, betType);
		betSpinner.setAdapter(betAdapter);
		betSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				betAdapter.setShowAmounts(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setButtonTextRes(R.string.tao_ban, 0);
	}

	/**
	 * The group's enabled tiers; null keeps the current ones.
	 */
	public void setBetItems(List<MinBetItem> items) {
		if (items != null) {
			betAdapter.updateItems(items, true);
			betAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPositiveAction() {
		int bet = betAdapter.getBetItem(betSpinner.getSelectedItemPosition()).minBet;
		if (listener.validateBet(bet)) {
			listener.createTable(false, 0, bet, passwordEdit.getText().toString(), false,
					XGameApp.getInstance().gameConfig);
			dismiss();
		}
	}
}
