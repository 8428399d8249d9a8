package com.alsania.accountswitch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one layout: subclasses name the layout, make the holder and bind each item;
 * a tap on a row goes to the item click listener with that row's data.
 */
public abstract class SJAccountBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData;
    private OnItemClickListener itemClickListener;

    public SJAccountBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract VH onCreateHolder(View view);

    protected abstract void onBindData(VH viewHolder, T data, int position);

    protected abstract int onBindLayout();

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Fills the list the adapter was given, which its screen holds and reads on a tap. */
    public void refresh(List<T> data) {
        if (data != mData) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(LayoutInflater.from(mContext).inflate(onBindLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        final T data = mData.get(position);
        onBindData(holder, data, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(data, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(Object data, int position);
    }
}
