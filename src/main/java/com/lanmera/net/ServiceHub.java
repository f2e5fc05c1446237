/*
 * Keeps one shared hub that owns a single AppContext and a set of handler and module objects, each
 * built lazily on that same context. Most handlers follow one pattern. startX creates the object
 * on first use and calls start on it. stopX calls stop but keeps the object. getX calls startX
 * before returning it, so a later start or get reuses the same instance. stopAll walks the stop
 * methods, and destroy also clears the static instance so that the next getInstance builds a fresh
 * hub and context.
 */
package com.lanmera.net;

import com.lanmera.e.achievement.AchievementHandler;
import com.lanmera.content.ContentHandler;
import com.lanmera.content.ContentStore;
import com.lanmera.net.event.GameExtensionHandler;
import com.lanmera.e.extension.ExtensionResponseStub;
import com.lanmera.e.facebook.FacebookShareHandler;
import com.lanmera.net.friend.BuddyEventHandler;
import com.lanmera.list.ListHandler;
import com.lanmera.e.listeners.ErrorMessages;
import com.lanmera.lobby.LobbyHandler;
import com.lanmera.login.LoginHandler;
import com.lanmera.net.map.MapDataHandler;
import com.lanmera.e.message.ExtensionMessageHandler;
import com.lanmera.net.module.FriendsModule;
import com.lanmera.net.module.RankingModule;
import com.lanmera.net.module.TimerModule;
import com.lanmera.notify.AwardMessageHandler;
import com.lanmera.notify.GameMessageHandler;
import com.lanmera.pinfo.PlayerInfoService;
import com.lanmera.e.playercontrol.PlayerControlHandler;
import com.lanmera.protocol.listener.ExtensionResponseHandler;
import com.lanmera.net.rendering.RenderingModule;
import com.lanmera.e.room.GameRoomHandler;
import com.lanmera.e.room.ItemInfoHandler;
import com.lanmera.net.room.RoomEventRouter;
import com.lanmera.room.RoomHandler;
import com.lanmera.net.scene.SceneController;
import com.lanmera.sfs.SfsGeneralService;
import com.lanmera.net.team.TeamExtensionHandler;
import com.lanmera.net.toplist.TopListHandler;
import com.lanmera.net.ui.UiModule;
import com.lanmera.user.events.UserExtensionHandler;
import com.lanmera.e.uservariables.UserVariablesHandler;
import com.lanmera.e.version.VersionHandler;
import framework.core.AppContext;

/**
 * 服务组件
 */
public class ServiceHub {
	/**
	 * Null until the first getInstance call and again after destroy. It is public, so it can also
	 * be assigned directly.
	 */
	public static ServiceHub instance;
	/**
	 * Builds the hub on the first call and returns that same object until destroy sets instance
	 * back to null.
	 */
	public static ServiceHub getInstance() {
		if (instance == null) {
			instance = new ServiceHub();
		}
		return instance;
	}
	
	/**
	 * The one AppContext passed to every handler this hub builds, so they all share it. getBus and
	 * getClient both return this object.
	 */
	public AppContext eventBus = new AppContext();

	// 强引用
	private UserVariablesHandler chat;
	/**
	 * Each field's type, not its name, tells which handler it holds; for example, getPayment
	 * returns the LoginHandler kept in payment.
	 */
	private ContentHandler network;
	private RankingModule ranking;
	private FriendsModule friends;
	private LoginHandler payment;
	private PlayerControlHandler analytics;
	private MapDataHandler sound;
	private LobbyHandler ads;
	private RoomEventRouter billing;
	private TopListHandler notifications;
	private UserExtensionHandler map;
	private ExtensionResponseStub storage;
	private BuddyEventHandler social;
	private FacebookShareHandler leaderboard;
	private ExtensionResponseHandler cache;
	private GameRoomHandler inventory;
	private ExtensionMessageHandler quests;
	private RoomHandler shop;
	private TimerModule timer;
    private PlayerInfoService login;
	private UiModule ui;
	private VersionHandler chatRoom;
	private AchievementHandler input;
	private ListHandler camera;
	/**
	 * audio, physics, aiController, tutorial and effects are public, so callers can read or
	 * replace them without going through their start methods.
	 */
	public TeamExtensionHandler audio;
	private RenderingModule rendering;
	public SfsGeneralService physics;
	public GameExtensionHandler aiController;
	public GameMessageHandler tutorial;
	public AwardMessageHandler effects;
	private ItemInfoHandler particles;
	private SceneController scene;
	
	/**
	 * 构造方法注册错误消息
	 */
    public ServiceHub() {
    	// Runs each time a hub is constructed, so after destroy and a new getInstance call the
    	// messages are registered again.
    	ErrorMessages.registerMessages();
    }

	public void reset() {

	}

	/**
	 * 完全关闭所有服务
	 */
	public void destroy() {
		stopAll();
		// Dropping the static reference lets getInstance build a new hub on its next call, with a
		// new AppContext and new handlers; the stopped handlers stay with this old object.
		instance = null;
		// Only a request to the JVM; no collection is guaranteed to happen at this point.
		System.gc();
	}



    /**
     * Skips any handler whose field is still null and sets no field back to null, so a later start
     * or get call restarts the stopped object instead of building a new one.
     */
    public void stopAll() {

        stopRanking();
        stopFriends();
        stopNetwork();
        stopPayment();
        stopAnalytics();
        stopChat();
        stopSound();
        stopAds();
        stopBilling();
        stopNotifications();
        stopMap();
        stopStorage();
        stopSocial();
        stopLeaderboard();
        stopCache();
        stopInventory();
        stopQuests();
        stopTimer();
        stopChatRoom();
        stopInput();
        stopCamera();
        stopAudio();
        stopRendering();
        stopPhysics();
        stopAiController();
        stopShop();
        stopParticles();
        stopLogin();
        stopUi();
        stopTutorial();
        stopEffects();
        // SceneController has no stopScene method, so it is stopped here directly behind its own
        // null check.
        if (scene != null) {
            scene.stop();
        }
    }

	public AppContext getBus(){
		return eventBus;
	}

	/**
	 * Creates the UserVariablesHandler only when chat is null. start runs on every call, including
	 * each call to getChat or getUserVariablesService.
	 */
	public void startChat() {
		if (chat == null) {
			chat = new UserVariablesHandler(eventBus);
		}
		chat.start();
	}

	public void stopChat() {
		if (chat != null) {
			chat.stop();
		}
	}

	public UserVariablesHandler getChat() {
		startChat();
		return chat;
	}

	/**
	 * Unlike most handlers here, this one needs a ContentStore. Only the store from the first call
	 * is kept, because later calls just restart the existing handler. setImageCache reaches the
	 * same path.
	 */
	public void startNetwork(ContentStore store) {
		if (network == null) {
			network = new ContentHandler(eventBus, store);
		}
		network.start();
	}

	public void stopNetwork() {
		if (network != null) {
			network.stop();
		}
	}

	/**
	 * Starts nothing. It returns null until startNetwork or setImageCache has run, because there
	 * is no store at hand here.
	 */
	public ContentHandler getNetwork() {
		return network;
	}

	public void startRanking() {
		if (ranking == null) {
			ranking = new RankingModule(eventBus);
		}
		ranking.start();
	}

	public void stopRanking() {
		if (ranking != null) {
			ranking.stop();
		}
	}

	/**
	 * Calling getRanking twice builds one RankingModule but calls start on it twice. After
	 * stopAll, the next getRanking restarts that same object.
	 */
	public RankingModule getRanking() {
		startRanking();
		return ranking;
	}

	public void startFriends() {
		if (friends == null) {
			friends = new FriendsModule(eventBus);
		}
		friends.start();
	}

	public void stopFriends() {
		if (friends != null) {
			friends.stop();
		}
	}

	public FriendsModule getFriends() {
		startFriends();
		return friends;
	}

	public void startPayment() {
		if (payment == null) {
			payment = new LoginHandler(eventBus);
		}
		payment.start();
	}

	public void stopPayment() {
		if (payment != null) {
			payment.stop();
		}
	}

	public LoginHandler getPayment() {
		startPayment();
		return payment;
	}

	public void startAnalytics() {
		if (analytics == null) {
			analytics = new PlayerControlHandler(eventBus);
		}
		analytics.start();
	}

	public void stopAnalytics() {
		if (analytics != null) {
			analytics.stop();
		}
	}

	public PlayerControlHandler getAnalytics() {
		startAnalytics();
		return analytics;
	}

	public void stopSound() {
		if (sound != null) {
			sound.stop();
		}
	}

	public void stopAds() {
		if (ads != null) {
			ads.stop();
		}
	}

	public void stopBilling() {
		if (billing != null) {
			billing.stop();
		}
	}

	public void stopNotifications() {
		if (notifications != null) {
			notifications.stop();
		}
	}

	public void startMap() {
		if (map == null) {
			map = new UserExtensionHandler(eventBus);
		}
		map.start();
	}

	public void stopMap() {
		if (map != null) {
			map.stop();
		}
	}

	public UserExtensionHandler getMap() {
		startMap();
		return map;
	}

	public void stopStorage() {
		if (storage != null) {
			storage.stop();
		}
	}

	public void startSocial() {
		if (social == null) {
			social = new BuddyEventHandler(eventBus);
		}
		social.start();
	}

	public void stopSocial() {
		if (social != null) {
			social.stop();
		}
	}

	public BuddyEventHandler getSocial() {
		startSocial();
		return social;
	}

	public void startLeaderboard() {
		if (leaderboard == null) {
			leaderboard = new FacebookShareHandler(eventBus);
		}
		leaderboard.start();
	}

	public void stopLeaderboard() {
		if (leaderboard != null) {
			leaderboard.stop();
		}
	}

	public FacebookShareHandler getLeaderboard() {
		startLeaderboard();
		return leaderboard;
	}

	public void stopCache() {
		if (cache != null) {
			cache.stop();
		}
	}

	public void startInventory() {
		if (inventory == null) {
			inventory = new GameRoomHandler(eventBus);
		}
		inventory.start();
	}

	public void stopInventory() {
		if (inventory != null) {
			inventory.stop();
		}
	}

	public GameRoomHandler getInventory() {
		startInventory();
		return inventory;
	}

	public void startQuests() {
		if (quests == null) {
			quests = new ExtensionMessageHandler(eventBus);
		}
		quests.start();
	}

	public void stopQuests() {
		if (quests != null) {
			quests.stop();
		}
	}

	public ExtensionMessageHandler getQuests() {
		startQuests();
		return quests;
	}

	public void startShop() {
		if (shop == null) {
			shop = new RoomHandler(eventBus);
		}
		shop.start();
	}

	public void stopShop() {
		if (shop != null) {
			shop.stop();
		}
	}

	public RoomHandler getShop() {
		startShop();
		return shop;
	}

	/**
	 * The TimerModule is built once. After that, each call passes timerFrequency to schedule
	 * instead of calling start. There is no getter, and stopTimer stops it.
	 */
	public void startTimer(long timerFrequency) {
		if (timer == null) {
			timer = new TimerModule(eventBus);
		}
		timer.schedule(timerFrequency);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.stop();
		}
	}

	public void startLogin() {
        if (login == null) {
            login = new PlayerInfoService(eventBus);
        }
        login.start();
    }

    public void stopLogin() {
        if (login != null) {
            login.stop();
        }
    }

    public PlayerInfoService getLogin() {
        startLogin();
        return login;
    }

	public void startUi() {
		if (ui == null) {
			ui = new UiModule(eventBus);
		}
		ui.start();
	}

	public void stopUi() {
		if (ui != null) {
			ui.stop();
		}
	}

    public UiModule getUi() {
        startUi();
        return ui;
    }

	public void startChatRoom() {
		if (chatRoom == null) {
			chatRoom = new VersionHandler(eventBus);
		}
		chatRoom.start();
	}

	public void stopChatRoom() {
		if (chatRoom != null) {
			chatRoom.stop();
		}
	}

	public VersionHandler getChatRoom() {
		startChatRoom();
		return chatRoom;
	}

	public void startInput() {
		if (input == null) {
			input = new AchievementHandler(eventBus);
		}
		input.start();
	}

	public void stopInput() {
		if (input != null) {
			input.stop();
		}
	}

	public AchievementHandler getInput() {
		startInput();
		return input;
	}

	public void startCamera() {
		if (camera == null) {
			camera = new ListHandler(eventBus);
		}
		camera.start();
	}

	public void stopCamera() {
		if (camera != null) {
			camera.stop();
		}
	}

	public ListHandler getCamera() {
		startCamera();
		return camera;
	}

	public void startAudio() {
		if (audio == null) {
			audio = new TeamExtensionHandler(eventBus);
		}
		audio.start();
	}

	public void stopAudio() {
		if (audio != null) {
			audio.stop();
		}
	}

	public TeamExtensionHandler getAudio() {
		startAudio();
		return audio;
	}

	public void startRendering() {
		if (rendering == null) {
			rendering = new RenderingModule(eventBus);
		}
		rendering.start();
	}

	public void stopRendering() {
		if (rendering != null) {
			rendering.stop();
		}
	}

	public RenderingModule getRendering() {
		startRendering();
		return rendering;
	}

	public void startPhysics() {
		if (physics == null) {
			physics = new SfsGeneralService(eventBus);
		}
		physics.start();
	}

	public void stopPhysics() {
		if (physics != null) {
			physics.stop();
		}
	}

	public SfsGeneralService getPhysics() {
		startPhysics();
		return physics;
	}

	public void startAiController() {
		if (aiController == null) {
			aiController = new GameExtensionHandler(eventBus);
		}
		aiController.start();
	}

	public void stopAiController() {
		if (aiController != null) {
			aiController.stop();
		}
	}

	public GameExtensionHandler getAiController() {
		startAiController();
		return aiController;
	}

	public void startTutorial() {
		if (tutorial == null) {
			tutorial = new GameMessageHandler(eventBus);
		}
		tutorial.start();
	}

	public void stopTutorial() {
		if (tutorial != null) {
			tutorial.stop();
		}
	}

	public GameMessageHandler getTutorial() {
		startTutorial();
		return tutorial;
	}

	public void startEffects() {
		if (effects == null) {
			effects = new AwardMessageHandler(eventBus);
		}
		effects.start();
	}

	public void stopEffects() {
		if (effects != null) {
			effects.stop();
		}
	}

	public AwardMessageHandler getEffects() {
		startEffects();
		return effects;
	}

	public void startParticles() {
		if (particles == null) {
			particles = new ItemInfoHandler(eventBus);
		}
		particles.start();
	}

	public void stopParticles() {
		if (particles != null) {
			particles.stop();
		}
	}

	public ItemInfoHandler getParticles() {
		startParticles();
		return particles;
	}

	/**
	 * Builds the SceneController on first use and starts it on every call, including each call to
	 * getScene.
	 */
	public void startScene() {
		if (scene == null) {
			scene = new SceneController(eventBus);
		}
		scene.start();
	}

	public SceneController getScene() {
		startScene();
		return scene;
	}

	/**
	 * Returns the same AppContext as getBus.
	 */
	public AppContext getClient() {
		return eventBus;
	}
	/**
	 * This method and the next two are alternate names. They delegate to getSocial, getChat and
	 * getAiController, so they also start those handlers.
	 */
	public BuddyEventHandler getFriendService() {
		return getSocial();
	}
	public UserVariablesHandler getUserVariablesService() {
		return getChat();
	}
	public GameExtensionHandler getShopController() {
		return getAiController();
	}
	/**
	 * Creates the network handler with this store if none exists yet, then starts it. A store
	 * passed after the first call is not used.
	 */
	public void setImageCache(ContentStore store) {
		startNetwork(store);
	}
	/**
	 * Follows the start pattern but has no getter. stopSound, called from stopAll, stops it.
	 */
	public void startSound() {
		if (sound == null) {
			sound = new MapDataHandler(eventBus);
		}
		sound.start();
	}
	/**
	 * The seat, table and card updates (ExtensionResponseHandler).
	 */
	public void startUpdates() {
		// Built once and started on every call. There is no getter, and stopCache, called from
		// stopAll, stops it.
		if (cache == null) {
			cache = new ExtensionResponseHandler(eventBus);
		}
		cache.start();
	}
}
