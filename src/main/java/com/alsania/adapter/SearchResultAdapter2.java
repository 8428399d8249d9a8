/*
 * Feeds a RecyclerView of search results laid out in order: an optional room section, then anchor
 * or history-date rows, then one load-more footer that always comes last. The room section is a
 * title row followed by one row per room; when there are no rooms but hasMore is set, an
 * empty-result placeholder takes its place. Rooms arrive through addRooms and anchors through
 * setAnchors. setSearchRooms and setAnchors recompute the footer state from hasMore, hasNextPage
 * and whether rooms exist. getItemViewType maps positions to these sections, and onBindViewHolder
 * repeats the same offsets to index into the lists.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.viewholder.AnchorViewHolder;
import com.alsania.viewholder.HistoryDateViewHolder;
import com.alsania.viewholder.LoadMoreViewHolder;
import com.alsania.viewholder.PlaceholderViewHolder;
import com.alsania.viewholder.RoomSearchViewHolder;
import com.alsania.viewholder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter2 extends RecyclerView.Adapter {

    /**
     * Load-more state passed to the footer holder; the adapter itself only sets 0 or 1, and other
     * values come through setFooterState.
     */
    private int footerState = 0;

    private List<ShowRoomInfo> roomList = new ArrayList<>();
    private List<ShowRoomInfo> searchRoomList = new ArrayList<>();
    private List<RecommendAnchorInfo> anchorList = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private boolean hasMore;
    private boolean hasNextPage;

    public SearchResultAdapter2(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Does not notify the view; the new rooms and hasNextPage show up at the next setSearchRooms
     * or setAnchors call, which call notifyDataSetChanged.
     */
    public void addRooms(List<ShowRoomInfo> rooms, boolean clearOld, boolean hasNextPage) {
        if (clearOld) {
            this.roomList.clear();
        }
        if (rooms != null) {
            roomList.addAll(rooms);
        }
        this.hasNextPage = hasNextPage;
    }

    public void setSearchRooms(List<ShowRoomInfo> rooms, boolean hasMore) {
        this.hasMore = hasMore;
        this.searchRoomList.clear();
        if (rooms != null) {
            searchRoomList.addAll(rooms);
        }
        // The footer gets state 1 only when there is more data, a next page and at least one room;
        // otherwise it gets 0.
        if (hasMore && hasNextPage && !roomList.isEmpty()) {
            footerState = 1;
        }else {
            footerState = 0;
        }
        notifyDataSetChanged();
    }


    public void setAnchors(List<RecommendAnchorInfo> anchors, boolean hasMore) {
        this.hasMore = hasMore;
        this.anchorList.clear();
        if (anchors != null) {
            anchorList.addAll(anchors);
        }
        if (hasMore && hasNextPage && !roomList.isEmpty()) {
            footerState = 1;
        }else {
            footerState = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * The footer is always the last item, so only that position is rebound.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Anchor index: with 2 rooms (section size 3) and no placeholder, positions 3, 4 and 5 map
        // to anchors 0, 1 and 2, and position 6 is the footer.
        int i = position - getRoomSectionCount() - getEmptyCount();
        LogUtil.info("position:", "getItemViewType:" +
                position + "," + getRoomSectionCount() + "," + getEmptyCount()
                + "," + getTrailingCount());
        if (position < getRoomSectionCount()) {
            return position == 0 ? 0 : 1;
        } else if (position == getEmptyCount() - 1) {
            return 2;
        } else if (position == getItemCount() - 1) {
            return 5;
        } else if (anchorList.get(i).historyType == 6){
            return 6;
        }
        return 7;
    }

    // Title row plus one row per room, or nothing when there are no rooms
    private int getRoomSectionCount() {
        return roomList.isEmpty() ? 0 : roomList.size() + 1;
    }


    /**
     * The placeholder row appears only when hasMore is set and there are no rooms.
     */
    private int getEmptyCount() {
        return hasMore && getRoomSectionCount() == 0 ? 1 : 0;
    }

    private int getAnchorCount() {
        return anchorList.size();
    }

    private int getTrailingCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return getEmptyCount() + getRoomSectionCount() + getAnchorCount() + getTrailingCount();
    }


    private View inflate(int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TitleViewHolder(inflate(R.layout.search_room_title, parent));
            case 1:
                return new RoomSearchViewHolder(activity, inflate(R.layout.search_room_item, parent));
            case 2:
                return new PlaceholderViewHolder(inflate(R.layout.search_room_empty_view, parent));
            case 5:
                return new LoadMoreViewHolder(inflate(R.layout.loading_more_view, parent));
            case 6:
                return new HistoryDateViewHolder(inflate(R.layout.layout_history_date_item, parent));
            default:
                return new AnchorViewHolder(activity, inflate(R.layout.layout_search_item, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((TitleViewHolder) holder).bind(Utils.getStringRes(R.string.search_result));
                break;
            case 1:
                ((RoomSearchViewHolder) holder).bind(roomList.get(position - 1), position - 1);
                break;
            case 2:
                break;
            case 5:
                ((LoadMoreViewHolder) holder).updateState(footerState);
                break;
            case 6:
                int i = position - getRoomSectionCount() - getEmptyCount();
                ((HistoryDateViewHolder) holder).bind(anchorList.get(i));
                break;
            default:
                int index = position - getRoomSectionCount() - getEmptyCount();
                ((AnchorViewHolder) holder).bind(anchorList.get(index), index);
                break;
        }
    }
}
