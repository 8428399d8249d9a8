/*
 * Builds and shows the audience panel dialog of an audio room, and decides its tabs from the host
 * activity's state each time it opens. showVipDialog creates the dialog once and reuses it after
 * that. Each call refills the shared tabItems list in place before showing, and records tracking
 * events. The constructor registers with EventBus so that a DISMISS_DIALOG event can close the
 * dialog, and unregisterEvents must be called when the owner is torn down to drop that
 * registration.
 */
package com.alsania.config;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.alsania.army.AudienceVipDialog;
import com.alsania.show.event.AudienceDialogEvent;
import com.alsania.tracker.room.VipListTracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频房间观众面板弹窗管理类
 */
public class AudienceDialogController {
    private final AudioShowActivity activity;

    private AudienceVipDialog dialog;

    /**
     * The same list object is handed to the dialog when it is first built, and later calls clear
     * and refill it rather than replacing it.
     */
    private final ArrayList<CustomTabEntity> tabItems = new ArrayList<CustomTabEntity>();

    private boolean isManager;

    public AudienceDialogController(AudioShowActivity activity, boolean isManager) {
        this.activity = activity;
        this.isManager = isManager;
        EventBus.getDefault().register(this);
    }

    /**
     * Tabs are rebuilt even when the dialog is already visible, but setArgs and show run only when
     * it is not, so defaultPage and isOnLine have no effect on an open dialog.
     */
    public void showVipDialog(int defaultPage, boolean isOnLine) {
        if (dialog == null) {
            dialog = new AudienceVipDialog(activity.getRoomId(), tabItems, isManager, activity);
        }
        // enabled is recomputed only in this case, and when mPushOrPull is true the dialog keeps
        // whatever value it had before.
        if (!activity.mPushOrPull) {
            dialog.enabled = activity.resultInfo.getWhiteUser()
                    || activity.currentUserSpendMoney > ResourceConfig.getRoomRankShowSpendMoney();
        }
        tabItems.clear();
        tabItems.add(new TabItem("观众", 0));
        if (activity.mPushOrPull || !Utils.isCreditRestricted())
            tabItems.add(new TabItem("贵宾席", -1));
        tabItems.add(new TabItem("守护", 0));
        if (!activity.isChatRoom)
            tabItems.add(new TabItem("场控", 0));

        if (!dialog.isVisible()) {
            dialog.setArgs(defaultPage, activity.getRoomId(), isOnLine);
            dialog.show(activity.getSupportFragmentManager(), "vip");
        }
        // vip卡片弹窗打点
        VipListTracker.trackVipRoomClick(PrefsStore.loadLoginInfo(activity).getUserId(), activity.getRoomId(),
                defaultPage);
        // Both tracking calls run on every call, including when the dialog was already showing.
        VipListTracker.trackVipTabClick(PrefsStore.loadLoginInfo(activity).getUserId(), activity.getRoomId(),
                defaultPage, defaultPage);
    }

    /**
     * 注销事件订阅
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    /**
     * 更新弹窗
     */
    public void refreshDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.refreshFragments();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterManagerEvent(AudienceDialogEvent posterManagerMessageEvent) {
        // Only DISMISS_DIALOG is handled, and other event types do nothing.
        switch (posterManagerMessageEvent.getType()) {
            case DISMISS_DIALOG:
                dismissDialog();
                break;
        }
    }

    public static class TabItem implements CustomTabEntity {
        public String title;
        public int count;

        public TabItem(String title, int count) {
            this.title = title;
            this.count = count;
        }

        @Override
        public String getTabTitle() {
            // Any negative count hides the number: ("守护", 0) gives "守护(0)", while ("贵宾席", -1)
            // gives "贵宾席".
            if (count >= 0) {
                return title + "(" + count + ")";
            }
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
