/*
 * Shows user search results with avatar, nickname, level badge, intro, an optional follow button
 * and a looping live animation, reusing row views through SearchViewHolder. A tap on the follow
 * button reaches the FollowListener with a relation code, the uid and the row position; the
 * listener's owner handles the request and any list update. The showFollowButton value set at
 * construction decides, for every row, whether that button is shown.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.domain.FriendAndFansInfo;
import com.alsania.ui.R;
import com.ixlefen.span.DisplayUtils;
import com.alsania.utils.HeightScaledImageListener;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    List<FriendAndFansInfo.MembersDTO> members;
    private final FollowListener listener;
    /**
     * The initial true is always replaced by the constructor argument.
     */
    private boolean showFollowButton = true;

    public SearchResultAdapter(Context context, boolean showFollowButton, List<FriendAndFansInfo.MembersDTO> members, FollowListener listener) {
        this.context = context;
        this.members = members;
        this.showFollowButton = showFollowButton;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the member itself, while getItemId returns the position.
        return getMember(i);
    }

    public FriendAndFansInfo.MembersDTO getMember(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        // Read before the holder, so the binding and the click lambda both use this row's member
        // and index.
        final FriendAndFansInfo.MembersDTO member = members.get(i);
        SearchViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_search_item, parent, false);
            viewHolder = new SearchViewHolder();
            viewHolder.avatar = view.findViewById(R.id.iv_search_avatar);
            viewHolder.nickname = view.findViewById(R.id.tv_search_nickname);
            viewHolder.level = view.findViewById(R.id.iv_search_level);
            viewHolder.followed = view.findViewById(R.id.tv_search_followed);
            viewHolder.intro = view.findViewById(R.id.tv_search_intro);
            viewHolder.more = view.findViewById(R.id.iv_more);
            viewHolder.live = view.findViewById(R.id.tv_live);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) view.getTag();
        }
        // The more icon is hidden on every row of this list.
        viewHolder.more.setVisibility(View.GONE);
        loadAvatar(member.getAvatar(), viewHolder.avatar);
        viewHolder.nickname.setText(member.getUsername());
        viewHolder.intro.setText(member.getIntro());
        // The level badge listener receives 15dp converted to pixels along with the target view.
        ImageLoader.getInstance(context).displayImage(
                member.getLevelUrl(),
                viewHolder.level,
                new HeightScaledImageListener(viewHolder.level, DisplayUtils.dpToPx(15.0F))
        );

        if (showFollowButton) {
            viewHolder.followed.setVisibility(View.VISIBLE);
            // Relation 0 or 1 counts as not followed; any other value, such as 2 or 3, shows the
            // followed state.
            if (member.getRelation() == 0 || member.getRelation() == 1) {
                // 未关注
                viewHolder.followed.setBackgroundResource(R.drawable.icon_search_followed);
                viewHolder.followed.setText("关注");
                viewHolder.followed.setTextColor(Color.parseColor("#FF8BD5"));
            } else {
                // 已关注
                viewHolder.followed.setBackgroundResource(R.drawable.icon_home_followed);
                viewHolder.followed.setText("已关注");
                viewHolder.followed.setTextColor(Color.parseColor("#acabab"));
            }
            viewHolder.followed.setTag(R.id.iv_search_avatar, member);
            // A fresh lambda replaces the previous listener on each bind, so a recycled button
            // always reports the member and position it currently shows.
            viewHolder.followed.setOnClickListener((listenerView) -> {
                handleFollowClick(member, i, listenerView);
            });
        } else {
            viewHolder.followed.setVisibility(View.GONE);
        }
        if (member.getLiveStatus() == 1) {// 直播中
            // Tag 1 marks an animation already running, so rebinding a live row does not restart
            // it. Only a row whose tag is not 1 loads and starts the looping animation.
            if (viewHolder.live.getTag() == null || (viewHolder.live.getTag() != null && !viewHolder.live.getTag().equals(1))) {
                viewHolder.live.setVisibility(View.VISIBLE);
                //执行动画
                viewHolder.live.setAnimation("lottie/live.json");
                viewHolder.live.playAnimation();
                viewHolder.live.setTag(1);
                viewHolder.live.loop(true);
            }
        } else {// 停止直播
            // Setting the tag to 0 lets the next live bind of this view start the animation again
            // after it is cancelled here.
            viewHolder.live.setTag(0);
            viewHolder.live.cancelAnimation();
            viewHolder.live.setVisibility(View.GONE);
        }
        return view;
    }

    private void handleFollowClick(FriendAndFansInfo.MembersDTO member, int position, View view) {
        final int relationType;
        // Uses the same mapping as the button label. For example, relation 0 gives code 1, and
        // relation 3 gives code 2.
        if (member.getRelation() == 0 || member.getRelation() == 1) {
            // 未关注
            relationType = 1;
        } else {
            relationType = 2;
        }
        listener.onFollow(relationType, member.getUid(), position);

    }


    /**
     * Loads the avatar as a circle-cropped bitmap, showing the default image both while loading
     * and when the load fails.
     */
    private void loadAvatar(String url, ImageView target) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.defalt_big_image)
                .error(R.drawable.defalt_big_image)
                .apply(RequestOptions.circleCropTransform())
                .into(target);
    }


    /**
     * status is 1 for a member not yet followed and 2 otherwise, as computed in handleFollowClick.
     * position is the row index.
     */
    public interface FollowListener {
        void onFollow(int status, int uid, int position);
    }

    private static class SearchViewHolder {
        ImageView avatar, level, more;

        TextView nickname, followed, intro;
        LottieAnimationView live;
    }
}
