/*
 * Shows a list of UserItem entries; each row has an avatar, a nickname, an amount with a symbol, a
 * time, a remark and a status badge. getView inflates a row once, stores an ItemViewHolder3 as its
 * tag and rebinds the cached views on every call. Avatars load through the shared ImageLoader
 * instance. Only the constructor sets the list.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.UserItem;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;
import com.alsania.utils.NumberFormatter;

import java.util.List;

public class ItemListAdapter2 extends BaseAdapter {
    private Context context;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    private List items;

    public ItemListAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the UserItem.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder3 holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fox_market_item, null);
            holder = new ItemViewHolder3(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.market_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.noteView = (TextView) convertView.findViewById(R.id.note);
            holder.amountView = (TextView) convertView.findViewById(R.id.pattern_string);
            holder.badge = (ImageView) convertView.findViewById(R.id.badge);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder3) convertView.getTag();
        }
        // A row is bound only when its position lies inside a non-empty list; otherwise the view
        // is returned with whatever it last showed.
        if (!(this.items == null || this.items.size() <= 0 || position >= this.items.size())) {
            UserItem item = (UserItem) this.items.get(position);
            this.imageLoader.displayImage(item.getAvatarUrl(), holder.icon);
            holder.titleView.setText(item.getNickname());
            // Items whose type equals ProfileOptions.modeTwo get the female background and symbol;
            // every other type gets the normal background and the male symbol.
            if (item.getType() == ProfileOptions.modeTwo) {
                holder.priceView.setBackgroundResource(R.drawable.money_bg_female);
                holder.priceView.setText(String.format("%d %s", new Object[]{Integer.valueOf(item.getAmount()), ProfileOptions.femaleSymbol}));
            } else {
                holder.priceView.setBackgroundResource(R.drawable.money_bg_normal);
                holder.priceView.setText(String.format("%d %s", new Object[]{Integer.valueOf(item.getAmount()), ProfileOptions.maleSymbol}));
            }
            holder.timeView.setText(Utils.formatTime(item.getTime()));
            // The same amount appears here too, passed through NumberFormatter.formatCount instead
            // of a %d format.
            holder.amountView.setText(NumberFormatter.formatCount(item.getAmount()));
            if (item.getRemark() != null) {
                // Inserts the remark into the pattern_string_prompt_text resource; a null remark
                // sets empty text, which clears any note a recycled row still holds.
                holder.noteView.setText(String.format(this.context.getString(R.string.pattern_string_prompt_text), new Object[]{item.getRemark()}));
            } else {
                holder.noteView.setText("");
            }
            // Only status 3 shows the badge; in every other case it is hidden explicitly, so a
            // recycled row does not keep it.
            if (item.getStatus() == 3) {
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
}
