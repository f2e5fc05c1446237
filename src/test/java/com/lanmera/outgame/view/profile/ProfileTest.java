/*
 * Drives the player's own profile screen end to end under Robolectric with a paused main looper.
 * Each test gets a fresh Session (an in-process GameServer plus a real login to HomeActivity),
 * taps the avatar to reach ProfileActivity, then exercises one job: password change, account
 * details, asset deletion or avatar upload. The server replies on other threads, so every wait
 * goes through Session.until, which idles the looper in 50 ms steps until the awaited value is
 * non-null and not false. Password outcomes are confirmed by logging a separate connection in
 * through Session.other, which asserts that a "login" event arrives within ten seconds.
 */
package com.lanmera.outgame.view.profile;

import static com.lanmera.outgame.view.social.Session.screen;
import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.type;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.PasswordDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshListView;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.social.Session;

import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The own profile's jobs from the home screen, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    /**
     * Built before each test and closed after it, so no server, port or login carries over between
     * tests.
     */
    private Session session;

    /**
     * The Session constructor starts the server on port 0 and writes the chosen port into
     * ConnectionConfig.port, so it must run before any activity tries to connect.
     */
    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    /**
     * close disconnects every extra client and the app's bus, clears the Facebook token and stops
     * the server; without it, static state would leak into the next test.
     */
    @After
    public void tearDown() {
        session.close();
    }

    /**
     * Opens the password dialog, fills old, new and confirm, then presses its first button; it
     * returns the dialog so a caller can check whether it closed, and leaves awaiting the outcome
     * (an InfoDialog2 or a toast) to the caller.
     */
    private static Dialog passwordForm(View profile, String old, String next, String again) {
        tap(profile, R.id.button_change_password);
        // Read straight after tap, which has already idled the looper for one second, so the
        // dialog must be showing by then.
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form instanceof PasswordDialog);
        type(screen(form), R.id.edit_old_pass, old);
        type(screen(form), R.id.edit_new_pass, next);
        type(screen(form), R.id.edit_confirm_new_pass, again);
        tap(screen(form), R.id.dialog_button1);
        return form;
    }

    @Test
    public void changesThePassword() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(screen(home), R.id.ivAvatar);
        ProfileActivity own = Session.next(home, ProfileActivity.class);
        View profile = until(() -> own.findViewById(R.id.button_change_password));

        // "newpass2" does not match "newpass1", so the form closes and a refusal dialog carrying
        // invalid_confirm_pass is expected instead of a server call.
        Dialog form = passwordForm(profile, "secret01", "newpass1", "newpass2");
        assertFalse(form.isShowing());
        // until treats null as not ready, so the ternary keeps waiting until the latest dialog is
        // an InfoDialog2.
        Dialog refused = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
        assertEquals(own.getString(R.string.invalid_confirm_pass),
                ((TextView) refused.findViewById(R.id.dialog_content_info_view)).getText().toString());
        refused.dismiss();

        passwordForm(profile, "secret01", "newpass1", "newpass1");
        // until also treats Boolean.FALSE as not ready, so this returns only once the expected
        // toast text is the latest toast.
        until(() -> "Doi mat khau thanh cong".equals(ShadowToast.getTextOfLatestToast()));
        // A second connection logging in with "newpass1" proves the server stored the new
        // password.
        session.other("tester01", "newpass1");
    }

    @Test
    public void showsTheAccount() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        // a finger on the avatar: the notice panel hidden behind the top bar does not take it
        Session.touch(home.findViewById(R.id.ivAvatar));
        ProfileActivity own = Session.next(home, ProfileActivity.class);
        TextView code = until(() -> own.findViewById(R.id.textview_account_code));
        // The code label is filled in after the screen is built, so the test waits for any text
        // before comparing.
        until(() -> code.getText().length() > 0);
        // The expected text is the ma_tai_khoan_label format filled with the server's id for the
        // account; for example, id 7 gives the label formatted with "7".
        assertEquals(own.getString(R.string.ma_tai_khoan_label, String.valueOf(session.server.findPlayer("tester01").id)),
                code.getText().toString());
        // no phone set yet
        assertEquals(own.getString(R.string.phone_number) + ": ",
                ((TextView) own.findViewById(R.id.textview_account_phone)).getText().toString());
    }

    @Test
    public void removesAnItemFromTheAssets() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(screen(home), R.id.ivAvatar);
        ProfileActivity own = Session.next(home, ProfileActivity.class);
        tap(screen(own), R.id.tab_assets);
        // until waits for the PullToRefreshListView; getRefreshableView gives the inner ListView
        // whose children are the item rows.
        ListView items = until(() -> (PullToRefreshListView) own.findViewById(R.id.pullProperty)).getRefreshableView();
        // the list has room on the screen for its rows
        tap(until(() -> items.getChildAt(0)).findViewById(R.id.btnDel));
        // Confirms the deletion with the prompt's first button.
        tap(screen(ShadowDialog.getLatestDialog()), R.id.dialog_button1);
        until(() -> own.getString(R.string.xoa_vat_pham_thanh_cong).equals(ShadowToast.getTextOfLatestToast()));
        // After the first row is removed, the row that was second, named "#2", now sits at
        // position 0.
        assertEquals("#2", ((TextView) until(() -> items.getChildAt(0)).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void changesTheAvatarWithAPhoto() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        BlockingQueue<byte[]> uploads = new LinkedBlockingQueue<byte[]>();
        // The server's existing "ui" answerer is kept so the override below can record each upload
        // and still reply as before.
        GameServer.Answerer items = session.server.answerer("ui");
        // The handler runs on a server thread; the LinkedBlockingQueue hands the recorded bytes to
        // the test thread.
        session.server.on("ui", (s, from, p, room) -> {
            uploads.add(p.l("d"));
            items.answer(s, from, p, room);
        });
        tap(screen(home), R.id.ivAvatar);
        ProfileActivity profile = Session.next(home, ProfileActivity.class);
        tap(until(() -> profile.findViewById(R.id.button_change_avatar)));
        tap(screen(ShadowDialog.getLatestDialog()), R.id.select_take_picture_btn);
        // Picking the photo option must have started an ACTION_IMAGE_CAPTURE activity for result,
        // which this fetches.
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Returns a 120x90 bitmap in the "data" extra with RESULT_OK, as a camera returns its
        // thumbnail.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Waits up to ten seconds for the app to upload the encoded photo.
        byte[] jpeg = uploads.poll(10, TimeUnit.SECONDS);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 120x90 input arrives as 50x50, so the app resizes the photo to a fixed square before
        // sending it.
        assertEquals(50, sent.getWidth());
        assertEquals(50, sent.getHeight());
    }

    @Test
    public void passwordChecks() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        tap(screen(home), R.id.ivAvatar);
        ProfileActivity own = Session.next(home, ProfileActivity.class);
        View profile = until(() -> own.findViewById(R.id.button_change_password));
        // too short, no digit: refused on the form; a wrong old password: refused by the server
        String[][] cases = {{"abc", "newpass1", "newpass1"}, {"secret01", "newpass", "newpass"}};
        // Messages pair with cases by index: "abc" is 3 characters, outside 6 to 15, so
        // validator_length names the old-password field; "newpass" has no digit, so the
        // letters-and-digits rule refuses it.
        String[] messages = {own.getString(R.string.validator_length, own.getString(R.string.old_password), 6, 15),
                own.getString(R.string.mat_khau_phai_bao_gom_chu_va_so)};
        for (int i = 0; i < cases.length; i++) {
            passwordForm(profile, cases[i][0], cases[i][1], cases[i][2]);
            Dialog refused = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
            assertEquals(messages[i], ((TextView) refused.findViewById(R.id.dialog_content_info_view)).getText().toString());
            refused.dismiss();
        }
        // These values pass every form check (10 characters, letters and digits, matching
        // confirmation), so they reach the server, which refuses the wrong old password.
        passwordForm(profile, "wrongpass1", "newpass1", "newpass1");
        until(() -> own.getString(R.string.profile_doi_mau_khau_that_bai).equals(ShadowToast.getTextOfLatestToast()));
        // The old password still logs in, so the refused attempts changed nothing on the server.
        session.other("tester01", "secret01");
    }
}
