/*
 * Badge view built from an inflated layout. setData writes the badge name and loads the badge
 * image from its URL, or shows a default background when the URL is null. It then rebuilds the
 * level as one image per decimal digit from a table of ten digit drawables. badgeStyle is never
 * changed in this class, so every digit is added with wrap-content size.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

/**
 * 新版徽章
 */
public class ArmyBadgeNewView extends RelativeLayout {
	private Context context;
	/**
	 * Indexed by digit value 0-9, so the order of entries matters.
	 */
	private int[] digitDrawables = { R.drawable.showself_army_teamlevel_num_0,
			R.drawable.showself_army_teamlevel_num_1,
			R.drawable.showself_army_teamlevel_num_2,
			R.drawable.showself_army_teamlevel_num_3,
			R.drawable.showself_army_teamlevel_num_4,
			R.drawable.showself_army_teamlevel_num_5,
			R.drawable.showself_army_teamlevel_num_6,
			R.drawable.showself_army_teamlevel_num_7,
			R.drawable.showself_army_teamlevel_num_8,
			R.drawable.showself_army_teamlevel_num_9, };

	private int badgeStyle = 1;
	public ArmyBadgeNewView(Context context) {
		super(context);
		this.context = context;
		// Each constructor inflates the same layout as a child, and setData finds its views inside
		// it by id.
		addView(inflate(context, R.layout.army_badge_new_layout, null));
	}

	public ArmyBadgeNewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addView(inflate(context, R.layout.army_badge_new_layout, null));
	}

	public ArmyBadgeNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addView(inflate(context, R.layout.army_badge_new_layout, null));
	}

	/**
	 * 设置徽章数值和样式
	 */
	public void setData(int level, String badgeName, String badgeUrl) {
		String str_level = String.valueOf(level);
		LinearLayout ll_level = (LinearLayout) this
				.findViewById(R.id.ll_team_group_badge_number);
		TextView tv_badge_name = (TextView) this
				.findViewById(R.id.tv_team_group_badge);
		ImageView iv_badge_bg = (ImageView) this
				.findViewById(R.id.iv_team_group_badge);
		tv_badge_name.setText(badgeName);// 设置徽章名称
		if (badgeUrl == null) {
			// 设置徽章背景
			iv_badge_bg.setImageResource(R.drawable.army_no_badge_bg);
		} else {
			ImageLoader.getInstance(context)
					.displayImage(badgeUrl, iv_badge_bg);
		}
		// Old digits are removed first so that repeated calls do not append to the previous level.
		ll_level.removeAllViews();// 清空当前ll_tean_group_badge_number线性布局里面的图片
		// Negative levels show no digits, since String.valueOf would include a '-' that
		// Integer.valueOf cannot parse as a digit.
		if (level >= 0) {
			// For example, level 205 adds the digit images 2, 0 and 5 in that order.
			for (int i = 0; i < str_level.length(); i++) {
				String temp = String.valueOf(str_level.charAt(i));
				int imageNumber = Integer.valueOf(temp);
				if (imageNumber < 10) {
					addDigitView(digitDrawables[imageNumber % 10], ll_level,
							badgeStyle);
				}
			}
		}
	}

	private void addDigitView(int drawableId, LinearLayout layout, int index) {
		ImageView leveldigitwebView = new ImageView(context);
		LinearLayout.LayoutParams linearParams = null;
		// Style 1 wraps the digit's content, and styles 2 and 3 use a fixed 6x8 dp box.
		switch (index) {
		case 1:
			// 样式1

			linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			break;
		case 2:
		case 3:
			linearParams = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context,6),
					DensityUtil.dip2px(context,8));
			break;
		default:
			linearParams = null;
		}
		// The digit is set as the background, so a fixed box stretches it to that size.
		leveldigitwebView.setBackgroundResource(drawableId);
		layout.addView(leveldigitwebView, linearParams);
	}
}
