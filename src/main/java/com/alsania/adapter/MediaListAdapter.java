/*
 * List adapter for a feed of UserItem entries, shown as photos (type 1) or videos (type 5).
 * getView inflates cell_media_list once per new row, caches its child views in a MediaViewHolder
 * kept as the row's tag, then fills in avatar, nickname, date and thumbnail. Thumbnail clicks go
 * to a MediaClickListener, and avatar or chat-button clicks go to a MediaActionListener. Both
 * listeners reach the context through this adapter's package-private fields. The list given to the
 * constructor is held as-is, and no method here replaces it.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * Media list BaseAdapter
 *
 */
public class MediaListAdapter extends BaseAdapter {
    /**
     * Read by MediaActionListener and MediaClickListener to start activities.
     */
    Context context;    //上下文对象
    ImageLoader imageLoader;    //图片加载类
    LayoutInflater inflater;    //布局解析
    private List items;     //列表

    /**
     * MediaListAdapter constructor
     *
     * @param context：上下文对象
     * @param items：列表
     */
    public MediaListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of a NullPointerException.
        return (items != null ? items.size() : 0);
    }

    @Override
    public Object getItem(int index) {
        return (Object) index;
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        MediaViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell_media_list, null);

            holder = new MediaViewHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.cell_media_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.cell_media_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.cell_media_time);
            holder.durationText = (TextView) convertView.findViewById(R.id.cell_media_duration);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.cell_media_thumbnail);
            holder.typeText = (TextView) convertView.findViewById(R.id.cell_media_type);
            holder.actionButton = (Button) convertView.findViewById(R.id.cell_media_chat_btn);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.cell_media_play);

            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        // Hidden by default so a reused row that showed a voice duration does not carry it over;
        // only a photo with a non-empty voice URL turns it back on.
        holder.durationText.setVisibility(View.GONE);

        // If the index is past the end of the list, the row is returned without being filled in;
        // only the duration is hidden.
        if (items != null && items.size() > 0 && index < items.size()) {
            UserItem userItem = (UserItem)items.get(index);
            if (userItem.getType() == 1) {
                holder.playIcon.setVisibility(View.GONE);
                imageLoader.displayImage(userItem.getAvatar(), holder.avatar);
                holder.titleText.setText(userItem.getNickname());

                if (!TextUtils.isEmpty(userItem.getMedia().getVoiceUrl())) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    // Appends a double-quote mark; e.g. a duration of 12 shows as 12".
                    holder.durationText.setText(userItem.getMedia().getDuration() + "\"");
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }

                holder.typeText.setText(R.string.profile_renew_photo);
                holder.timeText.setText(Utils.formatDate(userItem.getDate()));
                imageLoader.displayImage(userItem.getMedia().getThumbnailUrl(), holder.thumbnail);
                // A new listener on each bind ties the click to this position's item even when the
                // row view is reused.
                holder.thumbnail.setOnClickListener(new MediaClickListener(this, userItem));
            } else if (userItem.getType() == 5) {
                holder.playIcon.setVisibility(View.VISIBLE);
                imageLoader.displayImage(userItem.getAvatar(), holder.avatar);
                holder.titleText.setText(userItem.getNickname());
                holder.typeText.setText(R.string.profile_renew_video);
                holder.timeText.setText(Utils.formatDate(userItem.getDate()));
                imageLoader.displayImage(userItem.getCover(), holder.thumbnail);
                holder.thumbnail.setOnClickListener(new MediaClickListener(this, userItem));
            }
            // Set for every item whatever its type; MediaActionListener branches on which of the
            // two views was clicked.
            holder.actionButton.setOnClickListener(new MediaActionListener(this, userItem));
            holder.avatar.setOnClickListener(new MediaActionListener(this, userItem));
        }

        return convertView;
    }
}
