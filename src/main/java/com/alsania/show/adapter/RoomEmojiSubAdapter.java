/*
 * Lists the emojis of one tag as clickable cells, decoding each image from the app's assets using
 * the emoji's URL field as the asset path. A tap posts an EventBus event chosen by the EmojiType
 * fixed at construction: room input, room chat, card chat or service-center chat. Each event
 * carries the emoji together with this adapter's tag. The cell layout, common or special, depends
 * on the tag, which is fixed per adapter, so recycled cells always use the right layout.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.event.CardChatEvent;
import com.alsania.show.event.ChatServiceCenterEvent;
import com.alsania.show.event.InputEvent;
import com.alsania.show.event.RoomChatEvent;
import com.alsania.ui.R;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RoomEmojiSubAdapter extends BaseAdapter {
    public enum EmojiType {
        RoomInput, RoomChat, CardChat, ServiceCenterChat
    }

    private List<EmojiBean> emojis;
    private Context context;
    private LayoutInflater inflater;
    private EmojiTagBean tag;
    private EmojiType emojiType;

    public RoomEmojiSubAdapter(List<EmojiBean> emojis, EmojiTagBean tag, Context context, EmojiType emojiType) {
        this.emojiType = emojiType;
        this.emojis = emojis;
        this.context = context;
        this.tag = tag;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen only when a cell is first inflated. This works because the tag
            // never changes for this adapter.
            if (tag.isCommonEmoji()) {
                convertView = inflater.inflate(R.layout.show_common_emoji_item, null);
            } else
                convertView = inflater.inflate(R.layout.show_special_emoji_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gift_item);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_show_emoji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EmojiBean emojiBean = emojis.get(position);
        Drawable drawable = null;
        InputStream is = null;
        try {
            // An empty URL skips loading, so a recycled cell keeps its previous image.
            if (!TextUtils.isEmpty(emojiBean.getUrl())) {
                is = context.getResources().getAssets().open(emojiBean.getUrl());
                // The image is decoded from the asset stream on every bind, with no caching.
                drawable = Drawable.createFromStream(is, null);
                holder.image.setImageDrawable(drawable);
            }
        } catch (IOException e) {
            // On a read failure the error is only logged, and the cell keeps whatever image it
            // had.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener goes on the container, so the whole cell responds to taps, not just the
        // image.
        holder.container.setOnClickListener(new EmojiClickListener(emojiBean));
        return convertView;
    }

    class EmojiClickListener implements View.OnClickListener {
        private EmojiBean emoji;

        public EmojiClickListener(EmojiBean emojiBean) {
            emoji = emojiBean;
        }

        @Override
        public void onClick(View v) {
            // There is no default branch. Each of the four types posts exactly one event, and a
            // null emojiType makes the switch throw NullPointerException.
            switch (emojiType) {
                case RoomInput:
                    EventBus.getDefault().post(new InputEvent(InputEvent.Type.SEND_SPECIAL_EMOJI, new InputEvent.InputPayload(emoji, tag)));
                    break;
                case RoomChat:
                    EventBus.getDefault().post(new RoomChatEvent(RoomChatEvent.Type.SEND_SPECIAL_EMOJI, new RoomChatEvent.RoomChatPayload(emoji, tag)));
                    break;
                case ServiceCenterChat:
                    // The service-center event uses APPEND_EMOJI and takes the emoji and tag
                    // directly, without a payload wrapper.
                    EventBus.getDefault().post(new ChatServiceCenterEvent(ChatServiceCenterEvent.Type.APPEND_EMOJI, emoji, tag));
                    break;
                case CardChat:
                    EventBus.getDefault().post(new CardChatEvent(CardChatEvent.Type.SEND_SPECIAL_EMOJI, new CardChatEvent.CardChatPayload(emoji, tag)));
                    break;
            }
        }
    }

    private class ViewHolder {
        RelativeLayout container;
        ImageView image;
    }
}
