package com.lanmera.outgame.view.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import stubs.server.SideChannel;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The home banners: the banner service fetches the player's banners from the side channel (here on a free port). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerTest {

    private SideChannel side;
    private int port;

    @Before
    public void setUp() throws Exception {
        try (InputStream in = new FileInputStream("stubs/stubs/server/side.txt")) {
            side = new SideChannel(in);
        }
        port = side.start(0);
    }

    @After
    public void tearDown() {
        side.stop();
    }

    @Test
    public void fetchesTheHomeBanners() throws Exception {
        final AtomicReference<BannerResponse> reply = new AtomicReference<BannerResponse>();
        BannerService service = new RestAdapter.Builder().setEndpoint("http://127.0.0.1:" + port).build()
                .create(BannerService.class);
        service.fetchBanners("tester01", new Callback<BannerResponse>() {
            @Override
            public void success(BannerResponse bannerResponse, Response response) {
                reply.set(bannerResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        for (int i = 0; i < 100 && reply.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply.get());
        assertEquals(2, reply.get().banners.size());
        Banner event = reply.get().banners.get(0);
        assertEquals(4, event.action);
        assertEquals("http://127.0.0.1:" + port + "/img/event.png", event.imageUrl);
        Banner link = reply.get().banners.get(1);
        assertEquals(5, link.action);
        assertEquals("https://www.example.com/news", link.actionParam);
    }
}
