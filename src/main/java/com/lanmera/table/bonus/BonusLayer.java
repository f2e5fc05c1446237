/*
 * Board controller for the bonus variant: it starts with pending phase 3, builds BonusPiece cells,
 * and adds extra handling to the PlayLayer hooks. Player updates feed applyBonusData and
 * applyUnlockData, cell value updates feed applyHintFlag, a phase change from 5 runs onFinish, and
 * the playing phase may apply a selection before the base handling. Each piece carries a seat
 * marker, three hint flags and a badge on its BonusView, which these steps set and the result
 * phase hides.
 */
package com.lanmera.table.bonus;

import com.e.b.a.a.b;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.table.play.PlayLayer;

import java.util.ArrayList;

public class BonusLayer extends PlayLayer {
	public BonusLayer() {
		setPendingPhase((byte) 3);
	}

	@Override
	public GamePlayer createCell() {
		return new BonusPiece(this);
	}


	/**
	 * Looks a seat up by its id, widened from byte to int; callers check for null, and the cast
	 * relies on cells coming from createCell.
	 */
	public BonusPiece getPiece(byte id) {
		return (BonusPiece) findCellById((int) id);
	}

	public void applyBonusData(b data) {
		
		// Outside phase 5, one position marks one ready piece; in phase 5, the position array is
		// paired by index with the Boolean list, so list entry k sets the seat for position k.
		if (getPhase() != 5) {
			Byte position = data.e("p");
			if (position != null) {
				BonusPiece piece = getPiece(position);
				if (piece != null && piece.isReadyToPlay()) {
					piece.seat = 1;
					((BonusView) piece.getDisplay()).setBadgeVisible(true);
				}
			}
		} else {
			byte[] pos = data.l("px");
			if (pos != null) {
				@SuppressWarnings("unchecked")
				ArrayList<Boolean> vuong = (ArrayList<Boolean>) data.k("bx");
				for (int k = 0; k < pos.length; k++) {
					BonusPiece cell = getPiece(pos[k]);
					if (cell != null) {
						// The list needs at least as many entries as pos; a false entry sets seat
						// 0 and leaves the badge as it was.
						cell.seat = vuong.get(k) ? 1 : 0;
						if (cell.seat == 1 && cell.isReadyToPlay()) {
							((BonusView) cell.getDisplay()).setBadgeVisible(true);
						}
					}
				}
			}
		}
	}


	public void applyUnlockData(b data) {
		byte[] bat1lan = data.l("b1");
		if (bat1lan != null) {
			for (int k = 0; k < bat1lan.length; k++) {
				BonusPiece piece = getPiece(bat1lan[k]);
				if (piece != null) {
					piece.unlockOnce();
				}
			}
		}
	}


	public void applyHintFlag(b data) {
		Byte position = data.e("p");
		if (position != null) {
			BonusPiece piece = getPiece(position);
			if (piece != null) {
				// actionCode picks the hint flag: 1 single, 2 pair, 3 triple; any other code sets
				// nothing.
				if (actionCode == 2) {
					piece.pairHint = true;
				} else if (actionCode == 3) {
					piece.tripleHint = true;
				} else if (actionCode == 1) {
					piece.singleHint = true;
				}
			}
		}
	}


	public void onFinish(b data) {
		// When canActOnTarget holds, the current player moves to state 4, the state in which
		// BonusPiece.toggleReadyState offers actions 500 and 501.
		setPhase((byte) 5);
		if (canActOnTarget()) {
			getCurrentPlayer().setState((byte) 4);
		}
	}


	public void applySelection(b data) {
		byte position = data.e("px");
		// Every seat is reset to -1 with its badge hidden first, so at most one piece, the one at
		// position, ends up marked.
		for (GamePlayer cell : getSeats()) {
			((BonusPiece) cell).seat = -1;
			((BonusView) ((BonusPiece) cell).getDisplay()).setBadgeVisible(false);
		}
		BonusPiece piece = (BonusPiece) findCellById((int) position);
		if (piece != null) {
			piece.seat = 1;
			((BonusView) piece.getDisplay()).setBadgeVisible(true);
		}
	}

	@Override
	public void onPlayersChanged(byte[] obj, b data) {
		super.onPlayersChanged(obj, data);
		applyBonusData(data);
		applyUnlockData(data);
	}

	@Override
	public void applyCellValues(byte[] obj, b data) {
		super.applyCellValues(obj, data);
		applyHintFlag(data);
	}

	@Override
	protected void handlePhase(byte from, b data) {
		super.handlePhase(from, data);
		if (from == 5) {
			onFinish(data);
		}

	}

	@Override
	public void onPlayingPhase(b data) {
		// The selection is applied before super.onPlayingPhase runs.
		if(data.b("px")) {
			applySelection(data);
		}
		super.onPlayingPhase(data);
	}

	@Override
	public void onResultPhase(b data) {
		super.onResultPhase(data);
		for (GamePlayer user : getSeats()) {
			((BonusView) user.getView()).setBadgeVisible(false);
		}
	}

	@Override
	public void updateCellsAction() {
		super.updateCellsAction();
		// With actionCode 1, the first seat that has singleHint set and holds cards has its
		// matching cards moved to the table pile and shown opened; the own-card group is recentred
		// first, and the loop stops there.
		if (actionCode == 1) {
			for (GamePlayer cell : getSeats()) {
				BonusPiece bCell = (BonusPiece) cell;
				if (bCell.singleHint && bCell.getModel().size() > 0) {
					CardPile card =  bCell.getModel().removeMatching(bCell.getModel());
					((BonusScreen)getBoardView()).initCardGroup();
					getTablePile().replaceWith(card);
					getTablePile().getView().setOpened(true);
					return;
				}
			}
		}

	}

}
