package com.lanmera.outgame.lib.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that slides over the screen from its left (mode 0) or right (mode 1) edge, leaving the
 * behind offset of the screen uncovered and dimmed by the fade degree; a tap on the dimmed part
 * closes it. Attached to an activity's window, it starts closed.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final View shade;
    private final FrameLayout menuFrame;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        shade = new View(context);
        shade.setBackgroundColor(Color.BLACK);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame = new FrameLayout(context);
        menuFrame.setClickable(true);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layoutMenu();
    }

    /**
     * How a swipe over the content opens the menu; TOUCHMODE_NONE (the only one used) opens it by
     * its buttons alone.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        layoutMenu();
    }

    public void setFadeDegree(float degree) {
        shade.setAlpha(degree);
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * attachToActivity: lays the menu over the activity's window, whatever content it sets later.
     */
    public void a(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showMenu() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return getVisibility() == VISIBLE;
    }

    /** showContent */
    public void b() {
        showContent();
    }

    /** toggle */
    public void c() {
        toggle();
    }

    /** isMenuShowing */
    public boolean d() {
        return isMenuShowing();
    }

    public boolean isMenuOpen() {
        return isMenuShowing();
    }

    public boolean isOpen() {
        return isMenuShowing();
    }

    public boolean isShowing() {
        return isMenuShowing();
    }

    public void openMenu() {
        showMenu();
    }

    public void closeMenu() {
        showContent();
    }

    public void close() {
        showContent();
    }

    public void hide() {
        showContent();
    }

    private void layoutMenu() {
        LayoutParams params = (LayoutParams) menuFrame.getLayoutParams();
        params.width = Math.max(0, getResources().getDisplayMetrics().widthPixels - behindOffset);
        params.gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
        menuFrame.setLayoutParams(params);
    }
}
