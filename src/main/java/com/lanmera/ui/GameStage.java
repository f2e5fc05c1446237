/*
 * Base libGDX stage for a game table. It obtains the board controller from the subclass, builds
 * the table's actors in a fixed stack, and offers methods to update seats, buttons, counters, bars
 * and effects. The constructor registers the stage with the screen manager and creates the
 * controller. initScreen must run afterwards to capture the screen size, create the
 * PositionManager and build the layers, because seat layout depends on both. Subclasses supply
 * createController and may override onCreateLayers, resetScreen and onResize. Result panels are
 * queued and gated by the busy flag.
 */
package com.lanmera.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.fentalix.xgame.XGameApp;
import com.lanmera.core.Game;
import com.lanmera.core.Notifier;
import com.lanmera.core.GameConfig;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.d.board.TableInfo;
import com.lanmera.ui.effect.BeerEffect;
import com.lanmera.ui.effect.CakeEffect;
import com.lanmera.ui.effect.FlowerEffect;
import com.lanmera.ui.effect.HammerEffect;
import com.lanmera.ui.effect.KissEffect;
import com.lanmera.ui.effect.ResultPanel;
import com.lanmera.ui.effect.RocketImage;
import com.lanmera.d.g.e.PositionManager;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.friend.ui.ActionBar;
import com.lanmera.friend.ui.Counter;
import com.lanmera.friend.ui.FriendPanel;
import com.lanmera.friend.ui.NotificationBar;
import com.lanmera.friend.ui.NotifyBoard;
import com.lanmera.friend.ui.OpaqueImage;
import com.lanmera.friend.ui.TopBar;
import com.lanmera.ui.popup.LoadingScreen;
import com.lanmera.ui.popup.TimedPopup;
import com.lanmera.ui.event.SimpleEvent;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.model.info.AccountInfo;
import com.lanmera.net.friend.model.FriendInfo;
import com.lanmera.net.friend.model.ScheduledInfo;
import com.lanmera.net.friend.model.TimedInfo;

import gp.gamedanhbaimega68.gma576.R;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class GameStage extends Stage
{
    /**
     * Set to false when the class loads and to true by showPendingMessages; nothing in this class
     * sets it back.
     */
    public static boolean loaded;
    /**
     * Set from createController in loadController; stays null if creation throws.
     */
    BaseBoard controller;
    /**
     * Captured from Gdx.graphics in initScreen; both sizes are zero before that call.
     */
    public float screenWidth;
    public float screenHeight;
    protected OpaqueImage background;
    protected Image tableImage;
    protected TopBar hud;
    public ActionBar seatPanel;
    protected Counter timeline;
    protected NotificationBar topBar;
    protected FriendPanel bottomBar;
    /**
     * ResultPanels waiting to be shown; enqueueAnimation adds to it and shows the head while busy
     * is false.
     */
    public Queue<ResultPanel> queue;
    /**
     * True once a result panel has been shown; this class only ever sets it to true.
     */
    public boolean busy;
    public AssetCache resources;
    public Label debugLabel;
    protected PositionedGroup playerLayer;
    protected PositionedGroup overlayLayer;
    private Image effectActor;
    /**
     * Source of seat positions, created in initScreen before the layers because refreshPlayers and
     * addSeat read it.
     */
    private PositionManager loader;
    protected LoadingScreen menu;
    protected NotifyBoard notification;

    public GameStage()
    {
        this.queue = new ConcurrentLinkedQueue<>();
        this.busy = false;
        // The stage becomes current before loadController runs, so when attachBoardView is called,
        // the screen manager already returns this stage.
        Game.getInstance().getScreenManager().setCurrentStage(this);
        this.resources = Game.getInstance().getAssets();
        loadController();
        this.menu = new LoadingScreen();
    }

    /**
     * Any exception from createController or attachBoardView is printed and swallowed. controller
     * is then left null if creation failed, or set but not attached if attachment failed.
     */
    public void loadController()
    {
        try
        {
            controller = createController();
            controller.attachBoardView(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public abstract BaseBoard createController();

    /**
     * Returns the same controller object as getGameController, typed as TableInfo.
     */
    public TableInfo getRoomState()
    {
        return this.controller;
    }

    public BaseBoard getGameController()
    {
        return this.controller;
    }

    public Counter getTimeline()
    {
        return timeline;
    }

    public PositionManager getLoader()
    {
        return this.loader;
    }

    public void showPopup(TimedPopup popup)
    {
        if (popup != null)
        {
            popup.show();
        }
    }

    public void closePopup(TimedPopup window)
    {
        if (window != null)
        {
            window.close();
        }
    }

    public void showWaiting()
    {
        if (this.menu == null)
        {
            this.menu = new LoadingScreen();
        }
        // If the loading screen is already visible, it is closed first, so show is always called
        // on a closed screen.
        if (this.menu.isVisible())
        {
            this.hideWaiting();
        }
        this.showPopup(this.menu);
    }

    public void hideWaiting()
    {
        this.closePopup(this.menu);
    }

    /**
     * Must run after construction and before any seat method. It also makes this stage the input
     * processor, and the loader is created before buildLayers because addPlayerLayer positions
     * seats with it.
     */
    public void initScreen()
    {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        Gdx.input.setInputProcessor(this);
        initAssets();
        buildLayers();
        if (Game.getInstance().isDebugMode())
        {
            this.initDebugLabel();
        }
    }

    private void initAssets()
    {
        this.loader = new PositionManager(this);
    }

    /**
     * The call order sets the draw stack. Background and table are inserted at indexes 0 and 1,
     * and every later call appends above the previous one. The seat panel, notification and bottom
     * bar therefore draw over the players and the overlay.
     */
    protected void buildLayers()
    {
        AssetCache assets = Game.getInstance().getAssets();
        this.addBackground(assets);
        this.addTableLayer(assets);
        this.addTopBar();
        this.addInfoPanel(assets);
        this.addPlayerLayer();
        this.addTimeline(assets);
        this.addOverlayLayer();
        this.addSeatPanel();
        this.addNotification();
        this.addBottomBar();
    }

    /**
     * The VIP variant appends "_vip" to the region name. The image is stretched up to the screen
     * size on either axis but never shrunk, e.g. a 1280x720 region on a 1920x1080 screen becomes
     * 1920x1080, while a larger region keeps its size.
     */
    private void addBackground(AssetCache assets)
    {
        String regionName = "ingame_bkg_hd";
        if (GameConfig.getInstance().isVip())
        {
            regionName = regionName + "_vip";
        }
        TextureRegion region = assets.getRegion(regionName);
        region.getTexture().setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        this.background = new OpaqueImage(region);
        if (this.background.getWidth() < this.screenWidth)
        {
            this.background.setWidth(this.screenWidth);
        }
        if (this.background.getHeight() < this.screenHeight)
        {
            this.background.setHeight(this.screenHeight);
        }
        this.getRoot().addActorAt(0, this.background);
    }

    protected void addTableLayer(AssetCache assets)
    {
        this.addTable(assets);
    }

    private void addTable(AssetCache assets)
    {
        // No table image is created while the pending phase is 5; tableImage then stays null.
        int phase = this.getGameController().getPendingPhase();
        if (phase != 5)
        {
            String imageName = "ingame_table";
            if (GameConfig.getInstance().isVip())
            {
                imageName = imageName + "_vip";
            }
            this.tableImage = assets.createImage(imageName);
            // Images taller than 480 are scaled uniformly so their height becomes 0.89375 of the
            // screen height, e.g. an 800-high image on a 720 screen gets scale 0.804375 and height
            // 643.5. Shorter images keep their size. Either way the table is centred.
            if (this.tableImage.getHeight() > 480.0f)
            {
                float scale = 0.89375f * this.screenHeight / this.tableImage.getHeight();
                this.tableImage.setWidth(this.tableImage.getWidth() * scale);
                this.tableImage.setHeight(scale * this.tableImage.getHeight());
            }
            this.tableImage.setPosition((this.screenWidth - this.tableImage.getWidth()) / 2.0f, (this.screenHeight - this.tableImage.getHeight()) / 2.0f);
            this.getRoot().addActorAt(1, this.tableImage);
        }
    }

    private void addInfoPanel(AssetCache assets)
    {
        this.hud = new TopBar();
        this.hud.buildUi();
        this.addActor(this.hud);
    }

    private void addTopBar()
    {
        this.topBar = new NotificationBar();
        // Pinned to the top edge using the Gdx.graphics height directly, which equals screenHeight
        // after initScreen.
        this.topBar.setPosition(0.0f, (float) Gdx.graphics.getHeight() - this.topBar.getHeight());
        this.addActor(this.topBar);
    }

    private void addBottomBar()
    {
        this.bottomBar = new FriendPanel();
        // Starts with its left edge on the right screen edge, outside the visible area.
        this.bottomBar.setX(this.screenWidth);
        this.addActor(this.bottomBar);
    }

    public void toggleChat()
    {
        this.bottomBar.toggle();
    }

    public void showPlayerList(List<FriendInfo> list, boolean highlight)
    {
        this.bottomBar.setFriends(list, highlight);
    }

    public void showPlayer(ScheduledInfo info)
    {
        this.bottomBar.updateFriendInfo(info);
    }

    public void showMessageEvent(TimedInfo info)
    {
        this.bottomBar.showTimedInfo(info);
    }

    public void showNotice(String text)
    {
        this.bottomBar.highlightFriend(text, true);
    }

    private void addNotification()
    {
        this.setNotification(new NotifyBoard(XGameApp.getInstance().getString(R.string.notification_empty)));
        // Centred horizontally, with its bottom on the top screen edge, so it starts above the
        // visible area.
        this.getNotification().setPosition((this.screenWidth - this.getNotification().getWidth()) / 2.0f, this.screenHeight);
        this.addActor(this.getNotification());
    }

    public void showNotificationText(String text)
    {
        this.getNotification().enqueue(text);
    }

    /**
     * Marks the class as loaded and shows one message polled from BaseBoard.pendingMessages in the
     * top bar.
     */
    public void showPendingMessages()
    {
        GameStage.loaded = true;
        this.topBar.showMessage(BaseBoard.pendingMessages.poll());
    }

    protected void addSeatPanel()
    {
        this.seatPanel = new ActionBar();
        this.addActor(this.seatPanel);
        // An empty button list leaves only buttons 12 and 105 visible, because resetSeats always
        // re-shows those two.
        this.resetSeats(new int[0]);
    }


    private void addTimeline(AssetCache assets)
    {
        Drawable drawable = assets.getRegionDrawable("ingame_timeline");
        // Font size is 15 scaled by uniformScale and truncated, e.g. a scale of 1.5 gives 22. The
        // counter is a 60-unit square, also scaled, and starts hidden.
        this.timeline = new Counter(assets.getFont((int) (15.0f * ScreenScale.uniformScale)), drawable);
        this.timeline.setPosition(20.0f * ScreenScale.scaleX, 100.0f * ScreenScale.scaleY);
        this.timeline.setWidth(ScreenScale.uniformScale * 60.0f);
        this.timeline.setHeight(ScreenScale.uniformScale * 60.0f);
        this.timeline.setVisible(false);
        this.addActor(this.timeline);
    }

    /**
     * Removes the player's seat view, if there is one, then realigns the seats without re-adding
     * them.
     */
    public void onSelfJoined(GamePlayer player)
    {
        if (player.getView() != null)
        {
            this.removeSeat(player.getView());
        }
        this.refreshPlayers(false);
    }

    public void onPlayerLeft(GamePlayer player)
    {
        // Adds the player's seat view back before the realignment, so it is positioned together
        // with the others.
        if (player.getView() != null)
        {
            this.addSeat(player.getView());
        }
        this.refreshPlayers(false);
    }

    /**
     * Resets the loader before computing positions. With addActors true, each seat is attached
     * through addSeat, which needs playerLayer to exist. With false, every seat is only moved to
     * the position for its seat index and has its chips relaid out.
     */
    protected void refreshPlayers(boolean addActors)
    {
        this.loader.reset();
        for (GamePlayer player : this.getRoomState().getSeats())
        {
            PlayerSeat seat = player.getView();
            if (addActors)
            {
                addSeat(seat);
            }
            else
            {
                seat.alignTo(this.loader.getSeatPosition(player.getSeatIndex()));
                seat.relayoutChips();
            }
        }
    }

    private void addPlayerLayer()
    {
        this.playerLayer = new PositionedGroup();
        this.addActor(this.playerLayer);
        // Seats are added right after playerLayer is attached, so every later layer draws over
        // them.
        this.refreshPlayers(true);
    }

    public void addSeat(PlayerSeat seat)
    {
        // The position comes from the account's seat index; the seat then builds its layout before
        // it is attached.
        seat.alignTo(this.loader.getSeatPosition(seat.getAccount().getSeatIndex()));
        seat.buildLayout();
        this.playerLayer.addActor(seat);
    }

    public void removeSeat(PlayerSeat seat)
    {
        seat.remove();
    }

    private void addOverlayLayer()
    {
        this.overlayLayer = new PositionedGroup();
        this.addActor(this.overlayLayer);
        // Runs the subclass hook after the overlay exists but before the seat panel, notification
        // and bottom bar are added.
        this.onCreateLayers();
    }

    public void onCreateLayers()
    {

    }

    // Run when the board clears a round; subclasses reset their own actors here.
    public void resetScreen()
    {
    }

    /**
     * Hides every button, shows the requested ones, then always shows 12 and 105, e.g.
     * resetSeats(7) ends with 7, 12 and 105 visible.
     */
    public void resetSeats(int... buttons)
    {
        this.seatPanel.hideAllButtons();
        this.seatPanel.showButtons(buttons);
        this.seatPanel.setButtonsVisible(true, new int[]{12});
        this.seatPanel.setButtonsVisible(true, new int[]{105});
    }

    public void setSeatVisible(int button, boolean visible)
    {
        if (visible)
        {
            this.seatPanel.showButtons(new int[]{button});
        }
        else
        {
            this.seatPanel.hideButtons(new int[]{button});
        }
    }

    public void showBet(int value)
    {
        // The value is not used; the top bar refreshes itself, and nothing happens before
        // buildLayers has created it.
        if (this.hud != null)
        {
            this.hud.refresh();
        }
    }

    public void showSeat(int count)
    {
        this.seatPanel.setCount(count);
    }

    public void updateSeatCount(int count)
    {
        // The notify sound plays only for a positive count, but zero and negative counts are still
        // passed to increaseCount.
        if (count > 0)
        {
            SoundPlayer.play("sound/notify.mp3");
        }
        this.seatPanel.increaseCount(count);
    }

    public void setMenuButtons(int... actions)
    {
        // Skipped until addSeatPanel has created the panel.
        if (this.seatPanel != null)
        {
            this.seatPanel.dispatchActions(actions);
        }
    }

    /**
     * Overridden so that layout code reads the captured screen size rather than the viewport's.
     */
    @Override
    public float getWidth()
    {
        return this.screenWidth;
    }

    @Override
    public float getHeight()
    {
        return this.screenHeight;
    }

    public void onResize()
    {
    }

    public boolean isGameEnabled()
    {
        // Indexes a static flag table by the current game id; an id outside the table throws
        // ArrayIndexOutOfBoundsException.
        return com.lanmera.util2.GameConfig.rankedFlags[GameConfig.getInstance().getGameId()];
    }

    public void sendLoader()
    {
        // Only when that flag is set, the current player's seat view is moved to the loader's
        // own-seat position.
        if (com.lanmera.util2.GameConfig.rankedFlags[GameConfig.getInstance().getGameId()])
        {
            this.getGameController().getCurrentPlayer().getView().alignTo(this.getLoader().getOwnSeatPosition());
        }
    }

    /**
     * The seat layout has chip stacks beside the own seat (the action buttons are placed around
     * them).
     */
    public boolean hasChipStacks()
    {
        return this.loader.getFirstChipStack() != null;
    }

    /**
     * The chat button on Android: the host's in-table chat.
     */
    public void showChatInput()
    {
        Game.getInstance().getPlatform().openChat();
    }

    public void leaveRoom()
    {
        Game.getInstance().getRoomManager().leaveRoom();
    }

    /**
     * The back key: asks to leave the table, as the leave button (103) does. Runs on the render
     * thread.
     */
    public void update()
    {
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                Game.getInstance().getStageManager().handle(new SimpleEvent(103));
            }
        });
    }

    public Notifier getNotifier()
    {
        return Game.getInstance().getNotifier();
    }

    /**
     * Created only in debug mode, 100 units below the top edge; without it, showDebugValue does
     * nothing.
     */
    private void initDebugLabel()
    {
        this.debugLabel = this.resources.createLabel("");
        this.debugLabel.setPosition(0.0f, this.screenHeight - 100.0f);
        this.addActor(this.debugLabel);
    }

    public void showDebugValue(float value)
    {
        if (this.debugLabel != null)
        {
            this.debugLabel.setText("" + value);
        }
    }

    /**
     * Each panel is queued first. If nothing is showing, busy is set and the oldest queued panel
     * is attached and started; that is the new panel when the queue was empty. While busy stays
     * true, later panels only wait in the queue.
     */
    public void enqueueAnimation(AccountInfo account, PlayerSeat seat)
    {
        ResultPanel panel = new ResultPanel(account, seat);
        this.queue.add(panel);
        if (!this.busy)
        {
            this.busy = true;
            panel = this.queue.poll();
            this.addActor(panel);
            panel.scheduleChipDrop();
            panel.playLevelUpSound();
        }
    }

    public void addEmoticon(byte type, float fromX, float fromY, float toX, float toY)
    {
        // Types 0 to 5 each pick an effect class and its region; every effect gets the same from
        // and to coordinates and is attached to the stage.
        if (type == 0)
        {
            this.effectActor = new FlowerEffect(this.resources, this.resources.getRegion("flower"), fromX, fromY, toX, toY);
        }
        else if (type == 1)
        {
            this.effectActor = new KissEffect(this.resources, this.resources.getRegion("kiss"), fromX, fromY, toX, toY);
        }
        else if (type == 2)
        {
            this.effectActor = new HammerEffect(this.resources, this.resources.getRegion("hammer"), fromX, fromY, toX, toY);
        }
        else if (type == 3)
        {
            this.effectActor = new BeerEffect(this.resources, this.resources.getRegion("beer-left"), fromX, fromY, toX, toY);
        }
        else if (type == 4)
        {
            this.effectActor = new CakeEffect(this.resources, this.resources.getRegion("cake-before"), fromX, fromY, toX, toY);
        }
        else if (type == 5)
        {
            this.effectActor = new RocketImage(this.resources, this.resources.getRegion("rocket_ico"), fromX, fromY, toX, toY);
        }
        this.addActor(this.effectActor);
    }

    public NotifyBoard getNotification()
    {
        return this.notification;
    }

    public void setNotification(NotifyBoard notification)
    {
        this.notification = notification;
    }

    /**
     * Sets loaded to false at class load, the same value as the field default.
     */
    static
    {
        GameStage.loaded = false;
    }
}
