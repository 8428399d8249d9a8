/*
 * Displays store vehicle plates three to a row and handles buying or renewing one. getView maps
 * each row to three consecutive list entries and gives each clickable cell a VehicleClickListener,
 * which opens showBuyDialog. Confirming there calls buyVehicle, which queues a task on the hosting
 * BaseActivity with this adapter's handler. The handler passes the result to onTaskResult, which
 * shows a recharge dialog or a toast and sends a refresh broadcast. The context must be a
 * BaseActivity, and the requesting flag allows only one purchase request at a time.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileDownloader2;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.Md5Utils;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 车牌商店
 *
 */
public class StorePlateAdapter extends BaseAdapter {
	/**
	 * Cast to BaseActivity in the constructor and in buyVehicle, so any other Context type fails
	 * with a ClassCastException.
	 */
	private Context context;
	/**
	 * Flat list of plates; adapter row n shows entries 3n, 3n+1 and 3n+2.
	 */
	private List<StoreVehicleBean> vehicles;
	/**
	 * Shows network images directly; loadPlateImage also fetches a file copy for the same URL.
	 */
	private ImageLoader imageLoader;
	private ConfigProvider provider;

	/**
	 * Each cell's width is a third of the display width, for example 1080 px gives 360 px cells;
	 * this is computed once here, not on rotation.
	 */
	public StorePlateAdapter(Context context, List<StoreVehicleBean> vehicles) {
		this.context = context;
		this.vehicles = vehicles;
		imageLoader = ImageLoader.getInstance(context);
		itemWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
		provider = ConfigProvider.getInstance();
	}

	/**
	 * Replaces the list and redraws; a null list gives zero rows through getCount.
	 */
	public void setVehicles(List<StoreVehicleBean> vehicles) {
		this.vehicles = vehicles;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still shows, for example 7 plates give ceil(7 / 3.0) = 3
		// rows, the last with one cell.
		return (int) (vehicles == null ? 0 : Math.ceil(vehicles.size() / 3.0));
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not a StoreVehicleBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the views of the three cells in one row; each plateNameColor keeps the layout's
	 * original text colours so a recycled cell can restore them.
	 */
	private class PlateViewHolder {
		LinearLayout storeBg;
		RelativeLayout itemLayout1;
		ImageView itemImage1;
		ImageView noPlateImage1;
		TextView plateNameText1;
		ColorStateList plateNameColor1;
		TextView priceText1;
		TextView priceLabelText1;
		TextView durationText1;

		RelativeLayout itemLayout2;
		ImageView itemImage2;
		ImageView noPlateImage2;
		TextView plateNameText2;
		ColorStateList plateNameColor2;
		TextView priceText2;
		TextView priceLabelText2;
		TextView durationText2;

		RelativeLayout itemLayout3;
		ImageView itemImage3;
		ImageView noPlateImage3;
		TextView plateNameText3;
		ColorStateList plateNameColor3;
		TextView priceText3;
		TextView priceLabelText3;
		TextView durationText3;
	}

	/**
	 * Assigned once in the constructor and applied to each cell's layout params when a row is
	 * inflated.
	 */
	private int itemWidth;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlateViewHolder holder;
		// Only a freshly inflated row gets its views looked up, widths set and colours captured;
		// recycled rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new PlateViewHolder();
			convertView = View.inflate(context, R.layout.store_plate_list_item, null);
			holder.storeBg = (LinearLayout) convertView.findViewById(R.id.store_bg);

			holder.itemLayout1 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout1);
			holder.itemImage1 = (ImageView) convertView.findViewById(R.id.iv_store_image1);
			holder.noPlateImage1 = (ImageView) convertView.findViewById(R.id.iv_no_plate1);
			holder.plateNameText1 = (TextView) convertView.findViewById(R.id.tv_dialog_plate_name1);
			holder.priceText1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money1);
			holder.priceLabelText1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text1);
			holder.durationText1 = (TextView) convertView.findViewById(R.id.tv_store_duration1);

			holder.itemLayout2 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout2);
			holder.itemImage2 = (ImageView) convertView.findViewById(R.id.iv_store_image2);
			holder.noPlateImage2 = (ImageView) convertView.findViewById(R.id.iv_no_plate2);
			holder.plateNameText2 = (TextView) convertView.findViewById(R.id.tv_dialog_plate_name2);
			holder.priceText2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money2);
			holder.priceLabelText2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text2);
			holder.durationText2 = (TextView) convertView.findViewById(R.id.tv_store_duration2);

			holder.itemLayout3 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout3);
			holder.itemImage3 = (ImageView) convertView.findViewById(R.id.iv_store_image3);
			holder.noPlateImage3 = (ImageView) convertView.findViewById(R.id.iv_no_plate3);
			holder.plateNameText3 = (TextView) convertView.findViewById(R.id.tv_dialog_plate_name3);
			holder.priceText3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money3);
			holder.priceLabelText3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text3);
			holder.durationText3 = (TextView) convertView.findViewById(R.id.tv_store_duration3);

			// Widths are set here only; recycled rows keep the width they got on inflation.
			holder.itemLayout1.getLayoutParams().width = itemWidth;
			holder.itemLayout2.getLayoutParams().width = itemWidth;
			holder.itemLayout3.getLayoutParams().width = itemWidth;
			// The colours must be read before any setTextColor call, because later a plate's
			// numColor replaces them on the same recycled TextView.
			holder.plateNameColor1 = holder.plateNameText1.getTextColors();
			holder.plateNameColor2 = holder.plateNameText2.getTextColors();
			holder.plateNameColor3 = holder.plateNameText3.getTextColors();

			convertView.setTag(holder);
		} else {
			holder = (PlateViewHolder) convertView.getTag();
		}
		// First cell's list index, for example row 2 covers indices 6, 7 and 8.
		int index = position * 3;
		if (index < vehicles.size()) {
			final StoreVehicleBean vehicle = vehicles.get(index);
			// A plate with a non-empty remainOther gets the placeholder drawable and no click
			// listener. Clearing the tag stops a pending download for this recycled view from
			// drawing over it.
			if (!TextUtils.isEmpty(vehicle.getRemainOther())) {
				holder.itemImage1.setTag(null);
				holder.itemImage1.setImageDrawable(context.getResources().getDrawable(R.drawable.not_plate_other));
				holder.noPlateImage1.setVisibility(View.VISIBLE);
				holder.itemLayout1.setOnClickListener(null);
			} else {
				// The tag records which URL this view should show, so loadPlateImage's callback
				// can drop results meant for an earlier, recycled use of the view.
				holder.itemImage1.setTag(vehicle.getPic_url());
				// Cached file path is cacheDir/pics/md5(url).png. The network loader fills the
				// view only when that file is missing or empty, while loadPlateImage runs in both
				// cases.
				File file = new File(context.getCacheDir() + File.separator + "pics" + File.separator
						+ Md5Utils.md5(vehicle.getPic_url()) + ".png");
				if (!file.exists() || file.length() <= 0) {
					imageLoader.displayImage(vehicle.getPic_url(), holder.itemImage1);
				}
				loadPlateImage(holder.itemImage1, vehicle.getPic_url());
				holder.noPlateImage1.setVisibility(View.GONE);
				holder.itemLayout1.setOnClickListener(new VehicleClickListener(vehicle));
			}
			holder.priceLabelText1.setText(vehicle.getPrice() + "");
			holder.priceText1.setText("车牌");
			holder.plateNameText1.setText(vehicle.getName());
			// A non-empty numColor must be a format Color.parseColor accepts, or it throws
			// IllegalArgumentException; an empty one restores the saved default colours.
			if (!TextUtils.isEmpty(vehicle.getNumColor()))
				holder.plateNameText1.setTextColor(Color.parseColor(vehicle.getNumColor()));
			else
				holder.plateNameText1.setTextColor(holder.plateNameColor1);
			holder.durationText1.setText(vehicle.getDuration() + "天");
			holder.itemLayout1.setVisibility(View.VISIBLE);
		} else {
			// Cells past the end of the list, only possible in the last row, are hidden.
			holder.itemLayout1.setVisibility(View.GONE);
		}
		// Second cell: same steps as the first, on the slot-2 views.
		index++;
		if (index < vehicles.size()) {
			final StoreVehicleBean vehicle = vehicles.get(index);
			if (!TextUtils.isEmpty(vehicle.getRemainOther())) {
				holder.itemImage2.setTag(null);
				holder.itemImage2.setImageDrawable(context.getResources().getDrawable(R.drawable.not_plate_other));
				holder.noPlateImage2.setVisibility(View.VISIBLE);
				holder.itemLayout2.setOnClickListener(null);
			} else {
				holder.itemImage2.setTag(vehicle.getPic_url());
				File file = new File(context.getCacheDir() + File.separator + "pics" + File.separator
						+ Md5Utils.md5(vehicle.getPic_url()) + ".png");
				if (!file.exists() || file.length() <= 0) {
					imageLoader.displayImage(vehicle.getPic_url(), holder.itemImage2);
				}
				loadPlateImage(holder.itemImage2, vehicle.getPic_url());
				holder.noPlateImage2.setVisibility(View.GONE);
				holder.itemLayout2.setOnClickListener(new VehicleClickListener(vehicle));
			}
			holder.priceLabelText2.setText(vehicle.getPrice() + "");
			holder.priceText2.setText("车牌");
			holder.plateNameText2.setText(vehicle.getName());
			if (!TextUtils.isEmpty(vehicle.getNumColor()))
				holder.plateNameText2.setTextColor(Color.parseColor(vehicle.getNumColor()));
			else
				holder.plateNameText2.setTextColor(holder.plateNameColor2);
			holder.durationText2.setText(vehicle.getDuration() + "天");
			holder.itemLayout2.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout2.setVisibility(View.GONE);
		}
		// Third cell: same steps again, on the slot-3 views.
		index++;
		if (index < vehicles.size()) {
			final StoreVehicleBean vehicle = vehicles.get(index);
			if (!TextUtils.isEmpty(vehicle.getRemainOther())) {
				holder.itemImage3.setTag(null);
				holder.itemImage3.setImageDrawable(context.getResources().getDrawable(R.drawable.not_plate_other));
				holder.noPlateImage3.setVisibility(View.VISIBLE);
				holder.itemLayout3.setOnClickListener(null);
			} else {
				holder.itemImage3.setTag(vehicle.getPic_url());
				File file = new File(context.getCacheDir() + File.separator + "pics" + File.separator
						+ Md5Utils.md5(vehicle.getPic_url()) + ".png");
				if (!file.exists() || file.length() <= 0) {
					imageLoader.displayImage(vehicle.getPic_url(), holder.itemImage3);
				}
				loadPlateImage(holder.itemImage3, vehicle.getPic_url());
				holder.noPlateImage3.setVisibility(View.GONE);
				holder.itemLayout3.setOnClickListener(new VehicleClickListener(vehicle));
			}
			holder.priceLabelText3.setText(vehicle.getPrice() + "");
			holder.priceText3.setText("车牌");
			holder.plateNameText3.setText(vehicle.getName());
			if (!TextUtils.isEmpty(vehicle.getNumColor()))
				holder.plateNameText3.setTextColor(Color.parseColor(vehicle.getNumColor()));
			else
				holder.plateNameText3.setTextColor(holder.plateNameColor3);
			holder.durationText3.setText(vehicle.getDuration() + "天");
			holder.itemLayout3.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Downloads the URL to a .png file through FileDownloader2. When the path arrives, the file is
	 * decoded and shown only if the view's tag still equals this URL, so a view rebound to another
	 * plate meanwhile is left alone.
	 */
	private void loadPlateImage(final ImageView imageView, final String url) {
		FileDownloader2 downloader2 = new FileDownloader2(url, ".png", new FileDownloader2.DownloadListener2() {

			@Override
			public void updataProgress(int length, int num) {
			}

			@Override
			public void filePath(String path) {
				String tag = (String) imageView.getTag();
				if (tag != null && tag.equals(url)) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		downloader2.start();
	}

	/**
	 * Receives results of tasks queued by buyVehicle; every message goes to onTaskResult with what
	 * as the task type, obj as the result map, and arg1.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			switch (msg.what) {
			default:
				onTaskResult(msg.what, msg.obj, msg.arg1);
				break;
			}
		}
	};

	/**
	 * The positive button opens the recharge screen when its label equals the get_money_free
	 * string and VIPActivity otherwise. In this class it is only called with get_money_free, so
	 * the recharge branch is the one taken.
	 */
	private void showFreeMoneyDialog(String msg, final String positive, final String negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.setMessage(msg).setPositiveButton(positive, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (context.getString(R.string.get_money_free).equals(positive)) {
					ActivityLauncher.openRechargeDefault(context);
				} else {
					Intent vipIntent = new Intent(context, VIPActivity.class);
					context.startActivity(vipIntent);
				}
			}
		}).setNegativeButton(negative, null).create();
		dialog.show();
	}

	/**
	 * 购买车牌
	 * 
	 * @param vehicle
	 */
	private boolean requesting;
	/**
	 * A call made while a request is outstanding returns without sending anything; onTaskResult
	 * clears the flag.
	 */
	private void buyVehicle(final StoreVehicleBean vehicle) {
		if(!requesting){
			requesting = true;			
		}else{
			return;
		}
		LoginResultInfo userInfo = PrefsStore.getLoginInfo(context);
		HashMap<Object, Object> parmsMap = new HashMap<Object, Object>();
		parmsMap.put("admin_pid", vehicle.getAdmin_pid());
		parmsMap.put("uid", userInfo.getUserId());
		parmsMap.put("fuid", userInfo.getUserId());
		// A non-empty remain means renewal: type 2, with admin_pid replaced by renew_id; otherwise
		// type 1 with the plate's own admin_pid. A null remain also takes the renewal branch,
		// since "".equals(null) is false.
		if (!"".equals(vehicle.getRemain())) {
			parmsMap.put("type", 2);
			parmsMap.put("admin_pid", vehicle.getRenew_id());
		} else {
			parmsMap.put("type", 1);
			parmsMap.put("admin_pid", vehicle.getAdmin_pid());
		}
		parmsMap.put("used", 2);
		// Task type 10085 is the value onTaskResult checks for. Passing handler routes the result
		// back to handleMessage, and the progress dialog stays up until onTaskResult dismisses it.
		ServiceTask serviceTask = new ServiceTask(10085, parmsMap);
		((BaseActivity) context).addTask(serviceTask, context, handler);
		Utils.showProgressDialog(context);
	}
	
	/**
	 * 车牌购买弹窗
	 * @param vehicle
	 */
	public void showBuyDialog(final StoreVehicleBean vehicle){
		// Builds the purchase popup for one plate, with its image, name in numColor, price,
		// renewal price and duration. Buy asks for confirmation before calling buyVehicle.
		final PopupDialog popupDialog = new PopupDialog();

		View rootView = View.inflate(context, R.layout.show_store_plate_dialog, null);
		ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(vehicle.getPic_url(), imageView);
		TextView nameTxt = (TextView) rootView.findViewById(R.id.tv_content);
		nameTxt.setText(vehicle.getName());
		if (!TextUtils.isEmpty(vehicle.getNumColor()))
			nameTxt.setTextColor(Color.parseColor(vehicle.getNumColor()));
		TextView goldTxt = (TextView) rootView.findViewById(R.id.tv_show_prop_gold);
		TextView rinewalTxt = (TextView) rootView.findViewById(R.id.tv_show_prop_renewals);
		ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.sv_show_prop);
		// The scroll section of this shared dialog layout is not used for plates.
		scrollView.setVisibility(View.GONE);

		Button buyBtn = (Button) rootView.findViewById(R.id.bt_buy);
		// Same remain test as buyVehicle, so the button text matches the request type that will be
		// sent.
		if (!"".equals(vehicle.getRemain()))
			buyBtn.setText("续费");
		else
			buyBtn.setText("购买");
		rinewalTxt.setText(vehicle.getRenew_price() + "秀币");
		goldTxt.setText(vehicle.getPrice() + "秀币");

		TextView tvDuration = (TextView) rootView.findViewById(R.id.tv_show_prop_duration);

		// Shows the label and unit in grey and the day count in a highlight colour, as three
		// coloured spans.
		tvDuration.setText(SpannableMessageBuilder.buildThreeColorText("有效期: ", Color.parseColor("#616161"),
				"" + vehicle.getDuration(), Color.parseColor("#fa4664"), "天", Color.parseColor("#616161")));

		buyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the Buy button and the confirm buttons check for a double click, so a quick
				// repeat tap does not open a second confirm dialog or send twice.
				if (Utils.isDoubleClick())
					return;
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.buy_prop_prompt);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Utils.isDoubleClick())
							return;
						LoginInfoPrefs db = LoginInfoPrefs.getInstance();
						db.getVip();
						String defaultToast1 = context.getString(R.string.card_prop_alert1);
						String defaultToast2 = context.getString(R.string.card_prop_alert2);
						String defaultToast3 = context.getString(R.string.card_prop_alert3);
						// Sends the request, then closes the plate popup; the confirm AlertDialog
						// dismisses itself after the button click.
						buyVehicle(vehicle);
						popupDialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (Utils.isDoubleClick())
							return;
						popupDialog.dismiss();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		rootView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		// The popup is 226 x 276 dp, converted to pixels for this screen, and is centred with a
		// scale in/out animation.
		popupDialog.show(context, rootView, 1f, Gravity.CENTER, DensityUtil.dpToPx(context, 226),
				DensityUtil.dpToPx(context, 276), R.style.anim_sclae_inout_style);
	}
	
	/**
	 * Clears requesting and the progress dialog before looking at the result, so another purchase
	 * can start whatever the outcome. params[0] is the task type and params[1] the result map
	 * holding a status code and message.
	 */
	public void onTaskResult(Object... params) {
		requesting = false;
		Utils.dismissProgress(context);
		int taskType = (Integer) params[0];
		HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
		int statusCode = (Integer) resultMap.get(ApiEndpoints.statusCodeKey);
		String statusMessage = (String) resultMap.get(ApiEndpoints.messageKey);
		if (taskType == 10085) {
			// Status -300 opens the recharge dialog with the server message. Any other status
			// sends the store refresh broadcast and shows the message as a toast.
			if (statusCode == -300)
				showFreeMoneyDialog(statusMessage, context.getString(R.string.get_money_free),
						context.getString(R.string.negative));
			else {
				context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Utils.showShortToast(statusMessage);
			}
		}
	}

	/**
	 * Keeps the plate bound at getView time. A tap first runs the parental restriction check, and
	 * only if no restriction is shown does it open the purchase popup.
	 */
	private class VehicleClickListener implements View.OnClickListener{

		private StoreVehicleBean vehicle;

		public VehicleClickListener(StoreVehicleBean vehicle) {
			super();
			this.vehicle = vehicle;
		}

		@Override
		public void onClick(View v) {
			if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) {
				return;
			}
			showBuyDialog(vehicle);
		}
		
	}
}
