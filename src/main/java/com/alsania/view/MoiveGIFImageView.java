/*
 * Plays an animated GIF through android.graphics.Movie, scaled to the width the parent offers and
 * centred in the view. The movie comes from a styleable resource at inflation, or from
 * setMovieResource or setMovie. onMeasure derives the scale, onLayout the centring offsets, and
 * onDraw advances the playhead from uptime and draws the frame. While playing and visible, each
 * onDraw schedules the next one, so the animation runs as a self-repeating redraw loop. The loop
 * stops when paused or hidden, or, without looping, at the movie's end, where the callback fires.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.ui.R;

public class MoiveGIFImageView extends View {
    private Movie movie;

    private int resourceId;

    /**
     * Playhead in milliseconds within the movie; setPaused derives startTime from it, so resuming
     * continues where playback stopped.
     */
    private int movieTime = 0;

    /**
     * Uptime at which playback notionally began; 0 means not started, and updateMovieTime then
     * takes the current time.
     */
    private long startTime;

    /**
     * Gates the redraw loop; it is set by the layout, view visibility, window visibility and
     * screen state callbacks.
     */
    private boolean visible = true;

    private GIFPlayerCallback callback = null;

    /**
     * Read by onDraw to decide whether to advance the playhead or just redraw the current frame.
     */
    private volatile boolean paused = false;

    private boolean looping = true;

    /**
     * End time used only for non-looping playback; playGIF loads it from the movie and falls back
     * to 1000 ms when the movie reports zero.
     */
    private int duration = 1000;

    /**
     * Set in onMeasure as parent width over movie width and applied to the canvas in drawMovie.
     */
    private float scale;
    private float offsetX;
    private float offsetY;
    private int measuredWidth;
    private int measuredHeight;


    interface GIFPlayerCallback
    {
        void onPlayFinished();
    }


    public MoiveGIFImageView(Context context) {
        this(context, null);
    }


    public MoiveGIFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setGIFPlayerCallback(GIFPlayerCallback cb)
    {
        this.callback = cb;
    }


    public MoiveGIFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders this view on a software layer from Honeycomb on, so Movie.draw paints onto a
            // software canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Styleable indices: 0 = gif resource, 1 = paused, 2 = looping
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MoiveGIFImageView);
        paused = a.getBoolean(1, false);
        looping = a.getBoolean(2, true);
        // -1 stands for no resource and is checked just below before decoding.
        resourceId = a.getResourceId(0, -1);
        a.recycle();

        if (resourceId != -1) {
            movie = GifView.decodeRawMovie(getResources(), resourceId);
        }

    }

    @SuppressWarnings("unused")
    public void setMovieResource(int movieResource) {
        this.resourceId = movieResource;
        movie = GifView.decodeRawMovie(getResources(), resourceId);
        requestLayout();
    }

    @SuppressWarnings("unused")
    public Movie getMovie() {
        return movie;
    }

    @SuppressWarnings("unused")
    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    @SuppressWarnings("unused")
    public void setMovieTime(int time) {
        movieTime = time;
        invalidate();
    }

    /**
     * Restarts a non-looping movie from zero and does nothing while looping is on; it reads the
     * duration from the movie, so a movie must be set first.
     */
    public void playGIF()
    {
        if (looping)
        {
            return;
        }

        movieTime = 0;
        this.duration = movie.duration();

        if (0 == duration)
        {
            this.duration = 1000;
        }

        setPaused(false);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;

        if (!paused) {
            // Back-dating startTime by movieTime makes updateMovieTime resume from the stored
            // position: movieTime 400 at uptime 10000 gives startTime 9600.
            startTime = SystemClock.uptimeMillis() - movieTime;
        }

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The scale is maximumWidth / movieWidth: a 200 px movie in a 600 px spec gives 3, and
            // a 100 px height then measures 300.
            scale = 1f / ((float) movieWidth / (float) maximumWidth);
            measuredWidth = maximumWidth;
            measuredHeight = (int) (movieHeight * scale);
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else { // No movie set, just set minimum available size.
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Calculate X and Y offsets to center the GIF in the view
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie when the view ends up larger than its measured size; the
        // offsets are in view pixels and drawMovie divides them by scale.
        offsetX = ((float) (getWidth() - measuredWidth)) / 2f;
        offsetY = ((float) (getHeight() - measuredHeight)) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                // Looping always advances and schedules the next frame; otherwise playback goes on
                // only until movieTime reaches duration - 1.
                if (looping)
                {
                    updateMovieTime();
                    drawMovie(canvas);
                    invalidateIfVisible();
                }
                else if (movieTime < duration - 1)
                {
                    updateMovieTime();
                    drawMovie(canvas);
                    invalidateIfVisible();
                }
                else
                {
                    // Ends a non-looping run: the last frame is drawn once, no further frame is
                    // scheduled, and the callback is told.
                    paused = true;
                    drawMovie(canvas);
                    if (null != callback)
                    {
                        callback.onPlayFinished();
                    }
                }
            } else {
                drawMovie(canvas);
            }
        }
    }

    private void invalidateIfVisible() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // postInvalidateOnAnimation ties the next frame to the display frame timing from
                // Jelly Bean on; older versions invalidate directly.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateMovieTime() {
        long curTime = SystemClock.uptimeMillis();

        if (startTime == 0) {
            startTime = curTime;
        }
        int dur = movie.duration();

        if (dur == 0) {
            dur = 1000;
        }

        // Wraps elapsed time into the movie length: 2500 ms elapsed on a 1000 ms movie gives 500.
        int tmpTime = (int) ((curTime - startTime) % dur);

        // When not looping, stop on the last frame once the time wraps around
        if (movieTime > tmpTime && !looping) {
            tmpTime = dur - 1;
        }

        movieTime = tmpTime;
    }

    private void drawMovie(Canvas canvas) {
        movie.setTime(movieTime);

        canvas.save();
        canvas.scale(scale, scale);
        // The offsets are divided by scale because the canvas is already scaled; once scaled back,
        // they land on offsetX and offsetY in view pixels.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off stops the redraw loop; screen on restarts it through invalidateIfVisible.
        visible = screenState == SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any value other than VISIBLE stops the loop, and becoming visible restarts it.
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }
}
