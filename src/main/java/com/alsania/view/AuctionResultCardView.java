/*
 * Builds a read-only auction result card. createView inflates the full or half result layout,
 * looks up the widgets and calls bindData, which fills them from the AuctionData passed in. The
 * card shows a price, the current and previous bidders, and fixed success and description strings.
 * Its only action is the cancel button, which asks the DialogHelper to dismiss. bindData is
 * reached only through createView, because binding uses the widgets that createView looks up.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.AuctionData;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

public class AuctionResultCardView implements View.OnClickListener {

	private final int giftId = 410;

	private Context context;
	private DialogHelper callback;

	private View view;

	private CustomNumberView countView;
	private ImageView btCancel;

	private TextView textTitle;

	private ImageView ivLast;
	private ImageView ivCurrent;
	private TextView textLast;
	private TextView textCurrent;

	private TextView textDesc;

	/**
	 * True selects the half result layout, false the full one.
	 */
	private boolean compactLayout;

	private AuctionData auctionData;

	public AuctionResultCardView(Context context, DialogHelper callback, AuctionData data, boolean m_area_show) {
		this.context = context;
		this.callback = callback;
		auctionData = data;
		compactLayout = m_area_show;
	}

	// 设置控件内容
	private void bindData() {

		countView.setNumberBackground(R.drawable.bg_box_5);
		countView.setTextSize(24);

		// Status 0 shows getStartPrice; every other status shows getCurrentPrice.
		if (auctionData.getStatus() == 0) {
			countView.setNumber(auctionData.getStartPrice(), 15);
		} else {
			countView.setNumber(auctionData.getCurrentPrice(), 15);
		}

		textTitle.setText(context.getString(R.string.auction_success));
		textDesc.setText(context.getString(R.string.auction_desc3));
		// Only the current avatar is tested. When it is empty, both names read none and no image
		// is requested. Otherwise both avatars load and are rounded by AuctionResultImageListener.
		if (TextUtils.isEmpty(auctionData.getCurrentAvatar())) {
			textCurrent.setText(R.string.none);
			textLast.setText(R.string.none);
		} else {
			ImageLoader.getInstance(context).displayShowImage(auctionData.getCurrentAvatar(), ivCurrent, new AuctionResultImageListener(this, ivCurrent));
			ImageLoader.getInstance(context).displayShowImage(auctionData.getLastAvatar(), ivLast, new AuctionResultImageListener(this, ivLast));
			textCurrent.setText(auctionData.getCurrentName());
			textLast.setText(auctionData.getLastName());
		}
		btCancel.setOnClickListener(this);
	}

	// 初始化主要控件
	public View createView() {

		if (!compactLayout) {
			view = View.inflate(context, R.layout.good_info_card_result_full, null);
		} else {
			view = View.inflate(context, R.layout.good_info_card_result_half, null);
		}

		countView = (CustomNumberView) view.findViewById(R.id.cn_price);
		btCancel = (ImageView) view.findViewById(R.id.btn_info_cancel);
		textTitle = (TextView) view.findViewById(R.id.tv_good_count);
		ivCurrent = (ImageView) view.findViewById(R.id.iv_avatar_current);
		ivLast = (ImageView) view.findViewById(R.id.iv_avatar_last);
		textCurrent = (TextView) view.findViewById(R.id.tv_name_current);
		textLast = (TextView) view.findViewById(R.id.tv_name_last);
		textDesc = (TextView) view.findViewById(R.id.tv_desc);

		bindData();
		return view;
	}

	/**
	 * isFastDoubleClick ignores rapid repeat taps before the view id is matched.
	 */
	@Override
	public void onClick(View v) {
		// 处理点击事件
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_info_cancel:
				// 取消
				callback.dismiss();
				break;
			}
		}
	}

}
