/*
 * Builds a new spannable from text with each emoji id shown as an animated GIF, reusing the static
 * map and pattern that the parent constructor fills. Unlike appendSpannable, it applies no color
 * or size to plain text and gives VIP emoji no special start frame.
 */
package com.alsania.show.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.span.CallbackGifDrawable;

import java.io.IOException;
import java.util.regex.Matcher;

public class EmojiSpanParser extends EmojiParser2 {

    public EmojiSpanParser(Context context) {
        super(context);
    }

    /**
     * Null or empty text returns null, and a GIF that cannot be opened leaves its id as text. Each
     * image is 24dp high, with its width scaled by the GIF's aspect ratio.
     */
    public SpannableStringBuilder toSpannable(String text) {
        if (text == null || text.equals("")) {
            return null;
        } else {
            SpannableStringBuilder buf
                    = new SpannableStringBuilder (text);

            Matcher emojiMatcher = pattern.matcher(text);

            while (emojiMatcher.find()) {
                String path = null;
                try {
                    path = emojiMap.get(emojiMatcher.group());
                    Drawable drawable = new CallbackGifDrawable(context.getAssets(), path);
                    int emojiSize = DensityUtil.dpToPx(24.0F);
                    int edge = emojiSize * drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight());
                    drawable.setBounds(0, 0, edge, emojiSize);
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    buf.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return buf;
        }
    }

}
