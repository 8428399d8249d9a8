/*
 * Holds one beauty adjustment: a display name, an icon resource, an enabled flag fixed at
 * construction and a level kept as an integer in hundredths.
 */
package com.domain;

/**
 * 美颜条目数据类
 */
public class BeautyItem {
    private String name;        // 美颜名称
    private int level;          // 美颜程度
    private int iconRes;        // 美颜图标资源
    /**
     * Stays false with the three-argument constructor; no setter exists, so it can only be set
     * through the four-argument one.
     */
    private boolean enabled = false;

    public BeautyItem(String name, double level, int iconRes) {
        this.name = name;
        // The incoming level is a fraction scaled by 100 and rounded, so 0.35 gives 35 and 0.456
        // gives 46; setLevel, by contrast, stores its int unscaled.
        this.level = (int) Math.round(level * 100);
        this.iconRes = iconRes;
    }

    public BeautyItem(String name, double level, int iconRes, boolean enabled) {
        this.name = name;
        this.level = (int) Math.round(level * 100);
        this.iconRes = iconRes;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
