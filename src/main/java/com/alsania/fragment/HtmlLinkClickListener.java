/*
 * Opens HtmlDisplayActivity with the title and app URL of the tapped ActivityBanner in
 * PosterListFragment's posters list.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alsania.model.ActivityBanner;
import com.alsania.ui.HtmlDisplayActivity;

/**
 * 文件名称：HtmlLinkClickListener.java
 * 文件描述：活动事件的单击侦听器
 *
 */
class HtmlLinkClickListener implements AdapterView.OnItemClickListener {
    final PosterListFragment owner;

    HtmlLinkClickListener(PosterListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows at or beyond posters.size() do nothing, and each entry must be an ActivityBanner or
        // the cast throws ClassCastException.
        if(position < owner.posters.size()){
            ActivityBanner banner = (ActivityBanner) owner.posters.get(position);
            Intent intent = new Intent(owner.appContext, HtmlDisplayActivity.class);
            intent.putExtra("title", banner.getTitle());
            intent.putExtra("url", banner.getAppUrl());
            owner.startActivity(intent);
        }
    }
}
