/*
 * Plays a one-shot Lottie chest-opening animation in a popup dialog and reports back when that
 * dialog goes away. All state is static, so only one dialog exists at a time. showDialog builds
 * the view, whose constructor starts loading the animation asset. When the composition arrives, a
 * matching image asset is first filled with the gift picture fetched over OkHttp, and the
 * animation then plays on the main thread. The end or cancel of the animation, a load or download
 * failure, and a tap each dismiss the dialog, and the dismiss handler drops pending work and calls
 * the ChestOpenListener once.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.alsania.domain.NewbieChestBean;
import com.alsania.show.utils.download.http.HttpClientHolder;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomNewbieOpenChestBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.BitmapScaler;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RoomNewbieOpenChestView extends ConstraintLayout {

    /**
     * Non-null exactly while a dialog is up; showDialog checks it and the dismiss handler clears
     * it.
     */
    private static PopupDialog dialog;

    // lottie loader
    private static LottieTask<LottieComposition> compositionTask;
    /**
     * Kept so the dismiss handler can detach both listeners from the loading task.
     */
    private static LottieListener<LottieComposition> compositionListener;
    private static LottieListener<Throwable> failureListener;
    // download image call
    private static Call downloadCall;
    // view handler
    private static Handler handler;
    // anim listener
    private static ChestOpenListener openListener;

    private RoomNewbieOpenChestBinding binding;

    /**
     * The Handler binds to the looper of the constructing thread, which lets the download callback
     * hand playback back to that thread.
     */
    public RoomNewbieOpenChestView(Context context, NewbieChestBean chestBean) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_open_chest_layout, this, true);
        handler = new Handler();
        loadAnimation(chestBean);
    }

    public static void showDialog(AudioShowActivity activity, NewbieChestBean chestBean, ChestOpenListener listener) {
        // A call made while a dialog is open is ignored entirely, including its listener.
        if (dialog == null) {
            openListener = listener;
            dialog = new PopupDialog();
            View dialogView = new RoomNewbieOpenChestView(activity, chestBean);
            dialogView.setOnClickListener(v -> onCloseClick(v));
            // The height scales with screen width and is taller for chest type 1: on a 1080 px
            // wide screen it is 1080 * 893 / 750 = 1285 px, otherwise 1080 * 422 / 750 = 607 px.
            dialog.show(activity, dialogView, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenWidth() * (chestBean.getChestType() == 1 ? 893 : 422) / 750, R.style.anim_sclae_inout_style, com.sjmedia.R.style.dialog);
            dialog.setOnDismissListener(di -> onDialogDismissed(di));
        }
    }

    private static void onCloseClick(View v) {
        // Any tap on the dialog content closes it early.
        dialog.dismiss();
    }

    /**
     * Clears the static dialog first so showDialog can open a new one. It then detaches the
     * loading listeners, cancels any download and drops posted playback.
     */
    private static void onDialogDismissed(DialogInterface di) {
        dialog = null;
        if (compositionTask != null) {
            compositionTask.removeListener(compositionListener);
            compositionTask.removeFailureListener(failureListener);
            compositionTask = null;
        }
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // The listener is cleared before it is called, so it fires only once per dialog.
        ChestOpenListener listener = openListener;
        openListener = null;
        if (listener != null)
            listener.onChestOpened();
    }

    private void loadAnimation(NewbieChestBean chestBean) {
        boolean hasGift = chestBean.getChestType() == 1;
        // Gift chests load a different animation asset from plain ones.
        compositionTask = LottieCompositionFactory.fromAsset(getContext(), "lottie/newbie/" + (hasGift ? "room_newbie_open_chest_with_gift.json" : "room_newbie_open_chest.json"));
        final String giftUrl = chestBean.getChestGiftPic();
        compositionTask.addListener(compositionListener = composition -> onCompositionLoaded(hasGift, giftUrl, composition));
        compositionTask.addFailureListener(failureListener = error -> onLoadFailed(error));
    }

    private void onCompositionLoaded(boolean hasGift, String giftUrl, LottieComposition composition) {
        boolean isReuse = false;

        // Looks for the image asset keyed "1" for gift chests or "0" otherwise. When that asset is
        // present, it is replaced with the downloaded gift picture before playing; otherwise the
        // composition plays as loaded.
        for (Map.Entry<String, LottieImageAsset> imageAsset : composition.getImages().entrySet()) {
            if ((hasGift ? "1" : "0").equals(imageAsset.getKey())) {
                downloadImage(composition, imageAsset, giftUrl);
                isReuse = true;
                break;
            }
        }

        if (!isReuse) {
            playChestAnimation(composition);
        }
    }

    private void onLoadFailed(Throwable error) {
        releaseResources();
    }

    private void downloadImage(LottieComposition composition, Map.Entry<String, LottieImageAsset> imageAsset, String giftUrl) {
        // The request runs asynchronously, and its callbacks arrive off the main thread.
        Request request = new Request.Builder().url(giftUrl).get().build();
        downloadCall = HttpClientHolder.getInstance().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes the dialog without playing the animation.
                releaseResources();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An unsuccessful response or an empty body leaves the asset image unchanged but
                // still lets the animation play.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // stream opened
                        InputStream inputStream = body.byteStream();
                        // decode at default density
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = true;
                        options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        // stream closed
                        inputStream.close();
                        // set bitmap to image asset and render view
                        LottieImageAsset imageAssetLoaded = imageAsset.getValue();
                        // The bitmap is scaled to the asset's own width and height so it fills the
                        // slot that the animation defines.
                        imageAssetLoaded.setBitmap(BitmapScaler.scaleBitmap(bitmap, imageAssetLoaded.getWidth(), imageAssetLoaded.getHeight()));
                    }
                }
                // Closed on every path, whether or not the response succeeded.
                response.close();

                // Posting through the handler moves playback from the OkHttp thread back to the
                // thread that built the view.
                if (handler != null)
                    handler.post(() -> showComposition(composition));
            }

            private void showComposition(LottieComposition composition) {
                playChestAnimation(composition);
            }
        });
    }

    private void playChestAnimation(LottieComposition composition) {
        binding.lottieView.setComposition(composition);
        binding.lottieView.playAnimation();
        // Either end or cancel releases state and dismisses the dialog, which in turn fires the
        // open listener.
        binding.lottieView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                releaseResources();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                releaseResources();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void releaseResources() {
        // References are cleared before dismissing, so the dismiss handler finds nothing to detach
        // or cancel and only clears the handler queue and notifies the listener.
        compositionTask = null;
        compositionListener = null;
        failureListener = null;
        downloadCall = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Called from the dismiss handler, whatever closed the dialog.
     */
    public interface ChestOpenListener {
        void onChestOpened();
    }
}
