/*
 * Binds up to three guard privilege entries into a card, each slot a main image, a corner badge
 * image, a name and a validity line. bindPrivileges sets the title. It then either handles a null
 * list and returns early, or walks all three slots, filling the first min(size, 3) from
 * PrivilegeInfo and hiding the rest. The null branch leaves the image views untouched.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;

import java.util.List;

/**
 * 守护特权列表项.
 * 
 */
public class CardPrivilegeWardItem extends RelativeLayout {
	/**
	 * Parallel slot ID arrays: index i in each names the views of slot i, so they must stay the
	 * same length.
	 */
	private int[] imageIds = { R.id.card_privilege_ward_item_item, R.id.card_privilege_ward_item_item_1fc, R.id.card_privilege_ward_item_item_1ff };
	private int[] titleIds = { R.id.card_privilege_ward_item_item_1fa, R.id.card_privilege_ward_item_item_1fd, R.id.card_privilege_ward_item_item_200 };
	private int[] validityIds = { R.id.card_privilege_ward_item_item_250, R.id.card_privilege_ward_item_item_252, R.id.card_privilege_ward_item_item_255 };
	private int[] badgeIds = {R.id.card_privilege_ward_item_item_251,R.id.card_privilege_ward_item_item_254,R.id.card_privilege_ward_item_item_256};
	private TextView title;

	public CardPrivilegeWardItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeWardItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context)
				.inflate(R.layout.card_ward_layout, this, true);
		title = (TextView) findViewById(R.id.card_privilege_ward_item_title);
	}

	/**
	 * 绑定特权信息
	 * 
	 * @param title
	 *            特权标题
	 * @param infos
	 *            特权信息
	 * @param isFootLimit
	 *            无特权信息时是否隐藏提示语并增加底部间距
	 */
	@SuppressWarnings("rawtypes")
	public void bindPrivileges(String title, List infos, boolean isFootLimit) {
		this.title.setText(title);
		int count = 0;
		if (infos != null) {
			// Only the first three entries are bound. Unused slots are hidden.
			count = infos.size() < 3 ? infos.size() : 3;
			findViewById(R.id.card_privilege_vip_item_visibility).setVisibility(View.VISIBLE);
		} else {
			// With a null list, validity, title and badges are hidden.
			for (int i = 0; i < validityIds.length; i++) {
				((TextView)findViewById(validityIds[i])).setVisibility(View.GONE);
				((TextView)findViewById(titleIds[i])).setVisibility(View.GONE);
				findViewById(badgeIds[i]).setVisibility(View.GONE);
				TextView messageView = (TextView) findViewById(R.id.card_privilege_ward_item_message_view);
				if (isFootLimit) {
					messageView.setVisibility(View.GONE);
					// The cast needs the container's parent to supply RelativeLayout.LayoutParams;
					// the value from DensityUtils.dip2px for 20 is written into the existing
					// params as the bottom margin.
					LayoutParams params = (LayoutParams) findViewById(R.id.ll_ward_card_achievement_image_item).getLayoutParams();
					params.bottomMargin = DensityUtils.dip2px(getContext(),20);
				} else {
					messageView.setVisibility(View.VISIBLE);
				}
			}
			findViewById(R.id.card_privilege_vip_item_visibility).setVisibility(View.GONE);
			// Returning here skips the fill loop, so a null list never reaches infos.get.
			return;
		}
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView titleView =(TextView) findViewById(titleIds[i]);
			TextView validityView = (TextView) findViewById(validityIds[i]);
			// Validity is hidden first for every slot and shown again only for filled ones; title,
			// image and badge are hidden in the else branch.
			validityView.setVisibility(View.GONE);
			ImageView badgeView = (ImageView) findViewById(badgeIds[i]);
			if (i < count) {
				((TextView) findViewById(R.id.card_privilege_ward_item_message_view)).setVisibility(View.GONE);
				PrivilegeInfo info = (PrivilegeInfo) infos.get(i);
				ImageLoader loader = ImageLoader.getInstance(getContext());
				// The entry's plain image URL goes to the badge view, and the guard image URL goes
				// to the main view along with an ImageViewListener for that view.
				loader.displayImage(info.getImageUrl(),badgeView);//角标
				loader.displayImage(info.getWardImageUrl(),imageView,new ImageViewListener(imageView));
				// Uses the guard-specific name but the shared validity days; for example, 7 days
				// reads 有效期：7天 with the number in bold and coloured.
				titleView.setText(info.getWardName());
				validityView.setText(Html.fromHtml("有效期：<b><font color=\"#e22f5a\">"
						+ info.getValidDays() + "</b>天"));
				titleView.setVisibility(View.VISIBLE);
				validityView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				badgeView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
			}
		}
	}
}
