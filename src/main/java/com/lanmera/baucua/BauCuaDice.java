/*
 * Runs the board screen that shows three dice in a box and animates a roll. onCreateLayers must
 * call its helpers in order: addTopBar makes the box and group, addBottomBar adds seven images per
 * die, addNotification places the dice from the box and face sizes, and initAssets positions the
 * images. startRolling flickers random faces through rollTask until each die lands on its result.
 * showResult jumps straight to the final faces.
 */
package com.lanmera.baucua;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.lanmera.core.Game;
import com.lanmera.d.board.BaseBoard;
import com.lanmera.ui.GameStage;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.util2.TimedTask;

import java.lang.reflect.Array;
import java.util.Random;

public class BauCuaDice extends GameStage {
    private Image boxImage;
    private PositionedGroup diceGroup;
    /**
     * Face index per die; each value is used directly as a column of diceImages.
     */
    private byte[] results;
    private int[] diceTicks; // turns left
    private int[] currentFaces; // 0-5: face shown, 6: spinner icon

    private TimedTask rollTask;
    private static String[] diceNames = new String[]{
            "ingame_baucua_popup_tom_ico",
            "ingame_baucua_popup_cua_ico",
            "ingame_baucua_popup_ca_ico",
            "ingame_baucua_popup_bau_ico",
            "ingame_baucua_popup_huou_ico",
            "ingame_baucua_popup_ga_ico"
    };
    // [die][face]; index 6 is the spinner icon
    private Image[][] diceImages;
    private float[] diceX, diceY;

    @Override
    public BaseBoard createController() {
        return new BauCuaGame();
    }

    @Override
    protected void addSeatPanel() {
        super.addSeatPanel();
        // 509 is the action that BauCuaBet.handleAction answers by opening the bet panel.
        seatPanel.addTextButton("Cược", 8, 509);
    }

    @Override
    public void onCreateLayers() {
        super.onCreateLayers();

        addTopBar();
        addBottomBar();
        addNotification();
        initAssets();
    }

    private void initAssets() {
        int diceFaces = 7; // six faces plus the spinner icon
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < diceFaces; j++) {
                diceImages[i][j].setPosition((int) diceX[i], (int) diceY[i]);
                if (j == diceFaces - 1) { // center the spinner icon
                    // This offset centers the spinner horizontally on a face; every die uses die
                    // 0's sizes.
                    float offsetX = (diceImages[0][0].getWidth() - diceImages[0][j].getWidth()) / 2;
                    diceImages[i][j].setPosition(offsetX + (int) diceX[i], (int) diceY[i]);
                }
            }
    }

    private void addTopBar() {
        diceGroup = new PositionedGroup();
        boxImage = resources.createImage("ingame_baucua_quay_box");
        diceGroup.setPosition((int) ((getWidth() - boxImage.getWidth()) / 2), (int) ((getHeight() - boxImage.getHeight()) / 2));
        diceGroup.addActor(boxImage);
        diceGroup.setVisible(true);
        overlayLayer.addActor(diceGroup);
    }

    private void addBottomBar() {
        int[] arr = {3, 7};
        diceImages = (Image[][]) Array.newInstance(Image.class, arr);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 6; j++) {
                diceImages[i][j] = resources.createImage(diceNames[j]);
                diceImages[i][j].setVisible(false);
                diceGroup.addActor(diceImages[i][j]);
            }
            diceImages[i][6] = resources.createImage("ingame_baucua_quay_ico");
            diceGroup.addActor(diceImages[i][6]);
        }
        // Every die starts on the spinner, the only image per die not hidden above. showFace
        // relies on this to hide the correct image.
        currentFaces = new int[]{6, 6, 6};
    }

    private void addNotification() {
        diceX = new float[3];
        diceY = new float[3];
        diceY[0] = (boxImage.getHeight() - diceImages[0][0].getHeight()) / 2;
        diceY[1] = (boxImage.getHeight() - diceImages[0][0].getHeight()) / 2;
        diceY[2] = (boxImage.getHeight() - diceImages[0][0].getHeight()) / 2;

        diceX[0] = (boxImage.getWidth() / 3 - diceImages[0][0].getWidth()) / 2;
        // The box is split into thirds with one die centered in each. A 300-wide box and a 60-wide
        // face give x = 20, 120 and 220.
        diceX[1] = boxImage.getWidth() / 3 + (boxImage.getWidth() / 3 - diceImages[0][0].getWidth()) / 2;
        diceX[2] = boxImage.getWidth() * 2 / 3 + (boxImage.getWidth() / 3 - diceImages[0][0].getWidth()) / 2;
    }

    /**
     * Hides the face recorded in currentFaces before showing j, so exactly one image per die stays
     * visible.
     */
    private void showFace(int i, int j) {
        diceImages[i][currentFaces[i]].setVisible(false);
        diceImages[i][j].setVisible(true);
        currentFaces[i] = j;
    }

    public void startRolling(byte[] dice) {
        if (dice != null) {
            results = dice;
            // The dice stop after 80, 130 and 180 steps, so they land one after another.
            diceTicks = new int[]{80, 130, 180};
            if (rollTask == null)
                rollTask = new TimedTask() {
                    @Override
                    public void run() {
                        rollStep();
                    }
                };
            Game.getInstance().getScheduler().schedule(100L, rollTask);
        }
    }

    public void showResult(byte[] dice) {
        results = dice;
        // Cancels the roll before setting the faces, so the animation stops on the final faces.
        Game.getInstance().getScheduler().cancel(rollTask);
        showFace(0, dice[0]);
        showFace(1, dice[1]);
        showFace(2, dice[2]);
    }

    public void rollStep() {
        diceTicks[0]--;
        diceTicks[1]--;
        diceTicks[2]--;
        // Each step decrements all three counters. A die shows random faces while its counter is
        // positive, shows its result on the step the counter reaches zero, and is left alone after
        // that. Only die 2, the slowest, cancels the task.
        Random rand = new Random();

        if (diceTicks[0] > 0)
            showFace(0, rand.nextInt(6));
        else
        if (diceTicks[0] == 0) {
            showFace(0, results[0]);
        }
        if (diceTicks[1] > 0)
            showFace(1, rand.nextInt(6));
        else if (diceTicks[1] == 0) {
            showFace(1, results[1]);
        }
        if (diceTicks[2] > 0)
            showFace(2, rand.nextInt(6));
        else if (diceTicks[2] == 0) {
            showFace(2, results[2]);
            Game.getInstance().getScheduler().cancel(rollTask);
        }
    }

    @Override
    public void onResize() {
        // A resize puts every die back on the spinner.
        showFace(0, 6);
        showFace(1, 6);
        showFace(2, 6);
    }
}
