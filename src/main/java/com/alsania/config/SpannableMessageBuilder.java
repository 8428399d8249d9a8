/*
 * Turns a list of resolved message fragments into one styled text run. Each fragment is handled by
 * its type and style map. Image fragments become ImageSpans (GIF drawables, plate bitmaps or
 * decoded files), armyStyle fragments become a generated badge bitmap, and the value
 * systeminfo_flag becomes a fixed bitmap. Everything else becomes colored, sized text with
 * optional emoji and link spans. The private helpers attach spans to the tail of the builder, so
 * they must run right after the text they decorate. Both builder entry points and getSpacerSpan
 * are synchronized on the class, so the shared GIF cache and spacer are used by one build at a
 * time.
 */
package com.alsania.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.alsania.show.emoji.EmojiParser2;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.BitmapUtils;
import com.alsania.utils.CenteredImageSpan;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.span.CallbackGifDrawable;
import com.alsania.utils.span.DrawableImageSpan;
import com.alsania.utils.span.UrlClickSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds SpannableStringBuilder from ResolvedMessage fragments.
 * Handles emoji, rich text, links, gifs, and icons.
 */
public class SpannableMessageBuilder {

    /**
     * GIF drawables keyed by their path string, so a path gets one CallbackGifDrawable however
     * many messages use it; nothing in this class removes entries.
     */
    private final static Map<String, Drawable> drawableCache = new HashMap<>();

    /**
     * Created on first use and then shared. Its bitmap is 4 dp wide, 1 px tall and ALPHA_8, so it
     * adds a fixed 4 dp transparent gap.
     */
    private static ImageSpan spacerSpan;

    private static synchronized ImageSpan getSpacerSpan(Context context) {
        if (null == spacerSpan) {
            Bitmap bitmap = Bitmap.createBitmap(DensityUtil.dpToPx(context, 4), 1, Bitmap.Config.ALPHA_8);
            spacerSpan = new ImageSpan(bitmap);
        }
        return spacerSpan;
    }

    public static synchronized SpannableStringBuilder buildMessageSpannable(
            List<ResolvedMessage.Fragment> fragments, Context context, JSONObject mJsonObject,
            AudioShowActivityUtil.UserRoute roomTag) {
        // A factor of 1.0 keeps every size as the style map gives it.
        return buildScaledMessageSpannable(fragments, context, mJsonObject, roomTag, 1.0f);
    }

    /**
     * Builds a SpannableStringBuilder with all image and font sizes scaled by {@code factor}.
     */
    public static synchronized SpannableStringBuilder buildScaledMessageSpannable(
            List<ResolvedMessage.Fragment> fragments, Context context, JSONObject mJsonObject,
            AudioShowActivityUtil.UserRoute roomTag, float factor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        for (int i = 0; i < fragments.size(); i++) {
            ResolvedMessage.Fragment item = fragments.get(i);
            // Fragments with no style map or an empty value add nothing to the output.
            if (item.getStyle() == null) continue;
            HashMap<String, Object> styleMap = (HashMap<String, Object>) item.getStyle();
            String value = (String) item.getValue();
            if (TextUtils.isEmpty(value) || styleMap == null) continue;
            String styleName = (String) styleMap.get("name");
            String url = (String) item.getUrl();

            // The type is compared by enum constant name, so only a constant named Image takes
            // this branch.
            if ("Image".equals(item.getType().name())) {
                // The defaults are 33 by 14 and are in dp; they become pixels only when bounds or
                // sizes are set below. Style values must be Integers, or these casts throw
                // ClassCastException.
                int w = styleMap.containsKey("width") ? (int) styleMap.get("width") : 33;
                int h = styleMap.containsKey("height") ? (int) styleMap.get("height") : 14;
                // The factor truncates: with 1.5, a width of 33 becomes 49 and a height of 14
                // becomes 21.
                w = (int) (w * factor);
                h = (int) (h * factor);
                if (value.endsWith(".gif")) {
                    try {
                        Drawable drawable;
                        // A cached drawable is reused and only has its bounds reset to this
                        // fragment's size.
                        if (drawableCache.containsKey(value)) {
                            drawable = drawableCache.get(value);
                        } else {
                            drawable = new CallbackGifDrawable(value);
                            drawableCache.put(value, drawable);
                        }
                        drawable.setBounds(0, 0, DensityUtil.dpToPx(context, w), DensityUtil.dpToPx(context, h));
                        ImageSpan span = new DrawableImageSpan(drawable);
                        appendImageSpan(spannableStringBuilder, span, url, context, roomTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Bitmap tempBitmap = null;
                    // Plate styles draw the value as text on a bitmap built from url with the
                    // fontColor; all other images treat value as a local file path.
                    if (styleName.startsWith("plateStyle")) {
                        String color = (String) styleMap.get("fontColor");
                        if (!TextUtils.isEmpty(value)) {
                            tempBitmap = Utils.createPlateBitmap(url, value, w, h, color);
                        }
                    } else {
                        tempBitmap = BitmapFactory.decodeFile(value);
                    }
                    // A null bitmap, such as from a file that cannot be decoded, skips the
                    // fragment with no placeholder.
                    if (tempBitmap == null) continue;

                    Bitmap newBitmap = BitmapUtils.resizeBitmap(tempBitmap, DensityUtil.dpToPx(context, w), DensityUtil.dpToPx(context, h));
                    ImageSpan span;
                    span = new CenteredImageSpan(context, newBitmap);
                    appendImageSpan(spannableStringBuilder, span, url, context, roomTag);
                }
            } else if ("armyStyle".equals(styleName)) {
                try {
                    // This default is already in pixels, unlike the image defaults above, and it
                    // is passed to createArmyBitmap after scaling.
                    int h = styleMap.containsKey("height") ? (int) styleMap.get("height") : DensityUtil.dpToPx(context, 14);
                    h = (int) (h * factor);
                    // The value must be a JSON object, and a parse failure is caught below, which
                    // drops the fragment. Missing fields fall back to empty strings and level 0
                    // through optString and optInt.
                    JSONObject jsonObject = new JSONObject(value);
                    String armyName = jsonObject.optString("armyName");
                    String mArmbadgeUrl = jsonObject.optString("badgUrl");
                    String armyTitleUrl = jsonObject.optString("armyTitleUrl");
                    int armyLevel = jsonObject.optInt("armyLevel");
                    Bitmap armyBitmap = Utils.createArmyBitmap(context, armyName, mArmbadgeUrl, armyTitleUrl, armyLevel, h);
                    if (armyBitmap == null) continue;
                    ImageSpan span = new CenteredImageSpan(context, armyBitmap);
                    appendImageSpan(spannableStringBuilder, span, url, context, roomTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (value.equals("systeminfo_flag")) {
                Bitmap newBitmap = Utils.getSystemInfoFlagBitmap();
                if (newBitmap != null) {
                    ImageSpan span = new CenteredImageSpan(context, newBitmap);
                    appendImageSpan(spannableStringBuilder, span, url, context, roomTag);
                }
            } else {
                // Text defaults to white; fontColor must be a form Color.parseColor accepts, or it
                // throws.
                String mFontColor = "#ffffff";
                if (styleMap.containsKey("fontColor")) mFontColor = (String) styleMap.get("fontColor");
                // With no fontSize, the size is 0 both before and after scaling.
                int mFontSize = styleMap.containsKey("fontSize") ? (int) styleMap.get("fontSize") : 0;
                mFontSize = (int) (mFontSize * factor);
                // restoreEscapes runs before the emoji check, so both paths see restored text.
                // Only the emoji path hands color and size to EmojiParser2 instead of setting
                // spans here.
                EmojiParser2 emojiParser = new EmojiParser2(ShowSelfApp.getContext());
                String withEmoji = emojiParser.restoreEscapes(value);
                if (emojiParser.containsEmoji(withEmoji)) {
                    emojiParser.appendSpannable(withEmoji, spannableStringBuilder, mFontColor, mFontSize, mJsonObject);
                } else {
                    spannableStringBuilder.append(withEmoji);
                    // Both spans cover just the text appended in this step, from the new length
                    // minus its length to the end. The size is in dp because the second argument
                    // is true.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(mFontColor)),
                            spannableStringBuilder.length() - withEmoji.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(mFontSize, true),
                            spannableStringBuilder.length() - withEmoji.length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only Url fragments with a non-empty url get a click span over the same
                    // range; text on the emoji path gets no link.
                    if ("Url".equals(item.getType().name())
                            && !TextUtils.isEmpty(url)) {
                        appendLinkSpan(spannableStringBuilder, url, withEmoji.length(), context, roomTag);
                    }
                    // A text fragment followed by an Image fragment gets a spacer, and
                    // appendImageSpan adds one after each image, so an image after text is padded
                    // on both sides.
                    if (fragments.size() > (i + 1) && "Image".equals(fragments.get(i + 1).getType().name())) {
                        appendSpacer(spannableStringBuilder, context);
                    }
                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Creates a two-color SpannableString.
     */
    public static SpannableString buildTwoColorText(String prefix, int prefixColor, String suffix, int suffixColor) {
        // Example: prefix "Hi " and suffix "Bob" are colored over 0 to 3 and 3 to 6.
        int prefixEnd = prefix.length();
        int suffixEnd = prefixEnd + suffix.length();
        SpannableString sp = new SpannableString(prefix + suffix);
        sp.setSpan(new ForegroundColorSpan(prefixColor), 0, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(suffixColor), prefixEnd, suffixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Creates a three-color SpannableString.
     */
    public static SpannableString buildThreeColorText(String part1, int color1, String part2, int color2, String part3, int color3) {
        // The spans sit end to end, and a zero-length part gives an empty range that colors
        // nothing.
        int end1 = part1.length();
        int end2 = end1 + part2.length();
        int end3 = end2 + part3.length();
        SpannableString sp = new SpannableString(part1 + part2 + part3);
        sp.setSpan(new ForegroundColorSpan(color1), 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(color2), end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(color3), end2, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * The placeholder "1" is the character the ImageSpan draws over. A link, when present, covers
     * that one character, and a spacer follows every image.
     */
    private static void appendImageSpan(SpannableStringBuilder builder, ImageSpan span, String url, Context context, AudioShowActivityUtil.UserRoute roomTag) {
        builder.append("1");
        builder.setSpan(span, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(url)) appendLinkSpan(builder, url, 1, context, roomTag);
        appendSpacer(builder, context);
    }

    /**
     * Covers the last length characters of the builder, so it must be called straight after that
     * text is appended.
     */
    private static void appendLinkSpan(SpannableStringBuilder builder, String url, int length, Context context, AudioShowActivityUtil.UserRoute roomTag) {
        int pos = builder.length();
        builder.setSpan(new UrlClickSpan(context, url, roomTag), pos - length, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void appendSpacer(SpannableStringBuilder builder, Context context) {
        builder.append(" ");
        int pos = builder.length();
        // Each spacer gets its own ImageSpan around the shared spacer drawable, placed over the
        // space just appended.
        builder.setSpan(new ImageSpan(getSpacerSpan(context).getDrawable()), pos - 1, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
