/*
 * Lists songs that a user can request, or dances when danceMode is set. Each row has a button
 * whose tag holds the song id and whose clicks go to the caller's listener. setSongs caches the
 * list size in count and does not notify the ListView. Until it is called, getCount is 0.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.domain.ClickSongInfo;
import com.alsania.ui.R;

import java.util.ArrayList;

public class ClickSongAdapter extends BaseAdapter {
    /**
     * Cached row count, 0 until setSongs is called.
     */
    private int count = 0;
    private ArrayList<ClickSongInfo> songs;
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Fixed at construction; it decides both which text fields are filled and the button label.
     */
    private boolean danceMode;

    public ClickSongAdapter(View.OnClickListener clickListener, Context context, boolean danceMode) {
        this.clickListener = clickListener;
        this.context = context;
        this.danceMode = danceMode;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * A null list throws at songs.size().
     */
    public void setSongs(ArrayList<ClickSongInfo> songs) {
        this.songs = songs;
        count = songs.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.clicksong_item_layout, parent, false);
            holder.authorText = view.findViewById(R.id.tv_author);
            holder.songNameText = view.findViewById(R.id.tv_song_name);
            holder.clickButton = view.findViewById(R.id.bt_clicksong);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        ClickSongInfo song = songs.get(position);
        // Dance mode puts the name into the author field in grey and leaves songNameText as the
        // layout or a recycled row left it.
        if (danceMode) {
            holder.authorText.setText(song.getSongName());
            holder.authorText.setTextColor(Color.rgb(80, 80, 80));
            holder.clickButton.setText("点舞");

        } else {
            holder.songNameText.setText(song.getSongName());
            holder.authorText.setText(song.getAuthorName());
            holder.clickButton.setText("点歌");

        }
        // The caller's listener identifies the request from the button's tag; the tag is reset on
        // each bind, so a recycled button always carries its current song id.
        holder.clickButton.setTag(song.getId());
        holder.clickButton.setOnClickListener(clickListener);

        return view;
    }

    public class ViewHolder {
        TextView songNameText, authorText;
        Button clickButton;
    }
}
