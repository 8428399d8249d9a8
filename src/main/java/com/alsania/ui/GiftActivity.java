/*
 * Lets the user send a gift or prop to another user from three tabs: regular gifts, VIP gifts and
 * a props list. Loads go out as service request 10053 and sends as 10057, both through addTask.
 * Both replies come back in refresh, which stores the lists and balance and then posts message 10
 * to GiftCountHandler. onGiftItemClick and onPropItemClick compare an item's cost with the stored
 * balance and either offer a recharge or open a detail dialog whose buttons are handled by
 * listener objects. After a successful send the screen either finishes, returning the chosen gift
 * when asked, or reloads.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.GiftGridAdapter;
import com.alsania.adapter.GiftListAdapter;
import com.alsania.model.ContactItem;
import com.alsania.model.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.SettingsManager;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送礼<br>
 */
public class GiftActivity extends BaseActivity implements FooterRefreshListener {
    /**
     * Compared with from in refresh. When the "from" extra equals 1, a successful send reloads the
     * list; any other value, including the default 0 when the extra is absent, finishes the
     * screen.
     */
    static public int DEFAULT_FROM = 1;
    /**
     * Null until the first successful 10053 reply, so init creates listAdapter with a null list.
     */
    private List props;

    /**
     * Read from the "gift" extra. Only the value 1 makes a successful send put the selected gift's
     * id, name and image into the result.
     */
    private int requestedGiftId;
    private GiftFinishClickListener finishListener;
    private int from;
    private PullToRefreshView refreshView;
    /**
     * The selected-gift fields are copied into the result intent in refresh.
     */
    int selectedGiftId;
    String selectedGiftName;
    TextView emptyView;
    TextView countText;
    String selectedGiftImage;
    GiftGridAdapter giftAdapter;
    private GiftListAdapter listAdapter;
    private ListView listView;
    List gifts = new ArrayList();
    List vipGifts = new ArrayList();

    /**
     * Passed as startindex by onFooterRefresh. This class never changes it, so each load asks for
     * startindex 0 and 20 records.
     */
    private int startIndex = 0;
    // 每次加载数据条数
    private int pageSize = 20;
    ImageLoader imageLoader;
    int fuid = 0;
    float ratio = 0;
    /**
     * tabType is 1-based (1 gift, 2 vip, 3 packsack) and picks the starting tab. currentTab is the
     * 0-based index that selectTab sets and showGiftDialog reads.
     */
    int tabType = 1;
    int currentTab = 0;
    /**
     * Balance from the last 10053 reply; item costs are checked against it before any detail
     * dialog opens.
     */
    int money = 0;
    Map queryParams = new HashMap();
    public Handler handler = new GiftCountHandler(this);

    /**
     * which must be 1, 2 or 3; any other value leaves tag null, and selectTab then throws
     * NullPointerException on endsWith.
     */
    void switchTab(int which) {
        String tag = null;
        if(which==1){
            tag= "gift";
        }else if(which==2){
            tag="vip";
        }else if(which==3){
            tag="packsack";
        }
        selectTab(tag);
        // 选中相应的tab
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadGifts(startIndex, pageSize);
    }

    /**
     * Queues request 10053 with the paging values; refresh handles the reply under the same key.
     */
    private void loadGifts(int startindex, int recordnum) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("startindex", startindex);
        params.put("recordnum", recordnum);
        ServiceRequest request = new ServiceRequest(
                10053, params);
        addTask(request, getApplicationContext());
    }

    /**
     * 赠送礼物
     */
    final void sendGift(final int toUserId, final String gid,
                        final int amount, final String noteword) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", toUserId);
        params.put("type", amount);
        params.put("gids", gid);
        params.put("note", noteword);
        ServiceRequest request = new ServiceRequest(
                10057, params);
        addTask(request, this.getApplicationContext());
    }

    private void selectTab(String tab) {
        // The gift and VIP tabs share giftAdapter and differ only in display mode and list; the
        // packsack tab switches the list view to listAdapter.
        if(tab.endsWith("gift")){
            currentTab=0;
            listView.setAdapter(giftAdapter);
            giftAdapter.setDisplayMode(currentTab);
            giftAdapter.setItems(gifts);
        }else if(tab.endsWith("vip")){
            currentTab=1;
            listView.setAdapter(giftAdapter);
            giftAdapter.setDisplayMode(currentTab);
            giftAdapter.setItems(vipGifts);
        }else if(tab.endsWith("packsack")){
            currentTab=2;
            listView.setAdapter(listAdapter);
            listAdapter.setItems(props);
        }
    }

    /**
     * Shown for send statuses -300 and -310. The positive button is handled by OpenVipListener,
     * and the negative one only closes the dialog.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new OpenVipListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void onGiftItemClick(int position, com.alsania.model.ContactItem item) {
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Id 9999 skips the balance check and opens AuctionActivity. Its image is read from gifts
        // at position rather than from item, so position must index gifts.
        if (item.getId() == 9999) {
            Intent intent = new Intent(getApplicationContext(), AuctionActivity.class);
            intent.putExtra("fuid", fuid);
            intent.putExtra("gid", 9999);
            intent.putExtra("gift_image", ((com.alsania.model.ContactItem)gifts.get(position)).getImage());
            startActivity(intent);
        } else {
            // For example, with money 50 and a required 80 coins the recharge prompt appears; with
            // 80 or more the detail dialog opens.
            if (money < item.getRequiredCoins()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.insufficient_balance)
                        .setPositiveButton(R.string.recharge,
                                new OpenVipDialogListener(this))
                        .setNegativeButton(R.string.cancel, null).create()
                        .show();
            } else {
                showGiftDialog(item);
            }
        }
    }

    public void onPropItemClick(int position, PropInfo itemInfo) {
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Props are checked against getCost, while the dialog shows getPrice.
        if (money < itemInfo.getCost()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.insufficient_balance)
                    .setPositiveButton(R.string.recharge, new OpenProductsListener(this))
                    .setNegativeButton(R.string.cancel, null).create().show();
        } else {
            showPropDialog(itemInfo);
        }
    }

    /**
     * 显示礼物对话框
     */
    public void showGiftDialog(final com.alsania.model.ContactItem item) {
        final DialogHelper popHelper = new DialogHelper();
        final View detailView = View.inflate(this, R.layout.gift_detail_layout, null);
        ImageView imageView = (ImageView) detailView
                .findViewById(R.id.detail_img);
        imageLoader.displayImage(item.getImage(), imageView);
        TextView titleView = (TextView) detailView
                .findViewById(R.id.gift_user_name);
        titleView.setText(item.getName());
        TextView tv1 = (TextView) detailView.findViewById(R.id.gift_content);
        TextView tv2 = (TextView) detailView.findViewById(R.id.gift_info);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        TextView descView = (TextView) detailView.findViewById(R.id.detail_desc);
        // The description depends on the tab: price, charm and diamonds for tab 0, price and
        // validity for tab 1, and the layout's own text for any other tab.
        if(currentTab==0){
            descView.setText("价格:" + item.getPrice() + "\n"
                    + "美丽+" + item.getCharm() + "\n" + "秀钻+"
                    + item.getDiamonds()
            );
        }else if(currentTab==1){
            descView.setText("价格:" + item.getPrice()
                    + "\n" + getString(R.string.validity_period)
                    + item.getValidity()
            );
        }
        descView.setGravity(Gravity.CENTER);
        Button button = (Button) detailView.findViewById(R.id.gift_buy_btn);
        button.setText("赠送");
        button.setOnClickListener(new GiftBuyClickListener(this, item, popHelper));
        detailView.findViewById(R.id.gift_cancel_btn).setOnClickListener(new CloseDialogClickListener(this, popHelper));
        popHelper.showDialog(this, detailView, 1.0f, Gravity.CENTER,
                R.style.rebateDialog);
    }

    public void showPropDialog(final PropInfo info) {
        final DialogHelper popHelper = new DialogHelper();
        final View detailView = View.inflate(this, R.layout.gift_detail_layout,
                null);
        ImageView imageView = (ImageView) detailView
                .findViewById(R.id.detail_img);
        imageLoader.displayImage(info.getImage(), imageView);
        TextView titleView = (TextView) detailView
                .findViewById(R.id.gift_user_name);
        titleView.setText(info.getName());
        TextView tv1 = (TextView) detailView.findViewById(R.id.gift_content);
        TextView tv2 = (TextView) detailView.findViewById(R.id.gift_info);
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        TextView descView = (TextView) detailView.findViewById(R.id.detail_desc);
        // Validity is shown as getValidDays followed directly by getUnit, with no separator.
        descView.setText("价格:" + info.getPrice()
                + "\n" + getString(R.string.validity_period)
                + info.getValidDays() + info.getUnit());
        descView.setGravity(Gravity.CENTER);
        Button button = (Button) detailView.findViewById(R.id.gift_buy_btn);
        button.setText("赠送");
        button.setOnClickListener(new GiftPurchaseClickListener(this, info,popHelper));
        detailView.findViewById(R.id.gift_cancel_btn).setOnClickListener(
                new CancelDialogClickListener(this, popHelper));
        popHelper.showDialog(this, detailView, 1.0f, Gravity.CENTER,
                R.style.rebateDialog);
    }

    @Override
    public void init() {
        // Must run after setContentView. onCreate calls it before reading extras, so fuid is still
        // 0 while the views are bound.
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(R.string.send_gift);
        final Button cancelBtn = (Button) findViewById(R.id.button_back);
        finishListener = new GiftFinishClickListener(this);
        cancelBtn.setOnClickListener(finishListener);
        listView = (ListView) findViewById(R.id.lv_data_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        refreshView.setHeaderListener(this);

        emptyView = (TextView) findViewById(R.id.tv_nodata);
        countText = (TextView) findViewById(R.id.tv_gift_count);
        giftAdapter = new GiftGridAdapter(gifts, this);
        listView.setAdapter(giftAdapter);
        giftAdapter.notifyDataSetChanged();
        listAdapter = new GiftListAdapter(this, props);
        UserManager.loadLoginInfo(ShowSelfApp.getInstance().getApplicationContext());

        queryParams.put("性别", new StringBuilder().append(0).append("").toString());
        String[] labels = {"礼物包", "会员包", "道具包"};
        EnCustomTabView tab=(EnCustomTabView)findViewById(R.id.tabview);
        // Tab titles are indexed from 0, so tabType 1 selects the first label.
        tab.setTitles(labels, tabType-1);
        tab.setTabListener(new GiftTabListener(this));

        // Shows the starting tab while the lists are still empty; the loaded lists arrive later
        // through refresh.
        switchTab(tabType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_activity);
        init();
        // refreshView is assigned only in init, so startRefresh must come after it.
        refreshView.startRefresh();
        Bundle b = getIntent().getExtras();
        // getInt returns 0 when "fuid" is missing, but b itself is dereferenced without a null
        // check.
        fuid = b.getInt("fuid");
        if (b.containsKey("from")) {
            from = b.getInt("from");
        }
        if (b.containsKey("gift")) {
            requestedGiftId = b.getInt("gift");
        }
        imageLoader = ImageLoader.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Both gift lists are emptied and set to null, so any later use of gifts or vipGifts sees
        // null.
        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        if (vipGifts != null) {
            vipGifts.clear();
            vipGifts = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return from another activity starts a fresh load, so the balance and lists are
        // current again.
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
    public void refresh(Object... values) {
        // The header is reset before the null check, so the pull indicator stops even when params
        // is null.
        RequestDispatcher.removeActivity(this);
        refreshView.resetHeader();
        int key = (Integer) values[0];
        HashMap<String, Object> params = (HashMap<String, Object>) values[1];
        if (null == params) {
            return;
        }
        // The status entry must be present; a missing one unboxes null and throws.
        int statusCode = (Integer) params.get(ApiEndpoints.statusCodeKey);
        String message = (String) params.get(ApiEndpoints.messageKey);
        switch (key) {
            case 10053:
                if (statusCode == 0) {
                    // The lists are replaced by the latest reply, not appended to.
                    gifts = (List) params.get("gifts");
                    vipGifts = (List) params.get("vip");
                    props = (List) params.get("props");
                    // The balance changes only when "money" is present and non-empty; the value
                    // must be a numeric String, or parseInt throws. Otherwise the previous balance
                    // is kept.
                    if (null != params.get("money") && !TextUtils.isEmpty(params.get("money").toString())) {
                        money = Integer.parseInt((String) params.get("money"));
                    }
                    Message msg=new Message();
                    // Message 10 is posted to GiftCountHandler only after the new lists and
                    // balance are stored.
                    msg.what=10;
                    handler.sendMessage(msg);
                } else {
                    Utils.showMessage(this, message);
                }
                break;

            case 10057:
                if (statusCode == 0) {
                    Utils.showMessage(this,message);
                    // When from is not 1, the screen finishes after a successful send and returns
                    // the selection only when requestedGiftId is 1. When from is 1, it stays open
                    // and reloads.
                    if (from != DEFAULT_FROM) {
                        if (requestedGiftId == 1) {
                            // The launching intent is reused as the result data.
                            Intent b = getIntent();
                            b.putExtra("giftid", selectedGiftId);
                            b.putExtra("giftName", selectedGiftName);
                            b.putExtra("giftImage", selectedGiftImage);
                            setResult(RESULT_OK, b);
                        }
                        finish();
                    } else {
                        refreshView.startRefresh();
                    }
                } else if (statusCode == -300 || statusCode == -310) {
                    showErrorDialog(message);
                } else {
                    Utils.showMessage(this, message);
                }
                break;
        }
    }
}
