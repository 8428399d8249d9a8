/*
 * Static helpers that each build an explicit Intent for one screen, fill it with extras under the
 * string keys that screen reads, and start it. Most methods start the screen straight from the
 * given Context. Live-room entries hand the Intent to AudioShowActivityUtil.enterLiveRoom or
 * enterPushRoom, and recharge goes through RechargeRouter. Many screens come in pairs, where the
 * plain method forwards to its ForResult twin with the no-result request code. Any other code
 * makes the twin cast the Context to Activity and call startActivityForResult, so those callers
 * must pass an Activity or get a ClassCastException. Intent getters return the reader's default
 * for a missing key rather than failing, so every key here must match the target exactly.
 */
package com.alsania.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;
import com.alsania.army.StoreFragment;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.db.MessageUserInfo;
import com.alsania.shortvideo.activity.UploadVideoActivity;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.AffinityActivity;
import com.alsania.ui.AnchorCoverActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.ChatNewActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyGoodsBoxActivity;
import com.alsania.ui.PlateMoreActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.StoreActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.ui.activity.card.AlbumActivity;
import com.alsania.ui.activity.card.CardMedalMoreActivity;
import com.alsania.ui.notificationbox.ChatActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.takepicture.PictureAcitivityPreview;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.recharge.RechargeRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Centralized activity launch management.
 * A request code of -101020608 means the activity is started without expecting a result.
 */
public class ActivityLauncher {

    /**
     * Fixes bindPhoneStatus to 0 and isFromRoom to true, so this entry always marks the bind
     * screen as opened from the room given by roomid.
     */
    public static void openBindPhone(Context context, int roomid) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("bindPhoneStatus", 0);
        intent.putExtra("isFromRoom", true);
        intent.putExtra("roomid", roomid);
        context.startActivity(intent);
    }

    /**
     * The enter_vip flag is passed through unchanged and is the only extra.
     */
    public static void openStore(Context context, boolean enterVip) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.putExtra("enter_vip", enterVip);
        context.startActivity(intent);
    }

    /**
     * Wraps the single path in a one-element LocalMedia list, with the path set as its real path,
     * and sends it as the photoList extra with an empty location string.
     */
    public static void openVideoUpload(Context context, String ptah, int cycle_state) {
        List<LocalMedia> selectList = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setRealPath(ptah);
        selectList.add(localMedia);
        Intent intent = new Intent(context, UploadVideoActivity.class);
        // selectList is created as an ArrayList, so this cast holds at runtime; the generic part
        // of the cast is unchecked.
        intent.putParcelableArrayListExtra("photoList", (ArrayList<? extends Parcelable>) selectList);
        intent.putExtra("location", "");
        context.startActivity(intent);
    }

    /**
     * The path travels inside a Bundle under picPath, which putExtras merges into the Intent's
     * extras.
     */
    public static void openPicturePreview(Context context, String picPath) {
        Intent intent = new Intent(context, PictureAcitivityPreview.class);
        Bundle bundle = new Bundle();
        bundle.putString("picPath", picPath);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // ---- Pull / push stream ----

    public static void openPullStream(Context mContext, int mRoomId, int userRoute, boolean scrollFromNotification, boolean ignoreSpeedLimit) {
        // pushorpull false marks the viewer side, and scrollFromNotification is stored as
        // isNoScroll. Unlike the other pull variants, ignoreSpeedLimit comes from the caller
        // instead of being fixed to true. enterLiveRoom performs the actual start.
        Intent intent = new Intent(mContext, PullStreamActivity.class);
        intent.putExtra("roomid", mRoomId);
        intent.putExtra("pushorpull", false);
        intent.putExtra("isNoScroll", scrollFromNotification);
        intent.putExtra("userRoute", userRoute);
        AudioShowActivityUtil.enterLiveRoom(mContext, intent, mRoomId, ignoreSpeedLimit);
    }

    public static void openPullStreamOnRoute(Context mContext, int mRoomId, int userRoute) {
        // Passing null for media_url means no media_url extra is added, since StringUtils.isEmpty
        // treats null as empty.
        openPullStreamWithMedia(mContext, mRoomId, null, userRoute);
    }

    public static void openPullStreamWithMedia(Context mContext, int mRoomId, String media_url, int userRoute) {
        Intent intent = new Intent(mContext, PullStreamActivity.class);
        intent.putExtra("roomid", mRoomId);
        // The media_url key is only set for a non-empty URL, so the target sees it as absent
        // rather than as an empty string.
        if (!StringUtils.isEmpty(media_url)) {
            intent.putExtra("media_url", media_url);
        }
        intent.putExtra("pushorpull", false);
        intent.putExtra("userRoute", userRoute);
        AudioShowActivityUtil.enterLiveRoom(mContext, intent, mRoomId, true);
    }

    /**
     * Works like openPullStreamWithMedia, except that the pushorpull flag comes from the caller
     * and contextMap is attached; a HashMap is Serializable, so it goes through the Serializable
     * putExtra overload.
     */
    public static void openPullStreamWithContext(Context mContext, int mRoomId, String media_url, boolean pushOrPull, HashMap<String, String> contextMap, int userRoute) {
        Intent intent = new Intent(mContext, PullStreamActivity.class);
        intent.putExtra("roomid", mRoomId);
        if (!StringUtils.isEmpty(media_url)) {
            intent.putExtra("media_url", media_url);
        }
        intent.putExtra("pushorpull", pushOrPull);
        intent.putExtra("contextMap", contextMap);
        intent.putExtra("userRoute", userRoute);
        AudioShowActivityUtil.enterLiveRoom(mContext, intent, mRoomId, true);
    }

    public static void openPullStreamIntent(Context mContext, Intent intent, int userRoute) {
        // Reuses the caller's Intent as it is, and roomid falls back to 0 when the Intent lacks
        // it. userRoute is added to that same Intent object, so the caller's copy changes too.
        int mRoomId = intent.getIntExtra("roomid", 0);
        intent.putExtra("userRoute", userRoute);
        AudioShowActivityUtil.enterLiveRoom(mContext, intent, mRoomId, true);
    }

    public static void openPullStreamWithFlags(Context context, int roomId, int flags, int enterType) {
        Intent intent = new Intent(context, PullStreamActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("enterType", enterType);
        // setFlags replaces every flag already on the Intent with the given value rather than
        // adding to them; this path sets no pushorpull or userRoute extra.
        intent.setFlags(flags);
        AudioShowActivityUtil.enterLiveRoom(context, intent, roomId, true);
    }

    /**
     * Push-side entries take a BaseActivity, and userRoute goes to enterPushRoom as an argument
     * instead of as an extra.
     */
    public static void openPushStream(BaseActivity mContext, int mRoomId, String pAvatar, int userRoute) {
        Intent intent = new Intent(mContext, PushStreamActivity.class);
        intent.putExtra("roomid", mRoomId);
        intent.putExtra("pAvatar", pAvatar);
        AudioShowActivityUtil.enterPushRoom(mContext, intent, mRoomId, userRoute);
    }

    public static void openPushStreamWithType(BaseActivity mContext, int mRoomId, String pAvatar, int showType, int userRoute) {
        Intent intent = new Intent(mContext, PushStreamActivity.class);
        intent.putExtra("roomid", mRoomId);
        intent.putExtra("pAvatar", pAvatar);
        // showType is the only extra this adds beyond openPushStream.
        intent.putExtra("showType", showType);
        AudioShowActivityUtil.enterPushRoom(mContext, intent, mRoomId, userRoute);
    }

    // ---- Html page ----

    public static void openHtmlPage(Context mContext, String title, String url, int roomId, boolean scrollFromNotification) {
        // Passes the no-result code, so openHtmlPageForResult takes its plain startActivity
        // branch.
        openHtmlPageForResult(mContext, title, url, roomId, scrollFromNotification, -101020608);
    }

    /**
     * roomId is stored under the key type and scrollFromNotification under displayTitle, so the
     * page screen reads them by those names.
     */
    public static void openHtmlPageForResult(Context mContext, String title, String url, int roomId, boolean scrollFromNotification, int requestCode) {
        Intent intent = new Intent(mContext, HtmlDisplayActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", roomId);
        intent.putExtra("displayTitle", scrollFromNotification);
        // Any code other than the no-result value, including 0, goes through
        // startActivityForResult and needs mContext to be an Activity.
        if (requestCode == -101020608)
            mContext.startActivity(intent);
        else
            ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the cover screen with no extras.
     */
    public static void openAnchorCover(Context context) {
        Intent intent = new Intent(context, AnchorCoverActivity.class);
        context.startActivity(intent);
    }

    // ---- Recharge ----

    public static void openRechargeDefault(Context context) {
        // When DialogHelper.showPatriarchalRestrictionIfNeeded returns true, the method returns
        // without opening recharge. Otherwise RechargeRouter starts it for a result with request
        // code 0, not with the no-result value used elsewhere in this class.
        if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) return;
        RechargeRouter.startRechargeForResult(context, 0);
    }

    public static void openRecharge(Context context, int reqCode) {
        // Same check as openRechargeDefault, but the caller picks the request code handed to
        // RechargeRouter.
        if (DialogHelper.showPatriarchalRestrictionIfNeeded(context)) return;
        RechargeRouter.startRechargeForResult(context, reqCode);
    }

    // ---- Chat ----

    public static void openChat(Context context, String tUid, String conversationId, int msgType) {
        // An empty Intent plus setClass targets ChatNewActivity the same way the two-argument
        // constructor would.
        Intent intent = new Intent();
        intent.setClass(context, ChatNewActivity.class);
        intent.putExtra("tUid", tUid);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("msgType", msgType);
        context.startActivity(intent);
    }

    public static void openChatWithArmy(Context context, String tUid, String conversationId, int msgType, String armyName) {
        Intent intent = new Intent();
        intent.setClass(context, ChatNewActivity.class);
        intent.putExtra("tUid", tUid);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("msgType", msgType);
        // armyName is the only extra added beyond openChat's three.
        intent.putExtra("armyName", armyName);
        context.startActivity(intent);
    }

    public static void openChatWithUid(Context context, String uid) {
        Intent intent = new Intent();
        intent.setClass(context, ChatNewActivity.class);
        intent.putExtra("tUid", uid);
        // Only tUid and msgType 0 are set, so the chat screen gets no conversationId extra.
        intent.putExtra("msgType", 0);
        context.startActivity(intent);
    }

    public static void openChatWithGreeting(Context context, String uid, String greeting) {
        Intent intent = new Intent();
        intent.setClass(context, ChatNewActivity.class);
        intent.putExtra("tUid", uid);
        intent.putExtra("msgType", 0);
        // sourceType 1 and the greeting under sayHello are what set this entry apart from
        // openChatWithUid.
        intent.putExtra("sourceType", 1);
        intent.putExtra("sayHello", greeting);
        context.startActivity(intent);
    }

    public static void openPrivateChat(Context context, MessageUserInfo messageUserInfo) {
        Intent intent = new Intent();
        intent.setClass(context, ChatActivity.class);
        // Goes to ChatActivity, not ChatNewActivity, and passes the whole MessageUserInfo object
        // as userInfo.
        intent.putExtra("userInfo", messageUserInfo);
        context.startActivity(intent);
    }

    // ---- Profile ----

    public static void openProfile(Context context, int uid, int vipState, String vUrl, UserPageInfo pageInfo) {
        // Forwards with the no-result code, so this always starts the profile with plain
        // startActivity.
        openProfileForResult(context, uid, vipState, vUrl, pageInfo, -101020608);
    }

    public static void openProfileForResult(Context context, int uid, int vipState, String vUrl, UserPageInfo pageInfo, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", uid);
        bundle.putInt("vip_status", vipState);
        bundle.putString("v_url", vUrl);
        // pageInfo is stored as a Serializable object alongside the int id, vip_status and the
        // v_url string.
        bundle.putSerializable("pageInfo", pageInfo);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    // ---- Card / Album ----

    public static void openMedalMore(Context context, ArrayList<MedalListBean> user_med, ArrayList<MedalListBean> anchor_med,
                                     int Usermedal_ttsat, int id, boolean isAnchor, int mType,
                                     String user_level_url, String anchor_level_url,
                                     int user_medal_num, int anchor_medal_num) {
        // Forwards every argument unchanged plus the no-result code.
        openMedalMoreForResult(context, user_med, anchor_med, Usermedal_ttsat, id, isAnchor, mType,
                user_level_url, anchor_level_url, user_medal_num, anchor_medal_num,
                -101020608);
    }

    public static void openMedalMoreForResult(Context context, ArrayList<MedalListBean> user_med,
                                              ArrayList<MedalListBean> anchor_med, int Usermedal_ttsat,
                                              int id, boolean isAnchor, int mType, String user_level_url,
                                              String anchor_level_url, int user_medal_num,
                                              int anchor_medal_num, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CardMedalMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_list", user_med);
        bundle.putSerializable("anchor_list", anchor_med);
        // Usermedal_ttsat is stored under usermedal_totalstatus, and the two lists go under
        // user_list and anchor_list; every other key matches its parameter name.
        bundle.putInt("usermedal_totalstatus", Usermedal_ttsat);
        bundle.putInt("id", id);
        bundle.putBoolean("isAnchor", isAnchor);
        bundle.putInt("mType", mType);
        bundle.putString("user_level_url", user_level_url);
        bundle.putInt("user_medal_num", user_medal_num);
        bundle.putString("anchor_level_url", anchor_level_url);
        bundle.putInt("anchor_medal_num", anchor_medal_num);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openMotoringMore(Context context, int id, ArrayList<PropShallBean> list) {
        // Forwards with the no-result code.
        openMotoringMoreForResult(context, id, list, -101020608);
    }

    /**
     * The list and id keys here are the same two keys the manage, ward, VIP and plate screens
     * below use, so all five share one Bundle shape.
     */
    public static void openMotoringMoreForResult(Context context, int id, ArrayList<PropShallBean> list, int requestCode) {
        Intent intent = new Intent(context, MotoringMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * visitorid is stored under dynamicNum and isVip under isOwnCard, so the album screen reads
     * them under those keys; this always uses plain startActivity.
     */
    public static void openAlbum(Context context, int id, int relation, int visitorid,
                                 boolean isVip, UserPageInfo pageInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("relation", relation);
        bundle.putInt("dynamicNum", visitorid);
        bundle.putBoolean("isOwnCard", isVip);
        bundle.putSerializable("pageInfo", pageInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openMall(Activity activity) {
        // ResourceConfig.isMallAvailable picks the route. When it is true, the mall opens as a web
        // page from getMallH5Url with displayTitle false and no type extra. Otherwise
        // FragmentContainerActivity hosts StoreFragment, named by its class name under className.
        if (ResourceConfig.isMallAvailable()) {
            Intent mallIntent = new Intent(activity, HtmlDisplayActivity.class);
            mallIntent.putExtra("title", "星河商城");
            mallIntent.putExtra("url", ResourceConfig.getMallH5Url());
            mallIntent.putExtra("displayTitle", false);
            activity.startActivity(mallIntent);
        } else {
            Intent mallIntent = new Intent();
            mallIntent.setClass(activity, FragmentContainerActivity.class);
            mallIntent.putExtra("className", StoreFragment.class.getName());
            activity.startActivity(mallIntent);
        }
    }

    /**
     * roomid is stored under uid, index under flag and url under picUrl. Callers who want no
     * result pass the no-result code themselves.
     */
    public static void openAffinity(Context context, int roomid, int index, String url, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, AffinityActivity.class);
        intent.putExtra("uid", roomid);
        intent.putExtra("flag", index);
        intent.putExtra("picUrl", url);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openManageMore(Context context, int id, ArrayList<PropShallBean> list) {
        // Forwards with the no-result code.
        openManageMoreForResult(context, id, list, -101020608);
    }

    public static void openManageMoreForResult(Context context, int id, ArrayList<PropShallBean> list, int requestCode) {
        Intent intent = new Intent(context, ManageMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openWardMore(Context context, int id, ArrayList<PropShallBean> list) {
        // Forwards with the no-result code.
        openWardMoreForResult(context, id, list, -101020608);
    }

    public static void openWardMoreForResult(Context context, int id, ArrayList<PropShallBean> list, int requestCode) {
        Intent intent = new Intent(context, WardMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Pass the no-result code to open the VIP screen with plain startActivity; any other code
     * needs an Activity context.
     */
    public static void openVipMoreForResult(Context context, int id, ArrayList<PropShallBean> list, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, VipMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openPlateMore(Context context, int id, ArrayList<PropShallBean> list) {
        // Forwards with the no-result code.
        openPlateMoreForResult(context, id, list, -101020608);
    }

    public static void openPlateMoreForResult(Context context, int id, ArrayList<PropShallBean> list, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, PlateMoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openTeamPerson(Context context, int id, int requestCode) {
        Intent intent = new Intent(context, TeamPersonActivity.class);
        // The id travels under the key jid, not id as on the prop screens.
        intent.putExtra("jid", id);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openJoinTeamGroupForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, JoinTeamGroupActivity.class);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void openJoinTeamGroup(Context context) {
        // Forwards with the no-result code.
        openJoinTeamGroupForResult(context, -101020608);
    }

    public static void openMyGoodsBox(Context context) {
        // The one-argument overload forwards to the overload below with the no-result code.
        openMyGoodsBox(context, -101020608);
    }

    public static void openMyGoodsBox(Context context, int requestCode) {
        Intent intent = new Intent(context, MyGoodsBoxActivity.class);
        if (requestCode == -101020608)
            context.startActivity(intent);
        else
            ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
