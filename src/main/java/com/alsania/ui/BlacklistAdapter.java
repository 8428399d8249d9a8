/*
 * Builds blacklist rows straight from the activity's blockedUsers list. Each row shows the avatar,
 * nickname, age with a gender mark, the zodiac derived from the birthday and a formatted
 * signature. Tapping the avatar opens that user's card, and a long press starts the delete dialog.
 */
package com.alsania.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.BlockedUser;
import com.alsania.utils.Utils;

class BlacklistAdapter extends BaseAdapter {
    private BlacklistViewHolder viewHolder;
    final BlacklistActivity activity;
    ImageLoader imageLoader;

    public BlacklistAdapter(BlacklistActivity activity) {
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        return activity.blockedUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.blockedUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlockedUser user = (BlockedUser) activity.blockedUsers.get(position);
        user.getId();
        // A new row is inflated and its five views are looked up once, then stored as the row's
        // tag. Recycled rows read them back instead of searching again.
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), 2130903442, (ViewGroup) null);
            viewHolder = new BlacklistViewHolder(this);
            viewHolder.iconView = (ImageView) convertView.findViewById(2131298357);
            viewHolder.nameView = (TextView) convertView.findViewById(2131298358);
            viewHolder.ageView = (TextView) convertView.findViewById(2131298359);
            viewHolder.cityView = (TextView) convertView.findViewById(2131298360);
            viewHolder.detailView = (TextView) convertView.findViewById(2131298361);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BlacklistViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind, because a recycled row may now show a different
        // position and user.
        convertView.setOnLongClickListener(new BlacklistLongClickListener(activity, position));
        String photoUrl = user.getAvatarUrl();
        imageLoader.displayImage(photoUrl, viewHolder.iconView);
        viewHolder.iconView.setOnClickListener(new BlacklistCardClickListener(this, user));
        viewHolder.nameView.setText(user.getNickname());
        String birthday = user.getBirthday();
        // Age and zodiac both come from the birthday string, and the zodiac is written into
        // cityView.
        int age = Utils.getAge(birthday);
        String zodiac = Utils.getZodiac(birthday);
        String signature = Utils.formatSignature(user.getSignature());
        // Gender 2 gets one symbol and background; every other value gets the other pair.
        if (user.getGender() == 2) {
            viewHolder.ageView.setText(age + " \u2640");
            viewHolder.ageView.setBackgroundResource(2130838042);
        } else {
            viewHolder.ageView.setText(age + " \u2642");
            viewHolder.ageView.setBackgroundResource(2130838402);
        }
        viewHolder.cityView.setText(zodiac);
        viewHolder.detailView.setText(signature);
        return convertView;
    }
}
