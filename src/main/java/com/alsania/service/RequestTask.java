/*
 * Runs one queued network request as a Runnable and passes its reply back to a Handler. run reads
 * the request's integer type and picks the matching case. That case pulls typed values out of the
 * request's parameter map, fills in defaults for the optional ones, and calls the ApiClient
 * singleton; one case calls HttpHelper instead. Each case gives the returned map to sendResult,
 * which wraps it in a Message whose what is the request type, posts it, and removes the request
 * from RequestDispatcher. An exception thrown inside the switch is answered with a status -1000
 * map holding the localized network-unavailable text, so the handler still gets a message under
 * that request's type.
 */
package com.alsania.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.HttpHelper;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 执行网络请求的Task
 */
public class RequestTask implements Runnable {
	/**
	 * Holds the application context, not the one passed in, so a task waiting on the network does
	 * not keep the caller's Activity alive. Most ApiClient calls get it, and the catch block uses
	 * it for the error string.
	 */
	private Context context;
	/**
	 * Supplies the branch selector through getType() and the parameter map that every case reads.
	 * sendResult also uses it for the message code, the activityName echo and the removal from
	 * RequestDispatcher.
	 */
	private ServiceRequest request;
	/**
	 * Receives every reply. If it is null, sendResult skips posting and also skips
	 * RequestDispatcher.removeTask, so the request stays registered.
	 */
	private Handler handler;

	/**
	 * Stores the three collaborators. The context must not be null because getApplicationContext
	 * is called on it here, so a null context fails at construction and not later inside run.
	 */
	public RequestTask(Context context, Handler handler, ServiceRequest request)
	{
		this.request = request;
		this.handler = handler;
		// The application context lives as long as the process, which is why keeping it in a field
		// of a queued task is harmless.
		this.context = context.getApplicationContext();
	}

	/**
	 * Does the whole job in one pass: choose the case by type, unpack its parameters, make one
	 * blocking API call, then hand the result to sendResult. It returns nothing; callers learn the
	 * outcome only through the Handler message.
	 */
	@Override
	public void run() {
		// Every case sits inside this try. A required key that is missing makes an (Integer) or
		// (Boolean) unboxing throw NullPointerException, and a value of the wrong class throws
		// ClassCastException. Both end, like any exception from ApiClient, in the catch block's
		// -1000 reply.
		try {
			// Shared by the cases that keep the API result as a plain Object. sendResult casts it
			// to HashMap, so the call must return one; any other class throws there and the catch
			// block answers instead.
			Object reply;
			// Type codes must match exactly. A code with no case falls to default, which sends
			// nothing: the handler never hears about it and RequestDispatcher keeps the request.
			switch (request.getType()) {
				case 10014: {
					// Pattern used throughout the switch: if "fuid" is absent, get returns null
					// and unboxing it into an int throws. Only reads written with a containsKey or
					// null test have a fallback.
					int fuid = (Integer) request.getParams().get("fuid");
					int category = (Integer) request.getParams().get("category");
					reply = ApiClient.getInstance().getProfileValueWithFuid(fuid, category, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10015: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// All four values are required; startindex and recordnum are passed through
					// unchanged as the paging window.
					reply = ApiClient.getInstance().getFriendsWithUid(fuid, type, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10062: {
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// The HashMap-typed local behaves the same as the Object reply; the switch
					// uses both styles, and sendResult treats them alike.
					HashMap<Object, Object> result = ApiClient.getInstance().getGloryList(startindex, recordnum, context);
					sendResult(request, result, 0);
					break;
				}
				case 10063: {
					int type = (Integer) request.getParams().get("type");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// type, startindex and recordnum are all required here; none of them has a
					// default.
					HashMap<Object, Object> result = ApiClient.getInstance().getMyAttention(type, startindex, recordnum, context);
					sendResult(request, result, 0);
					break;
				}
				case -1001: {
					// Reads the "appver" entry as a JSON string, logs it in full, and posts it as
					// a form body. This is the only case that goes through HttpHelper instead of
					// ApiClient.
					String jsonStr = (String) request.getParams().get("appver");
					LogUtil.info("showself", "payjsonStr=========" + jsonStr);
					// postForm's result follows the same path as every other reply, so the HashMap
					// cast in sendResult applies to it too.
					reply = HttpHelper.postForm("http://aaa.com", jsonStr);
					sendResult(request, reply, 0);
					break;
				}
				case 10018: {
					int fuid = (Integer) request.getParams().get("fuid");
					String type = (String) request.getParams().get("type");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					reply = ApiClient.getInstance().getMemberListWithUid(fuid, type, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10021: {
					int pid = (Integer) request.getParams().get("pid");
					String type = (String) request.getParams().get("type");
					String note = (String) request.getParams().get("note");
					// Uses a null test rather than containsKey, so an absent key and a key mapped
					// to null both give 0.
					int fuid = request.getParams().get("fuid") != null ? (Integer) request.getParams().get("fuid") : 0;
					// Checks with containsKey only: if "proid" is present but mapped to null, the
					// test passes and the unboxing throws into the catch block. The same holds for
					// every containsKey-guarded int read below.
					int proid = request.getParams().containsKey("proid") ? (Integer) request.getParams().get("proid") : 0;
					// position is not sent to the server. It is put back into the result so the
					// handler can tell which list entry the action was for.
					int position = request.getParams().containsKey("position") ? (Integer) request.getParams().get("position") : 0;
					// The fourth argument is fixed at 0 here. Cases 10027, 10028 and 10046 call
					// the same method with fixed action strings.
					HashMap<Object, Object> result = ApiClient.getInstance().interactWithObjectid(pid, type, note, 0, fuid, proid, context);
					// Only a non-null result gets the position. A null result still reaches
					// sendResult, whose put then throws; that exception lands in the catch block,
					// which sends the -1000 map.
					if (result != null) {
						result.put("position", position);
					}
					sendResult(request, result, 0);
					break;
				}
				case 10065: {
					int commentId = (Integer) request.getParams().get("comment_id");
					// "type" is optional and falls back to 0 whether it is absent or null;
					// "comment_id" is required.
					int type = request.getParams().get("type") == null ? 0 : (Integer) request.getParams().get("type");
					HashMap<Object, Object> result = ApiClient.getInstance().deleteCommentById(type, commentId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10069: {
					int fuid = (Integer) request.getParams().get("fuid");
					// The target uid is required; the reply is passed on untouched.
					HashMap<Object, Object> result = ApiClient.getInstance().checkPrivateCallState(fuid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10070: {
					// Takes no parameters, so this case cannot fail on unpacking; only the API
					// call or sendResult can throw.
					HashMap<Object, Object> result = ApiClient.getInstance().getPrivateCallDetail(context);
					sendResult(request, result, 0);
					break;
				}
				case 10071: {
					int status = (Integer) request.getParams().get("status");
					int rateid = (Integer) request.getParams().get("rateid");
					// Both "status" and "rateid" are required ints and are passed in the order
					// they are read.
					HashMap<Object, Object> result = ApiClient.getInstance().changePrivateCallDetail(status, rateid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10072: {
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					HashMap<Object, Object> result = ApiClient.getInstance().getPrivateCallRecords(startindex, recordnum, context);
					sendResult(request, result, 0);
					break;
				}
				case 10073: {
					int type = (Integer) request.getParams().get("type");
					int pushid = (Integer) request.getParams().get("pushid");
					int foxid = (Integer) request.getParams().get("foxid");
					// All three identifiers are required; a missing one ends in the error reply
					// rather than a call with a guessed value.
					HashMap<Object, Object> result = ApiClient.getInstance().statisticsMessage(type, pushid, foxid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10074: {
					int pid = (Integer) request.getParams().get("pid");
					HashMap<Object, Object> result = ApiClient.getInstance().getGiftPackage(pid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10075: {
					int type = (Integer) request.getParams().get("type");
					// A single required int selects what getRechargeValues returns.
					HashMap<Object, Object> result = ApiClient.getInstance().getRechargeValues(type, context);
					sendResult(request, result, 0);
					break;
				}
				case 10076: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					int productId = (Integer) request.getParams().get("product_id");
					int category = (Integer) request.getParams().get("category");
					// "vip_productid" is optional and gives 0 when absent; the other four ints are
					// required.
					int vipProductId = request.getParams().containsKey("vip_productid") ? (Integer) request.getParams().get("vip_productid") : 0;
					// The card number and password are cast without a check, so absent keys reach
					// recharge as null without throwing here.
					String cardnum = (String) request.getParams().get("cardnum");
					String password = (String) request.getParams().get("password");
					// The argument order differs from the read order: category comes before
					// productId, and the two card strings come before vipProductId.
					HashMap<Object, Object> result = ApiClient.getInstance()
							.recharge(fuid, type, category, productId, cardnum, password, vipProductId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10077: {
					String orderid = (String) request.getParams().get("orderid");
					// The order id is a String, so a missing key passes null to getRechargeResult
					// instead of throwing here.
					HashMap<Object, Object> result = ApiClient.getInstance().getRechargeResult(orderid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10078: {
					int gender = (Integer) request.getParams().get("gender");
					HashMap<Object, Object> result = ApiClient.getInstance().getVipDetail(gender, context);
					sendResult(request, result, 0);
					break;
				}
				case 10079: {
					int vid = (Integer) request.getParams().get("vid");
					// vipExchangeGold and goldExchangeVip, in the next case, each take one
					// required id and return the server map unchanged.
					HashMap<Object, Object> result = ApiClient.getInstance().vipExchangeGold(vid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10080: {
					int productId = (Integer) request.getParams().get("product_id");
					HashMap<Object, Object> result = ApiClient.getInstance().goldExchangeVip(productId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10081: {
					int fuid = (Integer) request.getParams().get("fuid");
					HashMap<Object, Object> result = ApiClient.getInstance().getTaskList(fuid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10082: {
					int fuid = (Integer) request.getParams().get("fuid");
					int taskId = (Integer) request.getParams().get("task_id");
					// Both the uid and "task_id" are required; the call gets them in read order.
					HashMap<Object, Object> result = ApiClient.getInstance().getTaskAward(fuid, taskId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10083: {
					int type = (Integer) request.getParams().get("type");
					HashMap<Object, Object> result = ApiClient.getInstance().getPropsList(type, context);
					sendResult(request, result, 0);
					break;
				}
				case 10084: {
					int adminPid = (Integer) request.getParams().get("admin_pid");
					int uid = (Integer) request.getParams().get("uid");
					int fuid = (Integer) request.getParams().get("fuid");
					// Cases 10084 and 10085 share the three leading ids; 10085 also requires
					// "used" and adds three optional values.
					HashMap<Object, Object> result = ApiClient.getInstance().useProp(adminPid, uid, fuid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10085: {
					int adminPid = (Integer) request.getParams().get("admin_pid");
					int uid = (Integer) request.getParams().get("uid");
					int fuid = (Integer) request.getParams().get("fuid");
					int used = (Integer) request.getParams().get("used");
					// Fallbacks: an absent type gives -1, and a null or absent roomid gives -1. An
					// absent app_show gives 0. For example, params {admin_pid 5, uid 1, fuid 2,
					// used 1} call useAdminProp(5, 1, 2, 1, -1, 0, -1, ...).
					int type = request.getParams().containsKey("type") ? (Integer) request.getParams().get("type") : -1;
					int roomid = request.getParams().get("roomid") == null ? -1 : (Integer) request.getParams().get("roomid");
					int appShow = request.getParams().containsKey("app_show") ? (Integer) request.getParams().get("app_show") : 0;
					// roomid and appShow come before type in the call, although type is read
					// first.
					HashMap<Object, Object> result = ApiClient.getInstance()
							.useAdminProp(adminPid, uid, fuid, used, roomid, appShow, type, context);
					sendResult(request, result, 0);
					break;
				}
				case 10086: {
					int adminPid = (Integer) request.getParams().get("admin_pid");
					int startIndex = (Integer) request.getParams().get("start_index");
					int recordNum = (Integer) request.getParams().get("record_num");
					// This case uses the underscored keys "start_index" and "record_num", not the
					// "startindex"/"recordnum" used elsewhere.
					HashMap<Object, Object> result = ApiClient.getInstance().propUsageDetail(adminPid, startIndex, recordNum, context);
					sendResult(request, result, 0);
					break;
				}
				case 10087: {
					int fuid = (Integer) request.getParams().get("fuid");
					int day = (Integer) request.getParams().get("day");
					String rewardIds = (String) request.getParams().get("reward_ids");
					// The reward id list comes first in the call, although it is read last.
					HashMap<Object, Object> result = ApiClient.getInstance().commitAward(rewardIds, fuid, day, context);
					sendResult(request, result, 0);
					break;
				}
				case 10088: {
					int type = (Integer) request.getParams().get("type");
					// Both "task_id" and "share_type" give 0 when absent or null; only "type" is
					// required.
					int taskId = request.getParams().get("task_id") == null ? 0 : (Integer) request.getParams().get("task_id");
					int shareType = request.getParams().get("share_type") == null ? 0 : (Integer) request.getParams().get("share_type");
					HashMap<Object, Object> result = ApiClient.getInstance().shareCallBack(taskId, type, shareType, context);
					sendResult(request, result, 0);
					break;
				}
				case 10089: {
					// Takes no parameters; case 21002 makes the same call and stores the result in
					// the Object reply.
					HashMap<Object, Object> result = ApiClient.getInstance().getGridReward(context);
					sendResult(request, result, 0);
					break;
				}
				case 10090: {
					HashMap<Object, Object> result = ApiClient.getInstance().getPropSort(context);
					sendResult(request, result, 0);
					break;
				}
				case 10091: {
					HashMap<Object, Object> result = ApiClient.getInstance().getHobbies(context);
					sendResult(request, result, 0);
					break;
				}
				case 10092: {
					HashMap<Object, Object> result = ApiClient.getInstance().getIntegralWall(context);
					sendResult(request, result, 0);
					break;
				}
				case 10093: {
					int fuid = (Integer) request.getParams().get("fuid");
					int gid = (Integer) request.getParams().get("gid");
					// getAuctionInfo and auctionGift, in the next case, share the required fuid
					// and gid; auctionGift also requires money and addrate.
					HashMap<Object, Object> result = ApiClient.getInstance().getAuctionInfo(fuid, gid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10094: {
					int fuid = (Integer) request.getParams().get("fuid");
					int gid = (Integer) request.getParams().get("gid");
					int money = (Integer) request.getParams().get("money");
					int addrate = (Integer) request.getParams().get("addrate");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.auctionGift(fuid, gid, money, addrate, context);
					sendResult(request, result, 0);
					break;
				}
				case 10096: {
					int aid = (Integer) request.getParams().get("aid");
					String tags = (String) request.getParams().get("tags");
					String note = (String) request.getParams().get("note");
					String mediopath = (String) request.getParams().get("mediopath");
					int duration = (Integer) request.getParams().get("duration");
					String imagePath = (String) request.getParams().get("imagePath");
					// "vid" gives an empty string when absent or null, while the other strings
					// stay null when missing; "duration" is required.
					String vid = request.getParams().get("vid") != null ? (String) request.getParams().get("vid") : "";
					HashMap<Object, Object> result = ApiClient.getInstance()
							.uploadingVideo(aid, tags, note, mediopath, duration, imagePath, vid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10111: {
					// Same keys and API as case 1001; both read "area_id" and "gender".
					int tagId_similar = (Integer) request.getParams()
							.get("area_id");
					int gender_similar = (Integer) request.getParams().get(
							"gender");
					reply = ApiClient.getInstance().getBoardWithGender(tagId_similar,
							gender_similar, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10112: {
					int taskId = (Integer) request.getParams().get("task_id");
					int oprId = (Integer) request.getParams().get("opr_id");
					// Both ids are required; getSmsList in the next case takes the Context before
					// its id, unlike most calls here.
					HashMap<Object, Object> result = ApiClient.getInstance().getSmsValues(taskId, oprId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10113: {
					int oprId = (Integer) request.getParams().get("opr_id");
					HashMap<Object, Object> result = ApiClient.getInstance().getSmsList(context, oprId);
					sendResult(request, result, 0);
					break;
				}
				case 10114: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					int gender = (Integer) request.getParams().get("gender");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// Five required ints are passed in read order.
					reply = ApiClient.getInstance().getUserAlbumDetail(fuid, type, gender, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10116: {
					// Every value in this case is optional: uid falls back to 0, imagePath to null
					// and newHandle to false.
					int uid = request.getParams().get("uid") != null ? (Integer) request.getParams().get("uid") : 0;
					String imagePath = request.getParams().get("imagePath") != null ? (String) request.getParams().get("imagePath") : null;
					boolean newHandle = request.getParams().get("newHandle") != null ? (Boolean) request.getParams().get("newHandle") : false;
					// messageInfo stays null unless the caller supplied one; it is passed through
					// as is.
					MessageInfo messageInfo = null;
					if (request.getParams().get("messageInfo") != null) {
						messageInfo = (MessageInfo) request.getParams().get("messageInfo");
					}
					reply = ApiClient.getInstance().uploadChatImage(uid, imagePath, context, messageInfo, newHandle);
					sendResult(request, reply, 0);
					break;
				}
				case 10117: {
					// Same optional pattern as 10116: the path falls back to null, "compressed" to
					// false, and the MessageInfo is taken only if present.
					String videoPath = request.getParams().get("videoPath") != null ? (String) request.getParams().get("videoPath") : null;
					boolean compressed = request.getParams().get("compressed") != null ? (Boolean) request.getParams().get("compressed") : false;
					MessageInfo messageInfo = null;
					if (request.getParams().get("messageInfo") != null) {
						messageInfo = (MessageInfo) request.getParams().get("messageInfo");
					}
					reply = ApiClient.getInstance().uploadChatVideo(videoPath, compressed, context, messageInfo);
					sendResult(request, reply, 0);
					break;
				}
				case 10118: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					// fuid and type are both required; the result is passed on unchanged.
					HashMap<Object, Object> result = ApiClient.getInstance().changeDancerRelation(fuid, type, context);
					sendResult(request, result, 0);
					break;
				}
				case 10119: {
					HashMap<Object, Object> result = ApiClient.getInstance().getTodayLuck(context);
					sendResult(request, result, 0);
					break;
				}
				case 10120: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					// Paging is optional here: an absent startindex or recordnum becomes -1.
					int startindex = request.getParams().containsKey("startindex") ? (Integer) request.getParams().get("startindex") : -1;
					int recordnum = request.getParams().containsKey("recordnum") ? (Integer) request.getParams().get("recordnum") : -1;
					HashMap<Object, Object> result = ApiClient.getInstance().getDancerPartner(fuid, type, startindex, recordnum, context);
					sendResult(request, result, 0);
					break;
				}
				case 10121: {
					int category = (Integer) request.getParams().get("category");
					// sub_category and pushid each give 0 when absent; category is required.
					int subCategory = request.getParams().containsKey("sub_category") ? (Integer) request.getParams().get("sub_category") : 0;
					int pushid = request.getParams().containsKey("pushid") ? (Integer) request.getParams().get("pushid") : 0;
					HashMap<Object, Object> result = ApiClient.getInstance().getSpecialNews(category, subCategory, pushid, context);
					sendResult(request, result, 0);
					break;
				}
				case 10124: {
					// A local reference to the request's own map; reads through it are the same as
					// calls to request.getParams().
					HashMap<Object, Object> params = request.getParams();
					int type = (Integer) params.get("type");
					int subtype = (Integer) params.get("subtype");
					// Fallbacks are -1 for an absent pid or roomid; the five strings stay null
					// when missing. Like several later calls, getShareContent is given no Context.
					int pid = params.containsKey("pid") ? (Integer) params.get("pid") : -1;
					String target = (String) params.get("target");
					String token = (String) params.get("token");
					String anickname = (String) params.get("anickname");
					String bnickname = (String) params.get("bnickname");
					String actName = (String) params.get("act_name");
					int roomid = params.containsKey("roomid") ? (Integer) params.get("roomid") : -1;
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getShareContent(type, subtype, pid, target, token, anickname, bnickname, actName, roomid);
					sendResult(request, result, 0);
					break;
				}
				case 10125: {
					int type = (Integer) request.getParams().get("type");
					int gameId = (Integer) request.getParams().get("game_id");
					HashMap<Object, Object> result = ApiClient.getInstance().getGameInfo(type, gameId, context);
					sendResult(request, result, 0);
					break;
				}
				case 10126: {
					int status = (Integer) request.getParams().get("status");
					String failDescr = (String) request.getParams().get("fail_descr");
					String vid = (String) request.getParams().get("vid");
					// 10126 and 10127 share uploadMediaStatus. 10126 passes the caller's status
					// and failure text with the last flag true. 10127 fixes status 0 and an empty
					// text and passes false.
					HashMap<Object, Object> result = ApiClient.getInstance().uploadMediaStatus(status, failDescr, vid, true, context);
					sendResult(request, result, 0);
					break;
				}
				case 10127: {
					String mid = (String) request.getParams().get("mid");
					HashMap<Object, Object> result = ApiClient.getInstance().uploadMediaStatus(0, "", mid, false, context);
					sendResult(request, result, 0);
					break;
				}
				case 10128: {
					// Takes no parameters; logout gets only the Context.
					HashMap<Object, Object> result = ApiClient.getInstance().logout(context);
					sendResult(request, result, 0);
					break;
				}
				case 10130: {
					String location_full_strUpload = null;
					String genderUpload = null;
					String nicknameUpload = null;
					// The login type decides which other keys are read. Type 2 reads location,
					// gender and nickname; any other type leaves all three null. For example, type
					// 1 calls loginWithRapid(1, null, null, null, ...).
					int typeUpload = (Integer) request.getParams().get("type");
					if (typeUpload == 2) {
						location_full_strUpload = (String) request.getParams().get("location_full_str");
						genderUpload = (String) request.getParams().get("gender");
						nicknameUpload = (String) request.getParams().get("nickname");
					}
					// The call order is type, gender, nickname, location, which differs from the
					// read order.
					reply = ApiClient.getInstance().loginWithRapid(typeUpload,
							genderUpload, nicknameUpload, location_full_strUpload, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10131: {
					String account = (String) request.getParams().get("account");
					String password = (String) request.getParams().get("password");
					String token = (String) request.getParams().get("token");
					// All three strings are cast without checks, so missing keys pass null rather
					// than throwing.
					reply = ApiClient.getInstance().loginWithRapidChange(account, password, token, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10141: {
					// Takes no parameters; the reply is a plain pass-through.
					HashMap<Object, Object> result = ApiClient.getInstance().isShowDynSpace(context);
					sendResult(request, result, 0);
					break;
				}
				case 20002: {
					int roomId = (Integer) request.getParams().get("roomid");
					int start_index = (Integer) request.getParams().get("startindex");
					int record_num = (Integer) request.getParams().get("recordnum");
					// The room's user list is paged by the required startindex and recordnum.
					HashMap<Object, Object> result = ApiClient.getInstance().getShowRoomUsers(roomId, start_index, record_num, context);
					sendResult(request, result, 0);
					break;
				}
				case 20003: {
					int roomId = (Integer) request.getParams().get("roomid");
					int msgid = (Integer) request.getParams().get("msgid");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// msgid, with recordnum, selects which history messages are returned; all
					// three values are required.
					HashMap<Object, Object> result = ApiClient.getInstance().getMasterHistoryMessages(roomId, msgid, recordnum, context);
					sendResult(request, result, 0);
					break;
				}
				case 20004: {
					// Only "action" is required. roomid gives 0 when absent or null; fuid,
					// app_show and def_anonymous give 0 when absent; the three strings stay null
					// when absent.
					int roomid = request.getParams().get("roomid") == null ? 0 : (Integer) request.getParams().get("roomid");
					int fuid = request.getParams().containsKey("fuid") ? (Integer) request.getParams().get("fuid") : 0;
					int appShow = request.getParams().containsKey("app_show") ? (Integer) request.getParams().get("app_show") : 0;
					int defAnonymous = request.getParams().containsKey("def_anonymous") ? (Integer) request.getParams().get("def_anonymous") : 0;
					int action = (Integer) request.getParams().get("action");
					String note = request.getParams().containsKey("note") ? (String) request.getParams().get("note") : null;
					String note1 = request.getParams().containsKey("note1") ? (String) request.getParams().get("note1") : null;
					String type = request.getParams().containsKey("type") ? (String) request.getParams().get("type") : null;
					// flag and gameid use a double test, so an absent key and a key mapped to null
					// both become -1. For example, {flag: null} and {} both pass -1.
					int flag = request.getParams().containsKey("flag")
							? (request.getParams().get("flag") == null ? -1 : (Integer) request.getParams().get("flag")) : -1;
					int gameid = request.getParams().containsKey("gameid")
							? (request.getParams().get("gameid") == null ? -1 : (Integer) request.getParams().get("gameid")) : -1;
					HashMap<Object, Object> result = ApiClient.getInstance()
							.sendPrivilegeRequest(roomid, fuid, action, note, note1, flag, gameid, defAnonymous, appShow, context);
					// type, isBackpackGift and giftId are never sent to the server; they are
					// copied into the reply so the handler can match it to the gift that was sent.
					// A null result makes this put throw into the catch block.
					result.put("type", type);
					result.put("isBackpackGift", request.getParams().get("isBackpackGift"));
					result.put("giftId", request.getParams().get("giftId"));
					sendResult(request, result, 0);
					break;
				}
				case 20005: {
					int roomid = (Integer) request.getParams().get("roomid");
					int type = (Integer) request.getParams().get("type");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// getShowMembers and several later calls get no Context; their four required
					// ints are passed in read order.
					HashMap<Object, Object> result = ApiClient.getInstance().getShowMembers(roomid, type, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 20006: {
					HashMap<Object, Object> params = request.getParams();
					// Optional fallbacks: category null; send_num, teamBattleMember and giftcount
					// -1; app_show 0. roomid, fuid, giftid and gifttpl_id are required.
					int type = (Integer) params.get("type");
					String category = null;
					if (params.containsKey("category")) {
						category = (String) params.get("category");
					}
					int sendNum = params.containsKey("send_num") ? (Integer) params.get("send_num") : -1;
					int teamBattleMember = params.containsKey("teamBattleMember") ? (Integer) params.get("teamBattleMember") : -1;
					int appShow = params.containsKey("app_show") ? (Integer) params.get("app_show") : 0;
					int giftcount = params.containsKey("giftcount") ? (Integer) params.get("giftcount") : -1;
					int roomid = (Integer) params.get("roomid");
					int fuid = (Integer) params.get("fuid");
					int giftid = (Integer) params.get("giftid");
					int gifttplId = (Integer) params.get("gifttpl_id");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.sendShowGift(type, roomid, fuid, sendNum, giftcount, giftid, gifttplId, category, appShow,
									teamBattleMember);
					// Fills in giftid only when the server reply lacks it, so a server value is
					// never overwritten.
					if (!result.containsKey("giftid")) {
						result.put("giftid", giftid);
					}
					// giftcount is added back only if the reply lacks it and the caller gave one.
					if (!result.containsKey("giftcount") && params.containsKey("giftcount")) {
						// A ClassCastException here is logged, and the reply goes on without
						// giftcount rather than turning into the -1000 reply.
						try {
							result.put("giftcount", ((Integer) params.get("giftcount")).intValue());
						} catch (Exception e) {
							LogUtil.info("showself",
									"Can't convert value of 'giftcount' to an integer. Exception details:    "
											+ e.getMessage());
						}
					}
					// Both "giftid" and "giftId" keys are set. "giftId" always holds the requested
					// id, while "giftid" may hold the server's value.
					result.put("isBackpackGift", params.get("isBackpackGift"));
					result.put("giftId", giftid);
					sendResult(request, result, 0);
					break;
				}
				case 20007: {
					int anchorUid = (Integer) request.getParams().get("anchor_uid");
					// One required uid; the call takes no Context.
					HashMap<Object, Object> result = ApiClient.getInstance().getAnchorPropList(anchorUid);
					sendResult(request, result, 0);
					break;
				}
				case 20009: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					// Kept as a boxed Integer, so a missing "type" is passed on as null; whether
					// that throws depends on getFollowRoomList.
					Integer type = (Integer) params.get("type");
					HashMap<Object, Object> result = ApiClient.getInstance().getFollowRoomList(type, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 20010: {
					HashMap<Object, Object> params = request.getParams();
					// Everything but "search" has a fallback: type, startindex and recordnum
					// become -1, keyword becomes an empty string, uid becomes 0. search is unboxed
					// directly and must be present.
					int type = params.get("type") == null ? -1 : (Integer) params.get("type");
					String keyword = params.get("keyword") == null ? "" : (String) params.get("keyword");
					int startindex = params.get("startindex") == null ? -1 : (Integer) params.get("startindex");
					int recordnum = params.get("recordnum") == null ? -1 : (Integer) params.get("recordnum");
					int uid = params.get("uid") == null ? 0 : (Integer) params.get("uid");
					boolean search = (Boolean) params.get("search");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.searchShowRooms(type, keyword, startindex, recordnum, uid, search);
					sendResult(request, result, 0);
					break;
				}
				case 20011: {
					int cId = (Integer) request.getParams().get("c_id");
					HashMap<Object, Object> result = ApiClient.getInstance().convertCoin(cId);
					sendResult(request, result, 0);
					break;
				}
				case 20012: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					// getShowHistory serves two cases. Mode 1 is paged with -1 for the room. Case
					// 20013 uses mode 2 with a room id and -1 for both paging values.
					HashMap<Object, Object> result = ApiClient.getInstance().getShowHistory(1, -1, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 20013: {
					int roomid = (Integer) request.getParams().get("roomid");
					HashMap<Object, Object> result = ApiClient.getInstance().getShowHistory(2, roomid, -1, -1);
					sendResult(request, result, 0);
					break;
				}
				case 20014: {
					HashMap<Object, Object> params = request.getParams();
					int type = (Integer) params.get("type");
					int roomid = (Integer) params.get("roomid");
					int recordnum = (Integer) params.get("recordnum");
					int startindex = (Integer) params.get("startindex");
					int uid = (Integer) params.get("uid");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getGiftNotice(type, roomid, startindex, recordnum, uid);
					sendResult(request, result, 0);
					break;
				}
				// Has no braces because it declares no locals; it only uses the shared reply.
				case 20015:
					reply = ApiClient.getInstance().loginWithVisitor(context);
					sendResult(request, reply, 0);
					break;
				case 20016: {
					int fuid = (Integer) request.getParams().get("fuid");
					// One required fuid; the call takes no Context.
					HashMap<Object, Object> result = ApiClient.getInstance().getCardAchievement(fuid);
					sendResult(request, result, 0);
					break;
				}
				case 20017: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					int tagId = (Integer) params.get("tag_id");
					// refresh_type is not sent to the server. It is put back into the reply, as an
					// empty string when absent, so the handler can tell which kind of refresh this
					// answers.
					String refreshType = request.getParams().containsKey("refresh_type")
							? (String) request.getParams().get("refresh_type") : "";
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getHallList(Integer.valueOf(tagId), startindex, recordnum);
					result.put("refresh_type", refreshType);
					sendResult(request, result, 0);
					break;
				}
				case 20018: {
					HashMap<Object, Object> params = request.getParams();
					Integer themeId = (Integer) params.get("theme_id");
					int startIndex = (Integer) params.get("startIndex");
					int recordNum = (Integer) params.get("recordNum");
					// themeId is boxed, so a missing "theme_id" throws at intValue(). This case
					// uses camel-case "startIndex" and "recordNum" keys.
					HashMap<Object, Object> result = ApiClient.getInstance().getThemeRooms(startIndex, recordNum, themeId.intValue());
					sendResult(request, result, 0);
					break;
				}
				case 20019: {
					String mobile = (String) request.getParams().get("mobile");
					String account = (String) request.getParams().get("account");
					String yz = (String) request.getParams().get("yz");
					String promoCode = (String) request.getParams().get("promo_code");
					// The account comes first in the call, although mobile is read first; all four
					// strings may be null.
					reply = ApiClient.getInstance().checkPin(account, mobile, yz, promoCode, context);
					sendResult(request, reply, 0);
					break;
				}
				case 20020: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					int type = (Integer) params.get("type");
					int uid = (Integer) params.get("uid");
					// recordnum is passed before startindex, the reverse of the read order; case
					// 22001 has the same shape.
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getArmyList(type, recordnum, startindex, uid);
					sendResult(request, result, 0);
					break;
				}
				case 20023: {
					HashMap<Object, Object> params = request.getParams();
					// String.valueOf never throws on null, so a missing key becomes the text
					// "null" here instead of landing in the catch block.
					String armyGroupId = String.valueOf(params.get("armyGroupId"));
					String startindex = String.valueOf(params.get("startindex"));
					String recordnum = String.valueOf(params.get("recordnum"));
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyContribution(armyGroupId, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 20024: {
					request.getParams();
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyPoster();
					sendResult(request, result, 0);
					break;
				}
				case 20025: {
					int fuid = (Integer) request.getParams().get("fuid");
					// One required fuid; the reply is the server map unchanged.
					HashMap<Object, Object> result = ApiClient.getInstance().getChatGiftInfo(fuid);
					sendResult(request, result, 0);
					break;
				}
				case 20026: {
					HashMap<Object, Object> params = request.getParams();
					// category stays null unless the caller set it; the four gift values are
					// required, with no fallbacks, unlike the room gift cases.
					String category = null;
					if (params.containsKey("category")) {
						category = (String) params.get("category");
					}
					int fuid = (Integer) params.get("fuid");
					int giftid = (Integer) params.get("giftid");
					int gifttplId = (Integer) params.get("gifttpl_id");
					int giftcount = (Integer) params.get("giftcount");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.sendChatGift(fuid, giftid, gifttplId, giftcount, category);
					sendResult(request, result, 0);
					break;
				}
				case 20028: {
					HashMap<Object, Object> params = request.getParams();
					int uid = (Integer) params.get("uid");
					int start = (Integer) params.get("start");
					int count = (Integer) params.get("count");
					int forHomepage = (Integer) params.get("forHomepage");
					String type = (String) params.get("type");
					// type is passed before forHomepage, although it is read after it.
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getAffinityAnnouncement(uid, start, count, type, forHomepage);
					sendResult(request, result, 0);
					break;
				}
				case 20029: {
					request.getParams();
					HashMap<Object, Object> result = ApiClient.getInstance().getAffinityRules();
					sendResult(request, result, 0);
					break;
				}
				case 20030: {
					HashMap<Object, Object> params = request.getParams();
					int uid = (Integer) params.get("uid");
					int targetUid = (Integer) params.get("targetUid");
					// Both uids are required ints.
					HashMap<Object, Object> result = ApiClient.getInstance().getAffinity(uid, targetUid);
					sendResult(request, result, 0);
					break;
				}
				case 20031: {
					String key = (String) request.getParams().get("key");
					String value = (String) request.getParams().get("value");
					// key and value are strings, so missing entries pass null to
					// updateProfileForUser.
					reply = ApiClient.getInstance().updateProfileForUser(key, value, context);
					sendResult(request, reply, 0);
					break;
				}
				case 20050: {
					HashMap<Object, Object> params = request.getParams();
					int roomid = (Integer) params.get("roomid");
					int uid = (Integer) params.get("uid");
					String text = (String) params.get("text");
					// roomid and uid are required; the text may be null.
					HashMap<Object, Object> result = ApiClient.getInstance().postRoomText(roomid, uid, text);
					sendResult(request, result, 0);
					break;
				}
				case 20051: {
					HashMap<Object, Object> params = request.getParams();
					int roomid = (Integer) params.get("roomid");
					int uid = (Integer) params.get("uid");
					int tuid = (Integer) params.get("tuid");
					int flag = (Integer) params.get("flag");
					String text = (String) params.get("text");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.postRoomFlag(roomid, uid, tuid, flag, text);
					sendResult(request, result, 0);
					break;
				}
				// Types 20188 and 20199 share this body and call the same API; the Message's what
				// still carries whichever code came in.
				case 20188:
				case 20199: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					int tagId = (Integer) params.get("tag_id");
					String refreshType = request.getParams().containsKey("refresh_type")
							? (String) request.getParams().get("refresh_type") : "";
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getOtherTabList(Integer.valueOf(tagId), startindex, recordnum);
					// Echoes refresh_type the same way as case 20017.
					result.put("refresh_type", refreshType);
					sendResult(request, result, 0);
					break;
				}
				case 20209: {
					HashMap<Object, Object> params = request.getParams();
					Integer pkid = (Integer) params.get("pkid");
					String giftid = (String) params.get("giftid");
					// Boxed pkid throws at intValue() when missing; giftid is a String here,
					// unlike the int giftid in the gift-sending cases.
					HashMap<Object, Object> result = ApiClient.getInstance().punishGift(pkid.intValue(), giftid);
					sendResult(request, result, 0);
					break;
				}
				case 21001: {
					int roomid = (Integer) request.getParams().get("roomid");
					// type and app_show default to 0 when absent; roomid is required.
					int type = request.getParams().containsKey("type") ? (Integer) request.getParams().get("type") : 0;
					int appShow = request.getParams().containsKey("app_show") ? (Integer) request.getParams().get("app_show") : 0;
					HashMap<Object, Object> result = ApiClient.getInstance().enterShowRoom(roomid, type, appShow, context);
					sendResult(request, result, 0);
					break;
				}
				case 21002:
					// The same API as case 10089, under its own type code so the handler can tell
					// the replies apart.
					reply = ApiClient.getInstance().getGridReward(context);
					sendResult(request, reply, 0);
					break;
				case 21003:
					// No parameters; the call gets only the Context.
					reply = ApiClient.getInstance().getOtherSwitch(context);
					sendResult(request, reply, 0);
					break;
				case 21004: {
					HashMap<Object, Object> params = request.getParams();
					int roomid = (Integer) params.get("roomid");
					// onlyGetFreeTimes is not sent to the server. It defaults to false and is
					// added to the reply so the handler knows how to use it.
					boolean onlyGetFreeTimes = params.containsKey("onlyGetFreeTimes")
							? (Boolean) params.get("onlyGetFreeTimes") : false;
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyHtml(roomid);
					result.put("onlyGetFreeTimes", onlyGetFreeTimes);
					sendResult(request, result, 0);
					break;
				}
				case 21008: {
					int type = (Integer) request.getParams().get("type");
					int skinType = (Integer) request.getParams().get("skin_type");
					int action = (Integer) request.getParams().get("action");
					// Three required ints, passed in read order.
					reply = ApiClient.getInstance().feedBackSkin(type, skinType, action, context);
					sendResult(request, reply, 0);
					break;
				}
				case 21009: {
					HashMap<Object, Object> params = request.getParams();
					// Passes the whole parameter map through, so getHomepageTags sees every key,
					// including activityName.
					HashMap<Object, Object> result = ApiClient.getInstance().getHomepageTags(params);
					sendResult(request, result, 0);
					break;
				}
				case 21010: {
					HashMap<Object, Object> params = request.getParams();
					// Takes an Activity and a user-agent string straight from the parameter map.
					Activity activity = (Activity) params.get("activity");
					String useragent = (String) params.get("useragent");
					HashMap<Object, Object> result = ApiClient.getInstance().get58Banner(activity, useragent);
					sendResult(request, result, 0);
					break;
				}
				case 22001: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					int type = (Integer) params.get("type");
					int uid = (Integer) params.get("uid");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getNewArmyList(type, recordnum, startindex, uid);
					sendResult(request, result, 0);
					break;
				}
				case 22002: {
					// This case uses the key "roomId", not the "roomid" used by most room cases.
					int roomId = (Integer) request.getParams().get("roomId");
					HashMap<Object, Object> result = ApiClient.getInstance().getArmySeizeInfo(roomId);
					sendResult(request, result, 0);
					break;
				}
				case 22003: {
					request.getParams();
					// Takes no parameters; the reply passes through unchanged.
					HashMap<Object, Object> result = ApiClient.getInstance().getNewArmyPoster();
					sendResult(request, result, 0);
					break;
				}
				case 30000: {
					int roomid = (Integer) request.getParams().get("roomid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// 30000 and 30007 page through a room's list with three required ints. 30001
					// and 30008 also require isAnchor.
					reply = ApiClient.getInstance().getSongList(roomid, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30001: {
					int roomid = (Integer) request.getParams().get("roomid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					int isAnchor = (Integer) request.getParams().get("isAnchor");
					reply = ApiClient.getInstance().getSongListCustom(roomid, startindex, recordnum, isAnchor, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30002: {
					int roomid = (Integer) request.getParams().get("roomid");
					int uid = (Integer) request.getParams().get("uid");
					String nickname = (String) request.getParams().get("nickname");
					// pointName falls back to an empty string and songId to -1 when absent;
					// roomid, uid and nickname are read directly. Case 30009 uses the same shape.
					String pointName = request.getParams().containsKey("pointName") ? (String) request.getParams().get("pointName") : "";
					int songId = request.getParams().containsKey("songId") ? (Integer) request.getParams().get("songId") : -1;
					reply = ApiClient.getInstance().userPointSong(roomid, uid, nickname, pointName, songId, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30006: {
					int roomid = (Integer) request.getParams().get("roomid");
					// One required roomid.
					reply = ApiClient.getInstance().getDanceSwitch(roomid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30007: {
					int roomid = (Integer) request.getParams().get("roomid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					reply = ApiClient.getInstance().getDanceList(roomid, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30008: {
					int roomid = (Integer) request.getParams().get("roomid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					int isAnchor = (Integer) request.getParams().get("isAnchor");
					reply = ApiClient.getInstance().getDanceListCustom(roomid, startindex, recordnum, isAnchor, context);
					sendResult(request, reply, 0);
					break;
				}
				case 30009: {
					int roomid = (Integer) request.getParams().get("roomid");
					int uid = (Integer) request.getParams().get("uid");
					String nickname = (String) request.getParams().get("nickname");
					String pointName = request.getParams().containsKey("pointName") ? (String) request.getParams().get("pointName") : "";
					int songId = request.getParams().containsKey("songId") ? (Integer) request.getParams().get("songId") : -1;
					reply = ApiClient.getInstance().orderDanceSong(roomid, uid, nickname, pointName, songId, context);
					sendResult(request, reply, 0);
					break;
				}
				case 100132: {
					int type = (Integer) request.getParams().get("type");
					int productId = (Integer) request.getParams().get("product_id");
					// Both type and product_id are required ints.
					HashMap<Object, Object> result = ApiClient.getInstance().tencentRecharge(type, productId, context);
					sendResult(request, result, 0);
					break;
				}
				case 100133: {
					// Of the fourteen values read here, the eight String ones accept a missing key
					// as null. The six int ones (fuid, retcode, flag, amt, the user flag and
					// product_id) throw when absent.
					int fuid = (Integer) request.getParams().get("fuid");
					int retcode = (Integer) request.getParams().get("retcode");
					String orderid = (String) request.getParams().get("orderid");
					String sessionId = (String) request.getParams().get("sessionId");
					String sessionType = (String) request.getParams().get("sessionType");
					String openid = (String) request.getParams().get("openid");
					String openkey = (String) request.getParams().get("openkey");
					String pf = (String) request.getParams().get("pf");
					String pfkey = (String) request.getParams().get("pfkey");
					String paytoken = (String) request.getParams().get("paytoken");
					int flag = (Integer) request.getParams().get("flag");
					int amt = (Integer) request.getParams().get("amt");
					int isQQUser = (Integer) request.getParams().get("Isqquser");
					int productId = (Integer) request.getParams().get("product_id");
					// The call order is not the read order: orderid comes before retcode, flag
					// sits between sessionId and sessionType, and productId comes before the user
					// flag.
					HashMap<Object, Object> result = ApiClient.getInstance()
							.tencentDeduct(fuid, orderid, retcode, sessionId, flag, sessionType, openid, openkey, pf, pfkey,
									paytoken, amt, productId, isQQUser, context);
					sendResult(request, result, 0);
					break;
				}
				case 100134: {
					int type = (Integer) request.getParams().get("type");
					int productId = (Integer) request.getParams().get("product_id");
					String openid = (String) request.getParams().get("openid");
					// openid is a String and may be null; type and product_id are required.
					HashMap<Object, Object> result = ApiClient.getInstance().tencentRechargeOpenId(type, productId, openid, context);
					sendResult(request, result, 0);
					break;
				}
				case 100135:
					// No parameters; the reply is the shared Object.
					reply = ApiClient.getInstance().getMoneyFromServer(context);
					sendResult(request, reply, 0);
					break;
				case 200025: {
					// "gender" is the only value used; it is required.
					int gender = (Integer) request.getParams().get("gender");
					request.getParams();
					HashMap<Object, Object> result = ApiClient.getInstance().getStoreEmoji(gender, context);
					sendResult(request, result, 0);
					break;
				}
				case 200026: {
					request.getParams();
					// Takes no parameters; the reply is a pass-through.
					HashMap<Object, Object> result = ApiClient.getInstance().getRedPacketSettings();
					sendResult(request, result, 0);
					break;
				}
				case 200027: {
					HashMap<Object, Object> params = request.getParams();
					int roomId = (Integer) params.get("roomId");
					int gameId = (Integer) params.get("gameId");
					int uid = (Integer) params.get("uid");
					String reqType = (String) params.get("reqType");
					// The call takes uid, gameId, roomId, which is the reverse of the read order,
					// followed by the string reqType.
					HashMap<Object, Object> result = ApiClient.getInstance().getRedPacketRoomPackets(uid, gameId, roomId, reqType);
					sendResult(request, result, 0);
					break;
				}
				case 200028: {
					int roomid = (Integer) request.getParams().get("roomid");
					// One required roomid; the call takes no Context.
					HashMap<Object, Object> result = ApiClient.getInstance().getRedPacketCountdown(roomid);
					sendResult(request, result, 0);
					break;
				}
				case 200029: {
					int uid = (Integer) request.getParams().get("uid");
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyMemberInfo(uid);
					sendResult(request, result, 0);
					break;
				}
				case 200030: {
					HashMap<Object, Object> params = request.getParams();
					int armyId = (Integer) params.get("armyId");
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					// armyId and the paging values are all required.
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyOccupyAnchor(armyId, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 200046: {
					HashMap<Object, Object> params = request.getParams();
					int spaceType = (Integer) params.get("spaceType");
					int fuid = (Integer) params.get("fuid");
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					int forward = (Integer) params.get("forward");
					int lastRid = (Integer) params.get("lastRid");
					// The player manager object comes from the caller through the map and is
					// handed to getDynamicSpace, along with six required ints.
					com.volokh.danylo.video_player_manager.manager.VideoPlayerManager videoPlayerManager = (com.volokh.danylo.video_player_manager.manager.VideoPlayerManager) params.get("videoPlayerManager");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getDynamicSpace(fuid, spaceType, startindex, recordnum, forward, lastRid, videoPlayerManager);
					sendResult(request, result, 0);
					break;
				}
				case 200056: {
					HashMap<Object, Object> params = request.getParams();
					Integer uid = (Integer) params.get("uid");
					// roomId falls back to the boxed 0 when absent; uid is boxed and throws at
					// intValue() when missing.
					Integer defaultRoomId = 0;
					Integer roomId = params.containsKey("roomId") ? (Integer) params.get("roomId") : defaultRoomId;
					String saleKey = (String) params.get("saleKey");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.getRechargeDialogState(uid.intValue(), roomId.intValue(), saleKey);
					// trackerAction is echoed into the reply without being sent to the server, so
					// the handler can act on it.
					result.put("trackerAction", params.get("trackerAction"));
					sendResult(request, result, 0);
					break;
				}
				case 200057: {
					String version = (String) request.getParams().get("version");
					// version is a String and may be null.
					HashMap<Object, Object> result = ApiClient.getInstance().getSearchRecommend(version);
					sendResult(request, result, 0);
					break;
				}
				case 200065: {
					int fuid = (Integer) request.getParams().get("fuid");
					// One required fuid.
					reply = ApiClient.getInstance().getRelation(fuid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 200066: {
					HashMap<Object, Object> params = request.getParams();
					int type = (Integer) params.get("type");
					String category = null;
					if (params.containsKey("category")) {
						category = (String) params.get("category");
					}
					// Same handling as case 20006 without teamBattleMember. Fallbacks: category
					// null, send_num and giftcount -1, app_show 0.
					int sendNum = params.containsKey("send_num") ? (Integer) params.get("send_num") : -1;
					int appShow = params.containsKey("app_show") ? (Integer) params.get("app_show") : 0;
					int giftcount = params.containsKey("giftcount") ? (Integer) params.get("giftcount") : -1;
					int roomid = (Integer) params.get("roomid");
					int fuid = (Integer) params.get("fuid");
					int giftid = (Integer) params.get("giftid");
					int gifttplId = (Integer) params.get("gifttpl_id");
					HashMap<Object, Object> result = ApiClient.getInstance()
							.sendRoomGift(type, roomid, fuid, sendNum, giftcount, giftid, gifttplId, category, appShow);
					// As in case 20006, giftid is filled in only when the server omits it.
					if (!result.containsKey("giftid")) {
						result.put("giftid", giftid);
					}
					// A failed cast is logged here instead of failing the whole reply.
					if (!result.containsKey("giftcount") && params.containsKey("giftcount")) {
						try {
							result.put("giftcount", ((Integer) params.get("giftcount")).intValue());
						} catch (Exception e) {
							LogUtil.info("showself",
									"Can't convert value of 'giftcount' to an integer. Exception details:    "
											+ e.getMessage());
						}
					}
					// "giftId" carries the requested id for the handler whatever the server
					// returned.
					result.put("isBackpackGift", params.get("isBackpackGift"));
					result.put("giftId", giftid);
					sendResult(request, result, 0);
					break;
				}
				case 200080: {
					// roomId gives 0 when absent or null; disable is required.
					int roomId = request.getParams().get("roomId") == null ? 0 : (Integer) request.getParams().get("roomId");
					int disable = (Integer) request.getParams().get("disable");
					HashMap<Object, Object> result = ApiClient.getInstance().setGiftTrackState(roomId, disable, context);
					sendResult(request, result, 0);
					break;
				}
				case 200081: {
					int uid = (Integer) request.getParams().get("uid");
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					int roomId = (Integer) request.getParams().get("roomId");
					// Four required ints in read order; no Context.
					HashMap<Object, Object> result = ApiClient.getInstance().getAttackValue(uid, fuid, type, roomId);
					sendResult(request, result, 0);
					break;
				}
				case 200082: {
					int recordnum = (Integer) request.getParams().get("recordnum");
					// One required recordnum.
					HashMap<Object, Object> result = ApiClient.getInstance().getBossList(recordnum);
					sendResult(request, result, 0);
					break;
				}
				case 200091: {
					HashMap<Object, Object> params = request.getParams();
					int startindex = (Integer) params.get("startindex");
					int recordnum = (Integer) params.get("recordnum");
					Integer tagId = (Integer) params.get("tag_id");
					// tagId is passed boxed; case 20188 passes the same kind of value through
					// Integer.valueOf.
					HashMap<Object, Object> result = ApiClient.getInstance().getOtherTabList(tagId, startindex, recordnum);
					sendResult(request, result, 0);
					break;
				}
				// Seven digits, distinct from 200046 above.
				case 2000046: {
					int rid = (Integer) request.getParams().get("rid");
					HashMap<Object, Object> result = ApiClient.getInstance().getArmyDynamicByRid(rid);
					sendResult(request, result, 0);
					break;
				}
				case 1000: {
					// The local names from and to hold the "account" and "password" values; roomid
					// is required.
					String from = (String) request.getParams().get("account");
					String to = (String) request.getParams().get("password");
					int room = (Integer) request.getParams().get("roomid");
					reply = ApiClient.getInstance().loginWithAccount(from, to, room, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1001: {
					int tagId = (Integer) request.getParams().get("area_id");
					int g_gender = (Integer) request.getParams().get("gender");
					// Same keys and API as case 10111.
					reply = ApiClient.getInstance().getBoardWithGender(tagId, g_gender, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1002: {
					String refreshType;
					HashMap<Object, Object> map;
					// The ternary supplies an Integer 0 when "subcategory" is absent, so the outer
					// cast always sees an Integer or the stored value. For example, params without
					// subcategory give g_province 0.
					int g_province = (Integer) (request.getParams().containsKey("subcategory") ?
							request.getParams().get("subcategory") : 0);
					int g_startIndex = (Integer) request.getParams().get("startindex");
					int g_recordnum = (Integer) request.getParams().get("recordnum");
					// The "gender" value, 0 when absent, goes to the third argument of
					// getSingleBoard, the same slot case 1012 fills from "gender".
					int cityId = (request.getParams().containsKey("gender") ? (Integer) request.getParams().get("gender") : 0);
					int p_category = (Integer) request.getParams().get("category");
					int p_type = (Integer) request.getParams().get("type");
					int gid = (request.getParams().containsKey("area_id") ? (Integer) request.getParams().get("area_id") : 0);
					int g_city = (Integer) request.getParams().get("city");
					refreshType = request.getParams().containsKey("refresh_type") ? (String) request.getParams().get("refresh_type") : "";
					// startindex, recordnum, category, type and city are required. The area id
					// falls back to 0.
					map = ApiClient.getInstance().getSingleBoard(g_startIndex, g_recordnum, cityId, p_category, g_province, p_type, gid, g_city, context);
					// refresh_type is echoed the same way as case 20017; a null map would throw
					// here into the catch block.
					map.put("refresh_type", refreshType);
					sendResult(request, map, 0);
					break;
				}
				case 1003: {
					int loginType = (Integer) request.getParams().get("type");
					int room = (Integer) request.getParams().get("roomid");
					String nickname = null;
					String gender = null;
					String portraitUrl = null;
					// Profile fields are read only for login type 2; other types pass null for all
					// three.
					if (loginType == 2) {
						nickname = (String) request.getParams().get("nickname");
						gender = (String) request.getParams().get("gender");
						portraitUrl = (String) request.getParams().get("figureurl_2");
					}
					String acced = (String) request.getParams().get("account");
					String account = (String) request.getParams().get("accesstoken");
					// expiretime must be stored as a Long. An Integer value there throws
					// ClassCastException and produces the -1000 reply.
					long expiredTime = (Long) request.getParams().get("expiretime");
					reply = ApiClient.getInstance().loginWithWeibo(loginType, acced, account,
							expiredTime, nickname, gender, portraitUrl, room, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1004: {
					int fuid = (Integer) request.getParams().get("fuid");
					reply = ApiClient.getInstance().getProfileWithUid(fuid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1005: {
					// The keys do not match the local names: "type" fills province, "tags" fills
					// topicName, "duration" fills gpstype, "audiopath" fills mediopath, "note"
					// fills desc. Each falls back to -1, 0 or null when absent or null.
					int aid = (request.getParams().get("aid") != null ?
							(Integer) request.getParams().get("aid") : -1);
					int province = (request.getParams().get("type") != null ?
							(Integer) request.getParams().get("type") : -1);
					String topicName = (request.getParams().get("tags") != null ?
							(String) request.getParams().get("tags") : null);
					int gpstype = (request.getParams().get("duration") != null ?
							(Integer) request.getParams().get("duration") : 0);
					String mediopath = (request.getParams().get("audiopath") != null ?
							(String) request.getParams().get("audiopath") : null);
					String desc = (request.getParams().get("note") != null ?
							(String) request.getParams().get("note") : null);
					int dynspace = (request.getParams().get("dynspace") != null ?
							(Integer) request.getParams().get("dynspace") : 0);
					int topicId = (request.getParams().get("topicId") != null ?
							(Integer) request.getParams().get("topicId") : 0);
					int showLocation = (request.getParams().get("showLocation") != null ?
							(Integer) request.getParams().get("showLocation") : 0);
					// The list is optional and stays null if the caller gave no "path_list".
					ArrayList pathlist = null;
					if (request.getParams().get("path_list") != null) {
						pathlist = (ArrayList) (request.getParams().get("path_list"));
					}
					// imagePath is the only value here without an explicit null test; a missing
					// one simply passes null.
					String imagePath = (String) request.getParams().get("imagePath");
					reply = ApiClient.getInstance().uploadPhoto(
							desc, imagePath, aid, province,
							topicName, mediopath, gpstype, dynspace, topicId, showLocation, context, pathlist);
					sendResult(request, reply, 0);
					break;
				}
				case 1006: {
					// The keys "password" and "old_password" fill accountName and accountType;
					// avatar_type defaults to 0 when absent.
					UserPageInfo user = (UserPageInfo) request.getParams().get(
							"userInfo");
					String accountName = (String) request.getParams().get(
							"password");
					String accountType = (String) request.getParams().get(
							"old_password");
					String imagePath = (String) request.getParams().get("imagePath");
					int avatar_type = (request.getParams().containsKey("avatar_type") ?
							(Integer) request.getParams().get("avatar_type") : 0);
					reply = ApiClient.getInstance().updateProfileWithUser(user, accountName,
							accountType, imagePath, avatar_type, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1007: {
					String nickName = (String) request.getParams().get("keyword");
					// "startindex" and "recordnum" fill the second and third arguments; the fourth
					// is fixed at 0.
					int roomId = (Integer) request.getParams().get("startindex");
					int pageCount = (Integer) request.getParams().get("recordnum");
					reply = ApiClient.getInstance().searchUserWithKeyword(nickName, roomId, pageCount, 0, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1008: {
					String status = (String) request.getParams().get("type");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					String subcategory = (String) request.getParams().get("subcategory");
					// act_id and the "roomid" value stored in gamekind default to -1 when absent;
					// startindex and recordnum are required.
					int act_id = (request.getParams().containsKey("act_id") ? (Integer) request.getParams().get("act_id") : -1);
					int gamekind = (request.getParams().containsKey("roomid") ? (Integer) request.getParams().get("roomid") : -1);
					reply = ApiClient.getInstance().getSystemProductWithType(status, startindex, recordnum, subcategory, act_id, gamekind, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1010: {
					int opid = (Integer) request.getParams().get("pid");
					// opfuid and opactid stay null when absent and are passed as boxed Integers;
					// money defaults to 0.
					Integer opfuid = (request.getParams().containsKey("fuid") ?
							(Integer) request.getParams().get("fuid") : null);
					Integer opactid = null;
					if (request.getParams().containsKey("actid")) {
						opactid = (Integer) request.getParams().get("actid");
					}
					int money = request.getParams().containsKey("money") ? (Integer) request.getParams().get("money") : 0;
					reply = ApiClient.getInstance().orderProductWithPid(opid, opfuid, opactid, money, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1011: {
					// The locals do not follow the keys: "type" fills leastMoney, "gender" fills
					// levels, "startindex" fills lgeners and "recordnum" fills lStartIndex. Case
					// 10029 calls the same method as (fuid, 0, 0, startindex, recordnum).
					int lessuid = (Integer) request.getParams().get("fuid");
					int leastMoney = (Integer) request.getParams().get("type");
					int levels = (Integer) request.getParams().get("gender");
					int lgeners = (Integer) request.getParams().get("startindex");
					int lStartIndex = (Integer) request.getParams().get(
							"recordnum");
					reply = ApiClient.getInstance().getUserAlbumWithUid(lessuid, leastMoney, levels, lgeners,
							lStartIndex, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1012: {
					int startindex = (Integer) request.getParams().get("startindex");
					// subcategory, gender and area_id default to 0 when absent; the other five
					// ints are required.
					int subcategory = request.getParams().containsKey("subcategory") ? (Integer) request.getParams().get("subcategory") : 0;
					int recordnum = (Integer) request.getParams().get("recordnum");
					int gender = request.getParams().containsKey("gender") ? (Integer) request.getParams().get("gender") : 0;
					int category = (Integer) request.getParams().get("category");
					int type = (Integer) request.getParams().get("type");
					int areaId = request.getParams().containsKey("area_id") ? (Integer) request.getParams().get("area_id") : 0;
					int city = (Integer) request.getParams().get("city");
					reply = ApiClient.getInstance().getSingleBoard(startindex, recordnum, gender, category, subcategory, type,
							areaId, city, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1013: {
					String imagePath = (String) request.getParams().get("imagePath");
					// Cases 1013 and 1014 differ only in the endpoint constant passed to
					// updateProfileWithPhoto.
					reply = ApiClient.getInstance().updateProfileWithPhoto(ApiEndpoints.uploadAvatarPath,
							imagePath, context);
					sendResult(request, reply, 0);
					break;
				}
				case 1014: {
					String imagePath = (String) request.getParams().get("imagePath");
					reply = ApiClient.getInstance().updateProfileWithPhoto(ApiEndpoints.uploadCoverPath,
							imagePath, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10027: {
					int pid = (Integer) request.getParams().get("pid");
					// 10027, 10028 and 10046 reuse interactWithObjectid with a fixed action
					// string. Only 10028 passes a note, and only 10046 passes a fuid.
					reply = ApiClient.getInstance().interactWithObjectid(pid, "deleteimage", null, 0, 0, 0, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10028: {
					int pid = (Integer) request.getParams().get("pid");
					String note = (String) request.getParams().get("note");
					reply = ApiClient.getInstance().interactWithObjectid(pid, "reportimage", note, 0, 0, 0, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10029: {
					int fuid = (Integer) request.getParams().get("fuid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// Uses getUserAlbumWithUid with both middle arguments fixed at 0, unlike case
					// 1011, which reads them from the map.
					reply = ApiClient.getInstance().getUserAlbumWithUid(fuid, 0, 0, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10030: {
					String account = (String) request.getParams().get("account");
					String password = (String) request.getParams().get("password");
					String type = (String) request.getParams().get("type");
					String nickname = (String) request.getParams().get("nickname");
					String avatar = (String) request.getParams().get("avatar");
					// birthday must be stored as a java.util.Date; roomid and gender are required
					// ints.
					Date birthday = (Date) request.getParams().get("birthday");
					int roomid = (Integer) request.getParams().get("roomid");
					int gender = (Integer) request.getParams().get("gender");
					String location = (String) request.getParams().get("location");
					String promocode = (String) request.getParams().get("promocode");
					// The referral id falls back to an empty string when the key is absent.
					String refereeShowId = (String) (request.getParams().containsKey("referee_showid")
							? request.getParams().get("referee_showid") : "");
					reply = ApiClient.getInstance().registerAccount(account, password, type, nickname, gender, birthday, avatar,
							location, refereeShowId, roomid, promocode, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10031: {
					int channelId = (Integer) request.getParams().get("type");
					// The version name comes from SystemInfo, not from the parameter map; "note"
					// supplies the system version.
					String appVersionName = SystemInfo.getShareSystem()
							.getAppVersion();
					String systemVersion = (String) request.getParams().get(
							"note");
					reply = ApiClient.getInstance().feedBackAndCheckVersion(channelId, appVersionName,
							systemVersion, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10032: {
					int nt = (Integer) request.getParams().get("nt");
					int uid = (Integer) request.getParams().get("uid");
					String versionStr = (String) request.getParams().get("version_str");
					// nt and uid are required; version_str may be null.
					reply = ApiClient.getInstance().checkVersion(nt, uid, versionStr, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10034: {
					int p_loginType_anim = (Integer) request.getParams().get("type");
					String mobileNum_anim = (String) request.getParams().get(
							"mobile");
					String account_anim = (String) request.getParams().get(
							"account");
					// The mobile number comes first in the call, although type is read first; case
					// 10035 adds the "yz" code as the last string.
					reply = ApiClient.getInstance().getIdentifyingCode(mobileNum_anim,
							p_loginType_anim, account_anim, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10035: {
					int p_loginType_check = (Integer) request.getParams().get(
							"type");
					String vCode = (String) request.getParams().get("yz");
					String mobileNum_check = (String) request.getParams().get(
							"mobile");
					String showid_check = (String) request.getParams().get(
							"account");
					reply = ApiClient.getInstance().submitIdentifyingCode(mobileNum_check,
							p_loginType_check, showid_check, vCode, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10036: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					// 10036 asks for the detail with paging 0, 0. 10037 and 10038 share a body
					// that passes the caller's startindex and recordnum.
					reply = ApiClient.getInstance().getActivityDetailInfo(aid, 0, 0, fuid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10037:
				case 10038: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					reply = ApiClient.getInstance().getActivityDetailInfo(aid, startindex, recordnum, fuid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10039: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					// Both aid and fuid are required.
					reply = ApiClient.getInstance().getActivityUserInfo(aid, fuid, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10040: {
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// 10040 and 10041 differ only in the fixed first argument given to
					// getActivityList.
					reply = ApiClient.getInstance().getActivityList(12, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10041: {
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					reply = ApiClient.getInstance().getActivityList(2, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10042: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int auid = (Integer) request.getParams().get("auid");
					String anickname = (String) request.getParams().get("anickname");
					int buid = (Integer) request.getParams().get("buid");
					String bnickname = (String) request.getParams().get("bnickname");
					String note = (String) request.getParams().get("note");
					// Needs three ints and accepts three possibly-null strings; case 10051 has the
					// same layout plus an optional type.
					reply = ApiClient.getInstance().replyActivityComment(aid, fuid, auid, anickname, buid, bnickname, note, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10043: {
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// All four ints are required and passed in read order.
					reply = ApiClient.getInstance().getActivityUserComments(aid, fuid, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10044: {
					int type = (Integer) request.getParams().get("type");
					int aid = (Integer) request.getParams().get("aid");
					int fuid = (Integer) request.getParams().get("fuid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// type is read first but passed last.
					reply = ApiClient.getInstance().getActivityVotersInfo(aid, fuid, startindex, recordnum, type, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10045: {
					int aid = (Integer) request.getParams().get("aid");
					String imagePath = (String) request.getParams().get("imagePath");
					// audioPath, the tag and the description fall back to null; duration is
					// required.
					String audioPath = request.getParams().get("audioPath") != null
							? (String) request.getParams().get("audioPath") : null;
					int duration = (Integer) request.getParams().get("duration");
					String tag = request.getParams().get("mTag") != null
							? (String) request.getParams().get("mTag") : null;
					String describe = null;
					if (request.getParams().get("et_picture_discrible") != null) {
						describe = (String) request.getParams().get("et_picture_discrible");
					}
					int dynspace = request.getParams().get("dynspace") != null
							? (Integer) request.getParams().get("dynspace") : 0;
					// falls back to dynspace when no topic id is given
					int topicId = request.getParams().get("topicId") != null
							? (Integer) request.getParams().get("topicId") : dynspace;
					int showLocation = request.getParams().get("showLocation") != null
							? (Integer) request.getParams().get("showLocation") : 0;
					// Compared with case 1005's call, the computed topicId sits in the eighth
					// argument, where 1005 passes dynspace, and 0 fills the ninth; the path list
					// is null.
					reply = ApiClient.getInstance().uploadPhoto(describe, imagePath, aid, 0, tag, audioPath,
							duration, topicId, 0, showLocation, context, null);
					sendResult(request, reply, 0);
					break;
				}
				case 10046: {
					int pid = (Integer) request.getParams().get("pid");
					int fuid = (Integer) request.getParams().get("fuid");
					reply = ApiClient.getInstance().interactWithObjectid(pid, "delete_act_image", null, 0, fuid, 0, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10047: {
					int aid = (Integer) request.getParams().get("aid");
					String pids = (String) request.getParams().get("pids");
					String mids = (String) request.getParams().get("mids");
					String declaration = (String) request.getParams().get("declaration");
					// aid is required; the three strings may be null.
					reply = ApiClient.getInstance().applyJoinActivity(aid, pids, mids, declaration, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10050: {
					int pid = (Integer) request.getParams().get("pid");
					int startindex = (Integer) request.getParams().get("startindex");
					int recordnum = (Integer) request.getParams().get("recordnum");
					// type defaults to 0 when absent or null; pid and the paging values are
					// required.
					int type = request.getParams().get("type") != null ? (Integer) request.getParams().get("type") : 0;
					reply = ApiClient.getInstance().getPhotoComments(type, pid, startindex, recordnum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10051: {
					int pid = (Integer) request.getParams().get("pid");
					int fuid = (Integer) request.getParams().get("fuid");
					int auid = (Integer) request.getParams().get("auid");
					String anickname = (String) request.getParams().get("anickname");
					int buid = (Integer) request.getParams().get("buid");
					String bnickname = (String) request.getParams().get("bnickname");
					String note = (String) request.getParams().get("note");
					// Same optional type as case 10050.
					int type = request.getParams().get("type") != null ? (Integer) request.getParams().get("type") : 0;
					reply = ApiClient.getInstance().replyPhotoComment(type, pid, fuid, auid, anickname, buid, bnickname, note, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10052: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					// app_show defaults to 0 when absent; fuid and type are required.
					int appShow = request.getParams().containsKey("app_show") ? (Integer) request.getParams().get("app_show") : 0;
					reply = ApiClient.getInstance().updateFriendship(fuid, type, appShow, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10054: {
					String value = (String) request.getParams().get("value");
					String type = (String) request.getParams().get("type");
					// Both values are strings and may be null.
					reply = ApiClient.getInstance().checkAccountOnly(value, type, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10055: {
					// Accepts any object type: type becomes its toString text or stays null.
					Object typeValue = request.getParams().get("type");
					String type = null;
					if (typeValue != null) {
						type = typeValue.toString();
					}
					Object param1Value = request.getParams().get("param1");
					// param1 is parsed from its text, so Integer 7 and String "7" both give 7, and
					// a missing value gives 0. Text that is not a number throws
					// NumberFormatException into the catch block.
					int param1 = param1Value == null ? 0 : Integer.parseInt(param1Value.toString());
					reply = ApiClient.getInstance().setActivate(type, param1, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10056: {
					int type = (Integer) request.getParams().get("type");
					int startIndex = (Integer) request.getParams().get("startIndex");
					int recordNum = (Integer) request.getParams().get("recordNum");
					// The coordinates must be stored as Double; a Float or Integer throws
					// ClassCastException.
					double longitude = (Double) request.getParams().get("longitude");
					double latitude = (Double) request.getParams().get("latitude");
					reply = ApiClient.getInstance().getNearByUsers(type, startIndex, recordNum, longitude, latitude, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10058: {
					int startIndex = (Integer) request.getParams().get("startIndex");
					int recordNum = (Integer) request.getParams().get("recordNum");
					// Uses camel-case paging keys, like case 10056.
					reply = ApiClient.getInstance().getBlockUserInfo(startIndex, recordNum, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10059: {
					int fuid = (Integer) request.getParams().get("fuid");
					int type = (Integer) request.getParams().get("type");
					// fuid and type are both required.
					reply = ApiClient.getInstance().setBlockState(fuid, type, context);
					sendResult(request, reply, 0);
					break;
				}
				case 10060: {
					int uidQuestions = (Integer) request.getParams().get("aid");
					String questionsDesc = (String) request.getParams().get(
							"declaration");
					// The second argument is fixed at 0; the declaration text may be null.
					reply = ApiClient.getInstance().changeActivityDeclaration(uidQuestions, 0,
							questionsDesc, context);
					sendResult(request, reply, 0);
					break;
				}
				// Unknown codes end here silently: no message, no removeTask.
				default:
					break;
			}
		} catch (Exception e) {
			// Built fresh for each failure, so the handler gets a map with the same keys a server
			// reply uses, here carrying status -1000.
			HashMap<Object, Object> reply = new HashMap<Object, Object>();
			reply.put(ApiEndpoints.statusCodeKey, -1000);
			// Resolved through the application context, so it follows the device language.
			reply.put(ApiEndpoints.messageKey, context.getString(R.string.network_cannot_use));
			// Uses the same request and arg1 0 as a normal reply. If this call throws in turn, the
			// exception leaves run.
			sendResult(request, reply, 0);
			// The trace is printed after the error has been sent, so the reply is not delayed.
			e.printStackTrace();
		}
	}
	/**
	 * 向回调handler发送结果数据
	 * */
	synchronized public void sendResult(ServiceRequest request, Object object,
			int type) {

		// Runs under this task's own lock, so it orders only calls on the same instance. With no
		// handler, nothing is posted and nothing is removed.
		if (handler != null) {
			Message msg = new Message();
			// Reuses the request type as the message code so the handler can switch on the same
			// constants.
			msg.what = request.getType();
			// An unchecked cast. A non-HashMap reply throws ClassCastException; a null reply
			// passes the cast and then fails on the put below.
			HashMap<Object, Object> reply = (HashMap<Object, Object>) object;
			// Adds the caller's activityName to the reply so the receiver can route it. If the key
			// is absent, the value stored is null.
			reply.put("activityName", request.getParams().get("activityName"));
			msg.obj = reply;
			// arg1 carries the type argument, which is 0 in every call shown.
			msg.arg1 = type;
			handler.sendMessage(msg);
			// Runs only after the message has been queued, so a request is removed from
			// RequestDispatcher only once its reply is on the way.
			RequestDispatcher.removeTask(request);
		}
	}
}
