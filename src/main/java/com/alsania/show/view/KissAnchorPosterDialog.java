/*
 * Shows a bottom popup holding an X5 WebView with the room's poster page and turns the page's
 * navigations into app actions. show() tracks a view event, inflates a fresh binding and shows the
 * popup; the dismiss listener clears dialog so that a later show() rebuilds it.
 * shouldOverrideUrlLoading sends livecast links to payment, recharge, closing or in-app screens,
 * loads http links only for hosts that Utils.isSafeHost accepts, and hands other schemes to the
 * system. suspend hides the popup and resets the recharge helpers; release also destroys them and
 * the WebView.
 */
package com.alsania.show.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.alsania.domain.ProductInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.KissAnchorPosterBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargePayment;
import com.alsania.utils.recharge.RechargeTypeDialog;
import com.alsania.utils.recharge.SaleKeyRechargeHelper;
import com.alsania.view.PopupDialog;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KissAnchorPosterDialog {
	private AudioShowActivity activity;
	private PopupDialog dialog;
	private KissAnchorPosterBinding binding;
	private String posterUrl;
	/**
	 * Both recharge helpers are created lazily by the URL handler on first use and survive
	 * dismissals until release().
	 */
	private SaleKeyRechargeHelper rechargeDialog;
	private RechargePayment rechargeHelper;

	public KissAnchorPosterDialog(AudioShowActivity activity) {
		this.activity = activity;
	}

	private void initBinding() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		binding = DataBindingUtil.inflate(inflater, R.layout.room_kiss_anchor_poster_view, null, false);

		((WebView) binding.webView).getView().setBackgroundColor(Color.TRANSPARENT);

		((WebView) binding.webView).setWebChromeClient(chromeClient);
		((WebView) binding.webView).setWebViewClient(webViewClient);

		String url = "https://www.liveapp.example/appstatic/activityNew/yiYuanKiss/html/activityapp.html";
		// posterUrl is set only here, so show() must call initBinding before loadUrl.
		posterUrl = Utils.buildRoomUrlWithRoomId(url, activity.getRoomId());

		binding.closeButton.setOnClickListener(this::onPosterClick);
	}

	private void onPosterClick(View v) {
		suspend();
	}

	public void show() {
		// A non-null dialog means the popup is already up, so repeated show() calls do nothing
		// until the dismiss listener clears the field.
		if (dialog == null) {
			Tracker.getInstance().track(TrackEventBuilder.create()
					.withCategory("Room")
					.withPage("OneYuanKissAnchorDialog")
					.withAction("PageView")
					.withParam("roomId", activity.getRoomId())
					.withType(EventType.View)
					.build());

			initBinding();
			((WebView) binding.webView).loadUrl(posterUrl);
			dialog = new PopupDialog();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.showDialog(activity, binding.getRoot(), 1f, Gravity.BOTTOM, -1, -1, 0, com.sjmedia.R.style.dialog);
			dialog.setOnDismissListener((DialogInterface.OnDismissListener) this::onDismiss);
		}
	}

	/**
	 * Pairs with the View event in show(): it uses the same page and action with type Exit, and
	 * clearing dialog re-enables show().
	 */
	private void onDismiss(DialogInterface dialog) {
		this.dialog = null;

		Tracker.getInstance().track(TrackEventBuilder.create()
				.withCategory("Room")
				.withPage("OneYuanKissAnchorDialog")
				.withAction("PageView")
				.withParam("roomId", activity.getRoomId())
				.withType(EventType.Exit)
				.build());
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * The helpers are reset and released rather than destroyed, so the same objects can be reused
	 * after a later show().
	 */
	public void suspend() {
		hideDialog();
		if (rechargeDialog != null) {
			rechargeDialog.reset();
		}

		if (rechargeHelper != null) {
			rechargeHelper.release();
		}
	}

	public void release() {
		hideDialog();
		if (rechargeDialog != null) {
			rechargeDialog.release();
		}

		if (rechargeHelper != null) {
			rechargeHelper.destroy();
		}

		if (binding != null && binding.webView != null) {
			((WebView) binding.webView).clearHistory();
			((WebView) binding.webView).destroy();
		}

		dialog = null;
	}

	/**
	 * These hold the full-screen view the page requested and the callback to notify when it goes
	 * away; both are null while the WebView is shown normally.
	 */
	private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
	private View customView;
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(
				View view, IX5WebChromeClient.CustomViewCallback callback) {
			// A second request while a custom view is active only tells the pending callback to
			// hide and clears it, without showing the new view.
			if(customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			// The WebView is swapped out of its parent for the page's view, so onHideCustomView
			// can restore it by the reverse swap and append the WebView back to that parent.
			ViewGroup parent = (ViewGroup)binding.webView.getParent();
			parent.removeView(binding.webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
		}
		@Override
		public void onHideCustomView() {
			if (customView == null) {
				return;
			}
			if(customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(binding.webView);
			customView = null;
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			handler.cancel();
		}

		// Every URL is consumed because the method always returns true, so the WebView navigates
		// only where this code calls loadUrl; exceptions are printed and swallowed.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (url.startsWith("livecast://appPay")) {
					// skip the "livecast://" scheme prefix
					String[] segments = url.substring(11).split("/");
					// After the 11-character scheme prefix, segment 0 is the action and segment 1
					// is a Base64 JSON payload, so appPay/<payload> gives two segments; a URL
					// without the second segment does nothing.
					if (segments.length > 1) {
						String data = new String(Base64.decode(segments[1], Base64.DEFAULT));
						JSONObject json = new JSONObject(data);
						int type = json.optInt("type");
						int spend = json.optInt("spend");
						int coin = json.optInt("price");

						// Each productIdObj entry is re-serialised and parsed by
						// ProductInfo.parseData, and entries for which it returns null are
						// dropped.
						JSONArray productIdObj = json.optJSONArray("productIdObj");
						List<ProductInfo> productInfos = new ArrayList<>();
						if (productIdObj != null && productIdObj.length() > 0) {
							int productCount = productIdObj.length();
							for (int i = 0; i < productCount; i++) {
								ProductInfo info = ProductInfo.parseData(productIdObj.getJSONObject(i).toString());
								if (info != null) {
									productInfos.add(info);
								}
							}
						}

						// Type 0 lets the user pick from all parsed products; any other type pays
						// directly with the first product of that type, or with productId 0 if
						// none matches.
						if (type == 0) {
							RechargeTypeDialog.getInstance().show(activity, productInfos, spend, coin);
						} else {
							int productId = 0;
							for (int j = 0; j < productInfos.size(); j++) {
								if (productInfos.get(j).getType() == type) {
									productId = productInfos.get(j).getProductId();
									break;
								}
							}

							if (rechargeHelper == null) {
								rechargeHelper = new RechargePayment(new WeakReference<>(activity));
							}
							rechargeHelper.pay(type, productId, spend);
						}
					}
				} else if (url.startsWith("livecast://closePoster")) {
					KissAnchorPosterDialog.this.hideDialog();
				} else if (url.startsWith("livecast")) {
					Intent intent = null;
					try {
						intent = CustomUrlUtil.parseUrlWithRoute(url, activity, AudioShowActivityUtil.UserRoute.ONE_YUAN_KISS_ANCHOR);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (intent != null) {
						// Recharge routes trigger the sale key carried in the intent's action
						// extra instead of starting the parsed activity; in both cases the popup
						// is hidden, but only when parsing produced an intent.
						if (url.startsWith("livecast://recharge/")) {
							if (rechargeDialog == null) {
								rechargeDialog = new SaleKeyRechargeHelper(activity);
								rechargeDialog.setTriggerPage("OneYuanKissAnchorDialog");
							}

							String saleKey = intent.getStringExtra("action");
							rechargeDialog.triggerSaleKey(saleKey);
						} else {
							CustomUrlUtil.startActivity(activity, intent);
						}
						KissAnchorPosterDialog.this.hideDialog();
					}
				} else if (url.startsWith("http") || url.startsWith("https")) {
					// Hosts that Utils.isSafeHost rejects get a short toast instead of being
					// loaded.
					if (Utils.isSafeHost(url)) {
						view.loadUrl(url);
					} else {
						ToastUtils.showShort("不安全的链接，无法加载！");
					}
				} else {
					// Other schemes go to the system as a browsable VIEW intent with its component
					// and selector cleared, so only the URI selects the handler.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	};
}
