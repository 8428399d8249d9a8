/*
 * Contract for drawables that count repeated callback registrations per host and report an average
 * frame duration.
 */
package com.alsania.utils.span;

import android.graphics.drawable.Drawable;

public interface CountedDrawable {

    public int getFrameDuration();

    public boolean isAnimated();

    public void registerCallback(Drawable.Callback callback);

    public void unregisterCallback(Drawable.Callback callback);
}
