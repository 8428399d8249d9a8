/*
 * Drives a preview EffectEngine for beauty effects. initialize must run first: it sets up the
 * engine's algorithm and handle, sets three base effect nodes and pushes the default parameters
 * and filter. After that, applyParam and the filter setters change single values. applyBeauty,
 * resetBeautyIfMatches and clearBeautyIfContains swap the extra effect layered on the base nodes.
 * The params list keeps one entry per style, and currentBeauty records the last effect applied so
 * the two reset methods can compare against it.
 */
package com.media.bytedeffect;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.media.beauty.BeautyDefaults;
import com.media.beauty.effect.EffectParams;
import com.media.bytedeffect.other.param.EffectParam;
import com.media.bytedeffect.v4.EffectEngine;
import com.media.bytedeffect.v4.effect.EffectManager;

import java.util.ArrayList;

/**
 * 特效SDK控制器，负责具体处理相关美颜事项
 */

public class BeautyEffectController {

    /**
     * Created once in the constructor; all engine work below goes through it, and release ends it.
     */
    private EffectEngine engine;
    /**
     * Base node names, set in initialize; setExtraEffects passes them on every call, so calling it
     * before initialize passes null base nodes.
     */
    private String[] effectNames;
    /**
     * Defaults as pushed by applyDefaultEffects; applyParam later overwrites an entry's intensity,
     * matched by style name.
     */
    private final ArrayList<EffectParam> params = new ArrayList<>();
    /**
     * Last effect given to applyBeauty, or a "none" placeholder; the two reset methods compare
     * against it.
     */
    private EffectParams currentBeauty = new EffectParams("none", null, 1, 0);

    public BeautyEffectController(Context context) {
        engine = new EffectEngine(context, EffectManager.EffectType.PREVIEW);
    }

    public void initialize() {
        // Set up before any node, parameter or filter below is sent to the engine.
        engine.initAlgorithm();
        engine.createEffectHandle();

        effectNames = new String[]{"beauty_Android_lite", "reshape_lite", "beauty_4Items"};
        // Only the base nodes at this point; extra effects are added later through
        // setExtraEffects.
        engine.setEffectNodes(effectNames, null);

        applyDefaultEffects();

        // Narrowed to float for setFilterIntensity, which may scale it again depending on the
        // default filter name.
        float filterIntensity = (float) BeautyDefaults.filterStrength;
        setFilter(BeautyDefaults.filterName);
        setFilterIntensity(filterIntensity);
    }

    public void applyDefaultEffects() {
        // Cleared first so a repeated call does not leave two entries for the same style.
        params.clear();
        // Each default is scaled by the same factor applyParam uses for that style, e.g. smooth by
        // 1.1 and whiten by 0.6; styles with no case in that switch are sent unscaled here too.
        params.add(new EffectParam("beauty_Android_lite",
                "smooth", BeautyDefaults.smooth * 1.1));
        params.add(new EffectParam("beauty_Android_lite",
                "whiten", BeautyDefaults.whiten * 0.6));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Overall", BeautyDefaults.overallDeform * 1.0));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Eye", BeautyDefaults.eyeDeform * 1.0));
        params.add(new EffectParam("beauty_Android_lite",
                "sharp", BeautyDefaults.sharpen * 1.1));
        //=========================
        //精细调节
        //=========================
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Face", BeautyDefaults.faceDeform));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_CutFace", BeautyDefaults.cutFaceDeform * 0.8));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Zoom_Cheekbone", BeautyDefaults.cheekboneZoom * 0.35));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Zoom_Jawbone", BeautyDefaults.jawboneZoom * 0.6));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Nose", BeautyDefaults.noseDeform * 1.0));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_MovNose", BeautyDefaults.noseMoveDeform * 1.0));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_ZoomMouth", BeautyDefaults.mouthZoom * 1.0));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Chin", BeautyDefaults.chinDeform * 1.0));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Forehead", BeautyDefaults.foreheadDeform * 1.0));
        params.add(new EffectParam("beauty_4Items",
                "BEF_BEAUTY_REMOVE_POUCH", BeautyDefaults.pouchRemoval));
        params.add(new EffectParam("beauty_4Items",
                "BEF_BEAUTY_SMILES_FOLDS", BeautyDefaults.smileFolds * 0.6));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_RotateEye", BeautyDefaults.rotateEye));
        params.add(new EffectParam("reshape_lite",
                "Internal_Eye_Spacing", BeautyDefaults.eyeSpacing));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_Eye_Move", BeautyDefaults.eyeMove));
        params.add(new EffectParam("beauty_4Items",
                "BEF_BEAUTY_BRIGHTEN_EYE", BeautyDefaults.brightenEye));
        params.add(new EffectParam("beauty_4Items",
                "BEF_BEAUTY_WHITEN_TEETH", BeautyDefaults.whitenTeeth * 0.9));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_MovMouth", BeautyDefaults.mouthMove));
        params.add(new EffectParam("reshape_lite",
                "Internal_Deform_MouthCorner", BeautyDefaults.mouthCorner));
        // Sent only after the whole list is built, in list order.
        for (EffectParam param : params) {
            engine.updateEffectParam(param, true);
        }
    }

    /**
     * Stores the raw intensity in the params list, then scales the passed object in place by its
     * style factor and sends it. E.g. smooth at 0.5: the list entry gets 0.5, the engine gets
     * 0.55, and the caller's param now reads 0.55. A style with no case in the switch is sent
     * unscaled.
     */
    public void applyParam(EffectParam param) {
        for (EffectParam p : params) {
            // Matches on style name only; the resource name is not compared.
            if (p.getStyleName().equals(param.getStyleName())) {
                p.setIntensity(param.getIntensity());
            }
        }
        //按项目系数缩放后再下发
        switch (param.getStyleName()) {
            case "smooth":
                param.setIntensity(1.1f * param.getIntensity());
                break;
            case "whiten":
                param.setIntensity(0.6f * param.getIntensity());
                break;
            case "Internal_Deform_Overall":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "Internal_Deform_Eye":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "sharp":
                param.setIntensity(1.1f * param.getIntensity());
                break;
            case "Internal_Deform_CutFace":
                param.setIntensity(0.8f * param.getIntensity());
                break;
            case "Internal_Deform_Zoom_Cheekbone":
                param.setIntensity(0.35f * param.getIntensity());
                break;
            case "Internal_Deform_Zoom_Jawbone":
                param.setIntensity(0.6f * param.getIntensity());
                break;
            case "Internal_Deform_Nose":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "Internal_Deform_MovNose":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "Internal_Deform_ZoomMouth":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "Internal_Deform_Chin":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "Internal_Deform_Forehead":
                param.setIntensity(1.0f * param.getIntensity());
                break;
            case "BEF_BEAUTY_SMILES_FOLDS":
                param.setIntensity(0.6f * param.getIntensity());
                break;
            case "BEF_BEAUTY_WHITEN_TEETH":
                param.setIntensity(0.9f * param.getIntensity());
                break;
        }
        engine.updateEffectParam(param, true);
    }

    public EffectEngine getEngine() {
        return engine;
    }

    public void setFilter(String filterName) {
        engine.setFilter(filterName);
    }

    public void setFilterIntensity(float intensity) {
        float modifyIntensity = intensity;
        //部分滤镜按比例降低强度
        switch (BeautyDefaults.filterName) {
            case "Filter_01_38":
            case "Filter_28_Po6":
            case "Filter_03_20":
            case "Filter_11_09":
            case "Filter_13_02":
            case "Filter_02_14":
            case "Filter_04_12":
                modifyIntensity *= 0.6f;
                break;
            case "Filter_05_10":
            case "Filter_23_Po1":
            case "Filter_07_06":
                modifyIntensity *= 0.8f;
                break;
            default:
                break;

        }
        engine.setFilterIntensity(modifyIntensity);
    }

    /**
     * Replaces the whole node set on each call: the base names plus the given effects, or the base
     * names alone when effects is null.
     */
    public void setExtraEffects(String[] effects) {
        if (effects != null) {
            engine.setEffectNodes(effectNames, effects);
        } else {
            engine.setEffectNodes(effectNames, null);
        }
    }

    public void setSticker(String stickerName) {
        engine.setSticker(stickerName);
    }

    public void release() {
        engine.release();
    }

    public void setPreviewSize(int width, int height) {
        engine.setPreviewSize(width, height);
    }

    /**
     * A ready effect is set as a sticker by its key; otherwise its urls are sent as extra nodes.
     * In both cases it becomes currentBeauty.
     */
    public void applyBeauty(EffectParams beauty) {
        if (beauty.ready) {
            setSticker(beauty.getKey());
        } else {
            setExtraEffects(beauty.getUrls());
        }
        currentBeauty = beauty;
    }

    /**
     * 若传入的资源链接与当前美颜一致，则重置为无美颜
     *
     * @param urls 资源链接
     */
    public void resetBeautyIfMatches(String[] urls) {
        // Leaves the current effect as it is when urls is null or its length differs from the
        // current urls.
        if (urls == null) {
            return;
        } else if (currentBeauty.getUrls() == null || urls.length != currentBeauty.getUrls().length) {
            return;
        }
        String[] current = currentBeauty.getUrls();
        boolean match = true;
        // A position matches when both entries are null or the current url contains the given one
        // as a substring; a single failing position keeps the current effect.
        for (int i = 0; i < urls.length; i++) {
            if ((current[i] == null && urls[i] != null) || (current[i] != null && urls[i] == null)) {
                match = false;
            } else if ((current[i] != null || urls[i] != null) && !current[i].contains(urls[i])) {
                match = false;
            }
        }
        if (match) {
            // Falls back to the "none" placeholder and resends the base nodes with that
            // placeholder's urls.
            currentBeauty = new EffectParams("none", null, 1, 0);
            setExtraEffects(currentBeauty.getUrls());
        }

    }

    /**
     * 若当前美颜的key包含传入的url，则清除当前美颜
     *
     * @param url 滤镜url
     */
    public void clearBeautyIfContains(String url) {
        // A null or empty url does nothing; a match is a substring of the current key.
        if (!TextUtils.isEmpty(url)) {
            if (currentBeauty.getKey() != null && currentBeauty.getKey().contains(url)) {
                currentBeauty = new EffectParams("none", "none", 1, 0, true);
                setExtraEffects(currentBeauty.getUrls());
            }
        }
    }

    /**
     * 获取人脸关键点坐标
     *
     * @return 人脸关键点坐标
     */
    public BefFaceInfo.FacePoint[] getFacePoints() {
        return engine.getFacePoints();
    }

}
