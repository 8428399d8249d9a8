/*
 * Screen that creates a family. init points both navigation buttons at one
 * CreateFamilyEditListener and keeps the two text fields. createFamily queues the request and
 * shows a progress dialog, and refresh receives the server's answer. The server's message is shown
 * whatever the status, but the screen closes only on status 0.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.widget.EditText;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * 创建家族: a name (3 to 15 characters) and an introduction (15 to 300), sent with command 10100,
 * request type 1. Success closes the screen.
 */
public class CreateFamilyEditActivity extends BaseActivity {
    /**
     * Set in init, so both fields stay null until init has run.
     */
    EditText nameEdit;
    EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_create_edit);
        init();
    }

    @Override
    public void init() {
        // A single listener object serves both the back button and the right navigation button.
        CreateFamilyEditListener listener = new CreateFamilyEditListener(this);
        findViewById(R.id.back_btn).setOnClickListener(listener);
        findViewById(R.id.btn_nav_right).setOnClickListener(listener);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        introEdit = (EditText) findViewById(R.id.intro_edit);
    }

    final void createFamily(String name, String introduction) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", 1);
        map.put("family_name", name);
        map.put("family_introduction", introduction);
        // Request type 1 means creation. The family edit screens in this package send the same
        // command with type 2 to update.
        addTask(new ServiceRequest(10100, map), this);
        // The dialog stays up until refresh dismisses it.
        Utils.showProgressDialog(this);
    }

    @Override
    public void refresh(Object... params) {
        // Unregisters before handling the answer, and dismisses the dialog even when no result map
        // came back.
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        if (ret != null) {
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
            // Status 0 is success. Any other status leaves the screen open with the server's
            // message already shown.
            if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                finish();
            }
        }
    }
}
