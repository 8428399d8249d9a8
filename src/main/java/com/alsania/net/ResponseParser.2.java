package com.alsania.net;

import android.content.Context;
import com.alsania.domain.ClickSongInfo;
import com.alsania.domain.Hotshowmain;
import com.alsania.domain.MediaInfo;
import com.alsania.domain.NearByUser;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.domain.SelectSongInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.banner.Bid;
import com.alsania.domain.banner.Creative;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser returns a map with "connect" (1 for a "fail" response, otherwise 0), then the status
 * code and message under the ApiEndpoints keys. Payload keys are added only when statuscode is 0.
 */
public class ResponseParser {
	public static HashMap<Object, Object> parseShopInfo(String content) {
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		// content must not be null. The literal "fail" is the only input that sets connect to 1,
		// and then nothing else is parsed.
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1 = new JSONObject(content);
				JSONObject status = content1.getJSONObject("status");
				if (status == null) {
					return null;
				}
				// statuscode must parse as a decimal integer. A non-numeric value throws
				// NumberFormatException, which escapes this method because only JSONException is
				// caught.
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject data = content1.getJSONObject("data");
					JSONArray card_products = data.optJSONArray("card_products");
					// Card products are collected first because a product of type 101 in
					// "products" or "frees" is replaced by the whole card list at that spot. For
					// example, products [A, type 101, B] with card products [C1, C2] become [A,
					// C1, C2, B].
					List<ProductInfo> cardProducts = new ArrayList<>();
					if (card_products != null && card_products.length() > 0) {
						int length = card_products.length();
						for (int i = 0; i < length; i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(card_products
											.getJSONObject(i).toString());
							if (product != null) {
								cardProducts.add(product);
							}
						}
					}
					JSONArray pros = data.optJSONArray("products");
					if (pros != null && pros.length() > 0) {
						List<ProductInfo> prdct = new ArrayList<ProductInfo>();
						for (int i = 0; i < pros.length(); i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(pros.getJSONObject(i)
											.toString());
							if (product != null) {
								// In "products", type 101 expands to the card list and type 100 is
								// dropped. Every other non-null product is kept in order.
								if (product.getType()==101) {
									prdct.addAll(cardProducts);
								}else if (product.getType()!=100) {
									prdct.add(product);
								}
							}
						}
						// "products" is put only when the server array is non-empty. A missing or
						// empty array leaves the key absent rather than holding an empty list.
						map.put("products", prdct);
					}
					JSONArray free = data.optJSONArray("frees");
					if (free != null && free.length() > 0) {
						List<ProductInfo> frees = new ArrayList<ProductInfo>();
						for (int i = 0; i < free.length(); i++) {
							ProductInfo product = ProductInfo
									.jsonToPosterInfo(free.getJSONObject(i)
											.toString());
							if (product != null) {
								// Unlike "products", this list keeps type 100 entries. Only type
								// 101 is replaced by the card list.
								if (product.getType()==101) {
									frees.addAll(cardProducts);
								}else{
									frees.add(product);
								}
							}
						}
						map.put("frees", frees);
					}
					// optInt yields 0 for missing fields, so a missing balance and a zero balance
					// look the same to callers.
					int money = data.optInt("money");
					int wealthgrade = data.optInt("wealthgrade");
					int goldingot = data.optInt("goldingot");
					String jskDesc = data.optString("jsk_desc");
					map.put("goldingot", goldingot);
					map.put("wealthgrade", wealthgrade);
					map.put("money", money);
					map.put("diamond",data.optInt("diamond"));
					map.put("convert", data.optJSONArray("convert"));		//转换比例
					map.put("goldingot_convert",data.optJSONArray("goldingot_convert"));
					map.put("jsk_desc", jskDesc);
					map.put("official_qq", data.optString("official_qq"));		//官方QQ
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 获取其他属性的开关状态
	 * */
	public static HashMap<Object,Object> parseOtherSwitch(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=content1.getJSONObject("data");
					if(data!=null){
						// The switch is passed on as a string, not parsed into a number or
						// boolean.
						map.put("shall_other_switch", data.optString("shall_other_switch"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取用户余额
	 * */
	public static HashMap<Object,Object> parseMoney(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=content1.getJSONObject("data");
					int money=data.optInt("money");
					map.put("money", money);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
		
	}
	
	/**
	 * 获取广告数据
	 * @param content
	 * @return
	 */
	public static HashMap<Object,Object> parseBidList(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				// Here data is read before the status check, so a response without "data" throws
				// even when statuscode is nonzero. The map then keeps only connect, status code
				// and message.
				JSONObject data=content1.getJSONObject("data");
				if (data==null){
					return null;
				}
				if(statuscode==0){
					// result_status must be a numeric string or number. Only 0 means bids are
					// present.
					int result_status=Integer.parseInt(data.getString("result_status"));
					if (result_status == 0){
						ArrayList<Bid> bids=new ArrayList<Bid>();
						JSONArray bid=data.optJSONArray("bid");
						// This loop expects the bid array, each creative, and each creative's
						// click, show and picture url arrays to be present. Missing entries come
						// back from the opt calls as null.
						for (int i = 0; i < bid.length(); i++) {
							JSONObject dataobj=bid.optJSONObject(i);
							Bid bids1=new Bid();
							bids1.setId(dataobj.optString("id"));
							bids1.setImpid(dataobj.optString("impid"));
							bids1.setPrice(dataobj.optInt("price"));
							bids1.setDsp_id(dataobj.optString("dsp_id"));
							JSONObject creative=dataobj.optJSONObject("creative");
							Creative creative2=new Creative();
							creative2.setId(creative.optString("id"));
							creative2.setTarget_url(creative.optString("target_url"));
							creative2.setDesc(creative.optString("desc"));
							creative2.setLogo(creative.optString("logo"));
							creative2.setTitle(creative.optString("title"));
							creative2.setSub_title(creative.optString("sub_title"));
							creative2.setDeeplink_url(creative.optString("deeplink_url"));
							creative2.setAd_type(creative.optInt("ad_type"));
							JSONArray click_url=creative.optJSONArray("click_url");
							JSONArray show_url=creative.optJSONArray("show_url");
							JSONArray picture_url=creative.optJSONArray("picture_url");
							ArrayList<String> click_urls=new ArrayList<String>();
							ArrayList<String> show_urls=new ArrayList<String>();
							ArrayList<String> picture_urls=new ArrayList<String>();
							for (int j = 0; j < click_url.length(); j++) {
								click_urls.add(click_url.optString(j));
							}
							for (int j = 0; j < show_url.length(); j++) {
								show_urls.add(show_url.optString(j));
							}
							for (int j = 0; j < picture_url.length(); j++) {
								picture_urls.add(picture_url.optString(j));
							}
							creative2.setClick_url(click_urls);
							creative2.setShow_url(show_urls);
							creative2.setPicture_url(picture_urls);
							bids1.setCreative(creative2);
							bids.add(bids1);
						}
						// The full raw response is stored in SystemInfo only after every bid
						// parsed. A nonzero result_status clears it, and a nonzero statuscode
						// leaves the stored value as it was.
						SystemInfo.getShareSystem().setData58String(content);
						map.put("bid", bids);
					}else{
						SystemInfo.getShareSystem().setData58String(null);
						// The nbr code overwrites the status message under the same message key,
						// so callers read it where they read message.
						String nbr=data.getString("nbr");	//	错误码
						map.put(ApiEndpoints.messageKey, nbr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取相册和秀场信息
	 * @param content
	 * @return
	 */
	public static HashMap<Object,Object> parseAlbumAndMedia(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if(statuscode==0){
					JSONObject data=content1.getJSONObject("data");
					// "album" is put as a list, possibly empty, whenever the key is non-null.
					// "number" is put only in that case and defaults to 0.
					if (!(data.isNull("album"))) {
						JSONArray album = data.getJSONArray("album");
						List<PhotoInfo> albums =new ArrayList<PhotoInfo>();
						if (album != null&&album.length() > 0) {
							for (int i = 0; i < album.length(); i++) {
								JSONObject jsonObject3 = album.getJSONObject(i);
								PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(jsonObject3.toString());
								if (photoInfo != null) {
									albums.add(photoInfo);
								}
							}
						}
						map.put("album", albums);
						int number = data.isNull("number") ? 0: Integer.parseInt(data.getString("number"));
						map.put("number", number);
					}
					if (!(data.isNull("media"))) {
						JSONArray media = data.getJSONArray("media");
						List<MediaInfo> mediaInfoList = null;
						if (media != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							int num = media.length();
							for (int i = 0; i < num; i++) {
								JSONObject item = media.getJSONObject(i);
								MediaInfo info = MediaInfo.josnToBean(item.toString());
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						// "media" may be put with an empty list but never when the server value is
						// null.
						map.put("media",mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	public static HashMap<Object, Object> parseCategoryAlbum(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if(statuscode==0){
					JSONObject data=content1.getJSONObject("data");
					if (!(data.isNull("album"))) {
						JSONArray album = data.getJSONArray("album");
						List<PhotoInfo> albums =new ArrayList<PhotoInfo>();
						if (album != null&&album.length() > 0) {
							for (int i = 0; i < album.length(); i++) {
								JSONObject jsonObject3 = album.getJSONObject(i);
								PhotoInfo photoInfo = PhotoInfo.jsonToPhotoInfo(jsonObject3.toString());
								if (photoInfo != null) {
									albums.add(photoInfo);
								}
							}
						}
						map.put("album", albums);
						int number = data.isNull("number") ? 0: Integer.parseInt(data.getString("number"));
						map.put("number", number);
					}
					// -1 marks a missing or null default_category and is always put, even when no
					// category list follows.
					int default_category = data.isNull("default_category") ? -1 : Integer.parseInt(data.getString("default_category"));
					map.put("default_category",default_category);
					if (!(data.isNull("category_lists"))) {
						JSONArray category_lists=data.getJSONArray("category_lists");
						List<Hotshowmain>category_list =new ArrayList<Hotshowmain>();
						if (category_lists!= null&&category_lists.length() > 0) {
							for (int i = 0; i < category_lists.length(); i++) {
								JSONObject jsonObject3 = category_lists.getJSONObject(i);
								Hotshowmain showInfo = Hotshowmain.jsonTohotSHowInfo(jsonObject3.toString());
								if (showInfo != null) {
									category_list.add(showInfo);
								}
							}
						}
						map.put("category_lists", category_list);
					}
					if (!(data.isNull("media"))) {
						JSONArray media = data.getJSONArray("media");
						List<MediaInfo> mediaInfoList = null;
						if (media != null) {
							mediaInfoList = new ArrayList<MediaInfo>();
							int num = media.length();
							for (int i = 0; i < num; i++) {
								JSONObject item = media.getJSONObject(i);
								MediaInfo info = MediaInfo.josnToBean(item.toString());
								if (info != null) {
									mediaInfoList.add(info);
								}
							}
						}
						map.put("media",mediaInfoList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	
	/**
	 * 获取是否可以点歌、点舞
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseOrderStatus(String content){
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=content1.getJSONObject("data");
					// optBoolean gives false for a missing flag, so a missing field means ordering
					// is not allowed.
					map.put("canOrderSong", data.optBoolean("song"));
					map.put("canOrderDance", data.optBoolean("dance"));	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取最新余额
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseNewMoney(String content, final Context context){
		// This parser has no "fail" check and never sets "connect". A non-JSON response only logs
		// a JSONException and returns an empty map.
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		try {
			JSONObject content1=new JSONObject(content);
			JSONObject status=content1.getJSONObject("status");
			if (status==null) {
				return null;
			}
			int statuscode=Integer.parseInt(status.getString("statuscode"));
			String message=status.getString("message");
			map.put(ApiEndpoints.statusCodeKey, statuscode);
			map.put(ApiEndpoints.messageKey, message);
			if (statuscode==0) {
				JSONObject data=content1.getJSONObject("data");
				// The server field "nowMoney" is exposed to callers under the key "newMoney".
				int newMoney = data.optInt("nowMoney");
				map.put("newMoney", newMoney);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	//查询点歌积分
	public static HashMap<Object, Object> parsePointSongInfo(String content){
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data = content1.getJSONObject("data");
					int pointCoin = data.optInt("pointCoin");
					List<ClickSongInfo> infoList = ClickSongInfo.json2Bean(data);
					map.put("pointCoin",pointCoin);
					map.put("songlist", infoList);
					// opt returns the raw JSON value, so "tips" and "alert" may be a string,
					// object or null. HashMap accepts the null.
					map.put("tips",data.opt("tips"));
					map.put("alert",data.opt("alert"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 查看是否在点歌期间
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseClickSongStatus(String content){
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		} else{
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=content1.getJSONObject("data");
					// songStatus must be present and numeric. Otherwise parseInt throws
					// NumberFormatException, which the JSONException catch does not handle.
					int isclicksong = Integer.parseInt(data.optString("songStatus"));
					List<SelectSongInfo>pointSongList = SelectSongInfo.json2Bean(data);
					map.put("isclicksong",isclicksong);
					map.put("pointSongList", pointSongList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 查询资料值信息
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseProfileValue(String content){
		HashMap<Object, Object> map=new HashMap<Object, Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0) {
					JSONObject data=content1.getJSONObject("data");
					if (data!=null) {
						// The whole data object is passed to ProfileValueInfo. "profilevalue" is
						// put only when that conversion returns non-null.
						ProfileValueInfo value=ProfileValueInfo.jsonToProfileValue(data.toString());
						if (value!=null) {
							map.put("profilevalue", value);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	/**
	 * 解析app版本信息
	 * 
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseAppVersion(String content) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1 = new JSONObject(content);
				JSONObject status = content1.getJSONObject("status");
				if (status == null) {
					return null;
				}
				int statuscode = Integer.parseInt(status.getString("statuscode"));
				String message = status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode == 0) {
					JSONObject data = content1.getJSONObject("data");
					if (data != null) {
						map.put("appver", data.optString("appver"));			//最新的版本号
						map.put("appurl", data.optString("appurl"));			//最新的下载地址
						map.put("is_new_android", data.optString("is_new_android"));
						// global_gamehall_status defaults to 1 when the server omits it.
						map.put("global_gamehall_status", data.optInt("global_gamehall_status",1));		//缺省为1
						List<String> desc = new ArrayList<String>();
						map.put("ver", data.optString("ver"));// App的版本号
						map.put("dt", data.optString("dt"));// 发版时间
						map.put("sz", data.optString("sz"));// App文件大小
						map.put("url", data.optString("url"));// app下载地址
						if (!(data.isNull("desc"))) {
							JSONArray content2 = data.optJSONArray("desc");
							if (content2 != null) {
								for (int i = 0; i < content2.length(); i++) {
									// getString throws JSONException on a null element, which
									// abandons the rest of the list and leaves "desc" unput.
									desc.add(content2.getString(i));
								}
							}
						}
						// "desc" is always put, as an empty list when the server sends none.
						map.put("desc", desc);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	
	/**
	 * 获取原始数据，自己进行解析
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseRawData2(String content){
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if(content.equals("fail")){
			map.put("connect", 1);
		}else{
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null){
					return null;
				}
				// Unlike the other parsers, optInt is used here, so a missing or non-numeric
				// statuscode reads as 0 and is handled as success.
				int statuscode = status.optInt("statuscode");
				String message = status.optString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode ==0){
					JSONObject data = content1.getJSONObject("data");
					if (data != null){
						// The data object is handed over unparsed, so callers read its fields
						// themselves.
						map.put("data", data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return map;
	}
	
	/**
	 * 获取附近的人
	 * @param content
	 * @return
	 */
	public static HashMap<Object, Object> parseNearbyUsers(String content) {
		HashMap<Object,Object> map=new HashMap<Object,Object>();
		if (content.equals("fail")) {
			map.put("connect", 1);
		} else {
			map.put("connect", 0);
			try {
				JSONObject content1=new JSONObject(content);
				JSONObject status=content1.getJSONObject("status");
				if (status==null) {
					return null;
				}
				int statuscode=Integer.parseInt(status.getString("statuscode"));
				String message=status.getString("message");
				map.put(ApiEndpoints.statusCodeKey, statuscode);
				map.put(ApiEndpoints.messageKey, message);
				if (statuscode==0){
					JSONObject data=content1.getJSONObject("data");
					JSONArray nearby=data.getJSONArray("nearby");
					 // Only the first element of "nearby" is read, and its "persons" array becomes
					 // the list. An empty "nearby" array throws JSONException before any user is
					 // added.
					 nearby=nearby.getJSONObject(0).getJSONArray("persons");
					if (nearby!=null&&nearby.length()>0) {
						List<NearByUser> users=new ArrayList<NearByUser>();
						for (int i = 0; i < nearby.length(); i++) {
							NearByUser user=NearByUser.jsonToNearByUser(nearby.getJSONObject(i).toString());
							if (user!=null) {
								users.add(user);
							}
						}
						// "users" is put only when at least one person is present.
						map.put("users", users);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
	

}
