/*
 * Fills a card with up to three privilege slots. Each slot has a title, a number in a custom asset
 * font, a validity line and a badge. The constructors inflate the card layout into this view and
 * keep the card title view, and setData then drives every update. Five parallel id arrays map slot
 * index 0 to 2 onto the views of one slot, and the number of slots shown is the list size capped
 * at three. A null list hides the data block and shows or hides a hint, depending on whether
 * everything is unlocked.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.show.model.PrivilegeInfo;
import com.alsania.ui.R;

import java.util.List;

public class CardPrivilegeLuckNumItem extends RelativeLayout {
    private Context context;
    private LinearLayout container;
    private TextView titleView;
    /**
     * Parallel to the other id arrays below: index i in each names a view of slot i, so all five
     * must keep the same length and order.
     */
    private int[] iconIds = new int[] {
            R.id.icon_1,
            R.id.icon_2,
            R.id.icon_3,
    };
    private int[] titleIds = new int[] {
            R.id.tv_title_1,
            R.id.tv_title_2,
            R.id.tv_title_3
    };
    private int[] validityIds = new int[] {
            R.id.tv_validity_1,
            R.id.tv_validity_2,
            R.id.tv_validity_3
    };
    private int[] badgeIds = new int[] {
            R.id.iv_badge_1,
            R.id.iv_badge_2,
            R.id.iv_badge_3,
    };
    private int[] numberIds = new int[] {
            R.id.tv_number_1,
            R.id.tv_number_2,
            R.id.tv_number_3,
    };

    /**
     * Delegates to the three-argument constructor with a default style of 0, which already
     * inflates the layout and stores the context.
     */
    public CardPrivilegeLuckNumItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CardPrivilegeLuckNumItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.card_privilege_89071, this, true);
        container = (LinearLayout)findViewById(R.id.ll_container);
        titleView = (TextView)findViewById(R.id.tv_title);
        this.context = context;
    }

    /**
     * Rebinds the whole card on each call, so it can be called again with new data; slot views are
     * looked up by id each time rather than cached.
     */
    public void setData(String title, List<PrivilegeInfo> privileges, boolean allUnLock) {
        titleView.setText(title);
        int count = 0;
        // An empty but non-null list still comes here: count is 0, the data block shows, every slot
        // is hidden and the hint keeps its previous state.
        if (privileges != null) {
            // Caps at three slots: a list of five gives count 3, while a list of two gives count 2
            // and leaves slot 2 hidden.
            count = privileges.size() < 3 ? privileges.size() : 3;
            findViewById(R.id.ll_luck_num_data).setVisibility(VISIBLE);

        } else {
            // With no list, count stays 0, so the slot loop below only re-hides the slots; this
            // branch decides the hint and hides the whole data block.
            for (int k = 0; k < validityIds.length; k++) {
                ((TextView)findViewById(numberIds[k])).setVisibility(GONE);
                ((TextView)findViewById(titleIds[k])).setVisibility(GONE);
                ((TextView)findViewById(validityIds[k])).setVisibility(GONE);
                ((ImageView)findViewById(badgeIds[k])).setVisibility(GONE);

                TextView hintView = (TextView)findViewById(R.id.tv_noKey_hint);
                if(allUnLock){
                    hintView.setVisibility(GONE);
                }else {
                    hintView.setVisibility(VISIBLE);
                }
            }
            findViewById(R.id.ll_luck_num_data).setVisibility(GONE);
        }

        // The hint is hidden as soon as one slot will be filled, whatever allUnLock is.
        if (count > 0) {
            ((TextView)findViewById(R.id.tv_noKey_hint)).setVisibility(GONE);
        }
        for (int i = 0; i < validityIds.length; i++) {
            String validityText = "有效期：";
            // Each slot is hidden first and shown again only with its data; slots past count stay
            // hidden.
            ImageView icon = (ImageView)findViewById(iconIds[i]);
            TextView numberView = (TextView) findViewById(numberIds[i]);
            numberView.setVisibility(GONE);
            // This local titleView is the slot's title and shadows the card-title field that was
            // set at the top of the method.
            TextView titleView = (TextView) findViewById(titleIds[i]);
            titleView.setVisibility(GONE);
            TextView validityView = (TextView) findViewById(validityIds[i]);
            validityView.setVisibility(GONE);
            ImageView badgeView = (ImageView) findViewById(badgeIds[i]);
            badgeView.setVisibility(GONE);
            if (i < count) {

                PrivilegeInfo privilege = privileges.get(i);
                // The slot icon always gets the locked drawable here, and this method never
                // changes its visibility.
                icon.setBackgroundResource(R.drawable.icon_privilege_locked);
                titleView.setText(privilege.getName());
                numberView.setText(privilege.getNumber());
                // The font is read from the app assets once for each filled slot, then applied to
                // that slot's number.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
                numberView.setTypeface(font);
                numberView.getPaint().setFakeBoldText(true);
                // Builds the validity line as HTML: the label, then the valid-day count in bold
                // red, then the day unit.
                validityView.setText(Html.fromHtml(validityText + "<b><font color=\"#e22f5a\">"
                        + privilege
                        .getValidDays() + "</b>天"));
                titleView.setVisibility(VISIBLE);
                numberView.setVisibility(VISIBLE);
                validityView.setVisibility(VISIBLE);
                // The badge shows only for status 1; any other status leaves it hidden from the
                // reset above.
                if (privilege.getStatus() == 1) {
                    badgeView.setVisibility(VISIBLE);
                }
            }
        }
    }
}
