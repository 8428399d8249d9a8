package com.ixlefen.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.alsania.utils.Utils;

/**
 * The badge images that chat lines put before or inside their text: lucky numbers, plates, fans-group and army
 * badges, and the system tag. Each returns null when it has nothing to draw.
 */
public class BadgeBitmaps {

    /** A lucky number drawn in its colour inside a rounded frame, maxHeight pixels high. */
    public static Bitmap getBadgeBitmap(String number, int maxHeight, String color) {
        if (number == null || number.isEmpty() || maxHeight <= 0) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(maxHeight * 0.75f);
        int width = (int) paint.measureText(number) + maxHeight / 2;
        Bitmap bitmap = Bitmap.createBitmap(width, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, maxHeight / 12f));
        canvas.drawRoundRect(new RectF(1, 1, width - 1, maxHeight - 1), maxHeight / 4f, maxHeight / 4f, paint);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(number, maxHeight / 4f, (maxHeight - fm.ascent - fm.descent) / 2, paint);
        return bitmap;
    }

    /** The plate image file (path) with the badge's name drawn on it in its colour. */
    public static Bitmap getPlateBitmap(String badgeName, String path, int width, int height, String color) {
        return Utils.createPlateBitmap(path, badgeName, width, height, color);
    }

    /** The fans-group name as white text on a rounded pink label, 15 dp high. */
    public static Bitmap fansGroupBadge(Context context, String fansGroupName) {
        if (context == null || fansGroupName == null || fansGroupName.isEmpty()) {
            return null;
        }
        int height = DisplayUtils.dpToPx(context, 15.0F);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DisplayUtils.dpToPx(context, 9.0F));
        int width = (int) paint.measureText(fansGroupName) + height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.parseColor("#ff7aa5"));
        canvas.drawRoundRect(new RectF(0, 0, width, height), height / 2f, height / 2f, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(fansGroupName, height / 2f, (height - fm.ascent - fm.descent) / 2, paint);
        return bitmap;
    }

    /** The army's badge image scaled to the line height, followed by the army name and level. */
    public static Bitmap armyBadge(Context context, String armyName, Bitmap badge, int armyLevel, int height) {
        if (context == null || badge == null || height <= 0) {
            return null;
        }
        String text = (armyName == null ? "" : armyName) + " Lv" + armyLevel;
        int badgeWidth = badge.getWidth() * height / Math.max(1, badge.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        int width = badgeWidth + (int) paint.measureText(text) + height / 3;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(Bitmap.createScaledBitmap(badge, Math.max(1, badgeWidth), height, true), 0, 0, paint);
        paint.setColor(Color.WHITE);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawText(text, badgeWidth + height / 6f, (height - fm.ascent - fm.descent) / 2, paint);
        return bitmap;
    }

    /** The army badge with its title image, as the room draws it. */
    public static Bitmap armyBadgeWithTitle(Context context, String armyName, String badgeUrl, String armyTitleUrl,
                                            int armyLevel, int height) {
        return Utils.createArmyBitmap(context, armyName, badgeUrl, armyTitleUrl, armyLevel, height);
    }

    /** The "系统" tag before system messages. */
    public static Bitmap systemInfoBadge() {
        return Utils.getSystemInfoFlagBitmap();
    }
}
