/*
 * Shows a chest badge for a room that counts down to a chest opening, opens a chest dialog when
 * tapped and mirrors the countdown into a banner and that dialog. startBox decides whether to ask
 * NewbieChestController for the chest list. The controller answers through onGetChestList, which
 * inflates the banner, then either starts ChestCountdownTimer or plays the open-chest animation,
 * and finally sets bannerVisible. The whole view is visible only while bannerVisible,
 * visibilityEnabled and the startBox flag are all true. Each tick writes the remaining seconds
 * back into the pending chest, and onFinish asks the controller to open it; onNewIntent resets and
 * reloads, and onDestroy stops the timer, animation and delayed posts.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.airbnb.lottie.LottieDrawable;
import com.alsania.domain.NewbieChestBean;
import com.alsania.show.event.RoomInputQuickChatGuideEvent;
import com.alsania.show.event.RoomNewbieEvent;
import com.alsania.show.listener.ChestListListener;
import com.alsania.show.listener.NewbieChestController;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomNewbieTimerBinding;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.PaintDrawableUtil;
import com.alsania.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomNewbieTimerView extends ConstraintLayout implements ChestListListener, LifecycleObserver {

    private final RoomNewbieTimerBinding binding;

    /**
     * Built with this view as its ChestListListener, so every loadChestList result comes back
     * through onGetChestList.
     */
    private NewbieChestController chestManager;

    private ChestCountdownTimer countdownTimer;

    /**
     * Taken from the constructor's Context by a cast, so creating this view with any other Context
     * throws ClassCastException.
     */
    private PullStreamActivity activity;

    /**
     * Non-null only while a dialog is showing; showRoomDialog uses it to avoid stacking a second
     * dialog, and onDialogDismissed clears it and dialogView together.
     */
    private PopupDialog dialog;
    private RoomNewbieDialogView dialogView;
    private RoomNewbieChestBannerView chestBannerView;
    /**
     * Set to true once chest data has been handled in onGetChestList; onNewIntent sets it back to
     * false.
     */
    private ObservableBoolean bannerVisible = new ObservableBoolean();
    private ObservableBoolean visibilityEnabled = new ObservableBoolean(true);
    private ObservableField visibleState;
    /**
     * Keeps the startBox flag so onNewIntent knows whether to request the chest info again.
     */
    private Boolean autoStart = false;
    private View bannerView;
    /**
     * Created lazily on the main looper; its pending posts are dropped in onNewIntent and
     * onDestroy so a delayed banner event cannot fire after a reset.
     */
    private Handler handler;

    public RoomNewbieTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        register();
        activity = (PullStreamActivity) context;
        chestManager = new NewbieChestController(context, this);

        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.room_newbie_timer_layout, this, true);

        setOnClickListener(this::onRootClicked);

        // Stays hidden until the visibility callback set up in startBox runs.
        setVisibility(GONE);
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registration follows attach and detach, so SHOW_DIALOG events reach only a view
                // that is in a window.
                EventBus.getDefault().register(RoomNewbieTimerView.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(RoomNewbieTimerView.this);
            }
        });
    }

    private void onRootClicked(View v) {
        showRoomDialog();
    }

    public void startBox(Boolean show) {
        autoStart = show;
        if (show){
            requestChestInfo();
        }
        // The ObservableField depends on both booleans, so its callback runs whenever either one
        // changes. It is not run on creation, so the view stays GONE until bannerVisible or
        // visibilityEnabled is set. The captured show flag is fixed for this callback.
        visibleState = new ObservableField(bannerVisible, visibilityEnabled);
        visibleState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                setVisibility(bannerVisible.get() && visibilityEnabled.get() && show ? VISIBLE : GONE);
            }
        });
    }

    private void requestChestInfo() {
        // With SPV enabled, or getCr_hours() at least 168 (24 * 7), no chest list is loaded.
        // Instead, after 1000 ms a banner-state event carrying false is posted; any other case
        // loads the list.
        if (Utils.isSpvEnabled() ||
                PrefsStore.getLoginInfo().getCr_hours() >= 24 *7) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
                }
            }, 1000);
        } else {
            chestManager.loadChestList(false, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomNewbieEvent event) {
        switch (event.type){
            case SHOW_DIALOG:{
                // SHOW_DIALOG is ignored while SPV is enabled, and also when getFirstGameState()
                // returns 1.
                if (Utils.isSpvEnabled())
                    return;
                if (LoginInfoPrefs.getInstance().getFirstGameState() != 1) {
                    showRoomDialog();
                }
                break;
            }
        }
    }

    private void showRoomDialog() {
        // The pending chest is read once so the View and Exit tracking events report the same
        // bean.
        NewbieChestBean newbieChestBean = chestManager.getPendingChest();
        if (dialog == null) {
            trackChestEvent(newbieChestBean, EventType.View);
            dialog = new PopupDialog();
            dialogView = new RoomNewbieDialogView(activity, chestManager);
            dialog.show(activity, dialogView, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.style.anim_sclae_inout_style, com.sjmedia.R.style.dialog);
            // The lambda parameter shadows the dialog field, so onDialogDismissed clears the
            // fields through this.
            dialog.setOnDismissListener(dialog -> onDialogDismissed(newbieChestBean, dialog));
        }
    }

    private void onDialogDismissed(NewbieChestBean newbieChestBean, DialogInterface dialog) {
        this.dialog = null;
        this.dialogView = null;
        trackChestEvent(newbieChestBean, EventType.Exit);
    }

    /**
     * With a chest, the event carries its id, status, gift id and remaining seconds; with null it
     * carries only the room id.
     */
    private void trackChestEvent(NewbieChestBean newbieChestBean, EventType type) {
        if (newbieChestBean != null) {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("NewUserBox")
                    .withAction("NewUserBox")
                    .withType(type)
                    .withParam("roomId", activity.getRoomId())
                    .withParam("Boxid", newbieChestBean.getChestId())
                    .withParam("chestStatus", newbieChestBean.getChestStatus())
                    .withParam("chestGiftId", newbieChestBean.getChestGiftId())
                    .withParam("time", newbieChestBean.getSeconds())
                    .build());
        } else {
            Tracker.getInstance().track(TrackEventBuilder.create()
                    .withCategory("Room")
                    .withPage("NewUserBox")
                    .withAction("NewUserBox")
                    .withType(type)
                    .withParam("roomId", activity.getRoomId())
                    .build());
        }
    }

    public void startTimer(int second) {
        // Any earlier countdown is cancelled first so only one runs. A value of zero or less
        // starts nothing; 90 gives a 90000 ms timer that ticks every 1000 ms.
        stopTimer();
        if (second > 0) {
            countdownTimer = new ChestCountdownTimer(second * 1000L, 1000);
            countdownTimer.start();
        }
    }

    public void stopTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    public void updateBannerVisibility(boolean visible) {
        // bannerView exists only after the ViewStub has been inflated in onGetChestList; before
        // that this does nothing.
        if (bannerView != null) {
            bannerView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void updateVisibility(boolean visible) {
        visibilityEnabled.set(visible);
    }

    @Override
    public void onNewIntent() {
        stopTimer();
        // Zeroing the stored seconds makes the next onGetChestList start from the full computed
        // duration instead of resuming.
        if (chestManager.getPendingChest() != null) {
            chestManager.getPendingChest().setSeconds(0);
        }
        binding.animationView.cancelAnimation();
        bannerVisible.set(false);
        visibilityEnabled.set(true);
        if (chestBannerView != null) {
            chestBannerView.setVisibility(GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Boolean.TRUE.equals avoids unboxing a null autoStart.
        if (Boolean.TRUE.equals(autoStart)) {
            requestChestInfo();
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
        binding.animationView.cancelAnimation();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler lets a later requestChestInfo create a fresh one.
            handler = null;
        }
    }

    @Override
    public void onGetChestList(boolean failed) {
        // On failure only the banner-state event is posted; the badge keeps its current state.
        if (failed) {
            EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
            return;
        }
        // The banner is inflated at most once. If the room is already initialized, a false
        // banner-state event is posted instead, and because chestBannerView stays null that check
        // repeats on every later load.
        if (chestBannerView == null) {

            if (activity.isRoomInitialized){
                EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(RoomInputQuickChatGuideEvent.Type.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
            }else {

            bannerView = ((ViewStub)activity.findViewById(R.id.newbie_chest_banner_view_stub)).inflate();
            chestBannerView = bannerView.findViewById(R.id.newbie_chest_banner_view);
            chestBannerView.setOnShowDialogListener(this::onBannerShowDialog);
            }
        }

        NewbieChestBean newbieChestBean = chestManager.getPendingChest();

        if (newbieChestBean != null) {
            // Status 0 runs the countdown and status 1 plays the open-chest animation; any other
            // status changes neither, though the dialog is still refreshed below.
            switch (newbieChestBean.getChestStatus()) {
               case 0:
                   // The full duration is 30 s per display step. Example: displayOrder 2 gives
                   // order 3 and 90 s total; with 40 stored seconds the countdown runs from 40 and
                   // the banner gets (40, 90).
                   int order = newbieChestBean.getDisplayOrder() + 1;
                   int totalSeconds = order * 30;
                   int seconds = newbieChestBean.getSeconds() > 0 ? newbieChestBean.getSeconds() : totalSeconds;
                   // A corner radius of half the view's layout height gives the time label rounded
                   // ends.
                   binding.timeText.setBackground(PaintDrawableUtil.getDrawable("#78000000", binding.timeText.getLayoutParams().height / 2));
                   binding.timeText.setText(seconds + "s");
                   // Written back so ticks and later reloads start from the same value.
                   newbieChestBean.setSeconds(seconds);
                   startTimer(seconds);
                   binding.animationView.setVisibility(GONE);
                   binding.animationView.cancelAnimation();
                   binding.chestContainer.setVisibility(VISIBLE);
                   bannerVisible.set(true);
                   if (chestBannerView != null) {
                       chestBannerView.updateTimer(seconds, totalSeconds);
                   }
                   break;
               case 1:
                   showOpenChestAnimation();
                   bannerVisible.set(true);
                   if (chestBannerView != null) {
                       chestBannerView.hasPendingChest();
                   }
                   break;
               default:
                   break;
            }
        } else {
            // With no pending chest, the badge shows the opened-chest icon with no time, and the
            // banner is told that every chest has been opened.
            binding.chestContainer.setVisibility(VISIBLE);
            binding.timeText.setText("");
            binding.timeText.setBackgroundResource(R.drawable.room_bg_newbie_chest_icon_open);
            binding.animationView.setVisibility(GONE);
            binding.animationView.cancelAnimation();
            bannerVisible.set(true);
            if (chestBannerView != null) {
                chestBannerView.allChestBeenOpen();
            }
        }

        // An open dialog gets the full chest list again after each successful load.
        if (dialogView != null) {
            dialogView.setData(chestManager.getChestList());
        }
    }

    private void onBannerShowDialog(View v) {
        showRoomDialog();
    }

    /**
     * Hides the chest container and loops the Lottie chest animation from assets until it is
     * cancelled.
     */
    private void showOpenChestAnimation() {
        binding.timeText.setText("");
        binding.timeText.setBackgroundResource(R.drawable.room_bg_newbie_chest_icon_open_chest);
        binding.chestContainer.setVisibility(GONE);
        binding.animationView.setVisibility(VISIBLE);
        binding.animationView.setAnimation("lottie/newbie/room_newbie_chest.json");
        binding.animationView.setRepeatCount(LottieDrawable.INFINITE);
        binding.animationView.setVisibility(View.VISIBLE);
        binding.animationView.playAnimation();
    }

    /**
     * Inner class, so each tick reads the current chestManager, dialogView and chestBannerView of
     * the enclosing view.
     */
    private class ChestCountdownTimer extends CountDownTimer {

        public ChestCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 89400 ms left shows as 89.
            int seconds = (int) (l / 1000);
            binding.timeText.setText(seconds + "s");
            if (chestManager.getPendingChest() != null) {
                chestManager.getPendingChest().setSeconds(seconds);
                if (dialogView != null) {
                    dialogView.updateTimer(chestManager.getPendingChest().getChestId(), seconds);
                }
                if (chestBannerView != null) {
                    // Same total as in onGetChestList: (displayOrder + 1) * 30 seconds.
                    int totalSeconds = (chestManager.getPendingChest().getDisplayOrder() + 1) * 30;
                    chestBannerView.updateTimer(seconds, totalSeconds);
                }
            }
        }

        @Override
        public void onFinish() {
            // The pending chest is zeroed before openChest is called with its room id, chest id
            // and 1.
            binding.timeText.setText(0 + "s");
            if (chestManager.getPendingChest() != null) {
                chestManager.getPendingChest().setSeconds(0);
                chestManager.openChest(chestManager.getPendingChest().getRoomId(), chestManager.getPendingChest().getChestId(), 1);
            }
        }
    }
}
