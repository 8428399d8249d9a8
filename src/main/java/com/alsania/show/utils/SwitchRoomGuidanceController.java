/*
 * Shows and hides a slide-to-switch-room guidance overlay for one room, driven by EventBus events.
 * Events are ignored unless their first argument equals this controller's roomIndex. The first
 * show inflates the ViewStub, and a show plays an SVGA animation and saves a preference flag.
 * Hiding is one-shot: it unregisters from EventBus and RoomEventRegistry, removes the view and
 * sets dismissed, so onDestroy unregisters only if that never happened.
 */
package com.alsania.show.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;

import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.config.ImageLoader2;
import com.alsania.show.event.SwitchRoomGuidanceEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchRoomGuidanceController implements LifecycleObserver {
    private PullStreamActivity activity;
    private ViewStub viewStub;
    /**
     * Filters incoming events, since every controller on the default EventBus receives every
     * SwitchRoomGuidanceEvent.
     */
    private int roomIndex;
    private View guidanceView;
    private SVGAImageView svgaImageView;
    /**
     * True once hideGuidance has unregistered this controller, so onDestroy does not unregister a
     * second time.
     */
    private boolean dismissed;

    public SwitchRoomGuidanceController(PullStreamActivity activity, ViewStub viewStub, int roomIndex) {
        this.activity = activity;
        this.viewStub = viewStub;
        this.roomIndex = roomIndex;
        register();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(SwitchRoomGuidanceEvent event) {
        // args[0] must be an Integer room index; the cast fails for any other type.
        if ((int) event.args[0] != roomIndex) {
            return;
        }
        switch (event.type) {
            case SHOW_SLIDE_TO_SWITCH_ROOM_GUIDANCE:
                // 显示引导标
                showGuidance();
                break;
            case HIDE_SLIDE_TO_SWITCH_ROOM_GUIDANCE:
                // 隐藏引导标
                hideGuidance();
                break;
            default:
                break;
        }
    }

    private void showGuidance() {
        // A ViewStub can be inflated only once, so the inflated view is kept and reused.
        if (guidanceView == null) {
            guidanceView = viewStub.inflate();
            guidanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay hides it unless activity.isDiversionUser() is true, in
                    // which case the tap does nothing.
                    if (!activity.isDiversionUser()) {
                        hideGuidance();
                    }
                }
            });
        }
        svgaImageView = (SVGAImageView) guidanceView.findViewById(R.id.svga_image_view);
        ImageLoader2.loadSvga(activity, "svga/switch_room_guidance_svga.svga", svgaImageView);
        guidanceView.setVisibility(View.VISIBLE);
        // Records in preferences that the guidance has been shown.
        PrefsStore.saveSlideGuidance(true);
        activity.setKeyboardShown(true);
    }

    private void hideGuidance() {
        // Only a visible overlay is hidden. This is also the only place besides onDestroy that
        // unregisters the controller, after which no further events can show it again.
        if (null != guidanceView && guidanceView.getVisibility() == View.VISIBLE) {
            ImageLoader2.stopSvga((SVGAImageView) guidanceView.findViewById(R.id.svga_image_view));
            guidanceView.setVisibility(View.GONE);
            activity.setKeyboardShown(false);
            EventBus.getDefault().unregister(this);
            RoomEventRegistry.getInstance().unregisterObserver(this);
            dismissed = true;
            if (guidanceView != null) {
                ViewParent parent = guidanceView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(guidanceView);
                }
            }
        }
    }

    @Override
    public void onNewIntent() {
        hideGuidance();
    }

    /**
     * hideGuidance covers the case where the overlay is visible; when it was never shown or never
     * hidden, dismissed is still false and the unregistering happens here.
     */
    @Override
    public void onDestroy() {
        hideGuidance();
        if (svgaImageView != null) {
            ImageLoader2.stopSvga(svgaImageView);
        }
        if (!dismissed) {
            EventBus.getDefault().unregister(this);
            RoomEventRegistry.getInstance().unregisterObserver(this);
        }
    }
}
