package com.alsania.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	final LocationHelper owner;

	public LocationReceiver(LocationHelper helper) {
		owner = helper;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// A null location leaves the client running.
		if (location != null) {
			ProfileOptions.latitude = location.getLatitude();
			ProfileOptions.longitude = location.getLongitude();

			// The city is updated only for network fixes with a resolved province. The province
			// is used alone when it equals the city.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					&& location.getProvince() != null) {
				if (!location.getProvince().equals(location.getCity())) {
					ProfileOptions.city = location.getProvince() + " "
							+ location.getCity();
				} else {
					ProfileOptions.city = location.getProvince();
				}
				AppSettings.location = ProfileOptions.city;
			}

			owner.stop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// A POI result also ends the request.
		owner.stop();
	}

}
