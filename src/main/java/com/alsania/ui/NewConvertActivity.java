/*
 * Exchanges diamonds or gold ingots for money through service task 20011. onCreate parses two JSON
 * offer arrays from the intent into parallel name, cid, amount and money arrays, one set per
 * currency. The segment view switches currencyMode between 1 (diamonds) and 2 (ingots), and that
 * mode decides which offers the choice dialog lists and which balance is shown. Picking an offer
 * stores its cid and amount; submitExchange checks the amount against the balance before sending
 * the cid, and refresh writes the returned balances back. Leaving through back always sets
 * RESULT_OK.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConvertActivity extends BaseActivity implements View.OnClickListener {
	private TextView jewelText1;
	private TextView jewelText2;

	private TextView ruleText;
	private TextView moneyText;
	private TextView ownedText;
	private TextView exchangeButton;
	private EnCustomSegmentView segmentView;
	/** current money */
	private int money;
	/** my jewels */
	private int jewel;
	/** my goldingot */
	private int goldingot;

	/** grade */
	int wealthGrade;
	/** exchange rule statements */
	private String[] diamondNames,goldingotNames;
	/** Jewel values */
	private int[] diamondValues,goldingotValues;
	/** cids */
	private int[] diamondCids,goldingotCids;
	/** money for exchange */
	int[] diamondMoney,goldingotMoney;

	/**
	 * 1 selects diamonds and 2 selects gold ingots; it starts at 1, matching segment index 0.
	 */
	private int currencyMode = 1;

	/**
	 * Cid of the last offer picked in either dialog, sent as "c_id". resetSelection keeps it, but
	 * the zero-amount check in submitExchange stops it being sent after a mode switch.
	 */
	private int selectedCid;

	/**
	 * Zero means no offer has been picked for that currency.
	 */
	private int selectedDiamonds;
	private int selectedGoldingot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert_layout2);

		Intent intent = getIntent();
		try {
			JSONArray jsonArray = new JSONArray(intent.getStringExtra("jsonArray"));
			JSONArray jsonArray2 = new JSONArray(intent.getStringExtra("jsonArray_goldingot"));
			// The eight arrays are filled only when both offer lists are non-empty. For example,
			// three diamond offers and no ingot offers leave every array null.
			if (jsonArray.length() > 0 && jsonArray2.length() > 0) {
				diamondNames = new String[jsonArray.length()];//diamonds
				diamondCids = new int[jsonArray.length()];//diamonds
				diamondValues = new int[jsonArray.length()];
				diamondMoney = new int[jsonArray.length()];

				goldingotNames = new String[jsonArray2.length()];//goldingots
				goldingotCids = new int[jsonArray2.length()];//goldingots
				goldingotValues = new int[jsonArray2.length()];
				goldingotMoney = new int[jsonArray2.length()];
				JSONObject jsonObject;
				//for diamonds
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.optJSONObject(i);
					// The label joins the diamond amount, a localized connector, the money amount
					// and the coin word; for example, {"diamond":10,"money":100} reads as 10 … 100
					// ….
					diamondNames[i] = jsonObject.optString("diamond") + getResources().getString(R.string.exchange_xiuzuan_toxiubi2) + jsonObject.optString("money") + getResources().getString(R.string.showself_coin);
					// optInt gives 0 for a missing field, so an offer without "c_id" sends cid 0.
					diamondCids[i] = jsonObject.optInt("c_id");
					diamondMoney[i] = jsonObject.optInt("money");
					diamondValues[i] = jsonObject.optInt("diamond");
				}
				//for goldingots
				for (int i = 0; i < jsonArray2.length(); i++) {
					jsonObject = jsonArray2.optJSONObject(i);
					goldingotNames[i] = jsonObject.optString("goldingot") + getResources().getString(R.string.exchange_yuanbao_toxiubi2) +
							jsonObject.optString("money") + getResources().getString(R.string.showself_coin);
					goldingotCids[i] = jsonObject.optInt("c_id");
					goldingotMoney[i] = jsonObject.optInt("money");
					goldingotValues[i] = jsonObject.optInt("goldingot");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Each balance defaults to 0 when its extra is absent.
		money = intent.getIntExtra("money", 0);
		goldingot = intent.getIntExtra("goldingot", 0);
		jewel = intent.getIntExtra("jewel", 0);
		wealthGrade = intent.getIntExtra("wealthgrade", 0);
		init();
	}

	@Override
	public void init() {
		//segment view
		String [] titles = {
				getString(R.string.exchange_xiuzuan_toxiubi),
				getString(R.string.exchange_yuanbao_toxiubi)
		};

		segmentView = (EnCustomSegmentView) findViewById(R.id.cs_activity_list_top_segment);
		//set titles
		segmentView.setTitles(titles,segmentListener,0);
		
		findViewById(com.sjmedia.R.id.btn_nav_left).setOnClickListener(this);
		findViewById(R.id.bt_selecter).setOnClickListener(this);
		findViewById(R.id.bt_action).setOnClickListener(this);
		jewelText1 = (TextView) findViewById(R.id.tv_show_jewel1);
		jewelText2 = (TextView) findViewById(R.id.tv_show_jewel2);
		moneyText = (TextView) findViewById(R.id.tv_product_my_money);
		ownedText = (TextView) findViewById(R.id.tv_product_my_jewel);
		exchangeButton = (TextView) findViewById(R.id.exchange);
		ruleText = (TextView) findViewById(R.id.textView_rule);
		// The offer dialog opens straight away when the screen starts, as well as on each
		// bt_selecter tap.
		refreshChoice();
		updateViews();
	}
	
	private void refreshChoice(){
		if(currencyMode == 1){
			showDiamondChoices();
		}else if(currencyMode == 2){
			showGoldingotChoices();
		}
	}
	/**
	 *update views
	 */
	private void updateViews(){
		moneyText.setText(getString(R.string.my_money) + " " + money);
		if(currencyMode == 1){
			Drawable drawable = getResources().getDrawable(R.drawable.jewel_icon);
			// setCompoundDrawables draws using the drawable's own bounds, so the bounds have to be
			// set to its natural size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ownedText.setCompoundDrawables(drawable, null, null, null);
			ownedText.setText(getString(R.string.my_jewel) + " " + jewel);
			exchangeButton.setText(getString(R.string.exchange_number_jewel));
			ruleText.setVisibility(View.GONE);
		}else if(currencyMode == 2){
			Drawable drawable = getResources().getDrawable(R.drawable.icon_goldingot);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			ownedText.setCompoundDrawables(drawable, null, null, null);
			ownedText.setText(getString(R.string.my_goldingot) + " " + goldingot);
			exchangeButton.setText(getString(R.string.exchange_number_goldingot));
			ruleText.setVisibility(View.VISIBLE);
			// The rule link opens a help page whose URL carries wealthGrade; the listener is
			// reattached on each mode-2 update.
			ruleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewConvertActivity.this.getApplicationContext(), HtmlDisplayActivity.class);
					intent.putExtra("title", NewConvertActivity.this.getResources().getString(R.string.goldingot_rule_title));
					intent.putExtra("url", "https://www.site-host.example/help/ingotapp.html?grade=" + wealthGrade);
					startActivity(intent);					
				}
			});
		}
	}
	@Override
	public void refresh(Object... params) {
		Utils.dismissProgress((Context) null);
		RequestDispatcher.finishTask(this);
		int action = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result == null) {
			return;
		}
		switch (action) {
		case 20011:
			// Success here is judged by equality with ApiEndpoints.pendingCount rather than by 0.
			int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String message = (String) result.get(ApiEndpoints.messageKey);
			if (ApiEndpoints.pendingCount == statusCode) {
				money = (Integer) result.get("money");
				// Only the balance for the current mode is read back, diamonds from "diamonds" and
				// ingots from "goldingot"; money is always updated.
				if(currencyMode == 1){
					jewel = (Integer) result.get("diamonds");
				}else if(currencyMode == 2){
					goldingot = (Integer)result.get("goldingot");
				}
				updateViews();
			}
			// The server message is shown whether or not the exchange succeeded.
			Utils.showToast(this, message);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sjmedia.R.id.btn_nav_left:
			onBackPressed();
			break;
		case R.id.bt_selecter:
			refreshChoice();
			break;
		case R.id.bt_action:
			submitExchange();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The nav button also routes here, so every way out through back reports RESULT_OK.
		setResult(RESULT_OK);
		super.onBackPressed();
	}
	
	/**
	 *
	 segment listener
	 */
	private EnCustomSegmentView.OnSegmentSelectListener segmentListener = new EnCustomSegmentView.OnSegmentSelectListener()	{
		@Override
		public void onSegmentSelected(int segmentIndex)	{
			switch(segmentIndex)	{
				case 0:
					// diamond to money
					if (currencyMode != 1)	{
						currencyMode = 1;
						resetSelection();
						refreshChoice();
						updateViews();
					}
					break;
				case 1:
					//goldingot to money
					if (currencyMode != 2)	{
						currencyMode = 2;
						resetSelection();
						refreshChoice();
						updateViews();
					}
					break;
			}
		}
	};
	private void showDiamondChoices() {
		// Show as a dialog
		new AlertDialog.Builder(this).setItems(diamondNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes all four parallel diamond arrays at the same position.
				selectedCid = diamondCids[which];
				jewelText1.setText("" + diamondValues[which]);
				selectedDiamonds = diamondValues[which];
				jewelText2.setText("" + diamondMoney[which]);
			}
		}).show();
	}
	private void showGoldingotChoices() {
		new AlertDialog.Builder(this).setItems(goldingotNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Same parallel-index lookup as the diamond dialog, over the ingot arrays.
				selectedCid = goldingotCids[which];
				jewelText1.setText("" + goldingotValues[which]);
				selectedGoldingot = goldingotValues[which];
				jewelText2.setText("" + goldingotMoney[which]);
			}
		}).show();
	}

	private void submitExchange() {
		// Local Validation
		if(this.currencyMode ==1){
			if (selectedDiamonds == 0) {
				Utils.showToast(this, getResources().getString(R.string.exchange_coin_reminder_number));
				return;
			}
			// Example: with 50 jewels and a 100-diamond offer picked, a lack toast is shown and no
			// request is sent.
			if (this.selectedDiamonds > this.jewel) {
				Utils.showToast(this, getResources().getString(R.string.exchange_lack_jewel));
				return;
			}
		}else{
			if (selectedGoldingot == 0) {
				Utils.showToast(this, getResources().getString(R.string.exchange_coin_reminder_number));
				return;
			}
			if (this.selectedGoldingot > this.goldingot) {
				Utils.showToast(this, getResources().getString(R.string.exchange_lack_goldingot));
				return;
			}
		}

		// The progress dialog stays up until refresh dismisses it.
		Utils.showProgressDialog((Context) this);
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("c_id", selectedCid);
		addTask(new ServiceTask(20011, params), this);
	}

	private void resetSelection() {
		// The amounts are cleared so the new mode's zero check blocks a submit until a new offer
		// is picked.
		jewelText1.setText("");
		jewelText2.setText("");
		selectedDiamonds = 0;
		selectedGoldingot = 0;
	}
}
