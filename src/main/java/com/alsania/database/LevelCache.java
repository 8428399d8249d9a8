package com.alsania.database;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.model.CityItem;
import com.alsania.model.DistrictItem;
import com.alsania.model.ProvinceItem;
import com.alsania.provider.RegionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The region tables (provinces, their cities, the cities' districts) for the profile pickers, read
 * from the region database through RegionProvider and kept once read. A province's id is its
 * ProSort, a city's its CitySort. A table that can't be read gives an empty list.
 */
public class LevelCache {
	private static List<ProvinceItem> provinces;
	private static final Map<Integer, List<CityItem>> cities = new HashMap<Integer, List<CityItem>>();
	private static final Map<Integer, List<DistrictItem>> districts = new HashMap<Integer, List<DistrictItem>>();

	public static synchronized List<ProvinceItem> getProvinces() {
		if (provinces == null) {
			List<ProvinceItem> items = new ArrayList<ProvinceItem>();
			List<ProvinceInfo> infos = RegionProvider.getProvinces();
			if (infos == null) {
				return items;
			}
			for (ProvinceInfo info : infos) {
				items.add(new ProvinceItem(info.getProSort(), info.getProName()));
			}
			provinces = items;
		}
		return provinces;
	}

	public static synchronized List<CityItem> getCities(int provinceId) {
		List<CityItem> items = cities.get(provinceId);
		if (items == null) {
			items = new ArrayList<CityItem>();
			List<CityInfo> infos = RegionProvider.getCities(provinceId);
			if (infos == null) {
				return items;
			}
			for (CityInfo info : infos) {
				items.add(new CityItem(info.getCitySort(), info.getCityName()));
			}
			cities.put(provinceId, items);
		}
		return items;
	}

	public static synchronized List<DistrictItem> getDistricts(int cityId) {
		List<DistrictItem> items = districts.get(cityId);
		if (items == null) {
			items = new ArrayList<DistrictItem>();
			List<ZoneInfo> infos = RegionProvider.getZones(cityId);
			if (infos == null) {
				return items;
			}
			for (ZoneInfo info : infos) {
				items.add(new DistrictItem(info.getZoneId(), info.getZoneName()));
			}
			districts.put(cityId, items);
		}
		return items;
	}

	/** The city with this CitySort; an unknown id gives a city with an empty name. */
	public static CityItem getCityById(int cityId) {
		CityInfo info = RegionProvider.getCity(cityId);
		return new CityItem(cityId, info == null ? "" : info.getCityName());
	}
}
