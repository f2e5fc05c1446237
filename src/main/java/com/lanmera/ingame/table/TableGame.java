package com.lanmera.ingame.table;

import com.e.b.a.a.b;
import com.lanmera.game.table.core.GameTable;
import com.lanmera.table.rules.HandRules;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.core.GameConfig;

/**
 * Table model for this game. It also owns the discard pile that TableScreen reaches through
 * DeckHolder.
 */
public class TableGame extends GameTable implements DeckHolder {

    /**
     * Counts players who have emptied their hand. The next player to finish takes the incremented
     * value as their pending action, so the first gets 1 and the second gets 2. Only clearBoard
     * resets it.
     */
    public byte passCount = 0;

    private CardPile discardPile;


    public TableGame() {
        super();
        // The phase starts at 1. updateCellsAction shows its result overlays only while the phase
        // is 1.
        setPendingPhase((byte) 1);
        // init discard pile
        discardPile = new CardPile();
    }

    @Override
    public GamePlayer createCell() {
        return new Player(this);
    }

    @Override
    public void clearBoard() {
        super.clearBoard();
        setActionCode((byte) 0);
        passCount = 0;
    }

    @Override
    public void applyChips(byte[] pList, b params) {
        super.applyChips(pList, params);

        // Hands are re-sorted after super deals them, because the sort order depends on the
        // pending phase.
        for (int i = 0; i < getSeats().size(); i++) {
            Player player = (Player) getSeats().get(i);
            player.getCards().sortByTrump(getPendingPhase());
        }
    }

    @Override
    public void onPlayersChanged(byte[] pList, b params) {
        super.onPlayersChanged(pList, params);

        // Order matters. readCardLevels rebuilds opponent placeholder hands from "nc" before
        // applyPlayedCards tests which hands are empty.
        readPlayedPile(params);
        readCardLevels(pList, params);
        applyPlayedCards(pList, params);
    }

    @Override
    public void applyCellValues(byte[] pList, b params) {
        super.applyCellValues(pList, params);

        markPlayersReady(params);

        handleCellTimeout(params);
    }

    /**
     * Applies the "w" values to ready players that have no cards left.
     *
     * @param pList
     * @param params
     */
    private void applyPlayedCards(byte[] pList, b params) {
        if (pList != null) {
            byte[] aList = params.getBytes("w");
            if (aList != null) {
                // "w" is indexed in parallel with pList, so aList[i] belongs to player pList[i].
                byte win = com.lanmera.util2.GameConfig.minPlayers[GameConfig.getInstance().getSelectedIndex()];
                for (int i = 0; i < pList.length; i++) {
                    Player player = (Player) findCellById(pList[i]);
                    if (player != null && player.isReadyToPlay()) {
                        if (player.getCards().size() <= 0) {
                            passCount++;
                            player.setPendingAction(aList[i]);
                            player.applyBonusResult(actionCode, win, player.getPendingAction());
                        }
                    }
                }
            }
        }
    }

    /**
     * "pt" lists players and "nt" gives each player's entry count. "tt" and "ntt" are flat arrays
     * sliced in that order. With nt = {2, 3}, the first player gets indexes 0..1 and the second
     * gets 2..4. A missing "tt" or "ntt" leaves the slices zero-filled. When "pt" is present, "nt"
     * must be at least as long.
     */
    public byte[] markPlayersReady(b params) {
        byte[] pt = params.getBytes("pt");
        if (pt != null) {
            byte[] nt = params.getBytes("nt");
            byte[] tt = params.getBytes("tt");
            byte[] tnt = params.getBytes("ntt");

            int pos = 0;
            for (int i = 0; i < pt.length; i++) {
                byte[] sTt = new byte[nt[i]];
                if (tt != null) {
                    System.arraycopy(tt, pos, sTt, 0, sTt.length);
                }
                byte[] sTnt = new byte[nt[i]];
                if (tnt != null) {
                    System.arraycopy(tnt, pos, sTnt, 0, sTnt.length);
                }
                // Get game player
                Player player = (Player) findCellById(pt[i]);
                if (player != null) {
                    player.cardValues = sTt;
                    player.cardTypes = sTnt;
                }
                // The offset advances even for unknown players, which keeps later slices aligned.
                pos += nt[i];
            }
        }
        return pt;
    }

    public byte[] handleCellTimeout(b params) {
        // Listed players are flagged closed. notifyRoundResult later shows their bonus icon.
        byte[] pt = params.getBytes("cl");
        if (pt != null) {
            for (int i = 0; i < pt.length; i++) {
                Player cell = (Player) findCellById(pt[i]);
                if (cell != null) {
                    cell.closed = true;
                }
            }
        }
        return pt;
    }

    public void readPlayedPile(b params) {
        byte[] aList = params.getBytes("pc");
        if (aList != null) {
            CardPile p = CardPile.fromCodes(aList);
            // The pile is sorted and then ranked before it is shown, the same order
            // Player.onCardsUpdated uses.
            p.sortByTrump(getPendingPhase());
            HandRules.rankHand(p, getPendingPhase());
            getPlayedPile().replaceWith(p);
            getPlayedPile().getView().animate(false);
        }
    }

    public void readCardLevels(byte[] pList, b params) {
        // Counts are applied only before the phase starts. "nc" is parallel to pList.
        if (isPhaseNotStart()) {
            byte[] nList = params.getBytes("nc");
            // number of cards per player
            if (nList != null) {
                for (int i = 0; i < pList.length; i++) {
                    Player cell = (Player) findCellById(pList[i]);
                    if (cell != null) {
                        cell.setRemainingCards(nList[i]);
                    }
                }
            }
            refreshOpponentCards();
        }
    }

    public void clearSelections() {
        for (GamePlayer p : getSeats()) {
            Player player = (Player) p;
            player.setSelected(false);
        }
    }

    // DeckHolder
    @Override
    public CardPile getDiscardPile() {
        return discardPile;
    }

    @Override
    public void resetRound() {
        super.resetRound();
        discardPile.clearCards();
        getTableScreen().centerPiles();
    }

    @Override
    public void updateCellsAction() {
        super.updateCellsAction();
        // Action code 1 moves the whole hand of the first seat whose pending action is 1 onto the
        // played pile. Code 3 only repositions the pile.
        if (getPendingPhase() == 1) {
            if (actionCode == 1) {
                for (GamePlayer p : getSeats()) {
                    Player player = (Player) p;
                    if (player.getPendingAction() == 1) {
                        // get winner cards
                        CardPile cards = player.getCards().removeMatching(player.getCards());
                        getTableScreen().shiftPlayedPileForWin();
                        getPlayedPile().replaceWith(cards);
                        getPlayedPile().getView().animate(true);
                        break;
                    }
                }
                // show message
                ((TableScreen) getBoardView()).setBonusVisible(true);
            }
            if (actionCode == 3) {
                getTableScreen().shiftPlayedPileForSpade();
                // show message
                ((TableScreen) getBoardView()).setSpecialVisible(true);
            }
        }
    }

    public TableScreen getTableScreen() {
        return (TableScreen) getBoardView();
    }

    public void refreshOpponentCards() {
        if (refreshState()) {
            for (GamePlayer p : getSeats()) {
                Player player = (Player) p;
                // opponents get placeholder cards for their card count
                if (!player.isCurrentSeat() && player.isReadyToPlay()) {
                    player.applyChipsMessage(CardPile.createCards(player.getRemainingCards()));
                }
            }
        }
    }

    @Override
    protected void refreshBoardButtons() {
        super.refreshBoardButtons();
        // At status 100, every ready player's count is reset to the per-player card count.
        if (getPhase() == 100) {
            resetRemainingCards();
        }
    }

    private void resetRemainingCards() {
        for (int i = 0; i < getSeats().size(); i++) {
            Player player = (Player) getSeats().get(i);
            if (player.isReadyToPlay()) {
                player.setRemainingCards(applyBoardSize());
            }
        }
    }

}
