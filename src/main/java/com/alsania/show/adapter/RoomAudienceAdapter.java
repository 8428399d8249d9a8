/*
 * Shows a room's top audience members in a RecyclerView, each with an avatar, a credit icon and,
 * when allowed, a daily contribution badge. setAudiences replaces the data and refreshes the list.
 * Each bind wires a click that, for real users, logs a tracking event and posts a UserProfileEvent
 * to open the profile dialog. Whether badges appear depends on the activity's mPushOrPull flag and
 * on shouldHideContribution, which checks the stored login info against a credit-level threshold.
 */
package com.alsania.show.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.RoomAudienceBean;
import com.alsania.show.event.UserProfileEvent;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LoginInfoPrefs;
import com.alsania.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RoomAudienceAdapter extends RecyclerView.Adapter {
    /**
     * Read once when the adapter is created, so later config changes do not affect this adapter.
     */
    private int rankThreshold = ResourceConfig.getHallRankLimitCreditLevel();
    private AudioShowActivity activity;
    private ArrayList<RoomAudienceBean> audiences = new ArrayList<>();

    public RoomAudienceAdapter(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given list into the adapter's own list before refreshing.
     */
    public void setAudiences(ArrayList<RoomAudienceBean> audiences) {
        this.audiences.clear();
        this.audiences.addAll(audiences);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createAudienceViewHolder(parent, viewType);
    }

    public AudienceViewHolder createAudienceViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_audience_horizontal_item_layout, null);
        return new AudienceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AudienceViewHolder) holder, position);

    }

    public void bindViewHolder(AudienceViewHolder holder, final int position) {
        final RoomAudienceBean bean = audiences.get(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with a uid of 0 or less get no profile action.
                if (bean.getUid() > 0) {
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("TopRoomMember").withPage("RoomHome").withAction("UserProfile").withType(EventType.Click).withParam("roomId", activity.getRoomId()).withParam("userId", bean.getUid()).build());
                    EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG, new UserProfileEvent.UserProfilePayload(bean.getUid())));
                }
            }
        });
        // The badge is shown when mPushOrPull is set or the viewer may see contributions, and then
        // only for a positive daily contribution.
        if (activity.mPushOrPull || !shouldHideContribution()) {
            if (bean.getDayContribute() > 0) {
                holder.contributionText.setVisibility(View.VISIBLE);
                holder.contributionText.setText(formatCount("" + bean.getDayContribute()));
                // The first three positions each get their own text color and badge background.
                // All later positions share white text and the fourth background.
                if (position == 0) {
                    holder.contributionText.setTextColor(activity.getResources().getColor(R.color.color_914A00));
                } else if (position == 1) {
                    holder.contributionText.setTextColor(activity.getResources().getColor(R.color.color_3D405C));
                } else if (position == 2) {
                    holder.contributionText.setTextColor(activity.getResources().getColor(R.color.color_9A510C));
                } else {
                    holder.contributionText.setTextColor(activity.getResources().getColor(com.sjmedia.R.color.WhiteColor));
                }
                setBadgeBackground(holder.contributionText, position);
            } else {
                holder.contributionText.setVisibility(View.GONE);
            }
        } else {
            holder.contributionText.setVisibility(View.GONE);
        }
        ImageLoader2.loadRoundedWithPlaceholder(activity, bean.getAvatar(), R.drawable.rank_item_head_icon_default, R.drawable.rank_item_head_icon_default, holder.avatar);
        ImageLoader2.loadFromView(bean.getCreditUrl(), holder.level);

    }

    private void setBadgeBackground(TextView badge, int position) {
        int resId = R.drawable.room_audience_info_bg_3;
        switch (position) {
            case 0:
                resId = R.drawable.room_audience_info_bg_0;
                break;
            case 1:
                resId = R.drawable.room_audience_info_bg_1;
                break;
            case 2:
                resId = R.drawable.room_audience_info_bg_2;
                break;
        }
        badge.setBackgroundResource(resId);
    }

    @Override
    public int getItemCount() {
        return audiences == null ? 0 : audiences.size();
    }

    /**
     * Holds the item's child views, looked up once when the holder is created.
     */
    public class AudienceViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView avatar;
        ImageView level;
        TextView contributionText;

        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_audience_item);
            avatar = itemView.findViewById(R.id.iv_audience_item_avatar);
            level = itemView.findViewById(R.id.iv_audience_item_level);
            contributionText = itemView.findViewById(R.id.tv_money_num);
        }
    }

    /**
     * Shortens a digit string. For 5 to 8 digits, the first four digits are kept, a point is
     * placed four digits from the end, and 万 is appended. So "123456" becomes "12.34万" and "12345"
     * becomes "1.234万". An 8-digit value gets no point, so "12345678" becomes "1234万". For nine or
     * more digits, the point goes eight from the end and 亿 is appended, so "123456789" becomes
     * "1.234亿". Shorter strings are unchanged. Digits past the first four are dropped, not
     * rounded.
     */
    private static String formatCount(String moneyNum) {
        StringBuilder sb = new StringBuilder();
        if (moneyNum.length() > 4 && moneyNum.length() < 9) {
            sb.append(moneyNum.substring(0, 4));
            if (moneyNum.length() != 8) {
                sb.insert(moneyNum.length() - 4, ".");
            }
            sb.append("万");
        } else if (moneyNum.length() >= 9) {
            sb.append(moneyNum.substring(0, 4));
            sb.insert(moneyNum.length() - 8, ".");
            sb.append("亿");
        } else {
            sb.append(moneyNum);
        }
        return sb.toString();
    }

    /**
     * Returns true for visitors. For logged-in users, it returns false only if they are flagged as
     * white users or their credit level reaches rankThreshold.
     */
    public boolean shouldHideContribution() {

        if (LoginInfoPrefs.isVisitorLogin()) {
            return true;
        }
        LoginResultInfo loginInfo = PrefsStore.getLoginInfo();
        return !loginInfo.getWhiteUser() && loginInfo.getCredit_level() < rankThreshold;
    }
}
