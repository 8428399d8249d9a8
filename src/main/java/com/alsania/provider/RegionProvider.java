/*
 * Reads the province, city and zone tables of the bundled region database and maps each row to a
 * ProvinceInfo, CityInfo or ZoneInfo. Each method gets a readable proxy from the RegionDatabase
 * singleton and returns null if there is none. Otherwise it runs one query, copies the rows and
 * closes the cursor through CursorUtil2. List methods return an empty list when nothing matches or
 * the query fails. Single-row methods return a placeholder built from empty and zero values in
 * that case.
 */
package com.alsania.provider;

import android.database.Cursor;

import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegionProvider {
	public static List<ProvinceInfo> getProvinces() {
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		
		List<ProvinceInfo> provinceInfos = new ArrayList<ProvinceInfo>();
		// Naming the columns keeps the constructor's argument order fixed whatever the table
		// layout, and rows come back sorted by ProSort ascending.
		Cursor cs = dbProxy.query("T_Province",
				new String[] { "ProName", "ProSort", "ProRemark" },
				null,null,null,null,"ProSort asc");

		if (cs != null) {
			while (cs.moveToNext()) {
				ProvinceInfo province = new ProvinceInfo(cs.getString(0),cs.getInt(1), cs.getString(2));
				provinceInfos.add(province);
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		Utils.logDebug("********************provinceInfos.size()==**" + provinceInfos.size());
		return provinceInfos;

	}

	public static ProvinceInfo getProvince(int provincesort){
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		// select * is read by position, so the first three columns must hold a string, an int and
		// a string to match the ProvinceInfo constructor.
		String sql = "select * from T_Province where ProSort = "+provincesort;
		ProvinceInfo provinceInfo = new ProvinceInfo("",0,"");
    	Cursor cs = dbProxy.rawQuery(sql,null);
		if(cs != null){
			// If several rows share this sort value, the loop keeps the last one read.
			while (cs.moveToNext()) {
				ProvinceInfo p = new ProvinceInfo(cs.getString(0),cs.getInt(1),cs.getString(2));
				provinceInfo = p;
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		return provinceInfo;
	}

	public static List<CityInfo> getCities(int ProID) {
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		// Columns 0 to 2 are read as string, int, int for CityInfo, so the T_City column order
		// must line up with that.
		String sql = "select * from T_City where ProID = "+ProID;
		List<CityInfo> cityInfos = new ArrayList<CityInfo>();
    	Cursor cs = dbProxy.rawQuery(sql,null);
		if(cs != null){
			while (cs.moveToNext()) {
				CityInfo cityInfo = new CityInfo(cs.getString(0),cs.getInt(1),cs.getInt(2));
				cityInfos.add(cityInfo);
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		Utils.logDebug("********************cityInfos.size()==**" + cityInfos.size());
		return cityInfos;
	}

	public static CityInfo getCity(int citysort){
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		String sql = "select * from T_City where CitySort = "+citysort;
		CityInfo cityInfo = new CityInfo("",0,0);
    	Cursor cs = dbProxy.rawQuery(sql,null);
		if(cs != null){
			// As in getProvince, the placeholder survives when no row matches, and the last row
			// wins when several do.
			while (cs.moveToNext()) {
				CityInfo p = new CityInfo(cs.getString(0),cs.getInt(1),cs.getInt(2));
				cityInfo = p;
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		return cityInfo;
	}
	
	public static List<ZoneInfo> getZones(int cityid) {
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		String sql = "select * from T_Zone where CityID = "+cityid;
		List<ZoneInfo> zoneInfos = new ArrayList<ZoneInfo>();
    	Cursor cs = dbProxy.rawQuery(sql,null);
		if(cs != null){
			while (cs.moveToNext()) {
				// ZoneInfo takes int, string, int, an order different from the province and city
				// rows, so column 0 must be numeric here.
				ZoneInfo zoneInfo = new ZoneInfo(cs.getInt(0),cs.getString(1),cs.getInt(2));
				zoneInfos.add(zoneInfo);
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		Utils.logDebug("********************zoneInfos.size()==**" + zoneInfos.size());
		
		return zoneInfos;
	}	

	public static ZoneInfo getZone(int zoneid){
		SqliteDatabaseProxy dbProxy = RegionDatabase.getInstance().getReadableProxy();
		if(dbProxy == null){
			return null;
		}
		String sql = "select * from T_Zone where ZoneID = "+zoneid;
		// Returned unchanged when no zone has this id, so callers see zeros and an empty string
		// rather than null; null comes back only when no proxy is available.
		ZoneInfo zoneInfo = new ZoneInfo(0,"",0);
    	Cursor cs = dbProxy.rawQuery(sql,null);
		if(cs != null){
			while (cs.moveToNext()) {
				ZoneInfo p = new ZoneInfo(cs.getInt(0),cs.getString(1),cs.getInt(2));
				zoneInfo = p;
			}
			cs.moveToFirst();
		}
		CursorUtil2.closeCursor(cs);
		return zoneInfo;
	}

}
