package com.alsania.view;

import android.view.View;

import com.alsania.ui.R;

/**
 * The popup the room's gift panel (show_new_gift_dialog) is shown in. Its bottom bar is the panel's
 * send bar, which the count and target popups hide while they are open.
 */
public class GiftDialogImpl extends PopupDialog {

    @Override
    public View getBottomView() {
        View content = getContentView();
        return content == null ? null : content.findViewById(R.id.ll_show_gift_bottom);
    }
}
