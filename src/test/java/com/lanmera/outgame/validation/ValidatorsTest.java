/*
 * Builds validators over plain EditText fields and checks their verdicts and messages. A pattern
 * validator hands back the caller's message on a mismatch, while a length validator builds a
 * message naming the field and both bounds. Two pattern validator classes from different packages
 * are covered, each with its own name for the message getter.
 */
package com.lanmera.outgame.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The login, register, password and account-name forms check their fields with these validators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private EditText field(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return field;
    }

    @Test
    public void usernamePatternGivesTheCallersMessage() {
        // The pattern allows 6 to 15 letters, digits, underscores, dots or hyphens: abc is too
        // short, bad name! holds a space and a !, and player_1 passes.
        String pattern = "^[a-zA-Z0-9_.-]{6,15}";
        InputValidator shortName = new PatternValidator(field("abc"), "Tai khoan", pattern, "Do dai khong hop le", context);
        assertFalse(shortName.isValid());
        assertEquals("Do dai khong hop le", shortName.getErrorMessage());

        assertFalse(new PatternValidator(field("bad name!"), "Tai khoan", pattern, "x", context).isValid());
        InputValidator good = new PatternValidator(field("player_1"), "Tai khoan", pattern, "x", context);
        assertTrue(good.isValid());
        assertEquals("", good.getError());

        // The validator package's PatternValidator gives the same message through getMessage.
        com.lanmera.outgame.validator.InputValidator accountName = new com.lanmera.outgame.validator.PatternValidator(
                field("ab"), "Tai khoan", pattern, "Do dai khong hop le", context);
        assertFalse(accountName.isValid());
        assertEquals("Do dai khong hop le", accountName.getMessage());
    }

    @Test
    public void lengthNamesTheFieldAndBothBounds() {
        InputValidator tooShort = new LengthValidator(field("12345"), "Mat khau", 6, 15, context);
        assertFalse(tooShort.isValid());
        // The message puts the field name first and then both bounds, 6 and 15.
        assertEquals("Mat khau phai co tu 6 den 15 ky tu", tooShort.getErrorMessage());

        // Both bounds are inclusive: 5 and 16 characters fail, while 6 and 15 pass.
        assertFalse(new LengthValidator(field("1234567890123456"), "Mat khau", 6, 15, context).isValid());
        assertTrue(new LengthValidator(field("abc123"), "Mat khau", 6, 15, context).isValid());
        assertTrue(new LengthValidator(field("abcdefghij12345"), "Mat khau", 6, 15, context).isValid());
    }
}
