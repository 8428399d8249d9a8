/*
 * Supplies the popup rows for activity.giftItems. Each row is a TextView that shows the item's
 * count and is tagged with the item, which RoomItemClickListener reads back on tap.
 */
package com.alsania.ui.notificationbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.model.GiftItem3;

class RoomListAdapter extends BaseAdapter {
    RoomListAdapter(ChatActivity a) {
        super();
        this.chatActivity = a;
    }

    public int getCount() {
        return chatActivity.activity.giftItems.size();
    }

    /**
     * Returns the item's value field rather than the item itself.
     */
    public Object getItem(int position) {
        return ((GiftItem3) chatActivity.activity.giftItems.get(position)).value;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Only freshly inflated rows need itemLayoutParams, because recycled rows keep the params
        // they already have.
        if (v == null) {
            v = View.inflate(chatActivity.activity, 2130903496, null);
            v.setLayoutParams(chatActivity.itemLayoutParams);
        }
        TextView button = (TextView) v;
        button.setText(((GiftItem3) chatActivity.activity.giftItems.get(position)).count + "");
        // The tag is reset on every bind, otherwise a recycled row would keep its older item.
        button.setTag(chatActivity.activity.giftItems.get(position));
        v.setOnClickListener(new RoomItemClickListener(this));
        return v;
    }

    final ChatActivity chatActivity;
}
