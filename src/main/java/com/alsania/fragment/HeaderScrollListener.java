/*
 * Scroll listener for the profile list that does two jobs on every onScroll call. First, it asks
 * the fragment for the next album page when the last row comes into view while the list is moving
 * on the album tab. Second, it cross-fades header and top-bar elements using their window
 * positions. The header name and top-bar nickname swap opacity as the name nears the nickname, and
 * the follow and left buttons fade out while the secondary and more buttons and the top-bar
 * background fade in. The tabs and stat texts appear once the action layout reaches the top bar;
 * onScrollStateChanged stores the scroll state in fragment.offset for the paging check.
 */
package com.alsania.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.alsania.utils.DensityUtils;

/**
 * 主播主页滚动的监听
 */
public class HeaderScrollListener implements AbsListView.OnScrollListener {
    final ProfileFragment fragment;

    public HeaderScrollListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 滚动时调用
     *
     * @param view
     * @param firstVisibleItem 第一个可见的item位置
     * @param visibleItemCount 可见的item个数，每次滚动后都有固定值
     * @param totalItemCount   item的总个数，没有新数据加载时是固定值
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // offset holds the last scroll state, and 0 is AbsListView.SCROLL_STATE_IDLE, so paging
        // runs only while the list is being scrolled or flung.
        if (fragment.offset != 0) {
            // True when the last visible position is the last item, e.g. first 10, visible 5,
            // total 15 gives 14 == 14.
            if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                // Only the album tab (tabType 2, set by TabStateListener) pages, and hasMoreAlbum
                // stops requests once no further pages exist.
                if (fragment.tabType == 2 && fragment.hasMoreAlbum) {
                    fragment.loadAlbumPage();
                }
            }
        }
        // Header views may not be inflated yet, so nothing below can read their positions.
        if (fragment.headerFragment == null || fragment.headerFragment.nameView == null || fragment.headerFragment.statsLayout == null || fragment.headerFragment.actionLayout == null) {
            return;
        }
        // One array is reused for every getLocationInWindow call, so each y value is copied out
        // before the next call overwrites it.
        int headerLocations[] = new int[2];
        fragment.headerFragment.nameView.getLocationInWindow(headerLocations);
        //获取主播名字的窗口的坐标
        int nameY = headerLocations[1];
        fragment.headerFragment.statsLayout.getLocationInWindow(headerLocations);
        //获取关注粉丝的窗口的坐标
        int statsY = headerLocations[1];
        fragment.topBarLayout.getLocationInWindow(headerLocations);
        //获取顶部布局的坐标
        int topBarY = headerLocations[1];
        fragment.nicknameText.getLocationInWindow(headerLocations);
        //获取顶部昵称的坐标
        int nicknameY = headerLocations[1];
        fragment.headerFragment.actionLayout.getLocationInWindow(headerLocations);
        //获取菜单布局的坐标
        int menuY = headerLocations[1];
        //主播名字和顶部昵称的距离
        int nameDistance = nameY - nicknameY;
        Log.i("nameDistance", nameDistance + "");
        //关注粉丝头像和顶部布局的距离
        int statsDistance = statsY - topBarY;
        // Three bands of nameDistance minus a 20dp margin: 52dp or more shows only the header
        // name, between 0 and 52dp blends both, and 0 or less shows only the top-bar nickname.
        if (nameDistance - DensityUtils.dip2px(fragment.appContext, 20.0F) >= DensityUtils.dip2px(fragment.appContext, 52.0F)) {
            //名字距离足够大时，只显示名字
            fragment.headerFragment.nameView.setTextColor(Color.argb(255, 255, 255, 255));
            if (fragment.vipStatus != 0) {
                fragment.nicknameText.setTextColor(Color.argb(0, 255, 187, 68));
            } else {
                fragment.nicknameText.setTextColor(Color.argb(0, 64, 64, 64));
            }
        } else if (nameDistance - DensityUtils.dip2px(fragment.appContext, 20.0F) < DensityUtils.dip2px(fragment.appContext, 52.0F) &&
                nameDistance - DensityUtils.dip2px(fragment.appContext, 20.0F) > 0) {
            //当名字滚动小于52，并大于0时，计算名字透明度的变化
            float nameRatio = (float) (nameDistance - DensityUtils.dip2px(fragment.appContext, 20.0F)) / DensityUtils.dip2px(fragment.hostActivity, 52.0F);
            // Example with 20dp and 52dp worth 40px and 104px: nameDistance 92px gives (92-40)/104
            // = 0.5, so the name alpha is (int)127.5 = 127 and the nickname alpha (1-0.5)*255 is
            // also 127.
            float alphaName = (1.0F - nameRatio) * 255.0F;
            fragment.headerFragment.nameView.setTextColor(Color.argb((int) (nameRatio * 255.0F), 255, 255, 255));
            if (fragment.vipStatus != 0) {
                fragment.nicknameText.setTextColor(Color.argb((int) alphaName, 255, 187, 68));
            } else {
                fragment.nicknameText.setTextColor(Color.argb((int) alphaName, 64, 64, 64));
            }
        } else if (nameDistance - DensityUtils.dip2px(fragment.appContext, 20.0F) <= 0) {
            fragment.headerFragment.nameView.setTextColor(Color.argb(0, 255, 255, 255));
            if (fragment.vipStatus != 0) {
                fragment.nicknameText.setTextColor(Color.argb(255, 255, 187, 68));
            } else {
                fragment.nicknameText.setTextColor(Color.argb(255, 64, 64, 64));
            }
        }
        //关注粉丝布局和顶部布局的距离减去最小高度
        int followLocation = statsDistance - fragment.minHeightPx;
        // followLocation is the stats row's distance below the top bar minus minHeightPx; above
        // 85dp the follow and left buttons are opaque and the rest hidden, between 0 and 85dp they
        // blend, and at 0 or less the roles are reversed.
        if (followLocation > DensityUtils.dip2px(fragment.appContext, 85.0F)) {
            //当关注与按钮的距离大于85时，显示关注按钮
            fragment.followButton.getBackground().setAlpha(255);
            fragment.leftButton.getBackground().setAlpha(255);
            fragment.secondaryButton.getBackground().setAlpha(0);
            fragment.moreButton.getBackground().setAlpha(0);
            fragment.topBarLayout.getBackground().setAlpha(0);
        } else if (followLocation < DensityUtils.dip2px(fragment.appContext, 85.0F) && followLocation > 0) {
            //计算按钮和顶部栏透明度的变化
            float followRatio = (float) (statsDistance - fragment.minHeightPx) / DensityUtils.dip2px(fragment.hostActivity, 85.0F);
            // Example with 85dp worth 170px: followLocation 34px gives ratio 0.2, so the follow
            // and left backgrounds get alpha 51 and the secondary, more and top-bar backgrounds
            // get 204.
            float alphaSecondaryButton = (1.0F - followRatio) * 255.0F;
            float alphaFollw = followRatio * 255.0F;
            fragment.followButton.getBackground().setAlpha((int) alphaFollw);
            fragment.leftButton.getBackground().setAlpha((int) alphaFollw);
            fragment.secondaryButton.getBackground().setAlpha((int) alphaSecondaryButton);
            fragment.moreButton.getBackground().setAlpha((int) alphaSecondaryButton);
            fragment.topBarLayout.getBackground().setAlpha((int) alphaSecondaryButton);
        } else if (followLocation <= 0) {
            fragment.followButton.getBackground().setAlpha(0);
            fragment.leftButton.getBackground().setAlpha(0);
            fragment.secondaryButton.getBackground().setAlpha(255);
            fragment.moreButton.getBackground().setAlpha(255);
            fragment.topBarLayout.getBackground().setAlpha(255);
        }
        int scrollSub = menuY - topBarY;
        // While the action layout is at least minHeightPx + 2 px below the top bar, the tabs and
        // stat texts stay hidden; they appear once it scrolls up to within that distance.
        if (scrollSub >= fragment.minHeightPx + 2) {
            fragment.tabsLayout.setVisibility(View.GONE);
            fragment.statAlbumText.setVisibility(View.GONE);
            fragment.statGiftText.setVisibility(View.GONE);
        } else {
            fragment.tabsLayout.setVisibility(View.VISIBLE);
            fragment.statAlbumText.setVisibility(View.VISIBLE);
            fragment.statGiftText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动状态改变
     *
     * @param scrollState 当前滚动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        // Read by onScroll's paging check; any non-idle state enables loading.
        fragment.offset = scrollState;
    }
}
