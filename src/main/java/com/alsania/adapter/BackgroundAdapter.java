/*
 * Grid adapter over a list of FaceItem entries: each cell is a chat grid item whose icon
 * background is set to the entry's resource id. Cells are reused through a BackgroundViewHolder
 * stored as the view's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsania.model.FaceItem;
import com.alsania.ui.R;

import java.util.List;

public class BackgroundAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private LayoutInflater inflater;

    public BackgroundAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this is the
        // standard inflater lookup.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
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
    public View getView(int i, View view, ViewGroup viewgroup) {
        BackgroundViewHolder backgroundviewholder;
        if (view == null) {
            backgroundviewholder = new BackgroundViewHolder(this);
            // Inflated with a null parent, so the layout attributes on the item's root element are
            // not applied.
            view = inflater.inflate(R.layout.chat_grid_item, null);
            backgroundviewholder.icon = (ImageView) view.findViewById(R.id.icon);
            view.setTag(backgroundviewholder);
        } else {
            backgroundviewholder = (BackgroundViewHolder) view.getTag();
        }
        // Every item must be a FaceItem, or this cast throws ClassCastException.
        backgroundviewholder.icon.setBackgroundResource(((FaceItem) items.get(i)).getResId());
        return view;
    }
}
