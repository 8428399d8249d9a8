package com.alsania.net;
import com.alsania.domain.MedalInfo;
import com.alsania.domain.MineVIP;
import com.alsania.domain.PrivateCallRecord;
import com.alsania.domain.ProductsInfo;
import com.alsania.domain.RateInfo;
import com.alsania.domain.RechargeValue;
import com.alsania.domain.SMSinfo;
import com.alsania.domain.TaskInfo;
import com.alsania.domain.VIPDetial;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every parser here fills a map whose "connect" is 1 when the response is the literal "fail" and 0
 * otherwise. On success, statuscode and message go under ResponseKeys, and data fields are added
 * only when statuscode is 0. The response must not be null, since equals is called on it. A
 * JSONException leaves a partial map holding whatever was put before it. A NumberFormatException
 * from Integer.parseInt is not caught and reaches the caller.
 */
public class ResponseParser {
	public static HashMap<Object, Object> parseMedalsResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				// getJSONObject throws when status is missing or is not an object. The catch then
				// leaves only "connect" = 0 in the map.
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject object = jRoot.getJSONObject("data");
						JSONArray array = object.getJSONArray("rcv_medals");
						List<MedalInfo> list = new ArrayList<MedalInfo>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								String json = array.getJSONObject(i).toString();
								MedalInfo info = MedalInfo.jsonToMedalInfo(json);
								if (info != null) {
									list.add(info);
								}
							}
						}
						// getJSONArray throws when wanted_medals is absent, which discards the
						// received list built above.
						JSONArray array2 = object.getJSONArray("wanted_medals");
						if (array2 != null && array2.length() > 0) {
							List<MedalInfo> list2 = new ArrayList<MedalInfo>();
							for (int i = 0; i < array2.length(); i++) {
								String json = array2.getJSONObject(i).toString();
								MedalInfo info = MedalInfo.jsonToMedalInfo(json);
								if (info != null) {
									list2.add(info);
									list.add(info);//合併兩個array，将未得到的add到已得到的集合裏
								}
							}
							// Both keys are stored only when wanted_medals has entries. With an
							// empty wanted list, neither rcv_medals nor wanted_medals is in the
							// map. rcv_medals holds the received medals followed by the wanted
							// ones, and both lists share the same MedalInfo instances.
							map.put("rcv_medals", list);
							map.put("wanted_medals", list2);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parsePriceResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// isNull is true both for a missing key and for an explicit JSON null, so
						// such fields are left out of the map. getString returns a numeric value
						// in its string form.
						if (!data.isNull("price")) {
							map.put("price", data.getString("price"));
						}
						if (!data.isNull("max_time")) {
							map.put("max_time", data.getString("max_time"));
						}
						if (!data.isNull("notice")) {
							map.put("notice", data.getString("notice"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseMyRateResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// This "status" belongs to data and is separate from status.statuscode.
						// Like myrateid, it goes through parseInt, so a non-numeric value escapes
						// as NumberFormatException.
						if (!data.isNull("status")) {
							map.put("status", Integer.parseInt(data.getString("status")));
						}
						if (!data.isNull("status_msg")) {
							map.put("status_msg", data.getString("status_msg"));
						}
						if (!data.isNull("mobile")) {
							map.put("mobile", data.getString("mobile"));
						}
						if (!data.isNull("myrate")) {
							map.put("myrate", data.getString("myrate"));
						}
						if (!data.isNull("myrateid")) {
							map.put("myrateid", Integer.parseInt(data.getString("myrateid")));
						}
						if (!data.isNull("sys_message")) {
							map.put("sys_message", data.getString("sys_message"));
						}
						// rate is stored whenever the array is non-empty, even if every entry
						// fails to convert and the list ends up empty.
						if (!data.isNull("rate")) {
							JSONArray array = data.getJSONArray("rate");
							if (array != null && array.length() > 0) {
								List<RateInfo> list = new ArrayList<RateInfo>();
								for (int i = 0; i < array.length(); i++) {
									String json = array.getJSONObject(i).toString();
									RateInfo info = RateInfo.jsonToRateInfo(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("rate", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseCallRecordResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// record must be present, or getJSONArray throws. An empty array leaves
						// "record" out of the map.
						JSONArray array = data.getJSONArray("record");
						if (array != null && array.length() > 0) {
							List<PrivateCallRecord> list = new ArrayList<PrivateCallRecord>();
							for (int i = 0; i < array.length(); i++) {
								String json = array.getJSONObject(i).toString();
								PrivateCallRecord info = PrivateCallRecord.jsonToPrivateCallRecord(json);
								if (info != null) {
									list.add(info);
								}
							}
							map.put("record", list);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseRechargeListResponse(String response,int type) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (type == 1) {
							// For type 1, recharge_list1 and recharge_list2 must both exist. If
							// either is missing, the exception comes before either list is stored.
							// Any other type reads the single recharge_list key.
							JSONArray array1 = data.getJSONArray("recharge_list1");
							JSONArray array2 = data.getJSONArray("recharge_list2");
							if (array1 != null && array1.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < array1.length(); i++) {
									String json = array1.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list1", list);
							}
							if (array2 != null && array2.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < array2.length(); i++) {
									String json = array2.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list2", list);
							}
						} else {
							JSONArray array = data.getJSONArray("recharge_list");
							if (array != null && array.length() > 0) {
								List<RechargeValue> list = new ArrayList<RechargeValue>();
								for (int i = 0; i < array.length(); i++) {
									String json = array.getJSONObject(i).toString();
									RechargeValue info = RechargeValue.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("recharge_list", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseSmsPayResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (data != null) {
							// The whole data object is passed to SMSinfo as JSON text.
							// sms_pay_info is stored only when that conversion returns non-null.
							String json = data.toString();
							SMSinfo info = SMSinfo.jsonToBean(json);
							if (info != null) {
								map.put("sms_pay_info", info);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
    public static HashMap<Object, Object> parseOrderResponse(String response) {
		
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("orderid")) {
							String orderid = data.getString("orderid");
							
							// istest and url_params are put before orderid. If getInt fails on a
							// non-integer istest, the catch leaves the map without orderid.
							// url_params falls back to "" through optString.
							if (data.has("istest"))
								map.put("istest", data.getInt("istest"));
							map.put("url_params", data.optString("url_params"));
							
							map.put("orderid", orderid);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parsePrepayResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						if (!data.isNull("orderid")) {
							map.put("orderid", data.getString("orderid"));
						}
						if (!data.isNull("ret")) {
							// ret is the only prepay field stored as an Integer, and a non-numeric
							// ret throws NumberFormatException past the catch. The other fields
							// stay strings, and the "timeStamp" key keeps its mixed case.
							map.put("ret", Integer.parseInt(data.getString("ret")));
						}
						if (!data.isNull("retmsg")) {
							map.put("retmsg", data.getString("retmsg"));
						}
						if (!data.isNull("actiontime")) {
							map.put("actiontime",data.getString("actiontime"));
						}
						if (!data.isNull("appid")) {
							map.put("appid",data.getString("appid"));
						}
						if (!data.isNull("mch_id")) {
							map.put("mch_id",data.getString("mch_id"));
						}
						if (!data.isNull("nonce_str")) {
							map.put("nonce_str",data.getString("nonce_str"));
						}
						if (!data.isNull("prepay_id")) {
							map.put("prepay_id",data.getString("prepay_id"));
						}
						if (!data.isNull("sign")) {
							map.put("sign",data.getString("sign"));
						}
						if (!data.isNull("timeStamp")) {
							map.put("timeStamp",data.getString("timeStamp"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static HashMap<Object, Object> parseRetMsgResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// retmsg is left out when it is missing or null, so the key can be absent
						// even when statuscode is 0.
						if (!data.isNull("retmsg")) {
							map.put("retmsg", data.getString("retmsg"));
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseProductsResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				// This parser uses optJSONObject, which returns null for a missing status, so only
				// here does the method return null. A missing statuscode becomes "" through
				// optString, and parseInt rejects that with NumberFormatException.
				JSONObject status = jRoot.optJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.optString("statuscode"));
					String message = status.optString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.optJSONObject("data");
						// optInt yields 0 when money is absent or not numeric.
						map.put("money", data.optInt("money"));
						JSONArray array = data.optJSONArray("variableProductsInfos");
						List<ProductsInfo> list = new ArrayList<ProductsInfo>();
						if (array != null && array.length() > 0) {
							int len = array.length();
							for (int i = 0; i < len; i++) {
								String json = array.optJSONObject(i).toString();
								ProductsInfo info = ProductsInfo.jsonToPosterInfo(json);
								if (info != null && !info.custom) {
									list.add(info);
								}
							}
						}
						// This key is stored even when the list is empty, so it is present
						// whenever statuscode is 0. Products flagged custom are dropped above.
						map.put("variableProductsInfos", list);
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static HashMap<Object, Object> parseVipResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");

						// The opt getters give "" or 0 for absent keys, so curr_desc, info and
						// btn_show are always present on success.
						map.put("curr_desc", data.optString("curr_desc"));
						map.put("info", data.optString("info"));
						map.put("btn_show", data.optInt("btn_show"));

						if (!data.isNull("owns")) {
							JSONArray array = data.getJSONArray("owns");
							if (array != null && array.length() > 0) {
								List<MineVIP> list = new ArrayList<MineVIP>();
								int len = array.length();
								for (int i = 0; i < len; i++) {
									// Each owns element must carry vip, left, vimage, vdes,
									// btn_des and alert_des, or getInt/getString throws. Because
									// vips is parsed after owns, one bad element keeps both lists
									// out of the map.
									JSONObject obj = array.getJSONObject(i);
									MineVIP vip = new MineVIP(obj.getInt("vip"), obj.getInt("left"), obj.getString("vimage"),
											obj.getString("vdes"), obj.getString("btn_des"), obj.getString("alert_des"));
									list.add(vip);
								}
								map.put("owns", list);
							}
						}
						
						if (!data.isNull("vips")) {
							JSONArray array = data.getJSONArray("vips");
							if (array != null && array.length() > 0) {
								List<VIPDetial> list = new ArrayList<VIPDetial>();
								int len = array.length();
								for (int i = 0; i < len; i++) {
									String json = array.getJSONObject(i).toString();
									VIPDetial info = VIPDetial.jsonToBean(json);
									if (info != null) {
										list.add(info);
									}
								}
								map.put("vips", list);
							}
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static HashMap<Object, Object> parseTypeVipResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// Absent fields become 0 or "" through the opt getters, so type, retmsg
						// and vip are always in the map on success.
						map.put("type", data.optInt("type"));
						map.put("retmsg", data.optString("retmsg"));
						map.put("vip", data.optInt("vip"));
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static HashMap<Object, Object> parseTasksResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// tasks must be present, or getJSONArray throws. An empty array leaves
						// "tasks" out of the map.
						JSONArray array = data.getJSONArray("tasks");
						List<TaskInfo> list = new ArrayList<TaskInfo>();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								TaskInfo info = new TaskInfo();
								JSONObject obj = array.optJSONObject(i);
								// Every element is kept, and fields an element lacks default to ""
								// or 0. The JSON names reward, descr and icon land in award, desc
								// and iconUrl.
								info.award = obj.optString("reward");
								info.desc = obj.optString("descr");
								info.help = obj.optString("help");
								info.task_type = obj.optString("task_type");
								info.status = obj.optInt("status");
								info.title = obj.optString("title");
								info.iconUrl = obj.optString("icon");
								info.task_id = obj.optInt("task_id");
								list.add(info);
							}
							map.put("tasks", list);
						}
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public static HashMap<Object, Object> parseStatusDetailResponse(String response) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (response.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject jRoot = new JSONObject(response);
				JSONObject status = jRoot.getJSONObject("status");
				if (status != null) {
					int statusCode = Integer.parseInt(status.getString("statuscode"));
					String message = status.getString("message");
					map.put(ResponseKeys.STATUS_CODE, statusCode);
					map.put(ResponseKeys.MESSAGE, message);
					if (statusCode == 0) {
						JSONObject data = jRoot.getJSONObject("data");
						// status_code is read from data and is separate from the envelope's
						// statuscode. Missing values default to 0 or "".
						map.put("status_code", data.optInt("status_code"));
						map.put("icon", data.optString("icon"));
						map.put("title", data.optString("title"));
						map.put("detail", data.optString("detail"));
						map.put("detail_icon", data.optString("detail_icon"));
					}
				} else {
					return null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
