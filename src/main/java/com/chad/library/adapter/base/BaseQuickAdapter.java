/*
 * Binds a list of items to a RecyclerView, with the header and footer each taking a single extra
 * row built from a vertical LinearLayout. The header row sits at adapter position 0 when present,
 * data rows follow, and the footer row comes last. Every data-facing method (addData, remove,
 * setData, click callbacks) turns data indices into adapter positions by adding
 * getHeaderLayoutCount, or back by subtracting it. onCreateViewHolder builds holders by reflecting
 * on the subclass's generic holder type, and it hands each holder the adapter so child clicks
 * reach the listeners here.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's copy of BaseRecyclerViewAdapterHelper 2's adapter: rows of one layout bound by
 * convert(holder, item), an optional header and footer row, and item and child click listeners.
 * Holders are made of the subclass's holder type K (its (View) constructor), or BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * These view type values mark the header and footer rows. getDefItemViewType overrides must
     * not return them, or data rows would be taken for a header or footer.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * This is the caller's own list, not a copy, so changes the caller makes to it show up here
     * only after a notify call.
     */
    protected List<T> mData;
    protected int mLayoutResId;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one, so size, add and get never meet null.
        this.mData = data == null ? new ArrayList<T>() : data;
        // With 0 the field stays 0. Such a subclass has to give the layout itself, since
        // onCreateDefViewHolder inflates mLayoutResId.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> data) {
        // Passing the adapter's own list skips the copy, because clearing it first would leave
        // nothing to add back.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        // The inserted position counts the header row. With a header, adding a third item notifies
        // position 2 + 1 = 3.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
    }

    public void addData(Collection<? extends T> items) {
        // The start is taken before addAll. With a header and 5 items, the new items begin at
        // adapter position 6.
        int start = mData.size() + getHeaderLayoutCount();
        mData.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        // The position is a data index; the notified position adds the header row.
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            headerLayout.addView(header);
            // Only the first header view adds a row. Later views go inside the same LinearLayout,
            // so the row count does not change and no insert is notified.
            notifyItemInserted(0);
        } else {
            headerLayout.addView(header);
        }
        // The result is the view's index inside the header layout, not an adapter position.
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerLayout.addView(footer);
            // The footer is already counted here, so getItemCount() - 1 is the new last row.
            notifyItemInserted(getItemCount() - 1);
        } else {
            footerLayout.addView(footer);
        }
        return footerLayout.getChildCount() - 1;
    }

    public int getHeaderLayoutCount() {
        // However many views the header holds, it counts as at most one row, and as none while
        // empty.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header and 3 items: position 0 is the header, positions 1 to 3 are data
        // indices 0 to 2, and position 4 is the footer if there is one.
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context and inflater come from the parent each time, so convert can use mContext.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // Header and footer holders wrap the shared layouts directly, with no inflation and no
            // item click listener.
            holder = createBaseViewHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            holder = createBaseViewHolder(footerLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindViewClickListener(holder);
        }
        // Every holder gets the adapter, so addOnClickListener can reach the child click listener.
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so later inserts and removals
                // are reflected. NO_POSITION, which occurs while the row is being removed, is
                // ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // The listener receives the data index, not the adapter position.
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        // Header and footer rows only hold their layouts, so there is nothing to convert.
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /** Makes a holder of the subclass's K type through its (View) constructor. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Any K other than BaseViewHolder is built by reflection. If no K is found, or K is
        // BaseViewHolder itself, a plain BaseViewHolder is made.
        Class<?> type = holderClass();
        if (type != null && type != BaseViewHolder.class) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor(View.class);
                // setAccessible lets a private constructor be used. A non-static inner holder
                // class has no constructor taking only a View, so it ends in the
                // IllegalStateException below.
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no (View) constructor in " + type, e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        // The walk starts at the runtime class and climbs toward BaseQuickAdapter, reading each
        // level's generic superclass. For Sub extends Mid<MyHolder> and Mid<K> extends
        // BaseQuickAdapter<Item, K>, the first level yields MyHolder. The first BaseViewHolder
        // subtype found among the type arguments wins.
        for (Class<?> c = getClass(); c != null && c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                    // A generic holder such as MyHolder<X> is matched by its raw class.
                    if (arg instanceof ParameterizedType) {
                        Type raw = ((ParameterizedType) arg).getRawType();
                        if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                            return (Class<?>) raw;
                        }
                    }
                }
            }
        }
        return null;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setData(int index, T data) {
        mData.set(index, data);
        // index is a data index; the changed row is shifted past the header.
        notifyItemChanged(index + getHeaderLayoutCount());
    }
}
