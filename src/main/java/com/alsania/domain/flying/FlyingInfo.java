package com.alsania.domain.flying;

import android.text.SpannableStringBuilder;

/**
 * One flying-screen message waiting for its turn: its built text, the time it came and its weight.
 */
public class FlyingInfo {
	public String playUrl;
	public SpannableStringBuilder spannableString;
	public long time;
	public int weight;
}
