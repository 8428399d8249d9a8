/*
 * Holds one effect setting, made of a node resource name, a style key and a float intensity, as
 * the controller passes it to the engine. Two settings for the same resource and style compare
 * equal even at different strengths.
 */
package com.media.bytedeffect.other.param;

import java.util.Objects;

public class EffectParam {

    private String resourceName;
    private String styleName;
    private float intensity;

    public EffectParam(String resourceName, String styleName, double intensity) {
        this.resourceName = resourceName;
        this.styleName = styleName;
        // Stored as float, so a double default loses precision here.
        this.intensity = (float) intensity;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getStyleName() {
        return styleName;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash use the resource and style names, ignoring intensity.
        if (!(obj instanceof EffectParam)) {
            return false;
        }
        EffectParam other = (EffectParam) obj;
        return Objects.equals(resourceName, other.resourceName)
                && Objects.equals(styleName, other.styleName);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null name, so a setting with both names null hashes to 31
        // * 0 + 0 = 0.
        return 31 * Objects.hashCode(resourceName) + Objects.hashCode(styleName);
    }

}
