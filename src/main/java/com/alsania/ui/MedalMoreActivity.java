/*
 * Shows a list of medals handed in by the caller, with a header holding a level image, a medal
 * count and a title chosen by the medal type. The logged-in user's id is compared with the viewed
 * user's id: on a match the header layout is shown and the adapter is built in owner mode. A use
 * button in the adapter routes through the click listener to useMedal. When its status matches
 * ApiEndpoints.pendingCount, the list is cleared and loadMedals fetches it again.
 * onLoadMedalsResult then replaces the list, level URL and count from the keys that belong to the
 * medal type and redraws the header.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.MedalListAdapter;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.MedalListBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

//勋章更多页
public class MedalMoreActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;
    private ListView listView;
    // 判断是否是用户本人登录,0说明是他人 1说明是用户
    private int ownerFlag;
    private ImageLoader imageLoader;

    /**
     * The constructor sets this to an empty list, onCreate replaces it with the intent's "list"
     * extra, and onLoadMedalsResult replaces it again; each time the same object is handed to
     * adapter.setMedalList.
     */
    private ArrayList<MedalListBean> medalList;
    // 主播还是用户
    private int medalType;
    // 主播用户当前等级,主播或用户
    private String levelUrl;
    // 主播荣耀或用户历史荣耀
    private int medalCount;
    private MedalMoreClickListener clickListener;
    /**
     * Comes from the intent's "id" extra, defaulting to 0, and is sent as uid in useMedal and as
     * anchor_uid in loadMedals.
     */
    private int viewedUserId;
    private LoginResultInfo loginInfo;
    // 等级图标
    private ImageView levelImage;
    // 位于顶端显示等级的layout
    private LinearLayout medalLayout;
    private MedalListAdapter adapter;
    private TextView levelText;
    // 徽章或者荣誉数
    private TextView medalCountLabel;
    private TextView medalCountText;

    /**
     * ownerFlag starts at 0, so the page is treated as someone else's unless init finds a matching
     * user id.
     */
    public MedalMoreActivity() {
        medalList = new ArrayList<MedalListBean>();
        ownerFlag = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.medal_more_layout);
        Intent it = getIntent();
        // getSerializableExtra returns null when the extra is absent, and that null then replaces
        // the empty list made in the constructor.
        medalList = (ArrayList<MedalListBean>) it.getSerializableExtra("list");
        viewedUserId = it.getIntExtra("id", 0);
        // Only the values 7 and 6 are handled, in both init and onLoadMedalsResult; any other
        // value leaves the title and level label at their layout defaults.
        medalType = it.getIntExtra("position", 0);
        medalCount = it.getIntExtra("medal_num", 0);
        levelUrl = it.getStringExtra("level_url");
        imageLoader = ImageLoader.getInstance(this);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new MedalMoreClickListener();

        // init reads medalType, medalCount, levelUrl, viewedUserId and loginInfo, so it has to run
        // after all of them are assigned above.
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

    private class MedalMoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // For the two use buttons, the view's tag is cast to MedalListBean, so the adapter has
            // to store each row's bean as that button's tag.
            switch (v.getId()) {
                // 点击了返回键
                case com.sjmedia.R.id.btn_nav_left:
                    MedalMoreActivity.this.finish();
                    break;
                // 使用或取消使用徽章
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    useMedal((MedalListBean) v.getTag());
                    break;
            }
        }
    }

    /**
     * 获取位于顶部的等级图标,由于不规则图片资源的问题,在下载,赋值方面需要一个监听器
     */
    private class MedalLevelImageListener implements ImageLoader.ImageListener {
        /**
         * Reused on each response; its height is fixed at 15dp and its width is scaled to the
         * bitmap's aspect ratio.
         */
        private LinearLayout.LayoutParams layoutParams;
        private ImageView levelImage;

        public MedalLevelImageListener(ImageView levelImage) {
            this.levelImage = levelImage;
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // Width is 15 times the bitmap's width over its height, in integer dp: a 60x20 bitmap
            // gives 45dp, and a 50x20 bitmap gives 750/20 = 37dp. When no bitmap is present the
            // view is left untouched.
            if (response != null && response.getBitmap() != null) {
                layoutParams.height = DensityUtil.dpToPx(MedalMoreActivity.this, 15);
                layoutParams.width = DensityUtil.dpToPx(MedalMoreActivity.this, 15 * response.getBitmap().getWidth() / response.getBitmap().getHeight());
                layoutParams.leftMargin = DensityUtil.dpToPx(MedalMoreActivity.this, 4);
                levelImage.setLayoutParams(layoutParams);
                levelImage.setImageBitmap(response.getBitmap());
            }

        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    @Override
    public void init() {
        backButton = (Button) this.findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) this.findViewById(com.sjmedia.R.id.tv_nav_title);
        levelText = (TextView) this.findViewById(R.id.tv_medal_more_level);
        medalLayout = (LinearLayout) this.findViewById(R.id.ll_user_medal);
        medalCountLabel = (TextView) this.findViewById(R.id.tv_medal_num);
        levelImage = (ImageView) this.findViewById(R.id.iv_medal_more_level);
        medalCountText = (TextView) this.findViewById(R.id.tv_medal_num_text);
        // Value 7 selects the anchor title and star-level label; value 6 selects the user title
        // and user-level label.
        if (medalType == 7) {
            titleView.setText(getResources().getString(R.string.anchor_medal_tip));
            levelText.setText(getResources().getString(R.string.medal_more_star_level));
        } else if (medalType == 6) {
            titleView.setText(getResources().getString(R.string.user_medal_tip));
            levelText.setText(getResources().getString(R.string.medal_more_user_level));
        }
        medalCountLabel.setText(getResources().getString(R.string.medal_more_num));
        titleView.setSelected(true);
        // The custom listener resizes levelImage to the bitmap's proportions once it arrives.
        imageLoader.displayImage(levelUrl, levelImage, new MedalLevelImageListener(levelImage));
        medalCountText.setText(medalCount + getResources().getString(R.string.medal_more_numtext));
        backButton.setOnClickListener(clickListener);
        listView = (ListView) this.findViewById(R.id.lv_glory_user);
        // The top layout is hidden by default and made visible only for the owner.
        medalLayout.setVisibility(View.GONE);
        if (viewedUserId == loginInfo.getUserId()) {
            ownerFlag = 1;
            medalLayout.setVisibility(View.VISIBLE);
        }
        // Passing clickListener lets the adapter's use buttons reach useMedal through the same
        // switch as the back button.
        adapter = new MedalListAdapter(MedalMoreActivity.this, ownerFlag, clickListener);
        listView.setAdapter(adapter);
        adapter.setMedalList(medalList);
    }

    @Override
    public void refresh(Object... params) {
    }

    /**
     * 使用用户的徽章
     *
     * @param data
     */
    private void useMedal(MedalListBean data) {
        // Sends the medal's id together with its current is_use value under action 52, parses the
        // reply with GetCardMotoringParser, and hands it to onUseMedalResult with autoClose set to
        // true.
        RequestParams params = new RequestParams();
        params.put("admin_pid", data.getMedal_id());
        params.put("status", data.getIs_use());
        params.put("action", 52);
        params.put("uid", viewedUserId);
        params.put("roomid", 7000000);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardMotoringParser parer = new GetCardMotoringParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parer, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onUseMedalResult(data, true);
            }
        });
    }

    /**
     * 使用徽章返回处理
     *
     * @param data
     * @param autoClose
     */
    private void onUseMedalResult(HashMap<Object, Object> data, Boolean autoClose) {
        // A null result does nothing. A status equal to ApiEndpoints.pendingCount clears the list,
        // shows the message and reloads; any other status only shows the message.
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                if (medalList != null) {
                    // The adapter still holds this same list object, so it sees an empty list
                    // until the reload replaces it.
                    medalList.clear();
                }
                if (autoClose) {
                    Utils.showToast(MedalMoreActivity.this, msg);
                    loadMedals();
                }

            } else {
                Utils.showToast(MedalMoreActivity.this, msg);
            }
        }
    }

    /**
     * 加载全部徽章
     */
    private void loadMedals() {

        // Requests the first 20 records from index 0 with type 2 for the viewed user, and sends
        // the parsed result to onLoadMedalsResult.
        RequestParams params = new RequestParams();
        params.put("anchor_uid", viewedUserId);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parer = new GetPropShallParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parer, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onLoadMedalsResult(data);
            }

        });
    }

    /**
     * 加载全部徽章返回结果处理
     */
    private void onLoadMedalsResult(HashMap<Object, Object> data) {
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                // The adapter is notified before the list is replaced; the later setMedalList call
                // is what hands it the new data.
                adapter.notifyDataSetChanged();
                if (medalType == 7) {
                    // Anchor pages read the anchor_medal, anchor_level_url and anchor_medal_num
                    // keys; the user branch reads the matching user_ keys.
                    medalList = (ArrayList<MedalListBean>) data.get("anchor_medal");
                    levelUrl = (String) data.get("anchor_level_url");
                    medalCount = (Integer) data.get("anchor_medal_num");
                } else if (medalType == 6) {
                    medalList = (ArrayList<MedalListBean>) data.get("user_medal");
                    levelUrl = (String) data.get("user_level_url");
                    medalCount = (Integer) data.get("user_medal_num");
                }
                // Redraws the header from the freshly loaded level URL and count, in the same way
                // init does.
                imageLoader.displayImage(levelUrl, levelImage, new MedalLevelImageListener(levelImage));
                medalCountText.setText(medalCount + getResources().getString(R.string.medal_more_numtext));
                adapter.setMedalList(medalList);

            } else {
                Utils.showToast(MedalMoreActivity.this, msg);
            }
        }

    }


}
