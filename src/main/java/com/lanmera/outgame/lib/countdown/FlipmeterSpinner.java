/*
 * A single flip-digit view that inflates the spinner layout into itself and hands that view to a
 * DigitFlipper, which does all drawing and animation. setDigit only forwards to it, and no settle
 * listener is passed.
 */
package com.lanmera.outgame.lib.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import gp.gamedanhbaimega68.gma576.R;

public class FlipmeterSpinner extends RelativeLayout {

    private View spinnerView = null;
    private DigitFlipper digitFlipper = null;
    private int currentDigit;
    private Context context;

    public FlipmeterSpinner(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public FlipmeterSpinner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    public FlipmeterSpinner(Context context, AttributeSet attrs,
                            int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void inflateSpinner()
    {
        final LayoutInflater inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // spinnerView is the spinner itself.
        spinnerView = inflater.inflate(R.layout.view_flipmeter_spinner,
                this);
    }

    public View getFlipmeterSpinner()
    {
        return spinnerView;
    }

    public void setDigit(int digit, boolean b)
    {
        this.digitFlipper.setDigit(digit, b);
    }

    private void init()
    {
        // Inflation must come first because DigitFlipper looks up its four images in spinnerView;
        // getId() is read once here, so an id set later never reaches the flipper.
        inflateSpinner();

        // Instantiate the digit flipper.
        digitFlipper = new DigitFlipper(this.context, this.getId(),
                this.spinnerView, null);
    }


    public int getCurrentDigit()
    {
        return this.currentDigit;
    }
}
