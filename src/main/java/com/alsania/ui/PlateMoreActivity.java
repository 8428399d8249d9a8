/*
 * Lists the plate items that the launching intent passes in for one user and lets the viewer renew
 * a plate. onCreate reads the list and user id, and init compares that id with the stored login to
 * pick the adapter mode, then shows the list or an empty-state view. Tapping a row's action button
 * opens a detail popup; a confirmed renewal sends a purchase request, and the reply either opens a
 * recharge prompt or calls loadPlates, which fetches the first 20 plates again and swaps them into
 * the adapter. One PlateClickListener serves both the back button and the list rows.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.adapter.PlateAdapter;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.domain.GetCardPlateParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PlateMoreActivity extends BaseActivity {
    /**
     * Replaced by the intent's "list" extra in onCreate and by the server list after each reload;
     * it may be null, which updateEmptyView treats as empty.
     */
    private ArrayList<PropShallBean> plateList = new ArrayList<PropShallBean>();
    /**
     * User whose plates are shown, from the "id" extra (0 when absent); it is also sent as the
     * owner in the renew and reload requests.
     */
    private int userId;
    private LoginResultInfo userInfo;
    private Button closeButton;
    private TextView titleView;// 标题栏文字控件
    private ListView plateListView;
    private View emptyView;// 数据为空出现view
    private PlateAdapter plateAdapter;
    private PlateClickListener clickListener;
    private ImageLoader imageLoader;
    private int listMode = 0;// 0为看别人车牌，1为看自己车牌

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motoring_more_layout);
        Intent intent = getIntent();
        // Unchecked cast: the extra must be a serialized ArrayList of PropShallBean, and it is
        // null when absent.
        plateList = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
        userId = intent.getIntExtra("id", 0);
        imageLoader = ImageLoader.getInstance(this);
        // init calls getUserId on this, so a stored login must exist before the screen opens.
        userInfo = PrefsStore.loadLoginInfo(this);
        clickListener = new PlateClickListener();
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
    public void init() {
        closeButton = (Button) findViewById(com.sjmedia.R.id.btn_nav_left);
        titleView = (TextView) findViewById(com.sjmedia.R.id.tv_nav_title);
        titleView.setText("车牌");
        titleView.setSelected(true);
        closeButton.setOnClickListener(clickListener);
        plateListView = (ListView) findViewById(R.id.lv_glory_user);
        // The mode becomes 1 only when the shown user is the logged-in user.
        if (userId == userInfo.getUserId()) {
            listMode = 1;
        }
        // The adapter gets clickListener so its row buttons report to PlateClickListener.
        plateAdapter = new PlateAdapter(this, listMode, clickListener);
        plateListView.setAdapter(plateAdapter);
        plateAdapter.setList(plateList);
        updateEmptyView();
    }

    /**
     * Finds the empty view and sets its prompt only on the first call; later calls just toggle it,
     * visible when the list is null or has no items.
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.ll_empty_view_root);
            TextView emptyViewTitle = (TextView) emptyView.findViewById(R.id.tv_empty_view_prompt);
            emptyViewTitle.setText(R.string.no_more_plate);
        }
        if (plateList != null && plateList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a centered popup for one plate with its name in the plate's colour, its picture, buy
     * and renewal prices, and a renew button. numColor must be a string Color.parseColor accepts,
     * such as "#RRGGBB", or that call throws. Each price line is label, number and unit joined; a
     * price of 100 gives the buy label, then "100", then the unit text.
     */
    public void showPlateDialog(final PropShallBean plate) {
        final PopupDialog dialog = new PopupDialog();
        View view = View.inflate(this, R.layout.show_plate_dialog, null);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_show_prop);
        // The layout's scroll area is hidden for plates.
        scrollView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
        TextView textViewName = (TextView) view.findViewById(R.id.tv_dialog_plate_name);
        textViewName.setText(plate.getName());
        textViewName.setTextColor(Color.parseColor(plate.getNumColor()));
        imageLoader.displayImage(plate.getV_url(), imageView);
        TextView textViewTitle = (TextView) view.findViewById(R.id.tv_content);
        TextView textViewGold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
        TextView textViewReFee = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
        textViewTitle.setText("车牌");
        textViewGold.setText(getString(R.string.text_buy_price) + plate.getPrice() + getString(R.string.text_buy_unit));
        textViewReFee.setText(
                getString(R.string.text_renew_price) + plate.getRenew_price() + getString(R.string.text_buy_unit));
        Button buttonBuy = (Button) view.findViewById(R.id.bt_buy);
        buttonBuy.setText("续费");
        buttonBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps flagged by Utils.isDoubleClick are dropped before the confirm dialog is
                // built.
                if (Utils.isDoubleClick()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(PlateMoreActivity.this);
                builder.setMessage(R.string.buy_prop_prompt);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInfc, int which) {
                        // The popup is closed before the request, and the plate's renew_pid, not
                        // its display data, is what gets sent.
                        dialog.dismiss();
                        requestRenew(plate.getRenew_pid());
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        // Cancelling closes the plate popup as well as the confirm dialog.
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(PlateMoreActivity.this, view, 1.0f, Gravity.CENTER, R.style.anim_sclae_inout_style);
    }

    /**
     * Posts a purchase of the given renewal item to the buyPropPath endpoint, with the shown user
     * as both fuid and uid and fixed type, used and roomid values. GetCardPlateParser turns the
     * reply into the map that handleRenewResult reads.
     */
    public void requestRenew(int id) {
        RequestParams params = new RequestParams();
        params.put("admin_pid", id);
        params.put("fuid", userId);
        params.put("uid", userId);
        params.put("type", 2);
        params.put("used", 2);
        params.put("roomid", 7000000);
        String url = BaseHttpRequest.convertString(ApiEndpoints.buyPropPath, 0);
        GetCardPlateParser getCardPlateParser = new GetCardPlateParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, getCardPlateParser, this);
        request.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) response;
                handleRenewResult(result);
            }
        });
    }

    /**
     * Does nothing on a null reply. Status -300 opens the recharge prompt with the server message;
     * every other status, success or not, reloads the list and toasts the message. The status
     * entry must be an Integer.
     */
    private void handleRenewResult(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                loadPlates();
                Utils.showToast(this, message);
            } else if (statusCode == -300) {
                showRechargeDialog(message);
            } else {
                loadPlates();
                Utils.showToast(this, message);
            }
        }
    }

    /**
     * The positive button opens the default recharge screen unless the tap is flagged as a double
     * click; the negative button only closes the dialog.
     */
    private void showRechargeDialog(String message) {
        new AlertDialog.Builder(this).setTitle(R.string.sweet_hint).setMessage(message)
                .setPositiveButton(R.string.get_money_free, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (Utils.isDoubleClick()) {
                            return;
                        }
                        ActivityLauncher.openRechargeDefault(PlateMoreActivity.this);
                    }
                }).setNegativeButton(R.string.negative, null).show();
    }

    /**
     * Asks for records starting at index 0 with a count of 20 for the shown user, so at most 20
     * plates come back, then hands the map to handlePlatesResult.
     */
    private void loadPlates() {
        RequestParams params = new RequestParams();
        params.put("anchor_uid", userId);
        params.put("type", 2);
        params.put("startindex", 0);
        params.put("recordnum", 20);
        String url = BaseHttpRequest.convertString("serv_getprop_shall.php", 0);
        GetPropShallParser getCardPlateParser = new GetPropShallParser();
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest(url, params, getCardPlateParser, this);
        baseHttpRequest.sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                HashMap<Object, Object> result = (HashMap<Object, Object>) response;
                handlePlatesResult(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handlePlatesResult(HashMap<Object, Object> result) {
        if (null != result) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.pendingCount) {
                plateAdapter.notifyDataSetChanged();
                plateList = (ArrayList<PropShallBean>) result.get("plateBeans");
                plateAdapter.setList(plateList);
                updateEmptyView();
            } else {

                Utils.showToast(this, message);
            }
        }
    }

    /**
     * The back button finishes the screen; either row action button opens the popup for the
     * PropShallBean stored in its tag.
     */
    private class PlateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.sjmedia.R.id.btn_nav_left://爱车退出
                    finish();
                    break;
                case R.id.user_card_motoring_cancleuser1:
                case R.id.user_card_motoring_cancleuser2:
                    // When the helper reports that it showed a restriction, no popup is opened.
                    if (DialogHelper.showPatriarchalRestrictionIfNeeded(PlateMoreActivity.this)) {
                        break;
                    }
                    PropShallBean plate = (PropShallBean) v.getTag();
                    showPlateDialog(plate);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void refresh(Object... objects) {

    }
}
