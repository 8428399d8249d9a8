/*
 * Draws an animated GIF that is decoded into an android.graphics.Movie from a raw resource, a
 * local file or an HTTP URL. Each source replaces the shared movie field, and file and URL loads
 * report the outcome to an optional GifListener through handler posts, where a layout is also
 * requested. onMeasure scales the movie to fill the available width and onLayout centers it.
 * onDraw derives the frame time from the uptime clock and keeps scheduling itself while the view
 * is visible and not paused. Visibility and screen callbacks set the visible flag that starts or
 * stops that redraw loop.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;
import com.alsania.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GifView extends ShapeableImageView {
    private int gifResId;
    private Movie movie;               // The gif
    private long movieStartTime;       // 开始播放的总时间
    private int currentTime = 0;       // 当前播放时间
    private int viewWidth;             // 显示View的宽
    private int viewHeight;            // 显示View的高
    private float scale;               // 对图像进行缩放的缩放因子
    private float offsetX;
    private float offsetY;
    private boolean visible = true;    // 当前是否可见
    private volatile boolean paused = false;
    /**
     * Bound to the looper of the thread that constructs the view; every listener callback and
     * post-load requestLayout runs there.
     */
    private Handler handler = new Handler();
    private GifListener listener;

    public interface GifListener {
        void onSuccess();

        void onFailure();
    }

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces a software layer for this view, since Movie frames are drawn straight onto
            // the view's canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifView);
        // attribute indices within R.styleable.GifView: gif resource and paused flag
        this.gifResId = array.getResourceId(1, -1);
        this.paused = array.getBoolean(3, false);
        array.recycle();

        // -1 is the default passed to getResourceId above, so it means the layout set no gif
        // attribute and nothing is decoded yet.
        if (gifResId != -1) {
            movie = decodeRawMovie(getResources(), gifResId);
        }
    }

    /**
     * Decodes synchronously on the calling thread and notifies no listener; requestLayout makes
     * onMeasure recompute scale and size for the new movie's dimensions.
     */
    public void setGifResource(int gifResource) {
        this.gifResId = gifResource;
        movie = decodeRawMovie(getResources(), gifResId);
        requestLayout();
    }

    /**
     * The stream is closed in finally even when decoding throws, and a failed close is only
     * logged; Movie.decodeStream returns null for data it cannot decode, so callers may get null.
     */
    static Movie decodeRawMovie(Resources res, int resId) {
        InputStream is = res.openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setGifUrl(String url) {
        setGifUrl(url, null);
    }

    public void setGifUrl(String url, GifListener listener) {
        // Drops a trailing "@..." suffix only when the last '@' comes after the last ".gif", e.g.
        // "a.gif@200w" becomes "a.gif"; if ".gif" is absent, lastIndexOf gives -1 and any '@' is
        // cut.
        if (!TextUtils.isEmpty(url) && url.contains("@") && url.lastIndexOf("@") > url.lastIndexOf(".gif")) {
            url = url.substring(0, url.lastIndexOf("@"));
        }
        final String urlstring = url;
        this.listener = listener;
        // Each call starts a new thread for the download; the movie field is assigned from that
        // thread and the result reaches the listener through handler posts.
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    URL url = new URL(urlstring);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.connect();
                    int status = conn.getResponseCode();
                    // Only a 200 response is decoded; any other status reports failure without
                    // reading the body.
                    if (status == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        movie = Movie.decodeStream(is);
                        notifyDecoded();
                    } else {
                        notifyFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailed();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    public void setGifFilePath(String path) {
        setGifFilePath(path, null);
    }

    /**
     * Unlike setGifUrl this reads and decodes on the caller's thread; a missing file throws
     * FileNotFoundException, which leads to onFailure.
     */
    public void setGifFilePath(String path, GifListener listener) {
        this.listener = listener;
        InputStream is = null;
        try {
            File file = new File(path);
            is = new FileInputStream(file);
            movie = Movie.decodeStream(is);
            notifyDecoded();
        } catch (IOException e) {
            e.printStackTrace();
            notifyFailed();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posting keeps requestLayout and the callback on the handler's thread; the layout pass
     * re-measures the view for the newly decoded movie.
     */
    private void notifyLoaded() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    private void notifyFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * A null movie means decodeStream could not read the data, so it is reported as a failure
     * rather than success.
     */
    private void notifyDecoded() {
        if (movie != null) {
            notifyLoaded();
        } else {
            notifyFailed();
        }
    }

    /**
     * On resume the start time is shifted back by the frame time reached so far, so playback
     * continues from the paused frame: paused at 300 ms and resumed at uptime 10000 gives a start
     * of 9700, and the next frame time is 300 again.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            movieStartTime = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    /**
     * 1. Measure your desired dimensions given the MeasureSpec.
     * 2. Set the view's measured dimension by calling setMeasuredDimension()
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scale fits the movie to the spec's width and keeps its aspect ratio while the height
        // spec is ignored, e.g. a 200x100 movie with width 600 gives scale 3 and a 600x300 view; a
        // width of 0 gives scale 0 and zero height.
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            scale = 1f / ((float) movieWidth / (float) maximumWidth);

            viewWidth = maximumWidth;
            viewHeight = (int) (movieHeight * scale);

            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Left position, top position, right position, bottom position
     *
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie when the parent gives bounds different from the measured size;
        // with equal sizes both offsets are 0.
        offsetX = (getWidth() - viewWidth) / 2f;
        offsetY = (getHeight() - viewHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // While paused the frame time stays fixed and no redraw is scheduled, so the loop
            // halts until setPaused(false) invalidates.
            if (!paused) {
                updateFrameTime();
                drawMovie(canvas);
                scheduleRedraw();
            } else {
                drawMovie(canvas);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Called at the end of every unpaused draw, this forms the animation loop; once visible is
     * false the loop stops until a visibility callback calls it again. On API 16 and up the redraw
     * is aligned with the next display frame.
     */
    private void scheduleRedraw() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateFrameTime() {
        long time = SystemClock.uptimeMillis();
        // Zero marks a movie that has not started, so the first drawn frame becomes time zero.
        if (movieStartTime == 0) {
            movieStartTime = time;
        }
        int duration = movie.duration();
        // A duration of 0 would make the modulo below divide by zero, so such movies cycle over
        // 1000 ms instead.
        if (duration == 0) {
            duration = 1000;
        }
        // Example: start 5000, now 7300, duration 1000 gives frame time 300.
        currentTime = (int) ((time - movieStartTime) % duration);
    }

    private void drawMovie(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are in view pixels but the canvas is already scaled, so they are divided by the
        // scale: offsetX 30 at scale 3 draws at 10, which lands at 30 on screen.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        // Restoring drops the scale so later drawing on this canvas is not affected.
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility reported may belong to an ancestor view; any value other than VISIBLE
        // stops the loop, and VISIBLE restarts it.
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

}
