/*
 * Click handler for a media row's thumbnail; the UserItem's type decides whether it opens a photo
 * viewer or a video player. For type 1 it puts the single photo in ListCache as a one-element list
 * and starts PhotoScrollActivity at index 0, with a flag saying whether the photo belongs to the
 * signed-in user. For type 5 it passes the video id and owner id to PlayerActivity; other types do
 * nothing.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.view.View;

import com.alsania.domain.MediaInfo;
import com.alsania.model.UserItem;
import com.alsania.ui.ListCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.PlayerActivity;
import com.alsania.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击查看照片和观看视频
 *
 */
class MediaClickListener implements View.OnClickListener {
    final MediaListAdapter adapter;

    private UserItem item;      //用户信息
    private int currentUserId;  //当前用户ID

    /**
     * MediaClickListener constructor
     *
     * @param item：用户信息
     */
    public MediaClickListener(MediaListAdapter adapter, UserItem item) {
        this.adapter=adapter;
        this.item = item;
        // The signed-in user's id is read once, at construction, so a listener already bound to a
        // row keeps that value.
        currentUserId = UserManager.getInstance(adapter.context).getUserId();
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        switch (item.getType()) {
            case 1:     //查看照片
                List list = new ArrayList();
                list.add(item.getMedia());
                // The photo list reaches the activity through ListCache rather than as an Intent
                // extra; index 0 points at its only element.
                ListCache.setList(list);
                intent = new Intent();
                intent.setClass(adapter.context, PhotoScrollActivity.class);
                intent.putExtra("index", 0);
                // phototype is 1 when the viewer owns the photo and 2 otherwise; e.g. user 42
                // opening a photo whose media user id is 42 gets 1.
                if (currentUserId == item.getMedia().getUserId()) {
                    intent.putExtra("phototype", 1);
                } else {
                    intent.putExtra("phototype", 2);
                }
                intent.putExtra("relation", 3);
                intent.putExtra("fnickname", item.getMedia().getNickname());
                intent.putExtra("fuid", item.getMedia().getUserId());
                intent.putExtra("favatar", item.getMedia().getAvatar());
                intent.putExtra("gender", item.getMedia().getGender());
                adapter.context.startActivity(intent);
                break;
            case 5:     //观看视频
                MediaInfo mi = new MediaInfo();
                mi.setCover(item.getCover());
                mi.setTitle(item.getMedia().getTitle());
                mi.setTitle(item.getMedia().getSubtitle());
                mi.setWidth(item.getMedia().getWidth());
                mi.setHeight(item.getMedia().getHeight());
                mi.setVideoId(item.getVideoId());
                intent = new Intent(adapter.context, PlayerActivity.class);
                intent.putExtra("videoId", item.getVideoId());
                intent.putExtra("userId", item.getMedia().getUserId());
                adapter.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
