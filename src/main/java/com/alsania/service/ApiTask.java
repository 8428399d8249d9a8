/*
 * Runs one queued service request on a worker thread and turns its outcome into a single Handler
 * message. run switches on the request's integer type, pulls typed arguments out of the request's
 * parameter map, calls the matching ShowRequestManager method (or HttpClient2 for type -1001), and
 * passes the returned map to sendResult. sendResult tags that map with the caller's activity name,
 * posts it with what set to the request type, and then removes the request from RequestDispatcher.
 * Any exception thrown along that path, including a missing or wrongly typed parameter, becomes a
 * reply carrying status -1000 and a localized message instead of a lost reply.
 */
package com.alsania.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alsania.model.AppConfig2;
import com.alsania.model.UserInfo4;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.HttpClient2;
import com.alsania.net.ShowRequestManager;
import com.alsania.ui.R;
import com.alsania.utils.Logger;

import java.util.Date;
import java.util.HashMap;

/**
 * Holds one request together with the handler and context needed to answer it. run reads only
 * these three fields, so running the same instance twice would repeat the network call and post a
 * second reply.
 */
public class ApiTask implements Runnable  {
	/**
	 * Receives the reply message. When it is null, sendResult does nothing at all: no reply is
	 * posted and the request stays registered in RequestDispatcher.
	 */
	private Handler handler;
	/**
	 * Supplies both the dispatch key (getType) and the argument map (getParams) that every case in
	 * run reads from.
	 */
	private ServiceRequest request;

	/**
	 * Passed to most ShowRequestManager calls. It is also used in run's catch block to load the
	 * error text.
	 */
	private Context context;

	/**
	 * Calls getApplicationContext on the given context immediately, so a null context fails here
	 * with NullPointerException rather than later inside run.
	 */
	public ApiTask(Context context, Handler handler, ServiceRequest request) {
		this.request = request;
		this.handler = handler;
		// Keeping the application context instead of the passed one means a slow request does not
		// keep an Activity or other short-lived component reachable. It is still enough for the
		// manager calls and for getString in the error path.
		this.context = context.getApplicationContext();
	}


	/**
	 * Synchronized on this task, so tagging, posting and removal for one instance never interleave
	 * with another call on the same instance. The req argument, not the field, decides the message
	 * type and which request is removed; run always passes its own request. arg1 is copied into
	 * the message unchanged, and every call in run passes 0, so arg1 never signals failure. The
	 * -1000 error is visible only inside the map.
	 */
	public synchronized void sendResult(ServiceRequest req,Object reply, int arg1) {
		// With no handler the whole body is skipped, including removeRequest, so the request is
		// neither answered nor unregistered.
		if (handler != null) {
			Message msg = new Message();
			// what carries the request type unchanged, for example 10064 for the comment-list call
			// or -1000-free 20001 for entering a room, so the receiver can match a reply to its
			// request kind.
			msg.what = req.getType();
			// reply is cast to HashMap without a check, so every branch must hand over a map. A null
			// result throws NullPointerException on the put below, and run's catch turns that into
			// the -1000 error reply. The "activityName" entry goes into the very map placed in
			// msg.obj, so the receiver finds it there. It is null when the request params lack it.
			HashMap t = (HashMap)reply;
			t.put("activityName", req.getParams().get("activityName"));
			msg.obj = reply;
			// Always 0 from run, both on success and in the catch block.
			msg.arg1 = arg1;
			// Queues the message on the Handler's Looper. The receiver therefore sees the map on
			// that thread, after this worker has moved on.
			handler.sendMessage(msg);
			// Removal happens only after posting. The request is therefore still registered while
			// its reply sits in the message queue.
			RequestDispatcher.removeRequest(req);

		}
	}

	/**
	 * Executes on whichever thread runs this Runnable, so every ShowRequestManager call below
	 * blocks that thread. Each case reads its keys from the parameter map, calls one manager
	 * method, and hands the returned map to sendResult as its last step. Inside each case, every
	 * read happens before the network call.
	 */
	@Override
	public void run() {

		// One try block covers the whole switch. A missing key in any case therefore aborts that
		// case before its network call and falls through to the -1000 reply.
		try {

		// Types without a case reach default and get no reply. The request is also never removed
		// from RequestDispatcher, because sendResult is not reached on that path.
		switch (request.getType()) {
		// The only case that bypasses ShowRequestManager. It sends the appver string through
		// HttpClient2 to a fixed address and logs the value first.
		case -1001: {
			String appver = (String) request.getParams().get("appver");
			Logger.log("showself", "payjsonStr=========" + appver);
			sendResult(request, HttpClient2.sendRequest("http://aaa.com", appver), 0);
		}
			break;
		case 1000: {
			String account = (String) request.getParams().get("account");
			String password = (String) request.getParams().get("password");
			// The roomid entry is unboxed from Integer. A missing key throws NullPointerException,
			// and a value stored as another type (a Long or a String) throws ClassCastException.
			// Either way the catch block sends the -1000 reply. account and password are plain
			// String casts, so absent entries pass through as null.
			int roomid = (Integer) request.getParams().get("roomid");
			sendResult(
					request,
					ShowRequestManager.getInstance().loginWithAccount(account,
							password, roomid, context),
					0);
		}
			break;
		case 1001: {
			// Both area_id and gender are required here. Type 10111 further down reads the same
			// two keys and makes the same call.
			int area_id = (Integer) request.getParams().get("area_id");
			int gender = (Integer) request.getParams().get("gender");
			sendResult(
					request,
					ShowRequestManager.getInstance().getBoardWithGender(area_id,
							gender, context), 0);
		}
			break;
			// subcategory, gender and area_id are optional and default to 0 when their keys are
			// absent. startindex, recordnum, category, type and city are required. containsKey is
			// true for a key mapped to null, so a key present with a null value still fails on
			// unboxing.
			case 1002: {
				int subcategory=0;
				if (request.getParams().containsKey("subcategory")){
					subcategory=(int)request.getParams().get("subcategory");
				}
				int startindex = (Integer) request.getParams().get("startindex");
				int recordnum = (Integer) request.getParams().get("recordnum");
				int gender=0;
				if (request.getParams().containsKey("gender")){
					gender=(int)request.getParams().get("gender");
				}
				int category = (Integer) request.getParams().get("category");
				int type = (Integer) request.getParams().get("type");
				int area_id=0;
				if (request.getParams().containsKey("area_id")){
					area_id=(int)request.getParams().get("area_id");
				}
				int city = (Integer) request.getParams().get("city");
				// The argument order differs from the read order: subcategory goes after category,
				// and area_id and city come last before context.
				sendResult(
							request,
						ShowRequestManager.getInstance().getSingleBoard(startindex,
								recordnum,gender,category,subcategory,type,area_id,city, context),0);
			}
			break;
		case 1003: {
			String nickname=null;
			String gender=null;
			String figureurl_2=null;
			// type and roomid are required; the remaining values are String casts and may be null.
			int type = (Integer) request.getParams().get("type");
			int roomid = (Integer) request.getParams().get("roomid");
			// The profile fields are read only for type 2 and stay null for any other type. For
			// example, type 1 sends null nickname, gender and figureurl_2 even if the map holds
			// them.
			if (type==2){
				nickname = (String) request.getParams().get("nickname");
				gender = (String) request.getParams().get("gender");
				figureurl_2 = (String) request.getParams().get("figureurl_2");
			}
			String account = (String) request.getParams().get("account");
			String accesstoken = (String) request.getParams().get("accesstoken");
			// expiretime must be stored as a Long. Casting an Object to long unboxes through Long,
			// so an Integer value throws ClassCastException here.
			long expiretime = (long) request.getParams().get("expiretime");
			sendResult(
					request,
					ShowRequestManager.getInstance()
							.loginWithWeibo(type, account, accesstoken, expiretime,nickname,gender,figureurl_2, roomid,
									context), 0);
		}
			break;
		case 1004: {
			int fuid = (Integer) request.getParams().get("fuid");
			sendResult(
					request,
					ShowRequestManager.getInstance().getProfileWithUid(fuid,
							context), 0);
		}
			break;


		case 1005: {
			// Every value in this case is optional: a null or absent entry gives aid and type -1,
			// duration 0, and tags, audiopath and note null. imagePath has no explicit default but
			// is a String cast, so it is simply null when missing.
			int aid = request.getParams().get("aid") != null ? (Integer) request
					.getParams().get("aid") : -1;
			int type = request.getParams().get("type") != null ? (Integer) request
					.getParams().get("type") : -1;
			String tags  = request.getParams().get("tags") != null ? (String) request
					.getParams().get("tags") : null;
			int duration = request.getParams().get("duration") != null ? (Integer) request
					.getParams().get("duration") : 0;
			String audiopath = request.getParams().get("audiopath") != null ? (String) request
					.getParams().get("audiopath") : null;
			String note = request.getParams().get("note") != null ? (String) request
					.getParams().get("note") : null;
			String imagePath = (String) request.getParams().get("imagePath");

			sendResult(request,ShowRequestManager.getInstance().uploadPhotoWithNote(note, imagePath, aid, type, tags, audiopath, duration, context),0);
		}
			break;
		case 1006: {
			// Types 1006, 1009 and 10013 read the same four keys and make the same
			// updateProfileWithUser call; only the message's what value tells their replies apart.
			// userInfo must hold a UserInfo4 or be absent.
			UserInfo4 profile = (UserInfo4) request.getParams().get("userInfo");
			String password = (String) request.getParams().get("password");
			String oldpassword = (String) request.getParams().get("old_password");
			String imagePath = (String)request.getParams().get("imagePath");
			sendResult(request, ShowRequestManager.getInstance().updateProfileWithUser(profile,
					password, oldpassword, imagePath, context), 0);
		}
			break;
		case 1007: {
			// The keyword may be null. The fourth argument to seachUserWithKeyword is fixed at 0.
			String keyword = (String) request.getParams().get("keyword");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(
					request,
					ShowRequestManager.getInstance().seachUserWithKeyword(keyword,
							startindex, recordnum, 0, context), 0);
		}
			break;
		case 1008: {
			// Here type and subcategory are read as Strings, unlike the Integer values under the
			// same keys in other cases. act_id and roomid default to -1 when absent.
			String type = (String) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			String subcategory = (String) request.getParams().get("subcategory");
			int act_id=-1;
			if (request.getParams().containsKey("act_id")){
				act_id = (int) request.getParams().get("act_id");
			}
			int roomid=-1;
			if (request.getParams().containsKey("roomid")){
				roomid = (int) request.getParams().get("roomid");
			}
			sendResult(
					request,
					ShowRequestManager.getInstance().getSystemProductWithType(type,
							startindex, recordnum,subcategory,act_id,roomid, context),
					0);
		}
			break;
		case 1009: {
			// Same reads and call as type 1006.
			UserInfo4 profile = (UserInfo4) request.getParams().get("userInfo");
			String password = (String) request.getParams().get("password");
			String oldpassword = (String) request.getParams().get("old_password");
			String imagePath = (String)request.getParams().get("imagePath");
			sendResult(request, ShowRequestManager.getInstance().updateProfileWithUser(profile,
					password, oldpassword, imagePath, context), 0);
		}
			break;
		case 1010: {
			// fuid and actid stay null Integers when their keys are absent, so the manager
			// receives null rather than 0. money defaults to 0, and pid is required.
			int pid = (Integer) request.getParams().get("pid");
			Integer fuid = null;
			if (request.getParams().containsKey("fuid")){
				fuid = (Integer) request.getParams().get("fuid");
			}
			Integer actid = null;
			if (request.getParams().containsKey("actid")){
				actid = (Integer) request.getParams().get("actid");
			}
			int money=0;
			if (request.getParams().containsKey("money")){
				money = (int) request.getParams().get("money");
			}
			sendResult(
					request,
					ShowRequestManager.getInstance().orderProductWithPid(pid, fuid,actid,money,context),0);
		}
		break;
		case 1011: {
			// All five values are required. Type 10029 makes the same call with type and gender
			// fixed at 0, and type 10114 passes the same five keys to getUserMediaWithUid.
			int fuid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			int gender = (Integer) request.getParams().get("gender");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getUserAlbumWithUid(fuid,
					type, gender, startindex, recordnum, context),
					0);
		}
		break;
		case 1012: {

		// Same call as type 1002, except that area_id is required here while 1002 defaults it to
		// 0.
		int startindex = (Integer) request.getParams().get("startindex");
		int subcategory=0;
		if (request.getParams().containsKey("subcategory")){
			subcategory=(int)request.getParams().get("subcategory");
		}
		int recordnum = (Integer) request.getParams().get("recordnum");
		int gender=0;
		if (request.getParams().containsKey("gender")){
			gender=(int)request.getParams().get("gender");
		}
		int category = (Integer) request.getParams().get("category");
		int type = (Integer) request.getParams().get("type");
		int area_id = (Integer) request.getParams().get("area_id");

		int city = (Integer) request.getParams().get("city");
		sendResult(
				request,
				ShowRequestManager.getInstance().getSingleBoard(startindex,
						recordnum,gender,category,subcategory,type,area_id, city,context),0);
	}
		break;
		case 10013: {
			// Same reads and call as type 1006.
			UserInfo4 profile = (UserInfo4) request.getParams().get("userInfo");
			String password = (String) request.getParams().get("password");
			String oldpassword = (String) request.getParams().get("old_password");
			String imagePath = (String)request.getParams().get("imagePath");
			sendResult(request, ShowRequestManager.getInstance().updateProfileWithUser(profile,
					password, oldpassword, imagePath, context), 0);
		}
		break;
		case 10014: {
			int fuid = (Integer) request.getParams().get("fuid");
			// The second argument comes from the "category" key and is stored as level.
			int level = (Integer) request.getParams().get("category");
			sendResult(request, ShowRequestManager.getInstance().getProfileValueWithFuid(fuid,
					level, context), 0);
		}
		break;

		case 10015: {
			int fuid = (Integer) request.getParams().get("fuid");
			// The friends type is read from the request. Type 10016 reuses the same call with the
			// type fixed at 2.
			int type = (Integer) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getFriendsWithUid(fuid,
					type, startindex, recordnum, context), 0);
		}
		break;
		case 10016: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// The literal 2 replaces the type value that 10015 reads from the map.
			sendResult(request, ShowRequestManager.getInstance().getFriendsWithUid(fuid,
					2, startindex, recordnum, context), 0);
		}
		break;
		case 10017: {
			int fuid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getGiftPersonsWithUid(fuid,
					type, startindex, recordnum, context), 0);
		}
		break;
		case 10018: {
			int fuid = (Integer) request.getParams().get("fuid");
			// The list name comes from the "type" entry as a String. Types 10022 to 10026 call the
			// same method with fixed names instead.
			String type = (String) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					type, startindex, recordnum, context), 0);
		}
		break;
		case 10019: {
			int fuid = (Integer) request.getParams().get("fuid");
			String type = (String) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// getSystemNewsWithFuid takes the type string after the paging values, not before
			// them.
			sendResult(request, ShowRequestManager.getInstance().getSystemNewsWithFuid(fuid,
					startindex, recordnum, type, context), 0);
		}
		break;
		case 10020: {
			int fuid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// Here too the type is passed last, after startindex and recordnum.
			sendResult(request, ShowRequestManager.getInstance().getReceiveGifts(fuid,
					startindex, recordnum,type, context), 0);
		}
		break;

		case 10021: {
			// pid is required. fuid becomes 0 when its entry is null or absent, while proid
			// becomes 0 only when its key is absent. The comment text is read from "note", and the
			// fourth argument is fixed at 0.
			int pid = (Integer) request.getParams().get("pid");
			String type = (String) request.getParams().get("type");
			String content = (String) request.getParams().get("note");
			int fuid=request.getParams().get("fuid")!=null?(int)request.getParams().get("fuid"):0;
			int proid=0;
			if (request.getParams().containsKey("proid")) proid=(int) request.getParams().get("proid");
			sendResult(request, ShowRequestManager.getInstance().interactWithObjectid(pid, type,
					content,0, fuid,proid, context), 0);
		}
		break;

		case 10022: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// The member-list name is fixed at "showoff". The next four types differ from this one
			// only in that string.
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					"showoff", startindex, recordnum, context), 0);
		}
			break;
		case 10023: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					"praisephoto", startindex, recordnum, context), 0);
		}
			break;
		case 10024: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					"visit", startindex, recordnum, context), 0);
		}
			break;
		case 10025: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					"love", startindex, recordnum, context), 0);
		}
			break;
		case 10026: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getMemberListWithUid(fuid,
					"showoff4act", startindex, recordnum, context), 0);
		}
			break;

		case 10027: {
			int pid = (Integer) request.getParams().get("pid");
			// A fixed action name selects deletion. The note, the fourth, fifth and sixth
			// arguments are null or 0, and only pid comes from the map.
			sendResult(request, ShowRequestManager.getInstance().interactWithObjectid(pid, "deleteimage",
					null, 0,0,0, context), 0);
		}
			break;
		case 10028: {
			int pid = (Integer) request.getParams().get("pid");
			String note = (String) request.getParams().get("note");
			// Same call as 10027 with a different fixed action. The note comes from the map and
			// may be null.
			sendResult(request, ShowRequestManager.getInstance().interactWithObjectid(pid, "reportimage",
					note,0,0,0, context), 0);
		}
			break;
		case 10029: {
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// The album type and gender are fixed at 0, so only the user and paging come from the
			// request.
			sendResult(request, ShowRequestManager.getInstance().getUserAlbumWithUid(fuid,
					0, 0, startindex, recordnum, context), 0);
		}
			break;
		case 10030: {
			// Registration keys map to short local names: pk from account, pw from password, nm
			// from type, ptn from nickname, iu from avatar, and bt from birthday, which must be a
			// java.util.Date or absent. roomid and gender are required.
			String pk = (String) request.getParams().get("account");
			String pw = (String) request.getParams().get("password");
			String nm = (String) request.getParams().get("type");
			String ptn = (String) request.getParams().get("nickname");
			String iu = (String) request.getParams().get("avatar");
			Date bt = (Date) request.getParams().get("birthday");
			int roomid = (Integer) request.getParams().get("roomid");
			int gender = (Integer) request.getParams().get("gender");
			String location = (String) request.getParams().get("location");
			String promocode=(String) request.getParams().get("promocode");
			// ref_showid defaults to the empty string when the key is absent, but becomes null if
			// the key is present with a null value. promocode is simply null when missing.
			String ref_showid="";
			if (request.getParams().containsKey("referee_showid"))
			 ref_showid=(String) request.getParams().get("referee_showid");
			sendResult(request, ShowRequestManager.getInstance().registerAccount(pk, pw, nm,
					ptn, gender, bt, iu, location, ref_showid,roomid, promocode, context), 0);
		}
			break;
		case 10031: {
			int type = (Integer) request.getParams().get("type");
			// The show id comes from AppConfig2, not from the request. Only type and note are
			// caller-supplied.
			String showid = AppConfig2.getInstance().getShowId();
			String note = (String) request.getParams().get("note");
			HashMap hashMap=ShowRequestManager.getInstance().feedBackAndCheckVersion(type, showid,
					note, context);
			sendResult(request,hashMap,0);
		}
			break;
		case 10032: {
			// Same call as 10031 with a fixed type of 2 and an empty note, so this case reads
			// nothing from the map.
			int type = 2;
			String showid = AppConfig2.getInstance().getShowId();
			String note = "";
			HashMap hashMap=ShowRequestManager.getInstance().feedBackAndCheckVersion(type, showid,
					note, context);
			sendResult(request,hashMap,0);
		}break;
		case 10033: {
			String password = (String) request.getParams().get("password");
			String oldpassword = (String) request.getParams().get("old_password");
			// The same update call as 1006, but profile and imagePath are always null. Only the
			// two password values are sent.
			UserInfo4 profile=null;
			String imagePath=null;
			sendResult(request, ShowRequestManager.getInstance().updateProfileWithUser(profile,
					password, oldpassword, imagePath, context), 0);
		}
			break;
		case 10034: {
			int type = (Integer) request.getParams().get("type");
			String mobile = (String) request.getParams().get("mobile");
			String account = (String) request.getParams().get("account");
			// The argument order is mobile, type, account, which differs from the order the keys
			// are read.
			sendResult(request, ShowRequestManager.getInstance().getIdentifyingCode(mobile, type,account,
					context), 0);
		}
			break;
		case 10035: {
			int type = (Integer) request.getParams().get("type");
			String yz = (String) request.getParams().get("yz");
			String mobile = (String) request.getParams().get("mobile");
			String account = (String) request.getParams().get("account");
			// Submits the code read from "yz" together with the same mobile, type and account
			// values as 10034.
			sendResult(request, ShowRequestManager.getInstance().submitIdentifyingCode(mobile, type,account,yz,
					context), 0);
		}
			break;
		case 10036: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			// Paging is fixed at 0 and 0. Types 10037 and 10038 read startindex and recordnum
			// instead and make the identical call.
			sendResult(request, ShowRequestManager.getInstance().getActivityDetailInfo(aid,
					0, 0, fuid, context), 0);
		}
			break;
		case 10037: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityDetailInfo(aid,
					startindex, recordnum, fuid,context), 0);
		}
			break;
		case 10038: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityDetailInfo(aid,
					startindex, recordnum, fuid,context), 0);
		}
			break;
		case 10039: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			sendResult(request, ShowRequestManager.getInstance().getActivityUserInfo(aid, fuid,
					context), 0);
		}
			break;
		case 10040: {
			int start_index = (Integer) request.getParams().get("startindex");
			int record_num = (Integer) request.getParams().get("recordnum");
			// The first argument is fixed at 12. Type 10041 makes the same call with 2, and both
			// read only the paging values.
			sendResult(request, ShowRequestManager.getInstance().getActivityList(12,
					start_index, record_num, context), 0);
		}
			break;
		case 10041: {
			int start_index = (Integer) request.getParams().get("startindex");
			int record_num = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityList(2, start_index,
					record_num, context), 0);
		}
			break;
		case 10042: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int auid = (Integer) request.getParams().get("auid");
			String anickname = (String) request.getParams().get("anickname");
			int buid = (Integer) request.getParams().get("buid");
			String bnickname = (String) request.getParams().get("bnickname");
			String note = (String) request.getParams().get("note");
			// Every value here is required for the int fields. The two nicknames and the note may
			// be null.
			sendResult(request, ShowRequestManager.getInstance().replyActivityComment(aid, fuid,
					auid, anickname, buid, bnickname, note,  context),
					0);
		}
			break;
		case 10043: {
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityUserComments(aid, fuid,
					startindex, recordnum, context), 0);
		}
			break;
		case 10044: {
			int type = (Integer) request.getParams().get("type");
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityVotersInfo(aid, fuid,
					startindex, recordnum, type, context), 0);
		}
			break;
		case 10045: {
			int aid = (Integer) request.getParams().get("aid");
			String imagePath = (String) request.getParams().get("imagePath");
			// Uploads into an activity with the type argument fixed at 0. The description comes
			// from the "et_picture_discrible" key, and audioPath and mTag default to null.
			// duration is required, unlike in 1005.
			String audioPath = request.getParams().get("audioPath") != null ? (String) request
					.getParams().get("audioPath") : null;
			int duration = (Integer) request.getParams().get("duration");
			String mTag = request.getParams().get("mTag") != null ? (String) request
					.getParams().get("mTag") : null;
			String pictureDescrible = request.getParams().get("et_picture_discrible") != null ? (String) request
					.getParams().get("et_picture_discrible") : null;
			sendResult(request, ShowRequestManager.getInstance().uploadPhotoWithNote(
					pictureDescrible, imagePath, aid, 0,mTag,audioPath,duration, context), 0);
		}
			break;
		case 10046: {
			int pid = (Integer) request.getParams().get("pid");
			int fuid = (Integer) request.getParams().get("fuid");
			// The action name is fixed. The request supplies only pid and the fuid, which is
			// passed as the fifth argument.
			sendResult(request, ShowRequestManager.getInstance().interactWithObjectid(pid, "delete_act_image",
					null, 0,fuid,0, context), 0);
		}
			break;
		case 10047: {
			int aid = (Integer) request.getParams().get("aid");
			String pids = (String) request.getParams().get("pids");
			String mids = (String) request.getParams().get("mids");
			String declaration = (String) request.getParams().get("declaration");
			// pids, mids and declaration are plain String casts and may be null; only aid is
			// required.
			sendResult(request, ShowRequestManager.getInstance().applyJoinActivity(aid, pids, mids,
					declaration, context), 0);
		}
			break;
		case 10048: {
			int aid = (Integer) request.getParams().get("aid");
			int category=0;
			// category defaults to 0 when absent, both here and in 10049.
			if (request.getParams().containsKey("category")) category = (int)request.getParams().get("category");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getActivityDiscussWithAid(aid,category,
					startindex, recordnum, context), 0);
		}
			break;
		case 10049: {
			int aid = (Integer) request.getParams().get("aid");
			int category=0;
			if (request.getParams().containsKey("category")) category = (int)request.getParams().get("category");
			String note = (String) request.getParams().get("note");
			sendResult(request, ShowRequestManager.getInstance().sendActivityDiscussMessage(
					aid, category,note, context), 0);
		}
			break;
		case 10051: {
			int pid = (Integer) request.getParams().get("pid");
			int fuid = (Integer) request.getParams().get("fuid");
			int auid = (Integer) request.getParams().get("auid");
			String anickname = (String) request.getParams().get("anickname");
			int buid = (Integer) request.getParams().get("buid");
			String bnickname = (String) request.getParams().get("bnickname");
			String note = (String) request.getParams().get("note");
			// The type defaults to 0 when null or absent. Every other int value is required.
			int type = request.getParams().get("type") != null ? (Integer) request
					.getParams().get("type") : 0;
			sendResult(request, ShowRequestManager.getInstance().replyPhotoComment(type, pid,
					fuid, auid, anickname, buid, bnickname, note, context),
					0);
		}
			break;
		case 10050: {
			int pid = (Integer) request.getParams().get("pid");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			// Type 10050 reads the comments that 10051 replies to, with the same type default of
			// 0.
			int type = request.getParams().get("type") != null ? (Integer) request
					.getParams().get("type") : 0;
			sendResult(request, ShowRequestManager.getInstance().getPhotoComments(type, pid, startindex,
					recordnum,  context), 0);
		}
			break;
		case 10052: {
			int fuid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			int app_show=0;
			// app_show defaults to 0 when absent. fuid and type are required.
			if (request.getParams().containsKey("app_show")) app_show = (int)request.getParams().get("app_show");
			sendResult(request, ShowRequestManager.getInstance().updateFriendship(fuid, type,app_show, context),
					0);
		}
			break;
		case 10053: {
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(request, ShowRequestManager.getInstance().getSystemGifts(startindex,
					recordnum, context), 0);
		}
			break;
		case 10054: {
			String value = (String) request.getParams().get("value");
			String category = (String) request.getParams().get("type");
			// The "type" entry is read as a String and passed as the category.
			sendResult(request, ShowRequestManager.getInstance().checkAccountOnly(value, category,
					context), 0);
		}
			break;

		case 10055: {
			// Both values go through toString, so they accept any stored type. For example, param1
			// stored as the String "7" or the Integer 7 both become 7. A non-numeric string such
			// as "abc" makes Integer.parseInt throw NumberFormatException, which ends in the -1000
			// reply. A null type stays null, and a null param1 becomes 0.
			Object typeValue=request.getParams().get("type");
			String type=typeValue==null?null:typeValue.toString();
			Object param1Value=request.getParams().get("param1");
			int param1 =param1Value==null?0: Integer.parseInt(param1Value.toString());
			sendResult(request, ShowRequestManager.getInstance().serActivate(type, param1,context),
					0);
		}
			break;

		case 10056: {
			int type = (int)request.getParams().get("type");
			// This case uses the camelCase keys startIndex and recordNum, unlike most cases.
			int startindex = (int)request.getParams().get("startIndex");
			int recordnum = (int)request.getParams().get("recordNum");
			// longitude and latitude must be stored as Double; a Float or Integer value throws
			// ClassCastException when unboxed.
			double longitude = (double)  request.getParams().get("longitude");
			double latitude = (double)  request.getParams().get("latitude");
			sendResult(request, ShowRequestManager.getInstance().getNearbyUsersByType(type, startindex,
					recordnum, longitude, latitude, context), 0);
		}
			break;
		case 10057: {
			int fuid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			String gids = (String) request.getParams().get("gids");
			// The token comes from the "note" key. category defaults to 0 and is passed after
			// context.
			String token = (String) request.getParams().get("note");
			int category =0;
			if (request.getParams().containsKey("category")) category= (int)request.getParams().get("category");
			sendResult(request, ShowRequestManager.getInstance().giveGiftWithFuid(fuid, gids,
					type, token, context,category), 0);
		}
		break;
		case 10058: {
			// This case also uses camelCase paging keys.
			int startindex = (Integer) request.getParams().get("startIndex");
			int recordnum = (Integer) request.getParams().get("recordNum");
			sendResult(request, ShowRequestManager.getInstance().getBlockUserInfo(startindex,
					recordnum,context), 0);
		}
		break;
		case 10059: {
			int fuid = (Integer) request.getParams().get("fuid");
			// The new block state is read from the "type" key.
			int state = (Integer) request.getParams().get("type");
			sendResult(request, ShowRequestManager.getInstance().setBlockState(fuid,
					state, context), 0);
		}
		break;
		case 10060: {
			int aid = (Integer) request.getParams().get("aid");
			String declaration = (String) request.getParams().get("declaration");
			// The second argument is fixed at 0.
			sendResult(request, ShowRequestManager.getInstance().changeActivityDeclaration(aid, 0,
					declaration, context), 0);
		}
		break;
		case 10062: {
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getGloryList(startindex, recordnum,context);
			sendResult(request,hashMap,0);
		}
		break;
		case 10063:{
			int type = (Integer) request.getParams().get("type");
			int startindex=(Integer) request.getParams().get("startindex");
			int recordnum=(Integer) request.getParams().get("recordnum");
			// The attention-list type is required along with the paging values.
			HashMap hashMap=ShowRequestManager.getInstance().getMyAttention(type,startindex,recordnum,context);
			sendResult(request,hashMap,0);
		}break;

		//获取评论列表
		case 10064: {
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getCommentList(startindex, recordnum,context);
			sendResult(request,hashMap,0);
		}break;
		//删除评论
		case 10065: {
			int id = (Integer) request.getParams().get("comment_id");
			int type=0;
			// The null check covers both an absent key and a key mapped to null, and both give
			// type 0. The id is read from "comment_id" and is required.
			if (request.getParams().get("type")==null){
				type=0;
			}else{
				type = (Integer) request.getParams().get("type");
			}
			HashMap hashMap=ShowRequestManager.getInstance().deleteCommentById(type,id, context);
			sendResult(request,hashMap,0);
		}break;
		//获取勋章详细信息
		case 10066: {
			int fuid = (Integer) request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().getMedalInfo(fuid, context);
			sendResult(request,hashMap,0);
		}break;
		//显示排行信息
		case 10067: {
			int fuid = (Integer) request.getParams().get("fuid");
			// The rank id comes from "type" and the special flag from "gender".
			int rid = (Integer) request.getParams().get("type");
			int special = (Integer) request.getParams().get("gender");
			HashMap hashMap=ShowRequestManager.getInstance().getRankInfo(fuid, rid,special, context);
			sendResult(request,hashMap,0);
		}break;
		//私信接口
		case 10068:{
			int type=(int) request.getParams().get("type");
			int fuid=(int)request.getParams().get("fuid");
			// The token and nonce strings come from the "from" and "to" keys.
			String token=(String) request.getParams().get("from");
			String nonce=(String) request.getParams().get("to");
			int max_time=(int) request.getParams().get("max_time");
			HashMap hashMap=ShowRequestManager.getInstance().privateCallConnection(type, fuid, token, nonce, max_time, context);
			sendResult(request,hashMap,0);
		}break;
		//检查私信状态
		case 10069:{
			// The call id is read from the "fuid" key.
			int private_call_id=(int) request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().checkPrivateCallState(private_call_id, context);
			sendResult(request,hashMap,0);
		}break;
		//获取私信套餐
		case 10070:{
			HashMap hashMap=ShowRequestManager.getInstance().getPrivateCallDetail(context);
			sendResult(request,hashMap,0);
		}break;
		//付费查看
		case 10071:{
			int status=(int) request.getParams().get("status");
			int rateid=(int) request.getParams().get("rateid");
			HashMap hashMap=ShowRequestManager.getInstance().changePrivateCallDetail(status, rateid, context);
			sendResult(request,hashMap,0);
		}break;
		//获取私信记录
		case 10072:{
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getPrivateCallRecords(startindex, recordnum, context);
			sendResult(request,hashMap,0);
		}break;
		//消息统计
		case 10073:{
			int type=(int) request.getParams().get("type");
			// All three values are required.
			int pushid=(int) request.getParams().get("pushid");
			int foxid=(int) request.getParams().get("foxid");
			HashMap hashMap=ShowRequestManager.getInstance().statisticsMessage(type, pushid, foxid, context);
			sendResult(request,hashMap,0);
		}break;
		//抽奖数据
		case 10074:{
			int pid=(int) request.getParams().get("pid");
			HashMap hashMap=ShowRequestManager.getInstance().getGiftPackage(pid, context);
			sendResult(request,hashMap,0);
		}break;
		//获取充值面值
		case 10075:{
			int type=(int) request.getParams().get("type");
			HashMap hashMap=ShowRequestManager.getInstance().getRechargeValues(type, context);
			sendResult(request,hashMap,0);
		}break;
		//充值
		case 10076:{
			int fuid=(int) request.getParams().get("fuid");
			int type=(int) request.getParams().get("type");
			// The product id comes from "product_id" and is passed after category, not in read
			// order.
			int productid=(int) request.getParams().get("product_id");
			int category=(int) request.getParams().get("category");
			int vipProductID=0;//vip产品ID
			// vip_productid defaults to 0 when absent. The card number and password may be null.
			if (request.getParams().containsKey("vip_productid")) {
				vipProductID=(int) request.getParams().get("vip_productid");
			}
			String cardNum=(String) request.getParams().get("cardnum");
			String password=(String) request.getParams().get("password");
			HashMap hashMap=ShowRequestManager.getInstance().recharge(fuid, type, category, productid, cardNum, password, vipProductID, context);
			sendResult(request,hashMap,0);
		}break;
		//充值结果
		case 10077:{
			String orderid=(String) request.getParams().get("orderid");
			HashMap hashMap=ShowRequestManager.getInstance().getRechargeResult(orderid, context);
			sendResult(request,hashMap,0);
		}break;
		//获取vip详情
		case 10078:{
			int gender=(int) request.getParams().get("gender");
			HashMap hashMap=ShowRequestManager.getInstance().getVipDetail(gender, context);
			sendResult(request,hashMap,0);
		}break;
		//VIP置换金币
		case 10079:{
			int vid=(int) request.getParams().get("vid");
			HashMap hashMap=ShowRequestManager.getInstance().vipExchangeGold(vid, context);
			sendResult(request,hashMap,0);
		}break;
		//金币置换VIP
		case 10080:{
			int productid=(int) request.getParams().get("product_id");
			HashMap hashMap=ShowRequestManager.getInstance().goldExchangeVip(productid, context);
			sendResult(request,hashMap,0);
		}break;
		//获取任务接口
		case 10081:{
			int fuid = (Integer) request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().getTaskList(fuid, context);
			sendResult(request,hashMap,0);
		}break;
		//获取任务奖励
		case 10082:{
			int fuid = (Integer) request.getParams().get("fuid");
			// The task id is read from "task_id".
			int taskid = (Integer) request.getParams().get("task_id");
			HashMap hashMap=ShowRequestManager.getInstance().getGiftOfTask(fuid, taskid,context);
			sendResult(request,hashMap,0);
		}break;
		//获取道具列表
		case 10083:{
			int type = (Integer) request.getParams().get("type");
			HashMap hashMap=ShowRequestManager.getInstance().getPropsList(type,context);
			sendResult(request,hashMap,0);
		}break;
		//使用道具
		case 10084:{
			int admin_pid = (Integer) request.getParams().get("admin_pid");
			int uid = (Integer) request.getParams().get("uid");
			int fuid = (Integer) request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().useProp(admin_pid,uid,fuid,context);
			sendResult(request,hashMap,0);
		}break;
		//购买道具
		case 10085:{
			int admin_pid = (Integer) request.getParams().get("admin_pid");
			int uid = (Integer) request.getParams().get("uid");
			int fuid = (Integer) request.getParams().get("fuid");
			// The quantity is read from "used". admin_pid, uid and fuid are required.
			int num= (Integer) request.getParams().get("used");
			int roomid=-1;
			// The "type" entry feeds the local roomid, which is -1 only when the key is absent.
			// The "roomid" entry feeds roomid2, which is -1 when the entry is absent or null.
			if (request.getParams().containsKey("type")) roomid= (int) request.getParams().get("type");
			int roomid2=(Integer)(request.getParams().get("roomid") == null ? -1 : request.getParams().get("roomid"));
			int app_show=0;
			if (request.getParams().containsKey("app_show")) app_show = (int)request.getParams().get("app_show");
			// roomid2 goes in the fifth position and roomid last, after app_show.
			HashMap hashMap=ShowRequestManager.getInstance().buyProp(admin_pid,uid,fuid,num,roomid2,app_show,roomid,context);
			sendResult(request,hashMap,0);
		}break;
		//获取道具使用详情
		case 10086:{
			int admin_pid=(int) request.getParams().get("admin_pid");
			int start_index=(int) request.getParams().get("start_index");
			int record_num=(int) request.getParams().get("record_num");
			HashMap hashMap=ShowRequestManager.getInstance().propUsageDetail(admin_pid, start_index, record_num,context);
			sendResult(request,hashMap,0);
		}break;

		//获取宝箱奖励
		case 10087:{
			// uid comes from "fuid", taskid from "day", and the reward ids string from
			// "reward_ids".
			int uid = (Integer) request.getParams().get("fuid");
			int taskid = (Integer) request.getParams().get("day");
			String sgrids = (String) request.getParams().get("reward_ids");
			HashMap hashMap = ShowRequestManager.getInstance().commitAward(sgrids, uid, taskid, context);
			sendResult(request,hashMap,0);
		}break;
		case 10088:{
			int task_type = (int) request.getParams().get("type");
			// task_id and share_type default to 0 when null or absent, while the type is required.
			int task_id = request.getParams().get("task_id") == null ? 0 : (int) request.getParams().get("task_id");
			int share_type = request.getParams().get("share_type") == null ? 0 : (int) request.getParams().get("share_type");
			HashMap hashMap=ShowRequestManager.getInstance().shareCallBack(task_id,task_type,share_type,context);
			sendResult(request,hashMap,0);
		}break;
		case 10089:{
			HashMap hashMap=ShowRequestManager.getInstance().getGridReward(context);
			sendResult(request,hashMap,0);
		}break;
		case 10090:{
			HashMap hashMap=ShowRequestManager.getInstance().getPropSort(context);
			sendResult(request,hashMap,0);
		}break;
		case 10091:{
			HashMap hashMap=ShowRequestManager.getInstance().getHobbies(context);
			sendResult(request,hashMap,0);
		}break;
		case 10092:{
			HashMap hashMap=ShowRequestManager.getInstance().getIntegralWall(context);
			sendResult(request,hashMap,0);
		}break;
		case 10093:{
			int fuid= (int) request.getParams().get("fuid");
			int gid= (int) request.getParams().get("gid");
			HashMap hashMap=ShowRequestManager.getInstance().getAuctionInfo(fuid,gid,context);
			sendResult(request,hashMap,0);
		}break;
		case 10094:{
			int fuid= (int) request.getParams().get("fuid");
			int gid= (int) request.getParams().get("gid");
			// The bid amount and the addrate value are both required.
			int money= (int) request.getParams().get("money");
			int addrate= (int) request.getParams().get("addrate");
			HashMap hashMap=ShowRequestManager.getInstance().auction(fuid,gid,money,addrate,context);
			sendResult(request,hashMap,0);
		}break;
		case 10095:{
			int aid= (int) request.getParams().get("aid");
			String tags= (String) request.getParams().get("tags");
			String note= (String) request.getParams().get("note");
			String path= (String) request.getParams().get("path");
			// duration is required here, while tags, note and path may be null.
			int duration= (int) request.getParams().get("duration");
			HashMap hashMap=ShowRequestManager.getInstance().uploadingAudio(aid,tags,note,path,duration,context);
			sendResult(request,hashMap,0);
		}break;
		case 10096:{
			int aid= (int) request.getParams().get("aid");
			String tags= (String) request.getParams().get("tags");
			String note= (String) request.getParams().get("note");
			// The media path is read from the "mediopath" key. vid defaults to the empty string
			// when null or absent.
			String mediaPath= (String) request.getParams().get("mediopath");
			int duration= (int) request.getParams().get("duration");
			String imagePath= (String) request.getParams().get("imagePath");
			String vid = request.getParams().get("vid") != null ? (String) request.getParams().get("vid") :"";
			HashMap hashMap=ShowRequestManager.getInstance().uploadingVideo(aid,tags,note,mediaPath,duration,imagePath,vid,context);
			sendResult(request,hashMap,0);
		}break;

		case 10098:{
			HashMap hashMap=ShowRequestManager.getInstance().getFamilyPosters(context);
			sendResult(request,hashMap,0);
		}break;
		case 10099:{
			int familyid=(int)request.getParams().get("family_id");
			// message_id defaults to 0 and note to null when their keys are absent. family_id and
			// type are required.
			int message_id=request.getParams().containsKey("id")?((int)request.getParams().get("id")):0;
			int type=(int)request.getParams().get("type");
			String note=request.getParams().containsKey("note")?((String)request.getParams().get("note")):null;
			HashMap hashMap=ShowRequestManager.getInstance().joinFamily(type,familyid,message_id,note,context);
			sendResult(request,hashMap,0);
		}break;
		case 10100: {
			int type=(int)request.getParams().get("type");
			// Only type is required. Every other value is null when its key is absent, including
			// the Integer values, which are passed on unboxed as null. family_id is passed before
			// image_type, not in read order.
			String family_name = request.getParams().containsKey("family_name")?((String)request.getParams().get("family_name")):null;
			String family_intro = request.getParams().containsKey("family_introduction")?((String)request.getParams().get("family_introduction")):null;
			Integer image_type = request.getParams().containsKey("image_type")?((Integer)request.getParams().get("image_type")):null;
			Integer family_id = request.getParams().containsKey("family_id")?((Integer)request.getParams().get("family_id")):null;
			Integer family_curr_class = request.getParams().containsKey("family_curr_class")?((Integer)request.getParams().get("family_curr_class")):null;
			String family_notice = request.getParams().containsKey("family_notice")?((String)request.getParams().get("family_notice")):null;
			String path = request.getParams().containsKey("poster_path")?((String)request.getParams().get("poster_path")):null;
			String imagepath = request.getParams().containsKey("medal_path")?((String)request.getParams().get("medal_path")):null;
			HashMap hashMap=ShowRequestManager.getInstance().createOrUpdateFamily(type,family_name,family_intro,family_id,
					image_type,family_curr_class,family_notice,path,imagepath,context);
			sendResult(request,hashMap,0);
		}break;
		case  10101:{
			int family_id=(int)request.getParams().get("family_id");
			HashMap hashMap=ShowRequestManager.getInstance().getFamilyDetail(family_id,context);
			sendResult(request,hashMap,0);
		}break;
		case 10102:{
			int family_id=(int)request.getParams().get("family_id");
			// Paging for the member list; family_id is required.
			int startindex = (int) request.getParams().get("startindex");
			int recordnum = (int) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getFamilyMember(family_id,startindex,recordnum,context);
			sendResult(request,hashMap,0);
		}break;
		case 10103:{
			int type=(int)request.getParams().get("type");
			int family_id=(int)request.getParams().get("family_id");
			int fuid=(int)request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().manageFamilyMember(type,family_id,fuid,context);
			sendResult(request,hashMap,0);
		}break;
		case 10104:{
			// The board type comes from the "board_type" key.
			int type=(int)request.getParams().get("board_type");
			int startindex = (int) request.getParams().get("startindex");
			int recordnum = (int) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getFamilyBoard(type,startindex,recordnum,context);
			sendResult(request,hashMap,0);
		}break;
		case 10105:{
			String keyword = (String) request.getParams().get("keyword");
			int startindex = (int) request.getParams().get("startindex");
			int recordnum = (int) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().searchFamily(keyword,startindex,recordnum,context);
			sendResult(request,hashMap,0);
		}break;
		case 10106:{
			HashMap hashMap=ShowRequestManager.getInstance().checkFamily(context);
			sendResult(request,hashMap,0);
		}break;
		case 10107: {
			int family_id = (Integer) request.getParams().get("family_id");
			int start_index = (Integer) request.getParams().get("startindex");
			int rec_num = (Integer) request.getParams().get("recordnum");
			HashMap hashMap=ShowRequestManager.getInstance().getFamilyMessage(family_id, start_index, rec_num, context);
			sendResult(request,hashMap,0);
		}
			break;
		case 10108: {
			int familyid=(int)request.getParams().get("family_id");
			// The message id comes from the "type" key. userid comes from "id" and defaults to 0
			// when absent.
			int messageid=(int)request.getParams().get("type");
			int userid=request.getParams().containsKey("id")?((int)request.getParams().get("id")):0;
			sendResult(request,ShowRequestManager.getInstance().deleteFamilyMessage(familyid, messageid, userid, context),0);
		}
			break;
		case 10109:{	//讨论区列表请求
			int  aid = (Integer)request.getParams().get("aid");
			int  fuid = (Integer)request.getParams().get("fuid");
			// category is required here, while the activity discussion call in 10048 defaults it
			// to 0.
			int  category = (Integer)request.getParams().get("category");
			int startindex = (int) request.getParams().get("startindex");
			int recordnum = (int) request.getParams().get("recordnum");
			HashMap hashDiscussList = ShowRequestManager.getInstance().getFamilyDiscuss(aid,fuid,category,startindex,recordnum,context);
			sendResult(request,hashDiscussList,0);
		}break;
		case 10110: {	//创建讨论请求
			int aid = (Integer) request.getParams().get("aid");
			int fuid = (Integer) request.getParams().get("fuid");
			int category = (Integer) request.getParams().get("category");
			String note_string = (String) request.getParams().get("note");
			HashMap postDiscussres = ShowRequestManager.getInstance().publishFamilyDiscuss(aid,fuid,category,note_string,context);
			sendResult(request,postDiscussres,0);
		}break;
		case 10111: {
			// Same reads and call as type 1001, so replies differ only in what.
			int area_id = (Integer) request.getParams().get("area_id");
			int gender = (Integer) request.getParams().get("gender");
			sendResult(
					request,
					ShowRequestManager.getInstance().getBoardWithGender(area_id,
							gender, context), 0);
		}
		break;
		case 10112:{
			int id=(int) request.getParams().get("task_id");
			// The operator id is read from "opr_id". Type 10113 passes the same key after context.
			int operator=(int) request.getParams().get("opr_id");
			HashMap hashMap=ShowRequestManager.getInstance().getSmsValues(id,operator,context);
			sendResult(request,hashMap,0);
		}break;
		case 10113:{
			int opr=(int)request.getParams().get("opr_id");//运营商
			HashMap hashMap=ShowRequestManager.getInstance().getSmsList(context,opr);
			sendResult(request,hashMap,0);
		}break;
		case 10114:{
			int uid = (Integer) request.getParams().get("fuid");
			int type = (Integer) request.getParams().get("type");
			int gender = (Integer) request.getParams().get("gender");
			int startindex = (Integer) request.getParams().get("startindex");
			int recordnum = (Integer) request.getParams().get("recordnum");
			sendResult(
					request,
					ShowRequestManager.getInstance().getUserMediaWithUid(uid,type,gender,startindex,recordnum, context), 0);
		}
		break;
		case 10115:{
			HashMap hashMap=ShowRequestManager.getInstance().getTalkIcebreaking(context);
			sendResult(request,hashMap,0);
		}break;
		case 10116:{
			int uid=(int)request.getParams().get("fuid");
			HashMap hashMap=ShowRequestManager.getInstance().getPropGuideInfo(uid,context);
			sendResult(request,hashMap,0);
		}break;
		case 10117:{
			// All three values are optional: category and duration default to 0, and path defaults
			// to null when null or absent.
			int category=request.getParams().get("type")!=null?((int)request.getParams().get("type")):0;
			int duration=request.getParams().get("duration")!=null?((int)request.getParams().get("duration")):0;
			String path=request.getParams().get("imagePath")!=null?((String)request.getParams().get("imagePath")):null;
			HashMap hashMap=ShowRequestManager.getInstance().uploadPhoto(path,category,duration,context);
			sendResult(request,hashMap,0);
		}break;
		case 10118:{
			int fuid=(int)request.getParams().get("fuid");
			int action=(int)request.getParams().get("type");
			HashMap hashMap=ShowRequestManager.getInstance().changeDancerRelation(fuid,action,context);
			sendResult(request,hashMap,0);
		}break;
		case 10119:{
			HashMap hashMap=ShowRequestManager.getInstance().getTodayLuck(context);
			sendResult(request,hashMap,0);
		}break;
		case 10120:{
			int uid=(int)request.getParams().get("fuid");
			int type=(int)request.getParams().get("type");
			// start_index and record_num become -1 when their keys are absent.
			int start_index=request.getParams().containsKey("startindex")?(int)request.getParams().get("startindex"):-1;
			int record_num=request.getParams().containsKey("recordnum")?(int)request.getParams().get("recordnum"):-1;
			HashMap hashMap=ShowRequestManager.getInstance().getDancerPartner(uid,type,start_index,record_num,context);
			sendResult(request,hashMap,0);
		}break;
		case 10121:{
			int category=(int)request.getParams().get("category");
			// sub_category and pushid default to 0 when absent; category is required.
			int subCategory=request.getParams().containsKey("sub_category")?(int)request.getParams().get("sub_category"):0;
			int pushid=request.getParams().containsKey("pushid")?(int)request.getParams().get("pushid"):0;
			HashMap hashMap=ShowRequestManager.getInstance().getSpecialNews(category,subCategory,pushid,context);
			sendResult(request,hashMap,0);
		}break;
		case 10122:{
			int remoteuid=(int)request.getParams().get("fuid");
			int recordnum=(int)request.getParams().get("recordnum");
			int startindex=(int)request.getParams().get("startindex");
			HashMap hashMap=ShowRequestManager.getInstance().getNotifBoxDP(remoteuid,startindex,recordnum,context);
			sendResult(request,hashMap,0);
		}break;
		case 10123:{
			int remoteuid=(int)request.getParams().get("fuid");
			int trend_id =(int)request.getParams().get("trend_id");
			int type=(int)request.getParams().get("type");
			HashMap hashMap=ShowRequestManager.getInstance().handleDPRequest(remoteuid,trend_id,type,context);
			sendResult(request,hashMap,0);
		}break;
		case 10124:{
			HashMap params = request.getParams();
			// type and subtype are required. pid and roomid default to -1 when absent, and the
			// five strings may be null. getShareContent is the one call in this block made without
			// context.
			int type = (int)params.get("type");
			int subtype = (int)params.get("subtype");
			int pid = params.containsKey("pid") ? (int)params.get("pid") : -1;
			String target = (String)params.get("target");
			String token = (String)params.get("token");
			String anickname = (String)params.get("anickname");
			String bnickname = (String)params.get("bnickname");
			String actName = (String)params.get("act_name");
			int roomid=params.containsKey("roomid") ? (int)params.get("roomid") : -1;
			HashMap shareContent = ShowRequestManager.getInstance().getShareContent(type,subtype,pid,target,token,anickname,bnickname,actName,roomid);
			sendResult(request,shareContent,0);
		} break;
		case 10125:{
			int type = (int) request.getParams().get("type");
			int gameId = (int)request.getParams().get("game_id");
			HashMap gameInfo = ShowRequestManager.getInstance().getGameInfo(type,gameId,context);
			sendResult(request,gameInfo,0);
		} break;
		case 10126: {
			int status = (int)request.getParams().get("status");
			String failDescr = (String) request.getParams().get("fail_descr");
			String vid = (String) request.getParams().get("vid");
			// The boolean argument is true here and false in 10127, which passes status 0, an
			// empty description and the "mid" value in place of vid.
			HashMap hashMap = ShowRequestManager.getInstance().uploadMediaStatus(status,failDescr,vid,true,context);
			sendResult(request, hashMap, 0);
		} break;
		case 10127: {
			String mid = (String) request.getParams().get("mid");
			HashMap hashMap = ShowRequestManager.getInstance().uploadMediaStatus(0,"",mid,false,context);
			sendResult(request, hashMap, 0);
		}break;
		case 10128: {
			HashMap hashMap = ShowRequestManager.getInstance().logout(context);
			sendResult(request, hashMap, 0);
		}break;
		case 10130: {
			String nickname=null;
			String gender=null;
			String figureurl_2=null;
			int type = (Integer) request.getParams().get("type");
			// As in 1003, the extra fields are read only for type 2. figureurl_2 is taken from the
			// "location_full_str" key.
			if (type==2){
				nickname = (String) request.getParams().get("nickname");
				gender = (String) request.getParams().get("gender");
				figureurl_2 = (String) request.getParams().get("location_full_str");
			}
			sendResult(request,ShowRequestManager.getInstance().loginWithRapid(type,
					gender,nickname,figureurl_2,context), 0);
		} break;
		case 10131: {
			String accname = (String) request.getParams().get("account");
			String password = (String) request.getParams().get("password");
			String token = (String) request.getParams().get("token");

			// account, password and token may be null; there are no required keys.
			HashMap hashMap = ShowRequestManager.getInstance().loginWithRapidChange(accname, password, token, context);
			sendResult(request, hashMap, 0);
		}
		break;
		//////////////////////////////////////////////////////////////
		//////////////////////秀场//////////////////////////////////
		/////////////////////////////////////////////////////////////
		case 20001: {
			int roomid = (int) request.getParams().get("roomid");
			// type and app_show default to 0 when absent. Type 21001 reads the same keys but calls
			// enterShowRoomWithoutResult.
			int type = request.getParams().containsKey("type") ? (int) request.getParams().get("type") : 0;
			int app_show = request.getParams().containsKey("app_show") ? (int) request.getParams().get("app_show") : 0;
			HashMap hashMap = ShowRequestManager.getInstance().enterShowRoom(roomid, type, app_show, context);
			sendResult(request, hashMap, 0);
		}
		break;
		case 21001: {
			int roomid = (int) request.getParams().get("roomid");
			int type = request.getParams().containsKey("type") ? (int) request.getParams().get("type") : 0;
			int app_show = request.getParams().containsKey("app_show") ? (int) request.getParams().get("app_show") : 0;
			HashMap hashMap = ShowRequestManager.getInstance().enterShowRoomWithoutResult(roomid, type, app_show, context);
			sendResult(request, hashMap, 0);
		}
			break;
		case 20002: {
			int roomid = (int) request.getParams().get("roomid");
			int category = (int) request.getParams().get("type");
			// category comes from "type". roomid and duration are required.
			String filePath = (String) request.getParams().get("filepath");
			int duration = (int) request.getParams().get("duration");
			HashMap hashMap = ShowRequestManager.getInstance().roomUploadFile(roomid, category, duration, filePath, context);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20003: {
			int roomid = (int) request.getParams().get("roomid");
			// last_id is read from the "msgid" key.
			int last_id = (int) request.getParams().get("msgid");
			int record_num = (int) request.getParams().get("recordnum");
			HashMap hashMap = ShowRequestManager.getInstance().getMasterHistoryMessages(roomid, last_id, record_num, context);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20004: {
			HashMap params = request.getParams();
			// The (Integer) cast applies to the whole conditional, so a null or absent roomid
			// becomes 0.
			int roomid = (Integer) (params.get("roomid") == null ? 0 : params.get("roomid"));
			int f_uid = params.containsKey("fuid") ? (int) params.get("fuid") : 0;
			int app_show = params.containsKey("app_show") ? (int) params.get("app_show") : 0;
			int private_call = params.containsKey("def_anonymous") ? (int) params.get("def_anonymous") : 0;
			int action = (int) params.get("action");
			String note = params.containsKey("note") ? (String) params.get("note") : null;
			String contact = params.containsKey("note1") ? (String) params.get("note1") : null;
			// goveTimes and gameid are -1 both when the key is absent and when it maps to null.
			// action is the one required value. private_call is read from "def_anonymous", and
			// contact from "note1".
			int goveTimes = params.containsKey("flag") ? (Integer)(params.get("flag") == null ? -1 : params.get("flag")) : -1;
			int gameid = params.containsKey("gameid") ? (Integer) (params.get("gameid") == null ? -1 : params.get("gameid")) : -1;
			HashMap hashMap = ShowRequestManager.getInstance().sendPrivilegeRequest(roomid, f_uid, action, note, contact, goveTimes, gameid, private_call, app_show, context);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20005: {
			int roomid = (int) request.getParams().get("roomid");
			// The second argument is read from the "type" key.
			int f_uid = (int) request.getParams().get("type");
			int start_index = (int) request.getParams().get("startindex");
			int record_num = (int) request.getParams().get("recordnum");
			HashMap hashMap = ShowRequestManager.getInstance().getShowMembers(roomid, f_uid, start_index, record_num);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20006: {
			HashMap params = request.getParams();
			int type = (int) params.get("type");
			// platform comes from "category" and may be null. send_num defaults to -1 and app_show
			// to 0. The remaining four ints are required.
			String platform = params.containsKey("category") ? (String) params.get("category") : null;
			int send_num = params.containsKey("send_num") ? (int) params.get("send_num") : -1;
			int app_show = params.containsKey("app_show") ? (int) params.get("app_show") : 0;
			int roomid = (int) params.get("roomid");
			int f_uid = (int) params.get("fuid");
			int gift_id = (int) params.get("giftid");
			int gift_tlp_id = (int) params.get("gifttpl_id");
			HashMap hashMap = ShowRequestManager.getInstance().sendShowGift(type, roomid, f_uid, send_num, gift_id, gift_tlp_id, platform, app_show);
			// If the manager's map lacks giftid, the requested gift id is added. For example, a
			// reply without it for giftid 12 leaves with giftid 12. A null reply throws here and
			// ends in the -1000 reply.
			if (!hashMap.containsKey("giftid")) {
				hashMap.put("giftid", gift_id);
			}
			if (!hashMap.containsKey("giftcount")
					&& params.containsKey("giftcount")) {
				// The inner try keeps a bad giftcount from turning the whole reply into an error.
				// A null or non-Integer value is logged, and the reply is sent without giftcount.
				try {
					hashMap.put("giftcount", ((int) params.get("giftcount")));
				} catch (Exception e) {
					Logger.log("showself","Can't convert value of 'giftcount' to an integer. Exception details:    " + e.getMessage());
				}
			}
			sendResult(request, hashMap, 0);
		}
		break;
		case 20007: {
			// The anchor uid is the only input.
			int f_uid = (int) request.getParams().get("anchor_uid");
			HashMap hashMap = ShowRequestManager.getInstance().getPropList(f_uid);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20008: {
			HashMap params = request.getParams();
			int roomid = (int) params.get("roomid");
			int uid = (int) params.get("anchor_uid");
			// roomid, anchor_uid and res_ver are all required.
			int res_ver = (int) params.get("res_ver");
			HashMap hashMap = ShowRequestManager.getInstance().syncRoomNotifications(roomid, uid, res_ver);
			sendResult(request, hashMap, 0);
		}
		break;

		case 20009: {
			HashMap params = request.getParams();
			int start_index=(int) params.get("startindex");
			int record_num=(int) params.get("recordnum");
			// type may be null and is passed on as a null Integer; the paging values are required.
			Integer type = (Integer)params.get("type");
			HashMap hashMap = ShowRequestManager.getInstance().getFollowRoomList(type,start_index,record_num);
			sendResult(request, hashMap, 0);
		}
			break;
		case 20010: {
			HashMap params = request.getParams();
			// Every value except search has a default: type, startindex and recordnum default to
			// -1, keyword to the empty string, and uid to 0. search must be a Boolean, so a
			// missing value throws.
			int type=(Integer)(params.get("type") == null ? -1 : params.get("type"));
			String keyWord = (String)(params.get("keyword") == null ? "" : params.get("keyword"));
			int start_index=(Integer)(params.get("startindex") == null ? -1 : params.get("startindex"));
			int record_num=(Integer)(params.get("recordnum") == null ? -1 : params.get("recordnum"));
			int uid=(Integer)(params.get("uid") == null ? 0 : params.get("uid"));
			boolean isShareRoom = (boolean)(params.get("search"));
			HashMap hashMap = ShowRequestManager.getInstance().searchShowRooms(type, keyWord, start_index, record_num, uid,isShareRoom);
			sendResult(request, hashMap, 0);
		}
			break;

		case 20019: {
			String mobile = (String) request.getParams().get("mobile");
			String account = (String) request.getParams().get("account");
			String code = (String) request.getParams().get("yz");
			String promoCode = (String) request.getParams().get("promo_code");
			// The code comes from "yz" and the promo code from "promo_code". All four strings may
			// be null.
			HashMap map = ShowRequestManager.getInstance().checkPin(account,mobile,code,promoCode,context);
			sendResult(request, map, 0);
		}break;

		case 20020: {
			HashMap params = request.getParams();
			int start_index = (int) params.get("startindex");
			int record_num = (int) params.get("recordnum");
			// fuid is read from the "type" key, and the arguments go out as fuid, record_num,
			// start_index, uid.
			int fuid = (int) params.get("type");
			int uid = (int) params.get("uid");
			HashMap map = ShowRequestManager.getInstance().getArmyList(fuid,record_num,start_index,uid);
			sendResult(request, map, 0);
		}break;

		case 20023: {
			HashMap params = request.getParams();
			// String.valueOf turns an absent entry into the text "null", so a missing armyGroupId
			// is sent as "null" rather than failing. Numeric entries become their decimal text,
			// for example 25 becomes "25".
			String uid = String.valueOf(params.get("armyGroupId"));
			String start_index = String.valueOf(params.get("startindex"));
			String record_num = String.valueOf(params.get("recordnum"));
			HashMap map = ShowRequestManager.getInstance().getArmyContribution(uid,start_index,record_num);
			sendResult(request, map, 0);
		}break;

		case 20024: {
			HashMap map = ShowRequestManager.getInstance().getArmyPoster();
			sendResult(request, map, 0);
		}break;

		case 20025:{
			int uid = (int) request.getParams().get("fuid");
           HashMap map = ShowRequestManager.getInstance().getChatGiftInfo(uid);
			sendResult(request, map, 0);
		}break;

		case 20026:{
			HashMap params = request.getParams();
			String platform = params.containsKey("category") ? (String)params.get("category") : null;
			// platform comes from "category" and may be null; the three ints are required.
			int uid = (int) params.get("fuid");
			int gift_id = (int) params.get("giftid");
			int gift_tlp_id = (int) params.get("gifttpl_id");
			HashMap map = ShowRequestManager.getInstance().sendChatGift(uid,gift_id,gift_tlp_id,platform);
			sendResult(request, map, 0);
		}break;

		case 20028:{
			HashMap params = request.getParams();
			int uid = (int) params.get("uid");
			int start = (int) params.get("start");
			int count = (int) params.get("count");
			// The update time is read as a String from the "type" key.
			String update_time =  (String) params.get("type");
			HashMap map = ShowRequestManager.getInstance().getAffinityAnnouncement(uid,start,count,update_time);
			sendResult(request, map, 0);
		}break;

		case 20029:{
			HashMap map = ShowRequestManager.getInstance().getAffinityRules();
			sendResult(request, map, 0);
		}break;

		case 20030:{
			HashMap params = request.getParams();
			// targetUid is read from "uid" and uid from "targetUid", and they are passed in that
			// order.
			int targetUid = (int) params.get("uid");
			int uid = (int) params.get("targetUid");
			HashMap map = ShowRequestManager.getInstance().getAffinity(targetUid,uid);
			sendResult(request, map, 0);
		}break;

		case 20031: {
			String key = (String) request.getParams().get("field");
			// Two-step lookup: "field" names the key that holds the new value. For example, field
			// "nickname" makes userInput the value stored under "nickname". A null field looks up
			// the map's null key.
			String userInput = (String) request.getParams().get(key);
			HashMap map = ShowRequestManager.getInstance().updateProfileForUser(key,userInput,context);
			sendResult(request, map, 0);
		}break;
		case 20011: {
			// The channel id comes from "c_id".
			int channel = (int) request.getParams().get("c_id");
			HashMap map = ShowRequestManager.getInstance().convertCoin(channel);
			sendResult(request, map, 0);
		}break;



		case 20012: {
			HashMap params = request.getParams();
			int start_index = (int) params.get("startindex");
			int record_num = (int) params.get("recordnum");
			// Mode 1 uses paging and a direction of -1.
			HashMap hashMap = ShowRequestManager.getInstance().getShowHistory(1,-1,start_index,record_num);
			sendResult(request, hashMap, 0);
		}
		break;

		case 20013: {
			int direction = (int) request.getParams().get("roomid");
			// Mode 2 takes a direction from the "roomid" key, with paging fixed at -1 and -1.
			HashMap hashMap = ShowRequestManager.getInstance().getShowHistory(2,direction,-1,-1);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20014:{
			HashMap params = request.getParams();
			// All five values are required and are passed with startindex before recordnum.
			int type = (int) params.get("type");
			int roomid = (int) params.get("roomid");
			int anchor_uid = (int) params.get("anchor_uid");
			int recordnum = (int) params.get("recordnum");
			int startindex = (int) params.get("startindex");
			HashMap hashMap = ShowRequestManager.getInstance().getGiftNotice(type,roomid,anchor_uid,startindex,recordnum);
			sendResult(request, hashMap, 0);
		}
		break;
		case 20015: {
			// Takes no parameters and passes the manager's reply straight through.
			sendResult(request, ShowRequestManager.getInstance().loginWithVisitor(context),
					0);
		}
		break;
		//获取游戏头像框信息
		case 20016:{
			int uid = (int) request.getParams().get("fuid");
			HashMap map = ShowRequestManager.getInstance().getCardAchievement(uid);
			sendResult(request,map,0);
		}break;
		//获取直播主题
		case 20017:{
			HashMap map = request.getParams();
			HashMap hashMap =ShowRequestManager.getInstance().getShowRoomTheme();
			sendResult(request, hashMap, 0);
		}break;
		//获取主题房间列表
		case 20018:{
			HashMap map = request.getParams();
			// themeId may be null and is passed as a null Integer; the paging values are required.
			Integer themeId = (Integer)map.get("theme_id");
			int startindex = (Integer) map.get("startindex");
			int recordnum = (Integer) map.get("recordnum");
			HashMap hashMap = ShowRequestManager.getInstance().getShowRoomList(startindex,recordnum,themeId);
			sendResult(request,hashMap,0);
		}break;
		case 200025: {
			int gender = (int)request.getParams().get("gender");
			HashMap map = ShowRequestManager.getInstance().getStoreInfo(gender,context);
			sendResult(request,map,0);
		}
		break;

		case 200026: {
			HashMap hashMap=ShowRequestManager.getInstance().getRedPacketSettings();
			sendResult(request, hashMap, 0);
		}
		break;

		case 200027: {
			HashMap map = request.getParams();
			// This case reads the camelCase keys roomId, gameId, uid and reqType; reqType may be
			// null.
			int rooId = (int)map.get("roomId");
			int gameId = (int)map.get("gameId");
			int uid = (int)map.get("uid");
			String reqType = (String)map.get("reqType");
			HashMap hashMap = ShowRequestManager.getInstance().grabRedPacket(uid,gameId,rooId,reqType);
			sendResult(request,hashMap,0);
		}
		break;

		case 200028: {
			// The room id is the only input.
			int roomId = (int)request.getParams().get("roomid");
			HashMap hashMap = ShowRequestManager.getInstance().getRedPacketCountdown(roomId);
			sendResult(request,hashMap,0);
		}
		break;

		case 200029:{
			int uid = (int) request.getParams().get("uid");
			HashMap hashMap = ShowRequestManager.getInstance().getArmyMemberInfo(uid);
			sendResult(request,hashMap,0);
		}
		break;

		case 200035:{
			HashMap hashMap = ShowRequestManager.getInstance().getShowSelfMsg();
			sendResult(request,hashMap,0);
		}
		break;

		case 200091:{
			HashMap params = request.getParams();
			int startindex = (Integer) params.get("startindex");
			int recordnum = (Integer) params.get("recordnum");
			// tagId may be null; startindex and recordnum are required.
			Integer tagId = (Integer) params.get("tag_id");
			HashMap hashMap = ShowRequestManager.getInstance().getRoomTagList(tagId,startindex,recordnum);
			sendResult(request,hashMap,0);
		}
		break;
		// 点歌 类接口
		case 30000:{
			HashMap params = request.getParams();
			// roomid, startindex and recordnum are required, as they are for the custom song list
			// in 30001.
			int roomId = (Integer)params.get("roomid");
			int startIndex = (Integer)params.get("startindex");
			int recordNum = (Integer)params.get("recordnum");
			HashMap hashMap = ShowRequestManager.getInstance().getSongList(roomId,startIndex,recordNum,context);
			sendResult(request,hashMap,0);
		}break;
		// 获取自定义歌曲列表
		case 30001:{
			HashMap params = request.getParams();
			int roomId = (Integer)params.get("roomid");
			int startIndex = (Integer)params.get("startindex");
			int recordNum = (Integer)params.get("recordnum");
			HashMap hashMap = ShowRequestManager.getInstance().getCustSongList(roomId,startIndex,recordNum,context);
			sendResult(request,hashMap,0);
		}break;
		// 点歌请求
		case 30002:{
			HashMap params = request.getParams();
			int roomId = (Integer)params.get("roomid");
			int uid = (Integer)params.get("uid");
			String toUserNameString = (String)params.get("nickname");
			// pointName defaults to the empty string and songId to -1 when absent. roomid and uid
			// are required.
			String channelName = params.containsKey("pointName")?(String)params.get("pointName"):"";
			int songId = params.containsKey("songId")?(Integer)params.get("songId"):-1;
			HashMap hashMap = ShowRequestManager.getInstance().userPointSong(roomId,uid,toUserNameString,channelName,songId,context);
			sendResult(request,hashMap,0);
		}break;

		////////////////////////////腾讯相关//////////////////////////////
		case 100132: {
			// type and product_id are both required.
			int type = (Integer)request.getParams().get("type");
			int productId = (Integer)request.getParams().get("product_id");
			HashMap map = ShowRequestManager.getInstance().tencentQQRecharge(type,productId,context);
			sendResult(request,map,0);
		}break;
		case 100133: {
			int fuid = (Integer)request.getParams().get("fuid");
			int retcode = (Integer) request.getParams().get("retcode");
			String orderid = (String) request.getParams().get("orderid");
			String sessionId = (String)request.getParams().get("sessionId");
			String sessionType = (String) request.getParams().get("sessionType");
			String openid = (String) request.getParams().get("openid");
			String openkey = (String) request.getParams().get("openkey");
			String pf = (String)request.getParams().get("pf");
			String pfkey = (String)request.getParams().get("pfkey");
			String paytoken = (String)request.getParams().get("paytoken");
			// The six int values, fuid, retcode, flag, amt, Isqquser and product_id, are required.
			// The string values may be absent and are then passed as null.
			int flag = (Integer)request.getParams().get("flag");
			int amt = (Integer)request.getParams().get("amt");
			int isQQUser = (Integer)request.getParams().get("Isqquser");
			int productId = (Integer)request.getParams().get("product_id");
			HashMap map = ShowRequestManager.getInstance().tencentDeduct(fuid,orderid,retcode,sessionId,flag,sessionType,
					openid,openkey,pf,pfkey,paytoken,amt,productId,isQQUser,context);
			sendResult(request, map, 0);
		}break;
		case 100134: {
			int type = (Integer)request.getParams().get("type");
			int productId = (Integer)request.getParams().get("product_id");
			// openid may be null; type and product_id are required.
			String openid = (String) request.getParams().get("openid");
			HashMap map = ShowRequestManager.getInstance().tencentRecharge(type,productId,openid,context);
			sendResult(request, map, 0);
		}break;

		default:
			break;
		}}catch (Exception e){
			// A new map is built, so any partial result from the failed case is discarded.
			// sendResult then adds activityName to it just as on success.
			HashMap map=new HashMap<>();
			map.put(ApiEndpoints.statusCodeKey,-1000);
			// The message text is loaded through the application context held by this task.
			map.put(ApiEndpoints.messageKey,context.getString(R.string.api_task_string));
			sendResult(request,map,0);
			// The stack trace is printed only after the error reply has been posted.
			e.printStackTrace();
			}
	}


	
}
