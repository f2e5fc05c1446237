package com.lanmera.game;

import static com.lanmera.game.TableSession.field;
import static com.lanmera.game.TableSession.stage;
import static com.lanmera.game.TableSession.tap;
import static com.lanmera.game.TableSession.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.net.AppConfig;
import com.lanmera.outgame.dialog.ProfileDialog;
import com.lanmera.outgame.lib.pulltorefreshlib.PullToRefreshGridView;
import com.lanmera.net.ServiceHub;
import com.lanmera.util2.Fonts;
import com.lanmera.ui.effect.BeerEffect;
import com.lanmera.ui.effect.CakeEffect;
import com.lanmera.ui.effect.FlowerEffect;
import com.lanmera.ui.effect.HammerEffect;
import com.lanmera.ui.effect.KissEffect;
import com.lanmera.ui.effect.RocketImage;
import com.lanmera.ui.popup.SoundSettingsDialog;

import gp.gamedanhbaimega68.gma576.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The parts every table has: the chat line sent to the table, the table menu and its sound settings. */
@RunWith(RobolectricTestRunner.class)
public class TableMenusTest {

    private TableSession session;

    @Before
    public void login() throws Exception {
        session = new TableSession();
    }

    @After
    public void tearDown() {
        session.close();
    }

    @Test
    public void chatLineReachesTheTable() throws Exception {
        BaseBoard board = session.join("tcc01", 100);
        tap(board.getBoardView().seatPanel.chatButton, 0.5f);
        until(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog chat = ShadowDialog.getLatestDialog();
        ((EditText) chat.findViewById(R.id.etChatMessage)).setText("xin chao");
        chat.findViewById(R.id.btnChatSend).performClick();
        // the server tells the room; the line shows over the player's seat
        Label bubble = (Label) ((com.badlogic.gdx.scenes.scene2d.Group) field(board.getCurrentPlayer().getView(), "chatBubble")).getChildren().get(0);
        until(() -> bubble.getText().toString().contains("xin chao"));
    }

    /** A friend made through the server is in the table's friend panel; the table's invitation reaches the friend. */
    @Test
    public void friendPanelAndInvite() throws Exception {
        TableSession.Opponent friend = session.login("tester02", "secret02");
        com.e.b.a.a.f ask = new com.e.b.a.a.f();
        ask.a("bn", "tester01");
        friend.send("bif", ask);
        friend.next("extensionResponse");
        ServiceHub.getInstance().getFriendService().reply((byte) 1, "tester02");
        until(() -> !ServiceHub.getInstance().getBus().f().b().isEmpty());
        // the home screen's first start leaves the buddy list to later tables (no home screen here)
        boolean started = AppConfig.debugMode;
        AppConfig.debugMode = true;
        BaseBoard board;
        try {
            board = session.join("lie01", 100);
        } finally {
            AppConfig.debugMode = started;
        }
        tap(board.getBoardView().seatPanel.friendButton, 0.5f);
        Group panel = (Group) field(board.getBoardView(), "bottomBar");
        // slid in from the right edge, the friend's row in it
        until(() -> panel.isVisible() && panel.getX() + panel.getWidth() <= com.badlogic.gdx.Gdx.graphics.getWidth()
                && TableSession.find(panel, "tester02") != null);

        // the menu's invitation: the players at no table, one of them invited
        tap(board.getBoardView().seatPanel.menuButton, 0.5f);
        tap(TableSession.button(stage().getRoot(), Fonts.MANUAL_INVITE_TEXT), 0.5f);
        until(() -> TableSession.button(stage().getRoot(), Fonts.INVITE_TEXT) != null);
        tap(TableSession.button(stage().getRoot(), Fonts.INVITE_TEXT), 0.5f);
        for (a.a.c.a_2 e = friend.next("extensionResponse");; e = friend.next("extensionResponse")) {
            if ("i".equals(e.c().get("cmd"))) {
                assertEquals("tester01", ((com.e.b.a.a.b) e.c().get("params")).j("u"));
                break;
            }
        }
    }

    /** The menu's invitation with nobody free to invite: the general message says so. */
    @Test
    public void inviteWithNobodyFree() throws Exception {
        BaseBoard board = session.join("lie01", 100);
        tap(board.getBoardView().seatPanel.menuButton, 0.5f);
        tap(TableSession.button(stage().getRoot(), Fonts.MANUAL_INVITE_TEXT), 0.5f);
        until(() -> ShadowDialog.getLatestDialog() != null);
        android.widget.TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info_view);
        assertEquals("Khong co nguoi choi nao trong phong nay", said.getText().toString());
    }

    private static final Class<?>[] EMOTICONS = {FlowerEffect.class, KissEffect.class, HammerEffect.class,
            BeerEffect.class, CakeEffect.class, RocketImage.class};

    /** Each prop from another seat's profile flies to that seat as its emoticon; their course run, they leave the stage. */
    @Test
    public void emoticonsLeaveTheStage() throws Exception {
        BaseBoard board = session.join("bcy01", 100);
        TableSession.tap("San sang");
        until(() -> board.findCellByName("bot1") != null);
        for (int i = 0; i < EMOTICONS.length; i++) {
            tap(board.findCellByName("bot1").getView().nameBadge, 0.5f);
            until(() -> ShadowDialog.getLatestDialog() instanceof ProfileDialog && ShadowDialog.getLatestDialog().isShowing());
            GridView props = ((PullToRefreshGridView) ShadowDialog.getLatestDialog().findViewById(R.id.pullProps)).getRefreshableView();
            int prop = i;
            props.setSelection(prop); // scrolled to it
            until(() -> props.getChildAt(prop - props.getFirstVisiblePosition()) != null);
            props.performItemClick(props.getChildAt(prop - props.getFirstVisiblePosition()), prop, 0);
            until(() -> emoticons().contains(EMOTICONS[prop]));
            TableSession.frames(230); // flown, burst and hidden (it covers the seat while it flies)
        }
        assertEquals("[]", emoticons().toString());
    }

    /** The classes of the emoticon effects on the stage. */
    private static List<Class<?>> emoticons() {
        List<Class<?>> on = new ArrayList<Class<?>>();
        for (Actor a : stage().getActors()) {
            if (Arrays.asList(EMOTICONS).contains(a.getClass())) {
                on.add(a.getClass());
            }
        }
        return on;
    }

    @Test
    public void tableMenuChangesTheSound() throws Exception {
        BaseBoard board = session.join("tcc01", 100);
        tap(field(field(board.getBoardView(), "hud"), "menuButton"), 0.5f);
        tap(TableSession.button(stage().getRoot(), "Âm thanh"), 0.5f);
        SoundSettingsDialog sound = null;
        for (Actor a : stage().getRoot().getChildren()) {
            sound = a instanceof SoundSettingsDialog ? (SoundSettingsDialog) a : sound;
        }
        boolean on = BaseBoard.soundOn;
        tap(sound.soundCheckBox, 0.5f);
        assertEquals(!on, BaseBoard.soundOn);
        // a volume above the slider's first step turns the sound on at that volume
        tap(sound.volumeSlider, 0.6f);
        assertTrue(BaseBoard.soundOn);
        assertEquals(sound.volumeSlider.getValue(), BaseBoard.soundVolume, 0f);
        tap(sound.volumeSlider, 0f);
        assertFalse(BaseBoard.soundOn);
    }
}
