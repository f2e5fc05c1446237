/*
 * Shows short chat lines as one centred label on a nine-patch box, with an arrow image under it.
 * Adding a message drops blank text and immediate repeats, then refresh keeps only unexpired
 * ChatMessage entries, joins them into the label and records the earliest remaining expiry in
 * expiresAt. draw compares the clock with expiresAt on each frame, so entries vanish as the bubble
 * is rendered, and a click empties the list at once through clear().
 */
package com.lanmera.ui.table.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lanmera.core.Game;
import com.lanmera.app.assets.AssetCache;
import com.lanmera.app.assets.ScreenScale;

import java.util.ArrayList;

public class ChatBubble extends Group {
    private Label label;
    private Label.LabelStyle labelStyle;
    private Image arrow;

    /**
     * Anchor point in the parent's coordinates: the arrow's bottom centre sits here and the label
     * is stacked above it.
     */
    private Vector2 position;
    private String text;
    /**
     * Lifetime in milliseconds used by addMessage, and the upper bound refresh gives expiresAt.
     */
    private long duration;
    /**
     * Clock time in milliseconds at which the next visible entry runs out; draw calls refresh once
     * it has passed.
     */
    public long expiresAt;

    public ArrayList<ChatMessage> messages;

    public ChatBubble(Vector2 position) {
        AssetCache assets = Game.getInstance().getAssets();

        labelStyle =
                new Label.LabelStyle(
                        assets.getFont(assets.fontName, assets.smallFontSize), Color.BLACK);

        labelStyle.background = assets.makeNinePatchDrawable("chat_box", 5);

        arrow = assets.createImage("chat_arrow");
        label = new Label("", labelStyle);
        text = "";
        label.setAlignment(Align.center);
        this.duration = 3000;
        this.position = position;

        label.setAlignment(Align.center, Align.center);
        messages = new ArrayList<>();

        addActor(label);
        addActor(arrow);

        this.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        clear();
                        super.clicked(event, x, y);
                    }
                });
    }

    public ChatBubble(float screenX, float screenY) {
        this(new Vector2(screenX, screenY));
    }

    @Override
    public void clear() {
        messages.clear();
        refresh();
    }

    public void updatePosition() {
        float x = position.x;
        float y = position.y;

        arrow.setPosition(x - arrow.getWidth() / 2, y);

        // The label is centred on the anchor and starts above the arrow, so this needs the width
        // that updateLabel has just set.
        x = x - label.getWidth() / 2;
        y = y + arrow.getHeight();

        // Coordinates are truncated to whole pixels, and the label is lowered one scaled pixel
        // onto the arrow.
        label.setPosition((int) x, (int) (y - 1 * ScreenScale.scaleY));
    }

    public void addMessage(String text) {
        addTimedMessage(text, duration);
    }

    public void addTimedMessage(String text, long duration) {
        if (text == null || text.trim().length() < 1) return;
        // prev message at bottom of queue => message is repeated =>
        // ignore.
        if (messages.size() > 0 && messages.get(messages.size() - 1).equals(text))
            return;

        messages.add(new ChatMessage(text, duration));
        refresh();
    }

    public void refresh() {
        int size = messages.size();
        long now = System.currentTimeMillis();
        // Starts at now plus the default duration and is lowered to the earliest expiry among kept
        // entries; e.g. at now=1500 with entries expiring at 3000 and 4000 it becomes 3000, so the
        // first line goes on the first frame after 3000.
        expiresAt = now + duration;
        StringBuilder sb = new StringBuilder();

        ArrayList<ChatMessage> keepAlive = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            ChatMessage m = messages.get(i);
            if (m.timestamp + m.duration > now) {
                if (m.timestamp + m.duration < expiresAt)
                    expiresAt = m.timestamp + m.duration;
                sb.append(m.text).append('\n');
                keepAlive.add(m);
            }
        }

        // Building a new list drops expired entries without shifting indices during the loop.
        messages = keepAlive;
        updateLabel(sb.toString());
    }

    public void updateLabel(String text) {
        this.text = text;

        // An empty result hides the whole group, so it is no longer drawn.
        if (text == null || text.length() == 0) {

            this.text = "";
            setVisible(false);
            return;
        }

        setVisible(true);

        label.setText(text);

        // Text longer than 15 characters, counting the newlines added by refresh, wraps at a fixed
        // 150 scaled pixels; shorter text takes its natural width but at least 70 scaled pixels.
        if (text.length() > 15) {
            label.setWidth(150f * ScreenScale.scaleX);
            label.setWrap(true);
        } else {
            label.setWrap(false);
            label.setWidth(label.getPrefWidth());
            float min = 70f * ScreenScale.scaleX;

            if (label.getWidth() < min) {
                label.setWidth(min);
            }
        }

        updatePosition();

        label.setHeight(label.getPrefHeight());
        label.invalidateHierarchy();
        label.invalidate();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!this.text.isEmpty()) {
            long now = System.currentTimeMillis();
            if (now > expiresAt)
                refresh();
            super.draw(batch, parentAlpha);
        }
    }

}
