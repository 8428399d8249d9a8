/*
 * A full-screen overlay that pops up a small list above an anchor view, showing either gift counts
 * or users, and reports the pick through OnGiftSelectListener. A caller sets the lists with
 * setData and a listener with setListener, then calls showView. showView sizes, fills and places
 * the list, and hideView closes it. A gift row whose count is 0 opens a bottom dialog for typing a
 * count from 1 to 9999. Any close through hideView calls onPopupHidden with the tab that was open.
 */
package com.alsania.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.ResourceConfig;
import com.alsania.show.adapter.GiftTplAdapter;
import com.alsania.show.adapter.UserAdapter;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.binding.GiftPopupWindowBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DrawableUtils;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Starts GONE, and the constructor casts its Context to AudioShowActivity, so it can only be
 * inflated inside that activity.
 */
public class GiftCountAndUserView extends ConstraintLayout {
    public static final int ALL_IN_COUNT = -1;
    public static final String ALL_IN_NOTE = ResourceConfig.getConstantText("room.send.gift.num.select.allin.name");
    public static final int ITEM_HEIGHT = (int) ShowSelfApp.getContext().getResources().getDimension(R.dimen.room_gift_popup_item_height);
    private AudioShowActivity activity;
    private GiftPopupWindowBinding binding;
    private OnGiftSelectListener listener;
    private boolean isUserTab;
    private ArrayList<GiftTpls> giftList;
    private ArrayList<UserBean> userList;
    private boolean allInEnabled;
    /**
     * Extra "all in" row with count ALL_IN_COUNT (-1); bindList adds it only to a copy of the gift
     * list.
     */
    private GiftTpls allInGift = new GiftTpls();
    /**
     * Set by setData; when true, the all-in row is never shown, whatever the config flag or
     * showAllCount say.
     */
    private boolean skipAllIn;

    public GiftCountAndUserView(Context context, AttributeSet attr) {
        super(context, attr);
        allInGift.note = ALL_IN_NOTE;
        allInGift.count = ALL_IN_COUNT;
        allInGift.gifttpl_id = 1029;
        allInEnabled = ResourceConfig.getConstantInt("room.send.gift.num.select.allin.enable") == 1;
        activity = (AudioShowActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_gift_popup_window, this, true);

        binding.popupList.setBackground(DrawableUtils.createRoundedDrawableFromColorDp("#f2403b56", 5.0F));
        // Consumes clicks on the list's backing view, so they never reach this view's own listener
        // and never close the popup.
        binding.popupBackground.setOnClickListener(GiftCountAndUserView::ignoreClick);
        // A tap anywhere else on the overlay closes it.
        setOnClickListener(this::onOutsideClick);
        setVisibility(View.GONE);
    }

    public void setData(ArrayList<GiftTpls> giftList, ArrayList<UserBean> userList, boolean skipAllIn) {
        this.giftList = giftList;
        this.userList = userList;
        this.skipAllIn = skipAllIn;
    }

    private void onOutsideClick(View view) {
        hideView();
    }


    public void setListener(OnGiftSelectListener listener) {
        this.listener = listener;
    }

    private static void ignoreClick(View view) {
    }

    public void hideView() {
        // Only a visible popup is hidden, so calling this twice notifies the listener once.
        if (isShown()) {
            setVisibility(GONE);
            if (this.listener != null) {
                this.listener.onPopupHidden(isUserTab);
            }
        }
    }

    public void showView(boolean isUserTab, View contentView, boolean showAllCount, int targetUid) {
        // Rebuilds and moves the list only when the tab changes or the list isn't on screen;
        // another call for the same open tab does nothing.
        if (isUserTab != this.isUserTab || !binding.popupList.isShown()) {
            this.isUserTab = isUserTab;
            // Sizes the list first, because the centring below needs its width and height.
            int[] size = resizePopup(binding.popupList, isUserTab);
            bindList((ListView) binding.popupList, isUserTab, showAllCount, targetUid);
            int[] location = new int[2];
            contentView.getLocationInWindow(location);
            // Centres the list over the anchor and puts it 10 dp above it: for an anchor at x=300,
            // 100 px wide, and a list 142 px wide, the left margin is 300 + 50 - 71 = 279.
            int marginLeft = location[0] + contentView.getWidth() / 2 - size[0] / 2;
            int marginTop = location[1] - size[1] - DensityUtil.dpToPx(10.0F);
            ViewGroup.MarginLayoutParams pm = (ViewGroup.MarginLayoutParams) binding.popupList.getLayoutParams();
            pm.leftMargin = marginLeft;
            pm.topMargin = marginTop;
            setVisibility(View.VISIBLE);
        }

    }

    private void bindList(ListView listView, boolean isUserTab, boolean showAllCount, int targetUid) {
        if (!isUserTab) {
            ArrayList<GiftTpls> showGiftList = giftList;
            // The all-in row needs skipAllIn false, showAllCount true and the config flag on. It
            // goes in at index 1 of a copy, which needs at least one gift in giftList.
            if (!skipAllIn && showAllCount && allInEnabled) {
                showGiftList = new ArrayList<>(giftList);
                showGiftList.add(1, allInGift);
            }
            listView.setAdapter(new GiftTplAdapter(activity, R.layout.show_gift_popup_item, showGiftList));
            // targetUid is captured here and passed to onGiftItemClick for the custom-count
            // dialog.
            listView.setOnItemClickListener((parent, view, position, id) -> onGiftItemClick(targetUid, parent, view, position, id));
        } else {
            listView.setAdapter(new UserAdapter(activity, R.layout.show_gift_popup_item, userList));
            listView.setOnItemClickListener(this::onUserItemClick);
        }
    }

    private void onGiftItemClick(int targetUid, AdapterView<?> parent, View view, int position, long id) {
        // Reads the gift from the row's tag, not from the list by position.
        GiftTpls gift = (GiftTpls) view.getTag();
        int giftId = gift.gifttpl_id;
        int count = gift.count;
        // A count of 0 asks for a typed count. Any other count, including -1 for all in, goes
        // straight to the listener.
        if (count == 0) {
            showCustomCountDialog(giftId, targetUid);
        } else {
            listener.onGiftSelected(giftId, count);
        }
        hideView();
    }


    public interface OnGiftSelectListener {
        void onGiftSelected(int giftId, int count);

        void onUserSelected(int uid, String nickname);

        void onPopupHidden(boolean isUserTab);

        void onCountCleared(int count);

        void setBottomVisibility(int visibility);
    }

    private void onUserItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a quick second tap, so one user isn't picked twice.
        if (Utils.isDoubleClick()) {
            return;
        }
        // position indexes userList directly, which matches the list UserAdapter was given in
        // bindList.
        UserBean userBean = userList.get(position);
        listener.onUserSelected(userBean.getUid(), userBean.getNickname());
        hideView();
    }


    /**
     * Returns {width, height} in px and writes them into the list's layout params. The user tab is
     * 110 dp wide and shows up to 5 rows, so 0 users gives a height of 0. The gift tab is 71 dp
     * wide and always 5 rows high.
     */
    private int[] resizePopup(View listView, boolean isUserTab) {
        int[] size = new int[2];
        if (isUserTab) {
            size[0] = DensityUtil.dpToPx(110.0F);
            if (userList.size() < 5) {
                size[1] = userList.size() * ITEM_HEIGHT;
            } else {
                size[1] = ITEM_HEIGHT * 5;
            }
        } else {
            size[0] = DensityUtil.dpToPx(71.0F);
            size[1] = ITEM_HEIGHT * 5;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = size[0];
        params.height = size[1];
        return size;
    }


    private void showCustomCountDialog(final int giftId, final int targetUid) {
        // Hides the bottom area through both the listener and an EventBus event. The dismiss
        // listener restores both.
        listener.setBottomVisibility(View.GONE);

        View view = LayoutInflater.from(activity).inflate(R.layout.show_defined_giftnum_layout, null);
        final PopupDialog dialog = new PopupDialog();
        dialog.showDialog(activity, view, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.dialog_transparent);
        EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.HIDE_BOTTOM));
        final EditText values_et = view.findViewById(R.id.et_defined_giftnum);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_BOTTOM));
                listener.setBottomVisibility(View.VISIBLE);
                // Closing with an empty field, whether by the confirm button or otherwise, reports
                // onCountCleared(1).
                if (TextUtils.isEmpty(values_et.getText().toString())) {
                    listener.onCountCleared(1);
                }
            }
        });

        values_et.setFocusable(true);
        values_et.setFocusableInTouchMode(true);
        values_et.requestFocus();
        // A positive targetUid is written into the field as its starting text, with the cursor at
        // the end.
        if (targetUid > 0) {
            values_et.setText(targetUid + "");
            values_et.setSelection(values_et.getText().length());
        }
        final InputMethodManager imm = (InputMethodManager) values_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Shows the keyboard after 100 ms rather than at once.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.showSoftInput(values_et, 0);
            }
        }, 100);

        TextView enter_btn = view.findViewById(R.id.tv_defined_sure);
        enter_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String values = values_et.getText().toString();
                if (!TextUtils.isEmpty(values)) {
                    int g = ResourceConfig.toInteger(values);
                    // Over 9999 shows a toast and keeps the dialog open. 0 becomes 1. Empty text
                    // sends nothing and just dismisses.
                    if (g > 9999) {
                        Utils.showShortToast("礼物数量至多9999");
                        return;
                    }
                    if (g == 0) {
                        g = 1;
                    }
                    listener.onGiftSelected(giftId, g);
                }
                dialog.dismiss();
            }
        });
        values_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String ss = s.toString();
                    if (!TextUtils.isEmpty(ss)) {
                        // Clamps typed values above 9999 to "9999". The setText call triggers this
                        // watcher again, but 9999 is not above the limit, so it stops there.
                        if (ResourceConfig.toInteger(ss) > 9999) {
                            values_et.setText("9999");
                            values_et.setSelection(4);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
