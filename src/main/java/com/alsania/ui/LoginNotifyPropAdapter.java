/*
 * Backs a list with one row per entry in the activity's persons list, reusing recycled rows
 * through a view holder stored as the row's tag. Each bound row shows the avatar through the
 * activity's image loader, the name, and the remaining amount with its unit. Taps on the avatar
 * open the card screen, and the row button runs the buy listener for that card's id.
 */
package com.alsania.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.domain.PropPerson;

class LoginNotifyPropAdapter extends BaseAdapter {
    final LoginNotifyPropDetialActivity activity;

    LoginNotifyPropAdapter(LoginNotifyPropDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return activity.persons == null ? 0 : activity.persons.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders; getView reads each row straight from persons
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        LoginNotifyPropViewHolder tag;
        View rowView;
        // Only new rows are inflated and have their child views looked up; recycled rows already
        // carry their holder in the tag.
        if (view == null) {
            tag = new LoginNotifyPropViewHolder(this);
            rowView = View.inflate(activity.getApplicationContext(), R.layout.activity_loginnotify_propdetial_list_item, null);
            tag.image = (ImageView) rowView.findViewById(R.id.list_item_icon);
            tag.title = (TextView) rowView.findViewById(R.id.list_item_title);
            tag.subtitle = (TextView) rowView.findViewById(R.id.list_item_subtitle);
            tag.button = (Button) rowView.findViewById(R.id.list_item_button);
            rowView.setTag(tag);
        } else {
            rowView = view;
            tag = (LoginNotifyPropViewHolder) rowView.getTag();
        }
        PropPerson card = (PropPerson) activity.persons.get(position);
        activity.imageLoader.displayImage(card.getAvatarUrl(), tag.image);
        // New listeners are set on every bind, so a recycled row never keeps the previous card's
        // listener.
        tag.image.setOnClickListener(new LoginNotifyPropCardClickListener(this, card));
        tag.title.setText(card.getName());
        // With an amount of 3 and a unit of "x", the subtitle is the package_remain string
        // followed by "3x".
        tag.subtitle.setText(activity.getString(R.string.package_remain) + card.getAmount() + card.getUnit());
        tag.button.setOnClickListener(new LoginNotifyPropBuyListener(activity, card.getId()));
        return rowView;
    }
}
