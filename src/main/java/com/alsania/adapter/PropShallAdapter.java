package com.alsania.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.PropShallBean;

import java.util.List;

/**
 * The two-per-row prop cards of PropShallAdapter2 in a RecyclerView (AdminMoreActivity's managed
 * rooms): each row is built and bound by PropShallAdapter2, so both screens show the same cards
 * and send the same use/cancel clicks, each button tagged with its PropShallBean.
 */
public class PropShallAdapter extends RecyclerView.Adapter<PropShallAdapter.CardRowHolder> {
    private final PropShallAdapter2 rows;

    public PropShallAdapter(Activity activity, int type, View.OnClickListener clickListener) {
        rows = new PropShallAdapter2(activity, type, clickListener);
    }

    public void setData(List<PropShallBean> props) {
        // a managed room holds its anchor under nickname and avatar, which the cards read as the anchor's
        for (PropShallBean room : props) {
            if (room.getAnchor_nickname() == null) {
                room.setAnchor_nickname(room.getNickname());
                room.setAnchor_avatar(room.getAvatar());
            }
        }
        rows.setProps(props);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.getCount();
    }

    @Override
    public CardRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A holder is only asked for while there is a row, so row 0 exists; onBind rebinds it.
        View row = rows.getView(0, null, parent);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CardRowHolder(row);
    }

    @Override
    public void onBindViewHolder(CardRowHolder holder, int position) {
        rows.getView(position, holder.itemView, (ViewGroup) holder.itemView.getParent());
    }

    static class CardRowHolder extends RecyclerView.ViewHolder {
        CardRowHolder(View itemView) {
            super(itemView);
        }
    }
}
