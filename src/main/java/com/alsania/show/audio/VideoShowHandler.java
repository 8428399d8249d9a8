/*
 * Main-thread Handler that runs VideoShowFragment's deferred UI steps by message code. Code 1
 * slides the left panel out and shows the viewer count, 2 slides it back in, 13 re-posts 1, 1213
 * requests the first five rank rows and 1214 builds the photo flipper. Nothing runs once the
 * activity is missing or finishing.
 */
package com.alsania.show.audio;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsania.ui.R;
import com.alsania.utils.Logger;

class VideoShowHandler  extends Handler{
    final VideoShowFragment fragment;

    VideoShowHandler(VideoShowFragment videoShowFragment) {
        // The no-argument Handler binds to the calling thread's looper, so it must be built on the
        // main thread, as onCreate does.
        super();
        fragment = videoShowFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment == null || fragment.activity == null || fragment.activity.isFinishing()) {
            Logger.debug("VideoShowFragment", "initHandler -> mShouldExitActivity=true");
        } else {
            switch (msg.what) {
                default:
                    break;
                // In play mode 1 the hint comes back when the chat input is visible and the play
                // state is not 1; the activity's uiHandler always receives 1.
                case 1: {
                    Animation slideOut = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_out_to_left);
                    fragment.leftContainer.setAnimation(slideOut);
                    slideOut.start();
                    fragment.leftContainer.setVisibility(View.GONE);
                    if (!fragment.activity.isPortrait()) {
                        fragment.giftButton.setVisibility(View.VISIBLE);
                    }
                    fragment.tipLayout.setVisibility(View.GONE);
                    fragment.infoLayout.setVisibility(View.GONE);
                    fragment.activity.uiHandler.sendEmptyMessage(1);
                    fragment.progressLayout.setVisibility(View.GONE);
                    fragment.viewerCountText.setVisibility(View.VISIBLE);
                    if (fragment.activity.playMode == 1) {
                        if (fragment.activity.chatInput.inputLayout.isShown()) {
                            if (fragment.activity.liveStatus.getPlayState() != 1) {
                                fragment.hintLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
                // Runs only while the left panel is hidden; the activity's uiHandler receives 2
                // unless play mode is 1.
                case 2:
                    if (!fragment.leftContainer.isShown()) {
                        Animation slideIn = AnimationUtils.loadAnimation(fragment.context, R.anim.slide_in_from_left);
                        fragment.leftContainer.setAnimation(slideIn);
                        slideIn.start();
                        fragment.leftContainer.setVisibility(View.VISIBLE);
                        fragment.tipLayout.setVisibility(View.VISIBLE);
                        fragment.infoLayout.setVisibility(View.VISIBLE);
                        if (!fragment.activity.isPortrait()) {
                            fragment.giftButton.setVisibility(View.VISIBLE);
                        }
                        if (fragment.activity.playMode != 1) {
                            fragment.activity.uiHandler.sendEmptyMessage(2);
                        }
                        fragment.progressLayout.setVisibility(View.VISIBLE);
                        fragment.viewerCountText.setVisibility(View.GONE);
                        fragment.hintLayout.setVisibility(View.GONE);
                    }
                    break;
                case 13:
                    // Goes back through the queue, so case 1 runs after any messages already
                    // waiting.
                    sendEmptyMessage(1);
                    if (fragment.isResumed()) {

                    }
                    break;
                case 1213:
                    fragment.requestRankList(0, 5);
                    break;
                case 1214:
                    fragment.showPhotos();
                    break;
            }
        }
    }
}
