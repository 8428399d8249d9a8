/*
 * Touch listener whose action switch has no cases. It always returns false, so it never consumes a
 * touch.
 */
package com.alsania.ui;

import android.view.MotionEvent;
import android.view.View;

public class PictureTouchListener implements View.OnTouchListener {
    final AudioPicture picture;

    public PictureTouchListener(AudioPicture picture) {
        this.picture = picture;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

        }
        return false;
    }
}
