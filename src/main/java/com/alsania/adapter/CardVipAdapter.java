/*
 * Lays out a list of prop entries two per row for a list view. setProps stores the list and
 * refreshes, and getCount reports half the entries rounded up. getView fills the left cell from
 * index 2×position and the right cell from the next index. The int type chosen at construction
 * fixes the cell height and whether each cell's cancel button shows. Every cancel button shares
 * the one click listener and carries its prop as the view tag.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;

import java.util.List;

public class CardVipAdapter extends BaseAdapter {
	private Activity activity;
	private List<PropShallBean> props;
	private View.OnClickListener clickListener;
	private LoginInfoPrefs appUtils;
	private int screenWidth;
	/**
	 * A type of 1 gives 155 dp cells with visible cancel buttons; any other value gives 115 dp
	 * cells with those buttons hidden.
	 */
	private int type;
	private ImageLoader imageLoader;

	public CardVipAdapter(Activity activity, int type, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = activity;
		this.type = type;
		appUtils = LoginInfoPrefs.getInstance();
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
	}

	/**
	 * Passing null makes getCount return 0, so the list shows no rows.
	 */
	public void setProps(List<PropShallBean> props) {
		this.props = props;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds size/2 up so an odd last entry still gets a row: 5 entries give 2 + 1 = 3 rows,
		// and 4 entries give 2.
		if (props != null) {
			int size = props.size();
			int count;
			if ((size % 2) == 0) {
				count = size / 2;
			} else {
				count = size / 2 + 1;
			}
			return count;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself, not a prop; the props of a row are reached through the
		// cancel button tags set in getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardVipViewHolder viewHolder;
		View view;
		// Child lookups and cell heights are done only on first inflation; a recycled row takes
		// its holder from the tag, and the height still fits because type has no setter.
		if (convertView == null) {
			viewHolder = new CardVipViewHolder();
			view = View.inflate(this.activity.getApplicationContext(), R.layout.card_show_vip_list_item, null);
			viewHolder.leftLayout = (RelativeLayout) view.findViewById(R.id.rl_motoring1);
			viewHolder.leftIcon = (ImageView) view.findViewById(R.id.iv_card_motoring_icon1);
			viewHolder.leftName = (TextView) view.findViewById(R.id.rv_card_motoring_name1);
			viewHolder.leftExpire = (TextView) view.findViewById(R.id.rv_card_motoring_effective1);
			viewHolder.leftCancelButton = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser1);
			viewHolder.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_motoring2);
			viewHolder.rightIcon = (ImageView) view.findViewById(R.id.iv_card_motoring_icon2);
			viewHolder.rightName = (TextView) view.findViewById(R.id.rv_card_motoring_name2);
			viewHolder.rightExpire = (TextView) view.findViewById(R.id.rv_card_motoring_effective2);
			viewHolder.rightCancelButton = (TextView) view.findViewById(R.id.user_card_motoring_cancleuser2);
			if (type == 1) {
				viewHolder.leftLayout.getLayoutParams().height = DensityUtil.dpToPx(activity, 155.0F);
				viewHolder.rightLayout.getLayoutParams().height = DensityUtil.dpToPx(activity, 155.0F);
			} else {
				viewHolder.leftLayout.getLayoutParams().height = DensityUtil.dpToPx(activity, 115.0F);
				viewHolder.rightLayout.getLayoutParams().height = DensityUtil.dpToPx(activity, 115.0F);
			}
			view.setTag(viewHolder);
		} else {
			viewHolder = (CardVipViewHolder) convertView.getTag();
			view = convertView;
		}
		// Row position p covers props 2p and 2p+1. For 5 props, row 2 reads index 4 on the left
		// and index 5 on the right, which is out of range, so the right cell is hidden.
		int leftPropNum = position * 2;
		if (leftPropNum < props.size()) {
			viewHolder.leftLayout.setVisibility(View.VISIBLE);
			PropShallBean leftProp = props.get(leftPropNum);
			imageLoader.displayImage(leftProp.getV_url(), viewHolder.leftIcon);
			// Each field is shown or hidden on every bind so a recycled row does not keep a value
			// from a previous prop.
			if (!TextUtils.isEmpty(leftProp.getName())) {
				viewHolder.leftName.setVisibility(View.VISIBLE);
				viewHolder.leftName.setText(leftProp.getName());
			} else {
				viewHolder.leftName.setVisibility(View.GONE);
			}
			// The expiry line appears only for a positive left count; that count is put inside an
			// HTML font tag and rendered with Html.fromHtml.
			if (leftProp.getLeft() > 0) {
				viewHolder.leftExpire.setVisibility(View.VISIBLE);
				viewHolder.leftExpire.setText(Html.fromHtml("\u6709\u6548\u671f\uff1a<font color = \"#e22f5a\">" + leftProp.getLeft()
						+ "\u5929"));
			} else {
				viewHolder.leftExpire.setVisibility(View.GONE);
			}
			// The listener is shared by every cell, so the tag set next is what tells it which
			// prop was tapped.
			viewHolder.leftCancelButton.setOnClickListener(clickListener);
			viewHolder.leftCancelButton.setTag(leftProp);
			if (type == 1) {
				viewHolder.leftCancelButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.leftCancelButton.setVisibility(View.GONE);
			}

		} else {
			viewHolder.leftLayout.setVisibility(View.GONE);
		}
		int rightPropNum = leftPropNum + 1;
		if (rightPropNum < props.size()) {
			viewHolder.rightLayout.setVisibility(View.VISIBLE);
			PropShallBean rightProp = props.get(rightPropNum);
			imageLoader.displayImage(rightProp.getV_url(), viewHolder.rightIcon);
			if (!TextUtils.isEmpty(rightProp.getName())) {
				viewHolder.rightName.setVisibility(View.VISIBLE);
				viewHolder.rightName.setText(rightProp.getName());
			} else {
				viewHolder.rightName.setVisibility(View.GONE);
			}
			if (rightProp.getLeft() > 0) {
				viewHolder.rightExpire.setVisibility(View.VISIBLE);
				viewHolder.rightExpire.setText(Html.fromHtml("\u6709\u6548\u671f\uff1a<font color = \"#e22f5a\">" + rightProp.getLeft()
						+ "\u5929"));
			} else {
				viewHolder.rightExpire.setVisibility(View.GONE);
			}
			viewHolder.rightCancelButton.setOnClickListener(clickListener);
			viewHolder.rightCancelButton.setTag(rightProp);
			if (type == 1) {
				viewHolder.rightCancelButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rightCancelButton.setVisibility(View.GONE);
			}
		} else {
			// INVISIBLE keeps the empty right cell occupying its space in the row layout, unlike
			// the GONE used for a missing left cell.
			viewHolder.rightLayout.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Caches the ten child views of one two-cell row so rebinding skips findViewById.
	 */
	private class CardVipViewHolder {
		RelativeLayout leftLayout;
		ImageView leftIcon;
		TextView leftName;
		TextView leftExpire;
		TextView leftCancelButton;
		RelativeLayout rightLayout;
		ImageView rightIcon;
		TextView rightName;
		TextView rightExpire;
		TextView rightCancelButton;
	}
}
