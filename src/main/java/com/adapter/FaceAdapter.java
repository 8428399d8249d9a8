package com.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.domain.BeautyItem;
import com.media.beauty.BeautySettingPanel;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The face tab of the beauty panel: one cell per beauty item, icon over name. A tap selects the
 * item and tells the panel; the first item starts selected, as the panel first shows its level.
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ItemHolder> {
    private final Context context;
    private List<BeautyItem> items = new ArrayList<>();
    private int selectedPosition = 0;
    private BeautySettingPanel.ItemSelectListener listener;

    public FaceAdapter(Context context, List<BeautyItem> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<BeautyItem> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void updateItems(List<BeautyItem> items) {
        setItems(items);
    }

    public List<BeautyItem> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition < items.size() ? selectedPosition : -1;
    }

    public void setOnItemSelectedListener(BeautySettingPanel.ItemSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(BeautyItemCell.create(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        BeautyItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.name.setText(item.getName());
        holder.name.setTextColor(context.getResources().getColor(position == selectedPosition
                ? R.color.beauty_type_text_selected : R.color.beauty_type_text_unselected));
        holder.itemView.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ItemHolder(LinearLayout cell) {
            super(cell);
            icon = (ImageView) cell.getChildAt(0);
            name = (TextView) cell.getChildAt(1);
        }
    }
}
