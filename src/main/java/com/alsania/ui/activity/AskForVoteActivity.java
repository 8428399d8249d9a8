/*
 * Shows a paged list of products that can be exchanged as votes in an activity, for the current
 * user or for the user passed in the launching intent, and lets the user share a vote request.
 * onCreate reads the launch extras and calls init, which builds the list with a header and starts
 * a refresh. requestList fetches product pages and exchangeProduct exchanges one product; both
 * answers come back through refresh, which updates products, money and startIndex and then redraws
 * through updateView. Sharing goes either through a Weibo AuthSession (startShare, then
 * startExposure) or through a saved QQ login (shareAfterLogin), and both paths open
 * ExposureSelfActivity.
 */
package com.alsania.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.R;
import com.alsania.adapter.UserListAdapter3;
import com.alsania.auth.AuthSession;
import com.alsania.auth.AuthSessionCallback;
import com.alsania.auth.WeiboApi;
import com.alsania.auth.WeiboSsoHandler;
import com.alsania.model.ImageItemInfo;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ExposureSelfActivity;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AskForVoteActivity extends BaseActivity implements AuthSessionCallback, FooterRefreshListener {
    /**
     * Compared with targetUid to pick the self or other message and share type; its nickname fills
     * the message text.
     */
    UserInfo2 currentUser;
    private Button backButton;
    private TextView titleText;
    private TextView balanceText;
    private TextView optionOneTitle;
    private TextView optionTwoTitle;
    private TextView emptyHint;
    private ListView listView;
    private View headerView;
    private RelativeLayout optionOneLayout;
    private RelativeLayout optionTwoLayout;

    /**
     * Holds ImageItemInfo items and is the same list the adapter was given, so it is changed in
     * place and then notifyDataSetChanged is called.
     */
    private List products;
    private UserListAdapter3 adapter;
    private PullToRefreshView refreshView;

    /**
     * Balance from the latest successful list response, appended to the remaining-balance label.
     */
    private int money = 0;
    /**
     * Offset of the next page; it grows by the number of items each list response returns and goes
     * back to 0 for a fresh load.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Set by exchangeProduct to the position of the product being exchanged.
     */
    private int selectedIndex = -1;

    /**
     * Stops requestList from sending a second request while one is pending; refresh clears it for
     * every response type.
     */
    private boolean loading = false;

    private WeiboSsoHandler tencentListener;
    private WeiboApi shareConfig;
    private Tencent mTencnet;

    /**
     * Comes from the "fuid" extra and stays 0 if it is missing; it is sent as fuid in an exchange.
     */
    int targetUid = 0;
    private int activityId = 0;
    String picUrl;
    String activityName;
    String nickName;
    private View.OnClickListener clickListener = new AskForVoteClickListener(this);

    /**
     * tencentListener is kept so onActivityResult can hand the login result back to it; success or
     * an existing session leads to startExposure.
     */
    final void startShare() {
        tencentListener = new WeiboSsoHandler(this, shareConfig);
        new AuthSession(this, 100, this, tencentListener).authorize();
    }

    final void shareAfterLogin() {
        // Reads saved third-party account 2; its expiry is stored as a millisecond string and
        // compared with the current time.
        HashMap m = SettingsManager.getInstance().getThirdAccount(2);
        String uid = (String) m.get("account");
        String token = (String) m.get("accesstoken");
        String expireDataStr = (String) m.get("expiretime");

        // Log in to QQ first unless a saved, unexpired login exists
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)
                || Long.parseLong(expireDataStr) <= System.currentTimeMillis()) {
            AskForVoteShareListener shareListener = new AskForVoteShareListener(this);
            String appId = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,"
                    + "add_topic,list_album,upload_pic,add_album,add_t,add_pic_t,set_user_face,get_vip_info,"
                    + "get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

            // AskForVoteShareListener receives the outcome of the QQ login.
            mTencnet.login(this, appId, shareListener);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, ExposureSelfActivity.class);

            Random random = new Random();
            // nextInt(4) gives 0 to 3 and picks one of the self messages, so voteMessages needs at
            // least four entries.
            int randomInt = random.nextInt(4);
            // Type 6 is used when the current user is the target and type 5 otherwise; the
            // other-user message also takes the activity name and the target's nickname.
            if (currentUser.getUid() == targetUid) {
                intent.putExtra("type", 6);
                intent.putExtra("content", String.format(ProfileOptions.voteMessages[randomInt], currentUser.getNickname()));
            } else {
                intent.putExtra("type", 5);
                intent.putExtra("content", String.format(ProfileOptions.voteMessage, currentUser.getNickname(), activityName,
                        nickName));
            }
            // Only this QQ path passes the saved token and openid on.
            intent.putExtra("token", token);
            intent.putExtra("openid", uid);
            intent.putExtra("picurl", picUrl);

            startActivity(intent);
        }
    }

    /**
     * Same choice as shareAfterLogin but with types 3 and 2 and no token or openid.
     */
    private void startExposure() {
        Intent intent = new Intent();
        intent.setClass(this, ExposureSelfActivity.class);

        intent.putExtra("picurl", picUrl);
        Random random = new Random();
        int randomInt = random.nextInt(4);
        if (currentUser.getUid() == targetUid) {
            intent.putExtra("type", 3);
            intent.putExtra("content", String.format(ProfileOptions.voteMessages[randomInt], currentUser.getNickname()));
        } else {
            intent.putExtra("type", 2);
            intent.putExtra("content", String.format(ProfileOptions.voteMessage, currentUser.getNickname(), activityName,
                    nickName));
        }

        startActivity(intent);
    }

    private void updateView() {
        refreshView.resetHeader();
        // The empty hint sits in the list header, so it shows inside the list when there are no
        // products.
        if (products.size() == 0) {
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }

        balanceText.setText(getResources().getString(R.string.current_remaining) + money);
        adapter.notifyDataSetChanged();
    }

    private void requestList() {
        // A call made while a request is pending is dropped, not queued.
        if (!loading) {
            loading = true;

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", "LAR");
            params.put("startindex", startIndex);
            // Pages are pageSize (20) records from startIndex, so the second page asks for
            // startindex 20.
            params.put("recordnum", pageSize);

            ServiceRequest request = new ServiceRequest(1008, params);
            addTask(request, this);
        }
    }

    /**
     * which indexes products directly, so it must be a product position and not a list-view row
     * that counts the header; the loading dialog stays up until refresh hides it.
     */
    public void exchangeProduct(int which) {
        selectedIndex = which;

        Utils.showLoading(this);
        ImageItemInfo info = (ImageItemInfo) products.get(which);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pid", info.getProductId());
        params.put("actid", activityId);
        params.put("fuid", targetUid);
        ServiceRequest request = new ServiceRequest(1010, params);
        addTask(request, this);
    }

    /**
     * Shown for exchange code -300; OK closes through AskForVoteCancelListener and the operate
     * button runs AskForVoteProductsListener.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.gift_in_review);
        builder.setNegativeButton(R.string.ok, new AskForVoteCancelListener(this));
        builder.setPositiveButton(R.string.operate, new AskForVoteProductsListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAlreadyLoggedIn(AuthSession session) {
        startExposure();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Resetting the offset makes the next list response replace the products instead of
        // appending to them.
        startIndex = 0;
        requestList();
    }

    @Override
    public void addTask(ServiceRequest request, Context requester) {
        super.addTask(request, requester);
    }

    @Override
    public void onAuthSucceeded(AuthSession session) {
        startExposure();
    }

    /**
     * Nothing happens on a failed login.
     */
    @Override
    public void onAuthFailed(AuthSession session) {
    }

    @Override
    public void init() {
        shareConfig = WeiboApi.create("YOUR_WEIBO_APP_KEY");

        backButton = (Button) findViewById(R.id.id_btn_back);
        titleText = (TextView) findViewById(R.id.id_btn_share);
        backButton.setOnClickListener(clickListener);
        titleText.setText(R.string.exposureself);
        balanceText = (TextView) findViewById(R.id.id_balance);
        balanceText.setText(getResources().getString(R.string.current_remaining));

        // The header must be added before setAdapter, which older ListView versions require; its
        // views are found through headerView, not the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.askforvote_header, null);
        optionOneLayout = (RelativeLayout) headerView.findViewById(R.id.id_choice_layout_1);
        optionTwoLayout = (RelativeLayout) headerView.findViewById(R.id.id_choice_layout_2);
        optionOneLayout.setOnClickListener(clickListener);
        optionTwoLayout.setOnClickListener(clickListener);
        optionOneTitle = (TextView) headerView.findViewById(R.id.id_choice_title_1);
        optionTwoTitle = (TextView) headerView.findViewById(R.id.id_choice_title_2);
        emptyHint = (TextView) headerView.findViewById(R.id.id_empty_title);
        optionOneTitle.setText(R.string.voteself);
        optionTwoTitle.setText(R.string.voteother);
        emptyHint.setText(R.string.empty_hint);

        listView = (ListView) findViewById(R.id.id_item_listview);
        listView.addHeaderView(headerView);

        products = new ArrayList();

        refreshView = (PullToRefreshView) findViewById(R.id.id_askforvote_pulllist);
        refreshView.setHeaderListener(this);
        adapter = new UserListAdapter3(this, products);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AskForVoteItemClickListener(this));
        // Starts the first load as soon as the screen is built.
        refreshView.startRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Tencent instance and to the Weibo handler; the handler is null until
        // startShare has run.
        mTencnet.onActivityResult(requestCode, resultCode, data);
        if (tencentListener != null) {
            tencentListener.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before init so that mTencnet exists before shareAfterLogin or onActivityResult
        // can use it.
        mTencnet = Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());

        setContentView(R.layout.activity_productlist);

        currentUser = UserManager.getUser(this);
        // Each extra is optional; a missing one leaves targetUid and activityId at 0 and the
        // strings null.
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null) && (bundle.containsKey("fuid"))) {
            targetUid = bundle.getInt("fuid");
        }
        if ((bundle != null) && (bundle.containsKey("aid"))) {
            activityId = bundle.getInt("aid");
        }
        if ((bundle != null) && (bundle.containsKey("aname"))) {
            activityName = bundle.getString("aname");
        }
        if ((bundle != null) && (bundle.containsKey("nickname"))) {
            nickName = bundle.getString("nickname");
        }
        if ((bundle != null) && (bundle.containsKey("picurl"))) {
            picUrl = bundle.getString("picurl");
        }
        // init runs after setContentView because it looks up views in that layout.
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list and balance when the user returns to this screen.
        refreshView.startRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // Runs for every response type, so the loading dialog and the loading flag are cleared
        // even when data is null.
        Utils.hideLoading(this);
        loading = false;
        int type = (Integer) params[0];
        HashMap data = (HashMap) params[1];
        // With null data the switch is skipped, but the view is still redrawn.
        if (data != null)
            switch (type) {
                case 1010: {
                    int code = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
                    String message = (String) data.get(ApiEndpoints.messageKey);
                    // A refresh is started whatever the outcome, so the list and balance are
                    // reloaded after every exchange.
                    refreshView.startRefresh();

                    if (ApiEndpoints.successCode == code) {
                        Utils.showToastResId(this, R.string.voteok);
                    } else if (code == -300) {
                        showErrorDialog();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                }

                case 1008: {
                    int code = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
                    String message = (String) data.get(ApiEndpoints.messageKey);
                    if (ApiEndpoints.successCode == code) {
                        money = ((Integer) data.get("money")).intValue();
                        // With startIndex 0 the old items are dropped; e.g. 20 items then give
                        // startIndex 20, and a later page of 5 makes it 25.
                        if (startIndex == 0) {
                            products.clear();
                        }

                        List itemes = (List) data.get("products");
                        if (itemes != null) {
                            products.addAll(itemes);
                            startIndex += itemes.size();
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                }

                // A status code of 0 here leads on to shareAfterLogin; any other code shows the
                // server message.
                case 10061: {
                    int code = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
                    String message = (String) data.get(ApiEndpoints.messageKey);
                    if (code == 0) {
                        shareAfterLogin();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                }
            }
        updateView();
        // Called after every response, whatever its type.
        RequestDispatcher.removeActivity(this);
    }
}
