/*
 * Handles clicks on two kinds of view in a ChannelListAdapter row bound to one FoxMessage. A
 * header text click toggles that text between 3 and 20 visible lines, keeping the state as a
 * string tag and recording the text in the adapter's headerText so the previously expanded one can
 * be collapsed. A reward button click sends service request 10073 for the message and, when the
 * message carries actions, hands them to the hosting ShowselfService to show a reward dialog and
 * run the first action.
 */
package com.alsania.adapter;

import android.view.View;
import android.widget.TextView;

import com.alsania.database.FoxMessageDao;
import com.alsania.domain.GuideActionInfo;
import com.alsania.model.ActionItem;
import com.alsania.model.FoxMessage;
import com.alsania.model.UserInfo2;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ExpandClickListener implements View.OnClickListener {
    private FoxMessage info;
    final ChannelListAdapter info2;

    public ExpandClickListener(ChannelListAdapter channelListAdapter, FoxMessage info) {
        this.info2 = channelListAdapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_text:
                // collapse the previously expanded text before toggling this one
                if (info2.headerText != null && !info2.headerText.equals(v)) {
                    info2.headerText.setMaxLines(3);
                    info2.headerText.setTag("3");
                }
                TextView headText = (TextView) v;
                // The tag is expected to be a numeric string where "3" means collapsed and "20"
                // expanded, so "3" expands the text and "20" collapses it.
                Integer tag = Integer.parseInt((String) headText.getTag());
                if (tag == null || tag.intValue() == 3) {
                    headText.setMaxLines(20);
                    headText.setTag("20");
                } else {
                    headText.setMaxLines(3);
                    headText.setTag("3");

                }
                // Remembered so that a later click on another header collapses this one first.
                info2.headerText = headText;
                break;
            case R.id.get_reward_button:
                // Guests only see the login dialog; no request is sent.
                if (Utils.isGuest()) {
                    Utils.showLoginDialog(ShowSelfApp.getInstance().getCurrentActivity(), info2.callback);
                    return;
                }
                List<ActionItem> actions = info.getActions();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("type", 2);
                params.put("pushid", 0);
                params.put("foxid", Integer.parseInt(info.getId()));
                // Request body: type 2, pushid 0 and foxid set to the message id parsed as an int,
                // so an id of "57" gives foxid 57.
                ServiceRequest request = new ServiceRequest(
                        10073, params);
                RequestDispatcher.sendRequestFromActivity(request, info2.context);
                // info2.context must implement ShowselfService; the guide actions, key and index
                // are set around showing the reward dialog with the adapter's listener.
                if (actions != null && actions.size() > 0) {
                    ((ShowselfService) info2.context).setGuideActions(new ArrayList<GuideActionInfo>(actions));
                    ((ShowselfService) info2.context).setGuideKey(info.getId());
                    ((ShowselfService) info2.context).showRewardDialog(info2.listener);
                    ((ShowselfService) info2.context).setGuideIndex(0);
                    ActionItem item = actions.get(0);
                    int type = Integer.parseInt(item.getType());
                    // A first action of type 3 is not executed here, while types 2 and 3 both
                    // remove the message from local storage for the current user.
                    if (type != 3) {
                        ((ShowselfService) info2.context).executeAction2(item);
                    }
                    if (type == 2 || type == 3) {
                        FoxMessageDao dao = FoxMessageDao.getInstance();
                        UserInfo2 userInfo = UserManager.getUserInfo(info2.context);
                        dao.deleteFoxMessageById(info.getId(), userInfo.getUserId());
                        int count = dao.countFoxMessages(userInfo
                                .getUserId());
                        // If other messages remain only the dialog closes; when the deleted one
                        // was the last, the float window is hidden through the listener instead.
                        if (count > 0) {
                            info2.dialog.dismiss();
                        } else {
                            info2.listener.hideFloatWindow();
                        }
                    }
                }
                break;
        }
    }
}
