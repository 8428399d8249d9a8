package com.alsania.ui.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.adapter.ChatListAdapter2;
import com.alsania.army.BaseFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.NotificationNumber;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.domain.eventbus.UpdateLoginInfoEvent;
import com.alsania.message.ChatMenuModel;
import com.alsania.shortvideo.activity.InteractiveMessageActivity;
import com.alsania.show.event.MessageEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.utils.AppConfig;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.swipeview.SwipeMenu;
import com.alsania.view.swipeview.SwipeMenuCreator;
import com.alsania.view.swipeview.SwipeMenuItem;
import com.alsania.view.swipeview.SwipeMenuListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFragment extends BaseFragment {

    private SwipeMenuListView listView;
    private RelativeLayout emptyView;
    private ChatListAdapter2 adapter;
    private Handler handler;

    View navLeftView;
    View chatTitleView;
    private ChatMenuModel messageManager;

    private LoginResultInfo lrinfo;
    private Activity activity;
    private MessageUserInfo summaryInfo;
    private NotificationReceiver receiver;
    private boolean isFromHome;

    private boolean initialized = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        isFromHome = activity instanceof HomeActivity;
        handler = new NotificationHandler(new WeakReference(this));
        messageManager = new ChatMenuModel(activity, handler);
        EventBus.getDefault().register(this);
        registerReceiver();
    }

    @Override
    protected View setView() {
        return View.inflate(activity, R.layout.notification_content, null);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConfig.notificationNumAction);
        filter.addAction("com.alsania.receive_openfiremsg");
        filter.addAction("com.alsania.send_openfiremsg_success");
        filter.addAction("com.alsania.action_openfire_msg_sendfail");
        filter.addAction("com.haixiu.receive_sobot_msg");
        receiver = new NotificationFragment.NotificationReceiver();
        activity.registerReceiver(receiver, filter);
    }

    @Override
    protected void initView() {
        lrinfo = PrefsStore.loadLoginInfo(activity);

        summaryInfo = new MessageUserInfo();
        summaryInfo.setMsgType(1);
        int notRead = PrefsStore.getInterActionLikeCount(lrinfo.getShowid()) +
                PrefsStore.getInterActionCommentCount(lrinfo.getShowid());
        summaryInfo.setNotReadNum(notRead);
        listView = (SwipeMenuListView) findViewById(R.id.lv_system_notification);
        emptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        adapter = new ChatListAdapter2(activity, new ArrayList<MessageUserInfo>());
        SwipeMenuCreator creator = menu -> createMenu(menu);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener((position, menu, index) -> onMenuItemClick(position, menu, index));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                if (position < messageManager.getUserList().size()) {
                    if((messageManager.getUserList().get(position)).getMsgType() == 1){
                        Intent intent = new Intent(activity, InteractiveMessageActivity.class);
                        startActivity(intent);
                        onChatOpened();

                        Tracker.getInstance().track(TrackEventBuilder.create()
                                .withCategory("InterActionNews")
                                .withPage("NewsPage")
                                .withAction("InterActionNewsEnter")
                                .withType(EventType.Click)
                                .build());

                    }else{
                        final int fuid = messageManager.getUserList().get(position).getFuid();
                        if (CustomerServiceHelper.isInServiceRange(fuid)) {
                            CustomerServiceHelper.getInstance().requestServiceUid(activity, serviceUid -> openServiceChat(fuid, serviceUid));
                        } else {
                            MessageUserInfo messageUserInfo = messageManager.getUserList().get(position);
                            if(messageUserInfo.getType() == 90000){
                                if (LoginListDialogActivity.startActivity(getActivity())) {
                                    return;
                                }
                                messageUserInfo.setNotReadNum(0);
                                PrefsStore.saveSobotShowId(PrefsStore.loadLoginInfo(activity).getShowid(),0);
                                CustomerServiceHelper.getInstance().openCustomerUserChat(NotificationFragment.this.requireActivity(), 1, PrefsStore.getLoginInfo().getShowid());
                                activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));
                            }else{
                                deleteChat(fuid);
                                ActivityLauncher.openPrivateChat(activity, messageManager.getUserList().get(position));
                            }
                        }
                    }
                }

            }

            private void openServiceChat(int fuid, int serviceUid) {
                if (serviceUid > 0) {
                    deleteChat(fuid);
                    Intent intent = new Intent(activity, ChatServiceCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", serviceUid);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });
        messageManager.loadMessageList(summaryInfo);
        TextView navTitle = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        navTitle.setText(getResources().getString(R.string.notification_box));
        navLeftView = findViewById(com.sjmedia.R.id.btn_nav_left);
        chatTitleView = findViewById(R.id.v_fragment_chat_title);
        LogUtil.info("isFromHome", "isFromHome:" + isFromHome);
        if (isFromHome) {

            chatTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight()));
            StatusBarUtils.setStatusBarView(getActivity(), chatTitleView, R.color.WhiteColor, true);
            navLeftView.setVisibility(View.GONE);
        } else {
            chatTitleView.setVisibility(View.GONE);
        }
        initialized = true;
        navLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });


        Button markReadBtn = (Button) findViewById(R.id.btn_mark_read);
        markReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markAllRead();
            }
        });
    }

    private void createMenu(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(DensityUtil.dpToPx(90));

        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setTitle("删除");
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    private void onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                //删除项目
                messageManager.removeUserAt(position);
                NotificationNumber.getShareNotificationNum().setChatNum(messageManager.getChatNum());
                adapter.setMessages(messageManager.getUserList());
                break;
        }
    }

    private void deleteChat(int fuid) {
        int toBeDeductedCount = messageManager.getUnreadCount(fuid);
        NotificationNumber.getShareNotificationNum().setChatNum(NotificationNumber.getShareNotificationNum().getChatNum() - toBeDeductedCount);
        messageManager.clearUnreadOfType(fuid);
        activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(MessageEvent me) {
        switch (me.type) {
            case RECALLED_MESSAGE:
                messageManager.loadMessageList(summaryInfo);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMessage(UpdateLoginInfoEvent eventLogin) {
        messageManager.refreshUserId();
        messageManager.loadMessageList(summaryInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.sendBroadcast(new Intent(AppConfig.notificationNumAction));
        updateMsgNum();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (receiver != null)
            activity.unregisterReceiver(receiver);
        messageManager.clear();
        super.onDestroy();
    }

    /**
     * 全部已读
     */
    private void markAllRead() {
        if (messageManager.getUserList() == null || messageManager.getUserList().size() == 0) {
            return;
        }
        onMarkingRead();

        for (MessageUserInfo m : messageManager.getUserList()) {

            if (m.getNotReadNum() > 0) {
                messageManager.clearUnreadOfType(m.getFuid());
                m.setNotReadNum(0);
            }
        }
        int cu = 0;
        PrefsStore.saveSobotShowId(PrefsStore.loadLoginInfo(activity).getShowid(), cu);
        summaryInfo.setNotReadNum(0);
        adapter.notifyDataSetChanged();
        NotificationNumber.getShareNotificationNum().clearChatNum(0);
        Utils.showToastResource(R.string.all_message_read);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).refreshMessageBadge();
        }
    }

    private void onChatOpened() {

    }

    private void onMarkingRead() {

    }

    private static class NotificationHandler extends Handler {
        private WeakReference<NotificationFragment> fragmentRef;

        NotificationHandler(WeakReference<NotificationFragment> fragment) {
            this.fragmentRef = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NotificationFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            ArrayList<MessageUserInfo> list = fragment.messageManager.getUserList();
            fragment.adapter.setMessages(list);
            if (list.size() == 0) {
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateMsgNum() {

    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            lrinfo = PrefsStore.loadLoginInfo(activity);
            int notRead = PrefsStore.getInterActionLikeCount(lrinfo.getShowid()) +
                    PrefsStore.getInterActionCommentCount(lrinfo.getShowid());
            summaryInfo.setNotReadNum(notRead);
            NotificationNumber.getShareNotificationNum().setChatNum(messageManager.getChatNum());
            messageManager.loadMessageList(summaryInfo);
        }
    }
}
