/*
 * Shows purchasable bundles and drives the payment flow. Replies to server requests (action ids
 * 10076, 10079, 10080 and the balance request 200025) reach handleResult through
 * AlipayResultHandler. An accepted order (10076) starts AlipayPayRunnable on a new thread, and its
 * pay result comes back to the same handler as message 1. A purchase reported as type 1 by 10080
 * restarts the refresh and broadcasts "com.alsania.refresh.stor" so the goods, product and record
 * lists refresh too. onDestroy nulls the handler so late replies are dropped.
 */
package com.alsania.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.adapter.BundleAdapter;
import com.alsania.database.FoxMessageDao;
import com.alsania.fragment.PropsTabFragment;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentFragment extends Fragment implements FooterRefreshListener {

    /**
     * Application context set in onCreate; used for toasts, user info and building the
     * ProductsActivity Intent.
     */
    Context context;
    private ImageLoader imageLoader;
    private FoxMessageDao imageUrlProvider;
    /**
     * Hosting activity set in onCreate; used to queue requests, build dialogs, send the refresh
     * broadcast and start ProductsActivity.
     */
    BaseActivity activity;
    private LinearLayout emptyView;
    private LinearLayout tipView;
    private PullToRefreshView refreshView;
    private boolean loading;
    private UserInfo2 userInfo;
    private ListView listView;
    private BundleAdapter adapter;
    private ImageView topImage;
    private ImageView bottomImage;
    private ImageView middleImage;
    @SuppressWarnings("rawtypes")
    private List items = new ArrayList();
    /**
     * Reset to false when the order reply (10076) arrives.
     */
    boolean submitting;

    /**
     * Shared by onFooterRefresh, BundleAdapter and AlipayPayRunnable; AlipayResultHandler routes
     * what 1 to pay-result parsing and everything else to handleResult.
     */
    Handler handler = new AlipayResultHandler(this);
    private ProgressDialog progressDialog = null;
    private PropsTabFragment balanceFragment;

    public PaymentFragment() {
    }

    /**
     * items and balanceFragment are set only here; a system recreation through the no-arg
     * constructor leaves items as an empty list and balanceFragment null, both of which are
     * checked before use.
     */
    public PaymentFragment(List items, PropsTabFragment balanceFragment) {
        this.items = items;
        this.balanceFragment = balanceFragment;
    }

    private void showPurchaseDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.purchase_dialog_title);
        alertDialog.setMessage(message);
        // The OK button opens ProductsActivity through PurchaseDialogClickListener; the negative
        // button has no listener and only closes the dialog.
        alertDialog.setPositiveButton(R.string.ok, new PurchaseDialogClickListener(this));
        alertDialog.setNegativeButton(R.string.purchase_dialog_no, null);
        alertDialog.create().show();
    }

    private void showErrorDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.payment_error_title);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton(R.string.ok, new DismissDialogClickListener(this));
        Dialog dialog = alertDialog.create();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Nulls the dialog after dismissing so a second call does nothing; an exception from dismiss
     * is printed rather than thrown.
     */
    void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // loading stays true until handleResult runs, so repeated calls send only one 200025
        // request at a time.
        if (!loading) {
            loading = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("gender", userInfo.getGender());
            ServiceRequest request;

            request = new ServiceRequest(200025, map);
            activity.addTask(request, context, handler);
        }
    }

    @SuppressWarnings("unchecked")
    public void handleResult( Object... params) {
        // Every reply, whatever its action, ends the loading state, resets the refresh header and
        // hides the loading indicator, even when the reply map is null.
        loading = false;
        refreshView.resetHeader();
        Utils.dismissLoading(null);

        // params[0] is the action id and params[1] the reply map, as AlipayResultHandler passes
        // msg.what and msg.obj.
        int action = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            Integer status = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String msg = (String) result.get(ApiEndpoints.messageKey);

            // Action ids without a case leave the screen untouched.
            switch (action) {
                case 10076:
                    submitting = false;
                    if (status.intValue() == 0) {
                        // ret is checked on top of status: status 0 with a ret other than 0 shows
                        // retmsg in an error dialog, and a missing ret counts as failure too.
                        Integer ret = (Integer) result.get("ret");
                        String retMsg = (String) result.get("retmsg");
                        if (ret != null && ret.intValue() == 0) {
                            // retmsg carries the encoded order string for the pay task
                            AlipayPayRunnable payRunnable = new AlipayPayRunnable(this, retMsg);
                            // The pay call runs on this new thread; its outcome returns through
                            // handler as message 1.
                            new Thread(payRunnable).start();
                        } else {
                            showErrorDialog(retMsg);
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }
                    break;
                case 10080:
                    // A nonzero status for 10080 shows nothing.
                    if (status.intValue() == 0) {
                        int type = (Integer) result.get("type");
                        String retMsg = (String) result.get("retmsg");
                        // Type 1 is treated as a finished purchase; any other type shows retmsg in
                        // a dialog that offers to open ProductsActivity.
                        if (type == 1) {
                            refreshView.startRefresh();
                            Utils.showToastResId(context, R.string.payment_success);
                            // Picked up by the goods, product and record refresh receivers, which
                            // restart their own refresh.
                            Intent intent = new Intent("com.alsania.refresh.stor");
                            activity.sendBroadcast(intent);
                        } else {

                            showPurchaseDialog(retMsg);
                        }
                    }
                    break;
                case 200025:
                    if (status.intValue() == 0) {
                        int money = (Integer) result.get("money");
                        if (balanceFragment != null) {
                            balanceFragment.moneyText.setText("" + money);
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }

                    break;

                case 10079:
                    // 10079 shows the server's message whatever the status and restarts the
                    // refresh only on success.
                    Utils.showToast(context, msg);
                    if (status.intValue() == 0) {
                        refreshView.startRefresh();
                    }
                    break;
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_purchase_chosen, null, false);
        imageLoader = ImageLoader.getInstance(this.getActivity());
        imageUrlProvider = FoxMessageDao.getInstance();
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setHeaderListener(this);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_empty_item, null);
        emptyView.setVisibility(View.GONE);
        if ((items != null) && (items.size() > 0)) {
            // The handler is given to the adapter as well, so replies for requests it sends can
            // arrive in handleResult.
            adapter = new BundleAdapter(activity, items, handler);
            listView.setAdapter(adapter);

        }
        imageLoader.displayImage(imageUrlProvider.getVipInfo2(3, 0), topImage);
        imageLoader.displayImage(imageUrlProvider.getVipInfo2(2, 0), middleImage);
        imageLoader.displayImage(imageUrlProvider.getVipInfo2(1, 0), bottomImage);
        tipView = (LinearLayout) emptyView.findViewById(R.id.tipsView_id);
        // userInfo is loaded here rather than in onCreate, so onFooterRefresh depends on the view
        // having been created.
        userInfo = UserManager.getUserInfo(context);
        return view;
    }

    @Override
    public void onDestroy() {
        // Nulled so AlipayResultHandler drops messages that arrive after destruction; this
        // fragment only sends the refresh broadcast, so it has no receiver to unregister.
        handler = null;
        super.onDestroy();
    }
}
