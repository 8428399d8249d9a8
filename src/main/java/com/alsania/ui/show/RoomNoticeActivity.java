/*
 * Lets the user view and edit one room's notice text. init reads the room id from the intent,
 * wires the nav buttons and calls loadNotice, which fetches the notice with a GET and fills the
 * edit box. The save button passes the box's text to saveNotice, which sends it to the same URL
 * with sendJson. Both reply handlers read statuscode, where 0 means success and any other value
 * shows the server's message. A Timer opens the soft keyboard 100 ms after setup and is cancelled
 * in onDestroy, and finish hides the keyboard before closing.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiClient;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RoomNoticeActivity extends BaseActivity implements View.OnClickListener {
    private EditText noticeEdit;
    private Timer timer;
    private int roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_notice);
        init();
    }

    @Override
    public void init() {
        // roomId falls back to 0 when the extra is missing; it goes into both request URLs, so it
        // must be set before loadNotice runs below.
        roomId = getIntent().getIntExtra("roomId", 0);
        Button leftBtn = findViewById(com.sjmedia.R.id.btn_nav_left);
        TextView titleTxt = findViewById(com.sjmedia.R.id.tv_nav_title);
        TextView rightTxt = findViewById(R.id.tv_nav_right);
        noticeEdit = findViewById(R.id.et_room_notice);
        timer = new Timer();
        // Bring up the soft keyboard shortly after the screen opens
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) noticeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard if it is hidden; the 100 ms delay gives the
                // screen time to lay out first.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        titleTxt.setText(R.string.room_notice);
        rightTxt.setVisibility(View.VISIBLE);
        rightTxt.setText(R.string.save);
        rightTxt.setTextColor(getResources().getColor(R.color.room_notice_save_color));
        leftBtn.setOnClickListener(this);
        rightTxt.setOnClickListener(this);
        // Called last, so noticeEdit is already bound when the reply arrives.
        loadNotice();
    }

    @Override
    public void onClick(View view) {
        // The back button's id comes from a different R class than the save text's id, so the two
        // cases name their R classes explicitly.
        switch (view.getId()) {
            case R.id.tv_nav_right:
                String notice = noticeEdit.getText().toString();
                saveNotice(notice);
                break;
            case com.sjmedia.R.id.btn_nav_left:
                finish();
                break;
        }
    }

    public void loadNotice() {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // For roomId 42 the path becomes v2/yrooms/audio/42/notice; Locale.CHINA fixes how %d
        // renders digits.
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "v2/yrooms/audio/%d/notice", roomId));
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendGet(this::onNoticeLoaded);
    }

    private void onNoticeLoaded(BaseHttpRequest request, Object result) {
        // Replies that are not a JSONObject are ignored without any message.
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int statusCode = json.optInt("statuscode");
            String message = json.optString("message");
            if (statusCode == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String notice = data.optString("str");
                    noticeEdit.setText(notice);
                    // Moves the cursor to the end of the loaded text; this is skipped when the
                    // text is empty.
                    if (!TextUtils.isEmpty(notice)) {
                        noticeEdit.setSelection(notice.length());
                    }
                }
            } else {
                Utils.showMessage(message);
            }
        }
    }

    public void saveNotice(String notice) {
        RequestParams params = new RequestParams();
        // roomId is sent both in the URL path and in the body.
        params.put("roomId", roomId);
        params.put("notice", notice);
        ResponseParser parser = new ResponseParser(1);
        String url = ApiClient.getInstance().buildUrl(String.format(Locale.CHINA, "v2/yrooms/audio/%d/notice", roomId));
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        // Same URL as loadNotice, but sent with sendJson instead of sendGet.
        request.sendJson(this::onNoticeSaved);
    }

    private void onNoticeSaved(BaseHttpRequest request, Object result) {
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            int statusCode = json.optInt("statuscode");
            String message = json.optString("message");
            if (statusCode == 0) {
                // Only a successful save closes the screen; on failure the typed text stays in the
                // box for another try.
                finish();
            } else {
                Utils.showMessage(message);
            }
        }
    }

    @Override
    public void finish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so the back button and a successful save both hide the
        // keyboard on exit.
        imm.hideSoftInputFromWindow(noticeEdit.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // cancel drops the keyboard task if it has not run yet; the field is nulled so the
            // cancel happens only once.
            timer.cancel();
            timer = null;
        }
    }
}
