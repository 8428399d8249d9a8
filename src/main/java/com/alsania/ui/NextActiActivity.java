/*
 * Shows the details page for one activity and lets the user apply for it or see who has joined.
 * onCreate loads the current user before init, because init copies that user's id into friendUid.
 * init then sends request 10036 for the activity id taken from the intent. refresh reads the
 * returned ActivityDetail, loads its rule URL into a WebView that init created in code, and sets
 * up the buttons. A result of 101 from the apply screen marks the user as joined without a new
 * request.
 */
package com.alsania.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.model.ActivityDetail;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.DialogWebViewClient;

import java.util.HashMap;

public class NextActiActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private Button personButton;
    private Button applyButton;
    private LinearLayout webContainer;
    private String url;
    private int activityType;
    private int activityId;
    private int friendUid;
    private ActivityDetail activity;
    /**
     * Filled from the detail's join id. Any value above zero counts as joined, which shows the
     * person button and sends apply-button clicks to the person list.
     */
    private int joinCount = 0;
    /**
     * Filled from the detail's join flag. A value of 1 hides the apply button. Clicks apply only
     * when the user has not joined and the flag is 0; any other flag gets a toast instead.
     */
    private int applyStatus;
    private ProgressDialog progressDialog;
    private UserInfo2 userInfo;

    private void loadActivity() {
        HashMap params = new HashMap();
        params.put("aid", Integer.valueOf(activityId));
        params.put("fuid", Integer.valueOf(friendUid));
        addTask(new ServiceRequest(10036, params), this);
    }
    
    /**
     * Worked example: joinCount 0 with applyStatus 0 shows only the apply button with the apply
     * text. joinCount 2 with applyStatus 1 shows the person button, sets its pressed-state
     * drawable and hides the apply button.
     */
    private void updateButtons() {
        if (applyStatus == 1) {
            applyButton.setVisibility(View.GONE);
        } else {
            applyButton.setVisibility(View.VISIBLE);
        }
        if (joinCount > 0) {
            personButton.setVisibility(View.VISIBLE);
            personButton.setBackgroundDrawable(Utils.getStateDrawable(R.drawable.myactivitybutton_pressed, R.drawable.myactivitybutton));
            applyButton.setText(R.string.apply_button);
        } else {
            personButton.setVisibility(View.GONE);
            applyButton.setText(R.string.next_acti_activity_apply_button);
        }
    }

    @Override
    public void init() {
        this.progressDialog = new ProgressDialog(this);
        TextView titleView = (TextView) findViewById(R.id.title_text_view);
        titleView.setText(R.string.title_view);
        Button backButton = (Button) findViewById(R.id.left_button);
        this.personButton = ((Button) findViewById(R.id.btn_right));
        this.applyButton = ((Button) findViewById(R.id.next_acti_activity_item));
        this.webContainer = ((LinearLayout) findViewById(R.id.ll_nextactivity_webview));
        this.activityId = getIntent().getIntExtra("aid", 0);
        // Needs userInfo to be set already; onCreate loads it before calling init.
        this.friendUid = this.userInfo.getUserId();
        // Built in code rather than from the layout, so onDestroy can detach it and destroy it.
        this.webView = new WebView(this);
        DialogWebViewClient webViewClient = new DialogWebViewClient(this.progressDialog);
        this.webView.setWebViewClient(webViewClient);
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.webContainer.addView(this.webView);
        backButton.setOnClickListener(this);
        this.personButton.setOnClickListener(this);
        this.applyButton.setOnClickListener(this);
        loadActivity();
    }

    @Override
    protected void onActivityResult(int resultCode, int result, Intent intent) {
        super.onActivityResult(resultCode, result, intent);
        // The second argument holds the result code. A 101 from the apply screen sets joinCount to
        // 1 so the person button appears. The first argument is not checked.
        if (result == 101) {
            joinCount = 1;
            updateButtons();
        }
    }
    

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.btn_right:
                Intent personIntent = new Intent();
                personIntent.setClass(getApplicationContext(), ActvyPersonActivity.class);
                personIntent.putExtra("aid", activityId);
                personIntent.putExtra("fuid", friendUid);
                startActivity(personIntent);
                break;
            case R.id.next_acti_activity_item:
                // A user who has not joined and has flag 0 opens ApplyActivity with request code
                // 100, and its result comes back through onActivityResult.
                if (joinCount <= 0) {
                    if (applyStatus == 0) {
                        Intent applyIntent = new Intent();
                        applyIntent.setClass(this, ApplyActivity.class);
                        applyIntent.putExtra("aid", activityId);
                        applyIntent.putExtra("activityInfo", activity);
                        startActivityForResult(applyIntent, 100);
                    } else {
                        Utils.showToastResId(this, R.string.next_acti_activity_toast);
                    }
                } else if (joinCount > 0) {
                    Intent actvyPersonIntent = new Intent();
                    actvyPersonIntent.setClass(getApplicationContext(), ActvyPersonActivity.class);
                    actvyPersonIntent.putExtra("aid", activityId);
                    actvyPersonIntent.putExtra("fuid", friendUid);
                    actvyPersonIntent.putExtra("activityInfo", activity);
                    startActivity(actvyPersonIntent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nextactivity);
        this.userInfo = UserManager.getUserInfo(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its container before destroy is called, then drops the
        // reference.
        this.webContainer.removeAllViews();
        this.webView.destroy();
        this.webView = null;
        super.onDestroy();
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
    public void refresh(Object... params) {
        HashMap result = (HashMap) params[1];
        if (result != null) {
            Integer statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            // Unboxes the status code straight away, so the response map must contain that key.
            if (statusCode.intValue() == 0) {
                this.activity = ((ActivityDetail) result.get("activity"));
                this.activityType = this.activity.getJoinType();
                this.joinCount = this.activity.getJoinId();
                this.applyStatus = this.activity.getJoinFlag();
                this.url = this.activity.getRuleUrl();
                this.webView.loadUrl(this.url);
            } else {
                Utils.showToast(this, getString(R.string.next_acti_activity_string) + message);
            }
        }
        // Runs even when the result map is null, so the buttons always match the current fields.
        // The activity is then removed from RequestDispatcher.
        updateButtons();
        RequestDispatcher.removeActivity(this);
    }
}
