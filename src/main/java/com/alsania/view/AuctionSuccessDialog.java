/*
 * Builds the read-only panel shown when a crown auction deal succeeds. createView inflates the
 * portrait or landscape layout, looks up its views and calls bindData, which fills in the deal
 * price and both parties. The close icon is the only control and dismisses the panel through the
 * PopupDialog.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.AuctionCrownData;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

public class AuctionSuccessDialog implements View.OnClickListener {

	private Context context;
	private CustomNumberView priceView;
	private ImageView closeImage;
	private TextView timeText;
	private AuctionCrownData auctionData;
	private View view;
	private ImageView auctorAvatarView;
	private ImageView targetAvatarView;
	private TextView auctorNameText;
	private TextView targetNameText;
	private TextView priceTitleText;
	private final int auctionGid = 410;
	private boolean landscape;
	private PopupDialog dialogController;

	/**
	 * Only stores its arguments; nothing is inflated until createView runs.
	 */
	public AuctionSuccessDialog(Context context, PopupDialog dialogController, AuctionCrownData data, boolean landscape) {
		this.context = context;
		this.dialogController = dialogController;
		this.auctionData = data;
		this.landscape = landscape;
	}
	
	public  View createView(){
		if(!landscape){
			view = View.inflate(context, R.layout.show_auction_success_dialog, null);
		}else{
			view = View.inflate(context, R.layout.show_auction_success_dialog_land, null);
		}
		priceView = (CustomNumberView) view.findViewById(R.id.show_auction_price);
		closeImage = (ImageView) view.findViewById(R.id.iv_auction_close);
		timeText = (TextView) view.findViewById(R.id.tv_auction_time);
		auctorAvatarView = (ImageView) view.findViewById(R.id.iv_auctor_avatar);
		targetAvatarView = (ImageView) view.findViewById(R.id.iv_target_avatar);
		auctorNameText = (TextView) view.findViewById(R.id.tv_auctor_name);
		targetNameText = (TextView) view.findViewById(R.id.tv_target_name);
		priceTitleText = (TextView) view.findViewById(R.id.show_auction_price_title);
		
		bindData();
		
		return view;
	}
	
	/**
	 * Uses the minimum cost as the deal price while the state is 0 and the current cost otherwise,
	 * and shows fixed success texts in the time and title fields.
	 */
	private void bindData() {
		priceView.setNumberBackground(R.drawable.crown_price_sucdess_bg);
		priceView.setTextSize(24);
		if(auctionData.getState() == 0){
			priceView.setNumber(auctionData.getMinCost(),15);
		}else{
			priceView.setNumber(auctionData.getCost(),15);
		}
		timeText.setText(context.getString(R.string.auction_success));
		priceTitleText.setText(context.getString(R.string.show_deal_price));
		
		// Without an auctor avatar, no images are requested and both name fields get the default
		// name.
		if(TextUtils.isEmpty(auctionData.getAuctorAvatar())){
			targetNameText.setText(R.string.auctor_default_name);
			auctorNameText.setText(R.string.auctor_default_name);
		}else{
			ImageLoader.getInstance(context).displayShowImage(auctionData.getAuctorAvatar(), auctorAvatarView,new AuctionSuccessAvatarListener(auctorAvatarView));
			ImageLoader.getInstance(context).displayShowImage(auctionData.getTargetAvatar(), targetAvatarView,new AuctionSuccessAvatarListener(targetAvatarView));
			targetNameText.setText(auctionData.getTargetName());
			auctorNameText.setText(auctionData.getAuctorName());
		}
		
		// The close icon is the only view wired to onClick.
		closeImage.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		// Taps that Utils.isDoubleClick flags as repeats are ignored before the id is checked.
		if(Utils.isDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.iv_auction_close:
			dialogController.dismissDialog();
			break;

		default:
			break;
		}
	}
	
	  /**
	   * Applies each loaded avatar after passing it through Utils.roundCornerBitmapScaled with
	   * argument 0; a failed load is ignored and leaves the current image in place.
	   */
	  public class AuctionSuccessAvatarListener implements ImageLoader.ImageListener {

		private ImageView imageView;

		public AuctionSuccessAvatarListener(ImageView imageView) {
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
