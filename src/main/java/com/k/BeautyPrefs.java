/*
 * Persists the app's beauty, filter and anchor-volume settings in private SharedPreferences files,
 * reaching the Context through AppHolder. Almost every getter and setter is a thin pair over
 * getFloatPref and putFloatPref, keyed by one of the constant strings and reading from either
 * BEAUTY_SP_NAME or FILTER_SP_NAME. Five getters (chin, forehead, nose, short nose, mouth) first
 * look for a newer key. If it is absent they convert a value stored under an older key and write
 * the result under the newer key. Every write is committed synchronously before the setter
 * returns.
 */
package com.k;

import android.content.Context;
import android.content.SharedPreferences;

import com.AppHolder;

public class BeautyPrefs {
    /**
     * Kept in its own preferences file, apart from the beauty and filter files; 100 is returned
     * until setOtherAnchorVolume has stored something.
     */
    public static int getOtherAnchorVolume(){
        return AppHolder.getInstance().getContext().getSharedPreferences("zego_rtc_info", Context.MODE_PRIVATE).getInt("other_anchor_volume", 100);
    }
    /**
     * Stores the value as given, with no range check; commit() writes to disk on the calling
     * thread and its boolean result is ignored.
     */
    public static void setOtherAnchorVolume(int value){
        SharedPreferences sp = AppHolder.getInstance().getContext().getSharedPreferences("zego_rtc_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("other_anchor_volume", value);
        editor.commit();
    }
    /**
     * 美颜
     */
    private static double getFloatPref(String fileName, String key, float defValue) {
        return AppHolder.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)
                .getFloat(key, defValue);
    }
    /**
     * Callers narrow their double to float before calling, so precision beyond float is lost on
     * save; commit() blocks until the write finishes.
     */
    private static void putFloatPref(String fileName, String key, float value) {
        SharedPreferences sp = AppHolder.getInstance().getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
    /**
     * File holding the face and skin values; filter values live in FILTER_SP_NAME, so the two
     * groups can be cleared independently.
     */
    private static final String BEAUTY_SP_NAME = "beauty_info_status_dy";
    //瘦脸
    public static double getSmallChin() {
        double level = getFloatPref(
                BEAUTY_SP_NAME,
                SMALL_CHIN_STATUS_1,
                -101);
        // -101 was passed as the default just above, so getting it back means the newer key has
        // never been written.
        if (level == -101){
            //兼容之前的
            double oldLevel = getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_CHIN_STATUS, -101);
            if (oldLevel != -101){
                // Maps the older scale onto the newer one, e.g. old 0.4 becomes 0.4 / 2 + 0.5 =
                // 0.7; old -1 becomes 0 and old 1 becomes 1.
                double realLevel = oldLevel / 2 + 0.5;
                // Writing the converted value under the newer key makes every later call take the
                // first branch; the older key is left in place but is no longer consulted once
                // this has run.
                setSmallChin(realLevel);
                return realLevel;
            }
            // Reached only when both keys are absent, so this second read of the newer key simply
            // yields the 0.5 default.
            return getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_CHIN_STATUS_1, 0.5f);
        }else{
            return level;
        }
    }
    /**
     * Writes only the newer key, so any value set here overrides whatever the older key still
     * holds.
     */
    public static void setSmallChin(double level) {
        putFloatPref(BEAUTY_SP_NAME, SMALL_CHIN_STATUS_1, (float) level);
    }
    //大额
    public static double getSmallForehead() {
        double level = getFloatPref(
                BEAUTY_SP_NAME,
                SMALL_FOREHEAD_STATUS_1,
                -101);
        if (level == -101){
            //兼容之前的
            double oldLevel = getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_FOREHEAD_STATUS, -101);
            if (oldLevel != -101){
                double realLevel = 0.5 - oldLevel / 2;
                setSmallForehead(realLevel);
                return realLevel;
            }
            return getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_FOREHEAD_STATUS_1, 0.5f);
        }else{
            return level;
        }
    }
    public static void setSmallForehead(double level) {
        putFloatPref(BEAUTY_SP_NAME, SMALL_FOREHEAD_STATUS_1, (float) level);
    }
    //瘦鼻
    public static double getSmallNose() {
        double level = getFloatPref(
                BEAUTY_SP_NAME,
                SMALL_NOSE_STATUS_1,
                -101);
        if (level == -101){
            //兼容之前的
            double oldLevel = getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_NOSE_STATUS, -101);
            if (oldLevel != -101){
                double realLevel = oldLevel / 2  + 0.5;
                setSmallNose(realLevel);
                return realLevel;
            }
            return getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_NOSE_STATUS_1, 0.5f);
        }else{
            return level;
        }
    }
    public static void setSmallNose(double level) {
        putFloatPref(BEAUTY_SP_NAME, SMALL_NOSE_STATUS_1, (float) level);
    }

    //短鼻
    public static double getShortNose() {
        double level = getFloatPref(
                BEAUTY_SP_NAME,
                SHORT_NOSE_STATUS_1,
                -101);
        if (level == -101){
            //兼容之前的
            double oldLevel = getFloatPref(
                    BEAUTY_SP_NAME,
                    SHORT_NOSE_STATUS, -101);
            if (oldLevel != -101){
                double realLevel = 0.5 - oldLevel / 2 ;
                setShortNose(realLevel);
                return realLevel;
            }
            return getFloatPref(
                    BEAUTY_SP_NAME,
                    SHORT_NOSE_STATUS_1, 0.5f);
        }else{
            return level;
        }
    }
    public static void setShortNose(double level) {
        putFloatPref(BEAUTY_SP_NAME, SHORT_NOSE_STATUS_1, (float) level);
    }

    //缩嘴
    public static double getSmallMouth() {
        double level = getFloatPref(
                BEAUTY_SP_NAME,
                SMALL_MOUTH_STATUS_1,
                -101);
        if (level == -101){
            //兼容之前的
            double oldLevel = getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_MOUTH_STATUS, -101);
            if (oldLevel != -101){
                double realLevel = oldLevel / 2 + 0.5;
                setSmallMouth(realLevel);
                return realLevel;
            }
            return getFloatPref(
                    BEAUTY_SP_NAME,
                    SMALL_MOUTH_STATUS_1, 0.5f);
        }else{
            return level;
        }
    }
    public static void setSmallMouth(double level) {
        putFloatPref(BEAUTY_SP_NAME, SMALL_MOUTH_STATUS_1, (float) level);
    }

    /**
     * From here on the pairs have no migration; each getter returns its own default until the
     * matching setter has stored a value.
     */
    public static void setSmileFolds(double value){
        putFloatPref(BEAUTY_SP_NAME, VIDEO_BEAUTY_UNLABELED_1, (float) value);
    }
    public static double getSmileFolds(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                VIDEO_BEAUTY_UNLABELED_1,
                0f);
    }
    public static void setBlackEye(double value){
        putFloatPref(BEAUTY_SP_NAME, BLACK_EYE_STATUS_1, (float) value);
    }
    public static double getBlackEye(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                BLACK_EYE_STATUS_1,
                0f);
    }
    public static void setWhiteStatus(double value){
        putFloatPref(BEAUTY_SP_NAME, WHITE_STATUS, (float) value);
    }
    /**
     * Defaults to 0.1 until a value has been saved.
     */
    public static double getWhiteStatus(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                WHITE_STATUS,
                0.1f);
    }
    public static void setClearStatus(double value){
        putFloatPref(BEAUTY_SP_NAME, CLEAR_STATUS, (float) value);
    }
    /**
     * Defaults to 0.2 until a value has been saved.
     */
    public static double getClearStatus(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                CLEAR_STATUS,
                0.2f);
    }

    public static double getHeGu(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                HE_GU_STATUS,
                0f);
    }
    public static void setHeGu(double value){
        putFloatPref(BEAUTY_SP_NAME, HE_GU_STATUS, (float) value);
    }
    public static double getEyeCorner(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                EYE_CORNER_STATUS,
                0f);
    }
    public static void setEyeCorner(double value){
        putFloatPref(BEAUTY_SP_NAME, EYE_CORNER_STATUS, (float) value);
    }
    public static double getEyeSpacing(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                VIDEO_BEAUTY_UNLABELED_2,
                0f);
    }
    public static void setEyeSpacing(double value){
        putFloatPref(BEAUTY_SP_NAME, VIDEO_BEAUTY_UNLABELED_2, (float) value);
    }

    public static double getEyeMove(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                EYE_MOVE_STATUS,
                0f);
    }
    public static void setEyeMove(double value){
        putFloatPref(BEAUTY_SP_NAME, EYE_MOVE_STATUS, (float) value);
    }
    public static double getBrightEye(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                BRIGHT_EYE_STATUS,
                0f);
    }
    public static void setBrightEye(double value){
        putFloatPref(BEAUTY_SP_NAME, BRIGHT_EYE_STATUS, (float) value);
    }
    public static double getBrightTeeth(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                BRIGHT_TEETH_STATUS,
                0f);
    }
    public static void setBrightTeeth(double value){
        putFloatPref(BEAUTY_SP_NAME, BRIGHT_TEETH_STATUS, (float) value);
    }
    public static double getRenZhong(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                REN_ZHONG_STATUS,
                0f);
    }
    public static void setRenZhong(double value){
        putFloatPref(BEAUTY_SP_NAME, REN_ZHONG_STATUS, (float) value);
    }
    public static double getSmile(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                SMILE_STATUS,
                0f);
    }
    public static void setSmile(double value){
        putFloatPref(BEAUTY_SP_NAME, SMILE_STATUS, (float) value);
    }
    public static double getQuanGu(){
        return getFloatPref(
                BEAUTY_SP_NAME,
                QUAN_GU_STATUS,
                0f);
    }
    public static void setQuanGu(double value){
        putFloatPref(BEAUTY_SP_NAME, QUAN_GU_STATUS, (float) value);
    }



    /**
     * Pairs with getEyeStatus, which falls back to 0.3.
     */
    public static void setEyeStatus(double status) {
        putFloatPref(BEAUTY_SP_NAME, EYE_STATUS, (float) status);
    }

    public static double getEyeStatus() {
        return getFloatPref(
                BEAUTY_SP_NAME,
                EYE_STATUS,
                0.3f);
    }
    /**
     * Same 0.3 fallback as getEyeStatus, kept under its own key.
     */
    public static double getFaceStatus() {
        return getFloatPref(
                BEAUTY_SP_NAME,
                FACE_STATUS,
                0.3f);
    }

    public static void setFaceStatus(double status) {
        putFloatPref(BEAUTY_SP_NAME, FACE_STATUS, (float) status);
    }

    public static void setBlurStatus(double status) {
        putFloatPref(BEAUTY_SP_NAME, BLUR_STATUS_1, (float) status);
    }

    /**
     * Defaults to 0.6, the highest default among the beauty values.
     */
    public static double getBlurStatus() {
        return getFloatPref(
                BEAUTY_SP_NAME,
                BLUR_STATUS_1,
                0.6f);
    }

    public static void setBeautyFaceLittle(double value) {
        putFloatPref(BEAUTY_SP_NAME, BEAUTY_FACE_LITTLE, (float) value);
    }

    /**
     * Defaults to 0, as does getBeautyFaceNarrow.
     */
    public static double getBeautyFaceLittle() {
        return getFloatPref(
                BEAUTY_SP_NAME,
                BEAUTY_FACE_LITTLE,
                0f);
    }

    public static void setBeautyFaceNarrow(double value) {
        putFloatPref(BEAUTY_SP_NAME, BEAUTY_FACE_NARROW, (float) value);
    }

    public static double getBeautyFaceNarrow() {
        return getFloatPref(
                BEAUTY_SP_NAME,
                BEAUTY_FACE_NARROW,
                0f);
    }

    /**
     * The name is kept as a string in the filter file rather than as a float. Until one is saved,
     * the default literal is returned, which StringUtils2.isNullOrEmpty reports as empty.
     */
    public static String getFilterName() {
        return AppHolder.getInstance().getContext().getSharedPreferences(FILTER_SP_NAME, Context.MODE_PRIVATE)
                .getString(FILTER_NAME, "");
    }

    /**
     * Like the float setters, this commits synchronously and ignores commit()'s result.
     */
    public static void setFilterName(String name) {
        SharedPreferences sp = AppHolder.getInstance().getContext().getSharedPreferences(FILTER_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FILTER_NAME, name);
        editor.commit();
    }

    /**
     * The filter level and all per-filter levels below read FILTER_SP_NAME, not the beauty file.
     */
    public static double getFilterLevel() {
        return getFloatPref(FILTER_SP_NAME, FILTER_LEVEL, 0f);
    }

    public static void setFilterLevel(double value) {
        putFloatPref(FILTER_SP_NAME, FILTER_LEVEL, (float) value);
    }
    public static double getFilterRouhe() {
        // Defaults to 0.3 until setFilterRouhe stores a value.
        return getFloatPref(FILTER_SP_NAME, FILTER_Rou_He, 0.3f);
    }

    public static void setFilterRouhe(double value) {
        putFloatPref(FILTER_SP_NAME, FILTER_Rou_He, (float) value);
    }

    /**
     * Constants are declared among the methods that use them. As compile-time constant strings,
     * they can be referenced before their declaration without any initialisation-order issue.
     */
    private static final String FILTER_Rou_He  = "filter_rouhe";

    public static double getFilter5Level(){
        // Defaults to 0.6, unlike most filter levels here, which default to 0.3.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_UNLABELED_1,
                0.6f);
    }
    public static void setFilter5Level(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_UNLABELED_1, (float) value);
    }
    public static double getFilter1Level(){
        // Defaults to 0.3 until setFilter1Level stores a value.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_UNLABELED_2,
                0.3f);
    }
    public static void setFilter1Level(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_UNLABELED_2, (float) value);
    }

    private static final String FILTER_Jie_Geng = "filter_jie_geng";
    public static double getFilterJieGeng(){
        // Returns 0.3 until a value is stored under FILTER_Jie_Geng.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Jie_Geng,
                0.3f);
    }
    private static final String FILTER_UNLABELED_3 = "";
    public static double getFilter4Level(){
        // Defaults to 0.6, matching getFilter5Level.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_UNLABELED_3,
                0.6f);
    }
    public static void setFilter4Level(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_UNLABELED_3, (float) value);
    }
    private static final String FILTER_Ma_Ka_Long = "filter_ma_ka_long";
    public static double getFilterMaKaLong(){
        // Returns 0.3 until a value is stored under FILTER_Ma_Ka_Long.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Ma_Ka_Long,
                0.3f);
    }
    private static final String FILTER_Wu_Yu = "filter_wu_yu";
    public static double getFilterWuYu(){
        // Defaults to 0.3 until setFilterWuYu stores a value.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Wu_Yu,
                0.3f);
    }
    public static void setFilterWuYu(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_Wu_Yu, (float) value);
    }
    private static final String FILTER_Ri_Za = "filter_ri_za";
    public static double getFilterRiZa(){
        // Defaults to 0.3 until setFilterRiZa stores a value.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Ri_Za,
                0.3f);
    }
    public static void setFilterRiZa(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_Ri_Za, (float) value);
    }
    private static final String FILTER_Yang_Qi = "filter_yang_qi";
    public static double getFilterYangQi(){
        // Defaults to 0.3 until setFilterYangQi stores a value.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Yang_Qi,
                0.3f);
    }
    public static void setFilterYangQi(double value){
        putFloatPref(FILTER_SP_NAME, FILTER_Yang_Qi, (float) value);
    }
    private static final String FILTER_Nai_You = "filter_nai_you";
    public static double getFilterNaiYou(){
        // Returns 0.3 until a value is stored under FILTER_Nai_You.
        return getFloatPref(
                FILTER_SP_NAME,
                FILTER_Nai_You,
                0.3f);
    }

    /**
     * These strings are the keys on disk. Renaming one makes previously saved values unreachable,
     * and users fall back to the getter's default.
     */
    private static final String FILTER_NAME = "filter_name";
    private static final String FILTER_LEVEL = "filter_level";
    private static final String FILTER_UNLABELED_1 = "";
    private static final String FILTER_UNLABELED_2 = "";
    private static final String EYE_STATUS = "eye_status";
    private static final String HE_GU_STATUS = "he_gu_status";
    private static final String EYE_CORNER_STATUS = "eye_corner_status";
    private static final String EYE_MOVE_STATUS = "eye_move_status";
    private static final String BRIGHT_EYE_STATUS = "bright_eye_status";
    private static final String BRIGHT_TEETH_STATUS = "bright_teeth_status";
    private static final String REN_ZHONG_STATUS = "ren_zhong_status";
    private static final String BLACK_EYE_STATUS_1 = "black_eye";
    private static final String CLEAR_STATUS="clear_status";
    private static final String WHITE_STATUS = "white_status";
    private static final String SMILE_STATUS = "smile_status";
    private static final String QUAN_GU_STATUS = "quan_gu_status";

    private static final String FACE_STATUS = "face_status";
    private static final String BLUR_STATUS_1 = "blur_status_new";
    /**
     * Keys ending in _1 hold values on the newer scale; the unsuffixed partner keys are read only
     * by the migration branches of the getters above.
     */
    private static final String SMALL_FOREHEAD_STATUS_1 = "small_fore_head_status1";//大额
    private static final String SMALL_FOREHEAD_STATUS = "small_fore_head_status";//大额

    private static final String SMALL_CHIN_STATUS_1 = "small_chin_status1";
    private static final String SMALL_CHIN_STATUS = "small_chin_status";
    private static final String SMALL_NOSE_STATUS_1 = "small_nose_status1";
    private static final String SMALL_NOSE_STATUS = "small_nose_status";
    private static final String SHORT_NOSE_STATUS_1 = "short_nose_status1";//短鼻
    private static final String SHORT_NOSE_STATUS = "short_nose_status";//短鼻
    private static final String SMALL_MOUTH_STATUS_1 = "small_mouth_level1";
    private static final String SMALL_MOUTH_STATUS = "small_mouth_level";
    private static final String VIDEO_BEAUTY_UNLABELED_1 = "";
    private static final String BEAUTY_FACE_LITTLE = "beauty_face_little";
    private static final String BEAUTY_FACE_NARROW = "beauty_face_narrow";
    private static final String VIDEO_BEAUTY_UNLABELED_2 = "";

    /**
     * 过滤器
     */
    private static final String FILTER_SP_NAME = "beauty_filter_dy";




}
