/*
 * Shows one row per occupation message: the occupier's avatar and one sentence built from four
 * fields of the model. Rows are recycled through an OtherMessageViewHolder stored as the view tag,
 * and avatars load through Glide with a placeholder and a circle crop. The constructor stores the
 * context, list, callback, style and an ImageLoader instance, and getView reads only the context
 * and the list.
 */
package com.alsania.adapter.army;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.domain.army.ArmyOtherMessageModel;
import com.alsania.ui.R;

import java.util.List;

/**
 * 部落其他消息列表
 */
public class ArmyOtherMessageAdapter extends BaseAdapter {
    private final OtherMessageCallback callback;
    /**
     * Indexed directly by position. getCount returns 0 when the list is null.
     */
    List<ArmyOtherMessageModel> items;
    private final Context context;
    private ImageLoader imageLoader;
    private boolean enabled = true;
    private int style = -1;

    public ArmyOtherMessageAdapter(Context context, List<ArmyOtherMessageModel> items, OtherMessageCallback callback, int style) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.style = style;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArmyOtherMessageModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArmyOtherMessageModel model = items.get(position);
        OtherMessageViewHolder viewHolder;
        // A row is inflated once. Later binds reuse the holder from the tag and overwrite both
        // views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_message_other_layout, parent, false);
            viewHolder = new OtherMessageViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.messageText = (TextView) convertView.findViewById(R.id.tv_message_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OtherMessageViewHolder) convertView.getTag();
        }
        loadAvatar(model.getOccupierIcon(), viewHolder.avatar);
        // Concatenates occupier name, 抢占, item name, 到, army name and 护卫队, so "A", "B" and "C"
        // give "A抢占B到C护卫队".
        viewHolder.messageText.setText(model.getOccupierName() + "抢占" + model.getName() + "到" + model.getArmyName() + "护卫队");
        return convertView;
    }

    /**
     * The same drawable serves as placeholder and error image, and the bitmap is circle-cropped
     * before display.
     */
    private void loadAvatar(String iconUrl, ImageView imageView) {
        Glide.with(context).asBitmap().load(iconUrl).placeholder(R.drawable.defalt_big_image)
                .error(R.drawable.defalt_big_image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    private static class OtherMessageViewHolder {
        ImageView avatar;
        TextView messageText;
    }

    /**
     * Declares no methods. The adapter only keeps the reference passed to its constructor.
     */
    public interface OtherMessageCallback {
    }

}
