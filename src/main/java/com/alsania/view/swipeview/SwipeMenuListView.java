/*
 * Puts every list row into a horizontal scroll view whose content is the wrapped adapter's row,
 * sized to the list's width, followed by that row's menu buttons, so dragging left reveals the
 * buttons. setAdapter wraps the given adapter in MenuAdapter, whose getView builds or recycles a
 * SwipeRow and rebuilds its menu through the SwipeMenuCreator on every bind. On release a row
 * snaps open or shut according to how far it was dragged, and openRow keeps track of the open row;
 * a button tap closes that row and reports the row's position.
 */
package com.alsania.view.swipeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left to show the buttons that its SwipeMenuCreator gives; a tap on a
 * button goes to the SwipeListener with the row's position, and the row closes.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private SwipeListener menuItemClickListener;
    /**
     * The row currently snapped open, or null; opening a different row closes this one first.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeListener listener) {
        this.menuItemClickListener = listener;
    }

    public void smoothCloseMenu() {
        if (openRow != null) {
            openRow.smoothScrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null is passed on unchanged; any other adapter is wrapped, so the list only ever gets
        // SwipeRows as its row views.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** A row: the adapter's view at the list's width, then the menu buttons. */
    private class SwipeRow extends HorizontalScrollView {
        final LinearLayout content;
        final LinearLayout menuLayout;
        SwipeMenu menu;
        int position;

        SwipeRow(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Only content is the scroll child; bind appends menuLayout to content after the item.
            addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(View item, int position) {
            this.position = position;
            content.removeAllViews();
            // At the list's width the item fills the screen and the buttons start just past the
            // right edge; before the list is measured its width is 0, so MATCH_PARENT is used
            // instead.
            int width = SwipeMenuListView.this.getWidth();
            content.addView(item, new LinearLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            menuLayout.removeAllViews();
            // A new menu is built on every bind, so the creator runs once per getView and each row
            // can get different buttons; with no creator the row gets no buttons and always snaps
            // back shut.
            menu = new SwipeMenu(getContext());
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem menuItem = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setText(menuItem.getTitle());
                button.setTextColor(menuItem.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuItem.getTitleSize());
                button.setGravity(Gravity.CENTER);
                button.setBackground(menuItem.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is closed before the tap is reported; the position is read from
                        // the row at click time, so a recycled row reports the position it is
                        // bound to now.
                        smoothCloseMenu();
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(SwipeRow.this.position, menu, index);
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(menuItem.getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            content.addView(menuLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A recycled row may have been left scrolled open, so it is reset to show the item.
            scrollTo(0, 0);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int menuWidth = menuLayout.getWidth();
                // Snaps open once the drag passes half the menu width: with a 200 px menu,
                // releasing at scrollX 120 opens to 200, and releasing at 80 closes to 0.
                if (menuWidth > 0 && getScrollX() > menuWidth / 2) {
                    if (openRow != null && openRow != this) {
                        openRow.smoothScrollTo(0, 0);
                    }
                    smoothScrollTo(menuWidth, 0);
                    openRow = this;
                } else {
                    smoothScrollTo(0, 0);
                    if (openRow == this) {
                        openRow = null;
                    }
                }
            }
            return handled;
        }
    }

    /** Hands on to the screen's adapter, each of its views inside a SwipeRow. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            View recycled = null;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // The wrapped adapter's old view is taken out of the recycled row and handed back
                // to it as convertView; removeAllViews also drops menuLayout, which bind adds
                // again.
                recycled = row.content.getChildCount() > 0 ? row.content.getChildAt(0) : null;
                row.content.removeAllViews();
            } else {
                row = new SwipeRow(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // row.content is passed as the parent, so the wrapped adapter builds its view for the
            // LinearLayout that will hold it.
            row.bind(adapter.getView(position, recycled, row.content), position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through, so ListView reuses a SwipeRow only for a position of
            // the same type, and the inner view handed back as convertView is of the kind the
            // wrapped adapter expects.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
