/*
 * Sends a like request for the photo at a fixed index, but only when the adapter is in mode 2.
 */
package com.alsania.adapter;

import android.view.View;

import com.alsania.model.Moment;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

// Sends a like request for the photo that was tapped.
class PraiseClickListener implements View.OnClickListener {
    final PhotoListAdapter adapter;
    private int position;

    public PraiseClickListener(PhotoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.photoType == 2) {
            HashMap item = new HashMap();
            // The request body carries the photo's pid and type "praisephoto" and is sent as task
            // 10021, which onMessageResult handles.
            item.put("pid", ((Moment) adapter.items.get(position)).getPid());
            // Recorded before sending so that the reply updates this Moment; adapter.activity must
            // be a BaseActivity for the addTask call below.
            adapter.selectedIndex = position;
            item.put("type", "praisephoto");
            ServiceRequest request = new ServiceRequest(10021, item);
            ((BaseActivity) adapter.activity).addTask(request, adapter.context, adapter.handler);
            // onMessageResult dismisses the dialog shown here when the reply arrives through
            // adapter.handler.
            Utils.showProgressDialog(adapter.context);
        }
    }
}
