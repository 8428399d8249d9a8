/*
 * Runs an auction for one gift offered to a target user, identified by the "fuid" and "gid"
 * extras. Each header pull sends service task 10093 to fetch the current price, the leading
 * bidder, the remaining time and the allowed raise amounts. The buy button sends task 10094 with
 * the last fetched cost and the raise picked on the wheel. Results of both tasks arrive in
 * refresh, which fills the header and wheel or reacts to error codes. A successful bid and some
 * bid errors pull the header again to reload the auction. The buying flag blocks a second bid
 * until any result comes back.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.wheel.ArrayWheelAdapter;
import com.alsania.wheel.OnWheelChangedListener;
import com.alsania.wheel.WheelView;

import java.util.HashMap;

public class AuctionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private int targetUserId;
    private int giftId;
    private String giftImageUrl;

    private TextView priceView;
    WheelView priceWheel;
    private TextView timeView;
    private Button buyButton;
    private PullToRefreshView refreshView;
    private ListView listView;
    private View headerView;
    private ImageView giftImage;
    private ImageView avatarView;//竞拍者头像
    /**
     * The raise picked on the wheel, parsed from the matching string in wheelRates.
     */
    int addRate;
    private int cost;
    /**
     * Id of the leading bidder; 0 until an info response sets it, and avatar taps are ignored
     * while it is 0.
     */
    int auctorId;
    ImageLoader imageLoader;
    private boolean buying;
    private String[] wheelRates;
    /**
     * Keeps the wheel change listener from being added again on each info reload.
     */
    private boolean rateListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auction);
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        targetUserId = getIntent().getIntExtra("fuid", 0);
        giftId = getIntent().getIntExtra("gid", 9999);
        giftImageUrl = getIntent().getStringExtra("gift_image");
        init();
        // Runs after init, which is where refreshView is assigned.
        refreshView.headerRefreshing();
    }

    private void requestAuctionInfo() {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", targetUserId);
        //礼物id
        params.put("gid", giftId);
        // The response comes back through refresh, with the task type in params[0] and the result
        // map in params[1].
        addTask(new ServiceTask(10093, params), this);
    }

    void submitBid() {
        // The flag is cleared at the start of refresh for a result of either task, so an info
        // reload also re-enables bidding.
        if (!buying) {
            buying = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", targetUserId);
            params.put("gid", giftId);
            // The cost sent is the one from the last info response, not a value computed here.
            params.put("money", cost);
            params.put("addrate", addRate);
            addTask(new ServiceTask(10094, params), this);
        }
    }


    @Override
    public void init() {
        TextView titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        Button backButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView.setText(R.string.auction);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_auction);
        headerView = View.inflate(getApplicationContext(), R.layout.auction_header, null);
        giftImage = (ImageView) headerView.findViewById(R.id.iv_gift_image);
        priceView = (TextView) headerView.findViewById(R.id.tv_gift_price);
        timeView = (TextView) headerView.findViewById(R.id.tv_left_time);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(auctorId !=0){
                    Intent it = new Intent(getApplicationContext(), CardActivity.class);
                    it.putExtra("id",auctorId);
                    startActivity(it);
                }
            }
        });
        priceWheel = (WheelView) findViewById(R.id.wv_price);
        buyButton = (Button) findViewById(R.id.btn_buy);
        listView.addHeaderView(headerView);
        listView.setAdapter(null);
        imageLoader.displayImage(giftImageUrl, giftImage);
    }

    @Override
    public void refresh(Object... params) {
        // Both resets run before the null check, so even an empty result stops the spinner and
        // unblocks bidding.
        buying = false;
        refreshView.onHeaderRefreshComplete();
        int taskType = (Integer) params[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
        if (map != null) {
            int status = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            switch (taskType) {
                // auction info
                case 10093:
                    switch (status) {
                        case 0:
                            imageLoader.displayImage((String)map.get("auctor_avatar"),avatarView);
                            cost = (int) map.get("cost");
                            auctorId = (int) map.get("auctor");
                            priceView.setText(cost + getString(R.string.pay_money));
                            // The duration value must be a boxed Long for this cast to succeed.
                            timeView.setText(Utils.formatMinutesUnder((long) map.get("duration")));
                            final String[] rates = (String[]) map.get("rate");
                            // Stored in a field so the listener, added only once, always reads the
                            // rates from the latest response.
                            wheelRates = rates;
                            String[] items = new String[rates.length];
                            // init value
                            int index = 0;
                            for (String rate : rates)
                                items[index++] = "+ " + rate + "  " + getString(R.string.pay_money);
                            priceWheel.setVisibleItems(5);
                            priceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, items));
                            if (!rateListenerAdded) {
                                rateListenerAdded = true;
                                priceWheel.addChangingListener(new OnWheelChangedListener() {
                                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                                        // Each rate string must be a plain integer, since it is
                                        // parsed here.
                                        addRate = Integer.parseInt(wheelRates[newValue]);
                                    }
                                });
                            }
                            priceWheel.setCurrentItem(0);
                            // addRate is set directly from the first rate so it matches the
                            // wheel's reset position even if no change event fires.
                            addRate = Integer.parseInt(rates[0]);
                            // The wheel's bounds are captured at the moment of this response and
                            // used by every later touch check.
                            final int top = priceWheel.getTop();
                            final int bottom = priceWheel.getBottom();
                            // Touches on the refresh container that start inside the wheel's
                            // vertical range are passed to the wheel.
                            refreshView.setOnTouchListener((view, event) -> onWheelTouch(top, bottom, view, event));
                            // The bid action is attached only after a successful info load; before
                            // that the buy button has no listener from this code.
                            buyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitBid();
                                }
                            });
                            break;
                        // Both codes show a dialog whose only button closes the auction.
                        case -1200:
                        case -1300:
                            showErrorDialog(message);
                            break;
                        default:
                            Utils.showToast(getApplicationContext(), message);
                            break;
                    }
                    break;
                // bid
                case 10094:
                    switch (status) {
                        case 0:
                            // A successful bid reloads the auction info so the header shows the
                            // new price and leader.
                            refreshView.headerRefreshing();
                            Utils.showToast(getApplicationContext(), message);
                            break;
                        // Shows a dialog offering a recharge instead of a toast.
                        case -300:
                            showNotEnoughDialog(message);
                            break;
                        case -1400:
                            Utils.showToast(getApplicationContext(), message);
                            break;
                        case -1500:
                            Utils.showToast(getApplicationContext(), message);
                            refreshView.headerRefreshing();
                            break;
                        case -1600:
                            Utils.showToast(getApplicationContext(), message);
                            refreshView.headerRefreshing();
                            break;
                    }
                    break;
            }
        }
    }

    private boolean onWheelTouch(int top, int bottom, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            // Only an ACTION_DOWN strictly between top and bottom is consumed. Example: with top
            // 400 and bottom 700, y 550 goes to the wheel and returns true, while y 400 returns
            // false.
            if (y > top && y < bottom) {
                priceWheel.dispatchTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    private void showNotEnoughDialog(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.send_gift_alert).setMessage(message).setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button opens the default recharge screen; the negative button only
                // closes the dialog.
                ActivityLauncher.openRechargeDefault(AuctionActivity.this);
            }
        }).setNegativeButton(R.string.negative, null);
        builder.show();
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setNegativeButton(R.string.positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Every header pull reloads the auction info, and its result clears buying in refresh.
        requestAuctionInfo();
    }
}
