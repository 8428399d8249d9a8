/*
 * A clickable span that carries a tag and a value. A click passes only the value to the listener,
 * and a null listener makes clicks do nothing.
 */
package com.ixlefen.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan
        implements View.OnClickListener {
    private String value;
    private String tag;
    private OnSpanClickListener listener;


    public LinkSpan(String tag, String value, OnSpanClickListener listener) {
        this.value = value;
        this.tag = tag;
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSpanClick(value);
        }
    }


    /**
     * Turns off the underline. The superclass is not called, so the link color is not applied and
     * the text keeps its own paint color.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }


    public interface OnSpanClickListener {
        public void onSpanClick(String text);
    }
}
