/*
 * Shows store products in a list whose rows hold three cells each, and runs the buy flow for them.
 * Tapping a cell opens showBuyDialog, and its button opens a confirmation alert. Accepting the
 * alert calls requestBuy, which sends request type 10085 through the host BaseActivity with
 * StoreHandler as the reply target. StoreHandler hands the reply to onTaskResult, which clears the
 * pending flag and then either offers the recharge dialog or broadcasts a refresh and shows the
 * server message. The requesting flag keeps only one purchase request in flight at a time.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.database.FoxMessageDao;
import com.alsania.model.UserInfo2;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceRequest;
import com.alsania.show.model.ShopProduct;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.AvatarImageListener;
import com.alsania.utils.ColoredTextUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.util.HashMap;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
    private List items;
    Context context;
    /**
     * Set from requestBuy until onTaskResult runs; while it is set, further buy requests are
     * dropped, so a double confirm sends only one purchase.
     */
    private boolean requesting;
    /**
     * Passed to addTask so that the reply comes back through StoreHandler to onTaskResult.
     */
    Handler handler = new StoreHandler(this);
    private ImageLoader imageLoader;
    private int itemWidth;
    private FoxMessageDao appManager;

    public StoreAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        // The context must be a BaseActivity. Each cell gets a third of the screen width in
        // pixels, for example 1080 / 3 = 360, and integer division drops any remainder.
        itemWidth = ((BaseActivity) context).getWindowManager().getDefaultDisplay().getWidth() / 3;
        appManager = FoxMessageDao.getInstance();
    }

    /**
     * Builds the alert shown after status -300. The positive button opens an activity through
     * RechargeDialogListener, chosen by the btn label; the negative button has no listener, so it
     * only closes the alert.
     */
    private void showConfirmDialog(String message, String btn, String btn1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        DialogInterface.OnClickListener listener = new RechargeDialogListener(this, btn);
        builder.setPositiveButton(btn, listener);
        builder.setNegativeButton(btn1, null);
        builder.create().show();
    }

    /**
     * Sends one purchase request for the item and shows a progress dialog; onTaskResult later
     * clears the flag and dismisses that dialog. It is package-private so BuyConfirmOkListener can
     * call it.
     */
    final void requestBuy(ShopProduct item) {
        if (!requesting) {
            requesting = true;
            UserInfo2 user = UserManager.getCurrentUser(context);
            HashMap params = new HashMap();
            params.put("admin_pid", item.getAdminPid());
            params.put("uid", user.getUserId());
            params.put("fuid", user.getUserId());
            // This replaces the admin_pid set above. Any remain other than the empty string, null
            // included, sends type 2 with the renew pid; an empty remain sends type 1 with the
            // admin pid.
            if (!"".equals(item.getRemain())) {
                params.put("type", 2);
                params.put("admin_pid", item.getRenewPid());
            } else {
                params.put("type", 1);
                params.put("admin_pid", item.getAdminPid());
            }
            params.put("used", 2);
            // onTaskResult switches on type 10085 to recognise this reply. The next line queues
            // the request on the host activity with handler as the reply target.
            ServiceRequest request = new ServiceRequest(10085, params);
            ((BaseActivity) context).addTask(request, context, handler);
            Utils.showProgressDialog(context);
        }
    }

    /**
     * Fills the shared dialog layout with one product. The description area collapses to zero
     * height when the description is empty and is 130dp tall otherwise. The button leads to the
     * confirmation alert, and the close icon dismisses the popup.
     */
    public void showBuyDialog(ShopProduct item) {
        DialogHelper dialog = new DialogHelper();
        View view = View.inflate(context, R.layout.view_buy_guard_dialog_revise, null);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_alert_icon);
        imageLoader.displayImage(item.getPicUrl(), icon, new AvatarImageListener(icon, context));
        TextView title = (TextView) view.findViewById(R.id.tv_popupConfirmTitle);
        title.setText(item.getName());
        TextView price = (TextView) view.findViewById(R.id.tv_alert_price);
        TextView renewPrice = (TextView) view.findViewById(R.id.tv_alert_price2);
        TextView desc = (TextView) view.findViewById(R.id.dialog_text);
        desc.setVisibility(View.VISIBLE);
        ListView teq = (ListView) view.findViewById(R.id.lv_alert_tequan);
        teq.setVisibility(View.GONE);
        desc.setText(item.getDescr());
        if (TextUtils.isEmpty(item.getDescr())) {
            view.findViewById(R.id.duration_container).getLayoutParams().height = 0;
        } else {
            ScrollView sv = (ScrollView) view.findViewById(R.id.duration_container);
            sv.getLayoutParams().height = DensityUtils.dpToPx(context, 130.0F);
        }

        Button btn = (Button) view.findViewById(R.id.btn_alert);
        // Uses the same remain test as requestBuy, so the button shows the renew label exactly
        // when a type 2 request will be sent.
        if (!"".equals(item.getRemain())) {
            btn.setText("续费");
        } else {
            btn.setText("购买");
        }
        renewPrice.setText(item.getRenewPrice() + "秀币");
        price.setText(item.getPrice() + "秀币");
        TextView time = (TextView) view.findViewById(R.id.tv_alert_time);
        // Builds three spans: the label, the duration number in its own colour, then the day unit.
        // For example, a duration of 30 reads as label, 30, day.
        CharSequence durationStr = ColoredTextUtils.buildTriColoredPair("有效期: ", Color.parseColor("#616161"),
                item.getDuration() + "", Color.parseColor("#fa4664"), "天", Color.parseColor("#616161"));

        time.setText(durationStr);
        // The same DialogHelper goes to both listeners, so either path can cancel this popup.
        btn.setOnClickListener(new BuyConfirmClickListener(this, item, dialog));
        View closeIV = view.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(new DialogCloseListener3(this, dialog));
        dialog.showDialog(context, view, 1f, Gravity.CENTER, DensityUtils.dpToPx(context, 226.0F), DensityUtils.dpToPx(context, 276.0F), R.style.dialog);
    }

    /**
     * results come from StoreHandler: [0] is the request type from msg.what and [1] is the header
     * map from msg.obj. The flag and progress dialog are reset before the type check, so a reply
     * of any type unlocks the next buy. The header must hold an Integer under statusCodeKey.
     */
    public void onTaskResult(Object... results) {
        requesting = false;
        Utils.dismissProgressDialog(context);
        int type = (Integer) results[0];
        HashMap header = (HashMap) results[1];
        int status = (Integer) header.get(ApiEndpoints.statusCodeKey);
        String message = (String) header.get(ApiEndpoints.messageKey);
        switch (type) {
            case 10085:
                // Status -300 offers the recharge dialog with the server message. Any other status
                // sends the refresh broadcast and shows the message as a toast.
                if (status == -300) {
                    showConfirmDialog(message, context.getString(R.string.sure), context.getString(R.string.cancel));
                } else {
                    context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public int getCount() {
        // Row count is size / 3 rounded up, so a partly filled last row still shows. For example, 7
        // items give 3 rows, and 6 items give 2 rows.
        return (int) (items == null ? 0.0 : Math.ceil(items.size() / 3.0));
    }

    /**
     * getItem and getItemId return the row index, not a product, because a row holds three
     * products.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds row position to products position*3, +1 and +2, and hides cells past the end of the
     * list. For example, with 7 items, row 2 starts at index 6 and shows only its first cell. A
     * new row inflates the layout and stores its views in a StoreGoodsViewHolder tag; a recycled
     * row reads them back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreGoodsViewHolder holder;
        if (convertView == null) {
            holder = new StoreGoodsViewHolder(this);
            convertView = View.inflate(context, R.layout.listview_store_goods_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.goods_container);
            holder.cell1 = (RelativeLayout) convertView.findViewById(R.id.rl_row);
            holder.cell1Image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            holder.cell1Name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.cell1Price = (TextView) convertView.findViewById(R.id.tv_goods_amount);
            holder.cell1Days = (TextView) convertView.findViewById(R.id.tv_goods_days);
            holder.cell2 = (RelativeLayout) convertView.findViewById(R.id.rl_row2);
            holder.cell2Image = (ImageView) convertView.findViewById(R.id.iv_goods_image2);
            holder.cell2Name = (TextView) convertView.findViewById(R.id.tv_goods_name2);
            holder.cell2Price = (TextView) convertView.findViewById(R.id.tv_goods_amount2);
            holder.cell2Days = (TextView) convertView.findViewById(R.id.tv_goods_days2);
            holder.cell3 = (RelativeLayout) convertView.findViewById(R.id.rl_row3);
            holder.cell3Image = (ImageView) convertView.findViewById(R.id.iv_goods_image3);
            holder.cell3Name = (TextView) convertView.findViewById(R.id.tv_goods_name3);
            holder.cell3Price = (TextView) convertView.findViewById(R.id.tv_goods_amount3);
            holder.cell3Days = (TextView) convertView.findViewById(R.id.tv_goods_days3);
            holder.cell1.getLayoutParams().width = itemWidth;
            holder.cell2.getLayoutParams().width = itemWidth;
            holder.cell3.getLayoutParams().width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (StoreGoodsViewHolder) convertView.getTag();
        }
        final int itemPosition = position * 3;
        // getCount returns 0 when items is null, so items is non-null here.
        if (itemPosition < items.size()) {
            ShopProduct item = (ShopProduct) items.get(itemPosition);
            imageLoader.displayImage(item.getPicUrl(), holder.cell1Image);
            holder.cell1Price.setText(item.getPrice() + "");
            holder.cell1Name.setText(item.getName());
            holder.cell1Days.setText(item.getDuration() + "天");
            // A new listener is set on every bind; otherwise a recycled cell would keep the
            // listener for the product it showed before.
            holder.cell1.setOnClickListener(new GoodsClickListener(this, item));
            holder.cell1.setVisibility(View.VISIBLE);
        } else {
            holder.cell1.setVisibility(View.GONE);
        }
        if (itemPosition + 1 < items.size()) {
            ShopProduct item = (ShopProduct) items.get(itemPosition + 1);
            imageLoader.displayImage(item.getPicUrl(), holder.cell2Image);
            holder.cell2Price.setText(item.getPrice() + "");
            holder.cell2Name.setText(item.getName());
            holder.cell2Days.setText(item.getDuration() + "天");
            holder.cell2.setOnClickListener(new GoodsClickListener(this, item));
            holder.cell2.setVisibility(View.VISIBLE);
        } else {
            holder.cell2.setVisibility(View.GONE);
        }
        if (itemPosition + 2 < items.size()) {
            ShopProduct item = (ShopProduct) items.get(itemPosition + 2);
            imageLoader.displayImage(item.getPicUrl(), holder.cell3Image);
            holder.cell3Price.setText(item.getPrice() + "");
            holder.cell3Name.setText(item.getName());
            holder.cell3Days.setText(item.getDuration() + "天");
            holder.cell3.setOnClickListener(new GoodsClickListener(this, item));
            holder.cell3.setVisibility(View.VISIBLE);
        } else {
            holder.cell3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views of one StoreAdapter row: three goods cells, each with its image, name, price
     * and days.
     */
    static class StoreGoodsViewHolder {
        final StoreAdapter owner;
        LinearLayout container;
        RelativeLayout cell1;
        ImageView cell1Image;
        TextView cell1Name;
        TextView cell1Price;
        TextView cell1Days;
        RelativeLayout cell2;
        ImageView cell2Image;
        TextView cell2Name;
        TextView cell2Price;
        TextView cell2Days;
        RelativeLayout cell3;
        ImageView cell3Image;
        TextView cell3Name;
        TextView cell3Price;
        TextView cell3Days;

        StoreGoodsViewHolder(StoreAdapter owner) {
            this.owner = owner;
        }
    }
}
