/*
 * Feeds a strip of board titles that repeats without end. getCount reports Integer.MAX_VALUE, and
 * every position is folded back onto the board list with a modulo. The item width is fixed at
 * construction from the screen width, a third when there are three or fewer boards and a quarter
 * otherwise.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.Board;
import com.alsania.ui.R;

import java.util.ArrayList;

public class BoardAdapter extends BaseAdapter {
    private ArrayList<Board> boards;
    private LayoutInflater inflater;
    /**
     * Width in pixels. For example, a 1080-px-wide display gives 270 with 5 boards and 360 with 3.
     * setBoards does not recompute this value.
     */
    private int itemWidth;

    public BoardAdapter(ArrayList<Board> boards, Context context) {
        this.boards = boards;
        inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        if (boards.size() <= 3) {
            itemWidth = wm.getDefaultDisplay().getWidth() / 3;
        } else {
            itemWidth = wm.getDefaultDisplay().getWidth() / 4;
        }
    }

    /**
     * 根据position 获取item信息
     *
     * @param position
     */
    public Board getBoard(int position) {
        // Folds a position onto the list; for example, position 7 over 3 boards maps to index 1.
        // The list must be non-empty, because a size of 0 would divide by zero.
        return boards.get(position % boards.size());
    }

    public void setBoards(ArrayList<Board> boards) {
        this.boards = boards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getBoard(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.title_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            // The width is applied only when a row is inflated, and recycled rows keep it.
            holder.rootLayout.getLayoutParams().width = itemWidth;
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Board node = boards.get(position % boards.size());

        holder.titleText.setText(node.getCategory_name());

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rootLayout;
        TextView titleText;
    }

}
