package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen image preview: {@code GPreviewBuilder.from(activity).setData(images).setCurrentIndex(index)
 * .setSingleFling(closeOnTap).setFullscreen(fullScreen).setType(IndicatorType.Number).start()}.
 */
public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The images shown, in page order. */
    public GPreviewBuilder setData(List<? extends PreviewItem> items) {
        ArrayList<String> urls = new ArrayList<>();
        for (PreviewItem item : items) {
            urls.add(item.getUrl());
        }
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    /** The page shown first. */
    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, index);
        return this;
    }

    /** Whether a tap on the image closes the preview. */
    public GPreviewBuilder setSingleFling(boolean closeOnTap) {
        intent.putExtra(GPreviewActivity.EXTRA_CLOSE_ON_TAP, closeOnTap);
        return this;
    }

    /** Whether the preview hides the status bar. */
    public GPreviewBuilder setFullscreen(boolean fullScreen) {
        intent.putExtra(GPreviewActivity.EXTRA_FULL_SCREEN, fullScreen);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.EXTRA_INDICATOR, type.name());
        return this;
    }

    /** Opens the preview. */
    public void start() {
        activity.startActivity(intent);
    }
}
