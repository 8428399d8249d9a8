package com.view;

import com.alsania.view.PopupDialog;

/**
 * The beauty panel's bottom dialog: the app's PopupDialog under the name the media module uses.
 */
public class BeautyDialog extends PopupDialog {
}
