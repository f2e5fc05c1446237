/*
 * Fetches images over HTTP and sets them on scene2d Images, keeping one texture per resolved
 * address. load resolves the address, serves a cached texture at once, or sends a GET. On a 200
 * reply, the bytes are turned into a texture inside a runnable posted to the render thread, where
 * the cache is written. loadAvatar tells the host first, then builds the avatar path and goes
 * through load. dispose frees every cached texture.
 */
package com.lanmera.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fentalix.xgame.XGameApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads remote pictures (avatars, flags, reward tokens) into table images. A relative URL is taken
 * from the game's base URL; each picture is fetched once and its texture shared.
 */
public class ImageLoader {

    private final Game game;
    /**
     * Keyed by the resolved address, not the given URL, so a relative and an absolute form of the
     * same picture share one entry.
     */
    private final Map<String, Texture> textures = new HashMap<>();

    public ImageLoader(Game game) {
        this.game = game;
    }

    /**
     * The player's avatar, at host/avatar/nick.jpg; the host first drops any stale cached copy.
     */
    public void loadAvatar(String nickname, Image image, byte size) {
        // A null nickname returns before the host is told anything.
        if (nickname == null) {
            return;
        }
        game.getPlatform().onAvatarReady(nickname, image, size);
        // When an extra is stored under "hlis", it and a slash prefix the avatar path. Otherwise
        // the path stays relative and load joins it to the base URL.
        Object host = XGameApp.getInstance().extras.get("hlis");
        load((host != null ? host + "/" : "") + "avatar/" + nickname + ".jpg", image, size);
    }

    public void load(String url, final Image image, byte size) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // A URL containing "://" is used as given; a relative one is joined to the base URL when
        // one is set, e.g. base "b" and "a.png" give "b/a.png".
        final String address = url.contains("://") || game.getBaseUrl() == null ? url : join(game.getBaseUrl(), url);
        Texture cached = textures.get(address);
        if (cached != null) {
            image.setDrawable(new TextureRegionDrawable(cached));
            return;
        }
        Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(address).build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                // Any status other than 200 leaves the image unchanged and caches nothing.
                if (response.getStatus().getStatusCode() != 200) {
                    return;
                }
                final byte[] bytes = response.getResult();
                // The bytes are read on the network thread, but the texture is made in a runnable
                // posted to the render thread, where GL calls are allowed.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Two loads of one address can both miss the cache before either reply
                        // arrives. The later reply reuses the first texture instead of making a
                        // second one.
                        Texture existing = textures.get(address);
                        if (existing != null) {
                            image.setDrawable(new TextureRegionDrawable(existing));
                            return;
                        }
                        try {
                            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                            Texture texture = new Texture(pixmap);
                            // The pixmap is freed once its pixels are in the texture.
                            pixmap.dispose();
                            textures.put(address, texture);
                            image.setDrawable(new TextureRegionDrawable(texture));
                        } catch (Exception e) {
                            // A picture that fails to decode is not cached, so a later load of the
                            // same address fetches it again.
                            Gdx.app.error("ImageLoader", address, e);
                        }
                    }
                });
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("ImageLoader", address, t);
            }

            @Override
            public void cancelled() {
            }
        });
    }

    private static String join(String base, String path) {
        return base.endsWith("/") || path.startsWith("/") ? base + path : base + "/" + path;
    }

    public void dispose() {
        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
    }
}
