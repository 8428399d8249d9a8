/*
 * Shows a user's album area: two tab labels with photo and dynamic counts above a container, into
 * which a CardPhotoFragment is placed through the host activity's fragment manager. onCreate reads
 * the user id, relation, dynamic count, own-card flag and UserPageInfo from the arguments that
 * newInstance writes. initView then labels the tabs and, when page info exists, commits the photo
 * child. Callers later push new data through showPhotoCard, refreshCounts and setRelation, which
 * reuse the stored id, relation and own-card flag. pageInfo and cardPhotoFragment are shared by
 * the tab listener and the refresh methods; both stay null when no page info was supplied, until
 * showPhotoCard runs.
 */
package com.alsania.ui.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alsania.army.BaseFragment;
import com.alsania.domain.UserPageInfo;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

import java.io.Serializable;

public class AlbumFragment extends BaseFragment {

    private Context context;
    private BaseActivity activity;
    private int userId;
    private UserPageInfo pageInfo;
    /**
     * Starts true because the photo tab is the one shown first; within this class only
     * TabClickListener changes it.
     */
    public boolean photoSelected = true;

    private FragmentManager fragmentManager;
    private CardPhotoFragment cardPhotoFragment;

    private TextView photoTabText;
    private TextView dynamicTabText;
    private int dynamicNum;
    private int relation;
    private boolean isOwnCard;

    /**
     * The bundle keys must match the ones read back in onCreate. A null pageInfo is allowed: the
     * fragment then shows no photo child and ignores tab taps.
     */
    public static AlbumFragment newInstance(int userId, UserPageInfo pageInfo, int relation, int dynamicNum, boolean isOwnCard) {
        AlbumFragment cardAlbumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        bundle.putInt("relation", relation);
        bundle.putInt("dynamicNum", dynamicNum);
        bundle.putBoolean("isOwnCard", isOwnCard);
        bundle.putSerializable("pageInfo", pageInfo);
        cardAlbumFragment.setArguments(bundle);
        return cardAlbumFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be a BaseActivity. The application context is used later to inflate
        // the layout.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        userId = getArguments().getInt("id");
        isOwnCard = getArguments().getBoolean("isOwnCard");
        relation = getArguments().getInt("relation");
        dynamicNum = getArguments().getInt("dynamicNum");
        Serializable serializable = getArguments().getSerializable("pageInfo");
        // A missing or differently typed value leaves pageInfo null, which disables both tabs and
        // skips creating the photo child in initView.
        if (serializable instanceof UserPageInfo) {
            pageInfo = (UserPageInfo) serializable;
        }
        // This is the activity's manager, not a child manager, so the photo fragment's
        // transactions and back-stack entries belong to the activity.
        fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    protected View setView() {
        return View.inflate(context, R.layout.fragment_album, null);
    }

    @Override
    protected void initView() {
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_album_title);
        llTitle.setVisibility(View.GONE);
        photoTabText = (TextView) findViewById(R.id.tv_album_photo);
        dynamicTabText = (TextView) findViewById(R.id.tv_album_dynamic);
        if (pageInfo != null) {
            // A positive count is appended in parentheses, e.g. 12 photos gives the label followed
            // by "(12)". Zero or a negative count shows the bare label.
            if (pageInfo.getPhotoNum() > 0) {
                photoTabText.setText("靓照(" + pageInfo.getPhotoNum() + ")");
            } else {
                photoTabText.setText("靓照");
            }
        }
        if (dynamicNum > 0) {
            dynamicTabText.setText("动态(" + dynamicNum + ")");
        } else {
            dynamicTabText.setText("动态");
        }

        photoTabText.setOnClickListener(new TabClickListener());
        dynamicTabText.setOnClickListener(new TabClickListener());

        // Only the logged-in user's own card gets the card_bg background on the container.
        if (userId == PrefsStore.getLoginInfo().getUserId()) {
            findViewById(R.id.fl_album_container).setBackgroundResource(R.drawable.card_bg);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        bundle.putBoolean("isOwnCard", isOwnCard);

        // The avatar-list view event is logged on every initView, and again whenever the photo tab
        // re-attaches the child.
        trackAvatarView();
        if (pageInfo != null) {
            //靓照
            cardPhotoFragment = CardPhotoFragment.newInstance(userId, pageInfo, relation, isOwnCard);
            // Each replace adds a back-stack entry named cardPhotoFragment.
            // commitAllowingStateLoss lets the transaction run even after the activity has saved
            // its state, in which case the transaction is not kept in that state.
            fragmentManager.beginTransaction().replace(R.id.fl_album_container, cardPhotoFragment, "cardPhotoFragment").addToBackStack("cardPhotoFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Builds a fresh photo child from the new page info and swaps it in, then refreshes the
     * labels. It returns early if onCreate has not yet set fragmentManager, and pageInfo must be
     * non-null because getPhotoNum is called on it.
     */
    public void showPhotoCard(UserPageInfo pageInfo, int dynamicNum) {
        if (fragmentManager == null) {
            return;
        }
        this.pageInfo = pageInfo;
        //靓照
        cardPhotoFragment = CardPhotoFragment.newInstance(userId, pageInfo, relation, isOwnCard);
        fragmentManager.beginTransaction().replace(R.id.fl_album_container, cardPhotoFragment, "cardPhotoFragment").addToBackStack("cardPhotoFragment").commitAllowingStateLoss();
        refreshCounts(pageInfo.getPhotoNum(), dynamicNum, true);
    }

    /**
     * Tab labels change at once. The photo child is refreshed either immediately or through a
     * Handler on the calling thread's Looper after 1000 ms, which gives an asynchronous commit
     * such as the one in showPhotoCard time to attach the new child first.
     */
    public void refreshCounts(int photoCount, int dynamicCount, boolean delayedPhotoCardRefresh) {
        updatePhotoCount(photoCount);
        updateDynamicCount(dynamicCount);
        if (delayedPhotoCardRefresh) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshPhotoCard();
                }
            }, 1000);
        } else {
            refreshPhotoCard();
        }
    }

    private void updatePhotoCount(int photoCount) {
        // Before initView the tab views are null, so the count is dropped and nothing stores it
        // for later.
        if (photoTabText == null) {
            return;
        }
        if (photoCount > 0) {
            photoTabText.setText("靓照(" + photoCount + ")");
        } else {
            photoTabText.setText("靓照");
        }
    }

    private void updateDynamicCount(int dynamicCount) {
        if (dynamicTabText == null) {
            return;
        }
        if (dynamicCount > 0) {
            dynamicTabText.setText("动态(" + dynamicCount + ")");
        } else {
            dynamicTabText.setText("动态");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both tabs share this listener and branch on the clicked view's id.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_album_photo:
                    // cardPhotoFragment is only created alongside a non-null pageInfo, so this
                    // guard also keeps the isAdded call below from running on null.
                    if (pageInfo == null) {
                        return;
                    }
                    photoSelected = true;
                    photoTabText.setTextColor(getResources().getColor(R.color.color_light_black));
                    dynamicTabText.setTextColor(getResources().getColor(R.color.color_tab_un_selected));
                    // If the photo child is still attached, only the tab colours change. Otherwise
                    // it is re-attached and the view event is logged.
                    if (cardPhotoFragment.isAdded()) {
                        return;
                    }
                    trackAvatarView();
                    fragmentManager.beginTransaction().replace(R.id.fl_album_container, cardPhotoFragment, "cardPhotoFragment").addToBackStack("cardPhotoFragment").commitAllowingStateLoss();
                    break;

                case R.id.tv_album_dynamic:
                    if (pageInfo == null) {
                        return;
                    }
                    // The dynamic tab only recolours both labels and clears photoSelected; no
                    // transaction touches the container.
                    photoSelected = false;
                    photoTabText.setTextColor(getResources().getColor(R.color.color_tab_un_selected));
                    dynamicTabText.setTextColor(getResources().getColor(R.color.color_light_black));
                    break;
            }
        }
    }

    /**
     * Null when no page info existed at initView and showPhotoCard has not run, so the call is
     * skipped.
     */
    public void refreshPhotoCard() {
        if (cardPhotoFragment == null) {
            return;
        }
        cardPhotoFragment.refreshPhotos();
    }

    /**
     * The value is stored so later CardPhotoFragment.newInstance calls use it, and it is also
     * passed to the current child if one exists.
     */
    public void setRelation(int relation) {
        this.relation = relation;
        if (cardPhotoFragment == null) {
            return;
        }
        cardPhotoFragment.setRelation(relation);
    }

    public void resetPhotoCard() {
        if (cardPhotoFragment == null) {
            return;
        }
        cardPhotoFragment.loadMoreIfNeeded();
    }

    public void onIntentReceived(Intent intent) {

    }

    @Override
    public void updateMsgNum() {

    }

    /**
     * Logs a View event in category Me, page UserAvatar, action AvatarList.
     */
    private void trackAvatarView() {
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Me")
                .withPage("UserAvatar")
                .withAction("AvatarList")
                .withType(EventType.View)
                .build());
    }
}
