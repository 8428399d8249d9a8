/*
 * Hosts the five chest slots of the newbie chest dialog, plus a rule panel and a claim button, all
 * driven by one NewbieChestController. The constructor wires each slot to the controller, to this
 * view and to its index, then fills the slots from the controller's chest list. After that,
 * callers push fresh lists through setData and countdown ticks through updateTimer, which fans out
 * to every slot. The claim button and the rule panel both work from the controller's pending
 * chest, and slots call back into showGiftTag when they reveal a gift.
 */
package com.alsania.show.view;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.domain.NewbieChestBean;
import com.alsania.show.listener.NewbieChestController;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomNewbieDialogBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RoomNewbieDialogView extends ConstraintLayout {

    private NewbieChestController model;
    private RoomNewbieDialogBinding binding;
    private RoomNewbieDialogChestItem[] chestItems;

    /**
     * The activity type is required: trackRule later casts getContext() back to AudioShowActivity
     * to get the room id.
     */
    public RoomNewbieDialogView(AudioShowActivity context, NewbieChestController model) {
        super(context);
        this.model = model;

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_dialog_layout, this, true);

        // bind chest item
        chestItems = new RoomNewbieDialogChestItem[5];
        // These casts assume the layout declares all five children as RoomNewbieDialogChestItem.
        chestItems[0] = (RoomNewbieDialogChestItem) binding.chestItemFirst;
        chestItems[1] = (RoomNewbieDialogChestItem) binding.chestItemSecond;
        chestItems[2] = (RoomNewbieDialogChestItem) binding.chestItemThird;
        chestItems[3] = (RoomNewbieDialogChestItem) binding.chestItemFourth;
        chestItems[4] = (RoomNewbieDialogChestItem) binding.chestItemFifth;
        // Binding runs before setData because each slot's setData relies on its index already
        // being set.
        bindChestItems();

        setData(this.model.getChestList());

        binding.ruleButton.setOnClickListener(v -> onRuleClick(v));
        binding.ruleCloseButton.setOnClickListener(v -> onRuleCloseClick(v));
        binding.openChestButton.setOnClickListener(v -> onReceiveClick(v));
    }

    private void onRuleClick(View v) {
        showRulePanel();
    }

    private void onRuleCloseClick(View v) {
        hideRulePanel();
    }

    private void onReceiveClick(View v) {
        // With no list loaded yet the button does nothing; with a list but no pending chest, every
        // chest counts as claimed for the day.
        if (model.getChestList() == null)
            return;

        if (model.getPendingChest() == null) {
            Utils.showShortToast("今日已领完，明天还有更多豪礼！");
            return;
        }

        switch (model.getPendingChest().getChestStatus()) {
            case 0:
                // A waiting pending chest reports its wait of 30 s per position; for example,
                // display order 3 gives 120 s.
                Utils.showShortToast("满" + 30 * (model.getPendingChest().getDisplayOrder() + 1) + "s方可领取，请您耐心等待哦");
                break;
            case 1:
                // A ready pending chest is opened through the slot at its display order, which
                // therefore must lie from 0 to 4.
                chestItems[model.getPendingChest().getDisplayOrder()].openChest();
                break;
            default:
                break;
        }
    }

    private void bindChestItems() {
        for (int i = 0; i < chestItems.length; i++) {
            chestItems[i].setModel(model);
            chestItems[i].setParentView(this);
            chestItems[i].setIndex(i);
        }
    }

    public void setData(ArrayList<NewbieChestBean> chestList) {
        if (chestList == null)
            return;

        for (int i = 0; i < chestItems.length; i++) {
            // Slots past the end of the list receive null, which the slot's setData ignores, so
            // they keep what they last showed.
            chestItems[i].setData(chestList.size() > i ? chestList.get(i) : null);
        }

        // (0：未开启，1：可开启，2：已开启）
        // 设置开宝箱按钮底图
        binding.openChestButton.setBackgroundResource(model.getPendingChest() == null ? R.drawable.room_bg_newbie_chest_open
                : R.drawable.room_bg_newbie_chest_open_chest);
    }

    /**
     * Each slot filters by chest id, so broadcasting to all of them is enough.
     */
    public void updateTimer(int chestId, int seconds) {
        for (int i = 0; i < chestItems.length; i++) {
            chestItems[i].updateTimer(chestId, seconds);
        }
    }

    public void showGiftTag(int chestIndex) {
        // Only slot indices 0 and 2 have gift tags; any other index is ignored.
        switch (chestIndex) {
            case 0:
                binding.giftTagFirst.setVisibility(VISIBLE);
                break;
            case 2:
                binding.giftTagThird.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * The rule and chest panels swap visibility, and each switch is tracked with the current
     * pending chest: a click when the panel opens and an exit when it closes.
     */
    private void showRulePanel() {
        binding.rulePanel.setVisibility(VISIBLE);
        binding.chestPanel.setVisibility(GONE);
        trackRule(model.getPendingChest(), EventType.Click);
    }

    private void hideRulePanel() {
        binding.rulePanel.setVisibility(GONE);
        binding.chestPanel.setVisibility(VISIBLE);
        trackRule(model.getPendingChest(), EventType.Exit);
    }

    /**
     * The parameter named EventType shadows the enum type within this method. The box id is sent
     * only when a pending chest exists.
     */
    private void trackRule(NewbieChestBean chestBean, EventType EventType) {
        if (chestBean != null)
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("NewUserBox").withAction("Rule").withType(EventType)
                    .withParam("roomId", ((AudioShowActivity) getContext()).getRoomId())
                    .withParam("Boxid", chestBean.getChestId())
                    .build());
        else
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("NewUserBox").withAction("Rule").withType(EventType)
                    .withParam("roomId", ((AudioShowActivity) getContext()).getRoomId())
                    .build());
    }
}
