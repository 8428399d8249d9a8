/*
 * Downloads ten PNG images, a selected and a normal one for each of five buttons, and decodes each
 * into a bitmap. Once every bitmap is present, it turns each pair into a state-dependent drawable
 * and hands all five, with a text color list, to the registered listener. The constructor fixes
 * the ten source URLs and the theme flag from ResourceConfig. loadButtonImages starts one download
 * per URL, and each download callback stores its bitmap and checks whether the set is complete.
 * The listener is read only at that moment, so it can be set at any time before the last image
 * arrives.
 */
package com.alsania.message;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.alsania.config.ResourceConfig;
import com.alsania.utils.FileDownloader2;

import org.apache.commons.lang.StringUtils;

/**
 * 加载导航按钮各状态图片并组装，完成后通过 ButtonStateListener 通知。
 */
public class ButtonStateLoader {

    /**
     * Receives the default-icon flag, the selected and unselected text colors, and the five
     * finished drawables in the order homepage, rank, army, discovery, mine, matching the
     * constructor's URL lookups.
     */
    public interface ButtonStateListener {
        void onThemeReady(boolean defaultTheme, ColorStateList colorStateList,
                          Drawable set1, Drawable set2, Drawable set3, Drawable set4, Drawable set5);
    }

    /**
     * Read inside the download callback rather than when downloads start; if it is still null when
     * the set completes, the result is dropped.
     */
    private ButtonStateListener listener;

    public void setListener(ButtonStateListener listener) {
        this.listener = listener;
    }

    /**
     * Copied unchanged into the first argument of onThemeReady; nothing in this class branches on
     * it.
     */
    private boolean themeFlag;
    /**
     * Each URL is both a download address and the key that routes a finished download back to its
     * bitmap field.
     */
    private String keySet1Selected;
    private String keySet1Normal;
    private String keySet2Selected;
    private String keySet2Normal;
    private String keySet3Selected;
    private String keySet3Normal;
    private String keySet4Selected;
    private String keySet4Normal;
    private String keySet5Selected;
    private String keySet5Normal;

    /**
     * Each stays null until its download finishes and decodes, and the drawables are built only
     * when all ten are non-null.
     */
    private Bitmap bitmapSet1Selected;
    private Bitmap bitmapSet1Normal;
    private Bitmap bitmapSet2Selected;
    private Bitmap bitmapSet2Normal;
    private Bitmap bitmapSet3Selected;
    private Bitmap bitmapSet3Normal;
    private Bitmap bitmapSet4Selected;
    private Bitmap bitmapSet4Normal;
    private Bitmap bitmapSet5Selected;
    private Bitmap bitmapSet5Normal;

    /**
     * Rebuilt from the bitmaps by whichever download callback completes the set.
     */
    private Drawable drawableSet1;
    private Drawable drawableSet2;
    private Drawable drawableSet3;
    private Drawable drawableSet4;
    private Drawable drawableSet5;

    public ButtonStateLoader() {
        this.keySet1Selected = ResourceConfig.getHomepageIconUrl(true);
        this.keySet1Normal   = ResourceConfig.getHomepageIconUrl(false);
        this.keySet2Selected = ResourceConfig.getRankIconUrl(true);
        this.keySet2Normal   = ResourceConfig.getRankIconUrl(false);
        this.keySet3Selected = ResourceConfig.getArmyIconUrl(true);
        this.keySet3Normal   = ResourceConfig.getArmyIconUrl(false);
        this.keySet4Selected = ResourceConfig.getDiscoveryIconUrl(true);
        this.keySet4Normal   = ResourceConfig.getDiscoveryIconUrl(false);
        this.keySet5Selected = ResourceConfig.getMineIconUrl(true);
        this.keySet5Normal   = ResourceConfig.getMineIconUrl(false);
        // Captured at construction, so later config changes do not reach an existing loader.
        this.themeFlag = ResourceConfig.isDefaultIconsEnabled();
    }

    /**
     * Starts all ten downloads without waiting; they may finish in any order, and completion is
     * detected in the download callback, not here.
     */
    public void loadButtonImages() {
        loadImage(keySet1Selected);
        loadImage(keySet1Normal);
        loadImage(keySet2Selected);
        loadImage(keySet2Normal);
        loadImage(keySet3Selected);
        loadImage(keySet3Normal);
        loadImage(keySet4Selected);
        loadImage(keySet4Normal);
        loadImage(keySet5Selected);
        loadImage(keySet5Normal);
    }

    private void loadImage(final String url) {
        // An empty URL is skipped, so its bitmap stays null and onThemeReady is never called for
        // this loader.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        FileDownloader2 downloader = new FileDownloader2(url, ".png",
                new FileDownloader2.DownloadListener2() {
                    @Override
                    public void filePath(String path) {
                        try {
                            // The finished URL is matched against the keys in this fixed order and
                            // only the first match is filled; decodeFile returns null for a file
                            // it cannot decode, which leaves that slot empty.
                            if (keySet1Selected.equals(url)) {
                                bitmapSet1Selected = BitmapFactory.decodeFile(path);
                            } else if (keySet1Normal.equals(url)) {
                                bitmapSet1Normal = BitmapFactory.decodeFile(path);
                            } else if (keySet2Selected.equals(url)) {
                                bitmapSet2Selected = BitmapFactory.decodeFile(path);
                            } else if (keySet2Normal.equals(url)) {
                                bitmapSet2Normal = BitmapFactory.decodeFile(path);
                            } else if (keySet3Selected.equals(url)) {
                                bitmapSet3Selected = BitmapFactory.decodeFile(path);
                            } else if (keySet3Normal.equals(url)) {
                                bitmapSet3Normal = BitmapFactory.decodeFile(path);
                            } else if (keySet4Selected.equals(url)) {
                                bitmapSet4Selected = BitmapFactory.decodeFile(path);
                            } else if (keySet4Normal.equals(url)) {
                                bitmapSet4Normal = BitmapFactory.decodeFile(path);
                            } else if (keySet5Selected.equals(url)) {
                                bitmapSet5Selected = BitmapFactory.decodeFile(path);
                            } else if (keySet5Normal.equals(url)) {
                                bitmapSet5Normal = BitmapFactory.decodeFile(path);
                            }

                            // Any missing bitmap ends this callback; only the download that fills
                            // the last empty slot goes on, e.g. after nine of ten have arrived,
                            // the tenth triggers the build.
                            if (bitmapSet1Selected == null || bitmapSet1Normal == null
                                    || bitmapSet2Selected == null || bitmapSet2Normal == null
                                    || bitmapSet3Selected == null || bitmapSet3Normal == null
                                    || bitmapSet4Selected == null || bitmapSet4Normal == null
                                    || bitmapSet5Selected == null || bitmapSet5Normal == null) {
                                return;
                            }

                            // Arguments go normal first and selected second, matching
                            // buildStateDrawable's parameter order.
                            drawableSet1 = buildStateDrawable(bitmapSet1Normal, bitmapSet1Selected);
                            drawableSet2 = buildStateDrawable(bitmapSet2Normal, bitmapSet2Selected);
                            drawableSet3 = buildStateDrawable(bitmapSet3Normal, bitmapSet3Selected);
                            drawableSet4 = buildStateDrawable(bitmapSet4Normal, bitmapSet4Selected);
                            drawableSet5 = buildStateDrawable(bitmapSet5Normal, bitmapSet5Selected);

                            if (drawableSet1 != null && drawableSet2 != null && drawableSet3 != null
                                    && drawableSet4 != null && drawableSet5 != null) {
                                if (listener != null) {
                                    // A fresh color list is built on each notification from the
                                    // current ResourceConfig font colors.
                                    listener.onThemeReady(
                                            themeFlag,
                                            buildColorStateList(),
                                            drawableSet1, drawableSet2, drawableSet3,
                                            drawableSet4, drawableSet5);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while decoding or building is only logged, and the
                            // listener is not told.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void updataProgress(int progress, int max) {

                    }
                });
        downloader.start();
    }

    /**
     * StateListDrawable uses the first entry whose states match, so order matters: a selected
     * button shows the selected bitmap, and a state that is neither selected nor pressed falls
     * through to the normal bitmap.
     */
    private StateListDrawable buildStateDrawable(Bitmap normal, Bitmap selected) {
        StateListDrawable sld = new StateListDrawable();
        BitmapDrawable bdNormal = new BitmapDrawable(normal);
        BitmapDrawable bdSelected = new BitmapDrawable(selected);
        sld.addState(new int[]{android.R.attr.state_selected}, bdSelected);
        sld.addState(new int[]{-android.R.attr.state_pressed}, bdNormal);
        return sld;
    }

    /**
     * Colors pair with states by index, giving the highlight color when selected and the normal
     * color when not pressed, the same state order as the button drawables.
     */
    private ColorStateList buildColorStateList() {
        int highlight = ResourceConfig.getFontColor(true);
        int normal    = ResourceConfig.getFontColor(false);
        int[] colors = {highlight, normal};
        int[][] states = new int[][]{{android.R.attr.state_selected}, {-android.R.attr.state_pressed}};
        return new ColorStateList(states, colors);
    }
}
