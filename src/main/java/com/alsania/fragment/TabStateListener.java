/*
 * Header callback that switches the profile list between three tab contents: index 1 shows the
 * medal adapter, 2 the paged album list and 3 the user info helper. Each of these sets tabType and
 * the loading footer, and every call ends with updateTabs. onActionClick picks the share dialog on
 * the user's own profile and the level dialog on another user's.
 */
package com.alsania.fragment;

import com.alsania.model.UserInfo4;
import com.alsania.service.ServiceRequest;
import com.alsania.utils.UserManager;

import java.util.HashMap;

/**
 * Handles header selection callbacks and triggers content loading.
 */
class TabStateListener implements HeaderListener {
    final ProfileFragment fragment;

    TabStateListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionClick() {
        if (fragment.userId == fragment.loginUser.getUserId()) {
            fragment.showShareDialog();
        } else {
            fragment.showLevelDialog();
        }
    }

    @Override
    public void onTabSelected(int index) {
        switch (index) {
            case 1:
                fragment.tabType = 1;
                fragment.contentList.setAdapter(fragment.medalAdapter);
                fragment.loadShallPrivilege();
                // Removing before adding keeps the loading footer from being attached twice when
                // the tab is selected again.
                fragment.contentList.removeFooterView(fragment.loadingLayout);
                fragment.contentList.addFooterView(fragment.loadingLayout);
                fragment.loadingView.setState(0);
                break;
            case 2:
                fragment.tabType = 2;
                fragment.contentList.removeFooterView(fragment.loadingLayout);
                fragment.contentList.addFooterView(fragment.loadingLayout);
                // The first page is requested only when nothing is loaded yet (albumStartIndex 0);
                // otherwise footer state 0 waits for HeaderScrollListener to fetch the next page
                // at the list end, and state 2 is shown once hasMoreAlbum is false.
                if (fragment.hasMoreAlbum) {
                    if (fragment.albumStartIndex == 0) {
                        fragment.loadAlbumPage();
                    } else {
                        fragment.loadingView.setState(0);
                    }
                } else {
                    fragment.loadingView.setState(2);
                }
                fragment.contentList.setAdapter(fragment.contentAdapter);
                fragment.contentAdapter.setItems(fragment.albumList);
                break;
            case 3:
                fragment.tabType = 3;
                // The user info tab shows no loading footer.
                fragment.contentList.removeFooterView(fragment.loadingLayout);
                fragment.contentList.setAdapter(fragment.userInfoHelper);
                fragment.userInfoHelper.setRoomInfo((UserInfo4) null);
                fragment.updateSignature();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("fuid", fragment.userId);
                // userMedalCount becomes 1 on the viewer's own profile and 0 otherwise;
                // MenuClickListener sends it as the ismycard query value.
                if (fragment.pageInfo.getUid() != UserManager.getUser(fragment.appContext).getUserId()) {
                    fragment.userMedalCount = 0;
                } else {
                    fragment.userMedalCount = 1;
                }
                // Queues service request 20016 with the profile's user id as fuid, passing
                // fragment.handler along with it.
                fragment.hostActivity.addTask(new ServiceRequest(20016, map), fragment.appContext, fragment.handler);
                break;
        }
        fragment.updateTabs();
    }
}
