/*
 * Wraps an X5 web view that loads a Cocos Creator H5 game and exchanges JSON messages with it.
 * Messages to the game are passed to the page's nativeMsg function through evaluateJavascript.
 * Messages from the game arrive as JSON strings through the JsBridge object registered as
 * "android" and are dispatched on their type field. Callers set the room with setCocosData and
 * register a CocosCreatorStateListener, then call startGame, which builds the game URL and loads
 * it. The ready flag, set when a page finishes, decides whether notifyRendering can talk to the
 * game. Dialog visibility is driven back through the listener's showGameView and dismissDialog.
 */
package com.alsania.game

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.alsania.config.ResourceConfig
import com.alsania.crypto.CryptoHelper
import com.alsania.domain.SystemInfo
import com.alsania.net.ApiEndpoints
import com.alsania.show.bean.room.box.GameResourceBean
import com.alsania.show.event.RoomUIMainEvent
import com.alsania.ui.R
import com.alsania.ui.ShowSelfApp
import com.alsania.ui.show.AudioShowActivity
import com.alsania.ui.show.PullStreamActivity
import com.alsania.utils.AudioShowActivityUtil
import com.alsania.utils.LogUtil
import com.alsania.utils.Utils
import com.alsania.utils.recharge.RechargeRouter
import com.alsania.view.X5WebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * CocosCreator 游戏 WebView 封装
 */

class STCocosCreatorView(private val activity: AudioShowActivity) : X5WebView(activity) {

    /**
     * Set by startGame and cleared by clearGame; it is sent as gmcode in the load URL and exposed
     * through currentCode.
     */
    private var gameCode: String? = null
    /**
     * Only setCocosData changes this, so the URL carries roomId=0 unless setCocosData runs before
     * startGame.
     */
    private var roomId: Int = 0
    private var gameMode: Int = 0
    /**
     * Every use goes through ?., so callbacks that arrive before a listener is set are dropped
     * silently.
     */
    private var stateListener: CocosCreatorStateListener? = null
    
    val currentCode: String?
        get() = gameCode

    /**
     * Host callbacks; the string returned by handleWebUrl is sent back to the game as the resolved
     * URL.
     */
    interface CocosCreatorStateListener {
        fun handleWebUrl(url: String): String
        fun onBalanceNotEnough()
        fun showGameView()
        fun dismissDialog()
    }

    /**
     * Runs on the main looper, so evaluateJavascript is called on the UI thread even for replies
     * built on the bridge thread. msg.obj must be a String of JSON; it is inserted unquoted, so
     * the game receives an object literal.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val json = msg.obj as String
            this@STCocosCreatorView.evaluateJavascript("nativeMsg($json)", null)
            LogUtil.debug("STCocosCreatorView", "Handler: $json")
        }
    }

    fun setCocosData(roomid: Int, gameMode: Int) {
        this.roomId = roomid
        this.gameMode = gameMode
    }

    init {
        // Transparent so whatever lies behind the view shows through where the game draws nothing.
        setBackgroundColor(Color.TRANSPARENT)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        settings.domStorageEnabled = true
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.setGeolocationEnabled(true)
        settings.setSupportZoom(true)
        settings.setJavaScriptEnabled(true)
        settings.allowFileAccess = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.mediaPlaybackRequiresUserGesture = false
        }

        settings.javaScriptCanOpenWindowsAutomatically = true


        // Page scripts reach JsBridge as the global android object and call
        // android.SJCMessageHandler with a JSON string.
        addJavascriptInterface(JsBridge(), "android")
        setWebViewClient(object : WebViewClient() {
            // Always returns true, so the view never navigates by itself. Only a URL whose host
            // equals the configured game H5 host is reloaded into this view; any other host is
            // ignored.
            override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
                LogUtil.debug("STCocosCreatorView", "webResourceRequest?:${webResourceRequest?.url}")
                // A null game URL parses with a null host, and then no navigation is followed.
                val gameHost = Uri.parse(ResourceConfig.getGameH5Url() ?: "").host
                if (gameHost != null && webResourceRequest?.url?.host == gameHost) {
                    webView?.loadUrl(webResourceRequest.url.toString())
                }
                return true
            }
            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                LogUtil.debug("STCocosCreatorView", "onPageFinished: $s")
                // Enables notifyRendering; no shown code sets ready back to false.
                this@STCocosCreatorView.ready = true
            }

            override fun onPageStarted(webView: WebView?, s: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, s, bitmap)
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpError(webView: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
                super.onReceivedHttpError(webView, request, response)
            }

            override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(webView, handler, error)

            }
        })
    }

    private fun loadGameUrl() {
        val cocosCreatorGameUrl = ResourceConfig.getGameH5Url()
        val version = SystemInfo.getShareSystem().a_appver
        // If encryption throws, channel becomes an empty string and the URL still loads.
        val channel = try {
            CryptoHelper.encrypt(ApiEndpoints.getChannel(ShowSelfApp.getInstance2().applicationContext), Utils.getNativeKey())
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // t is the current time in milliseconds, so every load uses a distinct URL. version is
        // sent both as version and as subver. The env comparison is between two fixed, unequal
        // literals, so env is always 3.
        val address = (ApiEndpoints.handleUrl(cocosCreatorGameUrl, activity, roomId.toString())
            + "&t=" + System.currentTimeMillis()
            + "&deviceType=2" + "&appType=xs"
            + "&language=zh-CN" + "&appId=showself"
            + "&gmcode=" + gameCode + "&roomId=" + roomId
            + "&version=" + version + "&subver=" + version
            + "&channel=" + channel
            + "&env=" + (if (TextUtils.equals("remote", "local")) 1 else 3))
        LogUtil.info("STCocosCreatorView", "cocosCreatorGameUrl:$cocosCreatorGameUrl url:$address")
        loadUrl(address)
    }

    /**
     * Mode 1 installs a touch listener that consumes every event, so the page receives no touches.
     * Any other mode removes that listener.
     */
    fun startGame(code: String, mode: Int = 0, gameData: String = "") {
        // 模式 1 时拦截所有触摸事件
        if (mode == 1) {
            setOnTouchListener { _v, event -> true }
        } else {
            setOnTouchListener(null)
        }
        
        // Must be set before loadGameUrl, which reads gameCode for the gmcode parameter.
        gameCode = code
        
        // 查找对应游戏以获取 gameId
        val gameBeans = ResourceConfig.listResourcesAsJson(GameResourceBean::class.java, "gameResources")
        val gameBean = gameBeans.find { it.code.toString() == code }
        if (gameBean != null) {
            val gameId = gameBean.gameId
        }
        
        loadGameUrl()
    }

    /**
     * Once a page has finished loading, this sends the WebviewControl message. Before that, it
     * asks the listener to close the dialog and shows the still-initialising toast instead.
     */
    fun notifyRendering() {
        if (ready) {
            val jsonObject = JSONObject()
            jsonObject.put("type", "SJCBirdgeMsgType_WebviewControl")
            val cmd = jsonObject.toString()
            evaluateJavascript("nativeMsg($cmd)", null)
        } else {
            stateListener?.dismissDialog()
            Utils.showToastResource(R.string.toast_text_game_init)
        }
    }

    /**
     * Background and Foreground messages are sent without checking ready.
     */
    fun inBackground() {
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_Background")
        val cmd = jsonObject.toString()
        evaluateJavascript("nativeMsg($cmd)", null)
    }

    fun inForeground() {
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_Foreground")
        val cmd = jsonObject.toString()
        evaluateJavascript("nativeMsg($cmd)", null)
    }

    private var ready = false

    /**
     * Clearing gameCode makes currentCode null. It is often reached from the bridge thread, so the
     * listener must tolerate non-UI-thread calls.
     */
    private fun clearGame() {
        gameCode = null
        stateListener?.dismissDialog()
    }

    /**
     * Asks the listener to show the game view; in CocosGameDialog this leads to showAndRender.
     */
    private fun detachView() {
        stateListener?.showGameView()
    }

    /**
     * Requests the dialog close before telling the game to exit the room.
     */
    fun exitRoom() {
        stateListener?.dismissDialog()
        val jsonObject = JSONObject()
        jsonObject.put("type", "SJCBirdgeMsgType_ExitRoom")
        val cmd = jsonObject.toString()
        evaluateJavascript("nativeMsg($cmd)", null)
    }

    fun setCocosCreatorStateListener(listener: CocosCreatorStateListener?) {
        this.stateListener = listener
    }

    inner class JsBridge {
        @JavascriptInterface
        fun SJCMessageHandler(message: String) {
            LogUtil.debug("STCocosCreatorView", "message:$message")
            val jsonMessage = JSONObject(message)
            val type = jsonMessage.optString("type")
            when (type) {
                "SJCBirdgeMsgType_CloseGame" -> {
                    LogUtil.debug("STCocosCreatorView", "CloseGame")
                    clearGame()
                }
                "SJCBirdgeMsgType_SetInteraction" -> {
                    val jsonData = jsonMessage.optJSONObject("data")
                    if (jsonData != null) {
                        val interaction = jsonData.optInt("interaction")
                        when (interaction) {
                            0 -> clearGame()
                            1 -> activity.runOnUiThread { detachView() }
                        }
                    }
                    LogUtil.debug("STCocosCreatorView", "setInteraction")
                }
                "SJCBirdgeMsgType_WebUrl" -> {
                    val jsonData = jsonMessage.optJSONObject("data")
                    if (jsonData != null) {
                        // optString returns an empty string rather than null when weburl is
                        // absent, so the URL is still forwarded. If no listener is set, putting a
                        // null weburl leaves data as an empty object.
                        val webUrl = jsonData.optString("weburl")
                        if (webUrl != null) {
                            val weburl = stateListener?.handleWebUrl(webUrl)
                            val jsonWeb = JSONObject()
                            jsonWeb.put("weburl", weburl)
                            val jsonObjectMsg = JSONObject()
                            jsonObjectMsg.put("type", "SJCBirdgeMsgType_WebUrl")
                            jsonObjectMsg.put("data", jsonWeb)
                            val msg = jsonObjectMsg.toString()
                            // The reply goes through mHandler because this bridge method may run
                            // off the UI thread, and evaluateJavascript is called from
                            // handleMessage on the main looper.
                            val messageHandler = mHandler.obtainMessage()
                            messageHandler.obj = msg
                            mHandler.sendMessage(messageHandler)
                        }
                    }
                }
                "SJCBirdgeMsgType_BalanceNotEnough" -> {
                    LogUtil.debug("STCocosCreatorView", "BalanceNotEnough")
                    stateListener?.onBalanceNotEnough()
                }
                "SJCBirdgeMsgType_GoToCharge" -> {
                    // Starts recharge with this view's context; no listener is involved.
                    RechargeRouter.startRecharge(context)
                    LogUtil.debug("STCocosCreatorView", "GoToCharge")
                }
                "SJCBirdgeMsgType_GameError" -> {
                    LogUtil.debug("STCocosCreatorView", "GameError")
                    val jsonData = jsonMessage.optJSONObject("data")
                    var errorMsg: String? = null
                    if (jsonData != null) {
                        errorMsg = jsonData.optString("errorMsg")
                    }
                    // A missing or empty errorMsg falls back to the generic exception toast; the
                    // game is cleared in both cases.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Utils.showShortToast(errorMsg)
                    } else {
                        Utils.showToastResource(R.string.toast_text_game_exception)
                    }
                    clearGame()
                }
                "SJCBirdgeMsgType_GoToRoom" -> activity.runOnUiThread { goToRoom(jsonMessage, this@STCocosCreatorView) }
                "SJCBirdgeMsgType_GoToShop" -> activity.runOnUiThread { showShop(this@STCocosCreatorView) }
                "SJCBirdgeMsgType_ShowWebView" -> activity.runOnUiThread { showWebView(jsonMessage, this@STCocosCreatorView) }
                else -> {}
            }
        }

        private fun showShop(creatorView: STCocosCreatorView) {
            val webUrl = ResourceConfig.getMallH5Url()
            val url = Utils.appendCommonParams(webUrl)
            // Opens the mall H5 URL, with common parameters added, through the hosting activity.
            creatorView.activity.setWebView(url)
        }

        private fun showWebView(jsonMessage: JSONObject, creatorView: STCocosCreatorView) {
            val jsonData = jsonMessage.optJSONObject("data")
            if (jsonData != null) {
                // This key is webUrl, while the WebUrl message reads weburl.
                val webUrl = jsonData.optString("webUrl")
                if (webUrl != null) {
                    creatorView.activity.setWebView(Utils.appendCommonParams(webUrl))
                }
            }
        }

        private fun goToRoom(json: JSONObject, view: STCocosCreatorView) {
            val jsonData = json.optJSONObject("data")
            if (jsonData != null) {
                val roomId = jsonData.optString("roomId")
                if (roomId != null) {
                    val intent = Intent()
                    intent.setClass(view.context, PullStreamActivity::class.java)
                    // A non-numeric roomId such as "12a" becomes 0; "123" becomes 123.
                    intent.putExtra("roomid", roomId.toIntOrNull() ?: 0)
                    intent.putExtra("isToAudioShowActivity", true)
                    intent.putExtra("userRoute", AudioShowActivityUtil.UserRoute.UNKNOWN.value)
                    view.context.startActivity(intent)
                    // Posted after the room activity is started, so subscribers can close their
                    // web view dialog.
                    EventBus.getDefault().post(RoomUIMainEvent(RoomUIMainEvent.Type.DISSMISS_WEBVIEW_DIALOG))
                }
            }
        }
    }
}
