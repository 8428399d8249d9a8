/*
 * Binds ChoiceItem rows into a list, inflating a wide or narrow row layout depending on whether
 * the screen is currently wider than tall. Every row's action button gets the same shared click
 * listener and is tagged with its item's id, so that listener can tell rows apart. setItems must
 * run before the list is drawn, because getView reads items directly and the count stays zero
 * until then.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.model.ChoiceItem;
import com.alsania.model.UserInfo2;
import com.alsania.ui.R;

import java.util.ArrayList;

public class ChoiceAdapter extends BaseAdapter {

    private Context context;
    private UserInfo2 data;
    private int type = 0;
    /**
     * Cached when setItems runs, so later additions to the same list are not counted until
     * setItems is called again.
     */
    private int count = 0;
    private ArrayList items;
    private View.OnClickListener clickListener;

    public ChoiceAdapter(int type, UserInfo2 data, View.OnClickListener listener, Context context) {
        this.clickListener = listener;
        this.context = context;
        this.type = type;
        this.data = data;
    }

    public void setItems(ArrayList items){
        this.items = items;
        // No notifyDataSetChanged is issued here, so the caller decides when the list view
        // redraws.
        count = items.size();
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the ChoiceItem, so callers must read the item
        // from the list they passed to setItems.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View object, ViewGroup viewGroup) {
        ChoiceHolder holder;
        // A recycled view keeps whichever layout was picked when it was first inflated, even if
        // the orientation has changed since.
        if (object == null) {
            holder = new ChoiceHolder(this);
            // landscape screens use a separate row layout
            if (context.getResources().getDisplayMetrics().widthPixels>context
                    .getResources().getDisplayMetrics().heightPixels) {
                object = LayoutInflater.from(context).inflate(R.layout.choice_item2, viewGroup, false);
            }else {
                object = LayoutInflater.from(context).inflate(R.layout.choice_item, viewGroup, false);
            }
            holder.descView = (TextView) object.findViewById(R.id.choice_desc);
            holder.titleView = (TextView) object.findViewById(R.id.choice_title);
            holder.actionButton = (Button) object.findViewById(R.id.choice_action);
            object.setTag(holder);
        }else{
            holder = (ChoiceHolder) object.getTag();
        }

        ChoiceItem item = (ChoiceItem) items.get(i);
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDescription());
        // The tag holds the item's id, which is how the one shared clickListener learns which
        // row's button was pressed.
        holder.actionButton.setTag(item.getId());
        holder.actionButton.setOnClickListener(clickListener);
        return object;
    }


}
