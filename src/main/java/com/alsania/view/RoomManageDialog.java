/*
 * Shows a paged list of the rooms the user manages inside a pull-to-refresh view, with the total
 * count in the title. A header refresh either reloads from the first page or, when a delete is
 * pending, sends that delete. Scrolling to the bottom loads the next page of 20. Requests run one
 * at a time behind the loading flag. A delete requested during a load is kept in pendingRefresh
 * and replayed through the header refresh when the load ends. Each row's delete and enter views
 * carry their room as a tag for one shared click listener.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.GetRoomManageListParser;
import com.alsania.domain.RoomManageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.IconImageListener;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天室管理弹框
 */
public class RoomManageDialog implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener {
    // 设置显示的个数
    private final int pageSize = 20;
    private Context context;
    private PullToRefreshView refreshView;
    private View rootView;
    private ListView listView;
    /**
     * Offset of the next page: the rows loaded so far minus the rows deleted. At 0 the next load
     * replaces the list.
     */
    private int startIndex;
    private TextView titleView;
    private ArrayList<RoomManageInfo> rooms = new ArrayList<RoomManageInfo>();
    private RoomManageAdapter roomAdapter;
    private LoadMoreFooter footer;
    private PopupDialog dialog;
    /**
     * Last state from onScrollStateChanged; onScroll loads more only while the list is being
     * scrolled or flung, not on layout passes.
     */
    private int scrollState;
    /**
     * True while the last page came back full, so another page may exist.
     */
    private boolean hasMore;
    /**
     * Set when a load or delete starts and cleared when its result arrives, keeping requests one
     * at a time.
     */
    private boolean loading;
    /**
     * Marks a delete waiting for the next header refresh; pendingRoomId holds its room.
     */
    private boolean pendingRefresh;
    private int pendingRoomId;
    /**
     * Total shown in the title, taken from the server on each successful load or delete.
     */
    private int roomCount;
    private int currentRoomId;

    public RoomManageDialog(Context context, PopupDialog dialog, int currentRoomId) {
        this.context = context;
        this.dialog = dialog;
        this.currentRoomId = currentRoomId;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.show_room_manage_dialog, null);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.refresh_room_manage_view);
        listView = (ListView) rootView.findViewById(R.id.lv_room_manage);
        titleView = (TextView) rootView.findViewById(R.id.tv_room_manage_title);
        roomCount = 0;
        pendingRefresh = false;
        updateTitle();

        startIndex = 0;
        loading = false;
        // The cast means the context must be an activity.
        footer = new LoadMoreFooter((Activity) context);
        listView.addFooterView(footer.getView());

        listView.setOnScrollListener(this);
        roomAdapter = new RoomManageAdapter(context);
        listView.setAdapter(roomAdapter);

        refreshView.setOnHeaderRefreshListener(this);
        // Starts the first load through the header refresh, the same path a user's pull takes.
        refreshView.headerRefreshing();
        return rootView;
    }

    private void updateTitle() {
        String title = context.getResources().getString(R.string.room_manage_list_title);
        // The title resource is a format string that takes the room count.
        titleView.setText(String.format(title, roomCount));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // True when the last visible row is the last row, footer included; e.g. first 10,
            // visible 11 and total 21 gives 20 == 20.
            if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1)) {
                if (hasMore && !loading) {
                    // Set before the request so that further scroll events in the same fling do
                    // not start a second page.
                    loading = true;
                    loadRooms();
                } else if (!hasMore) {
                    // 0: 还有更多, 2: 没有更多
                    footer.setState(2);
                }
            }
        }
    }

    private void loadRooms() {
        RequestParams param = new RequestParams();
        // startindex and recordnum page the request, e.g. the third page asks for 20 rows from 40.
        param.put("startindex", startIndex);
        param.put("recordnum", pageSize);
        int method = 0;
        String url = BaseHttpRequest.convertString("serv_get_manage_rooms_shall.php", method);
        GetRoomManageListParser parser = new GetRoomManageListParser();
        new BaseHttpRequest(url, param, parser, context).sendJson(new RequestListener() {

            @Override
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                onRoomsLoaded(map);
            }
        });
    }

    protected void onRoomsLoaded(HashMap<Object, Object> result) {
        loading = false;
        // Ends the header spinner whether the load came from a pull or from scrolling.
        refreshView.onHeaderRefreshComplete();
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                ArrayList<RoomManageInfo> newRooms = (ArrayList<RoomManageInfo>) result.get("manage_rooms");
                roomCount = (Integer) result.get("manage_room_num");
                updateTitle();
                // A load from index 0 replaces the list instead of appending to it.
                if (startIndex == 0) {
                    rooms.clear();
                }
                if (newRooms != null && !newRooms.isEmpty()) {
                    rooms.addAll(newRooms);
                    // A full page of 20 means there may be more; a page of 15 ends paging and
                    // moves startIndex forward by 15.
                    hasMore = newRooms.size() >= pageSize;
                    startIndex += newRooms.size();
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    footer.setState(0);
                } else {
                    footer.setState(2);
                }
                // Setting the list again refreshes the adapter's cached count, which
                // notifyDataSetChanged alone would not do.
                roomAdapter.setRooms(rooms);
                roomAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(context, message);
                footer.setState(2);
            }
        } else {
            // A null result keeps the list and sets the footer from the last known hasMore.
            if (hasMore) {
                footer.setState(0);
            } else {
                footer.setState(2);
            }
        }
        // A delete requested while this load was running is replayed now through the header
        // refresh.
        if (pendingRefresh) {
            refreshView.headerRefreshing();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull while a request is running is dropped. A pending delete then stays flagged and
        // runs once that request has finished.
        if (!loading) {
            loading = true;
            // The flag is cleared before deleteRoom, so the delete runs only once.
            if (pendingRefresh) {
                pendingRefresh = false;
                deleteRoom();
            } else {
                // A plain pull restarts paging from the first row.
                startIndex = 0;
                loadRooms();
            }
        }
    }

    private void deleteRoom() {
        RequestParams param = new RequestParams();
        // The id is sent both alone and as a list ending in a comma, e.g. 123 is sent as "123,".
        param.put("roomid_arr", pendingRoomId + ",");
        param.put("roomid", pendingRoomId);
        param.put("action", 45);
        String url = BaseHttpRequest.convertString("serv_interact_shall.php", 0);
        GetRoomManageListParser parser = new GetRoomManageListParser();
        new BaseHttpRequest(url, param, parser, context).sendJson(new RequestListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onRequestFinish(BaseHttpRequest request, Object result) {
                HashMap<Object, Object> map = (HashMap<Object, Object>) result;
                onRoomDeleted(map);
            }
        });
    }

    protected void onRoomDeleted(HashMap<Object, Object> result) {
        loading = false;
        refreshView.onHeaderRefreshComplete();
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == 0) {
                roomCount = (Integer) result.get("manage_room_num");
                updateTitle();
                // The row is removed locally instead of reloading the list.
                removeRoom(pendingRoomId);
                roomAdapter.setRooms(rooms);
                roomAdapter.notifyDataSetChanged();
                Utils.showToast(context, "删除成功");
            } else {
                Utils.showToast(context, message);
            }
        } else {
            if (hasMore) {
                footer.setState(0);
            } else {
                footer.setState(2);
            }
        }
        // Normally false here, because onHeaderRefresh cleared it before the delete; it is true
        // only if another delete was requested while this one ran.
        if (pendingRefresh) {
            refreshView.headerRefreshing();
        }
    }

    /**
     * Removes the first row with that id and moves startIndex back by one, so the next page does
     * not skip the row that moved into the gap; e.g. with 20 loaded and one deleted, the next page
     * starts at 19.
     */
    private void removeRoom(int roomId) {
        if (rooms == null || rooms.size() <= 0) {
            return;
        }
        for (int i = 0; i < rooms.size(); i++) {
            if (roomId == rooms.get(i).getRoomId()) {
                rooms.remove(i);
                startIndex--;
                break;
            }
        }
    }

    /**
     * The delete goes through the header refresh, so it waits for any running request and shows
     * the spinner.
     */
    private void requestDelete(int roomId) {
        pendingRefresh = true;
        pendingRoomId = roomId;
        refreshView.headerRefreshing();
    }

    private class RoomClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Both actions read the room from the tapped view's tag.
            RoomManageInfo room = (RoomManageInfo) view.getTag();
            int id = view.getId();
            if (id == R.id.tv_delete) {
                requestDelete(room.getRoomId());
            } else if (id == R.id.tv_enter) {
                // Entering the room the user is already in only shows a notice.
                if (currentRoomId == room.getRoomId()) {
                    Utils.showToastResId(context, R.string.notice_already_in_room);
                } else {
                    ActivityLauncher.openPullStreamOnRoute(context, room.getRoomId(), AudioShowActivityUtil.UserRoute.ROOM_CHEST_PAGE_ROOM_MANAGER.getValue());
                }
            }
        }
    }

    /**
     * Renders the dialog's room list; getCount reads a count cached by setRooms.
     */
    private class RoomManageAdapter extends BaseAdapter {

        private Context context;
        private RoomClickListener clickListener;

        public RoomManageAdapter(Context context) {
            this.context = context;
            this.clickListener = new RoomClickListener();
        }

        private ArrayList<RoomManageInfo> rooms;
        /**
         * Snapshot of the list size at the last setRooms call; changes to the list appear only
         * after setRooms runs again.
         */
        private int count = 0;

        public void setRooms(ArrayList<RoomManageInfo> rooms) {
            this.rooms = rooms;
            this.count = rooms.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomViewHolder holder = null;
            View view = null;
            // New rows inflate the item layout and cache their views in a holder; recycled rows
            // get the holder back from the tag.
            if (convertView == null) {
                holder = new RoomViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.show_room_manage_dialog_item, parent, false);
                holder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
                holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar_img);
                holder.levelView = (ImageView) view.findViewById(R.id.iv_level);
                holder.roomIdView = (TextView) view.findViewById(R.id.tv_room_id);
                holder.deleteView = (TextView) view.findViewById(R.id.tv_delete);
                holder.enterView = (TextView) view.findViewById(R.id.tv_enter);
                holder.statusView = (TextView) view.findViewById(R.id.tv_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RoomViewHolder) convertView.getTag();
            }
            RoomManageInfo room = rooms.get(position);
            ImageLoader.getInstance(RoomManageDialog.this.context).displayImage(room.getAvatarUrl(), holder.avatarView, new ScaledImageListener(holder.avatarView));
            holder.nicknameView.setText(room.getNickName());
            holder.roomIdView.setText(String.format("(%s)", room.getRoomId()));
            holder.levelView.setVisibility(View.GONE);
            // The level icon is shown only when its URL is non-empty; otherwise it stays hidden.
            if (!TextUtils.isEmpty(room.getLvlUrl())) {
                holder.levelView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(RoomManageDialog.this.context).displayImage(room.getLvlUrl(), holder.levelView, new IconImageListener(holder.levelView, RoomManageDialog.this.context));
            } else {
                holder.levelView.setVisibility(View.GONE);
            }
            // Status 1 shows the online badge; any other value shows the sleeping badge.
            if (room.getStatus() == 1) {
                holder.statusView.setText(R.string.on_line);
                holder.statusView.setBackgroundResource(R.drawable.ovals_anchor_status_living);
            } else {
                holder.statusView.setText(R.string.tex_sleeping);
                holder.statusView.setBackgroundResource(R.drawable.ovals_anchor_status_sleeping);
            }
            // Tags are reset on every bind, so a recycled row points at the room it currently
            // shows.
            holder.deleteView.setTag(room);
            holder.deleteView.setOnClickListener(clickListener);
            holder.enterView.setTag(room);
            holder.enterView.setOnClickListener(clickListener);
            return view;
        }

        public class RoomViewHolder {
            TextView nicknameView;
            ImageView avatarView;
            ImageView levelView;
            TextView roomIdView;
            TextView statusView;
            TextView enterView;
            TextView deleteView;
        }

    }
}
