/*
 * Shows rooms in a list whose rows each hold a fixed number of rooms, two when set through
 * setRooms or setItems. Setting items splits the list into row slices, kept in an
 * insertion-ordered map keyed by row index. getView hands each slice to a RoomThemeItemNew row
 * view, which needs the adapter's context to be an Activity.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.view.hall.RoomThemeItemNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 每行显示两个房间的列表适配器
 *
 */
public class RoomThemeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Maps each row index to that row's rooms, kept in key order 0 to rows-1.
     */
    private HashMap<Integer, List<ShowRoomInfo>> rowMap = new LinkedHashMap<Integer, List<ShowRoomInfo>>();

    public RoomThemeAdapter(Context context) {
        this.context = context;
    }

    public void setRooms(ArrayList<ShowRoomInfo> rooms) {
        setItemsWithColumns(rooms, 2);
    }

    public void setItems(ArrayList<ShowRoomInfo> rooms) {
        setItemsWithColumns(rooms, 2);
    }

    /**
     * Does not call notifyDataSetChanged itself, so the caller redraws after setting items; a null
     * list just leaves the map empty.
     */
    public void setItemsWithColumns(ArrayList<ShowRoomInfo> rooms, int columns) {
        rowMap.clear();
        if (rooms == null) {
            return;
        }
        // Row count rounds up: 5 rooms in 2 columns give 3 rows with slices [0,2), [2,4) and
        // [4,5); columns must be above zero.
        int row = rooms.size()%columns ==0 ? rooms.size()/columns :rooms.size()/columns+1;
        for(int i =0;i<row;i++){
            if (i<row-1) {
                // subList returns views backed by the given list, so structural changes to that
                // list afterwards make these slices fail when used.
                rowMap.put(i,rooms.subList(i*columns, (i+1)*columns));
            }else{
                rowMap.put(i,rooms.subList(i*columns,rooms.size()));
            }
        }
    }

    @Override
    public int getCount() {
        return rowMap.size();
    }

    @Override
    public Object getItem(int i) {
        return rowMap.get(i);
    }

    @Override
    public long getItemId(int i) {
        return rowMap.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RoomThemeItemNew anchorItem;
        if (view == null){
            // Function type 2 is set only on first inflation; recycled rows keep it.
            anchorItem = (RoomThemeItemNew) LayoutInflater.from(context.getApplicationContext()).inflate(
                    R.layout.room_list_adapter_anchor_new, viewGroup, false);
            anchorItem.setFunctionType(2);
        }else{
            anchorItem = (RoomThemeItemNew)view;
        }
        // The cast requires the adapter's context to be an Activity.
        anchorItem.setActivity((Activity) context);
        anchorItem.setAnchorData(rowMap.get(position), DensityUtil.dpToPx(4f), 99 , false,position,false);
        return anchorItem;
    }
}
