/*
 * Binds a list of UserItem members to chat-member rows, one row per item. getView reuses rows
 * through a MemberItemHolder kept in each row's tag. For each bound row it loads the avatar
 * through MemberImageListener, fills the text fields, and attaches a ChatOpenClickListener to the
 * row's chat icon. The current user's row is told apart by comparing each item's uid with the
 * session read from UserManager in the constructor.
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
import com.alsania.model.UserInfo2;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.List;

public class ChatMemberAdapter extends BaseAdapter {

    /**
     * Raw list whose entries getView casts to UserItem; getCount and getItem use it directly, so a
     * null list makes them throw NullPointerException.
     */
    private List items;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    Context context;
    /**
     * Read once at construction; getView compares its user id with each row's uid to decide
     * whether the chat icon shows.
     */
    private UserInfo2 session;

    public ChatMemberAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        session = UserManager.getUserInfo(context);
    }

    /**
     * Swaps the list reference and calls notifyDataSetChanged so the list view asks for count and
     * rows again.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberItemHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row brings its
        // holder back through its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_layout_chat_member, null);
            holder = new MemberItemHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.official_circle_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.official_nick);
            holder.rankView = (TextView) convertView.findViewById(R.id.official_ranking);
            holder.ageView = (TextView) convertView.findViewById(R.id.official_age);
            holder.locationView = (TextView) convertView.findViewById(R.id.official_address);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.open_chat_manage);
            holder.dividerView = convertView.findViewById(R.id.item_divider_v);
            convertView.setTag(holder);
        } else {
            holder = (MemberItemHolder) convertView.getTag();
        }
        // An empty list or an out-of-range position returns the row unbound, so a recycled row
        // keeps its earlier content.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return convertView;
        }
        UserItem userItem = (UserItem) items.get(position);
        imageLoader.displayImage(userItem.getAvatar(), holder.avatar, new MemberImageListener(this, holder.avatar));
        holder.nameView.setText(userItem.getNickname());

        // getAge returns -1 when no age is known, and rankView is then cleared.
        int thumb = Utils.getAge(userItem.getBirthday());
        if (thumb != -1) {
            // Only ProfileOptions.modeOne gets the male background; any other gender value gets
            // the female one.
            if (userItem.getGender() == ProfileOptions.modeOne) {
                holder.rankView.setText("" + thumb);
                holder.rankView.setBackgroundResource(R.drawable.male_radius_background);
            }
            else {
                holder.rankView.setText("" + thumb);
                holder.rankView.setBackgroundResource(R.drawable.female_radius_background);
            }
        } else {
            // Clearing both text and background matters because a recycled row may still show
            // another member's age badge.
            holder.rankView.setText("");
            holder.rankView.setBackgroundResource(0);
        }
        // Appends 座 to the constellation text returned by Utils.getConstellation.
        holder.ageView.setText(Utils.getConstellation(userItem.getBirthday()) + "座");
        holder.locationView.setText(userItem.getLocation());
        // Each other member's row gets a new listener that holds that row's UserItem; the user's
        // own row has the icon removed from layout.
        if (userItem.getUid() != session.getUserId()) { //not me
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setOnClickListener(new ChatOpenClickListener(this, userItem));
        } else {
            holder.genderIcon.setVisibility(View.GONE);
        }
        // Only the final row hides its divider; with 5 items, position 4 hides it and positions 0
        // to 3 show it. Both branches set visibility because rows are recycled.
        if (items != null && position == items.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
