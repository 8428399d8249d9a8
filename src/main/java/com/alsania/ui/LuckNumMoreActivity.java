/*
 * Shows the lucky-number props passed in through the launching intent as a list, and lets the user
 * use or renew each one. The back button and the adapter's row buttons all report to one
 * LuckNumClickListener, which reads the row's PropShallBean from the clicked view's tag. Using a
 * prop sends an HTTP request, and its reply is handled in onUseResult. Renewing goes through a
 * popup and a confirmation alert, then queues a ServiceTask whose result comes back through
 * messageHandler into refresh. Both paths call loadPropList on success, which replaces propList
 * and updates the empty view.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PropCardAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class LuckNumMoreActivity extends BaseActivity {

    /**
     * 顶部返回按钮
     */
    private Button navLeftButton;
    /**
     * 页面标题
     */
    private TextView titleView;
    /**
     * 列表
     */
    private ListView listView;
    /**
     * 靓号列表适配器
     */
    private PropCardAdapter adapter;
    /*登录信息**/
    private LoginResultInfo loginInfo;
    /**
     * 点击事件集合
     */
    private LuckNumClickListener clickListener;
    //加载图片类
    private ImageLoader imageLoader;
    /*主播Id*/
    private int targetUserId;
    //靓号道具集合
    private ArrayList<PropShallBean> propList = new ArrayList<>();
    //判断自己是否是主播  0不是 1是
    private int ownerMode = 0;
    //处理后台任务结果
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets messageHandler to null, so a task result that arrives after
            // destruction stops here and never reaches refresh.
            if (LuckNumMoreActivity.this.messageHandler == null) {
                return;
            }
            // The message's what, obj and arg1 become refresh's params[0], params[1] and
            // params[2], and refresh treats obj as the result map.
            LuckNumMoreActivity.this.refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * 空页面
     **/
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.motoring_more_layout);
        //获取启动当前框体的意图
        Intent intent = getIntent();
        //获取意图的list集合数据
        propList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        // Without an "id" extra the target user id is 0.
        targetUserId = intent.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        // init calls getUserId on this object without a null check, so stored login info must
        // exist before the screen opens.
        loginInfo = PrefsStore.loadLoginInfo(this);
        // The listener is created before init because init hands it to both the back button and
        // the adapter.
        clickListener = new LuckNumClickListener();
        //控件初始化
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
    protected void onDestroy() {
        // The handler is cleared before super.onDestroy so that any pending handleMessage call
        // returns early.
        messageHandler = null;
        super.onDestroy();
    }

    @Override
    public void init() {
        //获取返回键
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        //获取标题栏的标题
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        //设置标题
        titleView.setText("靓号");
        //设置标题处于选中状态
        titleView.setSelected(true);
        //设置返回键的点击事件响应
        navLeftButton.setOnClickListener(clickListener);

        listView = (ListView) findViewById(R.id.lv_glory_user);
        //和主播id比較相同则自己是主播
        if (targetUserId == loginInfo.getUserId()) {
            ownerMode = 1;
        }

        adapter = new PropCardAdapter(this, ownerMode, clickListener);

        listView.setAdapter(adapter);
        //设置适配器内容
        adapter.setProps(propList);
        // Called after setProps so the empty prompt matches the list from the intent.
        updateEmptyView();
    }

    /**
     * Looks up the empty view and sets its prompt text only on the first call. After that it only
     * toggles visibility: a null or zero-length propList shows the prompt, and one or more items
     * hide it.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_view_root);
            TextView textView = emptyView.findViewById(R.id.tv_empty_view_prompt);
            textView.setText(R.string.no_more_luck_num);
        }

        if (propList != null && propList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends the prop's admin pid and status with a fixed action code and room id, for the target
     * user. GetCardMotoringParser turns the reply into a map that goes to onUseResult.
     */
    private void sendUseRequest(PropShallBean propShallBean) {
        RequestParams params = new RequestParams();
        params.put("admin_pid", propShallBean.getAdmin_pid());
        params.put("status", propShallBean.getStatus());
        params.put("action", 52);
        params.put("uid", targetUserId);
        params.put("roomid", 7000000);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardMotoringParser jsonParser = new GetCardMotoringParser();
        new BaseHttpRequest(url, params, jsonParser, this).sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {

                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) object;
                onUseResult(dataMap, true);
            }
        });
    }

    /**
     * Does nothing when the map is null. The server message is toasted in both branches. Only a
     * status equal to ApiEndpoints.pendingCount also reloads the list.
     */
    private void onUseResult(HashMap<Object, Object> dataMap, Boolean status) {

        if (dataMap != null) {
            // The status entry must be present, because unboxing a null Integer throws.
            int state = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            if (state == ApiEndpoints.pendingCount) {
                // 刷新列表
                loadPropList();
                Utils.showToast(this, message);
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * 显示续费弹窗
     */
    public void showRenewDialog(final PropShallBean prop) {
        // Builds a popup that shows the lucky number in a font loaded from the app's assets, along
        // with the prop name, buy and renew prices, and description.
        final PopupDialog dialog = new PopupDialog();
        View load = View.inflate(this, R.layout.show_luck_num_dialog, null);
        TextView tvShowLuckNum = (TextView) load.findViewById(R.id.tv_show_luck_num);
        //靓号的ttf字体
        Typeface displayTandardLight = Typeface.createFromAsset(this.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
        // The font is read from assets each time the popup opens.
        tvShowLuckNum.setTypeface(displayTandardLight);
        tvShowLuckNum.setText(prop.getLuck_number());
        TextView tvContent = (TextView) load.findViewById(R.id.tv_content);
        tvContent.setText(prop.getName());
        TextView tvShowPropGold = (TextView) load.findViewById(R.id.tv_show_prop_gold);
        TextView tvShowPropRenewals = (TextView) load.findViewById(R.id.tv_show_prop_renewals);
        tvShowPropGold.setText("购买价格" + prop.getPrice() + "/个");
        tvShowPropRenewals.setText("续费价格" + prop.getRenew_price() + "/个");
        TextView tvShowPropDescr = (TextView) load.findViewById(R.id.show_prop_descr);
        tvShowPropDescr.setText(prop.getDesc());
        Button use = (Button) load.findViewById(R.id.bt_buy);
        // The shared buy button in this layout is relabelled as the renew action.
        use.setText("续费");
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so a quick double tap does not open two
                // confirmation alerts.
                if (Utils.isFastClick()) {
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LuckNumMoreActivity.this);
                alertDialog.setMessage("你确定要续费这个道具吗？");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        // The popup is dismissed before the renew task is queued. The cancel
                        // button below also dismisses the popup, not just the alert.
                        dialog.dismiss();
                        renewProp(prop);
                    }
                });

                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        if (Utils.isFastClick()) {
                            return;
                        }
                        dialog.dismiss();

                    }
                });
                alertDialog.create().show();
            }
        });
        // The close icon dismisses the popup without asking for confirmation.
        load.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show(this, load, 1.0F, Gravity.CENTER, R.style.anim_sclae_inout_style);
    }

    /**
     * Queues a renewal as ServiceTask 10085. The viewed user is sent as uid and the logged-in user
     * as fuid, along with the bean's renew pid and room id. Passing messageHandler routes the
     * result back to refresh.
     */
    private void renewProp(PropShallBean prop) {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("uid", targetUserId);
        map.put("fuid", loginInfo.getUserId());
        map.put("type", 2);
        map.put("admin_pid", prop.getRenew_pid());
        map.put("used", 2);
        map.put("roomid", prop.getRoomid());
        addTask(new ServiceTask(10085, map), this, messageHandler);
    }

    /*加载最新打靓号道具列表*/
    private void loadPropList() {
        RequestParams params = new RequestParams();
        params.put("anchor_uid", targetUserId);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser jsonParser = new GetPropShallParser();
        new BaseHttpRequest(url, params, jsonParser, this).sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object object) {

                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) object;
                onPropListLoaded(dataMap);
            }
        });
    }

    /**
     * On a status equal to ApiEndpoints.pendingCount, propList is replaced with the
     * "luckNumberPropsBean" list and handed to the adapter. A null or empty list then shows the
     * empty prompt. Any other status only toasts the message.
     */
    private void onPropListLoaded(HashMap<Object, Object> dataMap) {
        if (dataMap != null) {
            int state = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            if (state == ApiEndpoints.pendingCount) {

                //数据源改变更新界面
                adapter.notifyDataSetChanged();
                propList = (ArrayList<PropShallBean>) dataMap.get("luckNumberPropsBean");
                adapter.setProps(propList);
                updateEmptyView();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * Handles ServiceTask results. params[1] is the result map. Status 0 reloads the list and
     * toasts. Status -300 or -310 opens the dialog with the recharge option. Anything else only
     * toasts. A null map is ignored.
     */
    @Override
    public void refresh(Object... params) {
        int action = (Integer) params[0];
        HashMap<Object, Object> dataMap = (HashMap<Object, Object>) params[1];
        if (dataMap != null) {
            int state = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) dataMap.get(ApiEndpoints.messageKey);
            if (state == 0) {

                //数据源改变更新界面
                loadPropList();
                Utils.showToast(this, message);
            } else if (state == -300 || state == -310) {
                showErrorDialog(message);
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * 显示带充值入口的失败提示
     *
     * @param message 提示信息
     */
    private void showErrorDialog(String message) {
        // The positive button opens the default recharge screen, guarded by isFastClick. The
        // negative button has no listener, so it only closes the alert.
        new AlertDialog.Builder(this)
                .setTitle(R.string.send_gift_alert)
                .setMessage(message).setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Utils.isFastClick()) {
                    return;
                }
                //充值
                ActivityLauncher.openRechargeDefault(LuckNumMoreActivity.this);
            }
        }).setNegativeButton(R.string.negative, null).show();
    }

    /**
     * Routes clicks by view id. Each case that needs a row reads its PropShallBean from the view's
     * tag.
     */
    private class LuckNumClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The back button's id comes from com.sjmedia.R, so it is checked here before the
            // switch, which matches ids from this package's R.
            if (id == com.sjmedia.R.id.btn_nav_left) {
                finish();
                return;
            }
            switch (id) {
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // 续费
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(LuckNumMoreActivity.this)) {
                        break;
                    }

                    PropShallBean propShallBean = (PropShallBean) v.getTag();
                    showRenewDialog(propShallBean);

                    break;
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // 使用
                    PropShallBean usedBean = (PropShallBean) v.getTag();
                    sendUseRequest(usedBean);

                    break;

                default:
                    break;
            }
        }

    }

}
