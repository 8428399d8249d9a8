package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the full-screen image preview: {@code GPreviewBuilder.a(activity).a(images).a(index)
 * .b(closeOnTap).a(fullScreen).a(IndicatorType.Number).a()}.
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

    public static GPreviewBuilder a(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The images shown, in page order. */
    public GPreviewBuilder a(List<? extends PreviewItem> items) {
        ArrayList<String> urls = new ArrayList<>();
        for (PreviewItem item : items) {
            urls.add(item.getUrl());
        }
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        return this;
    }

    /** The page shown first. */
    public GPreviewBuilder a(int index) {
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, index);
        return this;
    }

    /** Whether a tap on the image closes the preview. */
    public GPreviewBuilder b(boolean closeOnTap) {
        intent.putExtra(GPreviewActivity.EXTRA_CLOSE_ON_TAP, closeOnTap);
        return this;
    }

    /** Whether the preview hides the status bar. */
    public GPreviewBuilder a(boolean fullScreen) {
        intent.putExtra(GPreviewActivity.EXTRA_FULL_SCREEN, fullScreen);
        return this;
    }

    public GPreviewBuilder a(IndicatorType type) {
        intent.putExtra(GPreviewActivity.EXTRA_INDICATOR, type.name());
        return this;
    }

    /** Opens the preview. */
    public void a() {
        activity.startActivity(intent);
    }
}
