/*
 * Binds up to three VIP privilege entries into a card, each slot an image, a name and a validity
 * line. bindPrivileges sets the title and handles a null list by hiding the slot text and choosing
 * between a message and extra bottom margin. It then walks all three slots, filling the first
 * min(size, 3) from the VIP fields of PrivilegeInfo. Slot views are found through three parallel
 * ID arrays indexed by the same counter.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.List;

/**
 * vip特权列表项.
 * 
 */
public class CardPrivilegeVipItem extends RelativeLayout {
	/**
	 * Stores the constructor's context; bindPrivileges reads getContext() instead.
	 */
	private Context context;
	private int[] imageIds = { R.id.card_privilege_vip_item_item, R.id.card_privilege_vip_item_item_1cb, R.id.card_privilege_vip_item_item_1cc };
	private int[] titleIds = { R.id.card_privilege_vip_item_item_1da, R.id.card_privilege_vip_item_item_1de, R.id.card_privilege_vip_item_item_1e3 };
	private int[] validityIds = {R.id.card_privilege_vip_item_item_1db, R.id.card_privilege_vip_item_item_1df, R.id.card_privilege_vip_item_item_1e4};
	private LinearLayout container;
	private TextView title;

	public CardPrivilegeVipItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeVipItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context)
				.inflate(R.layout.card_vip_layout, this, true);
		container = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
		title = (TextView) findViewById(R.id.card_privilege_vip_item_title);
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
			// At most three slots are filled: 4 entries give count 3, and 1 entry gives count 1.
			count = infos.size() < 3 ? infos.size() : 3;
			((ImageView) findViewById(R.id.card_privilege_vip_item_visibility)).setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < validityIds.length; i++) {
				((TextView)findViewById(titleIds[i])).setVisibility(View.GONE);
				((TextView)findViewById(validityIds[i])).setVisibility(View.GONE);
				TextView messageView = (TextView) findViewById(R.id.message_view);
				if (isFootLimit) {
					messageView.setVisibility(View.GONE);
					// The cast needs the container's parent to supply RelativeLayout.LayoutParams;
					// the margin is changed on the existing params object.
					LayoutParams params = (LayoutParams) findViewById(R.id.ll_user_card_achievement_image_item).getLayoutParams();
					params.bottomMargin = DensityUtils.dip2px(getContext(),20);
				} else {
					messageView.setVisibility(View.VISIBLE);
				}
			}
			
			((ImageView) findViewById(R.id.card_privilege_vip_item_visibility)).setVisibility(View.GONE);
		}
		// Also runs for a null list; count is then 0, so infos.get is never reached.
		for (int i = 0; i < validityIds.length; i++) {
			final TextView message =(TextView) findViewById(R.id.message_view);
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView titleView =(TextView) findViewById(titleIds[i]);
			titleView.setVisibility(View.GONE);
			TextView validityView = (TextView) findViewById(validityIds[i]);
			validityView.setVisibility(View.GONE);
			if (i < count) {
				// The message is hidden once any entry is bound, so a non-empty list removes it,
				// while an empty list leaves it untouched.
				message.setVisibility(View.GONE);
				PrivilegeInfo info = (PrivilegeInfo) infos.get(i);
				ImageLoader.getInstance(getContext()).displayImage(info.getVipImageUrl(),
						imageView);
				titleView.setText(info.getName());
				validityView.setText(Html.fromHtml("有效期：<b><font color=\"#e22f5a\">"
						+ info.getVipValidDays() + "</b>天"));
				titleView.setVisibility(View.VISIBLE);
				validityView.setVisibility(View.VISIBLE);
			} else {
				// This class never changes image visibility, so an unused slot keeps its ImageView
				// but loses the drawable, which blanks a picture left by an earlier bind.
				imageView.setImageDrawable(null);
			}
		}
	}

}
