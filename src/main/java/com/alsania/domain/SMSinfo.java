/*
 * Carries an order id, channel code, message text, expiry and three confirmation strings, filled
 * from a JSON string by jsonToBean. The rest of the class is getters and setters. Every key is
 * read with optInt or optString, so a missing key gives 0 or "". Only text that is not valid JSON
 * reaches the JSONException catch.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSinfo {
	 private int orderid;//订单的id
	 private String chn_code;//通道的代码
	 private String msg_content;//短信内容
	 private int time_out;//短信发送过期的时间 比如发送成功六分钟后此次发送无效
	 private String time_out_disp;//短信过期的描述 比如六分钟
	 private String confirm_expr;//发送后 等到用户操作后的确认信息 如 发送 立即购买
	 private String confirm_send;
	 private String confirm_result;
	 /**
	  * Returns null only for null input. For malformed JSON the instance is still returned with
	  * every field at its default (0 or null), because the JSONObject constructor throws before
	  * any setter runs. Example: {"orderid":9,"time_out":360} gives orderid 9, time_out 360 and ""
	  * for the six string fields. The parser never checks or converts time_out; it keeps whatever
	  * integer arrives.
	  */
	 public static SMSinfo jsonToBean(String json) {
			SMSinfo info = null;
	        if (json != null) {
	            info = new SMSinfo();
	            try {
	                JSONObject jsonobject = new JSONObject(json);           
	                info.setOrderid(jsonobject.optInt("orderid"));
	                info.setChn_code(jsonobject.optString("chn_code"));
	                info.setMsg_content(jsonobject.optString("msg_content"));
	                info.setTime_out(jsonobject.optInt("time_out"));	               
	                info.setTime_out_disp(jsonobject.optString("time_out_disp"));
	                info.setConfirm_expr(jsonobject.optString("confirm_expr"));
	                info.setConfirm_send(jsonobject.optString("confirm_send"));
	                info.setConfirm_result(jsonobject.optString("confirm_result"));
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
	        }
	        return info;
	 }
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public String getChn_code() {
		return chn_code;
	}
	public void setChn_code(String chn_code) {
		this.chn_code = chn_code;
	}
	public String getMsg_content() {
		return msg_content;
	}
	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}
	public int getTime_out() {
		return time_out;
	}
	public void setTime_out(int time_out) {
		this.time_out = time_out;
	}
	public String getTime_out_disp() {
		return time_out_disp;
	}
	public void setTime_out_disp(String time_out_disp) {
		this.time_out_disp = time_out_disp;
	}
	public String getConfirm_expr() {
		return confirm_expr;
	}
	public void setConfirm_expr(String confirm_expr) {
		this.confirm_expr = confirm_expr;
	}
	public String getConfirm_send() {
		return confirm_send;
	}
	public void setConfirm_send(String confirm_send) {
		this.confirm_send = confirm_send;
	}
	public String getConfirm_result() {
		return confirm_result;
	}
	public void setConfirm_result(String confirm_result) {
		this.confirm_result = confirm_result;
	}
	
	
}
