package com.media.bytedeffect.v4.effect;

/**
 * Kinds of input the effect engine works on.
 */
public class EffectManager {
    public enum EffectType {
        PREVIEW
    }
}
