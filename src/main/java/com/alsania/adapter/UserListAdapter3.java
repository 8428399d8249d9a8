/*
 * Lists ImageItemInfo entries as one grouped block of cells, each showing a formatted name and a
 * count. getView inflates a row against the parent without attaching it and caches a
 * UserViewHolder in its tag. It then picks the cell background and divider from the row's place in
 * the list, and binds the text last. Unlike the other adapters here, getItem returns the list
 * element itself.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.model.ImageItemInfo;
import com.alsania.ui.R;

import java.util.List;

public class UserListAdapter3 extends BaseAdapter {
    private Context context;
    private List items;
    LayoutInflater inflater;

    public UserListAdapter3(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, because List.get throws when it is out of range.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent without adding the row to it.
            convertView = this.inflater.inflate(R.layout.user_list_item3, parent, false);
            holder = new UserViewHolder(this);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.user_item_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.divider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        if (!(this.items == null || this.items.size() <= 0 || position >= this.items.size())) {
            // grouped cell background depends on the row's place in the list
            if (this.items.size() == 1) {
                holder.container.setBackgroundResource(R.drawable.bg_grouped_cell);
                holder.divider.setVisibility(View.GONE);
            } else if (this.items.size() == 2) {
                // With exactly two items, position 0 is the top cell and position 1 the bottom
                // one, and the divider shows only between them.
                if (position == 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.container.setBackgroundResource(R.drawable.bg_grouped_cell_top);
                }
                if (position == 1) {
                    holder.container.setBackgroundResource(R.drawable.bg_grouped_cell_bottom);
                    holder.divider.setVisibility(View.GONE);
                }
            } else if (this.items.size() > 2) {
                if (position == 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.container.setBackgroundResource(R.drawable.bg_grouped_cell_top);
                } else if (position == this.items.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                    holder.container.setBackgroundResource(R.drawable.bg_grouped_cell_bottom);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.container.setBackgroundResource(R.drawable.bg_grouped_cell_middle);
                }
            }
            ImageItemInfo item = (ImageItemInfo) this.items.get(position);
            // call_sign is appended to the format string itself, so the name fills the leading %s,
            // and any format specifier inside that resource is parsed as well.
            holder.nameView.setText(String.format("%s," + this.context.getString(R.string.call_sign), new Object[]{item.getName()}));
            // Concatenating with an empty string passes a CharSequence; a bare int would select
            // the setText(int) overload, which takes a resource id.
            holder.countView.setText(item.getCount() + "");
        }
        return convertView;
    }
}
