/*
 * Drives the room's wish-list feature: it fetches, saves and deletes the list over the v2/ywish
 * endpoints and shows one of two dialogs depending on activity.mPushOrPull. A click on the
 * container or on a banner page calls loadWishList, whose response opens either the anchor's
 * editable dialog or the viewer dialog. The anchor dialog's callbacks lead to the gift picker, to
 * saveWishList and to closeWishList, and server results reach that dialog only while it is
 * showing. Gift icons are filled in from the activity's gift map. The picker's categories and wand
 * list come from loadGiftList, which runs each time the anchor dialog is built.
 */
package com.alsania.show.utils

import android.os.Handler
import android.text.TextUtils
import android.widget.LinearLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.alsania.config.ResourceConfig
import com.alsania.domain.WishGiftList
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRankWandBean
import com.alsania.domain.WishListWish
import com.alsania.show.bean.GiftBean
import com.alsania.show.event.RoomUIMainEvent
import com.alsania.tracker.EventType
import com.alsania.tracker.TrackEventBuilder
import com.alsania.tracker.Tracker
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.alsania.wishlist.WishListSelectDialog
import com.alsania.wishlist.WishListDialog
import com.alsania.wishlist.WishListAnchorDialog
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.transformer.AlphaPageTransformer

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * Keeps the last dialog created of each kind so that later callbacks and server responses can
 * reach it.
 */
class WishListManager(
    private val activity: AudioShowActivity,
    private val container: LinearLayout,
){
    /**
     * Anchor-side dialog; responses update it only while isShowing is true.
     */
    private var wishListDialog: WishListAnchorDialog? = null
    private var editWishDialog: WishListDialog? = null
    private var selectGiftDialog: WishListSelectDialog? = null
    /**
     * Last successful gift-list response; a later failed request leaves it unchanged.
     */
    private var wishGiftList: WishGiftList? = null
    /**
     * Taken from wishGiftList after every gift-list response and passed to the picker.
     */
    private var wandList: List<WishListRankWandBean>? = null
    private var rankWandList: List<WishListRankWandBean>? = null
    private val TAG: String = "WishListManager"

    /**
     * Created only on first access. It follows the activity's lifecycle, turns pages every 5000 ms
     * with a fade, and every page click is tracked and then reopens the wish list.
     */
    private val banner: Banner<WishListWish, BannerAdapter<WishListWish, BaseViewHolder>> by lazy {
        Banner<WishListWish, BannerAdapter<WishListWish, BaseViewHolder>>(activity).apply {
            addBannerLifecycleObserver(activity)
            setLoopTime(5000)
            setPageTransformer(AlphaPageTransformer())
            setOnBannerListener { data, position ->
                Tracker.getInstance().track(
                    TrackEventBuilder.create()
                        .withCategory("Wish")
                        .withPage("Room")
                        .withAction("UserClick")
                        .withType(EventType.Click)
                        .withParam("roomid", activity.roomId)
                        .withParam("showid", PrefsStore.getLoginInfo().showid)
                        .build()
                )
                loadWishList()
            }
        }
    }

    /**
     * Tapping the container fetches the list and opens the matching dialog.
     */
    init {
        container.setOnClickListener {
            loadWishList()
        }
    }

    /**
     * Passed to the gift picker. true hides the room bottom bar and any dialogs that are showing;
     * false brings them back.
     */
    private val bottomBarToggle: (Boolean) -> Unit = { isHidden ->
        if (isHidden) {
            EventBus.getDefault().post(RoomUIMainEvent(RoomUIMainEvent.Type.HIDE_BOTTOM))
            wishListDialog?.takeIf{it.isShowing}?.dismiss()
            selectGiftDialog?.takeIf{it.isShowing}?.dismiss()
        } else {
            // The bottom bar comes back 200 ms later, but the dialogs are shown again at once.
            Handler().postDelayed({
                EventBus.getDefault().post(RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_BOTTOM))
            }, 200)
            wishListDialog?.takeIf{!it.isShowing}?.show()
            selectGiftDialog?.takeIf{!it.isShowing}?.show()
        }
    }

    // 礼物分类 -> 礼物列表，只保留非空分类
    private var giftData: Map<String, ArrayList<GiftBean>>? = null

    // 所有分类的礼物合并成一个列表
    private fun getGiftList(): List<GiftBean>? = activity.giftData?.values?.flatten()

    /**
     * Builds the anchor dialog with three callbacks: picking a gift for a slot, saving, and
     * closing after a confirm popup. Picking is refused when the wish is already reached (realNum
     * == num). Saving asks first only when the old list is non-empty and the new list changed it.
     * With old [A,B], new [A,B,C] grows but keeps both entries and saves at once. New [A,C] holds
     * C, which is not in the old list, so it asks. New [A] adds nothing and saves at once. Entries
     * are compared with equals.
     */
    private fun showWishListDialog(bean: WishListBean?) {
        wishListDialog = WishListAnchorDialog(
            activity,
            bean,
            { position, wish ->
                // 选择礼物
                if (wish != null && wish.realNum == wish.num) {
                    Utils.showTipToast("心愿已达成，不可修改")
                } else {
                    showSelectGiftDialog(position, wish)
                }
            },
            { isNewer, oldList, newList ->
                if (!oldList.isNullOrEmpty() && (if (newList.size > oldList.size) !newList.containsAll(oldList) else newList.any { it !in oldList })) {
                    // 心愿有变动时先确认再保存
                    Utils.createPopupWindow(
                        activity,
                        null,
                        "修改的心愿将重新计值",
                        StringUtils.getString(com.alsania.ui.R.string.dialog_button_cancel),
                        ColorUtils.getColor(com.alsania.ui.R.color.custom_dialog_negative),
                        StringUtils.getString(com.alsania.ui.R.string.dialog_button_confirm),
                        ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                        { canceled -> if (!canceled) saveWishList(isNewer, newList) },
                        true
                    )
                } else {
                    // 保存心愿单
                    saveWishList(isNewer, newList)
                }
            },
            {
                // 关闭心愿单
                Utils.createPopupWindow(
                    activity,
                    null,
                    "关闭后心愿单将被清空\n用户无法查看你的心愿单",
                    StringUtils.getString(com.alsania.ui.R.string.dialog_button_cancel),
                    ColorUtils.getColor(com.alsania.ui.R.color.custom_dialog_negative),
                    StringUtils.getString(com.alsania.ui.R.string.dialog_button_confirm),
                    ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                    { canceled -> if (!canceled) closeWishList() },
                    true
                )
            }
        ).also {dialog ->
            loadGiftList()
            // loadGiftList starts before show but answers asynchronously, so a picker opened
            // before the first response gets null categories and wands.
            dialog.show()
        }
    }

    /**
     * Viewer-side dialog. Choosing a wish jumps to where it can be sent, then dismisses the
     * dialog.
     */
    private fun showEditWishDialog(data: WishListBean?) {
        editWishDialog = WishListDialog(activity, data) { dialog, wish ->
            // 打开礼物
            openWish(wish)
            dialog.dismiss()
        }.also { dialog ->
            dialog.show()
        }
    }

    private fun openWish(wish: WishListWish) {
        var url: String? = null
        // A guard wish opens the guard H5 page in the room web view. The method returns here even
        // when no page URL is configured.
        if(wish.type == 1 && ResourceConfig.isGuardH5Enabled()) { // 守护
            var showUrl = ResourceConfig.getGuardRoomH5()
            showUrl?.let {
                // Adds the anchor id with & if the URL already has a query, otherwise with ?. For
                // example, page?a=1 becomes page?a=1&anchorId=<uid>.
                showUrl += if (showUrl!!.contains("?")) {
                    "&"
                } else {
                    "?"
                }
                showUrl += "anchorId=" + activity.mCurrentAnchor.anchor_uid
                activity.setWebView(showUrl)
            }
            return
        } else if(wish.type == 0 && wish.category != -1) { // 心愿单礼物
            url = "showself://pullupgiftSelectGift/" + wish.category + "/" + wish.id
        } else if(wish.subGiftId > 0 && wish.category != -1) { // 心愿单备选礼物
            url = "showself://pullupgiftSelectGift/" + wish.category + "/" + wish.subGiftId
        } else {
            url = "showself://pullupgift"
        }
        if(!TextUtils.isEmpty(url)) {
            // A URL the parser cannot turn into an intent is ignored.
            val intent = CustomUrlUtil.parseUrl(url, activity);
            intent?.let {
                CustomUrlUtil.startActivity(activity, it)
            }
        }
    }

    /**
     * The picker receives the filtered gift map and the wand lists cached by loadGiftList.
     */
    private fun showSelectGiftDialog(position: Int, wish: WishListWish?) {
        selectGiftDialog = WishListSelectDialog(activity, wish, giftData, wandList, rankWandList, { dialog, wish ->
            wishListDialog?.takeIf { it.isShowing }?.let {
                // The picker closes only when the anchor dialog accepts the wish for that slot. If
                // no anchor dialog is showing, the picker simply closes.
                if(it.putWish(position, wish)) dialog.dismiss()
            } ?: dialog.dismiss()
        }, {
            // This callback also closes the anchor dialog.
            wishListDialog?.takeIf { it.isShowing }?.dismiss()
        }, bottomBarToggle).apply {
            show()
        }

    }

    /**
     * Fetches the room's wish list. With isEdit true it only refreshes an anchor dialog that is
     * already showing. With false it opens a new dialog: the anchor one when activity.mPushOrPull
     * is true, the viewer one otherwise. Errors show the server message.
     */
    fun loadWishList(isEdit: Boolean = false) {
        ApiRequests.get3("v2/ywish", mapOf("roomId" to activity.roomId))
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(code: Int, message: String, data: BaseResp) {
                    if(code == 0) {
                        // A null body still opens the dialog, with a null bean.
                        val bean = data.data2Model(WishListBean::class.java) as WishListBean?
                        bean?.wishList?.forEach { wish ->
                            if(wish.type == 0)
                                // Gift wishes take their icon from the activity's gift map by
                                // matching ids as strings; unmatched wishes keep their icon. Every
                                // entry is marked as not new.
                                getGiftList()?.find { wish.id.toString() == it.id }?.let {
                                    wish.icon = it.originalUrl
                                }
                            wish.isNewData = false
                        }
                        if(isEdit) {
                            wishListDialog?.takeIf{it.isShowing}?.replaceWishList(bean?.wishList)
                        } else {
                            if(activity.mPushOrPull)
                                showWishListDialog(bean)
                            else
                                showEditWishDialog(bean)
                        }
                    } else {
                        Utils.showTipToast(message)
                    }
                }
            })
    }

    /**
     * Posts the whole list as a JSON array built from its Gson form.
     */
    private fun saveWishList(isEdit: Boolean, list: List<WishListWish?>) {
        ApiRequests.post("v2/ywish", mapOf("list" to JSONArray(GsonUtils.toJson(list)))).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, data: BaseResp) {
                // Code -4021007 means a wish was already reached; confirming reloads the list in
                // edit mode, so the dialog shows the server's state. Code 0 returns the saved
                // list, which gets the same icon fill and replaces the dialog contents.
                when (code) {
                    -4021007 -> // 已有心愿达成，需要重新修改
                        Utils.createPopupWindow(
                            activity,
                            null,
                            "已有心愿达成，请重新修改",
                            StringUtils.getString(com.alsania.ui.R.string.dialog_button_cancel),
                            ColorUtils.getColor(com.alsania.ui.R.color.custom_dialog_negative),
                            StringUtils.getString(com.alsania.ui.R.string.dialog_button_confirm),
                            ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                            { canceled -> if(!canceled) loadWishList(true) },
                            true
                        )

                    0 -> {
                        val list = data.keyToArrayList(WishListWish::class.java, "wishList")
                        list.forEach { wish ->
                            if(wish.type == 0)
                                getGiftList()?.find { wish.id.toString() == it.id }?.let {
                                    wish.icon = it.originalUrl
                                }
                            wish.isNewData = false
                        }
                        if(wishListDialog?.isShowing == true) wishListDialog?.replaceWishList(list)
                        // isEdit picks between the "modified" and the "opened" toast.
                        Utils.showTipToast(if(isEdit) "修改心愿成功" else "心愿单开启成功")
                    }

                    else -> Utils.showTipToast(message)
                }
            }
        })
    }

    /**
     * Sends DELETE with no parameters. On success, an anchor dialog that is showing is emptied.
     */
    private fun closeWishList() {
        ApiRequests.delete("v2/ywish", mapOf()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, data: BaseResp) {
                if(code == 0) {
                    if(wishListDialog?.isShowing == true) wishListDialog?.clearWishList()
                    Utils.showTipToast("心愿单已关闭")
                } else {
                    Utils.showTipToast(message)
                }
            }
        })
    }

    /**
     * Caches the wish gift list and the inputs the picker needs.
     */
    private fun loadGiftList() {
        ApiRequests.get3("v2/ywish/gift/list", mapOf()).subscribe(object : ResponseObserver() {
            override fun onResponseFinish(code: Int, message: String, data: BaseResp) {
                if(code == 0) {
                    wishGiftList = data.data2Model(WishGiftList::class.java)
                }
                // These lines run on every response. After a failure, wandList comes from the last
                // successful result or stays null.
                wandList = wishGiftList?.wandList
                // Categories with no gifts are dropped before the map reaches the picker.
                giftData = activity.giftData?.filter { it.value.isNotEmpty() }?.toMutableMap()
            }
        })
    }
}
