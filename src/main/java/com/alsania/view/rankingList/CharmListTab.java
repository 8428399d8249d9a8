package com.alsania.view.rankingList;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tabs of the charm boards over their pager, drawn as the ranking tabs are.
 */
public class CharmListTab extends RankingListTab {

    public CharmListTab(Context context) {
        super(context);
    }

    public CharmListTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
