package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Room list of one hall tag: the poster header (HallHeader) on top, the room rows, and the
 * load-more footer. The screen that holds it listens to its scrolling.
 */
public class RoomTagListView extends ListView {
    private HallHeader header;

    public RoomTagListView(Context context) {
        this(context, null);
    }

    public RoomTagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds the header and the footer, then the adapter; the other header methods need this first.
     */
    public void setUpViewAndDate(View footerView, ListAdapter adapter) {
        header = new HallHeader(getContext());
        addHeaderView(header);
        addFooterView(footerView);
        setAdapter(adapter);
    }

    public void setUpHeaderDates(JSONArray posters, HashMap<String, String> contextMap) {
        header.setUpDates(posters, contextMap);
    }

    public void stopPosterScroll() {
        if (header != null) {
            header.stopPosterScroll();
        }
    }

    public void startPosterScroll() {
        if (header != null) {
            header.startPosterScroll();
        }
    }

    public void onDestroy() {
        stopPosterScroll();
    }
}
