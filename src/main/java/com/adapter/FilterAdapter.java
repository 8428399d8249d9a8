/*
 * Lists filter options as plain centred TextViews in a RecyclerView, the chosen one coloured pink.
 * selectedPosition holds the choice, with -1 meaning none; a click sets it, rebinds all rows and
 * reports the position to the ItemSelectListener, while getSelectedOption and resetSelection read
 * and clear it.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.beauty.BeautySettingPanel;
import com.media.beauty.effect.EffectOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of filters by name. None is selected at the start (position -1); a tap selects one and tells
 * the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemHolder> {

    private final Context context;
    private List<EffectOption> items = new ArrayList<>();
    /**
     * -1 marks no selection; getSelectedOption checks both ends of the range before indexing.
     */
    private int selectedPosition = -1;
    private BeautySettingPanel.ItemSelectListener listener;

    public FilterAdapter(Context context, List<EffectOption> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<EffectOption> items) {
        this.items = items == null ? new ArrayList<EffectOption>() : items;
        // A choice past the end of the new list drops to -1; a choice still inside the new list
        // keeps its index as it is.
        if (selectedPosition >= this.items.size()) {
            selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public List<EffectOption> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The selected filter, or null when none is. */
    public EffectOption getSelectedOption() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    /**
     * Clears the highlight on every row without telling the listener.
     */
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(BeautySettingPanel.ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 10 dp padding on each side, scaled by the display density.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(items.get(position).getName());
        name.setTextColor(position == selectedPosition ? Color.parseColor("#FF4F8B") : Color.WHITE);
        // The listener can sit on the TextView because it is the holder's itemView. Clicking the
        // current row selects it again and still notifies the listener.
        name.setOnClickListener(new View.OnClickListener() {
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
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
