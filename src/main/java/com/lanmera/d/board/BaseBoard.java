/*
 * Runs one card table on the client: the seat list, the turn phases, the countdown and the
 * buttons, driven by server messages and by the player's clicks and dialogs. The constructor looks
 * up the room. attachBoardView must then run before any method that touches the view; it reads the
 * room variables, builds the seats and replays the saved table state. Server messages are routed
 * by phase byte or seat id to GamePlayer seats, and button and dialog ids are dispatched to
 * requests sent through dispatchRequest. Friend, chat and user-variable callbacks share the static
 * session list in AppConfig, and exitBoard unregisters them and returns to the lobby.
 */
package com.lanmera.d.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.fentalix.xgame.LocaleManager;
import com.fentalix.xgame.MainGame;
import com.fentalix.xgame.XGameApp;
import com.lanmera.core.Game;
import com.lanmera.network.events.ServerEventHub;
import com.lanmera.ui.GameStage;
import com.lanmera.d.g.e.Dialogs;
import com.lanmera.ui.popup.InputPopup;
import com.lanmera.ui.popup.PlayerListPopup;
import com.lanmera.ui.popup.SoundSettingsDialog;
import com.lanmera.util2.GameConfig;
import com.lanmera.util2.BalanceChecker;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.net.errors.ExceptionReporter;
import com.lanmera.net.errors.ServerErrorMessages;
import com.lanmera.profile.data.ProfileData;
import com.lanmera.ui.text.PromptMessages;
import com.lanmera.ui.text.UiLabels;
import com.lanmera.core.GameLogger;
import com.lanmera.outgame.util.AnalyticsTracker;
import com.lanmera.util.ScoreHelper;
import com.lanmera.net.AppConfig;
import com.lanmera.net.PresenceStatus;
import com.lanmera.net.ServiceHub;
import com.lanmera.net.gamechat.model.ChatMessage;
import com.lanmera.net.friend.GameEventListener;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ItemGroup;
import com.lanmera.net.friend.model.Reply;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.TimedInfo;
import com.lanmera.net.friend.model.SessionData;
import com.lanmera.net.events.model.PlayerInfo;
import com.lanmera.model.info.AccountInfo;
import com.lanmera.e.message.model.AdminMessage;
import com.lanmera.e.uservariables.UserVariablesListener;
import com.lanmera.e.uservariables.model.UserVariables;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class BaseBoard implements TableInfo, UserVariablesListener, GameEventListener {

	/**
	 * Static, so every board shares it; thread-safe because the connection may add to it.
	 * onServerMessages fills it with type-1 messages.
	 */
	public static Queue<String> pendingMessages = new ConcurrentLinkedQueue<>();
	/**
	 * Static volume. showSoundSettings reads it only after casting to int.
	 */
	public static float soundVolume = 8f;
	public static boolean soundOn = true;
	/**
	 * Null until attachBoardView. Every getBoardView() caller dereferences it, so none of them may
	 * run earlier.
	 */
	private GameStage boardView;
	/**
	 * Resolved once in the constructor and may be null. Most methods dereference it without a
	 * check, so they assume a joined room.
	 */
	public a.a.d.b_2 room;
	/**
	 * Filled from room variable "b" by loadBetFromRoom and exposed through getPlayerCount. The
	 * balance checks, bet display and invites use it as the stake.
	 */
	private int playerLevel;
	private ProfileData loader;
	/**
	 * The seat whose index matches connection.h().c(). It is null while this client has no seat,
	 * and isStarted() reports exactly that case.
	 */
	private GamePlayer currentTarget;
	/**
	 * The seat that shows the extra icon. It is set from the "ma" key through onTroopInfo.
	 */
	private GamePlayer selected;
	/**
	 * The seat named by room variable "o". Its avatar flag is shown, and the flag is hidden on the
	 * seat it replaces.
	 */
	private GamePlayer focused;
	/**
	 * Set by swapTargets when a "to" seat takes the turn, and cleared by clearBoard in rush mode.
	 * It receives "lose" on the next swap.
	 */
	private GamePlayer secondary;
	/**
	 * Set from the "lm" key in rush mode only.
	 */
	private GamePlayer tertiary;
	/**
	 * Set true by onOwnerChanged in phase 1 and reset to false at the end of every refreshMenu.
	 */
	private boolean ready;
	/**
	 * Seat list in join order. Lookups by id or name scan it linearly and return the first match.
	 */
	private final ArrayList<GamePlayer> cells;
	/**
	 * The phase values this class uses are 1, 2, 3 (from handlePhase) and 100 (onGameStarted). The
	 * constructor starts at 1.
	 */
	private byte phase;
	private byte pendingPhase;
	/**
	 * Taken from the "wt" key in applyResult and handed to every ready seat by updateCellsAction.
	 */
	public byte actionCode;
	/**
	 * Defaults to 20 and is overwritten by the "tp" byte in onTurnChanged.
	 */
	private int boardSize = 20;
	/**
	 * The running countdown length. handleTurnStart derives it from baseTurnSeconds and doubles it
	 * for the host.
	 */
	public int turnSeconds;
	/**
	 * The undoubled turn time last received as "tp".
	 */
	public int baseTurnSeconds;
	/**
	 * True while a countdown started by setPhaseTimer is on screen. cancelPending dismisses the
	 * countdown only when this is set.
	 */
	public boolean animating;
	/**
	 * 0 means the kick controls are hidden, 1 shows button 10 (enter kick mode), and 2 shows
	 * button 11 plus a close icon on each non-host seat.
	 */
	public int panelMode;
	/**
	 * Read from room variable "bq". In cannotLeave it blocks leaving during phases other than 1
	 * and 2.
	 */
	private boolean hasRedeem;

	/**
	 * Read from room variable "errr". While true, cannotLeave returns false.
	 */
	private boolean hasError;

	public BaseBoard() {
		super();
		// Phase 1 is the state that isPhaseNotStart() tests against, so a new board counts as
		// being in phase 1.
		this.phase = 1;
		this.pendingPhase = 0;
		this.actionCode = 0;
		this.turnSeconds = GameConfig.defaultTurnSeconds;
		this.baseTurnSeconds = GameConfig.defaultTurnSeconds;
		this.animating = false;
		this.panelMode = 0;
		this.hasRedeem = false;
		this.hasError = false;
		this.cells = new ArrayList<GamePlayer>();
		// The room name comes from the core GameConfig singleton. A failed lookup leaves room
		// null.
		this.room = ServerEventHub.getInstance().getConnection().b(com.lanmera.core.GameConfig.getInstance().getRoomName());
		ScoreHelper.loadScoreType(this.room);
		// When the lookup fails, the platform's current room is cleared too, so it does not keep
		// pointing at a stale room.
		if (this.room == null) Game.getInstance().getPlatform().setCurrentRoom((a.a.d.b_2) null);
	}

	public a.a.d.b_2 getRoom() {
		return this.room;
	}

	@Override
	public String getTitle() {
		return GameConfig.gameNames[com.lanmera.core.GameConfig.getInstance().getGameIndex()];
	}

	/**
	 * Returns the first three characters of room.b(), for example "XYZ12" gives "XYZ". A shorter
	 * or null string gives "". The result is passed to the guide for button 908.
	 */
	public String getRoomPrefix() {
		String s = this.room.b();
		if (s != null && s.length() >= 3) {
			return s.substring(0, 3);
		}
		return "";
	}

	@Override
	public String getSubtitle() {
		// Parses everything after the third character of the zone name as an int, so "abc07"
		// appends 7. A non-numeric tail throws NumberFormatException.
		return LocaleManager.getString(R.string.phong) + Integer.parseInt(com.lanmera.core.GameConfig.getInstance().getZoneName().substring(3));
	}

	@Override
	public String getDescription() {
		// Same scheme from the sixth character of room.b(), so "abcde12" gives 12. Leading zeros
		// are dropped by parseInt.
		return LocaleManager.getString(R.string.ban) + Integer.parseInt(this.room.b().substring(5));
	}

	@Override
	public ArrayList<GamePlayer> getSeats() {
		return this.cells;
	}

	/**
	 * Linear scan; returns null when no seat has that index. Callers pass bytes, which widen to
	 * int.
	 */
	public GamePlayer findCellById(final int n) {
		for (final GamePlayer player : this.cells) {
			if (player.getSeatIndex() == n) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Name match is exact and case-sensitive via equals. A seat whose name is null would throw
	 * here.
	 */
	public GamePlayer findCellByName(final String anObject) {
		for (final GamePlayer player : this.cells) {
			if (player.getName().equals(anObject)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Moves the focused marker to the seat whose id is in room variable "o": the old avatar flag
	 * is hidden first, then the new seat's flag is shown.
	 */
	public void syncFocusedFromRoom() {
		final a.a.d.c.b v = this.room.b("o");
		if (v != null) {
			final Integer d = v.d();
			if (d != null) {
				if (this.getFocused() != null) {
					this.getFocused().getView().setAvatarVisible(false);
				}
				this.focused = this.findCellById(d.intValue());
				if (this.focused != null) {
					this.focused.getView().setAvatarVisible(true);
				}
				// The early return skips the clear below, so a valid id that matches no seat still
				// leaves focused set to null, through findCellById.
				return;
			}
		}
		// Reached when "o" is absent or holds no integer. The avatar flag is left untouched on
		// this path.
		this.focused = null;
	}

	public GamePlayer getFocused() {
		return this.focused;
	}

	public GamePlayer getSelected() {
		return this.selected;
	}

	/**
	 * Hides the icon on the old selection before switching, so at most one seat shows it. Passing
	 * null just clears the selection.
	 */
	public void onTroopInfo(final GamePlayer selected) {
		if (this.getSelected() != null) {
			this.getSelected().getView().setExtraIconVisible(false);
		}
		this.selected = selected;
		if (selected != null) {
			selected.getView().setExtraIconVisible(true);
		}
	}

	/**
	 * Absent "ma" leaves the current selection as it is.
	 */
	public void onItemSelected(final com.e.b.a.a.b message) {
		final Byte n = message.e("ma");
		if (n != null) {
			this.onTroopInfo(this.findCellById(n.byteValue()));
		}
	}

	/**
	 * Becomes null when connection.h().c() matches no seat, which makes isStarted() true.
	 */
	public void updateCurrentTarget() {
		this.currentTarget = this.findCellById(ServerEventHub.getInstance().getConnection().h().c());
	}

	@Override
	public GamePlayer getCurrentPlayer() {
		return this.currentTarget;
	}

	@Override
	public int getPlayerCount() {
		return this.playerLevel;
	}

	public void setPlayerLevel(final int playerLevel) {
		this.playerLevel = playerLevel;
	}

	public void setPhase(final byte phase) {
		this.cancelPending();
		this.phase = phase;
	}

	public byte getPhase2() {
		return this.phase;
	}

	/**
	 * True when this client has no seat. Most methods test !isStarted() before calling
	 * getCurrentPlayer() to avoid a null dereference.
	 */
	@Override
	public boolean isStarted() {
		return this.getCurrentPlayer() == null;
	}

	/**
	 * True in every phase except 1, that is 2, 3 and 100.
	 */
	public boolean isPhaseNotStart() {
		return this.getPhase2() != 1;
	}

	/**
	 * The isStarted() check runs first, so getCurrentPlayer() is never called while it is null.
	 */
	public boolean canActOnTarget() {
		return !this.isStarted() && this.getCurrentPlayer().isReady();
	}

	public boolean isRushMode() {
		// A per-game flag, indexed by the same game index used by getTitle and getMaxPlayers.
		return GameConfig.RUSH_MODES[com.lanmera.core.GameConfig.getInstance().getGameIndex()];
	}

	public boolean isFinalPhase() {
		return this.getPhase2() == 3;
	}

	/**
	 * The seats of this game's table (util2.GameConfig.cardCounts).
	 */
	@Override
	public int getMaxPlayers() {
		return GameConfig.cardCounts[com.lanmera.core.GameConfig.getInstance().getGameIndex()];
	}

	public int getBoardSize() {
		return this.boardSize;
	}

	public void setBoardSize(final int boardSize) {
		this.boardSize = boardSize;
	}

	public GamePlayer getTertiary() {
		return this.tertiary;
	}

	/**
	 * Overload taking a seat; it only stores the tertiary seat. The ItemGroup overload further
	 * down does nothing.
	 */
	public void onRoomRemoved(final GamePlayer tertiary) {
		this.tertiary = tertiary;
	}

	public GamePlayer getSecondary() {
		return this.secondary;
	}

	/**
	 * Stores the seat that later receives "lose" in swapTargets and the chips update in
	 * handleTurnAction's rush-mode branch.
	 */
	public void onRoomUpdated(final GamePlayer secondary) {
		this.secondary = secondary;
	}

	public void onItemRemoved(final com.e.b.a.a.b message) {
		// Outside rush mode the "lm" key is ignored and tertiary is left unchanged.
		if (this.isRushMode()) {
			final Byte n = message.e("lm");
			if (n != null) {
				this.onRoomRemoved(this.findCellById(n.byteValue()));
			}
		}
	}

	public byte getPendingPhase() {
		return this.pendingPhase;
	}

	public void setPendingPhase(final byte pendingPhase) {
		this.pendingPhase = pendingPhase;
	}

	public void setActionCode(final byte actionCode) {
		this.actionCode = actionCode;
	}

	/**
	 * Returns the same per-game cardCounts entry as getMaxPlayers. The phase field itself is read
	 * through getPhase2.
	 */
	@Override
	public byte getPhase() {
		return GameConfig.cardCounts[com.lanmera.core.GameConfig.getInstance().getGameIndex()];
	}

	/**
	 * The saved table state is stored as an object in room variable "i". Returns null when that
	 * variable is absent.
	 */
	public com.e.b.a.a.b loadSavedState() {
		final a.a.d.c.b v = this.room.b("i");
		if (v == null) {
			return null;
		}
		return v.g();
	}

	/**
	 * No-op hook for subclasses. applyUserInfo calls it with the "pl" ids, or an empty array when
	 * "pl" is missing.
	 */
	public void onPlayersChanged(final byte[] array, final com.e.b.a.a.b message) {
	}

	/**
	 * Pairs "pl" ids with "w" values by index. For pl=[2,5] and w=[1,0], seat 2 gets pending
	 * action 1 and seat 5 gets 0. "w" must be at least as long as "pl".
	 */
	public void applyCellValues(final byte[] array, final com.e.b.a.a.b message) {
		if (array != null) {
			final byte[] l = message.l("w");
			if (l != null) {
				for (int i = 0; i < array.length; ++i) {
					final GamePlayer cell = this.findCellById(array[i]);
					if (cell != null) {
						cell.setPendingAction(l[i]);
					}
				}
			}
		}
	}

	public GameStage getBoardView() {
		return this.boardView;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void setReady(final boolean ready) {
		this.ready = ready;
	}

	/**
	 * The view is stored first because most of the steps after it reach it through getBoardView().
	 */
	public void attachBoardView(final GameStage boardView) {
		this.boardView = boardView;
		// Sets up the error message table before readErrorFlag may need a message.
		ServerErrorMessages.init();
		this.requestControlInfo();
		this.loadBetFromRoom();
		this.loadRedeemFlag();
		this.readErrorFlag(this.room);
		// The seats are created before initScreen, and refreshCurrentAndFocused runs inside
		// loadPlayers, so the current and focused seats exist when the screen is built.
		this.loadPlayers();
		boardView.initScreen();
		this.registerListeners();
		// AppConfig.debugMode acts as a static once-only flag. The first board attached requests
		// the buddy list from the server; later boards redraw the friend list and unread sessions
		// from cached data.
		if (!AppConfig.debugMode) {
			AppConfig.debugMode = true;
			this.requestBuddyList();
		} else {
			this.refreshFriendList(false);
			this.showUnreadSessions();
		}
		// The saved state is the room variable "i" and may be null. The methods below it check
		// for null themselves.
		final com.e.b.a.a.b loadSavedState = this.loadSavedState();
		// Sets the phase from "gp" before the menu and buttons are computed, so refreshOnly and
		// refreshBoardButtons see the saved phase.
		this.applyGiftFlag(loadSavedState);
		this.markPlayersReady(loadSavedState);
		this.refreshOnly();
		if (this.isPhaseNotStart()) {
			this.refreshBoardButtons();
		}
		this.applyUserInfo(loadSavedState);
		// In phase 1 the turn start is replayed, which may start the countdown. In other phases a
		// watching client skips handleGiftPayload, which would re-run handlePhase.
		if (!this.isPhaseNotStart()) {
			this.handleTurnStart(loadSavedState);
		} else if (!com.lanmera.core.GameConfig.getInstance().isWatching()) {
			this.handleGiftPayload(loadSavedState);
		}
	}

	/**
	 * Resets per-turn state on every seat and drops the rush-mode secondary and tertiary seats. It
	 * also returns the kick panel to hidden (mode 0) before resetting the screen.
	 */
	public void clearBoard() {
		for (final GamePlayer gamePlayer : this.cells) {
			gamePlayer.resetTurnState();
		}
		if (this.isRushMode()) {
			this.onRoomRemoved((GamePlayer) null);
			this.onRoomUpdated((GamePlayer) null);
		}
		this.panelMode = 0;
		this.getBoardView().resetScreen();
	}

	/**
	 * Releases every seat and empties its float queue. It then cancels the timeline timer and
	 * stops all sounds, but leaves the seat list itself intact.
	 */
	public void clearAllState() {
		for (final GamePlayer gamePlayer : this.cells) {
			gamePlayer.release();
			gamePlayer.getView().floatQueue.clear();
		}
		this.getBoardView().getTimeline().cancelTimer();
		SoundPlayer.stopAll();
	}

	/**
	 * Listeners are removed first so that no social or chat callback reaches this board once its
	 * state is cleared.
	 */
	public void exitBoard() {
		this.unregisterListeners();
		this.clearAllState();
		Game.getInstance().getNavigator().showLobby(true);
	}

	/**
	 * Ignores non-positive values. A running countdown is dismissed first, so at most one is
	 * shown.
	 */
	public void setPhaseTimer(final int n) {
		if (n > 0) {
			this.cancelPending();
			this.getBoardView().getTimeline().startCountdown(n);
			this.animating = true;
		}
	}

	public void cancelPending() {
		if (this.animating) {
			this.getBoardView().getTimeline().dismiss();
			this.animating = false;
		}
	}

	/**
	 * Runs for dialog id 101. It sends request a.a.f.h only while seated in phase 1 with the seat
	 * state 101 or -2.
	 */
	public void showDesyncAlert() {
		if (!this.isPhaseNotStart() && !this.isStarted() && (this.getCurrentPlayer().getState() == 101 || this.getCurrentPlayer().getState() == -2)) {
			this.dispatchRequest(new a.a.f.h(this.getRoom()));
		}
	}

	/**
	 * Updates the visible count only while a countdown is running; zero and negative ticks are
	 * ignored.
	 */
	public void sendTimerTick(final int n) {
		if (this.animating && n > 0) {
			this.getBoardView().getTimeline().setCount(n);
		}
	}

	/**
	 * All outgoing requests go through the connection from ServerEventHub.
	 */
	public void dispatchRequest(final a.a.f.f request) {
		ServerEventHub.getInstance().getConnection().a(request);
	}

	public void updateCellsAction() {
		for (final GamePlayer gamePlayer : this.cells) {
			// Only ready seats receive the action, with the per-game value from
			// GameConfig.minPlayers.
			if (gamePlayer.isReady()) {
				gamePlayer.notifyRoundResult(this.actionCode, GameConfig.minPlayers[com.lanmera.core.GameConfig.getInstance().getGameIndex()], gamePlayer.getPendingAction());
			}
		}
	}

	/**
	 * When buddyGroup.g() is true, the seat is added and the board is rebuilt around it. Otherwise
	 * onRoomJoin applies its own checks before adding the seat.
	 */
	public void onGroupUpdate(final a.a.d.f buddyGroup) {
		if (buddyGroup != null) {
			if (buddyGroup.g()) {
				this.getBoardView().hideWaiting();
				this.addCell(buddyGroup);
				this.refreshCurrentAndFocused();
				this.refreshMenu();
				// In phase 1 the own seat is set unready. In other phases an empty id array is
				// passed to resetSeats.
				if (!this.isPhaseNotStart()) {
					this.getCurrentPlayer().doUnready();
				} else {
					this.sendActions(new int[0]);
				}
				this.getBoardView().onSelfJoined(this.getCurrentPlayer());
			} else {
				this.onRoomJoin(buddyGroup, this.room);
			}
		}
	}

	/**
	 * When g() is false, the seat is dropped from the view and the list at once. Otherwise the
	 * countdown is cancelled and the seat is either kept as waiting or fully removed, depending on
	 * canPlayerAct.
	 */
	public void onPlayerLeave(final a.a.d.f buddyGroup) {
		if (buddyGroup != null) {
			final GamePlayer cellByName = this.findCellByName(buddyGroup.b());
			if (cellByName != null) {
				if (!buddyGroup.g()) {
					this.getBoardView().removeSeat(cellByName.getView());
					this.cells.remove(cellByName);
					this.updateKickPanel();
				} else {
					this.getBoardView().hideWaiting();
					this.cancelPending();
					if (this.canPlayerAct(cellByName)) {
						cellByName.setWaiting(true);
					} else {
						this.removeCell(cellByName);
					}
					this.refreshCurrentAndFocused();
					this.getBoardView().onPlayerLeft(cellByName);
					this.refreshMenu();
				}
			}
		}
	}

	/**
	 * A seat that is still active during phase 3 in rush mode is kept and marked waiting rather
	 * than removed, so the round can finish. Subclasses may override this.
	 */
	protected boolean canPlayerAct(final GamePlayer gamePlayer) {
		return this.isRushMode() && this.isFinalPhase() && gamePlayer.isActive();
	}

	/**
	 * Behaves the same as showInfo: hides the waiting indicator, then shows an alert.
	 */
	public void showWarning(final String s) {
		this.getBoardView().hideWaiting();
		Dialogs.showAlert(s);
	}

	public void showInfo(final String s) {
		this.getBoardView().hideWaiting();
		Dialogs.showAlert(s);
	}

	/**
	 * Outside phase 1, the saved state in room variable "i" is re-applied. Then, for a seated
	 * ready player, the screen is reset and the message is passed to their seat.
	 */
	public void handleTurnAction(final com.e.b.a.a.b message) {
		if (this.isPhaseNotStart()) {
			if (this.canActOnTarget()) {
				this.getBoardView().resetScreen();
			}
			this.handleGiftPayload(this.loadSavedState());
			if (this.canActOnTarget()) {
				this.getCurrentPlayer().onPlayerMessage(message);
			}
		}
		// Countdown ticks apply in rush mode before phase 3, and outside rush mode in any phase
		// but 1. In rush mode phase 3 the secondary seat takes the message instead, so the
		// secondary must be set then. Non-rush phase 1 does neither.
		if ((this.isRushMode() && !this.isFinalPhase()) || (!this.isRushMode() && this.isPhaseNotStart())) {
			this.applyCountdown(message);
		} else if (this.isRushMode() && this.isFinalPhase()) {
			this.getSecondary().applyChipsMessage(message);
		}
	}

	public void onRoomJoin(final a.a.d.f buddyGroup, final a.a.d.b_2 extendedBuddy) {
		// The findCellById check keeps a seat id from being added twice when the join is reported
		// again.
		if (buddyGroup != null && buddyGroup.f().b().b() != null && buddyGroup.d() && this.findCellById(buddyGroup.c()) == null) {
			final GamePlayer addCell = this.addCell(buddyGroup);
			this.getBoardView().addSeat(addCell.getView());
			this.updateKickPanel();
		}
	}

	/**
	 * "p" names the seat and "u" the int given to transferCell. An unknown seat id is ignored.
	 */
	public void onCellUpdate(final com.e.b.a.a.b message) {
		final byte n = message.e("p");
		final int g = message.g("u");
		final GamePlayer cellById = this.findCellById(n);
		if (cellById != null) {
			this.transferCell(cellById, g);
		}
	}

	/**
	 * The own seat leaving closes the board. An unseated user with g() true does the same. Other
	 * seats are kept as waiting or removed, following canPlayerAct.
	 */
	public void onRoomLeave(final a.a.d.f buddyGroup, final a.a.d.b_2 extendedBuddy) {
		if (buddyGroup != null) {
			final GamePlayer cellByName = this.findCellByName(buddyGroup.b());
			if (cellByName != null) {
				if (cellByName.isCurrentSeat()) {
					cellByName.release();
					// The room is remembered before exitBoard shows the lobby.
					Game.getInstance().getNavigator().setLastRoom(extendedBuddy);
					this.exitBoard();
				} else if (this.canPlayerAct(cellByName)) {
					cellByName.setWaiting(true);
				} else {
					this.removeCell(cellByName);
				}
			} else if (buddyGroup.g()) {
				Game.getInstance().getNavigator().setLastRoom(extendedBuddy);
				this.exitBoard();
			}
		}
	}

	/**
	 * The seat is released and its view removed and cleared before it leaves the list. Clearing
	 * the selection when isNextSeat() is true keeps it from pointing at a removed seat.
	 */
	public void removeCell(final GamePlayer gamePlayer) {
		gamePlayer.release();
		this.getBoardView().removeSeat(gamePlayer.getView());
		gamePlayer.getView().clear();
		this.cells.remove(gamePlayer);
		if (gamePlayer.isNextSeat()) {
			this.onTroopInfo((GamePlayer) null);
		}
		this.updateKickPanel();
	}

	/**
	 * Adds the line to the platform chat log and also sends it to the sender's seat as a "chat"
	 * command under key "m". A seat that is not found is skipped by notifyCell.
	 */
	public void sendChatMessage(final a.a.d.f buddyGroup, final String s) {
		if (buddyGroup != null && buddyGroup.f().b().b() != null) {
			final ChatMessage chatMessage = new ChatMessage(s, buddyGroup.b());
			Game.getInstance().getPlatform().addChatMessage(chatMessage);
			final com.e.b.a.a.b message = new com.e.b.a.a.f();
			message.a("m", s);
			this.sendToCell(buddyGroup.c(), "chat", message);
		}
	}

	public void onEmptyResult(final com.e.b.a.a.b message) {
	}

	public void setLoader(final com.e.b.a.a.b message) {
		this.loader = new ProfileData(message);
	}

	/**
	 * Assumes the user has a seat. A null result from findCellByName would throw on readBalance.
	 */
	public void updateCellBalance(final a.a.d.f buddyGroup) {
		final GamePlayer cellByName = this.findCellByName(buddyGroup.b());
		final com.e.b.a.a.b message = new com.e.b.a.a.f();
		message.a("ba", cellByName.readBalance(buddyGroup));
		cellByName.handleCommand("ba_change", message);
	}

	/**
	 * "pl", "ba" and the optional "el" are parallel lists. For pl=[1,3] and ba=[500,0], seat 1
	 * gets ba_change 500 and seat 3 gets 0. Each "el" entry is cast to short and sent as "exp".
	 */
	public void updateBalances(final com.e.b.a.a.b message) {
		final byte[] l = message.l("pl");
		if (l != null) {
			final ArrayList list = (ArrayList) message.o("ba");
			final ArrayList list2 = (ArrayList) message.m("el");
			for (int i = 0; i < l.length; ++i) {
				final GamePlayer cellById = this.findCellById(l[i]);
				if (cellById != null) {
					final com.e.b.a.a.b message2 = new com.e.b.a.a.f();
					final long longValue = (long) list.get(i);
					message2.a("ba", longValue);
					if (list2 != null) {
						message2.a("exp", (short) list2.get(i));
					}
					// The score is written for the seat's room info before the seat handles
					// ba_change.
					ScoreHelper.writeScore(cellById.getRoomInfo(), longValue);
					cellById.handleCommand("ba_change", message2);
				}
			}
		}
	}

	public void sendToCell(final int n, final String s, final com.e.b.a.a.b message) {
		this.notifyCell(this.findCellById(n), s, message);
	}

	/**
	 * Only reacts when extendedBuddy.a() equals this room's a(). It then remembers the room, shows
	 * the "errmsg" text when "errr" is true (or an empty string otherwise) and leaves the board.
	 */
	public void onRoomUpdate(final a.a.d.b_2 extendedBuddy) {
		if (this.room.a() == extendedBuddy.a()) {
			Game.getInstance().getNavigator().setLastRoom(this.room);
			final String f = extendedBuddy.c("errr") && extendedBuddy.b("errr").c().booleanValue() ? this.readErrorMessage(extendedBuddy) : "";
			Game.getInstance().getNavigator().showError(f);
			this.exitBoard();
		}
	}

	/**
	 * Refreshes the focused seat and kick panel first. If this client is the seated host, phase 1
	 * restarts its countdown when not ready and rebuilds the actions and menu, while other phases
	 * only set the ready flag.
	 */
	public void onOwnerChanged() {
		this.syncFocusedFromRoom();
		this.updateKickPanel();
		if (!this.isStarted() && this.getCurrentPlayer().isHost()) {
			if (!this.isPhaseNotStart()) {
				if (!this.getCurrentPlayer().isReady()) {
					this.setPhaseTimer(this.turnSeconds);
				}
				this.refreshActions();
				this.refreshMenu();
			} else {
				this.setReady(true);
			}
		}
	}

	public void onSpecialCell(final com.e.b.a.a.b message) {
		// Unlike onItemSelected, "ma" is required here; a missing key throws when unboxed.
		this.onTroopInfo(this.findCellById(message.e("ma").byteValue()));
	}

	/**
	 * Reloads the stake from "b", shows it, and sets every non-host seat unready so they must
	 * confirm the new stake. The alert formats prompt 0 with the new value.
	 */
	public void onBetChanged() {
		this.loadBetFromRoom();
		this.getBoardView().showBet(this.getPlayerCount());
		for (final GamePlayer gamePlayer : this.cells) {
			if (!gamePlayer.isHost()) {
				gamePlayer.doUnready();
			}
		}
		Dialogs.showAlert(PromptMessages.formatPrompt((short) 0, new Integer[] { new Integer(this.getPlayerCount()) }));
	}

	/**
	 * An empty list shows general message 15 instead of the popup. The waiting indicator is hidden
	 * on both paths.
	 */
	public void showUserList(final List<a.a.d.f> list) {
		if (!list.isEmpty()) {
			this.getBoardView().hideWaiting();
			this.getBoardView().showPopup(new PlayerListPopup((List) list, 3));
		} else {
			this.getBoardView().hideWaiting();
			Dialogs.showAlert(ServerErrorMessages.getGeneralMessage((short) 15));
		}
	}

	public void handleServerMessage(final String s, final com.e.b.a.a.b message) {
		// "s2p" replies carry an error code as a numeric string in "er". Any other command with
		// "p" is routed to that seat by id.
		if ("s2p".equalsIgnoreCase(s)) {
			final String j = message.j("er");
			if (j != null) {
				this.showWarning(ServerErrorMessages.getErrorMessage(Short.parseShort(j)));
			}
		} else if (message.b("p")) {
			this.sendToCell(message.e("p").byteValue(), s, message);
		}
	}

	/**
	 * "gp" carries the phase to replay. After handlePhase has changed the phase, "tp" restarts the
	 * countdown only outside phase 1 and, in rush mode, before phase 3.
	 */
	public void handleGiftPayload(final com.e.b.a.a.b message) {
		if (message != null && message.b("gp")) {
			this.handlePhase(message.e("gp").byteValue(), message);
			if (this.isPhaseNotStart() && message.b("tp") && (!this.isRushMode() || (this.isRushMode() && !this.isFinalPhase()))) {
				this.applyTurnTime(message);
			}
		}
	}

	/**
	 * Clears the board only when arriving from another phase, so a repeated phase-1 message keeps
	 * the seats as they are.
	 */
	public void handleTurnStart(final com.e.b.a.a.b message) {
		if (this.isPhaseNotStart()) {
			this.clearBoard();
		}
		this.setPhase((byte) 1);
		if (!this.isStarted()) {
			if (this.isReady()) {
			}
			// Only an unready seated player is put into state -2 and gets a countdown. A ready
			// player just gets the menu and actions refreshed.
			if (!this.getCurrentPlayer().isReady()) {
				this.getCurrentPlayer().setState((byte) -2);
				if (message != null && message.b("tp")) {
					this.baseTurnSeconds = message.e("tp").byteValue();
				}
				// Resetting from baseTurnSeconds every time keeps the host doubling from piling
				// up: a base of 15 gives 30 on each call, never 60.
				this.turnSeconds = this.baseTurnSeconds;
				this.doubleTurnSecondsForHost();
				this.setPhaseTimer(this.turnSeconds);
			}
			this.refreshMenu();
			this.refreshActions();
		}
	}

	/**
	 * The host gets twice the turn time. For example, "tp" = 15 gives turnSeconds 30 for the host and 15
	 * for the others. The doubling must come after "tp" is read and before setPhaseTimer.
	 */
	private void doubleTurnSecondsForHost() {
		if (this.getCurrentPlayer().isHost()) {
			this.turnSeconds *= 2;
		}
	}

	/**
	 * Each ready seat is marked in-game before the phase moves to 100, and the board buttons and
	 * menu are rebuilt for that phase.
	 */
	public void onGameStarted(final com.e.b.a.a.b message) {
		for (final GamePlayer gamePlayer : this.cells) {
			if (gamePlayer.isReady()) {
				gamePlayer.setInGame(true);
			}
		}
		this.setPhase((byte) 100);
		this.refreshBoardButtons();
		this.refreshMenu();
	}

	/**
	 * The phase is set to 2 first, which also dismisses any countdown. In rush mode the secondary
	 * seat's bet is cancelled before the result is applied to the seats and each seat shows it.
	 */
	public void onResultPhase(final com.e.b.a.a.b message) {
		this.setPhase((byte) 2);
		if (this.isRushMode()) {
			final GamePlayer secondary = this.getSecondary();
			if (secondary != null) {
				secondary.cancelBet();
			}
		}
		this.applyResult(message);
		this.updateCellsAction();
		for (final GamePlayer gamePlayer : this.getSeats()) {
			gamePlayer.getView().showResult();
		}
		this.refreshActions();
	}

	public void onPlayingPhase(final com.e.b.a.a.b message) {
		// A ready seated player is reset to state 0 before the turn owner is applied.
		this.setPhase((byte) 3);
		if (this.canActOnTarget()) {
			this.getCurrentPlayer().setState((byte) 0);
		}
		this.onTurnChanged(message);
	}

	/**
	 * "t" selects the delivery: 1 queues the texts in the shared queue, 0 and 2 show an alert for
	 * each, and other values are ignored. "ml" must be present for 0, 1 and 2.
	 */
	public void onServerMessages(final com.e.b.a.a.b message) {
		final byte byteValue = message.e("t");
		final List list = (List) message.p("ml");
		if (byteValue == 1) {
			for (int i = 0; i < list.size(); ++i) {
				pendingMessages.add((String) list.get(i));
			}
			// Queued messages are shown at once only while the static GameStage.loaded flag is
			// false.
			if (!GameStage.loaded) {
				this.getBoardView().showPendingMessages();
			}
		} else if (byteValue == 0 || byteValue == 2) {
			for (int j = 0; j < list.size(); ++j) {
				Dialogs.showAlert((String) list.get(j));
			}
		}
	}

	public void showAdminMessage(final AdminMessage adminMessage) {
		Dialogs.showMessage(adminMessage);
	}

	/**
	 * Sent once during attachBoardView with an empty object.
	 */
	private void requestControlInfo() {
		this.dispatchRequest(new a.a.f.c("p_ctl", new com.e.b.a.a.f()));
	}

	/**
	 * Sets both times to "tp" and starts the countdown. Unlike handleTurnStart, the host time is
	 * not doubled here.
	 */
	protected void applyTurnTime(final com.e.b.a.a.b message) {
		this.turnSeconds = this.baseTurnSeconds = message.e("tp").byteValue();
		this.setPhaseTimer(this.turnSeconds);
	}

	/**
	 * The close icons on non-host seats are hidden before any phase change. Phase values other
	 * than 1, 2 and 3 change nothing further.
	 */
	protected void handlePhase(final byte b, final com.e.b.a.a.b message) {
		this.setAllTurnsEnabled(false);
		if (b == 1) {
			this.handleTurnStart(message);
		} else if (b == 2) {
			this.onResultPhase(message);
		} else if (b == 3) {
			this.onPlayingPhase(message);
		}
	}

	/**
	 * Here "tp" is read as the board size, not a turn time. "to" moves the turn: the old secondary
	 * gets "lose", the new seat gets "turn" and becomes the secondary.
	 */
	public void onTurnChanged(final com.e.b.a.a.b message) {
		if (message.b("tp")) {
			this.applyBoardSize(message);
		}
		final Byte n = message.e("to");
		if (n != null) {
			this.swapTargets(this.getSecondary(), this.findCellById(n.byteValue()));
		}
	}

	private void applyBoardSize(final com.e.b.a.a.b message) {
		this.setBoardSize((int) message.e("tp").byteValue());
	}

	private void swapTargets(final GamePlayer gamePlayer, final GamePlayer gamePlayer2) {
		if (gamePlayer != null) {
			this.notifyCell(gamePlayer, "lose", null);
		}
		if (gamePlayer2 != null) {
			this.notifyCell(gamePlayer2, "turn", null);
			this.onRoomUpdated(gamePlayer2);
		}
	}

	private void notifyCell(final GamePlayer gamePlayer, final String s, final com.e.b.a.a.b message) {
		if (gamePlayer != null) {
			gamePlayer.handleCommand(s, message);
		}
	}

	/**
	 * Missing "b" keeps the previous stake. A present variable with no integer would throw when
	 * unboxed.
	 */
	private void loadBetFromRoom() {
		final a.a.d.c.b v = this.room.b("b");
		if (v != null) {
			this.setPlayerLevel(v.d().intValue());
		}
	}

	private void loadPlayers() {
		// Seats are created from every user in the room, in the order room.i() returns them.
		for (final a.a.d.f user : (ArrayList<a.a.d.f>) (ArrayList) this.room.i()) {
			this.addCell(user);
		}
		this.refreshCurrentAndFocused();
	}

	/**
	 * Subclasses build the seat through createCell. The seat view is not added to the board here;
	 * onRoomJoin adds it itself with addSeat.
	 */
	protected GamePlayer addCell(final a.a.d.f group) {
		final GamePlayer cell = this.createCell();
		cell.loadRoomInfo(group);
		this.cells.add(cell);
		return cell;
	}

	/**
	 * The current seat is resolved before the focused seat.
	 */
	private void refreshCurrentAndFocused() {
		this.updateCurrentTarget();
		this.syncFocusedFromRoom();
	}

	/**
	 * Only sets the phase (which cancels a countdown) without running the phase handlers. Those
	 * run later through handleTurnStart or handleGiftPayload.
	 */
	private void applyGiftFlag(final com.e.b.a.a.b message) {
		if (message != null && message.b("gp")) {
			this.setPhase(message.e("gp").byteValue());
		}
	}

	/**
	 * Marks every seat id in "pl" as in-game. Ids with no seat are skipped.
	 */
	private void markPlayersReady(final com.e.b.a.a.b message) {
		if (message != null) {
			final byte[] l = message.l("pl");
			if (l != null) {
				for (int i = 0; i < l.length; ++i) {
					final GamePlayer cell = this.findCellById(l[i]);
					if (cell != null) {
						cell.setInGame(true);
					}
				}
			}
		}
	}

	/**
	 * No-op hook for subclasses. attachBoardView calls it outside phase 1, and onGameStarted calls
	 * it after phase 100 is set.
	 */
	protected void refreshBoardButtons() {
	}

	private void applyCountdown(final com.e.b.a.a.b message) {
		final Byte n = message.e("ct");
		if (n != null) {
			this.sendTimerTick(n.byteValue());
		}
	}

	/**
	 * Rush-mode "lm" is applied first, then the "ma" selection, then the subclass hook with the
	 * "pl" ids.
	 */
	public void applyUserInfo(final com.e.b.a.a.b message) {
		if (message != null) {
			this.onItemRemoved(message);
			this.onItemSelected(message);
			byte[] l = message.l("pl");
			if (l == null) {
				l = new byte[0];
			}
			this.onPlayersChanged(l, message);
		}
	}

	/**
	 * The "wt" action code is stored before applyCellValues and balances so that updateCellsAction
	 * uses the new code.
	 */
	public void applyResult(final com.e.b.a.a.b message) {
		if (message != null) {
			final Byte n = message.e("wt");
			if (n != null) {
				this.setActionCode(n.byteValue());
			}
			this.applyCellValues(message.l("pl"), message);
			if (message.b("ba")) {
				this.updateBalances(message);
			}
		}
	}

	/**
	 * Builds a replacement user with the new int n and the old user's b(), e(), seat index and
	 * variables. The old entry is removed from the room and from connection.e() before the new one
	 * is added to both, and the seat then points at the new one.
	 */
	protected void transferCell(final GamePlayer gamePlayer, final int n) {
		final a.a.d.f user = gamePlayer.getRoomInfo();
		if (user != null) {
			final com.e.b.a.a.a_2 params = new com.e.b.a.a.c();
			params.b(n);
			params.a(user.b());
			params.a(user.e());
			params.a((short) gamePlayer.getSeatIndex());
			params.a(this.buildCellParams(user));
			final a.a.d.f movedUser = a.a.d.e.a(params, this.room);
			movedUser.a(ServerEventHub.getInstance().getConnection().e());
			this.room.b(user);
			ServerEventHub.getInstance().getConnection().e().c(user);
			ServerEventHub.getInstance().getConnection().e().b(movedUser);
			this.room.a(movedUser);
			gamePlayer.setRoomInfo(movedUser);
		}
	}

	/**
	 * Copies the j() value of each variable of the user, in the order h() returns them.
	 */
	private com.e.b.a.a.a_2 buildCellParams(final a.a.d.f group) {
		final com.e.b.a.a.a_2 params = new com.e.b.a.a.c();
		for (final a.a.d.c.f variable : (ArrayList<a.a.d.c.f>) (ArrayList) group.h()) {
			params.a(variable.j());
		}
		return params;
	}

	public void refreshOnly() {
		this.refreshMenu();
	}

	/**
	 * Seated players in phase 1, or unready outside it, get 902 and 903, and the host also gets
	 * 900 and 901. An unseated client instead passes 104 to resetSeats. For example, a seated
	 * unready host in phase 2 gets [902, 903, 900, 901, 905, 906, 907, 908].
	 */
	public void refreshMenu() {
		final ArrayList onButtonsComputed = new ArrayList<Integer>();
		if (!this.isStarted()) {
			if (!this.isPhaseNotStart() || (this.isPhaseNotStart() && !this.getCurrentPlayer().isReady())) {
				onButtonsComputed.add(Integer.valueOf(902));
				onButtonsComputed.add(Integer.valueOf(903));
				if (this.getCurrentPlayer().isHost()) {
					onButtonsComputed.add(Integer.valueOf(900));
					onButtonsComputed.add(Integer.valueOf(901));
				}
			}
		} else {
			this.sendActions(104);
		}
		onButtonsComputed.add(Integer.valueOf(905));
		onButtonsComputed.add(Integer.valueOf(906));
		onButtonsComputed.add(Integer.valueOf(907));
		onButtonsComputed.add(Integer.valueOf(908));
		// Subclasses may add or remove ids in the list before it is turned into the array.
		this.onButtonsComputed(onButtonsComputed);
		final int[] array = new int[onButtonsComputed.size()];
		for (int i = 0; i < array.length; ++i) {
			array[i] = (int) onButtonsComputed.get(i);
		}
		this.getBoardView().setMenuButtons(array);
		this.setReady(false);
	}

	protected void onButtonsComputed(final ArrayList<Integer> list) {
	}

	public void refreshActions() {
		// In phase 1 a seated player gets action 101 when ready or 100 otherwise, and button 13 is
		// shown only to an unready host. In phase 2 a ready seated player gets 102.
		if (1 == this.getPhase2() && !this.isStarted()) {
			this.sendActions(this.getCurrentPlayer().isReady() ? 101 : 100);
			this.updateKickPanel();
			this.setActionEnabled(13, this.getCurrentPlayer().isHost() && !this.getCurrentPlayer().isReady());
		} else if (this.canActOnTarget() && 2 == this.getPhase2()) {
			this.sendActions(102);
		}
	}

	/**
	 * Any exception from a handler is reported and swallowed, so one failing button does not break
	 * input.
	 */
	public void onButtonClicked(final int n) {
		try {
			switch (n) {
				case 10: {
					this.showKickMode();
					break;
				}
				case 11: {
					this.hideKickMode();
					break;
				}
				case 13: {
					this.onReadyClicked();
					break;
				}
				case 103: {
					this.confirmLeave();
					break;
				}
				case 104: {
					this.requestPlay();
					break;
				}
				case 105: {
					this.toggleChat();
					break;
				}
				case 106: {
					this.openShop();
					break;
				}
				case 530: {
					this.getBoardView().getNotification().hide();
					break;
				}
				case 900: {
					this.changeBet();
					break;
				}
				case 901: {
					this.quickInvite();
					break;
				}
				case 902: {
					this.requestUserList();
					break;
				}
				case 903: {
					this.requestStart();
					break;
				}
				case 904: {
					this.showSoundSettings();
					break;
				}
				case 905: {
					this.openOptions();
					break;
				}
				case 906: {
					this.openChat();
					break;
				}
				case 907: {
					this.openInbox();
					break;
				}
				case 908: {
					MainGame.getInstance().getPlatform().showGuide(this.getRoomPrefix());
					break;
				}
				case 909: {
					this.openWebsite();
					break;
				}
				default: {
					// Other ids belong to the game-specific player actions
					if (!this.isStarted()) {
						this.getCurrentPlayer().handleAction(n);
					}
					break;
				}
			}
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}

	private void onReadyClicked() {
		this.startReady();
	}

	private void startReady() {
		// The countdown starts before the request, using the current turnSeconds.
		this.setPhaseTimer(this.turnSeconds);
		this.sendReady();
	}

	private void sendReady() {
		// Uses the own seat index, so it assumes the client is seated.
		ServiceHub.getInstance().getInventory().requestPower(this.currentTarget.getSeatIndex(), this.getRoom());
	}

	private void openWebsite() {
		Game.getInstance().getPlatform().openUrl("http://google.com");
	}

	private void openShop() {
		Game.getInstance().getPlatform().openShop();
	}

	private void openInbox() {
		Game.getInstance().getPlatform().openInbox();
	}

	private void openChat() {
		Game.getInstance().getPlatform().openChat();
	}

	private void showSoundSettings() {
		// soundVolume is truncated to int, so 8.5 would become 8.
		this.getBoardView().showPopup(new SoundSettingsDialog((int) soundVolume));
	}

	public void requestPlay() {
		// Needs a balance that covers the stake from getPlayerCount. Otherwise nothing happens and
		// no waiting indicator is shown.
		if (BalanceChecker.hasEnoughBalance(ServerEventHub.getInstance().getConnection().h(), this.getPlayerCount())) {
			this.getBoardView().showWaiting();
			this.dispatchRequest(new a.a.f.c("s2p", null, this.getRoom()));
		}
	}

	public void requestStart() {
		// A ready seated player outside phase 1 gets message 14 formatted with label 47. Fewer
		// than two seats gets plain message 14. Otherwise the start request is sent.
		if (this.isPhaseNotStart() && this.canActOnTarget()) {
			Dialogs.showAlert(ServerErrorMessages.formatGeneralMessage((short) 14, new Object[] { UiLabels.getLabel((short) 47) }));
		} else if (this.getSeats().size() < 2) {
			Dialogs.showAlert(ServerErrorMessages.getGeneralMessage((short) 14));
		} else {
			this.getBoardView().showWaiting();
			this.dispatchRequest(new a.a.f.k(this.getRoom()));
		}
	}

	public void changeBet() {
		// Only allowed in phase 1. The flag musicEnabled picks the platform bet picker over the
		// digits-only popup, which reports back as dialog id 2.
		if (!this.isPhaseNotStart()) {
			if (XGameApp.getInstance().musicEnabled) {
				Game.getInstance().getPlatform().showBetPicker();
			} else {
				final BetValidator inputConfirmListener = new BetValidator(this);
				this.getBoardView().showPopup(new InputPopup(UiLabels.getLabel((short) 32), 2, new TextField.TextFieldFilter.DigitsOnlyFilter(), inputConfirmListener));
			}
		} else {
			Dialogs.showAlert(ServerErrorMessages.formatGeneralMessage((short) 14, new Object[] { UiLabels.getLabel((short) 47) }));
		}
	}

	public void onBetEntered(final Map<String, Object> map) {
		// "v" is parsed as int, so an empty entry throws and is reported by onDialogResult. For
		// example, "200" sends "cb" with b=200 only if 200 is non-negative and the balance check
		// passes.
		final int int1 = Integer.parseInt((String) map.get("v"));
		if (int1 >= 0 && BalanceChecker.hasEnoughBalanceToPlay(ServerEventHub.getInstance().getConnection().h(), int1)) {
			final com.e.b.a.a.f message = new com.e.b.a.a.f();
			message.a("b", int1);
			this.dispatchRequest(new a.a.f.c("cb", message, this.getRoom()));
		}
	}

	public void openOptions() {
		Game.getInstance().getPlatform().openOptions();
	}

	public void quickInvite() {
		// Phase 1 only; outside it the same message 14 alert as changeBet is shown.
		if (!this.isPhaseNotStart()) {
			this.dispatchRequest(new a.a.f.c("i", new com.e.b.a.a.f(), this.getRoom()));
			Dialogs.showAlert(PromptMessages.getPrompt((short) 14));
		} else {
			Dialogs.showAlert(ServerErrorMessages.formatGeneralMessage((short) 14, new Object[] { UiLabels.getLabel((short) 47) }));
		}
	}

	public void requestUserList() {
		if (!this.isPhaseNotStart()) {
			this.getBoardView().showWaiting();
			final com.e.b.a.a.f message = new com.e.b.a.a.f();
			// Asks for page 0 of the user list; the answer arrives through showUserList.
			message.a("p", (short) 0);
			this.dispatchRequest(new a.a.f.c("lu", message));
		} else {
			Dialogs.showAlert(ServerErrorMessages.formatGeneralMessage((short) 14, new Object[] { UiLabels.getLabel((short) 47) }));
		}
	}

	public void showKickMode() {
		this.setPanelMode(2);
	}

	public void hideKickMode() {
		this.setPanelMode(1);
	}

	public void kickPlayer(final Map<String, Object> map) {
		// Kicks by the seat's room-info a() value, not by name. A name with no seat does nothing.
		final GamePlayer cellByName = this.findCellByName((String) map.get("u"));
		if (cellByName != null) {
			final com.e.b.a.a.f message = new com.e.b.a.a.f();
			message.a("u", cellByName.getRoomInfo().a());
			this.dispatchRequest(new a.a.f.c("k", message, this.getRoom()));
		}
	}

	private void toggleChat() {
		this.getBoardView().toggleChat();
	}

	// True while the current player is not allowed to leave the table
	public boolean cannotLeave() {
		boolean b = false;
		// A server-flagged error (hasError) always allows leaving, and so does having no seat.
		if (!this.isStarted() && !this.hasError) {
			final byte h = this.getCurrentPlayer().getState();
			// First block: state -1 or 100 while in phase 1.
			final int n = (((h != -1 && h != 100) || this.isPhaseNotStart()) ? 0 : 1);
			// Second block: outside phases 1 and 2, with a redeem flag and a state other than -2
			// or -1. For example, phase 3, state 0 and "bq" true gives true.
			final int n2 = ((h == -2 || h == -1 || !this.isPhaseNotStart() || this.getPhase2() == 2 || !this.hasRedeem) ? 0 : 1);
			if (n != 0 || n2 != 0) {
				b = true;
			}
		}
		return b;
	}

	public void confirmLeave() {
		if (this.cannotLeave()) {
			// Blocked leaves explain why with prompt 17 outside phase 1 or 15 in it. Otherwise the
			// confirm dialog reports back as id 102.
			Dialogs.showAlert(PromptMessages.getPrompt(this.isPhaseNotStart() ? ((short) 17) : ((short) 15)));
		} else {
			// Prompt 16 is used for a seated player outside phases 1 and 2 whose state is not -2;
			// prompt 4 otherwise.
			Dialogs.showAlertTimed(PromptMessages.getPrompt((this.isPhaseNotStart() && !this.isStarted() && this.getCurrentPlayer().getState() != -2 && this.getPhase2() != 2) ? ((short) 16) : ((short) 4)), 102);
		}
	}

	private void onLeaveConfirmed(final Map<String, Object> map) {
		// cannotLeave is checked again because the state may have changed while the dialog was
		// open. "c" must hold a Boolean, since unboxing null throws.
		if ((Boolean) map.get("c") && !this.cannotLeave()) {
			if (this.isPhaseNotStart() && !this.isStarted()) {
				AnalyticsTracker.logQuit(this.getRoom().b(), this.getRoom().c(), this.getCurrentPlayer().getName(), "AFTER_CONFIRM_DIALOG");
			}
			this.getBoardView().showWaiting();
			// The room request runs after a 500 ms delay, behind the waiting indicator.
			Game.getInstance().getScheduler().schedule(500L, new RoomRequestTask(this));
		}
	}

	public void showProfile(final Map<String, Object> map) {
		final String str = (String) map.get("u");
		if (str != null) {
			Game.getInstance().getPlatform().showProfile(str);
		}
	}

	/**
	 * Each dialog reports its id with a result map. Unknown ids go to the seated player's
	 * handleEvent, and exceptions are reported rather than thrown.
	 */
	public void onDialogResult(final int n, final Map<String, Object> map) {
		try {
			switch (n) {
				case 9: {
					this.showInviteDialog(map);
					break;
				}
				case 10: {
					this.onInviteAnswered(map);
					break;
				}
				case 11: {
					this.onFriendRequestAnswered(map);
					break;
				}
				case 8: {
					this.sendPrivateMessage(map);
					break;
				}
				case 7: {
					this.sendFriendRequest(map);
					break;
				}
				case 5: {
					this.kickPlayer(map);
					break;
				}
				case 102: {
					this.onLeaveConfirmed(map);
					break;
				}
				case 101: {
					this.showDesyncAlert();
					break;
				}
				case 2: {
					this.onBetEntered(map);
					break;
				}
				case 700: {
					this.sendCardPayment(map);
					break;
				}
				case 701: {
					this.sendSms(map);
					break;
				}
				case 3: {
					this.invitePlayer(map);
					break;
				}
				case 4: {
					this.showProfile(map);
					break;
				}
				default: {
					if (!this.isStarted()) {
						this.getCurrentPlayer().handleEvent(n, map);
					}
					break;
				}
			}
		} catch (Exception e) {
			ExceptionReporter.report(e);
		}
	}

	private void onFriendRequestAnswered(final Map<String, Object> map) {
		if ((Boolean) map.get("c")) {
			final String s = (String) map.get("io");
			// Replies with code 1 for the id in "io", and only when "c" is true.
			ServiceHub.getInstance().getFriendService().reply((byte) 1, s);
		}
	}

	private void showInviteDialog(final Map<String, Object> map) {
		final String s = (String) map.get("tb");
		// Opens a prompt that carries "tb" and reports back as dialog id 10, which is
		// onInviteAnswered.
		Dialogs.showHintWithData(PromptMessages.getPrompt((short) 4), 10, s);
	}

	private void onInviteAnswered(final Map<String, Object> map) {
		if ((Boolean) map.get("c")) {
			this.setIoFlag((String) map.get("io"), true);
		}
	}

	public void setIoFlag(final String s, final boolean b) {
		ServiceHub.getInstance().getShop().joinRoom(s, b);
	}

	private void sendPrivateMessage(final Map<String, Object> map) {
		// Sends "som" with target name "bn" and text "bm", then confirms with an alert naming the
		// target.
		final String s = (String) map.get("u");
		final String s2 = (String) map.get("ms");
		final com.e.b.a.a.f message = new com.e.b.a.a.f();
		message.a("bn", s);
		message.a("bm", s2);
		this.dispatchRequest(new a.a.f.c("som", message));
		Dialogs.showAlert(LocaleManager.getString(R.string.da_gui_tin_nhan_toi, s));
	}

	private void sendFriendRequest(final Map<String, Object> map) {
		final String s = (String) map.get("u");
		final com.e.b.a.a.f message = new com.e.b.a.a.f();
		message.a("bn", s);
		this.dispatchRequest(new a.a.f.c("bif", message));
		Dialogs.showAlert(LocaleManager.getString(R.string.da_gui_loi_moi_ket_ban_toi, s));
	}

	private void invitePlayer(final Map<String, Object> map) {
		final a.a.d.f buddyGroup = (a.a.d.f) map.get("user");
		// Only invites users whose balance covers the stake. The request carries a list with that
		// user's a() id.
		if (buddyGroup != null && BalanceChecker.hasBalanceToPlay(buddyGroup, this.getPlayerCount(), false, false)) {
			final com.e.b.a.a.f message = new com.e.b.a.a.f();
			final ArrayList<Integer> list = new ArrayList<Integer>();
			list.add(new Integer(buddyGroup.a()));
			message.a("i", list);
			this.dispatchRequest(new a.a.f.c("i", message, this.getRoom()));
		}
	}

	private void sendSms(final Map<String, Object> map) {
		// Calling toString() on a missing key throws, and onDialogResult reports it.
		final String smsS = map.get("smsS").toString();
		final String smsC = map.get("smsC").toString();
		Game.getInstance().getPlatform().sendSms(smsS, smsC);
	}

	private void sendCardPayment(final Map<String, Object> map) {
		final com.e.b.a.a.f message = new com.e.b.a.a.f();
		message.a("c", (String) map.get("cardC"));
		message.a("s", (String) map.get("cardS"));
		// "cardP" must be a Short, or the cast fails.
		message.a("i", ((Short) map.get("cardP")).shortValue());
		this.dispatchRequest(new a.a.f.c("p_cc", message));
		Dialogs.showNoticeTimed(PromptMessages.getPrompt((short) 6), 5000);
	}

	/**
	 * Varargs, so sendActions(104) and sendActions(new int[0]) both reach resetSeats.
	 */
	public void sendActions(final int... array) {
		this.getBoardView().resetSeats(array);
	}

	public void setActionEnabled(final int n, final boolean b) {
		this.getBoardView().setSeatVisible(n, b);
	}

	public void updateKickPanel() {
		// Only a seated host in phase 1 changes the panel. With two or more seats, modes 0 and 1
		// show button 10 and mode 2 shows close icons; a lone host hides the panel.
		if (this.isStarted() || (!this.getCurrentPlayer().isHost() || this.isPhaseNotStart())) {
		} else if (this.getSeats().size() > 1) {
			if (this.panelMode == 0 || this.panelMode == 1) {
				this.setPanelVisible(true);
			} else if (this.panelMode == 2) {
				this.setAllTurnsEnabled(true);
			}
		} else {
			this.setPanelVisible(false);
		}
	}

	public void setAllTurnsEnabled(final boolean b) {
		for (final GamePlayer gamePlayer : this.cells) {
			// The host seat never gets a close icon, so it cannot be kicked.
			if (gamePlayer.isHost()) {
				continue;
			}
			gamePlayer.getView().setCloseVisible(b);
		}
	}

	public void setPanelMode(final int panelMode) {
		// Mode 1 offers button 10 and hides the close icons; mode 2 offers button 11 and shows
		// them. Any other value is stored without changing the buttons.
		if (panelMode == 1) {
			this.setActionEnabled(10, true);
			this.setActionEnabled(11, false);
			this.setAllTurnsEnabled(false);
		} else if (panelMode == 2) {
			this.setActionEnabled(10, false);
			this.setActionEnabled(11, true);
			this.setAllTurnsEnabled(true);
		}
		this.panelMode = panelMode;
	}

	public void setPanelVisible(final boolean b) {
		if (b) {
			// Showing leaves mode 2 unchanged, so an open kick mode survives a refresh; hiding
			// resets to mode 0.
			if (this.panelMode == 0 || this.panelMode == 1) {
				this.setActionEnabled(10, true);
				this.setActionEnabled(11, false);
				this.panelMode = 1;
			}
		} else {
			this.setActionEnabled(10, false);
			this.setActionEnabled(11, false);
			this.setAllTurnsEnabled(false);
			this.panelMode = 0;
		}
	}

	/**
	 * Re-applies buttons 10 and 11 for modes 1 and 2. In mode 0 it leaves both as they are.
	 */
	public void refreshPanelMode() {
		if (this.panelMode == 2) {
			this.setActionEnabled(10, false);
			this.setActionEnabled(11, true);
		} else if (this.panelMode == 1) {
			this.setActionEnabled(10, true);
			this.setActionEnabled(11, false);
		}
	}

	public void onCounterUpdate(final com.e.b.a.a.b message) {
		final String j = message.j("u");
		final GamePlayer cellByName = this.findCellByName(j);
		if (cellByName != null) {
			// Passes the user name with counter type 1.
			cellByName.updateCounter(j, (byte) 1);
		}
	}

	public void onLevelUpdate(final com.e.b.a.a.b message) {
		final AccountInfo accountInfo = new AccountInfo();
		// Each field is taken only when its key is present, so missing keys leave AccountInfo
		// defaults.
		if (message.b("u")) {
			accountInfo.setName(message.j("u"));
		}
		if (message.b("lv")) {
			accountInfo.setLevel(message.f("lv").shortValue());
		}
		if (message.b("tle")) {
			accountInfo.setEmail(message.j("tle"));
		}
		if (message.b("gc")) {
			accountInfo.setAvatar(message.j("gc"));
		}
		if (message.b("coi")) {
			accountInfo.setScore(message.g("coi").intValue());
		}
		if (message.b("lic")) {
			accountInfo.setToken(message.j("lic"));
		}
		if (accountInfo.getName() != null) {
			final GamePlayer cellByName = this.findCellByName(accountInfo.getName());
			if (cellByName == null) {
				return;
			}
			final a.a.d.c.f member = cellByName.getRoomInfo().a("lv");
			if (member != null) {
				final com.e.b.a.a.b g = member.g();
				String j2 = null;
				if (g.b("gc")) {
					j2 = g.j("gc");
				}
				// The seat's "lv" variable is rewritten only when its stored "gc" equals the
				// incoming "gc". The label shows the new level truncated to int.
				if (j2 != null && j2.equals(accountInfo.getAvatar())) {
					g.a("lv", accountInfo.getLevel());
					g.a("tle", accountInfo.getEmail());
					g.a("gc", accountInfo.getAvatar());
					if (accountInfo.getToken() != null) {
						g.a("lic", accountInfo.getToken());
					}
					cellByName.getView().getLevelLabel().setText("" + (int) accountInfo.getLevel());
				}
			}
			final com.e.b.a.a.b message2 = new com.e.b.a.a.f();
			message2.a("ba", cellByName.getBalance());
			// "dsb" marks the update as the client's own, alongside the seat's balance.
			if (accountInfo.getName().equals(this.getCurrentPlayer().getName())) {
				message2.a("dsb", true);
			}
			this.notifyLevelUpdate(accountInfo, cellByName, message2);
		}
	}

	protected void notifyLevelUpdate(final AccountInfo accountInfo, final GamePlayer gamePlayer, final com.e.b.a.a.b message) {
		// The own seat gets the queued board animation; any other seat gets a "clv" command.
		if (accountInfo.getName().equals(this.getCurrentPlayer().getName())) {
			this.getBoardView().enqueueAnimation(accountInfo, this.findCellByName(accountInfo.getName()).getView());
		} else {
			gamePlayer.handleCommand("clv", message);
		}
	}

	public void sendToLastRoom(final com.e.b.a.a.b message) {
		// Sends "pg" to the room from connection.b(), and does nothing when that is null.
		final a.a.d.b_2 lastRoom = ServerEventHub.getInstance().getConnection().b();
		if (lastRoom != null) {
			this.dispatchRequest(new a.a.f.c("pg", message, lastRoom));
		}
	}

	public void onNewQuests(final com.e.b.a.a.b message) {
		short g;
		// A missing "c" counts as 0, and no notice is shown for 0 or less.
		if (message.b("c")) {
			g = message.f("c");
		} else {
			g = 0;
		}
		if (g > 0) {
			this.getBoardView().showNotificationText(LocaleManager.getString(R.string.ban_nhan_duoc_nhiem_vu_moi, Short.valueOf(g)));
		}
	}

	public void onItemInteraction(final com.e.b.a.a.b message) {
		final PlayerInfo playerInfo = new PlayerInfo();
		if (message.b("i")) {
			playerInfo.setLevel(message.g("i").intValue());
		}
		if (message.b("pi")) {
			playerInfo.setRank(message.e("pi").byteValue());
		}
		if (message.b("r")) {
			playerInfo.setGuild(message.j("r"));
		}
		if (message.b("t")) {
			playerInfo.setVip(message.e("t").byteValue());
		}
		if (message.b("ic")) {
			playerInfo.setAvatar(message.j("ic"));
		}
		if (message.b("su")) {
			playerInfo.setOnline(message.d("su").booleanValue());
		}
		if (message.b("e")) {
			playerInfo.setStatus(message.e("e").byteValue());
		}
		if (message.b("s")) {
			playerInfo.setNick(message.j("s"));
		}
		final GamePlayer cellByName = this.findCellByName(playerInfo.getSenderName());
		if (cellByName != null) {
			// Actions are shown when the sender's seat is not the own seat, or when the result
			// reports success. Otherwise the result code picks a failure notice for the own
			// player.
			if (!cellByName.isSameSeat(this.getCurrentPlayer()) || playerInfo.isSuccess()) {
				if (playerInfo.getActionType() == 1) {
					cellByName.updateCounter(playerInfo.getActionText(), (byte) 2);
				} else if (playerInfo.getActionType() == 2) {
					cellByName.getView().showFlag(playerInfo.getActionText());
				} else if (playerInfo.getActionType() == 3) {
					final GamePlayer cellByName2 = this.findCellByName(playerInfo.getReceiverName());
					if (cellByName2 != null) {
						// Each point is a view's centre. For x=100 and width=80 the centre x is
						// 140; the emoticon flies from the sender's centre to the receiver's.
						final float n = cellByName.getView().getWidth() / 2.0f + cellByName.getView().getX();
						final float n2 = cellByName.getView().getHeight() / 2.0f + cellByName.getView().getY();
						final float n3 = cellByName2.getView().getWidth() / 2.0f + cellByName2.getView().getX();
						final float n4 = cellByName2.getView().getHeight() / 2.0f + cellByName2.getView().getY();
						this.getBoardView().addEmoticon((byte) playerInfo.getItemId(), n, n2, n3, n4);
					}
				} else if (playerInfo.getActionType() == 4) {
				}
			} else if (playerInfo.getResultCode() == 1) {
				this.getBoardView().showNotificationText(LocaleManager.getString(R.string.da_su_dung_het_dao_cu_tuong_tac));
			} else if (playerInfo.getResultCode() == 2) {
				this.getBoardView().showNotificationText(LocaleManager.getString(R.string.vat_pham_chua_duoc_mua_hoac_da_het_han));
			} else if (playerInfo.getResultCode() == 0) {
				this.getBoardView().showNotificationText(LocaleManager.getString(R.string.loi_khong_xac_dinh));
			}
		}
	}

	@Override
	public void onReply(final Reply update) {
	}

	@Override
	public void onTroopInfo(final ItemGroup status) {
	}

	@Override
	public void onRoomRemoved(final ItemGroup status) {
	}

	@Override
	public void onRoomUpdated(final ItemGroup status) {
	}

	@Override
	public void onPlayerStatus(final ScheduledInfo profile) {
		this.getBoardView().showPlayer(profile);
	}

	@Override
	public void onErrorMessage(final String s) {
		Dialogs.showAlert(XGameApp.getInstance().getString(R.string.loi_moi_ket_ban_da_duoc_gui_toi, s));
	}

	@Override
	public void onUserVariables(final a.a.d.a_2 buddy) {
	}

	@Override
	public void onAccountRemoved(final a.a.d.a_2 buddy) {
	}

	@Override
	public void onItemSelected(final FriendInfo friendInfo) {
		this.refreshFriendList(true);
	}

	@Override
	public void onWarning(final String s) {
	}

	@Override
	public void onTargetInfo(final TimedInfo friendMessage) {
		this.getBoardView().showMessageEvent(friendMessage);
	}

	@Override
	public void onRoomListLoaded(final List<SessionData> list) {
		// Appends to the static session list shared by every board, then recounts unread sessions.
		AppConfig.listeners.addAll(list);
		this.showUnreadSessions();
	}

	/**
	 * Shows a notice for each hidden session and passes the count to showSeat. When
	 * AppConfig.verbose is false, each session's items are emptied first.
	 */
	private void showUnreadSessions() {
		if (AppConfig.listeners.size() <= 0) {
			return;
		}
		int n = 0;
		for (int i = 0; i < AppConfig.listeners.size(); ++i) {
			final SessionData sessionData = AppConfig.listeners.get(i);
			if (!AppConfig.verbose) {
				sessionData.setItems(new ArrayList<FriendInfo>());
			}
			if (!sessionData.isVisible()) {
				++n;
				this.getBoardView().showNotice(sessionData.getTitle());
			}
		}
		this.getBoardView().showSeat(n);
	}

	@Override
	public void onItemListLoaded(final String s, final List<FriendInfo> list) {
		Game.getInstance().getPlatform().showFriendList(s, list);
	}

	@Override
	public void onBuddyMessage(final FriendInfo friendInfo) {
		// Messages with a null name are dropped. A known session gets the message; if it was
		// visible and the chat is closed, it is hidden and the unread count rises by one.
		if (friendInfo.name != null) {
			boolean b = false;
			for (int i = 0; i < AppConfig.listeners.size(); ++i) {
				final SessionData sessionData = AppConfig.listeners.get(i);
				if (sessionData.getTitle().equals(friendInfo.name)) {
					if (!AppConfig.verbose) {
						sessionData.getItems().add(friendInfo);
					}
					Game.getInstance().getPlatform().addFriendMessage(friendInfo);
					if (!Game.getInstance().getPlatform().isChatOpen() && sessionData.isVisible()) {
						sessionData.setVisible(false);
						this.getBoardView().updateSeatCount(1);
						this.getBoardView().showNotice(friendInfo.name);
					}
					b = true;
					break;
				}
			}
			// A sender with no session gets a new one holding this message. It counts as unread
			// right away.
			if (!b) {
				final SessionData sessionData2 = new SessionData();
				sessionData2.setTitle(friendInfo.name);
				sessionData2.setItems(new ArrayList<FriendInfo>());
				sessionData2.getItems().add(friendInfo);
				AppConfig.listeners.add(sessionData2);
				this.getBoardView().updateSeatCount(1);
				this.getBoardView().showNotice(friendInfo.name);
			}
		}
	}

	@Override
	public void onNotice(final String s) {
		// The answer comes back as dialog id 11 with the sender in "io", handled by
		// onFriendRequestAnswered.
		Dialogs.showHintWithData("'" + s + "' đã gửi lời mời kết bạn. Bạn có đồng ý không?", 11, s);
	}

	@Override
	public void onReset() {
		this.loadPresenceStates();
		this.requestFriendList();
		this.refreshFriendList(false);
	}

	private void requestBuddyList() {
		ServiceHub.getInstance().getBus().a(new a.a.f.c("bil", new com.e.b.a.a.f()));
	}

	private void requestFriendList() {
		ServiceHub.getInstance().getFriendService().requestFriendList();
	}

	private void registerListeners() {
		ServiceHub.getInstance().getSocial().addListener(this);
		ServiceHub.getInstance().getChat().addListener(this);
	}

	private void unregisterListeners() {
		ServiceHub.getInstance().getSocial().removeListener(this);
		ServiceHub.getInstance().getChat().removeListener(this);
	}

	private void loadPresenceStates() {
		final List<String> c = ServiceHub.getInstance().getBus().f().c();
		// Requires exactly four labels in this order; any other count leaves PresenceStatus
		// unchanged.
		if (c != null && c.size() == 4) {
			PresenceStatus.AVAILABLE = c.get(0);
			PresenceStatus.AWAY = c.get(1);
			PresenceStatus.BUSY = c.get(2);
			PresenceStatus.INVISIBLE = c.get(3);
		}
	}

	private void refreshFriendList(final boolean b) {
		// A null list skips the redraw; each entry is converted through the social service.
		final List<a.a.d.a_2> b2 = ServiceHub.getInstance().getBus().f().b();
		if (b2 != null) {
			final List<FriendInfo> list = new ArrayList<FriendInfo>();
			for (int i = 0; i < b2.size(); ++i) {
				list.add(ServiceHub.getInstance().getSocial().toFriendInfo(b2.get(i)));
			}
			this.displayFriendList(list, b);
		}
	}

	private void displayFriendList(final List<FriendInfo> list, final boolean b) {
		this.getBoardView().showPlayerList(list, b);
	}

	public boolean hasPlayer(final String s) {
		return this.findCellByName(s) != null;
	}

	@Override
	public void onUserVariables(final UserVariables userVariables) {
		// called from the connection's thread: the seats change on the render thread
		Gdx.app.postRunnable(() -> this.applyUserVariables(userVariables));
	}

	private void applyUserVariables(final UserVariables userVariables) {
		final GamePlayer cellByName = this.findCellByName(userVariables.name);
		// Users without a seat, or seats without a view, are ignored.
		if (cellByName != null && cellByName.getView() != null) {
			cellByName.setBalance(userVariables.chips);
			if (cellByName.isCurrentSeat()) {
				GameLogger.getInstance().debug("Board, handleUserVariableUpdate (line 2268): ------------>" + userVariables.chips);
			}
			cellByName.getView().updateBalance(userVariables.chips);
		}
	}

	public void showRoomError(final a.a.d.b_2 extendedBuddy) {
		// readErrorFlag is called for its side effects (setting hasError and possibly showing the
		// error screen). The titled message is shown whatever it returns.
		if (this.readErrorFlag(extendedBuddy)) {
		}
		Game.getInstance().getPlatform().showTitledMessage("Admin", this.readErrorMessage(extendedBuddy));
	}

	public void loadRedeemFlag() {
		this.readRedeemFlag(this.room);
	}

	public void readRedeemFlag(final a.a.d.b_2 extendedBuddy) {
		// An absent "bq" keeps the previous value.
		if (extendedBuddy.c("bq")) {
			this.hasRedeem = extendedBuddy.b("bq").c();
		}
	}

	public boolean readErrorFlag(final a.a.d.b_2 extendedBuddy) {
		if (!extendedBuddy.c("errr")) {
			return false;
		}
		// The assignment inside the condition stores the flag before it is tested, so hasError
		// follows "errr" whenever that variable exists.
		if ((this.hasError = extendedBuddy.b("errr").c())) {
			final String f = this.readErrorMessage(extendedBuddy);
			Game.getInstance().getNavigator().showError(f);
		}
		return this.hasError;
	}

	protected String readErrorMessage(final a.a.d.b_2 extendedBuddy) {
		// Requires room variable "errmsg"; an absent variable would throw on f().
		return extendedBuddy.b("errmsg").f();
	}

	/**
	 * Subclasses build their seat type here; addCell calls it for each joining user.
	 */
	public abstract GamePlayer createCell();
}
