package com.ixlefen.span;

import android.content.res.AssetManager;

import java.io.IOException;

public class LoopedGifDrawable extends MultiCallbackGifDrawable 
{

    private int loopCount;
    
    public LoopedGifDrawable(AssetManager assets, String path, int loopCount) throws IOException
    {
        super(assets, path);
        setLoopCount(3);
        // A loopCount below 1 or above the frame count falls back to 1 before the modulo. A value
        // equal to the frame count therefore ends up as 0.
        if (loopCount < 1 || loopCount > getNumberOfFrames()) loopCount = 1;
        this.loopCount = loopCount % getNumberOfFrames();
    }

    @Override
    public void invalidateSelf() 
    {
        super.invalidateSelf();
        // The stop check runs after every invalidation of this drawable.
        stopWhenLoopDone();
    }
    
    private void stopWhenLoopDone()
    {
        if (getCurrentLoop() == 2 && getCurrentFrameIndex() == loopCount)
        {
            stop();
        }
    }
}
