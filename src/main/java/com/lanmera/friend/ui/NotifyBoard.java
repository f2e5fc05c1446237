/*
 * Shows notification messages on a board that hangs from the top of the screen. It keeps the three
 * most recent messages as stacked rows with dividers between them. Messages go into a queue;
 * showNext moves one into the visible rows and slides the board down. slideTo's action sequence
 * holds the board, slides it back up, and then either shows the next queued message or ends the
 * showing cycle. A tap toggles the board open or closed, but only while no slide is running. The
 * message passed to the constructor is a placeholder that the first enqueue call removes.
 */
package com.lanmera.friend.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lanmera.app.assets.ScreenScale;
import com.lanmera.ui.widget.PositionedGroup;
import com.lanmera.util2.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NotifyBoard extends PositionedGroup {

    /**
     * Set while a show cycle runs. enqueue starts showNext only when this is false; otherwise the
     * slide callback drains the queue.
     */
    boolean showing = false;
    private boolean ready = true;
    float boardWidth = ScreenScale.uniformScale * 600;
    private float boardHeight = ScreenScale.uniformScale * 30;
    private List<String> lines = new ArrayList<String>();
    float padding = ScreenScale.uniformScale * 15;
    private float margin = ScreenScale.uniformScale * 5;
    /**
     * Stays true until the first enqueue call, which removes the constructor's message from both
     * the queue and the displayed rows.
     */
    boolean pending = true;
    Queue<String> queue;
    private String currentMessage;
    ClickListener clickListener;

    private Image background;
    private NotifyLine firstLine;
    private NotifyLine secondLine;
    private NotifyLine thirdLine;
    private Image divider1;
    private Image divider2;

    public NotifyBoard(String currentMessage) {
        lines = new ArrayList<String>();
        queue = new ConcurrentLinkedQueue<String>();
        if (currentMessage != null) {
            this.currentMessage = currentMessage;
            queue.add(currentMessage);
        }

        // The initial height is boardHeight; layoutLines replaces it to match the rows shown.
        background = resources.createImage("bg_board_notify", 5, boardWidth, boardHeight);
        firstLine = new NotifyLine(this, "");
        secondLine = new NotifyLine(this, "");
        thirdLine = new NotifyLine(this, "");
        divider1 = resources.createImage("buy_coins_line");
        divider2 = resources.createImage("buy_coins_line");
        firstLine.setVisible(false);
        secondLine.setVisible(false);
        thirdLine.setVisible(false);
        divider1.setVisible(false);
        divider2.setVisible(false);

        divider1.setWidth(boardWidth - margin * 2);
        divider2.setWidth(boardWidth - margin * 2);
        setSize(boardWidth, boardHeight);

        // Tapping toggles the board. slideTo removes this listener for the length of each slide,
        // and the callback re-adds it only once the queue is empty.
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggle();
            }
        };
        addListener(clickListener);

        addActor(background);
        addActor(firstLine);
        addActor(secondLine);
        addActor(thirdLine);
        addActor(divider1);
        addActor(divider2);
    }

    public void toggle() {
        if (!showing) {
            showNext();
        } else {
            hide();
        }
    }

    final void slideBack() {
        Actions.moveTo(getX(), getLayout().screenHeight, 0.5f);
    }

    private void slideTo(float targetY) {
        removeListener(clickListener);
        // The sequence runs a 0.5 s move to targetY, a 2 s hold, and a 0.5 s move back to
        // screenHeight, then the callback. When hide passes screenHeight, both moves keep the
        // board off-screen and the sequence simply waits about 3 s.
        addAction(Actions.sequence(Actions.moveTo(getX(), targetY, 0.5f), Actions.delay(2), Actions.moveTo(getX(), getLayout().screenHeight, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // When messages are still queued, showNext starts another slideTo, so the click
                // listener stays removed until the queue runs dry.
                if (!queue.isEmpty()) {
                    showNext();
                } else {
                    if (showing) {
                        slideBack();
                    }
                    showing = false;
                    addListener(clickListener);
                }

            }
        })));
    }

    public void enqueue(String message) {
        if (pending) {
            queue.remove(currentMessage);
            if (lines.contains(currentMessage)) {
                lines.remove(currentMessage);
                layoutLines();
            }
            pending = false;
        }
        queue.add(message);
        // While a cycle is running, the new message waits in the queue and the slide callback
        // picks it up.
        if (!showing) {
            showNext();
        }
    }

    public void showNext() {
        // If the queue is empty but rows exist, the board slides down again with the existing
        // rows. This is how a tap reopens the recent messages. If there are no rows, nothing
        // happens.
        if (!queue.isEmpty()) {
            String message = queue.poll();
            addLine(message);
        }
        if (!lines.isEmpty()) {
            showing = true;
            // Sets the board's Y so that its full background height shows below the top edge. For
            // example, a screenHeight of 1280 and a background height of 75 give 1205.
            slideTo(getLayout().screenHeight - background.getHeight());
        }
    }

    public void hide() {
        showing = false;
        slideTo(getLayout().screenHeight);
    }

    private void layoutLines() {
        // Each addLine adds one row before calling this method, so the size reaches 4 at most. The
        // oldest row, at index 0, is then dropped to keep three.
        if (lines.size() == 4) {
            lines.remove(0);
        }

        // Rows are filled newest-first. The last list entry goes into firstLine, the lowest row,
        // and older entries go into the rows above it.
        if (lines.size() == 1) {
            firstLine.setVisible(true);
            secondLine.setVisible(false);
            thirdLine.setVisible(false);

            firstLine.getLabel().setText(lines.get(0));

            // The bottom row sits half a line height plus half the padding above the board's
            // bottom edge. A 24-high line with 15 padding gives 19.5.
            firstLine.setPosition(padding, firstLine.getHeight() / 2 + padding / 2);

            // The background height is 1.5 line heights, which is 36 for a 24-high line.
            background.setHeight(firstLine.getHeight() * 3 / 2);
        }
        if (lines.size() == 2) {
            firstLine.setVisible(true);
            secondLine.setVisible(true);
            thirdLine.setVisible(false);
            divider1.setVisible(true);

            firstLine.getLabel().setText(lines.get(1));
            secondLine.getLabel().setText(lines.get(0));

            firstLine.setPosition(padding, firstLine.getHeight() / 2 + padding / 2);

            divider1.setPosition(margin, firstLine.getY() + firstLine.getHeight() / 2 + padding / 2);

            // Each upper row sits above its divider by half the divider height, half the row
            // height and half the padding.
            secondLine.setPosition(padding, divider1.getY() + divider1.getHeight() / 2 + secondLine.getHeight() / 2 + padding / 2);

            // With two rows 24 high and padding 15, the height is 36 + 24 + 15 = 75.
            background.setHeight(firstLine.getHeight() * 3 / 2 + secondLine.getHeight() + padding);
        }
        if (lines.size() == 3) {
            firstLine.setVisible(true);
            secondLine.setVisible(true);
            thirdLine.setVisible(true);
            divider1.setVisible(true);
            divider2.setVisible(true);

            firstLine.getLabel().setText(lines.get(2));
            secondLine.getLabel().setText(lines.get(1));
            thirdLine.getLabel().setText(lines.get(0));

            firstLine.setPosition(padding, firstLine.getHeight() / 2 + padding / 2);

            divider1.setPosition(margin, firstLine.getY() + firstLine.getHeight() / 2 + padding / 2);

            secondLine.setPosition(padding, divider1.getY() + divider1.getHeight() / 2 + secondLine.getHeight() / 2 + padding / 2);

            divider2.setPosition(margin, secondLine.getY() + secondLine.getHeight() / 2 + padding / 2);

            thirdLine.setPosition(padding, divider2.getY() + divider2.getHeight() / 2 + thirdLine.getHeight() / 2 + padding / 2);

            // With three rows 24 high and padding 15, the height is 36 + 24 + 24 + 30 = 114.
            background.setHeight(firstLine.getHeight() * 3 / 2 + secondLine.getHeight() + thirdLine.getHeight() + padding * 2);
        }
    }

    private void addLine(String message) {
        // The sound plays only when a queued message becomes a row, not when existing rows are
        // shown again.
        SoundPlayer.play("sound/notify.mp3");
        lines.add(message);
        layoutLines();
    }
}
