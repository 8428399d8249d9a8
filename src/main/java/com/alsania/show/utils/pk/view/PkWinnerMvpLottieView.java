/*
 * Plays a winner animation from a bundled Lottie asset, with a downloaded head image swapped into
 * one of its image slots and a name shown beside it. startWinnerMvpAnimation loads the
 * composition. Its success listener finds the slot and starts an OkHttp download. The download
 * callback scales the bitmap into that asset and posts playback to the handler. Playback schedules
 * hideRunnable for ten seconds later, and any path that cannot download hides the view at once.
 * release, reached from onShowTimeFinished, onDestroy or detaching, drops the Lottie listeners,
 * cancels the download and clears pending handler callbacks.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alsania.show.utils.download.http.HttpClientHolder;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkWinnerMvpBinding;
import com.alsania.utils.BitmapScaler;
import com.alsania.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PkWinnerMvpLottieView extends ConstraintLayout {
    private Context context;
    private PkWinnerMvpBinding binding;
    private LottieTask<LottieComposition> compositionTask;
    private LottieListener compositionListener;
    private LottieListener failureListener;
    /**
     * Bound to the looper of the thread that builds the view, so callbacks posted from the OkHttp
     * thread run there.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks in playLottie can find and cancel an earlier
     * scheduled hide.
     */
    private final Runnable hideRunnable = () -> hideAfterDelay();
    /**
     * Kept so release can cancel an in-flight download.
     */
    private Call call;

    public PkWinnerMvpLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout directly to this ConstraintLayout, so lottieView and
        // nameText become its children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_winner_mvp_layout, this, true);
        setVisibility(View.VISIBLE);
    }

    public void startWinnerMvpAnimation(String imageUrl, String nikeName) {
        // Loads asynchronously, and nothing plays until compositionListener fires. The listeners
        // are kept in fields so release can remove them from this task.
        compositionTask = LottieCompositionFactory.fromAsset(context, "lottie/room_pk_winner_mvp.json");
        compositionListener = (LottieListener<LottieComposition>) composition -> loadImageAndPlay(imageUrl, nikeName, composition);
        failureListener = (LottieListener<Throwable>) e -> onLoadFailed(e);

        compositionTask.addListener(compositionListener);
        compositionTask.addFailureListener(failureListener);
    }

    private void loadImageAndPlay(String imageUrl, String nikeName,LottieComposition composition) {
        // Only the asset keyed "image_4" is replaced. If the composition has no such key, or the
        // URL is empty, the view hides without ever playing.
        for (Map.Entry<String, LottieImageAsset> entry : composition.getImages().entrySet()) {
            String keyName = entry.getKey();
            if ("image_4".equals(keyName)) {
               LogUtil.error("PkWinnerMvpLottieView",imageUrl);
                if (!TextUtils.isEmpty(imageUrl)){
                    downloadImage(composition, entry, imageUrl,nikeName);
                } else {
                    scheduleHide(0);
                }
                return;
            }
        }
        scheduleHide(0);
    }

    private void onLoadFailed(Throwable e) {
        hideContent();
    }

    private void downloadImage(LottieComposition composition,Map.Entry<String, LottieImageAsset> entry, String headUrl,String nikeName) {

        Request request = new Request.Builder().url(headUrl).get().build();

        call = HttpClientHolder.getClient().newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                LogUtil.error("PkWinnerMvpLottieView", "onFailed");
                // Runs on the OkHttp thread. scheduleHide only posts, so the view changes happen
                // on the handler's thread.
                scheduleHide(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // On a failed status or a missing body, the asset keeps its bundled image and
                    // playback below still runs.
                    if (response.isSuccessful() && response.body() != null) {
                        LogUtil.error("PkWinnerMvpLottieView", "onResponse");
                        InputStream is = response.body().byteStream();
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inScaled = true;
                        opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;//160
                        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                        is.close();
                        //替换图片
                        LottieImageAsset lottieImageAsset = entry.getValue();
                        int width = lottieImageAsset.getWidth();
                        int height = lottieImageAsset.getHeight();
                        // Scales to the width and height the Lottie file declares for this image,
                        // so the bitmap matches the layer it replaces.
                        Bitmap scaledBitmap = BitmapScaler.scaleBitmap(bitmap, width, height);
                        lottieImageAsset.setBitmap(scaledBitmap);

                    }
                } finally {
                    // Closes the response whether or not decoding threw.
                    response.close();
                }
                if (handler != null) {
                    // Playback and view changes are posted rather than run on this network thread.
                    handler.post(() -> playLottie(composition,nikeName));
                }
            }

           // Calls inside this callback resolve to this method first, so it forwards to the view's
           // own playLottie.
           private void playLottie(LottieComposition composition,String nikeName) {
               PkWinnerMvpLottieView.this.playLottie(composition,nikeName);
            }
        });
    }

    private void playLottie(LottieComposition composition,String nikeName) {
        LogUtil.error("PkWinnerMvpLottieView", "playLottieAnimation");
        // Stopping the running animation and dropping old listeners before setComposition keeps a
        // previous run from carrying on under the new one.
        binding.lottieView.cancelAnimation();
        binding.lottieView.removeAllAnimatorListeners();
        binding.lottieView.setComposition(composition);
        setVisibility(View.VISIBLE);
        binding.lottieView.playAnimation();

        binding.nameText.setText(nikeName);
        // Cancels any hide still pending, so the 10000 ms below (10 s) counts from this playback.
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
        scheduleHide(10000);

    }


    /**
     * delay is in milliseconds, and 0 hides on the next handler pass.
     */
    private void scheduleHide(int delay) {
        if (handler != null) {
            handler.postDelayed(hideRunnable, delay);
        }
    }

    private void hideAfterDelay() {
        hideContent();
    }

    /**
     * Releases first so no queued hide or late download callback can act after the view is hidden.
     */
    public void onShowTimeFinished() {
        release();
        hideContent();
    }

    private void hideContent() {
        setVisibility(View.GONE);
        binding.nameText.setText("");
        binding.lottieView.cancelAnimation();
    }


    /**
     * Leaves visibility and text as they are; only hideContent changes those.
     */
    private void release() {

        if (compositionTask != null) {
            compositionTask.removeListener(compositionListener);
            compositionTask.removeFailureListener(failureListener);
            compositionTask = null;
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Detaching releases the task, the call and the callbacks, but does not hide the view.
        onDestroy();
    }

    public void onDestroy() {
        release();
    }
}
