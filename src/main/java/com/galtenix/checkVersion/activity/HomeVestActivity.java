/*
 * Shows a four-tab home screen in which each tab swaps its fragment into R.id.home_container, and
 * opens a room when a launch asks for one. onCreate builds the tabs through init, which clicks the
 * first tab. It then follows either a custom_url extra or a roomId extra, and may run a keyword
 * room search left in WXEntryActivity.pendingSearchId. That search goes out through addTask with
 * handler, whose messages come back into refresh, which opens the first room found. onNewIntent
 * can switch tab by index and repeats the room check. The back key asks for confirmation before
 * going to the home screen and exiting the app.
 */
package com.galtenix.checkVersion.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.BaseFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.juvenile.util.JuvenileDialogHelper;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.wxapi.WXEntryActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.EntitiesLoader;
import com.alsania.utils.LogUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.galtenix.checkVersion.card.HomeVestCardFragment;
import com.galtenix.checkVersion.card.RechargeFragment;
import com.galtenix.checkVersion.card.RoomListFragment;
import com.galtenix.checkVersion.card.ThemeListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeVestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onClick to the fragment of the tab just selected; onActivityResult forwards results
     * only to it.
     */
    public BaseFragment currentFragment;

    /**
     * Filled by init in the same order as tabIds, tabIcons and tabTitles; an index into these
     * arrays is also each tab view's tag and the suffix of its fragment tag.
     */
    private View[] tabViews = new View[4];

    /**
     * onClick binds each of these ids to one fragment class, so this order fixes which fragment
     * belongs to which index.
     */
    private static final int[] tabIds = {R.id.home_bottom_tab1, R.id.home_bottom_tab2, R.id.home_bottom_tab3, R.id.home_bottom_tab4};

    private int[] tabIcons = {R.drawable.home_vest_bottom_show_iv_selector, R.drawable.home_vest_bottom_follow_iv_selector, R.drawable.home_vest_bottom_charge_iv_selector, R.drawable.home_vest_bottom_me_iv_selector};

    private String[] tabTitles = {"秀场", "关注", "充值", "我的"};

    private FragmentManager fragmentManager;

    /**
     * Guards against overlapping searches: searchRoom sets it when it sends a request and refresh
     * clears it when any reply arrives.
     */
    private boolean searching = false;

    /**
     * Read from the stored login info in onCreate and again in onNewIntent; used only when the
     * fourth tab's fragment is first created.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both arguments means no enter or exit animation on this activity's opening
        // transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.home_vest_check);

        fragmentManager = getSupportFragmentManager();

        userId = PrefsStore.getLoginInfo().getUserId();

        // Runs before the intent handling, so the first tab's fragment is already requested by the
        // time a room or link is opened.
        init();

        StatusBarUtils.setStatusBar(this, 0, null);

        // A custom_url extra takes precedence over a roomId extra; only one of the two is acted
        // on.
        String customUrl = getIntent().getStringExtra("custom_url");
        if (customUrl != null) {
            Intent intent = null;
            // On a parse exception the stack trace is printed and intent keeps its null value.
            try {
                intent = CustomUrlUtil.parseUrl(customUrl, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CustomUrlUtil.startActivity(this, intent);
        } else {
            handleRoomIntent(getIntent());
        }

        // pendingSearchId is static state shared with WXEntryActivity. A pending keyword is
        // searched only for a non-visitor login while Utils.isSpvEnabled() is false. Each branch
        // either clears it or leaves it already empty or null.
        if (LoginInfoPrefs.isVisitorLogin()) {
            WXEntryActivity.pendingSearchId = "";
        } else {
            if (!Utils.isSpvEnabled()) {
                LogUtil.error("WeChat---WXEntry----HomeId", WXEntryActivity.pendingSearchId);
                if (!TextUtils.isEmpty(WXEntryActivity.pendingSearchId)) {
                    LogUtil.error("WeChat---Home----searchId", WXEntryActivity.pendingSearchId);
                    searchRoom(WXEntryActivity.pendingSearchId);
                    WXEntryActivity.pendingSearchId = "";
                }
            } else {
                WXEntryActivity.pendingSearchId = "";
            }
        }
        EntitiesLoader.getInstance().requestEntities(this);
        JuvenileDialogHelper.showSupervisionDialog(this);
    }

    /**
     * Opens the room named by a nonzero roomId extra; 0, also the default when the extra is
     * missing, means no room. Called from both onCreate and onNewIntent.
     */
    private void handleRoomIntent(Intent intent) {
        int enterRoomid = intent.getIntExtra("roomId", 0);
        if (enterRoomid != 0) {
            ActivityLauncher.openPullStreamOnRoute(this, enterRoomid, AudioShowActivityUtil.UserRoute.HOME_VEST_PAGE_INTENT.getValue());
        }
    }

    /**
     * Sends at most one search at a time: while searching is true, further calls are dropped, not
     * queued. The request asks for the first 20 records from index 0 that match the keyword, under
     * action code 20010, which refresh checks before opening a result.
     */
    private void searchRoom(String keyword) {
        if (!searching) {
            searching = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            ServiceTask serviceTask = new ServiceTask(20010, params);
            params.put("recordnum", 20);
            params.put("startindex", 0);
            params.put("keyword", keyword);
            params.put("search", true);
            // The reply reaches refresh through handler, and refresh also resets searching.
            addTask(serviceTask, this, handler);
        }
    }

    @Override
    public void init() {
        // Each tab view gets its icon selector, its title and its index as tag; onClick reads that
        // tag to pick the array slot and the fragment tag.
        for (int i = 0; i < tabViews.length; ++i) {
            tabViews[i] = findViewById(tabIds[i]);
            View iconView = tabViews[i].findViewById(R.id.iv_icon);
            iconView.setBackgroundResource(tabIcons[i]);
            TextView tvText = tabViews[i].findViewById(R.id.tv_text);
            tvText.setText(tabTitles[i]);
            tabViews[i].setOnClickListener(this);
            tabViews[i].setTag(i);
        }
        // Selects the first tab at start through onClick, which loads its fragment.
        tabViews[0].performClick();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A "to" extra selects the tab at that index; the default of -1 and any index past the
        // last tab are ignored.
        int to = intent.getIntExtra("to", -1);
        // Reloaded here so that a later first creation of the fourth tab's fragment uses the
        // current login.
        userId = PrefsStore.getLoginInfo().getUserId();
        if (to >= 0 && tabViews.length > to) {
            tabViews[to].performClick();
        }

        // A visitor login does not stay on the fourth tab; it is switched back to the first.
        if (LoginInfoPrefs.isVisitorLogin()) {
            if (tabViews.length > 3) {
                if (tabViews[3].isSelected()) {
                    tabViews[0].performClick();
                }
            }
        }
        JuvenileDialogHelper.showSupervisionDialog(this);
        handleRoomIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void refresh(Object... params) {
        searching = false;
        // params holds the what, obj and arg1 of the handler's message: the action code, the reply
        // map, and an int that is not read here.
        int action = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        // Only action 20010 with status code 0 and a non-empty room list does anything, and it
        // opens the first room; for example, a reply with rooms [A, B] opens A's roomid. A null
        // reply, another code or an empty list only clears searching.
        if (result != null) {
            int statusCode = (int) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (action == 20010) {
                if (statusCode == 0) {
                    ArrayList<ShowRoomInfo> rooms = (ArrayList<ShowRoomInfo>) result.get("rooms");
                    if (rooms != null && !rooms.isEmpty()) {
                        ShowRoomInfo roomInfo = rooms.get(0);
                        int roomId = roomInfo.roomid;
                        ActivityLauncher.openPullStreamOnRoute(this, roomId, AudioShowActivityUtil.UserRoute.HOME_PAGE_INTENT.getValue());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks, as judged by Utils.isDoubleClick, are ignored.
        if (Utils.isDoubleClick()) {
            return;
        }
        int tag = (int) v.getTag();
        // Clicking the tab that is already selected does nothing.
        if (tag >= tabIds.length || tabViews[tag].isSelected()) {
            return;
        }
        // Fragments are looked up again by this per-index tag, so a tab reuses its fragment while
        // the manager still holds it instead of creating a new one.
        String tagFragment = "home_vest_fragment_" + tag;
        BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tagFragment);
        // The casts below hold only while each tag index stays bound to the same fragment class as
        // its tab id.
        switch (v.getId()) {
            case R.id.home_bottom_tab1:
                if (null == baseFragment) {
                    baseFragment = ThemeListFragment.newInstance();
                }
                ((ThemeListFragment) baseFragment).updateStatusBar();
                break;
            case R.id.home_bottom_tab2:
                if (null == baseFragment) {
                    baseFragment = RoomListFragment.newInstance();
                }
                ((RoomListFragment) baseFragment).updateStatusBar();
                break;
            case R.id.home_bottom_tab3:
                // The third and fourth tabs first call LoginListDialogActivity.startActivity; when
                // it returns true, the click ends here with no fragment change and the old tab
                // still highlighted.
                if (LoginListDialogActivity.startActivity(this)) return;
                if (null == baseFragment) {
                    baseFragment = new RechargeFragment();
                }
                ((RechargeFragment) baseFragment).updateStatusBar();
                break;
            case R.id.home_bottom_tab4:
                if (LoginListDialogActivity.startActivity(this))
                    return;
                if (null == baseFragment) {
                    baseFragment = HomeVestCardFragment.newInstance(userId);
                }
                ((HomeVestCardFragment) baseFragment).updateStatusBar();
                break;
        }
        if (fragmentManager != null && baseFragment != null) {
            currentFragment = baseFragment;
            // An already added fragment only becomes currentFragment. The transaction is skipped
            // and the tab highlight below still runs.
            if (!baseFragment.isAdded()) {
                // replace swaps out the container's current fragment, and the back-stack entry
                // uses the same tag. commitAllowingStateLoss lets the commit run even after state
                // was saved, but then the change can be lost on restore.
                fragmentManager.beginTransaction().replace(R.id.home_container, baseFragment, tagFragment).addToBackStack(tagFragment).commitAllowingStateLoss();
            }
        }
        // Exactly one tab ends up selected, which is what the early return above and onNewIntent
        // test for.
        for (int i = 0; i < tabViews.length; ++i) {
            tabViews[i].setSelected(false);
        }
        tabViews[tag].setSelected(true);
    }

    /**
     * Created with the activity and bound to that thread's looper; it passes each addTask reply's
     * what, obj and arg1 to refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (HomeVestActivity.this.handler == null) {
                return;
            }
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press shows a confirmation dialog, and the method returns true, so the
        // default back action never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog text comes from ConfigProvider for this gender. When that text is null or
            // empty, gender 1 uses shutdown_alert1 and any other value uses shutdown_alert2.
            int gender = PrefsStore.loadLoginInfo(this).getGender();
            String close_message = ConfigProvider.getInstance().getText(122, 0, gender, "0");
            if (close_message == null || "".equals(close_message)) {
                if (gender == 1) {
                    close_message = getString(R.string.shutdown_alert1);
                } else {
                    close_message = getString(R.string.shutdown_alert2);
                }
            }

            new AlertDialog.Builder(this)
                    .setMessage(close_message)
                    .setPositiveButton(R.string.shutdown_alert3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Sends the user to the launcher home screen first; a failure to
                                // start it is only printed, and the exit steps below still run.
                                Intent intent = new Intent();
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Tracker.getInstance().stop();
                            // Exit is deferred by 500 ms, posted through the first tab view, after
                            // Tracker has been stopped.
                            tabViews[0].postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityStack.getInstance().exitApp();
                                }
                            }, 500);
                        }
                    })
                    .setNegativeButton(R.string.shutdown_alert4, null)
                    .create().show();
        }
        return true;
    }

}
