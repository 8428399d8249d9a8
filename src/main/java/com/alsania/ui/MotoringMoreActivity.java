/*
 * Lists a user's vehicle props, passed in through the intent, and lets the owner act on them from
 * the adapter's buttons: use or unuse a prop, open a renewal dialog, or switch the plate. The use
 * and plate actions post to serv_interact_shall.php with action 40, 55 or 54. Renewal posts to
 * ApiEndpoints.buyPropPath and then reloads the whole list through loadProps. Each reply is a
 * HashMap keyed by ApiEndpoints.statusCodeKey and messageKey, and the matching on…Result method
 * compares its status with ApiEndpoints.pendingCount before it touches propList or the adapter.
 * switchPending allows only one plate switch request at a time, and finish always reports
 * RESULT_OK to the caller.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.CardMotoringAdapter;
import com.alsania.adapter.PlateNumAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetCardPlateListParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

//座驾更多
public class MotoringMoreActivity extends BaseActivity {
    private Button backButton;
    private TextView titleView;
    private ListView listView;
    // 判断是否是用户本人登录,0说明是他人 1说明是用户
    private int ownerFlag;

    /**
     * Both lists start empty; onCreate then replaces propList with the intent extra.
     */
    public MotoringMoreActivity() {
        propList = new ArrayList<PropShallBean>();
        plateList = new ArrayList<PropShallBean>();
        ownerFlag = 0;
    }

    private MotoringClickListener clickListener;
    private CardMotoringAdapter adapter;
    private ImageLoader imageLoader;
    private int userId;
    private LoginResultInfo loginInfo;
    // 这个目前是给牌照用的
    private PopupWindow platePopup;
    // 牌照的显示
    private ListView plateListView;
    // 牌照的adapter
    private PlateNumAdapter plateAdapter;

    /**
     * Set by switchPlate before sending and cleared as the first step of onSwitchPlateResult, so
     * plate picks made while a switch is in flight are ignored.
     */
    private boolean switchPending = false;

    /**
     * Replaced as a whole by the use reply (key "tag") and the load reply (key
     * "vehiclePropsBean"), and passed to the adapter after each replacement.
     */
    private ArrayList<PropShallBean> propList;
    /**
     * Rebuilt on every plate-list reply and always given an empty PropShallBean at index 0 before
     * the popup is shown.
     */
    private ArrayList<PropShallBean> plateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.motoring_more_layout);
        Intent it = getIntent();
        // This yields null when the "list" extra is absent, which showEmptyView treats the same as
        // an empty list.
        propList = (ArrayList<PropShallBean>) it.getSerializableExtra("list");
        userId = it.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        loginInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new MotoringClickListener();
        // init depends on userId, loginInfo and clickListener, so it runs last.
        init();
    }



    /**
     * Hides the empty-view root when propList has at least one item; otherwise it shows that root
     * with the no_more_motor prompt. It is called only from init, so later reloads do not update
     * it.
     */
    private void showEmptyView() {
        View isFull = findViewById(R.id.ll_empty_view_root);
        if (propList != null) {
            if (propList.size() > 0) {
                isFull.setVisibility(View.GONE);
                return;
            }
        }
        isFull.setVisibility(View.VISIBLE);
        TextView textView = (TextView) isFull.findViewById(R.id.tv_empty_view_prompt);
        textView.setText(R.string.no_more_motor);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class MotoringClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 点击了返回键
                case com.sjmedia.R.id.btn_nav_left:
                    MotoringMoreActivity.this.finish();
                    break;
                // 使用或取消使用座驾
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    // The adapter has to store each row's PropShallBean as the tag of these
                    // buttons; the same cast is made in the cancel-use branch.
                    PropShallBean tempBean = (PropShallBean) v.getTag();
                    useProp(tempBean);
                    break;
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // When the helper returns true, the click ends here and the prop dialog is not
                    // opened.
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(MotoringMoreActivity.this)) {
                        return;
                    }
                    tempBean = (PropShallBean) v.getTag();
                    // Despite the button ids, this opens the detail dialog whose only action is
                    // renewal.
                    showPropDialog(tempBean);
                    break;
                // 点击了换牌照的东西
                case R.id.switch_plate_num1:
                case R.id.switch_plate_num2:
                    // The tapped view is kept so that the popup can anchor to it and later read
                    // the current plate's bean from its tag.
                    requestPlateList(v);
                    break;
            }
        }
    }

    @Override
    public void init() {
        backButton = (Button) this.findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) this.findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("座驾");
        titleView.setSelected(true);
        backButton.setOnClickListener(clickListener);
        listView = (ListView) this.findViewById(R.id.lv_glory_user);
        // ownerFlag is passed to CardMotoringAdapter, which receives 1 only when the page belongs
        // to the logged-in user.
        if (userId == loginInfo.getUserId()) {
            ownerFlag = 1;
        }

        // Runs before the adapter is created, using the list received from the intent.
        showEmptyView();
        adapter = new CardMotoringAdapter(MotoringMoreActivity.this, ownerFlag, clickListener);
        listView.setAdapter(adapter);
        adapter.setPropList(propList);

    }

    /**
     * 请求牌照列表
     *
     * @param v
     */
    private void requestPlateList(final View v) {
        // Asks for the user's available plates under action 55 and forwards the reply to
        // onPlateListResult together with the anchor view.
        RequestParams params = new RequestParams();
        params.put("action", 55);
        params.put("uid", userId);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardPlateListParser parer = new GetCardPlateListParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parer, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onPlateListResult(data, v);
            }
        });
    }

    /**
     * 显示牌照更换的popuwindow
     *
     * @param v
     */
    private void onPlateListResult(HashMap<Object, Object> data, View v) {
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                if (plateList != null) {
                    plateList.clear();
                }
                plateList.clear();
                // The server key is "pate_list"; when it is missing, plateList stays as the list
                // that was just cleared.
                if (data.get("pate_list") != null) {
                    plateList = (ArrayList<PropShallBean>) data.get("pate_list");
                }
                PropShallBean pst = new PropShallBean();
                // With three plates returned, the popup shows four rows, and row 0 is this blank
                // bean; choosing it sends that bean's admin_pid as related_pid.
                plateList.add(0, pst);
                showPlatePopup(v);

            } else {
                Utils.showToast(MotoringMoreActivity.this, msg);
            }
        }

    }

    /**
     * 显示可选择的牌照
     *
     * @param v
     */
    private void showPlatePopup(final View v) {
        // Builds a new 111x110dp popup on every call, reading from the current plateList. It is
        // focusable and closes on outside touches.
        LayoutInflater layoutInflater = this.getLayoutInflater();
        View popView = layoutInflater.inflate(R.layout.ranklist_popwindow_plate_num,
                null);
        plateAdapter = new PlateNumAdapter(MotoringMoreActivity.this, plateList);
        plateListView = (ListView) popView.findViewById(R.id.popuwindow_listview);
        plateListView.setAdapter(plateAdapter);
        plateListView.setFocusableInTouchMode(true);
        plateListView.setFocusable(true);
        platePopup = new PopupWindow(popView, DensityUtil.dpToPx(this, 111),
                DensityUtil.dpToPx(this, 110));

        platePopup.setFocusable(true);
        platePopup.setOutsideTouchable(true);
        platePopup.update();
        platePopup.setBackgroundDrawable(new BitmapDrawable());

        plateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The old plate bean is read from the anchor view's tag at click time, not when
                // the popup was opened.
                PropShallBean old = (PropShallBean) v.getTag();
                switchPlate(old, plateList.get(position));
                platePopup.dismiss();
            }

        });
        // The popup sits 70dp left of and 20dp below the anchor's window position: with density 2
        // and the anchor at (300, 500) px, it appears at (160, 540).
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        platePopup.showAtLocation(v, Gravity.NO_GRAVITY,
                x - DensityUtil.dpToPx(this, 70), y + DensityUtil.dpToPx(this, 20));
        // This sets the same plateAdapter on plateListView again after the popup is shown.
        resetPlateAdapter();
    }

    /**
     * 重设牌照adapter
     */
    private void resetPlateAdapter() {
        plateListView.setAdapter(plateAdapter);

    }


    /**
     * 切换牌照
     *
     * @param old
     * @param newBean
     */
    private void switchPlate(final PropShallBean old, final PropShallBean newBean) {
        // If a switch is still pending, this call does nothing: no request is sent and no feedback
        // is shown.
        if (switchPending) {
            return;
        }
        switchPending = true;
        RequestParams params = new RequestParams();
        // The old plate's admin_pid and the chosen one's are sent under action 54; the reply is
        // parsed with GetCardMotoringParser.
        params.put("admin_pid", old.getAdmin_pid());
        params.put("related_pid", newBean.getAdmin_pid());
        params.put("action", 54);
        params.put("uid", userId);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardMotoringParser parer = new GetCardMotoringParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parer, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onSwitchPlateResult(data, true, old, newBean);
            }

        });
    }

    /**
     * 切换牌照返回处理
     *
     * @param data
     * @param autoClose
     */
    private void onSwitchPlateResult(HashMap<Object, Object> data, Boolean autoClose, PropShallBean old, PropShallBean newBean) {
        // The flag is cleared before the null check, so a null reply still allows the next switch.
        switchPending = false;
        if (data != null) {

            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                // Only the first prop whose admin_pid matches the old bean is updated in place. It
                // takes the chosen plate's name as its plate number, its numColor, and its
                // small_url as the plate background.
                for (int i = 0; i < propList.size(); i++) {
                    if (propList.get(i).getAdmin_pid() == old
                            .getAdmin_pid()) {
                        propList.get(i).setPlateNum(newBean.getName());
                        propList.get(i).setNumColor(
                                newBean.getNumColor());
                        propList.get(i).setPlateBg(
                                newBean.getSmall_url());
                        break;
                    }

                }
                // The adapter is set on the list view again before it gets the updated list, so
                // the rows are rebuilt from propList.
                listView.setAdapter(adapter);
                adapter.setPropList(propList);
                if (autoClose) {
                    Utils.showToastWithContext(MotoringMoreActivity.this, msg);
                }

            } else {
                Utils.showToastWithContext(MotoringMoreActivity.this, msg);
            }
        }
    }

    /**
     * 使用用户的座驾
     *
     * @param data
     */
    private void useProp(PropShallBean data) {
        // Sends the prop's current status under action 40 and hands the reply to onUsePropResult
        // with autoClose set to true.
        RequestParams params = new RequestParams();
        params.put("admin_pid", data.getAdmin_pid());
        params.put("status", data.getStatus());
        params.put("action", 40);
        params.put("uid", userId);
        params.put("roomid", 7000000);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetCardMotoringParser parer = new GetCardMotoringParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parer, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onUsePropResult(data, Boolean.valueOf(true));
            }
        });
    }

    /**
     * 使用座驾返回处理
     *
     * @param data
     * @param autoClose
     */
    private void onUsePropResult(HashMap<Object, Object> data, Boolean autoClose) {
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                // The old list is cleared before the reply's "tag" list replaces it; if that key
                // is missing, propList becomes null.
                if (propList != null) {
                    propList.clear();
                }

                adapter.notifyDataSetChanged();
                propList = (ArrayList<PropShallBean>) data.get("tag");
                adapter.setPropList(propList);
                if (autoClose) {
                    Utils.showToast(MotoringMoreActivity.this, msg);
                }
            } else {
                Utils.showToast(MotoringMoreActivity.this, msg);
            }
        }
    }

    /**
     * Fills the dialog with the prop's picture, name, purchase price and renewal price, and hides
     * the description area when the description is empty. The buy button is relabelled for
     * renewal. It asks for confirmation in an AlertDialog, and the confirm button closes the popup
     * and calls renewProp.
     */
    public void showPropDialog(final PropShallBean mPropsBean) {
        final PopupDialog popupDialog = new PopupDialog();
        View inflate = View.inflate(this, R.layout.show_prop_dialog, null);
        ImageView iv_show_prop_pic = (ImageView) inflate.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(mPropsBean.getPic_url(), iv_show_prop_pic);
        TextView propName = (TextView) inflate.findViewById(R.id.tv_content);
        propName.setText(mPropsBean.getName());
        TextView praice = (TextView) inflate.findViewById(R.id.tv_show_prop_gold);
        TextView renew_prise = (TextView) inflate.findViewById(R.id.tv_show_prop_renewals);
        praice.setText("购买价格" + mPropsBean.getPrice() + "/个");
        renew_prise.setText("续费价格" + mPropsBean.getRenew_price() + "/个");
        ScrollView showProp = (ScrollView) inflate.findViewById(R.id.sv_show_prop);
        if (TextUtils.isEmpty(mPropsBean.getDesc())) {
            showProp.setVisibility(View.GONE);
        } else {
            showProp.setVisibility(View.VISIBLE);
        }
        TextView descr = (TextView) inflate.findViewById(R.id.show_prop_descr);
        descr.setText(mPropsBean.getDesc());
        Button bt_buy = (Button) inflate.findViewById(R.id.bt_buy);
        bt_buy.setText("续费");
        bt_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Utils.isDoubleClick guards the buy button and both confirmation buttons against
                // repeated taps.
                if (Utils.isDoubleClick())
                    return;
                AlertDialog.Builder builder = new AlertDialog.Builder(MotoringMoreActivity.this);
                builder.setMessage("你确定要续费这个道具吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utils.isDoubleClick())
                            return;
                        popupDialog.dismiss();
                        renewProp(mPropsBean);

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utils.isDoubleClick())
                            return;
                        popupDialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }
        });
        popupDialog.show(MotoringMoreActivity.this, inflate, 1.0f, Gravity.CENTER,
                R.style.anim_sclae_inout_style);
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * 续费prop的方法
     *
     * @param propShallBean
     */
    private void renewProp(PropShallBean propShallBean) {
        RequestParams params = new RequestParams();
        // The bean's renew_pid is sent as admin_pid, and userId is used for both fuid and uid.
        params.put("admin_pid", propShallBean.getRenew_pid());
        params.put("fuid", userId);
        params.put("uid", userId);
        params.put("type", 2);
        params.put("used", 2);
        params.put("roomid", 7000000);
        String url = BaseHttpRequest.convertString(ApiEndpoints.buyPropPath, 0);
        GetCardMotoringParser parser = new GetCardMotoringParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onRenewPropResult(data);
            }
        });
    }

    private void onRenewPropResult(HashMap<Object, Object> data) {
        // A null reply does nothing. A status equal to pendingCount, or any status other than
        // -300, reloads the list and shows the message; -300 shows showRenewHint instead.
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                loadProps();
                Utils.showToast(MotoringMoreActivity.this, msg);
            } else if (status == -300) {
                // 弹出充值提示
                showRenewHint(msg);
            } else {
                loadProps();
                Utils.showToast(MotoringMoreActivity.this, msg);
            }
        }
    }

    /**
     * Shows the server message with a positive button that opens
     * ActivityLauncher.openRechargeDefault. The negative button has no listener, so it only
     * dismisses the dialog.
     */
    private void showRenewHint(String desp) {
        new AlertDialog.Builder(this).setTitle(R.string.sweet_hint).setMessage(desp)
                .setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        ActivityLauncher.openRechargeDefault(MotoringMoreActivity.this);
                    }
                }).setNegativeButton(R.string.negative, null).show();

    }

    /**
     * 加载座驾列表的方法
     */
    private void loadProps() {
        // Requests the first 20 records from index 0 with type 2 for this user, the same request
        // MedalMoreActivity uses, and forwards the result to onLoadPropsResult.
        RequestParams params = new RequestParams();
        params.put("anchor_uid", userId);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser parser = new GetPropShallParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, this);
        request.sendJson(new RequestListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                onLoadPropsResult(data);
            }

        });
    }

    /**
     * 加载座驾列表返回结果处理
     *
     * @param data
     */
    private void onLoadPropsResult(HashMap<Object, Object> data) {
        if (data != null) {
            int status = ((Integer) data.get(ApiEndpoints.statusCodeKey)).intValue();
            String msg = ((String) data.get(ApiEndpoints.messageKey));
            if (status == ApiEndpoints.pendingCount) {
                adapter.notifyDataSetChanged();
                // The adapter was notified before this replacement; setPropList on the next line
                // is what hands it the new list.
                propList = (ArrayList<PropShallBean>) data.get("vehiclePropsBean");
                adapter.setPropList(propList);
            } else {
                Utils.showToast(MotoringMoreActivity.this, msg);
            }
        }
    }

    @Override
    public void finish() {
        // Every exit that goes through finish, including the back button, reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        super.finish();
    }
}
