/*
 * Builds an EmojiSpanBuilder for the context and, at construction, fills one EmojiTagBean from the
 * stored emoji JSON through EmojiTagParser; afterwards it hands out that bean and turns text into
 * spannables with the same builder.
 */
package com.alsania.message;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.emoji.EmojiSpanBuilder;

public class EmojiTagManager {
    private EmojiTagBean emojiTagBean;
    private EmojiSpanBuilder emojiParser;

    public EmojiTagManager(Context context) {
        emojiParser = new EmojiSpanBuilder(context);
        emojiTagBean = new EmojiTagBean();
        EmojiTagParser.parseEmojiTags(emojiParser, emojiTagBean);
    }

    public EmojiTagBean getEmojiTagBean() {
        return emojiTagBean;
    }

    /**
     * The flag is passed straight to the builder, which does the conversion.
     */
    public SpannableStringBuilder buildSpannable(CharSequence source, boolean lessThanKitKat) {
        return emojiParser.toSpannable(source, lessThanKitKat);
    }
}
