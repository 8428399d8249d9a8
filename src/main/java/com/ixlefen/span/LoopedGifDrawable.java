package com.ixlefen.span;

import android.content.res.AssetManager;

import java.io.IOException;

public class LoopedGifDrawable extends MultiCallbackGifDrawable 
{

    private int loopCount;
    
    public LoopedGifDrawable(AssetManager assets, String path, int loopCount) throws IOException
    {
        super(assets, path);
        a(3);
        // A loopCount below 1 or above e() falls back to 1 before the modulo. A value equal to e()
        // therefore ends up as 0.
        if (loopCount < 1 || loopCount > e()) loopCount = 1;
        this.loopCount = loopCount % e();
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
        if (h() == 2 && g() == loopCount)
        {
            stop();
        }
    }
}
