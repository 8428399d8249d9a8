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
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;

import java.util.List;

/**
 * 守护特权列表项.
 * 
 */
public class CardPrivilegeWardItem extends RelativeLayout {
	/**
	 * The four id arrays are parallel by slot index, so each needs three entries in the same
	 * order.
	 */
	private int[] imageIds = { 2131296761, 2131296764, 2131296767 };
	private int[] titleIds = { 2131296762, 2131296765, 2131296768 };
	private int[] validityIds = { 2131296848, 2131296850, 2131296853 };
	private int[] badgeIds = {2131296849,2131296852,2131296854};
	private TextView title;

	public CardPrivilegeWardItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardPrivilegeWardItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context)
				.inflate(2130903146, this, true);
		title = (TextView) findViewById(2131296855);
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
			findViewById(2131296770).setVisibility(View.VISIBLE);
		} else {
			// With a null list, validity, title and badges are hidden.
			for (int i = 0; i < validityIds.length; i++) {
				((TextView)findViewById(validityIds[i])).setVisibility(View.GONE);
				((TextView)findViewById(titleIds[i])).setVisibility(View.GONE);
				findViewById(badgeIds[i]).setVisibility(View.GONE);
				TextView messageView = (TextView) findViewById(2131296851);
				if (isFootLimit) {
					messageView.setVisibility(View.GONE);
					// The cast requires RelativeLayout.LayoutParams, otherwise it throws
					// ClassCastException.
					LayoutParams params = (LayoutParams) findViewById(2131296760).getLayoutParams();
					params.bottomMargin = DensityUtils.dip2px(getContext(),20);
				} else {
					messageView.setVisibility(View.VISIBLE);
				}
			}
			findViewById(2131296770).setVisibility(View.GONE);
			return;
		}
		for (int i = 0; i < imageIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(imageIds[i]);
			TextView titleView =(TextView) findViewById(titleIds[i]);
			TextView validityView = (TextView) findViewById(validityIds[i]);
			validityView.setVisibility(View.GONE);
			ImageView badgeView = (ImageView) findViewById(badgeIds[i]);
			if (i < count) {
				((TextView) findViewById(2131296851)).setVisibility(View.GONE);
				PrivilegeInfo info = (PrivilegeInfo) infos.get(i);
				ImageLoader loader = ImageLoader.getInstance(getContext());
				// The plain image URL goes to the corner badge. The ward image goes to the main
				// icon through ImageViewListener.
				loader.displayImage(info.getImageUrl(),badgeView);//角标
				loader.displayImage(info.getWardImageUrl(),imageView,new ImageViewListener(imageView));
				// This card shows the ward name rather than the plain name.
				titleView.setText(info.getWardName());
				validityView.setText(Html.fromHtml("有效期：<b><font color=\"#e22f5a\">"
						+ info.getValidDays() + "</b>天"));
				titleView.setVisibility(View.VISIBLE);
				validityView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
				// The badge is shown for every bound entry, whatever its badge type.
				badgeView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
				badgeView.setVisibility(View.GONE);
			}
		}
	}
}
