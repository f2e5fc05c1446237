/*
 * Tests two shared widgets, each hosted in a bare Activity: the pull-to-refresh list and the
 * sliding menu. The pull helper feeds a down, two moves and an up, so the list sees a drag of
 * known length. The refresh test counts onRefresh calls while it changes the list's mode, ending
 * each refresh before switching to the next mode.
 */
package com.lanmera.outgame.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshBase;
import com.lanmera.outgame.lib.pulltorefreshlib.PullMode;
import com.lanmera.outgame.lib.pulltorefreshlib.OnRefreshListener;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.lib.slidemenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists refresh when pulled past the trigger at an end their mode allows; the buddy menu opens and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedWidgetsTest {

    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The first move covers a tenth of the way; a pull from 100 to 500 gives y values of 100,
        // 140, 500 and 500.
        float[] ys = {fromY, fromY + (toY - fromY) / 10, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            // x stays at 100, and the events are 50 ms apart, all timed from the same down.
            MotionEvent event = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullPastTheTriggerRefreshesOnlyWhereTheModeAllows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        // An exact 480 by 800 measure and layout give the list a size before any touch reaches it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // An array lets the anonymous listener raise a count that the test then reads.
        final int[] refreshes = {0};
        list.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });

        pull(list, 100, 130);
        // A 30 pixel pull stays short of the trigger; the 400 pixel pull below, from the start in
        // the default mode, refreshes once.
        assertEquals("a short pull does not refresh", 0, refreshes[0]);
        pull(list, 100, 500);
        assertEquals(1, refreshes[0]);
        assertTrue(list.i());
        // The list stays refreshing until onRefreshComplete ends it.
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());

        list.setMode(PullMode.PULL_FROM_END);
        pull(list, 100, 500);
        pull(list, 500, 100);
        // In PULL_FROM_END only the upward drag from 500 to 100 counts, taking the count from 1 to
        // 2.
        assertEquals("only the pull up at the end refreshes", 2, refreshes[0]);
        list.onRefreshComplete();

        list.setMode(PullMode.MANUAL_REFRESH_ONLY);
        pull(list, 100, 500);
        pull(list, 500, 100);
        // MANUAL_REFRESH_ONLY ignores pulls in both directions, so the count stays at 2.
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void slidingMenuShowsAndHidesItsMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingMenu menu = new SlidingMenu(activity);
        menu.setMode(SlidingMenu.RIGHT);
        menu.a(activity, 0);
        View content = new View(activity);
        menu.setMenu(content);
        assertFalse(menu.d());

        menu.c();
        assertTrue(menu.d());
        // The menu view is shown only while the menu is open; after the close below, isMenuOpen is
        // false and the view is hidden.
        assertTrue(content.isShown());
        menu.b();
        assertFalse(menu.isMenuOpen());
        assertFalse(content.isShown());
    }
}
