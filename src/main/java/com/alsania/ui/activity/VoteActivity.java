/*
 * Shows a pull-to-refresh list of free and paid products that can be voted for in an activity,
 * along with the user's balance, and sends vote requests. Each request is queued with addTask as a
 * ServiceTask carrying an action code, and each reply comes back through refresh, which switches
 * on that code: 1008 from requestProductList fills the list, while 10021 from voteForProduct and
 * 1010 from voteFreeForProduct report a vote. Both vote replies restart the header refresh so the
 * list and balance reload, and a 1010 success that carries an avatar and a message plays a popup
 * animation. Every call to refresh ends in refreshMoneyView, which stops the refresh header and
 * redraws the balance and the list.
 */
package com.alsania.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.VoteProductAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.ActivityUserVotePerson;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ProductInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.QuadraticBezierAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteActivity extends BaseActivity implements
        PullToRefreshView.OnHeaderRefreshListener {
    private Button backButton;
    private TextView titleView;
    private TextView moneyView;
    private ListView productListView;
    private List<ProductInfo> products;
    private VoteProductAdapter adapter;
    private PullToRefreshView refreshView;

    /**
     * Offset sent as startindex. onHeaderRefresh resets it to 0, and it grows only by the number
     * of paid products received, so free products never move it. A reply that arrives while it is
     * 0 replaces the list instead of appending to it.
     */
    private int startIndex = 0;
    /**
     * Sent as recordnum with each list request.
     */
    private int pageSize = 20;
    /**
     * Activity id from the aid extra. It is sent as act_id with the list request, as pid with a
     * paid vote and as actid with a free vote.
     */
    private int activityId;
    private int userId;
    /**
     * Balance from the last successful list reply; refreshMoneyView appends it to the my_money
     * label.
     */
    private int money = 0;

    private LoginResultInfo loginInfo;
    private ImageLoader imageLoader;
    private int voteIndex = -1;
    private ArrayList<ActivityUserVotePerson> voters;
    /**
     * Stops requestProductList from queuing overlapping list requests. It is set when a request is
     * queued and cleared at the start of every refresh call, whichever action replied.
     */
    private boolean loading = false;
    /**
     * Taken from the fuid extra and sent as fuid with both kinds of vote.
     */
    private int friendUserId;

    /**
     * Display size, read once in onCreate; showVoteGold sizes its popup from the width.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Shared back-button handler; only the nav-left id closes the activity.
     */
    private View.OnClickListener navLeftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == com.sjmedia.R.id.btn_nav_left) {
                finish();
            }
        }
    };

    @Override
    public void addTask(ServiceTask task, Context context) {
        super.addTask(task, context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.procuct_content);
        Bundle extras = getIntent().getExtras();

        // Every extra is optional, and a missing key leaves its field at the default of 0 or null.
        if (extras != null && extras.containsKey("fuid")) {
            friendUserId = extras.getInt("fuid");
        }

        if (extras != null && extras.containsKey("aid")) {
            activityId = extras.getInt("aid");
        }

        if (extras != null && extras.containsKey("uids")) {
            voters = (ArrayList<ActivityUserVotePerson>) extras
                    .getSerializable("uids");
        }

        loginInfo = PrefsStore.getLoginInfo(this);
        userId = loginInfo.getUserId();
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        // The screen size is captured before init, so the popup layout math in showVoteGold has
        // it.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        init();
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
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state starts the header refresh again, the same way init
        // does on first creation.
        refreshView.headerRefreshing();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        backButton.setOnClickListener(navLeftClickListener);
        titleView.setText(R.string.vote_to_ta);
        moneyView = (TextView) findViewById(R.id.tv_product_my_money);
        moneyView.setText(getResources().getString(R.string.my_money));
        productListView = (ListView) findViewById(R.id.lv_system_product);
        products = new ArrayList<ProductInfo>();
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_product);
        refreshView.setOnHeaderRefreshListener(this);
        // The adapter wraps the same products list that refresh fills, so notifyDataSetChanged is
        // enough to show new rows.
        adapter = new VoteProductAdapter(this, products);
        productListView.setAdapter(adapter);
        // The first load is started through the refresh header rather than by calling
        // requestProductList directly.
        refreshView.headerRefreshing();
    }

    @Override
    public void refresh(Object... params) {
        // Progress, the loading flag and the dispatcher registration are reset before the reply is
        // read, so they are cleared even when data is null or the action is not handled below.
        Utils.dismissProgress(this);
        loading = false;
        RequestDispatcher.removeRefreshable(this);
        // params[0] must be an Integer action code and params[1] a HashMap or null; any other
        // types throw ClassCastException here.
        int action = (Integer) params[0];
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        if (data != null) {

            switch (action) {

                case 1008:
                    int status = (Integer) data.get(ApiEndpoints.statusCodeKey);
                    String message = (String) data.get(ApiEndpoints.messageKey);
                    if (ApiEndpoints.successCode == status) {
                        money = (Integer) data.get("money");
                        String desc = (String) data.get("jsk_desc");
                        // Example: onHeaderRefresh set startIndex to 0, so this reply clears the
                        // list. If it carries 3 frees and 20 paid products, the list becomes those
                        // 3 followed by the 20, and startIndex becomes 20.
                        if (startIndex == 0) {
                            products.clear();
                        }
                        List<ProductInfo> moneyProducts = (List<ProductInfo>) data
                                .get("products");
                        List<ProductInfo> freeProducts = (List<ProductInfo>) data
                                .get("frees");
                        // The jsk_desc text is attached only to the first paid product.
                        if (moneyProducts != null && !moneyProducts.isEmpty()) {
                            moneyProducts.get(0).jsk_desc = desc;
                        }

                        // Free products are flagged isFree and added before the paid ones, so they
                        // come first among the rows this reply adds.
                        if (freeProducts != null) {
                            for (int i = 0; i < freeProducts.size(); i++) {
                                freeProducts.get(i).isFree = true;
                            }

                            products.addAll(freeProducts);

                        }

                        if (moneyProducts != null) {

                            products.addAll(moneyProducts);
                            startIndex += moneyProducts.size();

                        }

                    } else {
                        // On a failed status the server's message is shown as it is.
                        Utils.showToast(this,
                                message);
                    }
                    break;

                case 1010:
                    status = (Integer) data.get(ApiEndpoints.statusCodeKey);
                    message = (String) data.get(ApiEndpoints.messageKey);
                    // The reload starts before the status is checked, so the list and balance are
                    // requested again after every reply to a free vote, whether it succeeded or
                    // not.
                    refreshView.headerRefreshing();
                    if (ApiEndpoints.successCode == status) {
                        String avatar = (String) data.get("avatar");
                        String desc = (String) data.get("animation_message");
                        // The popup needs both an avatar and a message; if either is null or
                        // empty, a plain success toast is shown instead.
                        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(desc)) {
                            Utils.showToastResId((Context) this,
                                    R.string.vote_success);
                        } else {
                            showVoteGold(avatar, desc);
                        }
                    } else if (status == -300) {
                        //钱不够
                        showNoMoneyDialog();
                    } else {
                        Utils.showToast(this,
                                message);
                    }
                    break;

                case 10021:
                    status = (Integer) data.get(ApiEndpoints.statusCodeKey);
                    message = (String) data.get(ApiEndpoints.messageKey);
                    // Same flow as the free vote, except that success always shows a toast and
                    // never the popup.
                    refreshView.headerRefreshing();
                    if (ApiEndpoints.successCode == status) {
                        Utils.showToastResId((Context) this,
                                R.string.vote_success);
                    } else if (status == -300) {
                        showNoMoneyDialog();
                    } else {
                        Utils.showToast(this,
                                message);
                    }
                    break;
            }

        }
        // This runs even when data was null, so the refresh header is always stopped.
        refreshMoneyView();
    }

    /**
     * Builds the gold popup. Its height keeps a 340:527 ratio to the screen width less the two 20
     * px side margins, and the avatar and gift image are placed in proportion inside it. Example
     * with screenWidth 1080: height = 1040*340/527 = 670, avatar left margin = 92*1040/527 = 181,
     * top margin = 32*670/340 = 63, avatar side = 155*1040/527 = 305. Integer division truncates
     * each value.
     */
    private void showVoteGold(String avatar, String desc) {
        PopupDialog popDialog = new PopupDialog();

        View v = View.inflate(this, R.layout.exercise_vote_gold, null);
        RelativeLayout bacgroundImage = (RelativeLayout) v.findViewById(R.id.rl_vote_bacground_image);
        ImageView ivGoldAvatar = (ImageView) v
                .findViewById(R.id.iv_vote_gold_avatar);
        TextView tvGoldDesc = (TextView) v.findViewById(R.id.tv_vote_gold_message);
        final ImageView ivGoldAnimation = (ImageView) v
                .findViewById(R.id.iv_vote_gold_animition);

        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams) ivGoldAvatar
                .getLayoutParams();
        RelativeLayout.LayoutParams descLp = (RelativeLayout.LayoutParams) tvGoldDesc
                .getLayoutParams();
        LinearLayout.LayoutParams bgParam = (LinearLayout.LayoutParams) bacgroundImage.getLayoutParams();
        int layoutHeight = (this.screenWidth - 40) * 340 / 527;
        bgParam.leftMargin = 20;
        bgParam.rightMargin = 20;
        bgParam.height = layoutHeight;

        int avatarMarginLeft = 92 * (this.screenWidth - 40) / 527;
        int avatarMarginTop = 32 * layoutHeight / 340;
        int avatarWidthAndHeight = 155 * (this.screenWidth - 40) / 527;

        //设置头像位置
        avatarLp.leftMargin = avatarMarginLeft;
        avatarLp.topMargin = avatarMarginTop;
        avatarLp.width = avatarWidthAndHeight;
        avatarLp.height = avatarWidthAndHeight;
        descLp.leftMargin = 15;
        descLp.rightMargin = 15;
        //礼物动画的位置
        RelativeLayout.LayoutParams giftParam = (RelativeLayout.LayoutParams) ivGoldAnimation
                .getLayoutParams();
        // The gift image starts 30 px left of the avatar and 50 px above the avatar's bottom edge.
        // With the 1080 example that gives left 151 and top 63+305-50 = 318.
        giftParam.leftMargin = avatarMarginLeft - 30;
        giftParam.topMargin = avatarMarginTop + avatarWidthAndHeight - 50;
        imageLoader.displayImage(avatar, ivGoldAvatar);
        tvGoldDesc.setText(desc);

        // The gift stays hidden until startGoldAnimation makes it visible, which happens right
        // after the dialog is shown.
        ivGoldAnimation.setVisibility(View.GONE);
        popDialog.show(this, v, 1.0f, Gravity.CENTER);

        // A negative top moves the gift upward by the avatar size less 10; an avatar side of 305
        // gives -295.
        int top = -(avatarWidthAndHeight - 10);
        int left = 0;
        int right = 0;
        int bottom = 0;
        startGoldAnimation(top, left, right, bottom, ivGoldAnimation);
        LogUtil.error("myVideo", "top = " + top + " left = " + left + " right ="
                + right + " bottom = " + bottom);
    }

    /**
     * Plays a 2-second set whose children share one interpolator. The set grows the gift from zero
     * size while moving it along a QuadraticBezierAnimation path built from top and bottom. When
     * that path animation reports its end, the animation is cleared and replaced by a 1-second
     * pulse from half to full size, repeated Integer.MAX_VALUE times.
     */
    private void startGoldAnimation(int top, int left, int right, int bottom,
                                    final ImageView gift) {
        gift.setVisibility(View.VISIBLE);
        int margin = DensityUtil.dpToPx(this, 20) / 2;
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleInAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        scaleInAnimation.setDuration(2000);
        set.addAnimation(scaleInAnimation);
        QuadraticBezierAnimation animation = new QuadraticBezierAnimation(
                2000, 0, 0, top,
                bottom, -100);
        set.addAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gift.clearAnimation();
                ScaleAnimation scaleOutAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
                scaleOutAnimation.setDuration(1000);
                scaleOutAnimation.setRepeatCount(Integer.MAX_VALUE);
                gift.startAnimation(scaleOutAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        gift.startAnimation(set);
    }

    private void refreshMoneyView() {
        refreshView.onHeaderRefreshComplete();
        // The label is the my_money string with the current balance appended directly after it.
        moneyView.setText(getResources().getString(R.string.my_money) + money);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while a list request is pending. Otherwise it sets loading and queues action
     * 1008 with type JSK, the current offset, the page size and the activity id.
     */
    private void requestProductList() {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> data = new HashMap<Object, Object>();
            data.put("type", "JSK");
            data.put("startindex", startIndex);
            data.put("recordnum", pageSize);
            data.put("act_id", activityId);
            ServiceTask task = new ServiceTask(
                    1008, data);

            addTask(task, this);
        }

    }

    /**
     * Paid vote, answered as action 10021. The product goes under proid and the activity under
     * pid, whereas the free vote puts the product under pid. The progress shown here is dismissed
     * in refresh.
     */
    public void voteForProduct(ProductInfo product) {
        Utils.showProgress((Context) this);
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        data.put("proid", product.getProductId());
        data.put("pid", activityId);
        data.put("type", "vote");
        data.put("fuid", friendUserId);
        ServiceTask task = new ServiceTask(10021,
                data);
        addTask(task, this);
    }

    /**
     * Free vote, answered as action 1010, with the product id under pid and the activity id under
     * actid.
     */
    public void voteFreeForProduct(ProductInfo product) {
        Utils.showProgress((Context) this);
        HashMap<Object, Object> data = new HashMap<Object, Object>();
        data.put("pid", product.getProductId());
        data.put("actid", activityId);
        data.put("fuid", friendUserId);
        ServiceTask task = new ServiceTask(
                1010, data);
        addTask(task, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting the offset to 0 makes the reply replace the list rather than append to it.
        this.startIndex = 0;
        requestProductList();
    }

    /**
     * Shown when a vote reply has status -300. The negative button only closes the dialog; the
     * positive one opens the default recharge screen.
     */
    private void showNoMoneyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.no_money_alert);
        builder.setNegativeButton(R.string.negative,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setPositiveButton(R.string.get_money_free,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityLauncher.openRechargeDefault(VoteActivity.this);

                    }
                });
        builder.create().show();
    }

}
