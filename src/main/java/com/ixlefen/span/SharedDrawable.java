/*
 * The contract for drawables that several views share through counted callback registration, plus
 * a frame duration used to pick one to follow.
 */
package com.ixlefen.span;

import android.graphics.drawable.Drawable;

public interface SharedDrawable {

    int getFrameDuration();

    void addCallback(Drawable.Callback callback);

    void removeCallback(Drawable.Callback callback);

    boolean isShared();
}
