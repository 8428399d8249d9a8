/*
 * Popup window type that adds nothing to its base class.
 */
package com.alsania.view;

import razerdp.basepopup.BasePopupWindow;

public class TopTipPop extends BasePopupWindow {

}
