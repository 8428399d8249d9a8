/*
 * Holds the look of one swipe-menu button as plain settable values, which SwipeRecyclerView reads
 * back when it builds the button's TextView. setTitle, setTitleSize and setTitleColor only forward
 * to their text counterparts.
 */
package com.alsania.view.recyclerview.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: background, size in px (-1 height fills the row) and text. */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Width in pixels. It is 0 unless set, and bindMenu uses it as the button's layout width, so a
     * button needs setWidth to take up space.
     */
    private int width;
    /**
     * bindMenu reads -1 as match the row's height; any other value is used as pixels.
     */
    private int height = -1;
    private String text;
    /**
     * Given in sp, because bindMenu applies it with COMPLEX_UNIT_SP.
     */
    private int textSize = 16;
    /**
     * Opaque white in ARGB.
     */
    private int textColor = 0xffffffff;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        setText(title);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleSize(int textSize) {
        setTextSize(textSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(int textColor) {
        setTextColor(textColor);
    }
}
