/*
 * Turns a list of resolved message fragments into one styled SpannableStringBuilder for a chat
 * line. buildFragments walks the fragments in order and appends either an image span or styled
 * text for each one. The choice depends on the fragment type, the style's "name" entry and which
 * keys appear in the value's JSON. Badges are drawn here by createFansBadge and
 * createFansClubBadge, or come from BadgeBitmaps, RichTextBuilder or the TalkManager bitmap
 * provider. Local image files are read through loadDrawable and loadNinePatch. Fragments without a
 * style or value add nothing, and in the JSON branches a caught parse failure is printed and skips
 * that fragment.
 */
package com.jalmeza.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.ixlefen.span.BadgeBitmaps;
import com.ixlefen.span.DisplayUtils;
import com.ixlefen.span.FontMetricsImageSpan;
import com.ixlefen.span.IconSpan;
import com.ixlefen.span.LinkSpan;
import com.ixlefen.span.RichTextBuilder;
import com.ixlefen.text.EmojiContextParser;
import com.ixlefen.text.EmojiParser;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.sjbase.BaseApplication;
import com.sjbase.util.DimenUtil;
import com.jalmeza.R;
import com.jalmeza.TalkManager;
import com.jalmeza.domain.SJBitmapStyle;
import com.jalmeza.domain.JalmeZaBitmapStyle;
import com.alsania.ninePicTools.NinePatchChunk;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state between calls; buildFragments and loadDrawable are
 * the public entry points.
 */
public class FragmentSpanBuilder {

    /**
     * Synchronized on the class, so concurrent callers run one at a time, although each call
     * builds its own result. fList must be non-null, and listener is handed to every clickable
     * span made from a fragment's url.
     */
    public static synchronized SpannableStringBuilder buildFragments(List<ResolvedMessage.Fragment> fList,
                                                                     JSONObject talkField,
                                                                     LinkSpan.OnSpanClickListener listener) {
        SpannableStringBuilder content = new SpannableStringBuilder("");

        // An index loop rather than for-each, because the text branches look ahead at fList.get(i
        // + 1).
        for (int i = 0; i < fList.size(); ++i) {
            ResolvedMessage.Fragment fragment = fList.get(i);
            if (fragment.getStyle() == null) {
                continue;
            }
            // Unchecked cast: the style must be a HashMap with String keys, or a
            // ClassCastException leaves this method, since no try surrounds this line.
            HashMap<String, Object> style = (HashMap<String, Object>) fragment.getStyle();
            String value = (String) fragment.getValue();
            if (TextUtils.isEmpty(value) || style == null) {
                continue;
            }

            String url = (String) fragment.getUrl();
            String styleName = (String) style.get("name");

            // The type is compared by enum name, so getType() must not return null for any
            // fragment that reaches here.
            if ("Image".equals(fragment.getType().name())) {
                // Branches are picked by substring tests on the raw value before any parsing, so a
                // value holding several keys takes the first match. "fansGroupName" does not
                // contain "fansName", so those two tests never overlap.
                if (value.contains("fansGroupName")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        String fansGroupName = object.optString("fansGroupName");
                        if (!TextUtils.isEmpty(fansGroupName)) {
                            Bitmap bitmap = BadgeBitmaps.fansGroupBadge(BaseApplication.getContext(), fansGroupName);
                            if (bitmap != null) {
                                RichTextBuilder.appendSpan(content, new FontMetricsImageSpan(BaseApplication.getContext(), bitmap));
                                // The placeholder follows the badge so that the next fragment does
                                // not sit flush against it.
                                RichTextBuilder.appendPlaceholder(content);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (value.contains("fansName")) {

                    try {
                        JSONObject object = new JSONObject(value);
                        String id = object.optString("fansName");
                        String backdropFilePath = object.optString("backdropFilePath");
                        String iconFilePath = object.optString("iconFilePath");

                        // All three fields are required; a missing file path or name adds nothing
                        // for this fragment.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(backdropFilePath)
                                && !TextUtils.isEmpty(iconFilePath)) {
                            Bitmap mNameBadge = createFansBadge(BaseApplication.getContext(), backdropFilePath, iconFilePath, id);

                            if (mNameBadge != null) {
                                IconSpan span = new IconSpan(
                                        BaseApplication.getContext(),
                                        mNameBadge);
                                // "1" is only a carrier character. The IconSpan set over exactly
                                // that last character draws the badge in place of the glyph.
                                content.append("1");
                                content.setSpan(span, content.length() - 1,
                                        content.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The trailing space is covered by a transparent ALPHA_8 bitmap
                                // 4dp wide and 1px tall, which gives a fixed gap after the badge
                                // instead of a font-dependent space width.
                                content.append(" ");
                                int space = DisplayUtils.dpToPx(BaseApplication.getContext(), 4.0F);
                                Bitmap b = Bitmap.createBitmap(space, 1,
                                        Bitmap.Config.ALPHA_8);
                                ImageSpan span3 = new ImageSpan(b);
                                content.setSpan(span3, content.length() - 1,
                                        content.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("fansClubStyle".equals(styleName)) {//粉丝团类型
                    // This branch is chosen by the style name, not by the value. optInt yields 0
                    // when fansClubLevel is absent, so the badge then shows "0".
                    try {
                        JSONObject object = new JSONObject(value);

                        int fansClubLevel = object.optInt("fansClubLevel");
                        String fansClubName = object.optString("fansClubName");
                        String fansClubIcon = object.optString("fansClubIcon");

                        if (!TextUtils.isEmpty(fansClubName) && !TextUtils.isEmpty(fansClubIcon)) {


                            Bitmap mNameBadge = createFansClubBadge(BaseApplication.getContext(), fansClubIcon, fansClubLevel, fansClubName);

                            if (mNameBadge != null) {
                                IconSpan span = new IconSpan(
                                        BaseApplication.getContext(),
                                        mNameBadge);
                                content.append("1");
                                content.setSpan(span, content.length() - 1,
                                        content.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                content.append(" ");
                                int space = DisplayUtils.dpToPx(BaseApplication.getContext(), 4.0F);
                                Bitmap b = Bitmap.createBitmap(space, 1,
                                        Bitmap.Config.ALPHA_8);
                                ImageSpan span3 = new ImageSpan(b);
                                content.setSpan(span3, content.length() - 1,
                                        content.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (value.contains("armyLevel")) {//虚拟军队类型
                    try {

                        JalmeZaBitmapStyle jalmeZaBitmapStyle = new JalmeZaBitmapStyle();
                        jalmeZaBitmapStyle.bitmapStyle = SJBitmapStyle.ARMY_STYLE;
                        jalmeZaBitmapStyle.content = value;

                        // The bitmap provider registered on TalkManager takes precedence. The
                        // local fallback below runs only when no provider is set or the provider
                        // returns null for this style.
                        if (TalkManager.bitmapProviderCallback != null
                                && TalkManager.bitmapProviderCallback.toBitmap(jalmeZaBitmapStyle) != null) {
                            RichTextBuilder.appendSpan(content, new
                                    FontMetricsImageSpan(BaseApplication.getContext(),
                                    TalkManager.bitmapProviderCallback.toBitmap(jalmeZaBitmapStyle)));
                            RichTextBuilder.appendPlaceholder(content);
                        } else {

                            // Defaults to 14dp. A style "height" entry must be an Integer and is
                            // passed on as given, without dp conversion.
                            int height = DimenUtil.dpToPx(14.0F);
                            if (style.containsKey("height")) {
                                height = (Integer) style.get("height");
                            }

                            JSONObject object = new JSONObject(value);
                            String armyName = object.optString("armyName");

                            String badgUrl = object.optString("badgUrl");
                            int armyLevel = object.optInt("armyLevel");


                            // Without a badge path nothing is drawn, and continue moves straight
                            // to the next fragment.
                            if (TextUtils.isEmpty(badgUrl)) {
                                continue;
                            }
                            // badgUrl is read as a local file path. decodeFile returns null for a
                            // missing or undecodable file, and then no badge is added.
                            Bitmap decodeFile = BitmapFactory.decodeFile(badgUrl, null);
                            if (decodeFile != null) {
                                Bitmap bmp = BadgeBitmaps.armyBadge(BaseApplication.getContext(), armyName, decodeFile, armyLevel, height);

                                if (bmp != null) {
                                    RichTextBuilder.appendSpan(content, new
                                            FontMetricsImageSpan(BaseApplication.getContext(),
                                            bmp));
                                    RichTextBuilder.appendPlaceholder(content);

                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TalkManager.isWehubEnabled() && value.contains("wehubChatHistory")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        String wehubChatHistory = object.optString("wehubChatHistory");

                        if (!TextUtils.isEmpty(wehubChatHistory)) {
                            // The click target and placeholder are added only when the resource
                            // image was actually appended, so a failed image leaves no dangling
                            // link.
                            if (RichTextBuilder.appendResourceImage(content, BaseApplication.getContext(), R.drawable.wehub)) {
                                if (!StreamUtils.isEmpty(url)) {
                                    RichTextBuilder.appendClickableText(content, null, url, 1, listener);
                                }
                                RichTextBuilder.appendPlaceholder(content);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TalkManager.isWehubEnabled() && value.contains("wehubPusher")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        String wehubPusher = object.optString("wehubPusher");

                        // Only the exact string "true" shows the icon; optString gives "" for a
                        // missing key.
                        if (!TextUtils.isEmpty(wehubPusher) && wehubPusher.equals("true")) {
                            if (RichTextBuilder.appendResourceImage(content, BaseApplication.getContext(), R.drawable.pusher_icon)) {
                                if (!StreamUtils.isEmpty(url)) {
                                    RichTextBuilder.appendClickableText(content, null, url, 1, listener);
                                }
                                RichTextBuilder.appendPlaceholder(content);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (TalkManager.isWehubEnabled() && value.contains("cpsUser")) {
                    try {
                        JSONObject object = new JSONObject(value);
                        String cpsUser = object.optString("cpsUser");

                        if (!TextUtils.isEmpty(cpsUser) && cpsUser.equals("true")) {
                            if (RichTextBuilder.appendResourceImage(content, BaseApplication.getContext(), R.drawable.cps_icon)) {
                                if (!StreamUtils.isEmpty(url)) {
                                    RichTextBuilder.appendClickableText(content, null, url, 1, listener);
                                }
                                RichTextBuilder.appendPlaceholder(content);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other image fragment: appendImage interprets value together with the
                    // style and url, and its boolean result decides whether the link and spacing
                    // follow.
                    if (RichTextBuilder.appendImage(content, value, style, url)) {
                        if (!StreamUtils.isEmpty(url)) {
                            RichTextBuilder.appendClickableText(content, null, url, 1, listener);
                        }
                        RichTextBuilder.appendPlaceholder(content);
                    }
                }
            } else {
                // armyStyle on a non-image fragment uses the same provider-first rule as the image
                // army branch. Its fallback is armyBadgeWithTitle, which receives both the badge
                // and title paths unchecked.
                if ("armyStyle".equals(styleName)) {
                    try {
                        JalmeZaBitmapStyle jalmeZaBitmapStyle = new JalmeZaBitmapStyle();
                        jalmeZaBitmapStyle.bitmapStyle = SJBitmapStyle.ARMY_STYLE;
                        jalmeZaBitmapStyle.content = value;

                        if (TalkManager.bitmapProviderCallback != null
                                && TalkManager.bitmapProviderCallback.toBitmap(jalmeZaBitmapStyle) != null) {
                            RichTextBuilder.appendSpan(content, new
                                    FontMetricsImageSpan(BaseApplication.getContext(),
                                    TalkManager.bitmapProviderCallback.toBitmap(jalmeZaBitmapStyle)));
                            RichTextBuilder.appendPlaceholder(content);
                        } else {

                            int height = DimenUtil.dpToPx(14.0F);
                            if (style.containsKey("height")) {
                                height = (Integer) style.get("height");
                            }

                            JSONObject object = new JSONObject(value);

                            String armyName = object.optString("armyName");
                            String badgUrl = object.optString("badgUrl");
                            String armyTitleUrl = object.optString("armyTitleUrl");
                            int armyLevel = object.optInt("armyLevel");

                            Bitmap bmp = BadgeBitmaps.armyBadgeWithTitle(BaseApplication.getContext(), armyName, badgUrl, armyTitleUrl, armyLevel, height);

                            if (bmp != null) {
                                RichTextBuilder.appendSpan(content, new
                                        FontMetricsImageSpan(BaseApplication.getContext(),
                                        bmp));
                                RichTextBuilder.appendPlaceholder(content);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The system-info badge gets no trailing placeholder, unlike the other badges.
                    if (value.equals("systeminfo_flag")) {
                        Bitmap bitmap = BadgeBitmaps.systemInfoBadge();
                        if (bitmap != null) {
                            RichTextBuilder.appendSpan(content, new
                                    FontMetricsImageSpan(BaseApplication.getContext(),
                                    bitmap));
                        }
                    } else {
                        // Text defaults are white at size 13. The style overrides must be a String
                        // and an Integer, or the casts throw.
                        String fontColor = "#ffffff";
                        if (style.containsKey("fontColor")) {
                            fontColor = (String) style.get("fontColor");
                        }
                        int fontSize = 13;
                        if (style.containsKey("fontSize")) {
                            fontSize = (Integer) style.get("fontSize");
                        }
                        if ("luckyNumberStyle".equals(styleName)) {
                            // luckyNumberStyle requires an Integer height entry; a missing one
                            // cannot be unboxed.
                            int height = (Integer) style.get("height");
                            if (RichTextBuilder.appendIdImage(content, value, fontColor, height)) {
                                RichTextBuilder.appendPlaceholder(content);
                            }
                        } else {
                            // The "showself" style unescapes the value with a context-bound
                            // EmojiContextParser before checking for emoji. Other styles use the
                            // static EmojiParser and appendJsonSpan. getStyleName() must not be
                            // null here.
                            if (TalkManager.getStyleName().equals("showself")) {
                                EmojiContextParser emojiParser = new EmojiContextParser(BaseApplication.getContext());
                                value = emojiParser.unescapeZero(value);
                                if (emojiParser.containsEmoji(value)) {
                                    emojiParser.appendEmojiSpans(value, content, fontColor, fontSize, talkField);
                                } else {
                                    if (!StreamUtils.isEmpty(url)) {
                                        if (url.startsWith("showself://user/")) {
                                            // User links shorten long display names. For example,
                                            // the 12-character name "abcdefghijkl" becomes
                                            // "abcdefghij...", 13 characters.
                                            if (value.length() > 10) {
                                                value = value.substring(0, 10) + "...";
                                            }
                                        }
                                        RichTextBuilder.appendColoredText(content, value, fontSize, fontColor);
                                        // The clickable span gets the length of the possibly
                                        // shortened text, so it matches what was just appended in
                                        // colour.
                                        RichTextBuilder.appendClickableText(content, value, url, value.length(), listener);
                                    } else {
                                        RichTextBuilder.appendColoredText(content, value, fontSize, fontColor);
                                    }

                                    // A placeholder separates plain text from an image fragment
                                    // that follows it. The emoji path above adds none.
                                    if (fList.size() > i + 1 && "Image".equals(fList.get(i + 1).getType().name())) {
                                        RichTextBuilder.appendPlaceholder(content);
                                    }
                                }
                            } else if (EmojiParser.containsEmoji(value)) {
                                RichTextBuilder.appendJsonSpan(value, content, fontColor, fontSize, talkField);
                            } else {
                                if (!StreamUtils.isEmpty(url)) {
                                    if (url.startsWith("showself://user/")) {
                                        if (value.length() > 10) {
                                            value = value.substring(0, 10) + "...";
                                        }
                                    }
                                    RichTextBuilder.appendColoredText(content, value, fontSize, fontColor);
                                    RichTextBuilder.appendClickableText(content, value, url, value.length(), listener);
                                } else {
                                    RichTextBuilder.appendColoredText(content, value, fontSize, fontColor);
                                }

                                if (fList.size() > i + 1 && "Image".equals(fList.get(i + 1).getType().name())) {
                                    RichTextBuilder.appendPlaceholder(content);
                                }
                            }
                        }
                    }
                }
            }
        }
        // An empty builder is returned when no fragment produced output.
        return content;
    }

    /**
     * Draws a fans name badge: a nine-patch backdrop stretched over the whole bitmap, the icon
     * scaled to 22x12dp at the left and the bold white name after it. Returns null if the context
     * is null, either path is empty, or either file fails to load. fansName must be non-null.
     */
    private static Bitmap createFansBadge(Context context, String backdropFilePath, String iconFilePath, String fansName) {

        if (context == null) {
            return null;
        }

        if (!TextUtils.isEmpty(backdropFilePath) && !TextUtils.isEmpty(iconFilePath)) {

            Drawable backdrop = loadNinePatch(backdropFilePath);
            Bitmap icon = BitmapFactory.decodeFile(iconFilePath);

            if (backdrop != null && icon != null) {

                Paint senderNamePaint = new Paint();
                int senderNameSize = DisplayUtils.dpToPx(9.0F);
                senderNamePaint.setTextSize(senderNameSize);
                senderNamePaint.setColor(Color.WHITE);
                senderNamePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

                Rect senderNameBounds = new Rect();
                senderNamePaint.getTextBounds(fansName, 0, fansName.length(), senderNameBounds);

                int senderNameWidth = senderNameBounds.width();
                int senderNameHeight = senderNameBounds.height();
                int dp22 = DisplayUtils.dpToPx(22.0F);
                int dp12 = DisplayUtils.dpToPx(12.0F);
                // The width is the text width plus 22dp for the icon plus 6dp of padding. At 2px
                // per dp, a 30px-wide name gives 30 + 44 + 12 = 86px, and the height is 30px.
                int width = senderNameWidth + dp22 + DisplayUtils.dpToPx(6.0F);
                int height = DisplayUtils.dpToPx(15.0F);

                // ARGB_4444 uses half the memory of ARGB_8888 at lower colour precision.
                Bitmap backdropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

                Canvas backdropCanvas = new Canvas(backdropBitmap);
                backdrop.setBounds(0, 0, backdropCanvas.getWidth(), backdropCanvas.getHeight());
                backdrop.draw(backdropCanvas);

                Bitmap iconBitmap = Bitmap.createScaledBitmap(icon, dp22, dp12, true);
                backdropCanvas.drawBitmap(iconBitmap, DisplayUtils.dpToPx(1.0F), DisplayUtils.dpToPx(1.5F), senderNamePaint);

                // Centres the text on its measured height and lifts it 1dp. At 2px per dp with a
                // 12px-tall name, the baseline is 15 + 6 - 2 = 19px.
                int senderNameY = height / 2 + senderNameHeight / 2 - DisplayUtils.dpToPx(1.0F);
                // The text starts 1dp to the right of the 22dp icon slot.
                int senderNameX = dp22 + DisplayUtils.dpToPx(1.0F);
                backdropCanvas.drawText(fansName, senderNameX, senderNameY, senderNamePaint);

                return backdropBitmap;
            }
        }

        return null;
    }

    /**
     * Draws a fans club badge of fixed size 59x15dp: the icon drawable fills the background, the
     * level number sits at the left and the club name starts at 27dp. Returns null for a null
     * context, an empty icon path or an unreadable icon file.
     */
    private static Bitmap createFansClubBadge(Context context, String fansClubIcon, int fansClubLevel, String fansClubName) {

        if (context == null) {
            return null;
        }
        String fansClubLevelStr = String.valueOf(fansClubLevel);

        if (TextUtils.isEmpty(fansClubIcon)) {
            return null;
        }

        Drawable decodeFile = loadDrawable(context, fansClubIcon);

        if (decodeFile == null) {
            return null;
        }

        Paint mPaint = new Paint();
        int nameSize = DisplayUtils.dpToPx(9.0F);
        mPaint.setTextSize(nameSize);
        mPaint.setColor(Color.WHITE);//字体颜色
        Rect bounds = new Rect();
        String fansClubLevelContent = fansClubName;
        mPaint.getTextBounds(fansClubLevelContent, 0, fansClubLevelContent.length(), bounds);
        // This second measurement overwrites bounds, so height1 is the height of the level digits
        // and is used to centre both texts.
        mPaint.getTextBounds(fansClubLevelStr, 0, fansClubLevelStr.length(), bounds);
        int height1 = bounds.height();

        // The size does not depend on the name length; text running past 59dp is cut off at the
        // bitmap edge.
        int width = DisplayUtils.dpToPx(59.0F);
        int height = DisplayUtils.dpToPx(15.0F);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(b);
        decodeFile.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        decodeFile.draw(canvas);

        int x = 0;
        int y = 0;

        // Levels of two or more digits start 2dp further left and sit 1dp higher, so the wider
        // number stays in the level slot.
        if (fansClubLevel >= 10) {
            x = DisplayUtils.dpToPx(8.0F);
            y = height / 2 + height1 / 2 - DisplayUtils.dpToPx(1.0F);
        } else {
            x = DisplayUtils.dpToPx(10.0F);
            y = height / 2 + height1 / 2;
        }

        canvas.drawText(fansClubLevelStr, x, y, mPaint);

        x = DisplayUtils.dpToPx(27.0F);
        y = height / 2 + height1 / 2;

        canvas.drawText(fansClubName, x, y, mPaint);
        return b;
    }

    /**
     * Reads a local image file into a BitmapDrawable using the context's resources. Returns null
     * for a null or empty path or when the file cannot be opened or read, and context must be
     * non-null.
     */
    public static Drawable loadDrawable(Context context, String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }

        BitmapDrawable drawable = null;
        // try-with-resources closes the stream even when decoding throws.
        try (FileInputStream in = new FileInputStream(filePath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Decodes a nine-patch image file, scaling it from xhdpi to the current screen density, and
     * wraps it with its stretch chunk and padding.
     */
    private static Drawable loadNinePatch(String filePath) {
        // Density times 160 gives the screen dpi; for example, a density of 3.0 gives 480.
        final int density = (int) (BaseApplication.getContext().getResources().getDisplayMetrics().density * 160);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Declaring the source as 320dpi makes the decoder scale by target over source. At 480dpi,
        // a 20px-wide source becomes 30px.
        options.inDensity = 320; // xhdpi
        options.inTargetDensity = density;
        options.inScreenDensity = density;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        // The chunk holds the stretch regions stored in a compiled nine-patch image, and
        // NinePatchChunk.parse provides the padding rect passed to the drawable.
        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchChunk chunkProcessor = NinePatchChunk.parse(chunk);
        NinePatchDrawable drawable = new NinePatchDrawable(BaseApplication.getContext().getResources(), bitmap,
                chunk, chunkProcessor.padding, null);
        return drawable;
    }

}
