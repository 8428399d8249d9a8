/*
 * Builds one expandable card per VIP level for a list view. Each card has icons and texts from
 * ConfigProvider chosen by level, a grid of privilege icons, a detail panel listing each
 * privilege, and two purchase buttons. Built views are kept in cachedViews and returned again
 * instead of recycling convertView. A title bar click expands that card's panel and collapses the
 * one expanded before, tracked through expandedPanel and expandedArrow. A purchase queues a
 * ServiceTask on the hosting BaseActivity and shows a progress dialog; release drops the list and
 * the cache.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.VIPDetial;
import com.alsania.domain.VPerm;
import com.alsania.domain.VProduct;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipBoardAdapter extends BaseAdapter {
	private List<VIPDetial> vipList;
	private BaseActivity context;
	/**
	 * The detail panel and arrow of the card last toggled; shared by all cards so opening one card
	 * closes the previous one.
	 */
	private View expandedPanel;
	private ImageView expandedArrow;
	private ConfigProvider provider;
	private Handler handler;
	/**
	 * Built card views in the order they were first made; getView looks up a position as an index
	 * into this list.
	 */
	public List<View> cachedViews = new ArrayList<View>();
	ImageLoader imageLoader;

	public VipBoardAdapter(BaseActivity context, List<VIPDetial> vipList, Handler handler) {

		this.context = context;
		this.vipList = vipList;
		imageLoader = ImageLoader.getInstance(context);
		provider = ConfigProvider.getInstance();
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return vipList == null ? 0 : vipList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A cached view is returned as it is, so its contents are not refreshed if vipList
		// changes. release sets this list to null, so getView must not run after it.
		if (cachedViews.size() > position) {
			return cachedViews.get(position);
		}
		final View contentView = View.inflate(context, R.layout.vip_board_item, null);
		RelativeLayout rlTitleBar = (RelativeLayout) contentView.findViewById(R.id.rl_vip_title_bar);
		TextView tvContentDesc = (TextView) contentView.findViewById(R.id.tv_vip_content_desc);
		TextView tvContentDesc1 = (TextView) contentView.findViewById(R.id.tv_vip_content_desc1);
		final ImageView ivTitleBg = (ImageView) contentView.findViewById(R.id.iv_vip_title_bg);
		final ImageView ivContentBg = (ImageView) contentView.findViewById(R.id.iv_vip_content_btn_bg);
		ImageView ivVipIcon = (ImageView) contentView.findViewById(R.id.iv_vip_content_vip1_icon);
		final GridView gvVip = (GridView) contentView.findViewById(R.id.gv_vip_content_vip);
		final ImageView ivPayBtnLeft = (ImageView) contentView.findViewById(R.id.iv_vip_btn_left);
		final TextView tvPayBtnLeftName = (TextView) contentView.findViewById(R.id.tv_vip_btn_left);
		ImageView ivPayBtnRight = (ImageView) contentView.findViewById(R.id.iv_vip_btn_right);
		final TextView tvPayBtnRightName = (TextView) contentView.findViewById(R.id.tv_vip_btn_right);
		final LinearLayout llVipPrivilege = (LinearLayout) contentView.findViewById(R.id.ll_vip_privilege);
		// Each VIPDetial needs at least one perm and at least two products, because get(0) and
		// get(1) are read below without checks.
		final VIPDetial vip = vipList.get(position);
		int vipLevel = vip.getVip();
		// By getVipResource index: 0 fills the VIP icon, 2 the title background, 4 and 1 the two
		// description texts, and 3 both button images further down.
		imageLoader.displayImage(provider.getVipResource(vipLevel, 0), ivVipIcon);
		imageLoader.displayImage(provider.getVipResource(vipLevel, 2), ivTitleBg);
		tvContentDesc.setText(provider.getVipResource(vipLevel, 4));
		tvContentDesc1.setText(provider.getVipResource(vipLevel, 1));
		gvVip.setVisibility(View.VISIBLE);
		gvVip.setAdapter(new PrivilegeAdapter(vipList.get(position)));
		// A separate copy of the grid cell layout is inflated only to measure one icon's height
		// for sizing the grid; it is not added to any parent here.
		final FrameLayout iconView = (FrameLayout) View.inflate(context, R.layout.vip_privilege_icon, null);
		final ImageView imageView = (ImageView) iconView.findViewById(R.id.iv_vip_privilege_icon1);
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// measure(0, 0) passes UNSPECIFIED specs so the cell reports its natural height.
				// With more than 7 perms the grid is set to two cell heights, otherwise one; a 60
				// px cell and 9 perms give 120 px.
				iconView.measure(0, 0);
				int height = iconView.getMeasuredHeight();
				ViewGroup.LayoutParams layoutParams = gvVip.getLayoutParams();
				if (vip.getPerms().size() > 7) {
					layoutParams.height = height * 2;
				} else {
					layoutParams.height = height;
				}
				gvVip.setLayoutParams(layoutParams);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
				// On success the same sizing runs after the first perm's bitmap is placed in the
				// measuring cell.
				imageView.setImageBitmap(response.getBitmap());
				iconView.measure(0, 0);
				int height = iconView.getMeasuredHeight();
				ViewGroup.LayoutParams layoutParams = gvVip.getLayoutParams();
				if (vip.getPerms().size() > 7) {
					layoutParams.height = height * 2;
				} else {
					layoutParams.height = height;
				}
				gvVip.setLayoutParams(layoutParams);
			}
		};
		imageLoader.displayImage(vip.getPerms().get(0).getP_image(), imageView, listener);
		int totalPerm = vip.getPerms().size();
		// Every perm also gets a row in the detail panel, so the panel repeats the grid's icons
		// together with their descriptions.
		for (int i = 0; i < totalPerm; ++i) {
			View privilegeView = View.inflate(context, R.layout.vip_privilege_item, null);
			ImageView ivPrivilegeIcon = (ImageView) privilegeView.findViewById(R.id.iv_vip_privilege_icon);
			TextView tvPrivilegeDesc = (TextView) privilegeView.findViewById(R.id.tv_vip_privilege_desc);
			imageLoader.displayImage(vip.getPerms().get(i).getP_image(), ivPrivilegeIcon);
			tvPrivilegeDesc.setText(vip.getPerms().get(i).getP_des());
			llVipPrivilege.addView(privilegeView);
		}

		imageLoader.displayImage(provider.getVipResource(vip.getVip(), 3), ivPayBtnLeft);
		tvPayBtnLeftName.setText(vip.getProducts().get(0).getName());
		imageLoader.displayImage(provider.getVipResource(vip.getVip(), 3), ivPayBtnRight);
		tvPayBtnRightName.setText(vip.getProducts().get(1).getName());

		// The two buttons buy the level's first and second product respectively.
		tvPayBtnLeftName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseProduct(((VProduct) vip.getProducts().get(0)).getProductid(),
						((VProduct) vip.getProducts().get(0)).getName());
			}
		});

		tvPayBtnRightName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				purchaseProduct(((VProduct) vip.getProducts().get(1)).getProductid(),
						((VProduct) vip.getProducts().get(1)).getName());
			}
		});

		rlTitleBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If another card's panel is tracked, it is collapsed and its arrow reset before
				// this card becomes the tracked one.
				if (expandedPanel != null && expandedArrow != null) {
					if (!expandedPanel.equals(llVipPrivilege)) {
						expandedPanel.setVisibility(View.GONE);
						expandedArrow.setImageResource(R.drawable.menublackarrow);
					}
				}
				expandedPanel = llVipPrivilege;
				expandedArrow = ivContentBg;

				// isShown is true only when the panel and all its ancestors are visible; here it
				// decides whether to collapse or expand, and the arrow drawable flips to match.
				if (llVipPrivilege.isShown()) {
					llVipPrivilege.setVisibility(View.GONE);
					ivContentBg.setImageResource(R.drawable.menublackarrow);
				} else {
					llVipPrivilege.setVisibility(View.VISIBLE);
					ivContentBg.setImageResource(R.drawable.menublackarrowtobottom);
				}
			}
		});
		cachedViews.add(contentView);

		return contentView;
	}

	/**
	 * Feeds the grid with one icon per perm of a single level, recycling cells through
	 * PrivilegeIconHolder.
	 */
	private class PrivilegeAdapter extends BaseAdapter {
		List<VPerm> perms;

		public PrivilegeAdapter(VIPDetial vipDetial) {
			this.perms = vipDetial.getPerms();
		}

		@Override
		public int getCount() {
			return perms == null ? 0 : perms.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PrivilegeIconHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.vip_privilege_icon, null);
				viewHolder = new PrivilegeIconHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_vip_privilege_icon1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PrivilegeIconHolder) convertView.getTag();
			}
			imageLoader.displayImage(perms.get(position).getP_image(), viewHolder.icon);
			return convertView;
		}

		public class PrivilegeIconHolder {
			ImageView icon;
		}
	}

	/**
	 * Empties the cache, then sets both the list and the cache to null, after which getCount
	 * returns 0.
	 */
	public void release() {
		vipList = null;
		if (cachedViews != null) {
			cachedViews.clear();
			cachedViews = null;
		}
	}

	/**
	 * The request map carries only productId, under the key "product_id".
	 */
	public void purchaseProduct(int productId, String productName) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("product_id", productId);
		// The Handler from the constructor is passed along when present; the progress dialog is
		// shown in either case.
		if (handler != null) {
			context.addTask(new ServiceTask(10080, map), context, handler);
		} else {
			context.addTask(new ServiceTask(10080, map), context);
		}
		Utils.showProgressDialog((Context) context);
	}
}
