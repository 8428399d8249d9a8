/*
 * Shows user search results as list rows with avatar, name, age badge, star sign, intro and a chat
 * button. setFriends replaces the list and redraws. getView caches child views in a holder, loads
 * a rounded avatar and styles the age badge by gender. It also hides the chat button on the
 * logged-in user's own row and the divider under the last row. The login info read from
 * preferences at construction decides which row counts as the user's own.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.R;
import com.alsania.utils.AppSettings;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {
    private List<FriendInfo> friends;
    LayoutInflater inflater;
    Context context;
    ImageLoader imageLoader;
    private LoginResultInfo loginInfo;

    public FriendSearchAdapter(Context context, List<FriendInfo> friends) {
        this.context = context;
        this.friends = friends;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.loginInfo = PrefsStore.loadLoginInfo(context);
    }

    /**
     * Replaces the list and redraws; getCount calls size on it, so it has to be non-null.
     */
    public void setFriends(List<FriendInfo> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike getView, this has no null check, so a list must be present whenever the view asks
        // for a count.
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FriendRowHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.search_user_cell, null);
            holder = new FriendRowHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.iv_search_user_avatar);
            holder.nameView = (TextView) view.findViewById(R.id.tv_search_user_name);
            holder.ageView = (TextView) view.findViewById(R.id.tv_search_user_age);
            holder.constellationView = (TextView) view.findViewById(R.id.tv_search_user_constellation);
            holder.descriptionView = (TextView) view.findViewById(R.id.tv_search_user_description);
            holder.chatButton = (ImageView) view.findViewById(R.id.iv_btn_chat);
            holder.bottomLine = view.findViewById(R.id.view_bottom_line);
            view.setTag(holder);
        } else {
            holder = (FriendRowHolder) view.getTag();
        }
        // Binding is skipped for an empty list or an out-of-range position, which leaves the row's
        // previous content in place.
        if (friends != null && friends.size() > 0) {
            if (position < friends.size()) {
                final FriendInfo friend = friends.get(position);
                imageLoader.displayImage(friend.getAvatar(), holder.avatarView,new FriendIconListener(holder.avatarView));
                holder.nameView.setText(friend.getUsername());
                // getAge returns -1 when no age can be derived; the badge text is then emptied and
                // its background removed, so a recycled row shows no stale age.
                int age = Utils.getAge(friend.getBirthday());
                if (age != -1) {
                    // Any gender other than AppSettings.GENDER_MALE gets the female background.
                    if (friend.getGender() ==  AppSettings.GENDER_MALE) {
                        holder.ageView.setText(age + "");
                        holder.ageView.setBackgroundResource(R.drawable.male_age_bg);
                    } else {
                        holder.ageView.setText(age + "");
                        holder.ageView.setBackgroundResource(R.drawable.female_age_bg);
                    }
                } else {
                    holder.ageView.setText("");
                    holder.ageView.setBackgroundResource(0);
                }
                // Appending an empty string turns whatever getConstellation returns into text.
                String tempString = Utils.getConstellation(friend.getBirthday()) + "";
                holder.constellationView.setText(tempString);
                holder.descriptionView.setText(friend.getIntro());
                // The chat button is hidden on the row whose uid equals the logged-in user's id.
                // Other rows get a new listener on each bind, which keeps the button tied to the
                // friend shown.
                if (friend.getUid() != loginInfo.getUserId()) {
                    holder.chatButton.setVisibility(View.VISIBLE);
                    holder.chatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityLauncher.openChatWithUid(context, friend.getUid() + "");
                        }
                    });
                } else {
                    holder.chatButton.setVisibility(View.GONE);
                }
            }
        }
        // The divider is hidden only at the last position and shown again everywhere else, because
        // recycled rows may carry the hidden state.
        if (friends != null && position == friends.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    private class FriendRowHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView ageView;
        private TextView constellationView;
        private TextView descriptionView;
        private ImageView chatButton;
        private View bottomLine;
    }

    /**
     * Sets the avatar after passing the bitmap through Utils.roundCornerBitmapScaled; a load error
     * changes nothing.
     */
    public class FriendIconListener implements ImageLoader.ImageListener{
        private ImageView imageView;
        public FriendIconListener(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(imageContainer.getBitmap(), 0.0F));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            
        }
    }
}
