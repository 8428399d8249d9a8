/*
 * Keeps the gift catalogue, backpack, coupon and receiver state behind a room's gift panel, and
 * sends gifts either as direct JSON requests or as queued service tasks. loadGiftData builds
 * giftMapByTab and giftTabs from the resource provider. requestDelightGifts, refreshGiftIds and
 * updateLevelGifts then splice server-chosen gifts into those per-tab lists and re-sort each one
 * with sortGiftList. selectGift records the pick and marks item states. sendGift sends a chat-room
 * gift through sendBagGift and other room sends as ServiceTask 20006, whose result comes back on
 * uiHandler to onTaskResult. Backpack data refreshes through sendGiftByType, loadBackpack,
 * loadCoupons and sendBagGiftTask, and the resulting task 20004 ends in updateBackpack.
 */
package com.alsania.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.alsania.army.BaseFragment;
import com.alsania.chatroom.ChatRoomFragment;
import com.alsania.config.ActivityLauncher;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.resource.ResourceGiftCategoryInfo;
import com.alsania.domain.room.GetMoneyParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.request.BaseHttpRequest;
import com.alsania.request.RequestListener;
import com.alsania.request.RequestParams;
import com.alsania.request.ResponseParser;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftSelectBean;
import com.alsania.show.bean.GiftTabBean;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.UserBean;
import com.alsania.show.event.ChestEvent;
import com.alsania.show.event.GiftManagerEvent;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.fragment.PushStreamFragment;
import com.alsania.show.fragment.RoomPullStreamFragment;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.GiftDialogPresenter;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ListUtils;
import com.alsania.utils.LogUtil;
import com.alsania.utils.NoticeDialog;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.Utils;
import com.alsania.view.room.RoomCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most room methods dereference audioActivity, which only the first constructor sets.
 * sendPrivateGift and sendSquareGift use the activity and RoomCallback given to the second
 * constructor instead. setCallback and setComboViewDismissListener need to be called before any
 * send, because the result handlers call both listeners directly.
 */
public class GiftManager {

    /**
     * Set only by the four-argument constructor. showInsufficientDialog falls back to activity
     * when this is null.
     */
    private AudioShowActivity audioActivity;
    /**
     * Set only by the two-argument constructor. It is the context for the private and square gift
     * requests.
     */
    private Activity activity;

    /**
     * Maps a tab name to the gifts of one enabled category. Iteration order follows the
     * displayOrder sort done in loadGiftData, because a LinkedHashMap keeps insertion order.
     * refreshGiftIds and updateLevelGifts later add and remove entries in place.
     */
    public LinkedHashMap<String, ArrayList<GiftBean>> giftMapByTab = new LinkedHashMap<>();
    /**
     * Sorted ascending by "count" when loaded. prepareSendGift takes entry 0 as the default
     * template.
     */
    public ArrayList<GiftTpls> giftTemplates = new ArrayList<>();
    private List<ResourceGiftCategoryInfo> categoryListA = new ArrayList<>();
    private List<ResourceGiftCategoryInfo> categoryListB = new ArrayList<>();
    /**
     * Holds the gifts spliced in by the last delight response, so that the next refreshGiftIds
     * call can take exactly those entries back out of their tabs first.
     */
    public ArrayList<GiftBean> pkGiftList = new ArrayList<>();
    /**
     * One reused buffer: getGiftsByIds clears and refills it, so a list returned by an earlier
     * call changes under its holder.
     */
    public ArrayList<GiftBean> rangeGiftList = new ArrayList<>();
    /**
     * Holds one tab per category with status 1, followed by the fixed id 8888 entry. getTabName
     * and getTabNameOfGift resolve category ids against this list.
     */
    public ArrayList<GiftTabBean> giftTabs = new ArrayList<>();

    /**
     * Replaced by updateBackpack from each task 20004 result. canSendGift checks the counts held
     * here.
     */
    public ArrayList<GiftBean> backpackGifts = new ArrayList<>();
    /**
     * Receiver used by sendGift when no explicit target is set.
     */
    public int anchorUid;

    /**
     * Receiver list: the current anchor first, then PK anchors and mic users. Entries that are
     * equal to one already present are skipped.
     */
    public ArrayList<UserBean> targetUsers = new ArrayList<>();
    /**
     * Keyed by the fixed tab names. Only updateBackpack fills it, and the values are the live
     * backpackGifts, couponGifts and treasureGifts lists rather than copies.
     */
    public LinkedHashMap<String, ArrayList<GiftBean>> tabGiftMap = new LinkedHashMap<>();
    /**
     * Fixed prop tabs added by loadGiftData: 8888, 9999, and 1010 only for new users.
     */
    public ArrayList<GiftTabBean> propTabs = new ArrayList<>();
    /**
     * Filled by loadCoupons. Each id is couponId and expireTime joined by "_", which keeps two
     * batches of the same coupon with different expiry apart.
     */
    public ArrayList<GiftBean> couponGifts = new ArrayList<>();

    /**
     * Filled from the lucky-bag response in loadBackpack.
     */
    public ArrayList<GiftBean> treasureGifts = new ArrayList<>();
    /**
     * Id of the gift to send. sendGift and onTaskResult treat 410, 408 and 419 specially.
     */
    public int selectedGiftId = 0;
    /**
     * Takes three sentinel forms: the picked backpack count when positive, -1 after a deselect or
     * a used-up series, and 0 after resetGiftSelection. A positive value adds category "999" to
     * task sends and sets fromBag on chat-room sends.
     */
    public int selectedGiftCount = 0;
    /**
     * Set to -1 when no series item is selected. updateBackpack reselects the backpack item only
     * while this is not -1.
     */
    public int selectedSeriesIndex = -1;
    /**
     * The string "-1" means no selection. It is compared against backpack ids, which are strings.
     */
    public String selectedGiftKey = "-1";
    /**
     * Holds the last upgrade entry from the delight response. findGift uses its seriesGiftIds to
     * redirect a lookup to a series member.
     */
    public GiftSelectBean selectedGiftSelect;

    public String currentTabName;
    public String currentGiftName;
    /**
     * Requested quantity. canSendGift checks it against both selectedGiftCount and the backpack
     * count.
     */
    public int sendCount = 1;
    public boolean isGiftSelected;
    /**
     * These three prop fields change only when a gift on the "道具" tab is picked. Their defaults,
     * -1 and "", mean no prop is picked.
     */
    public int propGameCode = -1;
    public long propDeadline = -1;
    public String propKey = "";
    /**
     * These three fields are written by requestUserMoney from the balance response.
     */
    public boolean isUserCharged = true;
    public String chargeBannerUrl = "";
    public String chargeBannerImg = "";

    /**
     * Cleared after every successful send, on both the HTTP path and the task path.
     */
    public String pendingGiftKey = "";
    /**
     * Together with lastFromUid and lastToUid, this is reset only when updateBackpack drops a
     * used-up backpack selection.
     */
    public boolean isSendingGift = false;
    public int lastFromUid = -1;
    public int lastToUid = -1;

    private boolean isLoadingBackpack = false;
    /**
     * Re-entry guards. A second call made while a request is in flight returns without sending.
     * Each flag is cleared first thing in its own response callback.
     */
    public boolean isCouponLoading;
    public boolean isUserChargedLoading;

    /**
     * A targetUid of 0 means "send to the anchor". sendGift then copies anchorUid into it.
     */
    public String targetNickname;
    public int targetUid;

    private ComboViewDismissListener comboViewDismissListener;
    private NoticeDialog noticeDialog;
    private Context appContext;
    private GiftCallback callback;
    private RoomCallback roomView;
    private SelectionView giftPanel;

    /**
     * Decides whether sendGiftByType loads lucky bags before coupons, and whether the treasure tab
     * is added. The loadBackpack response overwrites it.
     */
    private boolean isNewUser = false;
    /**
     * Cleared by initTargetUsers.
     */
    public boolean isPaiMaiChanged;
    /**
     * 0 means no template has been chosen yet. prepareSendGift replaces it with the first loaded
     * template id.
     */
    public int selectedTemplateId = 0;
    private BaseFragment fragmentCallback;
    /**
     * Sent as teamBattleMember only when the activity is in team-score mode and this is not 0.
     */
    public int teamUid;

    /**
     * Bound to the main looper, so task results reach onTaskResult on the UI thread. what, obj and
     * arg1 are passed as varargs, and onTaskResult reads args[0] as the action code and args[1] as
     * the result map.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (uiHandler != null) {
                onTaskResult(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    /**
     * Invoked after a successful room send on both the HTTP path and the task path.
     */
    public interface GiftCallback {
        void onComplete();
    }

    /**
     * Audio-room form. It stores the panel view, the new-user flag and the hosting fragment. The
     * fragment type decides which combo layout receives the resend parameters.
     */
    public GiftManager(AudioShowActivity activity, SelectionView selectionView, boolean isNewUserFlag, BaseFragment baseFragment) {
        this.audioActivity = activity;
        this.giftPanel = selectionView;
        this.appContext = activity.getApplicationContext();
        this.isNewUser = isNewUserFlag;
        this.fragmentCallback = baseFragment;
    }

    /**
     * Private-message and square form. It leaves audioActivity, giftPanel and appContext null, so
     * only the methods that use activity and roomCallback work with it.
     */
    public GiftManager(Activity activity, RoomCallback roomCallback) {
        this.activity = activity;
        this.roomView = roomCallback;
    }

    /**
     * Builds the per-tab gift lists from the provider's "giftCategories" and "gifts" data, then
     * reloads the templates from "giftTemplatesPlus". Each part runs only when its data list is
     * non-empty, and otherwise keeps what was loaded before. isAudio is unboxed, so callers pass a
     * non-null value.
     */
    public void loadGiftData(DefaultResourceProvider provider, Boolean isAudio) {
        Map<String, List<Map<String, Object>>> fullDataMap = provider.getResourceMap().getDataLists();
        List<Map<String, Object>> giftCategoryData = fullDataMap.get("giftCategories");
        List<Map<String, Object>> giftItemData = fullDataMap.get("gifts");

        if (giftCategoryData != null && giftCategoryData.size() > 0) {
            // Sorts ascending by displayOrder, so orders 3, 1, 2 become 1, 2, 3. This is the order
            // in which tabs are inserted into giftMapByTab and giftTabs.
            Collections.sort(giftCategoryData, (Comparator<Map<String, Object>>) (c1, c2) -> {
                return Utils.compareIntegers(Utils.toInteger(c1.get("displayOrder")), Utils.toInteger(c2.get("displayOrder")));
            });
            // The maps are round-tripped through a JSON string so that the loop can use
            // JSONObject's optString and optInt defaults for missing keys.
            String jsonStr = JsonUtil.toJson(giftCategoryData);
            try {
                // These clears run only when category data exists. A reload without categories
                // leaves the old tabs untouched.
                giftMapByTab.clear();
                giftTabs.clear();
                tabGiftMap.clear();
                propTabs.clear();

                JSONArray categoryArray = new JSONArray(jsonStr);
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject categoryJson = categoryArray.optJSONObject(i);
                    String categoryName = categoryJson.optString("name");
                    int categoryId = categoryJson.optInt("categoryId");
                    // Categories with any status other than 1 get neither a tab nor a gift list.
                    if (categoryJson.optInt("status") == 1) {
                        ArrayList<GiftBean> tabGifts = new ArrayList<>();

                        // Fills tabGifts with the gifts of this category. The returned time is
                        // stored on the tab bean.
                        long lastModifiedTime = GiftBean.jsonToBean(categoryId, giftItemData, tabGifts);

                        giftMapByTab.put(categoryName, tabGifts);

                        GiftTabBean tabBean = new GiftTabBean(categoryId, categoryName, lastModifiedTime);
                        giftTabs.add(tabBean);
                    }
                }
                // Added after all categories, so the 8888 tab is always last in giftTabs. It has
                // no entry in giftMapByTab.
                giftTabs.add(new GiftTabBean(8888, "背包", 0L));
                propTabs.add(new GiftTabBean(8888, "背包", 0L));
                propTabs.add(new GiftTabBean(9999, "道具", 0L));
                // The treasure tab depends on isNewUser as it stands at load time. A later
                // loadBackpack response does not add or remove it here.
                if (isNewUser) {
                    propTabs.add(new GiftTabBean(1010, "宝藏礼物", 0L));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<Map<String, Object>> giftTemplateData = fullDataMap.get("giftTemplatesPlus");
        if (giftTemplateData != null && giftTemplateData.size() > 0) {
            // Sorts ascending by count, so the first template, which prepareSendGift uses as the
            // default, has the smallest count.
            Collections.sort(giftTemplateData, (Comparator<Map<String, Object>>) (c1, c2) -> {
                return Utils.compareIntegers(Utils.toInteger(c1.get("count")), Utils.toInteger(c2.get("count")));
            });
            giftTemplates.clear();
            GiftTpls.json2Bean(giftTemplates, giftTemplateData);
        }
        if (isAudio) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUIMainEvent(RoomUIMainEvent.Type.UPDATE_WISH_BANNER));
        }

    }

    /**
     * Fetches the room's delight data and applies its three arrays in order: giftIdList through
     * refreshGiftIds, updateGiftIdList through updateLevelGifts, and upgradeGiftInfoList into
     * selectedGiftSelect. A missing giftIdList still reaches refreshGiftIds as an empty list,
     * which removes the previous delight gifts. An empty update list returns early and keeps the
     * previous level gifts.
     */
    public void requestDelightGifts() {
        RequestParams params = new RequestParams();
        String API_GIFT_PKGET = "v2/yrooms/%d/delight";
        String Url = String.format(Locale.CHINA, API_GIFT_PKGET, audioActivity.getRoomId());
        Url = BaseHttpRequest.convertString(Url, 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(Url, params, parser, this.appContext);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object jsonObject) {
                if (jsonObject != null) {
                    JSONObject jsonData = ((JSONObject) jsonObject).optJSONObject("data");
                    if (jsonData != null) {
                        List<Integer> refreshGiftIdList = new ArrayList<>();
                        JSONArray jsonGiftIds = jsonData.optJSONArray("giftIdList");
                        if (jsonGiftIds != null) {
                            if (jsonGiftIds.length() > 0) {
                                for (int k = 0; k < jsonGiftIds.length(); k++) {
                                    try {
                                        // An element that is not an Integer throws inside the try
                                        // and is skipped, so the id list keeps only the elements
                                        // that cast.
                                        refreshGiftIdList.add((Integer) jsonGiftIds.get(k));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        refreshGiftIds(refreshGiftIdList);

                        List<Integer> updateGiftIdList = new ArrayList<>();
                        JSONArray updateGiftIds = jsonData.optJSONArray("updateGiftIdList");
                        if (updateGiftIds != null) {
                            if (updateGiftIds.length() > 0) {
                                for (int k = 0; k < updateGiftIds.length(); k++) {
                                    try {
                                        updateGiftIdList.add((Integer) updateGiftIds.get(k));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        updateLevelGifts(updateGiftIdList);

                        JSONArray upgradeGift = jsonData.optJSONArray("upgradeGiftInfoList");
                        if (upgradeGift != null && upgradeGift.length() > 0) {
                            for (int i = 0; i < upgradeGift.length(); i++) {
                                JSONObject gitJson;
                                try {
                                    gitJson = upgradeGift.getJSONObject(i);
                                    if (gitJson != null) {
                                        GiftSelectBean giftSelectBean = new GiftSelectBean();
                                        giftSelectBean.setGiftId(gitJson.optInt("giftId"));
                                        List<Integer> giftIdList = new ArrayList<>();
                                        JSONArray giftIds = gitJson.optJSONArray("seriesGiftIds");
                                        if (giftIds != null && giftIds.length() > 0) {
                                            for (int j = 0; j < giftIds.length(); j++) {
                                                giftIdList.add((Integer) giftIds.get(j));
                                            }
                                        }
                                        giftSelectBean.setSeriesGiftIds(giftIdList);
                                        // Assigned inside the loop, so after several entries only
                                        // the last upgrade entry remains selected.
                                        selectedGiftSelect = giftSelectBean;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Works in two phases. First it takes every gift from the previous pkGiftList out of its tab
     * and re-sorts that tab. Then it resolves the new ids and inserts each gift into the tab of
     * its category. Gifts whose category has no tab are skipped in both phases.
     */
    public void refreshGiftIds(List<Integer> specifiedGiftIds){
        if (!pkGiftList.isEmpty()) {
            String categoryName;
            for (GiftBean giftBean : pkGiftList) {
                categoryName = getTabNameOfGift(giftBean);
                if (categoryName.isEmpty()) {
                    continue;
                }
                ArrayList<GiftBean> categoryGifts = giftMapByTab.get(categoryName);
                if (categoryGifts.contains(giftBean)) {
                    categoryGifts.remove(giftBean);
                }
                sortGiftList(categoryGifts);
                giftMapByTab.put(categoryName, categoryGifts);
            }
            // Emptied before the early return, so a null or empty id list leaves no delight gifts
            // in any tab.
            pkGiftList.clear();
        }
        if (specifiedGiftIds == null || specifiedGiftIds.isEmpty()) {
            return;
        }
        // resolveGifts returns gifts in resource-data order, not in the order of the id list, with
        // one bean per id.
        pkGiftList.addAll(resolveGifts(specifiedGiftIds));
        try {
            String categoryName;
            for (GiftBean giftBean : pkGiftList) {
                categoryName = getTabNameOfGift(giftBean);
                if (categoryName.isEmpty()) {
                    continue;
                }
                ArrayList<GiftBean> categoryGifts = giftMapByTab.get(categoryName);
                // Both branches re-sort and re-put the list. The only difference is whether the
                // gift is appended first, so a gift already present keeps a single entry.
                if (!categoryGifts.contains(giftBean)) {
                    categoryGifts.add(giftBean);
                    sortGiftList(categoryGifts);
                    giftMapByTab.put(categoryName, categoryGifts);
                }else {
                    sortGiftList(categoryGifts);
                    giftMapByTab.put(categoryName, categoryGifts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty id list. Otherwise it returns the shared rangeGiftList,
     * refilled with the gifts that resolve.
     */
    public ArrayList<GiftBean> getGiftsByIds(List<Integer> specifiedGiftIds) {
        if (specifiedGiftIds == null || specifiedGiftIds.isEmpty()) {
            return null;
        }
        rangeGiftList.clear();
        rangeGiftList.addAll(resolveGifts(specifiedGiftIds));
        return rangeGiftList;
    }

    /**
     * Sorts in place by displayOrder, then by numeric price, then by numeric id. For example,
     * gifts A (order 1, price "10", id "5") and B (order 1, price "10", id "3") sort as B, A.
     */
    public static void sortGiftList(ArrayList<GiftBean> gifts) {
        java.util.Collections.sort(gifts, (gift1, gift2) -> {
            return compareGifts(gift1,gift2);
        });
    }

    private static int compareGifts(GiftBean gift1, GiftBean gift2) {
        int order1 = gift1.getDisplayOrder();
        int order2 = gift2.getDisplayOrder();
        if (order1 != order2) {
            return order1 - order2;
        }
        // Price and id are stored as strings, so both are converted to integers before they are
        // compared.
        int priceResult = Utils.compareIntegers(Utils.toInteger((Object) gift1.getPrice()), Utils.toInteger((Object) gift2.getPrice()));
        if (priceResult != 0) {
            return priceResult;
        }
        return Utils.compareIntegers(Utils.toInteger((Object) gift1.getId()), Utils.toInteger((Object) gift2.getId()));
    }

    /**
     * Replaces the set of level gifts. It first removes every gift flagged as a level gift from
     * every catalogue tab, then flags each bean looked up by id as a level gift, unlocks it,
     * inserts it into its category tab and re-sorts that tab. The flags are set on the beans that
     * ResourceConfig.findGiftBean returns.
     */
    public void updateLevelGifts( List<Integer> specifiedGiftIds){
        if (specifiedGiftIds == null || specifiedGiftIds.isEmpty()) {
            return;
        }
        List<GiftBean> updateGiftBeanList = new ArrayList<>();
        for (Integer giftId : specifiedGiftIds) {
            GiftBean giftBean = ResourceConfig.findGiftBean(giftId.intValue());
            updateGiftBeanList.add(giftBean);
        }
        String categoryName;
        try {
            // The fixed 8888 tab has no list in giftMapByTab, so get returns null for it and the
            // removal loop skips it.
            if(giftTabs.size()>0){
                for(GiftTabBean tab : giftTabs){
                    ArrayList<GiftBean> categoryGifts = giftMapByTab.get(tab.getTabName());
                    if(categoryGifts != null && categoryGifts.size()>0){
                        Iterator<GiftBean> iterator = categoryGifts.iterator();
                        while (iterator.hasNext()) {
                            GiftBean gift = iterator.next();
                            if (gift.isLevelGift()) {
                                // Removal goes through the iterator, because calling remove on the
                                // list while looping over it would throw
                                // ConcurrentModificationException.
                                iterator.remove();
                                LogUtil.error("GiftData----remove", gift.toString());
                            }
                        }
                    }
                }
            }
            for (GiftBean updateGiftBean : updateGiftBeanList) {
                updateGiftBean.setLevelGift(true);
                updateGiftBean.setLock(false);
                categoryName = getTabNameOfGift(updateGiftBean);
                if (categoryName.isEmpty()) {
                    continue;
                }
                ArrayList<GiftBean> categoryGifts = giftMapByTab.get(categoryName);
                if (!categoryGifts.contains(updateGiftBean)) {
                    categoryGifts.add(updateGiftBean);
                }

                sortGiftList(categoryGifts);
                giftMapByTab.put(categoryName, categoryGifts);
                LogUtil.error("GiftMapData---addUpdate", categoryGifts.toString());
            }
        } catch (Exception e) {
            LogUtil.error("GiftMapData---exception", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the name of the first tab whose category id equals the gift's category, or "" when
     * none matches. Callers treat "" as a signal to skip the gift.
     */
    public String getTabNameOfGift(GiftBean gift) {
        for (GiftTabBean tabBean : giftTabs) {
            if (gift.getCategory() == tabBean.getCategoryId()) {
                return tabBean.getTabName();
            }
        }
        return "";
    }

    /**
     * Same lookup as getTabNameOfGift, but by bare category id. It returns "" for an unknown id.
     */
    public String getTabName(int categoryId) {
        for (GiftTabBean tabBean : giftTabs) {
            if (categoryId == tabBean.getCategoryId()) {
                return tabBean.getTabName();
            }
        }
        return "";
    }

    /**
     * Returns the catalogue bean for an id in a category, or null. When the current upgrade series
     * contains the requested id, it instead returns the first series member, in series order, that
     * exists in the tab. For example, with series [101, 102, 103], a request for 103 and a tab
     * holding 102 and 103, it returns 102.
     */
    public GiftBean findGift(int specifiedGiftId, int categoryId) {
        String categoryName = getTabName(categoryId);
        if (giftMapByTab != null && giftMapByTab.size() > 0) {
            ArrayList<GiftBean> categoryGifts = giftMapByTab.get(categoryName);
            GiftBean gift;
            if (categoryGifts != null && categoryGifts.size() > 0) {
                if (selectedGiftSelect != null && selectedGiftSelect.getSeriesGiftIds() != null && selectedGiftSelect.getSeriesGiftIds().size() > 0) {
                    LogUtil.error("GiftFirst------setGiftViewSelect", selectedGiftSelect.toString());
                    if (selectedGiftSelect.getSeriesGiftIds().indexOf(specifiedGiftId) >= 0) {
                        for (Integer seriesId : selectedGiftSelect.getSeriesGiftIds()) {
                            gift = findGiftInList(categoryId, categoryName, categoryGifts, seriesId.intValue());
                            if (gift != null) return gift;
                        }
                    } else {
                        gift = findGiftInList(categoryId, categoryName, categoryGifts, specifiedGiftId);
                        if (gift != null) return gift;
                    }
                } else {
                    gift = findGiftInList(categoryId, categoryName, categoryGifts, specifiedGiftId);
                    if (gift != null) return gift;
                }
            }
        }
        return null;
    }

    /**
     * Locates the entry with indexOf and a probe bean that holds only category and id, so the
     * match depends on how GiftBean defines equality. The found bean is given the tab name before
     * it is returned.
     */
    private GiftBean findGiftInList(int categoryId, String categoryName, ArrayList<GiftBean> categoryGifts, int specifiedGiftId) {
        GiftBean targetGift = new GiftBean();
        targetGift.setCategory(categoryId);
        targetGift.setId("" + specifiedGiftId);
        int index = categoryGifts.indexOf(targetGift);
        if (index >= 0) {
            GiftBean gift = categoryGifts.get(index);
            gift.setCategoryName(categoryName);
            return gift;
        }
        return null;
    }

    /**
     * Serializes every data list of the shared provider to JSON, rebuilds all gift beans from it,
     * and keeps those whose numeric id is in the requested list. The inner scan compares id
     * strings, so a gift that appears twice in the data is added once.
     */
    private ArrayList<GiftBean> resolveGifts(List<Integer> specifiedGiftIds) {
        ArrayList<GiftBean> specifiedGifts = new ArrayList<>();
        try {
            String giftData = JsonUtil.toJson(DefaultResourceProvider.getInstance().getResourceMap().getDataLists());
            JSONObject jsonObject = new JSONObject(giftData);
            for (GiftBean giftBean : GiftBean.jsonToBean("", jsonObject)) {
                if (specifiedGiftIds.contains(Integer.valueOf(giftBean.getId()))) {
                    boolean alreadyAdded = false;
                    for (int i = 0; i < specifiedGifts.size(); i++) {
                        if (specifiedGifts.get(i).getId().equals(giftBean.getId())) {
                            alreadyAdded = true;
                        }
                    }
                    if (!alreadyAdded) {
                        specifiedGifts.add(giftBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return specifiedGifts;
    }

    /**
     * Gift 410 starts an auction for the current target instead of a send and returns. Any other
     * gift without a chosen template gets the first template, which has the smallest count.
     */
    public void prepareSendGift() {
        if (selectedGiftId == 410) {
            audioActivity.startAuction(selectedGiftId, targetNickname, targetUid);
            return;
        }
        if (selectedTemplateId == 0 && giftTemplates.size() > 0) {
            selectedTemplateId = giftTemplates.get(0).gifttpl_id;
        }
    }

    /**
     * Send type 2 is used when a target uid is set. Otherwise the anchor's uid is copied into
     * targetUid and type 1 is used. Because of that copy, a second send after a first default send
     * uses type 2 unless resetTarget has set targetUid back to 0.
     */
    public void sendGift(int giftCount) {
        int type;

        if (this.targetUid != 0) {
            type = 2;
        } else {
            this.targetUid = this.anchorUid;
            type = 1;
        }

        prepareSendGift();
        // Gift 410 was already handed to the auction in prepareSendGift.
        if (selectedGiftId == 410) {
            return;
        }
        HashMap<Object, Object> params = new HashMap<>();
        // "category" is put only in this map, which the task path uses. The chat-room path reports
        // the same condition as fromBag in sendBagGift.
        if (selectedGiftCount > 0) {
            params.put("category", "999");
        }
        if (audioActivity.isChatRoom) {
            // Chat rooms send to the uids selected on the panel. An empty selection shows a toast,
            // hides the combo view and sends nothing.
            List<Long> selectUids = giftPanel.getSelectedIds();
            if (ListUtils.isNullOrEmpty(selectUids)) {
                Utils.showShortToast("请点击头像选择收礼嘉宾");
                org.greenrobot.eventbus.EventBus.getDefault().post(new GiftManagerEvent(GiftManagerEvent.Type.HIDE_COMBO));
                return;
            }
            JSONArray whoTos = new JSONArray();
            for (Long userId : selectUids) {
                whoTos.put(userId);
            }
            sendBagGift(giftCount, isGiftSelected, whoTos);
        } else {
            // When there is a mic list and the host id equals the room id, the receiver comes from
            // the first selected position on the panel, not from targetUid.
            if (audioActivity.mPaiMais.size() > 0 && audioActivity.hostId == audioActivity.roomid) {
                List<Integer> selected = giftPanel.getSelectedPositions();
                if (ListUtils.isNullOrEmpty(selected)) {
                    Utils.showShortToast("请点击名字选择收礼嘉宾");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new GiftManagerEvent(GiftManagerEvent.Type.HIDE_COMBO));
                    return;
                }
                if (selected.size() > 0) targetUid = selected.get(0).intValue();
                putSendParams(params, type, giftCount, isGiftSelected);
            } else {
                putSendParams(params, type, giftCount, isGiftSelected);
            }
        }
    }

    /**
     * Builds the task 20006 request and queues it on uiHandler. The count is clamped to at least
     * 1, so 0 or -3 becomes 1. For combo-capable gifts the same map is also given to the
     * fragment's combo layout for repeat sends.
     */
    private void putSendParams(HashMap<Object, Object> params, int type, int giftCount, boolean isBackpackGift) {
        params.put("giftcount", giftCount < 1 ? 1 : giftCount);
        params.put("type", type);
        params.put("roomid", audioActivity.getRoomId());
        params.put("fuid", targetUid);
        params.put("isBackpackGift", isBackpackGift);
        params.put("giftid", selectedGiftId);
        params.put("gifttpl_id", selectedTemplateId);
        LogUtil.info("roomTeamScoreBean", "mCurrentTeamUid:" + teamUid);
        if (audioActivity.isTeamScore && teamUid != 0) {
            params.put("teamBattleMember", teamUid);
        }
        if (isGiftPanelVisible()) {
            if (fragmentCallback instanceof RoomPullStreamFragment) {
                ((RoomPullStreamFragment) fragmentCallback).getComboHitLayout().setParams(params);
            } else if (fragmentCallback instanceof PushStreamFragment) {
                ((PushStreamFragment) fragmentCallback).getComboHitLayout().setParams(params);
            }
        }
        ServiceTask task = new ServiceTask(20006, params);
        audioActivity.addTask(task, appContext, this.uiHandler);
    }

    /**
     * Returns true only when selectedGiftId appears in the comma-separated id list from
     * ResourceConfig and the fragment is a pull-stream, chat-room or push-stream fragment. For
     * example, the list "12,408" with gift 408 gives true. An empty list gives false.
     */
    public boolean isGiftPanelVisible() {
        String magicIds = ResourceConfig.getMagicGiftIdList();
        boolean isContain = false;
        if (!TextUtils.isEmpty(magicIds)) {
            String[] ids = magicIds.split(",");
            for (String id : ids) {
                int gId = Integer.parseInt(id);
                if (gId == selectedGiftId) {
                    isContain = true;
                    break;
                }
            }
        }
        if ((fragmentCallback instanceof RoomPullStreamFragment || fragmentCallback instanceof ChatRoomFragment || fragmentCallback instanceof PushStreamFragment) && isContain) {
            return true;
        }
        return false;
    }

    /**
     * Sends a chat-room gift as a JSON request to the room's sendGift endpoint. The gift id is
     * captured in a final local before the request, so the callback refreshes the backpack for the
     * gift actually sent even if the selection changes in the meantime. The count is clamped to at
     * least 1.
     */
    public void sendBagGift(int giftCount, boolean isBackpackGift, JSONArray whoTos) {
        final int giftIdSent = selectedGiftId;
        RequestParams params = new RequestParams();
        params.put("fromBag", selectedGiftCount > 0);
        params.put("giftId", giftIdSent);
        params.put("giftTplId", selectedTemplateId);
        params.put("receiveUserList", whoTos);
        params.put("giftNum", giftCount < 1 ? 1 : giftCount);
        if (isGiftPanelVisible()) {
            if (fragmentCallback instanceof ChatRoomFragment) {
                ((ChatRoomFragment) fragmentCallback).getComboHitLayout().setEnBaseHttpParams(params);
            }
        }
        String SEND_GIFT_URL = "v2/yrooms/%d/sendGift";
        String sendUrl = String.format(Locale.CHINA, SEND_GIFT_URL, audioActivity.getRoomId());
        sendUrl = BaseHttpRequest.convertString(sendUrl, 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(sendUrl, params, parser, audioActivity);
        request.sendJson((req, result) -> {
            try {
                JSONObject response = (JSONObject) result;

                if (response != null) {
                    int statuscode = response.optInt("statuscode");
                    String message = response.optString("message");
                    // On status 0 it updates the balance, refreshes the backpack for backpack
                    // gifts, clears pendingGiftKey, notifies the callback and closes the dialog
                    // for combo-capable gifts. Status -300 dismisses the combo view and offers a
                    // recharge. Any other status shows the server message.
                    if (statuscode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (data != null) {
                            int money = data.optInt("money", -1);
                            if (money >= 0) {
                                if (giftPanel != null) {
                                    giftPanel.select(money);
                                }
                            }
                            if (isBackpackGift) {
                                sendBagGiftTask(GiftDialogPresenter.currentTabName, true, giftIdSent);
                            }
                            pendingGiftKey = "";
                        }
                        callback.onComplete();
                        if (isGiftPanelVisible()) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("DISMISS_GIFT_DIALOG"));
                        }
                    } else if (statuscode == -300) {
                        comboViewDismissListener.comboViewDismiss();
                        showInsufficientDialog(message);
                    } else {
                        Utils.showShortToast(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Returns false when sendCount is greater than selectedGiftCount. Otherwise it returns true
     * only if a backpack entry with the selected id holds at least sendCount. For example,
     * sendCount 3, selectedGiftCount 5 and a backpack giftNum of 2 give false.
     */
    public boolean canSendGift(int giftCount) {
        if (sendCount > selectedGiftCount) {
            return false;
        }
        for (int i = 0; i < backpackGifts.size(); i++) {
            if (ResourceConfig.toInteger((Object) backpackGifts.get(i).getId()).intValue() == selectedGiftId) {
                if (sendCount <= backpackGifts.get(i).getGiftNum()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the receiver list, starting from the anchor, then appends PK anchors and mic users
     * while not in push-or-pull mode, and finally points the target back at the anchor.
     * resetTargetUsers dereferences mCurrentAnchor, so a current anchor has to exist.
     */
    public void initTargetUsers() {
        resetTargetUsers();

        if (targetUsers.size() > 0 && audioActivity.mCurrentAnchor != null &&
                targetUsers.get(0).getUid() != audioActivity.mCurrentAnchor.getAnchor_uid()) {
            targetUsers.remove(0);
        }

        if (!audioActivity.mPushOrPull && audioActivity.mGiftPkAnchorInfoList != null && audioActivity.mGiftPkAnchorInfoList.size() > 0) {
            for (int i = 0; i < audioActivity.mGiftPkAnchorInfoList.size(); i++) {
                UserBean userBean = new UserBean();
                userBean.setUid(audioActivity.mGiftPkAnchorInfoList.get(i).getUid());
                userBean.setNickname(audioActivity.mGiftPkAnchorInfoList.get(i).getNickname());
                if (!targetUsers.contains(userBean)) {
                    targetUsers.add(userBean);
                }
            }
        }
        LogUtil.error("GiftManager", "mPaiMais:" + audioActivity.mPaiMais + "mTargetUserList:" + targetUsers.size());
        // Mic users are added after the PK anchors. contains skips any user who is equal to one
        // already in the list.
        if (!audioActivity.mPushOrPull && audioActivity.mPaiMais != null && audioActivity.mPaiMais.size() > 0) {
            for (int i = 0; i < audioActivity.mPaiMais.size(); i++) {
                UserBean micUser = new UserBean();
                micUser.setUid(audioActivity.mPaiMais.get(i).uid);
                micUser.setNickname(audioActivity.mPaiMais.get(i).nickName);
                if (!targetUsers.contains(micUser)) {
                    targetUsers.add(micUser);
                }

            }
        }
        targetNickname = audioActivity.mCurrentAnchor.getAnchor_nickname();
        targetUid = audioActivity.mCurrentAnchor.getAnchor_uid();
        isPaiMaiChanged = false;
    }

    /**
     * Marks every mic entry whose uid matches. Entries selected earlier stay selected.
     */
    public void selectPaiMai(int uid) {
        if (!audioActivity.mPushOrPull && audioActivity.mPaiMais != null && audioActivity.mPaiMais.size() > 0) {
            for (int i = 0; i < audioActivity.mPaiMais.size(); i++) {
                if (audioActivity.mPaiMais.get(i).uid == uid) {
                    audioActivity.mPaiMais.get(i).isSelected = true;
                }
            }
        }
    }

    /**
     * Rebuilds the receiver list as the anchor, the chosen user, then the mic users. It then makes
     * the chosen user the target and marks their mic entry. anchorUid is refreshed first, so a
     * later default send still reaches the current anchor.
     */
    public void selectTargetUser(UserBean userBean) {
        if (audioActivity.mCurrentAnchor != null) {
            anchorUid = audioActivity.mCurrentAnchor.getAnchor_uid();
        }
        resetTargetUsers();
        if (!targetUsers.contains(userBean)) {
            targetUsers.add(userBean);
        }
        for (UserBean user : targetUsers) {
            LogUtil.error("GiftManager", "mTargetUserList:" + user.getUid() + "name1:" + user.getNickname());
        }

        if (!audioActivity.mPushOrPull && audioActivity.mPaiMais != null && audioActivity.mPaiMais.size() > 0) {
            for (int i = 0; i < audioActivity.mPaiMais.size(); i++) {
                UserBean micUser = new UserBean();
                micUser.setUid(audioActivity.mPaiMais.get(i).uid);
                micUser.setNickname(audioActivity.mPaiMais.get(i).nickName);
                if (!targetUsers.contains(micUser)) {
                    targetUsers.add(micUser);
                }

            }
        }
        for (UserBean user : targetUsers) {
            LogUtil.error("GiftManager", "mTargetUserList:" + user.getUid() + "name2:" + user.getNickname());
        }

        targetUid = userBean.getUid();
        targetNickname = userBean.getNickname();
        selectPaiMai(targetUid);
    }

    /**
     * Leaves exactly one receiver, the current anchor, which needs mCurrentAnchor to be non-null.
     */
    public void resetTargetUsers() {
        targetUsers.clear();
        UserBean userBean = new UserBean();
        userBean.setUid(audioActivity.mCurrentAnchor.getAnchor_uid());
        userBean.setNickname(audioActivity.mCurrentAnchor.getAnchor_nickname());
        targetUsers.add(userBean);
    }

    /**
     * Setting targetUid to 0 makes the next sendGift use the anchor with send type 1.
     */
    public void resetTarget() {
        if (audioActivity.mCurrentAnchor != null) {
            anchorUid = audioActivity.mCurrentAnchor.getAnchor_uid();
            targetNickname = audioActivity.mCurrentAnchor.getAnchor_nickname();
        }
        targetUid = 0;
        resetTargetUsers();
    }

    /**
     * Starts the backpack refresh chain. For new users it runs loadBackpack, then loadCoupons,
     * then sendBagGiftTask. For others it goes straight to loadCoupons.
     */
    public void sendGiftByType(String typeFlag) {
        if (isNewUser) {
            loadBackpack(typeFlag);
        } else {
            loadCoupons(typeFlag);
        }
    }

    /**
     * Queues task 20004 with action 33 for the logged-in user. onTaskResult acts on the result
     * only when the result map carries action 33, and it passes isBackpackGift and giftId from
     * that map to updateBackpack.
     */
    public void sendBagGiftTask(String typeFlag, boolean isBackpackGift, int giftIdSent) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("roomid", audioActivity.getRoomId());
        params.put("fuid", PrefsStore.loadLoginInfo(audioActivity).getUserId());
        params.put("action", 33);
        params.put("type", typeFlag);
        params.put("isBackpackGift", isBackpackGift);
        params.put("giftId", giftIdSent);
        ServiceTask task = new ServiceTask(20004, params);
        audioActivity.addTask(task, appContext, this.uiHandler);
    }

    /**
     * Queues task 200080. Its result status goes to giftPanel.deselect in onTaskResult.
     */
    public void setRoomDisabled(int mDisabled) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("roomId", audioActivity.getRoomId());
        params.put("disable", mDisabled);
        ServiceTask task = new ServiceTask(200080, params);
        audioActivity.addTask(task, appContext, this.uiHandler);
    }

    /**
     * Fetches the balance, guarded by isUserChargedLoading. A status equal to
     * ApiEndpoints.pendingCount is treated as success, and the money, charged flag and banner
     * fields are read from the parsed map. Any other status shows the server message.
     */
    public void requestUserMoney() {
        if (isUserChargedLoading) return;
        isUserChargedLoading = true;

        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString(ApiEndpoints.moneyPath, 1);
        GetMoneyParser parser = new GetMoneyParser();
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, audioActivity);
        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                isUserChargedLoading = false;
                Map<String, Object> map = (Map<String, Object>) response;
                // These casts unbox the parser's map values, so GetMoneyParser has to put a
                // non-null Integer status under this key.
                int statuscode = (Integer) map.get(ApiEndpoints.statusCodeKey);
                String statusmsg = (String) map.get(ApiEndpoints.messageKey);

                if (statuscode == ApiEndpoints.pendingCount) {
                    int money = (Integer) map.get("money");
                    isUserCharged = (Boolean) map.get("isUserCharged");
                    chargeBannerUrl = (String) map.get("bannerUrl");
                    chargeBannerImg = (String) map.get("bannerImg");
                    if (giftPanel != null) {
                        giftPanel.select(money);
                    }
                    if (roomView != null) {
                        roomView.onMoneyUpdated(money);
                    }
                } else {
                    Utils.showShortToast(statusmsg);
                }
            }
        });
    }


    /**
     * Handles every queued task result on the UI thread. It first clears the progress indicator
     * and tells RequestDispatcher the task finished. It then switches on the action code and reads
     * statuscode and message from the result map. A null result map is ignored.
     */
    private void onTaskResult(Object... args) {
        if (audioActivity != null) {
            Utils.dismissProgress(audioActivity);
            RequestDispatcher.onTaskFinished(audioActivity);
        }

        int action = (Integer) args[0];
        HashMap<Object, Object> jsonObject = (HashMap<Object, Object>) args[1];
        if (jsonObject != null) {
            int statuscode = (Integer) jsonObject.get(ApiEndpoints.statusCodeKey);
            String statusmsg = (String) jsonObject.get(ApiEndpoints.messageKey);

            switch (action) {
                // Backpack refresh result. It updates the balance when money is not negative, then
                // hands the backpack list and the echoed flags to updateBackpack and the panel.
                case 20004: {
                    if (jsonObject.containsKey("action")) {
                        if ((int) jsonObject.get("action") == 33) {
                            if (statuscode == 0) {
                                if (audioActivity == null) {
                                    return;
                                }
                                if (jsonObject.containsKey("money")) {
                                    int money = (Integer) jsonObject.get("money");
                                    if (money >= 0) {
                                        if (giftPanel != null) {
                                            giftPanel.select(money);
                                        }
                                    }
                                }

                                if (jsonObject.containsKey("isBackpackGift") && jsonObject.containsKey("giftId")) {
                                    // This local holds the echoed isBackpackGift value, not the
                                    // new-user state.
                                    boolean isNewUserFlag = (boolean) jsonObject.get("isBackpackGift");
                                    int giftIdSent = (int) jsonObject.get("giftId");
                                    updateBackpack(jsonObject, isNewUserFlag, giftIdSent);
                                    if (giftPanel != null) {
                                        giftPanel.onResult(isNewUserFlag, (String) jsonObject.get("type"));
                                    }
                                }
                            } else {
                                Utils.showToast(appContext, statusmsg);
                            }
                        }
                    }
                    break;
                }
                case 200080: {
                    if (giftPanel != null) {
                        giftPanel.deselect(statuscode);
                    }
                    break;
                }
                // Send result. On success, gifts 408 and 419 open the red-packet dialog with
                // argument 0 or 1, the balance is updated, and a backpack gift triggers a backpack
                // refresh.
                case 20006: {
                    if (statuscode == 0) {
                        if (selectedGiftId == 408) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_SHOW_SEND_RED_PACKET_DIALOG", Integer.valueOf(0)));
                        } else if (selectedGiftId == 419) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_SHOW_SEND_RED_PACKET_DIALOG", Integer.valueOf(1)));
                        }
                        if (jsonObject.containsKey("money")) {
                            int money = (Integer) jsonObject.get("money");
                            if (money >= 0) {
                                if (giftPanel != null) {
                                    giftPanel.select(money);
                                }
                            }
                        }
                        if (jsonObject.containsKey("isBackpackGift") && jsonObject.containsKey("giftId")) {
                            boolean isNewUserFlag = (boolean) jsonObject.get("isBackpackGift");
                            if (isNewUserFlag) {
                                int giftIdSent = (int) jsonObject.get("giftId");
                                sendBagGiftTask(GiftDialogPresenter.currentTabName, true, giftIdSent);
                            }
                        }
                        pendingGiftKey = "";

                        // A non-zero cost sent to the current anchor plays an affinity animation
                        // with value cost times the rate for key "16". For example, cost 5 and
                        // rate 2 give 10.
                        if (jsonObject.containsKey("event_cost")) {
                            int cost = (Integer) jsonObject.get("event_cost");
                            if (cost != 0 && audioActivity.mCurrentAnchor != null) {
                                if (targetUid == audioActivity.mCurrentAnchor.getAnchor_uid()) {
                                    int affinityValue = cost * ShowSelfApp.getAffinityValue("16");
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_ADD_AFFINITY_ANIM", Integer.valueOf(affinityValue)));
                                }
                            }
                        }
                        callback.onComplete();
                        if (isGiftPanelVisible()) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("DISMISS_GIFT_DIALOG"));
                        }
                    } else if (statuscode == -161003) {
                        comboViewDismissListener.comboViewDismiss();
                        showInsufficientDialog(statusmsg);
                    } else if (statuscode == -4031023) {
                        showChestDialog(statusmsg);
                    } else if (statuscode == -4031002) {
                        showAlertDialog(statusmsg);
                    } else {
                        Utils.showToast(appContext, statusmsg);
                    }
                }
                break;
            }
        }

    }

    /**
     * Replaces backpackGifts with the "背包" list from the result's gift_list, or leaves it empty
     * when that list is missing. tabGiftMap is relinked only when the list exists.
     */
    private void updateBackpack(HashMap<Object, Object> jsonObject, boolean isNewUserFlag, int giftIdSent) {
        HashMap<String, ArrayList<GiftBean>> dataNewContent = (LinkedHashMap<String, ArrayList<GiftBean>>) jsonObject.get("gift_list");
        backpackGifts.clear();
        if (dataNewContent != null) {
            ArrayList<GiftBean> backpackGiftList = dataNewContent.get("背包");
            if (backpackGiftList != null) {
                backpackGifts.addAll(backpackGiftList);
                tabGiftMap.put("背包", backpackGifts);
                tabGiftMap.put("道具", couponGifts);
                if (isNewUser) {
                    tabGiftMap.put("宝藏礼物", treasureGifts);
                }
            }
        }
        // After a backpack send with a series selection: if the selected key is still in the new
        // list, it is reselected and its remaining count becomes selectedGiftCount. Otherwise the
        // item was used up, so the selection fields are reset and the combo view is dismissed. For
        // example, key "57" still present with giftNum 2 gives state 1 and count 2.
        if (isNewUserFlag && selectedSeriesIndex != -1) {
            for (int i = 0; i < backpackGifts.size(); i++) {
                if (backpackGifts.get(i).getId().equals(selectedGiftKey)) {
                    backpackGifts.get(i).setState(1);
                    selectedGiftCount = backpackGifts.get(i).getGiftNum();
                    tabGiftMap.put("背包", backpackGifts);
                    return;
                }
            }
            // The panel highlight is cleared only when the gift just sent is the selected one.
            if (("" + giftIdSent).equals(selectedGiftKey)) {
                if (giftPanel != null) {
                    giftPanel.clearSelection();
                }
            }
            isGiftSelected = false;
            selectedSeriesIndex = -1;
            selectedGiftKey = "-1";
            selectedGiftCount = -1;
            selectedGiftId = 0;
            isSendingGift = false;
            currentTabName = null;
            lastFromUid = -1;
            lastToUid = -1;
            comboViewDismissListener.comboViewDismiss();
        }
    }

    /**
     * Fetches lucky bags, refreshes isNewUser and treasureGifts from a successful response, and
     * then calls loadCoupons. loadCoupons runs whatever the response was.
     */
    public void loadBackpack(String typeFlag) {
        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString("v2/users/userLuckyBags", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, audioActivity);

        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;

                    if (json.optInt("statuscode", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray giftDataList = data.optJSONArray("giftDataList");
                            int isNewUsers = data.optInt("isNewUser");
                            // The server flag replaces the constructor value and changes what
                            // sendGiftByType and updateBackpack do on later calls.
                            isNewUser = (isNewUsers == 1);
                            treasureGifts.clear();
                            if (giftDataList != null && giftDataList.length() > 0) {
                                for (int i = 0; i < giftDataList.length(); i++) {
                                    GiftBean gift = new GiftBean();
                                    JSONObject giftDataJson = giftDataList.optJSONObject(i);
                                    gift.setId("" + giftDataJson.optInt("giftid"));
                                    gift.setPrice("" + giftDataJson.optInt("price"));
                                    gift.setName(giftDataJson.optString("name"));
                                    gift.setGiftNum(giftDataJson.optInt("giftNum"));
                                    gift.setOriginalUrl(giftDataJson.optString("picUrl"));
                                    treasureGifts.add(gift);
                                }
                            }
                        }
                    }
                }
                loadCoupons(typeFlag);
            }
        });
    }

    /**
     * Fetches coupons, guarded by isCouponLoading, and rebuilds couponGifts on success. It then
     * queues sendBagGiftTask with isBackpackGift false, so updateBackpack only relinks the lists
     * and leaves the selection alone.
     */
    public void loadCoupons(String typeFlag) {
        if (isCouponLoading) return;
        isCouponLoading = true;

        RequestParams params = new RequestParams();
        String url = BaseHttpRequest.convertString("v2/users/userCoupons", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, audioActivity);

        request.sendGet(new RequestListener() {
            @Override
            public void onRequestFinish(BaseHttpRequest request, Object response) {
                isCouponLoading = false;
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;

                    if (json.optInt("statuscode", -1) == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray entities = data.optJSONArray("entities");
                            couponGifts.clear();
                            if (entities != null && entities.length() > 0) {
                                for (int i = 0; i < entities.length(); i++) {
                                    GiftBean coupon = new GiftBean();
                                    JSONObject entityJson = entities.optJSONObject(i);
                                    coupon.setId(entityJson.optString("couponId") + "_" + entityJson.optString("expireTime"));
                                    coupon.setPrice(entityJson.optString("price"));
                                    coupon.setName(entityJson.optString("name"));
                                    coupon.setGiftNum(entityJson.optInt("num"));
                                    coupon.setNote(entityJson.optString("note"));
                                    coupon.setOriginalUrl(entityJson.optString("image"));
                                    coupon.setExpireNum(entityJson.optInt("expireNum"));
                                    coupon.setGameCode(entityJson.optInt("gameCode"));
                                    coupon.setExpireTime(entityJson.optLong("expireTime"));
                                    // expireTime is added to the current epoch seconds to form the
                                    // deadline, so it is treated as seconds remaining. For
                                    // example, 3600 at now 1000 gives a deadline of 4600.
                                    coupon.setDeadline(entityJson.optLong("expireTime") + System.currentTimeMillis() / 1000);
                                    couponGifts.add(coupon);
                                }
                            }
                        }
                    }
                }
                sendBagGiftTask(typeFlag, false, 0);
            }
        });
    }

    /**
     * Shows one recharge prompt at a time: if a notice dialog is already showing, the call
     * returns. It uses whichever activity this manager was built with.
     */
    private void showInsufficientDialog(String statusmsg) {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            return;
        }
        Activity ctx = (audioActivity == null) ? activity : audioActivity;
        noticeDialog = Utils.createPopupWindowSimple(ctx, null, statusmsg,
                "取消", Color.parseColor("#007aff"), "获取秀币", Color.parseColor("#007aff"), new UserActionListener() {

                    @Override
                    public void userAction(boolean left) {
                        // left is the cancel button. Only the right button opens recharge.
                        if (!left) {
                            ActivityLauncher.openRechargeDefault(ctx);
                        }
                        return;
                    }
                });
        LogUtil.error("GiftModel---秀币不足", statusmsg);
    }

    /**
     * 宝箱未开启弹窗
     */
    private void showChestDialog(String message) {
        // The negative button posts a ChestEvent GET_PROP and ignores double clicks. The positive
        // button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this.audioActivity).setTitle(R.string.dialog_title_notice)
                .setMessage(message).setNegativeButton(R.string.dialog_button_text_open,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Utils.isDoubleClick()) {
                                    return;
                                }
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ChestEvent(ChestEvent.Type.GET_PROP, false,1));
                            }
                        }).setPositiveButton(R.string.dialog_button_text_open_negative, null).show();
    }

    private void showAlertDialog(String message) {
        new AlertDialog.Builder(this.audioActivity).setTitle(R.string.dialog_title_notice)
                .setMessage(message).setNegativeButton(R.string.dialog_button_confirm, null).show();

    }

    /**
     * A pick on the "道具" tab updates only the prop fields and keeps the regular gift selection.
     * Other tabs store the selection, using GiftKey as the selected key, or reset it when selected
     * is false. Either way, item states are recomputed afterwards.
     */
    public void selectGift(String tabName, int giftId, String giftKey, String giftName, boolean selected, int giftIndex, String GiftKey, int count, GiftBean gift) {
        if (tabName.equals("道具")) {
            propGameCode = gift.getGameCode();
            propDeadline = gift.getDeadline();
            propKey = giftKey;
        } else {
            if (selected) {
                selectedSeriesIndex = giftIndex;
                selectedGiftKey = GiftKey;
                selectedGiftCount = count;
            } else {
                selectedSeriesIndex = -1;
                selectedGiftKey = "-1";
                selectedGiftCount = -1;
            }
            isGiftSelected = selected;
            currentGiftName = giftName;
            selectedGiftId = giftId;
        }

        updateGiftStates(tabName, giftId, giftKey);
    }

    /**
     * Recomputes item highlight states. On the prop tab, only the coupon with the matching key
     * gets state 1. Backpack items get state 1 when isGiftSelected is true and the id matches.
     * Catalogue items get state 1 only in tabName and only while isGiftSelected is false. For
     * example, picking gift 20 in tab X with selected false highlights X's gift 20, and with
     * selected true highlights only backpack item "20".
     */
    private void updateGiftStates(String tabName, int giftId, String giftKey) {
        if (tabName.equals("道具")) {
            for (GiftBean tool : couponGifts) {
                tool.setState(giftKey.equals(tool.getId()) ? 1 : 0);
            }
        } else {
            for (GiftBean tool : couponGifts) {
                tool.setState(0);
            }
        }

        for (GiftBean giftItem : backpackGifts) {
            giftItem.setState(isGiftSelected && ("" + giftId).equals(giftItem.getId()) ? 1 : 0);
        }

        for (Map.Entry<String, ArrayList<GiftBean>> entry : giftMapByTab.entrySet()) {
            if (isGiftSelected || !entry.getKey().equals(tabName)) {
                for (GiftBean giftItem : entry.getValue()) {
                    giftItem.setState(0);
                }
            } else {
                for (GiftBean giftItem : entry.getValue()) {
                    giftItem.setState(("" + giftId).equals(giftItem.getId()) ? 1 : 0);
                }
            }
        }
    }

    /**
     * Sends one gift with template 1001 to the listed receivers from a private-message context,
     * using the second constructor's activity. On success it reports the balance and the sent gift
     * to roomView. Status -161003 offers a recharge.
     */
    public void sendPrivateGift(String categoryName, String giftName, int giftId, JSONArray whoTos) {
        RequestParams params = new RequestParams();
        params.put("giftId", giftId);
        params.put("giftTplId", 1001);
        params.put("receiveUserList", whoTos);
        params.put("giftNum", 1);

        String url = BaseHttpRequest.convertString("v2/yrooms/sendPrivateMsgGift", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);

        request.sendJson((req, result) -> {
            try {
                JSONObject response = (JSONObject) result;

                if (response != null) {
                    int statuscode = response.optInt("statuscode");
                    String message = response.optString("message");
                    if (statuscode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (data != null) {
                            int money = data.optInt("money", -1);
                            if (money >= 0) {
                                if (roomView != null) {
                                    roomView.onMessageSent(money);
                                }
                            }
                            roomView.onGiftSent(categoryName, giftName, giftId);
                        }
                    } else if (statuscode == -161003) {
                        showInsufficientDialog(message);
                    } else {
                        Utils.showShortToast(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Sends one gift with template 1001 from uid to anchorUserId for the given room. Its results
     * are handled like sendPrivateGift's, except that insufficient funds show a fixed message
     * instead of the server's.
     */
    public void sendSquareGift(String categoryName, String giftName, int giftId, int anchorUserId, int uid, int roomId) {
        RequestParams params = new RequestParams();
        params.put("giftId", giftId);
        params.put("giftTplId", 1001);
        params.put("toUid", anchorUserId);
        params.put("fromUid", uid);
        params.put("giftNum", 1);
        params.put("rid", roomId);
        LogUtil.info("sendSqure", "sendSqure:" + uid);
        String url = BaseHttpRequest.convertString("dynspace/gifts/send", 1);
        ResponseParser parser = new ResponseParser(1);
        BaseHttpRequest request = new BaseHttpRequest(url, params, parser, activity);

        request.sendJson((req, result) -> {
            try {
                JSONObject response = (JSONObject) result;
                if (response != null) {
                    int statuscode = response.optInt("statuscode");
                    String message = response.optString("message");
                    if (statuscode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        if (data != null) {
                            int money = data.optInt("money", -1);
                            if (money >= 0) {
                                if (roomView != null) {
                                    roomView.onMessageSent(money);
                                }
                            }
                            roomView.onGiftSent(categoryName, giftName, giftId);
                        }
                    } else if (statuscode == -161003) {
                        showInsufficientDialog("余额不足,请充值");
                    } else {
                        Utils.showShortToast(message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    /**
     * Clears highlights and the series selection. It sets selectedGiftCount to 0 rather than -1,
     * and it leaves selectedGiftId and selectedGiftKey unchanged.
     */
    public void resetGiftSelection() {
        clearGiftStates();
        selectedSeriesIndex = -1;
        selectedGiftCount = 0;
        isGiftSelected = false;
    }

    /**
     * Clears the backpack, mic and catalogue selection states. Coupon states are left unchanged.
     */
    public void clearGiftStates() {
        for (GiftBean gift : backpackGifts) {
            gift.setState(0);
        }
        for (InvitePkRoomBean pkItem : audioActivity.mPaiMais) {
            pkItem.isSelected = false;
        }
        for (Map.Entry<String, ArrayList<GiftBean>> entry : giftMapByTab.entrySet()) {
            for (GiftBean gift : entry.getValue()) {
                gift.setState(0);
            }
        }
    }

    /**
     * Needs to be set before sends, because error and used-up paths call comboViewDismiss
     * directly.
     */
    public void setComboViewDismissListener(ComboViewDismissListener listener) {
        comboViewDismissListener = listener;
    }

    /**
     * Needs to be set before sends, because each successful room send calls onComplete directly.
     */
    public void setCallback(GiftCallback giftCallback) {
        callback = giftCallback;
    }
    public boolean isNewUserFlag() {
        return isNewUser;
    }

    /**
     * Set by the gift panel from the picked gift (or its level) and read before a send: a locked
     * gift is not sent.
     */
    public boolean isGiftLocked;
}
