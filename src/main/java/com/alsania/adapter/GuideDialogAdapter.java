/*
 * Lists guide messages inside a dialog, one row per message, showing the message icon and the text
 * and button label of its first action. Tapping the text toggles it between 3 and 20 visible lines
 * and collapses any other text expanded before it, which is tracked in lastExpandedView. Tapping
 * the button sends service request 10073 for the message and hands its actions to the hosting
 * ShowselfService. The first action then runs unless its type is 3. For types 2 and 3, the guide
 * is also recorded, and then either the dialog closes or actionCallback is notified. The context
 * must be a ShowselfService, because the button handler casts it.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.GuideActionInfo;
import com.alsania.domain.GuideMessageInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.PrefsStore;
import com.alsania.view.ActionCallback;

import java.util.HashMap;
import java.util.List;

public class GuideDialogAdapter extends BaseAdapter {

    private Context context;
    private List<GuideMessageInfo> messages;
    private ActionCallback actionCallback;
    private Dialog dialog;
    ImageLoader imageLoader;
    /**
     * Shared by all rows, so expanding one message can collapse the one expanded before it.
     */
    private TextView lastExpandedView;

    public GuideDialogAdapter(Context context, List<GuideMessageInfo> messages, ActionCallback actionCallback, Dialog dialog) {
        this.context = context;
        this.messages = messages;
        this.actionCallback = actionCallback;
        this.dialog = dialog;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView1;
        ImageView messageIcon;
        TextView messageContnet;
        Button messageAction;

        // A row is inflated on every call and convertView is not reused, so each bind builds fresh
        // views and listeners.
        convertView1 = View.inflate(context, R.layout.foxdialog_item, null);
        messageIcon = (ImageView) convertView1.findViewById(R.id.iv_message_icon);
        messageContnet = (TextView) convertView1.findViewById(R.id.tv_message_content);
        messageAction = (Button) convertView1.findViewById(R.id.btn_message_action);

        GuideMessageInfo guideMessageInfo = messages.get(position);
        imageLoader.displayImage(guideMessageInfo.getFoximage(), messageIcon);
        List<GuideActionInfo> guideActionInfos = guideMessageInfo.getAction_arrays();
        GuideActionInfo guideActionInfo = null;
        // Only the first action supplies the row text and button label. A message with no actions
        // keeps the layout's default text.
        if (guideActionInfos != null && guideActionInfos.size() > 0) {
            guideActionInfo = guideActionInfos.get(0);
        }
        if (guideActionInfo != null) {
            messageContnet.setText(guideActionInfo.getContent());
            messageAction.setText(guideActionInfo.getFirst_button());
        }

        // The content listener needs no message, because the toggle branch works only on the
        // tapped view.
        messageContnet.setOnClickListener(new GuideClickListener(null));
        messageAction.setOnClickListener(new GuideClickListener(guideMessageInfo));

        return convertView1;
    }

    private class GuideClickListener implements View.OnClickListener {

        private GuideMessageInfo message;

        public GuideClickListener(GuideMessageInfo message) {
            super();
            this.message = message;
        }

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.tv_message_content:
                    // 展开全文
                    if (lastExpandedView != null && !lastExpandedView.equals(arg0)) {
                        lastExpandedView.setMaxLines(3);
                        lastExpandedView.setTag("3");
                    }
                    TextView view = ((TextView) arg0);
                    // The tag holds the current line limit as a string, "3" or "20". parseInt
                    // throws on a null or non-numeric tag, so the content view needs a numeric
                    // string tag before its first tap.
                    Integer i = Integer.parseInt((String) view.getTag());
                    // A limit of 3 expands to 20, and any other value collapses to 3. For example,
                    // a tag of "20" gives 3 lines.
                    if (i == null || i == 3) {
                        view.setMaxLines(20);
                        view.setTag("20");
                    } else {
                        view.setMaxLines(3);
                        view.setTag("3");
                    }
                    lastExpandedView = view;
                    break;
                case R.id.btn_message_action:
                    List<GuideActionInfo> guideActionInfos = message.getAction_arrays();

                    // 发送请求
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    // The request carries type 2, pushid 0 and the message's foxid parsed as an
                    // int. A non-numeric foxid throws NumberFormatException before anything is
                    // sent.
                    params.put("type", 2);
                    params.put("pushid", 0);
                    params.put("foxid", Integer.parseInt(message.getFoxid()));
                    ServiceTask task_serv_ = new ServiceTask(10073, params);
                    // The request is submitted before the actions are checked, so it goes out even
                    // for a message with no actions.
                    RequestDispatcher.submitFromActivity(task_serv_, context);

                    if (guideActionInfos != null && guideActionInfos.size() > 0) {
                        // Throws ClassCastException if the adapter was built with a context that
                        // is not a ShowselfService.
                        ShowselfService service = (ShowselfService) context;
                        service.setGuideActions(guideActionInfos);
                        service.setGuideKey(message.getFoxid());
                        service.setPopupManager(actionCallback);
                        // The service gets the full action list, the guide key, the callback and
                        // index 0, in that order, so later steps start from the first action.
                        service.setGuideIndex(0);
                        GuideActionInfo firstGuide = guideActionInfos.get(0);
                        int type = Integer.parseInt(firstGuide.getAction_type());
                        // Type 3 actions are not executed here; only the record-and-close step
                        // below runs for them.
                        if (type != 3) {
                            ((ShowselfService) context).executeAction2(firstGuide);
                        }
                        // For types 2 and 3, a guide record is saved for the logged-in user. If
                        // getGuideCount for that user is then above zero, the dialog is dismissed;
                        // otherwise onGuideHandled is called. Other types leave the dialog open.
                        if (type == 2 || type == 3) {
                            ConfigProvider config = ConfigProvider.getInstance();
                            LoginResultInfo loginResultInfo = PrefsStore.loadLoginInfo(context);
                            config.saveGuideRecord(message.getFoxid(), loginResultInfo.getUserId());
                            if (config.getGuideCount(loginResultInfo.getUserId()) > 0) {
                                dialog.dismiss();
                            } else {
                                actionCallback.onGuideHandled();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
