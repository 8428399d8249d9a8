/*
 * Turns plain text into a SpannableStringBuilder in which web-style URLs and 11-digit mobile-style
 * numbers become clickable. The original input is scanned twice, once per regular expression, and
 * every match gets its own ClickableLinkSpan. A URL click opens the address with ACTION_VIEW, and
 * a number click opens the dialer with ACTION_DIAL. Both scans set spans on the same builder, so a
 * stretch matched by both patterns carries two spans. Empty or null input yields a new empty
 * builder.
 */
package com.alsania.dynamicspace.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alsania.dynamicspace.spans.ClickableLinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

	@SuppressWarnings("deprecation")
	public static SpannableStringBuilder linkify(CharSequence input) {
		SpannableStringBuilder builder = null;
		if (!TextUtils.isEmpty(input)) {
			builder = new SpannableStringBuilder(input);
		} else {
			return new SpannableStringBuilder();
		}
		try {
			String REGEX = "(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*";
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(input);
			while (m.find()) {
				String url = m.group();
				if (TextUtils.isEmpty(url)) {
					continue;
				}
				ClickableLinkSpan clickSpan = new ClickableLinkSpan() {

					@Override
					public void onClick(View widget) {
						// The url is captured per match, so each span opens only its own address.
						Uri uri = Uri.parse(url);
						Context context = widget.getContext();
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.putExtra(Browser.EXTRA_APPLICATION_ID,
								context.getPackageName());
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				};
				builder.setSpan(clickSpan, m.start(), m.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// 匹配手机号码
			Matcher mPhone = Pattern.compile("[1][34578][0-9]{9}").matcher(
					input);
			while (mPhone.find()) {
				String phone = mPhone.group();
				if (TextUtils.isEmpty(phone)) {
					continue;
				}
				ClickableLinkSpan clickSpan = new ClickableLinkSpan() {

					@Override
					public void onClick(View v) {
						Context context = v.getContext();
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						// FLAG_ACTIVITY_NEW_TASK lets the dialer start even when the view's
						// context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				};
				builder.setSpan(clickSpan, mPhone.start(), mPhone.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder;
	}
}
