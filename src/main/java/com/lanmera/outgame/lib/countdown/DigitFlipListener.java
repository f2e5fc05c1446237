package com.lanmera.outgame.lib.countdown;

/**
 * Implement to learn when a spinner stops flipping. The argument is the id given to DigitFlipper.
 * Only animated changes call it.
 */
public interface DigitFlipListener {

    /**
     * Called when the spinner has settled on a particular digit.
     *
     * @param spinnerId The id of the spinner.
     */
    public void onSpinnerSettled(int spinnerId);
}
