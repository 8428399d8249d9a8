// Stand-in for the ByteDance effect SDK's render engine (com.bytedance.labcv.effectsdk): the effect engine is not
// rebuilt and no licence is accepted, so init always refuses with a licence error and every later call reports
// that the engine is not initialised.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

public class RenderManager {
    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_FAIL = -1;
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    /** Checks the licence file and loads the models: the licence is always refused. */
    public int init(Context context, String modelDir, String licensePath) {
        return BEF_RESULT_INVALID_LICENSE;
    }

    public int setComposerNodes(String[] nodes) {
        return BEF_RESULT_FAIL;
    }

    public int updateComposerNodes(String node, String key, float value) {
        return BEF_RESULT_FAIL;
    }

    public int setFilter(String path) {
        return BEF_RESULT_FAIL;
    }

    public int updateIntensity(float intensity) {
        return BEF_RESULT_FAIL;
    }

    public int setSticker(String path) {
        return BEF_RESULT_FAIL;
    }

    public void release() {
    }
}
