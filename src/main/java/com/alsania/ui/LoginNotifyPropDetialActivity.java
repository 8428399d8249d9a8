/*
 * Shows one prop and a list of users who have it, and lets the current user buy from one of them.
 * A header refresh resets startIndex and queues task 10086; it runs on create, on restart and
 * after a successful purchase. refresh() stores the prop and the persons list, binds them, and the
 * adapter draws each person from that list. A buy tap queues task 10084 when the prop's own count
 * is above zero, and otherwise offers the store page. Both requests share the loading flag, which
 * blocks a second request until refresh() clears it for either task.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.PropPerson;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

public class LoginNotifyPropDetialActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private RelativeLayout propContainer;
    private ImageView propImage;
    private ImageView vipImage;
    private TextView propName;
    private TextView propSell;
    private TextView attentionUsers;
    private ListView usersList;
    /**
     * Stays null until a successful 10086 reply; bindProp and the buy and store actions all read
     * it.
     */
    PropInfo prop;
    private int adminPid;
    List<PropPerson> persons;
    private int startIndex;
    /**
     * Page size; a reply with at least this many persons sets hasMore.
     */
    private int recordNum = 20;
    /**
     * Set when either request is queued and cleared at the top of refresh(), so taps during a
     * request are ignored.
     */
    private boolean loading;
    private boolean hasMore = true;
    private LoadMoreFooter footer;
    private View footerView;
    private LoginResultInfo loginInfo;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prop_detial_login_notify);
        // A missing extra gives 0; the value goes with both the list request and the buy request.
        adminPid = getIntent().getIntExtra("admin_pid", 0);
        loginInfo = PrefsStore.loadLoginInfo(getApplicationContext());
        // Views must exist before the refresh starts; onHeaderRefresh, registered in init(), loads
        // from the first page.
        init();
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        refreshView.headerRefreshing();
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
    protected void onRestart() {
        super.onRestart();
        // Reloads the prop and list each time the activity returns from being stopped.
        refreshView.headerRefreshing();
    }

    @Override
    public void init() {
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_activity);
        refreshView.setOnHeaderRefreshListener(this);
        ((TextView) findViewById(com.sjmedia.R.id.tv_nav_title)).setText(R.string.product_info);
        ((Button) findViewById(com.sjmedia.R.id.btn_nav_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        propContainer = (RelativeLayout) findViewById(R.id.rl_prop_detial);
        propImage = (ImageView) findViewById(R.id.iv_prop_image);
        vipImage = (ImageView) findViewById(R.id.iv_prop_vip);
        propName = (TextView) findViewById(R.id.tv_prop_name);
        propSell = (TextView) findViewById(R.id.tv_prop_sell);
        attentionUsers = (TextView) findViewById(R.id.tv_attention_users);
        usersList = (ListView) findViewById(R.id.lv_prop_users);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        footer = new LoadMoreFooter(this);
        footerView = footer.getView();
        usersList.addFooterView(footerView);
        usersList.setAdapter(adapter);

        propName.setTextColor(getResources().getColor(R.color.ccapl_black));
        propSell.setTextColor(getResources().getColor(R.color.ccapl_black));
        attentionUsers.setTextColor(getResources().getColor(R.color.ccapl_black));
    }

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reports no rows while persons is still null, before the first reply.
            return persons == null ? 0 : persons.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the row views once per recycled row; later binds reuse them
            // through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.prop_login_list_item, null);
                holder.propImage = (ImageView) convertView.findViewById(R.id.iv_prop_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_prop_name);
                holder.sellView = (TextView) convertView.findViewById(R.id.tv_prop_sell);
                holder.buyButton = (Button) convertView.findViewById(R.id.btn_buy);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PropPerson person = persons.get(position);
            imageLoader.displayImage(person.getAvatar(), holder.propImage);
            // Listeners are set again on every bind so a recycled row acts on its current person,
            // not an earlier one.
            holder.propImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                    intent.putExtra("id", person.getFuid());
                    startActivity(intent);
                }
            });
            holder.nameView.setText(person.getUsername());
            holder.sellView.setText(getString(R.string.product_info_remain) + person.getValid() + person.getUnit());
            // Each bind creates a listener that holds this row's fuid for the purchase.
            holder.buyButton.setOnClickListener(new BuyClickListener(person.getFuid()));

            return convertView;
        }

        class ViewHolder {
            ImageView propImage;
            TextView nameView;
            TextView sellView;
            Button buyButton;
        }
    };

    /**
     * Called only with a non-null prop; it shows the hidden header views, loads the VIP badge only
     * for a non-zero VIP level, and picks the footer state from hasMore.
     */
    private void bindProp() {

        imageLoader.displayImage(prop.getImage(), propImage);
        propName.setText(prop.getName());
        propSell.setText(getString(R.string.product_info_remain) + prop.getOwn_num() + getString(R.string.unit_a));
        propContainer.setVisibility(View.VISIBLE);
        attentionUsers.setVisibility(View.VISIBLE);
        if (prop.getVip_level() != 0) {
            imageLoader.displayImage(ConfigProvider.getInstance().getVipImageUrl(prop.getVip_level(), 0), vipImage);
        }
        adapter.notifyDataSetChanged();
        if(hasMore){
            footer.setState(2);
        }else {
            footer.setState(0);
        }

    }

    @Override
    public void refresh(Object... params) {
        // Runs for every result, purchases included: it clears the busy flag, unregisters this
        // screen from the dispatcher and ends the refresh animation before reading the map.
        loading = false;
        RequestDispatcher.removeRefreshable(this);
        refreshView.onHeaderRefreshComplete();
        int taskId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        int statusCode = (Integer) map.get(ApiEndpoints.statusCodeKey);
        String message = (String) map.get(ApiEndpoints.messageKey);
        switch (taskId) {
            case 10086:
                if (statusCode == 0) {
                    prop = (PropInfo) map.get("prop");
                    persons = (List<PropPerson>) map.get("persons");
                    // For example, 20 returned persons give true, 12 give false, and a null list
                    // gives false.
                    hasMore = persons!=null&& persons.size()>=recordNum;
                    if (prop != null) {
                        bindProp();
                    }
                } else {
                    Utils.showShortToast(message);
                }
                break;
            case 10084:
                // A successful purchase reloads the prop and list; the server message is shown
                // either way.
                if (statusCode == 0) {
                    refreshView.headerRefreshing();
                }
                Utils.showShortToast(message);
                break;
        }
    }

    /**
     * Ignored while another request is pending; it sends the prop id, the current user's id and
     * the chosen person's fuid.
     */
    private void buyFromUser(int fuid) {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> param = new HashMap<>();
            param.put("admin_pid", adminPid);
            param.put("uid", loginInfo.getUserId());
            param.put("fuid", fuid);
            ServiceTask task = new ServiceTask(10084, param);
            addTask(task, this);
        }
    }

    private class BuyClickListener implements View.OnClickListener {
        int fuid;

        public BuyClickListener(int fuid) {
            this.fuid = fuid;
        }

        @Override
        public void onClick(View v) {
            // With no units of the prop left, the dialog is shown in place of the buy request.
            if (prop.getOwn_num() <= 0) {
                showNoPropDialog();
            } else {
                buyFromUser(fuid);
            }
        }
    }

    /**
     * Confirming opens the store detail for the same prop, passed whole as an extra.
     */
    private void showNoPropDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.product_info_none)
                .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), StorePropDetialActivity.class);
                        intent.putExtra("prop", prop);
                        startActivity(intent);
                    }
                }).create().show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Every header refresh starts again from the first page.
        startIndex = 0;
        loadPersons();
    }

    private void loadPersons() {
        if (!loading) {
            loading = true;
            HashMap<Object, Object> params = new HashMap<>();
            params.put("admin_pid", adminPid);
            params.put("start_index", startIndex);
            params.put("record_num", recordNum);
            ServiceTask task = new ServiceTask(10086, params);
            addTask(task, this);
        }
    }
}
