/*
 * Shows emoji ids in text as static PNG image spans. It keeps its own static id-to-PNG-path map
 * and pattern, separate from EmojiParser2's GIF ones; the first instance builds them and later
 * instances reuse them. Unlike EmojiParser2, it uses common ids exactly as the resources give
 * them, without collapsing backslashes. toSpannable wraps the text in a new builder, loads each
 * matched image from assets and sizes it for list or detail display. getResourcePath exposes the
 * raw map lookup.
 */
package com.alsania.show.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.DensityUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanBuilder {

    /**
     * Shared by all instances and subclasses. If an id appears in more than one set, the later
     * set's path wins.
     */
    protected static HashMap<String, String> emojiMap = new HashMap<String, String>();
    protected Context context;
    protected static Pattern pattern;
    private static String[] allIds = null;

    public EmojiSpanBuilder(Context context) {
        this.context = context;
        load();
    }

    /**
     * The body runs only while allIds is null. Ids and PNG files are paired by index, so each
     * folder must list at least as many files as its set has ids; otherwise the exception leaves
     * the constructor.
     */
    private void load() {
        if (allIds == null) {
            for (int i = 0; i < EmojiAssets.commonIds.length; i++) {
                emojiMap.put(EmojiAssets.commonIds[i], EmojiAssets.commonPngPaths[i]);
            }
            for (int i = 0; i < EmojiAssets.aristocratIds.length; i++) {
                emojiMap.put(EmojiAssets.aristocratIds[i], EmojiAssets.aristocratPngPaths[i]);
            }
            for (int i = 0; i < EmojiAssets.vipIds.length; i++) {
                emojiMap.put(EmojiAssets.vipIds[i], EmojiAssets.vipPngPaths[i]);
            }

            allIds = new String[EmojiAssets.commonIds.length + EmojiAssets.aristocratPngPaths.length
                    + EmojiAssets.vipIds.length];
            System.arraycopy(EmojiAssets.commonIds, 0, allIds, 0, EmojiAssets.commonIds.length);
            System.arraycopy(EmojiAssets.aristocratIds, 0, allIds, EmojiAssets.commonIds.length, EmojiAssets.aristocratIds.length);
            System.arraycopy(EmojiAssets.vipIds, 0, allIds, EmojiAssets.commonIds.length + EmojiAssets.aristocratIds.length, EmojiAssets.vipIds.length);
            buildPattern();
        }
    }

    /**
     * Same alternation as EmojiParser2: quoted ids joined by | in common, aristocrat, VIP order,
     * with the first matching alternative winning at any position.
     */
    private void buildPattern() {
        StringBuilder patternString = new StringBuilder(
                allIds.length * 3);

        patternString.append('(');
        for (final String s : allIds) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        pattern = Pattern.compile(patternString.toString());
    }

    /**
     * Returns the asset path for an exact id. It returns null for an unknown id, or before any
     * instance has loaded the map.
     */
    public String getResourcePath(String key){
        return emojiMap.get(key);
    }

    /**
     * Returns null for null or empty text rather than an empty builder. Otherwise it returns a new
     * builder holding all of text, with image spans over each emoji id.
     */
    public SpannableStringBuilder toSpannable(CharSequence text, boolean detail) {

        if (text == null || text.toString().equals("")) {
            return null;
        } else {
            SpannableStringBuilder buf
                    = new SpannableStringBuilder(text);
            Matcher emojiMatcher = pattern.matcher(text);

            while (emojiMatcher.find()) {

                String path;
                // Each match opens its own stream, and the finally block below closes it even when
                // reading the image fails.
                InputStream is = null;
                try {
                    path = emojiMap.get(emojiMatcher.group());
                    is = context.getResources().getAssets().open(path);
                    Drawable drawable = Drawable.createFromStream(is, null);
                    int emojiSize;
                    // detail picks a 24dp height, otherwise 16dp, and width follows the PNG's
                    // aspect ratio. A 16dp height of 48px on a 64x32 image gives a width of
                    // 48*64/32 = 96.
                    if(detail) {
                        emojiSize = DensityUtil.dpToPx(24.0F);
                    }else{
                        emojiSize = DensityUtil.dpToPx(16.0F);
                    }
                    int edge = emojiSize * drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight());
                    drawable.setBounds(0, 0, edge, emojiSize);
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    buf.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (IOException e1) {
                    // An image that cannot be opened leaves its id as plain text, and later
                    // matches still get spans.
                    e1.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            return buf;
        }
    }
}
