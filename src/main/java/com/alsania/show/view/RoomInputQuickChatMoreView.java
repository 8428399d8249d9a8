/*
 * Shows a plain text list whose rows send their text to the listener when tapped. The adapter is
 * built over the texts field itself, so onDataObtained refills that list in place and then
 * notifies the adapter.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsania.show.listener.ShowActionListener;

import java.util.ArrayList;

/**
 * The room input's full quick chat list (the "more" panel under RoomInputQuickChatView). A tap
 * sends the text as coming from the list (onFlagEvent with true).
 */
public class RoomInputQuickChatMoreView extends LinearLayout {
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayAdapter<String> textAdapter;
    private ShowActionListener listener;

    public RoomInputQuickChatMoreView(Context context) {
        this(context, null);
    }

    public RoomInputQuickChatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(context);
        // The adapter holds this same texts list, so changes to texts appear once
        // notifyDataSetChanged runs.
        textAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts);
        listView.setAdapter(textAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes texts directly, since the list view shows it row for row.
            if (listener != null) listener.onFlagEvent(texts.get(position), true);
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(ShowActionListener listener) {
        this.listener = listener;
    }

    public void onDataObtained(ArrayList<String> list) {
        texts.clear();
        // A null list just empties the panel.
        if (list != null) texts.addAll(list);
        textAdapter.notifyDataSetChanged();
    }
}
