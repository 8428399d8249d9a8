/*
 * Plays SVGA animation files requested over EventBus, giving each its own RelativeLayout child,
 * with the children kept sorted by playIndex. KeyEvent2 code 0 carries a JSONObject with
 * playIndex, playTemplate and the svga file path; code 1 carries a template number whose
 * animations are stopped. Each play request that is shown, duplicated, has no path, has a missing
 * file or fails to parse ends in finishPlayback, which removes its container and hands the
 * request's JSON back to the activity on the GL thread. Detaching from the window unregisters from
 * EventBus and stops every animation.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.config.ImageLoader2;
import com.alsania.show.event.KeyEvent2;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomSvgaView extends FrameLayout {

    /**
     * Cast from the constructor's Context, so the view must be created inside an
     * AudioShowActivity.
     */
    private AudioShowActivity activity;

    public RoomSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (AudioShowActivity) context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Index 0 means stop every child's animation.
        removeSvgaViewsByIndex(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(KeyEvent2 key) {
        switch (key.code) {
            case 0:
                // args[0] is cast directly, so a code-0 event must carry a JSONObject and a code-1
                // event an Integer.
                JSONObject object = (JSONObject) key.args[0];
                playFromJson(object);
                break;
            case 1:
                int template = (Integer) key.args[0];
                removeSvgaViewsByIndex(template);
                break;
        }
    }

    private void playFromJson(JSONObject object) {
        // optInt returns 0 for missing keys, and optString returns an empty string, which takes
        // the no-path branch.
        int playIndex = object.optInt("playIndex");
        int playTemplate = object.optInt("playTemplate");
        String svgaPath = object.optString("svga");
        if (TextUtils.isEmpty(svgaPath)) {
            //Svga路径为空，执行回调
            finishPlayback(object.toString(), null);
        } else {
            // Children stay sorted by ascending playIndex. The loop stops at the first child with
            // a larger index and inserts there; an equal index counts as a duplicate. Example:
            // indexes 1, 3, 5 and a new 4 stop the loop at i = 2, giving 1, 3, 4, 5; if no child
            // is larger, i equals count and the view is appended.
            int count = getChildCount();
            int i;
            for (i = 0; i < count; i++) {
                // Every child is expected to carry an SvgaTag, which addSvgaView copies onto the
                // container.
                SvgaTag tag = (SvgaTag) getChildAt(i).getTag();
                if (playIndex == tag.index) {
//                    重复的Svga，执行回调
                    finishPlayback(object.toString(), null);
                    return;
                } else if (playIndex < tag.index) {
                    break;
                }
            }
            addSvgaView(i, svgaPath, playIndex, playTemplate, object.toString());
        }
    }

    private void addSvgaView(int position, String svgaPath, int index, int template, String json) {
        RelativeLayout container = new RelativeLayout(getContext());
        SVGAImageView svgaView = new SVGAImageView(activity);
        svgaView.setTag(new SvgaTag(index, template));
        container.setTag(svgaView.getTag());
        container.addView(svgaView);
        // The container is added before the file is opened so that every failure path can remove
        // it through finishPlayback.
        addView(container, position);
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(svgaPath);
        } catch (FileNotFoundException e) {
            finishPlayback(json, container);
            return;
        }

        SVGAParser parser = new SVGAParser(activity);
        parser.parse(inputStream, svgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                // Width fills the screen and height keeps the video's aspect ratio. Example: a
                // 1080-wide screen and a 750x1334 video give 1080 * 1334 / 750 = 1920.96, so 1920.
                if (videoItem != null && videoItem.getVideoSize() != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) svgaView.getLayoutParams();
                    params.width = Utils.getScreenWidth();
                    params.height = (int) (Utils.getScreenWidth() * videoItem.getVideoSize().getHeight() / videoItem.getVideoSize().getWidth());
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    svgaView.setLayoutParams(params);
                }
                svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                svgaView.setImageDrawable(drawable);
                // A single loop makes onFinished fire once, which removes the container and
                // reports completion.
                svgaView.setLoops(1);
                svgaView.startAnimation();
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        //Svga播放完毕，执行回调
                        finishPlayback(json, container);
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {
                    }
                });
            }

            @Override
            public void onError() {
                //解析Svga失败，执行回调
                finishPlayback(json, container);
            }
        }, true);
    }

    /**
     * The view is removed even when the activity is exiting. The exit check is repeated inside the
     * runnable because the activity may start exiting before the GL thread runs it.
     */
    private void finishPlayback(String json, View view) {
        if (view != null) {
            removeView(view);
        }
        if (activity.shouldExitActivity()) {
            return;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (activity.shouldExitActivity()) {
                    return;
                }
                activity.playPlatFormAnimationFinish(json);
            }
        });
    }

    /**
     * Walks children from the end. Index 0 stops every animation; any other value stops only views
     * whose SvgaTag.template matches. Containers are not removed here.
     */
    private void removeSvgaViewsByIndex(int index) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            if (getChildAt(i) != null) {
                if (getChildAt(i) instanceof RelativeLayout) {
                    RelativeLayout container = (RelativeLayout) getChildAt(i);
                    if (container.getChildCount() > 0) {
                        SVGAImageView view = (SVGAImageView) container.getChildAt(0);
                        Object tag = view.getTag();
                        if (index == 0) {
                            ImageLoader2.stopSvga(view);
                        } else if (tag != null && tag instanceof SvgaTag) {
                            if (index == ((SvgaTag) tag).template) {
                                ImageLoader2.stopSvga(view);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * index sets the play order among children, and template groups animations for
     * removeSvgaViewsByIndex.
     */
    private class SvgaTag {
        int index;
        int template;

        public SvgaTag(int index, int template) {
            this.index = index;
            this.template = template;
        }
    }
}
