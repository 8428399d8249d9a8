/*
 * Lists Comment entries as numbered floors, each row showing the commenter's avatar and nickname,
 * the floor number, a line addressed to the comment's target with its content, and a formatted
 * time. Rows reuse an AlbumViewHolder through the view tag. The avatar always gets a
 * CardMessageClickListener for the row's position, and the likeCount view shows with its own
 * listener only on comments whose user id differs from the one read at construction.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.Comment;
import com.alsania.ui.R;
import com.alsania.utils.LevelNameProvider;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	Context context;
	List items;
	ImageLoader imageLoader;
	LayoutInflater inflater = null;
	/**
	 * Filled once in the constructor from UserManager; later changes to that user id are not seen
	 * by this adapter.
	 */
	int userId = 0;
	Activity activity;
	int pageType = 0;
	int pageSize = 0;

	public UserListAdapter(Context context, List items, Activity aty,
			int plyType, int pgSize) {
		this.context = context;
		this.items = items;
		activity = aty;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.userId = UserManager.getInstance(this.context).getUserId();
		pageType = plyType;
		pageSize = pgSize;
	}

	/**
	 * Swaps the list without notifyDataSetChanged, so the caller must notify, unlike updateItems.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	public void updateItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No null check here, so items must be non-null whenever the list view asks for a count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        AlbumViewHolder holder = null;
        if (convertView == null) {
            holder = new AlbumViewHolder(this);
            convertView = inflater.inflate(R.layout.show_gift_album_item, null);

            holder.cover = (ImageView) convertView
                    .findViewById(R.id.cover_image);
            holder.title = (TextView) convertView.findViewById(R.id.title_text);
            holder.subtitle = (TextView) convertView
                    .findViewById(R.id.subtitle_text);
            holder.duration = (TextView) convertView
                    .findViewById(R.id.duration_text);
            holder.viewCount = (TextView) convertView
                    .findViewById(R.id.view_count);
            holder.likeCount = (TextView) convertView
                    .findViewById(R.id.like_count);

            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(((Comment) items.get(position)).getAvatar(),
                holder.cover);
        holder.title.setText(((Comment) items.get(position)).getNickname());
        // Integer addition runs before concatenation, so position 0 shows "1F" and position 9
        // shows "10F".
        holder.subtitle.setText(position + 1 + "F");
        // Clearing first is needed because the next lines append, and a recycled row would
        // otherwise keep the previous comment's text.
        holder.duration.setText("");
        holder.duration.append("对(" + ((Comment) items.get(position)).getTargetName()
                + ")说：");
        holder.duration.append(LevelNameProvider.getInstance().getText(
                ((Comment) items.get(position)).getContent()));
        holder.viewCount.setText(Utils.formatTime(((Comment) items.get(position))
                .getTime()));

        holder.cover.setOnClickListener(new CardMessageClickListener(this, position));
        // Own comments hide the view with GONE, which also removes its space from the layout.
        if (userId != ((Comment) items.get(position)).getUserId()) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount
                    .setOnClickListener(new CardMessageClickListener(this, position));
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
