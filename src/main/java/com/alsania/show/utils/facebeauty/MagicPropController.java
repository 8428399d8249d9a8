/*
 * Cycles a directory of prop image frames onto the live stream by posting push events, and lets
 * the user move the prop by dragging an on-screen view. A SHOW_MAGIC_PROP MagicPropEvent passes a
 * directory to loadProps, which orders the frames, sizes the MoveImageView from the first frame
 * and starts a Timer. Every 600 ms the timer sends message 111 to frameHandler, which posts the
 * current frame and advances currentIndex with wraparound. The touch listener, the handler and
 * loadProps share currentIndex, dragging and paused: touch down pauses frames and touch up stores
 * a new position and resumes. HIDE_MAGIC_PROP and onDestroy stop the timer and drop pending
 * frames.
 */
package com.alsania.show.utils.facebeauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.media.beauty.MoveImageView;
import com.media.beauty.PropImageBean;
import com.alsania.show.event.JinShanPushEvent;
import com.alsania.show.event.MagicPropEvent;
import com.alsania.show.utils.LifecycleObserver;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicPropController implements LifecycleObserver {

    /**
     * Last release position reported by the view's touch listener, used as the frame position once
     * dragging is true.
     */
    private float touchX;
    private float touchY;
    /**
     * Twice the first frame's decoded pixel size, set in loadProps.
     */
    int imageWidth;
    int imageHeight;
    private int screenWidth;
    private int fullHeight;
    /**
     * Screen height minus the status bar; used for vertical centring and given to the view as its
     * screen height.
     */
    private int visibleHeight;
    // 每次收到 111 消息推送下一帧道具图片
    private Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg.what == 111 && !paused) {
                if (dragging) {
                    if (propPaths.size() > 0 && currentIndex < propPaths.size()) {
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SHOW_MAGIC_PROP, new JinShanPushEvent.JinShanPayload(
                                propPaths.get(currentIndex), touchX, touchY, scaleRatio, 0.0f, 0.8f
                        )));
                    }
                } else {
                    // Before any drag the frame is centred. With screenWidth 1080 and imageWidth
                    // 540 the x offset is (1080 - 540) / 2160 = 0.25, and y is worked out the same
                    // way from visibleHeight.
                    if (propPaths.size() > 0) {
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SHOW_MAGIC_PROP, new JinShanPushEvent.JinShanPayload(
                                propPaths.get(currentIndex), (screenWidth - imageWidth) / (screenWidth * 2.0f), (visibleHeight - imageHeight) / (visibleHeight * 2.0f), scaleRatio, 0.0f, 0.8f
                        )));
                    }
                }
                // Advancing after the post means the next tick shows the following frame, wrapping
                // to 0 past the last one.
                currentIndex++;
                if (currentIndex >= propPaths.size())
                    currentIndex = 0;
            }
        }
    };

    private Timer timer;
    private int currentIndex = 0;
    /**
     * Frame file paths in display order, rebuilt from propBeans whenever at least one file name
     * yields a sort number.
     */
    private ArrayList<String> propPaths = new ArrayList<>();
    private ArrayList<PropImageBean> propBeans = new ArrayList<>();
    private MoveImageView propView;
    private boolean dragging = false;
    /**
     * Set while the user holds the view, so ticks post nothing and the index stays put.
     */
    private boolean paused = false;

    // 每 600 毫秒发送一次切帧消息
    private void startTimer() {
        // Runs on the Timer's own thread with no initial delay. The handler is copied to a local
        // so the null check and the send use the same reference, even if onDestroy clears the
        // field meanwhile.
        timer.schedule(new TimerTask() {
            public void run() {
                Handler handler = frameHandler;
                if (handler == null)
                    return;

                Message msg = new Message();
                msg.what = 111;
                handler.sendMessage(msg);
            }
        }, 0, 600);
    }

    /**
     * Registers on the default EventBus, so onDestroy must be called to unregister it.
     */
    public MagicPropController(MoveImageView propView) {
        this.propView = propView;
        initScreenSize();
        EventBus.getDefault().register(this);
        register();
    }

    /**
     * Keeps the prop view hidden until a directory is loaded.
     */
    private void initScreenSize() {
        propView.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) ShowSelfApp.getInstance2().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        fullHeight = dm.heightPixels;
        visibleHeight = fullHeight - Utils.getStatusBarHeight();
    }

    private void loadProps(String path) {
        // A cancelled Timer cannot take new tasks, so each load builds a fresh one. Index, lists
        // and drag state from any earlier prop set are reset here too.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        propPaths.clear();
        propBeans.clear();
        currentIndex = 0;
        dragging = false;
        File file = new File(path);
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory. An empty directory
        // passes this check but starts no timer.
        if (files == null) {
            return;
        }

        if (files.length > 0) {
            for (File f : files) {
                String p = f.getAbsolutePath();
                propPaths.add(p);

                try {
                    // 文件名中 "_" 与 "@" 之间的数字为排序号
                    String s = p.substring(p.lastIndexOf("_") + 1, p.lastIndexOf("@"));
                    propBeans.add(new PropImageBean(Integer.parseInt(s), f.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When any name parsed, only the parsed files survive, in ascending sort number;
            // otherwise propPaths keeps the listFiles order.
            if (propBeans.size() > 0) {
                Collections.sort(propBeans, (left, right) -> left.sortId - right.sortId);
                propPaths.clear();
                for (PropImageBean bean : propBeans) {
                    propPaths.add(bean.picUrl);
                }
            }
            String firstPath = propPaths.get(0);

            propView.setVisibility(View.VISIBLE);
            propView.screenWidth = screenWidth;
            propView.screenHeight = visibleHeight;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(firstPath, options);
            // Bounds-only decoding reads the size without loading pixels. The doubled width as a
            // share of the screen becomes scaleRatio: 540 / 1080 gives 0.5, which goes with every
            // push event.
            imageWidth = options.outWidth * 2;
            imageHeight = options.outHeight * 2;
            propView.getLayoutParams().height = imageHeight;
            propView.getLayoutParams().width = imageWidth;
            propView.setImagePath(imageWidth, imageHeight);

            // 设置显示时的宽度缩放
            scaleRatio = (float) imageWidth / screenWidth;
            // The full bitmap goes into the view, but alpha 0 keeps it invisible. The first frame
            // is pushed centred straight away, so the stream shows the prop before the timer runs.
            Bitmap bmp = BitmapFactory.decodeFile(firstPath);
            propView.setImageBitmap(bmp);
            propView.setAlpha(0.0f);
            EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SHOW_MAGIC_PROP, new JinShanPushEvent.JinShanPayload(
                    firstPath, (screenWidth - imageWidth) / (screenWidth * 2.0f), (visibleHeight - imageHeight) / (visibleHeight * 2.0f), scaleRatio, 0.0f, 0.8f
            )));

            // Touch down hands the prop to the local view: the view turns opaque, the pushed prop
            // is hidden and frames pause. Touch up stores the drop point, resumes frames in drag
            // mode, pushes the current frame there at once and makes the local view transparent
            // again.
            propView.setTouchEvent(new MoveImageView.TouchListener() {
                @Override
                public void onTouchUp(float

                                              touchX, float touchY, float width, float height, float scaleRatio) {
                    MagicPropController.this.touchX = touchX;
                    MagicPropController.this.touchY = touchY;

                    dragging = true;
                    paused = false;
                    if (propPaths.size() > 0
                            && currentIndex < propPaths.size()) {
                        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.SHOW_MAGIC_PROP, new JinShanPushEvent.JinShanPayload(
                                propPaths.get(currentIndex), MagicPropController.this.touchX, MagicPropController.this.touchY, MagicPropController.this.scaleRatio, 0.0f, 0.8f
                        )));
                        currentIndex++;
                        if (currentIndex == propPaths.size())
                            currentIndex = 0;
                    }

                    propView.setAlpha(0.0f);
                }

                @Override
                public void onTouchDown() {
                    propView.setAlpha(1.0f);
                    EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.HIDE_MAGIC_PROP));
                    paused = true;
                }
            });

            startTimer();
        }
    }

    private float scaleRatio;

    /**
     * Leaves propPaths and currentIndex as they are; a later SHOW_MAGIC_PROP resets them in
     * loadProps.
     */
    private void hideProp() {
        if (propView != null)
            propView.setVisibility(View.GONE);
        EventBus.getDefault().post(new JinShanPushEvent(JinShanPushEvent.Type.HIDE_MAGIC_PROP));

        if (timer != null) {
            timer.cancel();
        }

        if (frameHandler != null)
            frameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread. For a SHOW event, args[0] must be the frame directory path as a
     * String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMagicPropEvent(MagicPropEvent event) {
        switch (event.getType()) {
            case HIDE_MAGIC_PROP: {
                hideProp();
            }
            break;

            case SHOW_MAGIC_PROP: {
                String path = (String) event.getArgs()[0];
                loadProps(path);
            }
            break;
        }
    }

    @Override
    public void onNewIntent() {

    }

    /**
     * Clearing frameHandler makes any pending timer task return early, and cancelling the timer
     * stops further ticks.
     */
    @Override
    public void onDestroy() {
        if (frameHandler != null) {
            frameHandler.removeCallbacksAndMessages(null);
            frameHandler = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        EventBus.getDefault().unregister(this);
    }
}
