/*
 * Opens the settings dialog from the home menu through Session and checks the name and version it
 * shows, the volume bar and logging out. The looper is paused, so outcomes that depend on posted
 * work or on the server are awaited with until or Session.next rather than asserted straight after
 * a tap.
 */
package com.lanmera.outgame.dialog;

import static com.lanmera.outgame.view.social.Session.screen;
import static com.lanmera.outgame.view.social.Session.tap;
import static com.lanmera.outgame.view.social.Session.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.lanmera.outgame.util.PrefsHelper;
import com.lanmera.outgame.view.home.HomeActivity;
import com.lanmera.outgame.view.login.LoginActivity;
import com.lanmera.outgame.view.social.Session;

import gp.gamedanhbaimega68.gma576.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings from the home menu: the version, the volume, then logging out back to the login screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void changesTheVolumeAndLogsOut() throws Exception {
        HomeActivity home = session.home("tester01", "secret01");
        AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
        // A known starting level of 7 lets the check below show that opening the dialog writes
        // nothing to the music stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Session.pickFromMenu(home, "setting");
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof SettingsDialog);
        assertEquals("tester01", ((TextView) settings.findViewById(R.id.tvNameMySelf)).getText().toString());
        assertEquals(home.getString(R.string.version_label, "1.0"), ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        // the dialog sets no button texts: it shows none of the base dialog's buttons
        assertFalse(settings.findViewById(R.id.dialog_button1).isShown() || settings.findViewById(R.id.dialog_button2).isShown());

        // opening the dialog leaves the volume as it was
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        tap(screen(settings), R.id.sbVolume);
        // Tapping the bar sets half the maximum, rounded down by integer division; a maximum of 20
        // would give 10.
        assertEquals(max * 5 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        tap(screen(settings), R.id.btnLogOut);
        assertFalse(settings.isShowing());
        // Logging out closes the dialog, starts LoginActivity and finishes home.
        Session.next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Because the default here is true, a missing key would fail this check, so the flag must
        // be stored as false.
        assertFalse(PrefsHelper.getBoolean(home, "auto_login", true));
        // The server drops the player after the client has moved on, so the test polls until
        // findPlayer returns null.
        until(() -> session.server.findPlayer("tester01") == null);
    }
}
