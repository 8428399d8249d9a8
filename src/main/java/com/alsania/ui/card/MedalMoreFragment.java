/*
 * Shows the medals of a user or an anchor: the level icon, the medal count and a list built by
 * MedalListAdapter from the list passed in through newInstance. onCreate reads the arguments into
 * fields, and initView binds those fields to the layout and hands medalList and a shared
 * MedalClickListener to the adapter. A tap on a use button sends a use or cancel request through
 * useMedal. When that reply's status matches ApiEndpoints.pendingCount, loadMedalList fetches the
 * list again, and handleMedalList replaces medalList, levelUrl and medalNum before refreshing the
 * icon, the count label and the adapter.
 */
package com.alsania.ui.card;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.MedalListAdapter;
import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.army.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.MedalListBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 勋章更多界面
 */
public class MedalMoreFragment extends BaseFragment {

    /**
     * Host activity set in onCreate; LevelImageListener uses it as the context for dp-to-pixel
     * conversion.
     */
    public BaseActivity activity;
    /**
     * Application context taken from the activity in onCreate; it stays null if no activity was
     * attached then, and it is used for inflating, strings, image loading and requests.
     */
    private Context context;
    /**用于展示的勋章列表*/
    private ArrayList<MedalListBean> medalList = new ArrayList<>();
    /**
     * Made visible in initView only when medalMode is 1, and gone otherwise.
     */
    private LinearLayout userMedalLayout;
    private ListView gloryUserList;
    private TextView medalNumText;
    /**
     * Level icon address, first taken from the arguments and then replaced by the anchor_level_url
     * or user_level_url value of each successful list reload.
     */
    private String levelUrl;
    /**用户ID*/
    private int userId;
    /**类型0：用户 1：明星*/
    private int medalOwnerType;
    /**模式，为1时显示用户勋章栏*/
    private int medalMode;
    /**勋章总数*/
    private int medalNum;


    /**
     * One instance serves every row of the adapter and tells the actions apart by the clicked
     * view's id.
     */
    private MedalClickListener clickListener;
    private ImageLoader imageLoader;
    private TextView levelText;
    private ImageView levelIcon;
    private TextView medalNumLabel;

    /**
     * Every input is packed into the argument Bundle under the keys onCreate reads back, so the
     * values survive re-creation of the fragment. The list goes in as a Serializable, so its
     * elements must serialize when the Bundle is parceled.
     */
    public static MedalMoreFragment newInstance(int id, int type, String url, int medalNum,
                                                ArrayList<MedalListBean> data, int mode) {
        MedalMoreFragment dataFragment = new MedalMoreFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putInt("type", type);
        args.putInt("medal_num", medalNum);
        args.putInt("mType", mode);
        args.putString("level_url", url);
        args.putSerializable("list", data);
        dataFragment.setArguments(args);
        return dataFragment;
    }

    private MedalListAdapter medalAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a BaseActivity.
        activity = (BaseActivity) getActivity();
        if (activity != null) {
            context = activity.getApplicationContext();
        }
        // Without arguments the fields keep their defaults: the id, type, mode and count stay 0,
        // levelUrl stays null, and medalList keeps the empty list from its initializer.
        if (getArguments() != null) {
            userId = getArguments().getInt("id");
            medalOwnerType = getArguments().getInt("type");
            medalMode = getArguments().getInt("mType");
            levelUrl = getArguments().getString("level_url");
            medalNum = getArguments().getInt("medal_num");
            medalList = (ArrayList<MedalListBean>) getArguments().getSerializable("list");
        }
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    protected View setView() {
        return View.inflate(context, R.layout.fragment_card_medal_more, null);
    }

    @Override
    protected void initView() {
        levelIcon = (ImageView) findViewById(R.id.iv_medal_more_level);
        levelText = (TextView) findViewById(R.id.tv_medal_more_level);
        medalNumLabel = (TextView) findViewById(R.id.tv_medal_num_text);
        medalNumText = (TextView) findViewById(R.id.tv_medal_num);
        userMedalLayout = (LinearLayout) findViewById(R.id.ll_user_medal);
        gloryUserList = (ListView) findViewById(R.id.lv_glory_user);

        // Type 0 picks the user level caption; any other value, including 1 for anchors, picks the
        // star caption.
        if (medalOwnerType == 0) {
            levelText.setText(getResources().getString(R.string.medal_more_user_level));
        } else {
            levelText.setText(context.getResources().getString(R.string.medal_more_star_level));
        }
        if (medalMode == 1) {
            userMedalLayout.setVisibility(View.VISIBLE);
        } else {
            userMedalLayout.setVisibility(View.GONE);
        }
        // The label is the count followed by a suffix string, so a medalNum of 5 gives "5" plus
        // medal_more_numtext.
        medalNumLabel.setText(medalNum + context.getResources().getString(R.string.medal_more_numtext));
        // LevelImageListener resizes the icon once the bitmap arrives.
        imageLoader.displayImage(levelUrl, levelIcon, new LevelImageListener(levelIcon));
        medalNumText.setText(context.getResources().getString(R.string.medal_more_num));

        clickListener = new MedalClickListener();
        // The adapter receives medalMode and the shared click listener, and the list is handed
        // over only after setAdapter.
        medalAdapter = new MedalListAdapter(getBaseActivity(), medalMode, clickListener);
        gloryUserList.setAdapter(medalAdapter);
        medalAdapter.setMedalList(medalList);
    }

    /**
     * 勋章使用和取消
     */
    private void useMedal(final MedalListBean medal) {
        // Sends the medal's id as admin_pid and its current is_use value as status, together with
        // the owner's id; the remaining fixed values are sent as they stand.
        RequestParams params = new RequestParams();
        params.put("admin_pid", medal.getMedal_id());
        params.put("status", medal.getIs_use());
        params.put("action", 52);
        params.put("uid", userId);
        params.put("roomid", 7000000);

        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardMotoringParser parser = new GetCardMotoringParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        // The reply is handled with isUse true, so a matching status both shows the server message
        // and reloads the list.
        request.sendJson(new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap map = (HashMap) result;
                handleUseResult(map, true);
            }
        });
    }

    /**
     * 处理勋章使用接口的返回结果
     */
    private void handleUseResult(final HashMap<Object, Object> map, Boolean isUse) {
        // A null map does nothing. A status matching ApiEndpoints.pendingCount clears medalList
        // and, when isUse is true, shows the message and reloads; any other status only shows the
        // message. The status is unboxed from an Integer, so a map without that key throws a
        // NullPointerException.
        if (map != null) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                if (medalList != null) {
                    medalList.clear();
                }
                if (isUse) {
                    Utils.showToast(context, message);
                    loadMedalList();
                }
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * Requests the first page of 20 records (startindex 0, recordnum 20) for userId with type 2,
     * and passes the parsed map to handleMedalList.
     */
    private void loadMedalList() {
        RequestParams params = new RequestParams();
        params.put("anchor_uid", userId);
        params.put("type", 2);
        int startIndex = 0;
        int recordNum = 20;
        params.put("startindex", startIndex);
        params.put("recordnum", recordNum);

        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parser = new GetPropShallParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, context);
        request.sendJson(new RequestListener() {
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap map = (HashMap) result;
                handleMedalList(map);
            }
        });
    }

    /**
     * On a matching status, the list, icon address and count come from the anchor_ keys when
     * medalOwnerType is 1, or from the user_ keys when it is 0; any other type keeps the current
     * values. The icon, count label and adapter are then refreshed from those fields. Other
     * statuses only show the server message. The (int) casts unbox, so a missing count key throws.
     */
    private void handleMedalList(final HashMap<Object, Object> map) {
        if (null != map) {
            int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
            String message = (String) map.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                medalAdapter.notifyDataSetChanged();
                if (medalOwnerType == 1) {//主播勋章
                    medalList = (ArrayList<MedalListBean>) map.get("anchor_medal");
                    levelUrl = (String) map.get("anchor_level_url");
                    medalNum = (int) map.get("anchor_medal_num");
                } else if (medalOwnerType == 0) {//用户勋章
                    medalList = (ArrayList<MedalListBean>) map.get("user_medal");
                    levelUrl = (String) map.get("user_level_url");
                    medalNum = (int) map.get("user_medal_num");
                }
                // Here the icon is loaded through ImageLoader2 instead of through
                // LevelImageListener as in initView.
                ImageLoader2.loadFromView(levelUrl, levelIcon);
                medalNumLabel.setText(medalNum + context.getResources().getString(R.string.medal_more_numtext));
                medalAdapter.setMedalList(medalList);
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * The clicked view's tag must hold the MedalListBean for its row. Either use button sends a
     * use or cancel request, either row container shows the medal's description in a dialog, and
     * all other ids are ignored.
     */
    private class MedalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    MedalListBean medalBean = (MedalListBean) v.getTag();
                    useMedal(medalBean);
                    break;
                case R.id.rl_motoring1:
                case R.id.rl_motoring2:
                    MedalListBean medalBean2 = (MedalListBean) v.getTag();
                    DialogHelper.showKnownDialog(getActivity(), medalBean2.getDesc(), null);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Scales the level icon to 15 dp tall, keeping the bitmap's aspect ratio, and gives it a 4 dp
     * left margin.
     */
    private class LevelImageListener implements ImageLoader.ImageListener {
        private ImageView levelImage;
        private LinearLayout.LayoutParams layoutParams;

        public LevelImageListener(ImageView image) {
            this.levelImage = image;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
            // Nothing changes when the response or its bitmap is null.
            if (response != null && response.getBitmap() != null) {
                layoutParams.height = DensityUtil.dpToPx(activity, 15.0F);
                // The width in dp is bitmap width × 15 / height in integer arithmetic, so a 60×20
                // bitmap gives 45 dp before conversion to pixels.
                layoutParams.width = DensityUtil.dpToPx(activity, response.getBitmap().getWidth() * 15 / response.getBitmap().getHeight());
                layoutParams.leftMargin = DensityUtil.dpToPx(activity, 4.0F);
                levelImage.setLayoutParams(layoutParams);
                levelImage.setImageBitmap(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {
        }
    }

}
