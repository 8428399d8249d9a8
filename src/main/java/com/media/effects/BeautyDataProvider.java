/*
 * Builds three fresh views of the same beauty defaults from BeautyDefaults: a list of 23
 * BeautyItems, a list of 8 filter options beginning with an empty "无" entry, and a map from
 * parameter names to the raw default values. Every call creates new collections, so callers can
 * change what they get back without affecting later calls. Face entries and filter entries reuse
 * the same BeautyDefaults fields across methods, so changing one default changes all three
 * outputs.
 */
package com.media.effects;

import com.domain.BeautyItem;
import com.media.beauty.BeautyDefaults;
import com.media.beauty.effect.EffectOption;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyDataProvider {

    public List<BeautyItem> getBeautyItems() {
        // Each default is scaled to hundredths by BeautyItem, so a default of 0.5 becomes level
        // 50; the list order here is the order callers receive.
        List<BeautyItem> beautyItems = new ArrayList<>();
        beautyItems.add(new BeautyItem("磨皮", BeautyDefaults.smooth, R.drawable.beauty_face_blur_off));
        beautyItems.add(new BeautyItem("美白", BeautyDefaults.whiten, R.drawable.beauty_face_white_off));
        beautyItems.add(new BeautyItem("清晰", BeautyDefaults.sharpen, R.drawable.beauty_face_clear_off));
        beautyItems.add(new BeautyItem("瘦脸", BeautyDefaults.overallDeform, R.drawable.beauty_face_thine_face_off));
        beautyItems.add(new BeautyItem("小脸", BeautyDefaults.faceDeform, R.drawable.beauty_face_little_face_off));
        beautyItems.add(new BeautyItem("窄脸", BeautyDefaults.cutFaceDeform, R.drawable.beauty_face_thine_narrow_off));
        beautyItems.add(new BeautyItem("瘦颧骨", BeautyDefaults.cheekboneZoom, R.drawable.beauty_sai_off));
        beautyItems.add(new BeautyItem("瘦下颌骨", BeautyDefaults.jawboneZoom, R.drawable.beauty_hegu_off));
        // 下巴, 发际线, 鼻翼, 鼻长度 and 嘴大小 are the five entries created with enabled true; all the others
        // use the three-argument constructor and start disabled.
        beautyItems.add(new BeautyItem("下巴", BeautyDefaults.chinDeform, R.drawable.beauty_face_jaw_off, true));
        beautyItems.add(new BeautyItem("发际线", BeautyDefaults.foreheadDeform, R.drawable.beauty_face_forhead_off, true));
        beautyItems.add(new BeautyItem("大眼", BeautyDefaults.eyeDeform, R.drawable.beauty_face_big_eye_off));
        beautyItems.add(new BeautyItem("眼距", BeautyDefaults.eyeSpacing, R.drawable.beauty_yan_ju_off));
        beautyItems.add(new BeautyItem("眼移动", BeautyDefaults.eyeMove, R.drawable.beauty_eye_move_off));
        beautyItems.add(new BeautyItem("眼角度", BeautyDefaults.rotateEye, R.drawable.beauty_yan_jiao_off));
        beautyItems.add(new BeautyItem("亮眼", BeautyDefaults.brightenEye, R.drawable.beauty_bright_eye_off));
        beautyItems.add(new BeautyItem("黑眼圈", BeautyDefaults.pouchRemoval, R.drawable.beauty_black_eye_off));
        beautyItems.add(new BeautyItem("鼻翼", BeautyDefaults.noseDeform, R.drawable.beauty_face_thine_nose_off, true));
        beautyItems.add(new BeautyItem("鼻长度", BeautyDefaults.noseMoveDeform, R.drawable.beauty_face_long_nose_off, true));
        beautyItems.add(new BeautyItem("嘴大小", BeautyDefaults.mouthZoom, R.drawable.beauty_face_mouth_off, true));
        beautyItems.add(new BeautyItem("嘴角", BeautyDefaults.mouthCorner, R.drawable.beauty_zui_jiao_off));
        beautyItems.add(new BeautyItem("白牙", BeautyDefaults.whitenTeeth, R.drawable.beauty_bai_ya_off));
        beautyItems.add(new BeautyItem("法令纹", BeautyDefaults.smileFolds, R.drawable.beauty_fa_ling_wen_off));
        beautyItems.add(new BeautyItem("缩人中", BeautyDefaults.mouthMove, R.drawable.beauty_ren_zhong_off));
        return beautyItems;
    }

    public ArrayList<EffectOption> getFilterItems() {

        // The i-th named filter uses filterParam i, in order 1 to 7, and each default is narrowed
        // to float for EffectOption.
        ArrayList<EffectOption> filterList = new ArrayList<>();
        // The first entry has an empty key and a strength of 0.0f, unlike the named filters that
        // follow.
        filterList.add(new EffectOption("", R.drawable.beauty_fielter_none_un_selected, "无", 1, 0.0f));
        filterList.add(new EffectOption("Filter_01_38", R.drawable.beauty_fielter_un_selected, "柔白", 1, (float) BeautyDefaults.filterParam1));
        filterList.add(new EffectOption("Filter_28_Po6", R.drawable.beauty_fielter_un_selected, "soft", 1, (float) BeautyDefaults.filterParam2));
        filterList.add(new EffectOption("Filter_03_20", R.drawable.beauty_fielter_un_selected, "氧气", 1, (float) BeautyDefaults.filterParam3));
        filterList.add(new EffectOption("Filter_05_10", R.drawable.beauty_fielter_un_selected, "洛丽塔", 1, (float) BeautyDefaults.filterParam4));
        filterList.add(new EffectOption("Filter_23_Po1", R.drawable.beauty_fielter_un_selected, "温柔", 1, (float) BeautyDefaults.filterParam5));
        filterList.add(new EffectOption("Filter_11_09", R.drawable.beauty_fielter_un_selected, "物语", 1, (float) BeautyDefaults.filterParam6));
        filterList.add(new EffectOption("Filter_13_02", R.drawable.beauty_fielter_un_selected, "日杂", 1, (float) BeautyDefaults.filterParam7));
        return filterList;
    }

    public Map<String, Object> getBeautyParamMap() {

        // Unlike getBeautyItems, values here are the unscaled defaults, boxed as they are, so a
        // consumer reading them must cast from Object.
        Map<String, Object> params = new HashMap<>();
        // 默认参数映射表
        params.put("mFaceBeautyBlurLevel", BeautyDefaults.smooth);            // 磨皮
        params.put("mFaceBeautyColorLevel", BeautyDefaults.whiten);           // 美白
        params.put("mFaceBeautyCheekThin", BeautyDefaults.overallDeform);     // 瘦脸
        params.put("mFaceBeautyEnlargeEye", BeautyDefaults.eyeDeform);        // 大眼
        params.put("mClear", BeautyDefaults.sharpen);                         // 清晰
        params.put("mFaceBeautyCheekLittle", BeautyDefaults.faceDeform);      // 小脸
        params.put("mFaceBeautyCheekNarrow", BeautyDefaults.cutFaceDeform);   // 窄脸
        params.put("mThinCheekbone", BeautyDefaults.cheekboneZoom);           // 瘦颧骨
        params.put("mThinJawbone", BeautyDefaults.jawboneZoom);               // 瘦下颌骨
        params.put("mThinNoseLevel", BeautyDefaults.noseDeform);              // 鼻翼
        params.put("mLongNose", BeautyDefaults.noseMoveDeform);               // 鼻长度
        params.put("mMouthShape", BeautyDefaults.mouthZoom);                  // 嘴大小
        params.put("mChinLevel", BeautyDefaults.chinDeform);                  // 下巴
        params.put("mForeheadLevel", BeautyDefaults.foreheadDeform);          // 发际线
        params.put("mBlackEyeLevel", BeautyDefaults.pouchRemoval);            // 黑眼圈
        params.put("mFaLingWenLevel", BeautyDefaults.smileFolds);             // 法令纹
        params.put("mEyeAngle", BeautyDefaults.rotateEye);                    // 眼角度
        params.put("mYanJu", BeautyDefaults.eyeSpacing);                      // 眼距
        params.put("mEyeMove", BeautyDefaults.eyeMove);                       // 眼移动
        params.put("mBrightEyesLevel", BeautyDefaults.brightenEye);           // 亮眼
        params.put("mBeautyTeethLevel", BeautyDefaults.whitenTeeth);          // 白牙
        params.put("mSuoRenZhong", BeautyDefaults.mouthMove);                 // 缩人中
        params.put("mMouthSmile", BeautyDefaults.mouthCorner);                // 嘴角
        // 滤镜
        params.put("beautyFilterRouHe", BeautyDefaults.filterParam1);         // 柔白
        params.put("beautyFilterQingYang", BeautyDefaults.filterParam3);      // 氧气
        params.put("beautyFilterSoft", BeautyDefaults.filterParam2);
        params.put("beautyFilterWenRou", BeautyDefaults.filterParam5);        // 温柔
        params.put("beautyFilterLuoLiTa", BeautyDefaults.filterParam4);       // 洛丽塔
        params.put("beautyFilterWuYu", BeautyDefaults.filterParam6);          // 物语
        params.put("beautyFilterRiZa", BeautyDefaults.filterParam7);          // 日杂

        // This is the only non-default entry; it shares the map with the numeric values, so
        // readers must check types per key.
        params.put("type", 1);
        return params;
    }

}
