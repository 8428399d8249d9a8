/*
 * Collects a free-text report about a room or a user and sends it. onCreate reads roomid, fuid and
 * nickname from the extras. The send button calls submitReport, which builds a note and queues a
 * ServiceTask tagged 20004 through addTask, and addTask also shows a progress dialog. The reply
 * comes back through refresh, which clears the submitting flag, dismisses the dialog, shows the
 * server message, closes the screen on status 0 and unregisters from RequestDispatcher.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.service.RequestDispatcher;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.sjmedia.R;

import java.util.HashMap;

public class ShowReportActivity extends BaseActivity {
    private int roomId;
    private EditText contentEdit;
    private int targetUid;
    private String nickname;
    /**
     * Set just before a task is queued and cleared in refresh, so taps made while a report is in
     * flight send nothing.
     */
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.alsania.ui.R.layout.report_photo_act);
        // Any missing extra leaves its field at 0 or null; a fuid of 0 makes the note describe a
        // room report.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("roomid")) {
                roomId = bundle.getInt("roomid");
            }
            if (bundle.containsKey("fuid")) {
                targetUid = bundle.getInt("fuid");
            }
            if (bundle.containsKey("nickname")) {
                nickname = bundle.getString("nickname");
            }
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void init() {
        TextView title = (TextView) this.findViewById(R.id.tv_nav_title);
        Button btnSend = (Button) this.findViewById(R.id.btn_print);
        title.setText("举报");
        btnSend.setText(com.alsania.ui.R.string.chat_send_button);
        btnSend.setVisibility(View.VISIBLE);
        this.findViewById(R.id.btn_nav_left).setOnClickListener(clickListener);
        this.findViewById(R.id.btn_print).setOnClickListener(clickListener);
        contentEdit = (EditText) findViewById(com.alsania.ui.R.id.et_report_photo_content);
    }

    @Override
    public void addTask(ServiceTask task, Context context) {
        super.addTask(task, context);
        // Every queued task opens the progress dialog, and refresh dismisses it when the reply
        // arrives.
        Utils.showProgressDialog((Context) this);
    }

    @Override
    public void refresh(Object... params) {
        submitting = false;
        Utils.dismissProgressDialog();
        // params[0] is the task tag and params[1] is the parsed reply map; a null map skips the
        // message but still ends the request.
        int tag = (Integer) params[0];
        HashMap responseMap = (HashMap) params[1];
        if (responseMap != null) {
            if (tag == 20004) {
                if ((Integer) responseMap.get(ApiEndpoints.statusCodeKey) == 0) {
                    Utils.showToast(this, (String) responseMap.get(ApiEndpoints.messageKey));
                    finish();
                } else {
                    Utils.showToast(this, (String) responseMap.get(ApiEndpoints.messageKey));
                }
            }
        }
        // Unregisters after every reply, whether or not the map was null.
        RequestDispatcher.unregister(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_nav_left) {
                finish();
            } else if (id == R.id.btn_print) {
                submitReport();
            }
        }
    };

    void submitReport() {
        String content = contentEdit.getText().toString().trim();
        // Text made only of spaces is trimmed to empty and rejected with a toast before the
        // submitting flag is checked.
        if (content == null || content.equals("")) {
            Utils.showToastResId((Context) this, com.alsania.ui.R.string.content_cannot_benull);
        } else {
            String note;
            // With targetUid 0 the note names the room. For example, roomId 7 and content spam
            // give the room prefix followed by 7：spam; otherwise the note names the nickname and
            // uid.
            if (targetUid == 0) {
                note = "举报秀场 ID" + roomId + "：" + content;
            } else {
                note = "举报用户" + nickname + "，uid" + targetUid + "：" + content;
            }
            if (!submitting) {
                submitting = true;
                HashMap<Object, Object> map = new HashMap<>();
                map.put("roomid", roomId);
                map.put("fuid", targetUid);
                map.put("action", 3);
                map.put("note", note);
                addTask(new ServiceTask(20004, map), this);
            }
        }
    }
}
