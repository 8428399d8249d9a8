/*
 * Backs a grid with ChatActivity.giftList. Each cell shows a gift's image and name, plus an
 * optional flag image and an optional count. Clicking a cell hands its position to
 * ChatPopupItemClickListener. getItem and getItemId return null and 0 for every position, so data
 * is read from giftList by position.
 */
package com.alsania.ui.notificationbox;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.R;

class ProductGridAdapter extends BaseAdapter {
    final ChatActivity activity;

    ProductGridAdapter(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public int getCount() {
        return activity.giftList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View converView, ViewGroup parent) {
        // A fresh cell is inflated on every call and converView is ignored. Each flag and count
        // visibility below therefore starts from the layout's defaults, not from a previous cell's
        // state.
        View view = View.inflate(activity, R.layout.showself_gift_items,
                null);
        ImageView ivLogo = (ImageView) view.findViewById(R.id.logo);
        ImageView flagIVLogo = (ImageView) view.findViewById(R.id.flag_logo);
        TextView tvNum = (TextView) view.findViewById(R.id.number);
        TextView tvName = (TextView) view.findViewById(R.id.name);
        view.setOnClickListener(new ChatPopupItemClickListener(activity, position));

        // A flagId of 0 leaves the flag view as the layout has it. Any other id is turned into an
        // image URL by urlBuilder.buildUrl, with 0 as the second argument.
        if (activity.giftList.get(position).getFlagId() != 0) {
            flagIVLogo.setVisibility(View.VISIBLE);
            activity.imageLoader.displayImage(
                    activity.urlBuilder.buildUrl(activity.giftList.get(position).getFlagId(), 0),
                    flagIVLogo);
        }
        activity.imageLoader.displayImage(activity.giftList.get(position).getImageUrl(), ivLogo);
        // A number of 3 shows "3", while 0 or less hides the count view.
        if (activity.giftList.get(position).getNumber() > 0) {
            tvNum.setText(activity.giftList.get(position).getNumber() + "");
        } else {
            tvNum.setVisibility(View.GONE);
        }
        tvName.setText(activity.giftList.get(position).getName());
        return view;
    }
}
