/*
 * Requests user details with request 1004 for the signed-in user's id. A successful reply carrying
 * a user is handed to the MediaGridAdapter, and message 0 is sent to TalentLeadHandler. onCreate
 * reads the user id and the "mediaList" extra before init, because init sends the request with
 * that id. init also shows a progress dialog, which refresh dismisses.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.alsania.adapter.MediaGridAdapter;
import com.alsania.model.UserInfo2;
import com.alsania.model.UserInfo4;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.LinkedList;

public class TalentLead extends BaseActivity {
    ListView listView;
    MediaGridAdapter talentAdapter;
    UserInfo4 user;
    /**
     * Read from the intent's serializable "mediaList" extra and cast to LinkedList.
     */
    private LinkedList mediaList;
    private int userId;
    private UserInfo2 userInfo;
    private Handler handler = new TalentLeadHandler(this);

    /**
     * 加载详情
     */
    private void loadUserInfo(int fuid) {
        HashMap params = new HashMap();
        params.put("fuid", fuid);
        ServiceRequest request = new ServiceRequest(1004, params);
        addTask(request, this);
    }

    @Override
    public void init() {
        talentAdapter = new MediaGridAdapter(this, 3);
        listView = (ListView) findViewById(R.id.lv_content);
        // The request goes out before the progress dialog is shown.
        loadUserInfo(userId);
        Utils.showProgressDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.talent_grid);
        userInfo = UserManager.getUserInfo(this);
        userId = userInfo.getUserId();
        mediaList = (LinkedList) getIntent().getSerializableExtra("mediaList");
        init();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... obj) {
        // The dispatcher entry and the progress dialog are cleared before any check, so a null
        // status map also ends the loading state.
        RequestDispatcher.removeActivity(this);
        Utils.dismissProgress(this);
        // The first argument carries the request code and the second the status map.
        int requestCode = (Integer) obj[0];
        HashMap statusMap = (HashMap) obj[1];
        int statusCode;
        String message;
        if (statusMap == null) return;
        switch (requestCode) {
            case 1004:
                statusCode = (Integer) statusMap.get(ApiEndpoints.statusCodeKey);
                message = (String) statusMap.get(ApiEndpoints.messageKey);
                UserInfo4 userInfo4 = (UserInfo4) statusMap.get("user");
                // Success needs both a status equal to ApiEndpoints.unusedCounter and a non-null
                // user.
                if (statusCode == ApiEndpoints.unusedCounter && userInfo4 != null) {
                    user = userInfo4;
                    talentAdapter.setListener(user);
                    handler.sendEmptyMessage(0);
                } else {
                    // A successful reply without a user shows the message, as any other status
                    // does.
                    Utils.showToast(this, message);
                }
                break;
        }

    }
}
