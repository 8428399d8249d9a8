/*
 * Hosts a voice chat room screen that runs either as a pre-live setup page or as the live audio
 * room, chosen from the skipStartLive intent extra. onCreate wires the layout, the input fragment,
 * the game view and the click handlers, while ChatRoomFragment is only added later by
 * showAudioRoom and several room actions are passed to it once it exists. Room settings fetched
 * from the server fill simpleMsgBean, which the notice and background buttons need before they
 * act. EventBus subscriptions, registered in onCreate and removed in onDestroy, drive background
 * changes, animation playback, game download progress and H5 notices. A poster web view is opened
 * by setLayoutWebView and closed by dismissLayoutWebView.
 */
package com.alsania.chatroom

import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.k.ScreenUtils
import com.alsania.ad.DimenUtils
import com.alsania.chatroom.bean.ChatRoomSimpleMsgBean
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.dialog.ChatRoomSetBGDialog
import com.alsania.chatroom.event.ChatRoomBgEvent
import com.alsania.config.ActivityLauncher
import com.alsania.config.ImageLoader2
import com.alsania.domain.LoginResultInfo
import com.alsania.domain.eventbus.RoomVapEvent
import com.alsania.domain.eventbus.RoomVapSvgaRemoveEvent
import com.alsania.domain.room.RoomGameType
import com.alsania.h5notice.H5NoticeManager
import com.alsania.h5notice.H5NotificationDialog
import com.alsania.h5notice.NewsClickEvent
import com.alsania.h5notice.NewsHandleEvent
import com.alsania.h5notice.NewsNoticeInfo
import com.alsania.show.bean.RoomInfo
import com.alsania.show.bean.room.box.BoxItemBean
import com.alsania.show.event.ChestEvent
import com.alsania.show.event.CodeEvent
import com.alsania.show.event.DataEvent
import com.alsania.show.event.IntTypeEvent
import com.alsania.show.event.KeyEvent2
import com.alsania.show.event.UserProfileEvent
import com.alsania.show.fragment.RoomInputFragment
import com.alsania.show.utils.RoomEventRegistry
import com.alsania.show.utils.TaskNotificationManager
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.ActivityStack
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.CustomUrlUtil
import com.alsania.utils.DensityUtil
import com.alsania.utils.GameDownloadPopup
import com.alsania.utils.LogUtil
import com.alsania.utils.PrefsStore
import com.alsania.utils.Utils
import com.alsania.utils.WindowUiUtils
import com.alsania.view.JieJinView
import com.alsania.view.UpdateNotifier
import com.alsania.view.X5WebView
import com.taltatec.request.ApiRequests
import com.taltatec.resp.BaseResp
import com.taltatec.resp.ResponseObserver
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Many callbacks inherited from AudioShowActivity are overridden below with empty bodies or null
 * returns; only the ones with bodies change behaviour on this screen.
 */
open class ChatRoomActivity : AudioShowActivity(), View.OnClickListener {
    /**
     * Created and attached in initD; onNewIntent resets its input when the room changes.
     */
    private var mInputFragment: RoomInputFragment? = null
    private var mFManager: FragmentManager? = null
    private var mResultInfo: LoginResultInfo? = null
    /**
     * Null until showAudioRoom creates it. Several methods use that null to tell the pre-live page
     * from the live room; for example, onActivityResult refetches settings only while it is null.
     */
    private var chatRoomFragment: ChatRoomFragment? = null
    private var bigAvatar: String? = null
    @JvmField
    var simpleMsgBean: ChatRoomSimpleMsgBean? = null

    /**
     * Created at the end of onCreate; the download progress and download result events update it.
     */
    private var gameDownloadManager: GameDownloadPopup? = null

    override fun onGotoRoomLiveShow(roomId: Int, type: Int) {
        // The type argument is ignored; the room is always opened through the pull-stream route
        // tagged as coming from a game.
        ActivityLauncher.openPullStreamOnRoute(this, roomId, AudioShowActivityUtil.UserRoute.FROM_GAME.value)
    }

    override fun closeRoom() {
    }

    override fun switchTalkType() {
        // Passes a fixed 0; nothing happens before the fragment exists.
        chatRoomFragment?.switchTalkType(0)
    }

    override fun leaveRoom() {
        // Calls super.finish directly, so the RoomEventRegistry.clearAll in finish() below is not
        // reached on this path.
        chatRoomFragment?.finishRoom()
        super.finish()
    }

    override fun finish() {
        // The registry is cleared first, then the fragment closes the room, then the activity
        // finishes.
        RoomEventRegistry.getInstance().clearAll()
        chatRoomFragment?.finishRoom()
        super.finish()
    }

    override fun cocosDisplayButton() {
    }

    /**
     * Returns null for every input; getSoundLevelData below does the same.
     */
    override fun sendFaceInfoToGame(str: String?): String? {
        return null
    }

    override fun refreshPetWebView(str: String?) {
    }

    override fun onGetGameByteBuffer(buffer: ByteArray?, width: Int, height: Int, format: Int) {
    }

    override fun preStartGame() {
    }

    override fun startPublishGame(roomId: String?) {
    }

    override fun stopPublishGame() {
    }

    override fun cocosPlayArAnim(gidStrSent: String?) {
    }

    override fun cocosRemoveArAnim(gidStrSent: String?) {
    }

    override fun getVoiceText(text: String?) {
    }

    override fun getSoundLevelData(index: Int): String? {
        return null
    }

    override fun getCocosRoomMsg(msg: String?) {
        try {
            LogUtil.debug("xxxxxxxxxxxxxxx-getCocosRoomMsg", msg.toString())
            // Only action code 1001 is forwarded. A null message or malformed JSON is ignored.
            if (msg == null) return
            // optInt yields 0 when the key is missing, so messages without toActionCode are
            // dropped as well.
            if (JSONObject(msg).optInt("toActionCode") == 1001) {
                LogUtil.debug("xxxxxxxxxxxxxxx-getCocosRoomMsg", "getCocosRoomMsg")
                EventBus.getDefault().post(NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_BACK, "1010"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is not read; both values end in finish().
     */
    override fun leaveRoom(isNeedShowPreView: Boolean) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 220 is the request code that onClick uses when it opens ModifyNoticeActivity.
        when (requestCode) {
            220 -> {
                if (resultCode == RESULT_OK) {
                    // Only the pre-live page refetches, so the edited notice and background reach
                    // simpleMsgBean and mRoomInfo. Once the live fragment exists, nothing is
                    // reloaded here.
                    if (chatRoomFragment == null)
                        fetchRoomNoticeAndBg()
                }
            }
        }
    }


    override fun onCocosToAppMinimize(gameCode: Int, gidKey: String?) {
        // Stores the code in the inherited field and has the fragment show its minimized-game icon
        // for gidKey.
        this.mMinimizedGameCode = gameCode
        this.chatRoomFragment?.updateMinimizedGameIconState(true, gidKey)
    }


    override fun onToAppPlayPlatFormAnimation(animInfo: JSONObject?) {
        // isStopVap is set by a RoomVapSvgaRemoveEvent of type 1. It is cleared by the delayed
        // game start in onCreate and by onNewIntent.
        if (isStopVap) return
        if (animInfo != null) {
            // svga wins when both keys are present: the JSON is posted as KeyEvent2. vap is tried
            // only when svga is missing or empty, and is posted as RoomVapEvent. optString returns
            // an empty string for a missing key, so input with neither key posts nothing.
            if (!TextUtils.isEmpty(animInfo.optString("svga"))) {
                EventBus.getDefault().post(KeyEvent2(0, animInfo))
            } else if (!TextUtils.isEmpty(animInfo.optString("vap"))) {
                EventBus.getDefault().post(RoomVapEvent(0, animInfo))
            }
        }
    }

    /**
     * 把动画区域位置换算成游戏坐标（640x1136）发给游戏
     */
    fun sendGamePos() {
        // Sends a layout at most once: the flag is set only after setGmPKLayout succeeds, and
        // nothing in this class clears it.
        if (isAnchorGamePlayIng) return
        // Posted so that fl_anim_container has been measured before its size is read.
        findViewById<FrameLayout>(R.id.flRoomRoot).post {
            val containerHeight = findViewById<FrameLayout>(R.id.fl_anim_container).measuredHeight
            val containerWidth = findViewById<FrameLayout>(R.id.fl_anim_container).measuredWidth
            // offset is the container height left over after the scaled height and an 8:9 band as
            // wide as the screen. posY scales it to the 1136-high game space. Example: a container
            // 2000 px tall, a scaled height of 200 and a screen width of 1080 give 1080*8/9 = 960,
            // offset 840 and y = 840/2000*1136 = 477.12.
            val offset =
                (containerHeight - ScreenUtils.getScaledHeight() - ScreenUtils.getScreenWidth() * 8 / 9) * 1.0f
            val heightF = containerHeight.toFloat()
            val posY = offset / heightF * 1136.0f
            try {
                val json = JSONObject()
                json.put("x", 0.0)
                json.put("y", posY.toDouble())
                json.put("w", 640.0)
                // Height of an 8:9 band of the container width, in game units. With width 1080 and
                // height 2000 it is 960/2000*1136 = 545.28.
                json.put("h", (containerWidth / 9.0f * 8.0f / heightF * 1136.0f).toDouble())
                setGmPKLayout(json.toString())
                isAnchorGamePlayIng = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var myView: View? = null
    private var myCallback: IX5WebChromeClient.CustomViewCallback? = null
    /**
     * Handles fullscreen video from the poster page. It swaps wv_show_poster_show out of its
     * parent for the custom view, and swaps it back on hide.
     */
    private val m_chromeClient = object : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
            // A stored callback means a custom view is already up. That view is hidden, and this
            // request returns without swapping in the new one.
            if (myCallback != null) {
                myCallback!!.onCustomViewHidden()
                myCallback = null
                return
            }

            // The poster view is removed rather than hidden, so the custom view takes its place in
            // the same parent.
            val parent = findViewById<X5WebView>(R.id.wv_show_poster_show).parent as ViewGroup
            parent.removeView(findViewById(R.id.wv_show_poster_show))
            parent.addView(view)
            myView = view
            myCallback = callback

        }

        // Does nothing if no custom view was shown. The callback is told before the views are
        // swapped back, and myView is cleared last, so the next onShowCustomView finds no custom
        // view.
        override fun onHideCustomView() {
            if (myView != null) {

                if (myCallback != null) {
                    myCallback!!.onCustomViewHidden()
                    myCallback = null
                }

                // The poster view goes back into the parent that held the custom view, as its last
                // child.
                val parent = myView!!.parent as ViewGroup
                parent.removeView(myView)
                parent.addView(findViewById(R.id.wv_show_poster_show))
                myView = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_room)

        AudioShowActivity.getContext()
        // Both system bars are made transparent before EventBus registration; onDestroy
        // unregisters.
        with(WindowUiUtils) { window.setStatusBarTransparent() }
        with(WindowUiUtils) { window.setNavigationBarTransparent() }
        EventBus.getDefault().register(this)
        isChatRoom = true
        AudioShowActivityUtil.voiceRoomActive = true
        bigAvatar = intent.getStringExtra("bigAvatar")
        // Defaults to true, so a missing extra opens the live audio room at once in pull mode.
        // false shows the pre-live page with the host avatar, and the settings are fetched further
        // down.
        var skipStartLive = intent.getBooleanExtra("skipStartLive",true)
        if (skipStartLive) {
            mPushOrPull = false // pull
            showAudioRoom()
        } else {
            mPushOrPull = true // push
            ImageLoader2.loadCircleFromView(intent.getStringExtra("avatar"),findViewById(R.id.ivAvatar))
        }
        mUserRoute = intent.getIntExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.value) // 默认数据

        mProtocol = intent.getStringExtra(CustomUrlUtil.ParamKey.Protocol.name)  // 默认数据为null
        // 0 when the extra is absent. The settings URL and the poster URL are built from it.
        roomid =
            intent.getIntExtra("roomid", 0)
        window.setFormat(PixelFormat.TRANSPARENT)
        mResultInfo = PrefsStore.loadLoginInfo(this)
        initD()
        // With lateInitCocos the game view starts 1000 ms later, and isStopVap is cleared at the
        // same moment, which enables platform animations again.
        if (intent.getBooleanExtra("lateInitCocos", false)) {
            findViewById<RelativeLayout>(R.id.chatRoomRoot).postDelayed({
                initCocos(R.id.show_cocos)
                this.isStopVap = false
            }, 1000)
        } else {
            initCocos(R.id.show_cocos)
        }
        findViewById<ImageView>(R.id.ivSetNotice).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSetBg).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStartLive).setOnClickListener(this)


        // Called here and again in onNewIntent, each time a room is entered.
        ActivityStack.getInstance().clearStack()

        if (!skipStartLive)
            fetchRoomNoticeAndBg()
        else{
            // In pull mode no settings are fetched. The background comes from mRoomInfo, and the
            // load is posted to the ImageView's queue.
            findViewById<ImageView>(R.id.ivBackground).post {
                Glide.with(this)
                    .load(mRoomInfo?.roomBgUrl)
                    .into( findViewById<ImageView>(R.id.ivBackground))
            }
        }

        gameDownloadManager = GameDownloadPopup(this)
    }

    fun initD() {
        mFManager = supportFragmentManager
        mInputFragment = RoomInputFragment()
        // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
        // of not restoring it with that state.
        mFManager!!.beginTransaction().replace(R.id.show_input_container, mInputFragment!!, "chatRoom")
            .commitAllowingStateLoss()
        val rlCover =
            findViewById<View>(R.id.rl_show_poster_cover) as RelativeLayout
        // Tapping the cover behind the poster closes the poster.
        rlCover.setOnClickListener { dismissLayoutWebView() }
        // Fully transparent, so the room shows through the parts the page leaves empty.
        findViewById<X5WebView>(R.id.wv_show_poster_show).view.setBackgroundColor(0x00000000)
        // The same height rule is repeated in setLayoutWebView for non-fullscreen posters. Keep
        // both in step. The BarUtils.isNavBarVisible(this) branch also subtracts BarUtils.getNavBarHeight().
        if (BarUtils.isNavBarVisible(this)) {
            // Example: screen 2000, title bar 100, status bar 60, bottom bar 120, and 21 dp = 63
            // px at density 3 give 1657 px, or 1531 px with a 126 px navigation bar.
            findViewById<X5WebView>(R.id.wv_show_poster_show).layoutParams.height =
                Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(
                    21f
                ) - BarUtils.getNavBarHeight()
        } else {
            findViewById<X5WebView>(R.id.wv_show_poster_show).layoutParams.height =
                Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(
                    21f
                )
        }

        // Task notifications are attached to chatRoomRoot before super.init() runs.
        TaskNotificationManager.show(this, findViewById(R.id.chatRoomRoot))
        super.init()
    }

    /*
    *   获取房间信息
    * */
    private fun fetchRoomNoticeAndBg() {
        // %s formats the Int id; for example, roomid 123 gives v2/yrooms/123/anchor/room/setting.
        val url = String.format("v2/yrooms/%s/anchor/room/setting", roomid)
        ApiRequests.get2(
            url,
            emptyMap(),
            this)
            .subscribe(object : ResponseObserver() {
                override fun onResponseFinish(what: Int, url: String?, rawResp: BaseResp?) {
                    // what 0 is treated as success. Any other value only shows the request URL as
                    // a toast and leaves simpleMsgBean as it was.
                    if (what == 0) {
                        simpleMsgBean = ChatRoomSimpleMsgBean.from(rawResp?.data)
                        // The image load is posted to the ImageView's message queue rather than
                        // run inside the callback.
                        findViewById<ImageView>(R.id.ivBackground).post {
                            Glide.with(this@ChatRoomActivity)
                                .load(simpleMsgBean?.roomBgUrl)
                                .into( findViewById<ImageView>(R.id.ivBackground))
                        }

                        // Copies the notice and background into mRoomInfo, so code that reads the
                        // room info, such as onBackGroundChange, sees the fetched values.
                        simpleMsgBean?.also {
                            mRoomInfo?.notice = it.notice
                            mRoomInfo?.roomBgUrl = it.roomBgUrl
                        }
                    } else
                        Utils.showToast(url);
                }
            })

    }

    /**
     * Set on the first showLiftABanDialog call and never reset here, so JieJinView.init runs once
     * per activity.
     */
    private var isShowOut = false
    fun showLiftABanDialog() {
        if (isShowOut) return
        isShowOut = true
        findViewById<JieJinView>(R.id.rl_jiejin_list).init(this,this)
        // 拦截该布局的触摸事件 不让点击穿透
        findViewById<RelativeLayout>(R.id.rl_show_jiejin).setOnTouchListener { v, event ->
            true// 返回true表示消费这个事件
        }
        findViewById<View>(R.id.view_jiejin_close).setOnClickListener {
            hideJieJinMenuView()
        }

    }

    /**
     * Reports false for every game.
     */
    override fun checkDownloadGame(gameCode: Int, gameUrl: String?): Boolean {
        return false
    }

    /**
     * 显示菜单
     */
    fun showJieJinMenuView() {
        // Any chest dialog is closed before the panel slides in.
        EventBus.getDefault().post(ChestEvent(ChestEvent.Type.DISMISS_ChEST_DIALOG))
        showLiftABanDialog()
        findViewById<RelativeLayout>(R.id.rl_show_jiejin).startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_enter))
        findViewById<RelativeLayout>(R.id.rl_show_jiejin).visibility = View.VISIBLE
        // The list refresh runs 300 ms after the slide-in starts.
        findViewById<RelativeLayout>(R.id.rl_show_jiejin).postDelayed({
            findViewById<JieJinView>(R.id.rl_jiejin_list).refresh(roomId, this)
        }, 300)
    }

    

    fun hideJieJinMenuView() {
        // View.GONE is applied only when the exit animation ends, so the panel stays visible while
        // it slides out. Setting it earlier would cut the animation.
        val animation: Animation =
            AnimationUtils.loadAnimation(this, R.anim.bottom_exit)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                findViewById<RelativeLayout>(R.id.rl_show_jiejin).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        findViewById<RelativeLayout>(R.id.rl_show_jiejin).startAnimation(animation)
    }



    override fun setLayoutWebView(url: String?) {
        val webView = findViewById<X5WebView>(R.id.wv_show_poster_show)
        // The room id is added by Utils.buildRoomUrlWithRoomId. An empty result keeps the current
        // height and is still passed to loadUrl below.
        val posterUrl =
            Utils.buildRoomUrlWithRoomId(url, roomid)
        if (!TextUtils.isEmpty(posterUrl)) {
            // fullScreen=1 anywhere in the URL gives the tallest layout: real screen height minus
            // 47 dp and the status bar. For example, 2200 - 141 - 60 = 1999 px at density 3.
            if (posterUrl.contains("fullScreen=1")) {
                webView.layoutParams.height =
                    Utils.getRealScreenHeight() - DensityUtil.dpToPx(47f) - Utils.getStatusBarHeight()
            } else {
                // Same height rule as in initD.
                if (BarUtils.isNavBarVisible(this)) {
                    webView.layoutParams.height =
                        Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(
                            21f
                        ) - BarUtils.getNavBarHeight()
                } else {
                    webView.layoutParams.height =
                        Utils.getScreenHeight() - Utils.getTitleBarHeight() - Utils.getStatusBarHeight() - Utils.getBottomBarHeight() - DensityUtil.dpToPx(
                            21f
                        )
                }
            }
        }
        // The enter animation and the cover run only when the view is hidden. A call while the
        // poster is already shown just loads the new URL.
        if (!webView.isShown) {
            val animation: Animation = AnimationUtils.loadAnimation(
                applicationContext,
                R.anim.bottom_enter
            )
            webView.animation = animation
            webView.startAnimation(animation)
            webView.visibility = View.VISIBLE
            val rl = findViewById<RelativeLayout>(R.id.rl_show_poster_cover)
            rl.visibility = View.VISIBLE
        }
        webView.loadUrl(posterUrl)
        // Both clients are set again on every call, replacing the previous WebViewClient object.
        webView.webChromeClient = m_chromeClient
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                try {
                    // 返回上一级页面
                    if (url.contains("showself://goBackPage")) {
                        // Back moves through the page's own history; with no history left, the
                        // poster is closed.
                        if (view.canGoBack()) {
                            view.goBack()
                        } else {
                            dismissLayoutWebView()
                        }
                    } else if (url.contains("showself://user/")) { //展示个人信息
                        val userid: Int = Utils.parseUserId(url)
                        // Only positive ids open the profile dialog.
                        if (userid > 0) {
                            EventBus.getDefault().post(
                                UserProfileEvent(
                                    UserProfileEvent.Type.SHOW_DIALOG,
                                    UserProfileEvent.UserProfilePayload(userid)
                                )

                            )
                        }
                    } else if (url.contains("showself://closePoster") ||
                        url.contains("showself://closedialog")
                    ) {
                        dismissLayoutWebView()
                    } else if (url.startsWith("showself")) {
                        // 自定义URL
                        var intent: Intent? = null
                        // If parsing throws, intent stays null and is still handed to
                        // CustomUrlUtil.startActivity.
                        try {
                            intent =
                                CustomUrlUtil.parseShareUrl(
                                    url,
                                    this@ChatRoomActivity,
                                    1
                                )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        CustomUrlUtil.startActivity(this@ChatRoomActivity, intent)
                    } else {
                        // Ordinary links are loaded explicitly in the same view.
                        view.loadUrl(url)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Returning true for every URL means the view never navigates on its own; each
                // case above decides what happens.
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Any certificate error cancels the load, and nothing is shown to the user here.
                handler.cancel()
            }
        }


    }

    /**
     * 关闭网页
     */
    override fun dismissLayoutWebView() {
        // Acts only while the view is shown. The exit animation runs, the cover is hidden,
        // about:blank replaces the page content, and the inherited layoutWebViewShown flag is
        // cleared.
        if (findViewById<X5WebView>(R.id.wv_show_poster_show) != null) {
            if (findViewById<X5WebView>(R.id.wv_show_poster_show).isShown) {
                val animation: Animation =
                    AnimationUtils.loadAnimation(applicationContext, R.anim.bottom_exit)
                findViewById<X5WebView>(R.id.wv_show_poster_show).animation =
                    animation
                findViewById<X5WebView>(R.id.wv_show_poster_show).startAnimation(
                    animation
                )
                findViewById<X5WebView>(R.id.wv_show_poster_show).visibility =
                    View.GONE
                val rl = findViewById<RelativeLayout>(R.id.rl_show_poster_cover)
                rl.visibility = View.GONE
                findViewById<X5WebView>(R.id.wv_show_poster_show).loadUrl("about:blank")
                layoutWebViewShown = false
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the first back event of a press is handled and consumed; repeats from a held key go
        // to super. With a live fragment, checkOnMic receives leaveRoom as a callback and decides
        // whether it runs. On the pre-live page the room is left at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.repeatCount == 0) {
                if (chatRoomFragment != null) {
                    chatRoomFragment?.checkOnMic { leaveRoom() }
                } else
                    leaveRoom()

                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The X5 web view has its own onDestroy, which is called after super.onDestroy.
        if (findViewById<X5WebView>(R.id.wv_show_poster_show) != null) {
            findViewById<X5WebView>(R.id.wv_show_poster_show).onDestroy()
        }
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
        if (mFManager != null && mInputFragment != null) {
            mFManager = null
            mInputFragment = null
        }
        if (chatRoomFragment != null) chatRoomFragment = null
        // Resets the flag that onCreate set to true.
        AudioShowActivityUtil.voiceRoomActive = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNews(news: NewsHandleEvent?) {
        LogUtil.error("HomeActivity", "handleNews---showRoom")
        news ?: return
        showH5()
    }

    @Synchronized
    private fun showH5() {
        // Nothing is shown while the update notifier is showing.
        if (UpdateNotifier.getInstance().isShowing) return
        val noticeList: List<NewsNoticeInfo?>? = H5NoticeManager.getNotification()
        if (noticeList != null) {

            LogUtil.error("H5NoticeManager---AudioShow", "" + noticeList.size)

            var noticeInfo: NewsNoticeInfo? = null
            // Takes the first non-null notice whose location is room or all; entries with empty or
            // other locations are skipped.
            for (info in noticeList) {
                if (info == null) continue
                val location = info.location
                if (TextUtils.isEmpty(location)) {
                    continue
                }
                if (location == "room" || location == "all") {
                    LogUtil.error("H5NoticeManager-AudioShow", info.toString())
                    noticeInfo = info
                    break
                }
            }
            // A chosen notice is shown only when no H5 dialog is open and this activity is on top.
            // It is removed from the list just before showing, so it is not picked again. If
            // either check fails, the notice stays in the list for a later event.
            val dialogIsShowing = H5NotificationDialog.getInstance().dialogIsShowing()
            if (noticeInfo == null) return
            val location = noticeInfo.location
            if (TextUtils.isEmpty(location)) {
                H5NoticeManager.removeNotice(noticeList, noticeInfo)
                return
            } else if (location == "all") {
                if (dialogIsShowing) return
                //不是当前activity的不处理
                if (Utils.isTopActivity("com.alsania.chatroom.ChatRoomActivity")) {
                    H5NoticeManager.removeNotice(noticeList, noticeInfo)
                    H5NoticeManager.showH5Notice(this, noticeInfo)
                    H5NoticeManager.showTracker()
                }
                return
            } else if (location == "room") {
                if (dialogIsShowing) return
                //不是当前activity的不处理
                if (Utils.isTopActivity("com.alsania.chatroom.ChatRoomActivity")) {
                    H5NoticeManager.removeNotice(noticeList, noticeInfo)
                    H5NoticeManager.showH5Notice(this, noticeInfo)
                    H5NoticeManager.showTracker()
                }
                return
            }
        }
    }

    /**
     * When true, onToAppPlayPlatFormAnimation posts nothing.
     */
    private var isStopVap = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAnimMsg(eventBus: RoomVapSvgaRemoveEvent) {
        LogUtil.info("roomvapview", "ChatRoomAct:init:$isStopVap")
        // Type 1 with any ChatRoomActivity instance as the first argument stops animations; other
        // events leave the flag as it is.
        if (eventBus.type == 1) {
            if (eventBus.args[0] is ChatRoomActivity) {
                this.isStopVap = true
            }
        }
        LogUtil.info("roomvapview", "ChatRoomAct:init:$isStopVap")

    }


    override fun onClick(v: View) {
        if (Utils.isFastClick()) return

        when (v.id) {
            R.id.ivClose -> {
                // 关闭直播间
                leaveRoom()
            }

            R.id.tvSetNotice, R.id.ivSetNotice -> {
                // Both setting actions need simpleMsgBean, so they do nothing until the settings
                // request has succeeded. The notice editor's result comes back to onActivityResult
                // under 220.
                simpleMsgBean?.apply {
                    startActivityForResult(Intent(this@ChatRoomActivity, ModifyNoticeActivity::class.java).apply {
                        putExtra("roomId", roomid)
                        putExtra("notice", simpleMsgBean?.notice)
                    }, 220)
                }
            }
            R.id.ivSetBg -> {
                simpleMsgBean?.apply {
                    // Passes the system backgrounds, the room id and the current URL; the dialog
                    // content is 245 dp tall.
                    ChatRoomSetBGDialog
                        .newInstance(this.systemRoomBgs, this@ChatRoomActivity.getRoomId(), this.roomBgUrl)
                        .setContentHeight(DimenUtils.dpToPx(this@ChatRoomActivity, 245f))
                        .show(supportFragmentManager)
                }

            }
            R.id.tvStartLive -> {
                showAudioRoom()
            }
        }
    }

    /**
     * 显示音频直播
     */
    private fun showAudioRoom() {
        // The fragment is created once and reused: it is shown if already added, or added to
        // fl_content otherwise, so repeated taps do not add it twice.
        chatRoomFragment ?: let {
            chatRoomFragment = ChatRoomFragment()
        }
        if (chatRoomFragment?.isAdded == true)
            supportFragmentManager.beginTransaction()
                .show(chatRoomFragment!!)
                .commitAllowingStateLoss()
        else
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, chatRoomFragment!!)
                .commitAllowingStateLoss()
        // Hides the pre-live layout once the live room is in place.
        findViewById<ConstraintLayout>(R.id.clRoot).visibility = View.GONE
    }

    /**
     * Without the fragment, these report false and an empty list.
     */
    fun isOnMic() = chatRoomFragment?.isOnMic() ?: false //是否在麦上
    fun isOnAnchorMic() = chatRoomFragment?.isOnAnchorMic ?: false //是否在主播麦上
    fun getMicList(): List<GiftMicBean> = chatRoomFragment?.getMicList() ?: arrayListOf() //获取当前麦位列表

    // 下载进度
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEventBusMsg(event: CodeEvent) {
        // args[0] must be the game id String and args[1] the Int progress; the casts throw for
        // other types.
        gameDownloadManager?.updateProgress(
            event.args[0] as String,
            event.args[1] as Int,
            false
        )
        // The matching box entry, if any, gets the same progress.
        retrieveBoxItemBean(event.args[0] as String)?.also {
            it.progress = event.args[1] as Int
        }


    }

    // 下载完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEventBusMsg(event: DataEvent) {
        // Expected args: 0 is the game id, 2 the success flag, 3 the room id. The popup shows 100
        // whatever the outcome, with success passed along.
        val gameId = event.args[0] as String
        val isSuc = event.args[2] as Boolean
        gameDownloadManager?.updateProgress(gameId, 100, isSuc);
        retrieveBoxItemBean(gameId)?.also {
            // A game starts only when the download succeeded, no room game is running and the
            // event is for this room. A non-numeric id is printed and skipped.
            if (event.args[2] as Boolean) {
                if (roomGameType == RoomGameType.NONE) {
                    if (roomid == event.args[3] as Int) {
                        try{
                            val code = gameId.toInt()
                            startChestBoxGame(code)
                        }catch (e:NumberFormatException){
                            e.printStackTrace()
                        }
                    }
                }
            }
            // State becomes 2 on success and 0 on failure, with progress 100 or 0. This runs after
            // any game start above.
            it.downloadState = if (!isSuc) 0 else 2
            it.progress = if (isSuc) 100 else 0
        }
    }

    private fun retrieveBoxItemBean(gameId: String?): BoxItemBean? {
        // Linear scan comparing the text form of gameCode, so gameCode 1005 matches id "1005". The
        // first match wins, and null means there is no list or no match.
        if (boxList == null) return null
        (0..boxList.size - 1).forEach {
            if ("${boxList[it].gameCode}" == gameId)
                return boxList[it]
        }
        return null
    }
    //修改背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeBackground(event: ChatRoomBgEvent) {
        // A null newBg leaves the image as it is. With replace set, the bean's URL is still
        // overwritten, even with null.
        val newBg = event.newBg
        if (newBg != null) {
            Glide.with(this)
                .load(newBg)
                .into( findViewById<ImageView>(R.id.ivBackground))
        }
        if(event.replace){
            simpleMsgBean?.roomBgUrl = event.newBg
        }
    }

    //修改聊天室背景
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackGroundChange(event: IntTypeEvent) {
        // Type 1 shows the bundled PK background, but only when mRoomInfo.roomBgUrl is non-null.
        // For other types, an empty-string URL shows the gradient, a null URL changes nothing, and
        // any other URL is loaded again.
        if (event.type == 1) {
            if (mRoomInfo.roomBgUrl != null) {
                Glide.with(this)
                    .load(R.drawable.ic_chat_pk_back_all)
                    .into( findViewById<ImageView>(R.id.ivBackground))
            }
        } else  if(TextUtils.isEmpty(mRoomInfo.roomBgUrl)){
            if (mRoomInfo.roomBgUrl != null) {
                Glide.with(this)
                    .load(R.drawable.gradient_241840_9a3b72)
                    .into( findViewById<ImageView>(R.id.ivBackground))
            }
        }else{
            mRoomInfo.roomBgUrl?.also {
            Glide.with(this)
                .load(it)
                .into( findViewById<ImageView>(R.id.ivBackground))}
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // 0 when the extra is absent.
        var newRoomId = intent.getIntExtra("roomid", 0)
        ActivityStack.getInstance().clearStack()
        if (newRoomId == 0) { // 若只是盲盒跳转
            boxOnNewIntent(intent)
            return
        }
        val isNoScroll = intent.getBooleanExtra("isNoScroll", false)
        // Re-entering the current room shows a toast and stops, unless isNoScroll is set; in that
        // case the room state is reloaded anyway.
        if (newRoomId == getRoomId()) {
            Utils.showToast("您已在此房间！")
            if (!isNoScroll) {
                return
            }
        }
        // Animations are enabled again for the new room.
        isStopVap = false
        var ri = intent.getSerializableExtra("roomInfo")
        // mRoomInfo is replaced only when the extra is a RoomInfo.
        if (ri is RoomInfo) {
            mRoomInfo = ri
        }
        mUserRoute = intent.getIntExtra(
            "userRoute",
            AudioShowActivityUtil.UserRoute.UNKNOWN.value
        ) // 默认数据
        mProtocol =
            intent.getStringExtra(CustomUrlUtil.ParamKey.Protocol.name)  // 默认数据为null
        // The route, protocol, id and avatar are all updated before switchRoom and resetInput are
        // called.
        roomid = newRoomId
        bigAvatar = intent.getStringExtra("bigAvatar")
        chatRoomFragment?.switchRoom()
        mInputFragment?.resetInput()
        super.onNewIntent(intent)
    }
}
