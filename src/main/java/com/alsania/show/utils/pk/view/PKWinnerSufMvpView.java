/*
 * Plays a winner MVP Lottie with the winner's avatar inside the animation and their name beside
 * it, then hides itself. startWinnerMvpAnimation loads the composition from assets. On load, the
 * image asset with id image_4 is filled with an avatar that OkHttp downloads on a background
 * thread, and playback is posted back to the handler and hidden 10000 ms later. A missing asset,
 * an empty URL or a failed download hides the view through the same handler, and a failed load
 * hides it at once. cancelPending detaches the Lottie listeners, cancels the download and clears
 * the handler; it runs from onShowTimeFinished, onDestroy and detach.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PKWinnerSufMvpView extends ConstraintLayout {

    private Context context;
    /**
     * The task and its listeners are kept so cancelPending can remove exactly these listeners from
     * the task.
     */
    private LottieTask<LottieComposition> lottieTask;
    private LottieListener<LottieComposition> successListener;
    private LottieListener<Throwable> failureListener;
    private PkWinnerMvpBinding binding;
    private Call call;//网络请求

    /**
     * Created in initView with no looper argument, so it uses the constructing thread's looper;
     * the network callbacks post here before touching views.
     */
    private Handler handler;
    /**
     * One shared Runnable, so playLottieAnimation can remove a pending hide by reference before it
     * schedules a new one.
     */
    private final Runnable hideRunnable = () -> onHideTimeout();

    public PKWinnerSufMvpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        handler = new Handler();
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_winner_mvp_layout, this, true);
        setVisibility(View.VISIBLE);
    }

    public void startWinnerMvpAnimation(String avatar, String nickName) {
        LogUtil.error("PkWinnerMvpLottieView", "startWinnerMvpAnimation");
        String path = "lottie/room_pk_suf_winner_mvp.json";
        //创建LottieTask
        lottieTask = LottieCompositionFactory.fromAsset(context, path);

        //解析成功的回调
        successListener = composition -> onLottieLoaded(avatar, nickName, composition);
        //解析失败的回调
        failureListener = throwable -> onLottieFailed(throwable);

        // The fields now point at this call's task and listeners, which is what cancelPending
        // removes.
        lottieTask.addListener(successListener);
        lottieTask.addFailureListener(failureListener);

    }

    private void onLottieLoaded(String imagePath, String nickName, LottieComposition composition) {
        Map<String, LottieImageAsset> map = composition.getImages();

        LogUtil.error("PkWinnerMvpLottieView", "entry.getKey():");

        Set<Map.Entry<String, LottieImageAsset>> set = map.entrySet();

        for (Map.Entry<String, LottieImageAsset> entry : set) {
            LogUtil.error("PkWinnerMvpLottieView", "entry.getKey():" + entry.getKey());

            // Only the asset with id image_4 gets the avatar, and the method returns once it is
            // found; an empty URL there, or no such asset at all, hides the view through the
            // handler with no delay.
            if ("image_4".equals(entry.getKey())) {

                //网络下载图片
                LogUtil.error("PkWinnerMvpLottieView", imagePath);
                if(!TextUtils.isEmpty(imagePath)){
                    downloadImage(composition, entry, imagePath, nickName);
                } else {
                    scheduleHide(0);
                }
                return;
            }
        }
        //未找到获奖图片资源
        scheduleHide(0);
    }

    private void onLottieFailed(Throwable throwable) {
        LogUtil.error("PkWinnerMvpLottieView", "addFailureListener：" + throwable.getMessage());
        hideView();
    }


    private void downloadImage(LottieComposition composition, Map.Entry<String, LottieImageAsset> entry, String imagePath, String nickName) {
        Request request = new Request.Builder().url(imagePath).get().build();
        // The call is stored so cancelPending can cancel it; OkHttp runs these callbacks on its
        // own thread, not the main thread.
        call = HttpClientHolder.getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error("PkWinnerMvpLottieView", "onFailed");
                // This runs on OkHttp's thread, so scheduleHide posts the hide to the handler
                // instead of touching the view here.
                scheduleHide(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // If the reply fails or has no body, the asset keeps whatever bitmap it had, and
                // the animation is still played below.
                if (response.isSuccessful() && response.body() != null) {
                    LogUtil.error("PkWinnerMvpLottieView", "onResponse");
                    // 解码图片并设置到Lottie资源中
                    InputStream inputStream = response.body().byteStream();

                    // 创建一个Options对象，并设置inScaled为true以启用缩放
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = true;
                    // 以160dpi作为位图的原始密度
                    options.inDensity = 160;

                    Bitmap image = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();

                    LottieImageAsset asset = entry.getValue();

                    //这里还算缩放一次
                    Bitmap finalResizedImage = BitmapScaler.scaleBitmap(image, asset.getWidth(), asset.getHeight());

                    asset.setBitmap(finalResizedImage);
                }
                // The response is closed in both branches, which releases its connection.
                response.close();
                if (handler != null) {
                    //回到主线程创建播放任务
                    handler.post(() -> {
                        // call here is the callback's parameter, the same object cancelPending
                        // cancels, so a cancel that happens after this post still stops playback.
                        if (!call.isCanceled()) {
                            playLottie(composition, nickName);
                        }
                    });
                }

            }

            //回到主线程后播放动画
            private void playLottie(LottieComposition composition, String nickName) {
                playLottieAnimation(composition, nickName);
            }
        });
    }

    private void playLottieAnimation(LottieComposition composition, String nickName) {
        LogUtil.error("PkWinnerMvpLottieView", "playLottieAnimation");
        // Cancelling and removing listeners first lets a new composition replace one that is still
        // playing.
        binding.lottieWinnerMvp.cancelAnimation();
        binding.lottieWinnerMvp.removeAllAnimatorListeners();
        binding.lottieWinnerMvp.setComposition(composition);

        setVisibility(View.VISIBLE);
        binding.lottieWinnerMvp.playAnimation();
        binding.tvWinnerName.setText(nickName);

        //设置隐藏时间
        if (handler != null)
            handler.removeCallbacks(hideRunnable);
        // The earlier hide is removed first so a previous winner's timer cannot cut this one
        // short; the new hide fires after 10000 ms.
        scheduleHide(10000);
    }

    /**
     * delayTime is in milliseconds; a value of 0 still posts, so the hide runs on the handler's
     * thread after the work already queued there.
     */
    private void scheduleHide(int delayTime) {
        if (handler != null) {
            handler.postDelayed(hideRunnable, delayTime);
        }
    }

    private void onHideTimeout() {
        hideView();
    }

    /**
     * Cancelling before hiding keeps a late Lottie load or download from showing the view again
     * after it is hidden.
     */
    public void onShowTimeFinished() {
        //pending 的缩略图加载等待移除
        cancelPending();

        //如果正在显示，就移除
        hideView();
    }

    /**
     * Hides the view, clears the name and stops the animation; the composition stays set on the
     * Lottie view.
     */
    private void hideView() {
        setVisibility(View.GONE);
        binding.tvWinnerName.setText("");
        binding.lottieWinnerMvp.cancelAnimation();
    }

    private void cancelPending() {
        //移除Lottie解析回调
        if (lottieTask != null) {
            lottieTask.removeListener(successListener);
            lottieTask.removeFailureListener(failureListener);
            lottieTask = null;
        }

        //取消网络加载图片
        if (call != null) {
            call.cancel();
            call = null;
        }

        // 取消时间队列任务
        if (handler != null) {
            // Removes every posted runnable, including a pending play and hideRunnable, so a view
            // that is showing stays visible until hideView is called.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only cancels pending work; it does not hide the view.
        this.onDestroy();
    }


    public void onDestroy() {

        cancelPending();

    }

}
