/*
 * Binds a list of MessageUserInfo conversation entries to ListView rows. Each row uses either an
 * interactive-message layout (msgType 1) or a private-chat layout showing avatar, name, unread
 * badge, message preview, time and badge icons. getView reuses rows through a ViewHolder kept as
 * the view tag, and also stores an Integer under the R.id.iv_public_attestation tag key. Avatar
 * taps all go to one shared itemClickListener, which reads the entry stored in the avatar's tag
 * and opens a team page, a user card or a live room. setMessages replaces the whole list and
 * triggers a redraw.
 */
package com.alsania.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledDefaultListener;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;

import java.util.List;

/**
 * 用户和主播的会话列表数据适配器
 *
 */
public class ChatListAdapter2 extends BaseAdapter {

    /**
     * Used for inflating, building Intents and checking whether the host is already an
     * AudioShowActivity when a room is opened.
     */
    private Context context;
    private List<MessageUserInfo> messages;
    private EmojiSpanParser emojiParser;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * Creates the emoji parser, image loader and inflater once, so every row bound later shares
     * them; the list is kept by reference, not copied.
     */
    public ChatListAdapter2(Context context, List<MessageUserInfo> messages) {
        this.context = context;
        this.messages = messages;
        this.emojiParser = new EmojiSpanParser(this.context);
        this.imageLoader = ImageLoader.getInstance(this.context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is accepted: getCount then reports 0, so no row is bound.
     */
    public void setMessages(List<MessageUserInfo> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * No bounds check; callers must pass a position below getCount().
     */
    public MessageUserInfo getItemAt(int i) {
        return messages.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an entry when setMessages reorders
        // the list.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 covers type-5 entries, official accounts and offline users; type 1 is every other
        // online user, whose row plays the online animation. Because getViewTypeCount returns 2,
        // ListView only hands back a convert view of the same type, so an animated row is never
        // rebound to a static entry.
        MessageUserInfo m = messages.get(position);
        return (m.getType() == 5 || m.isOfficial() || !m.isOnline()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        if (v == null) {
            // With a null root, the layout params of the XML root are not resolved against the
            // list.
            v = inflater.inflate(R.layout.chatmain_lv_item, null);
            holder = new ViewHolder();
            holder.notificationNum = v.findViewById(R.id.tv_chat_notification_num);
            holder.avatar = v.findViewById(R.id.iv_chatmain_avatar);
            holder.lottieView = v.findViewById(R.id.lottie_view);
            holder.nameText = v.findViewById(R.id.tv_chatmain_name);
            holder.anchorLevel = v.findViewById(R.id.iv_anchor_level);
            holder.messageText = v.findViewById(R.id.tv_chatmain_message);
            holder.timeText = v.findViewById(R.id.tv_chatmain_time);
            holder.chatStart = v.findViewById(R.id.chat_start);
            holder.attestationIcon = v.findViewById(R.id.iv_public_attestation);
            holder.likeNum = v.findViewById(R.id.tv_interactive_msg_like_num);
            holder.enterIcon = v.findViewById(R.id.iv_interactive_msg_enter);
            holder.privateChatLayout = v.findViewById(R.id.rl_private_chat);
            holder.interactiveLayout = v.findViewById(R.id.rl_interactive_msg);
            v.setTag(holder);
            // The animation is set up only at inflation; reused rows keep it, which matches
            // because the view type keeps animated and static rows apart.
            playOnlineAnimation(holder.lottieView, getItemViewType(position) == 1);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        MessageUserInfo message = messages.get(position);
        if (message != null) {
            // Interactive-message rows show only the like count or an enter arrow and skip all
            // private-chat fields below.
            if (message.getMsgType() == 1) {
                holder.interactiveLayout.setVisibility(View.VISIBLE);
                holder.privateChatLayout.setVisibility(View.GONE);
                // The Integer 1 stored under this key is the same value the official and
                // type-90000 branches store; other private rows store getStickedOnTop() instead.
                v.setTag(R.id.iv_public_attestation, 1);
                if (message.getNotReadNum() > 0) {
                    holder.likeNum.setVisibility(View.VISIBLE);
                    holder.enterIcon.setVisibility(View.GONE);
                    String temp = "99+";
                    // Counts are capped for display: 42 shows "42", 100 shows "99+".
                    holder.likeNum.setText(message.getNotReadNum() <= 99 ? message.getNotReadNum() + "" : temp);
                } else {
                    holder.enterIcon.setVisibility(View.VISIBLE);
                    holder.likeNum.setVisibility(View.GONE);
                }
            } else {
                holder.interactiveLayout.setVisibility(View.GONE);
                holder.privateChatLayout.setVisibility(View.VISIBLE);
                //设置聊天对象的头像
                String imgAvatar;
                // Type-5 entries take their avatar and name from the army fields, with the fixed
                // suffix appended to the army nickname.
                if (message.getType() == 5) {
                    imgAvatar = message.getArmyAvatar();
                    holder.nameText.setText(message.getArmyNickname() + "护卫队");
                } else {
                    // A user with a room (roomId > 0) gets the big avatar when one is present; an
                    // empty big avatar falls back to the regular one.
                    if (message.getRoomId() > 0 && !TextUtils.isEmpty(message.getBigAvatar())) {
                        imgAvatar = message.getBigAvatar();
                    } else {
                        imgAvatar = message.getAvatar();
                    }
                    holder.nameText.setText(message.getNickname());
                }
                // The listener receives the avatar's layout height and 8dp converted to pixels, so
                // the loaded bitmap is fitted to the view's fixed height.
                imageLoader.displayImage(
                        imgAvatar,
                        holder.avatar,
                        new ScaledImageListener(holder.avatar, holder.avatar.getLayoutParams().height, DensityUtil.dpToPx(8.0F), true)
                );
                // The entry is stored on the avatar so the shared listener can tell which row was
                // tapped without a position; it is reset on every bind, so a recycled row points
                // at its current entry.
                holder.avatar.setTag(messages.get(position));
                holder.avatar.setOnClickListener(itemClickListener);

                //通知条数
                if (message.getNotReadNum() > 0) {
                    holder.notificationNum.setVisibility(View.VISIBLE);
                    int notReadNum = message.getNotReadNum();
                    String temp = "99+";
                    holder.notificationNum.setText(notReadNum <= 99 ? notReadNum + "" : temp);
                } else {
                    holder.notificationNum.setVisibility(View.GONE);
                }
                //消息内容
                if (message.getState() == 6) {
                    holder.messageText.setText(
                            context.getString(R.string.chat_get_vip)
                    );
                } else if (message.getType() == 2) {
                    holder.messageText.setText(R.string.chat_image);
                } else if (message.getType() == 3) {
                    holder.messageText.setText(R.string.chat_audio);
                } else if (message.getType() == 8) {
                    holder.messageText.setText(R.string.chat_video);
                } else if (message.getType() == 90000) {
                    if (message.getNotReadNum() > 0) {
                        holder.messageText.setText("有未读消息");
                    } else {
                        holder.messageText.setText("");
                    }
                } else {
                    CharSequence temp = message.getMessage();

                    // Text containing emoji codes is unescaped, turned into image spans and set
                    // through TextImageHelper; null, empty or plain text is set directly.
                    if (!TextUtils.isEmpty(temp) && emojiParser.containsEmoji(temp.toString())) {
                        SpannableStringBuilder span = emojiParser.toSpannable(emojiParser.restoreEscapes(temp.toString()));
                        TextImageHelper.setText(holder.messageText, span);
                    } else {
                        holder.messageText.setText(temp);
                    }
                }

                //消息时间
                if (message.getDateline() > 0) {
                    holder.timeText.setText(Utils.formatTime(message.getDateline() * 1000L));
                } else {
                    holder.timeText.setText("");
                }
                //私信开始标签
                if (message.getType() == 90000) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.chatStart.setVisibility(View.GONE);
                } else if (message.getTimeFlag() == 5) {
                    holder.timeText.setVisibility(View.INVISIBLE);
                    holder.chatStart.setVisibility(View.VISIBLE);
                } else {
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.chatStart.setVisibility(View.GONE);
                }
                // 认证图标  等级图标
                if (message.getType() == 5 || message.isOfficial()) {
                    holder.attestationIcon.setVisibility(View.VISIBLE);
                    v.setTag(R.id.iv_public_attestation, 1);
                    holder.anchorLevel.setVisibility(View.GONE);
                } else if (message.getType() == 90000) {
                    holder.attestationIcon.setVisibility(View.VISIBLE);
                    v.setTag(R.id.iv_public_attestation, 1);
                } else {
                    holder.attestationIcon.setVisibility(View.GONE);
                    // Ordinary users store their pinned-on-top value under the same tag key in
                    // place of the fixed 1.
                    v.setTag(R.id.iv_public_attestation, message.getStickedOnTop());
                    holder.anchorLevel.setVisibility(View.GONE);

                    // Users with a room get an anchor grade icon from their anchor level; others
                    // get a user grade icon derived from their credit.
                    if (message.getRoomId() > 0) {
                        imageLoader.displayImage(
                                Utils.getGradeIconUrl(message.getAnchorLevel()),
                                holder.anchorLevel,
                                new HeightScaledDefaultListener(holder.anchorLevel));
                    } else {
                        imageLoader.displayImage(
                                Utils.getUserGradeHighlight(message.getCredit()),
                                holder.anchorLevel,
                                new HeightScaledDefaultListener(holder.anchorLevel));
                    }

                }
            }
        }

        return v;
    }

    /**
     * 聊天主播在线动态标识
     *
     * @param lottieView 动态view
     * @param isVisible  是否可见
     */
    private void playOnlineAnimation(LottieAnimationView lottieView, boolean isVisible) {
        // The Lottie JSON is loaded from the app's assets and looped indefinitely via
        // ValueAnimator.INFINITE; when not visible, the view is removed from layout with GONE.
        if (isVisible) {
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAnimation("lottie/chat/chat_anchor_online_animation.json");
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.playAnimation();

        } else {
            lottieView.setVisibility(View.GONE);
        }
    }

    /**
     * Routes avatar taps by entry. Type 5 opens TeamPersonActivity with the army id as "jid". Type
     * 90000 and official entries do nothing. Users without a room open CardActivity with their
     * fuid as "id". Users with a room open their live room through ActivityLauncher, tagged with
     * the chat-list route.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            MessageUserInfo message = (MessageUserInfo) view.getTag();
            if (message != null) {
                if (message.getType() == 5) {
                    Intent intent = new Intent(context, TeamPersonActivity.class);
                    intent.putExtra("jid", message.getArmyId());
                    context.startActivity(intent);
                } else if (message.getType() != 90000 && !message.isOfficial()) {
                    if (message.getRoomId() <= 0) {
                        Intent intent = new Intent(context, CardActivity.class);
                        intent.putExtra("id", message.getFuid());
                        context.startActivity(intent);
                    } else {
                        // When the list is hosted inside a live room already showing this user's
                        // room, a toast is shown and the return skips reopening it.
                        if (context instanceof AudioShowActivity) {
                            //若该主播正处于当前所在的直播间，则拦截此操作
                            AudioShowActivity activity = (AudioShowActivity) context;
                            if (activity.getRoomId() == message.getRoomId()) {
                                Utils.showToast("您已在此房间");

                                return;
                            }
                        }

                        ActivityLauncher.openPullStreamOnRoute(context, message.getRoomId(), AudioShowActivityUtil.UserRoute.CHAT_USER_LIST.getValue());
                    }
                }
            }
        }
    };

    /**
     * Holds the views found once at inflation so later binds avoid repeated findViewById calls.
     */
    private class ViewHolder {
        RelativeLayout interactiveLayout;
        RelativeLayout privateChatLayout;
        TextView notificationNum;
        ImageView avatar;
        LottieAnimationView lottieView;
        TextView nameText;
        ImageView anchorLevel;
        TextView messageText;
        TextView timeText;
        TextView chatStart;
        ImageView attestationIcon;
        TextView likeNum;
        ImageView enterIcon;
    }
}
