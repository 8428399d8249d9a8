package com.alsania.view;

import android.support.v4.view.cd;
import android.widget.RadioButton;

/**
 * Page listener for the menu pager. Only page selection is handled; the other callbacks are empty.
 */
class PanelPageListener implements cd {
    final AudioShowPanel owner;

    PanelPageListener(AudioShowPanel paramBottomPanel) {
        this.owner = paramBottomPanel;
    }

    @Override
    public void a(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void a(int paramInt) {
        // currentPage must follow the pager, because onItemClick adds currentPage * 12 to the
        // clicked position.
        this.owner.currentPage = paramInt;
        ((RadioButton) this.owner.indicatorGroup
                .getChildAt(paramInt % this.owner.pageCount)).setChecked(true);
    }

    @Override
    public void b(int paramInt) {
    }
}
