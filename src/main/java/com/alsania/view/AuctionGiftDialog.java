/*
 * Drives the auction bid card. createView inflates the full or half layout, binds the AuctionData
 * and registers click handling. The bid field textBid holds the amount: the step methods rewrite
 * its text, and submitAuction parses it back into the money parameter. The bid reply goes to
 * AuctionGiftResponseHandler, which may call reloadAuctionGift; the reload comes back through
 * AuctionGiftCallback into onAuctionResponse, which rebinds the card. The package-level fields
 * context, callback, giftName and userId are read by those helper classes. createView must run
 * before any bind, bid change or submit.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.AuctionData;
import com.alsania.model.AuctionGiftResponse;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class AuctionGiftDialog implements View.OnClickListener {

	/**
	 * Sent as gid with every bid; AuctionGiftResponseHandler reloads with the same 410 written
	 * directly.
	 */
	private final int giftId = 410;

	Context context;
	DialogHelper callback;

	private View view;

	private CustomNumberView countView;

	private LinearLayout btAdd;
	private LinearLayout btSub;

	private TextView textBid;
	private Button btEnter;

	private ImageView btCancel;

	private TextView textCount;
	private TextView textMinPrice;
	private TextView textMaxPrice;
	private TextView textTitle;

	private ImageView ivLast;
	private ImageView ivCurrent;
	private TextView textLast;
	private TextView textCurrent;

	private TextView textStatus;

	/**
	 * Floor of the bid field, set by bindData; lowerBid never steps below it.
	 */
	private int currentBid;
	private boolean compactLayout;

	String giftName;

	int userId;
	private int uid;

	private int roomId;

	private AuctionData auctionData;

	public AuctionGiftDialog(Activity context, DialogHelper callback, int roomId, AuctionData data, int fid, int id, String gName, boolean m_area_show) {
		this.context = context;
		this.callback = callback;
		this.roomId = roomId;
		auctionData = data;
		userId = fid;
		uid = id;
		giftName = gName;
		compactLayout = m_area_show;
	}

	/**
	 * Asks serv_getauctiongift.php for the auction of gid. The reply is parsed by
	 * AuctionGiftResponse and reaches onAuctionResponse through AuctionGiftCallback, together with
	 * gName and fid.
	 */
	private void requestAuctionGift(int gid, String gName, int fid) {
		RequestParams params = new RequestParams();
		params.putParam("gid", gid);
		String url = BaseHttpRequest.buildUrl("serv_getauctiongift.php", 0);
		AuctionGiftResponse response = new AuctionGiftResponse();
		new BaseHttpRequest(url, params, response, context).executeWithMainHandler(new AuctionGiftCallback(this, gName, fid));
	}

	// 供同包的响应回调重新拉取拍卖数据
	static void reloadAuctionGift(AuctionGiftDialog dialog, int gid, String gName, int fid) {
		dialog.requestAuctionGift(gid, gName, fid);
	}

	/**
	 * The positive button opens ProductsActivity through ProductsDialogListener. The negative one
	 * has no listener, so it only closes the alert.
	 */
	final void showErrorDialog(String errorString) {
		new AlertDialog.Builder(context).setTitle(R.string.dialog_tips_title).setMessage(errorString).setPositiveButton(R.string.to_recharge, new ProductsDialogListener(this)).setNegativeButton(R.string.cancel, null).show();
	}

	// 设置控件内容
	private void bindData() {
		countView.setNumberBackground(R.drawable.bg_box_64);
		countView.setTextSize(16);
		// Example with start price 50, current price 100 and step 10. Status 0 sets currentBid and
		// the bid field to 50. Any other status shows 100 on the counter and sets both currentBid
		// and the bid field to 110.
		if (auctionData.getStatus() == 0) {
			currentBid = auctionData.getStartPrice();
			countView.setNumber(auctionData.getStartPrice());
			textBid.setText(String.valueOf(auctionData.getStartPrice()));
		} else {
			currentBid = auctionData.getCurrentPrice() + auctionData.getPriceStep();
			countView.setNumber(auctionData.getCurrentPrice());
			textBid.setText(String.valueOf(auctionData.getCurrentPrice() + auctionData.getPriceStep()));
		}
		// The host activity picks the add button's drawable: AudioShowActivity gets one drawable,
		// and every other context gets the chat one.
		if (context instanceof AudioShowActivity) {
			AudioShowActivity activity = (AudioShowActivity) context;
			btAdd.setBackgroundResource(R.drawable.btn_auction_add_enable);
		} else {
			btAdd.setBackgroundResource(R.drawable.btn_auction_add_enable_chat);
		}

		textTitle.setText(giftName);
		textCount.setText(String.format(context.getString(R.string.gift_count), auctionData.getGiftCount()));
		textStatus.setText(context.getString(R.string.auction_cur_period));
		textMinPrice.setText(String.valueOf(auctionData.getPriceStep()));
		textMaxPrice.setText(String.valueOf(auctionData.getMaxPrice()));
		// Only the current avatar is checked. An empty one sets both names to none and loads no
		// image.
		if (TextUtils.isEmpty(auctionData.getCurrentAvatar())) {
			textCurrent.setText(R.string.none);
			textLast.setText(R.string.none);
		} else {
			ImageLoader.getInstance(context).displayShowImage(auctionData.getCurrentAvatar(), ivCurrent, new AuctionAvatarListener(this, ivCurrent));
			ImageLoader.getInstance(context).displayShowImage(auctionData.getLastAvatar(), ivLast, new AuctionAvatarListener(this, ivLast));
			textCurrent.setText(auctionData.getCurrentName());
			textLast.setText(auctionData.getLastName());
		}
		// Each bind sets these listeners again, which replaces the earlier ones when
		// onAuctionResponse rebinds.
		btAdd.setOnClickListener(this);
		btSub.setOnClickListener(this);
		btEnter.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}

	private void submitAuction() {
		RequestParams params = new RequestParams();
		params.putParam("gid", giftId);
		params.putParam("uid", uid);
		params.putParam("fuid", userId);
		params.putParam("roomid", roomId);
		// The amount is parsed from the bid field's text, so the value shown is exactly the value
		// sent.
		params.putParam("money", Integer.valueOf((String) textBid.getText()).intValue());
		// app_show is added only when the context is an AudioShowActivity.
		if (context instanceof AudioShowActivity) {
			params.putParam("app_show", ((AudioShowActivity) context).appShow);
		}
		ResponseParser parser = new ResponseParser(1);
		String url = BaseHttpRequest.buildUrl("serv_auctiongift.php", 0);
		new BaseHttpRequest(url, params, parser, context).executeWithMainHandler(new AuctionGiftResponseHandler(this));
	}

	private void raiseBid() {
		// The limit is tested on the value before the step, so any bid below getMaxPrice gets one
		// full step added. For example, with max 200 and step 10, a bid of 190 becomes 200, and
		// the second check then swaps btSub's background.
		int count = Integer.valueOf((String) textBid.getText()).intValue();
		if (count < auctionData.getMaxPrice()) {
			count += auctionData.getPriceStep();
			textBid.setText(String.valueOf(count));
			btAdd.setBackgroundResource(R.drawable.btn_auction_add);
		}
		if (count >= auctionData.getMaxPrice()) {
			if (context instanceof AudioShowActivity) {
				btSub.setBackgroundResource(R.drawable.btn_auction_add_enable);
			} else {
				btSub.setBackgroundResource(R.drawable.btn_auction_add_enable_chat);
			}
		}
	}

	private void lowerBid() {
		// The bid field starts at currentBid and moves in whole steps, so lowering lands exactly
		// on currentBid again, and the equality check then swaps btAdd's background. A bid already
		// at currentBid stays unchanged.
		int count = Integer.valueOf((String) textBid.getText()).intValue();
		if (count > currentBid) {
			count -= auctionData.getPriceStep();
			textBid.setText(String.valueOf(count));
			btSub.setBackgroundResource(R.drawable.btn_auction_sub);
		}
		if (count == currentBid) {
			if (context instanceof AudioShowActivity) {
				btAdd.setBackgroundResource(R.drawable.btn_auction_add_enable);
			} else {
				btAdd.setBackgroundResource(R.drawable.btn_auction_add_enable_chat);
			}
		}
	}

	// 初始化主要空间
	public View createView() {
		if (!compactLayout) {
			view = View.inflate(context, R.layout.good_info_card, null);
		} else {
			view = View.inflate(context, R.layout.good_info_card_half, null);
		}

		countView = (CustomNumberView) view.findViewById(R.id.cn_price);

		btAdd = (LinearLayout) view.findViewById(R.id.layout_add);
		btSub = (LinearLayout) view.findViewById(R.id.layout_sub);
		textBid = (TextView) view.findViewById(R.id.tv_num);
		btEnter = (Button) view.findViewById(R.id.btn_enter);
		btCancel = (ImageView) view.findViewById(R.id.btn_info_cancel);
		textCount = (TextView) view.findViewById(R.id.tv_good_count);
		textMinPrice = (TextView) view.findViewById(R.id.tv_good_price1);
		textMaxPrice = (TextView) view.findViewById(R.id.tv_good_price2);
		textTitle = (TextView) view.findViewById(R.id.tv_good_name);
		ivCurrent = (ImageView) view.findViewById(R.id.iv_avatar_current);
		ivLast = (ImageView) view.findViewById(R.id.iv_avatar_last);
		textCurrent = (TextView) view.findViewById(R.id.tv_name_current);
		textLast = (TextView) view.findViewById(R.id.tv_name_last);
		textStatus = (TextView) view.findViewById(R.id.tv_desc);

		bindData();
		return view;
	}

	protected void onAuctionResponse(HashMap data, String giftName, int fid) {
		// Code 0 with an entity of status 1 is ignored, and the card keeps its old data. Code 0
		// with any other status replaces auctionData and rebinds, which also resets currentBid and
		// the bid field. Any other code shows the server message.
		int result = (Integer) data.get("statuscode");
		String message = (String) data.get("message");
		if (result == 0) {
			AuctionData entity = (AuctionData) data.get("auctiondata");
			if (entity.getStatus() == 1) {
				return;
			} else {
				auctionData = entity;
				bindData();
			}
		} else {
			Utils.showToast(context, message);
		}
	}

	/**
	 * isFastDoubleClick drops quick repeat taps before dispatch.
	 */
	@Override
	public void onClick(View v) {
		// 处理点击事件
		if (!Utils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.layout_add:
				lowerBid();
				break;
			case R.id.layout_sub:
				raiseBid();
				break;
			case R.id.btn_enter:
				// 出价
				submitAuction();
				break;
			case R.id.btn_info_cancel:
				// 取消
				callback.dismiss();
				break;
			}
		}
	}

}
