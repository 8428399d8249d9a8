/*
 * Asks the server whether the logged-in user belongs to an army group and acts on the answer
 * according to the mode given at construction. requestJoinState queues task 200029 through the
 * activity. The reply returns on the handler into handleJoinResponse, which stores membership,
 * group id and role. In mode 1 it opens the join screen or the group screen. In mode 2, role 1 or
 * 2 opens a dialog where a room number is entered and sent as a mass request, and role 0 gets a
 * toast.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alsania.net.ApiEndpoints;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.R;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;

public class ArmyGroupManager {
	private AudioShowActivity activity;
	private LoginResultInfo userInfo;
	/**
	 * Mode 1 navigates by membership and mode 2 acts by role; for any other value a reply only
	 * updates the stored fields.
	 */
	private int type;
	private int isJoin;
	/**
	 * Filled by a successful membership reply and sent with the mass request, so sendMass expects
	 * a reply to have arrived first.
	 */
	private int armyGroupId;
	private int role;
	private PopupDialog massDialog;
	private ArmyMassClickListener clickListener;
	private EditText roomInput;
	/**
	 * Allows only one membership query in flight at a time. It is cleared when any reply for
	 * task 200029 arrives, including a null one.
	 */
	private boolean joining;
	
	public ArmyGroupManager(AudioShowActivity activity,int type){
		this.activity = activity;
		userInfo = PrefsStore.loadLoginInfo(activity);
		clickListener = new ArmyMassClickListener();
		this.type = type;
	}
	
	public void requestJoinState(){
		if(!joining){
			joining = true;
			HashMap<Object,Object> params = new HashMap<Object, Object>();
			params.put("uid", userInfo.getUserId());
			ServiceTask task = new ServiceTask(200029, params);
			activity.addTask(task, activity, handler);
		}
		
	}
	
	/**
	 * Dismisses a dialog still showing before building a new one, so only the latest one is
	 * referenced. The room field is prefilled with the activity's current room id.
	 */
	private void showMassDialog(){
		if(massDialog!=null&&massDialog.isShowing()){
			massDialog.dismiss();
		}
		massDialog = new PopupDialog();
		View view = View.inflate(activity, R.layout.army_send_mass_dialog, null);
		roomInput = (EditText) view.findViewById(R.id.et_mass_room);
		Button send = (Button) view.findViewById(R.id.btn_send_mass);
		ImageView close = (ImageView) view.findViewById(R.id.iv_mass_close);
		
		roomInput.setText(activity.getRoomId()+"");
		send.setOnClickListener(clickListener);
		close.setOnClickListener(clickListener);
		massDialog.show(activity, view, 1.0f, Gravity.CENTER, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0);
	}
	/**
	 * A blank room number stops with a toast before any request. Otherwise the progress dialog
	 * stays up until handleMassResponse dismisses it.
	 */
	protected void sendMass() {
		String room = roomInput.getText().toString().trim();
		if(TextUtils.isEmpty(room)){
			Utils.showToastResId((Context) activity, R.string.mass_input_room_num);
			return;
		}
		Utils.showProgressDialog((Context) activity);
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", userInfo.getUserId());
		requestParams.put("armyGroupId", armyGroupId);
		requestParams.put("roomId", room);
		
		String url = BaseHttpRequest.convertString("armyservice/custarmygroupsendmass/sendmass.do", 1);
		GetBaseParser parser = new GetBaseParser();
		BaseHttpRequest request = new BaseHttpRequest(url, requestParams, parser, activity);
		request.sendJson(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap<Object,Object> hashMap = (HashMap<Object, Object>) object;
				handleMassResponse(hashMap);
			}
		});
	}
	
	/**
	 * A null reply only clears the progress dialog. Status 0 confirms and closes the dialog; any
	 * other status shows the server message and leaves the dialog open for another try.
	 */
	private void handleMassResponse(HashMap<Object,Object> hash){
		Utils.dismissProgress(activity);
		if(hash!=null){
			int statusCode = (Integer) hash.get(ApiEndpoints.statusCodeKey);
			String message = (String) hash.get(ApiEndpoints.messageKey);
			if(statusCode == 0){
				Utils.showToast(activity, activity.getResources().getString(R.string.army_start_assemble));
				if(massDialog!=null&&massDialog.isShowing()){
					massDialog.dismiss();
				}
			}else{
				Utils.showToast(activity, message);
			}
		}
	}
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds this
	 * manager. what carries the task code and obj the result map.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			handleJoinResponse(msg.what,msg.obj,msg.arg1);
		}
	};
	/**
	 * Every reply clears the progress dialog and the activity's queued tasks, but only replies for
	 * task 200029 are acted on. Their isJoin, armyGroupId and role entries are read as Integer
	 * values.
	 */
	private void handleJoinResponse(Object...args){
		Utils.dismissProgress(activity);
		RequestDispatcher.removeTasksFor(activity);
		int result = (Integer) args[0];
		HashMap<Object,Object> hash = (HashMap<Object, Object>) args[1];
		if(result == 200029){
			joining = false;
		}
		if(hash!=null){
			int statusCode = (Integer) hash.get(ApiEndpoints.statusCodeKey);
			String message = (String) hash.get(ApiEndpoints.messageKey);
			if(result == 200029){
				joining = false;
				if(statusCode == 0){
					isJoin = (Integer) hash.get("isJoin");
					armyGroupId = (Integer) hash.get("armyGroupId");
					role = (Integer) hash.get("role");
					if(this.type == 1){
						if(isJoin == 0){
							Intent intent = new Intent(activity,JoinTeamGroupActivity.class);
							activity.startActivity(intent);
						}else if(isJoin == 1){
							Intent groupIntent = new Intent(activity,TeamPersonActivity.class);
							groupIntent.putExtra("jid", armyGroupId);
							activity.startActivity(groupIntent);
						}
					}else if(this.type == 2){
						switch(role){
						case 0:
							Utils.showToast(activity, activity.getString(R.string.no_jurisdiction));
							break;
						case 1:
						case 2:
							showMassDialog();
							break;
						}
					}
				}else{
					Utils.showToast(activity, message);
				}
			}
		}
	}
	
	/**
	 * Sends the dialog's send button to sendMass and lets its close icon dismiss the dialog.
	 */
	class ArmyMassClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_send_mass:
				sendMass();
				break;
			case R.id.iv_mass_close:
				if(massDialog!=null&&massDialog.isShowing()){
					massDialog.dismiss();
				}
				break;
			}
		}
	}
}
