/*
 * Controls a betting table: it keeps the round's pot (totalBet) and the last bet (lastBet), which
 * seats read through getDiscardPile. Player updates from the server are read by key. "pl" lists
 * seat ids, and the lists under "b", "s" and "ct" line up with it by index. "cb" and "tb"
 * overwrite the last bet and the pot outright. When the deal animation finishes, reloadBoard calls
 * redrawBoard, which charges the base bet to every ready seat. onReset sets both totals to zero.
 */
package com.lanmera.game.play.table.core.bet;

import com.e.b.a.a.b;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.core.GameTable;

import java.util.ArrayList;
import java.util.Iterator;

public class BetTable
	extends GameTable
{
	protected int totalBet = 0;
	protected int lastBet = 0;
	
	@Override
	public GamePlayer createCell()
	{
		return new BetSeat(this);
	}
	
	/**
	 * Returns null when no seat has this id; every caller checks for null.
	 */
	public BetSeat getSeat(byte paramByte)
	{
		return (BetSeat)findCellById((int) paramByte);
	}
	
	@Override
	public void applyCellValues(byte[] paramArrayOfByte, b paramb)
	{
		super.applyCellValues(paramArrayOfByte, paramb);
		readCards(paramb);
	}
	
	@Override
	public void onPlayersChanged(byte[] paramArrayOfByte, b paramb)
	{
		super.onPlayersChanged(paramArrayOfByte, paramb);
		markPlayersReady(paramb);
		readSeatStates(paramb);
	}
	
	/**
	 * Seat chips are applied before "cb" and "tb", so balances are current first; both values
	 * replace the totals rather than add to them, and they are shown with no chip animation.
	 */
	public void markPlayersReady(b paramb)
	{
		handleCellTimeout(paramb);
		if (paramb.g("cb") != null)
		{
			setLastBet(paramb.g("cb").intValue());
			((BetView)getBoardView()).showLastBet(lastBet, null);
		}
		if (paramb.g("tb") != null)
		{
			setTotalBet(paramb.g("tb").intValue());
			((BetView)getBoardView()).showBetAmount(totalBet, null);
		}
	}
	
	protected void handleCellTimeout(b parama)
	{
		byte[] arrayOfByte = parama.l("pl");
		ArrayList localArrayList = (ArrayList)parama.n("b");
		// Runs only when both lists exist and have the same length, so index i of "pl" pairs with
		// index i of "b"; seats that are not ready keep their chips but still get their balance
		// refreshed.
		if ((arrayOfByte != null) && (localArrayList != null) && (arrayOfByte.length == localArrayList.size()))
		{
			for (int i = 0; i < arrayOfByte.length; i++)
			{
				BetSeat localBetSeat = getSeat(arrayOfByte[i]);
				if (localBetSeat != null)
				{
					if ((localArrayList != null) && (localBetSeat.isReadyToPlay())) {
						localBetSeat.setChips(((Integer)localArrayList.get(i)).intValue());
					}
					localBetSeat.getDisplay().updateBalance(localBetSeat.getAvailable());
				}
			}
		}
	}
	
	public void readSeatStates(b parama)
	{
		byte[] arrayOfByte = parama.l("pl");
		if (arrayOfByte != null)
		{
			// The "s" list is indexed by position in "pl", so it needs at least as many entries as
			// "pl".
			ArrayList localArrayList = (ArrayList)parama.k("s");
			for (int i = 0; i < arrayOfByte.length; i++)
			{
				BetSeat localBetSeat = getSeat(arrayOfByte[i]);
				if ((localBetSeat != null) && (localArrayList != null))
				{
					localBetSeat.folded = ((Boolean)localArrayList.get(i)).booleanValue();
					if (localBetSeat.folded) {
						localBetSeat.showDealt();
					}
				}
			}
		}
	}
	
	public void readCards(b parama)
	{
		byte[] arrayOfByte1 = parama.l("ct");
		byte[] arrayOfByte2 = parama.l("pl");
		// Only "ct" is checked for null; whenever "ct" is present, "pl" must be present too.
		if (arrayOfByte1 != null)
		{
			for (int i = 0; i < arrayOfByte2.length; i++)
			{
				BetSeat localBetSeat = getSeat(arrayOfByte2[i]);
				if (localBetSeat != null) {
					localBetSeat.cardType = arrayOfByte1[i];
				}
			}
		}
	}
	
	// Collects the base bet from every seat that is ready to play
	public void redrawBoard()
	{
		// Resetting the pot first keeps repeated calls from adding up. For example, with
		// getPlayerCount() at 3 and two ready seats, each seat's chips are set to 3, the pot
		// becomes 6 and lastBet grows by 3.
		totalBet = 0;
		Iterator localIterator = getSeats().iterator();
		while (localIterator.hasNext())
		{
			BetSeat localBetSeat = (BetSeat)localIterator.next();
			if (localBetSeat.isReadyToPlay())
			{
				localBetSeat.setChips(getPlayerCount());
				addTotalBet(getPlayerCount(), localBetSeat);
			}
			localBetSeat.getDisplay().updateBalance(localBetSeat.getAvailable());
		}
		addLastBet(getPlayerCount(), null);
	}
	
	@Override
	public void clearBoard()
	{
		super.clearBoard();
		// Room cells are reloaded except when phase2 is 100.
		if (getPhase2() != 100) {
			loadRoomCells();
		}
	}
	
	@Override
	public void onReset()
	{
		super.onReset();
		setTotalBet(0);
		setLastBet(0);
	}
	
	public void setTotalBet(int paramInt)
	{
		totalBet = paramInt;
	}
	
	public void addTotalBet(int paramInt, BetSeat paramBetSeat)
	{
		totalBet += paramInt;
		// The pot total always changes; the view and the chip animation update only before the
		// phase starts and only for positive amounts.
		if ((isPhaseNotStart()) && (paramInt > 0)) {
			((BetView)getBoardView()).showBetAmount(totalBet, (ChipView)paramBetSeat.getDisplay());
		}
	}
	
	/**
	 * Returns lastBet, which BetSeat.onTurn uses as the amount a seat must match.
	 */
	public int getDiscardPile()
	{
		return lastBet;
	}
	
	public void setLastBet(int paramInt)
	{
		lastBet = paramInt;
	}
	
	public void addLastBet(int paramInt, BetSeat paramBetSeat)
	{
		lastBet += paramInt;
		// When the seat is null, as in redrawBoard, no chip view is passed.
		if (isPhaseNotStart()) {
			((BetView)getBoardView()).showLastBet(lastBet, paramBetSeat == null ? null : (ChipView)paramBetSeat.getDisplay());
		}
	}
	
	@Override
	public void reloadBoard()
	{
		// SortableTable.addBottomBar calls this after the last-listed seat settles from the deal,
		// so the base bet is charged only after the cards are dealt.
		super.reloadBoard();
		redrawBoard();
	}
}
