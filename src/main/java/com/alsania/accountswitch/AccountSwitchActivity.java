/*
 * Lists the accounts saved by SJAccountSwitchManager and marks the one whose uid equals the
 * manager's from-uid as selected. From here the user can switch to another account, swipe-delete
 * any account that is not selected, or add one. init wires the views, swipe menu, adapter and
 * change listener, and then initData fills the list. refreshData rebuilds the list whenever the
 * manager reports a change. Tapping an unselected row stores its uid as the from-uid, then logs
 * out and logs back in through the manager's callback. If credentials are missing, the account is
 * deleted and the app restarts at LoginListActivity.
 */
package com.alsania.accountswitch;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsania.accountswitch.adapter.ChangeAccountAdapter;
import com.alsania.accountswitch.adapter.SJAccountBaseAdapter;
import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.accountswitch.callback.IAccountChangeListener;
import com.alsania.accountswitch.utils.SJAccountStatusBarUtil;
import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.accountswitch.view.SJAccountStatusBar;
import com.alsania.show.utils.download.pool.DownloadThreadPool;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.ActivityStack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.SobotChatManager;
import com.alsania.utils.Utils;
import com.alsania.view.recyclerview.recyclerview.OnItemMenuClickListener;
import com.alsania.view.recyclerview.recyclerview.SwipeMenu;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuBridge;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuCreator;
import com.alsania.view.recyclerview.recyclerview.SwipeMenuItem;
import com.alsania.view.recyclerview.recyclerview.SwipeRecyclerView;
import com.sobot.chat.ZCSobotApi;

import java.util.ArrayList;
import java.util.List;

public class AccountSwitchActivity extends BaseActivity implements View.OnClickListener, SJAccountBaseAdapter.OnItemClickListener {
    private ChangeAccountAdapter adapter;
    private ImageView iv_change_account_back;
    /**
     * Handed to the adapter at construction; onItemClick reads the tapped account from it by
     * position.
     */
    private List<UserAccountInfo> lists;
    private SJAccountStatusBar mStatusBar;
    private SwipeRecyclerView recycler;
    private RelativeLayout rl_change_account_add;
    private int roomId;
    /**
     * Read from the "showAddAccount" extra (default false); it chooses between the add row and the
     * hint, and is passed to the callback in onDestroy.
     */
    private boolean showAddAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);
        SJAccountStatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // init must run before initData, because initData uses the recycler and adapter created
        // there; the status bar is styled afterwards, once init has looked up mStatusBar.
        init();
        initData();
        SJAccountStatusBarUtil.setLightMode(this, this.mStatusBar, com.sjmedia.R.color.WhiteColor, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        this.lists = new ArrayList();
        this.iv_change_account_back = (ImageView) findViewById(R.id.iv_change_account_back);
        this.recycler = (SwipeRecyclerView) findViewById(R.id.change_account_recycler);
        this.rl_change_account_add = (RelativeLayout) findViewById(R.id.rl_change_account_add);
        this.mStatusBar = (SJAccountStatusBar) findViewById(com.sjmedia.R.id.status_bar);
        this.iv_change_account_back.setOnClickListener(this);
        this.rl_change_account_add.setOnClickListener(this);
        // The layout manager is set here, before setAdapter further down.
        initRecycler();
        ChangeAccountAdapter changeAccountAdapter = new ChangeAccountAdapter(this, this.lists);
        this.adapter = changeAccountAdapter;
        changeAccountAdapter.setItemClickListener(this);
        this.recycler.setNestedScrollingEnabled(false);
        // Every row gets the same single right-side delete item, 90dp wide; whether a row can open
        // it is set per position by setSwipeItemMenuEnabled in the list-building methods.
        this.recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(AccountSwitchActivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                deleteItem.setWidth(DensityUtil.dpToPx(90.0f));
                deleteItem.setHeight(-1);
                deleteItem.setTextSize(18);
                deleteItem.setTextColor(Color.WHITE);
                deleteItem.setText("");
                rightMenu.addMenuItem(deleteItem);
            }
        });
        this.recycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // Closes the swiped menu, then deletes the account at that adapter position.
                menuBridge.closeMenu();
                LogUtil.debug("xxxxxxxxxxxxx", "adapterPosition=" + adapterPosition);
                AccountSwitchActivity.this.refreshListData(adapterPosition);
            }
        });
        this.recycler.setAdapter(this.adapter);
        // The add-account row shows only when the caller passed showAddAccount=true.
        this.showAddAccount = getIntent().getBooleanExtra("showAddAccount", false);
        this.roomId = getIntent().getIntExtra("roomId", 0);
        this.rl_change_account_add.setVisibility(this.showAddAccount ? View.VISIBLE : View.GONE);
        // The manager calls back here on a change, and refreshData then rebuilds the list and
        // hides the progress dialog that onItemClick opened.
        SJAccountSwitchManager.getInstance().setChangeListener(new IAccountChangeListener() {
            @Override
            public void onChange() {
                AccountSwitchActivity.this.refreshData();
            }
        });
        // The hint is visible exactly when the add row is hidden.
        findViewById(R.id.tvAddAccountHint).setVisibility(this.showAddAccount ? View.GONE : View.VISIBLE);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recycler.setLayoutManager(layoutManager);
    }

    private void initData() {
        // The account whose uid matches the from-uid is selected and its swipe menu disabled, so
        // the current account cannot be swipe-deleted; for example, uids 5, 7, 9 with from-uid 7
        // lock position 1 and leave positions 0 and 2 swipeable.
        List<UserAccountInfo> list = SJAccountSwitchManager.getLoginAccountList(this);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() == SJAccountSwitchManager.getInstance().getFromUid()) {
                list.get(i).setSelect(true);
                this.recycler.setSwipeItemMenuEnabled(i, false);
            } else {
                list.get(i).setSelect(false);
                this.recycler.setSwipeItemMenuEnabled(i, true);
            }
        }
        this.adapter.refresh(list);
    }

    private void refreshData() {
        // Repeats initData's marking on a freshly loaded list, then finishes the switch feedback.
        List<UserAccountInfo> list = SJAccountSwitchManager.getLoginAccountList(this);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() == SJAccountSwitchManager.getInstance().getFromUid()) {
                list.get(i).setSelect(true);
                this.recycler.setSwipeItemMenuEnabled(i, false);
            } else {
                list.get(i).setSelect(false);
                this.recycler.setSwipeItemMenuEnabled(i, true);
            }
        }
        this.adapter.refresh(list);
        // After 300 ms on DownloadThreadPool, closes the progress dialog and shows a toast.
        DownloadThreadPool.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Utils.dismissProgressDialog();
                Utils.showShortToast("");
            }
        }, 300L);
    }

    private void refreshListData(int position) {
        // position indexes this freshly loaded list, so it relies on getLoginAccountList returning
        // accounts in the order the adapter shows them.
        List<UserAccountInfo> lists = SJAccountSwitchManager.getLoginAccountList(this);
        SJAccountSwitchManager.getInstance();
        // Deletes the stored account first, then drops it from the local copy and re-marks the
        // remaining rows so their swipe flags follow the shifted positions.
        SJAccountSwitchManager.deleteLoginAccount(lists.get(position).getUid());
        lists.remove(position);
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).getUid() == SJAccountSwitchManager.getInstance().getFromUid()) {
                lists.get(i).setSelect(true);
                this.recycler.setSwipeItemMenuEnabled(i, false);
            } else {
                lists.get(i).setSelect(false);
                this.recycler.setSwipeItemMenuEnabled(i, true);
            }
        }
        this.adapter.refresh(lists);
    }

    @Override
    public void onClick(View v) {
        // isFastClick drops rapid repeated taps.
        if (SJAccountUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.iv_change_account_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_change_account_add) {
            // Adding an account is handed to the manager's callback, with this activity passed in.
            SJAccountSwitchManager.getInstance().getCallBack().addAccount(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClick(Object data, int position) {
        if (SJAccountUtils.isFastClick()) {
            return;
        }
        // The Sobot chat user is signed out and the manager unregistered before any check, so this
        // also happens when the tapped row is the current account.
        ZCSobotApi.outCurrentUserZCLibInfo(this, "");
        SobotChatManager.getInstance().unregister();
        UserAccountInfo accountInfo = this.lists.get(position);
        // A switch starts only for a non-null account with a non-zero uid that is not already
        // selected; tapping the current account does nothing further.
        if (accountInfo != null && accountInfo.getUid() != 0 && !accountInfo.isSelect()) {
            ActivityStack.getInstance();
            // The progress dialog is shown on the top activity; refreshData closes it after a
            // successful change, and the login methods close it on a failure.
            Utils.showProgress(ActivityStack.getCurrentActivity(), false, false);
            changeAccount(accountInfo);
        }
    }

    private void changeAccount(UserAccountInfo accountInfo) {
        // The from-uid is set before the login call, so refreshData will mark this account as
        // selected, and toLoginListPage deletes this account if its credentials turn out to be
        // missing.
        SJAccountSwitchManager.getInstance().setFromUid(accountInfo.getUid());
        // Login type 0 logs in with account and password; every other type logs in with account,
        // access token and expiry time; the type is passed on as the last argument.
        if (accountInfo.getLoginType() == 0) {
            loginCommon(accountInfo.getAccount(), accountInfo.getPassword(), accountInfo.getLoginType());
        } else {
            loginWithEngine(accountInfo.getAccount(), accountInfo.getAccesstoken(), accountInfo.getExpiretime(), accountInfo.getLoginType());
        }
    }

    private void loginCommon(String account, String password, int Anonymity) {
        // Logs out the current account before logging in with the stored password; a null account
        // or password instead closes the progress dialog, shows the message as a toast and leaves
        // with error code -50.
        if (account != null && password != null) {
            SJAccountSwitchManager.getInstance().getCallBack().logoutAccount();
            SJAccountSwitchManager.getInstance().getCallBack().loginCommon(account, password, Anonymity);
            return;
        }
        Utils.dismissProgressDialog();
        SJAccountUtils.showToast("账号存在异常");
        toLoginListPage(-50, "账号存在异常");
    }

    private void loginWithEngine(String account, String accessToken, String expireTime, int Anonymity) {
        // A null expiry is treated as "0" so it passes the numeric check; a non-numeric value such
        // as "abc" fails it and sends the user to the login list.
        if (expireTime == null) {
            expireTime = "0";
        }
        boolean expireTimeFlag = SJAccountUtils.isNumeric(expireTime);
        if (account != null && accessToken != null && expireTimeFlag) {
            SJAccountSwitchManager.getInstance().getCallBack().logoutAccount();
            SJAccountSwitchManager.getInstance().getCallBack().loginWithEngine(account, accessToken, expireTime, Anonymity);
            return;
        }
        Utils.dismissProgressDialog();
        SJAccountUtils.showToast("账号存在异常");
        toLoginListPage(-50, "账号存在异常");
    }

    @Override
    protected void onDestroy() {
        // The callback is told whether this screen was opened with the add-account row.
        SJAccountSwitchManager.getInstance().getCallBack().onDestroy(this.showAddAccount);
        super.onDestroy();
    }

    private void toLoginListPage(int errorCode, String errorMsg) {
        // Logs out and deletes the account changeAccount just stored as from-uid, opens
        // LoginListActivity with the manager's room id and the error details, then finishes every
        // activity in ActivityStack.
        SJAccountUtils.logoutAccount();
        SJAccountSwitchManager.deleteLoginAccount(SJAccountSwitchManager.getInstance().getFromUid());
        Intent mIntent = new Intent();
        mIntent.setClass(this, LoginListActivity.class);
        mIntent.putExtra("roomid", SJAccountSwitchManager.getInstance().getRoomId());
        mIntent.putExtra("errorCode", errorCode);
        mIntent.putExtra("errorMsg", errorMsg);
        startActivity(mIntent);
        ActivityStack.getInstance().finishAllActivities();
    }

    /**
     * Overrides BaseActivity's refresh with no action.
     */
    @Override
    public void refresh(Object... params) {
    }
}
