/*
 * Lays out props three to a row and drives the dialogs for buying or using them. setData supplies
 * the list and listType, where -1 selects buy mode and any other nonzero value marks the prop with
 * that admin_pid as in use. Tapping a cell goes through PropItemClickListener to showPropDialog,
 * whose button leads to BuyClickListener and, in buy mode, BuyConfirmListener; these call buyProp
 * or useProp. useProp's reply returns through resultHandler to handleResult, while buyProp's reply
 * goes to the handler passed to the constructor.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.FoxMessageDao;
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
import java.util.Map;

public class PropGridAdapter2 extends BaseAdapter {
	Context context;

	ImageLoader imageLoader;

	private List items;

	int listType; // -1 in buy mode, otherwise the admin_pid of the prop in use

	/**
	 * Set by useProp and cleared in handleResult, so only one use request is outstanding at a time
	 * and further taps while waiting are ignored.
	 */
	private boolean requesting;

	private int pageIndex;

	private FoxMessageDao iconResolver;

	private String selectedName;

	/**
	 * Supplied by whoever creates the adapter; it receives the replies to buyProp requests, which
	 * this adapter does not handle itself.
	 */
	private Handler callbackHandler;

	public PropGridAdapter2(Context context, List items, Handler handler) {
		this.context = context;
		this.items = items;
		this.callbackHandler = handler;
		imageLoader = ImageLoader.getInstance(context);
		// The context must be a BaseActivity or this cast throws; each cell is a third of the
		// screen width, e.g. 1080 px gives 360 px.
		itemWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
		iconResolver=FoxMessageDao.getInstance();
	}

	/**
	 * The positive button is a DialogClickListener keyed on the ok label, so passing the shop
	 * string opens the shop and any other label opens the VIP page; the negative button only
	 * dismisses.
	 */
	void showDialog(String m, String ok, String cancel) {
		new AlertDialog.Builder(context).setMessage(m).setPositiveButton(ok, new DialogClickListener(this, ok)).setNegativeButton(cancel, null).create().show();
	}

	final void useProp(PropInfo prop) {
		// Ignored while an earlier use request is pending; the flag is cleared only when
		// handleResult runs.
		if (!requesting) {
			requesting = true;
			UserInfo2 userInfo = UserManager.getUserInfo(context);
			HashMap<String, Object> parameters = new HashMap<String, Object>();
			// uid and fuid both carry the current user's uid; the reply is matched in handleResult
			// by the code 10085.
			parameters.put("admin_pid", prop.getAdminPid());
			parameters.put("uid", userInfo.getUid());
			parameters.put("fuid", userInfo.getUid());
			parameters.put("used", 1);
			ServiceRequest request = new ServiceRequest(10085, parameters);
			((BaseActivity) context).addTask(request, context, resultHandler);
			Utils.showProgressDialog(context);
		}
	}

	final void buyProp(PropInfo prop) {
		UserInfo2 userInfo = UserManager.getUserInfo(context);
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("admin_pid", prop.getAdminPid());
		parameters.put("uid", userInfo.getUid());
		parameters.put("fuid", userInfo.getUid());
		// Unlike useProp there is no requesting guard, and the 10084 reply goes to
		// callbackHandler, so handleResult never sees it and does not dismiss the progress dialog
		// shown below.
		ServiceRequest request = new ServiceRequest(10084, parameters);
		((BaseActivity) context).addTask(request, context, callbackHandler);
		Utils.showProgressDialog(context);
	}

	public void showPropDialog(final PropInfo prop) {
		DialogHelper reminderDialog = new DialogHelper();
		View view = View.inflate(context, R.layout.prop_dialog_layout, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		imageLoader.displayImage(prop.getImageUrl(), icon);
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(prop.getName());
		TextView coinVal = (TextView) view.findViewById(R.id.coin_val);
		TextView coinType = (TextView) view.findViewById(R.id.coin_type);
		TextView expireVal = (TextView) view.findViewById(R.id.expire_val);
		expireVal.setText(ColoredTextUtils.getColoredText("剩余时间: ", Color.parseColor("#616161"), prop.getDuration() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161")));
		expireVal.setVisibility(View.GONE);
		TextView desc = (TextView) view.findViewById(R.id.desc);
		desc.setText(prop.getDescription());
		Button button = (Button) view.findViewById(R.id.btn_ok);
		// Buy mode hides the use section and shows the price; otherwise the buy section is hidden
		// and the button stays visible only for type 4 props.
		if (listType == -1) {
			view.findViewById(R.id.use_layout).setVisibility(View.GONE);
			coinVal.setText(prop.getPrice() + "秀币");
		} else {
			view.findViewById(R.id.buy_layout).setVisibility(View.GONE);

			button.setText("使用");
			if (prop.getType() != 4) {
				button.setVisibility(View.GONE);
			}
		}
		// The same button is wired to BuyClickListener in both modes; that listener reads listType
		// again to choose between confirmation and buyProp.
		button.setOnClickListener(new BuyClickListener(this, prop, reminderDialog));
		(view.findViewById(R.id.btn_cancel)).setOnClickListener(new DialogCloseListener(this, reminderDialog));
		reminderDialog.showDialog(context, view, 1.0f, Gravity.CENTER, DensityUtils.dip2px(context, 226f), WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog_scale_anim);
	}

	/**
	 * Swaps in the list and mode together before redrawing, so cells are never bound with an old
	 * listType; type becomes listType and figure becomes pageIndex.
	 */
	public void setData(List items, int type, int figure) {
		this.items = items;
		listType = type;
		pageIndex = figure;
		notifyDataSetChanged();
	}

	/**
	 * Built with the adapter, so it is bound to the looper of the thread that creates the adapter
	 * and routes every useProp reply to handleResult.
	 */
	Handler resultHandler = new ResultHandler(this);

	public void handleResult(Object... args) {
		// The flag and progress dialog are reset before the tag is checked, so any reply reaching
		// this method unblocks useProp.
		requesting = false;
		Utils.dismissProgressDialog(context);
		// args comes from ResultHandler as what, obj and arg1; only the first two are read, and
		// obj must be a map with an Integer status and a String message.
		int tag = (Integer) args[0];
		HashMap<String, Object> result = (HashMap<String, Object>) args[1];
		int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		switch (tag) {
		case 10085:
			// Status -300 shows the message with a shop button, which DialogClickListener turns
			// into opening ProductsActivity; any other status broadcasts the store refresh action
			// and toasts the message.
			if(status == -300){
				showDialog(message,context.getString(R.string.shop), context.getString(R.string.cancel));
				break;
			}
			context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Counts rows, not props: 7 props give ceil(7 / 3.0) = 3 rows, and a null or empty list gives
	 * 0.
	 */
	public int getCount() {
		// three props per row
		return items == null ? 0 : (int) Math.ceil(items.size() / 3.0);
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Set once in the constructor from the screen width and applied to every cell's layout width.
	 */
	int itemWidth;

	public View getView(int position, View convertView, ViewGroup parent) {
		PropViewHolder holder = null;
		View view = convertView;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (view == null) {
			holder = new PropViewHolder(this);
			view = View.inflate(context, R.layout.prop_grid_item_layout2, null);
			holder.leftRow = (LinearLayout) view.findViewById(R.id.left_row);
			holder.leftCell = (RelativeLayout) view.findViewById(R.id.left_cell);
			holder.leftIcon = (ImageView) view.findViewById(R.id.left_icon);
			holder.leftBadge = (ImageView) view.findViewById(R.id.left_badge);
			holder.leftSelected = (ImageView) view.findViewById(R.id.left_selected);
			holder.leftName = (TextView) view.findViewById(R.id.left_name);
			holder.leftPrice = (TextView) view.findViewById(R.id.left_price);
			holder.leftFooter = (RelativeLayout) view.findViewById(R.id.left_footer);

			holder.middleRow = (LinearLayout) view.findViewById(R.id.middle_row);
			holder.middleCell = (RelativeLayout) view.findViewById(R.id.middle_cell);
			holder.middleIcon = (ImageView) view.findViewById(R.id.middle_icon);
			holder.middleBadge = (ImageView) view.findViewById(R.id.middle_badge);
			holder.middleSelected = (ImageView) view.findViewById(R.id.middle_selected);
			holder.middleName = (TextView) view.findViewById(R.id.middle_name);
			holder.middlePrice = (TextView) view.findViewById(R.id.middle_price);
			holder.middleFooter = (RelativeLayout) view.findViewById(R.id.middle_footer);

			holder.rightRow = (LinearLayout) view.findViewById(R.id.right_row);
			holder.rightCell = (RelativeLayout) view.findViewById(R.id.right_cell);
			holder.rightIcon = (ImageView) view.findViewById(R.id.right_icon);
			holder.rightBadge = (ImageView) view.findViewById(R.id.right_badge);
			holder.rightSelected = (ImageView) view.findViewById(R.id.right_selected);
			holder.rightName = (TextView) view.findViewById(R.id.right_name);
			holder.rightPrice = (TextView) view.findViewById(R.id.right_price);
			holder.rightFooter = (RelativeLayout) view.findViewById(R.id.right_footer);
			holder.rightExtra = (LinearLayout) view.findViewById(R.id.right_extra);

			holder.leftCell.getLayoutParams().width = itemWidth;
			holder.leftCell.getLayoutParams().height = DensityUtils.dip2px(context, 100);
			holder.middleCell.getLayoutParams().width = itemWidth;
			holder.rightCell.getLayoutParams().width = itemWidth;
			view.setTag(holder);
		} else {
			holder = (PropViewHolder) view.getTag();
		}
		// Row position maps to items i, i + 1 and i + 2; e.g. row 2 covers items 6 to 8, and with
		// 7 items only its left cell is shown while the other two are set to GONE.
		int i = position * 3;
		if (i < items.size()) {
			PropInfo prop = (PropInfo) items.get(i);
			imageLoader.displayImage(prop.getImageUrl(), holder.leftIcon);
			// Types 1 and 2 show a quantity between the prop_day strings; other types show the
			// duration and its unit after the left_price string.
			if (prop.getType() == 1 || prop.getType() == 2) {
				String numStr = context.getResources().getString(R.string.prop_day);
				holder.leftPrice.setText(numStr + prop.getQuantity() + context.getResources().getString(R.string.prop_day_end));
			} else
				holder.leftPrice.setText(context.getResources().getString(R.string.left_price) + prop.getDuration() + prop.getDurationUnit());
			holder.leftName.setText(prop.getName());
			
			// A nonzero VIP level shows a badge image resolved from that level; level 0 hides the
			// badge so a recycled cell does not keep an old one.
			if(prop.getVipLevel() != 0){
				holder.leftBadge.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(iconResolver.getVipInfo2(prop.getVipLevel(), 0), holder.leftBadge);
			}else{
				holder.leftBadge.setVisibility(View.GONE);
			}
			
			// The in-use marker appears only on the prop whose admin_pid equals listType, and
			// listType 0 marks nothing; the else branch clears the marker on recycled cells.
			if (listType != 0 && listType == prop.getAdminPid()) {
				holder.leftSelected.setBackgroundResource(R.drawable.prop_using_bg);
				holder.leftSelected.setVisibility(View.VISIBLE);
				selectedName = prop.getName();
			} else
				holder.leftSelected.setVisibility(View.GONE);
			// A new listener is bound on every call so a tap refers to the prop now in this cell,
			// not the one it held before recycling.
			holder.leftCell.setOnClickListener(new PropItemClickListener(this,prop));
			
			holder.leftCell.setVisibility(View.VISIBLE);
		} else
			holder.leftCell.setVisibility(View.GONE);
		// The middle and right cells repeat the left cell's binding with the next two props of the
		// row.
		if (i + 1 < items.size()) {
			PropInfo prop = (PropInfo) items.get(i + 1);
			imageLoader.displayImage(prop.getImageUrl(), holder.middleIcon);
			if (prop.getType() == 1 || prop.getType() == 2) {
				String numStr = context.getResources().getString(R.string.prop_day);
				holder.middlePrice.setText(numStr + prop.getQuantity() + context.getResources().getString(R.string.prop_day_end));
			} else
				holder.middlePrice.setText(context.getResources().getString(R.string.left_price) + prop.getDuration() + prop.getDurationUnit());
			holder.middleName.setText(prop.getName());
			
			if(prop.getVipLevel() != 0){
				holder.middleBadge.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(iconResolver.getVipInfo2(prop.getVipLevel(), 0), holder.middleBadge);
			}else{
				holder.middleBadge.setVisibility(View.GONE);
			}
			
			if (listType != 0 && listType == prop.getAdminPid()) {
				holder.middleSelected.setBackgroundResource(R.drawable.prop_using_bg);
				holder.middleSelected.setVisibility(View.VISIBLE);
				selectedName = prop.getName();
			} else
				holder.middleSelected.setVisibility(View.GONE);
			holder.middleCell.setOnClickListener(new PropItemClickListener(this,prop));
			
			holder.middleCell.setVisibility(View.VISIBLE);
		} else
			holder.middleCell.setVisibility(View.GONE);
		if (i + 2 < items.size()) {
			PropInfo prop = (PropInfo) items.get(i + 2);
			imageLoader.displayImage(prop.getImageUrl(), holder.rightIcon);
			if (prop.getType() == 1 || prop.getType() == 2) {
				String numStr = context.getResources().getString(R.string.prop_day);
				holder.rightPrice.setText(numStr + prop.getQuantity() + context.getResources().getString(R.string.prop_day_end));
			} else
				holder.rightPrice.setText(context.getResources().getString(R.string.left_price) + prop.getDuration() + prop.getDurationUnit());
			holder.rightName.setText(prop.getName());
			
			if(prop.getVipLevel() != 0){
				holder.rightBadge.setVisibility(View.VISIBLE);
			    imageLoader.displayImage(iconResolver.getVipInfo2(prop.getVipLevel(), 0), holder.rightBadge);
			}else{
				holder.rightBadge.setVisibility(View.GONE);
			}
			
			if (listType != 0 && listType == prop.getAdminPid()) {
				holder.rightSelected.setBackgroundResource(R.drawable.prop_using_bg);
				holder.rightSelected.setVisibility(View.VISIBLE);
				selectedName = prop.getName();
			} else
				holder.rightSelected.setVisibility(View.GONE);
			holder.rightCell.setOnClickListener(new PropItemClickListener(this,prop));
			
			holder.rightCell.setVisibility(View.VISIBLE);
		} else
			holder.rightCell.setVisibility(View.GONE);

		return view;
	}

}
