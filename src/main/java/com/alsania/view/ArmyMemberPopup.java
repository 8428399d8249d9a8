/*
 * Builds the action menu popup shown for an army group member, with labels and visible entries
 * that depend on role. The navigation buttons start activities that get the group id and, for
 * some, the name as extras, and then close the dialog through DialogHelper. The exit and status
 * actions post HTTP requests that share one busy flag and one pending message. Their result
 * listeners route each reply into handleResponse, which on status 0 shows the stored message and
 * calls the OnDoneListener.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.alsania.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.ArmyContributionActivity;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ArmyMemberPopup implements View.OnClickListener {

    private View contentView;
    private Context context;
    private DialogHelper listener;
    private Button setInfoButton;
    private Button contributionButton;
    private Button manageTeamButton;
    private Button exitButton;
    private Button statusButton;

    /**
     * String resource set by whichever request starts; both requests share handleResponse, which
     * shows this message on success.
     */
    private int pendingMessageId;
    private int role;
    private int userId;
    private int groupId;
    private String groupName;
    private OnDoneListener callback;
    /**
     * One flag guards both exitArmyGroup and updateGroupStatus, so only one of the two requests
     * can be outstanding at a time; handleResponse clears it.
     */
    private boolean requesting;

    public ArmyMemberPopup(Context context, DialogHelper listener, int role, int uid,int groupId, String groupName,OnDoneListener callback){
        this.context=context;
        this.listener=listener;
        this.role=role;
        this.groupId=groupId;
        this.groupName=groupName;
        this.userId=uid;
        this.callback=callback;
        this.requesting=false;
    }

    /**
     * Leaves the group with no confirmation step; ExitGroupResultListener routes the reply to
     * handleResponse.
     */
    private void exitArmyGroup(){
        if(!requesting) {
            requesting=true;
            pendingMessageId=R.string.exit_army_group_success;
            RequestParams params = new RequestParams();
            params.putParam("uid", userId);
            params.putParam("armyGroupId",groupId);
            String url = BaseHttpRequest.buildUrl("armyservice/armygroupinfo/exitarmygroup.do", 1);
            ResponseParser parser = new ResponseParser(2);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
            request.executeWithMainHandler(new ExitGroupResultListener(this));
        }
    }

    /**
     * Runs after confirmation through ExitGroupConfirmListener, which is why it is
     * package-private. It sends the same uid and group id as exitArmyGroup, but to the status
     * endpoint.
     */
    final void updateGroupStatus() {
        if(!requesting) {
            requesting=true;
            pendingMessageId=R.string.update_army_group_status_success;
            RequestParams params = new RequestParams();
            params.putParam("uid", userId);
            params.putParam("armyGroupId",groupId);

            String url = BaseHttpRequest.buildUrl("armyservice/armygroupinfo/updatearmygroupstatus.do", 1);
            ResponseParser parser = new ResponseParser(2);
            BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
            request.executeWithMainHandler(new UpdateStatusResultListener(this));
        }
    }

    public View createView(){
        contentView = View.inflate(context, R.layout.ad_army_member_popup, null);
        manageTeamButton=(Button)contentView.findViewById(R.id.btn_manage_team );
        contributionButton=(Button)contentView.findViewById(R.id.btn_army_conttribution );
        setInfoButton=(Button)contentView.findViewById(R.id.btn_set_army_info);
        exitButton=(Button) contentView.findViewById(R.id.btn_exit_army);
        statusButton=(Button)contentView.findViewById(R.id.btn_army_status);
        // Role 2 relabels the exit button as disband, and only role 2 sees the set-info button and
        // its separator.
        if(role==2){
            exitButton.setText(R.string.btn_army_disband);
        }else{
            exitButton.setText(R.string.btn_exit_army);
        }
        if(role==2){
            setInfoButton.setVisibility(View.VISIBLE);
        }else{
            setInfoButton.setVisibility(View.GONE);
            contentView.findViewById(R.id.view_border_seperator3).setVisibility(View.GONE);
        }

        manageTeamButton.setOnClickListener(this);
        contributionButton.setOnClickListener(this);
        setInfoButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        return contentView;
    }
    /**
     * Status 0 shows pendingMessageId and calls the OnDoneListener; other statuses show the server
     * message. A null reply only clears requesting. The status entry is expected to hold an
     * Integer.
     */
    protected void handleResponse(HashMap response) {
        requesting=false;

        if (response!=null){
            int statusCode= (int) response.get(ApiEndpoints.statusCodeKey);
            String message= (String) response.get(ApiEndpoints.messageKey);
            if (statusCode==0){
                Utils.showToastById(context, pendingMessageId);
                callback.onDone();
            }else {
                Utils.showToast(context, message);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_manage_team:
                // Each screen receives the group id under "jid". Team management gets the name as
                // "name" and contribution gets it as "jname", so the receiving activities must
                // read those keys.
                Intent intent=new Intent(context,TeamManagerActivity.class);
                intent.putExtra("jid",groupId);
                intent.putExtra("name",groupName);
                context.startActivity(intent);
                listener.dismiss();
                break;
            case R.id.btn_army_conttribution:
                Intent contribution=new Intent(context,ArmyContributionActivity.class);
                contribution.putExtra("jid",groupId);
                contribution.putExtra("jname",groupName);
                context.startActivity(contribution);
                listener.dismiss();
                break;
            case R.id.btn_set_army_info:
                Intent infoIntent=new Intent(context,ArmySetInfoActivity.class);
                infoIntent.putExtra("jid",groupId);
                context.startActivity(infoIntent);
                listener.dismiss();
                break;
            case R.id.btn_exit_army:
                // Role 2 must confirm first: groupName is substituted into the army_exit_tip
                // format, and confirming calls updateGroupStatus through ExitGroupConfirmListener.
                // Other roles exit at once.
                if(role==2){
                    String exitTip = context.getString(R.string.army_exit_tip);
                    String leftText = context.getString(R.string.left_text);
                    String rightText = context.getString(R.string.right_text);
                    Utils.showConfirmDialog(context ,null, String.format(exitTip, groupName),
                            leftText,Color.parseColor("#a3a3a3"), rightText,
                            Color.parseColor("#fc705a"), new ExitGroupConfirmListener(this));
                }else {
                    exitArmyGroup();
                }

                // The popup closes right away in both branches; the request's outcome is reported
                // later by handleResponse as a toast.
                listener.dismiss();
                break;
            // The status button only closes the popup.
            case R.id.btn_army_status:
                listener.dismiss();
                break;
            default:
                listener.dismiss();
                break;
        }
    }
}
