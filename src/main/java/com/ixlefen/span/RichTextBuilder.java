/*
 * Static helpers that append styled pieces to a SpannableStringBuilder: colored, sized text,
 * clickable ranges and inline images. Each image is one placeholder character covered by an image
 * span, added through appendSpan. Images come from badge ids, file paths, GIF files, resources or
 * a shared blank spacer. The boolean helpers return whether anything was appended.
 */
package com.ixlefen.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.ixlefen.text.EmojiParser;
import com.sjbase.BaseApplication;
import com.sjbase.util.BitmapUtils;
import com.sjbase.util.DimenUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class RichTextBuilder {

    public static void appendJsonSpan(String tag, SpannableStringBuilder builder, String value, int iconSize, JSONObject json) {
        EmojiParser.appendStyledText(tag, builder, value, iconSize, json);
    }

    /**
     * The text size is in dp because the size span is created with dip set. Both spans cover
     * exactly the text just appended. An unparsable color makes Color.parseColor throw after the
     * text has already been appended.
     */
    public static boolean appendColoredText(SpannableStringBuilder builder, String text, int textSize, String color) {
        builder.append(text);
        ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(foregroundSpan, builder.length() - text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textSize, true);
        builder.setSpan(sizeSpan, builder.length() - text.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    public static boolean appendIdImage(SpannableStringBuilder builder, String imgId, String badgeType, int maxHeight) {
        // The id must parse as a long. Only positive ids are looked up, and a zero or negative id,
        // or a null bitmap, appends nothing.
        if (Long.parseLong(imgId) > 0) {
            Bitmap bitmap = BadgeBitmaps.getBadgeBitmap(imgId, maxHeight, badgeType);
            if (bitmap != null) {
                IconSpan span = new IconSpan(BaseApplication.getContext(), bitmap);
                appendSpan(builder, span);
                return true;
            }
        }
        return false;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Width and height, in dp, default to 33 and 14 when iconInfo lacks them, and stored values
     * must be Integers so they can unbox. A .gif URL is loaded as an animated drawable. Other URLs
     * require a name entry in iconInfo: a name starting with plateStyle builds a plate bitmap,
     * otherwise the file is decoded if it exists.
     */
    public static boolean appendImage(SpannableStringBuilder builder, String url, HashMap<String, Object> iconInfo, String badgeName) {
        Bitmap bitmap = null;
        int width;
        if (iconInfo.containsKey("width")) {
            width = (int) iconInfo.get("width");
        } else {
            width = 33;
        }
        int height;
        if (iconInfo.containsKey("height")) {
            height = (int) iconInfo.get("height");
        } else {
            height = 14;
        }

        if (url.endsWith(".gif")) {
            try {
                MultiCallbackGifDrawable drawable = new MultiCallbackGifDrawable(url);
                // Bounds must be set here because CenteredImageSpan takes its width and draw
                // offset from them.
                drawable.setBounds(0, 0, DimenUtil.dpToPx(width), DimenUtil.dpToPx(height));
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                appendSpan(builder, span);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            if (((String) iconInfo.get("name")).startsWith("plateStyle")) {
                String mColor = (String) iconInfo.get("fontColor");
                if (!TextUtils.isEmpty(url)) {
                    bitmap = BadgeBitmaps.getPlateBitmap(badgeName, url, width, height, mColor);
                }
            } else if (fileExists(url)) {
                bitmap = BitmapFactory.decodeFile(url);
            }
        }

        if (bitmap != null) {
            // Scales to the dp size converted to pixels, the same size a GIF would get.
            Bitmap bitmap1 = BitmapUtils.scaleBitmap(bitmap, DimenUtil.dpToPx(width), DimenUtil.dpToPx(height));
            IconSpan span = new IconSpan(BaseApplication.getContext(), bitmap1);

            appendSpan(builder, span);
            return true;
        }
        return false;
    }

    /**
     * Returns false when the resource cannot be decoded as a bitmap.
     */
    public static boolean appendResourceImage(SpannableStringBuilder builder, Context context, int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            return false;
        } else if (bitmap != null) {
            IconSpan span = new IconSpan(BaseApplication.getContext(), bitmap);
            appendSpan(builder, span);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Appends a placeholder character with the given ImageSpan.
     */
    public static void appendSpan(SpannableStringBuilder builder, ImageSpan span) {
        // The character only serves as the anchor that the image span replaces when drawn. The
        // exclusive flags keep the span from spreading onto text appended later.
        builder.append("1");
        builder.setSpan(span, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Appends nothing itself. It marks the last length characters already in the builder, so call
     * it right after appending that text, with length no greater than the builder's length.
     */
    public static void appendClickableText(SpannableStringBuilder builder, String tag, String value, int length, LinkSpan.OnSpanClickListener listener) {
        LinkSpan l = new LinkSpan(tag, value, listener);
        builder.setSpan(l, builder.length() - length, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static ImageSpan getPlaceholderSpan() {
        return PlaceholderHolder.placeholderSpan;
    }

    public static void appendPlaceholder(SpannableStringBuilder builder) {
        // Every placeholder reuses the same span instance, a bitmap 4 dp wide and 1 px tall that
        // adds a fixed gap.
        builder.append(" ");
        builder.setSpan(getPlaceholderSpan(), builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A holder class, so the bitmap and span are created on the first use of a placeholder rather
     * than when RichTextBuilder loads.
     */
    private static class PlaceholderHolder {
        private static final Bitmap placeholderBitmap =
                Bitmap.createBitmap(DimenUtil.dpToPx(4.0F), 1, Bitmap.Config.RGB_565);

        private static final ImageSpan placeholderSpan =
                new ImageSpan(placeholderBitmap);
    }
}
