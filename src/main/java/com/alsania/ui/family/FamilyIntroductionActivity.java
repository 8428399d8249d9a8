package com.alsania.ui.family;

import com.alsania.ui.R;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.Timer;

/**
 * Edits a text of the family in the "family_id" extra: its introduction ("type" 1) or its
 * announcement ("type" 2), starting from the "context" extra or the "hint". Saving sends it with
 * command 10100 and closes the screen on success.
 */
public class FamilyIntroductionActivity extends BaseActivity {
    private int familyId;
    EditText contentEdit;
    String content;
    int editType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_introduction);
        familyId = getIntent().getIntExtra("family_id", 0);
        editType = getIntent().getIntExtra("type", 1);
        init();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.title_text)).setText(editType == 2 ? R.string.family_announcement_title
                : R.string.family_introduction_title);
        findViewById(R.id.back_button).setOnClickListener(new FamilyIntroductionBackListener(this));
        findViewById(R.id.btn_nav_right).setOnClickListener(new FamilyIntroductionSaveListener(this));
        contentEdit = (EditText) findViewById(R.id.content_edit);
        contentEdit.setText(getIntent().getStringExtra("context"));
        contentEdit.setHint(getIntent().getStringExtra("hint"));
        // The keyboard comes up once the screen has been laid out.
        new Timer().schedule(new FamilyIntroductionKeyboardTask(this), 300);
    }

    final void saveIntroduction(String text) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("family_introduction", text);
        save(map);
    }

    final void saveAnnouncement(String text) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("family_notice", text);
        save(map);
    }

    /** Request type 2 updates an existing family (CreateFamilyEditActivity creates with 1). */
    private void save(HashMap<String, Object> map) {
        map.put("type", 2);
        map.put("family_id", familyId);
        addTask(new ServiceRequest(10100, map), this);
        Utils.showProgressDialog(this);
    }

    @Override
    public void refresh(Object... params) {
        RequestDispatcher.removeListener(this);
        Utils.dismissProgressDialog();
        HashMap<String, Object> ret = (HashMap<String, Object>) params[1];
        if (ret != null) {
            Utils.showToast(getApplicationContext(), (String) ret.get(ApiEndpoints.messageKey));
            if (((Integer) ret.get(ApiEndpoints.statusCodeKey)).intValue() == 0) {
                finish();
            }
        }
    }
}
