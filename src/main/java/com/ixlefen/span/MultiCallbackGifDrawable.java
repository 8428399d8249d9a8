/*
 * Lets one animated GIF drive several views at once. Views register callbacks with reference
 * counts in a weak map. The first registration installs an inner relay as the drawable's own
 * callback, so every frame invalidation from the GIF is forwarded to each registered callback.
 * Scheduling calls are ignored, and the frame duration is the average over all frames.
 */
package com.ixlefen.span;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.Iterator;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

public class MultiCallbackGifDrawable extends GifDrawable implements Drawable.Callback, SharedDrawable {

    /**
     * Callbacks of the views sharing this drawable, with their reference counts
     */
    private WeakHashMap<Drawable.Callback, Integer> callbacks;
    private CallbackRelay callbackRelay = new CallbackRelay();
    
    public MultiCallbackGifDrawable(String filePath) throws IOException {
        super(filePath);
    }
    
    public MultiCallbackGifDrawable(AssetManager assets, String assetName) throws IOException
    {
        super(assets, assetName);
    }
    
    /**
     * The average amount of time to display each frame of this gif in millis
     * @return The average amount of time to display each frame of this gif in millis
     */
    @Override
    public int getFrameDuration() {
        // Integer division, e.g. a duration of 1000 ms over 12 frames gives 83.
        return getDuration() / (getNumberOfFrames());
    }

    
    /**
     * Adding the same callback twice stores a count of 2. It then takes two removeCallback calls
     * before the callback stops receiving invalidations.
     */
    @Override
    public void addCallback(Drawable.Callback cb) {
        if (callbacks == null) {
            callbacks = new WeakHashMap<>();
            this.setCallback(callbackRelay);
        }
        if (!hasCallback(cb)) {
            callbacks.put(cb, 1);
        } else {
            int count = callbacks.get(cb);
            count++;
            callbacks.put(cb, count);
        }
    }
    
    @Override
    public void removeCallback(Drawable.Callback cb) {
        // If nothing has been registered yet, there is nothing to remove. Once created, the relay
        // stays installed even after the map empties.
        if (callbacks == null) return;
        if (hasCallback(cb)) {
            int count = callbacks.get(cb);
            if (count > 1) {
                count--;
                callbacks.put(cb, count);
            } else {
                callbacks.remove(cb);
            }
        }
    }

    private boolean hasCallback(Drawable.Callback cb) {
        return callbacks != null && callbacks.containsKey(cb);
    }

    
    /**
     * Lets this drawable also serve as the callback of another drawable, forwarding to the same
     * registered callbacks that the relay uses.
     */
    @Override
    public void invalidateDrawable(final Drawable who) 
    {
        if (callbacks != null) {
            for (Drawable.Callback cb: callbacks.keySet()) {
                cb.invalidateDrawable(who);
            }
        }
    }

    
    /**
     * Installed as the GIF's own callback. Because the map holds its keys weakly, a callback that
     * gets garbage-collected drops out without an explicit remove.
     */
    class CallbackRelay implements Drawable.Callback {

        @Override
        public void invalidateDrawable(Drawable who) {
            if (callbacks != null) {
                for (Iterator iterator = callbacks.keySet().iterator(); iterator.hasNext();) {
                    Drawable.Callback cb = (Drawable.Callback) iterator.next();
                    cb.invalidateDrawable(who);
                }
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            
        }
        
    }


    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    /**
     * Always returns true, so setEmojiText treats every instance as a candidate for the shortest
     * frame duration.
     */
    @Override
    public boolean isShared() {
        return true;
    }


    
}
