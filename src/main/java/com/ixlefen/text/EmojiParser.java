/*
 * Styles chat text like EmojiContextParser, but the emoji keys come from
 * EmojiCache.emojiIndexByKey, and each GIF is read from the file cache after downloadEmoji fetches
 * it. containsEmoji compiles the single static pattern lazily, and only once the key index has
 * entries. After that the pattern is never rebuilt, so keys added to the index later are not
 * matched. appendStyledText and buildSelfEmojiMap do not compile the pattern themselves, so until
 * containsEmoji has run with a filled index, they leave the text without spans.
 */
package com.ixlefen.text;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ixlefen.span.IconSpan;
import com.ixlefen.span.MultiCallbackGifDrawable;
import com.ixlefen.text.catalog.EmojiCatalog;
import com.sjbase.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiParser {
    protected static Pattern emojiPattern;

    protected static void compilePattern() {
        // The null check means the pattern is compiled at most once; an empty index leaves it null
        // so a later call can try again.
        if (emojiPattern == null && EmojiCache.emojiIndexByKey.size() > 0) {
            StringBuilder s = new StringBuilder(EmojiCache.emojiIndexByKey.size() * 3);
            s.append('(');
            for (String key : EmojiCache.emojiIndexByKey.keySet()) {
                // Each key is quoted so regex characters in it match literally, and the trailing
                // '|' is then turned into ')'.
                s.append(Pattern.quote(key));
                s.append('|');
            }
            s.replace(s.length() - 1, s.length(), ")");
            emojiPattern = Pattern.compile(s.toString());
        }
    }

    public static boolean containsEmoji(CharSequence charSequence) {
        if (charSequence == null || charSequence.toString().equals("")) {
            return false;
        }
        compilePattern();
        // Returns false while no pattern exists, for example before the key index has been filled.
        return emojiPattern != null && emojiPattern.matcher(charSequence).find();
    }

    public static void appendStyledText(String msg, SpannableStringBuilder chatContent, String textColor, int textSize, JSONObject extraFieldJson) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                // Parsing the color first means a bad textColor throws before any other work, and
                // through the catch below nothing is appended.
                int color = Color.parseColor(textColor);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
                // 解析selfEmoji中各VIP表情的序号
                HashMap<Integer, Integer> selfEmojiMap = buildSelfEmojiMap(spannableStringBuilder, extraFieldJson);
                // Without a pattern the message is still appended, only with no color, size or
                // icon spans.
                if (emojiPattern != null) {
                    Matcher matcher = emojiPattern.matcher(msg);
                    int lastEnd = 0;
                    while (matcher.find()) {
                        if (matcher.start() > lastEnd) {
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(color), lastEnd, matcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), lastEnd, matcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        EmojiCatalog emojiCatalog = EmojiCache.emojiIndexByKey.get(matcher.group());
                        // A key with no catalog entry is skipped without moving lastEnd. The next
                        // gap span then starts at the old lastEnd and styles this emoji's text as
                        // plain text.
                        if (emojiCatalog == null) {
                            continue;
                        }
                        String name = emojiCatalog.getName();
                        // The catalog name serves as both the download URL and the cache key. The
                        // download runs inline, before the drawable reads the cached file.
                        EmojiCache.downloadEmoji(name);
                        Drawable drawable;
                        if (EmojiCatalog.isVipEmoji(matcher.group())) {
                            if (selfEmojiMap != null) {
                                drawable = new MultiCallbackGifDrawable(EmojiCache.cachePath(name));
                            } else {
                                drawable = new MultiCallbackGifDrawable(EmojiCache.cachePath(name));
                            }
                        } else {
                            drawable = new MultiCallbackGifDrawable(EmojiCache.cachePath(name));
                        }
                        int height = DimenUtil.dpToPx(24.0F);
                        // Keeps the aspect ratio at a 24dp height: width = intrinsicWidth * height
                        // / intrinsicHeight.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight(), height);
                        spannableStringBuilder.setSpan(new IconSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lastEnd = matcher.end();
                    }
                    if (lastEnd < msg.length()) {
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), lastEnd, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), lastEnd, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                chatContent.append(spannableStringBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the start offset of each VIP emoji, in order of appearance, to the next selfEmoji
     * value. Non-numeric entries read as 0. Matching stops when the values run out. An empty
     * array, or a pattern not yet built, gives an empty map. Returns null when extraFieldJson is
     * null.
     */
    public static HashMap<Integer, Integer> buildSelfEmojiMap(SpannableStringBuilder spannableStringBuilder, JSONObject extraFieldJson) {
        if (extraFieldJson != null) {
            JSONArray array = extraFieldJson.optJSONArray("selfEmoji");
            List<Integer> indexes = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    indexes.add(array.optInt(i));
                }
            }
            HashMap<Integer, Integer> selfEmojiMap = new HashMap<>();
            if (emojiPattern == null) {
                return selfEmojiMap;
            }
            // 仅VIP表情按出现顺序取selfEmoji中的值
            Matcher matcher = emojiPattern.matcher(spannableStringBuilder);
            int i = 0;
            // Testing the count before find() means an empty selfEmoji list never scans the text.
            while (i < indexes.size() && matcher.find()) {
                if (!EmojiCatalog.isVipEmoji(matcher.group())) {
                    continue;
                }
                selfEmojiMap.put(matcher.start(), indexes.get(i));
                i++;
            }
            return selfEmojiMap;
        }
        return null;
    }
}
