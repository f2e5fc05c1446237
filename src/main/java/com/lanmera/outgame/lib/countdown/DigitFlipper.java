/*
 * Animates one split-flap digit built from four image halves, a front and a back pair for the
 * upper and the lower half, each tagged with the digit it shows. setDigit clamps the target to
 * 0–9. It then either redraws all four halves at once or starts a chain of flips. Each flip runs
 * the to-middle animation on the front upper half and then the from-middle animation on the front
 * lower half, and the animation callbacks swap images between the halves. After every flip the
 * shown digit is read back from an image tag and compared with the target, so the chain moves
 * forward one digit at a time, wrapping 9 to 0, until they match and the optional listener is
 * told.
 */
package com.lanmera.outgame.lib.countdown;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import gp.gamedanhbaimega68.gma576.R;

class DigitFlipper implements Animation.AnimationListener {

    /**
     * Both animations are loaded once and reused for every flip; the callbacks tell them apart by
     * identity, so they must stay two distinct objects.
     */
    private Animation flipToMiddleAnim;
    private Animation flipFromMiddleAnim;

    private ImageView backUpperImage = null;
    private ImageView backLowerImage = null;
    private ImageView frontUpperImage = null;
    private ImageView frontLowerImage = null;

    /**
     * Digit the flip chain is heading for, always within 0 to 9 after the clamp in setDigit.
     */
    private int targetDigit = 0;
    /**
     * Digit taken as showing; it is reloaded from an image tag before each comparison with
     * targetDigit, so the tags decide what counts as shown.
     */
    private int displayedDigit = 0;

    private DigitFlipListener listener;
    private Context context;
    private int spinnerId;

    // 상위뷰에 DigitFlipListener를 상속시키면, 이 클래스를 생성할때
    // 상위뷰에서 this를 건네주면 리스너의 콜백함수를 호출해 줄 수 있다.
    public DigitFlipper(Context context, int spinnerId, View spinnerView,
                        DigitFlipListener listener)
    {
        this.context = context;
        this.spinnerId = spinnerId;
        this.listener = listener;

        // findViewById returns null for an id missing from spinnerView, and setupViews would then
        // fail on setTag, so the layout must hold all four images.
        backUpperImage = (ImageView)spinnerView.findViewById(R.id.FlipMeterSpinner_image_back_upper);
        backLowerImage = (ImageView)spinnerView.findViewById(R.id.FlipMeterSpinner_image_back_lower);
        frontUpperImage = (ImageView)spinnerView.findViewById(R.id.FlipMeterSpinner_image_front_upper);
        frontLowerImage = (ImageView)spinnerView.findViewById(R.id.FlipMeterSpinner_image_front_lower);

        setupViews();
    }

    public void setDigit(int digit, boolean animate)
    {
        // Clamp the digit.
        if (digit < 0)
        {
            digit = 0;
        }
        if (digit > 9)
        {
            digit = 9;
        }

        this.targetDigit = digit;

        // The chain starts from the front upper tag; e.g. showing 7 with target 2 it flips 7, 8,
        // 9, 0, 1, 2, five flips, never backwards.
        if (animate)
        {
            syncDisplayed(true);
        }
        else
        {
            // All halves and tags jump straight to the digit, and the listener is not called.
            showDigit(digit);
        }
    }

    private void syncDisplayed(boolean top)
    {
        // top reads the front upper tag when a chain starts; after a flip the front lower tag is
        // read, which was given the new digit when that flip began.
        displayedDigit = readDigitTag(top);
        continueFlip();
    }

    private void setupViews()
    {
        // Setup tag/default values.
        backUpperImage.setTag(0);
        backLowerImage.setTag(0);
        frontUpperImage.setTag(0);
        frontLowerImage.setTag(0);

        flipToMiddleAnim = AnimationUtils.loadAnimation(context,
                R.anim.flip_point_to_middle);
        // This object listens to both animations, so onAnimationStart and onAnimationEnd drive
        // every step of a flip.
        flipToMiddleAnim.setAnimationListener(this);

        flipFromMiddleAnim = AnimationUtils.loadAnimation(context,
                R.anim.flip_point_from_middle);
        flipFromMiddleAnim.setAnimationListener(this);
    }

    private void continueFlip()
    {
        // If we are ready to settle on our digit, then tell the listener
        // that we have.
        if (targetDigit == displayedDigit)
        {
            // The listener is optional; FlipmeterSpinner passes null.
            if (listener != null)
            {
                listener.onSpinnerSettled(spinnerId);
            }
        }
        // Otherwise, we need to flip over to the next digit.
        else
        {
            // Every flip begins with the upper half; onAnimationEnd starts the lower half.
            startFlipAnimation(true);
        }
    }

    private void startFlipAnimation(boolean top)
    {
        if (top)
        {
            // Clearing first lets the same shared Animation object start again on this view for
            // each flip.
            frontUpperImage.clearAnimation();
            frontUpperImage.setAnimation(flipToMiddleAnim);
            frontUpperImage.startAnimation(flipToMiddleAnim);
        }
        else
        {
            frontLowerImage.clearAnimation();
            frontLowerImage.setAnimation(flipFromMiddleAnim);
            frontLowerImage.startAnimation(flipFromMiddleAnim);
        }
    }

    private void incrementDisplayed()
    {
        // Clamps instead of wrapping, so 9 stays 9, unlike nextDigit.
        displayedDigit++;
        if (displayedDigit < 0)
        {
            displayedDigit = 0;
        }
        if (displayedDigit > 9)
        {
            displayedDigit = 9;
        }
    }

    private int readDigitTag(boolean top)
    {
        int digit = 0;
        // A missing or non-Integer tag throws on the cast or unboxing and is read as 0.
        try
        {
            if (top)
            {
                digit = (Integer)frontUpperImage.getTag();
            }
            else
            {
                digit = (Integer)frontLowerImage.getTag();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            digit = 0;
        }

        // Digits above 9 fall back to 0.
        if (digit > 9)
        {
            digit = 0;
        }

        return digit;
    }

    private int nextDigit()
    {
        // Wraps forward: 4 gives 5, 9 gives 0.
        return ((displayedDigit + 1) > 9) ? 0 : displayedDigit + 1;
    }

    private void showDigit(int digit)
    {
        // The tags change with the images, so a later animated flip starts from this digit.
        setDigitImage(digit, true, backUpperImage);
        setDigitImage(digit, false, backLowerImage);
        setDigitImage(digit, true, frontUpperImage);
        setDigitImage(digit, false, frontLowerImage);
    }

    private void setDigitImage(int digit, boolean top, ImageView image)
    {
        // The tag is written before the drawable is chosen, so it records the digit even when no
        // case matches.
        image.setTag(digit);

        // r stays 0 for a digit outside 0–9; callers pass only clamped or wrapped digits.
        int r = 0;
        switch (digit)
        {
            case 0:
                r = (top) ? R.drawable.digit_0_upper : R.drawable.digit_0_lower;
                break;

            case 1:
                r = (top) ? R.drawable.digit_1_upper : R.drawable.digit_1_lower;
                break;

            case 2:
                r = (top) ? R.drawable.digit_2_upper : R.drawable.digit_2_lower;
                break;

            case 3:
                r = (top) ? R.drawable.digit_3_upper : R.drawable.digit_3_lower;
                break;

            case 4:
                r = (top) ? R.drawable.digit_4_upper : R.drawable.digit_4_lower;
                break;

            case 5:
                r = (top) ? R.drawable.digit_5_upper : R.drawable.digit_5_lower;
                break;

            case 6:
                r = (top) ? R.drawable.digit_6_upper : R.drawable.digit_6_lower;
                break;

            case 7:
                r = (top) ? R.drawable.digit_7_upper : R.drawable.digit_7_lower;
                break;

            case 8:
                r = (top) ? R.drawable.digit_8_upper : R.drawable.digit_8_lower;
                break;

            case 9:
                r = (top) ? R.drawable.digit_9_upper : R.drawable.digit_9_lower;
                break;
        }

        image.setImageResource(r);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // At the end of the flip to the middle animation, we hide the
        // front upper half. And then we start the flip from the middle animation
        // to finish the flip.
        if (animation == flipToMiddleAnim)
        {
            frontUpperImage.setVisibility(View.INVISIBLE);
            startFlipAnimation(false);
        }
        else if (animation == flipFromMiddleAnim)
        {
            // The front upper returns carrying the new digit, matching the back upper set when the
            // flip began, so the halves at rest show one whole digit.
            frontUpperImage.setVisibility(View.VISIBLE);

            // nextDigit is read before incrementDisplayed, so it still names the digit this flip
            // landed on.
            setDigitImage(nextDigit(), true, frontUpperImage);
            setDigitImage(nextDigit(), false, backLowerImage);

            incrementDisplayed();
            // The front lower tag, set when this flip began, decides whether to flip again or
            // settle.
            syncDisplayed(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if (animation == flipToMiddleAnim)
        {
            // With the front lower hidden, the back lower still shows the old bottom, while the
            // back upper already holds the new top revealed behind the falling front upper.
            frontLowerImage.setVisibility(View.INVISIBLE);
            frontUpperImage.setVisibility(View.VISIBLE);

            setDigitImage(nextDigit(), false, frontLowerImage);
            setDigitImage(nextDigit(), true, backUpperImage);
        }
        else if (animation == flipFromMiddleAnim)
        {
            // The new lower half appears as it folds down over the old back lower half.
            frontLowerImage.setVisibility(View.VISIBLE);
        }
    }


}
