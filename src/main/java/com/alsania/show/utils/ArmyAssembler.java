/*
 * Shows a popup where the user enters a room id, then posts an assemble request for that room on
 * behalf of the stored login user. showMassDialog builds the popup and wires both of its buttons
 * to one shared ArmyClickListener. The send button logs a tracking event and calls sendAssemble,
 * which checks the input, shows a progress dialog and sends the request. The response reaches
 * handleAssembleResult, which hides the progress dialog and either closes the popup on success or
 * shows the server's message. showMassDialog must run before any send, because sendAssemble reads
 * the roomEdit field it creates.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alsania.domain.GetBaseParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;

/**
 * Sends an army assemble request for the room with the id the user enters
 */
public class ArmyAssembler {

    /**
     * Read once in the constructor from saved preferences; its user id is sent as the uid
     * parameter of every assemble request.
     */
    private LoginResultInfo loginInfo;

    private Context context;

    /**
     * May be null. When present it supplies the default room id, and it makes the click event
     * report the Room page instead of Main.
     */
    private AudioShowActivity activity;

    /**
     * The popup created by the latest showMassDialog call; it is dismissed on success or on close.
     */
    private PopupDialog popup;

    private EditText roomEdit;

    private ArmyClickListener clickListener;

    private int mode;


    public ArmyAssembler(Context context, AudioShowActivity activity, int mode) {
        this.context = context;
        this.activity = activity;
        loginInfo = PrefsStore.loadLoginInfo(context);
        clickListener = new ArmyClickListener();
        this.mode = mode;
    }

    /**
     * Create a dialog for user to input the id
     */
    public void showMassDialog() {
        // Dismisses a popup left from an earlier call, so only one is on screen before roomEdit is
        // replaced.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new PopupDialog();
        View v = View.inflate(context, R.layout.army_send_mass_new_layout, null);
        roomEdit = (EditText) v.findViewById(R.id.et_mass_room);
        Button btnSend = (Button) v.findViewById(R.id.btn_send_mass);
        Button close = (Button) v.findViewById(R.id.iv_mass_close);
        if (activity != null) {
            // Prefills the field with the current room id; concatenating with an empty string
            // turns the id into text.
            roomEdit.setText(activity.getRoomId() + "");
        }
        btnSend.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);
        popup.show(context, v, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    protected void sendAssemble() {
        // Surrounding whitespace is removed, so input of only spaces counts as empty and no
        // request is sent.
        String roomId = roomEdit.getText().toString().trim();
        if (TextUtils.isEmpty(roomId)) {
            Utils.showToastResId(context, R.string.mass_input_room_num);
            return;
        }
        // The progress dialog opened here is closed only in handleAssembleResult.
        Utils.showProgressDialog(context);
        RequestParams params = new RequestParams();
        params.put("uid", loginInfo.getUserId());
        // The room id goes into the path, so input "88" gives v2/army/assemble/88, resolved by the
        // client against its base URL.
        String url = ApiClient.getInstance().buildUrl(String.format("v2/army/assemble/%s", roomId));
        GetBaseParser getBaseParser = new GetBaseParser();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, getBaseParser, context);
        baseHttpRequest.sendJson(new RequestListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) response;
                handleAssembleResult(map);
            }
        });
    }

    private void handleAssembleResult(HashMap<Object, Object> map) {
        // Dismissed first, so the progress dialog closes whatever the outcome, including a null
        // map.
        Utils.dismissProgress(context);
        if (map != null) {
            // Status 0 means success and closes the popup; any other value shows the server's
            // message text instead. Unboxing needs the status key to be present.
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (status == 0) {
                Utils.showToast(context, context.getResources().getString(R.string.army_start_assemble));
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * Shared by the send and close buttons; it tells them apart by the clicked view's id.
     */
    class ArmyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.btn_send_mass:
                    if (activity != null) {
                        // The event is tagged with page Room when the assembler has an activity
                        // and Main otherwise; both carry the showid from the login info.
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Army").withPage("Room")
                                .withAction("Assemble").withType(EventType.Click).withParam("showid", PrefsStore.getLoginInfo().getShowid()).build());
                    } else {
                        Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Army").withPage("Main")
                                .withAction("Assemble").withType(EventType.Click).withParam("showid", PrefsStore.getLoginInfo().getShowid()).build());
                    }

                    // Called after tracking, so the event is logged even when the room field is
                    // empty and no request goes out.
                    ArmyAssembler.this.sendAssemble();
                    break;
                case R.id.iv_mass_close:
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    break;
            }
        }
    }
}
