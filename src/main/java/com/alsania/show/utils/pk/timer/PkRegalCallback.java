/*
 * Lets the ranking model report loading, list, own-rank and footer-state changes to its screen.
 */
package com.alsania.show.utils.pk.timer;

import com.alsania.domain.PkRegalSelfBean;

public interface PkRegalCallback {
    void hideLoading();
    void onListUpdated();
    void onSelfRankUpdated(PkRegalSelfBean selfRankObj, int rankValue);
    void onFooterStateChanged(int state);
}
