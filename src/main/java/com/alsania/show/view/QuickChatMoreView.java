/*
 * onDataObtained rebuilds one TextView per item in the tab strip and then selects tab 0. selectTab
 * recolours the tabs and refills texts, which is the adapter's backing list, so
 * notifyDataSetChanged makes the ListView show the new group. selectedTab links a tapped row back
 * to its tab's name when the listener is called.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsania.show.event.TabItem;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

/**
 * The private chat's quick chat panel: one tab per template group and the selected group's texts.
 * A tap on a text sends it with its tab's name (onStringEvent).
 */
public class QuickChatMoreView extends LinearLayout {
    private final LinearLayout tabsLayout;
    /**
     * Backing list of textAdapter, so it is cleared and refilled in place, never replaced.
     */
    private final ArrayList<String> texts = new ArrayList<>();
    private final ArrayAdapter<String> textAdapter;
    private final ArrayList<TabItem> tabs = new ArrayList<>();
    /**
     * Index into tabs; it can equal 0 while tabs is empty, which the click guard and selectTab
     * both check.
     */
    private int selectedTab;
    private ShowActionListener listener;

    public QuickChatMoreView(Context context) {
        this(context, null);
    }

    public QuickChatMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(HORIZONTAL);
        tabScroll.addView(tabsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(tabScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        textAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts);
        listView.setAdapter(textAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With no tabs, selectedTab is still 0 after onDataObtained, so the size check keeps
            // tabs.get from failing; taps send nothing in that case.
            if (listener != null && selectedTab < tabs.size()) {
                listener.onStringEvent(texts.get(position), tabs.get(selectedTab).getName());
            }
        });
        // Height 0 with weight 1 makes the list take all height left below the tab strip.
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setListener(ShowActionListener listener) {
        this.listener = listener;
    }

    public void onDataObtained(ArrayList<TabItem> items) {
        tabs.clear();
        if (items != null) tabs.addAll(items);
        tabsLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // A final copy of i so each tab's click lambda keeps its own index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setGravity(Gravity.CENTER);
            // 12 dp sideways and 8 dp up and down, turned into pixels by DensityUtil.
            int padH = DensityUtil.dpToPx(12.0F);
            int padV = DensityUtil.dpToPx(8.0F);
            tab.setPadding(padH, padV, padH, padV);
            tab.setOnClickListener(v -> selectTab(index));
            tabsLayout.addView(tab);
        }
        // Runs even for null or empty items, which clears the text list.
        selectTab(0);
    }

    private void selectTab(int index) {
        selectedTab = index;
        // The selected tab turns pink and every other tab grey.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == index
                    ? Color.parseColor("#FF5A7E") : Color.parseColor("#666666"));
        }
        texts.clear();
        // A tab whose contents are null shows an empty list rather than failing.
        if (index < tabs.size() && tabs.get(index).getContents() != null) {
            texts.addAll(tabs.get(index).getContents());
        }
        textAdapter.notifyDataSetChanged();
    }
}
