/*
 * Builds the bidding panel for a crown auction and sends the user's bid. The owner calls
 * createView, which inflates the portrait or landscape layout, looks up its views and calls
 * bindData to fill them from the AuctionCrownData. The plus and minus buttons step the bid held in
 * the shown price text, and submitBid reads the bid back from that text. If the server rejects the
 * bid as stale, loadAuctionInfo fetches fresh data that replaces auctionData and rebinds the
 * panel. A low-balance reply opens a recharge prompt, and any other reply is toasted and closes
 * the dialog through the PopupDialog.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.AuctionCrownData;
import com.alsania.domain.GetAuctionInfoParser;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class AuctionCrownDialog implements View.OnClickListener {

	/**
	 * Lowest bid the minus button can reach; bindData sets it again on each call.
	 */
	private int minPrice;
	private Context context;
	private CustomNumberView priceView;
	private LinearLayout minusLayout;
	private LinearLayout addLayout;
	private TextView showPriceText;
	private Button auctionButton;
	private ImageView closeImage;
	private TextView addNumberText;
	private TextView minusNumberText;
	private TextView timeText;
	private int roomId;
	private AuctionCrownData auctionData;
	private int fromUserId;
	private String toName;
	private View view;
	private TextView toNameText;
	private int userId;
	private ImageView auctorAvatarView;
	private ImageView targetAvatarView;
	private TextView auctorNameText;
	private TextView targetNameText;
	private TextView priceTitleText;
	/**
	 * Gift id sent with each bid and with the refresh request made after a stale bid.
	 */
	private final int auctionGid = 410;
	private boolean landscape;
	private PopupDialog dialogController;
	
	/**
	 * Only stores its arguments; bindData needs the views that createView looks up, so createView
	 * must run before the panel is used.
	 */
	public AuctionCrownDialog(Activity activity, PopupDialog dialogController, int roomId, AuctionCrownData data, int fromUserId, int userId, String toName, boolean landscape) {
		this.context = activity;
		this.dialogController = dialogController;
		this.roomId = roomId;
		this.auctionData = data;
		this.fromUserId = fromUserId;
		this.userId = userId;
		this.toName = toName;
		this.landscape = landscape;
	}
	
	

	public  View createView(){
		if(!landscape){
			view = View.inflate(context, R.layout.show_auction_crown_dialog, null);
		}else{
			view = View.inflate(context, R.layout.show_auction_crown_dialog_land, null);
		}
		priceView = (CustomNumberView) view.findViewById(R.id.show_auction_price);
		minusLayout = (LinearLayout) view.findViewById(R.id.ll_price_minus);
		addLayout = (LinearLayout) view.findViewById(R.id.ll_price_add);
		showPriceText = (TextView) view.findViewById(R.id.show_auction_show_price);
		auctionButton = (Button) view.findViewById(R.id.btn_auction);
		closeImage = (ImageView) view.findViewById(R.id.iv_auction_close);
		timeText = (TextView) view.findViewById(R.id.tv_auction_time);
		minusNumberText = (TextView) view.findViewById(R.id.tv_price_minus_number);
		addNumberText = (TextView) view.findViewById(R.id.tv_price_add_number);
		toNameText = (TextView) view.findViewById(R.id.show_auction_to_name);
		auctorAvatarView = (ImageView) view.findViewById(R.id.iv_auctor_avatar);
		targetAvatarView = (ImageView) view.findViewById(R.id.iv_target_avatar);
		auctorNameText = (TextView) view.findViewById(R.id.tv_auctor_name);
		targetNameText = (TextView) view.findViewById(R.id.tv_target_name);
		priceTitleText = (TextView) view.findViewById(R.id.show_auction_price_title);
		
		bindData();
		
		return view;
	}
	
	/**
	 * Resets the bid to its lowest allowed value, so a rebind after a refresh discards any
	 * stepping the user did. In state 0 the floor and the shown bid are both the minimum cost.
	 * Otherwise the number view keeps the current cost while the floor and the shown bid sit one
	 * rate above it; for example, cost 100 and rate 10 give a shown bid of 110 and a floor of 110.
	 */
	private void bindData() {
		priceView.setNumberBackground(R.drawable.crown_price_small_bg);
		priceView.setTextSize(16);
		if(auctionData.getState() == 0){
			minPrice = auctionData.getMinCost();
			priceView.setNumber(auctionData.getMinCost());
			showPriceText.setText(String.valueOf(auctionData.getMinCost()));
		}else{
			minPrice = auctionData.getCost() + auctionData.getRate();
			priceView.setNumber(auctionData.getCost());
			showPriceText.setText(String.valueOf(auctionData.getCost() + auctionData.getRate()));
		}
		
		// The minus button starts gray because the bid starts at its floor.
		if(context instanceof AudioShowActivity){
			minusLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg_land);
		}else{
			minusLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg);
		}
		toNameText.setText(toName);
		timeText.setText(String.format(context.getString(R.string.crown_time_note), auctionData.getRemain()));
		priceTitleText.setText(context.getString(R.string.show_current_price));
		// Both step buttons show the rate because each press moves the bid by exactly one rate.
		minusNumberText.setText(String.valueOf(auctionData.getRate()));
		addNumberText.setText(String.valueOf(auctionData.getRate()));
		// When there is no auctor avatar, neither avatar is loaded and both names fall back to the
		// default string, even if a target avatar is present.
		if(TextUtils.isEmpty(auctionData.getAuctorAvatar())){
			targetNameText.setText(R.string.auctor_default_name);
			auctorNameText.setText(R.string.auctor_default_name);
		}else{
			ImageLoader.getInstance(context).displayShowImage(auctionData.getAuctorAvatar(), auctorAvatarView,new AuctionCrownAvatarListener(auctorAvatarView));
			ImageLoader.getInstance(context).displayShowImage(auctionData.getTargetAvatar(), targetAvatarView,new AuctionCrownAvatarListener(targetAvatarView));
			targetNameText.setText(auctionData.getTargetName());
			auctorNameText.setText(auctionData.getAuctorName());
		}
		
		// Listeners are set again on every rebind; setOnClickListener replaces the earlier
		// listener, so clicks are not handled twice.
		minusLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		auctionButton.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Taps that Utils.isDoubleClick flags as repeats are dropped before the view id is
		// checked.
		if(Utils.isDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.ll_price_minus:
			decreasePrice();
			break;
		case R.id.ll_price_add:
			increasePrice();
			break;
		case R.id.btn_auction:
			submitBid();
			
			break;
		case R.id.iv_auction_close:
			dialogController.dismissDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Records the click, then posts the bid with the amount parsed back from the shown price text.
	 * The parse relies on that text holding only the digits that bindData, increasePrice and
	 * decreasePrice write into it.
	 */
	private void submitBid() {
		Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("CrownPage").withAction("BuyCrown")
				.withType(EventType.Click).withParam("roomId", roomId).build());
		
		RequestParams rp = new RequestParams();
		rp.put("gid", auctionGid);
		rp.put("uid", userId);
		rp.put("fuid", fromUserId);
		rp.put("roomid", roomId);
		rp.put("money", Integer.valueOf((String)showPriceText.getText()));
		// app_show is sent only when the host is AudioShowActivity; other hosts leave the key out.
		if(context instanceof AudioShowActivity){
			rp.put("app_show", 0);
		}
		ResponseParser parser = new ResponseParser(1);
		String url = BaseHttpRequest.convertString("serv_auctiongift.php", 0);
		BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, context);
		request.sendJson(new RequestListener() {
			
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				JSONObject json = (JSONObject) object;
				// A null reply shows a generic failure and leaves the dialog open, so the user can
				// bid again.
				if(json != null){
					String message = json.optString("message");
					int statusCode = json.optInt("statuscode");
					
					if(statusCode == -1500){//竞拍价格已失效
						Utils.showToastResource(R.string.auction_price_failed);
						// Refetches the auction so that the floor and the shown bid move up to the
						// server's latest cost.
						loadAuctionInfo(auctionGid, toName, fromUserId);
						
					}else if(statusCode == -300){//余额不足
						showErrorDialog(message);
						
					}else{
						// Every other status, success included, shows the server's message and
						// closes the dialog.
						Utils.showShortToast(message);
						dialogController.dismissDialog();
					}
				}else{
					Utils.showToastResource(R.string.auction_failed);
				}
			}
		});
	}
	
	
	/**
	 * Offers the recharge page; the negative button closes only this alert and leaves the bid
	 * panel open.
	 */
	private void showErrorDialog(String message) {
		new AlertDialog.Builder(context)
		.setTitle(R.string.sweet_hint)
		.setMessage(message)
		.setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(Utils.isDoubleClick()){
					return;
				}
				
				Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TreasureBox").withPage("CrownPage").withAction("Charge")
						.withType(EventType.Click).withParam("roomId", roomId).build());
				
				ActivityLauncher.openRechargeDefault(context);
			}
		})
		.setNegativeButton(R.string.negative, null)
		.show();
	}



	/**
	 * Adds one rate only while the bid is below maxCost, re-enables the minus button, and grays
	 * the plus button once the bid reaches maxCost. For example, with max 130 and rate 10, a bid
	 * of 120 becomes 130 and plus turns gray.
	 */
	private void increasePrice() {
		int price = Integer.valueOf((String)showPriceText.getText());
		if(price < auctionData.getMaxCost()){
			price = price + auctionData.getRate();
			showPriceText.setText(String.valueOf(price));
			minusLayout.setBackgroundResource(R.drawable.crown_minus_price_yellow_bg_land);
		}
		if(price >= auctionData.getMaxCost()){
			if(context instanceof AudioShowActivity){
				addLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg_land);
			}else{
				addLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg);
			}
		}
	}

	/**
	 * Mirrors increasePrice: subtracts one rate while the bid is above the floor, and grays minus
	 * when the bid equals minPrice. For example, with floor 110 and rate 10, a bid of 120 goes to
	 * 110 and minus turns gray.
	 */
	private void decreasePrice() {
		int price = Integer.valueOf((String)showPriceText.getText());
		if(price > minPrice){
			price = price - auctionData.getRate();
			showPriceText.setText(String.valueOf(price));
			addLayout.setBackgroundResource(R.drawable.crown_add_price_bg_land);
		}
		if(price == minPrice){
			if(context instanceof AudioShowActivity){
				minusLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg_land);
			}else{
				minusLayout.setBackgroundResource(R.drawable.crown_minus_price_gray_bg);
			}
		}
	}

	
	/**
	 * Fetches the auction state for the given gid. toName and fromUserId are only passed through,
	 * and the parsed map goes to onAuctionInfoLoaded.
	 */
	private void loadAuctionInfo(int gid, final String toName, final int fromUserId){
		RequestParams rp = new RequestParams();
		rp.put("gid", gid); 
		String url = BaseHttpRequest.convertString("serv_getauctiongift.php", 0);
		GetAuctionInfoParser parser = new GetAuctionInfoParser();
		BaseHttpRequest request = new BaseHttpRequest(url, rp, parser, context);
		request.sendJson(new RequestListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				onAuctionInfoLoaded((HashMap<Object, Object>) object, toName, fromUserId);
			}
		});
		
	}

	/**
	 * Ignores a null map or a statuscode that is not an Integer. On status 0 it adopts the new
	 * data and rebinds, unless the new state is 1, in which case the panel keeps the old data. Any
	 * other status is toasted.
	 */
	protected void onAuctionInfoLoaded(HashMap<Object, Object> object,final String toName,final int fromUserId) {
		if(object == null || !(object.get("statuscode") instanceof Integer)){
			return;
		}
		int statusCode = (Integer) object.get("statuscode");
		String message = (String) object.get("message");
		if(statusCode == 0){
			AuctionCrownData data = (AuctionCrownData) object.get("auctiondata");
			if(data.getState() != 1){
				auctionData = data;
				bindData();
			}
		}else{
			Utils.showShortToast(message);
		}
	}
	
	
	
	
	/**
	 * Sets each loaded avatar after passing it through Utils.roundCornerBitmapScaled with argument
	 * 0; a load error is ignored, so the view keeps its current image.
	 */
	private class AuctionCrownAvatarListener implements ImageLoader.ImageListener{

		private ImageView imageView;

		public AuctionCrownAvatarListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			imageView.setImageBitmap(Utils.roundCornerBitmapScaled(response.getBitmap(), 0));
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}
}
