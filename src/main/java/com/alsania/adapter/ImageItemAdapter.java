/*
 * Binds a list of ImageItemInfo objects to list_image_item rows, each showing an image loaded by
 * URL, a title and a clickable subtitle. Row views are recycled through an ImageItemViewHolder
 * stored as the row's tag, and every subtitle shares the single click listener given to the
 * constructor, which can read the item's type from the subtitle's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.ImageItemInfo;
import com.alsania.ui.R;

import java.util.List;

public class ImageItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list expected to hold ImageItemInfo objects; a null list shows no rows.
     */
    private List items;
    private ImageLoader imageLoader;
    private View.OnClickListener clickListener;

    public ImageItemAdapter(Context context, List items,
                            View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Swaps in the new list by reference and notifies the view so the rows redraw.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No item or id lookup is provided: getItem always returns null and getItemId always returns
     * 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ImageItemViewHolder(this);
            convertView = View.inflate(context, R.layout.list_image_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.subtitle = (TextView) convertView
                    .findViewById(R.id.address);
            viewHolder.separator = (ImageView) convertView
                    .findViewById(R.id.separator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImageItemViewHolder) convertView.getTag();
        }

        // Visibility is reset first because a recycled row may have been the last one; only the
        // final position hides its separator, for example position 3 when there are 4 items.
        viewHolder.separator.setVisibility(View.VISIBLE);
        if (position == items.size() - 1) {
            viewHolder.separator.setVisibility(View.GONE);
        }
        ImageItemInfo itemInfo = (ImageItemInfo) items.get(position);
        imageLoader.displayImage(itemInfo.getImageUrl(), viewHolder.icon);
        viewHolder.title.setText(itemInfo.getTitle());
        viewHolder.subtitle.measure(0, 0);
        viewHolder.subtitle.setText(itemInfo.getSubtitle());
        if (itemInfo.getType() == 100) {
            viewHolder.subtitle.setBackgroundResource(R.mipmap.btn_anchor);
        } else {
            viewHolder.subtitle.setBackgroundResource(R.mipmap.btn_anchor);
        }
        // The item type is stored as the subtitle's tag so the shared click listener can tell
        // which kind of item was clicked.
        viewHolder.subtitle.setTag(itemInfo.getType());
        viewHolder.subtitle.setOnClickListener(clickListener);
        return convertView;
    }

}
