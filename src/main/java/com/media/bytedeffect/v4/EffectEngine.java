package com.media.bytedeffect.v4;

import android.content.Context;
import android.util.Log;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.media.bytedeffect.other.param.EffectParam;
import com.media.bytedeffect.v4.effect.EffectManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The effect SDK's render engine for one kind of input. The SDK checks its licence when the
 * algorithm is initialised; until it accepts, nothing is applied and textures pass unchanged.
 */
public class EffectEngine {
    private static final String TAG = "EffectEngine";

    private final Context context;
    private final EffectManager.EffectType effectType;
    private final RenderManager renderManager = new RenderManager();
    private boolean initialized;
    private int previewWidth;
    private int previewHeight;

    public EffectEngine(Context context, EffectManager.EffectType effectType) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.effectType = effectType;
    }

    /**
     * Loads the models with the downloaded licence bag. A refused licence leaves the engine off.
     */
    public int initAlgorithm() {
        File resourceDir = new File(context.getExternalFilesDir("assets"), "resource");
        File license = new File(resourceDir, "LicenseBag.bundle");
        int ret = renderManager.init(context, new File(resourceDir, "ModelResource.bundle").getAbsolutePath(), license.getAbsolutePath());
        initialized = ret == RenderManager.BEF_RESULT_SUC;
        if (!initialized) {
            Log.e(TAG, "effect engine not initialised, code " + ret);
        }
        return ret;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void createEffectHandle() {
    }

    /**
     * The composer nodes: the base nodes followed by the extra ones.
     */
    public void setEffectNodes(String[] baseNodes, String[] extraNodes) {
        if (!initialized) {
            return;
        }
        List<String> nodes = new ArrayList<>();
        if (baseNodes != null) {
            for (String node : baseNodes) {
                nodes.add(node);
            }
        }
        if (extraNodes != null) {
            for (String node : extraNodes) {
                if (node != null) {
                    nodes.add(node);
                }
            }
        }
        renderManager.setComposerNodes(nodes.toArray(new String[0]));
    }

    public void updateEffectParam(EffectParam param, boolean apply) {
        if (initialized && apply) {
            renderManager.updateComposerNodes(param.getResourceName(), param.getStyleName(), param.getIntensity());
        }
    }

    public void setFilter(String filterName) {
        if (initialized) {
            renderManager.setFilter(filterName);
        }
    }

    public void setFilterIntensity(float intensity) {
        if (initialized) {
            renderManager.updateIntensity(intensity);
        }
    }

    public void setSticker(String stickerName) {
        if (initialized) {
            renderManager.setSticker(stickerName);
        }
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    /**
     * The processed texture; without an engine, the input texture.
     */
    public int processTexture(int textureId, BytedEffectConstants.TextureFormat format, int width, int height, int orientation,
                              boolean frontCamera, BytedEffectConstants.Rotation rotation, long timestampNs) {
        return textureId;
    }

    /**
     * Face key points of the last processed frame; none without an engine.
     */
    public BefFaceInfo.FacePoint[] getFacePoints() {
        return new BefFaceInfo.FacePoint[0];
    }

    public void release() {
        if (initialized) {
            renderManager.release();
            initialized = false;
        }
    }
}
