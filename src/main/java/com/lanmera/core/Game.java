/*
 * Holds the single libGDX game of a table session and hands its services to the rest of the code
 * through the static instance. The constructor records the host and base URL and publishes the
 * instance. Field initialisers build the stage manager, loader, session, image loader and
 * notifier, so these exist before create() runs. Assets and scheduler appear only in create(), on
 * the render thread. Teardown goes dispose → cleanup → clearScreens, then clearResources, so the
 * screen is gone before the textures and assets it draws are disposed.
 */
package com.lanmera.core;

import com.badlogic.gdx.Screen;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.util2.TaskScheduler;

/**
 * The libGDX game of a table session and the services its screens and widgets reach through
 * getInstance(): assets, scheduler, the current stage, the remote image loader, notices, and the
 * Android host (platform, dialogs, navigation).
 */
public class Game extends com.badlogic.gdx.Game {

    /**
     * Written by the constructor, so it is null until a Game is built and then refers to the most
     * recently constructed one.
     */
    private static Game instance;

    /**
     * Prints each frame's duration when set.
     */
    protected boolean printTime = true;
    /**
     * Public and read through isDebugMode; no code in this class sets it.
     */
    public boolean debugMode;

    private final GameHostActivity host;
    private final String baseUrl;
    private final StageManager stageManager = new StageManager();
    /**
     * The loader, image loader and notifier keep this Game as they are built, so they can reach
     * assets and host later through its getters.
     */
    private final GameLoader loader = new GameLoader(this);
    private final GameSession session = new GameSession();
    private final ImageLoader imageLoader = new ImageLoader(this);
    private final Notifier notifier = new Notifier(this);
    /**
     * Null until create() runs; getAssets and its aliases return null before then, which is why
     * clearResources and GameLoader.isReady test for it.
     */
    private AssetCache assets;
    private TaskScheduler scheduler;

    public Game(GameHostActivity host, String baseUrl) {
        this.host = host;
        this.baseUrl = baseUrl;
        instance = this;
    }

    public static Game getInstance() {
        return instance;
    }

    /**
     * Runs on the render thread once the surface exists: the assets are set up for the screen
     * size, the sounds start loading, and the loader lets the loading screen build the table.
     */
    @Override
    public void create() {
        // The order matters: assets must be initialized before the large load starts, and the
        // loader is marked ready last; GameLoader.isReady also checks assets.isInitialized(), so a
        // ready flag alone does not open the table.
        scheduler = new TaskScheduler();
        assets = new AssetCache("xga");
        assets.initialize();
        assets.startLargeLoad();
        loader.setReady(true);
    }

    @Override
    public void render() {
        // Wall-clock milliseconds around the screen's render, printed each frame while printTime
        // is true.
        long start = System.currentTimeMillis();
        super.render();
        if (printTime) {
            System.out.println("--------->frame: " + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public void dispose() {
        // libGDX's Game.dispose hides the current screen; cleanup then disposes it along with the
        // shared resources.
        super.dispose();
        cleanup();
    }

    public void cleanup() {
        clearScreens();
        clearResources();
    }

    public void clearScreens() {
        // The screen is read before setScreen(null), which hides it and drops the reference;
        // keeping it here lets it still be disposed.
        Screen current = getScreen();
        setScreen(null);
        if (current != null) {
            current.dispose();
        }
        session.setScene(null);
    }

    public void clearResources() {
        SoundPlayer.stopAll();
        // The scheduler is null when create() never ran, for example when the game is torn down
        // before its surface existed.
        if (scheduler != null) {
            scheduler.stop();
        }
        imageLoader.dispose();
        if (assets != null) {
            assets.disposeCaches();
            assets.dispose2();
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * getAssets, getAssetCache, getImageFactory and getStyleFactory all return the one cache built
     * in create().
     */
    public AssetCache getAssets() {
        return assets;
    }

    public AssetCache getAssetCache() {
        return assets;
    }

    public AssetCache getImageFactory() {
        return assets;
    }

    public AssetCache getStyleFactory() {
        return assets;
    }

    /**
     * getScheduler and getTimer return the same scheduler, null before create().
     */
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    public TaskScheduler getTimer() {
        return scheduler;
    }

    public StageManager getStageManager() {
        return stageManager;
    }

    public StageManager getScreenManager() {
        return stageManager;
    }

    public StageManager getEvents() {
        return stageManager;
    }

    public GameLoader getLoader() {
        return loader;
    }

    public GameSession getSession() {
        return session;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ImageLoader getAvatarLoader() {
        return imageLoader;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * Each of the six host getters returns the one host activity; GameHostActivity maps these role
     * names onto its own methods.
     */
    public GameHostActivity getPlatform() {
        return host;
    }

    public GameHostActivity getDialogManager() {
        return host;
    }

    public GameHostActivity getNavigator() {
        return host;
    }

    public GameHostActivity getRoomManager() {
        return host;
    }

    public GameHostActivity getBetHandler() {
        return host;
    }

    public GameHostActivity getAnalytics() {
        return host;
    }
}
