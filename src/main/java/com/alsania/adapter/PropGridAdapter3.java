/*
 * Shows props in a three-column grid, three props per row, with a VIP tag on level-restricted
 * props, and drives buying a prop. Tapping a cell opens showDetail. Its buy button runs
 * BuyClickListener2 and then ConfirmBuyListener, which either prompts through showDialog when the
 * user's VIP level is too low or calls requestPurchase. requestPurchase queues request 10085 on
 * the hosting BaseActivity with handler as the callback, and AdapterHandler2 routes the reply into
 * handleResult. The requesting flag stays set from sending until handleResult runs, so calls in
 * between are dropped.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.FoxMessageDao;
import com.alsania.fragment.PropsTabFragment;
import com.alsania.model.PropInfo;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.util.HashMap;
import java.util.List;

public class PropGridAdapter3 extends BaseAdapter {
	/**
	 * PropInfo entries; row p of the grid shows indices 3p, 3p+1 and 3p+2.
	 */
	private List products;
	/**
	 * A third of the display width in pixels, set once: a 1080-pixel display gives 360.
	 */
	private int columnWidth;
	Context context;
	/**
	 * Id of the prop marked with a check; 0 means none, so a prop whose id is 0 is never checked.
	 */
	private int selectedId;
	/**
	 * PurchaseDialogListener switches this fragment's page.
	 */
	PropsTabFragment fragment;
	/**
	 * Supplies the VIP tag image URL for a given VIP level.
	 */
	private FoxMessageDao iconUrlProvider;
	/**
	 * Set while a purchase request is in flight; only handleResult clears it.
	 */
	private boolean requesting;
	private ImageLoader imageLoader;
	/**
	 * Created with this adapter, so replies to queued requests reach handleResult.
	 */
	Handler handler = new AdapterHandler2(this);

	/**
	 * context must be a BaseActivity, since the constructor and requestPurchase both cast it.
	 */
	public PropGridAdapter3(Context context, List products, PropsTabFragment fragment) {
		this.context = context;
		this.products = products;
		this.imageLoader = ImageLoader.getInstance(context);
		this.fragment = fragment;
		columnWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
		iconUrlProvider = FoxMessageDao.getInstance();
	}

	/**
	 * Shows a message with two buttons. The positive button's label goes to
	 * PurchaseDialogListener, which picks its action by that label; the negative button only
	 * closes the dialog.
	 */
	void showDialog(String title, String btn1, String btn2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(title).setPositiveButton(btn1, new PurchaseDialogListener(this, btn1)).setNegativeButton(btn2,
				null);
		builder.create().show();
	}

	/**
	 * Queues request 10085 to buy the prop for the current user, who is both uid and fuid, with
	 * used set to 1. While requesting is set, further calls are ignored, so a second tap before
	 * the reply sends nothing.
	 */
	final void requestPurchase(PropInfo info) {
		if (!requesting) {
			requesting = true;
			UserInfo2 user = UserManager.getUserInfo(context);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("admin_pid", info.getId());
			params.put("uid", user.getUserId());
			params.put("fuid", user.getUserId());
			params.put("used", 1);
			ServiceRequest request = new ServiceRequest(10085, params);
			((BaseActivity) context).addTask(request, context, handler);
			Utils.showProgressDialog(context);
		}
	}

	/**
	 * Fills the shared purchase dialog for a single prop: the icon becomes a 59 dp square, the
	 * gift list is hidden and the description is shown. An empty description collapses its scroll
	 * view to zero height. Buy goes to BuyClickListener2 and close to DialogCloseListener2, and
	 * the dialog is 226 dp wide and centered.
	 */
	public void showDetail(PropInfo product) {
		DialogHelper helper = new DialogHelper();
		View view = View.inflate(context, R.layout.purchase_dialog, null);
		ImageView icon = (ImageView) view.findViewById(R.id.dialog_purchase_icon);
		icon.getLayoutParams().height = icon.getLayoutParams().width = DensityUtils.dip2px(context, 59);
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoader.displayImage(product.getImageUrl(), icon);
		TextView name = (TextView) view.findViewById(R.id.tv_props_dialog_name);
		name.setText(product.getName());
		TextView price = (TextView) view.findViewById(R.id.dialog_purchase_price);
		TextView oldPrice = (TextView) view.findViewById(R.id.dialog_purchase_old_price);
		TextView desc = (TextView) view.findViewById(R.id.tv_props_dialog_desc);
		desc.setVisibility(View.VISIBLE);
		ListView list = (ListView) view.findViewById(R.id.props_detail_list);
		list.setVisibility(View.GONE);
		desc.setText(product.getDescription());
		price.setText(product.getPrice() + "秀币");
		oldPrice.setText(product.getOriginalPrice() + "秀币");
		TextView priceTip = (TextView) view.findViewById(R.id.dialog_purchase_price_tip);
		priceTip.setText(ColoredTextUtils.getColoredText("有效期: ", Color.parseColor("#616161"),
				product.getValidDays() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161")));
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.dialog_purchase_scroll_view);
		if (TextUtils.isEmpty(product.getDescription())) {
			scrollView.getLayoutParams().height = 0;
		}
		((Button) view.findViewById(R.id.vip_dialog_purchase_click)).setOnClickListener(new BuyClickListener2(this,product,helper));
		view.findViewById(R.id.dialog_purchase_close).setOnClickListener(new DialogCloseListener2(this,helper));
		helper.showDialog(context, view, 1, Gravity.CENTER, DensityUtils.dip2px(context, 226),
				WindowManager.LayoutParams.WRAP_CONTENT, R.style.my_alert_dialog);
	}

	/**
	 * Receives what, obj and arg1 from AdapterHandler2; obj must be a map holding the status code
	 * and message under the ApiEndpoints keys. The flag and progress dialog are reset before the
	 * type is checked, so every reply clears them.
	 */
	public void handleResult(Object... params) {
		requesting = false;
		Utils.dismissProgressDialog(context);
		int type = (Integer)params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> data = (HashMap<String, Object>)params[1];
		int statusCode = (Integer) data.get(ApiEndpoints.statusCodeKey);
		String message = (String) data.get(ApiEndpoints.messageKey);
		switch (type) {
		case 10085:
			// Status -300 offers the alert_dialog_purchase button, whose label sends
			// PurchaseDialogListener to ProductsActivity. Any other status broadcasts the store
			// refresh action and toasts the server message.
			if (statusCode == -300) {
				showDialog(message, context.getString(R.string.alert_dialog_purchase),
						context.getString(R.string.cancel));
			} else {
				context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public int getCount() {
		// products.size() / 3.0 is floating-point division, so ceil rounds a partial row up. 7 items
		// give 3 rows. 6 items give 2 rows, and an empty list gives none.
		return (int) (products == null ? 0 : Math.ceil(products.size() / 3.0));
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
	 * Binds the three cells of a row independently: with 7 props, row 2 shows index 6 on the left
	 * and hides the middle and right cells.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PropViewHolder2 holder;
		// A new row inflates and caches its views in a PropViewHolder2 kept as the view tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			holder = new PropViewHolder2(this);
			convertView = View.inflate(context, R.layout.gridview_items_layout, null);
			holder.rowLeftLayout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_1);
			holder.rowLeftIcon = (ImageView) convertView.findViewById(R.id.thumbnail_1);
			holder.rowLeftTag = (ImageView) convertView.findViewById(R.id.thumbnail_tag_1);
			holder.rowLeftCheck = (ImageView) convertView.findViewById(R.id.thumbnail_check_1);
			holder.rowLeftName = (TextView) convertView.findViewById(R.id.label_1);
			holder.rowLeftPrice = (TextView) convertView.findViewById(R.id.price_1);
			holder.rowLeftDays = (TextView) convertView.findViewById(R.id.days_1);

			holder.rowMidLayout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_2);
			holder.rowMidIcon = (ImageView) convertView.findViewById(R.id.thumbnail_2);
			holder.rowMidTag = (ImageView) convertView.findViewById(R.id.thumbnail_tag_2);
			holder.rowMidCheck = (ImageView) convertView.findViewById(R.id.thumbnail_check_2);
			holder.rowMidName = (TextView) convertView.findViewById(R.id.label_2);
			holder.rowMidPrice = (TextView) convertView.findViewById(R.id.price_2);
			holder.rowMidDays = (TextView) convertView.findViewById(R.id.days_2);

			holder.rowRightLayout = (RelativeLayout) convertView.findViewById(R.id.shop_layout_item_3);
			holder.rowRightIcon = (ImageView) convertView.findViewById(R.id.thumbnail_3);
			holder.rowRightTag = (ImageView) convertView.findViewById(R.id.thumbnail_tag_3);
			holder.rowRightCheck = (ImageView) convertView.findViewById(R.id.thumbnail_check_3);
			holder.rowRightName = (TextView) convertView.findViewById(R.id.label_3);
			holder.rowRightPrice = (TextView) convertView.findViewById(R.id.price_3);
			holder.rowRightDays = (TextView) convertView.findViewById(R.id.days_3);

			// Each cell is a third of the screen wide; only the left cell's height is set, to 130
			// dp.
			holder.rowLeftLayout.getLayoutParams().width = columnWidth;
			holder.rowLeftLayout.getLayoutParams().height = DensityUtils.dip2px(context,130);
			holder.rowMidLayout.getLayoutParams().width = columnWidth;
			holder.rowRightLayout.getLayoutParams().width = columnWidth;
			convertView.setTag(holder);
		} else {
			holder = (PropViewHolder2) convertView.getTag();
		}
		int location = position * 3;
		if (location < products.size()) {
			PropInfo product0 = (PropInfo) products.get(location);
			imageLoader.displayImage(product0.getImageUrl(), holder.rowLeftIcon);
			holder.rowLeftPrice.setText(product0.getPrice() + "");
			holder.rowLeftName.setText(product0.getName());
			holder.rowLeftDays.setText(product0.getValidDays() + "天");
			// VIP level 0 hides the tag; any other level shows the tag image for that level.
			if (product0.getVipLevel() != 0) {
				holder.rowLeftTag.setVisibility(View.VISIBLE);
				imageLoader.displayImage(iconUrlProvider.getVipInfo2(product0.getVipLevel(), 0), holder.rowLeftTag);
			} else {
				holder.rowLeftTag.setVisibility(View.GONE);
			}
			if (selectedId != 0 && selectedId == product0.getId()) {
				holder.rowLeftCheck.setBackgroundResource(R.drawable.shop_item_check);
				holder.rowLeftCheck.setVisibility(View.VISIBLE);
			} else {
				holder.rowLeftCheck.setVisibility(View.GONE);
			}
			// A fresh listener is bound each time, so a recycled cell opens the prop it now shows.
			holder.rowLeftLayout.setOnClickListener( new ItemClickListener(this,product0));
			holder.rowLeftLayout.setVisibility(View.VISIBLE);
		} else {
			// Hiding cells past the end keeps a recycled row from showing a stale prop.
			holder.rowLeftLayout.setVisibility(View.GONE);
		}
		// The middle and right cells repeat the left-cell logic for offsets 1 and 2.
		location = position * 3 + 1;
		if (location < products.size()) {
			PropInfo product = (PropInfo) products.get(location);
			imageLoader.displayImage(product.getImageUrl(), holder.rowMidIcon);
			holder.rowMidPrice.setText(product.getPrice() + "");
			holder.rowMidName.setText(product.getName());
			holder.rowMidDays.setText(product.getValidDays() + "天");
			if (product.getVipLevel() != 0) {
				holder.rowMidTag.setVisibility(View.VISIBLE);
				imageLoader.displayImage(iconUrlProvider.getVipInfo2(product.getVipLevel(), 0), holder.rowMidTag);
			} else {
				holder.rowMidTag.setVisibility(View.GONE);
			}
			if (selectedId != 0 && selectedId == product.getId()) {
				holder.rowMidCheck.setBackgroundResource(R.drawable.shop_item_check);
				holder.rowMidCheck.setVisibility(View.VISIBLE);
			} else {
				holder.rowMidCheck.setVisibility(View.GONE);
			}
			holder.rowMidLayout.setOnClickListener(new ItemClickListener(this,product));
			holder.rowMidLayout.setVisibility(View.VISIBLE);
		} else {
			holder.rowMidLayout.setVisibility(View.GONE);
		}
		location = position * 3 + 2;
		if (location < products.size()) {
			PropInfo product = (PropInfo) products.get(location);
			imageLoader.displayImage(product.getImageUrl(), holder.rowRightIcon);
			holder.rowRightPrice.setText(product.getPrice() + "");
			holder.rowRightName.setText(product.getName());
			holder.rowRightDays.setText(product.getValidDays() + "天");
			if (product.getVipLevel() != 0) {
				holder.rowRightTag.setVisibility(View.VISIBLE);
				imageLoader.displayImage(iconUrlProvider.getVipInfo2(product.getVipLevel(), 0), holder.rowRightTag);
			} else {
				holder.rowRightTag.setVisibility(View.GONE);
			}
			if (selectedId != 0 && selectedId == product.getId()) {
				holder.rowRightCheck.setBackgroundResource(R.drawable.shop_item_check);
				holder.rowRightCheck.setVisibility(View.VISIBLE);
			} else {
				holder.rowRightCheck.setVisibility(View.GONE);
			}
			holder.rowRightLayout.setOnClickListener(new ItemClickListener(this,product));
			holder.rowRightLayout.setVisibility(View.VISIBLE);
		} else {
			holder.rowRightLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
