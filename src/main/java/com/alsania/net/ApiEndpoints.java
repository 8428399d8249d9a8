/*
 * Collects the relative server paths and response constants the network layer uses, plus two
 * helpers: one derives a distribution channel string and the other appends shared query parameters
 * to a URL. Paths come in two forms: script names ending in .php and slash-separated v2 routes.
 * Many of them carry %d or %s Formatter placeholders that must be filled before the path is
 * usable. Nearly every field is public static and most are not final, and the alias blocks near
 * the end copy their source values once, when the class initializes. getChannel keeps its result
 * in channelCache for later calls, while handleUrl simply forwards to appendCommonParams.
 */
package com.alsania.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alsania.domain.SystemInfo;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

/**
 * Every member is static and nothing is set up per instance, so the class acts purely as a
 * namespace of shared values and helpers.
 */
public class ApiEndpoints {
    /**
     * Each path is relative, with no host and no leading slash, so it becomes a full URL only once
     * joined to a base address.
     */
    public static String nearbyPath = "serv_getnearby.php";
    public static String searchUserPath = "serv_searchuser.php";

    public static String bindMobilePath = "serv_bindmobile.php";

    public static String getCodePath = "serv_getcode.php";
    public static String notifPath = "serv_getnotif.php";
    public static String rankInfoPath = "v2/homepage/ranks/rankInfo";
    public static String interactUsersPath = "serv_getinteractusers.php";
    public static String rankDetailPath = "serv_getrankdetail.php";
    public static String verifyAccountPath = "serv_verifyaccount.php";
    public static String checkCodePath = "serv_check_code.php";
    public static String loginWeiboPath = "serv_loginweibo.php";
    public static String loginQqPath = "serv_loginqq.php";
    public static String loginWeixinPath = "serv_loginweixin.php";
    public static String loginRenrenPath = "serv_loginrenren.php";
    public static String actUserInfoPath = "serv_getactuserinfo.php";
    public static String actCommentPath = "serv_getactcomment.php";
    public static String commentActPath = "serv_commentact.php";
    /**
     * This path already contains a query string, so appendCommonParams adds its parameters with
     * "&activity=" rather than "?activity="; the same holds for every path here that embeds "?".
     */
    public static String posterPath = "v2/yrooms/posters?roomid=%d";
    public static String activitiesPath = "serv_getactivities.php";
    public static String topicDiscoversPath = "v2/homepage/topicDiscovers";
    public static String actDetailPath = "serv_getactdetail.php";
    public static String applyActPath = "serv_applyact.php";
    public static String actVotersPath = "serv_getactvoters.php";
    public static String updateActIntroPath = "serv_updateactintro.php";
    public static String sysSetupPath = "serv_syssetup.php";
    public static String versionInfoPath = "v2/homepage/versionInfo";
    public static String weixinChannelPath = "v2/pay/weixin/app/channel";
    public static String achievementProfilePath = "serv_get_achievement_profile.php";

    public static String moneyPath = "v2/users/money";
    /**
     * A %d placeholder accepts only integral arguments in String.format; passing a String such as
     * "42" throws IllegalFormatConversionException, whereas %s paths like roomManagersPath accept
     * any object through its toString.
     */
    public static String flyScreenPath = "v2/yrooms/%d/flyscreen";
    public static String whisperPath = "v2/yrooms/%d/whisper";
    public static String propsPath = "serv_getprops.php";
    public static String applyPropPath = "serv_applyprop.php";

    public static String buyPropPath = "serv_buyprop.php";
    public static String propDetailPath = "serv_getprop_detail.php";
    public static String hotPath = "serv_gethot.php";
    public static String reportUploadMediaStatusPath = "serv_report_uploadmedia_status.php";
    public static String completeTaskPath = "serv_completetask.php";

    public static String shareResultPath = "v2/share/shareResult";
    public static String letterUsersPath = "serv_getletterusers.php";
    public static String uploadMediaPath = "serv_uploadmedia.php";
    public static String blankPath = "";
    public static String updateRelationPath = "serv_dp_update_relation.php";
    /**
     * Holds the same text as interactPath further down, but the two are separate fields, so
     * reassigning one at runtime leaves the other unchanged.
     */
    public static String interactActionPath = "serv_interact.php";
    public static String recommendGamePath = "serv_recommend_game.php";

    public static String hallTaskExtPath = "serv_gethalltaskext.php";
    public static String fansContributionPath = "serv_getfans_contribution.php";
    /**
     * Has no initializer, so it starts at 0 like any int field.
     */
    public static int statusFlag;
    /**
     * These two mutable keys hold the same text as the final STATUS_CODE_KEY and MESSAGE_KEY
     * further down; changing either pair at runtime does not affect the other pair.
     */
    public static String statusCodeKey = "statuscode";
    public static String messageKey = "message";
    /**
     * sessionExpiredCode and ResultCodeOffNumber copy -100 and -1122 from these fields during
     * class initialization, so a later assignment here is not seen through those names.
     */
    public static int networkErrorCode = -100;
    public static int serverErrorCode = -10001;
    public static int specialErrorCode = -1122;
    public static String activatePath = "serv_activate.php";
    public static String albumCommentPath = "serv_getalbumcomment.php";
    public static String achievementPath = "v2/users/%d/achievement";


    public static String commentAlbumPath = "serv_commentalbum.php";
    public static String commentHallPath = "serv_commenthall.php";

    public static String hallActCommentPath = "serv_gethallactcomment.php";

    public static String manageBlacklistPath = "serv_manageblacklist.php";
    public static String blacklistPath = "serv_getblacklist.php";
    public static String userAttentionPath = "serv_user_attention.php";
    public static String deleteUserCommentPath = "serv_delete_usercomment.php";
    public static String ppCallPath = "serv_ppcall.php";

    public static String checkPpCallPath = "serv_check_ppcall.php";
    public static String ppCallUserDetailPath = "serv_ppcall_userdetail.php";

    public static String ppCallUserSetupPath = "serv_ppcall_usersetup.php";
    public static String ppCallUserListPath = "serv_ppcall_userlist.php";

    public static String dealSysMessagePath = "serv_deal_sysmessage.php";

    public static String giftPackagesPath = "serv_get_giftpackages.php";

    public static String rechargeListPath = "serv_getandroid_rechargelist.php";
    public static String smsPayRequestPath = "serv_smspay_request.php";
    public static String smsPayProductsPath = "serv_smspay_products.php";
    public static String updateWardSwitchPath = "serv_update_wardswitch.php";
    public static String androidRechargePath = "serv_android_recharge.php";
    public static String androidRechargeResultPath = "serv_get_androidrecharge_result.php";
    public static String vipDetailPath = "serv_getvipdetail.php";
    public static String vipExchangeGoldPath = "serv_vip_exchange_gold.php";
    public static String buyVipPath = "serv_buy_vip.php";
    public static String alipayChannelPath = "v2/pay/alipay/app/channel";

    public static String pkAcceptPath = "v2/ygames/pkgame/pk/accept";
    public static String pkCancelPath = "v2/ygames/pkgame/pk/cancel";
    public static String pkQuitPath = "v2/ygames/pkgame/pk/quit";
    public static String attackOperatePath = "v2/yrooms/%d/attack/operate";
    public static String guardPriorityPath = "v2/users/bubble/guardpriority/%d";
    public static String changeGuardPriorityPath = "v2/users/bubble/guardpriority/change";
    public static int modeCodeOne = 111;
    public static int modeCodeTwo = 112;
    public static String pkSearchPath = "v2/ygames/pkgame/search";
    public static String pkInvitedHistoryPath = "v2/ygames/pkgame/invited/history";
    public static String pkInvitedOperatePath = "v2/ygames/pkgame/invited/operate";
    public static String pkInvitedDisplayPath = "v2/ygames/pkgame/invited/display";
    public static String pkStylePath = "v2/ygames/pkgame/style";
    /**
     * Unlike most room paths, this one takes %s, so its argument may be a String.
     */
    public static String roomManagersPath = "v2/yrooms/%s/managers";
    public static String attackRecordPath = "v2/yrooms/%d/attack/record";
    public static String attackCancelPath = "v2/yrooms/%d/attack/cancel";
    public static String attackStatusPath = "v2/yrooms/%d/attack/status";
    public static String closeMobileCheckPath = "v2/users/close/mobile/check";
    public static String shareUserBindPath = "v2/share/user/bind";
    public static String posterSettingPath = "v2/share/poster/setting";
    public static String posterNameSettingPath = "v2/share/poster/name/setting";
    public static String anchorArmyPath = "v2/army/anchor/army";
    public static String ladderFindPropsPath = "v2/ladder/pk/find/props";
    public static String ladderUsePropPath = "v2/ladder/pk/use/prop";
    public static String chatUserPondPath = "v2/social/chat/user/pond";
    public static String fansClubOpenPath = "v2/fans/club/open/%d";
    public static String closenessDestinyPath = "v2/closenessservices/destiny";
    public static String loginCmpPath = "serv_logincmp.php";
    public static String loginDypnsPath = "serv_logindypns.php";

    public static String deleteSmsVerifySendPath = "v2/users/delete/smsVerify/send";
    /**
     * This path and deleteAccountPath on the next line take %s, so their single argument is
     * inserted as text into the middle segment.
     */
    public static String deleteUserWealthPath = "v2/users/delete/%s/userWealth";
    public static String deleteAccountPath = "v2/users/delete/%s/delete";

    /**
     * The query is part of the template, so String.format(currentClothesPath, 12) gives
     * "v2/users/clothes/current?uid=12".
     */
    public static String currentClothesPath = "v2/users/clothes/current?uid=%d";

    public static String payOrderPath = "v2/pay/order";
    public static String crystalBuyPath = "v2/crystal/sales/buy";
    public static String rechargeInfoPath = "v2/users/rechargeInfo/%d";
    public static String newAppProductPath = "v2/pay/product/newApp";

    public static String uploadMsgPicPath = "v2/image/uploadMsgPic/%d";
    public static String uploadMsgVideoPath = "v2/image/uploadMsgVideo";
    public static String saveUserInfoPath = "v2/users/extendibleFunction/SAVE_USER_INFO";
    public static String chargedPath = "v2/pay/charged";

    public static String chestListPath = "v2/crystal/chest/getChestList/%d";
    /**
     * The four %d placeholders are filled positionally in the order uid, chestId, status, roomId.
     * String.format(updateChestStatusPath, 7, 3, 1, 900) yields
     * "v2/crystal/chest/updateChestStatus?uid=7&chestId=3&status=1&roomId=900", and swapping
     * arguments silently swaps the query values.
     */
    public static String updateChestStatusPath = "v2/crystal/chest/updateChestStatus?uid=%d&chestId=%d&status=%d&roomId=%d";
    public static String popupStatusPath = "v2/yrooms/popup/%d/status";
    public static String showStatusPath = "v2/users/show/status";

    public static String dynspaceTopicsPath = "dynspace/topic/topics";
    public static String privateMsgDetailPath = "v2/users/%d/private/msg/detail";

    public static String armyExitCheckPath = "v2/army/exit/check/%d";
    public static String roomPksInfoPath = "v2/yrooms/pks/info";
    public static String pkCreatePath = "v2/ygames/pkgame/pk/create";
    /**
     * Same string as pkQuitPath above; the two fields are independent of each other.
     */
    public static String pkGameQuitPath = "v2/ygames/pkgame/pk/quit";
    public static String pkListPath = "v2/ygames/pkgame/pks?roomid=%d";
    public static String relationPath = "v2/users/relation?tUid=%d";
    /**
     * Both placeholders take integers and are consumed left to right, so the argument order must
     * match the path segments.
     */
    public static String fansClubAudioOpenPath = "v2/fans/club/audio/open/%d/%d";
    public static String fansClubAudioChangePath = "v2/fans/club/audio/change/%d/%d";
    public static String closenessRulesPath = "v2/closenessservices/rules";
    public static String userClosenessPath = "v2/closenessservices/users/%d/closeness";
    public static String userClosenessDetailPath = "v2/closenessservices/users/%d/closeness/%d";
    public static String fansClubExitPath = "v2/fans/club/exit/%d";
    public static String fansClubUpdatePath = "v2/fans/club/update/%d";
    /**
     * Takes %s, while fansRankPath on the next line takes %d, so these two room rank paths need
     * differently typed arguments.
     */
    public static String hiddenRankPath = "v2/yrooms/%s/hiddenrank";
    public static String fansRankPath = "v2/yrooms/%d/fansrank";
    public static String loginPath = "serv_login.php";
    public static String rapidLoginPath = "serv_rapidlogin.php";
    public static String editPasswordPath = "serv_edit_password.php";
    public static String regVisitorPath = "serv_reg_visitor.php";
    public static String regPath = "serv_reg.php";
    public static String logoutPath = "serv_logout.php";
    public static String updateProfilePath = "serv_updateprofile.php";
    public static String detailInfoPath = "v2/users/%d/detailinfo";
    public static String uploadAvatarPath = "v2/image/uploadAvatar/%d";
    public static String uploadPhotoPath = "v2/image/uploadPhoto/%d";
    public static String uploadCoverPath = "v2/image/uploadCover/%d";
    public static String profilePath = "serv_getprofile.php";
    public static String albumPath = "serv_getalbum.php";
    public static String friendsPath = "serv_getfriends.php";
    public static String interactPath = "serv_interact.php";
    public static String updateFriendshipPath = "serv_updatefriendship.php";
    public static String sysProductsPath = "serv_getsysproducts.php";
    public static String orderPath = "serv_order.php";
    public static String boardPath = "serv_getboard.php";
    public static String rankDefPath = "v2/homepage/ranks/rankDef";

    /**
     * Reads the integer application meta-data entry named in the call below and returns it as
     * decimal text; getChannel appends this text to the version digits to form channelEnc.
     */
    private static String readMetaChannel(final Context context) {
        String channel = "";
        try {
            // getInt falls back to 0 when the key is absent, which gives "0"; a
            // NameNotFoundException from the package lookup is swallowed and leaves the result at
            // "".
            channel = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("showself_channel", 0));
            LogUtil.info("getMetaData", "getMetaData:" + channel);
            if (TextUtils.isEmpty(channel))
                channel = "";
        } catch (PackageManager.NameNotFoundException e) {
        }


        return channel;
    }

    /**
     * Null until getChannel first runs; a non-empty value is reused by every later call, while an
     * empty one makes the next call recompute.
     */
    public static String channelCache;
    /**
     * Chooses between two candidates: the Base64-decoded value from Utils.getApkChannel and the
     * locally built channelEnc. The decoded value wins only when both are longer than six
     * characters and they agree once their last six characters are dropped; otherwise channelEnc
     * is used.
     */
    public static String getChannel(final Context context) {
        String appver = SystemInfo.getShareSystem().getA_appver();
        // Strips every dot from the app version and appends the meta-data channel, so version
        // "3.2.1" with meta value 100123 gives "321100123".
        String channelEnc = "" + appver.replaceAll("[.]", "") + readMetaChannel(context);
        String apkChannel = null;

        // channelEnc is built on every call, before this check, so each call still reads the
        // version and the package meta-data even when the cached value is returned.
        if (TextUtils.isEmpty(channelCache)) {
            String channel = Utils.getApkChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                // android.util.Base64.decode throws IllegalArgumentException on malformed input,
                // and nothing here catches it, so the exception reaches the caller and
                // channelCache stays unset. new String(byte[]) decodes the bytes with the platform
                // default charset, which is UTF-8 on Android.
                apkChannel = new String(android.util.Base64.decode(channel, android.util.Base64.DEFAULT));
                // This assignment is provisional; the branches below always overwrite channelCache
                // before the method returns.
                channelCache = apkChannel;
                LogUtil.debug("channel1", channel);
                LogUtil.debug("channel2", apkChannel);
            }

            // An empty decoded value, or either candidate being six characters or shorter, selects
            // channelEnc; a decoded value like "123456" has length 6, so it can never win.
            if (TextUtils.isEmpty(apkChannel))
                channelCache = channelEnc;
            else if (TextUtils.isEmpty(channelEnc) || apkChannel.length() <= 6 || channelEnc.length() <= 6)
                channelCache = channelEnc;
            else {
                // With channelEnc "321100123" and a decoded "321100456", both prefixes are "321"
                // and the decoded value is cached; a decoded "400100456" gives the prefix "400",
                // so the method falls back to channelEnc.
                String seg1 = apkChannel.subSequence(0, apkChannel.length() - 6).toString();
                String seg2 = channelEnc.subSequence(0, channelEnc.length() - 6).toString();
                if (seg1.equals(seg2))  // 去掉末6位后前缀一致，才采用解码出的渠道
                    channelCache = apkChannel;
                else
                    channelCache = channelEnc;
            }
        }

        LogUtil.debug("channel", channelCache);
        return channelCache;
    }

    /**
     * Appends the shared query parameters to url and returns the result; a null or empty url is
     * returned unchanged.
     */
    public static String appendCommonParams(String url, Activity activity, String roomId) {
        if (!TextUtils.isEmpty(url)) {
            // Picks the separator from the existing text: "v2/pay/order" gets "?activity=", but
            // "v2/yrooms/posters?roomid=5" gets "&activity=".
            String param = url.contains("?") ? "&activity=" : "?activity=";
            String rumParam = "";
            // The roomid pair is added only for a non-empty roomId, so callers without a room can
            // pass null or "".
            if (!TextUtils.isEmpty(roomId)) {
                rumParam = "&roomid=" + roomId;
            }
            String versionParam = "" + Utils.getPackageInfo3(activity).versionName;
            // The fixed terminal=2 pair is always the last one added.
            url = url + param + Utils.getActivityParam(activity) + rumParam + versionParam + "&terminal=2";
        }
        return url;
    }


    // Names the callers use for the status values and keys above.
    public static final int successCode = 0;
    /**
     * Each of these is a static final int set to a constant, so its value 0 is copied into calling
     * classes when they are built; changing it requires those callers to be rebuilt.
     */
    public static final int pendingCount = 0;
    public static final int unusedCounter = 0;
    public static final int PENDING_COUNT = 0;
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int SUCCESS_CODE = 0;
    public static final int CODE_SUCCESS = 0;
    public static final int successStatus = 0;
    public static final int successStatusCode = 0;
    /**
     * Not final: it copies -100 from networkErrorCode at class initialization and is not updated
     * if networkErrorCode is reassigned later.
     */
    public static int sessionExpiredCode = networkErrorCode;
    /**
     * Copies -1122 from specialErrorCode in the same one-time way.
     */
    public static int ResultCodeOffNumber = specialErrorCode;
    /**
     * Both are constant variables, and every final String alias below that is initialized from
     * them is a constant too, so all of them are copied into callers in the same way as the int
     * constants.
     */
    public static final String STATUS_CODE_KEY = "statuscode";
    public static final String MESSAGE_KEY = "message";
    public static final String KEY_STATUS_CODE = STATUS_CODE_KEY;
    public static final String KEY_MESSAGE = MESSAGE_KEY;
    public static final String KEY_STATUS = STATUS_CODE_KEY;
    public static final String STATUS_CODE = STATUS_CODE_KEY;
    public static final String STATUS_MESSAGE = MESSAGE_KEY;
    public static final String PARAM_STATUS_CODE = STATUS_CODE_KEY;
    public static final String PARAM_STATUS_DESC = MESSAGE_KEY;
    public static final String RESULT_KEY_STATUSCODE = STATUS_CODE_KEY;
    public static final String RESULT_KEY_MESSAGE = MESSAGE_KEY;

    // Paths under the names ShowRequestManager and the screens use.
    public static String applyJoinActPath = applyActPath;
    public static String changeActDeclarationPath = updateActIntroPath;
    public static String checkAccountPath = verifyAccountPath;
    public static String checkPinPath = checkCodePath;
    public static String deleteCommentPath = deleteUserCommentPath;
    public static String dpUpdateRelationPath = updateRelationPath;
    public static String feedbackPath = sysSetupPath;
    public static String getAchievementProfilePath = achievementProfilePath;
    public static String getActDetailPath = actDetailPath;
    public static String getActUserCommentsPath = actCommentPath;
    public static String getActUserInfoPath = actUserInfoPath;
    public static String getActVotersPath = actVotersPath;
    public static String getActivitiesPath = activitiesPath;
    public static String getAlbumPath = albumPath;
    public static String getAndroidRechargeListPath = rechargeListPath;
    public static String getAndroidRechargeResultPath = androidRechargeResultPath;
    public static String getBlacklistPath = blacklistPath;
    public static String getBoardPath = boardPath;
    public static String getFriendsPath = friendsPath;
    public static String getGiftPackagePath = giftPackagesPath;
    public static String getGridRewardPath = hallTaskExtPath;
    public static String getMemberListPath = interactUsersPath;
    public static String getMyAttentionPath = userAttentionPath;
    public static String getNearbyPath = nearbyPath;
    public static String getNotifPath = notifPath;
    public static String getPhotoCommentsPath = albumCommentPath;
    public static String getPrivateCallDetailPath = ppCallUserDetailPath;
    public static String getProfilePath = profilePath;
    public static String getProfileValuePath = rankDetailPath;
    public static String getPropsListPath = propsPath;
    public static String getRankDetailPath = rankDetailPath;
    /**
     * Inherits relationPath's embedded query and %d placeholder, so it needs formatting and gets
     * "&" from appendCommonParams.
     */
    public static String getRelationPath = relationPath;
    public static String getSingleBoardPath = rankInfoPath;
    public static String getSmsListPath = smsPayProductsPath;
    public static String getSmsValuesPath = smsPayRequestPath;
    public static String getSysProductsPath = sysProductsPath;
    public static String getVipDetailPath = vipDetailPath;
    public static String goldExchangeVipPath = buyVipPath;
    /**
     * loginExternalPath and loginSinaPath both copy loginWeiboPath, so all three names resolve to
     * the same script.
     */
    public static String loginExternalPath = loginWeiboPath;
    public static String loginQQPath = loginQqPath;
    public static String loginSinaPath = loginWeiboPath;
    public static String loginRapidPath = rapidLoginPath;
    public static String loginRapidChangePath = editPasswordPath;
    public static String orderProductPath = orderPath;
    public static String propUsageDetailPath = propDetailPath;
    public static String replyActCommentPath = commentActPath;
    public static String setBlockStatePath = manageBlacklistPath;
    public static String BLACKLIST_MANAGE_PATH = manageBlacklistPath;
    public static String shareCallbackPath = completeTaskPath;
    public static String statisticsMessagePath = dealSysMessagePath;
    /**
     * Copies uploadPhotoPath, so it keeps that path's %d placeholder.
     */
    public static String uploadFilePath = uploadPhotoPath;
    public static String uploadMediaStatusPath = reportUploadMediaStatusPath;
    public static String usePropPath = applyPropPath;
    public static String ROOM_FANS_RANK = fansRankPath;
    public static String roomPosterPath = posterPath;
    /**
     * Copies roomPksInfoPath, a v2 route with no placeholders.
     */
    public static String pkStatusPath = roomPksInfoPath;
    // Paths that no other name holds.
    public static String getPropSortPath = "serv_getpropsort.php";
    public static String getPropGuidePath = "serv_getpropguide.php";
    public static String checkFamilyPath = "serv_checkfamily.php";
    public static String commentActAltPath = "serv_sendfamilydiscuss.php";
    public static String deleteFamilyMessagePath = "serv_deletefamilymessage.php";
    public static String getActDiscussPath = "serv_getactdiscuss.php";
    public static String sendActDiscussPath = "serv_sendactdiscuss.php";
    public static String getCommentListPath = "serv_getcommentlist.php";
    public static String getFamilyBoardPath = "serv_getfamilyboard.php";
    public static String getFamilyDetailPath = "serv_getfamilydetail.php";
    public static String getFamilyDiscussPath = "serv_getfamilydiscuss.php";
    public static String getFamilyMemberPath = "serv_getfamilymember.php";
    public static String getFamilyMessagePath = "serv_getfamilymessage.php";
    public static String getFamilyPostersPath = "serv_getfamilyposters.php";
    public static String joinFamilyPath = "serv_joinfamily.php";
    public static String manageFamilyMemberPath = "serv_managefamilymember.php";
    public static String searchFamilyPath = "serv_searchfamily.php";
    public static String updateFamilyPath = "serv_updatefamily.php";
    public static String getGiftPersonsPath = "serv_getgiftpersons.php";
    public static String getReceiveGiftsPath = "serv_getreceivegifts.php";
    public static String getSysGiftsPath = "serv_getsysgifts.php";
    public static String giveGiftPath = "serv_givegift.php";
    public static String getSystemNewsPath = "serv_getsystemnews.php";
    public static String getTalkIcebreakingPath = "serv_gettalkicebreaking.php";
    public static String getUserMedalsPath = "serv_getusermedals.php";
    /**
     * An alias of hotPath, copied at initialization like the block above, so its value is
     * "serv_gethot.php".
     */
    public static String getUserMediaPath = hotPath;
    public static String getBossListPath = "v2/yrooms/bosses";
    public static String getAttackValuePath = "v2/yrooms/attack/value/%d";
    public static String GET_BLACK_STATE = "v2/yrooms/%d/black/state";
    public static String GET_CHAT_AMRY_JOIN = "v2/army/chat/join/%d";
    /**
     * Four integer placeholders in the order uid, chestId, source, openType, filled positionally
     * like updateChestStatusPath.
     */
    public static String chestOpenPath = "v2/crystal/chest/open?uid=%d&chestId=%d&source=%d&openType=%d";
    public static String fansClubJoinPath = "v2/fans/club/join/%d";
    public static String fansShallPath = "v2/fans/shall";
    public static String inviteListPathFormat = "v2/ygames/pkgame/invite/list?roomid=%d";
    public static String cancelInvitePath = "v2/ygames/pkgame/invite/cancel";
    public static String removeInvitePath = "v2/ygames/pkgame/invite/remove";
    public static String specifiedPkMatchPath = "v2/ygames/pkgame/specified/match";
    public static String specifiedPkCancelPath = "v2/ygames/pkgame/specified/cancel";
    public static String pkOperatePath = "v2/ygames/pkgame/pk/operate";

    /**
     * Returns exactly what appendCommonParams returns for the same arguments.
     */
    public static String handleUrl(String url, Activity activity, String roomId) {
        return appendCommonParams(url, activity, roomId);
    }
}
