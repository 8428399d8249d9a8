/*
 * A GIF drawable for VIP emoji that plays a limited number of loops. After every redraw request it
 * checks the loop and frame, and halts on a chosen start frame.
 */
package com.alsania.show.emoji;

import android.content.res.AssetManager;

import com.alsania.utils.span.CallbackGifDrawable;

import java.io.IOException;

public class AnimatedEmojiDrawable extends CallbackGifDrawable {

    private int startFrame;

    public AnimatedEmojiDrawable(AssetManager assets, String assetFileName, int startFrame) throws IOException {
        super(assets, assetFileName);
        setLoopCount(3);
        // Out-of-range requests fall back to 1, and the modulo wraps a value equal to the frame
        // count to 0. With 10 frames, 10 becomes 0 and 0 becomes 1.
        this.startFrame = (startFrame < 1 || startFrame > getNumberOfFrames()) ? 1 : startFrame;
        this.startFrame %= getNumberOfFrames();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        checkLoopEnd();
    }

    // Stops on the chosen frame once the second loop is reached
    private void checkLoopEnd() {
        if (getCurrentLoop() == 2 && getCurrentFrameIndex() == startFrame) {
            stop();
        }
    }
}
