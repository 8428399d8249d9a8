/*
 * Four public mutable fields; templates is an Object readers must cast.
 */
package com.alsania.domain.flying;

import android.text.SpannableStringBuilder;

public class BigEventInfo {
    public String refer;
    public String bgStyle;
    public Object templates;
    public SpannableStringBuilder spannableString;
}
