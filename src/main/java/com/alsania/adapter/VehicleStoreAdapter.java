/*
 * Shows store vehicles in a ListView, three to a row, and runs the buy or renew flow for the one
 * the user taps. getView maps row p to list indices 3p, 3p+1 and 3p+2, and gives each visible cell
 * a click listener that opens showVehicleDialog. Its buy button asks for confirmation and then
 * calls buyVehicle, which sends request 10085 through the host BaseActivity with this adapter's
 * handler. The reply comes back through handleMessage to onTaskResult, which clears the shared
 * purchasing flag, closes the progress dialog and shows either the server message or a recharge
 * prompt. The context must be a BaseActivity, because both the constructor and buyVehicle cast it.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 座驾商城的适配器，每行显示三个座驾
 */
public class VehicleStoreAdapter extends BaseAdapter {

	/**
	 * Must be a BaseActivity; it is cast in the constructor and again in buyVehicle.
	 */
	private Context mContext;
	private ImageLoader imageLoader;
	private List<StoreVehicleBean> storeVehiclies;
	/**
	 * Pixel width given to each of the three cells in every row, computed once from the display
	 * width.
	 */
	private int columnWidth;
	private ConfigProvider dataProvider;

	public VehicleStoreAdapter(Context activity,
			List<StoreVehicleBean> storeVehiclies) {
		this.mContext = activity;
		this.storeVehiclies = storeVehiclies;
		imageLoader = ImageLoader.getInstance(activity);
		WindowManager wm = ((BaseActivity) activity).getWindowManager();
		// Integer division drops the remainder, so a 1080 px display gives 360 and a 1081 px
		// display also gives 360.
		columnWidth = wm.getDefaultDisplay().getWidth() / 3;
		dataProvider = ConfigProvider.getInstance();
	}

	@Override
	public int getCount() {
		// Row count is size / 3 rounded up. For example, 7 vehicles give 3 rows, and 6 vehicles
		// give 2 rows. A null list gives 0.
		return storeVehiclies == null ? 0 : (int) Math
				.ceil(storeVehiclies.size() / 3.0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VehicleViewHolder holder;

		// Views are inflated and their cell widths set only when no recycled row is given; a
		// recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new VehicleViewHolder();

			convertView = View.inflate(mContext,
					R.layout.store_vehicle_list_item, null);
			holder.storeBg = (LinearLayout) convertView
					.findViewById(R.id.store_bg);
			holder.item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout1);
			holder.item1Image = (ImageView) convertView
					.findViewById(R.id.iv_store_image1);
			holder.item1Name = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money1);
			holder.item1Price = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text1);
			holder.item1Duration = (TextView) convertView
					.findViewById(R.id.tv_store_duration1);

			holder.item2Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout2);
			holder.item2Image = (ImageView) convertView
					.findViewById(R.id.iv_store_image2);
			holder.item2Name = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money2);
			holder.item2Price = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text2);
			holder.item2Duration = (TextView) convertView
					.findViewById(R.id.tv_store_duration2);

            holder.item3Layout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_item_layout3);
            holder.item3Image = (ImageView) convertView
                    .findViewById(R.id.iv_store_image3);
            holder.item3Name = (TextView) convertView
                    .findViewById(R.id.tv_store_nane_money3);
            holder.item3Price = (TextView) convertView
                    .findViewById(R.id.tv_store_nane_money_text3);
            holder.item3Duration = (TextView) convertView
                    .findViewById(R.id.tv_store_duration3);

			holder.item1Layout.getLayoutParams().width = columnWidth;
			holder.item2Layout.getLayoutParams().width = columnWidth;
            holder.item3Layout.getLayoutParams().width = columnWidth;

			convertView.setTag(holder);
		} else {
			holder = (VehicleViewHolder) convertView.getTag();
		}

		// Each cell is shown or hidden on every bind, because a recycled row may still hold an
		// earlier state. With 7 vehicles, row 2 shows index 6, and indices 7 and 8 are out of
		// range, so cells 2 and 3 are hidden.
		if (position * 3 < storeVehiclies.size()) {
			StoreVehicleBean prop = storeVehiclies.get(position * 3);
			imageLoader.displayImage(prop.getPic_url(), holder.item1Image);
			holder.item1Price.setText("" + prop.getPrice());
			holder.item1Name.setText(prop.getName());
			holder.item1Duration.setText(prop.getDuration()+"天");
			// A new listener is made on each bind so that a recycled cell opens the vehicle it now
			// shows, not the one it showed before.
			holder.item1Layout.setOnClickListener(new VehicleClickListener(prop));
			holder.item1Layout.setVisibility(View.VISIBLE);
		} else {
			holder.item1Layout.setVisibility(View.GONE);
		}

		if (position * 3 + 1 < storeVehiclies.size()) {
			StoreVehicleBean prop = storeVehiclies.get(position * 3 + 1);
			imageLoader.displayImage(prop.getPic_url(), holder.item2Image);
			holder.item2Price.setText("" + prop.getPrice());
			holder.item2Name.setText(prop.getName());
			holder.item2Duration.setText(prop.getDuration()+"天");
			holder.item2Layout.setOnClickListener(new VehicleClickListener(prop));
			holder.item2Layout.setVisibility(View.VISIBLE);
		} else {
			holder.item2Layout.setVisibility(View.GONE);
		}

        if (position * 3 + 2 < storeVehiclies.size()) {
            StoreVehicleBean prop = storeVehiclies.get(position * 3 + 2);
            imageLoader.displayImage(prop.getPic_url(), holder.item3Image);
            holder.item3Price.setText("" + prop.getPrice());
            holder.item3Name.setText(prop.getName());
            holder.item3Duration.setText(prop.getDuration()+"天");
            holder.item3Layout.setOnClickListener(new VehicleClickListener(prop));
            holder.item3Layout.setVisibility(View.VISIBLE);
        } else {
            holder.item3Layout.setVisibility(View.GONE);
        }

		return convertView;
	}

	/**
	 * Returns the row position itself, not a StoreVehicleBean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class VehicleViewHolder {
		LinearLayout storeBg;
		RelativeLayout item1Layout;
		ImageView item1Image;
		TextView item1Name;
		TextView item1Price;
		TextView item1Duration;
		RelativeLayout item2Layout;
		ImageView item2Image;
		TextView item2Name;
		TextView item2Price;
		TextView item2Duration;
        RelativeLayout item3Layout;
        ImageView item3Image;
        TextView item3Name;
        TextView item3Price;
        TextView item3Duration;
	}

	/**
	 * Captures the bean bound to one cell so that a tap opens the popup for that vehicle.
	 */
	private class VehicleClickListener implements View.OnClickListener {

		private StoreVehicleBean vehicle;

		public VehicleClickListener(StoreVehicleBean vehicle) {
			this.vehicle = vehicle;
		}

		public void onClick(View v) {
			// When the helper returns true, the tap ends here and no popup opens.
			if (DialogHelper.showPatriarchalRestrictionIfNeeded(mContext)) {
				return;
			}
			showVehicleDialog(vehicle);
		}
	}

	/**
	 * Builds the detail popup from show_store_prop_dialog, using the plain-text description view
	 * and hiding the list view in that layout.
	 */
	public void showVehicleDialog(final StoreVehicleBean vehicle) {
		final PopupDialog popupDialog = new PopupDialog();
		View layout = View.inflate(mContext, R.layout.show_store_prop_dialog,
				null);
		ImageView carPic = (ImageView) layout.findViewById(R.id.iv_show_prop_pic);
		carPic.getLayoutParams().height=DensityUtil.dpToPx(mContext, 48f);
		carPic.getLayoutParams().width=DensityUtil.dpToPx(mContext, 90f);
		imageLoader.displayImage(vehicle.getPic_url(), carPic);
		
		TextView content = (TextView) layout.findViewById(R.id.tv_content);
		content.setText(vehicle.getName());
		final TextView vehicleGold = (TextView) layout.findViewById(R.id.tv_show_prop_gold);
		TextView vehicleRenewals = (TextView) layout.findViewById(R.id.tv_show_prop_renewals);
		
		TextView vehicleDetail = (TextView) layout.findViewById(R.id.show_prop_descr);
		vehicleDetail.setVisibility(View.VISIBLE);
		ListView vehicleDescr = (ListView) layout.findViewById(R.id.vip_show_prop_descr);
		vehicleDescr.setVisibility(View.GONE);
		vehicleDetail.setText(vehicle.getDescr());
		// An empty or null description collapses the scroll area to height 0; any other text gets
		// a fixed 130 dp area.
		if (TextUtils.isEmpty(vehicle.getDescr())) {
			layout.findViewById(R.id.sv_show_prop).getLayoutParams().height = 0;
		} else {
			ScrollView sl = (ScrollView) layout.findViewById(R.id.sv_show_prop);
			sl.getLayoutParams().height =DensityUtil.dpToPx(mContext, 130f);
		}
		
		Button itemBuy = (Button) layout.findViewById(R.id.bt_buy);
		// A remain value that is anything other than the empty string, including null, makes this
		// a renewal. buyVehicle makes the same test to choose the request type.
		if (!"".equals(vehicle.getRemain())) {
			itemBuy.setText("续费");
		} else {
			itemBuy.setText("购买");
		}
		vehicleRenewals.setText(vehicle.getRenew_price() + "秀币");
		vehicleGold.setText(vehicle.getPrice() + "秀币");
		TextView vehicleDuration = (TextView) layout.findViewById(R.id.tv_show_prop_duration);
		CharSequence durationText = SpannableMessageBuilder.buildThreeColorText("有效期: ",
				Color.parseColor("#616161"),
				(vehicle.getDuration())+"", Color.parseColor("#fa4664"),
				"天", Color.parseColor("#616161"));
		vehicleDuration.setText(durationText);
		// The buy button only opens a confirmation dialog, after the double-click guard and a
		// tracking event; the purchase is sent only from the confirm button.
		itemBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Utils.isDoubleClick()) {
					return;
				}
				Tracker.getInstance()
						.track(TrackEventBuilder
								.create()
								.withCategory("Mall")
								.withPage("MallHomePage")
								.withAction("BuyProperty")
								.withType(EventType.Click).build());
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.buy_prop_prompt);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// Confirming always dismisses the popup, even when buyVehicle returns
							// early because a purchase is already in flight.
							public void onClick(DialogInterface dialog,
									int which) {
								if (Utils.isDoubleClick()) {
									return;
								}
								LoginInfoPrefs.getInstance().getVip();
								mContext.getString(R.string.card_prop_alert1);
								mContext.getString(R.string.card_prop_alert2);
								mContext.getString(R.string.card_prop_alert3);

									// 提交购买命令
								buyVehicle(vehicle);
								popupDialog.dismiss();

							}
						});
				// The alert closes itself on a button press; this listener also closes the detail
				// popup behind it.
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (Utils.isDoubleClick()) {
									return;
								}
								popupDialog.dismiss();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		// Shows the popup centred at 226 by 276 dp, with the scale animation style.
		popupDialog.show(mContext, layout, 1f, Gravity.CENTER,DensityUtil.dpToPx(mContext, 226f), DensityUtil.dpToPx(mContext, 276f), R.style.anim_sclae_inout_style);
	}

	/**
	 * 购买
	 */
	private void buyVehicle(StoreVehicleBean vehicle) {
		// Only one purchase can be in flight; the flag stays set until onTaskResult runs for the
		// reply.
		if (purchasing) {
			return;
		}
		Tracker.getInstance()
				.track(TrackEventBuilder.create().withCategory("Me")
						.withPage("MallHomePage").withAction("BuyCar")
						.withType(EventType.Click).build());
		purchasing = true;

		// 设置任务信息
		LoginResultInfo loginInfo = PrefsStore
				.loadLoginInfo(mContext);
		// uid and fuid both carry the logged-in user's id. The admin_pid put here is replaced by
		// one of the branches below.
		HashMap<Object, Object> postDatas = new HashMap<Object, Object>();
		postDatas.put("admin_pid", vehicle.getAdmin_pid());
		postDatas.put("uid", loginInfo.getUserId());
		postDatas.put("fuid", loginInfo.getUserId());
		if (!"".equals(vehicle.getRemain())) {
			// A renewal sends type 2 with the renew id; a first purchase sends type 1 with
			// admin_pid.
			postDatas.put("type", 2);
			postDatas.put("admin_pid", vehicle.getRenew_id());
		} else {
			postDatas.put("type", 1);
			postDatas.put("admin_pid", vehicle.getAdmin_pid());
		}

		postDatas.put("used", 2);
		// Request code 10085 is the same code onTaskResult checks, and the handler passed with it
		// receives the reply.
		ServiceTask task = new ServiceTask(10085,
				postDatas);
		((BaseActivity) mContext).addTask(task, mContext, handler);
		Utils.showProgressDialog(mContext);
	}

	private boolean purchasing;
	/**
	 * A Handler made with no Looper binds to the thread that creates the adapter, so replies are
	 * handled there. msg.what, msg.obj and msg.arg1 are passed to onTaskResult in that order.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			int action = msg.what;
			onTaskResult(action, msg.obj, msg.arg1);
		}
	};

	/**
	 * Expects obj[0] to be the request code and obj[1] a result map that holds an Integer status
	 * code and a String message; obj[2] is not read. The flag and the progress dialog are cleared
	 * before the code is checked, so a reply for any request unlocks purchasing.
	 */
	public void onTaskResult(Object... obj) {
		purchasing = false;
		Utils.dismissProgress(mContext);
		int action = (Integer) obj[0];
		HashMap<String, Object> result = (HashMap<String, Object>) obj[1];
		int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String reason = (String) result.get(ApiEndpoints.messageKey);
		if (action == 10085) {
			// Status -300 opens a dialog whose positive label is the get_money_free string, which
			// leads to recharge in showConfirmDialog.
			if (statusCode == -300) {
				showConfirmDialog(reason, mContext.getString(R.string.get_money_free), mContext.getString(R.string.negative));
			} else {
				// Any other status broadcasts the refresh action and toasts the server's message.
				mContext.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Utils.showShortToast(reason);
			}
		}
	}

	/**
	 * The positive action is chosen by comparing the positive label with the get_money_free
	 * string: a match opens recharge, and anything else opens VIPActivity. The only call here
	 * passes that string, so recharge is opened. The negative button just closes the dialog.
	 */
	private void showConfirmDialog(String reason, final String positive,
			String negative) {
		new AlertDialog.Builder(mContext).setMessage(reason)
				.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mContext.getString(R.string.get_money_free)
								.equals(positive)) {
							ActivityLauncher.openRechargeDefault(mContext);
						} else {
							Intent intent = new Intent(mContext,
									VIPActivity.class);
							mContext.startActivity(intent);
						}
					}
				}).setNegativeButton(negative, null).create().show();
	}
}
