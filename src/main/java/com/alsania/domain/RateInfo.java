/*
 * Holds a rate id and a rate value, parsed by jsonToRateInfo from JSON whose two fields carry
 * integer text.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class RateInfo {
	 private int rateid;
	 private int rate;
	 /**
	  * Example: {"rateid":"3","rate":"80"} gives 3 and 80. A missing key or non-integer text
	  * throws, and the catch prints it. The object is still returned, and each field from the
	  * failing one onward stays 0. Null input returns null.
	  */
	 public static RateInfo jsonToRateInfo(String json) {
         RateInfo info = null;
         if (json != null) {
             info = new RateInfo();
             try {
                 JSONObject jsonobject = new JSONObject(json);           
                 info.setRateid(Integer.parseInt(jsonobject.getString("rateid")));
                 info.setRate(Integer.parseInt(jsonobject.getString("rate")));
             } catch (JSONException | NumberFormatException e) {
                 e.printStackTrace();
             }
         }
         return info;
     }
	public int getRateid() {
		return rateid;
	}
	public void setRateid(int rateid) {
		this.rateid = rateid;
	}
	public int getRate() {
		return rate;
	}
	public void setRate(int rate) {
		this.rate = rate;
	}

}
