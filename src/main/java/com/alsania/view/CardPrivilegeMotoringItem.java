/*
 * Fills a card with up to three privilege entries, each slot an image, a name, a validity line and
 * an optional badge. bindPrivileges sets the title, handles a null list by hiding the slot text
 * and badges and choosing between a message and extra bottom margin, then resets every slot to
 * hidden and fills the first min(size, 3) slots from PrivilegeInfo objects.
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
 * 座驾特权列表项.
 * 
 */
public class CardPrivilegeMotoringItem extends RelativeLayout {
	/**
	 * Slot view IDs: index i in each of the four arrays names the views of slot i, so the arrays
	 * must stay the same length.
	 */
	private int[] imageIds = { R.id.card_privilege_vip_item_item, R.id.card_privilege_vip_item_item_1cb, R.id.card_privilege_vip_item_item_1cc };
	private int[] titleIds = { R.id.card_privilege_vip_item_item_1da, R.id.card_privilege_vip_item_item_1de, R.id.card_privilege_vip_item_item_1e3 };
	private int[] validityIds = { R.id.card_privilege_vip_item_item_1db, R.id.card_privilege_vip_item_item_1df, R.id.card_privilege_vip_item_item_1e4 };
	private int[] badgeIds = { R.id.card_privilege_motoring_item_item, R.id.card_privilege_motoring_item_item_1dd, R.id.card_privilege_motoring_item_item_1e2 };
	private LinearLayout container;
	private TextView title;

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeMotoringItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context)
				.inflate(R.layout.card_motoing_layout, this, true);
		container = (LinearLayout) findViewById(R.id.ll_user_card_achievement_image_item);
		title = (TextView) findViewById(R.id.card_privilege_motoring_item_title);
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
			// Caps the count at three: a list of 5 gives 3, and a list of 2 gives 2, which leaves
			// the third slot hidden.
			count = infos.size() < 3 ? infos.size() : 3;
			((ImageView) findViewById(R.id.card_privilege_vip_item_visibility)).setVisibility(View.VISIBLE);
		} else {
			for (int i = 0; i < validityIds.length; i++) {
				((TextView)findViewById(titleIds[i])).setVisibility(View.GONE);
				((TextView)findViewById(validityIds[i])).setVisibility(View.GONE);
				((ImageView)findViewById(badgeIds[i])).setVisibility(View.GONE);
				TextView messageView = (TextView) findViewById(R.id.message_view);
				if (isFootLimit) {
					messageView.setVisibility(View.GONE);
					// Inside a RelativeLayout subclass, LayoutParams means
					// RelativeLayout.LayoutParams, so the container's parent must supply that
					// type; the margin is changed on the existing params object.
					LayoutParams params = (LayoutParams) findViewById(R.id.ll_user_card_achievement_image_item).getLayoutParams();
					params.bottomMargin = DensityUtils.dip2px(getContext(),20);
				} else {
					messageView.setVisibility(View.VISIBLE);
				}
			}
			
			((ImageView) findViewById(R.id.card_privilege_vip_item_visibility)).setVisibility(View.GONE);
		}
		final TextView message =(TextView) findViewById(R.id.message_view);
		// Only a non-empty list hides the message; an empty non-null list leaves its visibility as
		// it was before the call.
		if (count > 0) message.setVisibility(View.GONE);
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			// Every slot is hidden first, so entries from an earlier, longer list don't stay
			// visible after a shorter one is bound.
			imageView.setVisibility(View.GONE);
			TextView titleView =(TextView) findViewById(titleIds[i]);
			titleView.setVisibility(View.GONE);
			TextView validityView = (TextView) findViewById(validityIds[i]);
			validityView.setVisibility(View.GONE);
			ImageView badgeView=(ImageView) findViewById(badgeIds[i]);
			badgeView.setVisibility(View.GONE);
			
			if (i < count) {
				// Reached only when count > 0, which needs a non-null list; each element must be a
				// PrivilegeInfo or the cast throws.
				PrivilegeInfo info = (PrivilegeInfo) infos.get(i);
				ImageLoader.getInstance(getContext()).displayImage(info.getImageUrl(),
						imageView);
				titleView.setText(info.getName());
				// Shows the day count in bold in the given colour; for example, 30 valid days
				// reads 有效期：30天 with 30 emphasised.
				validityView.setText(Html.fromHtml("有效期：<b><font color=\"#e22f5a\">"
						+ info.getValidDays() + "</b>天"));
				imageView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				validityView.setVisibility(View.VISIBLE);
				// Only badge type 1 shows the badge; any other value leaves it hidden by the reset
				// above.
				if(info.getBadgeType()==1){
					badgeView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
