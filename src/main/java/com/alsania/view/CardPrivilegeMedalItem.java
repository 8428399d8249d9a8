/*
 * Fills a medal card with up to three medals, each shown as an icon loaded from a URL, a validity
 * line and a badge. The constructors inflate the medal layout and keep the title view and the
 * context, which setData later uses for string resources. setData caps the list at three and turns
 * each medal's valid type into HTML or a fixed string. It shows a badge only for a status-1 medal
 * when everything is unlocked. A null list hides the data block and toggles a hint instead.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.Medal;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;

import java.util.List;

public class CardPrivilegeMedalItem extends RelativeLayout {
    private LinearLayout container;
    private TextView titleView;
    private Context context;
    private int[] iconIds = new int[] {
            R.id.icon_1,
            R.id.icon_2,
            R.id.icon_3,
    };
    /**
     * These ids point to the slot validity views, and setData writes each medal's validity text
     * into them.
     */
    private int[] nameIds = new int[] {
            R.id.tv_validity_1,
            R.id.tv_validity_2,
            R.id.tv_validity_3
    };
    private int[] badgeIds = new int[] {
            R.id.iv_badge_1,
            R.id.iv_badge_2,
            R.id.iv_badge_3,
    };

    public CardPrivilegeMedalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPrivilegeMedalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.card_privilege_medal, this, true);
        container = (LinearLayout)findViewById(R.id.ll_container);
        titleView = (TextView)findViewById(R.id.tv_medal_title);
        this.context = context;
    }

    public void setData(String title, List<Medal> maegals, boolean AllUnLocked) {
        titleView.setText(title);
        int count = 0;
        if (maegals != null) {
            count = maegals.size() < 3 ? maegals.size() : 3;
            findViewById(R.id.ll_data).setVisibility(VISIBLE);

        } else {
            for (int k = 0; k < nameIds.length; k++) {
                ((TextView)findViewById(nameIds[k])).setVisibility(GONE);
                ((ImageView)findViewById(badgeIds[k])).setVisibility(GONE);
                TextView hintView = (TextView)findViewById(R.id.tv_noKey_hint);
                if (AllUnLocked) {
                    hintView.setVisibility(GONE);
                    ((RelativeLayout.LayoutParams)findViewById(R.id.ll_container).getLayoutParams())
                            .bottomMargin = DensityUtils.dip2px(getContext(), 20);
                } else {
                    hintView.setVisibility(VISIBLE);
                }

            }
            findViewById(R.id.ll_data).setVisibility(GONE);
        }

        // Only the first count slots are visited. With four medals count is 3 and all slots are
        // filled; with one medal, slots 1 and 2 keep whatever state they had before.
        for (int i = 0; i < count; i++) {
            ((TextView)findViewById(R.id.tv_noKey_hint)).setVisibility(GONE);
            ImageView iconView = (ImageView)findViewById(iconIds[i]);
            TextView nameView = (TextView)findViewById(nameIds[i]);
            nameView.setVisibility(GONE);
            ImageView badgeView = (ImageView)findViewById(badgeIds[i]);
            badgeView.setVisibility(GONE);
            if (i < count) {
                Medal medal = maegals.get(i);
                ImageLoader loader = ImageLoader.getInstance(getContext());
                loader.displayImage(medal.getIconUrl(), iconView);
                String validityText = "";
                // Valid type 1 gives the bold red day count after the label, -1 and 0 give fixed
                // string resources, and any other value leaves the text empty.
                if (medal.getValidType() == 1) {
                    validityText = "有效期：" + "<b><font color=\"#e22f5a\">" + medal.getValidDays()
                            + "</b>天";
                } else if (medal.getValidType() == -1) {
                    // Uses the context stored by the three-argument constructor.
                    validityText = context.getString(R.string.medal_content_1);
                } else if (medal.getValidType() == 0) {
                    validityText = context.getString(R.string.medal_content_2);
                }
                nameView.setText(Html.fromHtml(validityText));
                nameView.setVisibility(VISIBLE);
                // Both conditions are needed: a status-1 medal on a card that is not all unlocked
                // keeps its badge hidden.
                if (medal.getStatus() == 1 && AllUnLocked) {
                    badgeView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
