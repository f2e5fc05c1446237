/*
 * A full-screen guide dialog shown before an offer is opened. Whether it appears is kept in the
 * "show_cpi_guide_dialog" preference. Ticking the checkbox stores false, so the guide is skipped
 * from then on. Both buttons only dismiss it, so any follow-up action belongs in a dismiss
 * listener, as CpiManager.openOffer sets one.
 */
package com.lanmera.outgame.view.cpi;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.base.storage.Preferences;
import com.lanmera.outgame.util.AppUtils;

import gp.gamedanhbaimega68.gma576.R;

public class CpiGuideDialog extends Dialog implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The preference defaults to true, so the guide shows until the checkbox has been ticked at
     * least once.
     */
    public static boolean shouldShowGuide(Context context) {
        return new Preferences(context).getBoolean("show_cpi_guide_dialog", true);
    }

    public CpiGuideDialog(Context context) {
        super(context, R.style.DialogNoBackGround);

        setContentView(R.layout.dialog_cpi_guide);
        findViewById(R.id.button_close).setOnClickListener(this);
        final View performButton = findViewById(R.id.button_perform);
        // The runnable routes the touch back into onClick with the perform button itself, so it
        // takes the same dismiss path as a plain click.
        AppUtils.setTouchAction(context, performButton, new Runnable() {
            @Override
            public void run() {
                onClick(performButton);
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(this);

        // Set after setContentView so the window fills the screen instead of wrapping the layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                dismiss();
                break;
            case R.id.button_perform:
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        // The stored value is the negation of the checkbox. Checked means "don't show again", so
        // shouldShowGuide returns false; unticking restores true.
        new Preferences(getContext()).putBoolean("show_cpi_guide_dialog", !isChecked);
    }
}
