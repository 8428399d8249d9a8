/*
 * Binds a list of UserItem entries to user rows, reused through a UserItemHolder kept in each
 * row's tag. Each row shows an avatar loaded through ImageLoader and a nickname. It also shows a
 * gender badge with the age, a constellation and a location. Last come a follower count formatted
 * by NumberFormatter and a like count between two fixed characters.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;
import com.alsania.utils.NumberFormatter;

import java.util.List;

public class UserListAdapter2 extends BaseAdapter {

    /**
     * Entries are cast to UserItem; getCount calls size() directly, so a null list throws
     * NullPointerException.
     */
    private List items;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    private Context context;

    public UserListAdapter2(Context c, List items) {
        this.context = c;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserItemHolder holder;
        if (convertView == null) {
            holder = new UserItemHolder(this);
            // Inflated with no parent; the seven child views are looked up once and kept in the
            // holder.
            convertView = inflater.inflate(R.layout.user_item2, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.avatarImage);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.genderView = (TextView) convertView
                    .findViewById(R.id.genderTextView);
            holder.ageView = (TextView) convertView.findViewById(R.id.ageTextView);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.locationView);
            holder.followerView = (TextView) convertView
                    .findViewById(R.id.signatureView);
            holder.likesView = (TextView) convertView.findViewById(R.id.likesView);
            // Set when the row is inflated only; nothing in getView hides it again, so recycled
            // rows keep it visible.
            holder.likesView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (UserItemHolder) convertView.getTag();
        }
        UserItem user = (UserItem) items.get(position);
        imageLoader.displayImage(user.getAvatar(), holder.avatar);
        holder.nameView.setText(user.getNickname());
        if (user.getGender() == 1) {
            holder.genderView
                    .setBackgroundResource(R.drawable.male_radius_background);
            holder.genderView.setText(Utils.getAge(user.getBirthday()) + "\u2642");
        } else {
            holder.genderView
                    .setBackgroundResource(R.drawable.female_radius_background);
            holder.genderView.setText(Utils.getAge(user.getBirthday()) + "\u2640");
        }
        holder.ageView.setText("" + Utils.getConstellation(user.getBirthday()));
        holder.locationView.setText(user.getLocation());
        // The raw follower count goes through NumberFormatter.formatCount before display.
        holder.followerView.setText(NumberFormatter.formatCount(user
                .getFollowerCount()));
        holder.likesView.setText("\u8d5e" + user.getLikeCount() + "\u6b21");
        return convertView;
    }

}
