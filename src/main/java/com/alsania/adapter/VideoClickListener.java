/*
 * Starts the player for the Moment captured at bind time, passing its pid and uid, a fixed
 * currentType of 5 and the adapter's type plus ten. That type is read when clicked, so update
 * calls take effect.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.model.Moment;
import com.alsania.ui.PlayerActivity;

class VideoClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;
    private Moment video;

    public VideoClickListener(VideoGridAdapter adapter, Moment video) {
        this.adapter = adapter;
        this.video = video;
    }
    
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context, PlayerActivity.class);
        intent.putExtra("videoId", video.getPid());
        intent.putExtra("userId", video.getUid());
        intent.putExtra("currentType", 5);
        intent.putExtra("currentMediaType", adapter.currentType+10);
        adapter.context.startActivity(intent);
    }
}
