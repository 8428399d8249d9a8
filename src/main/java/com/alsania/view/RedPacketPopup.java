/*
 * Drives a red packet popup shown over the Cocos2d-x activity. createView builds an amount
 * dropdown and the main view, then queues a ServiceRequest tagged 200026 on the hosting
 * BaseActivity. The reply arrives through RedPacketHandler2 in handleRedPacketMessage, which fills
 * the amounts, preselects the first one and starts a countdown that closes the popup when it ends.
 * The send text posts currentCount for roomId over HTTP, and handleResponse closes the popup on
 * status 0.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.TextListAdapter3;
import com.alsania.model.ArmyApplyData;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class RedPacketPopup implements View.OnClickListener{
    private Context context;
    private UserInfo2 userInfo;
    /**
     * Package-private fields in this class are read or written by RedPacketCountdown,
     * RedPacketHandler2 or RedPacketItemClickListener.
     */
    DialogHelper listener;

    Handler handler;
    PopupWindow popupWindow;
    private View contentView;
    private ImageView closeImage;
    TextView countText;
    private TextView sendText;
    TextView tipText;

    private int roomId;
    /**
     * Amount sent as coinAmount. It is set to the first offered amount when the list arrives and
     * changed by each dropdown pick.
     */
    int currentCount;
    private String[] redPackets;
    /**
     * Offered amounts, kept as strings and shared by the dropdown adapter and the click listener.
     */
    ArrayList items=new ArrayList();

    private RelativeLayout pickLayout;
    TextListAdapter3 adapter;
    private ListView listView;
    private Button openButton;
    private RedPacketCountdown countdownTimer;
    AlertDialog dialog;

    public RedPacketPopup(Context context, DialogHelper listener,int roomId){
        this.context=context;
        this.listener=listener;
        this.roomId=roomId;

        userInfo = UserManager.getUserInfo(context);
        // Created here, before createView, so that requestRedPackets can hand it to addTask.
        handler=new RedPacketHandler2(this);
    }
    private void showPopup(View view){
        if (adapter!=null){
            adapter.getCount();
        }

        // The dropdown is placed relative to openButton's position in the window, whichever view
        // was clicked: 84 dp to the left and 20 dp lower. For example, a button at (300, 500) px
        // with 2 px per dp puts the dropdown at (132, 540).
        int[] location = new int[2];
        openButton.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,x-DensityUtils.dip2px(Cocos2dxHelper.getActivity(),84f),y+DensityUtils.dip2px(Cocos2dxHelper.getActivity(),20f));
        refreshList();


    }

    void handleResponse(HashMap response) {
        // Hides the progress indicator shown by sendRedPacketGame before any check, so it also
        // goes away on a null reply.
        Utils.dismissProgress(context);
        if (response!=null){
            int statusCode= (int) response.get( ApiEndpoints.statusCodeKey);
            String message= (String) response.get(ApiEndpoints.messageKey);
            if (statusCode==0){
                Utils.showToast(context, message);
                // Cancelling keeps the countdown from updating the tip text or dismissing again
                // after the popup closes here.
                if (countdownTimer!=null){
                    countdownTimer.cancel();
                }
                listener.dismiss();
            }else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * values holds the message's what, obj and arg1 as packed by RedPacketHandler2. Only the tag
     * and obj (as a HashMap) are used, and a null obj is ignored.
     */
    void handleRedPacketMessage(Object... values) {
        int tag = (Integer) values[0];
        HashMap responseMsg = (HashMap) values[1];
        if (responseMsg==null){
            return;
        }
        int statusCode= (int) responseMsg.get( ApiEndpoints.statusCodeKey);
        String message= (String) responseMsg.get(ApiEndpoints.messageKey);
        switch (tag){
            // answer to the red packet amounts request
            case 200026:
                if (statusCode==0){
                    String redPacket= (String) responseMsg.get( "redPacket");
                    int redPacketSendTime= (int) responseMsg.get( "redPacketSendTime");
                    // Amounts come as one space-separated string: "10 20 50" adds three items and
                    // preselects 10.
                    redPackets=redPacket.split(" ");
                    for (int i=0;i<redPackets.length;i++){
                        items.add(redPackets[i]);
                    }
                    currentCount=Integer.valueOf(redPackets[0]);
                    countText.setText(currentCount+"");
                    // redPacketSendTime is in seconds: 30 gives a 30000 ms countdown that ticks
                    // once a second.
                    countdownTimer=new RedPacketCountdown(this, redPacketSendTime * 1000, 1000L);
                    countdownTimer.start();
                }else {
                    // A failed lookup closes the popup, because no amount can be offered.
                    Utils.showToast(context, message);
                    listener.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void refreshList(){
        listView.setAdapter(adapter);
    }

    private void requestRedPackets() {
        HashMap task = new HashMap();
        // The tag identifies the request, and the reply returns through handler to
        // handleRedPacketMessage under that same tag. context must be a BaseActivity for the cast
        // to succeed.
        ServiceRequest request = new ServiceRequest(200026, task);
        ((BaseActivity)context).addTask(request, context, handler);
    }

    private void sendRedPacketGame() {
        Utils.showProgress(context);
        RequestParams params = new RequestParams();
        params.putParam("uid", userInfo.getUserId());
        params.putParam("coinAmount", currentCount);

        // roomId is inserted into the path. The ArmyApplyData instance serves as the parser, and
        // RedPacketResultListener forwards the result to handleResponse.
        String url = BaseHttpRequest.buildUrl(String.format("games/redpacket/rooms/%s/packetgames",roomId+""), 1);
        ArmyApplyData data = new ArmyApplyData();
        BaseHttpRequest request = new BaseHttpRequest(url, params, data,context);
        request.executeWithMainHandler(new RedPacketResultListener(this));
    }


    public View createView() {
        View view = Cocos2dxHelper.getActivity().getLayoutInflater().inflate( R.layout.ad_red_listview, null);
        adapter=new TextListAdapter3(Cocos2dxHelper.getActivity(),items);

        listView=(ListView)view.findViewById(R.id.list_redpacket_text);
        listView.setAdapter(adapter);
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        // The dropdown is 141 by 120 dp, and it is focusable and outside-touchable, so it takes
        // the list touches and can close when touched outside.
        popupWindow=new PopupWindow(view, DensityUtils.dip2px(Cocos2dxHelper.getActivity(),141f),DensityUtils.dip2px(Cocos2dxHelper.getActivity(),120f));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        listView.setOnItemClickListener(new RedPacketItemClickListener(this));

        contentView = View.inflate(context, R.layout.ad_red_packet, null);
        closeImage=(ImageView)contentView.findViewById(R.id.btn_close_tip);
        countText=(TextView)contentView.findViewById(R.id.text_count_num);
        sendText=(TextView)contentView.findViewById(R.id.text_send_packets);
        tipText=(TextView)contentView.findViewById(R.id.text_text_tip);
        openButton=(Button)contentView.findViewById(R.id.btn_red_open);
        openButton.setOnClickListener(this);
        sendText.setOnClickListener(this);

        pickLayout=(RelativeLayout)contentView.findViewById(R.id.layout_click_pick);

        closeImage.setOnClickListener(this);
        pickLayout.setOnClickListener(this);

        // Requested last because the reply writes countText and the countdown writes tipText, and
        // both views are only assigned above.
        requestRedPackets();
        return contentView;
    }
    @Override
    public void onClick(View v) {
        // Clicks rejected by Utils.isFastDoubleClick are dropped.
        if (!Utils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.layout_click_pick:
                case R.id.btn_red_open:
                    showPopup(v);
                    break;

                // Closing also cancels the countdown, so its onFinish cannot run after the popup
                // is gone.
                case R.id.btn_close_tip:
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    if (listener!=null&&listener.isShowing()){
                        listener.dismiss();
                    }
                    if (countdownTimer!=null){
                        countdownTimer.cancel();
                    }
                    break;
                case R.id.text_send_packets:
                    sendRedPacketGame();
                    break;
            }
        }
    }

}
