/*
 * Routes each incoming room message to its on-screen handler and keeps the theme resource data in
 * step with the server. dispatchMessage parses the raw JSON into a map and asks a MessageResolver
 * to split it into regions of display fragments, themed "white" or "black" by the flag that
 * setWhiteTheme sets. It then sends each non-empty region to the public or private chat, the
 * flying-screen managers, the top reminder, a flip-in event or a gift animation. Several branches
 * return instead of breaking, so any regions after them are dropped. loadResources and
 * loadPcResources first get a local version, refreshing it on a background thread when nothing is
 * loaded yet. They then compare it with the server's version and download data when the two
 * differ. Only the main resource path posts an INIT_GIFT_DATA event.
 */
package com.alsania.message;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.enmoli.core.util.JsonUtil;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.sjbase.BaseApplication;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.CatchData;
import com.alsania.show.event.FlipInMsgEvent;
import com.alsania.show.event.GiftEvent;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.BigEventManager;
import com.alsania.show.utils.RoomFunctionPanel;
import com.blankj.utilcode.util.ThreadUtils;
import com.alsania.show.utils.screenmsg.FlyScreenController;
import com.alsania.show.utils.screenmsg.FlyingScreenManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;
import com.jalmeza.TalkManager;
import com.jalmeza.bitmap.BitmapProvider;
import com.jalmeza.domain.JalmeZaBitmapStyle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRouter {

    private ExecutorService executor;

    /**
     * Picks the "white" or "black" theme for the resolver, and when true, makes public and private
     * chat lines start with a timestamp fragment.
     */
    private boolean whiteTheme;
    private TalkManager talkManager;
    private TalkManager privateTalkManager;
    private FlyScreenController flyingMessageManager;
    private FlyingScreenManager flyingSuperManager;
    private BigEventManager topRemindManager;
    /**
     * Message keys whose arrays are copied as they are into the animation parameter map.
     */
    private String textArrayKey = "textArrayLabel";
    private String picArrayKey = "picArray";
    /**
     * Read once, in the constructor, from the constant "new.flip.in.message.enabled"; only the
     * exact text "1" turns it on.
     */
    private boolean flipInEnabled;
    /**
     * The logged-in user's id, loaded at construction; only the Animation branch uses it, while
     * the other branches compare against the userId argument of dispatchMessage.
     */
    private int userId;
    private AudioShowActivity activity;

    /**
     * The managers are stored as given, and no null check is made here. The flip-in flag and the
     * user id are read once, so later config or login changes reach only a new router.
     */
    public MessageRouter(AudioShowActivity activity, TalkManager talkManager,
                         TalkManager privateTalkManager,
                         FlyScreenController flyingMessageManager,
                         FlyingScreenManager superMessageManager,
                         BigEventManager topRemindManager
    ) {
        this.activity = activity;
        this.talkManager = talkManager;
        this.privateTalkManager = privateTalkManager;
        this.flyingMessageManager = flyingMessageManager;
        this.flyingSuperManager = superMessageManager;
        this.topRemindManager = topRemindManager;
        executor = Executors.newFixedThreadPool(1);
        flipInEnabled = "1".equals(ResourceConfig.getConstantText("new.flip.in.message.enabled"));
        userId = PrefsStore.loadLoginInfo(ShowSelfApp.getAppInstance()).getUserId();
    }

    /**
     * If the resource map has no data yet, it is refreshed on a new thread and the version check
     * is then handed to the main thread (its request needs a looper). Otherwise the check runs on the caller's thread using
     * the cached version.
     */
    public void loadResources() {
        DefaultResourceProvider provider = ResourceConfig.getResourceProvider();
        if (provider.getResourceMap().getDataLists() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The refresh has to finish before the version is read, so that the read sees
                    // the data just loaded rather than the empty map.
                    provider.refreshAndgetVersion();
                    long version = provider.getResourceMap().getVersion();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            syncRsVersion(version);
                        }
                    });

                }
            }).start();

        } else {
            long version = provider.getResourceMap().getVersion();
            syncRsVersion(version);
        }
    }

    /**
     * Compares the server's version with localVersion and ends in postInitGiftEvent on every path:
     * straight away when the server reports -1 or the versions match, and in the download case
     * once the data callback fires.
     */
    private void syncRsVersion(final long localVersion) {
        ResourceConfig.getResourceProvider().getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int version) {
                if(version == -1){
                    postInitGiftEvent();
                    return;
                }

                if (version != localVersion) {
                    final long remoteVersion = (long) version;
                    long from = localVersion;
                    // The start version for the download is worked out here. With local 8 and
                    // remote 10, data is requested from 8. With local 12 and remote 10, local is
                    // ahead, so from becomes 0 and the whole set is requested.
                    if (localVersion > remoteVersion) {
                        from = 0;
                    }

                    // The start version is narrowed back to int for the provider API.
                    ResourceConfig.getResourceProvider().getRsData(version, (int) from, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            postInitGiftEvent();
                        }
                    });
                } else {
                    postInitGiftEvent();
                }
            }
        });
    }

    /**
     * Does the same as loadResources for the separate PC resource map, except that the refresh
     * call itself returns the version.
     */
    public void loadPcResources() {
        DefaultResourceProvider provider = ResourceConfig.getResourceProvider();
        if (provider.getPcresourceMap().getDataLists() == null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long pcversion = provider.refreshAndgetPCVersion();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            syncPcRsVersion(pcversion);
                        }
                    });

                }
            }).start();

        } else {
            long pcversion = provider.getPcresourceMap().getVersion();
            syncPcRsVersion(pcversion);
        }
    }

    /**
     * Uses the same version comparison as syncRsVersion but posts no event on any path, and the
     * data callback is empty, so the download only updates the provider's PC map.
     */
    private void syncPcRsVersion(final long localVersion) {
        ResourceConfig.getResourceProvider().getPCRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int version) {
                if(version == -1){
                    return;
                }
                if (version != localVersion) {
                    final long remoteVersion = (long) version;
                    long from = localVersion;
                    // A local version ahead of the remote one restarts the download from 0, as in
                    // syncRsVersion.
                    if (localVersion > remoteVersion) {
                        from = 0;
                    }

                    ResourceConfig.getResourceProvider().getPCRsData(version, (int) from, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts to the default EventBus with a null payload; it is reached only from syncRsVersion.
     */
    private void postInitGiftEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.INIT_GIFT_DATA, null));
    }

    /**
     * Posts on the same bus with a different event type and does no resource work.
     */
    public void refreshExclusiveGift() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new GiftEvent(GiftEvent.Type.REFRESH_EXCLUSIVE_GIFT, null));
    }

    /**
     * Callers must pass json as the same message that msg holds, because fragments come from json
     * while the fields come from msg. The userId argument decides who sees public and private
     * lines. Any exception is caught at the end and printed, so a bad message is dropped without a
     * crash. Handlers that already ran for earlier regions keep their effect.
     */
    public void dispatchMessage(int roomId, JSONObject msg, final String json, int currentRoomId, int userId,
                                final FrameLayout laChart, final FrameLayout laPrivate,
                                View chart_icon_dot, View iv_private_dot) {
        try {

            int type = msg.optInt("type");
            DefaultResourceProvider provider = ResourceConfig.getResourceProvider();
            MessageResolver resolver = new MessageResolver();
            resolver.setResourceProvider(provider);
            Map<String, Object> map = JsonUtil.fromJson(json, Map.class);
            // Only messages that carry a "templates" entry are resolved; any other message is
            // ignored.
            if(!map.containsKey("templates")) return;
            List<ResolvedMessage> messages = resolver.resolve(map, whiteTheme ? "white" : "black");
            // Filled lazily from the map the first time a PrivateMessage region appears, then
            // reused for later regions.
            List<String> templates = null;

            for (int m = 0; m < messages.size(); ++m) {
                ResolvedMessage resolved = messages.get(m);
                String regionName = resolved.getRegion().name();
                List<ResolvedMessage.Fragment> fragments = resolved.getFragments();

                // A region that resolved to no fragments is skipped and does not stop the loop.
                if (fragments != null && fragments.size() != 0) {
                    LogUtil.info("regionName", "regionName:" + regionName + "type:" + type + "msg" + json);

                    switch (regionName) {
                        case "PublicMessage":
                            // Type 311 ends the whole dispatch here, not just this region.
                            if (type == 311) {
                                return;
                            }
                            if (this.whiteTheme) {
                                String marginString = msg.optString("timestamp");
                                ResolvedMessage.Fragment timeStampFrgt = ResourceConfig.fragmentWithValue(marginString);
                                if (timeStampFrgt != null) {
                                    // Inserting at index 0 changes the resolver's fragment list in
                                    // place, so the timestamp appears before the message text.
                                    fragments.add(0, timeStampFrgt);
                                }
                            }
                            // Messages for a room other than the current one stop all further
                            // regions.
                            if (roomId != currentRoomId) return;
                            if (talkManager != null) {
                                String newBg = ResourceConfig.getConstant(msg.optString("newBg"));
                                // Only a noBg of exactly 1 removes the background; a missing key
                                // reads as 0 and keeps it.
                                int noBg = msg.optInt("noBg");
                                boolean siNoBg;
                                if (noBg == 1) {
                                    siNoBg = true;
                                } else {
                                    siNoBg = false;
                                }
                                boolean newLine = msg.optBoolean("newLine", false);

                                LogUtil.info("msg_bg_url", "msg_bg_url:" + newBg);
                                // Type 310 is shown only to users listed in "uids". The message is
                                // enqueued once for each matching entry, so uids [5, 5] with
                                // userId 5 enqueues it twice. A non-numeric entry throws inside
                                // this try, which ends the scan, but matches found before it stay
                                // enqueued.
                                if (type == 310) {
                                    try {
                                        JSONArray players = msg.getJSONArray("uids");
                                        if (players != null && players.length() > 0) {
                                            for (int i = 0; i < players.length(); i++) {
                                                if (Integer.parseInt(players.get(i).toString()) == userId) {
                                                    talkManager.enqueueMessage(newLine, fragments, newBg, siNoBg, type, msg);

                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The provider is set on the TalkManager class for every
                                    // non-310 public message. It captures this message's json, so
                                    // the badge bitmap comes from the latest message routed here.
                                    TalkManager.setBitmapProvider(new BitmapProvider() {
                                        @Override
                                        public Bitmap toBitmap(JalmeZaBitmapStyle jalmeZaBitmapStyle) {
                                            return buildArmyBadge(json);
                                        }
                                    });
                                    talkManager.enqueueMessage(newLine, fragments, newBg, siNoBg, type, msg);

                                }
                                // The sender comes from from_uid, or from uid when from_uid is
                                // missing or 0.
                                int chartUid = msg.optInt("from_uid");
                                if (chartUid == 0){
                                    chartUid = msg.optInt("uid");
                                }
                                // The unread dot appears only while the chat panel is hidden, when
                                // the sender is someone else and when the dot view was passed in.
                                if (laChart.getVisibility() != View.VISIBLE && chartUid != userId && chart_icon_dot != null)
                                    chart_icon_dot.setVisibility(View.VISIBLE);
                            }
                            break;

                        case "PrivateMessage":

                            if (roomId != currentRoomId) return;
                            if (privateTalkManager == null) return;
                            if (templates == null) {
                                templates = (List<String>) map.get("templates");
                            }

                            if (this.whiteTheme) {
                                String marginString = msg.optString("timestamp");
                                ResolvedMessage.Fragment timeStampFrgt = ResourceConfig.fragmentWithValue(marginString);
                                if (timeStampFrgt != null) {
                                    fragments.add(0, timeStampFrgt);
                                }
                            }

                            // Pairs this region with the template at the same index m, so it
                            // depends on the resolver returning messages in template order.
                            String templateName = templates.get(m);
                            int fromUid = msg.optInt("from_uid");
                            int toUid = msg.optInt("to_uid");
                            String newBg = ResourceConfig.getConstant(msg.optString("newBg"));
                            int noBg = msg.optInt("noBg");
                            boolean siNoBg;
                            if (noBg == 1) {
                                siNoBg = true;
                            } else {
                                siNoBg = false;
                            }
                            boolean newLine = msg.optBoolean("newLine", false);

                            // A template name ending in "ToUid" reaches only the recipient, and
                            // one ending in "FromUid" reaches only the sender, with no dot. Any
                            // other name is shown to everyone in the room and lights the dot
                            // unless the current user sent it.
                            if (!TextUtils.isEmpty(templateName) && templateName.endsWith("ToUid")) {
                                if (toUid == userId) {
                                    privateTalkManager.enqueueMessage(newLine, fragments, newBg, siNoBg, type, msg);
                                    if (laPrivate.getVisibility() != View.VISIBLE && fromUid != userId)
                                        iv_private_dot.setVisibility(View.VISIBLE);
                                }
                            } else if (!TextUtils.isEmpty(templateName) && templateName.endsWith("FromUid")) {
                                if (fromUid == userId) {
                                    privateTalkManager.enqueueMessage(newLine, fragments, newBg, siNoBg, type, msg);
                                    if (laPrivate.getVisibility() != View.VISIBLE)
                                        ;
                                }
                            } else {
                                privateTalkManager.enqueueMessage(newLine, fragments, newBg, siNoBg, type, msg);
                                if (laPrivate.getVisibility() != View.VISIBLE && fromUid != userId)
                                    iv_private_dot.setVisibility(View.VISIBLE);
                            }
                            break;

                        case "FlyingMessage":

                            LogUtil.error("ChestSub---- flyMessage", RoomFunctionPanel.flyScreenEnabled + "");
                            // When the flying screen is turned off, the method returns and drops
                            // the remaining regions rather than just this one.
                            if (!RoomFunctionPanel.flyScreenEnabled)
                                return;
                            flyingMessageManager.addFlyMessages(fragments, msg);
                            break;
                        case "FlyingSuperMessage":
                            String flyStyle = msg.optString("flyStyle");
                            String avatarUrl = msg.optString("avatar");
                            Object templatesObj = map.get("templates");
                            String uidString = msg.optString("refer");
                            // The whole templates object from the map is passed on, not just the
                            // template for this region.
                            flyingSuperManager.show(fragments, flyStyle, uidString, avatarUrl, templatesObj, msg);
                            break;
                        case "FlipIn":
                            String url = null;
                            String textTag = null;
                            // If several Text or Image fragments are present, the last of each
                            // kind wins.
                            for (ResolvedMessage.Fragment fm : fragments) {
                                String name = fm.getType().name();
                                if (FragmentType.Text.name().equals(name)) {
                                    textTag = (String) fm.getValue();
                                } else if (FragmentType.Image.name().equals(name)) {
                                    url = (String) fm.getValue();
                                }
                            }
                            LogUtil.error("RoomUIModel----", msg.toString());
                            CatchData data = new CatchData();
                            data.contentUrl = url;
                            data.textTag = textTag;
                            data.isLian = msg.optInt("subcategory");
                            data.to_nickname = msg.optString("toNickname");
                            data.fromUid = msg.optInt("uid");
                            data.toUid = msg.optInt("toUid");
                            data.giftId = msg.optInt("giftId");
                            data.giftCount = msg.optInt("realnum");
                            data.giftName = msg.optString("giftName");
                            // The avatar and nickname fall back to their "from_" keys when the
                            // first key is missing or empty.
                            data.headUrl = optStringOrFallback(msg, "avatar", "from_avatar");
                            data.nickName = optStringOrFallback(msg, "nickname", "from_nickname");
                            data.type = msg.optInt("flipInType");
                            // A missing duration defaults to 3.
                            data.duration = msg.optInt("duration", 3);
                            data.flipInBg = msg.optString("flipInBg");
                            data.petName = msg.optString("petName");
                            data.flipInBg = msg.optString("newFlipInBg");

                            // The URL is used as a format pattern and the event repeats for each
                            // count. For reward_nums [2,1] and reward_times [5,10], two events go
                            // out with the URL formatted with "5", then one with "10". Only the
                            // shorter array's length of pairs is used. Each post passes the same
                            // CatchData instance.
                            if (data.type == 20 || flipInEnabled) {
                                JSONArray counts = msg.optJSONArray("reward_nums");
                                JSONArray hammerTimes = msg.optJSONArray("reward_times");
                                if (counts != null && hammerTimes != null && !TextUtils.isEmpty(url)) {

                                    int len = Math.min(counts.length(), hammerTimes.length());
                                    for (int j = 0; j < len; ++j) {
                                        // getInt throws on a non-integer count, which the outer
                                        // catch absorbs; a missing time reads as 0 through optInt.
                                        int currCount = counts.getInt(j);
                                        String currTime = String.valueOf(hammerTimes.optInt(j));
                                        for (int k = 0; k < currCount; ++k) {
                                            data.contentUrl = String.format(url, currTime);
                                            postFlipInMsg(data);
                                        }
                                    }
                                } else {
                                    // If either array or the URL is missing, one event is posted
                                    // with the unformatted URL.
                                    postFlipInMsg(data);
                                }
                            } else {
                                postFlipInMsg(data);
                            }
                            break;
                        case "TopRemindMessage":
                            Object tplsObj = map.get("templates");
                            String topUidString = msg.optString("refer");
                            String bgStyle = msg.optString("bgStyle");
                            topRemindManager.enqueueEffect(fragments, topUidString, bgStyle, tplsObj, msg);
                            break;
                        case "Animation":

                            HashMap<String, Object> paramMap = new HashMap<>();
                            String animUrl = "";
                            int faceDetection = 0;
                            // Each fragment is a map. An Animation fragment supplies the URL, an
                            // optional faceDetection value and all of its own entries, while a
                            // Param fragment adds the pairs from its JSON string. Later fragments
                            // overwrite earlier keys.
                            for (ResolvedMessage.Fragment fm : fragments) {
                                String name = fm.getType().name();
                                LogUtil.info("animUrllll", "animUrllll:" + fm.getValue() + "typeName:" + name);
                                if ("Animation".equals(name)) {
                                    animUrl = (String) fm.getValue();
                                    if (fm.containsKey("faceDetection")) {
                                        // The value must be an Integer; any other type throws a
                                        // ClassCastException that ends the dispatch.
                                        faceDetection = (Integer) fm.get("faceDetection");
                                    }
                                    paramMap.putAll(fm);
                                } else if ("Param".equals(name)) {
                                    String paramJson = (String) fm.getValue();
                                    if (!TextUtils.isEmpty(paramJson)) {
                                        LogUtil.info("animUrllll", "json:" + paramJson);
                                        paramMap.putAll(JsonUtil.fromJson(paramJson, HashMap.class));
                                    }
                                }
                            }
                            LogUtil.info("animUrlll", "animUrl:" + animUrl);
                            // isNull is true both for a missing key and for a JSON null.
                            // optJSONArray still returns null if the value is not an array.
                            if (!msg.isNull(textArrayKey)) {
                                JSONArray textArray = msg.optJSONArray(textArrayKey);
                                paramMap.put(textArrayKey, textArray);
                            }
                            if (!msg.isNull(picArrayKey)) {
                                JSONArray fmPicArray = msg.optJSONArray(picArrayKey);
                                paramMap.put(picArrayKey, fmPicArray);
                            }

                            int times = msg.optInt("animationTimes");
                            // A missing, zero or negative count plays once.
                            if (times < 1) times = 1;
                            String template = (String) paramMap.get("playTemplate");
                            // The animation plays only when a URL was found and faceDetection is
                            // 0.
                            if (!TextUtils.isEmpty(animUrl) && faceDetection == 0) {
                                int targetUid = Utils.getTargetUid(msg, this.userId);
                                activity.preparePlayCocosAnimation(roomId, targetUid, "gift", animUrl, times, paramMap, template);
                            }
                            break;
                        default:
                            break;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A quick substring test avoids parsing messages with no army data. The method returns null
     * when neither key appears or when the JSON is invalid. All fields are read from the top
     * level, and the icon size is 14dp converted to pixels.
     */
    public Bitmap buildArmyBadge(String jsonString) {
        if (jsonString.contains("armyLevel") || jsonString.contains("armyStyle")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int iconSize = DensityUtil.dpToPx(BaseApplication.getContext(), 14.0F);
                String name = jsonObject.optString("armyName");
                String logoUrl = jsonObject.optString("badgUrl");
                String titleUrl = jsonObject.optString("armyTitleUrl");
                int level = jsonObject.optInt("armyLevel");
                LogUtil.info("armyLevel", "armyLevel:" + level);
                return Utils.createArmyLevelBitmap(BaseApplication.getContext(), name, logoUrl, titleUrl, level, iconSize);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * optString returns an empty string for a missing key, so both missing and empty values fall
     * through. For example, avatar "" with from_avatar "a.png" returns "a.png"; if both are
     * missing the result is empty.
     */
    private String optStringOrFallback(JSONObject msg, String firstKey, String fallbackKey) {
        String firstValue = msg.optString(firstKey);
        if (TextUtils.isEmpty(firstValue)) return msg.optString(fallbackKey);
        return firstValue;
    }

    private void postFlipInMsg(CatchData data) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new FlipInMsgEvent(FlipInMsgEvent.Type.INSERT_MSG, data));
    }

    /**
     * Affects only messages dispatched after the call.
     */
    public void setWhiteTheme(boolean whiteTheme) {
        this.whiteTheme = whiteTheme;
    }

    /**
     * shutdownNow interrupts running work, and the pool cannot be restarted afterwards.
     */
    public void shutdownExecutor(){
        executor.shutdownNow();
    }
}
