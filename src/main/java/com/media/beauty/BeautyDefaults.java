/*
 * Holds the live beauty and filter settings in static fields, loaded once from BeautyPrefs when
 * the class is first initialized. BeautySettingPanel writes a field and its matching pref together
 * on each slider move, so both stay in step. resetDefaults restores the stock face values in both
 * places and then posts BEAUTY_RESET on the default EventBus. The filter fields are left untouched
 * by a reset.
 */
package com.media.beauty;

import com.domain.MediaEvent;
import com.k.BeautyPrefs;

import org.greenrobot.eventbus.EventBus;

public class BeautyDefaults {
    /**
     * Each double mirrors one BeautyPrefs entry. The panel stores raw slider progress here, so a
     * value is whatever BeautyProgressBar reported, and it can be negative for items whose bar
     * allows it.
     */
    public static double smooth;
    public static double whiten;
    public static double eyeDeform;
    public static double overallDeform;
    public static double faceDeform;
    public static double cutFaceDeform;
    public static double chinDeform;
    public static double foreheadDeform;
    public static double noseDeform;
    public static double noseMoveDeform;
    public static double mouthZoom;
    public static double smileFolds;
    public static double pouchRemoval;
    public static double sharpen;
    public static double jawboneZoom;//脸部轮廓
    public static double cheekboneZoom;
    public static double rotateEye;
    public static double eyeSpacing;
    public static double eyeMove;
    public static double brightenEye;
    public static double whitenTeeth;
    public static double mouthMove;//人中
    public static double mouthCorner;
    /**
     * filterName and filterStrength describe the chosen filter. filterParam1 to filterParam7 are
     * written by the panel's filter slider. filterParam8 to filterParam10 are only loaded here.
     */
    public static String filterName;
    public static double filterStrength;
    public static double filterParam1;
    public static double filterParam2;
    public static double filterParam3;
    public static double filterParam4;
    public static double filterParam5;
    public static double filterParam6;
    public static double filterParam7;
    public static double filterParam8;
    public static double filterParam9;
    public static double filterParam10;
    public static String redColor = "#ff0000";

    static {
        // This runs once per class load. After that, the fields match the prefs only because every
        // writer in the panel updates both.
        smooth = BeautyPrefs.getBlurStatus();
        whiten = BeautyPrefs.getWhiteStatus();
        eyeDeform = BeautyPrefs.getEyeStatus();
        overallDeform = BeautyPrefs.getFaceStatus();
        faceDeform = BeautyPrefs.getBeautyFaceLittle();
        cutFaceDeform = BeautyPrefs.getBeautyFaceNarrow();
        chinDeform = BeautyPrefs.getSmallChin();
        foreheadDeform = BeautyPrefs.getSmallForehead();
        noseDeform = BeautyPrefs.getSmallNose();
        noseMoveDeform = BeautyPrefs.getShortNose();
        mouthZoom = BeautyPrefs.getSmallMouth();
        smileFolds = BeautyPrefs.getSmileFolds();
        pouchRemoval = BeautyPrefs.getBlackEye();
        sharpen = BeautyPrefs.getClearStatus();
        jawboneZoom = BeautyPrefs.getHeGu();
        cheekboneZoom = BeautyPrefs.getQuanGu();
        rotateEye = BeautyPrefs.getEyeCorner();
        eyeSpacing = BeautyPrefs.getEyeSpacing();
        eyeMove = BeautyPrefs.getEyeMove();
        brightenEye = BeautyPrefs.getBrightEye();
        whitenTeeth = BeautyPrefs.getBrightTeeth();
        mouthMove = BeautyPrefs.getRenZhong();
        mouthCorner = BeautyPrefs.getSmile();
        filterName = BeautyPrefs.getFilterName();
        filterStrength = BeautyPrefs.getFilterLevel();
        filterParam2 = BeautyPrefs.getFilterRouhe();
        filterParam5 = BeautyPrefs.getFilter5Level();
        filterParam1 = BeautyPrefs.getFilter1Level();
        filterParam8 = BeautyPrefs.getFilterNaiYou();
        filterParam3 = BeautyPrefs.getFilterYangQi();
        filterParam9 = BeautyPrefs.getFilterJieGeng();
        filterParam4 = BeautyPrefs.getFilter4Level();
        filterParam10 = BeautyPrefs.getFilterMaKaLong();
        filterParam6 = BeautyPrefs.getFilterWuYu();
        filterParam7 = BeautyPrefs.getFilterRiZa();
    }


    /**
     * Sets each field first and then saves that same field to its pref, so memory and storage hold
     * identical values. Filter values are kept.
     */
    public static void resetDefaults() {
        // Constants such as 0.6000000238418579 are the float literals 0.6f, 0.1f, 0.3f and 0.2f
        // widened to double.
        smooth = 0.6000000238418579;
        BeautyPrefs.setBlurStatus(smooth);
        whiten = 0.10000000149011612;
        BeautyPrefs.setWhiteStatus(whiten);
        overallDeform = 0.30000001192092896;
        BeautyPrefs.setFaceStatus(overallDeform);
        eyeDeform = 0.30000001192092896;
        BeautyPrefs.setEyeStatus(eyeDeform);
        rotateEye = 0;
        BeautyPrefs.setEyeCorner(rotateEye);
        eyeSpacing = 0;
        BeautyPrefs.setEyeSpacing(eyeSpacing);
        eyeMove = 0;
        BeautyPrefs.setEyeMove(eyeMove);
        brightenEye = 0;
        BeautyPrefs.setBrightEye(brightenEye);
        whitenTeeth = 0;
        BeautyPrefs.setBrightTeeth(whitenTeeth);
        mouthMove = 0;
        BeautyPrefs.setRenZhong(mouthMove);
        mouthCorner = 0;
        BeautyPrefs.setSmile(mouthCorner);
        faceDeform = 0;
        BeautyPrefs.setBeautyFaceLittle(faceDeform);
        cutFaceDeform = 0;
        BeautyPrefs.setBeautyFaceNarrow(cutFaceDeform);
        cheekboneZoom = 0;
        BeautyPrefs.setQuanGu(cheekboneZoom);
        jawboneZoom = 0;
        BeautyPrefs.setHeGu(jawboneZoom);
        // The nose, mouth, chin and forehead items return to 0.5, while most other face items
        // return to 0.
        noseDeform = 0.5;
        BeautyPrefs.setSmallNose(noseDeform);
        noseMoveDeform = 0.5;
        BeautyPrefs.setShortNose(noseMoveDeform);
        mouthZoom = 0.5;
        BeautyPrefs.setSmallMouth(mouthZoom);
        chinDeform = 0.5;
        BeautyPrefs.setSmallChin(chinDeform);
        foreheadDeform = 0.5;
        BeautyPrefs.setSmallForehead(foreheadDeform);
        pouchRemoval = 0;
        BeautyPrefs.setBlackEye(pouchRemoval);
        smileFolds = 0;
        BeautyPrefs.setSmileFolds(smileFolds);
        sharpen = 0.20000000298023224;
        BeautyPrefs.setClearStatus(sharpen);
        // Posted only after every pref is written, so subscribers that read BeautyPrefs or these
        // fields see the reset values.
        EventBus.getDefault().post(new MediaEvent(MediaEvent.Type.BEAUTY_RESET));
    }
}
