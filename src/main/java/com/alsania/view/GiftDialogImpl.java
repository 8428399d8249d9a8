package com.alsania.view;

import android.view.View;

/**
 * The room's bottom gift panel dialog: a PopupDialog whose bottom view is the panel shown in it.
 */
public class GiftDialogImpl extends PopupDialog {

    /** The panel shown at the bottom of the room (null before the first show). */
    public View getBottomView() {
        return getContentView();
    }
}
