/*
 * Keeps one seat's side of a three-card table: its hand, the chips it has put in, and the side
 * bets called huc and ke cua that it makes with other seats. Server messages arrive through
 * onPlayerMessage and onUnknownCommand. These route to onBet, onDown, onHuc, onHa and onKc, which
 * fill the per-name bet maps. User input comes back through handleAction and handleEvent, which
 * open BetPopup dialogs and send bet, down, huc, ha and kc requests. Both paths share the maps,
 * which feed the seat panels and the balance checks, and resetTurnState empties them between
 * rounds.
 */
package com.lanmera.d.e.b.baucua;

import com.fentalix.xgame.LocaleManager;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.game.table.card.Card;
import com.lanmera.game.table.card.CardPile;
import com.lanmera.game.actor.CardActor;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.popup.BetPopup;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.net.errors.ServerErrorMessages;
import com.lanmera.ui.text.PromptMessages;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThreeCardGame extends CardActor {
    /**
     * Assigned 1 and 0 in the static block at the end of the class, not at the declaration.
     */
    public static byte STATE_ACTIVE;
    public static byte STATE_IDLE;
    /**
     * Running total of ke cua amounts credited to this seat. It is raised both in applyPayouts and
     * in onKc, and only resetTurnState clears it.
     */
    public int accumulatedBet;
    /**
     * Passed as the second argument to Dialogs.showAlertTimed by the balance and minimum checks.
     */
    public int limit;
    /**
     * Huc amounts this seat placed on other seats, keyed by the target's name. sendHucChoice fills
     * it before the server answers, and onHa moves an entry into winnings when the target accepts.
     */
    ConcurrentHashMap<String, Integer> hucBets;
    /**
     * Confirmed ke cua amounts keyed by seat name; added to pendingKc, they make up
     * totalBetAmount.
     */
    ConcurrentHashMap<String, Integer> kcBets;
    /**
     * Huc amounts that other seats offered this seat and that it accepted, keyed by the offering
     * seat's name.
     */
    ConcurrentHashMap<String, Integer> haBets;

    ConcurrentHashMap<String, Integer> pendingKc;// ke cua bets sent but not yet confirmed by the server
    /**
     * Huc offers received from other seats and not yet answered, keyed by the offering seat's
     * name; onHa moves an entry into haBets.
     */
    ConcurrentHashMap<String, Integer> pendingHuc;
    /**
     * Sum of kcBets and pendingKc, recomputed by updateTotalBet and passed to the bet popups as
     * their starting value.
     */
    public int totalBetAmount;
    public final int seatCount;
    /**
     * Set by onDown once this seat's cards are shown. onPlayerMessage reads it to move the seat to
     * phase 3 when the board is in phase 6.
     */
    public boolean isDown;
    public ThreeCardGame(BaseBoard board) {
        super(board);
        this.limit = 8000;
        this.seatCount = 16;
        // winnings is declared further down the class but is created here with the other maps, so
        // every map exists before any message handler runs.
        this.winnings = new ConcurrentHashMap<String, Integer>();
        this.kcBets = new ConcurrentHashMap<String, Integer>();
        this.hucBets = new ConcurrentHashMap<String, Integer>();
        this.pendingKc = new ConcurrentHashMap<String, Integer>();
        this.haBets = new ConcurrentHashMap<String, Integer>();
        this.pendingHuc = new ConcurrentHashMap<String, Integer>();
    }

    @Override
    public PlayerSeat createView() {
        return new PlayerPanel(this);
    }

    /**
     * The cast holds only while the board is a PlayTableScene, which is what
     * ThreeCardTableView.createController builds.
     */
    public PlayTableScene getGame2() {
        return (PlayTableScene)this.getBoard();
    }

    /**
     * Assumes getDisplay returns the PlayerPanel built by createView; every seat-panel update in
     * this class goes through this cast.
     */
    public PlayerPanel getSeatState() {
        return (PlayerPanel)this.getDisplay();
    }

    /**
     * Besides the base state, every bet map, both totals and the chip count go back to empty or
     * zero, so getRemainingBalance starts again from the full balance.
     */
    @Override
    public void resetTurnState() {
        super.resetTurnState();
        this.isDown = false;
        this.winnings.clear();
        this.haBets.clear();
        this.kcBets.clear();
        this.hucBets.clear();
        this.pendingKc.clear();
        this.pendingHuc.clear();
        this.accumulatedBet = 0;
        this.totalBetAmount = 0;
        this.setChips(0);
    }

    /**
     * Adds the ranks of all cards in the pile and labels the last digit of the sum. Example: ranks
     * 3, 4 and 8 give 15, and 15 % 10 = 5 picks the nua_doi string; ranks 2, 3 and 2 give 7, which
     * yields "7 " followed by the nuoc string.
     */
    public String formatPoints(CardPile pile) {
        int total = 0;
        for (int i = 0; i < pile.size(); ++i) {
            total += pile.getCardAt(i).getRank();
        }
        String points = "";

        switch (total % 10) {
            // A last digit of 0 gets the muoi_nuoc label only when the sum is 10 or more; an empty
            // pile sums to 0 and returns the empty string.
            case 0:
                if (total >= 10) points = LocaleManager.getString3(R.string.muoi_nuoc);
                break;
            case 5:
                points = LocaleManager.getString3(R.string.nua_doi);
                break;
            case 1:
                points = LocaleManager.getString3(R.string.tit);
                break;
            case 2:
                points = LocaleManager.getString3(R.string.nai);
                break;
            default:
                points = total % 10 + " " + LocaleManager.getString3(R.string.nuoc);
                break;
        }

        return points;
    }

    /**
     * Replays the huc and ke cua results carried in a player message. The ph, pgh and h entries
     * are read as parallel arrays indexed together, and so are pk and k. Rows whose seat lookup
     * returns null are skipped.
     */
    private void applyPayouts(com.e.b.a.a.b message) {
        byte[] ph;
        int i;
        ArrayList list3;
        if (message.l("ph") != null) {
            ph = message.l("ph");
            byte[] pgh = message.l("pgh");
            list3 = (ArrayList) message.n("h");
            for (i = 0; i < ph.length; ++i) {
                ThreeCardGame player = this.getGame2().getCard(ph[i]);
                ThreeCardGame owner = this.getGame2().getCard(pgh[i]);
                if (player == null || owner == null) continue;
                // When the owning seat is the next seat, a positive amount is paid to the player.
                // Any other amount is stored negated, so -30 is kept in hucBets as 30.
                if (owner.isNextSeat()) {
                    if ((Integer) list3.get(i) > 0) {
                        this.winnings.put(player.getName(), (Integer) list3.get(i));
                        this.addPayout(player, (Integer) list3.get(i));
                        continue;
                    }
                    this.hucBets.put(player.getName(), (Integer) list3.get(i) * -1);
                    continue;
                }
                // Otherwise a row is recorded only when its player is the next seat, and it goes
                // into haBets under the owner's name.
                if (!player.isNextSeat()) continue;
                this.haBets.put(owner.getName(), (Integer) list3.get(i));
                this.addWinnings(owner, (Integer) list3.get(i));
            }
        }

        if (message.l("pk") != null) {
            ph = message.l("pk");
            list3 = (ArrayList) message.n("k");
            for (i = 0; i < ph.length; ++i) {
                ThreeCardGame player = this.getGame2().getCard(ph[i]);
                if (player == null) continue;
                // accumulatedBet grows for every listed seat, before the isNextSeat check that may
                // skip the rest of the row.
                player.accumulatedBet += ((Integer) list3.get(i)).intValue();
                if (this.isNextSeat()) continue;

                kcBets.put(player.getName(), (Integer) list3.get(i));
                // Recomputed after each put so that totalBetAmount stays equal to the sum of
                // kcBets and pendingKc.
                updateTotalBet();

                addOutstanding(player, ((Integer) list3.get(i)).intValue());
                // Chips rise by this entry's amount only. A seat at 10 that gets 5 more ends up
                // with chips raised by 5.
                player.setChips(player.getChips() + ((Integer) list3.get(i)).intValue());
            }
        }
    }

    @Override
    public void onPlayerMessage(com.e.b.a.a.b message) {
        super.onPlayerMessage(message);
        this.applyPayouts(message);
        // Runs after applyPayouts so the maps are current. A seat that has already gone down moves
        // to phase 3 once the board reports phase 6.
        if (this.getBoard().getPhase2() == 6 && isDown) {
            this.setPhase((byte) 3);
        }
    }

    /**
     * Commands are compared ignoring case, and any command not listed is ignored.
     */
    @Override
    public void onUnknownCommand(String command, com.e.b.a.a.b message) {
        if ("bet".equalsIgnoreCase(command)) {
            this.onBet(message);
        } else if ("down".equalsIgnoreCase(command)) {
            this.onDown(message);
        } else if ("huc".equalsIgnoreCase(command)) {
            this.onHuc(message);
        } else if ("ha".equalsIgnoreCase(command)) {
            this.onHa(message);
        } else if ("kc".equalsIgnoreCase(command)) {
            this.onKc(message);
        }

    }

    /**
     * The pot changes by the difference from the seat's current chips, so it can also shrink.
     * Example: with 10 chips and a b value of 25, the pot gains 15 and chips become 25.
     */
    public void onBet(com.e.b.a.a.b message) {
        int chips = message.g("b");
        this.getGame2().addToPot(chips - this.getChips());
        this.setChips(chips);
    }

    /**
     * Also reachable with a null message; the click sound plays only when a message is present.
     */
    public void onDown(com.e.b.a.a.b message) {
        this.getModel().getView().animateChildren(0.4F);

        showValue(formatPoints(getModel()), 4500L);

        this.isDown = true;
        if (message != null) {
            SoundPlayer.play("sound/audio_btn_click.mp3");
        }

    }

    /**
     * Records another seat's huc offer as pending under that seat's name and prompts the user. 508
     * is the event code that handleEvent routes to sendHaAction.
     */
    public void onHuc(com.e.b.a.a.b message) {
        byte playerId = message.e("p");
        ThreeCardGame player = this.getGame2().getCard(playerId);
        if (player != null) {
            String name = player.getName();
            final int huc = message.g("h");

            this.pendingHuc.put(name, huc);

            Dialogs.postWithCallbacks(LocaleManager.getString3(R.string.HUC),
                    PromptMessages.formatPrompt((short) 9, new Object[] {name, huc + ""}),
                    508, playerId);
        }

    }

    /**
     * ha confirms an accepted huc between the ph seat (banker) and the p seat (receiver). Each of
     * the two branches acts only if this seat is the matching side and the matching map still
     * holds the other name. Each branch removes that entry, so a repeated ha message changes
     * nothing more.
     */
    public void onHa(com.e.b.a.a.b message) {
        final byte bankerId = message.e("ph");
        final byte receiverId = message.e("p");
        final ThreeCardGame playerReceiver = getGame2().getCard(receiverId);
        final ThreeCardGame playerBanker = getGame2().getCard(bankerId);

        if (playerBanker != null && playerReceiver != null) {
            String bankerName = playerBanker.getName();
            String receiverName = playerReceiver.getName();

            if (playerReceiver.isCurrentSeat() && this.hucBets.containsKey(bankerName)) {// our huc was accepted
                winnings.put(bankerName, this.hucBets.get(bankerName));
                hucBets.remove(bankerName);

                addPayout(playerBanker, winnings.get(bankerName).intValue());

                showStatus(PromptMessages.formatPrompt((short) 10, new Object[] {bankerName}));
            }

            if (playerBanker.isCurrentSeat() && pendingHuc.containsKey(receiverName)) {// add bet huc
                haBets.put(receiverName, this.pendingHuc.get(receiverName));
                pendingHuc.remove(receiverName);

                addWinnings(playerReceiver, this.haBets.get(receiverName).intValue());
            }

        }
    }

    /**
     * Adds the amount to the entry's huc total on its panel, hides the huc button and shows the
     * huc icon.
     */
    private void addWinnings(ThreeCardGame entry, int bet) {
        entry.getSeatState().setHucBet(entry.getSeatState().getHucBet() + bet);
        entry.getSeatState().setHucIconVisible(true);
        entry.getSeatState().setHucButtonVisible(false);
    }

    /**
     * Hucs this seat placed that were accepted, keyed by the target's name; getRemainingBalance
     * subtracts them.
     */
    ConcurrentHashMap<String, Integer> winnings;

    /**
     * Makes the same panel update as addWinnings; it is used for hucs this seat placed.
     */
    private void addPayout(ThreeCardGame entry, int bet) {
        entry.getSeatState().setHucBet(entry.getSeatState().getHucBet() + bet);
        entry.getSeatState().setHucIconVisible(true);
        entry.getSeatState().setHucButtonVisible(false);
    }

    /**
     * Adds the amount to the entry's ke total on its panel and replaces the ke button with the ke
     * icon.
     */
    private void addOutstanding(ThreeCardGame entry, int amount) {
        entry.getSeatState().setKeBet(entry.getSeatState().getKeBet() + amount);
        entry.getSeatState().setKeButtonVisible(false);
        entry.getSeatState().setKeIconVisible(true);
    }

    /**
     * kc reports that the pk seat put keBet on the p seat. The local maps change only for this
     * seat's own entry, and only while that entry is still in pendingKc.
     */
    public void onKc(com.e.b.a.a.b message) {
        byte keId = message.e("pk");
        byte playerId = message.e("p");
        ThreeCardGame player = getGame2().getCard(keId);
        ThreeCardGame owner = getGame2().getCard(playerId);

        if (player != null && owner != null) {
            String playerName = player.getName();
            String bankerName = owner.getName();
            int keBet = message.g("k");

            if (this.isCurrentSeat() && playerId == this.getSeatIndex()) {
                if (this.pendingKc.containsKey(playerName)) {
                    kcBets.put(playerName, keBet);// my ke cua action
                    pendingKc.remove(playerName);

                    updateTotalBet();

                    addOutstanding(player, keBet);
                }

            }

            // Unlike the kcBets update above, these three lines run for every kc message with both
            // seats found, including this seat's own.
            player.accumulatedBet += keBet;
            getGame2().addToPot(keBet);
            player.setChips(player.getChips() + keBet);

            showStatus(PromptMessages.formatPrompt((short) 11, new Object[] {bankerName, playerName, keBet + ""}));
        }
    }

    /**
     * Opens only when the board has a selection. The ceiling is the smaller of the balance and
     * five times the player count: with 4 players and a balance of 12, the popup allows up to 12.
     */
    public void showBetDialog() {
        if (this.getBoard().getSelected() != null) {
            String title = LocaleManager.getString3(R.string.cuoc_voi_chuong);
            String userNickname = LocaleManager.getString3(R.string.cuoc);
            int maxBet = (int) Math.min(this.getBalance(), this.getBoard().getPlayerCount() * 5);

            new BetPopup(title,
                    userNickname, this.getBoard().getPlayerCount(), maxBet, this.totalBetAmount, 507).show();
        }
    }

    /**
     * Handles the bet popup's result, event 507. Only non-negative amounts during board phase 5
     * are sent. isValidBet shows its own alert, and the wrong-select sound plays in either failing
     * case.
     */
    private void placeBet(Map<String, Object> event) {
        int betAmount = ((Integer) event.get("v")).intValue();
        if (betAmount >= 0 && this.getBoard().getPhase2() == 5) {
            if (this.isValidBet(betAmount)) {
                com.e.b.a.a.f data = new com.e.b.a.a.f();
                data.a("b", betAmount);
                this.sendRequest("bet", data);
            } else {
                SoundPlayer.play("sound/chess_wrong_select.mp3");
            }
        } else {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        }

    }

    /**
     * Sends down and moves the seat to phase 3 at once, without waiting for a reply.
     */
    public void forceDown() {
        this.sendSimpleRequest("down");
        this.setPhase((byte) 3);
    }

    /**
     * Reveals the whole hand at once and moves the seat to phase 2, the same phase onCardChecked
     * reaches when the last card is turned.
     */
    public void flipCards() {
        this.getModel().getView().animateChildren(0.4F);
        this.setPhase((byte) 2);
    }

    /**
     * Flips a single tapped card and ignores a card that is already face up. The loop includes the
     * card just flipped, and the seat moves to phase 2 only when no card is left face down.
     */
    public void onCardChecked(Map<String, Object> event) {
        Card card = (Card) event.get("c");
        if (!card.getView().isFaceUp()) {
            card.getView().flip(true, 0.4F);// with anim
            SoundPlayer.play("sound/audio_btn_click.mp3");
            boolean refresh = true;
            Iterator iterator = this.getModel().iterator();

            while (iterator.hasNext()) {
                Card c = (Card) iterator.next();
                if (!c.getView().isFaceUp()) {
                    refresh = false;
                    break;
                }
            }

            if (refresh) {
                this.setPhase((byte) 2);
            }
        }

    }

    /**
     * These are the same numbers that ThreeCardTableView passes for its cuoc, lat_het and ha_bai
     * buttons.
     */
    @Override
    public void handleAction(int action) {
        super.handleAction(action);
        if (action == 510) {
            this.forceDown();
        } else if (action == 509) {
            this.showBetDialog();
        } else if (action == 508) {
            this.flipCards();
        }

    }

    /**
     * In state 2 the board gets only action 510, and in state 3 its action list is emptied. Other
     * states leave the list unchanged.
     */
    @Override
    public void toggleReadyState() {
        super.toggleReadyState();

        if (this.getState() == 2) {
            this.getBoard().sendActions(new int[] {510});
        } else if (this.getState() == 3) {
            this.getBoard().sendActions(new int[0]);
        }

    }

    /**
     * Each code is checked separately and reaches at most one handler. 503 and 504 open the huc
     * and ke cua popups, whose results come back as 505 and 506. 507 is the bet popup's result,
     * 508 answers a huc prompt and 509 is a tapped card.
     */
    @Override
    public void handleEvent(int event, Map<String, Object> args) {
        super.handleEvent(event, args);
        if (event == 503) {
            this.sendHuc(args);
        }

        if (event == 504) {
            this.sendKeCua(args);
        }

        if (event == 505) {
            this.sendHucChoice(args);
        }

        if (event == 506) {
            this.sendKc(args);
        }

        if (event == 507) {
            this.placeBet(args);
        }

        if (event == 508) {
            this.sendHaAction(args);
        }

        if (event == 509) {
            this.onCardChecked(args);
        }

    }

    /**
     * Sent only during board phase 5 and only when the prompt's c value is true. ph carries this
     * seat's index and p the seat given as io.
     */
    private void sendHaAction(Map<String, Object> args) {
        if (this.getBoard().getPhase2() == 5 && ((Boolean) args.get("c")).booleanValue()) {
            com.e.b.a.a.f data = new com.e.b.a.a.f();
            data.a("ph", (byte) this.getSeatIndex());
            data.a("p", ((Byte) args.get("io")).byteValue());
            this.sendRequest("ha", data);
        }

    }

    /**
     * Opens the ke cua popup for the chosen seat only if no confirmed ke cua exists under that
     * name. The ceiling is the smaller of getRemainingBalance and five times the player count.
     */
    private void sendKeCua(Map<String, Object> args) {
        if (this.getBoard().getSelected() != null) {
            int playerId = ((Integer) args.get("pId")).intValue();
            ThreeCardGame target = this.getGame2().getCard(playerId);
            if (target != null) {
                String playerName = target.getName();
                if (!this.kcBets.containsKey(playerName)) {
                    int maxBet = (int) Math.min(this.getRemainingBalance(), this.getBoard().getPlayerCount() * 5);

                    new BetPopup(LocaleManager.getString3(R.string.ke_cua),
                            LocaleManager.getString3(R.string.ke_cua),
                            this.getBoard().getPlayerCount(), maxBet,
                            this.getChips() + this.totalBetAmount, playerName, 506).show();
                }
            }
        }
    }

    /**
     * Sends the amount in the same single-entry pk and k form that applyPayouts reads. The entry
     * goes into pendingKc at once, so totalBetAmount includes it before onKc confirms it.
     */
    private void sendKc(Map<String, Object> args) {
        int betAmount = ((Integer) args.get("v")).intValue();
        if (betAmount >= 0 && this.getBoard().getPhase2() == 5) {
            if (!this.isValidBet(betAmount)) {
                SoundPlayer.play("sound/chess_wrong_select.mp3");
            } else {
                ArrayList<Integer> kcAmount = new ArrayList<Integer>();
                kcAmount.add(Integer.valueOf(betAmount));
                String playerName = (String) args.get("io");
                ThreeCardGame player = (ThreeCardGame) this.getGame2().findCellByName(playerName);
                com.e.b.a.a.f data = new com.e.b.a.a.f();
                byte[] bankerId = new byte[] {(byte) player.getSeatIndex()};
                data.a("pk", bankerId);
                data.a("k", kcAmount);
                this.sendRequest("kc", data);

                this.pendingKc.put(playerName, new Integer(betAmount));// avoid add keBet many times before server response
                updateTotalBet();
                player.getSeatState().setKeButtonVisible(false);// auto remove ke cua
            }
        } else {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        }
    }

    /**
     * Skips targets already in winnings or hucBets, so each seat gets at most one huc from here.
     * Ceiling example: 3 players, own remaining 40 and target remaining 9 give min(15, 9) = 9.
     */
    private void sendHuc(Map<String, Object> args) {
        int playerId = ((Integer) args.get("pId")).intValue();
        ThreeCardGame target = this.getGame2().getCard(playerId);
        if (target != null) {
            String playerName = target.getName();
            if (!this.winnings.containsKey(playerName) && !this.hucBets.containsKey(playerName)) {
                int maxBet = Math.min(this.getBoard().getPlayerCount() * 5,
                        (int) Math.min(target.getRemainingBalance(), this.getRemainingBalance()));
                this.getBoard().getBoardView().showPopup(new BetPopup(LocaleManager.getString3(R.string.HUC),
                        LocaleManager.getString3(R.string.HUC),
                        1, maxBet, 0, playerName, 505));
            }
        }
    }

    /**
     * Checks only the balance, not the minimum or the five-times cap that isValidBet applies. The
     * amount goes into hucBets right away, and onHa later looks it up there to detect acceptance.
     */
    private void sendHucChoice(Map<String, Object> args) {
        int betAmount = ((Integer) args.get("v")).intValue();
        if (betAmount >= 0 && this.getBoard().getPhase2() == 5) {
            if (!this.isWithinBalance(betAmount)) {
                SoundPlayer.play("sound/chess_wrong_select.mp3");
            } else {
                ArrayList<Integer> hucAmount = new ArrayList<Integer>();
                hucAmount.add(Integer.valueOf(betAmount));
                String playerName = (String) args.get("io");
                ThreeCardGame player = (ThreeCardGame) this.getGame2().findCellByName(playerName);
                com.e.b.a.a.f data = new com.e.b.a.a.f();
                byte[] playerId = new byte[] {(byte) player.getSeatIndex()};
                data.a("ph", playerId);
                data.a("h", hucAmount);
                this.sendRequest("huc", data);
                this.hucBets.put(playerName, betAmount);
                player.getSeatState().setHucButtonVisible(false);
            }
        } else {
            SoundPlayer.play("sound/chess_wrong_select.mp3");
        }
    }

    private boolean isWithinBalance(int betAmount) {
        if (betAmount > this.getBalance()) {
            Dialogs.showAlertTimed(ServerErrorMessages.getGeneralMessage((short) 9), this.limit);
            return false;
        } else {
            return true;
        }
    }

    private boolean isAboveMinimum(int betAmount) {
        if (betAmount < this.getBoard().getPlayerCount()) {
            Dialogs.showAlertTimed(ServerErrorMessages.getGeneralMessage((short) 8), this.limit);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so at most one alert shows. Example
     * with 4 players and a balance of 100: 3 fails the minimum of 4, 25 fails the cap of 20, and
     * 12 passes.
     */
    private boolean isValidBet(int betAmount) {
        return this.isAboveMinimum(betAmount) && this.isWithinBalance(betAmount) && this.isWithinMax(betAmount);
    }

    private boolean isWithinMax(int betAmount) {
        if (betAmount > this.getBoard().getPlayerCount() * 5) {
            Dialogs.showAlert(ServerErrorMessages.formatGeneralMessage((short) 7,
                    new String[] {LocaleManager.getString3(R.string.nam_lan)}));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the base round result first, then applyBonusResult with the same three seats.
     */
    @Override
    public void notifyRoundResult(byte winnerSeatId, byte banker, byte openerSeatId) {
        super.applyRoundResult(winnerSeatId, banker, openerSeatId);
        this.applyBonusResult(winnerSeatId, banker, openerSeatId);
    }

    /**
     * Balance minus the chips on the table and every amount in winnings, haBets and kcBets, summed
     * as long. Example: balance 100, chips 10, winnings 5, haBets 3 and kcBets 2 leave 80.
     */
    public long getRemainingBalance() {
        long result = this.getBalance() - (long) this.getChips();

        for (Integer bet : this.winnings.values()) {
            result -= (long) bet.intValue();
        }

        for (Integer bet : this.haBets.values()) {
            result -= (long) bet.intValue();
        }

        for (Integer bet : this.kcBets.values()) {
            result -= (long) bet.intValue();
        }

        return result;
    }

    /**
     * Pending entries count too, so confirming one in onKc leaves the total unchanged: kcBets
     * {A:10} and pendingKc {B:5} give 15 both before and after B moves across.
     */
    private void updateTotalBet(){// update total bet whenever kc bet amount changes
        this.totalBetAmount = 0;
        for (Integer k : this.kcBets.values()) {
            this.totalBetAmount += k.intValue();
        }

        for (Integer p : this.pendingKc.values()) {
            this.totalBetAmount += p.intValue();
        }
    }

    static {
        STATE_ACTIVE = 1;
        STATE_IDLE = 0;
    }
}
