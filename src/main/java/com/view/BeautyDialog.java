package com.view;

import com.alsania.view.PopupDialog;

/**
 * The bottom dialog the beauty settings panel is shown in.
 */
public class BeautyDialog extends PopupDialog {
}
