/*
 * Lets one animated GIF drawable drive redraws in several hosts at once. The first
 * registerCallback makes a ForwardingCallback the drawable's own callback, and from then on each
 * invalidation reaches every registered host. Registrations are counted per host in a WeakHashMap.
 * A host registered twice therefore needs two unregisters, and a host that is garbage collected
 * elsewhere drops out without one.
 */
package com.alsania.utils.span;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.util.Set;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

public class CallbackGifDrawable extends GifDrawable implements Drawable.Callback, CountedDrawable {

    private WeakHashMap<Drawable.Callback, Integer> callbacks;
    private CallbackGifDrawable.ForwardingCallback innerCallback = new CallbackGifDrawable.ForwardingCallback();

    public CallbackGifDrawable(AssetManager assets, String assetName) throws IOException {
        super(assets, assetName);
    }

    public CallbackGifDrawable(String path) throws IOException {
        super(path);
    }

    @Override
    public int getFrameDuration() {
        // Average time per frame: a 1000 ms GIF with 10 frames gives 100.
        return getDuration() / getNumberOfFrames();
    }

    @Override
    public void registerCallback(Drawable.Callback callback) {
        // The map is created once and never set back to null, so setCallback runs only on the very
        // first registration.
        if (callbacks == null) {
            callbacks = new WeakHashMap<>();
            setCallback(innerCallback);
        }
        if (!hasCallback(callback)) {
            callbacks.put(callback, 1);
        } else {
            // A host already counted at 2 is stored with 3.
            int count = callbacks.get(callback);
            callbacks.put(callback, ++count);
        }
    }

    @Override
    public void unregisterCallback(Drawable.Callback callback) {
        if (callbacks == null) return;
        if (hasCallback(callback)) {
            int count = callbacks.get(callback);
            // A count of 1 removes the host; higher counts drop by one.
            if (count <= 1) {
                callbacks.remove(callback);
            } else {
                callbacks.put(callback, --count);
            }
        }
    }

    private boolean hasCallback(Drawable.Callback callback) {
        return callbacks != null && callbacks.containsKey(callback);
    }

    /**
     * Reports animated regardless of frame count, so the fastest-drawable selection in
     * TextImageHelper treats every instance as a candidate.
     */
    @Override
    public boolean isAnimated() {
        return true;
    }

    class ForwardingCallback implements Drawable.Callback {
        @Override
        public void invalidateDrawable(Drawable who) {
            if (callbacks != null) {
                Set<Drawable.Callback> callbacksSet = callbacks.keySet();
                // Iterates over the weak map's live keys in no guaranteed order.
                for (Drawable.Callback callback : callbacksSet) {
                    callback.invalidateDrawable(who);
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
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    /**
     * Applies when this object is itself set as some drawable's callback; it fans out to every
     * host in the same way as ForwardingCallback.
     */
    @Override
    public void invalidateDrawable(Drawable who) {
        if (callbacks != null) {
            Set<Drawable.Callback> callbacksSet = callbacks.keySet();
            for (Drawable.Callback callback : callbacksSet) {
                callback.invalidateDrawable(who);
            }
        }
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }
}
