/*
 * List adapter that shows PkMember rows, each with an avatar, nickname and money value, from a
 * list the adapter owns. Callers pass new data through replaceItems, which copies it and refreshes
 * the view. getView inflates a row or reuses one, keeps its views in an ItemViewHolder2 stored as
 * the row's tag, and hides the divider under the final row.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.PkMember;
import com.alsania.ui.R;
import com.alsania.utils.ImageViewListener;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
    /**
     * Raw list; getView casts each element to PkMember, so an element of any other type throws
     * ClassCastException.
     */
    private ArrayList items;
    private Context context;

    public ItemListAdapter(Context context) {
        this.context = context;     //上下文对象
        this.items = new ArrayList();   //创建列表存放数据
    }

    /**
     * Clears, then adds everything, so the caller's list is copied and its later changes are not
     * seen until the next call.
     */
    public void replaceItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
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
        ItemViewHolder2 holder;
        if (convertView == null) {
            // inflate a view by a layout
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_item_list, null);
            holder = new ItemViewHolder2(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder2) convertView.getTag();
        }

        // Reset to visible first, because a reused row may have been the last one, whose divider
        // was hidden.
        holder.divider.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = ImageLoader.getInstance(context);
        imageLoader.displayImage(((PkMember) items.get(position)).getAvatar(), holder.avatar,
                new ImageViewListener(holder.avatar));
        holder.nameText.setText(((PkMember) items.get(position)).getNickname());
        // Concatenating "" turns the money value into a String for setText.
        holder.countText.setText(((PkMember) items.get(position)).getMoney()+"");
        if(position == items.size()-1)
            holder.divider.setVisibility(View.GONE);
        return convertView;
    }
}
