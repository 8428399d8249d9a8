/*
 * Shows a user's props in a grid by packing three PropInfo entries into each list row, and turns
 * taps on them into detail screens, popup dialogs or server requests. getView binds each row's
 * three cells from the shared props list. updateProps swaps in new data and the usingPid value
 * that decides both the "in use" badge and the tap behaviour. sendUseRequest posts task 10085 and
 * holds requestPending until resultHandler passes the reply to onTaskResult. requestBuy posts task
 * 10084, whose reply goes to the caller's goldHandler instead, so onTaskResult never sees it.
 */
package com.alsania.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.SpannableMessageBuilder;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.service.ServiceTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoginNotifyPropDetialActivity;
import com.alsania.ui.R;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Row-based adapter: each adapter position is one row of three prop cells, not one prop, so
 * positions and list indices differ by a factor of three.
 */
public class PropGridAdapter extends BaseAdapter {
    /**
     * Flat list of props read in groups of three by getView; it may be null, and getCount then
     * reports no rows.
     */
    private List<PropInfo> props;
    /**
     * Admin pid of the prop shown as in use; 0 marks none, and -1 makes every tap open
     * showPropDialog and switches that dialog to its price-and-confirm layout.
     */
    private int usingPid;
    private Context context;
    /**
     * Supplied by the caller; it receives the reply to task 10084 sent by requestBuy, which this
     * adapter does not handle itself.
     */
    private Handler goldHandler;
    ImageLoader imageLoader;
    /**
     * Width given to each of the three cells, one third of the display width; for example a
     * 1080-pixel display gives 360 pixels per cell.
     */
    int itemWidth;
    /**
     * 当前使用中的道具名称
     */
    private String usingPropName;
    private int filter;

    /**
     * Set when sendUseRequest posts task 10085 and cleared in onTaskResult, so a second use
     * request is dropped while one is still waiting for its reply.
     */
    private boolean requestPending;
    private ConfigProvider vipIconProvider;

    /**
     * The context must be a BaseActivity, because the constructor reads its window manager and the
     * request methods call its addTask.
     */
    public PropGridAdapter(Context context, List<PropInfo> props,
                           Handler goldHandler) {
        this.context = context;
        this.props = props;
        this.goldHandler = goldHandler;
        this.imageLoader = ImageLoader.getInstance(context);
        itemWidth = ((BaseActivity) context).getWindowManager()
                .getDefaultDisplay().getWidth() / 3;
        vipIconProvider = ConfigProvider.getInstance();
    }

    /**
     * Replaces the data and the in-use pid together, then redraws every row so the badges and
     * click behaviour match the new pid.
     */
    public void updateProps(List<PropInfo> props, int pid, int dataScope) {
        this.props = props;
        usingPid = pid;
        filter = dataScope;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Each row holds three props, so the count is size/3 rounded up. For example, 7 props give
        // 3 rows, 6 props give 2 rows, and an empty list gives no rows.
        return (int) (props == null ? 0 : Math.ceil(props.size() / 3.0));
    }

    /**
     * Returns the row position rather than a PropInfo, so callers cannot get a prop from getItem.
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
     * Fills row `position` with the props at list indices position*3, +1 and +2, hiding any cell
     * whose index runs past the end of the list.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; the view lookups are then
        // stored in a ViewHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.store_list_mine_item,
                    null);

            holder.storeBg = (LinearLayout) convertView
                    .findViewById(R.id.store_bg);

            holder.itemLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_item_layout1);
            holder.image1 = (ImageView) convertView
                    .findViewById(R.id.iv_store_image1);
            holder.vip1 = (ImageView) convertView
                    .findViewById(R.id.iv_store_vip1);
            holder.usingIcon1 = (ImageView) convertView
                    .findViewById(R.id.iv_is_using1);
            holder.nameMoney1 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money1);
            holder.nameMoneyText1 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money_text1);
            holder.duration1 = (TextView) convertView
                    .findViewById(R.id.tv_store_duration1);
            holder.giftNum1 = (TextView) convertView
                    .findViewById(R.id.tv_store_gift_num1);
            holder.buyLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_prop_buy1);
            holder.giftNumLayout1 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_gift_num1);
            holder.renewalLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.ll_prop_renewal1);

            holder.itemLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_item_layout2);
            holder.image2 = (ImageView) convertView
                    .findViewById(R.id.iv_store_image2);
            holder.vip2 = (ImageView) convertView
                    .findViewById(R.id.iv_store_vip2);
            holder.usingIcon2 = (ImageView) convertView
                    .findViewById(R.id.iv_is_using2);
            holder.nameMoney2 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money2);
            holder.nameMoneyText2 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money_text2);
            holder.duration2 = (TextView) convertView
                    .findViewById(R.id.tv_store_duration2);
            holder.giftNum2 = (TextView) convertView
                    .findViewById(R.id.tv_store_gift_num2);
            holder.buyLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_prop_buy2);
            holder.renewalLayout2 = (LinearLayout) convertView
                    .findViewById(R.id.ll_prop_renewal2);
            holder.giftNumLayout2 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_gift_num2);

            holder.itemLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_item_layout3);
            holder.image3 = (ImageView) convertView
                    .findViewById(R.id.iv_store_image3);
            holder.vip3 = (ImageView) convertView
                    .findViewById(R.id.iv_store_vip3);
            holder.usingIcon3 = (ImageView) convertView
                    .findViewById(R.id.iv_is_using3);
            holder.nameMoney3 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money3);
            holder.nameMoneyText3 = (TextView) convertView
                    .findViewById(R.id.tv_store_name_money_text3);
            holder.duration3 = (TextView) convertView
                    .findViewById(R.id.tv_store_duration3);
            holder.giftNum3 = (TextView) convertView
                    .findViewById(R.id.tv_store_gift_num3);
            holder.buyLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_prop_buy3);
            holder.giftNumLayout3 = (RelativeLayout) convertView
                    .findViewById(R.id.rl_store_gift_num3);
            holder.renewalLayout3 = (LinearLayout) convertView
                    .findViewById(R.id.ll_prop_renewal3);

            // Widths are fixed once at inflation; recycled rows keep them, which works because
            // itemWidth does not change after the constructor.
            holder.itemLayout1.getLayoutParams().width = itemWidth;
            holder.itemLayout2.getLayoutParams().width = itemWidth;
            holder.itemLayout3.getLayoutParams().width = itemWidth;

            // The tag set here is what the else branch reads back, so a recycled view must have
            // come from this same method.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PropInfo propInfo = null;
        // Example: position 2 covers indices 6, 7 and 8; with 7 props only the first cell is
        // filled and the other two are set to GONE.
        int index = position * 3;
        if (index < props.size()) {
            propInfo = props.get(index);
            imageLoader.displayImage(propInfo.getImage(), holder.image1);
            // Categories 1 and 2 show how many are owned, and all other categories show the
            // validity period with its unit.
            if (propInfo.getCategory() == 1|| propInfo.getCategory() == 2) {
                holder.nameMoneyText1.setText(context.getResources().getString(R.string.store_prop_number) + propInfo.getOwn_num() + context.getResources().getString(R.string.store_prop_number_unit));
            } else {
                holder.nameMoneyText1.setText(context.getResources().getString(R.string.store_prop_time) + propInfo.getValid() + propInfo.getUnit());
            }
            // Category 7 overwrites the text set just above with the spend value and shows the
            // validity in days on the buy and renewal layouts; other categories hide both layouts.
            if (propInfo.getCategory() == 7) {
                holder.buyLayout1.setVisibility(View.VISIBLE);
                holder.renewalLayout1.setVisibility(View.VISIBLE);
                holder.nameMoneyText1.setText(propInfo.getSpend() + "");
                holder.duration1.setText(propInfo.getValid() + "天");
            } else {
                holder.renewalLayout1.setVisibility(View.INVISIBLE);
                holder.buyLayout1.setVisibility(View.GONE);
            }

            // The count badge appears only when more than one is owned, so a count of 0 or 1 hides
            // it.
            if (propInfo.getOwn_num() > 1) {
                holder.giftNumLayout1.setVisibility(View.VISIBLE);
                holder.giftNum1.setText(propInfo.getOwn_num() + "");
            } else {
                holder.giftNumLayout1.setVisibility(View.GONE);
            }

            holder.nameMoney1.setText(propInfo.getName());

            // A nonzero VIP level loads that level's icon from ConfigProvider; level 0 hides the
            // icon.
            if (propInfo.getVip_level() != 0) {
                holder.vip1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(
                        vipIconProvider.getVipLevelIcon(propInfo.getVip_level(),
                                0), holder.vip1);
            } else {
                holder.vip1.setVisibility(View.GONE);
            }
            // The in-use badge needs a nonzero usingPid equal to this prop's admin pid, so a
            // usingPid of 0 or -1 marks no cell, since no admin pid is expected to be -1.
            if (usingPid != 0 && usingPid == propInfo.getAdmin_pid()) {
                holder.usingIcon1.setVisibility(View.VISIBLE);
                holder.usingIcon1
                        .setBackgroundResource(R.drawable.prop_using);
                usingPropName = propInfo.getName();
            } else {
                holder.usingIcon1.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, so a recycled cell always acts on the prop
            // it currently shows.
            holder.itemLayout1
                    .setOnClickListener(new PropClickListener(propInfo));
            holder.itemLayout1.setVisibility(View.VISIBLE);
        } else {
            // Hiding the unused cell matters on recycled rows, which could still show a prop from
            // an earlier, fuller row.
            holder.itemLayout1.setVisibility(View.GONE);
        }
        // The second and third cells repeat the first cell's binding rules using their own holder
        // views.
        int index1 = index + 1;
        if (index1 < props.size()) {

            propInfo = props.get(index1);
            imageLoader.displayImage(propInfo.getImage(), holder.image2);

            if (propInfo.getCategory() == 1|| propInfo.getCategory() == 2) {
                holder.nameMoneyText2.setText(context.getResources().getString(R.string.store_prop_number) + propInfo.getOwn_num() + context.getResources().getString(R.string.store_prop_number_unit));
            } else {
                holder.nameMoneyText2.setText(context.getResources().getString(R.string.store_prop_time) + propInfo.getValid() + propInfo.getUnit());
            }
            if (propInfo.getCategory() == 7) {
                holder.buyLayout2.setVisibility(View.VISIBLE);
                holder.renewalLayout2.setVisibility(View.VISIBLE);
                holder.nameMoneyText2.setText(propInfo.getSpend() + "");
                holder.duration2.setText(propInfo.getValid() + "天");
            } else {
                holder.renewalLayout2.setVisibility(View.INVISIBLE);
                holder.buyLayout2.setVisibility(View.GONE);
            }

            if (propInfo.getOwn_num() > 1) {
                holder.giftNumLayout2.setVisibility(View.VISIBLE);
                holder.giftNum2.setText(propInfo.getOwn_num() + "");
            } else {
                holder.giftNumLayout2.setVisibility(View.GONE);
            }
            holder.nameMoney2.setText(propInfo.getName());
            if (propInfo.getVip_level() != 0) {
                holder.vip2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(
                        vipIconProvider.getVipLevelIcon(propInfo.getVip_level(),
                                0), holder.vip2);
            } else {
                holder.vip2.setVisibility(View.GONE);
            }
            if (usingPid != 0 && usingPid == propInfo.getAdmin_pid()) {
                holder.usingIcon2
                        .setBackgroundResource(R.drawable.prop_using);
                holder.usingIcon2.setVisibility(View.VISIBLE);
                usingPropName = propInfo.getName();
            } else {
                holder.usingIcon2.setVisibility(View.GONE);
            }
            holder.itemLayout2
                    .setOnClickListener(new PropClickListener(propInfo));
            holder.itemLayout2.setVisibility(View.VISIBLE);

        } else {
            holder.itemLayout2.setVisibility(View.GONE);
        }
        // The third cell completes the group of three; a row with fewer props hides this cell
        // first, then the second.
        int index2 = index + 2;
        if (index2 < props.size()) {
            propInfo = props.get(index2);
            imageLoader.displayImage(propInfo.getImage(), holder.image3);
            if (propInfo.getCategory() == 1|| propInfo.getCategory() == 2) {
                holder.nameMoneyText3.setText(context.getResources().getString(R.string.store_prop_number) + propInfo.getOwn_num() + context.getResources().getString(R.string.store_prop_number_unit));
            } else {
                holder.nameMoneyText3.setText(context.getResources().getString(R.string.store_prop_time) + propInfo.getValid() + propInfo.getUnit());
            }
            if (propInfo.getCategory() == 7) {
                holder.buyLayout3.setVisibility(View.VISIBLE);
                holder.renewalLayout3.setVisibility(View.VISIBLE);
                holder.nameMoneyText3.setText(propInfo.getSpend() + "");
                holder.duration3.setText(propInfo.getValid() + "天");
            } else {
                holder.renewalLayout3.setVisibility(View.INVISIBLE);
                holder.buyLayout3.setVisibility(View.GONE);
            }

            if (propInfo.getOwn_num() > 1) {
                holder.giftNumLayout3.setVisibility(View.VISIBLE);
                holder.giftNum3.setText(propInfo.getOwn_num() + "");
            } else {
                holder.giftNumLayout3.setVisibility(View.GONE);
            }

            holder.nameMoney3.setText(propInfo.getName());
            if (propInfo.getVip_level() != 0) {
                holder.vip3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(
                        vipIconProvider.getVipLevelIcon(propInfo.getVip_level(),
                                0), holder.vip3);
            } else {
                holder.vip3.setVisibility(View.GONE);
            }
            if (usingPid != 0 && usingPid == propInfo.getAdmin_pid()) {
                holder.usingIcon3
                        .setBackgroundResource(R.drawable.prop_using);
                holder.usingIcon3.setVisibility(View.VISIBLE);
                usingPropName = propInfo.getName();
            } else {
                holder.usingIcon3.setVisibility(View.GONE);
            }

            holder.itemLayout3
                    .setOnClickListener(new PropClickListener(propInfo));
            holder.itemLayout3.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout3.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the prop bound to one cell and sends the tap to a detail screen or dialog based on
     * usingPid and the prop's category.
     */
    private class PropClickListener implements OnClickListener {
        private PropInfo prop;

        public PropClickListener(PropInfo prop) {
            super();
            this.prop = prop;
        }


        @Override
        public void onClick(View arg0) {
            // With usingPid -1 the category is ignored and every tap opens showPropDialog.
            if (usingPid == -1) {
                showPropDialog(prop);
            } else {
                // Otherwise categories 1 and 2 open LoginNotifyPropDetialActivity with the admin
                // pid and category as extras, category 7 opens showGiftDialog, and any other
                // category opens showPropDialog.
                if (prop.getCategory() == 1 || prop.getCategory() == 2 || prop.getCategory() == 7) {
                    if (prop.getCategory() == 1 || prop.getCategory() == 2) {
                        Intent intent = new Intent(context.getApplicationContext(), LoginNotifyPropDetialActivity.class);
                        intent.putExtra("admin_pid", prop.getAdmin_pid());
                        intent.putExtra("type", prop.getCategory());
                        context.startActivity(intent);
                    } else {
                        showGiftDialog(prop);
                    }
                } else {
                    showPropDialog(prop);
                }
            }

        }

    }

    /**
     * Caches one row's views; fields ending in 1, 2 and 3 belong to the left, middle and right
     * cells, matching list offsets 0, 1 and 2.
     */
    private class ViewHolder {
        LinearLayout storeBg;

        RelativeLayout itemLayout1;
        ImageView image1;
        ImageView vip1;
        ImageView usingIcon1;
        TextView nameMoney1;
        TextView nameMoneyText1;
        TextView duration1;
        TextView giftNum1;
        RelativeLayout buyLayout1;
        RelativeLayout giftNumLayout1;
        LinearLayout renewalLayout1;

        RelativeLayout itemLayout2;
        ImageView image2;
        ImageView vip2;
        ImageView usingIcon2;
        TextView nameMoney2;
        TextView nameMoneyText2;
        TextView duration2;
        TextView giftNum2;
        RelativeLayout buyLayout2;
        LinearLayout renewalLayout2;
        RelativeLayout giftNumLayout2;

        RelativeLayout itemLayout3;
        ImageView image3;
        ImageView vip3;
        ImageView usingIcon3;
        TextView nameMoney3;
        TextView nameMoneyText3;
        TextView duration3;
        TextView giftNum3;
        RelativeLayout buyLayout3;
        RelativeLayout giftNumLayout3;
        LinearLayout renewalLayout3;
    }

    /**
     * Shows a two-button alert whose positive action depends on positiveText; the negative button
     * only closes the alert.
     */
    private void showAlertDialog(String message, final String positiveText,
                                 String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The action is chosen by comparing the button text with the
                        // get_money_free string: a match opens recharge, and any other text, such
                        // as buy_vip, opens VIPActivity.
                        if (context.getString(R.string.get_money_free).equals(
                                positiveText)) {
                            ActivityLauncher.openRechargeDefault(context);
                        } else {
                            Intent intent = new Intent(context,
                                    VIPActivity.class);
                            context.startActivity(intent);
                        }
                    }

                });
        builder.setNegativeButton(negativeText, null);
        builder.create().show();
    }

    /**
     * Posts task 10085 for the given prop with the logged-in user as both uid and fuid; the reply
     * comes back through resultHandler to onTaskResult.
     */
    private void sendUseRequest(PropInfo prop, int level) {
        // Drops the call while a previous 10085 request is still pending; the flag is cleared only
        // in onTaskResult, so a reply that never arrives leaves later calls blocked.
        if (requestPending) {
            return;
        }
        requestPending = true;
        LoginResultInfo user = PrefsStore.getLoginResultInfo(context);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("admin_pid", prop.getAdmin_pid());
        params.put("uid", user.getUserId());
        params.put("fuid", user.getUserId());
        params.put("used", 2);
        // Only level 3, used by the gift dialog, adds the type parameter; showPropDialog passes 1,
        // so its request has no type.
        if (level == 3) {
            params.put("type", level);
        }
        // The progress dialog shown after queuing the task is dismissed in onTaskResult when the
        // reply arrives.
        ServiceTask task = new ServiceTask(10085,
                params);
        ((BaseActivity) context).addTask(task, context, resultHandler);
        Utils.showProgressDialog(context);
    }


    /**
     * Posts task 10084 for the prop without checking requestPending, so repeated taps are only
     * limited by the double-click check in the caller.
     */
    private void requestBuy(PropInfo prop) {
        LoginResultInfo user = PrefsStore.getLoginResultInfo(context);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("admin_pid", prop.getAdmin_pid());
        params.put("uid", user.getUserId());
        params.put("fuid", user.getUserId());

        // The reply goes to goldHandler, so this adapter neither clears requestPending nor
        // dismisses the progress dialog for this task; the owner of goldHandler must do so.
        ServiceTask task = new ServiceTask(10084,
                params);
        ((BaseActivity) context).addTask(task, context, goldHandler);
        Utils.showProgressDialog(context);
    }

    /**
     * Receives replies to tasks queued with this handler and passes the task id from what, the
     * result map from obj and arg1 on to onTaskResult.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (resultHandler == null) {
                return;
            }

            int taskId = msg.what;
            // Parameter order matters: onTaskResult reads index 0 as the task id and index 1 as
            // the result map.
            onTaskResult(Integer.valueOf(msg.what), msg.obj,
                    Integer.valueOf(msg.arg1));
        }
    };

    /**
     * Builds a popup for a category 7 prop showing its image, name, spend, description and
     * validity; whether its button sends a request depends on the prop's gift flag.
     */
    public void showGiftDialog(final PropInfo prop) {
        final PopupDialog popup = new PopupDialog();
        View popView = View.inflate(context,
                R.layout.show_store_lottery_dialog, null);
        ImageView propGiftImage = (ImageView) popView
                .findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(prop.getImage(), propGiftImage);
        TextView propName = (TextView) popView.findViewById(R.id.tv_content);
        propName.setText(prop.getName());
        TextView propGold = (TextView) popView.findViewById(R.id.tv_show_prop_gold);
        propGold.setText(prop.getSpend() + "");
        TextView propDescr = (TextView) popView.findViewById(R.id.show_prop_descr);
        propDescr.setText(prop.getDescr() + "");
        TextView tvShowPropRenewals = (TextView) popView.findViewById(R.id.tv_show_prop_renewals);
        tvShowPropRenewals.setText(prop.getValid() + "");
        Button bt_dialog_buy = (Button) popView
                .findViewById(R.id.bt_buy);
        // When the gift flag is 1 the button sends a level-3 use request and closes the popup;
        // otherwise it is relabelled and only closes the popup.
        if (prop.getIsgift() == 1) {
            bt_dialog_buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isDoubleClick()) {
                        return;
                    }
                    sendUseRequest(prop, 3);
                    popup.dismiss();
                }
            });
        } else {
            bt_dialog_buy.setText("确定");
            bt_dialog_buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
        popView.findViewById(R.id.iv_close).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
        // The popup is 226 dp wide, converted to pixels for the current screen density, and as
        // tall as its content.
        popup.show(context, popView, 1, Gravity.CENTER,
                DensityUtil.dpToPx(context, 226), ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.anim_sclae_inout_style);
    }

    /**
     * Builds a popup for a prop whose layout and button action depend on usingPid: with -1 it
     * shows the price and asks for confirmation, otherwise it offers use through task 10084.
     */
    public void showPropDialog(final PropInfo prop) {
        final PopupDialog popup = new PopupDialog();
        View popView = View.inflate(context, R.layout.show_store_prop_dialog, null);
        ImageView propGiftImage = (ImageView) popView.findViewById(R.id.iv_show_prop_pic);
        imageLoader.displayImage(prop.getImage(), propGiftImage);
        TextView propName = (TextView) popView.findViewById(R.id.tv_content);
        propName.setText(prop.getName());
        TextView propGold = (TextView) popView.findViewById(R.id.tv_show_prop_gold);
        TextView propDuration = (TextView) popView.findViewById(R.id.tv_show_prop_duration);
        propDuration.setText(SpannableMessageBuilder.buildThreeColorText(
                "剩余时间: ", Color.parseColor("#616161"),
                prop.getValid() + "", Color.parseColor("#fa4664"),
                "天", Color.parseColor("#616161")));
        propDuration.setVisibility(View.GONE);
        TextView propDescr = (TextView) popView.findViewById(R.id.show_prop_descr);
        propDescr.setText(prop.getDescr());
        Button bt_dialog_buy = (Button) popView.findViewById(R.id.bt_buy);
        // With usingPid -1 the renewal section is hidden and the price is shown; otherwise the buy
        // section is hidden, the button is relabelled, and it stays visible only for category 4.
        if (usingPid == -1) {
            popView.findViewById(R.id.ll_prop_renewal).setVisibility(View.GONE);
            propGold.setText(prop.getSpend() + "秀币");
        } else {
            popView.findViewById(R.id.ll_buy).setVisibility(View.GONE);
            bt_dialog_buy.setText("使用");
            if (prop.getCategory() != 4) {
                bt_dialog_buy.setVisibility(View.GONE);
            }
        }
        // The same button does two things: with usingPid -1 it opens a confirmation alert,
        // otherwise it calls requestBuy at once.
        bt_dialog_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isDoubleClick()) {
                    return;
                }
                // The confirmation alert and each of its buttons repeat the double-click check, so
                // fast repeated taps cannot queue two requests.
                if (usingPid == -1) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage(R.string.buy_prop_prompt);
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    if (Utils.isDoubleClick()) {
                                        return;
                                    }
                                    // The user's VIP level is compared with the level the prop
                                    // requires; levels 1 to 3 get a display name for the alert
                                    // text.
                                    int levelService = LoginInfoPrefs.getInstance().getVipLevel();
                                    String levelProp = null;
                                    if (prop.getVip_level() == 1) {
                                        levelProp = context.getString(R.string.card_vip_level1);
                                    } else if (prop.getVip_level() == 2) {
                                        levelProp = context.getString(R.string.card_vip_level2);
                                    } else if (prop.getVip_level() == 3) {
                                        levelProp = context.getString(R.string.card_vip_level3);
                                    }
                                    String message = context.getString(R.string.card_prop_alert1) + levelProp + context.getString(R.string.card_prop_alert2)
                                            + levelProp + context.getString(R.string.card_prop_alert3);
                                    // Example: a prop needing level 2 and a user at level 1 gets
                                    // the buy_vip alert, which opens VIPActivity; a user at level
                                    // 2 or higher gets a level-1 use request.
                                    if (prop.getVip_level() > levelService) { // 没有资格
                                        showAlertDialog(message, context.getString(R.string.buy_vip), context.getString(R.string.negative));
                                    } else {
                                        // The request is queued before the popup is closed; both
                                        // happen on this tap whatever the request later returns.
                                        sendUseRequest(prop, 1);
                                    }
                                    popup.dismiss();
                                }
                            });
                    dialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    if (Utils.isDoubleClick()) {
                                        return;
                                    }
                                    popup.dismiss();
                                }
                            });
                    dialog.create().show();
                } else {
                    // requestBuy ignores requestPending, so only the double-click check above
                    // stops repeated sends.
                    requestBuy(prop);
                    popup.dismiss();
                }
            }
        });
        popView.findViewById(R.id.iv_close).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popup.dismiss();
                    }
                });
        popup.show(context, popView, 1, Gravity.CENTER,
                DensityUtil.dpToPx(context, 226),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.anim_sclae_inout_style);
    }

    /**
     * Handles the result of a request queued through resultHandler: params[0] is the task id and
     * params[1] a map that must hold an Integer status under statusCodeKey.
     */
    public void onTaskResult(Object... params) {
        // The pending flag and progress dialog are cleared before the task id is checked, so any
        // reply unblocks sendUseRequest, including one for another task.
        requestPending = false;
        Utils.dismissProgressDialog(context);
        int taskId = (Integer) params[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        // Unboxing the status fails if the map has no status entry, so the server reply must
        // always include one.
        int status = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);
        // Only task 10085 gets further handling; other task ids just close the progress dialog.
        if (taskId == 10085) {
            // Status -300 opens an alert whose positive button text is get_money_free, so
            // showAlertDialog sends the user to recharge.
            if (status == -300) {
                showAlertDialog(message, context.getString(R.string.get_money_free), context.getString(R.string.negative));
            } else {
                // Any other status sends the refresh broadcast so listeners can reload the prop
                // list, then shows the server's message as a toast.
                context.sendBroadcast(new Intent("com.alsania.refresh.stor"));
                Utils.showToast(message);

            }
        }
    }
}
