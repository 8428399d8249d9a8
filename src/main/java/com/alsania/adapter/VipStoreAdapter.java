/*
 * Shows VIP products in a ListView, three cells to a row, where each VIPDetial holds a list of
 * priced products. Only the first two rows are filled, with the products of the first three
 * VIPDetial entries, and only when a detail has exactly two products. Tapping a cell opens
 * showPropDialog for that detail and product index, where a list of permission descriptions is
 * shown. Confirming a purchase calls buyProduct, which sends request 10080 through the host
 * BaseActivity, to the caller's handler when one was given. The context must be a BaseActivity.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.domain.VIPDetial;
import com.alsania.domain.VProduct;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIP 商城的适配器，每行显示三个商品
 */
public class VipStoreAdapter extends BaseAdapter {

	/**
	 * Must be a BaseActivity; buyProduct casts it to add the request.
	 */
	private Context mContent;
	private ImageLoader imageLoader;
	private int columnWidth;
	private List<VIPDetial> pieceOfProps;
	/**
	 * Handler supplied by the caller to receive purchase replies; it may be null.
	 */
	private Handler handler;

	public VipStoreAdapter(BaseActivity activity, List<VIPDetial> pieceOfProps,Handler h) {
		this.mContent = activity;
		this.pieceOfProps = pieceOfProps;
		this.handler=h;
		imageLoader = ImageLoader.getInstance(activity);
		WindowManager wm = activity.getWindowManager();
		columnWidth = wm.getDefaultDisplay().getWidth() / 3;
	}

	@Override
	public int getCount() {
		// countProducts divides by 3 as an int before Math.ceil, so the result is already whole: 6
		// products give 2 rows and 7 products also give 2.
		return pieceOfProps == null ? 0 : (int) Math.ceil(countProducts(pieceOfProps)/ 3);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		VipViewHolder holder;

		// New rows get equal cell widths; only the first cell also gets a fixed height of 130 dp.
		if (convertView == null) {
			holder = new VipViewHolder();

			convertView = View.inflate(mContent, R.layout.store_list_item, null);
			holder.item1Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout1);
			holder.item1Image = (ImageView) convertView
					.findViewById(R.id.iv_store_image1);
			holder.item1Duration = (TextView) convertView
					.findViewById(R.id.tv_store_duration1);
			holder.item1Name = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money1);
			holder.item1Price = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text1);

			holder.item2Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout2);
			holder.item2Image = (ImageView) convertView
					.findViewById(R.id.iv_store_image2);
			holder.item2Duration = (TextView) convertView
					.findViewById(R.id.tv_store_duration2);
			holder.item2Name = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money2);
			holder.item2Price = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text2);

			holder.item3Layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout3);
			holder.item3Image = (ImageView) convertView
					.findViewById(R.id.iv_store_image3);
			holder.item3Duration = (TextView) convertView
					.findViewById(R.id.tv_store_duration3);
			holder.item3Name = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money3);
			holder.item3Price = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text3);

			holder.item1Layout.getLayoutParams().width = columnWidth;
			holder.item1Layout.getLayoutParams().height = DensityUtil.dpToPx(mContent, 130f);
			holder.item2Layout.getLayoutParams().width = columnWidth;
			holder.item3Layout.getLayoutParams().width = columnWidth;

			convertView.setTag(holder);
		} else {
			holder = (VipViewHolder) convertView.getTag();
		}

		// Fixed layout for three or more entries. Row 0 holds detail 0 product 0, detail 0 product
		// 1 and detail 1 product 0. Row 1 holds detail 1 product 1, detail 2 product 0 and detail
		// 2 product 1. A detail fills its cells only when it has exactly two products.
		if (pieceOfProps.size() >= 3) {

			if(position==0){
				VIPDetial vipDetial=pieceOfProps.get(0);

				if (vipDetial.getProducts()!=null&&vipDetial.getProducts().size()==2){

					imageLoader.displayImage(vipDetial.getVimage(), holder.item1Image);
					holder.item1Price.setText(""+vipDetial.getProducts().get(0).getSpend());
					holder.item1Duration.setText(vipDetial.getProducts().get(0).getDuration()+"天");
					holder.item1Name.setText(vipDetial.getName());
					// The product index travels with the listener so the popup shows that
					// product's price and duration.
					holder.item1Layout.setOnClickListener(new VipClickListener(vipDetial,0));
					holder.item1Layout.setVisibility(View.VISIBLE);

					imageLoader.displayImage(vipDetial.getVimage(), holder.item2Image);
					holder.item2Price.setText(""+vipDetial.getProducts().get(1).getSpend());
					holder.item2Duration.setText(vipDetial.getProducts().get(1).getDuration()+"天");
					holder.item2Name.setText(vipDetial.getName());
					holder.item2Layout.setOnClickListener(new VipClickListener(vipDetial,1));
					holder.item2Layout.setVisibility(View.VISIBLE);
				}

				final VIPDetial vipDetial2=pieceOfProps.get(1);

				if (vipDetial2.getProducts()!=null&&vipDetial2.getProducts().size()==2){

					imageLoader.displayImage(vipDetial2.getVimage(), holder.item3Image);
					holder.item3Price.setText(""+vipDetial2.getProducts().get(0).getSpend());
					holder.item3Duration.setText(vipDetial2.getProducts().get(0).getDuration()+"天");
					holder.item3Name.setText(vipDetial2.getName());
					holder.item3Layout.setOnClickListener(new VipClickListener(vipDetial2,0));
					holder.item3Layout.setVisibility(View.VISIBLE);
				}
			}else if(position==1){

				VIPDetial vipDetial=pieceOfProps.get(1);

				if (vipDetial.getProducts()!=null&&vipDetial.getProducts().size()==2){

					imageLoader.displayImage(vipDetial.getVimage(), holder.item1Image);
					holder.item1Price.setText(""+vipDetial.getProducts().get(1).getSpend());
					holder.item1Duration.setText(vipDetial.getProducts().get(1).getDuration()+"天");
					holder.item1Name.setText(vipDetial.getName());
					holder.item1Layout.setOnClickListener(new VipClickListener(vipDetial,1));
					holder.item1Layout.setVisibility(View.VISIBLE);
				}

				VIPDetial vipDetial2=pieceOfProps.get(2);

				if (vipDetial2.getProducts()!=null&&vipDetial2.getProducts().size()==2){

					imageLoader.displayImage(vipDetial2.getVimage(), holder.item2Image);
					holder.item2Price.setText(""+vipDetial2.getProducts().get(0).getSpend());
					holder.item2Duration.setText(vipDetial2.getProducts().get(0).getDuration()+"天");
					holder.item2Name.setText(vipDetial2.getName());
					holder.item2Layout.setOnClickListener(new VipClickListener(vipDetial2,0));
					holder.item2Layout.setVisibility(View.VISIBLE);

					imageLoader.displayImage(vipDetial2.getVimage(), holder.item3Image);
					holder.item3Price.setText(""+vipDetial2.getProducts().get(1).getSpend());
					holder.item3Duration.setText(vipDetial2.getProducts().get(1).getDuration()+"天");
					holder.item3Name.setText(vipDetial2.getName());
					holder.item3Layout.setOnClickListener(new VipClickListener(vipDetial2,1));
					holder.item3Layout.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Sums the product list sizes of every entry; each entry must have a non-null product list.
	 */
	private int countProducts(List<VIPDetial> vipDetial){
		int num=0;
		for (int i=0;i<vipDetial.size();i++){
			num += vipDetial.get(i).getProducts().size();
		}
		return num;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class VipViewHolder {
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
	 * Binds one cell to a VIPDetial and a product index, 0 or 1, and opens the popup only if the
	 * restriction helper returns false.
	 */
	private class VipClickListener implements View.OnClickListener {

		private VIPDetial vipDetial;
		private int productIndex;

		public VipClickListener(VIPDetial vipDetial,int productIndex) {
			this.vipDetial=vipDetial;
			this.productIndex=productIndex;
		}

		public void onClick(View v) {
			if (DialogHelper.showPatriarchalRestrictionIfNeeded(mContent)) {
				return;
			}
			showPropDialog(vipDetial,productIndex);
		}

	}

	/**
	 * The index picks product 0 or 1 for the price, renewal price and duration; any other index
	 * leaves those texts and the name unset.
	 */
	public void showPropDialog(final VIPDetial vipDetail,final int index) {

		final PopupDialog popupDialog = new PopupDialog();
		View layout = View.inflate(mContent, R.layout.show_store_prop_dialog,
                null);

		ImageView propPic = (ImageView) layout.findViewById(R.id.iv_show_prop_pic);
		// The image is loaded as a 75 dp square and stretched with FIT_XY to fill the view.
		propPic.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader2.loadSized(mContent, DensityUtil.dpToPx(mContent, 75f), DensityUtil.dpToPx(mContent, 75f), vipDetail.getVimage(),
                propPic);

		final TextView content = (TextView) layout.findViewById(R.id.tv_content);
		final TextView propGold = (TextView) layout.findViewById(R.id.tv_show_prop_gold);
		final TextView propRenewals = (TextView) layout.findViewById(R.id.tv_show_prop_renewals);
		final TextView propDuration = (TextView) layout.findViewById(R.id.tv_show_prop_duration);

		if(index==0){
			content.setText(vipDetail.getName());
			propGold.setText(vipDetail.getProducts().get(0).getSpend()+"秀币");
			propRenewals.setText(vipDetail.getProducts().get(0).getRenew_price()+"秀币");
			CharSequence durationText = SpannableMessageBuilder.buildThreeColorText("有效期: ",
					Color.parseColor("#616161"),
					(vipDetail.getProducts().get(0).getDuration())+"", Color.parseColor("#fa4664"),
					"天", Color.parseColor("#616161"));
			propDuration.setText(durationText);
		}else if(index==1){

			propGold.setText(vipDetail.getProducts().get(1).getSpend()+"秀币");
			propRenewals.setText(vipDetail.getProducts().get(1).getRenew_price()+"秀币");
			content.setText(vipDetail.getName());
			CharSequence durationText = SpannableMessageBuilder.buildThreeColorText("有效期: ",
					Color.parseColor("#616161"),
					(vipDetail.getProducts().get(1).getDuration())+"", Color.parseColor("#fa4664"),
					"天", Color.parseColor("#616161"));
			propDuration.setText(durationText);
		}
		// Hides the plain-text description and shows a list of this detail's permission
		// descriptions instead, at a fixed 130 dp height.
		TextView propDetail = (TextView) layout.findViewById(R.id.show_prop_descr);
		propDetail.setVisibility(View.GONE);
		final ListView propDescr = (ListView) layout.findViewById(R.id.vip_show_prop_descr);
		propDescr.setDivider(null);
		propDescr.setVisibility(View.VISIBLE);

		ArrayList<String> render=new ArrayList<>();
		// getPerms must be non-null; each entry's p_des text becomes one line of the list.
		for (int i=0;i<vipDetail.getPerms().size();i++){
			render.add(vipDetail.getPerms().get(i).getP_des());
		}
		VipDescAdapter propDescrAdapter=new VipDescAdapter(mContent,render);
		propDescr.setAdapter(propDescrAdapter);

		propDescr.getLayoutParams().height =DensityUtil.dpToPx(mContent, 130f);

		final Button itemBuy = (Button) layout.findViewById(R.id.bt_buy);

		itemBuy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (Utils.isDoubleClick())
					return;

				AlertDialog.Builder builder = new AlertDialog.Builder(mContent);
				builder.setMessage(R.string.buy_prop_prompt);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							// Closes the popup first, then buys the product picked by index, cast
							// to VProduct to read its id.
							public void onClick(DialogInterface dialog,
                                    int which) {
										popupDialog.dismiss();
										if(index==0){
											buyProduct(((VProduct) vipDetail.getProducts().get(0)).getProductid());
										}else if(index==1){
											buyProduct(((VProduct) vipDetail.getProducts().get(1)).getProductid());
										}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
                                    int which) {
								if (Utils.isDoubleClick())
									return;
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
		// Width is 226 dp, and the height wraps the content.
		popupDialog.show(mContent, layout, 1f, Gravity.CENTER, DensityUtil.dpToPx(mContent, 226f), ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
	}


	/**
	 * Sends request 10080 with product_id. With a handler the reply goes to the caller's handler,
	 * and without one the task is added without a handler. A progress dialog is shown either way.
	 */
	public void buyProduct(int id) {
		// 设置任务信息
		HashMap<Object, Object> postDatas = new HashMap<Object, Object>();


		postDatas.put("product_id",  id);
		if (handler!= null) {
			ServiceTask task = new ServiceTask(10080,
					postDatas);
			((BaseActivity) mContent).addTask(task, mContent, handler);
		} else {
			ServiceTask task = new ServiceTask(10080,
					postDatas);
			((BaseActivity) mContent).addTask(task, mContent);
		}
		Utils.showProgressDialog(mContent);
	}
}
