/*
 * Drives the app's launch, login, registration, password reset, Facebook login, automatic login
 * and kick flows end to end under Robolectric with a paused main looper, against a GameServer
 * started fresh for each test. Each test reaches the login screen through start(), fills fields
 * with type(), presses views with tap(), and polls with until(), because server replies arrive on
 * other threads and reach the UI only when the main looper runs. Assertions read started intents,
 * toasts, the latest dialog and the server's player records. setUp must run before any screen is
 * built so the app connects to the new server, and tearDown resets shared singletons so one test's
 * session cannot leak into the next.
 */
package com.lanmera.outgame.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.fentalix.xgame.XGameApp;
import com.lanmera.config.ConnectionConfig;
import com.lanmera.net.ServiceHub;
import com.lanmera.outgame.dialog.ConfirmDialog2;
import com.lanmera.outgame.dialog.CopyrightDialog;
import com.lanmera.outgame.dialog.InfoDialog2;
import com.lanmera.outgame.dialog.InfoDialog3;
import com.lanmera.outgame.dialog.PolicyDialog;
import com.lanmera.outgame.dialog.SelectDialog;
import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.view.splash.SplashActivity;

import device.Device;
import gp.gamedanhbaimega68.gma576.R;
import stubs.server.GameServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start and the login screen's jobs, through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        // The accounts file path is relative to the working directory, so a missing file fails
        // setUp; try-with-resources closes the stream once GameServer has read the accounts.
        try (InputStream in = new FileInputStream("stubs/stubs/server/users.txt")) {
            server = new GameServer(GameServer.readAccounts(in));
        }
        // start is given 0 and returns the port it actually bound; storing that in the static
        // ConnectionConfig.port is what points every screen built later at this test's server.
        ConnectionConfig.port = server.start(0);
    }

    @After
    public void tearDown() {
        // ServiceHub is a process-wide singleton, so its bus and the hub are cleared, and the
        // Facebook token is reset, before the server stops; otherwise a later test could start
        // already logged in.
        ServiceHub.getInstance().getBus().q();
        ServiceHub.getInstance().destroy();
        AccessToken.setCurrentAccessToken(null);
        server.stop();
    }

    /** Runs the main looper (the server answers on other threads) until the value is there. */
    private static <T> T until(Supplier<T> value) throws InterruptedException {
        // Polls at most 300 times, each round advancing the paused looper by 50 ms of simulated
        // time and then sleeping 10 ms of real time so server threads can post replies: about 15 s
        // simulated and at least 3 s real before the timeout.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            // Both null and Boolean.FALSE mean "not yet", so a supplier may be a lookup that
            // returns null or a boolean condition; any other value, including TRUE, ends the wait
            // and is returned.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The launcher's splash, then the login screen it opens. */
    private static LoginActivity start() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash opens the login screen asynchronously, so its intent is polled; that same
        // intent builds LoginActivity so the new screen receives whatever extras the splash set.
        Intent next = until(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void tap(View root, int id) throws InterruptedException {
        // After the click, one simulated second of the looper runs so toasts and dialogs posted by
        // the click exist before the caller checks them; this does not wait for server replies,
        // which callers poll with until.
        Device.tap(root.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View screen(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * Fills both fields, presses login and waits for the next activity launch; callers compare it
     * with LoginController.HOME_SCREEN.
     */
    private static Intent logIn(LoginActivity login, String name, String password) throws InterruptedException {
        type(screen(login), R.id.et_login_username, name);
        type(screen(login), R.id.et_login_password, password);
        tap(screen(login), R.id.btn_login);
        return until(() -> shadowOf(login).getNextStartedActivity());
    }

    /**
     * Every dialog checked here shows its message in dialog_content_info_view; a dialog without
     * that view makes findViewById return null and this call throw.
     */
    private static String shownText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_content_info_view)).getText().toString();
    }

    @Test
    public void startsAtTheLoginScreen() throws Exception {
        // Checks the manifest: the first activity answering a launcher MAIN intent in this package
        // must be SplashActivity, and the application object must be XGameApp.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        assertTrue(RuntimeEnvironment.getApplication() instanceof XGameApp);
        LoginActivity login = start();
        TextView hotline = login.findViewById(R.id.lb_hotline);
        assertEquals(login.getString(R.string.hotline_label, "0900.123.456"), hotline.getText().toString());
        // The login screen must have written a log line under tag LoginActivity containing
        // registrationId.
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(l -> l.msg.contains("registrationId")));
    }

    @Test
    public void logsInTwoAccounts() throws Exception {
        LoginActivity login = start();
        // A three-letter name with an empty password is refused on the device: a toast appears and
        // no activity starts, so the server is never contacted.
        type(screen(login), R.id.et_login_username, "abc");
        tap(screen(login), R.id.btn_login);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(login.getString(R.string.invalid_max_min_character)));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The password is typed first and the name corrected after; the wrong password reaches the
        // server, whose refusal arrives as an InfoDialog2 with GameServer.WRONG_PASSWORD filled
        // with the name.
        type(screen(login), R.id.et_login_password, "wrong01");
        type(screen(login), R.id.et_login_username, "tester01");
        tap(screen(login), R.id.btn_login);
        Dialog refused = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
        assertEquals(a.a.g.g.format(GameServer.WRONG_PASSWORD, new Object[] {"tester01"}), shownText(refused));

        assertEquals(LoginController.HOME_SCREEN, logIn(login, "tester01", "secret01").getComponent().getClassName());
        // Reopening the login screen after a login pre-fills the last user name on the new screen;
        // logging in there with a second account leaves a server record for tester02.
        LoginController.startLoginScreen(login);
        Intent again = until(() -> shadowOf(login).getNextStartedActivity());
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        assertEquals("tester01", ((TextView) second.findViewById(R.id.et_login_username)).getText().toString());
        assertEquals(LoginController.HOME_SCREEN, logIn(second, "tester02", "secret02").getComponent().getClassName());
        assertNotNull(server.findPlayer("tester02"));
    }

    @Test
    public void registersAnAccount() throws Exception {
        LoginActivity login = start();
        tap(screen(login), R.id.btn_register);
        // The register button opens a SelectDialog as the form; the policy link opens a
        // PolicyDialog over it, which is dismissed so the latest dialog is no longer the policy
        // one while the form keeps being filled.
        SelectDialog form = (SelectDialog) ShadowDialog.getLatestDialog();
        tap(screen(form), R.id.textview_policy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PolicyDialog);
        ShadowDialog.getLatestDialog().dismiss();
        type(screen(form), R.id.et_register_username, "newplayer1");
        type(screen(form), R.id.et_register_password, "abc123");
        type(screen(form), R.id.et_reenter_password, "abc123");
        tap(screen(form), R.id.btn_register);
        Intent home = until(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginController.HOME_SCREEN, home.getComponent().getClassName());
        // A non-null player record shows the server created the account, not just that the home
        // screen opened.
        assertNotNull(server.findPlayer("newplayer1"));
    }

    @Test
    public void registrationFormChecks() throws Exception {
        LoginActivity login = start();
        tap(screen(login), R.id.btn_register);
        SelectDialog form = (SelectDialog) ShadowDialog.getLatestDialog();
        type(screen(form), R.id.et_register_username, "newplayer2");
        type(screen(form), R.id.et_register_password, "abc123");
        // A mismatched confirmation is caught on the device with a toast; the next pair matches
        // but has only letters, failing the letters-and-digits rule; "abc123" passes both checks.
        type(screen(form), R.id.et_reenter_password, "abc124");
        tap(screen(form), R.id.btn_register);
        assertEquals(login.getString(R.string.invalid_confirm_pass), ShadowToast.getTextOfLatestToast());
        type(screen(form), R.id.et_register_password, "abcdef");
        type(screen(form), R.id.et_reenter_password, "abcdef");
        tap(screen(form), R.id.btn_register);
        assertEquals(login.getString(R.string.mat_khau_phai_bao_gom_chu_va_so), ShadowToast.getTextOfLatestToast());
        // A taken name: the server refuses the registration and the message names it.
        type(screen(form), R.id.et_register_username, "tester01");
        type(screen(form), R.id.et_register_password, "abc123");
        type(screen(form), R.id.et_reenter_password, "abc123");
        tap(screen(form), R.id.btn_register);
        Dialog refused = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
        // The expected text is the nick-taken resource formatted with the refused name, so the
        // message must name the account.
        assertEquals(login.getString(R.string.dialog_text_nick_da_dang_ki, "tester01"), shownText(refused));
    }

    @Test
    public void resetsPasswordBySms() throws Exception {
        // Telephony is switched on before the screen starts; sending the reset form then starts an
        // SMS intent to the short code with body "DR MK 2" plus the name, read immediately since
        // no server round trip is involved.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        LoginActivity login = start();
        tap(screen(login), R.id.tv_reset_password);
        ConfirmDialog2 reset = (ConfirmDialog2) ShadowDialog.getLatestDialog();
        type(screen(reset), R.id.et_reset_username, "tester01");
        tap(screen(reset), R.id.btn_reset_password);
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:8198", sms.getDataString());
        assertEquals("DR MK 2 tester01", sms.getStringExtra("sms_body"));
    }

    @Test
    public void logsInWithFacebook() throws Exception {
        LoginActivity login = start();
        // No Facebook screens are driven; tapping the button alone reaches the home screen, and
        // the server then holds a player under a numeric id rather than a typed name.
        tap(screen(login), R.id.button_facebook_login);
        Intent home = until(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(LoginController.HOME_SCREEN, home.getComponent().getClassName());
        assertNotNull(server.findPlayer("100000000000001"));
    }

    @Test
    public void logsInAutomatically() throws Exception {
        XGameApp app = (XGameApp) RuntimeEnvironment.getApplication();
        // Name and password are stored in prefs as URL-safe Base64 with auto_login set; the splash
        // then logs in itself and goes straight to the home screen without showing LoginActivity.
        PrefsHelper.setName(app, Base64.encodeToString("tester03".getBytes(), Base64.URL_SAFE));
        PrefsHelper.setPassword(app, Base64.encodeToString("secret03".getBytes(), Base64.URL_SAFE));
        PrefsHelper.putBoolean(app, "auto_login", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = until(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(LoginController.HOME_SCREEN, home.getComponent().getClassName());
        assertNotNull(server.findPlayer("tester03"));
    }

    @Test
    public void kickedBackToLogin() throws Exception {
        LoginActivity login = start();
        logIn(login, "tester01", "secret01");
        // HomeActivity is built without an intent after the login; the server kicking that player
        // makes it start LoginActivity, and building the screen from that intent shows the kick
        // message in an InfoDialog2.
        com.lanmera.outgame.view.home.HomeActivity home = Robolectric.buildActivity(com.lanmera.outgame.view.home.HomeActivity.class).setup().get();
        server.kick(server.findPlayer("tester01"), "kick");
        Intent back = until(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        Dialog message = until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog2 ? ShadowDialog.getLatestDialog() : null);
        assertEquals(home.getString(R.string.ban_da_bi_kich_ra_khoi_game), shownText(message));
    }

    @Test
    public void opensTheLoginScreensDialogsAndLinks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        LoginActivity login = start();
        // The guide button opens an InfoDialog3, which is dismissed so the menu dialog becomes the
        // latest one for the next tap.
        tap(screen(login), R.id.btn_guide);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog3);
        ShadowDialog.getLatestDialog().dismiss();
        tap(screen(login), R.id.btn_menu);
        tap(screen(ShadowDialog.getLatestDialog()), R.id.btnGioiThieu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CopyrightDialog);
        tap(screen(login), R.id.btn_call_hotline);
        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the hotline shown on the label with its dots removed; turning
        // telephony off afterwards makes the same button show a dialog instead of dialing.
        assertEquals("tel:0900123456", dial.getDataString());
        // a phone without telephony says it cannot call
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        tap(screen(login), R.id.btn_call_hotline);
        Dialog noCall = ShadowDialog.getLatestDialog();
        assertTrue(noCall.isShowing());
        assertEquals(login.getString(R.string.dialog_text_loi_goi_dien_2), shownText(noCall));

        // A LoginActivity started with the "clm" and "cldl" extras shows the clm text in a dialog
        // and opens the cldl address with ACTION_VIEW, both checked on the new activity.
        Intent update = new Intent(login, LoginActivity.class).putExtra("clm", "Cap nhat phien ban moi")
                .putExtra("cldl", "http://127.0.0.1/app.apk");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, update).setup().get();
        assertEquals("Cap nhat phien ban moi", shownText(ShadowDialog.getLatestDialog()));
        Intent browse = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://127.0.0.1/app.apk", browse.getDataString());
    }
}
