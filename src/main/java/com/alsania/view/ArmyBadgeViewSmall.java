/*
 * Shows a compact team badge by inflating a fixed layout into itself and then filling it through
 * setters. setData fills in the name text and the icon, using a URL or a fallback background, and
 * draws the level as one small image per decimal digit. setBgParams resizes the background area,
 * and setArmyTitle switches a title image on or off, widening or narrowing the badge area to
 * match. Every method looks up its child views by id on each call, so the inflated layout must
 * contain those ids. Apart from the context and the digit table, no state is held between calls.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

/**
 * 观众列表中的部队徽章
 */

public class ArmyBadgeViewSmall extends RelativeLayout {

    private Context context;
    /**
     * Digit drawables indexed by digit value 0–9; setData turns each character of the level into
     * an index into this table.
     */
    private int[] numbers = new int[]{
            R.drawable.showself_team_teamlevel_num_0, R.drawable.showself_team_teamlevel_num_1,
            R.drawable.showself_team_teamlevel_num_2, R.drawable.showself_team_teamlevel_num_3,
            R.drawable.showself_team_teamlevel_num_4, R.drawable.showself_team_teamlevel_num_5,
            R.drawable.showself_team_teamlevel_num_6, R.drawable.showself_team_teamlevel_num_7,
            R.drawable.showself_team_teamlevel_num_8, R.drawable.showself_team_teamlevel_num_9};

    public ArmyBadgeViewSmall(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated without a parent and then added, so it becomes the single child
        // of this RelativeLayout; the other two constructors do the same.
        View view = inflate(context, R.layout.army_badge_audience_list_layout, null);
        addView(view);
    }

    public ArmyBadgeViewSmall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = inflate(context, R.layout.army_badge_audience_list_layout, null);
        addView(view);
    }

    public ArmyBadgeViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.army_badge_audience_list_layout, null);
        addView(view);
    }

    public void setBgParams(int height) {
        // The height is converted from dp to px, and the width keeps a 45:21 ratio using integer
        // math; e.g. if the height converts to 42 px, the width is 45*42/21 = 90 px.
        int imageHeight = DensityUtil.dpToPx(context, height);
        int imageWidth = 45 * imageHeight / 21;
        RelativeLayout layoutBg = (RelativeLayout) findViewById(R.id.rlv_army_info);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutBg.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        layoutBg.setLayoutParams(params);

        TextView tvBadgeName = (TextView) findViewById(R.id.tv_team_group_badge);
        // TextView.setTextSize(float) reads the value as sp, so the badge name is 11 sp.
        tvBadgeName.setTextSize(11);
    }

    public void setArmyTitle(String nameBgUrl) {
        ImageView nameBg = (ImageView) findViewById(R.id.iv_team_group_title);
        // With a title URL the badge area is 55 dp wide and the title image is shown; without one
        // the area shrinks to 35 dp and the title is GONE, so it takes no space.
        if (nameBgUrl != null) {
            ImageLoader.getInstance(context).displayImage(nameBgUrl, nameBg);
            RelativeLayout rlArmyBadge = (RelativeLayout) findViewById(R.id.rl_team_group_badge);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlArmyBadge.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(context, 55);
            rlArmyBadge.setLayoutParams(layoutParams);
            nameBg.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout rlArmyBadge = (RelativeLayout) findViewById(R.id.rl_team_group_badge);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlArmyBadge.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(context, 35);
            rlArmyBadge.setLayoutParams(layoutParams);
            nameBg.setVisibility(View.GONE);
        }
    }

    public void setData(int level, String name, String iconUrl) {
        String strLevel = String.valueOf(level);
        LinearLayout number = (LinearLayout) findViewById(R.id.ll_team_group_badge_number);
        TextView tvBadgeName = (TextView) findViewById(R.id.tv_team_group_badge);
        ImageView ivBadgeIcon = (ImageView) findViewById(R.id.iv_team_group_badge);
        tvBadgeName.setText(name);
        // A null icon clears any drawable left from an earlier call and puts the no-badge
        // background in its place.
        if (iconUrl == null) {
            ivBadgeIcon.setImageDrawable(null);
            ivBadgeIcon.setBackgroundResource(R.drawable.army_no_badge_bg);
        } else {
            ImageLoader.getInstance(context).displayImage(iconUrl, ivBadgeIcon);
        }

        // Digits from a previous call are removed first; otherwise repeated calls would add more
        // and more digit images.
        number.removeAllViews();
        // Negative levels draw no digits, which also keeps a '-' sign out of the per-character
        // loop.
        if (level >= 0) {
            for (int i = 0; i < strLevel.length(); i++) {
                // Subtracting '0' gives the digit value; e.g. level 23 becomes "23" and indices 2
                // and 3, so two images are added left to right. The index must stay below 10 to
                // fit the table.
                int index = strLevel.charAt(i) - '0';
                if (index < 10) {
                    addDigitView(numbers[index], number);
                }
            }
        }
    }

    /**
     * Appends one digit as a background image 5 dp wide and 7 dp tall; the value named padding is
     * used as the width.
     */
    private void addDigitView(int resource, LinearLayout layout) {
        ImageView imageView = new ImageView(context);
        int padding = DensityUtil.dpToPx(context, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(padding, DensityUtil.dpToPx(context, 7));
        imageView.setBackgroundResource(resource);
        layout.addView(imageView, params);
    }

    // Serves the old room's audience rows (show/audio RoomListAdapter): the user's avatar in the
    // badge icon, or the no-badge background when there is none.
    public void setAvatarUrl(String url) {
        ImageView ivBadgeIcon = (ImageView) findViewById(R.id.iv_team_group_badge);
        // A null URL only sets the fallback background; unlike setData, it does not clear the
        // image drawable.
        if (url == null) {
            ivBadgeIcon.setBackgroundResource(R.drawable.army_no_badge_bg);
        } else {
            ImageLoader.getInstance(context).displayImage(url, ivBadgeIcon);
        }
    }
}
