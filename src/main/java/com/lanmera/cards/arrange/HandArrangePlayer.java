/*
 * Tracks one seat in a hand-arranging card game and shows its state through the ArrangeScreen made
 * by createView. Other code fills the per-round values, and showPhase and showFinalScore read them
 * to draw row results, the total and the score floats. User events drive three paths. Auto-arrange
 * re-sorts the hand. Done sends the 13 card codes in a "done" request. Arrange lets HandArranger
 * order the hand. A "done" command from the server marks this seat confirmed and, while arranging,
 * commits the hand. A balance update is held in pendingTime and only applied by flushPendingTime,
 * which runs on reset, on the final score and on continue.
 */
package com.lanmera.cards.arrange;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.game.actor.CardActor;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.util2.SkillNames;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.ui.table.hud.ScoreFloat;

import gp.gamedanhbaimega68.gma576.R;

public class HandArrangePlayer
        extends CardActor
{
    CardPile pending = new CardPile();
    /**
     * Each array holds five entries indexed by row 0-4 in selectRow; resetTurnState replaces them
     * with fresh zeroed arrays rather than clearing them in place.
     */
    short[] normalValues = new short[5];
    short[] rewardValues = new short[5];
    short[] specialValues = new short[5];
    /**
     * Holds the three per-row results from HandArranger.splitAndEvaluate; setRowCodes derives
     * incomplete from them.
     */
    byte[] rowCodes = new byte[3];
    byte stage;
    String label;
    byte phase;
    byte subPhase;
    short score;
    /**
     * Set from the "exp" field of a message and shown as a result-style float by showFinalScore.
     */
    int bonus;
    /**
     * Set by onBalanceUpdated to the new balance minus the current one, and shown as a plain float
     * in showFinalScore.
     */
    long elapsedTime;
    String tag;
    boolean incomplete;

    private boolean confirmed;
    private boolean arranging;

    /**
     * Long.MIN_VALUE means no balance is waiting; onBalanceUpdated stores the new balance here
     * until flushPendingTime applies it.
     */
    private long pendingTime = Long.MIN_VALUE;
    /**
     * Flipped on each auto-arrange, so successive presses pass alternating flags to the sort.
     */
    private boolean toggled;

    public HandArrangePlayer(BaseBoard board)
    {
        super(board);
    }

    @Override
    public PlayerSeat createView()
    {
        return new ArrangeScreen(this);
    }

    public ArrangeScreen getPresenter()
    {
        // The cast holds because createView builds an ArrangeScreen for this actor.
        return (ArrangeScreen)getDisplay();
    }

    @Override
    public void loadRoomInfo(a.a.d.f group)
    {
        super.loadRoomInfo(group);
    }

    boolean isSpecialReady()
    {
        // True when row entry 3 of specialValues is non-zero.
        return this.specialValues[3] != 0;
    }

    public void setStage(byte stage)
    {
        this.stage = stage;
        // Setting the stage also redraws the shown result type, so the field and the screen stay
        // in step.
        getPresenter().showResultType(stage);
    }

    public byte getStage()
    {
        return this.stage;
    }

    public void findNextPlayer(boolean confirmed)
    {
        this.confirmed = confirmed;
        // The done marker on screen follows the flag on every change.
        getPresenter().setDoneVisible(confirmed);
    }

    public boolean isConfirmed()
    {
        return this.confirmed;
    }

    /** The own seat may arrange a dealt hand it has not yet confirmed. */
    public boolean canArrange()
    {
        return isCurrentSeat() && isReadyToPlay() && !this.confirmed;
    }

    public void startArrange()
    {
        this.arranging = true;
    }

    /** Ends the arranging: the rows are shown as they stand. */
    public void stopArranging()
    {
        // finishArranging runs while arranging is still true, so it copies the view into the model
        // rather than showing the model rows; clearing the flag first would change that branch.
        finishArranging();
        this.arranging = false;
    }

    public boolean isArranging()
    {
        return this.arranging;
    }

    @Override
    public void resetTurnState()
    {
        super.resetTurnState();

        // A staged balance is applied before the round is cleared, so a pending update is not lost
        // on reset.
        flushPendingTime();

        this.toggled = false;
        this.incomplete = false;
        this.confirmed = false;
        this.phase = 0;
        this.subPhase = 0;
        this.stage = 0;
        this.score = 0;

        this.pending.clear();
        this.specialValues = new short[5];
        this.rewardValues = new short[5];
        this.normalValues = new short[5];

        this.elapsedTime = 0L;
        this.bonus = 0;
        this.tag = null;
        this.label = null;

        // The model's cards are dropped before the display check below, so a re-added seat starts
        // empty.
        getModel().clear();
        // The display is put back on the built board when it is off it (re-adding one on it would
        // build its layout twice).
        if (!getView().hasParent() && getGame().getBoardView() != null && getGame().getBoardView().getLoader() != null)
        {
            getGame().getBoardView().addSeat(getDisplay());
            getGame().refreshPanelMode();
        }
    }

    private MauBinhTable getMauBinhTable()
    {
        // Every caller here relies on the game being a MauBinhTable; any other game type fails the
        // cast.
        return (MauBinhTable)getGame();
    }

    void showPhase(int action)
    {
        // Actions 0-4 show one row, 5 shows the total and 6 shows the summary; any other action,
        // or a seat not ready to play, does nothing.
        if (isReadyToPlay()) {
            switch (action)
            {

                case 0:
                    selectRow(0);
                    break;
                case 1:
                    selectRow(1);
                    break;
                case 2:
                    selectRow(2);
                    break;
                case 3:
                    selectRow(3);
                    break;
                case 4:
                    selectRow(4);
                    break;
                case 5:
                    showFinalScore();
                    break;
                case 6:
                    getMauBinhTable().redrawBoard().slideTongKet();
                    getMauBinhTable().showReward();
                    break;
                default:
                    return;
            }

        }
    }

    private void selectRow(int row)
    {
        short value;
        // While the game is started or this seat is arranging, the row value comes from
        // specialValues; otherwise it comes from normalValues.
        if((getGame().isStarted()) || (isArranging()))
            value = specialValues[row];
        else {
            value = normalValues[row];
        }
        // Only row 3 shows a hint with its value; every other row hides the hints.
        if(row == 3)
            getPresenter().updateHint(value);
        else {
            getPresenter().hideHints();
        }
        if(row <= 4)
            getPresenter().selectRow(row + 1, rewardValues[row]);
        showScore(value, row + 1);
        }

    public void showFinalScore()
    {
        // The total is passed as row 6, which makes showScore show it as a message instead of a
        // row offset.
        showScore(this.score, 6);
        getMauBinhTable().redrawBoard().showTongKet();
        getPresenter().createRankOne();
        getPresenter().enqueueScoreFloat(this.bonus, ScoreFloat.STYLE_RESULT);
        getPresenter().enqueueScoreFloat(this.elapsedTime, ScoreFloat.STYLE_PLAIN);
        flushPendingTime();
    }

    // Rows 1-5 show their value on the row; row 6 shows the total as a message.
    private void showScore(int value, int row)
    {
        if(row < 6)
            getPresenter().setRowOffset(row, value);
        else {
            // A value of zero or more is preceded by "+"; for example 4 passes "+" and 4, while -4
            // passes "" and -4. The message stays up for 2000 ms.
            showValue(LocaleManager.getString(R.string.chi, value >= 0 ? "+" : "", Integer.valueOf(value)), 2000L);
        }
    }

    @Override
    public void handleAction(int event){
        super.handleAction(event);
        // Each of the three event codes maps to one handler; any other event reaches only the
        // superclass.
        if(531 == event)
            applyAutoArrange();
        else if(532 == event)
            sendDoneMessage();
        else if(533 == event) {
            applyArrangement();
        }
    }

    public void setRowCodes(byte[] rowCodes)
    {
        this.rowCodes = rowCodes;
        // Any zero row code marks the hand incomplete; for example {3, 0, 5} sets incomplete to
        // true.
        this.incomplete = ((rowCodes[0] == 0) || (rowCodes[1] == 0) || (rowCodes[2] == 0));
    }

    private void applyAutoArrange()
    {
        CardPile hand = collectHand();

        getModel().clear();
        getMauBinhTable().getDiscardPile();
        // Passing toggled and then flipping it means the next auto-arrange sorts with the other
        // flag.
        hand.sortByTrumpNotify((byte)7, this.toggled);
        this.toggled = (!this.toggled);
        // The model is refilled with the sorted hand, and its view is laid out, refreshed and made
        // selectable again.
        getModel().replaceWith(hand);
        getModel().getView().relayout();
        getModel().getView().refresh(true);
        getModel().getView().setSelectable(true);
    }

    public CardPile collectHand()
    {
        (getModel().getView()).clearSelection();
        // The result starts from the pile openGift returns and gets every model card appended
        // after it.
        CardPile hand = getMauBinhTable().openGift();

        hand.appendAll(getModel());

        return hand;
    }

    private void sendDoneMessage()
    {
        CardPile hand = getMauBinhTable().openGift();
        // When reloadBoard is true and openGift returns nothing, the model cards are sent instead.
        if(getMauBinhTable().reloadBoard()){
            if(hand.size() == 0)
                hand = getModel();
        }
        // Only a full 13-card hand is sent, its codes under key "c"; any other size shows the
        // unfinished warning.
        if(hand.size() == 13) {
            byte[] codes = hand.toCodes();
            com.e.b.a.a.f data = new com.e.b.a.a.f();
            data.a("c", codes);
            sendRequest("done", data);
        }else{
            showUnfinishedWarning();
        }
    }

    private void applyArrangement(){
        CardPile hand = collectHand();
        getMauBinhTable().getDiscardPile();

        getModel().clear();

        // arrangeHand reorders hand in place, and the view then copies that order back into it
        // before it is handed to addBackground.
        HandArranger.arrangeHand(hand);
        (getModel().getView()).copyTo(hand);
        getMauBinhTable().addBackground(hand);
    }

    @Override
    public void onUnknownCommand(String command, com.e.b.a.a.b message){
        super.onUnknownCommand(command, message);
        // The command name is matched ignoring case; the seat number is read from key "p".
        if("done".equalsIgnoreCase(command))
            onPlayerReady(message.e("p").byteValue());
    }

    public void onPlayerReady(int seatIndex){
        // Only this seat's own number reacts. While arranging it sends an empty action list,
        // commits the hand and hides the dimmer; it is marked confirmed either way.
        if(seatIndex == getSeatIndex()) {
            if(isArranging()) {
                getGame().sendActions(new int[0]);
                commitHand();
                getMauBinhTable().redrawBoard().hideDimmer();
            }
            findNextPlayer(true);
        }
    }

    public void commitHand() {
        // When reloadBoard is true, the model is filled from the view, shown as rows and then
        // cleared; otherwise the collected hand is previewed.
        if(getMauBinhTable().reloadBoard()){
            (getModel().getView()).copyTo(getModel());
            onPlayerMessage(getModel());
            getMauBinhTable().redrawBoard().setChiRowsVisible(false);
            getPresenter().createRankThree();
            getModel().clear();
        }
        else{
            previewHand();
        }
    }

    @Override
    public String formatResult(byte first, byte second, byte third){
        String result = super.formatResult(first, second, third);
        // The special rank name for stage goes on a new line after the base result, except while
        // arranging with an empty model; an empty name adds nothing.
        if((!isArranging()) || (getModel().size() > 0)){
            String skillName = SkillNames.getSpecialRankName(this.stage);
            if(skillName.length() > 0)
                result = result + (result.length() > 0 ? "\n" : "") + skillName;
        }
        return result;
    }

    @Override
    public void applyChipsMessage(CardPile cards) {
        super.applyChipsMessage(cards);
        // Row codes are recomputed from the model only for a seat that is both arranging and
        // confirmed.
        if((isArranging()) && (isConfirmed()))
            setRowCodes(HandArranger.splitAndEvaluate(getModel()));
    }

    @Override
    public void doContinue(){
        super.doContinue();
        flushPendingTime();
        getMauBinhTable().openRanking();
        getMauBinhTable().showReward();
        // A seat still waiting when play continues is taken off the table.
        if(isWaiting())
            getGame().removeCell(this);
    }

    public void refreshView(){
        getPresenter().createRankThree();
    }

    public void showUnfinishedWarning(){
        getGame().getBoardView().getNotification().enqueue(LocaleManager.getString(R.string.ban_chua_xep_bai_xong));
    }

    public void previewHand(){
        CardPile hand = collectHand();
        // The collected hand's cards are removed from the model before the hand is shown as rows.
        getModel().removeMatching(hand);
        onPlayerMessage(hand);
    }

    public void finishArranging(){
        // A seat not arranging shows its model rows; an arranging seat instead copies its view
        // into the model. The model is cleared in both cases.
        if(!isArranging())
            onPlayerMessage(getModel());
        getPresenter().createRankFour();
        if(isArranging())
            (getModel().getView()).copyTo(getModel());
        getModel().clear();
    }

    // Shows a full 13-card hand split into its three rows.
    public void onPlayerMessage(CardPile cards){
        // Any pile other than 13 cards is ignored, and the rows keep what they showed.
        if (cards.size() == 13)
        {
            CardPile frontRow = cards.subPile(0, 2);
            CardPile middleRow = cards.subPile(3, 7);
            CardPile backRow = cards.subPile(8, 12);

            getPresenter().setRowCards(frontRow, middleRow, backRow);
        }
    }

    public void addCard(Card card){
        if(card.getView() != null)
            (card.getView()).unhighlight();
        getModel().append(card);
        (getModel().getView()).insertItem(card, getModel().size());
        getModel().getView().setSelectable(true);
    }

    public void onChatMessage(CardPile cards){
        moveCards(cards, getModel());
    }

    public void moveCards(CardPile cards, CardPile target){
        for (Card card : cards) {
            if (card.getView() != null)
                (card.getView()).unhighlight();
        }
        (target.getView()).insertItems(cards, target.size());
        target.appendAll(cards);
        target.getView().setSelectable(true);
    }

    @Override
    protected void onBalanceUpdated(com.e.b.a.a.b message){
        long balance = message.h("ba");
        // For example, a new value of 1500 against a current balance of 1200 gives 300, and 1500
        // waits in pendingTime until flushPendingTime applies it.
        this.elapsedTime = (balance - getBalance());
        this.pendingTime = balance;
    }

    @Override
    protected void onExpUpdated(com.e.b.a.a.b message){
        // bonus changes only when the message has an "exp" entry; otherwise it keeps its last
        // value.
        if(message.b("exp"))
            this.bonus = message.f("exp").shortValue();
    }

    private void flushPendingTime() {
        // This literal is Long.MIN_VALUE, the "nothing pending" marker, so each staged balance is
        // applied once and then reset.
        if(this.pendingTime > -9223372036854775808L){
            setBalance(this.pendingTime);
            getDisplay().updateBalance(getBalance());
            this.pendingTime = -9223372036854775808L;
        }
    }
}
