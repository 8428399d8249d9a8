package com.media.bytedeffect.other.param;

public class EffectParam {

    private String resourceName;
    private String styleName;
    private float intensity;

    /**
     * Never set by this class, so it stays 0 unless changed elsewhere.
     */
    private int key;

    public EffectParam(String resourceName, String styleName, double intensity) {
        this.resourceName = resourceName;
        this.styleName = styleName;
        // The double is narrowed to float here.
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
        return (resourceName == null ? other.resourceName == null : resourceName.equals(other.resourceName))
                && (styleName == null ? other.styleName == null : styleName.equals(other.styleName));
    }

    @Override
    public int hashCode() {
        return 31 * (resourceName == null ? 0 : resourceName.hashCode())
                + (styleName == null ? 0 : styleName.hashCode());
    }

}
