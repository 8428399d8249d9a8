/*
 * Manages one private chat between the logged-in user and a single peer: it loads stored messages
 * page by page, writes outgoing text, payload and gift-notice messages, and keeps the peer's
 * conversation summary and an in-memory message list up to date. Store reads run on a
 * single-thread executor, and their results are applied to the list through the handler, which
 * also receives numeric codes (1 after a refresh, 2 when anchor details arrive, a caller-chosen
 * code after a history page). setUserInfo must be called before most methods, because they
 * dereference the peer record. Each send method builds a message, saves it, updates the peer
 * summary, appends it to the list and then hands a built payload to the caller's callback.
 */
package com.alsania.message;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageDataInfo;
import com.alsania.domain.db.MessageAnchorInfo;
import com.alsania.domain.db.MessageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.net.ApiClient;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.ConfigProvider;
import com.alsania.provider.MessageProvider;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.utils.MessagePayloadBuilder;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageManager {
    private Context context;
    private ExecutorService executor;
    private boolean hasMore = true;
    private Handler handler;
    private ConfigProvider messageDao;
    private MessageProvider messageStore;
    private LoginResultInfo loginInfo = null;
    private MessageUserInfo userInfo = null;
    /**
     * Held in display order, oldest first; pages from the store are reversed before being merged.
     * Changes made by background loads are posted to the handler's thread.
     */
    private List<MessageInfo> messageList = new ArrayList<>();
    /**
     * Zero until the first history page or refresh is applied; loadHistory uses zero to know it
     * must clear the list before the first page.
     */
    private int loadedCount = 0;
    /**
     * Minimum number of rows fetched by loadMessages, and the page size that decides hasMore.
     */
    private int pageSize = 20;
    private int relation = 0;
    private EmojiSpanBuilder emojiParser = null;
    private EmojiTagBean emojiTag = null;
    private int sourceType = 0;
    private MessageAnchorInfo anchorInfo = null;
    private String giftFormat = "%s礼物 x%d";

    /**
     * Only a response with status 0 and a data object is used. Missing sections leave the matching
     * fields unset; a missing userDetailInfo leaves fuid at 0.
     */
    private void onAnchorDetailLoaded(BaseHttpRequest request, Object response) {
        JSONObject json = (JSONObject) response;
        if (json == null || json.optInt("status") != 0) {
            return;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        MessageAnchorInfo anchorInfo = new MessageAnchorInfo();
        JSONObject userInfo = data.optJSONObject("userDetailInfo");
        int fuid = 0;
        if (userInfo != null) {
            anchorInfo.setLevelUrl(userInfo.optString("levelUrl"));
            anchorInfo.setIntro(userInfo.optString("intro"));
            fuid = userInfo.optInt("uid");
        }
        JSONObject anchor = data.optJSONObject("anchorInfo");
        if (anchor != null) {
            anchorInfo.setBigAvatar(anchor.optString("bigAvatar"));
            anchorInfo.setNickname(anchor.optString("nickname"));
            anchorInfo.setRoomId(anchor.optInt("roomId"));
            anchorInfo.setStatus(anchor.optInt("status"));
        }
        anchorInfo.setBannerType(data.optInt("bannerType"));
        anchorInfo.setFateValue(data.optInt("fateValue"));
        anchorInfo.setRelation(data.optInt("relation"));
        JSONArray arr = data.optJSONArray("recommendAlbum");
        if (arr != null && arr.length() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                images.add(arr.optString(i));
            }
            anchorInfo.setRecommendAlbum(images);
        }
        // The result is kept only if its uid matches the peer set now, so a reply for a peer that
        // was replaced by a later setUserInfo call is dropped.
        if (fuid != this.userInfo.getFuid()) {
            return;
        }
        this.anchorInfo = anchorInfo;
        this.handler.sendEmptyMessage(2);
    }

    /**
     * True when the config store holds a record of this type for the current user and peer pair;
     * the type is passed as its decimal string, e.g. 5 becomes "5".
     */
    public boolean canSendType(int type) {
        return this.messageDao.hasRecord("" + type, this.loginInfo.getUserId(), this.userInfo.getFuid());
    }

    private void recordAction(int type) {
        this.messageDao.addRecord(this.loginInfo.getUserId(), this.userInfo.getFuid(), "" + type);
    }

    /**
     * Combines the peer's gender, the logged-in user's gender and the amount, as a string, to pick
     * the tip text.
     */
    public String getTipText(int type, int money) {
        ConfigProvider configProvider = this.messageDao;
        int gender = this.userInfo.getGender();
        return configProvider.getTipText(type, gender, this.loginInfo.getGender(), "" + money);
    }

    /**
     * lastMsg is the message that will be newest once msg is gone: if msg is the final entry, the
     * one before it, otherwise the final entry. It stays null when the list has at most one
     * element.
     */
    public void removeMessage(MessageInfo msg) {
        MessageInfo lastMsg = null;
        if (this.messageList.size() > 1 && this.messageList.get(this.messageList.size() - 1).getId() == msg.getId()) {
            lastMsg = this.messageList.get(this.messageList.size() - 2);
        } else if (this.messageList.size() > 1) {
            lastMsg = this.messageList.get(this.messageList.size() - 1);
        }
        this.messageStore.updateMessageContent(this.loginInfo.getUserId(), this.userInfo.getFuid(), msg, lastMsg);
        // An id of 0 is only passed to the store; the in-memory list is left as is. Otherwise only
        // the first entry with a matching id is removed.
        if (msg.getId() == 0) {
            return;
        }
        int size = this.messageList.size();
        for (int i = 0; i < size; i++) {
            MessageInfo m = this.messageList.get(i);
            if (msg.getId() == m.getId()) {
                this.messageList.remove(i);
                return;
            }
        }
    }

    public void clearHistory() {
        // History is removed only if a record of type 5 exists for this pair.
        boolean isClearHistory = canSendType(5);
        if (isClearHistory) {
            this.messageStore.removeMessage(this.loginInfo.getUserId());
        }
    }

    public void markRead() {
        this.messageStore.removeMessages(1, this.userInfo.getFuid(), this.loginInfo.getUserId());
    }

    public int getUnreadCount() {
        return this.messageStore.getUnreadTotal(this.loginInfo.getUserId());
    }

    public ChatMessageManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.emojiParser = new EmojiSpanBuilder(context);
        this.emojiTag = new EmojiTagBean();
        // userInfo stays null here; it is set later by setUserInfo.
        this.loginInfo = PrefsStore.loadLoginInfo(context);
        this.messageDao = ConfigProvider.getInstance();
        this.messageStore = new MessageProvider();
        // One worker thread, so history loads and refreshes run strictly in the order they are
        // submitted.
        this.executor = Executors.newSingleThreadExecutor();
    }

    public void initEmoji() {
        EmojiTagParser.parseEmojiTags(this.emojiParser, this.emojiTag);
    }

    public SpannableStringBuilder parseEmoji(CharSequence msg, boolean isInline) {
        return this.emojiParser.toSpannable(msg, isInline);
    }

    /**
     * Asks for at least pageSize rows, e.g. a count of 3 becomes 20.
     */
    private List<MessageInfo> loadMessages(int pos, int count) {
        if (count < this.pageSize) {
            count = this.pageSize;
        }
        return this.messageStore.getMessages(this.loginInfo.getUserId(), this.userInfo.getFuid(), pos, count);
    }

    /**
     * Returns the store's row id, or -1 if saving threw, which every send method treats as failure
     * and stops.
     */
    private long saveMessage(MessageInfo message) {
        long id = -1;
        try {
            id = this.messageStore.saveMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Type 5 always passes; any other type passes only if the store returns a message for the
     * friend id, and an exception counts as not found.
     */
    private boolean isMessageAllowed(int msgType, int friend) {
        MessageInfo msg = null;
        if (msgType == 5) {
            return true;
        }
        try {
            msg = this.messageStore.getMessage(friend);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg == null) {
            return false;
        }
        return true;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void sendMessage(MessageDataInfo data, boolean isQuick, MessageSendCallback callback) {
        long currentTime = System.currentTimeMillis();
        // Seconds since the epoch; used both as the message's dateline and as the peer summary's
        // dateline.
        long id = currentTime / 1000;
        long sysdateline = 0;
        // Each new message gets one more than the newest listed one's sysdateline, e.g. 41 gives
        // 42; an empty list starts at 0.
        if (this.messageList != null && this.messageList.size() != 0) {
            sysdateline = this.messageList.get(this.messageList.size() - 1).getSysdateline() + 1;
        }
        MessageInfo message = new MessageInfo(loginInfo.getUserId(), userInfo.getFuid(), data.getMessage(), 1, 0, id, loginInfo.getUserId(), "", loginInfo.getAvatar(), loginInfo.getGender(), "", sysdateline);
        // Payload messages start in state 3, while text and gift notices start in state 2.
        message.setState(3);
        // A peer with a non-zero army id turns the message into type 5, which isMessageAllowed
        // always accepts.
        boolean isArmy = userInfo.getArmyId() != 0;
        if (isArmy) {
            message.setType(5);
        }
        // needOppositeInfo is set when no earlier message from this peer is found in the store.
        boolean isNeedOppositeInfo = !isMessageAllowed(message.getType(), userInfo.getFuid());
        message.setNeedOppositeInfo(isNeedOppositeInfo);
        String messageKey = Utils.generateUuid();
        message.setMessageKey(messageKey);
        if (isQuick) {
            message.setQuickState(1);
        } else {
            message.setQuickState(0);
        }
        long new_id = saveMessage(message);
        // On a failed save nothing else changes: the peer summary, the list and the callback are
        // left untouched.
        if (new_id < 0) {
            return;
        }
        this.userInfo.setFrom(this.loginInfo.getUserId());
        this.userInfo.setMessage(data.getMessage());
        this.userInfo.setState(3);
        this.userInfo.setDateline(id);
        this.userInfo.setUid(this.loginInfo.getUserId());
        this.userInfo.setGender(this.loginInfo.getGender());
        this.userInfo.setRelation(this.relation);
        // Profile fields are copied onto the peer only when the payload carries a non-empty
        // avatar.
        if (this.userInfo != null && !StringUtils.isEmpty(data.getAvatar())) {
            this.userInfo.setAvatar(data.getAvatar());
            this.userInfo.setNickname(data.getUsername());
            this.userInfo.setRoomId(data.getRoomId());
            this.userInfo.setLiveStatus(data.getLiveStatus());
            this.userInfo.setCredit(data.getCredit());
            this.userInfo.setAnchorLevel(data.getAnchorLevel());
        }
        callback.onSendStart();
        this.messageStore.upsertMessageUser(this.userInfo, true);
        // The row id is set before the payload is built, so the payload carries the stored id.
        message.setId((int) new_id);
        String send_junk = MessagePayloadBuilder.build(message, this.loginInfo.getUserName(), this.relation, this.sourceType);
        this.messageList.add(message);
        // Each successful send records a type 4 action for this pair.
        recordAction(4);
        callback.onSendFinished(userInfo.getFuid(), new_id, send_junk, this.messageStore, this.messageList);
    }

    /**
     * Follows the same steps as sendMessage for plain text, without copying any profile fields
     * onto the peer.
     */
    public void sendText(String text, boolean isQuick, MessageSendCallback callback) {
        long currentTime = System.currentTimeMillis();
        long id = currentTime / 1000;
        long sysdateline = 0;
        if (this.messageList != null && this.messageList.size() != 0) {
            sysdateline = this.messageList.get(this.messageList.size() - 1).getSysdateline() + 1;
        }
        final MessageInfo message = new MessageInfo(loginInfo.getUserId(), userInfo.getFuid(), text, 1, 0, id, loginInfo.getUserId(), "", loginInfo.getAvatar(), loginInfo.getGender(), "", sysdateline);
        message.setState(2);
        boolean isArmy = userInfo.getArmyId() != 0;
        if (isArmy) {
            message.setType(5);
        }
        boolean isNeedOppositeInfo = !isMessageAllowed(message.getType(), userInfo.getFuid());
        message.setNeedOppositeInfo(isNeedOppositeInfo);
        String messageKey = Utils.generateUuid();
        message.setMessageKey(messageKey);
        if (isQuick) {
            message.setQuickState(1);
        } else {
            message.setQuickState(0);
        }
        final long new_id = saveMessage(message);
        if (new_id < 0) {
            return;
        }
        this.userInfo.setFrom(this.loginInfo.getUserId());
        this.userInfo.setMessage(text);
        this.userInfo.setState(2);
        this.userInfo.setDateline(id);
        this.userInfo.setUid(this.loginInfo.getUserId());
        this.userInfo.setGender(this.loginInfo.getGender());
        this.userInfo.setRelation(this.relation);
        callback.onSendStart();
        this.messageStore.upsertMessageUser(this.userInfo, true);
        message.setId((int) new_id);
        String send_junk = MessagePayloadBuilder.build(message, this.loginInfo.getUserName(), this.relation, this.sourceType);
        this.messageList.add(message);
        recordAction(4);
        callback.onSendFinished(userInfo.getFuid(), new_id, send_junk, this.messageStore, this.messageList);
    }

    /**
     * Only giftName and count feed the format, e.g. "Rose" and 3 give "Rose礼物 x3".
     */
    private String formatGiftNotice(String name, String receiveName, String giftName, int count) {
        return String.format(giftFormat, giftName, Integer.valueOf(count));
    }

    public void setUserInfo(MessageUserInfo userInfo) {
        this.userInfo = userInfo;
        // Anchor details are requested only for a non-null peer that is neither official nor of
        // type 5.
        boolean isAnchor = (userInfo == null || userInfo.isOfficial() || userInfo.getType() == 5) ? false : true;
        if (!isAnchor) {
            return;
        }
        requestAnchorDetail();
    }

    public void sendGiftNotice(String sendName, String receiveName, String giftName, int count, boolean isQuick, final MessageSendCallback callback) {
        String giftInfo = formatGiftNotice(loginInfo.getUserName(), sendName, giftName, count);
        String content = giftInfo;
        final long currentTime = System.currentTimeMillis();
        long id = currentTime / 1000;
        long sysdateline = 0;
        if (this.messageList != null && this.messageList.size() != 0) {
            sysdateline = this.messageList.get(this.messageList.size() - 1).getSysdateline() + 1;
        }
        // Saved as type 52 with receiveName as the first constructor argument; unlike the other
        // sends, no army check changes the type.
        MessageInfo messageNotice = new MessageInfo(receiveName, loginInfo.getUserId(), this.userInfo.getFuid(), content, 52, 0, id, loginInfo.getUserId(), "", loginInfo.getAvatar(), loginInfo.getGender(), "", sysdateline);
        messageNotice.setState(2);
        boolean isNeedOppositeInfo = !isMessageAllowed(messageNotice.getType(), this.userInfo.getFuid());
        messageNotice.setNeedOppositeInfo(isNeedOppositeInfo);
        String messageKey = Utils.generateUuid();
        messageNotice.setMessageKey(messageKey);
        if (isQuick) {
            messageNotice.setQuickState(1);
        } else {
            messageNotice.setQuickState(0);
        }
        final long finalTime = saveMessage(messageNotice);
        if (finalTime < 0) {
            return;
        }
        this.userInfo.setFrom(this.loginInfo.getUserId());
        // The peer summary shows the gift text behind a fixed prefix.
        this.userInfo.setMessage("送出 " + content);
        this.userInfo.setState(2);
        this.userInfo.setDateline(id);
        this.userInfo.setUid(this.loginInfo.getUserId());
        this.userInfo.setGender(this.loginInfo.getGender());
        this.userInfo.setRelation(this.relation);
        callback.onSendStart();
        this.messageStore.upsertMessageUser(this.userInfo, true);
        messageNotice.setId((int) finalTime);
        String send_junk = MessagePayloadBuilder.build(messageNotice, this.loginInfo.getUserName(), this.relation, this.sourceType);
        this.messageList.add(messageNotice);
        recordAction(4);
        callback.onSendFinished(this.userInfo.getFuid(), finalTime, send_junk, this.messageStore, this.messageList);
    }

    /**
     * Does nothing once a short page has cleared hasMore or after release. The offset is the list
     * size when the task runs, so with 20 messages listed the next 20 rows from position 20 are
     * read.
     */
    public void loadHistory(final int what) {
        if (!this.hasMore || this.executor == null) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                final int offset = ChatMessageManager.this.messageList.size();
                List<MessageInfo> list_moreServer = ChatMessageManager.this.loadMessages(offset, ChatMessageManager.this.pageSize);
                if (list_moreServer != null) {
                    Collections.reverse(list_moreServer);
                    // A page shorter than pageSize means the store has no older rows, so later
                    // calls stop.
                    ChatMessageManager.this.hasMore = list_moreServer.size() >= ChatMessageManager.this.pageSize;
                    // loadedCount 0 means this is the first load, so anything appended before it
                    // is discarded to avoid duplicates.
                    // The list is changed on the handler's thread, ahead of the message below.
                    ChatMessageManager.this.handler.post(() -> {
                        // A page read before an earlier one was put in place repeats it; it is dropped.
                        if (ChatMessageManager.this.loadedCount != 0 && ChatMessageManager.this.messageList.size() != offset) {
                            return;
                        }
                        if (ChatMessageManager.this.loadedCount == 0) {
                            ChatMessageManager.this.messageList.clear();
                        }
                        // Counts the list after the page is prepended, e.g. 20 existing plus 20
                        // loaded gives 40.
                        ChatMessageManager.this.loadedCount = ChatMessageManager.this.messageList.size() + list_moreServer.size();
                        ChatMessageManager.this.messageList.addAll(0, list_moreServer);
                    });
                }
                // Sent even when the store returned null, so the caller is always notified.
                ChatMessageManager.this.handler.sendEmptyMessage(what);
            }
        });
    }

    /**
     * Reloads the newest rows from position 0, as many as are listed plus one when enableQuick is
     * set (at least pageSize), and replaces the list. An empty or null result changes nothing and
     * sends no message.
     */
    public void refreshMessages(final boolean enableQuick) {
        if (this.executor == null) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                int size = enableQuick ? 1 : 0;
                List<MessageInfo> list = ChatMessageManager.this.loadMessages(0, ChatMessageManager.this.messageList.size() + size);
                if (list != null && list.size() > 0) {
                    Collections.reverse(list);
                    // The list is changed on the handler's thread, like in loadHistory.
                    ChatMessageManager.this.handler.post(() -> {
                        ChatMessageManager.this.messageList.clear();
                        ChatMessageManager.this.messageList.addAll(list);
                        ChatMessageManager.this.loadedCount = ChatMessageManager.this.messageList.size();
                        ChatMessageManager.this.handler.sendEmptyMessage(1);
                    });
                }
            }
        });
    }

    /**
     * Marks the first message with a matching id as state 4; the list is searched in order and the
     * loop stops at the first hit.
     */
    public void updateState(long msgId) {
        if (this.messageList == null) {
            return;
        }
        Iterator<MessageInfo> iterator = this.messageList.iterator();
        while (iterator.hasNext()) {
            MessageInfo msg = iterator.next();
            if (msgId == msg.getId()) {
                msg.setState(4);
                return;
            }
        }
    }

    private void requestAnchorDetail() {
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(1);
        // The peer's fuid is formatted into the detail path, and the reply is passed to
        // onAnchorDetailLoaded.
        String path = String.format(Locale.CHINA, ApiEndpoints.privateMsgDetailPath, Integer.valueOf(this.userInfo.getFuid()));
        String url = ApiClient.getInstance().buildUrl(path);
        new BaseHttpRequest(url, params, parser, this.context).sendGet((request, response) -> onAnchorDetailLoaded(request, response));
    }

    /**
     * After this, loadHistory and refreshMessages return at once because the executor is null;
     * shutdownNow also interrupts a load in progress.
     */
    public void release() {
        if (this.executor != null) {
            this.executor.shutdownNow();
            this.executor = null;
        }
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public EmojiTagBean getEmojiTag() {
        return this.emojiTag;
    }

    public int getLoginUserId() {
        return this.loginInfo.getUserId();
    }

    public MessageUserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Returns the live list, not a copy, so callers see and share every change.
     */
    public List<MessageInfo> getMessageList() {
        return this.messageList;
    }

    public MessageAnchorInfo getAnchorInfo() {
        return this.anchorInfo;
    }

    /**
     * onSendStart runs after the message is saved and before the peer summary is written;
     * onSendFinished receives the peer fuid, the stored row id, the built payload, the store and
     * the live message list.
     */
    public interface MessageSendCallback {
        void onSendStart();

        void onSendFinished(int fuid, long messageId, String payload, MessageProvider provider, List<MessageInfo> messages);
    }
}
