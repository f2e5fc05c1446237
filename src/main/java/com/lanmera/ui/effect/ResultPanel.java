/*
 * Builds a full-screen level-up result: a dim backdrop, a level-up image and particles, a game
 * icon, title and level labels, a total-score row, an OK button and, when the account has a token,
 * a flying avatar chip. scheduleChipDrop spawns chipCount money chips from the total-score icon;
 * they bounce sideways and then wait in landedChips. Dismissal comes from the OK click, or from
 * LevelUpEffect after 6 s once all chips have landed. Both paths remove the widgets, launch the
 * flying chip, release the chips to the seat and call showNextResult.
 */
package com.lanmera.ui.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.lanmera.core.Game;
import com.lanmera.core.action.ActionFactory;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.ui.table.hud.PlayerSeat;
import com.lanmera.util2.SoundPlayer;
import com.lanmera.util2.TimedTask;
import com.lanmera.model.info.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class ResultPanel extends PositionedGroup {
    TextButton okButton;
    Image gameIcon;
    Label titleLabel;
    Label amountLabel;
    Image totalBetBackground;
    Image totalBetIcon;
    Label totalBetLabel;
    LevelUpEffect levelUpEffect;
    Image levelUpImage;
    Image dimBackground;
    private FlyingChip flyingChip;
    ShineEffect effectBurst;
    SmokeEffect smokeEffect;
    private TimedTask chipTask;
    private final float okButtonWidth = 110 * ScreenScale.uniformScale;
    private final float okButtonHeight = 40 * ScreenScale.uniformScale;
    private final float okButtonY = 30 * ScreenScale.uniformScale;
    final int screenWidth = Gdx.graphics.getWidth();
    final int screenHeight = Gdx.graphics.getHeight();
    private final long sendIntervalMs = 100L;
    /**
     * Seconds accumulated by LevelUpEffect's act, compared with 6 for automatic dismissal.
     */
    float elapsed;
    /**
     * Set by the OK click, so chips still in flight go straight to the seat when they land instead
     * of waiting in landedChips.
     */
    boolean collected = false;
    /**
     * Number of money chips, clamped to the range 3 to 50 in initChipCount.
     */
    int chipCount;
    /**
     * Peak heights of the three bounce arcs in order: 100, then 60, then 20 scaled units, so each
     * bounce is lower than the last.
     */
    int lowArcHeight = (int) (100 * ScreenScale.uniformScale);
    int midArcHeight = (int) (60 * ScreenScale.uniformScale);
    int highArcHeight = (int) (20 * ScreenScale.uniformScale);
    /**
     * Peak rise of FlyingChip's arc.
     */
    int flyArcHeight = (int) (130 * ScreenScale.uniformScale);
    int iconSize = (int) (70 * ScreenScale.uniformScale);
    PlayerSeat seat;
    private AccountInfo round;
    AssetCache assets;
    /**
     * Chips that finished their arcs before dismissal; both dismissal paths send each one to the
     * seat.
     */
    List<MoneyChip> landedChips;
    private long startTime;
    private long cycleOffset;

    /**
     * Call order matters. addTotalBet and addTitleLabel read gameIcon's position, addAmountLabel
     * reads titleLabel's, and initChipCount must run before chipCount is used as a divisor. Actors
     * draw in the order they are added, so the dim background lies under all the others.
     */
    public ResultPanel(AccountInfo account, PlayerSeat seat) {
        this.seat = seat;
        this.round = account;
        assets = Game.getInstance().getAssets();
        landedChips = new ArrayList<>();
        addDimBackground();
        addLevelUpEffect();
        playLevelUpAnimation();
        addOkButton();
        addChipFlyer();
        setGameIcon(account.getAvatar());
        addTitleLabel();
        addAmountLabel();
        addTotalBet();
        initChipCount(round.getScore());
        startTime = seat.getPlayer().getTurnTime();
        // chipCount is at least 3 here, so the remainder never divides by zero; with a score of
        // 1234 and 12 chips it is 10.
        cycleOffset = account.getScore() % chipCount;
    }

    private void playLevelUpAnimation() {
        levelUpImage = assets.createImage("level_up");
        levelUpImage.setOrigin(levelUpImage.getWidth() / 2, levelUpImage.getHeight() / 2);
        levelUpImage.setPosition((screenWidth - levelUpImage.getWidth()) / 2, (screenHeight - levelUpImage.getHeight()) / 2);
        this.addActor(levelUpImage);
        // Starts invisible at zero scale, pops to 1.735 while fading in, and settles through 1.041
        // to 1.388. It holds for 5.3 s, then grows to 2.082 while fading out, about 6.05 s in
        // total, close to LevelUpEffect's 6 s threshold.
        levelUpImage.addAction(ActionFactory.sequence(ActionFactory.parallel(ActionFactory.scaleTo(0, 0),ActionFactory.fadeOut(0)),
                ActionFactory.parallel(ActionFactory.scaleTo(1.735f, 1.735f, 0.15f), ActionFactory.fadeIn(0.15f)),
                ActionFactory.scaleTo(1.041f, 1.041f, 0.15f),
                ActionFactory.scaleTo(1.388f, 1.388f, 0.15f),
                ActionFactory.delay(5.3f),
                ActionFactory.parallel(ActionFactory.scaleTo(2.082f, 2.082f, 0.3f), ActionFactory.fadeOut(0.3f))));


    }

    private void setGameIcon(String game) {
        // An avatar value outside these codes gets an empty image, because gameIcon is used
        // unconditionally below and by the later layout.
        if ("xga".equals(game)) {
            gameIcon = assets.createImage("game_icon");
        } else if ("xit".equals(game)) {
            gameIcon = assets.createImage("xito_ico");
        } else if ("lie".equals(game)) {
            gameIcon = assets.createImage("lieng_ico");
        } else if ("tnm".equals(game)) {
            gameIcon = assets.createImage("tlmn_moi_ico");
        } else if ("tnd".equals(game)) {
            gameIcon = assets.createImage("tlmn_demla_ico");
        } else if ("tln".equals(game)) {
            gameIcon = assets.createImage("tlmn_ico");
        } else if ("xam".equals(game)) {
            gameIcon = assets.createImage("xam_ico");
        } else if ("pom".equals(game)) {
            gameIcon = assets.createImage("phom_ico");
        } else if ("bcy".equals(game)) {
            gameIcon = assets.createImage("bcay_ico");
        } else if ("tcc".equals(game)) {
            gameIcon = assets.createImage("baucua_ico");
        } else if ("ctg".equals(game)) {
            gameIcon = assets.createImage("cotuong_ico");
        } else if ("cup".equals(game)) {
            gameIcon = assets.createImage("coup_ico");
        } else if ("bco".equals(game)) {
            gameIcon = assets.createImage("baicao_ico");
        } else if ("rua".equals(game)) {
            gameIcon = assets.createImage("caorua_ico");
        }else if ("pok".equals(game)) {
            gameIcon = assets.createImage("poker_ico");
        }else if ("mbh".equals(game)) {
            gameIcon = assets.createImage("maubinh_ico");
        } else {
            gameIcon = new Image();
        }
        // Same size and spot as FlyingChip's starting position, so the flying chip appears over
        // the icon.
        gameIcon.setSize(iconSize, iconSize);
        gameIcon.setPosition((screenWidth - iconSize) / 2, (screenHeight - iconSize) / 2 - 15*ScreenScale.uniformScale);
        this.addActor(gameIcon);
    }

    private void initChipCount(int score) {
        // A score of 1234 gives 12 chips, 7000 gives 70, clamped to 50, and 150 gives 1, raised to
        // 3.
        this.chipCount = score / 100;
        if (chipCount > 50) {
            chipCount = 50;
        } else if (chipCount < 3) {
            chipCount = 3;
        }
        // Each run spawns one chip at the total-score icon with a fresh random direction and hop
        // length. The task is only built here and runs once scheduleChipDrop hands it to the
        // scheduler.
        chipTask = new TimedTask() {
            @Override
            public void run() {
                // 1 sends the chip right and 2 sends it left, with even odds.
                int branch = (int)(Math.random()*2)+1;
                // Hop length is 1 to 70, times the scale, truncated to int; the extra 10-unit
                // offsets in the arcs are not scaled.
                int flyDistance = (int)(((int)(Math.random()*70)+1)*ScreenScale.uniformScale);

                Array<Path<Vector2>> paths = new Array<>();
                Vector2 startPosition = new Vector2(totalBetIcon.getX(), totalBetIcon.getY());
                // Each arc ends where the next begins. With a flyDistance of 30 going right, the
                // arcs end 40, 80 and 120 units right of the icon, at its height.
                if(branch == 1){
                    //1->2
                    paths.add(new Bezier(new Vector2(startPosition.x, startPosition.y),
                            new Vector2(startPosition.x + 10,
                                    startPosition.y + lowArcHeight),
                            new Vector2(startPosition.x + flyDistance,
                                    startPosition.y +  lowArcHeight),
                            new Vector2(startPosition.x + flyDistance + 10,
                                    startPosition.y)));
                    //2->3
                    paths.add(new Bezier(new Vector2(startPosition.x + flyDistance + 10,
                            startPosition.y),
                            new Vector2(startPosition.x + flyDistance + 20,
                                    startPosition.y + midArcHeight),
                            new Vector2(startPosition.x + flyDistance * 2 + 10,
                                    startPosition.y + midArcHeight),
                            new Vector2(startPosition.x + flyDistance * 2 + 20,
                                    startPosition.y)));
                    //3->4
                    paths.add(new Bezier(new Vector2(startPosition.x + flyDistance * 2 + 20,
                            startPosition.y),
                            new Vector2(startPosition.x + flyDistance * 2 + 30,
                                    startPosition.y + highArcHeight),
                            new Vector2(startPosition.x + flyDistance * 3 + 20,
                                    startPosition.y + highArcHeight),
                            new Vector2(startPosition.x + flyDistance * 3 + 30,
                                    startPosition.y)));
                }else {
                    //1->2
                    paths.add(new Bezier(new Vector2(startPosition.x, startPosition.y),
                            new Vector2(startPosition.x - 10,
                                    startPosition.y + lowArcHeight),
                            new Vector2(startPosition.x - flyDistance,
                                    startPosition.y +  lowArcHeight),
                            new Vector2(startPosition.x - flyDistance - 10,
                                    startPosition.y)));
                    //2->3
                    paths.add(new Bezier(new Vector2(startPosition.x - flyDistance - 10,
                            startPosition.y),
                            new Vector2(startPosition.x - flyDistance - 20,
                                    startPosition.y + midArcHeight),
                            new Vector2(startPosition.x - flyDistance * 2 - 10,
                                    startPosition.y + midArcHeight),
                            new Vector2(startPosition.x - flyDistance * 2 - 20,
                                    startPosition.y)));
                    //3->4
                    paths.add(new Bezier(new Vector2(startPosition.x - flyDistance * 2 - 20,
                            startPosition.y),
                            new Vector2(startPosition.x - flyDistance * 2 - 30,
                                    startPosition.y + highArcHeight),
                            new Vector2(startPosition.x - flyDistance * 3 - 20,
                                    startPosition.y + highArcHeight),
                            new Vector2(startPosition.x - flyDistance * 3 - 30,
                                    startPosition.y)));
                }
                // The paths array always holds three arcs, matching the three step sizes MoneyChip
                // defines.
                MoneyChip moneyChip = new MoneyChip(ResultPanel.this, assets.getRegion("big_money"), paths);
                moneyChip.setPosition(totalBetIcon.getX(), totalBetIcon.getY());
                addActor(moneyChip);
            }
        };
    }

    public void playLevelUpSound() {
        SoundPlayer.play("sound/levelup.mp3");
    }

    public void scheduleChipDrop() {
        // Passes the 100 ms interval and chipCount along with chipTask; showNextResult calls this
        // once a queued panel is added.
        Game.getInstance().getScheduler().schedule(sendIntervalMs, chipCount, chipTask);
    }

    private void addDimBackground() {
        dimBackground = assets.createImage("opacity_45_black_bkg", 5, screenWidth, screenHeight);
        this.addActor(dimBackground);
    }

    private void addTotalBet() {
        totalBetBackground = assets.createImage("ingame_lieng_total_bet_bkg",
                15, 15, 10, 10, 130*ScreenScale.scaleX, 25 * ScreenScale.uniformScale);
        // Sits 10 scaled units below the game icon, centred horizontally.
        totalBetBackground.setPosition((screenWidth - totalBetBackground.getWidth()) / 2, gameIcon.getY() - totalBetBackground.getHeight()-10*ScreenScale.uniformScale);
        totalBetIcon = assets.createImage("ingame_lieng_total_ico");
        // The icon overlaps the background's left edge by 10 units and is centred on it
        // vertically; the label follows 6 units to the icon's right.
        totalBetIcon.setPosition((int)totalBetBackground.getX()-10*ScreenScale.scaleX,
                (int)(totalBetBackground.getY()-(totalBetIcon.getHeight()-totalBetBackground.getHeight())/2));
        totalBetLabel = assets.createLabel(round.getScore() + "", (int)(17*ScreenScale.uniformScale), Color.ORANGE);
        totalBetLabel.setPosition((int)(totalBetIcon.getX() + totalBetIcon.getWidth()+6*ScreenScale.uniformScale),
                (int)(totalBetBackground.getY() + (totalBetBackground.getHeight() - totalBetLabel.getHeight()) / 2));
        this.addActor(totalBetBackground);
        this.addActor(totalBetIcon);
        this.addActor(totalBetLabel);
    }

    private void addChipFlyer() {
        // Without a token, no flying chip or effects are made and all three fields stay null;
        // showFlyingChip and FlyingChip both check for that.
        if (round.getToken() != null && !round.getToken().isEmpty()) {
            flyingChip = new FlyingChip(this);
            // The image arrives through the loader, so showFlyingChip waits for a drawable before
            // letting the chip fly.
            Game.getInstance().getImageLoader().load(round.getToken().replace("sm/","sm/zoom/"), flyingChip, (byte) 2);
            effectBurst= new ShineEffect(this);
            smokeEffect = new SmokeEffect(this);
            // All three stay hidden until showFlyingChip runs; the particle effects advance only
            // while they are drawn.
            flyingChip.setVisible(false);
            effectBurst.setVisible(false);
            smokeEffect.setVisible(false);
            this.addActor(effectBurst);
            this.addActor(flyingChip);
            this.addActor(smokeEffect);
        }
    }

    private void addTitleLabel() {
        titleLabel = assets.createLabel(round.getEmail(), "thutu.ttf", (int)(40*ScreenScale.uniformScale), Color.RED);
        // Sits on top of the game icon; addAmountLabel then places the level 40 scaled units
        // higher.
        titleLabel.setPosition((screenWidth - titleLabel.getWidth()) / 2, gameIcon.getY() + gameIcon.getHeight());
        this.addActor(titleLabel);
    }

    private void addAmountLabel() {
        // getLevel is cast to int so the label shows a whole number.
        amountLabel = assets.createLabel((int)round.getLevel() + "", "thutu.ttf", (int)(60*ScreenScale.uniformScale), Color.RED);
        amountLabel.setPosition((screenWidth - amountLabel.getWidth()) / 2, titleLabel.getY() + (int)(40*ScreenScale.uniformScale));
        this.addActor(amountLabel);
    }

    private void addLevelUpEffect() {
        levelUpEffect = new LevelUpEffect(this);
        this.addActor(levelUpEffect);
    }

    private void addOkButton() {
        okButton = assets.createTextButton("OK", createOkButtonStyle(), okButtonWidth, okButtonHeight);
        okButton.setPosition((Gdx.graphics.getWidth() - okButton.getWidth()) / 2, okButtonY);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Set first, so chips that land after this click skip landedChips.
                collected = true;
                okButton.remove();
                titleLabel.remove();
                amountLabel.remove();
                totalBetBackground.remove();
                totalBetIcon.remove();
                totalBetLabel.remove();
                dimBackground.remove();
                gameIcon.remove();
                levelUpImage.remove();
                // Removing levelUpEffect also stops its act, so its automatic dismissal cannot run
                // after the click.
                levelUpEffect.getEffect().dispose();
                levelUpEffect.remove();
                showFlyingChip();
                // Chips leave 0.07 s apart, in list order.
                for (int i = 0; i < landedChips.size(); i++) {
                    landedChips.get(i).moveToSeat(0.07f * i);
                }
                showNextResult();
            }
        });
        this.addActor(okButton);
    }

    private TextButtonStyle createOkButtonStyle() {
        return assets.createTextButtonStyle("ok_btn_normal","ok_btn_focus", 0.4f, 0.3f);
    }

    /**
     * Shared by the OK click and LevelUpEffect. While the layout's queue has panels, the next one
     * is added 5 s later and starts its chips and sound. When the queue is empty, the layout's
     * busy flag is cleared.
     */
    final void showNextResult() {
        if (!getLayout().queue.isEmpty()) {
            final ResultPanel next = getLayout().queue.poll();
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    getLayout().addActor(next);
                    next.scheduleChipDrop();
                    next.playLevelUpSound();
                }
            }, 5f);
        } else {
            getLayout().busy = false;
        }
    }

    final void showFlyingChip() {
        // Needs the chip, both effects and a loaded drawable; otherwise nothing flies and the
        // effects stay hidden.
        if (flyingChip != null && smokeEffect != null && effectBurst != null && flyingChip.getDrawable() != null) {
            // The smoke sits at the bottom centre of the chip's starting position.
            smokeEffect.setPosition(flyingChip.getX() + flyingChip.getWidth() / 2, flyingChip.getY());
            smokeEffect.setVisible(true);
            flyingChip.setVisible(true);
            flyingChip.moving = true;
        }
    }
}
