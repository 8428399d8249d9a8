/*
 * Switches the resource provider between dark and light modes, then downloads the resources for
 * the new mode and reports the result on EventBus. switchDarkMode asks the provider to switch. On
 * success it stores the mode name and preference, logs a tracking event and sends step 0 to
 * ModeHandler. Step 0 fetches the remote version and sends step 1, and step 1 downloads data
 * between the two versions and posts the refresh event with the mode name. ModeHandler holds the
 * controller only weakly, so the chain stops once the controller is collected;
 * clearPendingMessages drops any queued step.
 */
package com.alsania.message;

import android.os.Handler;
import android.os.Message;

import com.alsania.config.ResourceConfig;
import com.alsania.domain.eventbus.SettingFragmentItem;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.PrefsStore;

import java.lang.ref.WeakReference;

public class ThemeModeController {

    private ThemeModeController.ModeHandler handler;
    private String modeName = "";
    private int remoteVersion;
    /**
     * Read once in the constructor and never updated, so every switch requests data from this same
     * starting version.
     */
    private int localVersion;
    private DefaultResourceProvider resourceProvider;

    public ThemeModeController() {
        resourceProvider = ResourceConfig.getResourceProvider();
        localVersion = resourceProvider.refreshAndgetVersion();
        // The no-argument Handler constructor binds to the calling thread's Looper, so the
        // controller has to be built on a looper thread.
        handler = new ThemeModeController.ModeHandler(new WeakReference<>(this));
    }

    public void switchDarkMode(final boolean darkMode) {
        resourceProvider.switchRsModeAsync(darkMode ? 1 : 0, new DefaultResourceProvider.GetModeCallBack() {
            @Override
            public void callBackSuccess(String modeName) {
                ThemeModeController.this.modeName = modeName;
                PrefsStore.saveLightMode(ShowSelfApp.getContext(), darkMode);
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Me")
                        .withPage("Setting").withAction("DarkMode").withType(EventType.Click)
                        .withParam("status", darkMode ? 0 : 1).build());
            }

            @Override
            public void callBackFail(String msg) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new SettingFragmentItem("SETTING_FRAGMENT_REFRESH_MODE_FAIL",msg));
            }
        });
    }

    public void clearPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static class ModeHandler extends Handler {
        private WeakReference<ThemeModeController> owner;

        ModeHandler(WeakReference<ThemeModeController> owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // Stops the step chain when the controller has already been collected.
            if (owner.get() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    owner.get().resourceProvider.getRsVersionAsync(new DefaultResourceProvider.GetVersionCallBack() {
                        @Override
                        public void callBackVersion(int version) {
                            ThemeModeController controller = owner.get();
                            if (controller == null) {
                                return;
                            }
                            controller.remoteVersion = version;
                            Message msg = new Message();
                            msg.what = 1;
                            controller.handler.sendMessage(msg);
                        }
                    });
                    break;
                case 1:
                    // Uses the remote version stored by step 0, which is why step 1 is only sent
                    // after that callback.
                    owner.get().resourceProvider.getRsDataAsync(owner.get().remoteVersion, owner.get().localVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            ThemeModeController controller = owner.get();
                            if (controller == null) {
                                return;
                            }
                            org.greenrobot.eventbus.EventBus.getDefault().post(new SettingFragmentItem("SETTING_FRAGMENT_REFRESH_DARK_MODE_STATE", controller.modeName));
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

}
