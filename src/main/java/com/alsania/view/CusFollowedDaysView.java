/*
 * Shows an integer as a horizontal row of digit tiles, each a bold white 18 by 21 dp TextView on a
 * background drawable, with an empty 3 dp spacer between neighbouring digits. Each constructor
 * calls init, which builds the two LayoutParams objects once. setFollowedDays rebuilds all
 * children on each call, and every tile or spacer shares one of those two objects.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;

public class CusFollowedDaysView extends LinearLayout {
    private Context context;
    private LayoutParams digitParams;
    private LayoutParams dividerParams;

    public CusFollowedDaysView(Context context) {
        super(context);
        init(context);
    }


    public CusFollowedDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CusFollowedDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        this.context = context;

        digitParams = new LayoutParams(DensityUtil.dpToPx(this.context, 18),
                DensityUtil.dpToPx(this.context, 21));

        dividerParams = new LayoutParams(DensityUtil.dpToPx(this.context, 3),
                DensityUtil.dpToPx(this.context, 21));
    }

    public void setFollowedDays(int followedDays) {
        removeAllViews();
        String daysString = ((Integer) followedDays).toString().trim();
        int nLength = daysString.length();
        // The length counts a minus sign too, so -9999 shows five tiles including '-'. For 100000
        // or more the row stays empty, since the children were already removed.
        if (nLength == 0 || nLength > 5) {
            return;
        }
        if (nLength == 1) {
            addCharView(1, daysString.charAt(0));
        } else {
            int digitIndex = 0;
            // There is one spacer between each pair of digits: for 123, nLength 3 and offset 2
            // give 5 slots, with digits at even i 0, 2 and 4 and spacers at 1 and 3.
            int offset = nLength - 1;
            int outLength = nLength + offset;
            if (nLength <= 5) {
                for (int i = 0; i < outLength; i++) {
                    if (i % 2 == 0) {
                        addCharView(1, daysString.charAt(digitIndex));
                        digitIndex++;
                    } else {
                        addCharView(2, 'x');
                    }
                }
            }
        }

    }

    /**
     *
     * @param flag 1:代表添加数字，2：代表添加分隔
     * @param digit flag为1时显示的数字
     */
    private void addCharView(int flag, char digit) {
        TextView tv = new TextView(context);
        if (flag == 1) {
            tv.setLayoutParams(digitParams);
            tv.setText(digit + "");
            tv.setTextColor(Color.parseColor("#ffffff"));
            tv.setGravity(Gravity.CENTER);
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setBackgroundResource(R.drawable.affinity_followed_days);
        } else if (flag == 2) {
            // Spacers get only the narrow params and no text, so the digit argument is ignored;
            // any other flag value adds a bare TextView.
            tv.setLayoutParams(dividerParams);
        }
        addView(tv);
    }

}
