/*
 * Shows song requests inside an AudioShowActivity, one row per request with song name, requesting
 * fan, a status word and the request time as HH:mm. The list arrives only through setSongs, which
 * caches its size in count for getCount. Until setSongs is called, the adapter reports no rows, so
 * getView never reads the null list. setSongs does not notify the ListView, so the caller must
 * trigger the redraw.
 */
package com.alsania.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.SelectSongInfo;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CheckSongAdapter extends BaseAdapter {
    /**
     * Cached row count; it stays 0 until setSongs runs and does not track later changes to the
     * list.
     */
    private int count = 0;
    private ArrayList<SelectSongInfo> songs;
    private AudioShowActivity activity;

    public CheckSongAdapter(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return count;
    }

    /**
     * A null list throws at songs.size().
     */
    public void setSongs(ArrayList<SelectSongInfo> songs) {
        this.songs = songs;
        count = songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SelectSongInfo.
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
            view = LayoutInflater.from(activity).inflate(R.layout.checksong_item_layout, parent, false);
            holder.agreeText = view.findViewById(R.id.tv_agree_song);
            holder.songNameText = view.findViewById(R.id.tv_song_name);
            holder.nickText = view.findViewById(R.id.tv_nick_clicksong);
            holder.songTimeText = view.findViewById(R.id.tv_agree_song_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        SelectSongInfo song = songs.get(position);
        holder.songNameText.setText(song.getSongName());
        holder.nickText.setText(song.getSongfans());
        // State 2 shows an approval label, 3 a rejection label in the theme red, and 1 a queued
        // label. Any other state sets neither text nor colour here.
        if (song.getState() == 2) {
            holder.agreeText.setTextColor(Color.parseColor("#498f23"));
            holder.agreeText.setText("同意");
        } else if (song.getState() == 3) {
            holder.agreeText.setTextColor(activity.getResources().getColor(R.color.RedColor));
            holder.agreeText.setText("拒绝");
        } else if (song.getState() == 1) {
            holder.agreeText.setTextColor(Color.parseColor("#1e84ec"));
            holder.agreeText.setText("排队中");
        }

        holder.songTimeText.setText(formatSongTime(song.getSongTime()));

        return view;
    }

    public class ViewHolder {
        TextView agreeText, songNameText, nickText, songTimeText;
    }

    /**
     * The time string must be whole seconds as a decimal; non-numeric input throws
     * NumberFormatException. The seconds are turned into milliseconds and formatted in the
     * device's default time zone, so 3600 shows "01:00" under UTC.
     */
    public String formatSongTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(Long.parseLong(time) * 1000L);
        return sdf.format(date);
    }
}
