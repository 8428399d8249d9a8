/*
 * Binds a list of UserItem objects to notification_item rows showing avatar, name, gender and age
 * badge, city, price and signature, plus action buttons that depend on listType and edit mode.
 * Views are recycled through a NotificationViewHolder kept as the row tag, and avatars load
 * through an AvatarImageListener2 that rounds them. One NotificationItemClickListener, shared by
 * all rows, handles clicks using the UserItem each clicked view carries as its tag_userItem tag.
 * In listType 2 the chat and message buttons appear only in edit mode; in other list types the
 * audio button appears only for users with a nonzero room id.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.database.LevelCache;
import com.alsania.model.CityItem;
import com.alsania.model.UserItem;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;
import com.alsania.utils.ProfileOptions;
import com.alsania.utils.Utils;
import com.alsania.utils.NumberFormatter;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ImageLoader imageLoader;
    private List items;
    /**
     * Read only while binding rows, so a change applies to rows bound afterwards; setEditMode
     * itself does not refresh the list.
     */
    private boolean editMode;
    BaseActivity activity;
    /**
     * Type 2 selects the relation and message buttons shown in edit mode; any other value selects
     * the audio-room button.
     */
    int listType;

    public NotificationListAdapter(BaseActivity activity, List list, int listType) {
        this.activity = activity;
        items = list;
        this.listType = listType;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Created during field initialization, before the constructor body runs, and shared by every
     * row; the clicked view's tags identify the item.
     */
    private View.OnClickListener itemClickListener = new NotificationItemClickListener(this);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the UserItem, so items have to be looked up by
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_item, null);
            viewHolder = new NotificationViewHolder(this);
            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.avatar);
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.name_text);
            viewHolder.statsText = (TextView) convertView.findViewById(R.id.stats_text);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.contentText = (TextView) convertView
                    .findViewById(R.id.content_text);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            viewHolder.levelText = (TextView) convertView.findViewById(R.id.level_text);
            viewHolder.chatButton = (Button) convertView.findViewById(R.id.chat_button);
            viewHolder.audioButton = (Button) convertView
                    .findViewById(R.id.audio_button);
            viewHolder.messageButton = (Button) convertView.findViewById(R.id.message_button);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        }

        UserItem item = (UserItem) items.get(position);
        imageLoader.displayImage(item.getAvatar(), viewHolder.avatar, new AvatarImageListener2(this, viewHolder.avatar));
        // The item is attached to each clickable view because the shared listener has no other way
        // to know which row was clicked.
        viewHolder.avatar.setTag(R.id.tag_userItem, item);
        viewHolder.avatar.setOnClickListener(itemClickListener);
        viewHolder.nameText.setText(item.getNickname());
        if (item.getGender() == ProfileOptions.modeTwo) {
            viewHolder.statsText.setBackgroundResource(R.mipmap.round_female);
        } else {
            viewHolder.statsText.setBackgroundResource(R.mipmap.round_male);
        }
        viewHolder.statsText.setText(item.getAge() + "");
        if (!TextUtils.isEmpty(item.getCityCode())) {
            // The city code is expected as parts joined by dashes with a numeric id second, so
            // "12-305" looks up city 305.
            CityItem cityItem = LevelCache.getCityById(Integer.parseInt(item.getCityCode().split("-")[1]));
            viewHolder.levelText.setText(cityItem.getName());
            viewHolder.levelText.setBackgroundResource(R.mipmap.decorativeline_area);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous user's city text and
            // background.
            viewHolder.levelText.setText("");
            viewHolder.levelText.setBackgroundResource(0);
        }
        viewHolder.timeText.setText(String.valueOf(item.getAge()));
        viewHolder.timeText.setGravity(Gravity.CENTER);
        viewHolder.timeText.setBackgroundResource(R.mipmap.ic_launcher);
        viewHolder.priceText.setText(NumberFormatter.formatCount(item.getPrice()));
        viewHolder.contentText.setText(item.getSignature());

        // The audio button is hidden first in both branches because a recycled row may have shown
        // it.
        if (listType == 2) {
            viewHolder.audioButton.setVisibility(View.GONE);
            if (editMode) {
                viewHolder.chatButton.setVisibility(View.VISIBLE);

                // Relation 0 or 1 shows the attention image, 2 shows mutual attention and 3 shows
                // chat.
                if(item.getRelation()==0||item.getRelation()==1){
                    viewHolder.chatButton.setBackgroundResource(R.mipmap.attention);
                }else if(item.getRelation()==2){
                    viewHolder.chatButton.setBackgroundResource(R.mipmap.mutual_attention);
                }else if(item.getRelation()==3){
                    viewHolder.chatButton.setBackgroundResource(R.mipmap.chat);
                }
                viewHolder.chatButton.setTag(R.id.tag_userItem, item);
                // The position is stored under the chat_button key so the click listener can pass
                // it to changeRelation.
                viewHolder.chatButton.setTag(R.id.chat_button, position);
                viewHolder.chatButton.setOnClickListener(itemClickListener);

                viewHolder.messageButton.setVisibility(View.VISIBLE);
                viewHolder.messageButton.setBackgroundResource(R.mipmap.delete_message);
                viewHolder.messageButton.setTag(R.id.tag_userItem, item);
                viewHolder.messageButton.setOnClickListener(itemClickListener);
            } else {
                // Outside edit mode both buttons are hidden, since the row may have been recycled
                // from edit mode.
                viewHolder.chatButton.setVisibility(View.GONE);
                viewHolder.messageButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.audioButton.setVisibility(View.GONE);
            if (item.getRoomId() != 0) {
                viewHolder.audioButton.setVisibility(View.VISIBLE);
                viewHolder.audioButton.setTag(R.id.tag_userItem, item);
                viewHolder.audioButton.setOnClickListener(itemClickListener);
            }
        }

        return convertView;
    }

}
