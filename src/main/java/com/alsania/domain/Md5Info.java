/*
 * Parses a JSON check result into a flag, a message and a redirect address, returning null unless
 * the md5check key is present and not null.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Md5Info implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts true, but jsonToBean always overwrites it on any instance it returns, so the default
	 * only matters for instances built directly.
	 */
	public boolean check_result = true; //verify result
	public String msg = null; //result message
	public String custom_url = null; //custom jump url
	
	
	public static Md5Info jsonToBean(String json) {
		Md5Info mInfo = null;
		if (json != null) {
			Md5Info parsed = new Md5Info();
			try {
				JSONObject mJson = new JSONObject(json);
				if(!mJson.isNull("md5check")){
					// optBoolean yields false for a value it cannot read as a boolean, so
					// {"md5check":"x"} gives check_result false rather than a null result.
					parsed.setCheckResult(mJson.optBoolean("md5check"));
				}else{
					return null;
				}
				
				if(!mJson.isNull("md5_check_promt")){
					parsed.setMsg(mJson.optString("md5_check_promt"));
				}
				
				if(!mJson.isNull("md5_redirect_url")){
					parsed.setCustomUrl(mJson.optString("md5_redirect_url"));
				}
				
				// only a fully parsed result is returned
				mInfo = parsed;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mInfo;
	}
	
	public boolean getCheckResult() {
		return check_result;
	}
	
	public void setCheckResult(boolean check_result) {
		this.check_result = check_result;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public String getCustomUrl() {
		return custom_url;
	}
	
	public void setCustomUrl(String custom_url) {
		this.custom_url = custom_url;
	}
	
}
