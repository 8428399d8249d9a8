// Stand-in for the ByteDance effect SDK's constants (com.bytedance.labcv.effectsdk): the values the code passes to
// the effect engine, which is not rebuilt.
package com.bytedance.labcv.effectsdk;

public class BytedEffectConstants {

    /** Rotation of an input texture, clockwise. */
    public enum Rotation {
        CLOCKWISE_ROTATE_0
    }

    /** Kind of an input texture. */
    public enum TextureFormat {
        Texture_Oes
    }
}
