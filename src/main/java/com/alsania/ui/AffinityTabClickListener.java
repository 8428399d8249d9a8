/*
 * Switches the affinity screen between two tabs. A click acts only if that tab is not already
 * active. It hides the other tab's indicator, slides indicator3 for 200 ms and records the new
 * tabIndex. It then replaces the fragment container with a new CloseToMeFragment built for that
 * index. The two branches mirror each other. The animator listeners are given this listener so
 * they can reach the activity during and after the slide.
 */
package com.alsania.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.alsania.fragment.CloseToMeFragment;

class AffinityTabClickListener implements View.OnClickListener {
    final AffinityActivity activity;

    AffinityTabClickListener(AffinityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_tab:
                // indicator1 being shown means the first tab is already active, so a repeat click
                // does nothing and no fragment is rebuilt.
                if (!activity.indicator1.isShown()) {
                    activity.indicator2.setVisibility(View.GONE);
                    ValueAnimator anim;
                    // One array is reused for both reads; location[0] holds each view's left x in
                    // window coordinates.
                    int[] location = new int[2];
                    activity.firstTab.getLocationInWindow(location);
                    int countFromX = location[0];
                    activity.indicator3.getLocationInWindow(location);
                    int countToX = location[0];
                    // translationX runs from the gap between indicator3 and the first tab down to
                    // 0. For example, with the first tab at 0 and indicator3 at 360 it goes 360 →
                    // 0.
                    anim = ObjectAnimator.ofFloat(activity.indicator3, "translationX", countToX - countFromX, 0);
                    anim.addUpdateListener(new PhotoAnimatorUpdateListener(this));
                    anim.addListener(new PanelAnimatorListener(this));
                    anim.setDuration(200);
                    anim.start();
                    activity.firstTab.setTextColor(Color.parseColor(""));
                    activity.secondTab.setTextColor(Color.parseColor(""));
                    // tabIndex is set before the fragment is created, so the new fragment receives
                    // the index of the tab just chosen.
                    activity.tabIndex = 0;
                    activity.rankFragment = CloseToMeFragment.newInstance(activity.tabIndex, activity.uid, activity.picUrl);
                    activity.fragmentManager.beginTransaction().replace(R.id.container_fragment, activity.rankFragment).commit();
                }
                break;// 第一个标签点击事件
            case R.id.second_tab:
                if (!activity.indicator2.isShown()) {
                    activity.indicator1.setVisibility(View.GONE);
                    ValueAnimator anim;
                    int[] location = new int[2];
                    activity.indicator2.getLocationInWindow(location);
                    int countFromX = location[0];
                    activity.indicator3.getLocationInWindow(location);
                    int countToX = location[0];
                    // Mirror of the first tab: translationX runs from 0 up to the gap between
                    // indicator2 and indicator3. For example, with indicator2 at 360 and
                    // indicator3 at 0 it goes 0 → 360.
                    anim = ObjectAnimator.ofFloat(activity.indicator3, "translationX", 0, countFromX - countToX);
                    anim.addUpdateListener(new SecondTabUpdateListener(this));
                    anim.addListener(new HolderAnimatorListener(this));
                    anim.setDuration(200);
                    anim.start();
                    activity.firstTab.setTextColor(Color.parseColor(""));
                    activity.secondTab.setTextColor(Color.parseColor(""));
                    // A fresh fragment is built on every switch rather than reusing the old one.
                    activity.tabIndex = 1;
                    activity.rankFragment = CloseToMeFragment.newInstance(activity.tabIndex, activity.uid, activity.picUrl);
                    activity.fragmentManager.beginTransaction().replace(R.id.container_fragment, activity.rankFragment).commit();
                }
                break;// 第二个标签点击事件
            default:
                break;
        }
    }
}
