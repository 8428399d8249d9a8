/*
 * Plays VAP animations on request from the event bus, stacking one AnimView per request inside
 * this layout and removing each one when it ends or fails. Requests arrive only while the view is
 * attached, because it registers on attach and unregisters on detach. Children are kept sorted by
 * their VapTag playIndex, and a request with an existing playIndex replaces that child in place.
 * When a request finishes, the view is removed on the UI thread and, unless the host activity is
 * exiting, the original JSON is handed back to the activity on its GL thread.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsania.domain.eventbus.RoomVapEvent;
import com.alsania.domain.eventbus.RoomVapSvgaRemoveEvent;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomVapView extends RelativeLayout {

    /**
     * The constructor casts the context, so this view can only be inflated inside an
     * AudioShowActivity.
     */
    private AudioShowActivity activity;

    public RoomVapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ((AudioShowActivity)context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Before unregistering, a remove event is posted with type 1 and the host activity; then
        // every running animation is stopped.
        EventBus.getDefault().post(new RoomVapSvgaRemoveEvent(1, activity));
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    // type 0: play the vap described by args[0]; type 1: stop vaps of the template in args[0]
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomVapEvent activityEvent) {
        switch (activityEvent.type) {
            case 0:
                handlePlayRequest((JSONObject) activityEvent.args[0]);
                break;
            case 1:
                stopVapsByType((int) activityEvent.args[0]);
                break;
        }
    }

    private void handlePlayRequest(JSONObject vapRequest) {
        // The request's playIndex value is the ordering key, and its playTemplate value becomes
        // the tag's playTemplate, which type-1 stop events match against.
        int playTemplate = vapRequest.optInt("playIndex");
        int vapIndex = vapRequest.optInt("playTemplate");
        String vapUrl = vapRequest.optString("vap");
        // With no vap path nothing is shown, but the finish callback still reports the request to
        // the activity.
        if (TextUtils.isEmpty(vapUrl)) {
            finishVap(vapRequest.toString(), null);
            return;
        }
        // By default the new view is appended. Example: with children keyed [1,3,5], key 3
        // finishes the child at index 1 and inserts there, key 4 inserts at index 2 before 5, and
        // key 6 appends at 3. Every child must carry a VapTag because the cast is unchecked.
        int indexToAdd = getChildCount();
        for (int i = 0; i < getChildCount(); i++) {
            View vapViewTemp = getChildAt(i);
            VapTag vapTag = (VapTag) vapViewTemp.getTag();
            if (playTemplate == vapTag.playIndex) {
                // A null message removes the old view without notifying the activity. On the main
                // thread runOnUiThread runs at once, so the slot is free before the new view is
                // added at the same index.
                finishVap(null, getChildAt(i));
                indexToAdd = i;
                break;
            } else if (playTemplate < vapTag.playIndex) {
                indexToAdd = i;
                break;
            }
        }
        playVap(indexToAdd, vapUrl, playTemplate, vapIndex, vapRequest);
    }

    private void playVap(int index, String vapPath, int playTag, int vapIndex, JSONObject vapMessage) {
        LogUtil.info("playVap", "playVap:" + vapPath);
        // A fresh AnimView is created for each request, and its tag records the keys used for
        // ordering and stopping.
        AnimView animView = new AnimView(activity);
        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.setTag(new VapTag(playTag, vapIndex));
        addView(animView, index);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(@NotNull AnimConfig animConfig) {
                // The resize is posted to the UI thread, where view layout must be changed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info("playVap", "playVap: start");
                        if (animConfig != null) {
                            LayoutParams params = (LayoutParams) animView.getLayoutParams();
                            params.width = Utils.getScreenWidth();
                            // The view takes the full screen width and a height scaled to the
                            // video's aspect ratio: a width of 1080 with a 750x1334 config gives
                            // 1080*1334/750 = 1920 after integer division.
                            params.height = Utils.getScreenWidth() * animConfig.getHeight() / animConfig.getWidth();
                            params.addRule(CENTER_VERTICAL);
                            animView.setLayoutParams(params);
                        }else {
                            animView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            animView.setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onVideoComplete() {
                LogUtil.info("playVap", "playVap: end:" + vapMessage);
                // Completion and failure end the same way: the view is removed and the request
                // JSON is reported back.
                finishVap(vapMessage.toString(), animView);
            }

            @Override
            public void onFailed(int errorsType, @Nullable String errorMsg) {
                LogUtil.info("playVap", "playVapCode:" + errorsType + ",playVapFail" + errorMsg);
                finishVap(vapMessage.toString(), animView);
            }

            @Override
            public void onVideoDestroy() {}

            @Override
            public void onVideoRender(int i, @Nullable AnimConfig animConfig) {}

            @Override
            public void onVideoStart() {}
        });

        animView.setFetchResource(new IFetchResource() {
            @Override
            public void fetchImage(@NotNull Resource resource, @NotNull Function1<? super Bitmap, Unit> callback) {
                String tag = resource.getTag();
                LogUtil.info("playVap", "playVapCImageStart:" + tag);
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inPreferredConfig = Config.ARGB_8888;
                // Resource tags take the form picImg followed by an index into the request's
                // picArray; for example, picImg2 takes picArray[2].
                String indexStr = tag.replace("picImg", "");
                if (Utils.isNumeric(indexStr)) {
                    int indexTemp = Integer.parseInt(indexStr);
                    JSONArray jsonArray = vapMessage.optJSONArray("picArray");
                    if (jsonArray != null && indexTemp < jsonArray.length()) {
                        try {
                            String picUrl = jsonArray.getString(indexTemp);
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(picUrl)
                                    .into((new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            callback.invoke(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // A failed download falls back to the bundled default
                                            // image, so the frame still gets a bitmap.
                                            callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, option));
                                        }
                                    }));
                            LogUtil.info("playVap", "playVapCImageEnd:" + picUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An index past the end of the array, a missing array or a non-numeric tag
                        // all supply the default image.
                        callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, option));
                    }
                } else {
                    callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, option));
                }
            }

            @Override
            public void fetchText(@NotNull Resource resource, @NotNull Function1<? super String, Unit> callback) {
                String tag = resource.getTag();
                LogUtil.info("playVap", "playVapCTextStart:" + tag);
                // Text slots work the same way: textLabN reads textArrayLabel[N], and any
                // unmatched tag gets an empty string.
                String indexStr = tag.replace("textLab", "");
                if (Utils.isNumeric(indexStr)) {
                    int indexTemp = Integer.parseInt(indexStr);
                    JSONArray jsonArray = vapMessage.optJSONArray("textArrayLabel");
                    if (jsonArray != null && indexTemp < jsonArray.length()) {
                        try {
                            String textContent = jsonArray.getString(indexTemp);
                            callback.invoke(textContent);
                            LogUtil.info("playVap", "playVapCTextEnd:" + textContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.invoke("");
                    }
                } else {
                    callback.invoke("");
                }
            }

            @Override
            public void releaseResource(@NotNull List<Resource> list) {

            }
        });
        // Playback treats vapPath as a local file path.
        animView.startPlay(new File(vapPath));
    }

    private void finishVap(final String vapMessage, final View animView) {
        // Removal is posted to the UI thread because finishVap is also reached from player
        // callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animView != null) {
                    removeView(animView);
                }
            }
        });
        // The exit check is repeated inside the runnable because the activity may begin exiting
        // before the GL thread runs it. A null message skips the notification.
        if (!activity.shouldExitActivity() && vapMessage != null) {
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.shouldExitActivity()) {
                        activity.playPlatFormAnimationFinish(vapMessage);
                    }
                }
            });
        }
    }

    private void stopVapsByType(int vapType) {
        // Iterating from the end keeps the indexes of unvisited children valid if a child is
        // removed during the loop. Type 0 matches every child, and any other type matches only
        // children whose tag playTemplate equals it. Every child is cast to AnimView.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            Object tag = childView.getTag();
            if (vapType == 0 || (tag != null && tag instanceof VapTag && vapType == ((VapTag) tag).playTemplate)) {
                stopVapAnim((AnimView) childView);
            }
        }
    }

    public void stopVapAnim(AnimView vapAnim) {
        // Only a running animation is stopped; idle ones are left as they are.
        if (vapAnim.isRunning()) {
            vapAnim.stopPlay();
        }
    }

    public void onDestroy() {
        // Type 0 stops every child animation.
        stopVapsByType(0);
    }

    /**
     * Per-view keys: playIndex orders the children, and playTemplate is the value that type-1
     * events stop by.
     */
    private class VapTag {
        public VapTag(int playIndex, int playTemplate) {
            this.playIndex = playIndex;
            this.playTemplate = playTemplate;
        }

        int playIndex;
        int playTemplate;
    }
}
