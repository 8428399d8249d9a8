/*
 * Builds a header of image banners from a map of SearchFriendBean lists and a separate optional
 * single banner. setData compares the incoming map with the last one applied and rebuilds the rows
 * only when they differ. A one-item list becomes a full-width banner, and any other list becomes a
 * row of two half-width images. Each banner's URL sits in its view tag; on click the shared
 * ItemClickListener turns it into an Intent, reports a tracking event and starts the target. The
 * banner whose URL contains "dynamic" is kept so its visibility can follow a stored preference.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.army.StoreFragment;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.SearchFriendBean;
import com.alsania.domain.SystemInfo;
import com.alsania.show.event.FindEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.R;
import com.alsania.ui.SearchUserActivity;
import com.alsania.ui.ServiceCenterActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchFriendHeaderView extends RelativeLayout {

    private Context context;

    /**
     * The map last applied, used by isSameData to skip rebuilding. It starts empty, so the first
     * non-empty map always builds.
     */
    private HashMap<Integer, ArrayList<SearchFriendBean>> dataMap = new HashMap<>();

    private ImageLoader imageLoader;
    private ItemClickListener itemClickListener;
    /**
     * The single banner whose URL contains "dynamic". Its visibility follows
     * PrefsStore.getDynamicSwitch.
     */
    private ImageView dynamicSpaceView;

    /**
     * Stored in fields so the click handler built in set58Data reads the values from the most
     * recent call.
     */
    private String eventParam58;
    private String jumpUrl58;
    private LinearLayout containerLayout;
    private LinearLayout container58Layout;

    public SearchFriendHeaderView(Context context) {
        this(context, null);
    }

    public SearchFriendHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFriendHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because initViews looks up the containers in the
        // inflated layout.
        inflateLayout();
        initViews();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_friend_header, this);
    }

    private void initViews() {
        context = getContext();
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
        itemClickListener = new ItemClickListener();
        containerLayout = findViewById(R.id.ll_container);
        container58Layout = findViewById(R.id.ll_58_container);
    }

    /**
     * 更新动态广场状态
     */
    public void updateDynamicSpaceState() {
        // This does nothing until setData has created the dynamic banner.
        if (dynamicSpaceView != null) {
            if (PrefsStore.getDynamicSwitch(context) == 0) {
                dynamicSpaceView.setVisibility(View.GONE);
            } else {
                dynamicSpaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 给layout设置数据
     */
    public void setData(HashMap<Integer, ArrayList<SearchFriendBean>> map) {
        // A null map or unchanged data leaves the current rows in place.
        if (containerLayout == null || map == null || isSameData(dataMap, map)) {
            return;
        }
        dataMap = map;
        containerLayout.removeAllViews();
        // Rows follow the HashMap's iteration order, which is not insertion order.
        for (Integer key : map.keySet()) {
            ArrayList<SearchFriendBean> items = map.get(key);
            // Only a list of exactly one item takes this branch. Any other size is laid out as a
            // pair from entries 0 and 1.
            if (items.size() == 1) {
                // 加载单个item
                if(items.get(0).getId() == 8){
                    // id为8的item不显示
                    continue;
                }
                ImageView imageView = new ImageView(context);
                int h = DensityUtil.dpToPx(4.0F);
                // Worked example: a 1080 px screen with h = 12 px gives a width of 1056 and a
                // height of 1056*18/73 = 260.
                int maxWidth = Utils.getScreenWidth() - h * 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxWidth * 18 / 73);
                params.setMargins(h, h, h, 0);
                imageView.setLayoutParams(params);
                // The tag holds the jump URL that ItemClickListener reads.
                imageView.setTag(items.get(0).getUrl());
                imageView.setOnClickListener(itemClickListener);
                imageLoader.displayImage(items.get(0).getImageUrl(), imageView);
                // This reference is replaced each time such a banner is built, and its visibility
                // is applied right away.
                if (items.get(0).getUrl().contains("dynamic")) {
                    dynamicSpaceView = imageView;
                    updateDynamicSpaceState();
                }
                containerLayout.addView(imageView);
            } else {
                // 加载2个item
                LinearLayout llLayout = new LinearLayout(context);
                // 加载item0
                ImageView imageViewLeft = new ImageView(context);
                int h = DensityUtil.dpToPx(4.0F);
                // Two images share the width after three gaps. The left image gets a left margin
                // and the right image gets both side margins. Example: (1080 - 36) / 2 = 522 wide
                // and 522*17/36 = 246 tall.
                int maxWidth = (Utils.getScreenWidth() - h * 3) / 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxWidth * 17 / 36);
                params.setMargins(h, h, 0, 0);
                imageViewLeft.setLayoutParams(params);
                imageViewLeft.setTag(items.get(0).getUrl());
                imageViewLeft.setOnClickListener(itemClickListener);
                imageLoader.displayImage(items.get(0).getImageUrl(), imageViewLeft);
                llLayout.addView(imageViewLeft);

                // 加载item1
                ImageView imageViewRight = new ImageView(context);
                params = new LinearLayout.LayoutParams(maxWidth, maxWidth * 17 / 36);
                params.setMargins(h, h, h, 0);
                imageViewRight.setLayoutParams(params);
                imageViewRight.setTag(items.get(1).getUrl());
                imageViewRight.setOnClickListener(itemClickListener);
                imageLoader.displayImage(items.get(1).getImageUrl(), imageViewRight);
                llLayout.addView(imageViewRight);
                containerLayout.addView(llLayout);
            }
        }
    }

    /**
     * Shows a single full-width banner when SystemInfo allows it and hides the container
     * otherwise. Each call replaces the previous banner.
     */
    public void set58Data(String imgUrl, String jumpUrl, String eventParam) {
        if (container58Layout == null) {
            return;
        }
        if (!SystemInfo.getShareSystem().isShow58()) {
            container58Layout.setVisibility(View.GONE);
            return;
        }
        jumpUrl58 = jumpUrl;
        eventParam58 = eventParam;
        container58Layout.setVisibility(View.VISIBLE);
        container58Layout.removeAllViews();
        ImageView imageView = new ImageView(context);
        int h = DensityUtil.dpToPx(4.0F);
        int maxWidth = Utils.getScreenWidth() - h * 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, maxWidth * 18 / 73);
        params.setMargins(h, h, h, 0);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a FindEvent with the tracking parameter, then opens jumpUrl58 with a
                // generic VIEW intent.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FindEvent(FindEvent.Type.CLICK_58,
                        new FindEvent.FindPayload(eventParam58)));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(jumpUrl58));
                context.startActivity(intent);
            }
        });
        imageLoader.displayImage(imgUrl, imageView);
        container58Layout.addView(imageView);
    }

    /**
     * if the data is the same, the data is not set again.
     */
    private boolean isSameData(HashMap<Integer, ArrayList<SearchFriendBean>> data1,
                               HashMap<Integer, ArrayList<SearchFriendBean>> data2) {
        // Lists are compared element by element with equals, so the same items in a different
        // order count as changed. Equal sizes and a present list for every key of data1 are
        // required.
        if (data1 == null || data2 == null
                || data1.size() != data2.size()) {
            return false;
        }
        for (Integer key : data1.keySet()) {
            ArrayList<SearchFriendBean> items1 = data1.get(key);
            ArrayList<SearchFriendBean> items2 = data2.get(key);
            if (items2 == null || items1.size() != items2.size()) {
                return false;
            }
            for (int i = 0; i < items1.size(); i++) {
                SearchFriendBean item1 = items1.get(i);
                SearchFriendBean item2 = items2.get(i);
                if (!item1.equals(item2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps the target activity class to a tracking category and action. Intents without a
     * component, or to any other activity, report nothing.
     */
    private void reportIntentClick(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        String page = "";
        String action = "";
        if (FragmentContainerActivity.class.getName().equals(intent.getComponent().getClassName())) {
            page = "Mall";
            action = "Mall";
        } else if (ServiceCenterActivity.class.getName().equals(intent.getComponent().getClassName())) {
            page = "CustomerService";
            action = "CustomerService";
        } else if (SearchUserActivity.class.getName().equals(intent.getComponent().getClassName())) {
            page = "Search";
            action = "SearchUser";
        } else if (ProductsActivity.class.getName().equals(intent.getComponent().getClassName())) {
            page = "Bank";
            action = "Charge";
        }
        if(!TextUtils.isEmpty(page)){
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory(page).withPage("DiscoveryHome")
                    .withAction(action).withType(EventType.Click).build());
        }
    }

    class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                // The tag set in setData becomes an Intent through CustomUrlUtil; a null result
                // ignores the click.
                Intent intent = CustomUrlUtil.parseUrl((String) v.getTag(), context);
                if (intent != null) {
                    reportIntentClick(intent);
                    // A store target opens the mall H5 page in HtmlDisplayActivity when the mall
                    // is available. Otherwise the parsed intent starts directly instead of through
                    // CustomUrlUtil.startActivity.
                    if (StoreFragment.class.getName().equals(intent.getStringExtra("className"))) {
                        if (ResourceConfig.isMallAvailable()) {
                            Intent newIntent = new Intent(context, HtmlDisplayActivity.class);
                            newIntent.putExtra("title", "秀色商城");
                            newIntent.putExtra("url", ResourceConfig.getMallH5Url());
                            newIntent.putExtra("displayTitle", false);
                            context.startActivity(newIntent);
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        CustomUrlUtil.startActivity(context, intent);
                    }
                }
            } catch (Exception e) {
                // Any failure while parsing or starting the target is only logged, and the click
                // has no effect.
                e.printStackTrace();
            }
        }
    }
}
