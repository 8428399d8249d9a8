package com.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.beauty.BeautyDefaults;
import com.media.beauty.BeautySettingPanel;
import com.media.beauty.effect.EffectOption;
import com.sjmedia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter tab of the beauty panel: one cell per filter option (its index is the icon, its path
 * the shown name, its name the filter the engine loads). Entry 0 is "no filter".
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemHolder> {
    private final Context context;
    private List<EffectOption> items = new ArrayList<>();
    private int selectedPosition = -1;
    private BeautySettingPanel.ItemSelectListener listener;

    public FilterAdapter(Context context, List<EffectOption> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<EffectOption> items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<EffectOption> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition < items.size() ? selectedPosition : -1;
    }

    /**
     * The selected option, or null while none is selected.
     */
    public EffectOption getSelectedOption() {
        int position = getSelectedPosition();
        return position == -1 ? null : items.get(position);
    }

    /**
     * Selects the saved filter (BeautyDefaults.filterName), or "no filter" when none matches.
     */
    public void resetSelection() {
        selectedPosition = items.isEmpty() ? -1 : 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(BeautyDefaults.filterName)) {
                selectedPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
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
        EffectOption option = items.get(position);
        holder.icon.setImageResource(option.getIndex());
        holder.name.setText(option.getPath());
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
