/*
 * Holds one imported effect: its name, index, file path, level and intensity. All are set once in
 * the constructor except intensity, which has a setter so it can change after creation.
 */
package com.media.beauty.effect;

public class EffectOption {

    private String name;
    private int index;
    private String path;
    private float intensity;
    private int level;
    /**
     * 导入特效的名称，和路径
     */
    public EffectOption(String name, int index, String path,int level, float intensity) {
        this.name = name;
        this.index = index;
        this.path = path;
        this.level = level;
        this.intensity = intensity;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
