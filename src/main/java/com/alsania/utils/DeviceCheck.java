/*
 * Starts two device-fingerprinting SDKs and sends the anti-fraud SDK's device signature to the
 * server. initDeviceSdks runs the cn.shuzilm Main SDK first, which stores a query id and then a
 * device label in SystemInfo. It then runs initAntiFraud, which configures SmAntiFraud, registers
 * a result callback and creates the SDK. The callback hands the signature, or an empty string on
 * error, to reportDevice; PrefsStore flags record that a signature arrived and that the server
 * accepted it.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.ishumei.smantifraud.SmAntiFraud;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class DeviceCheck {

	/**
	 * Returns early when context is null or a signature was already obtained on an earlier run, so
	 * after one success the SDK is not created again.
	 */
	public static void initAntiFraud(final Context context) {
		if (context == null) {
			return;
		}
		LogUtil.debug("DeviceCheck", "shumei 1" + SmAntiFraud.getSDKVersion());
		if (PrefsStore.isShumeiChecked()) {
			return;
		}
		LogUtil.debug("DeviceCheck", "shumei 2:" + SmAntiFraud.getSDKVersion());
		// Taken before the SDK is created and sent to the server as sdkTimeStamp.
		final long startTime = System.currentTimeMillis();
		SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
		option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
		option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkwNTMxMDc0ODM3WhcNMzkwNTI2MDc0ODM3WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCMCAg183J72YMeJBwLmtZcTocU1u2S2KLqjhvJgWz3SjeaVTc+gn2Xon9LzNQ0OdVsIst/la2S7cCRAtljE2GnXreUty7fJ/Avn+HwS6lXC8OYdRBU6HxFoKUYTHEat7+WSFhZ03ArA6te9FJ03y/ncGgvB7a0swUHOiuJRQ0JSF8DY4Wxq33pgvJ2+03kxhUevMKgcKKbcvtTRaos49U6NhY4DqDL7NKA3bTByD6dSWr6VoUnic7JDFYEJ9fZOwTg2ONO8S2CVijpJ9KbzJ1p3fOZCzpYnxkENeo5dxFuVM3NqL9vufjnm6ACHiafbfj90oh3pZhPzwR5FLn1l3LhAgMBAAGjUDBOMB0GA1UdDgQWBBScM2De9La6G4IFV8SxaIHSVsgKmjAfBgNVHSMEGDAWgBScM2De9La6G4IFV8SxaIHSVsgKmjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQA8PaPWUVVMsmvKV9ptZ/3YxnjoCGTaNl+5eRQJUKJPloccOrGUEeZjvQNKRG3UiESciw9/mHiAsGcbX+hg7ZrbiSujC7uQ1jyaarVwzV9uj01mpzq1YGuAKn1544qOljgpeqU3NeU5ck6xrS+46tw2SfPOQxn3DQITu+qJUxbzNGQY9dgaM2mdETGqj83bBhbDe4RFJ2NAeWsBoGHlLVhkkUdP3KPNZABB/z0zgJeo6OGIes5UM6ZYGWZwhDGJWChVs0TgoFydao+ci2CunkO4V06+0PaL387mQNFNiw12o/inpjR+wVQ7LQPsgRPzc9hQK6riSawMzSaUFH4IRD8D");
		String channel = ApiEndpoints.getChannel(context);
		option.setChannel(channel);
		option.setAinfoKey("YOUR_SHUMEI_AINFO_KEY");
		// Names in this set go to setNotCollect, telling the SDK which kinds of data to skip.
		Set<String> notCollect = new HashSet<String>();
		notCollect.add("apps");
		notCollect.add("sensor");
		notCollect.add("sensorsData");
		option.setNotCollect(notCollect);

		// 异步获取设备指纹的结果回调
		SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
			@Override
			public void onSuccess(final String s) {
				// Results are acted on only when context is an Activity, whose UI thread runs the
				// handling; with any other Context the callback does nothing.
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (s == null) {
								return;
							}
							// The checked flag is saved before reporting, so a later launch skips
							// the SDK even if the report below fails.
							PrefsStore.saveShumeiCheck(true);
							reportDevice(s, 1 , context ,  startTime);
							LogUtil.debug("DeviceCheck", "shumei success");

						}
					});
				}
			}

			@Override
			public void onError(final int i) {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogUtil.debug("DeviceCheck", "shumei failed  " + i);
							// On error the report still goes out with an empty signature, and the
							// checked flag stays unset so the next launch tries again.
							reportDevice("", 1 , context , startTime);
						}
					});
				}
			}
		});

		option.setCheckCrt(false);
		SmAntiFraud.create(context, option);
		LogUtil.debug("DeviceCheck", "shumei 3");
	}

	private static void reportDevice(final String s , int flag , Context context , long start) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("sdkTimeStamp", start);
		// Both callers pass 1, so the signature goes to v2/devices/shumei with the device id,
		// channel, platform and app version.
		if (flag == 1) {
			requestParams.put("deviceId", SystemInfo.getShareSystem().getIdfa());
			requestParams.put("deviceSignature", s);
			requestParams.put("apputm", ApiEndpoints.getChannel(context));
			requestParams.put("os", "android");
			requestParams.put("appVersion", SystemInfo.getShareSystem().getA_appver());
			String url = ApiClient.getInstance().buildUrl("v2/devices/shumei");
			BaseHttpRequest request = new BaseHttpRequest(url, requestParams, new ResponseParser(1), context);
			request.sendJson(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object result) {
					if (result == null) {
						return;
					}

					JSONObject jsonObject = (JSONObject) result;
					int statusCode = jsonObject.optInt("statuscode");
					// Only statuscode 0 marks the upload as done; a null result or any other code
					// leaves the flag unset.
					if (statusCode == 0) {
						PrefsStore.saveShumeiUpdate(true);
					}
				}
			});
		} else {
			requestParams.put("deviceId", SystemInfo.getShareSystem().getIdfa());
			requestParams.put("aliDeivceToken", s);
			String url = ApiClient.getInstance().buildUrl("v2/devices/ali");
			BaseHttpRequest request = new BaseHttpRequest(url, requestParams, new ResponseParser(1), context);
			request.sendJson(new RequestListener() {
				@Override
				public void onRequestFinish(BaseHttpRequest request, Object result) {
					JSONObject jsonObject = (JSONObject) result;
				}
			});
		}
	}

	public static void initDeviceSdks(Context context) {
		initShuzilm( context);
		initAntiFraud( context);
	}

	public static void initShuzilm(Context context) {
		String publickey = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMKRy4+L13csDBKAI+60m8RJvwU56fqm3iYEhNKfgA3wmd4wmdJ7rf4vsR7gfNm4kstbDHN1IwxpfF/YBv2HJk0CAwEAAQ==";
		Main.init(context, publickey, true);
		Main.setConfig("pkglist", "1");
		String android_id = null;
		try {
			android_id = SystemInfo.getShareSystem().getIdfa();
			// The query is skipped when no device id is available; otherwise the id is sent with a
			// "-00-" prefix.
			if (!TextUtils.isEmpty(android_id)) {
				String diffAndroidID = "-00-" + android_id;
				Main.getQueryID(context, ApiEndpoints.getChannel(context),
						diffAndroidID, true, new Listener() {
							@Override
							public void handler(String s) {
								SystemInfo.getShareSystem().setSMDeviceId(s);
								// The label request is nested in the query-id handler, so it
								// starts only after the query id has been stored.
								Main.getDeviceLabel(1, new Listener() {

									@Override
									public void handler(String s) {
										SystemInfo.getShareSystem().setSMDeviceLabel(s);
									}
								});
							}
						});
			}

		} catch (Exception e) {
			// Any exception while querying is printed and ignored, leaving the SystemInfo ids
			// unset.
			e.printStackTrace();
		}
	}
}
