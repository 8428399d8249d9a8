/*
 * Shows a list of goods and keeps the user's balance current. onFooterRefresh sends request 200025
 * with the user's gender through the activity, GoodsHandler passes the reply to handleResult, and
 * the returned money is written into the balance fragment's text. A "com.alsania.refresh.stor"
 * broadcast, which PaymentFragment sends after a successful purchase, restarts the refresh through
 * GoodsRefreshReceiver. onCreate must run before any refresh because it sets the activity and
 * userInfo the request uses.
 */
package com.alsania.ui.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.R;
import com.alsania.adapter.PropGridAdapter3;
import com.alsania.fragment.PropsTabFragment;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.FooterRefreshListener;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class GoodsListFragment extends Fragment implements FooterRefreshListener {

    public GoodsListFragment() {
    }

    /**
     * items and balanceFragment are set only here; when the system recreates the fragment through
     * the no-arg constructor both stay null, which onCreateView and handleResult allow for.
     */
    public GoodsListFragment(List items, PropsTabFragment balanceFragment) {
        this.items = items;
        this.balanceFragment = balanceFragment;
    }

    private Context context;
    private boolean loading;
    /**
     * Last balance returned by request 200025; stays 0 until a successful reply arrives.
     */
    private int money = 0;
    private BaseActivity activity;
    private GoodsRefreshReceiver refreshReceiver;
    private UserInfo2 userInfo;
    @SuppressWarnings("rawtypes")
    private List items;
    private PropsTabFragment balanceFragment;
    PullToRefreshView refreshView;
    private PropGridAdapter3 adapter;
    private ListView listView;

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
    public void handleResult(Object... params) {
        // Cleared and the header reset before the null check, so a null reply still ends the
        // refresh and lets the next request go out.
        loading = false;
        refreshView.resetHeader();
        int action = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            Integer status = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String msg = (String) result.get(ApiEndpoints.messageKey);
            switch (action) {
                case 200025:
                    // Status 0 means success; any other status shows the server's message as a
                    // toast instead.
                    if (status.intValue() == 0) {
                        money = (Integer) result.get("money");
                        if (balanceFragment != null) {
                            balanceFragment.moneyText.setText(""+money);
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built when the fragment is constructed; onDestroy sets it to null, which is the signal
     * GoodsHandler checks before delivering.
     */
    Handler handler = new GoodsHandler(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        // Registered on the activity rather than the fragment, so onDestroy must unregister it
        // from that same activity.
        refreshReceiver = new GoodsRefreshReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.alsania.refresh.stor");
        activity.registerReceiver(refreshReceiver, intentFilter);
        userInfo = UserManager.getUserInfo(context);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.view_purchase_chosen, null, false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.refresh_view);
        refreshView.setHeaderListener(this);
        listView = (ListView) view.findViewById(R.id.list_view);
        // With no items no adapter is set and the list stays empty.
        if ((items != null) && (items.size() > 0)) {
            adapter = new PropGridAdapter3(getActivity(),items,balanceFragment);
            listView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Nulled first so replies still queued for GoodsHandler are ignored after destruction.
        handler = null;
        super.onDestroy();
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
