/*
 * Shows VIP bundles as a three-column grid in which each bundle item gets its own cell, opens a
 * detail dialog for one item, and starts its purchase. getView places cells by fixed position, not
 * by index arithmetic, and fills a cell only from a bundle whose item list has exactly two
 * entries. A cell tap goes to ShopItemClickListener with the bundle and item index. From the
 * detail dialog, BundleBuyClickListener asks for confirmation and BundleConfirmListener calls
 * buyBundle with the chosen item's id. That request runs as task 10080 through the hosting
 * BaseActivity, and the progress dialog is shown once it is queued.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.BundleGift;
import com.alsania.model.BundleItem;
import com.alsania.model.VipInfo;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.AvatarImageListener;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists items in rows of three.
 */
public class BundleAdapter extends BaseAdapter {
	/**
	 * Holds VipInfo bundles: countItems and getView cast every element to VipInfo, and each
	 * bundle's getItems entries are read as BundleItem.
	 */
	private List products;
	/**
	 * One third of the display width in pixels, computed only in the constructor: a 1080-pixel
	 * display gives 360 per cell.
	 */
	private int columnWidth;
	Context context;
	/**
	 * Optional callback for the purchase reply; buyBundle passes it to addTask only when it is
	 * non-null.
	 */
	private Handler handler;
	private ImageLoader imageLoader;

	/**
	 * Takes a BaseActivity because columnWidth needs its window manager and buyBundle queues
	 * requests through its addTask.
	 */
	public BundleAdapter(BaseActivity context, List products, Handler handler) {
		this.context = context;
		this.products = products;
		this.handler = handler;
		this.imageLoader = ImageLoader.getInstance(context);
		columnWidth = context.getWindowManager().getDefaultDisplay().getWidth() / 3;
	}

	/**
	 * Sums item counts over all bundles: three bundles of two items give 6, and an empty list
	 * gives 0.
	 */
	private int countItems(List products) {
		int count = 0;
		for (int i = 0; i < products.size(); i++) {
			VipInfo products2 = (VipInfo) products.get(i);
			count += products2.getItems().size();
		}
		return count;
	}

	/**
	 * Queues service request 10080 with product_id set to the item id picked in
	 * BundleConfirmListener. The reply goes to handler when one was given, and the progress dialog
	 * is shown right after queuing.
	 */
	public void buyBundle(int productId) {
		HashMap<String, Object> httpGetMap = new HashMap<String, Object>();
		httpGetMap.put("product_id", productId);
		if (handler != null) {
			ServiceRequest mServiceRequest = new ServiceRequest(10080, httpGetMap);
			((BaseActivity) context).addTask(mServiceRequest, context, handler);
		} else {
			ServiceRequest mServiceRequest = new ServiceRequest(10080, httpGetMap);
			((BaseActivity) context).addTask(mServiceRequest, context);
		}
		Utils.showProgressDialog(context);
	}

	/**
	 * Fills the shared purchase dialog for the bundle item at index 0 or 1; any other index leaves
	 * the name, prices and validity as inflated. The description is hidden and replaced by a list
	 * of the bundle's gift names, 130 dp high.
	 */
	public void showDetail(VipInfo bundle, int index) {
		DialogHelper dialog = new DialogHelper();
		View view = View.inflate(context, R.layout.purchase_dialog, null);
		ImageView icon = (ImageView) view.findViewById(R.id.dialog_purchase_icon);
		imageLoader.displayImage(bundle.getImageUrl(), icon, new AvatarImageListener(icon, context));
		TextView name = (TextView) view.findViewById(R.id.tv_props_dialog_name);
		TextView price = (TextView) view.findViewById(R.id.dialog_purchase_price);
		TextView oldPrice = (TextView) view.findViewById(R.id.dialog_purchase_old_price);
		TextView priceTip = (TextView) view.findViewById(R.id.dialog_purchase_price_tip);
		// The two branches differ only in which item, 0 or 1, supplies the price, original price
		// and valid days.
		if (index == 0) {
			name.setText(bundle.getName());
			price.setText(((BundleItem) bundle.getItems().get(0)).getPrice() + "秀币");
			oldPrice.setText(((BundleItem) bundle.getItems().get(0)).getOriginalPrice() + "秀币");
			priceTip.setText(ColoredTextUtils.getColoredText("有效期: ", Color.parseColor("#616161"),
					((BundleItem) bundle.getItems().get(0)).getValidDays() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161")));
		} else if (index == 1) {
			price.setText(((BundleItem) bundle.getItems().get(1)).getPrice() + "秀币");
			oldPrice.setText(((BundleItem) bundle.getItems().get(1)).getOriginalPrice() + "秀币");
			name.setText(bundle.getName());
			priceTip.setText(ColoredTextUtils.getColoredText("有效期: ", Color.parseColor("#616161"),
					((BundleItem) bundle.getItems().get(1)).getValidDays() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161")));
		}
		TextView desc = (TextView) view.findViewById(R.id.tv_props_dialog_desc);
		desc.setVisibility(View.GONE);
		ListView list = (ListView) view.findViewById(R.id.props_detail_list);
		list.setDivider(null);
		list.setVisibility(View.VISIBLE);
		// Gift names keep the bundle's gift order for TextListAdapter3.
		ArrayList<String> giftName = new ArrayList<String>();
		for (int i = 0; i < bundle.getGifts().size(); i++) {
			giftName.add(((BundleGift) bundle.getGifts().get(i)).getName());
		}
		TextListAdapter3 listAdapter = new TextListAdapter3(context, giftName);
		list.setAdapter(listAdapter);
		list.getLayoutParams().height = DensityUtils.dip2px(context, 130);
		// The buy button carries the index and bundle, so the confirmation can resolve which
		// item's id to buy.
		view.findViewById(R.id.vip_dialog_purchase_click).setOnClickListener(
				new BundleBuyClickListener(this, dialog, index, bundle));
		view.findViewById(R.id.dialog_purchase_close).setOnClickListener(new PopupDismissListener(this, dialog));
		// Shown centered, 226 dp wide, with its height wrapping the content.
		dialog.showDialog(context, view, 1, Gravity.CENTER, DensityUtils.dip2px(context, 226),
				WindowManager.LayoutParams.WRAP_CONTENT, R.style.my_alert_dialog);
	}

	@Override
	public int getCount() {
		// The count is divided by 3 in integer arithmetic before Math.ceil, so 7 items give 2
		// rows, 6 items give 2 rows, and a null list gives 0.
		return (int) (products == null ? 0 : Math.ceil(countItems(products) / 3));
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row of up to three cells. Rows 0 and 1 are filled only when at least three bundles
	 * exist. Row 0 shows items 0 and 1 of bundle 0 and item 0 of bundle 1. Row 1 shows item 1 of
	 * bundle 1 and items 0 and 1 of bundle 2.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemRowHolder holder;
		// A new row inflates its layout and looks up its cells once; a recycled row reuses the
		// holder stored in its view tag.
		if (convertView == null) {
			holder = new ItemRowHolder(this);
			convertView = View.inflate(context, R.layout.gridview_items_layout, null);
			holder.row1Layout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_1);
			holder.row1Image = (ImageView) convertView.findViewById(R.id.thumbnail_1);
			holder.row1Days = (TextView) convertView.findViewById(R.id.days_1);
			holder.row1Name = (TextView) convertView.findViewById(R.id.label_1);
			holder.row1Price = (TextView) convertView.findViewById(R.id.price_1);
			holder.row2Layout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_2);
			holder.row2Image = (ImageView) convertView.findViewById(R.id.thumbnail_2);
			holder.row2Days = (TextView) convertView.findViewById(R.id.days_2);
			holder.row2Name = (TextView) convertView.findViewById(R.id.label_2);
			holder.row2Price = (TextView) convertView.findViewById(R.id.price_2);
			holder.row3Layout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_3);
			holder.row3Image = (ImageView) convertView.findViewById(R.id.thumbnail_3);
			holder.row3Days = (TextView) convertView.findViewById(R.id.days_3);
			holder.row3Name = (TextView) convertView.findViewById(R.id.label_3);
			holder.row3Price = (TextView) convertView.findViewById(R.id.price_3);
			// Each cell is a third of the screen wide; only the first cell's height is set, to 130
			// dp.
			holder.row1Layout.getLayoutParams().width = columnWidth;
			holder.row1Layout.getLayoutParams().height = DensityUtils.dip2px(context,130);
			holder.row2Layout.getLayoutParams().width = columnWidth;
			holder.row3Layout.getLayoutParams().width = columnWidth;
			convertView.setTag(holder);
		} else {
			holder = (ItemRowHolder) convertView.getTag();
		}

		// With fewer than three bundles, no cell is bound and each row stays as inflated.
		if (products.size() >= 3) {
			if (position == 0) {
				VipInfo product = (VipInfo) products.get(0);
				// A cell is bound only from a bundle with exactly two items, because items 0 and 1
				// are read by index.
				if (product.getItems() != null && product.getItems().size() == 2) {
					imageLoader.displayImage(product.getImageUrl(), holder.row1Image);
					holder.row1Price.setText(((BundleItem) product.getItems().get(0)).getPrice() + "");
					holder.row1Days.setText(((BundleItem) product.getItems().get(0)).getValidDays() + "天");
					holder.row1Name.setText(product.getName());
					// The listener gets the bundle and the index of the item shown in this cell: 0
					// here, 1 for the second cell.
					holder.row1Layout.setOnClickListener(new ShopItemClickListener(this, product, 0));
					holder.row1Layout.setVisibility(View.VISIBLE);
					imageLoader.displayImage(product.getImageUrl(), holder.row2Image);
					holder.row2Price.setText(((BundleItem) product.getItems().get(1)).getPrice() + "");
					holder.row2Days.setText(((BundleItem) product.getItems().get(1)).getValidDays() + "天");
					holder.row2Name.setText(product.getName());
					holder.row2Layout.setOnClickListener(new ShopItemClickListener(this, product, 1));
					holder.row2Layout.setVisibility(View.VISIBLE);
				}

				// Item 0 of bundle 1 fills the third cell; its item 1 starts row 1.
				VipInfo product2 = (VipInfo) products.get(1);
				if (product2.getItems() != null && product2.getItems().size() == 2) {
					imageLoader.displayImage(product2.getImageUrl(), holder.row3Image);
					holder.row3Price.setText(((BundleItem) product2.getItems().get(0)).getPrice() + "");
					holder.row3Days.setText(((BundleItem) product2.getItems().get(0)).getValidDays() + "天");
					holder.row3Name.setText(product2.getName());
					holder.row3Layout.setOnClickListener(new ShopItemClickListener(this, product2, 0));
					holder.row3Layout.setVisibility(View.VISIBLE);

				}

			} else if (position == 1) {
				// Row 1 continues bundle 1 with its item 1 in the first cell.
				VipInfo product = (VipInfo) products.get(1);
				if (product.getItems() != null && product.getItems().size() == 2) {
					imageLoader.displayImage(product.getImageUrl(), holder.row1Image);
					holder.row1Price.setText(((BundleItem) product.getItems().get(1)).getPrice() + "");
					holder.row1Days.setText(((BundleItem) product.getItems().get(1)).getValidDays() + "天");
					holder.row1Name.setText(product.getName());
					holder.row1Layout.setOnClickListener(new ShopItemClickListener(this, product, 1));
					holder.row1Layout.setVisibility(View.VISIBLE);
				}
				// Bundle 2 fills the remaining two cells with items 0 and 1.
				VipInfo product2 = (VipInfo) products.get(2);
				if (product2.getItems() != null && product2.getItems().size() == 2) {
					imageLoader.displayImage(product2.getImageUrl(), holder.row2Image);
					holder.row2Price.setText(((BundleItem) product2.getItems().get(0)).getPrice() + "");
					holder.row2Days.setText(((BundleItem) product2.getItems().get(0)).getValidDays() + "天");
					holder.row2Name.setText(product2.getName());
					holder.row2Layout.setOnClickListener(new ShopItemClickListener(this, product2, 0));
					holder.row2Layout.setVisibility(View.VISIBLE);

					imageLoader.displayImage(product2.getImageUrl(), holder.row3Image);
					holder.row3Price.setText(((BundleItem) product2.getItems().get(1)).getPrice() + "");
					holder.row3Days.setText(((BundleItem) product2.getItems().get(1)).getValidDays() + "天");
					holder.row3Name.setText(product2.getName());
					holder.row3Layout.setOnClickListener(new ShopItemClickListener(this, product2, 1));
					holder.row3Layout.setVisibility(View.VISIBLE);

				}

			}
		}
		return convertView;
	}
}
