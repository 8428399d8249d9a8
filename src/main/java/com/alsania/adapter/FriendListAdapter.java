/*
 * Fills a ListView with FriendInfo rows, reusing each row's views through a FriendViewHolder
 * stored as the row tag. getView binds the avatar, name, age badge, city, constellation,
 * last-action time and intro, then shows buttons according to listType and the visitor-mode flag.
 * All clickable views share one listener. getView stores the FriendInfo under the R.id.arrow tag
 * key and, for the follow button, the row index under R.id.btn_action. The listener reads these
 * back to open a user card, change a follow relation, enter a live room or open a chat.
 * setVisitorMode only affects rows bound after it is called.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.CityInfo;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.config.ActivityLauncher;
import com.alsania.provider.RegionProvider;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.notificationbox.VisitorNotificationActivity;
import com.alsania.utils.AppSettings;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.Utils;

import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private List<FriendInfo> friends;
    private BaseActivity activity;
    /**
     * Only the value 2 is tested, and it marks the visitor list. Any other value uses the
     * live-room button branch in getView and the chat branch of the follow-button click.
     */
    private int listType;

    ImageLoader imageLoader;
    LayoutInflater inflater;

    public FriendListAdapter(BaseActivity activity, List<FriendInfo> friends, int listType) {
        this.activity = activity;
        this.friends = friends;
        this.listType = listType;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Read only when listType is 2. When it is false, those rows leave the follow and chat buttons
     * as the layout or a recycled row left them.
     */
    private boolean isVisitorMode;

    public void setVisitorMode(boolean visitorMode) {
        isVisitorMode = visitorMode;
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FriendInfo friendInfo = (FriendInfo) view.getTag(R.id.arrow);
            // A missing position tag falls back to 0. Only the follow button is given a position
            // tag in getView.
            int position = view.getTag(R.id.btn_action) == null ? 0 : (Integer) view.getTag(R.id.btn_action);
            // A view bound without the R.id.arrow tag is ignored.
            if (friendInfo == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_friend_notification:
                    Intent intent = new Intent(activity, CardActivity.class);
                    intent.putExtra("id", friendInfo.getUid());
                    activity.startActivity(intent);
                    break;
                case R.id.btn_action:
                    // Relations 0 and 1 map to code 1, and every other relation maps to 2. For
                    // example, a friend with relation 3 sends 2 to changeRelation. The code is
                    // chosen from the current relation.
                    int relation = friendInfo.getRelation() == 0 || friendInfo.getRelation() == 1 ? 1 : 2;//1是没关注，2是已关注，3是互相关注
                    if (listType == 2) {//被访问
                        // The relation change is forwarded only when the hosting activity is a
                        // VisitorNotificationActivity; in any other host, the tap does nothing.
                        if (activity instanceof VisitorNotificationActivity) {
                            ((VisitorNotificationActivity) activity).changeRelation(relation, friendInfo.getUid(), position);
                        }
                    } else {//私聊
                        //跳私聊页面
                        MessageUserInfo user = new MessageUserInfo();
                        user.setFuid(friendInfo.getUid());
                        user.setAvatar(friendInfo.getAvatar());
                        user.setNickname(friendInfo.getUsername());
                        user.setGender(friendInfo.getGender());
                        ActivityLauncher.openChat(activity, user.getUid() + "", "", 0);
                    }

                    break;
                case R.id.btn_show:
                    // Opens the friend's live room with its room id and media URL, passing the
                    // card-page-visitor route value.
                    ActivityLauncher.openPullStreamWithMedia((Context) activity,
                            friendInfo.getRoomId(),
                            friendInfo.getMedia_url(),
                            AudioShowActivityUtil.UserRoute.CARD_PAGE_VISITOR.getValue());
                    //进入直播间
                    break;
                case R.id.btn_chatting:
                    MessageUserInfo user = new MessageUserInfo();
                    user.setFuid(friendInfo.getUid());
                    user.setAvatar(friendInfo.getAvatar());
                    user.setNickname(friendInfo.getUsername());
                    user.setGender(friendInfo.getGender());
                    user.setRelation(friendInfo.getRelation());
                    ActivityLauncher.openChat(activity, user.getUid() + "", "", 0);
                    //进入私聊
                    break;
            }
        }
    };


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the FriendInfo at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        // Views are inflated and looked up only for a new row; recycled rows take the holder back
        // from their tag.
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            convertView = inflater.inflate(R.layout.friend_list_cell, null);
            holder = new FriendViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_friend_notification);
            holder.name = convertView.findViewById(R.id.tv_friend_notification_name);
            holder.ageGender = convertView.findViewById(R.id.tv_friend_notification_age_gender);
            holder.constellation = convertView.findViewById(R.id.tv_friend_notification_constellation);
            holder.intro = convertView.findViewById(R.id.tv_friend_notification_intro);
            holder.dateline = convertView.findViewById(R.id.tv_friend_notification_dateline);
            holder.city = convertView.findViewById(R.id.tv_friend_notification_city);
            holder.actionButton = convertView.findViewById(R.id.btn_action);
            holder.showButton = convertView.findViewById(R.id.btn_show);
            holder.chatButton = convertView.findViewById(R.id.btn_chatting);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        FriendInfo friendInfo = friends.get(i);
        // The listener swaps the loaded bitmap for a round-corner scaled copy, passing 0 as the
        // radius argument.
        imageLoader.displayImage(friendInfo.getAvatar(), holder.avatar, new AvatarLoadListener(holder.avatar));
        holder.avatar.setTag(R.id.arrow, friendInfo);
        holder.avatar.setOnClickListener(itemClickListener);
        holder.name.setText(friendInfo.getUsername());
        // Any gender other than the female constant gets the male badge.
        if (friendInfo.getGender() == AppSettings.GENDER_FEMALE) {
            holder.ageGender.setBackgroundResource(R.drawable.female_age_bg);
        } else {
            holder.ageGender.setBackgroundResource(R.drawable.male_age_bg);
        }
        holder.ageGender.setText("" + Utils.getAge(friendInfo.getBirthday()));
        if (!TextUtils.isEmpty(friendInfo.getCity())) {
            // The city field is split on dashes, and the second part is parsed as the numeric city
            // id. For example, "10-1001" looks up city 1001. A value with no dash, or with a
            // non-numeric second part, throws.
            CityInfo cityInfo = RegionProvider.getCity(Integer.parseInt(friendInfo.getCity().split("-")[1]));
            holder.city.setText(cityInfo.getCityName());
            holder.city.setBackgroundResource(R.drawable.usercard_city_bg);
        } else {
            holder.city.setText("");
            // Resource 0 clears the background, so a recycled row without a city loses the city
            // pill.
            holder.city.setBackgroundResource(0);
        }

        holder.constellation.setText(Utils.getConstellation(friendInfo.getBirthday()));
        holder.constellation.setGravity(Gravity.CENTER);
        holder.constellation.setBackgroundResource(R.drawable.usercard_constellation_bg);
        holder.dateline.setText(Utils.formatTimeAgo(friendInfo.getActionDay()));
        holder.intro.setText(friendInfo.getIntro());
        // Visitor lists never show the live button, and the follow and chat buttons are set up
        // only in visitor mode.
        if (listType == 2) {//被访问
            holder.showButton.setVisibility(View.GONE);
            if (isVisitorMode) {//是访客记录
                holder.actionButton.setVisibility(View.VISIBLE);
                // Relation 0 or 1 shows the not-followed image, 2 shows followed and 3 shows
                // mutual. Any other value leaves the previous background.
                if (friendInfo.getRelation() == 0 || friendInfo.getRelation() == 1) {//没关注
                    holder.actionButton.setBackgroundResource(R.drawable.usercard_no_focus_on);
                } else if (friendInfo.getRelation() == 2) {//已关注
                    holder.actionButton.setBackgroundResource(R.drawable.usercard_focused_on);
                } else if (friendInfo.getRelation() == 3) {//互相关注
                    holder.actionButton.setBackgroundResource(R.drawable.friend_relation_image);
                }
                holder.actionButton.setTag(R.id.arrow, friendInfo);
                // The row index travels with the follow tap and reaches changeRelation as its
                // position argument.
                holder.actionButton.setTag(R.id.btn_action, i);
                holder.actionButton.setOnClickListener(itemClickListener);

                holder.chatButton.setVisibility(View.VISIBLE);
                holder.chatButton.setBackgroundResource(R.drawable.usercard_visitant_chat);
                holder.chatButton.setTag(R.id.arrow, friendInfo);
                holder.chatButton.setOnClickListener(itemClickListener);
            }
        } else {
            // Hidden first, then shown only when roomId is non-zero, so a recycled row never keeps
            // a stale live button.
            holder.showButton.setVisibility(View.GONE);
            if (friendInfo.getRoomId() != 0) {
                holder.showButton.setVisibility(View.VISIBLE);
                holder.showButton.setTag(R.id.arrow, friendInfo);
                holder.showButton.setOnClickListener(itemClickListener);
            }
        }
        return convertView;
    }

    /**
     * Shows the avatar as a round-corner scaled bitmap once it loads. A load error leaves the
     * view's current image in place.
     */
    public class AvatarLoadListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AvatarLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imgContainer, boolean arg1) {
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(imgContainer.getBitmap(), 0.0F));
        }

    }

    /**
     * Caches a row's views, so findViewById runs once per inflated row and not on every bind.
     */
    private class FriendViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView ageGender;
        private TextView constellation;
        private TextView intro;
        private TextView dateline;
        private TextView city;
        private Button actionButton;
        private Button showButton;
        private Button chatButton;
    }
}
