package com.lanmera.table.bonus;

import com.e.b.a.a.b;
import com.e.b.a.a.f;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.core.GameConfig;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.table.play.PlayPiece;
import com.lanmera.util2.SkillNames;
import com.lanmera.ui.text.PromptMessages;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.d.g.e.Dialogs;

import gp.gamedanhbaimega68.gma576.R;

import java.util.Map;

public class BonusPiece extends PlayPiece {
	/**
	 * -1 means no choice yet, 0 means declined and 1 means declared; the value is reset every
	 * turn.
	 */
	public int seat = -1;
	public boolean pairHint = false;
	public boolean singleHint = false;
	public boolean tripleHint = false;
	

	public BonusPiece(BaseBoard controller) {
		super(controller);
	}

	@Override
	public PlayerSeat createView() {
		return new BonusView(this);
	}

	@Override
	public void resetTurnState() {
		super.resetTurnState();
		seat = -1;
		pairHint = false;
		singleHint = false;
		tripleHint = false;
	}

	public BonusLayer selectValidCombo() {
		return (BonusLayer) getGame();
	}

	public void applyBonusFlag(b data) {
		// The "bx" flag sets 1 or 0. The badge is only ever shown here, never hidden.
		seat = data.d("bx") ? 1 : 0;
		if (seat == 1) {
			((BonusView) getDisplay()).setBadgeVisible(true);
		}
	}

	public void sendBonusFlag(boolean yes) {
		f requestBAing = new f();
		requestBAing.a("bx", yes);
		sendRequest("bx", requestBAing);
		// State drops to 0 whichever choice is sent.
		setState((byte) 0);
	}
	
	

	@Override
	public void onUnknownCommand(String command, b data) {
		super.onUnknownCommand(command, data);
		if ("bx".equalsIgnoreCase(command)) {
			applyBonusFlag(data);
		}
	}

	@Override
	public void onPlayerMessage(b data) {
		super.onPlayerMessage(data);
		// A message received while in state 4 with a choice recorded (seat at least 0) moves the
		// piece out of state 4.
		if (getState() == 4 && seat >= 0) {
			setState((byte) 0);
		}
	}

	@Override
	public void onGiveUp(b data) {
		super.onGiveUp(data);
		if (data.b("b1")) {
			unlockOnce();
		}
	}


	public void unlockOnce() {
		// Only other seats are affected; their hand is rebuilt from getRemainingCount().
		if (!isCurrentSeat()) {
			setRemainingCards(1);
			applyChipsMessage(CardPile.createCards(getRemainingCards()));
		}
	}

	@Override
	public void notifyRoundResult(byte slot, byte outcome, byte finishKind) {
		// Calls applyRoundResult instead of the parent method, so PlayPiece's count text is
		// replaced by formatResult below.
		applyRoundResult(slot, outcome, finishKind);
		CardPile model = getModel();
		final boolean isEndRound = (slot == 0 && finishKind != 1);
		if (isEndRound) {
			// The third avatar icon is shown at the round's end when the hand still holds
			// applyBoardSize cards.
			if (model.size() == selectValidCombo().applyBoardSize()) {
				((BonusView) getDisplay()).setAvatarVisible3(true);
			}
		}

		// The outcome argument is not passed on; the roundOptions entry for the configured index
		// goes in its place.
		String username = formatResult(slot, com.lanmera.util2.GameConfig.minPlayers[GameConfig.getInstance().getIndex()], finishKind);
		this.showValue(username, 5000L);
	}

	@Override
	public String formatResult(byte slot, byte outcome, byte finishKind) {
		String formattedValue = "";
		int cntmau = 0;
		// A slot whose hint flag is set shows its skill name. Slot 0 shows the count unless the
		// pending action is 1, the hand is empty, or the count equals applyBoardSize. Anything
		// else returns an empty string.
		if (slot == 2 && pairHint) {
			formattedValue = SkillNames.getXamWinTypeName(slot);
		} else if (slot == 1 && singleHint) {
			formattedValue = SkillNames.getXamWinTypeName(slot);
		} else if (slot == 3 && tripleHint) {
			formattedValue = SkillNames.getXamWinTypeName(slot);
		} else if (slot == 0 && getPendingAction() != 1) {
			int size = getModel().size();
			cntmau = size > 0 && size != selectValidCombo().applyBoardSize() ? size : 0;
			if (cntmau > 0) {
				formattedValue = LocaleManager.getString(R.string.la, cntmau);
			}
		}
		return formattedValue;
	}

	@Override
	public void handleAction(int action) {
		super.handleAction(action);
		// 500 and 501 are the ids of the two buttons added in BonusScreen.
		if (action == 500) {
			showConfirm();
		} else if (action == 501) {
			cancelConfirm();
		}
	}

	@Override
	public void handleEvent(int eventType, Map<String, Object> params) {
		super.handleEvent(eventType, params);
		// Event 500 comes from the dialog opened by showConfirm.
		if (eventType == 500) {
			handleConfirm(params);
		}
	}



	public void showConfirm() {
		String message = PromptMessages.formatPrompt((short) 8, 
				new Object[] {LocaleManager.getString(R.string.bao_xam)});
		Dialogs.showAlertTimed(message, 500);
	}

	private void handleConfirm(Map<String, Object> params) {
		// "c" must hold a Boolean, since unboxing null throws a NullPointerException. Answering no
		// sends nothing.
		boolean yes = (boolean) params.get("c");
		if (yes) {
			sendBonusFlag(true);
		}
	}

	public void cancelConfirm() {
		sendBonusFlag(false);
	}

	@Override
	public void toggleReadyState() {
		super.toggleReadyState();
		// In state 4 the game is sent actions 500 and 501.
		if (getState() == 4) {
			getGame().sendActions(new int[] {500, 501});
		}
	}

	

}
