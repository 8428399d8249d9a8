/*
 * Loads a Lottie animation from a URL into a view, shows it and plays it in a loop once the
 * composition has loaded.
 */
package com.alsania.utils;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

public class LottieUtils {

    
    public static void loadAnimation(LottieAnimationView lottieView, String animationUrl) {
        // A repeat count of -1 is Lottie's infinite repeat.
        loadAnimationWithRepeat(lottieView, animationUrl, -1);
    }

    
    private static void loadAnimationWithRepeat(LottieAnimationView lottieView, String animationUrl, int repeatCount) {
        try {
            // Listeners from earlier loads are removed, so reusing the view does not stack
            // callbacks.
            lottieView.removeAllLottieOnCompositionLoadedListener();
            lottieView.setAnimationFromUrl(animationUrl);
            lottieView.setRepeatCount(repeatCount);
            lottieView.addLottieOnCompositionLoadedListener(composition -> 
                onCompositionLoaded(lottieView, composition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * The view is made visible only once the composition is ready, so nothing appears before it
     * can play.
     */
    private static void onCompositionLoaded(LottieAnimationView lottieView, LottieComposition composition) {
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
}
