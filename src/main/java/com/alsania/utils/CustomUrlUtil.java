/*
 * Turns links that start with "showself" into Android Intents and then acts on them.
 * parseUrlWithRoute splits the link into slash-separated segments, and the first segment picks the
 * branch. A branch returns one of three things: an Intent aimed at a screen, a component-less
 * "marker" Intent that carries a "type" or another string extra, or null after it has done its
 * work by posting EventBus events. startActivity reads those markers back in a fixed order and
 * turns them into events or calls on AudioShowActivity, and only otherwise starts a real activity.
 * openUrl chains parsing and starting, while parseShareUrl adds a share-enabled web view before
 * falling back to the normal parser.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.DialogHelper;
import com.alsania.config.ResourceConfig;
import com.alsania.army.StoreFragment;
import com.alsania.domain.PullCustomerServiceEvent;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsClickEvent;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.HtmlEvent;
import com.alsania.show.event.InfoEvent;
import com.alsania.show.event.JobEvent;
import com.alsania.show.event.RoomNewbieEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.DynamicSpaceActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.RedPersonActivity;
import com.alsania.ui.SearchUserActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.friend.NearbyFragment;
import com.alsania.ui.notificationbox.CustomerServiceHelper;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.recharge.RechargeRouter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and keeps no state between calls, so each link is parsed on its own.
 */
public class CustomUrlUtil {
    /**
     * scheme showself
     */
    public static Intent parseUrl(String uriStr, Context mContext) {
        // Passing a null route means only a route given inside the link itself can set the
        // "userRoute" extra.
        return parseUrlWithRoute(uriStr, mContext, null);
    }

    /**
     * Any exception thrown while parsing is caught below, so a bad number, a missing segment or
     * broken JSON makes this method return null instead of throwing.
     */
    public static Intent parseUrlWithRoute(String uriStr, Context mContext, AudioShowActivityUtil.UserRoute routeFrom) {
        LogUtil.error("parseUrlIntent", "parseUrl:" + uriStr);
        try {
            // Null, empty or foreign links do not fail. They produce a launcher-style Intent that
            // opens LoadingActivity in a new or reset task.
            if (TextUtils.isEmpty(uriStr) || !uriStr.startsWith("showself")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClass(mContext, LoadingActivity.class);
                return intent;
            }
            String urlStr = uriStr.substring(11);
            // The first segment picks the branch, and branches are tested in order, so the first
            // match wins. A later branch with the same keyword is never reached.
            String[] urlAttr = urlStr.split("/");
            // Example: "usercard/123/2" gives id 123 and tab 2. A non-numeric segment throws
            // NumberFormatException, which ends in the catch and returns null.
            if (urlAttr != null && urlAttr.length > 2 && "usercard".equals(urlAttr[0])) {
                int showId = Integer.parseInt(urlAttr[1]);
                int loadTo = Integer.parseInt(urlAttr[2]);
                final Intent intent = new Intent(mContext, CardActivity.class);
                intent.putExtra("id", showId);
                intent.putExtra("tab", loadTo);
                return intent;
            } else if (urlAttr != null && "getgold".equals(urlAttr[0])) {
                // When the helper reports that it handled a restriction, no Intent is returned and
                // the caller starts nothing.
                if (DialogHelper.showPatriarchalRestrictionIfNeeded(mContext)) {
                    return null;
                }
                boolean isFree = false;
                Intent intent = new Intent(mContext, ProductsActivity.class);
                if (urlAttr.length > 1 && "free".equals(urlAttr[1])) isFree = true;
                return intent;
            } else if (urlAttr != null && "recharge".equals(urlAttr[0])) {
                Intent intent = new Intent(mContext, ProductsActivity.class);
                // Reads the second segment without a length check, so a bare "recharge" throws
                // inside the try and yields null.
                intent.putExtra("action", urlAttr[1]);
                return intent;
            } else if (urlAttr != null && urlAttr.length > 2 && "webview".equals(urlAttr[0])) {
                // The title comes from the second segment. The URL is taken from the whole
                // remainder through Utils.extractUrlSegment at index 3, not from a single split
                // piece, because a URL may itself contain slashes.
                String url = Utils.extractUrlSegment(urlStr, 3);
                Intent intent = new Intent();
                intent.setClass(mContext, HtmlDisplayActivity.class);
                intent.putExtra("title", urlAttr[1]);
                intent.putExtra("url", url);
                return intent;
            } else if (urlAttr != null && urlAttr.length > 1 && "webviewnotitle".equals(urlAttr[0])) {
                String url = Utils.extractUrlSegment(urlStr, 2);
                Intent intent = new Intent(mContext, HtmlDisplayActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("displayTitle", false);
                return intent;
            } else if (urlAttr != null && urlAttr.length > 1 && "browser".equals(urlAttr[0])) {
                // Builds an implicit ACTION_VIEW Intent, so the system, not this app, picks the
                // handler for the address.
                Uri uri = Uri.parse(Utils.extractUrlSegment(urlStr, 2));
                return new Intent(Intent.ACTION_VIEW, uri);
            } else if (urlAttr != null && urlAttr.length > 1 && "liveshow".equals(urlAttr[0])) {
                // The room id must be numeric, or the branch ends in the catch with a null result.
                int roomId = Integer.parseInt(urlAttr[1]);
                LogUtil.info("parseUrlRoomid", "parseUrlRoomid:" + roomId);
                Intent intent = new Intent();
                intent.setClass(mContext, PullStreamActivity.class);
                intent.putExtra("roomid", roomId);
                // startActivity looks for this flag first and hands the Intent to ActivityLauncher
                // instead of starting PullStreamActivity directly.
                intent.putExtra("isToAudioShowActivity", true);
                int userRoute = AudioShowActivityUtil.UserRoute.UNKNOWN.getValue();
                if (urlAttr.length > 2) {
                    // The optional third segment is URL-encoded JSON. "protocol" is copied as a
                    // string, and "userRoute" (optInt, so 0 if absent) overrides the default
                    // route.
                    String jsonStr = java.net.URLDecoder.decode(urlAttr[2], "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    intent.putExtra(ParamKey.Protocol.name(), jsonObject.optString("protocol"));
                    userRoute = jsonObject.optInt("userRoute");
                    intent.putExtra("userRoute", userRoute);
                }

                // The caller's route is only a fallback. It is written only when no route other
                // than UNKNOWN's value came from the link, and it then replaces any "userRoute"
                // extra set above.
                if (routeFrom != null && userRoute == AudioShowActivityUtil.UserRoute.UNKNOWN.getValue()) {
                    intent.putExtra("userRoute", routeFrom.getValue());
                }
                // Posted while parsing, before the caller starts anything, so an open web view
                // dialog is asked to close even if the Intent is never used.
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                return intent;
            } else if (urlAttr != null && "nearby".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.setClass(mContext, FindActivity.class);
                intent.putExtra("className", NearbyFragment.class.getName());
                intent.putExtra("title", "附近");
                return intent;
            } else if (urlAttr != null && "roadshow".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.setClass(mContext, RedPersonActivity.class);
                intent.putExtra("title", "红人馆");
                return intent;
            } else if (urlAttr != null && "pk".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.setClass(mContext, PKActivity.class);
                return intent;
            } else if (urlAttr != null && "tabs".equals(urlAttr[0])) {
                // A view status of 2 yields null, so this link opens nothing.
                if (PrefsStore.getLoginInfo().getViewStatus() == 2) {
                    return null;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, HomeActivity.class);
                intent.putExtra("to", "liveshow");
                // Reads the second segment unchecked. A bare "tabs" ends in the catch and returns
                // null.
                intent.putExtra("tag_id", urlAttr[1]);
                return intent;
            } else if (urlAttr != null && "dynamic".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.setClass(mContext, DynamicSpaceActivity.class);
                return intent;
            } else if (urlAttr != null && "mall".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.setClass(mContext, FragmentContainerActivity.class);
                intent.putExtra("className", StoreFragment.class.getName());
                return intent;
            } else if (urlAttr != null && "customercenter".equals(urlAttr[0])) {
                // Does its work through the event alone. This branch does not return, so the
                // method falls through to the final null.
                EventBus.getDefault().post(new PullCustomerServiceEvent(PullCustomerServiceEvent.Type.PULL_UP_CUSTOMER_SERVICE));
            } else if (urlAttr != null && "usersearch".equals(urlAttr[0])) {
                return new Intent(mContext, SearchUserActivity.class);
            } else if (urlAttr != null && "extraapp".equals(urlAttr[0])) {
                // The package name is the second segment. setFlags replaces any flags on the
                // launch Intent with FLAG_ACTIVITY_NEW_TASK only.
                Intent launchIntent = ShowSelfApp.getContext().getPackageManager().getLaunchIntentForPackage(
                        urlAttr[1]);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return launchIntent;
            } else if (urlAttr != null && "roomh5".equals(urlAttr[0])) {
                // Builds an Intent but has no return in this branch, so the method still returns
                // null.
                Intent intent = new Intent();
                intent.putExtra("type", "roomh5");
                intent.putExtra("url", urlAttr[1]);
            } else if (urlAttr != null && "halfwebview".equals(urlAttr[0])) {
                // The URL goes into the "halfwebview" extra of a component-less Intent.
                // startActivity detects that extra and loads it into AudioShowActivity's web view.
                String url = Utils.extractUrlSegment(urlStr, 3);
                Intent intent = new Intent();
                intent.putExtra("halfwebview", url);
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && urlAttr[0].equals("pullupgift")) {
                // A marker Intent with type "pullupgift". startActivity turns it into a
                // SHOW_GIFT_DIALOG event whatever the context is.
                Intent intent = new Intent();

                intent.putExtra("type", "pullupgift");
                if (urlAttr.length > 1) {
                    if (!TextUtils.isEmpty(urlAttr[1])) {

                        // Every "%" is removed before Base64 decoding, and the cleaned value is
                        // written back into the segment array.
                        urlAttr[1] = urlAttr[1].replace("%", "");
                        String giftTabName = null;
                        try {
                            // A decode failure is caught here, not by the outer catch, so the
                            // Intent is still returned with a null gift tab name.
                            giftTabName = new String(android.util.Base64.decode(urlAttr[1], android.util.Base64.DEFAULT), "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        intent.putExtra(ParamKey.GiftTabName.name(), giftTabName);
                    }

                }
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                return intent;
            } else if (urlAttr != null && "pullupgiftType".equals(urlAttr[0])) {
                // Sends the raw second segment as the tab id and returns nothing. The gift panel
                // is opened by whichever subscriber handles NewsClickEvent.
                EventBus.getDefault().post(
                        new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID, urlAttr[1]));
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
            } else if (urlAttr != null && urlAttr.length > 1 && "startGame".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "startGame");
                // The game code must parse as an int. startActivity reads it back with -1 as the
                // default and passes it to preStartGame.
                int gameCode = Integer.parseInt(urlAttr[1]);
                intent.putExtra(ParamKey.GameCode.name(), gameCode);
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "modifyProfile".equals(urlAttr[0])) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.putExtra("to", "me");
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "toBindPhone".equals(urlAttr[0])) {
                return new Intent(mContext, BindPhoneActivity.class);
            } else if (urlAttr != null && urlAttr.length > 0 && "roomShareDialog".equals(urlAttr[0])) {
                // Marker Intents like this carry only a "type" value. startActivity matches that
                // value and posts the matching event instead of starting an activity.
                Intent intent = new Intent();
                intent.putExtra("type", "roomShareDialog");
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "userShare".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "userShare");
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "newbieChestDialog".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "newbieChestDialog");
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "startChat".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "startChat");
                return intent;
            } else if (urlAttr != null && urlAttr.length > 1 && "pullupposter".equals(urlAttr[0])) {
                String url = Utils.extractUrlSegment(urlStr, 2);
                Intent intent = new Intent();
                intent.putExtra("pullupposter", url);
                return intent;
            } else if (urlAttr != null && "closedialog".equals(urlAttr[0])) {
                // Closes the shared H5 notification dialog only if it is showing, and returns
                // null.
                if (H5NotificationDialog.getInstance().dialogIsShowing()) {
                    H5NotificationDialog.getInstance().dismiss();
                }
            } else if (urlAttr != null && "pullCustomerService".equals(urlAttr[0])) {
                // Opens the service center on whatever activity is on top of ActivityStack, not on
                // mContext.
                CustomerServiceHelper.getInstance().openServiceCenter(ActivityStack.getInstance().getTopActivity());
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
            } else if (urlAttr != null && urlAttr.length > 0 && "showViewDialog".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "showViewDialog");
                if (urlAttr.length > 1) {
                    // The decoded JSON's "type" (0 if absent) and the full decoded string both go
                    // into the Intent. startActivity forwards both in a JobEvent.
                    String jsonStr = java.net.URLDecoder.decode(urlAttr[1]);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int type = jsonObject.optInt("type");
                    intent.putExtra(ParamKey.ViewType.name(), type);
                    intent.putExtra(ParamKey.JsonStr.name(), jsonStr);
                }
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "fullScreenH5Dialog".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "fullScreenH5Dialog");
                if (urlAttr.length > 1) {
                    // Stores the URL-decoded second segment under ParamKey.Url. startActivity
                    // posts it in an InfoEvent only when the context is AudioShowActivity.
                    String showStr = java.net.URLDecoder.decode(urlAttr[1]);
                    intent.putExtra(ParamKey.Url.name(), showStr);
                }
                return intent;
            } else if (urlAttr != null && urlAttr.length > 0 && "vibrate".equals(urlAttr[0])) {
                Intent intent = new Intent();
                intent.putExtra("type", "vibrate");
                if (urlAttr.length > 1) {
                    // Example: {"pattern":[0,200,100],"repeat":-1} gives the long array
                    // {0,200,100} and a repeat of -1. Non-numeric pattern entries become 0 through
                    // optLong.
                    String jsonStr = java.net.URLDecoder.decode(urlAttr[1], "UTF-8");
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray array = jsonObject.optJSONArray("pattern");
                    if (array != null) {
                        long[] pattern = new long[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            pattern[i] = array.optLong(i);
                        }

                        intent.putExtra(ParamKey.Pattern.name(), pattern);
                    }

                    // Repeat is always put once JSON is present, and defaults to 0 when the key is
                    // missing.
                    intent.putExtra(ParamKey.Repeat.name(), jsonObject.optInt("repeat"));
                }
                return intent;
            } else if (urlAttr != null && "pullCustomerService".equals(urlAttr[0])) {
                EventBus.getDefault().post(new PullCustomerServiceEvent(PullCustomerServiceEvent.Type.PULL_UP_CUSTOMER_SERVICE));
            } else if (urlAttr != null && "largeConsumer".equals(urlAttr[0])) {
                // Appends the logged-in user's showId as a query parameter to the configured H5
                // address and opens it with ACTION_VIEW.
                String largeUrl = ResourceConfig.getLargeUserCustomerH5() + "?showId=" + PrefsStore.getLoginInfo().getShowid();
                return new Intent(Intent.ACTION_VIEW, Uri.parse(largeUrl));
            } else if (urlAttr != null && !TextUtils.isEmpty(urlAttr[0]) && "pullupgiftSelectGift".equals(urlAttr[0])) {
                // Needs at least three segments, the tab id and the gift id. Both must parse as
                // ints, or the outer catch turns the failure into null.
                if (!TextUtils.isEmpty(urlAttr[1]) && !TextUtils.isEmpty(urlAttr[2])) {
                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_GIFT_ID,
                            new NewsClickEvent.Data(Integer.parseInt(urlAttr[1]), Integer.parseInt(urlAttr[2]))));
                    EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached by every branch without its own return, by unmatched keywords, and by every
        // caught exception.
        return null;
    }

    /**
     * Unlike parseUrlWithRoute, nothing here catches exceptions, so callers must handle the
     * declared Exception. A pullagain value other than 1 simply delegates to parseUrl.
     */
    public static Intent parseShareUrl(String uriStr, Context mContext, int pullagain) throws Exception {
        if (TextUtils.isEmpty(uriStr) || !uriStr.startsWith("showself")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setClass(mContext, LoadingActivity.class);
            return intent;
        }
        // Uses the same 11-character prefix cut as parseUrlWithRoute.
        String urlStr = uriStr.substring(11);
        String[] urlAttr = urlStr.split("/");
        if (urlAttr != null && urlAttr.length > 2 && "webview".equals(urlAttr[0]) && pullagain == 1) {
            String url;
            if (urlAttr.length > 3)
                url = urlStr.substring(urlAttr[0].length() + urlAttr[1].length() + 2);
            else
                url = urlAttr[2];
            Intent intent = new Intent();
            intent.setClass(mContext, HtmlDisplayActivity.class);
            intent.putExtra("title", urlAttr[1]);
            intent.putExtra("url", url);
            // This extra is what sets this share path apart from the plain "webview" branch in
            // parseUrlWithRoute.
            intent.putExtra("showShare", true);
            return intent;
        } else
            return parseUrl(uriStr, mContext);
    }

    /**
     * 在mContext内部打开showself的链接
     */
    public static void openUrl(Context mContext, String url) {
        // Empty links are ignored. A link that parses to null, such as one handled purely by
        // events, starts nothing.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = parseUrl(url, mContext);
            if (intent != null) {
                startActivity(mContext, intent);
            }
        }
    }

    /**
     * Returns true when the Intent was consumed, whether started, routed or turned into an event.
     * It returns false for a null Intent, a context that Utils.isActivityAlive rejects, or a
     * vibrate marker. The checks run in a fixed order, and the first match wins.
     */
    public static boolean startActivity(Context mContext, final Intent intent) {
        if (intent == null || (!Utils.isActivityAlive(mContext)))
            return false;
        else {
            boolean isToAudioShowActivity = intent.getBooleanExtra("isToAudioShowActivity", false);
            if (isToAudioShowActivity) {
                // PROTOCOL_UNKNOWN's value is used when the Intent carries no "userRoute" extra.
                ActivityLauncher.openPullStreamIntent(mContext, intent,
                        intent.getIntExtra("userRoute", AudioShowActivityUtil.UserRoute.PROTOCOL_UNKNOWN.getValue()));
                return true;
            }
            // The half web view and poster extras are honoured only inside AudioShowActivity. With
            // any other context they fall through to the later checks.
            if (isHalfWebView(intent) && mContext instanceof AudioShowActivity) {
                AudioShowActivity liveShowActivity = (AudioShowActivity) mContext;
                liveShowActivity.setWebView(intent.getStringExtra("halfwebview"));
                return true;
            }
            if (isPullUpPoster(intent) && mContext instanceof AudioShowActivity) {
                AudioShowActivity liveShowActivity = (AudioShowActivity) mContext;
                liveShowActivity.setWebView(intent.getStringExtra("pullupposter"));
                return true;
            }
            // Any Intent whose component is ProductsActivity goes through RechargeRouter with only
            // the context, so the Intent and its extras, such as "action", are not passed on.
            if (ProductsActivity.class.getCanonicalName()
                    .equals(intent.getComponent() != null ? intent.getComponent().getClassName() : null)) {
                RechargeRouter.startRecharge(mContext);
                return true;
            }

            // The full-screen H5, view-dialog, start-game and room-share markers are handled only
            // when the context is AudioShowActivity. With other contexts they reach the later
            // checks.
            if (isFullScreenH5Dialog(intent) && mContext instanceof AudioShowActivity) {
                EventBus.getDefault().post(new InfoEvent(1, intent.getStringExtra(ParamKey.Url.name())));
                return true;
            }

            if (isShowViewDialog(intent) && mContext instanceof AudioShowActivity) {
                int type = intent.getIntExtra(ParamKey.ViewType.name(), 0);
                String jsonStr = intent.getStringExtra(ParamKey.JsonStr.name());
                LogUtil.info("showKissAnchor", "showKissAnchor:post");
                EventBus.getDefault().post(new JobEvent(1, Integer.valueOf(type), jsonStr));
                return true;
            }

            // Posts the gift dialog event and then the dismiss event, in that order, for any
            // context type.
            if (isPullUpGift(intent)) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_GIFT_DIALOG,
                        intent.getStringExtra(ParamKey.GiftTabName.name())));
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                return true;
            }

            if (isStartGame(intent) && mContext instanceof AudioShowActivity) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG));
                AudioShowActivity audioShowActivity = (AudioShowActivity) mContext;
                int gameCode = intent.getIntExtra(ParamKey.GameCode.name(), -1);
                audioShowActivity.preStartGame(gameCode);
                return true;
            }

            if (isRoomShareDialog(intent) && mContext instanceof AudioShowActivity) {
                EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.SHOW_SHARE_DIALOG));
                return true;
            }

            // The user-share, newbie-chest and start-chat markers are handled for any context and
            // become events.
            if (isUserShare(intent)) {
                LogUtil.info("isShowUserShareDialog", "isShowUserShareDialog:post");
                EventBus.getDefault().post(new HtmlEvent(HtmlEvent.Type.USER_SHARE));
                return true;
            }

            if (isNewbieChestDialog(intent)) {
                EventBus.getDefault().post(new RoomNewbieEvent(RoomNewbieEvent.Type.SHOW_DIALOG));
                return true;
            }
            if (isStartChat(intent)) {
                EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.START_CHAT));
                return true;
            }

            // Vibration runs here, but false is returned, so callers see the Intent as not
            // started.
            if (isVibrate(intent)) {
                VibrateUtils.vibrateForIntent(intent);
                return false;
            }
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }
    }

    /**
     * These predicates only read extras. They return false for a null Intent, which is why
     * startActivity can test them in any order without null checks.
     */
    private static boolean isHalfWebView(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("halfwebview"));
    }

    private static boolean isPullUpPoster(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("pullupposter"));
    }

    private static boolean isPullUpGift(Intent intent) {
        return intent != null && "pullupgift".equals(intent.getStringExtra("type"));
    }

    private static boolean isStartGame(Intent intent) {
        return intent != null && "startGame".equals(intent.getStringExtra("type"));
    }

    private static boolean isRoomShareDialog(Intent intent) {
        return intent != null && "roomShareDialog".equals(intent.getStringExtra("type"));
    }

    private static boolean isUserShare(Intent intent) {
        return intent != null && "userShare".equals(intent.getStringExtra("type"));
    }

    private static boolean isNewbieChestDialog(Intent intent) {
        return intent != null && "newbieChestDialog".equals(intent.getStringExtra("type"));
    }

    private static boolean isStartChat(Intent intent) {
        return intent != null && "startChat".equals(intent.getStringExtra("type"));
    }

    /**
     * Public so that code outside this class can tell a vibrate marker apart before deciding how
     * to handle it.
     */
    public static boolean isVibrate(Intent intent) {
        return intent != null && "vibrate".equals(intent.getStringExtra("type"));
    }

    public static boolean isFullScreenH5Dialog(Intent intent) {
        return intent != null && "fullScreenH5Dialog".equals(intent.getStringExtra("type"));
    }

    public static boolean isShowViewDialog(Intent intent) {
        return intent != null && "showViewDialog".equals(intent.getStringExtra("type"));
    }

    /**
     * The constant names themselves, through name(), are the extra keys, so the parsing branches
     * and startActivity agree on them. Renaming a constant changes the key string on both sides.
     */
    public enum ParamKey {
        GiftTabName, GameCode, Protocol, Url, ViewType, JsonStr, Pattern, Repeat
    }

}
