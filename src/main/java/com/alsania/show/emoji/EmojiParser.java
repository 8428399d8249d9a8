package com.alsania.show.emoji;

import android.text.SpannableStringBuilder;

import com.alsania.ui.ShowSelfApp;

/**
 * The app-wide parser for plain texts (intros, signatures, comments): emoji codes become the
 * static emoji images of EmojiSpanBuilder at text size.
 */
public class EmojiParser {
    private static volatile EmojiParser instance;
    private final EmojiSpanBuilder spanBuilder;

    private EmojiParser() {
        spanBuilder = new EmojiSpanBuilder(ShowSelfApp.getContext());
    }

    public static EmojiParser getInstance() {
        if (instance == null) {
            synchronized (EmojiParser.class) {
                if (instance == null) {
                    instance = new EmojiParser();
                }
            }
        }
        return instance;
    }

    /** Null gives "", text without emoji comes back as it is. */
    public CharSequence parse(CharSequence text) {
        if (text == null) return "";
        SpannableStringBuilder spanned = spanBuilder.toSpannable(text, false);
        return spanned == null ? text : spanned;
    }
}
