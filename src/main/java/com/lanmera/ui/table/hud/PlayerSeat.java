/*
 * Builds and updates the on-table widget for one GamePlayer: name, avatar badge, balance, level
 * tag, rank marker, close button, chat bubble and flag. buildLayout runs buildHeader first because
 * the later builders size and place their actors from the badge, the labels and the seat size it
 * sets. alignTo stores the Transform whose layer decides whether chips and score floats go below
 * or above the seat, so it has to run before those are laid out. Result effects and rank icons are
 * created on first show, and score floats start one after another through floatQueue and the
 * animating flag, which ScoreFloat also updates.
 */
package com.lanmera.ui.table.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.d.board.GamePlayer;
import com.lanmera.ui.event.MappedEvent;
import com.lanmera.d.g.e.Transform;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.app.ui.widget.anim.AnimatedActor;
import com.lanmera.util2.NumberFormatter;
import com.lanmera.core.GameLogger;
import a.a.d.f;
import com.e.b.a.a.b;

import java.util.Date;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static com.lanmera.core.action.ActionFactory.*;

public class PlayerSeat extends PositionedGroup {

    private GamePlayer player;

    public static final float iconWidth = 22f * ScreenScale.scaleX;
    public static float iconHeight = 22f * ScreenScale.scaleY;
    public static float rowHeight = 110f * ScreenScale.scaleY;
    public static float gap = 2f * ScreenScale.scaleY;
    protected Label deltaLabel;
    protected float deltaBaseX;
    private Image levelBackground;
    /**
     * Last value passed to showValueDelta, used to pick the direction of the next delta slide.
     */
    private int lastValue;
    private AnimatedActor winEffect;
    private AnimatedActor loseEffect;
    private AnimatedActor drawEffect;
    private Image rankOneIcon;
    private Image rankTwoIcon;
    private Image rankThreeIcon;
    private Image rankFourIcon;
    private Image levelUpIcon;
    private Image flagImage;
    private Label levelLabel;

    public PlayerSeat(GamePlayer player) {
        super();
        this.player = player;
    }


    public GamePlayer getPlayer() {
        return player;
    }

    public GamePlayer getAccount() {
        return player;
    }

    public Label getLevelLabel() {
        return levelLabel;
    }

    /**
     * Only the first name is read from this array, for topRankIcon; the rank icons made later name
     * their images directly.
     */
    String[] rankIconNames = {
            "ingame_rank_one",
            "ingame_rank_two",
            "ingame_rank_three",
            "ingame_rank_four"
    };

    public void buildLayout() {
        // Must stay first: it creates nameBadge, nameLabel and moneyLabel and sets the seat's
        // width and height, which the following builders read.
        buildHeader();
        buildLevel();
        buildRankGroup();
        buildRankMarker();
        buildOverlay();
        buildCloseButton();

        // Built after the header so that its anchor is the final seat centre.
        buildChatBubble();
        buildExtras();
        buildFlag();
    }

    public void alignTo(Transform info) {
        // Positions are cut to whole pixels; the layer of seatInfo is read later by
        // layoutChipAndDelta and ScoreFloat.animate.
        this.seatInfo = info;
        setX((int) info.posX);
        setY((int) info.posY);
    }

    protected void buildOverlay() {
    }

    boolean isLocked = false;

    public Label nameLabel;
    protected Label moneyLabel;
    public UserAvatar nameBadge;
    /**
     * Score floats waiting to play; animating is true while a float is running, and ScoreFloat
     * clears it when the queue runs dry.
     */
    public Queue<ScoreFloat> floatQueue = new ConcurrentLinkedQueue<>();
    public boolean animating = false;


    protected Image avatarIcon;
    protected Image extraIcon;

    protected CountdownRing rankMarker;
    protected ChatBubble chatBubble;
    public ImageButton closeButton;
    protected Image topRankIcon;


    private String getUserName() {
        return getAccount().getName();
    }

    private void buildHeader() {
        AssetCache assets = Game.getInstance().getAssets();

        // truncateName below reads nameBadge's width, so the badge has to exist before the name
        // label is built.
        nameBadge = new UserAvatar(getUserName());
        nameLabel =
                assets.createLabel(
                        truncateName(getUserName()),
                        null,
                        assets.smallFontSize,
                        null,
                        "ingame_user_default_name_bkg",
                        5,
                        nameBadge.getWidth(),
                        -1);

        moneyLabel =
                assets.createLabel(
                        NumberFormatter.format(getAccount().getBalance()),
                        null,
                        assets.smallFontSize,
                        null,
                        "ingame_user_default_money_bkg",
                        5,
                        nameBadge.getWidth(),
                        -1);
        moneyLabel.setAlignment(Align.center);
        nameLabel.setAlignment(Align.center);
        // Stacked bottom to top: money label at y=0, badge above it, name label above the badge.
        nameBadge.setPosition(0, moneyLabel.getHeight());
        nameLabel.setPosition(0, moneyLabel.getHeight() + nameBadge.getHeight());
        moneyLabel.setPosition(0, 0);

        // The strip is cut into one row of five frames for winnerAnim.
        TextureRegion[] frames = assets.splitRegions("tlmn_winer_ico", 1, 5);

        winnerAnim = new AnimatedActor(0.1f, frames);

        topRankIcon = assets.createImage(rankIconNames[0]);
        topRankIcon.setVisible(false);

        winnerAnim.setVisible(false);
        winnerAnim.setPosition(nameBadge.getX(), nameBadge.getY());

        addActor(nameBadge);
        addActor(winnerAnim);
        addActor(topRankIcon);
        addActor(nameLabel);
        addActor(moneyLabel);
        // the seat is as wide as the badge and as tall as the stacked money label, badge and name label
        setWidth(nameBadge.getWidth());
        setHeight(moneyLabel.getHeight() + nameBadge.getHeight() + nameLabel.getHeight());
    }

    // ui components

    private void buildChatBubble() {
        // The bubble's anchor is the seat centre, so its arrow points there and the text sits
        // above it.
        chatBubble = new ChatBubble(getWidth() / 2f, getHeight() / 2f);
        addActor(chatBubble);
    }

    public void showRank(int rank) {
        if (rankMarker != null)
            rankMarker.start(rank);
    }

    public void clearRank() {
        if (rankMarker != null) {
            rankMarker.stop();
        }
    }

    public void updateRank(int rank) {
        if (rankMarker != null) {
            rankMarker.reset(rank);
        }
    }

    public CountdownRing getRankMarker() {
        return rankMarker;
    }

    protected Image chipIcon;

    private void buildCloseButton() {
        closeButton = Game.getInstance().getAssets().createImageButton("login_popup_close_btn", "login_popup_close_btn_focus");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // Sends the seat owner's name under key "u" to the controller; the button stays
                // hidden until setCloseVisible(true).
                MappedEvent event = new MappedEvent(5);
                event.putValue("u", getAccount().getName());
                getController().dispatch(event);
            }
        });
        closeButton.setVisible(false);
        // Centred on the seat's top-right corner, so half of the button hangs outside the seat.
        closeButton.setPosition(getWidth() - closeButton.getWidth() / 2, getHeight() - closeButton.getHeight() / 2);
        addActor(closeButton);
    }

    private void buildExtras() {
    }

    protected void buildRankGroup() {
        rankGroup = new PositionedGroup();
        // Placed at the badge's height, directly above the money label.
        rankGroup.setPosition(0, moneyLabel.getHeight());
        addActor(rankGroup);

        avatarIcon = resources.createImage("ingame_create_table_user_ico");
        avatarIcon.setTouchable(null);
        avatarIcon.setPosition(0, 0);
        rankGroup.addActor(avatarIcon);
        // A ready player is shown at full opacity and others at half, and the avatar icon shows
        // only for the host.
        setDimmed(getAccount().isReady());
        setAvatarVisible(getAccount().isHost());
    }

    private void buildRankMarker() {
        // On screens 240 px tall or less the marker sits on the badge; otherwise it sits on the
        // money label at the seat's bottom left.
        if (Gdx.graphics.getHeight() <= 240) {
            rankMarker = new CountdownRing();
            rankMarker.setPosition(nameBadge.getX(), nameBadge.getY());
        } else {
            rankMarker = new CountdownRing();
            rankMarker.setPosition(moneyLabel.getX(), moneyLabel.getY());
        }
        addActor(rankMarker);
    }

    private void buildFlag() {
        flagImage = new Image();
        flagImage.setSize(36 * ScreenScale.uniformScale, 36 * ScreenScale.uniformScale);
        // The flag is 36 uniform-scaled pixels square, centred vertically, with half its width
        // left of the seat's left edge.
        flagImage.setPosition(-1 * flagImage.getWidth() / 2, (this.getHeight() - flagImage.getHeight()) / 2);
        flagImage.setVisible(false);
        addActor(flagImage);

        f group = getAccount().getRoomInfo();
        if (group.b("de")) {
            String str = group.a("de").g().j("ic");
            // load the small variant of the icon from the "/sm/" folder
            StringBuilder sb = new StringBuilder(str);
            // The last '/' becomes "/sm/", so "icons/x.png" becomes "icons/sm/x.png".
            sb.replace(str.lastIndexOf('/'), str.lastIndexOf('/') + 1, "/sm/");
            showFlag(sb.toString());
        }
    }

    private void buildLevel() {
        f group = getAccount().getRoomInfo();
        // Stays 0 unless both nested "lv" entries exist.
        short level = 0;
        if (group.b("lv")) {
            b msg = group.a("lv").g();
            if(msg.b("lv"))
                level = msg.f("lv");
        }

        levelLabel = resources.createLabel("" + level, resources.smallFontSize, Color.YELLOW);
        // The tag sits at the top left, just under the name label, and its background is 4 scaled
        // pixels wider than the text.
        levelLabel.setPosition(2 * ScreenScale.uniformScale, this.getHeight() - levelLabel.getHeight() - nameLabel.getHeight());
        levelBackground = resources.createImage("bg_level");
        levelBackground.setSize(levelLabel.getWidth() + 4 * ScreenScale.uniformScale, levelLabel.getHeight());
        levelBackground.setPosition(0, this.getHeight() - levelBackground.getHeight() - nameLabel.getHeight());
        addActor(levelBackground);
        addActor(levelLabel);
    }

    protected PositionedGroup rankGroup;

    protected AnimatedActor winnerAnim;

    public Transform getSeatInfo() {
        return seatInfo;
    }

    public Transform seatInfo;

    // -----------------------
    // utilities
    // -----------------------

    // Shortens the name with an ellipsis so that it fits the badge width.
    private String truncateName(String str) {
        BitmapFont font = resources.getFont(resources.smallFontSize);

        // The budget starts at the badge width: 15 px more on screens 240 px tall or less, 10
        // scaled pixels less otherwise.
        float min = nameBadge.getWidth();
        if (Gdx.graphics.getHeight() <= 240) {
            min += 15f;
        } else {
            min -= (10f * ScreenScale.scaleX);
        }

        if (measureWidth(font, str) < min) {
            return str;
        }

        final String ELLIPSIS = "...";

        // The ellipsis width comes out of the budget, then prefixes grow from two characters until
        // one reaches the budget or only the last character is left off, so the kept prefix can
        // pass the budget by one character. E.g. with 10 px glyphs and a 45 px budget, prefixes of
        // 20, 30, 40 and 50 px are tried and the 5-character one gets the ellipsis.
        min = min - measureWidth(font, ELLIPSIS);

        int offset = 2;
        String cut;
        do {
            cut = str.substring(0, offset++);
        }
        while (offset < str.length() && measureWidth(font, cut) < min);

        str = cut + ELLIPSIS;

        return str;
    }

    private float measureWidth(BitmapFont font, String str) {
        GlyphLayout layout = new GlyphLayout();
        layout.setText(font, str);
        return layout.width;
    }

    // -----------------------

    public void setDimmed(boolean dimmed) {
        // true sets alpha 1 and false sets 0.5, applied as actions on the whole seat.
        if (dimmed) {
            addAction(alpha(1f));
        } else {
            addAction(alpha(0.5f));
        }
    }

    public void setAvatarVisible(boolean visible) {
        if (avatarIcon != null) {
            avatarIcon.setVisible(visible);
        }
    }

    public void setExtraIconVisible(boolean visible) {
        if (extraIcon != null) {
            extraIcon.setVisible(visible);
        }
    }

    public void addScoreFloat(long value, byte style) {
        enqueueScoreFloat(value, style);
    }

    // Floats play one at a time; each one starts the next queued float when it finishes.
    public void enqueueScoreFloat(long value, byte style) {
        // A zero change is dropped, so no float is shown for it.
        if(value != 0){
            ScoreFloat sf = new ScoreFloat(this, value, style);
            floatQueue.add(sf);

            // When idle, the queue holds only the float just added, so polling plays it at once;
            // otherwise it waits until the running float's run step polls it.
            if(!animating){
                animating = true;
                sf = floatQueue.poll();
                this.addActor(sf);
                sf.animate();
            }
        }
    }

    public void setCloseVisible(boolean visible) {
        if (closeButton != null) {
            closeButton.setVisible(visible);
        }
    }

    public void addChatMessage(String text) {
        chatBubble.addMessage(text);
    }

    public void showChatMessage(String text) {
        chatBubble.addMessage(text);
    }

    public void addTimedChatMessage(String text, long duration) {
        chatBubble.addTimedMessage(text, duration);
    }

    public void clearChat() {
        if (chatBubble != null)
            chatBubble.clear();
    }

    /**
     * The lazily created effects and icons are only hidden here; any that were never shown are not
     * created.
     */
    public void resetSeat() {
        clearChat();
        hideDelta();
        setWinVisible(false);
        setLoseVisible(false);
        setDrawVisible(false);
        setRankOneVisible(false);
        setRankTwoVisible(false);
        setRankThreeVisible(false);
        setRankFourVisible(false);
        setLevelUpVisible(false);
    }


    protected void buildChipItems() {
        chipIcon = resources.createImage("ingame_baucua_xeng_ico");
        chipIcon.setVisible(false);
        deltaLabel = resources.createLabel(" ", (int) (15 * ScreenScale.scaleY));
        deltaLabel.setVisible(false);
        // The layout reads seatInfo, so alignTo must have run before.
        layoutChipAndDelta();

        addActor(chipIcon);
        addActor(deltaLabel);
    }

    protected void setLastValue(int v) {
        this.lastValue = v;
    }

    public void showValueDelta(int value, boolean potential) {
        // Compared before lastValue is updated; an equal value counts as not greater.
        boolean greater = value > lastValue;

        setLastValue(value);

        if (deltaLabel != null) {
            if (potential) {
                deltaLabel.setColor(Color.ORANGE);
            } else {
                deltaLabel.setColor(Color.WHITE);
            }
            // Potential amounts show in brackets and in orange, e.g. 500 becomes "[$500]"; settled
            // amounts show "$500" in white.
            deltaLabel.setText(potential ? "[$" + value + "]" : "$" + value);
            chipIcon.setVisible(true);
            deltaLabel.setVisible(true);
            animateDelta(greater);
        }
    }

    protected void animateDelta(boolean greater) {
        // The label jumps 50 px right of its anchor for a rise and 50 px left otherwise, then
        // slides back to deltaBaseX in 0.2 s; e.g. going from 100 to 150 it starts at
        // deltaBaseX+50.
        deltaLabel.addAction(sequence(
                moveTo((greater) ? deltaBaseX + 50 : deltaBaseX - 50, deltaLabel.getY()),
                moveTo(deltaBaseX, deltaLabel.getY(), 0.2f)));
    }

    public void hideDelta() {
        if (deltaLabel != null) {
            deltaLabel.setVisible(false);
            chipIcon.setVisible(false);
        }
    }

    public void setWinVisible(boolean visible) {
        // The effect is created only when it is to be shown; hiding one that was never made does
        // nothing.
        if (visible || winEffect != null) {
            if (winEffect == null) {
                createWinEffect();
            }
            winEffect.setVisible(visible);
        }
    }

    private void createWinEffect() {
        winEffect = new AnimatedActor(0.25f,
                resources.splitRegions("tlmn_winer_ico", 1, 2));
        // Added to the badge, so it is drawn in the badge's coordinates.
        nameBadge.addActor(winEffect);
    }

    public void setLoseVisible(boolean visible) {
        if (visible || loseEffect != null) {
            if (loseEffect == null) {
                createLoseEffect();
            }
            loseEffect.setVisible(visible);
        }
    }

    private void createLoseEffect() {
        loseEffect = new AnimatedActor(0.25f,
                resources.splitRegions("tlmn_lose_ico", 1, 2));
        nameBadge.addActor(loseEffect);
    }

    public void setDrawVisible(boolean visible) {
        if (visible || drawEffect != null) {
            if (drawEffect == null) {
                createDrawEffect();
            }
            drawEffect.setVisible(visible);
        }
    }

    private void createDrawEffect() {
        drawEffect = new AnimatedActor(0.25f,
                resources.splitRegions("tlmn_hoa_ico", 1, 2));
        nameBadge.addActor(drawEffect);
    }

    public void setRankOneVisible(boolean visible) {
        if (visible || rankOneIcon != null) {
            if (rankOneIcon == null) {
                createRankOne();
            }
            rankOneIcon.setVisible(visible);
        }
    }

    private void createRankOne() {
        rankOneIcon = resources.createImage("ingame_rank_one");
        // Right-aligned with the badge inside rankGroup, level with the badge's bottom; the other
        // rank icons use the same placement.
        rankOneIcon.setPosition(nameBadge.getWidth() - rankOneIcon.getWidth(), 0f);
        rankGroup.addActor(rankOneIcon);
    }

    public void setRankTwoVisible(boolean visible) {
        if (visible || rankTwoIcon != null) {
            if (rankTwoIcon == null) {
                createRankTwo();
            }
            rankTwoIcon.setVisible(visible);
        }
    }

    private void createRankTwo() {
        rankTwoIcon = resources.createImage("ingame_rank_two");
        rankTwoIcon.setPosition(nameBadge.getWidth() - rankTwoIcon.getWidth(), 0f);
        rankGroup.addActor(rankTwoIcon);
    }

    public void setRankThreeVisible(boolean visible) {
        if (visible || rankThreeIcon != null) {
            if (rankThreeIcon == null) {
                createRankThree();
            }
            rankThreeIcon.setVisible(visible);
        }
    }

    private void createRankThree() {
        rankThreeIcon = resources.createImage("ingame_rank_three");
        rankThreeIcon.setPosition(nameBadge.getWidth() - rankThreeIcon.getWidth(), 0f);
        rankGroup.addActor(rankThreeIcon);
    }

    public void setRankFourVisible(boolean visible) {
        if (visible || rankFourIcon != null) {
            if (rankFourIcon == null) {
                createRankFour();
            }
            rankFourIcon.setVisible(visible);
        }
    }

    private void createRankFour() {
        rankFourIcon = resources.createImage("ingame_rank_four");
        rankFourIcon.setPosition(nameBadge.getWidth() - rankFourIcon.getWidth(), 0f);
        rankGroup.addActor(rankFourIcon);
    }

    public void setLevelUpVisible(boolean visible) {
        if (visible || levelUpIcon != null) {
            if (levelUpIcon == null) {
                createLevelUp();
            }

            // Jumps to the badge's y, rises to just under the name label in 0.5 s, holds for 3 s,
            // fades out over 0.5 s and hides.
            if (visible) {
                float start = nameLabel.getY() - levelUpIcon.getHeight();
                levelUpIcon.addAction(sequence(alpha(1), show(),
                        moveTo(levelUpIcon.getX(), nameBadge.getY()),
                        moveTo(levelUpIcon.getX(), start, .5f),
                        delay(3f),
                        fadeOut(0.5f),
                        hide()));
            } else {
                levelUpIcon.setVisible(false);
            }

        }
    }

    private void createLevelUp() {
        levelUpIcon = resources.createImage("ingame_level_up_ico");
        // Centred horizontally on the badge and placed at its top, truncated to whole pixels.
        levelUpIcon.setPosition((int) ((nameBadge.getX() + nameBadge.getWidth() / 2f) - (levelUpIcon.getWidth() / 2f)),
                (int) (nameBadge.getY() + nameBadge.getHeight()));
        addActor(levelUpIcon);
    }

    public void relayoutChips() {
        // Does nothing until buildChipItems has created the chip icon.
        if (chipIcon != null) {
            layoutChipAndDelta();
        }
    }

    /** A round's result: the seat is laid out again, as when the seats move. */
    public void showResult() {
        relayoutChips();
    }

    protected void layoutChipAndDelta() {
        // Layers 4, 5 and 6 put the chip 5 scaled pixels below the seat; any other layer puts it 5
        // scaled pixels above.
        if (getSeatInfo().layer == 5 || getSeatInfo().layer == 6 || getSeatInfo().layer == 4)
            chipIcon.setPosition(0, -1 * (chipIcon.getHeight() + 5 * ScreenScale.scaleY));
        else
            chipIcon.setPosition(0, this.getHeight() + 5 * ScreenScale.scaleY);
        // The delta label sits to the right of the chip, raised by a quarter of its height, and
        // its x becomes the anchor that animateDelta returns to.
        deltaLabel.setPosition(chipIcon.getWidth() + 5 * ScreenScale.uniformScale, chipIcon.getY() + deltaLabel.getHeight() / 4);
        deltaBaseX = deltaLabel.getX();
    }

    public void updateBalance(long virtualBalance) {
        if (moneyLabel != null) {
            // Logging is wrapped so that a failure there cannot stop the label update.
            try {

                String ts = com.c.c.f.a(new Date(System
                        .currentTimeMillis()), "MM/dd/yyyy hh:mm:ss a");

                // Only the current seat's balances are logged: the player's balance and the
                // virtualBalance argument.
                if (player.isCurrentSeat()) {
                    String s = player.getName() + "'s balance: "
                            + ts + " : " + player.getBalance() + "\n";
                    s += player.getName() + "'s virtual balance: "
                            + ts + " : " + virtualBalance + "\n";
                    s += "-----------------------------------------------------\n";
                    GameLogger.getInstance().log(s);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The label shows the player's balance, not virtualBalance, and shows 0 when the
            // balance is zero or negative.
            moneyLabel.setText(NumberFormatter.format(player.getBalance() > 0 ? player.getBalance() : 0L));
        }
    }

    public void showFlag(String url) {
        flagImage.setVisible(true);
        // Made visible here; the image loader then fills flagImage from the url.
        Game.getInstance().getImageLoader().load(url, flagImage, (byte) 2);
    }
}
