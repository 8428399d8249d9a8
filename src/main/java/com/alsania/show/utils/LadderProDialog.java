/*
 * Shows a bottom popup offering two ladder props, ids 4167 and 4244, with icons and counts taken
 * from the server. show builds the views and calls loadProps, whose reply fills and reveals the
 * slot of each of those ids in the list. Tapping a slot icon sends useProp for that id. A failed
 * reply closes the popup and shows the server message, and a successful use closes it too. The
 * user id comes from the stored login info and the room id from the constructor.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetBaseParser;
import com.alsania.domain.GetLadderProParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PKLadderProBean;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class LadderProDialog {
	private Context context;
	private PopupDialog dialog;
	private LoginResultInfo loginInfo;
	private int roomId;
	private ImageView firstPropIcon;
	private ImageView secondPropIcon;
	private TextView firstPropText;
	private TextView secondPropText;
	private ImageView secondPropBack;
	private ImageView firstPropBack;
	private CloseClickListener clickListener;
	
	public LadderProDialog(Context context,int roomId){
		this.context = context;
		this.roomId = roomId;
		this.loginInfo = PrefsStore.loadLoginInfo(context);
		clickListener = new CloseClickListener();
	}
	
	/**
	 * Dismisses a popup still showing before building a new one. loadProps is sent before the
	 * popup shows, and its reply fills the views bound here.
	 */
	public void show(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = new PopupDialog();
		View view = View.inflate(context, R.layout.layout_ladder_pro_bottom, null);
		firstPropIcon = (ImageView)view.findViewById(R.id.iv_pro_first);
		secondPropIcon = (ImageView)view.findViewById(R.id.iv_pro_second);
		firstPropText = (TextView)view.findViewById(R.id.tv_pro_first);
		secondPropText = (TextView)view.findViewById(R.id.tv_pro_second);
		firstPropBack = (ImageView)view.findViewById(R.id.iv_pro_first_back);
		secondPropBack = (ImageView)view.findViewById(R.id.iv_pro_second_back);
		view.findViewById(R.id.iv_close).setOnClickListener(clickListener);
		
		// Each slot sends its own fixed prop id, the same id that handleLadderResponse matches
		// when filling that slot.
		firstPropIcon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				useProp(4167);
			}
			
		});
		secondPropIcon.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				useProp(4244);
			}
		});
		
		loadProps();
		
		dialog.show(context, view, 1.0f, Gravity.BOTTOM, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
	}
	
	/**
	 * Posts the use request as JSON with the user, room and prop ids. The reply goes to
	 * handleUseResponse, where a null reply does nothing.
	 */
	protected void useProp(int propId) {
		RequestParams params = new RequestParams();
		params.put("uid", loginInfo.getUserId());
		params.put("roomId", roomId);
		params.put("propId", propId);
		String url = BaseHttpRequest.convertString(String.format(ApiEndpoints.ladderUsePropPath), 1);
		GetBaseParser parser = new GetBaseParser();
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
		request.sendJson(new RequestListener() {
			
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap hashMap = (HashMap) object;
				handleUseResponse(hashMap);
			}

		});

	}

	/**
	 * Fetches the prop list with a GET. GetLadderProParser turns the reply into a map whose
	 * entities entry holds PKLadderProBean items.
	 */
	protected void loadProps() {
		RequestParams params = new RequestParams();
		params.put("uid", loginInfo.getUserId());

		String url = BaseHttpRequest.convertString(ApiEndpoints.ladderFindPropsPath, 1);

		GetLadderProParser parser = new GetLadderProParser();
		BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
		request.sendGet(new RequestListener() {
			@Override
			public void onRequestFinish(BaseHttpRequest request, Object object) {
				HashMap hashMap = (HashMap) object;
				handleLadderResponse(hashMap);
			}
		});
	}
	
	/**
	 * The popup is closed either way; only the toast text differs.
	 */
	private void handleUseResponse(HashMap<Object,Object> map){
		if(map!=null){
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				Utils.showToast(context, "道具使用成功");
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			} else {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				Utils.showToast(context, message);
			}
		}
		
	}
	/**
	 * Only entries with id 4167 or 4244 are shown, and other ids are skipped. A later entry with
	 * the same id overwrites the earlier icon and count. An empty or absent list leaves the slots
	 * as the layout defines them.
	 */
	private void handleLadderResponse(HashMap<Object,Object> map){
		if (map != null) {
			int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String message = (String) map.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				ArrayList<PKLadderProBean> list = (ArrayList<PKLadderProBean>) map.get("entities");
				if(map.get("entities")!=null){
					for(PKLadderProBean bean:list){
						if(bean.getPropId() == 4167){
							firstPropIcon.setVisibility(View.VISIBLE);
							firstPropText.setVisibility(View.VISIBLE);
							firstPropBack.setVisibility(View.VISIBLE);
							ImageLoader2.loadFromView(bean.getPropIcon(), firstPropIcon);
							firstPropText.setText(bean.getPropNum()+"");
						}
						if(bean.getPropId() == 4244){
							secondPropIcon.setVisibility(View.VISIBLE);
							secondPropText.setVisibility(View.VISIBLE);
							secondPropBack.setVisibility(View.VISIBLE);
							ImageLoader2.loadFromView(bean.getPropIcon(), secondPropIcon);
							secondPropText.setText(bean.getPropNum()+"");
						}
					}
				}
			} else {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				Utils.showToast(context, message);
			}
		}
	}
	/**
	 * Handles only the close icon; any other view routed here does nothing.
	 */
	class CloseClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_close:
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			}
		}
		
	}
}
