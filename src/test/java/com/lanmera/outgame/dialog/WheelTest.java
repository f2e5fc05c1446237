/*
 * Checks two reward flows from the home screen at a tablet size: one spin of the lucky wheel, and
 * registering a quest from the free coin dialog. The looper is paused, so each result that hangs
 * on a server reply or on posted UI work is awaited with until. These tests also use until to hand
 * back the value once its supplier yields one.
 */
package com.lanmera.outgame.dialog;

import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.social.Session;

import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rewards from the home screen: the lucky wheel of the top bar, the quests of the free coin dialog. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class WheelTest {

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    /** A finger put down and lifted on the wheel's ring, a quarter of its height right of the centre. */
    private static void flick(View wheel) {
        // Taking half the height as the centre, an x of 1.5 times half lies a quarter of the
        // height to the right; a wheel 400 high is touched at (300, 200).
        float half = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the wheel sees a tap with no movement.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, half + half / 2, half, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void spinsTheWheel() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(home.findViewById(R.id.btnMessage));
        WheelDialog wheel = (WheelDialog) until(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof WheelDialog).findFirst().orElse(null));
        // One spin is left before the flick.
        assertEquals("1", ((TextView) wheel.findViewById(R.id.wheel_remain_textview)).getText().toString());

        flick(wheel.findViewById(R.id.wheel));
        ImageView result = wheel.findViewById(R.id.wheel_result_view);
        until(() -> result.getDrawable() != null);
        assertEquals(R.drawable.wheel_100_icon, shadowOf(result.getDrawable()).getCreatedFromResId());
        // The wheel shows the 100 icon, and the gold balance then reads 100,100, the 100 won added
        // to 100,000.
        until(() -> "100,100".contentEquals(((TextView) home.findViewById(R.id.tvBalanceGold)).getText()));

        tap(wheel.findViewById(R.id.close_btn));
        tap(home.findViewById(R.id.btnMessage));
        // With the one spin used, the same button now gives only the out-of-spins toast.
        until(() -> home.getString(R.string.ban_da_het_luot_quay_thuong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void takesAQuest() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(home.findViewById(R.id.btnQuest));
        CardDialog card = (CardDialog) until(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CardDialog).findFirst().orElse(null));
        assertFalse(card.getThirdTab().isShown()); // a tab no code names stays hidden
        // The second tab shows the quests in the grid in place of the free coin offers.
        tap(card.getSecondTab());
        assertFalse(card.findViewById(R.id.free_coin_list_view).isShown()); // the quests take the offers' place
        GridView quests = ((PullToRefreshGridView) card.findViewById(R.id.free_coin_refresh_grid_view)).getRefreshableView();
        // until hands back the second row once the server's quests fill the grid.
        View second = until(() -> quests.getChildAt(1));
        assertEquals("Win 3 games", ((TextView) second.findViewById(R.id.tvName)).getText().toString());

        tap(second.findViewById(R.id.btnDetail));
        until(() -> home.getString(R.string.nhan_nhiem_vu_thanh_cong, "Win 3 games").equals(ShadowToast.getTextOfLatestToast()));
        tap(second.findViewById(R.id.btnDetail));
        // The first tap on Detail registers the quest and names it in a success toast; a second
        // tap on the same row gets the already-registered toast.
        until(() -> home.getString(R.string.nhiem_vu_da_dang_ki).equals(ShadowToast.getTextOfLatestToast()));
    }
}
