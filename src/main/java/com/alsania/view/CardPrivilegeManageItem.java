/*
 * Fills a card with up to three managed privileges, each shown as an icon loaded from a URL, a
 * name and a badge. The constructors inflate the card layout and keep its title view, and setData
 * rebinds the card from a list capped at three entries. A null list hides the data block and
 * toggles a hint. A list fills the first slots and hides the rest.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageViewListener;

import java.util.List;

public class CardPrivilegeManageItem extends RelativeLayout {
    private TextView titleView;
    /**
     * Parallel id arrays: index i in each belongs to slot i, so they must keep the same length and
     * order.
     */
    private int[] iconIds = new int[] {
            R.id.iv_icon_1,
            R.id.iv_icon_2,
            R.id.iv_icon_3,
    };
    private int[] nameIds = new int[] {
            R.id.tv_manage_name_1,
            R.id.tv_manage_name_2,
            R.id.tv_manage_name_3
    };
    private int[] badgeIds = new int[] {
            R.id.iv_manage_badge_1,
            R.id.iv_manage_badge_2,
            R.id.iv_manage_badge_3,
    };

    public CardPrivilegeManageItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPrivilegeManageItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.card_privilege_89071d, this, true);
        titleView = (TextView)findViewById(R.id.tv_manage_title);
    }

    public void setData(String title, List<PrivilegeInfo> manages, boolean allUnlocked) {
        titleView.setText(title);
        int count = 0;
        // The null path ends with an early return, so none of the slot code below runs for it.
        if (manages == null) {
            for (int i = 0; i < nameIds.length; i++) {
                TextView nameView = (TextView)findViewById(nameIds[i]);
                nameView.setVisibility(GONE);
                TextView hintView = (TextView)findViewById(R.id.tv_noKey_hint);
                // When everything is unlocked, the hint is hidden and the first item's bottom
                // margin is set to 20dp converted to pixels; otherwise the hint is shown.
                if (allUnlocked) {
                    hintView.setVisibility(GONE);
                    ((RelativeLayout.LayoutParams)findViewById(R.id.rl_item_1).getLayoutParams())
                            .bottomMargin = DensityUtils.dip2px(getContext(), 20);
                } else {
                    hintView.setVisibility(VISIBLE);
                }

            }
            findViewById(R.id.ll_data).setVisibility(GONE);
            return;
        } else {
            // Two privileges give count 2: slots 0 and 1 are filled, and slot 2 has its name and
            // badge hidden.
            count = manages.size() < 3 ? manages.size() : 3;
            findViewById(R.id.ll_data).setVisibility(VISIBLE);
        }
        for (int i = 0; i < nameIds.length; i++) {
            ImageView iconView = (ImageView)findViewById(iconIds[i]);
            ImageView badgeView = (ImageView)findViewById(badgeIds[i]);
            TextView nameView = (TextView)findViewById(nameIds[i]);
            if (i >= count) {
                nameView.setVisibility(GONE);
                badgeView.setVisibility(GONE);
                continue;
            }
            ((TextView)findViewById(R.id.tv_noKey_hint)).setVisibility(GONE);
            PrivilegeInfo privilege = manages.get(i);
            ImageLoader loader = ImageLoader.getInstance(getContext());
            // The URL and the target view are handed to the loader, together with an
            // ImageViewListener on the same view.
            loader.displayImage(privilege.getIconUrl(), iconView, new ImageViewListener(iconView));
            nameView.setText(privilege.getTitle());

            // Every filled slot shows the badge; no status is checked.
            badgeView.setBackgroundResource(R.drawable.icon_privilege_manage_badge);
            nameView.setVisibility(VISIBLE);
            badgeView.setVisibility(VISIBLE);
        }
    }
}
