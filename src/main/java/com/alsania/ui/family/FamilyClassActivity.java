/*
 * Shows a family's current class and lets the user request the next one. familyClass is set once
 * from the intent and changes only in refresh after the server confirms, so the upgrade button
 * always asks for one above the last confirmed class. On refusal the server's text appears in a
 * dialog whose OK button hands control to FamilyClassDialogListener.
 */
package com.alsania.ui.family;

import com.alsania.ui.R;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

/**
 * 家族等级: the class of the family in the "family_id" extra ("family_class") and what the next
 * one needs ("upgrade_desc"). Upgrading sends the next class with command 10100; when the server
 * refuses, its message is shown with a way to the recharge screen (FamilyClassDialogListener).
 */
public class FamilyClassActivity extends BaseActivity {
    private int familyId;
    private int familyClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_class);
        // A missing extra gives 0, so the request would then target family 0 and class 1.
        familyId = getIntent().getIntExtra("family_id", 0);
        familyClass = getIntent().getIntExtra("family_class", 0);
        init();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.family_class_title);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.class_text)).setText(String.valueOf(familyClass));
        ((TextView) findViewById(R.id.desc_text)).setText(getIntent().getStringExtra("upgrade_desc"));
        // Each tap queues a new request; nothing here blocks a second tap while one is pending.
        findViewById(R.id.upgrade_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 2);
                map.put("family_id", familyId);
                // Asks for the next class, e.g. class 3 sends 4. familyClass stays at 3 until
                // refresh sees status 0.
                map.put("family_curr_class", familyClass + 1);
                addTask(new ServiceRequest(10100, map), FamilyClassActivity.this);
                Utils.showProgressDialog(FamilyClassActivity.this);
            }
        });
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        // With no result map, the dialog is already gone and nothing else changes.
        if (ret == null) {
            return;
        }
        String message = (String) ret.get(ApiEndpoints.messageKey);
        if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
            // Keeps the local class in step with the server, so the next tap requests the class
            // after this one.
            familyClass++;
            ((TextView) findViewById(R.id.class_text)).setText(String.valueOf(familyClass));
            Utils.showToast(getApplicationContext(), message);
        } else {
            // Any nonzero status counts as a refusal. Cancel passes a null listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, new FamilyClassDialogListener(this))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
