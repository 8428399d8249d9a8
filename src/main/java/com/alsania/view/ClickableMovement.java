package com.alsania.view;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * The movement a chat message's TextView gets so that the clickable spans in its text take taps.
 */
public class ClickableMovement extends LinkMovementMethod {

    private static ClickableMovement instance;

    public static MovementMethod create() {
        if (instance == null) {
            instance = new ClickableMovement();
        }
        return instance;
    }
}
