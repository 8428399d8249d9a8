/*
 * Base span for clickable text: subclasses supply onClick, and the text is drawn in one colour
 * read from the app's resources, with no underline and no shadow.
 */
package com.alsania.dynamicspace.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

/**
 * ClickableSpan and View.OnClickListener both declare onClick(View), so one subclass method
 * satisfies both.
 */
public abstract class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

    private int defaultColorRes = R.color.praise_item_default;

    private int color;

    public ClickableLinkSpan() {
        super();
        // The colour is resolved once for each span, when the span is created.
        this.color = ShowSelfApp.getInstance2().getResources().getColor(defaultColorRes);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
