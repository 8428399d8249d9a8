/*
 * Shows vote options from a list of ImageItemInfo, each with an optional title, an image, a detail
 * line, a "+count" line and an action button. Button taps go to a VoteItemClickListener that holds
 * the row's item and this adapter, whose activity it uses to gift or to confirm a vote. A null
 * list gives no rows.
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
import com.alsania.model.ImageItemInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;

import java.util.List;

public class VoteAdapter extends BaseAdapter {

    BaseActivity activity;
    LayoutInflater inflater;
    private List items;
    private ImageLoader imageLoader;

    public VoteAdapter(BaseActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        // The image loader is obtained from the application context, not the activity.
        this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        this.inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View object, ViewGroup viewGroup) {
        VoteHolder holder;

        if (object == null) {
            object = inflater.inflate(R.layout.vote_detail_item, null);

            holder = new VoteHolder(this);
            holder.title = (TextView) object.findViewById(R.id.take_part_in_count);
            holder.detail = (TextView) object.findViewById(R.id.vote_option_detail);
            holder.countText = (TextView) object.findViewById(R.id.option_item_count);
            holder.image = (ImageView) object.findViewById(R.id.vote_option_image);
            holder.button = (Button) object.findViewById(R.id.vote_option_button);

            object.setTag(holder);
        } else {
            holder = (VoteHolder) object.getTag();
        }

        // Hidden first so a recycled row does not keep a previous item's title; only a non-empty
        // title shows it again.
        holder.title.setVisibility(View.GONE);
        // If the list is null, empty or shorter than i, the row is still returned, with only the
        // title hidden.
        if(items != null && items.size() > 0 && i < items.size()) {
            ImageItemInfo data = (ImageItemInfo) items.get(i);

            if (!TextUtils.isEmpty(data.title)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(data.title);
            }

            if (data.isGift) {
                holder.button.setBackgroundResource(R.drawable.vote_option_used);
            } else {
                holder.button.setBackgroundResource(R.drawable.vote_option_used);
            }

            imageLoader.displayImage(data.getImageUrl(), holder.image);
            holder.detail.setText(data.getDetail());
            // The count line is "+", then the vote count, then the star_vote string, e.g. a count
            // of 7 gives "+7" followed by that text.
            holder.countText.setText("+" + data.getVoteCount()+object.getResources().getString(R.string.star_vote));
            holder.button.setText(data.getButtonText());
            // A new listener on each bind carries the row's current item.
            holder.button.setOnClickListener(new VoteItemClickListener(this, data));
        }

        return object;
    }




}
