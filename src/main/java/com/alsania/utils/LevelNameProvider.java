package com.alsania.utils;

import com.alsania.ui.ShowSelfApp;

/**
 * One SmileyParser for the whole app: names, levels, introductions and comments shown with their
 * smiley codes turned into images.
 */
public class LevelNameProvider extends SmileyParser {

    private static LevelNameProvider instance;

    private LevelNameProvider() {
        super(ShowSelfApp.getContext());
    }

    public static synchronized LevelNameProvider getInstance() {
        if (instance == null) {
            instance = new LevelNameProvider();
        }
        return instance;
    }

    public CharSequence getLevelName(CharSequence text) {
        return addSmileys(text);
    }

    public CharSequence getLevelText(CharSequence text) {
        return addSmileys(text);
    }

    public CharSequence getText(CharSequence text) {
        return addSmileys(text);
    }

    public CharSequence format(CharSequence text) {
        return addSmileys(text);
    }

    public CharSequence convert(CharSequence text) {
        return addSmileys(text);
    }
}
