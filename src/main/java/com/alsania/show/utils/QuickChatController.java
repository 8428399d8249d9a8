/*
 * Wires the quick-chat bar and its "more" panel to one ChatTemplateController and relays their
 * actions to an outer ShowActionListener. Both views and the template holder call back into this
 * controller, which forwards each action only while a listener is set. Once templates load, it
 * posts the holder to the guide over EventBus and feeds the template list to both views. It also
 * subscribes to guide events, so guide clicks and guide sends reach the same listener. release()
 * unregisters from EventBus and drops the listener.
 */
package com.alsania.show.utils;

import com.alsania.show.event.RoomInputQuickChatEvent;
import com.alsania.show.event.RoomInputQuickChatGuideEvent;
import com.alsania.show.listener.ChatTemplateController;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.show.view.RoomInputQuickChatMoreView;
import com.alsania.show.view.RoomInputQuickChatView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickChatController implements ShowActionListener {

    private RoomInputQuickChatView quickChatView;

    private RoomInputQuickChatMoreView moreView;

    private ChatTemplateController guideDataHolder;

    private ShowActionListener listener;

    public QuickChatController(AudioShowActivity activity, RoomInputQuickChatView chatView, RoomInputQuickChatMoreView moreView, ShowActionListener listener) {
        this.quickChatView = chatView;
        this.moreView = moreView;
        // The holder receives this controller as its callback, so onTemplatesLoaded below runs
        // when loading completes.
        guideDataHolder = new ChatTemplateController(activity, this);
        this.listener = listener;
        bindListeners();
        EventBus.getDefault().register(this);
    }

    private void bindListeners() {
        quickChatView.setListener(this);
        moreView.setListener(this);
        // Template loading starts here only when Utils.isSpvEnabled() is false; otherwise this
        // controller starts no load.
        if (!Utils.isSpvEnabled()) {
            guideDataHolder.loadTemplates();
        }
    }

    /**
     * Delivered on the main thread. The casts expect args[0] to be the text and args[1] the time,
     * which matches the order QuickChatGuide posts them in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomInputQuickChatEvent event) {
        switch (event.type) {
            case ON_GUIDE_MORE_BUTTON_CLICK:
                onDismiss();
                break;
            case ON_SEND_GUIDE_MESSAGE:
                onLongEvent((String) event.args[0], (long) event.args[1]);
                break;
        }
    }

    @Override
    public void onTemplatesLoaded() {
        // The guide receives the holder itself and reads showGuideView and chatTemplates from it.
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(RoomInputQuickChatGuideEvent.Type.ON_DATA_OBTAINED, guideDataHolder));
        quickChatView.onDataObtained(guideDataHolder.chatTemplates);
        moreView.onDataObtained(guideDataHolder.chatTemplates);
    }

    @Override
    public void onEventTriggered() {
        if (listener != null) {
            listener.onEventTriggered();
        }
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onFlagEvent(String flag, boolean internal) {
        if (listener != null) {
            listener.onFlagEvent(flag, internal);
        }
    }

    @Override
    public void onLongEvent(String msg, long timestamp) {
        if (listener != null) {
            listener.onLongEvent(msg, timestamp);
        }
    }

    /**
     * The guide reacts to this event by hiding itself and staying hidden until its state is reset.
     */
    public void notifyInputShown() {
        EventBus.getDefault().post(new RoomInputQuickChatGuideEvent(RoomInputQuickChatGuideEvent.Type.HAS_SHOW_INPUT));
    }

    /**
     * Unregistering first stops guide events from reaching views that are about to be destroyed.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (quickChatView != null) {
            quickChatView.onDestroy();
        }
        if (listener != null) {
            listener = null;
        }
    }

}
