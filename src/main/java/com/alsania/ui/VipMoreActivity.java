/*
 * Lists the VIP items passed in through the Intent for one anchor and lets the user buy one from a
 * popup. Clicks with either user_card_motoring_cancleuser id reach ActionClickListener, which
 * opens showPropDialog for the clicked view's bean; confirming there calls buyProduct. The 10080
 * request from buyProduct comes back through handler into refresh. A successful purchase triggers
 * loadPropList, an HTTP request for the anchor's items, and bindPropList swaps the new list into
 * the adapter. The adapter is built in mode 1 when the anchor is the logged-in user, otherwise in
 * mode 0.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.CardVipAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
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

public class VipMoreActivity extends BaseActivity {

    private Button navLeftButton;
    private ListView listView;

    private TextView titleView;

    private CardVipAdapter propAdapter;
    private ActionClickListener clickListener;
    private LoginResultInfo loginInfo;
    private int anchorUid;
    private View emptyView;

    private ImageLoader imageLoader;

    /**
     * onCreate replaces this empty list with the Intent's list extra, which may be null;
     * bindPropList replaces it again after a purchase.
     */
    private ArrayList<PropShallBean> propList = new ArrayList<PropShallBean>();
    private int mode = 0; // 0 正常 用户查看主播 1 主播查看自己的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);
        Intent intent = getIntent();
        propList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        // anchorUid is 0 when the Intent carries no id.
        anchorUid = intent.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new ActionClickListener();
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

    /**
     * 初始化
     */
    @Override
    public void init() {
        navLeftButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("会员");
        titleView.setSelected(true);
        navLeftButton.setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.lv_glory_user);
        // The mode must be decided here, before the adapter is built, because it goes into the
        // adapter's constructor; for example, anchor 42 viewed by user 42 gives mode 1.
        if(anchorUid==loginInfo.getUserId()){
            mode = 1;
        }
        propAdapter = new CardVipAdapter(this,mode,clickListener);
        listView.setAdapter(propAdapter);
        propAdapter.setProps(propList);
        updateEmptyView();
    }

    /**
     * 显示无数据
     */
    private void updateEmptyView() {
        // The empty view is looked up and its prompt text set only once; later calls only toggle
        // its visibility.
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_view_root);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_empty_view_prompt);
            textView.setText(R.string.no_more_vip);
        }
        // The empty view is shown when propList is null or has no items.
        if (propList != null && propList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**  显示购买dialog **/
    public void showPropDialog(final PropShallBean bean) {
        // The popup shows the item's image, name, purchase price and renewal price, each price
        // between the label and unit strings, with the scroll section hidden.
        final PopupDialog popupDialog = new PopupDialog();
        View view = View.inflate(this, R.layout.show_prop_dialog, null);
        ImageView imageLabels = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(bean.getV_url(), imageLabels);

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_show_prop);
        scrollView.setVisibility(View.GONE);

        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        TextView requestFrom = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        textView.setText(bean.getName());
        requestFrom.setText(getString(R.string.text_buy_price) + bean.getPrice() + getString(R.string.text_buy_unit));
        renewals.setText(getString(R.string.text_renew_price) + bean.getRenew_price() + getString(R.string.text_buy_unit));
        Button buyProp = (Button) view.findViewById(R.id.bt_buy);
        buyProp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap that Utils.isDoubleClick flags is ignored, so rapid repeated taps don't
                // stack several confirm dialogs.
                if (Utils.isDoubleClick()) {
                    return;
                }

                //购买属性
                AlertDialog.Builder buildr = new AlertDialog.Builder(VipMoreActivity.this);
                buildr.setMessage(R.string.buy_prop_prompt);
                buildr.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The popup is dismissed before the purchase request is sent, so the
                        // result appears over the list screen.
                        popupDialog.dismiss();
                        //调用购买方法
                        buyProduct(bean.getProductid());
                    }
                });
                buildr.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Utils.isDoubleClick()) {
                            return;
                        }

                        popupDialog.dismiss();
                    }
                });

                buildr.create().show();
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.show(this, view, 1.0f, Gravity.CENTER,R.style.anim_sclae_inout_style);
    }

    public void buyProduct(int productId){
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("product_id", productId);
        // The reply is routed to handler instead of straight to this activity, and a progress
        // dialog stays up until refresh asks Utils to dismiss it.
        addTask(new ServiceTask(10080, hashMap), this, handler);
        Utils.showProgressDialog((Context) this);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Passes msg.what as the task code, msg.obj as the reply map and arg1 to refresh;
            // refresh never looks at the code, so every message here is handled as a purchase
            // reply.
            if (handler != null) {
                int code1 = msg.what;
                refresh(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    private void loadPropList(){
        // Asks for type 2 items of this anchor, starting at index 0 with 20 records; the parsed
        // map is then bound in the callback.
        RequestParams params = new RequestParams();
        params.put("anchor_uid", anchorUid);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parser = new GetPropShallParser();
        BaseHttpRequest httpRequest = new BaseHttpRequest(url, params, parser, this);
        httpRequest.sendJson(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object json) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) json;
                bindPropList(hashMap);
            }
        });
    }


    private void bindPropList(HashMap<Object, Object> hashMap) {
        if (hashMap != null) {
            int statusCode = (int) hashMap.get(ApiEndpoints.statusCodeKey);
            String message = (String) hashMap.get(ApiEndpoints.messageKey);
            // Only a status equal to ApiEndpoints.pendingCount replaces the list with the
            // vipPropsBean entry and updates the adapter and empty view from it; any other status
            // toasts the message and keeps the old list.
            if (statusCode == ApiEndpoints.pendingCount) {
                propAdapter.notifyDataSetChanged();
                propList = (ArrayList<PropShallBean>)hashMap.get("vipPropsBean");
                propAdapter.setProps(propList);
                updateEmptyView();
            } else {
                Utils.showToast(this, message);
            }

        }
    }

    @Override
    public void refresh(Object... msg) {
        Utils.dismissProgress((Context) null);
        // msg[0] is the code and msg[1] the reply; a null reply or a non-zero status shows nothing
        // further.
        int code = (Integer) msg[0];
        HashMap<Object, Object> reply = (HashMap<Object, Object>) msg[1];
        if (reply != null) {
            Integer statusCode = (Integer) reply.get(ApiEndpoints.statusCodeKey);
            String message = (String) reply.get(ApiEndpoints.messageKey);

            if (statusCode == 0) {
                int type = (Integer)reply.get("type");
                String sign = (String)reply.get("retmsg");
                // type 1 is treated as success, so the list is reloaded from the server; other
                // types show retmsg in a prompt that leads to recharge.
                if (type == 1) {
                    loadPropList();
                    Utils.showToastResId(this, R.string.buy_success);
                }else {
                    showPromptDialog(sign);
                }
            }
        }
    }


    /**
     * 充值提示
     */
    private void showPromptDialog(String msg) {
        // The positive button opens the recharge screen; the negative button only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.prompt)
                .setMessage(msg)
                .setPositiveButton(R.string.positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityLauncher.openRechargeDefault(VipMoreActivity.this);
                            }
                        })
                .setNegativeButton(R.string.negative,
                        null
                );

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * One listener is shared by the back button and the adapter's views, which it tells apart by
     * view id.
     */
    private class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                {
                    // If DialogHelper shows its restriction dialog, the tap stops here and no
                    // purchase popup opens.
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(VipMoreActivity.this)) {
                        return;
                    }
                    // The bean for the clicked item travels in the view's tag.
                    PropShallBean bean = (PropShallBean)v.getTag();
                    showPropDialog(bean);
                }
                break;

                default:
                    break;
            }
        }
    }


}
