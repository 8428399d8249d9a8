/*
 * Shows a live audio room's wish list as an auto-rotating banner and drives the anchor's edit
 * dialogs and the viewer's pick dialog around it. Server pushes enter through handleWishPush,
 * which either replaces the whole list or updates one wish's progress; the banner, any open dialog
 * and the room info's wishList are kept in step from that data. Tapping the banner calls
 * loadWishList, which opens the anchor dialog or the viewer dialog depending on
 * activity.mPushOrPull. The anchor dialog's callbacks lead to the gift select dialog, saveWishList
 * and closeWishList, each of which writes back into the anchor dialog while it is showing. Layout
 * requests from other room views are stored in fields and replayed by refresh() once the banner is
 * attached.
 */
package com.alsania.wishlist

import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.alsania.config.ImageLoader2
import com.alsania.config.ResourceConfig
import com.alsania.domain.WishGiftList
import com.alsania.domain.WishListBean
import com.alsania.domain.WishListRankWandBean
import com.alsania.domain.WishListWish
import com.alsania.show.bean.GiftBean
import com.alsania.show.event.RoomUIMainEvent
import com.alsania.tracker.EventType
import com.alsania.tracker.Tracker
import com.alsania.tracker.TrackEventBuilder
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.transformer.AlphaPageTransformer
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 音频直播间心愿单管理类
 */
class WishListManager(
    private val activity: AudioShowActivity,
    private val flWishListContainer: FrameLayout
) {

    /**
     * Each dialog reference is kept after creation so pushes and server replies can update it, but
     * only while isShowing is true.
     */
    private var wishListDialog: WishListAnchorDialog? = null //主播端心愿单dialog
    private var wishPickDialog: WishListDialog? = null //点亮心愿dialog
    private var giftSelectDialog: WishListSelectDialog? = null //心愿底部弹窗

    /**
     * Paired flags remember the last layout request of each kind, so that refresh() can replay
     * requests that arrived while the container was still empty.
     */
    private var topMarginSet = false
    private var topMarginSmall = false
    private var hasOffsetUpdate = false
    private var offsetEnabled = false
    private var offsetValue = 0
    private var hiddenUpdated = false
    private var hidden = false

    /**
     * giftList holds the last successful reply from the wish gift list request; on a failed reply
     * it keeps the previous value.
     */
    private var giftList: WishGiftList? = null
    /**
     * Copy of the activity's gift categories with empty categories dropped, passed to the gift
     * select dialog.
     */
    private var giftData: MutableMap<String, ArrayList<GiftBean>>? = null

    /**
     * wandList is copied from giftList whenever the gift list request returns.
     */
    private var wandList: List<WishListRankWandBean>? = null
    private var rankWandList: List<WishListRankWandBean>? = null

    private val tag = "WishListManager"

    /**
     * Created once on first use, so every push and refresh works on the same banner instance
     * whether or not it is attached to the container.
     */
    private val bannerLazy by lazy {
        Banner<WishListWish, BannerAdapter<WishListWish, BaseViewHolder>>(activity).apply {    //创建心愿单展示样式
            addBannerLifecycleObserver(activity)
            setLoopTime(5000)
            setPageTransformer(AlphaPageTransformer())
            setAdapter(WishBannerAdapter())
            // A banner tap is tracked first, then loadWishList() runs with refreshDialog false,
            // which opens a new dialog.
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
                // Opens the anchor dialog or the viewer dialog, chosen by activity.mPushOrPull.
                loadWishList()
            }
        }
    }

    /**
     * 控制UI显示隐藏
     */
    private val visibilityCallback: (Boolean) -> Unit = {
        if (it) {
            // true means the gift select dialog has taken the screen: the room's bottom bar is
            // hidden and the anchor dialog is dismissed.
            EventBus.getDefault().post(RoomUIMainEvent(RoomUIMainEvent.Type.HIDE_BOTTOM))
            if (wishListDialog?.isShowing == true) {
                wishListDialog?.dismiss()
            }
            // Only giftSelectDialog and wishListDialog are toggled here; the viewer's pick dialog
            // is left alone.
            if (giftSelectDialog?.isShowing == true) {
                giftSelectDialog?.dismiss()
            }
        } else {
            // Handler() binds to the calling thread's looper, so the bottom bar comes back 200 ms
            // after the dialogs are shown again.
            Handler().postDelayed({
                EventBus.getDefault().post(RoomUIMainEvent(RoomUIMainEvent.Type.SHOW_BOTTOM))
            }, 200)
            // isShowing == false also skips a null dialog, so only dialogs that already exist are
            // shown again.
            if (wishListDialog?.isShowing == false) {
                wishListDialog?.show()
            }
            if (giftSelectDialog?.isShowing == false) {
                giftSelectDialog?.show()
            }
        }
    }

    private fun getBanner() = bannerLazy

    /**
     * Flattens every gift category of the room into one list; null when the activity has no gift
     * data yet.
     */
    private fun getGiftDataList() = activity.giftData?.values?.flatten()

    init {
        // The cast assumes the container sits in a RelativeLayout and throws ClassCastException
        // otherwise.
        val lp = flWishListContainer.layoutParams as RelativeLayout.LayoutParams
        // The default margin is the bottom bar height plus SizeUtils.dp2px(15f), the same value
        // setTopMargin(true) uses.
        lp.topMargin = Utils.getBottomBarHeight() + SizeUtils.dp2px(15f)
        flWishListContainer.layoutParams = lp
    }

    /**
     * The state is always recorded, but the margin is only applied while the banner is attached;
     * otherwise refresh() applies it later.
     */
    fun setTopMarginOffset(enabled: Boolean, value: Int) {
        hasOffsetUpdate = true
        offsetEnabled = enabled
        offsetValue = value
        if (flWishListContainer.childCount > 0) {
            val lp = flWishListContainer.layoutParams as RelativeLayout.LayoutParams
            // Example: enabled with value 120 gives bottom bar height + 120 px; disabled gives
            // bottom bar height + 15 dp, ignoring the stored value.
            lp.topMargin = Utils.getBottomBarHeight() + if (enabled) offsetValue else SizeUtils.dp2px(15f)
            flWishListContainer.layoutParams = lp
        }
    }

    /**
     * Small gives bottom bar + 15 dp and large gives bottom bar + 35 dp, applied only while the
     * container has a child.
     */
    fun setTopMargin(small: Boolean) {
        topMarginSet = true
        topMarginSmall = small
        if (flWishListContainer.childCount > 0) {
            val lp = flWishListContainer.layoutParams as RelativeLayout.LayoutParams
            lp.topMargin = Utils.getBottomBarHeight() + SizeUtils.dp2px(if (small) 15f else 35f)
            flWishListContainer.layoutParams = lp
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the RelativeLayout, so views laid
     * out around it do not jump.
     */
    fun setHidden(value: Boolean) {
        hiddenUpdated = true
        hidden = value
        if (flWishListContainer.childCount > 0) {
            flWishListContainer.visibility = if (value) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Replays the stored requests in a fixed order; when both margin kinds were requested, the
     * offset runs last and its margin is the one that stays.
     */
    fun refresh() {
        if (topMarginSet) {
            setTopMargin(topMarginSmall)
        }
        if (hasOffsetUpdate) {
            setTopMarginOffset(offsetEnabled, offsetValue)
        }
        if (hiddenUpdated) {
            setHidden(hidden)
        }
    }

    //心愿单推送信息处理
    fun handleWishPush(jobj: JSONObject) {
        // org.json's optInt returns 0 for a missing key, so a push without a gift id or count is
        // treated as a whole-list update rather than a progress update.
        if (jobj.optInt("giftId") == 0 || jobj.optInt("num") == 0) {
            // optString returns an empty string for a missing key, so a list push without wishData
            // takes the else branch, which clears the banner and detaches it.
            if (jobj.optString("wishData") != "") {
                val wishData = jobj.optString("wishData")
                val roomInfo = activity.mRoomInfo
                // Parsed with WishListTypeToken so Gson builds WishListWish items rather than
                // maps; the cast assumes Gson returns a mutable list.
                val wishList = GsonUtils.fromJson(wishData, WishListTypeToken().type) as MutableList<WishListWish>
                wishList.forEach { it.isNewData = false }
                getBanner().setDatas(wishList)
                wishListDialog?.let { if (it.isShowing) it.setWishList(wishList) }
                wishPickDialog?.let { if (it.isShowing) it.updateWishList(wishList) }
                // The room info keeps this list so later progress pushes can find wishes by gift
                // id.
                roomInfo.wishList = wishList
                // The parent check prevents adding the shared banner twice, which would throw
                // because a view can have only one parent.
                if (flWishListContainer.childCount == 0) {
                    if (getBanner().parent == null) {
                        flWishListContainer.addView(getBanner())
                    }
                }
                // Reapplies any stored margin and visibility now that the container has a child.
                refresh()
            } else {
                getBanner().setDatas(null)
                flWishListContainer.removeAllViews()
            }
        } else {
            val giftId = jobj.optInt("giftId")
            val giftCount = jobj.optInt("num")
            // own is true when the push comes from the logged-in user's own gift, which moves the
            // banner to that wish further down.
            val own = PrefsStore.getLoginInfo().userId == jobj.optInt("uid")
            val wishList = activity.mRoomInfo.wishList //当前直播间的心愿单信息
            if (wishList != null) {
                val wish = wishList.firstOrNull { giftId == it.id } //列表中寻找wish的giftId
                if (wish != null) {
                    // Progress is capped at the target: with wish.num 10 and a pushed count of 12,
                    // realNum becomes 10.
                    val realCount = if (giftCount > wish.num) wish.num else giftCount
                    wish.realNum = realCount
                    // The index in the room list is used for the banner and both dialogs, so all
                    // three must hold the same list order.
                    val index = wishList.indexOf(wish)
                    val adapter = getBanner().adapter as WishBannerAdapter
                    adapter.updateWishAt(index, wish, own)
                    wishListDialog?.let { if (it.isShowing) it.updateProgress(index, wish) }
                    wishPickDialog?.let { if (it.isShowing) it.updateWish(index, wish) }
                }
            }
        }
    }

    /**
     * 主播端打开心愿单dialog
     */
    private fun showWishListDialog(bean: WishListBean?) {
        // Item-click callback: an empty slot (wish null) or an unfinished wish opens the gift
        // selector for that slot; a fulfilled wish only shows a tip toast.
        val dialog = WishListAnchorDialog(activity, bean, { index, wish ->
            if (wish == null || wish.realNum != wish.num) showGiftSelectDialog(
                index,
                wish
            ) else Utils.showTipToast("心愿已达成，不可修改")
        }, { edit, oldWishList, wishList ->//编辑点击的回掉-->保存按钮
            val notEqual = if (oldWishList.isNullOrEmpty()) false else {
                if (wishList.size <= oldWishList.size) {
                    wishList.any { !oldWishList.contains(it) }
                } else !wishList.containsAll(oldWishList)
            }
            // A changed list goes through a confirm popup first, and saveWishList runs only when
            // the popup callback reports false.
            if (notEqual) {
                Utils.createPopupWindow(
                    activity, null, "修改的心愿将重新计值",
                    StringUtils.getString(R.string.dialog_button_cancel), ColorUtils.getColor(R.color.custom_dialog_negative),
                    StringUtils.getString(R.string.dialog_button_confirm), ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                    { enter ->
                        if (!enter) {
                            saveWishList(edit, wishList)
                        }
                    },
                    true
                )
            } else {
                saveWishList(edit, wishList)
            }
        }, {
            // Close callback: closeWishList runs only when the popup callback reports false.
            Utils.createPopupWindow(
                activity, null, "关闭后心愿单将被清空\n用户无法查看你的心愿单",
                StringUtils.getString(R.string.dialog_button_cancel), ColorUtils.getColor(R.color.custom_dialog_negative),
                StringUtils.getString(R.string.dialog_button_confirm), ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                { if (!it) closeWishList() },
                true
            )
        })
        // The wish gift list is requested before the dialog is shown; its reply fills giftData and
        // wandList, and a select dialog opened before the reply arrives gets the earlier values.
        loadGiftList()
        dialog.show()
        wishListDialog = dialog
    }

    /**
     * 游客端打开pickdialog的回掉
     */
    private fun showWishPickDialog(bean: WishListBean?) {
        // Picking a wish navigates to that gift and then dismisses the pick dialog.
        val dialog = WishListDialog(activity, bean, { dlg, wish ->
            openWishGift(wish)
            dlg.dismiss()
        })
        dialog.show()
        wishPickDialog = dialog
    }

    /**
     * 跳转至具体礼物页面
     */
    private fun openWishGift(wish: WishListWish) {
        // Branch order matters: the guard web page is checked first, then a direct gift, then a
        // sub gift, with a plain gift-panel pull-up as fallback.
        var url: String? = null
        if (wish.type == 1 && ResourceConfig.isGuardH5Enabled()) {
            val h5 = ResourceConfig.getGuardRoomH5()
            if (h5 != null) {
                // Appends anchorId with "&" when the page URL already has a query string and with
                // "?" otherwise.
                url = if (h5.contains("?")) "$h5&anchorId=${activity.mCurrentAnchor.anchor_uid}"
                else "$h5?anchorId=${activity.mCurrentAnchor.anchor_uid}"
                activity.setWebView(url)
            }
            // Returns even when no page URL is configured, so a type 1 wish never falls through to
            // the gift panel.
            return
        } else if (wish.type == 0 && wish.category != -1) {     //拉起礼物栏并选中对应礼物
            url = "showself://pullupgiftSelectGift/${wish.category}/${wish.id}"
        } else if (wish.subGiftId > 0 && wish.category != -1) {
            url = "showself://pullupgiftSelectGift/${wish.category}/${wish.subGiftId}"
        } else {
            url = "showself://pullupgift"
        }
        if (!TextUtils.isEmpty(url)) {
            // A URL that CustomUrlUtil cannot turn into an intent ends the method without
            // navigating.
            val intent = CustomUrlUtil.parseUrl(url, activity) ?: return
            CustomUrlUtil.startActivity(activity, intent)
        }
    }

    /**
     * 主播端打开心愿选礼物列表dialog
     */
    private fun showGiftSelectDialog(index: Int, wish: WishListWish?) {
        // Receives the manager's current gift data and wand lists; visibilityCallback lets this
        // dialog hide the bottom bar and the anchor dialog while it is open.
        val dialog = WishListSelectDialog(
            activity,
            wish,
            giftData,
            wandList,
            rankWandList,
            { selectDialog, gift -> //item点击后执行的点击回掉
                if (wishListDialog?.isShowing == true) {        //放入主播心愿单
                    // The selector closes only when putWish accepts the gift for that slot; when
                    // the anchor dialog has gone, it simply closes.
                    val ok = wishListDialog?.putWish(index, gift)
                    if (ok == true) selectDialog.dismiss()
                } else {
                    selectDialog.dismiss()
                }
            },
            { if (wishListDialog?.isShowing == true) wishListDialog?.dismiss() },
            visibilityCallback    //根据显示状态切换底部栏，并控制主播端心愿单的消失和出现
        )
        dialog.show()
        giftSelectDialog = dialog
    }

    /**
     * 获取直播间心愿单信息
     */
    fun loadWishList(refreshDialog: Boolean = false) {
        ApiRequests.get3("v2/ywish", mapOf("roomId" to activity.roomId))
            .subscribe(object : ResponseObserver() {
                // Both flows use this reply: with refreshDialog true only an open anchor dialog
                // gets the new list, and with false a new dialog is created.
                override fun onResponseFinish(errno: Int, msg: String, resp: BaseResp) {
                    if (errno == 0) {
                        val wishListBean = resp.data2Model(WishListBean::class.java) as WishListBean?
                        val wishList = wishListBean?.wishList
                        wishList?.forEach { wish ->
                            if (wish.type == 0) {
                                // Gift ids are compared as strings because GiftBean ids are
                                // strings while wish ids are numbers.
                                val item = getGiftDataList()?.firstOrNull { it.id == wish.id.toString() }
                                if (item != null) {
                                    wish.icon = item.originalUrl        //给礼物心愿icon的原图
                                }
                            }
                            // Loaded wishes are marked as not new, as pushed and saved lists are
                            // too.
                            wish.isNewData = false
                        }
                        if (refreshDialog) {        //刷新弹窗UI
                            if (wishListDialog?.isShowing == true) {
                                wishListDialog?.replaceWishList(wishListBean?.wishList)
                            }
                        } else {        //创建心愿单弹窗
                            if (activity.mPushOrPull) {
                                showWishListDialog(wishListBean)
                            } else {
                                showWishPickDialog(wishListBean)
                            }
                        }
                    } else {
                        Utils.showTipToast(msg)
                    }
                }
            })
    }

    /**
     * 保存主播心愿单
     */
    private fun saveWishList(edit: Boolean, wishList: List<WishListWish?>) {
        // The whole list, empty slots included, is serialised by Gson and sent as a JSON array.
        ApiRequests.post("v2/ywish", mapOf("list" to JSONArray(GsonUtils.toJson(wishList))))
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(errno: Int, msg: String, resp: BaseResp) {
                    when (errno) {
                        0 -> {
                            // The server's saved list replaces the dialog's list, so the dialog
                            // shows what was actually stored.
                            val wishList1 = resp.keyToArrayList(WishListWish::class.java, "wishList")
                            wishList1.forEach {
                                if (it.type == 0) {
                                    val item = getGiftDataList()?.firstOrNull { item -> item.id == it.id.toString() }
                                    if (item != null) {
                                        it.icon = item.originalUrl
                                    }
                                }
                                it.isNewData = false
                            }
                            if (wishListDialog?.isShowing == true) {
                                wishListDialog?.replaceWishList(wishList1)
                            }
                            // The success toast depends on edit: one text for changing an existing
                            // list and another for opening a new one.
                            Utils.showTipToast(if (edit) "修改心愿成功" else "心愿单开启成功")
                        }
                        -4021007 -> {
                            // For this specific error code the user is shown a popup, and the list
                            // is then reloaded with refreshDialog true so the open dialog shows
                            // the server's current state.
                            Utils.createPopupWindow(
                                activity,
                                null,
                                "已有心愿达成，请重新修改",
                                StringUtils.getString(R.string.dialog_button_cancel),
                                ColorUtils.getColor(R.color.custom_dialog_negative),
                                StringUtils.getString(R.string.dialog_button_confirm),
                                ColorUtils.getColor(com.sjmedia.R.color.custom_dialog_positive),
                                { if (!it) loadWishList(true) },
                                true
                            )
                        }
                        else -> Utils.showTipToast(msg)
                    }
                }
            })
    }

    /**
     * 关闭主播心愿单
     */
    private fun closeWishList() {
        // An empty parameter map is sent, so the request relies on the logged-in session to know
        // which list to close.
        ApiRequests.delete("v2/ywish", mapOf())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(errno: Int, msg: String, resp: BaseResp) {
                    if (errno == 0) {
                        if (wishListDialog?.isShowing == true) {
                            // Only the open dialog is cleared here; the banner changes when the
                            // matching server push arrives.
                            wishListDialog?.clearWishList()
                        }
                        Utils.showTipToast("心愿单已关闭")
                    } else {
                        Utils.showTipToast(msg)
                    }
                }
            })
    }

    /**
     * 获取主播心愿单选择礼物数据
     */
    private fun loadGiftList() {
        ApiRequests.get3("v2/ywish/gift/list", mapOf())
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(errno: Int, msg: String, resp: BaseResp) {
                    if (errno == 0) {
                        // The cast tolerates a null model, which leaves giftList null.
                        giftList = resp.data2Model(WishGiftList::class.java) as WishGiftList?
                    }
                    wandList = giftList?.wandList
                    // Kotlin's Map.filter keeps insertion order, and the LinkedHashMap copy keeps
                    // that category order for the selector.
                    val rawGiftData = activity.giftData?.filter {    //过滤掉空的礼物分类
                        it.value.isNotEmpty()
                    }
                    giftData = if (rawGiftData == null) null else LinkedHashMap(rawGiftData)
                }
            })
    }

    /**
     * banner适配器
     */
    private inner class WishBannerAdapter : BannerAdapter<WishListWish, BaseViewHolder>(null) {

        /**
         * The inflated page gets MATCH_PARENT params because inflating with a null parent leaves
         * it without layout params.
         */
        override fun onCreateHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
            val root = View.inflate(activity, R.layout.item_wish_list_banner, null)
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            return BaseViewHolder(root)
        }

        override fun onBindView(
            holder: BaseViewHolder,
            data: WishListWish,
            position: Int,
            size: Int
        ) {
            // The gift icon is loaded without cache, so an icon changed by loadWishList or
            // saveWishList shows right away.
            ImageLoader2.loadNoCache(activity, data.icon, holder.getView(R.id.iv_gift) as ImageView)
            ImageLoader2.loadFromView(data.viewUrl, holder.getView(R.id.item_gift_corner_mark) as ImageView)
            holder.setText(R.id.tv_gift_name, data.name)
            val textView: TextView = holder.getView(R.id.tv_progress) as TextView
            // A fulfilled wish shows a completed label in gold; otherwise a two-size span is
            // built, e.g. "3" in gold at 12 dp followed by "/10" in white at 9 dp.
            if (data.realNum >= data.num) {
                textView.text = "已达成"
                textView.setTextColor(ColorUtils.string2Int("#FFCF1B"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            } else {
                SpanUtils.with(textView)
                    .append("${data.realNum}").setForegroundColor(ColorUtils.string2Int("#FFCF1B"))
                    .setFontSize(SizeUtils.dp2px(12f)).append("/${data.num}").setFontSize(SizeUtils.dp2px(9f))
                    .setForegroundColor(ColorUtils.getColor(com.taltatec.R.color.white)).create()
            }

        }

        /**
         * Replaces the item in place and redraws every page, since the banner may show the same
         * item on more than one page.
         */
        fun updateWishAt(index: Int, wish: WishListWish, own: Boolean) {
            mDatas[index] = wish
            notifyItemRangeChanged(0, itemCount)
            if (own) {
                //手动切页
                var next = getNextIndex(index)
                // For the first wish the next position is fixed to 1, whatever getNextIndex
                // returned.
                if (index == 0) next = 1
                // Jumps without animation and restarts the loop timer, so the switched page stays
                // for a full 5 second period.
                getBanner().setCurrentItem(next, false)
                getBanner().start()
            }
        }

        /**
         * Maps a data index to the banner position used by updateWishAt: with realCount 3, index 1
         * gives 2, the last index 2 gives 0, and a single item always gives 0.
         */
        private fun getNextIndex(index: Int): Int {
            if (realCount == 1) return 0
            val i = if (index == 0) {
                realCount
            } else if (index == realCount - 1) {
                return 0
            } else index
            return i + 1
        }

    }

    /**
     * Gives Gson the generic List<WishListWish> type that handleWishPush needs, which a plain
     * class literal cannot express.
     */
    class WishListTypeToken : TypeToken<List<WishListWish>>()

    /** The PK score bar's height (when it shows) pushes the wish list down: setTopMarginOffset as the PK views call it. */
    fun updatePkScoreLayout(visible: Boolean, scoreHeight: Int) = setTopMarginOffset(visible, scoreHeight)

    /** Turns the PK offset on or off, keeping the last offset value. */
    fun setEnabled(enabled: Boolean) = setTopMarginOffset(enabled, offsetValue)

    /** A paused (four-room or ended link-mic) layout keeps the wish list at the small top margin. */
    fun setPaused(paused: Boolean) = setTopMargin(paused)

    /**
     * Inverts the flag for setHidden, so the stored state is also replayed by refresh().
     */
    fun setVisible(visible: Boolean) = setHidden(!visible)

}
