package razerdp.basepopup;

import android.widget.PopupWindow;

/**
 * Stand-in for BasePopup's BasePopupWindow (razerdp.basepopup), which no registry serves at a usable version: a
 * PopupWindow that shows and dismisses as the platform's does.
 */
public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow() {
        super();
    }
}
