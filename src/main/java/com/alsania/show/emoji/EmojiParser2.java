/*
 * Turns chat text into styled spans in which each known emoji id is shown as an animated GIF. The
 * first instance fills a static id-to-GIF-path map and compiles one alternation pattern over the
 * common, aristocrat and VIP ids; later instances reuse both. appendSpannable scans text with that
 * pattern, colors and sizes the plain runs between matches, and puts an image span on each match.
 * It uses mapSelfEmojiPositions to give each VIP emoji the start frame named by the room JSON.
 * restoreEscapes and convertEmoji only collapse backslashes in plain strings.
 */
package com.alsania.show.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.span.CallbackGifDrawable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiParser2 {

    /**
     * Static and shared with subclasses, so every instance reads the same id-to-path entries. When
     * an id appears in two sets, the later put wins.
     */
    protected static HashMap<String, String> emojiMap = new HashMap<String, String>();
    protected Context context;
    protected static Pattern pattern;
    /**
     * allIds is the done flag for init: it stays null until every array has been copied, so a
     * failure part way through leaves it null.
     */
    private static String[] allIds = null, normalizedIds;


    public EmojiParser2(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        try {
            if (allIds == null) {
                // Each pair of backslashes in a common id collapses to one, so the map keys and
                // the pattern use the collapsed form. Aristocrat and VIP ids are used as they are.
                normalizedIds = new String[EmojiAssets.commonIds.length];
                for (int i = 0; i < EmojiAssets.commonIds.length; i++) {
                    normalizedIds[i] = EmojiAssets.commonIds[i].replace("\\\\", "\\");
                }
                LogUtil.info("mEmojiIdArra", "mEmojiIdArray:" + normalizedIds.length + "gif_array" + EmojiAssets.commonGifPaths.length);
                // Ids and GIF files are paired by position. A folder with fewer files than ids
                // throws ArrayIndexOutOfBoundsException, which the catch below swallows after the
                // map has been partly filled.
                for (int i = 0; i < normalizedIds.length; i++) {
                    emojiMap.put(normalizedIds[i], EmojiAssets.commonGifPaths[i]);
                }

                for (int i = 0; i < EmojiAssets.aristocratIds.length; i++) {
                    emojiMap.put(EmojiAssets.aristocratIds[i], EmojiAssets.aristocratGifPaths[i]);
                }

                for (int i = 0; i < EmojiAssets.vipIds.length; i++) {
                    emojiMap.put(EmojiAssets.vipIds[i], EmojiAssets.vipGifPaths[i]);
                }

                // The arrays are concatenated in common, aristocrat, VIP order, and this becomes
                // the order of alternatives in the pattern.
                allIds = new String[EmojiAssets.commonIds.length + EmojiAssets.aristocratIds.length
                        + EmojiAssets.vipIds.length];
                System.arraycopy(normalizedIds, 0, allIds, 0, EmojiAssets.commonIds.length);
                System.arraycopy(EmojiAssets.aristocratIds, 0, allIds, EmojiAssets.commonIds.length, EmojiAssets.aristocratIds.length);
                System.arraycopy(EmojiAssets.vipIds, 0, allIds, EmojiAssets.commonIds.length + EmojiAssets.aristocratIds.length, EmojiAssets.vipIds.length);
                buildPattern();
            }
        } catch (Exception e) {
            // Any failure is only logged. The pattern may then stay null, and containsEmoji
            // retries the whole setup.
            e.printStackTrace();
        }
    }

    /**
     * Builds one capturing group of quoted alternatives: ids [a] and [b] give (\Q[a]\E|\Q[b]\E).
     * Quoting keeps brackets and backslashes in ids literal. At any position the first listed
     * alternative that matches wins, so an id that is a prefix of a later id hides it.
     */
    private void buildPattern() {
        StringBuilder patternString = new StringBuilder(
                allIds.length * 3);

        patternString.append('(');
        for (final String s : allIds) {
            if (s != null) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
        }
        // Replaces the trailing | left by the loop with the closing parenthesis.
        patternString.replace(patternString.length() - 1,
                patternString.length(), ")");
        LogUtil.info("buildPattern", "buildPattern:" + patternString.toString());
        pattern = Pattern.compile(patternString.toString());
    }

    /**
     * Null or empty text returns false without touching the pattern. Otherwise it returns true if
     * any id occurs anywhere in the text.
     */
    public boolean containsEmoji(CharSequence text) {
        if (text == null || text.toString().equals("")) {
            return false;
        } else {
            if (null == pattern) {
                // Clearing allIds lets init run again even when an earlier attempt got past its
                // guard.
                allIds = null;
                init();
            }
            Matcher emojiMatcher = pattern.matcher(text);
            return emojiMatcher.find();
        }
    }

    //将每个VIP表情的起始位置与selfEmoji中的值对应
    public HashMap<Integer, Integer> mapSelfEmojiPositions(SpannableStringBuilder buf, JSONObject roomJson) {
        // 解析selfEmoji数组
        JSONArray array = roomJson.optJSONArray("selfEmoji");
        // A missing selfEmoji array leaves this list empty, so the loop below never runs and the
        // map comes back empty. optInt turns a non-numeric entry into 0.
        ArrayList<Integer> selfEmoji = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                selfEmoji.add(array.optInt(i));
            }
        }

        //按出现顺序为VIP表情依次取值
        HashMap<Integer, Integer> positions = new HashMap<>();
        Matcher emojiMatcher = pattern.matcher(buf);
        // The counter advances only on VIP matches; other emoji fall through continue to the next
        // find. For text [v1]hi[c][v2] with selfEmoji [3,5], where only [v1] and [v2] are VIP ids,
        // the result is {0=3, 9=5}. A third VIP emoji would get no entry.
        for (int i = 0; i < selfEmoji.size() && emojiMatcher.find(); ) {
            String group = emojiMatcher.group();
            if (!EmojiAssets.isVipEmoji(group))
                continue;

            // Keys are match starts in buf. They line up with the starts appendSpannable sees,
            // because both scan the same text with the same pattern.
            positions.put(emojiMatcher.start(), selfEmoji.get(i));
            if (++i >= selfEmoji.size())
                break;
        }
        return positions;
    }

    /**
     * Turns each backslash-backslash-0 sequence into backslash-0. Null and empty strings come back
     * unchanged.
     */
    public String restoreEscapes(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("\\\\0", "\\0");
        }
        return str;
    }

    /**
     * Appends text to buf with every emoji id shown as an image span and all other characters
     * given textColor and textSizePx. Null or empty text appends nothing. Spans are set on a fresh
     * builder first, so buf receives the text and its spans in one append.
     */
    public void appendSpannable(String text, SpannableStringBuilder buf, String textColor, int textSizePx, JSONObject roomJson) {
        if (text == null || text.equals("")) {
            return;
        } else {
            int offset = 0;

            SpannableStringBuilder tmpBuf
                    = new SpannableStringBuilder(text);
            // Computed before the main scan so that each VIP match can look up its start frame by
            // its start offset.
            HashMap<Integer, Integer> positions = mapSelfEmojiPositions(tmpBuf, roomJson);

            Matcher emojiMatcher = pattern.matcher(text);

            while (emojiMatcher.find()) {
                // Styles the plain run between the previous match end and this match, so adjacent
                // emoji produce no empty span.
                if (emojiMatcher.start() > offset) {
                    tmpBuf.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), offset, emojiMatcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The true flag makes AbsoluteSizeSpan read the size in dip, not pixels.
                    tmpBuf.setSpan(new AbsoluteSizeSpan(textSizePx,true), offset, emojiMatcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                String path;
                try {
                    path = emojiMap.get(emojiMatcher.group());

                    Drawable drawable;
                    if (EmojiAssets.isVipEmoji(emojiMatcher.group())) {
                        Integer startFrame = positions.get(emojiMatcher.start());
                        // VIP emoji without a selfEmoji entry start at frame 1.
                        drawable = new AnimatedEmojiDrawable(context.getAssets(), path, startFrame != null ? startFrame.intValue() : 1);
                    } else {
                        drawable = new CallbackGifDrawable(context.getAssets(), path);
                    }

                    // Height is fixed at 24dp and width keeps the GIF's aspect ratio. If 24dp is
                    // 72px and the GIF is 100x50, edge is 72*100/50 = 144.
                    int emojiSize = DensityUtil.dpToPx(24.0F);
                    int edge = emojiSize * drawable.getIntrinsicWidth() / (drawable.getIntrinsicHeight());

                    drawable.setBounds(0, 0, edge, emojiSize);
                    CenteredImageSpan span = new CenteredImageSpan(drawable);
                    tmpBuf.setSpan(span, emojiMatcher.start(), emojiMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (IOException e1) {
                    // A GIF that cannot be opened leaves its id as text. Because offset still
                    // moves past that id, it gets neither a color span nor a size span.
                    e1.printStackTrace();
                }
                offset = emojiMatcher.end();
            }
            // Styles the tail after the last emoji, or the whole text when nothing matched.
            if (offset < text.length()) {
                tmpBuf.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), offset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tmpBuf.setSpan(new AbsoluteSizeSpan(textSizePx,true), offset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            buf.append(tmpBuf);
        }
    }

    /** restoreEscapes under the name the feed adapter calls it by. */
    public String convertEmoji(String str) {
        return restoreEscapes(str);
    }
}
