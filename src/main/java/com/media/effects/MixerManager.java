/*
 * Holds four GL stages, namely a front and a back RotateFilter, a FrameTransformer fixed at 270
 * degrees and a MixFilter, plus a tag-keyed list of GlDrawable overlays handed to the mixer.
 * Texture ids pass through processFrame: the front rotation when flipped, then the transformer,
 * then the mixer only for fboId 1. refresh(true) initialises all four stages, and every refresh
 * pushes the current overlay list to the mixer.
 */
package com.media.effects;

import com.k.StringUtils2;
import com.media.laifeng.gl.RotateFilter;
import com.media.laifeng.gl.texture.GlDrawable;
import com.media.laifeng.render.beauty.FrameTransformer;
import com.media.laifeng.render.beauty.MixFilter;

import java.util.concurrent.CopyOnWriteArrayList;

public class MixerManager {
    /**
     * Copy-on-write, so iterating the list does not fail while another thread adds or removes
     * sources.
     */
    private final CopyOnWriteArrayList<GlDrawable> mSources = new CopyOnWriteArrayList<GlDrawable>();

    private final MixFilter mMixer;
    private final FrameTransformer mFilter;
    private final RotateFilter mFrontStream;
    private final RotateFilter mBackStream;


    public MixerManager() {
        this.mMixer = new MixFilter();
        this.mFilter = new FrameTransformer();
        this.mFilter.setRotation(270);
        this.mFrontStream = new RotateFilter(true);
        this.mBackStream = new RotateFilter(false);
    }

    public void release() {
        if (this.mMixer != null) {
            this.mMixer.release();
        }

        if (this.mFilter != null) {
            this.mFilter.release();
        }

        if (this.mFrontStream != null) {
            this.mFrontStream.release();
        }

        if (this.mBackStream != null) {
            this.mBackStream.release();
        }
    }

    public void refresh(boolean initFilters) {
        if (initFilters) {
            this.mMixer.init();
            this.mFilter.init();
            this.mFrontStream.init();
            this.mBackStream.init();
        }
        this.mMixer.setDrawables(this.mSources);

    }

    public int applyBackTransform(int inputTex) {
        return mBackStream != null ? mBackStream.draw(inputTex) : inputTex;
    }

    /**
     * Example: with flip true the texture goes through the front rotation and the transformer gets
     * false; with flip false the rotation is skipped and the transformer gets true.
     */
    public int processFrame(int inputTex, boolean flip, int width, int height, int fboId) {
        int output = inputTex;
        if (mFrontStream != null && flip) {
            output = mFrontStream.draw(output);
        }
        if (mFilter != null) {
            output = mFilter.draw(output, !flip);
        }
        // The mixer runs here with true only when fboId is exactly 1; applyMixTransform calls it
        // with false instead.
        if (mMixer != null && fboId == 1) {
            output = mMixer.draw(width, height, output, true);
        }
        return output;
    }

    public int applyMixTransform(int inputTex, int width, int height) {
        return mMixer != null ? mMixer.draw(width, height, inputTex, false) : inputTex;
    }

    /**
     * Without a break, the last source with a matching tag is the one replaced, keeping its
     * position: [a, b] plus b' tagged like b gives [a, b']. A null or empty tag always appends.
     */
    public void addOrReplaceSource(GlDrawable source, boolean immediate) {
        int index = -1;
        if (!StringUtils2.isNullOrEmpty(source.getTag())) {
            for (int i = 0; i < this.mSources.size(); ++i) {
                if (!(StringUtils2.isNullOrEmpty(this.mSources.get(i).getTag())) && this.mSources.get(i).getTag().equals(source.getTag())) {
                    index = i;
                }
            }
        }
        if (index == -1) {
            this.mSources.add(source);
        } else {
            // Remove then insert at the same index, so for a moment concurrent readers see the
            // list one shorter.
            this.mSources.remove(index);
            this.mSources.add(index, source);
        }
        // When not immediate, the mixer gets the list at the next refresh, removeSource or
        // immediate add.
        if (immediate) {
            this.mMixer.setDrawables(this.mSources);
        }
    }

    /**
     * Removes only the last source whose tag matches; a null or empty tag removes nothing, but the
     * list is still pushed to the mixer.
     */
    public void removeSource(String tag) {
        int index = -1;
        if (!StringUtils2.isNullOrEmpty(tag)) {
            for (int i = 0; i < this.mSources.size(); ++i) {
                if (!(StringUtils2.isNullOrEmpty(this.mSources.get(i).getTag())) && this.mSources.get(i).getTag().equals(tag)) {
                    index = i;
                }
            }
        }
        if (index != -1) {
            this.mSources.remove(index);
        }
        this.mMixer.setDrawables(this.mSources);
    }
}
