/*
 * Badge view with the same digit-rendering setData as ArmyBadgeNewView but different digit
 * drawables. It adds setBgParams, which resizes the layout to a given height, and setArmyTitle,
 * which shows or hides a title image. setBgParams switches badgeStyle to 3, so it must run before
 * setData. Only then do the digits get the fixed 6x8 dp size and sit at the badge's right edge.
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
 * 徽章的布局
 */
public class ArmyBadgeView extends RelativeLayout {
	private Context context;
	/**
	 * Digit images indexed by value 0-9.
	 */
	private int[] digitDrawables = { R.drawable.showself_team_teamlevel_num_0,
			R.drawable.showself_team_teamlevel_num_1,
			R.drawable.showself_team_teamlevel_num_2,
			R.drawable.showself_team_teamlevel_num_3,
			R.drawable.showself_team_teamlevel_num_4,
			R.drawable.showself_team_teamlevel_num_5,
			R.drawable.showself_team_teamlevel_num_6,
			R.drawable.showself_team_teamlevel_num_7,
			R.drawable.showself_team_teamlevel_num_8,
			R.drawable.showself_team_teamlevel_num_9, };

	/**
	 * Stays 1 until setBgParams sets it to 3; setData reads it for each digit it adds.
	 */
	private int badgeStyle = 1;

	public ArmyBadgeView(Context context) {
		super(context);
		this.context = context;
		addView(inflate(context, R.layout.army_badge_layout, null));
	}

	public ArmyBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addView(inflate(context, R.layout.army_badge_layout, null));
	}

	public ArmyBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addView(inflate(context, R.layout.army_badge_layout, null));
	}

	/**
	 * 设置根布局参数
	 * 
	 */
	public void setBgParams(int height) {
		RelativeLayout rl_badge = (RelativeLayout) this
				.findViewById(R.id.rl_team_group_badge);
		// The width is the height scaled by 62:28. A height of 60 px becomes 132 px, truncated by
		// integer division.
		rl_badge.getLayoutParams().width = height
				* 62 / 28;
		rl_badge.getLayoutParams().height = height;

		ImageView iv_badge_bg = (ImageView) this
				.findViewById(R.id.iv_team_group_badge);
		// The badge image is 15 dp tall and, by the 36:15 ratio, about 36 dp wide, apart from
		// rounding in dip2px.
		iv_badge_bg.getLayoutParams().height = DensityUtil.dip2px(context,15);
		iv_badge_bg.getLayoutParams().width = DensityUtil.dip2px(context,15) * 36 / 15;

		TextView tv_badge_name = (TextView) this
				.findViewById(R.id.tv_team_group_badge);
		// setTextSize with a bare number is in sp units.
		tv_badge_name.setTextSize(11);

		badgeStyle = 3;

		LinearLayout ll_badge_number = (LinearLayout) this
				.findViewById(R.id.ll_team_group_badge_number);
		LayoutParams params = (LayoutParams) ll_badge_number
				.getLayoutParams();
		// The left margin is the badge width minus two 6 dp digit widths, with a bottom margin of
		// -2 dp; height 60 px gives 132 px minus 12 dp in pixels.
		params.setMargins(height * 62 / 28
				- DensityUtil.dip2px(context,6) * 2, 0, 0, DensityUtil.dip2px(context,-2));
		// Setting the params again requests a new layout with the new margins.
		ll_badge_number.setLayoutParams(params);
	}

	/**
	 * 设置亲友团标题
	 */
	public void setArmyTitle(String imgUrl) {
		ImageView iv_team_title = (ImageView) this
				.findViewById(R.id.iv_team_group_title);
		// A null URL hides the title with GONE so it takes no space; otherwise the image is loaded
		// and made visible.
		if (imgUrl != null) {
			ImageLoader.getInstance(context).displayImage(imgUrl, iv_team_title);
			iv_team_title.setVisibility(View.VISIBLE);
		} else {
			iv_team_title.setVisibility(View.GONE);
		}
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
		// A null URL shows the default badge background instead of loading one.
		if (badgeUrl == null) {
			// 设置徽章背景
			iv_badge_bg.setImageResource(R.drawable.army_no_badge_bg);
		} else {
			ImageLoader.getInstance(context)
					.displayImage(badgeUrl, iv_badge_bg);
		}
		// Digits from a previous call are cleared first so they are not appended to.
		ll_level.removeAllViews();// 清空当前ll_tean_group_badge_number线性布局里面的图片
		// Negative levels are skipped because their '-' sign would not parse as a digit.
		if (level >= 0) {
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
		// After setBgParams the style is 3, giving 6x8 dp digits; before that, style 1 wraps the
		// digit's content.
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
		// The digit drawable is the background, so a 6x8 dp box stretches it to that size.
		leveldigitwebView.setBackgroundResource(drawableId);
		layout.addView(leveldigitwebView, linearParams);
	}
}
