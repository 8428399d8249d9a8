/*
 * Turns chat text into styled spans using emoji GIFs bundled as app assets. The first constructor
 * call fills static tables shared by all instances: a map from each emoji key to its asset GIF
 * path, and one alternation regex over every key. appendEmojiSpans walks the regex matches, gives
 * the plain text between them a color and a dp size, and places an IconSpan over each emoji. VIP
 * emoji also take a per-occurrence value from the selfEmoji JSON array, which buildSelfEmojiMap
 * pairs with match start offsets.
 */
package com.ixlefen.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.ixlefen.span.DisplayUtils;
import com.ixlefen.span.IconSpan;
import com.ixlefen.span.LoopedGifDrawable;
import com.ixlefen.span.MultiCallbackGifDrawable;
import com.ixlefen.text.catalog.EmojiAssetPaths;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从assets加载表情并解析文本中的表情
 */
public class EmojiContextParser {
    protected static Pattern emojiPattern;
    protected Context context;

    /**
     * Filled from parallel arrays, so the key and path at the same index belong together; a later
     * table overwrites an earlier entry with the same key.
     */
    protected static HashMap<String, String> emojiResourceMap = new HashMap<>();
    private static String[] unescapedKeys;
    private static String[] allKeys;

    public EmojiContextParser(Context context) {
        this.context = context;
        initEmojiMap();
    }

    private void initEmojiMap() {
        // allKeys doubles as the done flag, so the tables are built once per process however many
        // parsers are created.
        if (allKeys == null) {
            unescapedKeys = new String[EmojiAssetPaths.commonEmojis.length];
            for (int i = 0; i < EmojiAssetPaths.commonEmojis.length; i++) {
                // Collapses each doubled backslash in the common keys to a single one, so the
                // stored key holds one backslash where the table has two.
                unescapedKeys[i] = EmojiAssetPaths.commonEmojis[i].replace("\\\\", "\\");
            }
            for (int i = 0; i < unescapedKeys.length; i++) {
                emojiResourceMap.put(unescapedKeys[i], EmojiAssetPaths.commonGifPaths[i]);
            }
            for (int i = 0; i < EmojiAssetPaths.aristocratEmojis.length; i++) {
                emojiResourceMap.put(EmojiAssetPaths.aristocratEmojis[i], EmojiAssetPaths.aristocratGifPaths[i]);
            }
            for (int i = 0; i < EmojiAssetPaths.vipEmojis.length; i++) {
                emojiResourceMap.put(EmojiAssetPaths.vipEmojis[i], EmojiAssetPaths.vipGifPaths[i]);
            }
            allKeys = new String[EmojiAssetPaths.commonEmojis.length + EmojiAssetPaths.aristocratPngPaths.length + EmojiAssetPaths.vipEmojis.length];
            System.arraycopy(unescapedKeys, 0, allKeys, 0, EmojiAssetPaths.commonEmojis.length);
            System.arraycopy(EmojiAssetPaths.aristocratEmojis, 0, allKeys, EmojiAssetPaths.commonEmojis.length, EmojiAssetPaths.aristocratEmojis.length);
            System.arraycopy(EmojiAssetPaths.vipEmojis, 0, allKeys, EmojiAssetPaths.commonEmojis.length + EmojiAssetPaths.aristocratEmojis.length, EmojiAssetPaths.vipEmojis.length);
            buildPattern();
        }
    }

    private void buildPattern() {
        StringBuilder s = new StringBuilder(allKeys.length * 3);
        s.append('(');
        for (String key : allKeys) {
            // Null slots in allKeys are skipped so they add no alternative.
            if(key!=null) {
                s.append(Pattern.quote(key));
                s.append('|');
            }
        }
        // Overwrites the trailing '|' with ')'. Keys a and b give (\Qa\E|\Qb\E); each key is
        // quoted so regex characters in it match literally.
        s.replace(s.length() - 1, s.length(), ")");
        emojiPattern = Pattern.compile(s.toString());
    }

    public boolean containsEmoji(CharSequence charSequence) {
        if (charSequence == null || charSequence.toString().equals("")) {
            return false;
        }
        // Clearing allKeys forces initEmojiMap to rebuild both the map and the pattern.
        if (emojiPattern == null) {
            allKeys = null;
            initEmojiMap();
        }
        return emojiPattern.matcher(charSequence).find();
    }

    /**
     * extraFieldJson must be non-null here. Each VIP match takes the next selfEmoji value in
     * order, and non-VIP matches take none. With VIP keys at offsets 4 and 10 and selfEmoji [2,
     * 0], the result is {4=2, 10=0}. The loop ends once every value is used, and entries that are
     * not numbers read as 0.
     */
    public HashMap<Integer, Integer> buildSelfEmojiMap(SpannableStringBuilder spannableStringBuilder, JSONObject extraFieldJson) {
        JSONArray array = extraFieldJson.optJSONArray("selfEmoji");
        List<Integer> indexes = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                indexes.add(array.optInt(i));
            }
        }
        HashMap<Integer, Integer> selfEmojiMap = new HashMap<>();
        Matcher matcher = emojiPattern.matcher(spannableStringBuilder);
        int i = 0;
        while (matcher.find()) {
            if (!EmojiAssetPaths.isVipEmoji(matcher.group())) {
                continue;
            }
            selfEmojiMap.put(matcher.start(), indexes.get(i));
            i++;
            if (i >= indexes.size()) {
                break;
            }
        }
        return selfEmojiMap;
    }

    /**
     * 把文本中的双反斜杠0还原为单反斜杠0
     */
    public String unescapeZero(String msg) {
        // Null and empty messages are returned unchanged.
        if (!TextUtils.isEmpty(msg)) {
            return msg.replace("\\\\0", "\\0");
        }
        return msg;
    }

    /**
     * Null or empty messages append nothing. Text between matches, and after the last one, gets
     * textColor and textSize in dp.
     */
    public void appendEmojiSpans(String msg, SpannableStringBuilder chatContent, String textColor, int textSize, JSONObject extraFieldJson) {
        if (msg == null || msg.equals("")) {
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        // 解析selfEmoji中各VIP表情的序号
        HashMap<Integer, Integer> selfEmojiMap = buildSelfEmojiMap(spannableStringBuilder, extraFieldJson);
        Matcher matcher = emojiPattern.matcher(msg);
        int lastEnd = 0;
        while (matcher.find()) {
            if (matcher.start() > lastEnd) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), lastEnd, matcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), lastEnd, matcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            try {
                // If building the drawable throws IOException, the trace is printed and lastEnd
                // still moves past the match. That emoji text then gets neither an icon nor the
                // color and size spans.
                String gif = emojiResourceMap.get(matcher.group());
                if (EmojiAssetPaths.isVipEmoji(matcher.group())) {
                    // The VIP drawable receives the value buildSelfEmojiMap stored for this
                    // match's start offset.
                    Drawable drawable = new LoopedGifDrawable(context.getAssets(), gif, selfEmojiMap.get(matcher.start()).intValue());
                    int height = DisplayUtils.dpToPx(24.0F);
                    // Scales the width to keep the GIF's aspect ratio at a 24dp height. A 60x30
                    // GIF at a 72px height gets width 60*72/30 = 144; multiplying first loses less
                    // to integer division.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight(), height);
                    spannableStringBuilder.setSpan(new IconSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {// 默认表情
                    Drawable drawable = new MultiCallbackGifDrawable(context.getAssets(), gif);
                    int height = DisplayUtils.dpToPx(24.0F);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight(), height);
                    spannableStringBuilder.setSpan(new IconSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lastEnd = matcher.end();
        }
        if (lastEnd < msg.length()) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), lastEnd, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(textSize, true), lastEnd, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The spans are appended in one step after every match is processed.
        chatContent.append(spannableStringBuilder);
    }

}
