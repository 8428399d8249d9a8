/*
 * Produces a bitmap exactly the size of a view by scaling and then center-cropping.
 * fitBitmapToView compares the bitmap with the view on each axis. If both axes are at least as
 * large, it crops directly. If only one axis is large enough, it scales the short axis up to the
 * view's size, keeping the aspect ratio, then crops. If both axes are smaller, it scales up once
 * and recurses. The view must already be laid out, since a zero width or height makes
 * Bitmap.createBitmap throw.
 */
package com.alsania.config;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Bitmap scaling/cropping utility for view background fitting.
 */
public class BitmapFitter {

    public static Bitmap fitBitmapToView(View view, Bitmap myBitmap) {
        int vWidth = view.getWidth();
        int vHeigth = view.getHeight();
        int bWidth = myBitmap.getWidth();
        int bHeigth = myBitmap.getHeight();
        Bitmap translateBitmap = null;
        // Example: a 300x200 bitmap in a 200x100 view is cut from offset (50, 50).
        if (bWidth >= vWidth && bHeigth >= vHeigth) {
            translateBitmap = cropBitmapCenter(bWidth, bHeigth, vWidth, vHeigth, myBitmap);
        } else if (bWidth >= vWidth && bHeigth < vHeigth) {
            // Example: 400x50 into 200x100 scales by 2 to 800x100, then crops from x = 300.
            translateBitmap = scaleBitmapToHeight(bWidth, bHeigth, vWidth, vHeigth, myBitmap);
            translateBitmap = cropBitmapCenter(translateBitmap.getWidth(), translateBitmap.getHeight(), vWidth, vHeigth, translateBitmap);
        } else if (bWidth < vWidth && bHeigth >= vHeigth) {
            translateBitmap = scaleBitmapToWidth(bWidth, bHeigth, vWidth, vHeigth, myBitmap);
            translateBitmap = cropBitmapCenter(translateBitmap.getWidth(), translateBitmap.getHeight(), vWidth, vHeigth, translateBitmap);
        } else {
            // Example: 50x40 into 200x100 scales by the smaller ratio 2.5 to 125x100. The
            // recursive call then takes the width branch, scales to 200x160 and crops from y = 30.
            translateBitmap = scaleBitmapToFit(bWidth, bHeigth, vWidth, vHeigth, myBitmap);
            translateBitmap = fitBitmapToView(view, translateBitmap);
        }
        return translateBitmap;
    }

    // bitmap可以将剧中剪切到指定宽高的范围内
    private static Bitmap cropBitmapCenter(int bWidth, int bHeigth, int vWidth,
                                           int vHeigth, Bitmap myBitmap) {
        // 剪切
        return Bitmap.createBitmap(myBitmap, (bWidth - vWidth) / 2, (bHeigth - vHeigth) / 2, vWidth, vHeigth);
    }

    // Bitmap的高与view高相等
    private static Bitmap scaleBitmapToHeight(int bWidth, int bHeigth, int vWidth,
                                              int vHeigth, Bitmap myBitmap) {
        int newWidth = (int) (bWidth * (vHeigth * 1.0 / bHeigth));
        return Bitmap.createScaledBitmap(myBitmap, newWidth, vHeigth, false);
    }

    // bitmap的宽与view的宽相等
    private static Bitmap scaleBitmapToWidth(int bWidth, int bHeigth, int vWidth,
                                             int vHeigth, Bitmap myBitmap) {
        int newHeight = (int) (bHeigth * (vWidth * 1.0 / bWidth));
        Bitmap resultBitmap = Bitmap.createScaledBitmap(myBitmap, vWidth,
                newHeight, false);
        return resultBitmap;
    }

    // bitmap完全和view对齐，可能宽度或者高度达不到view的宽高
    private static Bitmap scaleBitmapToFit(int bWidth, int bHeigth, int vWidth,
                                           int vHeigth, Bitmap myBitmap) {
        double heigScale = vHeigth * 1.0 / (bHeigth * 1.0);
        double widScale = vWidth * 1.0 / (bWidth * 1.0);
        double scale = widScale > heigScale ? heigScale : widScale;
        int newWidth = widScale > heigScale ? (int) (bWidth * scale) : vWidth;
        int newHeight = widScale > heigScale ? vHeigth : (int) (bHeigth * scale);
        return Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false);
    }
}
