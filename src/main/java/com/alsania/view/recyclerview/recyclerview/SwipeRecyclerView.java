/*
 * Lets list rows slide left to reveal menu buttons. setAdapter wraps the screen's adapter in
 * MenuAdapter, which passes on counts, view types, ids and change events. When a holder is
 * created, MenuAdapter puts its item view inside a SwipeRow and sets that row as the holder's
 * itemView by reflection. Each bind calls bindMenu, which asks the SwipeMenuCreator for menus and
 * builds buttons from the right menu. A row settles open or closed when the finger lifts. openRow
 * tracks the open row and is closed when another row opens, when the list starts dragging, on a
 * full data change or a removal, and when the row detaches.
 */
package com.alsania.view.recyclerview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A RecyclerView whose rows slide left to show the right-menu buttons that its SwipeMenuCreator
 * gives for the row; a tap on a button goes to the OnItemMenuClickListener. Each row view of the
 * screen's adapter is placed in a SwipeRow, and the adapter's own holder keeps working on it
 * (its itemView becomes the row).
 */
public class SwipeRecyclerView extends RecyclerView {

    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;
    /**
     * The row last left open, or null. Opening a row first closes the one recorded here, so at
     * most one row is open.
     */
    private SwipeRow openRow;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /**
     * Clearing openRow means a second call does nothing.
     */
    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.smoothScrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A non-null adapter is wrapped, so getAdapter returns the MenuAdapter rather than the
        // object passed in. A null adapter passes straight through.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // A row that scrolls off screen must come back closed. It jumps without animation because
        // it is no longer shown.
        if (child == openRow) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    /** Hands on to the screen's adapter; each of its holders gets a SwipeRow as its view. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        MenuAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Stable ids are copied in the constructor, before the list registers its own observer
            // on this adapter.
            setHasStableIds(adapter.hasStableIds());
            // Relays the screen adapter's change events, so its notify calls still reach and
            // animate the list.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The open row is closed first, because its position may now hold a different
                    // item.
                    smoothCloseMenu();
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    smoothCloseMenu();
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The screen's adapter creates the holder as usual; its item view is then placed
            // inside a row.
            ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            // The item's own layout params move to the row, so the list lays the row out as it
            // would have laid out the item.
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            SwipeRow row = new SwipeRow(parent.getContext(), holder.itemView);
            row.setLayoutParams(params != null ? params : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                // itemView is final in ViewHolder, so it is replaced by reflection. Afterwards the
                // list measures and recycles the row, while the holder's other fields still point
                // at the item's inner views. A reflection failure surfaces as
                // IllegalStateException.
                Field field = ViewHolder.class.getDeclaredField("itemView");
                field.setAccessible(true);
                field.set(holder, row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The screen's binding runs first. The menu is then rebuilt for this position, because
            // a recycled row may still hold another position's buttons.
            adapter.onBindViewHolder(holder, position);
            ((SwipeRow) holder.itemView).bindMenu(holder, position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            adapter.onBindViewHolder(holder, position, payloads);
            ((SwipeRow) holder.itemView).bindMenu(holder, position);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        // The row is set back to closed without animation before reuse, then the screen's adapter
        // is told of the recycling.
        @Override
        public void onViewRecycled(ViewHolder holder) {
            ((SwipeRow) holder.itemView).scrollTo(0, 0);
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Any drag of the list closes the open menu.
        if (state == SCROLL_STATE_DRAGGING) {
            smoothCloseMenu();
        }
    }

    /** A row: the adapter's view at the list's width, then the menu buttons. */
    class SwipeRow extends HorizontalScrollView {
        private final LinearLayout content;
        private final LinearLayout menuLayout;

        SwipeRow(Context context, View item) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The list's width when the row is created fixes the item's width, so the menu starts
            // just past the right edge. Before the list has been laid out (width 0), MATCH_PARENT
            // is used instead.
            int width = SwipeRecyclerView.this.getWidth();
            content.addView(item, new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            content.addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addView(content);
        }

        void bindMenu(final ViewHolder holder, int position) {
            // Menus are rebuilt on every bind, so buttons from the previous bind are removed
            // first.
            menuLayout.removeAllViews();
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            // With no creator, or with the position disabled, both menus stay empty and the row
            // gets no buttons.
            if (menuCreator != null && !menuDisabled.contains(position)) {
                menuCreator.onCreateMenu(left, right, position);
            }
            // Buttons come from the right menu; they sit after the item and are revealed by
            // sliding left.
            List<SwipeMenuItem> items = right.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // The button's index in the right menu; SwipeMenuBridge.getPosition returns it.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getText());
                button.setTextColor(item.getTextColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuClickListener != null) {
                            // The adapter position is read when the tap happens, so it reflects
                            // inserts and removals made since the bind.
                            menuClickListener.onItemClick(new SwipeMenuBridge(SwipeRow.this, index),
                                    holder.getAdapterPosition());
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        item.getHeight() == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : item.getHeight()));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // HorizontalScrollView handles the drag and fling first; on lift or cancel the row
            // then snaps fully open or fully closed.
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int menuWidth = menuLayout.getWidth();
                // The row opens once it has slid past half the menu width. For example, with a
                // 200px menu, releasing at scrollX 120 snaps to 200 and the row becomes openRow,
                // while releasing at 80 snaps back to 0.
                if (menuWidth > 0 && getScrollX() > menuWidth / 2) {
                    // Any other open row closes, so only one stays open.
                    if (openRow != null && openRow != this) {
                        openRow.smoothScrollTo(0, 0);
                    }
                    smoothScrollTo(menuWidth, 0);
                    openRow = this;
                } else {
                    smoothScrollTo(0, 0);
                }
            }
            return handled;
        }
    }

    /** Positions whose rows show no menu (AccountSwitchActivity: the account in use). */
    private final java.util.Set<Integer> menuDisabled = new java.util.HashSet<>();

    /**
     * The change takes effect the next time that position is bound; a row already on screen keeps
     * its buttons until then.
     */
    public void setSwipeItemMenuEnabled(int position, boolean enabled) {
        if (enabled) {
            menuDisabled.remove(position);
        } else {
            menuDisabled.add(position);
        }
    }
}
