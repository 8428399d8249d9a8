/*
 * Shows the list of paid exposure products with the user's money, and a header with four share
 * entries whose labels change when a room id is passed in. Server calls go through addTask, and
 * each reply comes back in refresh as an id and a map: 1008 loads a page of products, 1010 buys
 * one, and 10124 fetches share text. A 10124 reply then picks the share path from shareTarget. The
 * Weibo and QQ paths may first run a login, then open ExposureSelfActivity. The other targets go
 * through ShareSdkHelper and record the share in ShowSelfApp's static fields.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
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
import com.alsania.auth.WeiboAuthHandler;
import com.alsania.model.ImageItemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.qqauth.share.sdk.ShareCallback;
import com.alsania.qqauth.share.sdk.ShareSdkHelper;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.CursorUtil2;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.ThirdPartyShare;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 曝光页
 *
 */
public class ExposureActivity extends BaseActivity implements ShareCallback, AuthSessionCallback, FooterRefreshListener {
    private ListView listView;
    private PullToRefreshView refreshView;
    private WeiboApi weiboApi;
    private WeiboAuthHandler qqAuthHelper;
    private Tencent tencent;
    /**
     * Built in init over the products list, so any change to products must be followed by
     * notifyDataSetChanged.
     */
    private UserListAdapter3 adapter;
    /**
     * Raw list of ImageItemInfo; refresh fills it from 1008 replies, and purchaseProduct and the
     * 1010 reply index into it by position.
     */
    private List products;
    /**
     * Paging offset sent as startindex; a 1008 reply with items advances it by their count, e.g. 0
     * plus 20 items gives 20.
     */
    private int startIndex = 0;
    private int pageSize = 20;
    /**
     * Balance from the last 1008 reply, lowered locally by the item price after a purchase
     * succeeds.
     */
    private int money = 0;
    /**
     * Position of the product being bought; the 1010 reply reads products at this index to
     * subtract its price.
     */
    private int selectedPosition = -1;
    private TextView moneyLabel;
    private RelativeLayout firstItemLayout;
    private RelativeLayout secondItemLayout;
    private RelativeLayout thirdItemLayout;
    private RelativeLayout fourthItemLayout;
    private TextView itemLabelTwo;
    private TextView itemLabelFour;
    private TextView itemLabelOne;
    private TextView itemLabelThree;
    private View headerView;
    private TextView emptyHint;
    /**
     * Keeps loadRecords from queuing a second 1008 request; refresh clears it on any reply.
     */
    private boolean loading = false;
    /**
     * Read by the 10124 reply to choose between Weibo (1), QQ (4) and the ShareSdkHelper targets
     * (2 and 3).
     */
    int shareTarget;
    private TextView titleView;
    /**
     * Both stay -1 when the launching intent has no roomid or fuid extra; roomId other than -1
     * switches the screen into room mode throughout.
     */
    int roomId = -1;
    int userId = -1;
    /**
     * Empty until a 10124 reply with status 0 stores the server's text_info here; the share
     * screens use it in place of the random message when it is not empty.
     */
    String shareContent = "";
    String avatarUrl = null;

    private View.OnClickListener clickListener = new ExposureClickListener(this);

    /**
     * 刷新曝光列表
     */
    private void updateList() {
        // The empty hint is only ever made visible outside room mode; in room mode products is
        // cleared after the size check, so only the header rows show.
        refreshView.resetHeader();
        if (products.size() == 0) {
            if (roomId == -1)
                emptyHint.setVisibility(View.VISIBLE);
        } else {
            emptyHint.setVisibility(View.GONE);
        }

        // Rebuilds the balance label as two coloured parts, the grey caption followed by the
        // amount in red.
        SpannableString moneySS = ColoredTextUtils.buildPlainPair(getResources().getString(R.string.money_info),
                Color.parseColor("#616161"), money + "", Color.parseColor("#e22f5a"));
        moneyLabel.setText(moneySS);
        if (roomId != -1) {
            products.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理分享结果
     *
     * @param issues 服务器返回的数据
     */
    private void handleShareResult(HashMap<String, Object> issues) {
        // Expects a shares array whose first object holds text_info, hidden_info and target. The
        // local shareContent here hides the field of the same name.
        JSONArray jsonArray = (JSONArray) issues.get("shares");
        JSONObject jsonObject = jsonArray.optJSONObject(0);
        String shareContent = jsonObject.optString("text_info");
        String shareUrl = jsonObject.optString("hidden_info");
        // The user's own avatar is the default image; in room mode the avatar passed in by the
        // launching intent replaces it, even when that is null.
        String modelPic = UserManager.getInstance(this).getAvatarUrl();
        if (roomId != -1) {
            modelPic = avatarUrl;
        }

        int target = jsonObject.optInt("target");
        switch (target) {
            // Target 2 prepares the share and then sends it in a second call; target 3 shares in
            // one call. The channel value stored differs: 1 and 2.
            case 2:
                ShareSdkHelper.getInstance(this).prepareShare(shareContent, shareContent, modelPic, shareUrl);
                ShareSdkHelper.getInstance(this).sendShare(this);
                ShowSelfApp.shareChannel = 1;
                break;
            case 3:
                ShareSdkHelper.getInstance(this).shareDirectly(shareContent, shareContent, modelPic, shareUrl);
                ShowSelfApp.shareChannel = 2;
                break;
        }
        // These statics are set for every target, including values not matched by the switch.
        ShowSelfApp.shareUid = userId;
        ShowSelfApp.shareText = shareContent;
        ShowSelfApp.shareImageUrl = modelPic;
        ShowSelfApp.shareSource = 1;
        Log.i("ExposureActivity:share", ShowSelfApp.shareUid + ShowSelfApp.shareText + ShowSelfApp.shareImageUrl + ShowSelfApp.shareSource);
    }

    /**
     * 加载曝光列表
     */
    private void loadRecords() {
        // Drops the call while a load is pending; loading becomes false again only when refresh
        // runs.
        if (!loading) {
            loading = true;
            HashMap<String, Object> params = new HashMap();
            params.put("type", "BAO");
            if (roomId != -1) {
                params.put("roomid", roomId);
            }
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("subcategory", "android");
            ServiceRequest request = new ServiceRequest(1008, params);
            addTask(request, this);
        }
    }

    /**
     * 购买曝光道具
     *
     * @param position 选中的position
     */
    public void purchaseProduct(int position) {
        // Stored before the request so the 1010 reply can find the bought item; the progress
        // dialog opened here is dismissed at the start of refresh.
        this.selectedPosition = position;
        Utils.showProgressDialog(this);
        ImageItemInfo info = (ImageItemInfo) products.get(position);
        HashMap<String, Object> params = new HashMap();
        params.put("pid", info.getProductId());
        ServiceRequest request = new ServiceRequest(1010, params);
        addTask(request, this);
    }

    /**
     * Asks the server (request 10124) for share text before any share happens. Target 1 sends the
     * stored Sina token, 4 or 5 the QQ token, and any other target an empty one.
     */
    void requestShare(int target) {
        int subtype = 1;
        String token = "";
        if (target == 1) {
            token = ThirdPartyShare.getAccessToken("SINA");
        } else if (target == 4 || target == 5) {
            token = ThirdPartyShare.getAccessToken("QQ");
        }
        int fromuid = UserManager.getInstance(this).getUserId();
        String fromNickName = UserManager.getInstance(this).getNickname();
        // Subtype 2 marks a share made in room mode for a user other than the signed-in one;
        // otherwise it stays 1.
        if (fromuid != userId && roomId != -1) {
            subtype = 2;
        }
        HashMap<String, Object> params = new HashMap();
        // Type 9 in room mode and 7 outside it.
        params.put("type", roomId != -1 ? 9 : 7);
        params.put("subtype", subtype);
        if (roomId != -1) {
            params.put("roomid", roomId);
        }
        params.put("target", "" + target);
        params.put("token", token);
        params.put("anickname", fromNickName);
        params.put("bnickname", "");
        params.put("act_name", "");
        ServiceRequest request = new ServiceRequest(10124, params);
        addTask(request, ExposureActivity.this);
    }

    /**
     * Shown when a 1010 purchase reply has status -300. The cancel button and the recharge button
     * each get their own listener class.
     */
    private void showRechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.pop_msg_money_not_enough);
        builder.setNegativeButton(R.string.pop_msg_cancel, new ExposureNoopListener(this));
        builder.setPositiveButton(R.string.pop_msg_recharge, new ExposureProductsListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示新浪微博授权
     */
    final void startWeiboShare() {
        // Kept in the qqAuthHelper field so onActivityResult can pass authorization results back
        // to it; request code 100 identifies this session.
        qqAuthHelper = new WeiboAuthHandler(this, weiboApi);
        AuthSession qqAuthSession = new AuthSession(this, 100, this, qqAuthHelper);
        qqAuthSession.authorize();
    }

    /**
     * 打开自己的分享页
     */
    private void openSelfShare() {
        // Outside room mode the own avatar is always sent. In room mode picurl is put only when an
        // avatar came with the launching intent.
        String modelPic = UserManager.getInstance(this).getAvatarUrl();
        // Picks index 0 to 3 of pkMessages, so that array needs at least four entries. The text
        // is replaced below when the server sent shareContent.
        int imageIndex = new Random().nextInt(4);
        String fromNickName = UserManager.getInstance(this).getNickname();
        String shareMsg = String.format(ProfileOptions.pkMessages[imageIndex], fromNickName);
        Intent intent = new Intent(this, ExposureSelfActivity.class);
        if (roomId != -1) {
            // The screen type sent is 7 in room mode and 1 otherwise; the QQ path uses 8 and 4.
            intent.putExtra("type", 7);
            if (avatarUrl != null)
                intent.putExtra("picurl", avatarUrl);
        } else {
            intent.putExtra("type", 1);
            intent.putExtra("picurl", modelPic);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            shareMsg = shareContent;

        }
        intent.putExtra("fuid", userId);
        intent.putExtra("content", shareMsg);
        startActivity(intent);
    }

    /**
     * 显示腾讯分享
     */
    final void startQqShare() {
        String modelPic = UserManager.getInstance(this).getAvatarUrl();
        // Reads the stored QQ account (slot 2): openid, access token and expiry time, with the
        // expiry compared to currentTimeMillis, so it is taken as milliseconds.
        HashMap<String, String> qqAuthInfo = SettingsManager.getInstance().getAccountInfo(2);
        String openId = qqAuthInfo.get("account");
        String token = qqAuthInfo.get("accesstoken");
        String expiresTime = qqAuthInfo.get("expiretime");
        int imageIndex = new Random().nextInt(4);
        // Because of the short-circuit, the expiry is only parsed when openid and token are both
        // present. Any missing or expired value starts a Tencent login with the listed scopes
        // instead of sharing.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || Long.parseLong(expiresTime) <= System.currentTimeMillis()) {
            ExposureShareListener listener = new ExposureShareListener(this, modelPic);
            String scope = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends," +
                    "add_share,add_topic,list_album,upload_pic,add_album," +
                    "add_t,add_pic_t,set_user_face,get_vip_info,get_vip_rich_info," +
                    "get_intimate_friends_weibo,match_nick_tips_weibo";
            tencent.login(this, scope, listener);
        } else {
            String fromNickName = UserManager.getInstance(this).getNickname();
            // Same rule as openSelfShare: the random pkMessages entry is used only while
            // shareContent is empty.
            String shareMsg = String.format(ProfileOptions.pkMessages[imageIndex], fromNickName);
            if (!TextUtils.isEmpty(shareContent)) {
                shareMsg = shareContent;

            }
            Intent intent = new Intent(this, ExposureSelfActivity.class);
            if (roomId != -1) {
                intent.putExtra("type", 8);
                if (avatarUrl != null)
                    intent.putExtra("picurl", avatarUrl);
            } else {
                intent.putExtra("type", 4);
                intent.putExtra("picurl", modelPic);
            }
            // Unlike the Weibo path, the stored QQ token and openid travel with the intent to the
            // share screen.
            intent.putExtra("content", shareMsg);
            intent.putExtra("token", token);
            intent.putExtra("openid", openId);
            intent.putExtra("fuid", userId);
            startActivity(intent);
        }
    }

    /**
     * Both a login that already exists and a new one lead straight to the share screen; a failed
     * login does nothing.
     */
    @Override
    public void onAlreadyLoggedIn(AuthSession session) {
        openSelfShare();
    }

    @Override
    public void onAuthSucceeded(AuthSession session) {
        openSelfShare();
    }

    @Override
    public void onAuthFailed(AuthSession session) {

    }

    @Override
    public void init() {
        // 标题栏控件
        Button backButton = (Button) findViewById(R.id.top_header_close);
        // A local that hides the titleView field; the title text below goes into this header view.
        TextView titleView = (TextView) findViewById(R.id.top_header_title);

        weiboApi = WeiboApi.getInstance("YOUR_WEIBO_APP_KEY");

        // back按钮
        backButton.setOnClickListener(clickListener);
        this.titleView = (TextView) findViewById(R.id.top_header_IDandMoney);
        moneyLabel = (TextView) findViewById(R.id.money_value);
        moneyLabel.setText(getResources().getString(R.string.money_info));
        headerView = LayoutInflater.from(this).inflate(R.layout.exposure_list_item, null);
        // The header reuses the list item layout. It shows two bottom lines, hides the third, and
        // makes all four share rows visible, each routed to the shared clickListener.
        headerView.findViewById(R.id.bottom_line_one).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.bottom_line_two).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.bottom_line_three).setVisibility(View.GONE);
        firstItemLayout = (RelativeLayout) headerView.findViewById(R.id.exposure_item);
        secondItemLayout = (RelativeLayout) headerView.findViewById(R.id.exposure_item_second);
        thirdItemLayout = (RelativeLayout) headerView.findViewById(R.id.exposure_item_third);
        fourthItemLayout = (RelativeLayout) headerView.findViewById(R.id.exposure_item_fourth);
        thirdItemLayout.setVisibility(View.VISIBLE);
        fourthItemLayout.setVisibility(View.VISIBLE);
        firstItemLayout.setOnClickListener(clickListener);
        secondItemLayout.setOnClickListener(clickListener);
        thirdItemLayout.setOnClickListener(clickListener);
        fourthItemLayout.setOnClickListener(clickListener);
        itemLabelTwo = (TextView) headerView.findViewById(R.id.item_label_second);
        itemLabelFour = (TextView) headerView.findViewById(R.id.item_label_fourth);
        itemLabelOne = (TextView) headerView.findViewById(R.id.item_label);
        itemLabelThree = (TextView) headerView.findViewById(R.id.item_label_third);
        emptyHint = (TextView) headerView.findViewById(R.id.no_data);
        // Room mode gets a fixed literal title and different share labels; otherwise the title and
        // labels come from resources.
        if (roomId != -1) {
            titleView.setText("\u62c9\u4eba\u6c14");
            itemLabelTwo.setText(R.string.btn_share_sina_label);
            itemLabelFour.setText(R.string.btn_share_qq_label);
            itemLabelOne.setText(R.string.title_share_seek);
            itemLabelThree.setText(R.string.title_share_long);
        } else {
            titleView.setText(R.string.title_share);
            itemLabelTwo.setText(R.string.share_sina_weibo);
            itemLabelFour.setText(R.string.share_qq_weibo);
            itemLabelOne.setText(R.string.share_wallpaper);
            itemLabelThree.setText(R.string.share_avatar);
        }
        emptyHint.setText(R.string.pop_msg_no_item);
        listView = (ListView) findViewById(R.id.live_list);
        // The header is added before setAdapter. List positions therefore include the header row,
        // which the item click listener has to allow for.
        listView.addHeaderView(headerView);
        products = new ArrayList();
        refreshView = (PullToRefreshView) findViewById(R.id.LinearLayout3);
        refreshView.setHeaderListener(this);
        adapter = new UserListAdapter3(this, products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExposureItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Tencent SDK every time, and to the Weibo handler only after
        // startWeiboShare has created it.
        tencent.onActivityResult(requestCode, resultCode, data);
        if (qqAuthHelper != null) {
            qqAuthHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exposure);
        // tencent must exist before init, and before onActivityResult, which uses it without a
        // null check.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        // Extras are read before init, because init chooses its labels from roomId.
        roomId = getIntent().getIntExtra("roomid", -1);
        userId = getIntent().getIntExtra("fuid", -1);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("avatar")) {
            avatarUrl = bundle.getString("avatar");
        }
        // Makes this activity the receiver of ShareSdkHelper results.
        ShareSdkHelper.getInstance(this).register(this);
        ShareSdkHelper.getInstance(this).setShareCallback((ShareCallback) this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestDispatcher.removeActivity(this);
        CursorUtil2.release(products);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the pull-to-refresh view, whose listener is this activity.
        refreshView.startRefresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        // Each call reloads from the first page, so a 1008 reply with startIndex 0 replaces the
        // list instead of appending.
        startIndex = 0;
        loadRecords();
    }

    @Override
    public void refresh(Object... obj) {
        // Runs for every reply. It closes the progress dialog and clears the loading guard before
        // the reply is examined, so a null map still unlocks loadRecords.
        Utils.dismissProgress(this);
        loading = false;
        int pId = (Integer) obj[0];
        HashMap<String, Object> issues = (HashMap<String, Object>) obj[1];
        if (null != issues) {
            switch (pId) {
                case 1008:
                    int status = (Integer) issues.get(ApiEndpoints.statusCodeKey);
                    String message = (String) issues.get(ApiEndpoints.messageKey);
                    // Success for 1008 and 1010 is matched against ApiEndpoints.unusedCounter,
                    // while 10124 and 10061 test for status 0.
                    if (ApiEndpoints.unusedCounter == status) {
                        money = (Integer) issues.get("money");
                        // The first page replaces the list and later pages append. For example,
                        // startIndex 20 plus a reply of 15 items gives 35 entries and startIndex
                        // 35.
                        if (startIndex == 0) {
                            products.clear();
                        }
                        List temp = (List) issues.get("products");
                        if (temp != null) {
                            products.addAll(temp);
                            startIndex += temp.size();
                        }
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 1010:
                    int status1 = (Integer) issues.get(ApiEndpoints.statusCodeKey);
                    String message1 = (String) issues.get(ApiEndpoints.messageKey);
                    if (ApiEndpoints.unusedCounter == status1) {
                        Utils.showToastRes(ExposureActivity.this, R.string.error_purchase_success);
                        // Uses the position saved by purchaseProduct. For example, money 100 and a
                        // price of 30 leaves 70 shown, with no reload from the server.
                        ImageItemInfo info = (ImageItemInfo) products.get(selectedPosition);
                        money -= info.getPrice();
                        SpannableString moneySS = ColoredTextUtils.buildPlainPair(getResources().getString(R.string.money_info),
                                Color.parseColor("#616161"), money + "", Color.parseColor("#e22f5a"));
                        moneyLabel.setText(moneySS);
                    } else if (status1 == -300) {
                        showRechargeDialog();
                    } else {
                        Utils.showToast(this, message1);
                    }
                    break;
                case 10124:
                    int status2 = (Integer) issues.get(ApiEndpoints.statusCodeKey);
                    if (status2 == 0) {
                        // The reply's share_data map carries the shares array. Its text is stored
                        // in the shareContent field before branching, so the Weibo and QQ share
                        // screens can use it.
                        HashMap<String, Object> resultMap = (HashMap<String, Object>) issues.get("share_data");
                        JSONArray jsonArray = (JSONArray) resultMap.get("shares");
                        JSONObject shareData = jsonArray.optJSONObject(0);
                        shareContent = shareData.optString("text_info");
                        Log.i("ListBoard","content"+shareContent);
                        // Targets 2 and 3 pass the whole share_data map on, and handleShareResult
                        // reads text, link and the server's target from it. Other values of
                        // shareTarget, such as 5, start nothing.
                        if (shareTarget == 1) {
                            startWeiboShare();
                        } else if (shareTarget == 4) {
                            startQqShare();
                        } else if (shareTarget == 2) {
                            handleShareResult(resultMap);
                        } else if (shareTarget == 3) {
                            handleShareResult(resultMap);
                        }
                    }

                    break;
                case 10061:
                    int status3 = (Integer) issues.get(ApiEndpoints.statusCodeKey);
                    // A 10061 reply with status 0 goes to the QQ share path, which logs in again
                    // if the stored QQ account is missing or expired; any other status shows the
                    // server message.
                    if (status3 == 0) {
                        startQqShare();
                    } else {
                        Utils.showToast(this, (String) issues.get(ApiEndpoints.messageKey));
                    }
                    break;
            }
        }
        // The list and balance are redrawn after every reply, including purchase and share
        // replies, and the activity is then removed from the dispatcher.
        updateList();
        RequestDispatcher.removeActivity(this);
    }

    @Override
    public void hideLoading() {
        // These callbacks may arrive off the main thread, so each posts its task to the UI thread.
        this.runOnUiThread(new ExposureRefreshTask(this));
    }

    @Override
    public void showLoading() {
        this.runOnUiThread(new ExposureUpdateTask(this));
    }

    @Override
    public void showToast() {
        this.runOnUiThread(new ExposureToastTask(this));
    }
}
