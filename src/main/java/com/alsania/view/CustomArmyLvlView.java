/*
 * Shows an integer level as a row of ImageViews, one per decimal digit, each taking its background
 * from a ten-entry drawable table indexed by digit value. setHeight only affects images added by
 * later setNumber calls, since the height is read as each image is created.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

public class CustomArmyLvlView extends LinearLayout {
    private Context context;
    private int[] digitDrawables = new int[]{R.drawable.showself_team_teamlevel_num_0,
            R.drawable.showself_team_teamlevel_num_1,
            R.drawable.showself_team_teamlevel_num_2,
            R.drawable.showself_team_teamlevel_num_3,
            R.drawable.showself_team_teamlevel_num_4,
            R.drawable.showself_team_teamlevel_num_5,
            R.drawable.showself_team_teamlevel_num_6,
            R.drawable.showself_team_teamlevel_num_7,
            R.drawable.showself_team_teamlevel_num_8,
            R.drawable.showself_team_teamlevel_num_9};
    /**
     * Image height in dp; 0 means the drawables keep their own size.
     */
    private int height = 0;

    public CustomArmyLvlView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomArmyLvlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CustomArmyLvlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setNumber(int level) {
        String strLevel = ((Integer)level).toString();
        removeAllViews();
        for (int i = 0; i < strLevel.length(); i++) {
            char ca = strLevel.charAt(i);
            // Subtracting 48, the code of '0', gives the digit value. A minus sign maps to -3 and
            // is skipped, so -42 shows as 42.
            int c = ca - 48;
            if (c >= 0 && c < 10) {
                addDigitImage(digitDrawables[c]);
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void addDigitImage(int resId) {
        ImageView imv = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Zero keeps wrap-content. Otherwise the height is dp converted to px and the width is 5/7
        // of it, e.g. 63 px high gives 45 px wide, truncated by integer division.
        if (height != 0) {
            params.height = DensityUtil.dpToPx(context, height);
            params.width = params.height * 5 / 7;
        }
        imv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imv.setBackgroundResource(resId);

        addView(imv, params);
    }
}
