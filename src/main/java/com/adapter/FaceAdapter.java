/*
 * Shows the face beauty items in a RecyclerView, each row a vertical icon over its name, built in
 * code rather than from a layout. selectedPosition is the one piece of shared state:
 * onBindViewHolder tints the selected row pink and marks its icon selected, and a click sets it,
 * rebinds every row and passes the position to the ItemSelectListener. setItems replaces the list
 * and keeps the selection only while it still indexes into it.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.domain.BeautyItem;
import com.media.beauty.BeautySettingPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of face beauty items (icon and name). One item is always selected, the first at the start;
 * a tap selects another and tells the listener.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ItemHolder> {

    private final Context context;
    private List<BeautyItem> items = new ArrayList<>();
    /**
     * Index into items; setItems resets it to 0 when the new list is shorter, so with an empty
     * list it stays 0 with no row to show it.
     */
    private int selectedPosition = 0;
    private BeautySettingPanel.ItemSelectListener listener;

    public FaceAdapter(Context context, List<BeautyItem> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<BeautyItem> items) {
        // A null list becomes an empty one, so getItemCount and getItems never see null; a given
        // list is kept by reference.
        this.items = items == null ? new ArrayList<BeautyItem>() : items;
        if (selectedPosition >= this.items.size()) {
            selectedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public void updateItems(List<BeautyItem> items) {
        setItems(items);
    }

    public List<BeautyItem> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemSelectedListener(BeautySettingPanel.ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(context);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        BeautyItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
        boolean selected = position == selectedPosition;
        holder.name.setTextColor(selected ? Color.parseColor("#FF4F8B") : Color.WHITE);
        holder.icon.setSelected(selected);
        // The listener captures the bound position; notifyDataSetChanged rebinds every row, so the
        // old highlight clears and the new one shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            // 8 dp padding and a 44 dp square icon, scaled by the display density; at density 2.0
            // that is 16 and 88 pixels.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            int size = (int) (44 * context.getResources().getDisplayMetrics().density);
            icon = new ImageView(context);
            layout.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            layout.addView(name);
        }
    }
}
