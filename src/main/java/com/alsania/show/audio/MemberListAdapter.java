package com.alsania.show.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.model.AudienceItem;

/**
 * The guest list of the room fragment: one row for each entry of guestList, with the user's avatar
 * and name; the row's extension panel carries its AudienceItem (ExpandItemClickListener reads it)
 * and shows while the item is selected. The gift button is hidden on the user's own row and on
 * rows without a user.
 */
class MemberListAdapter extends BaseAdapter {
    final AudioShowRoomFragment host;

    MemberListAdapter(AudioShowRoomFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.guestList == null ? 0 : host.guestList.size();
    }

    @Override
    public Object getItem(int position) {
        return host.guestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(host.audioActivity, 2130903461, null);
        AudienceItem item = (AudienceItem) host.guestList.get(position);
        LinearLayout panel = (LinearLayout) row.findViewById(2131298259);
        panel.setTag(item);
        panel.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(2131296972)).setText(item.getNickname());
        ImageLoader.getInstance(host.audioActivity).displayImage(item.getAvatarUrl(), (ImageView) row.findViewById(2131296973));
        boolean self = item.getUserId() == host.activity.resultInfo.getUserId() || item.getUserId() == 0;
        row.findViewById(2131298507).setVisibility(self ? View.GONE : View.VISIBLE);
        return row;
    }
}
