/*
 * Shows one of two seven-slot avatar rings around a head avatar, chosen by the type argument. Type
 * 0 inflates item_closetome and fills the "me" views from the "closeToMe" list; type 1 inflates
 * item_closeto and fills the "close" views from the "closeTo" list. createView reads the arguments
 * and must run before initViews. initViews binds the views for that type, shows picUrl on the head
 * avatar and sends request 20028. The response comes back through CloseToMeHandler to
 * handleResult, which loads each returned icon into the slot at the same index and tags it for
 * CardClickListener.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.ShowItemInfo;
import com.alsania.ui.AffinityActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CloseToMeFragment extends BaseFragment {
	private int type;
	private int uid;
	/**
	 * True while request 20028 is pending, so loadCloseList sends at most one at a time.
	 * handleResult clears it first, even when the result is null.
	 */
	private boolean loading=false;
	private String picUrl;
	/**
	 * Lists of ShowItemInfo from the last successful response; only the one matching type is ever
	 * filled.
	 */
	private ArrayList closeList =null;
	private ArrayList meList = null;
	CardClickListener clickListener;
	AffinityActivity activity;
	private Context appContext;
	private ImageLoader imageLoader;
	//靠近的人
	private ImageView closeHeadAvatar,closeAvatar1,closeAvatar2,closeAvatar3,closeAvatar4,closeAvatar5,closeAvatar6,closeAvatar7;
	//负责靠近
	private ImageView meHeadAvatar,meAvatar1,meAvatar2,meAvatar3,meAvatar4,meAvatar5,meAvatar6,meAvatar7;
	/**
	 * Index-aligned slot views. initViews adds slots 0 to 6 for the current type, and handleResult
	 * puts item i into avatar i and shows name view i.
	 */
	private ArrayList closeAvatars = new ArrayList(7);
	private ArrayList meAvatars = new ArrayList(7);
	private ArrayList meNameViews = new ArrayList(7);
	private ArrayList closeNameViews = new ArrayList(7);
	
	/**
	 * Passed to addTask, so responses arrive as Messages and reach handleResult on this handler's
	 * thread.
	 */
	private Handler handler = new CloseToMeHandler(this);

	public static CloseToMeFragment newInstance(int type,int uid,String picUrl){
		CloseToMeFragment fragment = new CloseToMeFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("uid", uid);
		args.putString("picUrl", picUrl);
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * msg[0] is the request code and msg[1] the response map, as packed by CloseToMeHandler; the
	 * third element (arg1) is not read.
	 */
	void handleResult(Object ...msg){
		RequestDispatcher.removeActivity(activity);
		loading = false;
		int requestCode = (Integer)msg[0];
		HashMap<String,Object> result = (HashMap<String, Object>) msg[1];
		if(result == null){
			return;
		}
		int statuscode =  (Integer)result.get(ApiEndpoints.statusCodeKey);
		String message = (String)result.get(ApiEndpoints.messageKey);
		ShowItemInfo info;
		switch (requestCode) {
		case 20028:
			// 根据返回的状态码进行相应的解析和处理
			if (ApiEndpoints.unusedCounter == statuscode) {
				if (type == 0) {
					this.meList = (ArrayList) result.get("closeToMe");//负责靠近
					if(meList != null &&meList.size()>0){
						for (int i = 0; i < meList.size(); i++) {
							// Items map to slots by position, so the list must hold at most seven
							// entries. For example, five items fill slots 0 to 4 and leave slots 5
							// and 6 as they were.
							ImageView meAvatar = (ImageView) meAvatars.get(i);
							info = (ShowItemInfo) meList.get(i);
							meAvatar.setOnClickListener(clickListener);
							// The tag becomes the "id" extra when CardClickListener opens
							// CardActivity; this branch uses the rank, while the type 1 branch
							// uses the total.
							meAvatar.setTag(info.getRank());
							imageLoader.displayImage(info.getIcon(),meAvatar);
							((TextView)meNameViews.get(i)).setVisibility(View.VISIBLE);
						}
					}
				}else if (type == 1) {
					this.closeList = (ArrayList) result.get("closeTo");//靠近的人
					if(closeList != null && closeList.size()>0){
						for (int i = 0; i < closeList.size(); i++) {
							ImageView closeAvatar = (ImageView) closeAvatars.get(i);
							info = (ShowItemInfo) closeList.get(i);
							closeAvatar.setOnClickListener(clickListener);
							closeAvatar.setTag(info.getTotal());
							imageLoader.displayImage(info.getIcon(),closeAvatar);
							((TextView)closeNameViews.get(i)).setVisibility(View.VISIBLE);
						}
					}
				}
			} else { // 请求常规错误
				Utils.showToast(activity, message);
			}
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Asks for up to seven entries from index 0 for this uid. The type string is "CloseToMe" for
	 * type 0 and "CloseTo" for type 1, and no type entry is added for other values.
	 */
	private void loadCloseList(){
		if(loading){
			return;
		}
		loading = true;
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("uid", uid);
		params.put("start", 0);
		params.put("count", 7);
		if(type==0){
			params.put("type", "CloseToMe");
		}else if(type==1){
			params.put("type", "CloseTo");
		}
		
		// 20028 is the code that handleResult switches on.
		ServiceRequest request = new ServiceRequest(20028, params);
		activity.addTask(request, appContext, handler);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected View createView() {
		View view = null;
		// type, uid and picUrl are set only here, so initViews and loadCloseList depend on
		// createView having run first.
		Bundle args = getArguments();
		type = args.getInt("type");
		uid  = args.getInt("uid");
		picUrl = args.getString("picUrl","");
		if(type == 0){
			view = View.inflate(getActivity(), R.layout.item_closetome, null);
		}else if(type == 1){
			view = View.inflate(getActivity(), R.layout.item_closeto, null);
		}
		
		return view;
	}

	@Override
	protected void initViews() {
		// The host must be an AffinityActivity, since requests are queued through its addTask.
		activity = (AffinityActivity) getActivity();
		appContext = activity.getApplicationContext();
		imageLoader = ImageLoader.getInstance(activity);
		
		clickListener = new CardClickListener(this);
		if(type==0){
			//负责靠近
			meHeadAvatar =(ImageView) findView(R.id.iv_CloseToMe_Master);
			meAvatar1 =(ImageView) findView(R.id.iv_CloseToMe_avatar_1);
			meAvatar2 =(ImageView) findView(R.id.iv_CloseToMe_avatar_2);
			meAvatar3 =(ImageView) findView(R.id.iv_CloseToMe_avatar_3);
			meAvatar4 =(ImageView) findView(R.id.iv_CloseToMe_avatar_4);
			meAvatar5 =(ImageView) findView(R.id.iv_CloseToMe_avatar_5);
			meAvatar6 =(ImageView) findView(R.id.iv_CloseToMe_avatar_6);
			meAvatar7 =(ImageView) findView(R.id.iv_CloseToMe_avatar_7);
			
			TextView name1 = (TextView) findView(R.id.tv_CloseToMe_name_1);
			TextView name2 = (TextView) findView(R.id.tv_CloseToMe_name_2);
			TextView name3 = (TextView) findView(R.id.tv_CloseToMe_name_3);
			TextView name4 = (TextView) findView(R.id.tv_CloseToMe_name_4);
			TextView name5 = (TextView) findView(R.id.tv_CloseToMe_name_5);
			TextView name6 = (TextView) findView(R.id.tv_CloseToMe_name_6);
			TextView name7 = (TextView) findView(R.id.tv_CloseToMe_name_7);
			
			// Explicit indexes follow the numbered ids, so slot i holds avatar i+1 and name view
			// i+1.
			meAvatars.add(0, meAvatar1);
			meAvatars.add(1, meAvatar2);
			meAvatars.add(2, meAvatar3);
			meAvatars.add(3, meAvatar4);
			meAvatars.add(4, meAvatar5);
			meAvatars.add(5, meAvatar6);
			meAvatars.add(6, meAvatar7);
			
			
			meNameViews.add(0, name1);
			meNameViews.add(1, name2);
			meNameViews.add(2, name3);
			meNameViews.add(3, name4);
			meNameViews.add(4, name5);
			meNameViews.add(5, name6);
			meNameViews.add(6, name7);
			
			
			// The head avatar carries this fragment's own uid, so tapping it opens that card.
			imageLoader.displayImage(picUrl,meHeadAvatar);
			meHeadAvatar.setTag(uid);
			meHeadAvatar.setOnClickListener(clickListener);
			
		}else if(type==1){
			//靠近的人
			closeHeadAvatar =(ImageView) findView(R.id.iv_CloseTo_Master);
			closeAvatar1 =(ImageView) findView(R.id.iv_CloseTo_avatar_1);
			closeAvatar2 =(ImageView) findView(R.id.iv_CloseTo_avatar_2);
			closeAvatar3 =(ImageView) findView(R.id.iv_CloseTo_avatar_3);
			closeAvatar4 =(ImageView) findView(R.id.iv_CloseTo_avatar_4);
			closeAvatar5 =(ImageView) findView(R.id.iv_CloseTo_avatar_5);
			closeAvatar6 =(ImageView) findView(R.id.iv_CloseTo_avatar_6);
			closeAvatar7 =(ImageView) findView(R.id.iv_CloseTo_avatar_7);
			
			TextView name1 = (TextView) findView(R.id.tv_CloseTo_name_1);
			TextView name2 = (TextView) findView(R.id.tv_CloseTo_name_2);
			TextView name3 = (TextView) findView(R.id.tv_CloseTo_name_3);
			TextView name4 = (TextView) findView(R.id.tv_CloseTo_name_4);
			TextView name5 = (TextView) findView(R.id.tv_CloseTo_name_5);
			TextView name6 = (TextView) findView(R.id.tv_CloseTo_name_6);
			TextView name7 = (TextView) findView(R.id.tv_CloseTo_name_7);
			
			closeAvatars.add(0, closeAvatar1);
			closeAvatars.add(1, closeAvatar2);
			closeAvatars.add(2, closeAvatar3);
			closeAvatars.add(3, closeAvatar4);
			closeAvatars.add(4, closeAvatar5);
			closeAvatars.add(5, closeAvatar6);
			closeAvatars.add(6, closeAvatar7);
			
			
			closeNameViews.add(0, name1);
			closeNameViews.add(1, name2);
			closeNameViews.add(2, name3);
			closeNameViews.add(3, name4);
			closeNameViews.add(4, name5);
			closeNameViews.add(5, name6);
			closeNameViews.add(6, name7);
			
			imageLoader.displayImage(picUrl,closeHeadAvatar);
			closeHeadAvatar.setTag(uid);
			closeHeadAvatar.setOnClickListener(clickListener);
		}
		
		// First load. If onResume asks again before this request answers, the loading flag drops
		// that call.
		loadCloseList() ;
	}

	@Override
	public void updateData() {

	}

	/**
	 * Refreshes on each resume unless a request is still pending.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadCloseList() ;
	}

}
