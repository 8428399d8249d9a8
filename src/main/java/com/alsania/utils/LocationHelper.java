/*
 * Singleton around the Baidu LocationClient. getInstance stores the given context on every call
 * but builds the client only on the first. start registers a LocationReceiver, applies the options
 * and starts the client. stop unregisters the receiver and stops the client, and the receiver
 * itself calls stop after a result.
 */
package com.alsania.utils;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private static Context appContext;
	private static LocationHelper instance = null;

	private LocationClient client = null;
	private LocationReceiver listener = new LocationReceiver(this);

	// baidu API key for GPS
	private static String apiKey = "YOUR_BAIDU_API_KEY";

	static boolean enabled = true;

	private LocationHelper() {
		client = new LocationClient(appContext);
		client.setAK(apiKey);
	}

	public static LocationHelper getInstance(Context c) {
		// Overwritten on each call, though only the context at first creation reaches the client.
		appContext = c;
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	// Location request options: GPS on, bd09ll coordinates, full address, up to 10 POIs, cache disabled
	private void configureOptions() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(0);
		option.setPoiNumber(10);
		option.disableCache(true);

		client.setLocOption(option);
	}

	public void stop() {
		client.unRegisterLocationListener(listener);
		client.stop();
	}

	public void start() {
		client.registerLocationListener(listener);
		// Options are reapplied on each start, before the client starts.
		configureOptions();
		client.start();
	}
}
