package com.jalmeza.domain;

/**
 * The kinds of picture a chat line asks its BitmapProvider for.
 */
public enum SJBitmapStyle {
    /** An army badge; the style's content is the badge JSON (armyName, badgUrl, armyLevel …). */
    ARMY_STYLE
}
