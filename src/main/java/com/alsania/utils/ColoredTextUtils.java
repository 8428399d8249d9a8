/*
 * Builds SpannableStrings that join a left and a right text, usually with a full-width colon
 * between them, and give each part its own ForegroundColorSpan. Span ranges are computed from the
 * input lengths, so the colon takes the left colour. In the icon variants, a leading or trailing
 * space is a placeholder that a CenteredImageSpan covers. A non-zero starLevel lays the given
 * SenderNameSpan over the same range as the left colour. Icon variants decode the image, scale it
 * to a fixed dp size through BitmapUtils and DensityUtils, and set it on that space.
 */
package com.alsania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.alsania.show.audio.SenderNameSpan;
import com.alsania.ui.show.AudioShowActivity;

public class ColoredTextUtils {
	// 珊瑚橙
	public static int colorPrimaryWarm = 0xFFFF962F;
	public static int colorSecondary = 0xFF9369FF;
	public static int colorAccent = 0xFF3D81FF;
	public static int colorDeep = 0xFF2F9BFF;
	// 月夜白
	public static int colorWhite = 0xFFFFFFFF;
	// 珊瑚橙
	public static int colorWarmAlt =  0xFFFF962F;
	/**
	 * Holds the same value as colorAccent, in its own mutable field.
	 */
	public static int colorAccentAlt = 0xFF3D81FF;

	/**
	 * leftEnd counts the colon, so the separator is painted in leftColor. Example: "Tom" and "hi"
	 * give "Tom：hi", with the left span over 0–4 and the right span over 4–6.
	 */
	public static SpannableString buildColoredPair(String leftText, int leftColor, String rightText, int rightColor) {
		int leftEnd = leftText.length() + 1;
		int rightEnd = leftEnd + rightText.length();
		SpannableString spanText = new SpannableString(leftText + "：" + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	/**
	 * Uses the same layout as buildColoredPair. When starLevel is 0, no sender span is added and
	 * the name only gets its colour.
	 */
	public static SpannableString buildColoredPairWithSpan(String leftText, int leftColor, String rightText, int rightColor, int starLevel, Context context, SenderNameSpan senderNameSpan) {
		int leftEnd = leftText.length() + 1;
		int rightEnd = leftEnd + rightText.length();
		SpannableString spanText = new SpannableString(leftText + "：" + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(starLevel != 0){
			spanText.setSpan(senderNameSpan, 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}

	/**
	 * The three texts are joined with no separator and coloured in back-to-back ranges. An empty
	 * text yields an empty range.
	 */
	public static SpannableString buildTriColoredPair(String firstText, int firstColor,String secondText,int secondColor, String thirdText, int thirdColor) {
		int firstEnd = firstText.length();
		int secondEnd = firstEnd + secondText.length();
		int thirdEnd = secondEnd + thirdText.length();
		SpannableString spanText = new SpannableString(firstText + secondText + thirdText);
		spanText.setSpan(new ForegroundColorSpan(firstColor), 0, firstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(secondColor), firstEnd, secondEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(thirdColor), secondEnd, thirdEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	public static SpannableString buildIconColoredPair(String leftText, int leftColor, String rightText, int rightColor, String imagePath, int starLevel, Context context, SenderNameSpan senderNameSpan) {
		// The +2 covers the leading space and the colon. Example: "Ann" and "ok" give " Ann：ok",
		// with the icon over 0–1, the left span over 1–5 and the right span over 5–7.
		int leftEnd = leftText.length() + 2;
		int rightEnd = leftEnd + rightText.length();
		// the leading space is covered by the icon span
		SpannableString spanText = new SpannableString(" " + leftText + "：" + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(starLevel != 0){
			spanText.setSpan(senderNameSpan, 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The icon from the file is scaled to 33 by 14 dp before it replaces the leading space.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		Bitmap smallBitmap = BitmapUtils.resize(bitmap, DensityUtils.dpToPx(context, 33), DensityUtils.dpToPx(context, 14));
		CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, smallBitmap);
		spanText.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	public static SpannableString buildAudioIconPair(String leftText, int leftColor, String rightText, int rightColor,
													 String imagePath, int starLevel, AudioShowActivity activity, SenderNameSpan senderNameSpan, int resId) {
		// Uses the same ranges as buildIconColoredPair, plus one trailing space at rightEnd.
		// Example: "Ann" and "ok" give " Ann：ok " of length 8, with left 1–5, right 5–7 and the
		// trailing icon 7–8.
		int leftEnd = leftText.length() + 2;
		int rightEnd = leftEnd + rightText.length();
		// leading and trailing spaces are covered by icon spans
		SpannableString spanText = new SpannableString(" " + leftText + "：" + rightText+" ");
		spanText.setSpan(new ForegroundColorSpan(leftColor), 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(starLevel != 0){
			spanText.setSpan(senderNameSpan, 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		Bitmap smallBitmap = BitmapUtils.resize(bitmap, DensityUtils.dpToPx(activity, 33), DensityUtils.dpToPx(activity, 14));

		CenteredImageSpan centeredImageSpan = new CenteredImageSpan(activity, smallBitmap);
		spanText.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		// The second icon comes from the app resource resId, is scaled to 20 by 28 dp, and covers
		// the trailing space.
		Bitmap bitmap1 =  BitmapFactory.decodeResource(activity.getResources(),
				resId);
		Bitmap smallBitmap1 = BitmapUtils.resize(bitmap1, DensityUtils.dpToPx(activity, 20), DensityUtils.dpToPx(activity, 28));
		CenteredImageSpan centeredImageSpan1 = new CenteredImageSpan(activity, smallBitmap1);
		spanText.setSpan(centeredImageSpan1, rightEnd, rightEnd+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanText;
	}

	/**
	 * There is no separator here: the two texts are coloured directly side by side.
	 */
	public static SpannableString buildPlainPair(String leftText, int leftColor, String rightText, int rightColor) {
		int leftEnd = leftText.length();
		int rightEnd = leftEnd + rightText.length();
		SpannableString spanText = new SpannableString(leftText + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	/**
	 * Works as buildPlainPair does, and adds the sender span over the left text when starLevel is
	 * non-zero.
	 */
	public static SpannableString buildPlainPairWithSpan(String leftText, int leftColor, String rightText, int rightColor, int starLevel, Context context, SenderNameSpan senderNameSpan) {
		int leftEnd = leftText.length();
		int rightEnd = leftEnd + rightText.length();
		SpannableString spanText = new SpannableString(leftText + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(starLevel != 0){
			spanText.setSpan(senderNameSpan, 0, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanText;
	}


	public static SpannableString buildPlainIconPair(String leftText, int leftColor, String rightText, int rightColor,
                                                     String imagePath, int starLevel, Context context, SenderNameSpan senderNameSpan) {
		// Here the +1 only skips the leading icon space, because there is no colon. Example: "Ann"
		// and "ok" give " Annok", with left 1–4 and right 4–6.
		int leftEnd = leftText.length() + 1;
		int rightEnd = leftEnd + rightText.length();
		SpannableString spanText = new SpannableString(" " + leftText + rightText);
		spanText.setSpan(new ForegroundColorSpan(leftColor), 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new ForegroundColorSpan(rightColor), leftEnd, rightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(starLevel != 0){
			spanText.setSpan(senderNameSpan, 1, leftEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		Bitmap smallBitmap = BitmapUtils.resize(bitmap, DensityUtils.dpToPx(context, 33), DensityUtils.dpToPx(context, 14));
		CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, smallBitmap);
		spanText.setSpan(centeredImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanText;
	}

	/**
	 * Delegates unchanged to buildTriColoredPair.
	 */
	public static SpannableString getColoredText(String firstText, int firstColor, String secondText, int secondColor, String thirdText, int thirdColor) {
		return buildTriColoredPair(firstText, firstColor, secondText, secondColor, thirdText, thirdColor);
	}
}
