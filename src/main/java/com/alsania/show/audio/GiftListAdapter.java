/*
 * Adapter for a popup list, with its mode chosen by the type argument. Type 2 lists the fragment's
 * targetList from its third entry on and shows each nickname. Any other type lists the activity's
 * giftItems and shows each item's number. Each row is a TextView that gets a new
 * ChoiceClickListener carrying its position and number.
 */
package com.alsania.show.audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.show.model.ChatMessage;
import com.alsania.show.model.GiftItem3;
import com.alsania.ui.R;

class GiftListAdapter extends BaseAdapter {
    final AudioShowPanelFragment owner;
    final int type;

    GiftListAdapter(AudioShowPanelFragment fragment, int size) {
        super();
        owner = fragment;
        type = size;
    }

    @Override
    public int getCount() {
        // Type 2 skips the first two targets, so a list of 5 gives 3 rows. The target list must
        // hold at least two entries, or the count becomes negative.
        return type == 2 ? owner.targetList.size() - 2 : owner.activity.giftItems.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 2 ? owner.targetList.get(position + 2)
                : owner.activity.giftItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // In type 2, ids are positions in targetList, so row 0 has id 2.
        return type == 2 ? position + 2 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Layout params are set only on a newly inflated row; recycled rows keep the params they
        // already have.
        if (convertView == null) {
            view = View.inflate(owner.appContext, R.layout.show_number_selected_listitem, null);
            ViewGroup.LayoutParams params = owner.popupItemParams;
            view.setLayoutParams(params);
        }
        // The inflated layout's root must be a TextView for this cast to succeed.
        TextView textview = (TextView) view;
        // num comes from giftNumberList at this position when it holds one (0 otherwise), for type 2
        // as well, and is handed to the click listener.
        GiftItem3 giftitem3 = position < owner.activity.giftItems.size()
                ? (GiftItem3) owner.activity.giftItems.get(position) : null;
        int num = giftitem3 != null ? giftitem3.number : 0;
        if (type == 2) {
            String text = ((ChatMessage) owner.targetList.get(position + 2)).getNickname();
            textview.setText(text);
        } else {
            String numStr = String.valueOf(num);
            textview.setText(numStr);
        }
        view.setOnClickListener(new ChoiceClickListener(this, position, num));
        return view;
    }
}
