/*
 * Shows a popup in which the user types notes and asks to join the army whose id and name were
 * passed in. Both buttons share one click listener. A send click logs a tracking event, then posts
 * the notes to the join endpoint, and onJoinResult reports the server's answer. show() must run
 * before a send click, because it inflates the layout that sets notesEdit and sendButton.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.Locale;

public class ArmyJoinDialog {
    private Context context;
    private ArmyJoinClickListener clickListener;
    private LoginResultInfo loginInfo;
    /**
     * Recreated on every show() call; any earlier instance that is still showing is dismissed
     * first, so only one join popup is on screen at a time.
     */
    private PopupDialog joinDialog;
    /**
     * Null until show() inflates the layout; submitJoin reads the typed notes from it.
     */
    private EditText notesEdit;
    private Button sendButton;
    private String armyName;
    private int armyId;

    public ArmyJoinDialog(Context mContext, int armyId, String armyName) {
        this.context = mContext;
        // Loaded once at construction. The tracking event in onClick reads
        // PrefsStore.getLoginInfo() instead of this field.
        this.loginInfo = PrefsStore.loadLoginInfo(mContext);
        this.clickListener = new ArmyJoinClickListener();
        this.armyId = armyId;
        this.armyName = armyName;
    }

    public void show() {
        if (joinDialog != null && joinDialog.isShowing()) {
            joinDialog.dismiss();
        }
        joinDialog = new PopupDialog();
        View joinLayout = View.inflate(context, R.layout.army_join_army_layout, null);

        sendButton = joinLayout.findViewById(R.id.iv_send);
        Button closeButton = joinLayout.findViewById(R.id.iv_close);
        TextView armyNameView = joinLayout.findViewById(R.id.tv_join_army_name);
        notesEdit = joinLayout.findViewById(R.id.tv_join_edit);
        // The fixed prefix is joined to the name as given; a null armyName is rendered as the text
        // "null".
        armyNameView.setText("护卫队:" + armyName);
        sendButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        joinDialog.show(context, joinLayout, 1.0F, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Handles both buttons and tells them apart by view id; views with any other id are ignored.
     */
    class ArmyJoinClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_send) {
                // The event is tracked before the request is sent, so it is recorded whatever the
                // join result turns out to be.
                Tracker.getInstance().track(TrackEventBuilder.create().
                        withCategory("Army").
                        withPage("Main").
                        withAction("Join").
                        withType(EventType.Click).
                        withParam("showid", PrefsStore.getLoginInfo().getShowid()).
                        withParam("id", armyId).
                        build()
                );
                submitJoin();
            } else if (id == R.id.iv_close) {
                if (joinDialog != null && joinDialog.isShowing()) {
                    joinDialog.dismiss();
                }
            }
        }
    }

    /**
     * Opens the progress dialog that onJoinResult closes. For armyId 42 the path is
     * "v2/army/join/42" before convertString. The fixed locale keeps the %d digits ASCII on any
     * device language.
     */
    protected void submitJoin() {
        Utils.showProgressDialog(context);
        RequestParams params = new RequestParams();
        params.put("validateNotes", notesEdit.getText().toString());
        String url = String.format(Locale.CHINA, "v2/army/join/%d", armyId);
        url = BaseHttpRequest.convertString(url, 1);
        GetBaseParser jHParser = new GetBaseParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, jHParser, context);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object data) {
                @SuppressWarnings("unchecked")
                HashMap<Object, Object> jobRuleMap = (HashMap<Object, Object>) data;
                onJoinResult(jobRuleMap);
            }
        });
    }

    /**
     * When data is null, only the progress dialog is closed: the popup stays open and no toast
     * appears. Otherwise the popup is closed on both success and failure. Status 0 shows the local
     * success string; any other status shows the server's message.
     */
    private void onJoinResult(HashMap<Object, Object> data) {
        Utils.dismissProgress(context);
        if (data != null) {
            int status = (int) data.get(ApiEndpoints.STATUS_CODE);
            String msg = (String) data.get(ApiEndpoints.STATUS_MESSAGE);
            if (status == 0) {
                Utils.showToast(context, context.getResources().getString(R.string.army_team_apply_success_tip));
                if (joinDialog != null && joinDialog.isShowing()) {
                    joinDialog.dismiss();
                }
            } else {

                if (joinDialog != null && joinDialog.isShowing()) {
                    joinDialog.dismiss();
                }
                Utils.showToast(context, msg);
            }
        }
    }

}
