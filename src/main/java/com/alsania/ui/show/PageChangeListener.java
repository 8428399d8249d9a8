/*
 * Switches the room between its main page and its VIP page as the ViewPager changes page. Only
 * onPageSelected does anything, and only when VIP is enabled for the room's type.
 */
package com.alsania.ui.show;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.View;

import com.alsania.utils.SettingsManager;

class PageChangeListener implements OnPageChangeListener {
    final AudioShowActivity activity;

    PageChangeListener(AudioShowActivity activity) {
        this.activity = activity;
    }

    public void onPageScrollStateChanged(int paramAnonymousInt) {
    }

    public void onPageScrolled(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {
    }

    public void onPageSelected(int paramAnonymousInt) {
        if (SettingsManager.getInstance().isVipEnabled(this.activity.roomInfo.getType())) {
            // Page 0 is the main page. There, vipPageSelected is cleared, the VIP view and panel
            // are hidden and deactivated, and the main panel is activated.
            if (paramAnonymousInt == 0) {
                this.activity.vipPageSelected = false;
                this.activity.vipPageView.setVisibility(View.GONE);
                this.activity.mainPanel.setActive(Boolean.valueOf(true));
                this.activity.vipPanel.setActive(Boolean.valueOf(false));
                this.activity.vipPanel.setShowing(false);
                this.activity.vipShowing = false;
                this.activity.onMainPageSelected();
                return;
            }
            // Any position other than 0 counts as the VIP page. It shows the VIP view and
            // deactivates the main panel, but does not touch vipPanel.
            this.activity.vipPageSelected = true;
            this.activity.vipPageView.setVisibility(View.VISIBLE);
            this.activity.mainPanel.setActive(Boolean.valueOf(false));
            this.activity.onVipPageSelected();
            return;
        }
    }
}
