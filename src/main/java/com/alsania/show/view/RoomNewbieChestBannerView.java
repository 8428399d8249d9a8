/*
 * Shows a banner counting down to a free newbie chest, then a ready message once a chest is
 * pending. updateTimer and hasPendingChest redraw it only while the activity's isRoomInitialized
 * flag is false. The close button sets that flag, so a closed banner stays hidden. Each of these
 * calls posts a RoomInputQuickChatGuideEvent telling listeners whether the banner is showing.
 */
package com.alsania.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.show.event.RoomInputQuickChatGuideEvent;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomNewbieChestBannerBinding;
import com.alsania.ui.show.PullStreamActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 新手宝箱提示条
 */
public class RoomNewbieChestBannerView extends ConstraintLayout {

    private PullStreamActivity activity;
    private RoomNewbieChestBannerBinding binding;

    public RoomNewbieChestBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a PullStreamActivity, otherwise the cast fails when the view is
        // created.
        activity = (PullStreamActivity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.room_newbie_chest_banner_view, this, true);
        initListeners();
    }

    private void initListeners() {
        binding.ivClose.setOnClickListener(this::onBannerClick);
        // The banner starts hidden and appears only on the first timer or pending-chest call.
        setVisibility(View.GONE);
    }

    private void onBannerClick(View view) {
        activity.isRoomInitialized = true;
        setVisibility(View.GONE);
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(
                RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
    }

    public void setOnShowDialogListener(View.OnClickListener listener) {
        binding.clContent.setOnClickListener(listener);
    }

    public void updateTimer(int delta, int total) {
        if (!activity.isRoomInitialized) {
            setVisibility(View.VISIBLE);
            binding.tvTip.setText("观看" + total + "S免费开宝箱");
            binding.tvCountdown.setText(delta + "S");
            // The bar width scales with delta over total: a 200px background with delta 15 and
            // total 30 gives 100px. The multiplication comes first, so the integer division keeps
            // the precision.
            int progress = binding.viewProgressBg.getLayoutParams().width * delta / total;
            binding.viewProgress.getLayoutParams().width = progress;
            // At zero the bar is hidden instead of being drawn at zero width.
            if (delta == 0) {
                binding.viewProgress.setVisibility(GONE);
            } else {
                binding.viewProgress.setVisibility(View.VISIBLE);
            }
        }
        // The event is posted even when nothing was redrawn, and it carries false once the flag is
        // set.
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(
                RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, !activity.isRoomInitialized));
    }

    public void hasPendingChest() {
        if (!activity.isRoomInitialized) {
            setVisibility(View.VISIBLE);
            binding.viewProgress.setVisibility(View.GONE);
            binding.tvTip.setText("可以开宝箱啦^_^");
            binding.tvCountdown.setText("");
        }
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(
                RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, !activity.isRoomInitialized));
    }

    public void allChestBeenOpen() {
        // The banner hides regardless of the flag, and listeners are told it is gone.
        this.setVisibility(View.GONE);
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(
                RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
    }
}
