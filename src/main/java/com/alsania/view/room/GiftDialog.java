/*
 * Runs the gift panel: it loads the balance and a configured gift list, shows them in a bottom
 * popup, tracks which gift is selected and sends it. The code relies on an order. initPresenter
 * must come before loadGifts(long) and sendGift, which use the presenter. setReceiver should come
 * before initPresenter, because the GiftManager receives the listener when it is built. Grid cells
 * report taps through onGiftSelected, and the send button calls sendGift, which chooses a private
 * or square send by sendMode. Most methods after getSelectedGiftId forward to the ones above under
 * other names.
 */
package com.alsania.view.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ResourceConfig;
import com.alsania.message.GiftManager;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GiftDialog implements View.OnClickListener {

    public PopupDialog dialog;
    private Activity activity;
    private TextView moneyText;
    /**
     * Balance shown in moneyText when the panel opens; it is stored by loadGifts(long).
     */
    private long balance = 0;
    /**
     * Target id for a send, written by showDialog, setCount, setGiftCount and setReceiverId.
     * sendGift puts it in a JSON array for a private send or passes it directly for a square send.
     */
    private int count = 0;

    //红包个数
    private int bonusNum = 0;
    //红包金额
    private int bonusAmount = 0;

    private RoomCallback listener;
    private SJGiftView giftView;
    private boolean sending;
    /**
     * Id of the selected gift, with 0 meaning none. showDialog resets it, and GiftAdapter compares
     * each cell against it when binding.
     */
    private int selectedGiftId = 0;
    private GiftManager presenter;
    private View rootView;
    private View coverView;
    /**
     * 1 selects a private send in sendGift; any other value selects a square send.
     */
    private int sendMode;
    private String giftUrl;
    private String giftName;
    private ArrayList<GiftBean> gifts = null;
    private int receiverId;

    public GiftDialog(Activity activity, int sendMode) {
        this.activity = activity;
        this.sendMode = sendMode;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public void showDialog(int sendMode) {
        // A panel already on screen is left as it is, so a second call neither rebuilds it nor
        // changes count.
        if (dialog != null && dialog.isShowing()) return;
        // The argument becomes the send target in count.
        setGiftCount(sendMode);
        // Each opening builds a new popup and view tree, so moneyText and giftView point at the
        // latest panel.
        dialog = new PopupDialog();
        View v = View.inflate(activity, R.layout.sjchat_show_gift_dialog, null);
        giftView = (SJGiftView) v.findViewById(R.id.packet_view);
        moneyText = (TextView) v.findViewById(R.id.tv_show_gift_money);
        ImageView rechargeImageView = (ImageView) v.findViewById(R.id.iv_show_gift_recharge);
        rootView = v.findViewById(R.id.rl_gift_root);
        TextView sendGiftButton = (TextView) v.findViewById(R.id.bt_show_send_bt);
        RelativeLayout rl_charge = (RelativeLayout) v.findViewById(R.id.rl_charge);
        coverView = v.findViewById(R.id.view_gift_cover);


        if (rootView != null) {
            rootView.setOnClickListener(this);
        }

        if (coverView != null) {
            coverView.setOnClickListener(this);
        }

        moneyText.setText(balance + "");

        //充值
        v.findViewById(R.id.tv_show_gift_recharge_tag).setOnClickListener(this);
        moneyText.setOnClickListener(this);
        rechargeImageView.setOnClickListener(this);
        rl_charge.setOnClickListener(this);

        //发送礼物
        sendGiftButton.setOnClickListener(this);

        // No gift is preselected when the panel reopens.
        selectedGiftId = 0;


        v.findViewById(R.id.rl_show_gift_change_count).setVisibility(View.VISIBLE);
        giftView.setData(this, gifts);
        // Showing is skipped on a finishing activity; the dismiss listener below is still
        // attached.
        if (activity != null && !activity.isFinishing()) {
            dialog.show(activity, v, 1, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, R.style.gift_dialog);
        }
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal notifies the listener and clears the sending flag.
                if (listener != null) listener.onClose();
                if (sending) {
                    sending = false;
                }
            }
        });
    }

    /**
     * Writes to moneyText, so it must come after showDialog; the balance field is not changed
     * here.
     */
    public void setBalance(long sCoin) {
        moneyText.setText(sCoin + "");
    }

    /**
     * Stores the user that sendGift compares with count, and the listener that receives the
     * panel's callbacks.
     */
    public void setReceiver(int userId, int roomId, RoomCallback listener) {
        this.receiverId = userId;
        this.listener = listener;
    }

    public void onGiftSelected(int id, int giftCount, String giftName, String price, int giftType, View v, String
            originalUrl, int x, int y) {
        // The listener hears only a change of selection. With 0 selected, tapping 12 notifies,
        // tapping 12 again does not, and tapping 15 notifies again. The name and URL are kept for
        // sendGift in every case.
        if (selectedGiftId != id)
            if (listener != null) listener.onGiftSent(id, giftCount, giftName, price, giftType, v, originalUrl);

        selectedGiftId = id;
        this.giftUrl = originalUrl;
        this.giftName = giftName;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isDoubleClick()) {
            return;
        }

        // The root takes taps outside the panel content and closes it. The cover and rl_charge ids
        // match no branch, so their clicks do nothing here.
        if (v.getId() == R.id.rl_gift_root) {
            dialog.dismiss();
        } else if (v.getId() == R.id.tv_show_gift_money
                || v.getId() == R.id.tv_show_gift_recharge_tag
                || v.getId() == R.id.iv_show_gift_recharge) {
            // Balance and recharge taps close the panel before calling listener.onOpen.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (listener != null) listener.onOpen();
        } else if (v.getId() == R.id.bt_show_send_bt) {
            sendGift();
        }
    }

    public void sendGift() {

        // Stops with a toast when receiverId equals count, and with another toast when no gift is
        // selected; neither path sets sending.
        if (receiverId == count) {
            Utils.showShortToast("不可以给自己赠送礼物哦");

            return;
        }

        if (selectedGiftId == 0) {
            Utils.showShortToast("请选择礼物！");
            return;
        }
        sending = true;

        // A private send wraps count in a one-element JSON array; a square send also passes the
        // bonus amount and number from setBonus.
        if (sendMode == 1) {
            presenter.sendPrivateGift(giftName, giftUrl, selectedGiftId, new JSONArray().put(count));
        } else {
            presenter.sendSquareGift(giftName, giftUrl, selectedGiftId, count, bonusAmount, bonusNum);
        }
    }

    public void loadGifts(long user_money) {
        this.balance = user_money;

        // The configured ids are comma-separated; an entry that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        String ids = ResourceConfig.getPrivateMessageSendGiftIds();
        String[] split = ids.split(",");

        List<Integer> giftIds = new ArrayList<>();

        for (String id : split) {
            int id_in_int = Integer.valueOf(id);
            giftIds.add(id_in_int);
        }

        ArrayList<GiftBean> gifts = new ArrayList<>();
        ArrayList<GiftBean> giftsByIds = presenter.getGiftsByIds(giftIds);
        // Puts the presenter's results into the configured order and drops ids it did not return.
        // For example, config "7,3" with results [3,7] gives [7,3]. A configured id that repeats
        // gives a repeated entry.
        for (Integer iddd : giftIds) {
            for (GiftBean bean : giftsByIds) {
                String gId = bean.getId();
                if (gId.equals("" + iddd)) {
                    gifts.add(bean);
                    break;
                }
            }
        }

        this.gifts = gifts;

        // The listener gets the same list that showDialog will pass to SJGiftView.
        if (listener != null) {
            listener.onGiftListLoaded(gifts);
        }
    }

    public void initPresenter() {
        // The listener is captured now, so a listener set later by setReceiver does not reach this
        // GiftManager.
        presenter = new GiftManager(activity, listener);
        presenter.requestUserMoney();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftCount(int giftCount) {
        this.count = giftCount;
    }

    public void setBonus(int bonusNum, int amount) {
        this.bonusNum = bonusNum;
        this.bonusAmount = amount;
    }

    public int getSelectedGiftId() {
        return selectedGiftId;
    }

    /** The dynamic's author: setCount under the name the feed uses. */
    public void setReceiverId(int userId) {
        setCount(userId);
    }

    /** The dynamic and its viewer: setBonus under the name the feed uses. */
    public void setDynamicInfo(int rid, int userId) {
        setBonus(rid, userId);
    }

    /** setReceiver under the name the feed uses. */
    public void loadGifts(int userId, int roomId, RoomCallback listener) {
        setReceiver(userId, roomId, listener);
    }

    /** The balance arrived: setBalance under the name the feed uses. */
    public void selectUser(long balance) {
        setBalance(balance);
    }

    /** The balance arrived: loadGifts under the name the feed uses. */
    public void deselectUser(long balance) {
        loadGifts(balance);
    }

    /** Starts loading (initPresenter under the names the feed and chat use). */
    public void show() {
        initPresenter();
    }

    public void loadData() {
        initPresenter();
    }

    /**
     * target ends up in count through showDialog.
     */
    public void showPanel(int target) {
        showDialog(target);
    }

    public boolean isPanelShowing() {
        return isShowing();
    }

    public void dismissPanel() {
        dismiss();
    }
}
