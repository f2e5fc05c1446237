/*
 * Checks a bet typed into a text field. Blank input is rejected, and so is text that does not
 * parse as an int; each rejection records its own localized message in errorMessage, and anything
 * else passes.
 */
package com.lanmera.d.board;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.fentalix.xgame.LocaleManager;
import com.lanmera.ui.popup.InputValidator;

import gp.gamedanhbaimega68.gma576.R;

class BetValidator extends InputValidator {
    BetValidator(BaseBoard board) {
        this.board = board;
    }

    final BaseBoard board;

    @Override
    public boolean isValid(Actor input) {
        boolean valid = false;
        String val = ((TextField) input).getText();
        try {
            if (val.trim().equals("")) {
                errorMessage = LocaleManager.getString3(R.string.tien_cuoc_khong_duoc_de_trong);
                return false;
            }
            // The untrimmed text is parsed, so " 50", "12.5" and "3000000000" (beyond int range)
            // all throw and end in the catch.
            Integer.parseInt(val);
            valid = true;
        } catch (Exception e) {
            errorMessage = LocaleManager.getString3(R.string.tien_cuoc_khong_hop_le);
        }
        return valid;
    }

}
