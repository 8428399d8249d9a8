/*
 * Shows the left-side room controls: a 3D toggle, a full-screen or orientation button inside an
 * orientation group, and a close button. It subscribes to RoomUILeftEvent on the main thread to
 * change their visibility and images, and turns button clicks into RoomUIMainEvent posts.
 * Registration with EventBus happens in onCreate and is undone in onDestroy, so events reach it
 * only during that span. The host must be an AudioShowActivity; when it is also a
 * PullStreamActivity, switch-room guidance is set up and used by the close button.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.army.BaseFragment;
import com.alsania.show.event.RoomUILeftEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.utils.SwitchRoomGuidanceController;
import com.alsania.ui.R;
import com.alsania.ui.juvenile.util.JuvenileSettings;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomLeftFragment extends BaseFragment {

    private ImageView threeDimensionButton;                            //3D按钮
    private RelativeLayout orientationLayout;
    private ImageView fullScreenButton;

    /**
     * One listener is shared by all three buttons and dispatches on the clicked view id.
     */
    private RoomLeftClickListener clickListener;
    private Context context;

    /**
     * Set in onCreate from the host; pullStreamActivity is non-null only when the host is a
     * PullStreamActivity.
     */
    private AudioShowActivity activity;
    private PullStreamActivity pullStreamActivity;

    @Override
    protected View setView() {
        // context is assigned in onCreate, so this inflation depends on onCreate having run first.
        return View.inflate(context, R.layout.room_left_fragment_layout, null);
    }

    @Override
    protected void initView() {

        clickListener = new RoomLeftClickListener();

        orientationLayout = (RelativeLayout) findViewById(R.id.rl_3D_and_orientation);
        // Initial visibility of the orientation group; later PK_STATE events can change it.
        if (Utils.shouldHideOrientationControls()) {
            orientationLayout.setVisibility(View.GONE);
        } else {
            orientationLayout.setVisibility(View.VISIBLE);
        }

        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        // Both buttons stay hidden until a visibility event shows them.
        fullScreenButton.setVisibility(View.GONE);
        fullScreenButton.setOnClickListener(clickListener);
        threeDimensionButton = (ImageView) findViewById(R.id.iv_three_dimension);
        threeDimensionButton.setVisibility(View.GONE);
        threeDimensionButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_stop_close).setOnClickListener(clickListener);
        if (null != pullStreamActivity) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.slide_to_switch_room_guidance_view_stub);
            // The guidance controller is given the view stub and is not kept in a field.
            new SwitchRoomGuidanceController(pullStreamActivity, viewStub, 0);
        }


    }

    /**
     * 房间内UI界面的事件处理，主要包括播放器的状态改变引起的UI状态的改变
     *
     * @param event {@link RoomUILeftEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUILeftEvent(RoomUILeftEvent event) {
        // Each case returns early when its view is null, which happens when an event arrives
        // before initView or after onDestroy cleared the 3D button.
        switch (event.getType()) {
            case THREE_DIMENSION_SET_VISIBILITY:               //隐藏3D按钮
                if (null == threeDimensionButton) return;
                if (event.getPayload().getValue()) {
                    threeDimensionButton.setVisibility(View.VISIBLE);
                } else {
                    threeDimensionButton.setVisibility(View.GONE);
                }
                // Any visibility change also resets the 3D image to its open state.
                threeDimensionButton.setImageResource(R.drawable.three_dimensional_open);
                break;
            case THREE_DIMENSION_CHANGE_IMG:
                if (null == threeDimensionButton) return;
                if (event.getPayload().getValue()) {
                    threeDimensionButton.setImageResource(R.drawable.three_dimensional_off);
                } else {
                    threeDimensionButton.setImageResource(R.drawable.three_dimensional_open);
                }
                break;
            case ORIENTATION_SET_VISIBILITY:                      //横竖屏按钮
                if (null == fullScreenButton) return;
                if (event.getPayload().getValue()) {
                    fullScreenButton.setVisibility(View.VISIBLE);
                } else {
                    fullScreenButton.setVisibility(View.GONE);
                }
                fullScreenButton.setImageResource(R.drawable.full_screen);
                break;
            case ORIENTATION_CHANGE_IMG:
                if (null == fullScreenButton) return;
                if (event.getPayload().getValue()) {
                    fullScreenButton.setImageResource(R.drawable.show_to_portrait);
                } else {
                    fullScreenButton.setImageResource(R.drawable.full_screen);
                }
                break;
            case PK_STATE:
                if (null == orientationLayout) return;
                if (event.getPayload().getValue()) {
                    // A true payload shows the group, but under supervision only when the stored
                    // login info has spvswitch 0; a false payload always hides it.
                    if (JuvenileSettings.isSupervisionEnabled()) {
                        //防沉迷
                        if (PrefsStore.loadLoginInfo(activity).getSpvswitch() == 0) {
                            orientationLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //非防沉迷
                        orientationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    orientationLayout.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void updateMsgNum() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context and activity are set before registration and super.onCreate, so event handlers
        // and setView can rely on them.
        context = getBaseActivity().getApplicationContext();
        activity = (AudioShowActivity) getBaseActivity();
        if (activity instanceof PullStreamActivity) {
            pullStreamActivity = (PullStreamActivity) activity;
        }

        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Unregisters before views are released, so no later event reaches them.
        EventBus.getDefault().unregister(this);


        if (null != clickListener) {
            clickListener = null;
        }


        // Only the 3D button is cleared; the full-screen button and orientation group keep their
        // references.
        if (null != threeDimensionButton) {
            threeDimensionButton.setOnClickListener(null);
            threeDimensionButton = null;
        }

        super.onDestroy();

    }

    private class RoomLeftClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_full_screen:       //转换横竖屏按钮事件
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CHANGE_PLAYER_ORIENTATION));
                    break;
                case R.id.iv_three_dimension:    //3D效果开关按钮事件
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.CHANGE_PLAYER_3D));
                    break;
                // When the host is a PullStreamActivity with an available player, closing shows
                // the switch-room guidance; otherwise the room is left.
                case R.id.btn_stop_close: //返回
                    if (null != pullStreamActivity && pullStreamActivity.isPlayerAvailable()) {
                        pullStreamActivity.showSwitchRoomGuidance();
                    } else {
                        activity.leaveRoom();
                    }
            }
        }
    }
}
