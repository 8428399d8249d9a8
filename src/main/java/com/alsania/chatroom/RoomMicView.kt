/*
 * Shows a chat room's host seat and eight guest seats, handles taps on them, and shows a
 * team-battle score bar above them. Seat data comes in through setData, where list index 0 is the
 * host, or through setDataSingle, which places one seat by its seatNum. Each update redraws the
 * seat views and posts a seat-change event over EventBus built from the new data. A tap passes a
 * double-click guard, a bind-phone check and an audio-permission request before it opens a seat
 * dialog or posts a mic-option or profile event. The battle part keeps pkState in step with a
 * PkPhaseManager, whose IPkView callbacks update the timer text and end the round through
 * onShowtimePhaseFinished.
 */
package com.alsania.chatroom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.alsania.chatroom.bean.GiftMicBean
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.chatroom.dialog.ChatRoomEmptyMicDialog
import com.alsania.chatroom.dialog.ChatRoomNoticeDialog
import com.alsania.chatroom.event.ChatFansMicChangeEvent
import com.alsania.chatroom.event.ChatRoomMicChangeEvent
import com.alsania.chatroom.event.ChatRoomMicOptionEvent
import com.alsania.chatroom.event.ChatRoomMicroRipperEvent
import com.alsania.config.ImageLoader2
import com.alsania.show.bean.UserBean
import com.alsania.show.event.IntTypeEvent
import com.alsania.show.event.UserProfileEvent
import com.alsania.show.utils.pk.timer.PkPhaseListener
import com.alsania.show.utils.pk.timer.PkPhaseManager
import com.alsania.show.utils.pk.view.ChatPkProgressBarView
import com.alsania.ui.R
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.AudioPermissionHelper
import com.alsania.utils.PrefsStore
import com.alsania.utils.LottieUtils
import com.alsania.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Host seat bean last passed to setAnchorData; it may be null. isOnAnchorMic, anchorClick,
     * onRipper and the gift-target lists all read it.
     */
    var anchor: MicInfoBean.Inner? = null

    /**
     * Holds the same object as setActivity's argument after the cast. It stays null until
     * setActivity runs, so every use of it here is null-safe except the notice tap.
     */
    private var mActivity: ChatRoomActivity? = null
    /**
     * Role code compared against 10 and 11 in micClick to decide whether an empty seat opens the
     * seat dialog or posts a take/apply request.
     */
    var myRole = 0
    var roomId = 0

    /**
     * Seat list index 0 goes to the host and index n to micItemList[n-1]. A list longer than nine
     * entries would index past the eight items. Two events are posted afterwards: one built from
     * the plain seat data and one built for fans with the activity.
     */
    fun setData(micInfoBean: MicInfoBean) {
        roomId = micInfoBean.roomId
        val seatList = micInfoBean.seatList
        seatList.forEachIndexed { index, inner ->
            if (index == 0) {
                setAnchorData(inner)
            } else {
                micItemList[index - 1].setMicData(inner)
            }
        }

        EventBus.getDefault().post(ChatRoomMicChangeEvent(GiftMicBean.fromMicInfoBean(micInfoBean)))
        EventBus.getDefault().post(ChatFansMicChangeEvent(GiftMicBean.fromFansMicInfoBean(micInfoBean, mActivity)))
    }

    fun setDataSingle(inner: MicInfoBean.Inner?) {
        // A null inner makes the comparison false, so it goes to setOtherData, which returns
        // early; the change event is still posted with the current seats.
        when (inner?.seatNum == 0) {
            true -> setAnchorData(inner)
            else -> setOtherData(inner)
        }

        // Unlike setData, this rebuilds the event payload from the views' current beans through
        // getMicAvatarUid and posts no fans event.
        EventBus.getDefault().post(ChatRoomMicChangeEvent(getMicAvatarUid()))
    }

    fun isOnAnchorMic(): Boolean {
        // Compares the host seat's userId with the logged-in user's; a null anchor never matches a
        // non-null userId.
        return anchor?.userId == PrefsStore.getLoginInfo().userId
    }

    /**
     * True when the logged-in user holds the host seat or any of the eight guest items.
     */
    fun isOnMic(): Boolean {
        return when {
            isOnAnchorMic() -> true
            else -> {
                micItemList.indexOfFirst { it.micBean?.userId == PrefsStore.getLoginInfo().userId } != -1
            }
        }
    }

    /**
     * Crown indices are 1-based seat numbers. For example, setCrownIndex(3) crowns micItemList[2]
     * and clears the rest, while 0 or -1 (as endPk passes) crowns none.
     */
    fun setCrownIndex(index: Int) {
        micItemList.forEachIndexed { i, view ->
            view.setMicCrown(index - 1 == i)
        }
    }

    /**
     * Guest seatNum is 1-based, so seat 1 maps to micItemList[0]; a seatNum of 0 or above 8 would
     * fall outside the list.
     */
    private fun setOtherData(inner: MicInfoBean.Inner?) {
        if (inner == null) return
        micItemList[inner.seatNum - 1].setMicData(inner)
    }

    /**
     * Click handler shared by all eight guest items, attached when micItemList is first built.
     */
    private val micClick = OnClickListener {
        if (Utils.isDoubleClick()) {
            return@OnClickListener
        }

        val sendGiftBindPhone = mActivity?.sendGiftBindPhone()

        // Only an explicit false stops the tap; a null result, as when no activity is set, lets it
        // go on.
        if (sendGiftBindPhone == false) {
            return@OnClickListener
        }

        val loginUid = PrefsStore.getLoginInfo().userId
        if (it is RoomMicItemView) {
            val micbean = it.micBean ?: return@OnClickListener
            // The item's tag is read as a String holding its seat number; text that does not parse
            // as a number gives seat 0.
            val micNumber = (it.tag as String).toIntOrNull() ?: 0
            // A seat in status 2 or 3 held by someone else opens that user's profile straight
            // away, with no permission request.
            if (micbean.status == 2 || micbean.status == 3) {
                if(loginUid != micbean.userId){
                    EventBus.getDefault()
                        .post(
                            UserProfileEvent(
                                UserProfileEvent.Type.SHOW_DIALOG,
                                UserProfileEvent.UserProfilePayload(micbean.userId)
                            )
                        )
                    return@OnClickListener
                }
            }
            // Without an activity nothing below runs, so empty and own seats do nothing until
            // setActivity has been called.
            mActivity?.let { activity ->
                AudioPermissionHelper.requestAudioPermission(activity, {
                    when (micbean.status) {
                        0 -> {
                            // A user already on a seat, with role 10, or role 11 while holding the
                            // host seat, gets the seat dialog (uid -1, last flag false). Anyone
                            // else on a seat posts a take/apply request for this seat number.
                            if (isOnMic()) {
                                if (myRole == 10 || (myRole == 11 && isOnAnchorMic())) {
                                    val user = UserBean()
                                    user.uid = -1
                                    ChatRoomEmptyMicDialog.newInstance(
                                        user,
                                        roomId,
                                        micNumber,
                                        false
                                    ).show((it.context as FragmentActivity).supportFragmentManager)
                                } else {
                                    EventBus.getDefault().post(ChatRoomMicOptionEvent.upOrApplyMic(roomId, micNumber))
                                }
                            } else if (myRole == 10) {
                                val user = UserBean()
                                user.uid = -1
                                ChatRoomEmptyMicDialog.newInstance(
                                    user,
                                    roomId,
                                    micNumber,
                                    false,
                                    true
                                ).show((it.context as FragmentActivity).supportFragmentManager)
                            } else {
                                EventBus.getDefault().post(ChatRoomMicOptionEvent.upOrApplyMic(roomId, micNumber))
                            }
                        }
                        1 -> {
                            // In status 1 only role 10, or role 11 on the host seat, may open the
                            // dialog (flagged true); others get a short toast.
                            if (myRole == 10 || (myRole == 11 && isOnAnchorMic())) {
                                val user = UserBean()
                                user.uid = -1
                                ChatRoomEmptyMicDialog.newInstance(
                                    user,
                                    roomId,
                                    micNumber,
                                    true
                                ).show((it.context as FragmentActivity).supportFragmentManager)
                            } else {
                                Utils.showShortToast("锁麦不可申请，请申请其余空麦位")
                            }
                        }
                        2, 3 -> {
                            // Own seat opens the dialog with the user's real uid so they can act
                            // on their own seat; another user's seat opens their profile.
                            if(loginUid == micbean.userId){
                                val user = UserBean()
                                user.uid = loginUid
                                ChatRoomEmptyMicDialog.newInstance(
                                    user,
                                    roomId,
                                    micNumber,
                                    false
                                ).show((it.context as FragmentActivity).supportFragmentManager)
                            }else{
                                EventBus.getDefault().post(UserProfileEvent(
                                    UserProfileEvent.Type.SHOW_DIALOG,
                                    UserProfileEvent.UserProfilePayload(micbean.userId)
                                ))
                            }


                        }
                    }
                })
            }
        }
    }

    /**
     * Host-seat counterpart of micClick; it always uses seat number 0 and is bound to clHost in
     * setAnchorData.
     */
    private val anchorClick = OnClickListener {
        if (Utils.isDoubleClick()) {
            return@OnClickListener
        }

        val sendGiftBindPhone = mActivity?.sendGiftBindPhone()

        if (sendGiftBindPhone == false) {
            return@OnClickListener
        }

        val loginUid = PrefsStore.getLoginInfo().userId

        // A null status and status 1 fall through here and also match no branch in the callback
        // below, so those taps do nothing.
        when (anchor?.status) {
            2, 3 -> {
                // Status 2 or 3 implies a non-null anchor, so the !! below cannot see null on this
                // path.
                if (anchor?.userId == null || loginUid != anchor?.userId) {
                    EventBus.getDefault().post(
                        UserProfileEvent(
                            UserProfileEvent.Type.SHOW_DIALOG,
                            UserProfileEvent.UserProfilePayload(anchor!!.userId)
                        )
                    )
                    return@OnClickListener
                }
            }
        }

        mActivity?.let { activity ->
            AudioPermissionHelper.requestAudioPermission(activity, {
                // Status is read again inside the callback, so a seat update that lands while
                // permission is being asked changes which branch runs.
                when (anchor?.status) {
                    0 -> {
                        EventBus.getDefault().post(ChatRoomMicOptionEvent.upOrApplyMic(roomId, 0))
                    }
                    2, 3 -> {
                        if (anchor?.userId != null && loginUid == anchor?.userId) {
                            val user = UserBean()
                            user.uid = loginUid
                            ChatRoomEmptyMicDialog.newInstance(
                                user,
                                roomId,
                                0,
                                false
                            ).show((it.context as FragmentActivity).supportFragmentManager)

                        } else {
                            EventBus.getDefault().post(
                                UserProfileEvent(
                                    UserProfileEvent.Type.SHOW_DIALOG,
                                    UserProfileEvent.UserProfilePayload(anchor!!.userId)
                                )
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Built lazily on first access. The same access looks up the eight item views from the
     * inflated layout and attaches micClick to each, so list position i is seat i+1.
     */
    private val micItemList: List<RoomMicItemView> by lazy {
        listOf<RoomMicItemView>(
            findViewById<RoomMicItemView>(R.id.micItem1).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem2).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem3).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem4).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem5).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem6).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem7).also { it.setOnClickListener(micClick) },
            findViewById<RoomMicItemView>(R.id.micItem8).also { it.setOnClickListener(micClick) }
        )
    }

    /**
     * The click listener is set and the bean stored even when anchor is null, so the host tap
     * still works on an empty update.
     */
    private fun setAnchorData(anchor: MicInfoBean.Inner?) {
        this.anchor = anchor
        findViewById<ConstraintLayout>(R.id.clHost).setOnClickListener(anchorClick)
        if (anchor == null) return

        //麦克风动画设置
        findViewById<LottieAnimationView>(R.id.lottieMicWave).cancelAnimation()
        // The speaking wave is reset on every update; onRipper starts it again when the next
        // speaking event for this host arrives.
        findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = INVISIBLE

        findViewById<TextView>(R.id.tvGainCoin).text = anchor.value.toString()

        // The hat is cleared first because the same views are reused; only an occupied seat with a
        // hatIcon shows it again.
        findViewById<ImageView>(R.id.ivHat).setImageResource(0)
        findViewById<ImageView>(R.id.ivHat).visibility = GONE
        // A userId of -1 marks the host seat as empty: background drawable from the bean, no
        // avatar image, blank name, no frame.
        when (anchor.userId == -1) {
            //没有用户
            true -> {
                findViewById<ImageView>(R.id.ivAvatar).setBackgroundResource(anchor.micEmptyDrawable)
                findViewById<ImageView>(R.id.ivAvatar).setImageResource(0)
                //用户名称
                findViewById<TextView>(R.id.tvNickname).text = ""
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(anchor.micSoundStatusDrawable)
                // A drawable id of 0 means there is no status icon, so the view is hidden, not
                // left blank.
                findViewById<ImageView>(R.id.ivMicStatus).visibility =
                    when (anchor.micSoundStatusDrawable) {
                        0 -> GONE
                        else -> VISIBLE
                    }

                //头像框移除
                findViewById<LottieAnimationView>(R.id.lottieHeadCircle).visibility = GONE

            }
            else -> {
                ImageLoader2.loadCircleFromView(
                    anchor.userAvatar,
                    findViewById<ImageView>(R.id.ivAvatar)
                )
                //设置头戴
                if (!anchor.hatIcon.isNullOrEmpty()) {
                    findViewById<ImageView>(R.id.ivHat).visibility = VISIBLE
                    ImageLoader2.loadFromView(anchor.hatIcon,findViewById<ImageView>(R.id.ivHat))
                }
                //用户名称
                findViewById<TextView>(R.id.tvNickname).text = anchor.userName
                //用户说话图标状态
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(anchor.micSoundStatusDrawable)

                findViewById<ImageView>(R.id.ivMicStatus).visibility =
                    when (anchor.micSoundStatusDrawable) {
                        0 -> GONE
                        else -> VISIBLE
                    }
                //用户头像框
                when {
                    // The view's tag caches the frame URL. The animation is reloaded only when the
                    // frame is not playing or the URL differs, so a repeat update does not restart
                    // the same frame.
                    TextUtils.isEmpty(anchor.avatarFrameUrl) -> {
                        findViewById<LottieAnimationView>(R.id.lottieHeadCircle).visibility = GONE
                    }
                    !(findViewById<LottieAnimationView>(R.id.lottieHeadCircle).isAnimating && findViewById<LottieAnimationView>(
                        R.id.lottieHeadCircle
                    ).tag == anchor.avatarFrameUrl) -> {
                        findViewById<LottieAnimationView>(R.id.lottieHeadCircle).tag =
                            anchor.avatarFrameUrl
                        LottieUtils.loadAnimation(
                            findViewById(R.id.lottieHeadCircle),
                            anchor.avatarFrameUrl
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds gift targets in seat order: the host entry first if fromAnchor gives one, then seats
     * numbered 1 to 8. Items whose factory returns null are left out, so positions in the result
     * need not match seat numbers.
     */
    fun getMicAvatarUid(): List<GiftMicBean> {

        val result = ArrayList<GiftMicBean>()

        val fromAnchor = GiftMicBean.fromAnchor(this.anchor)
        if (fromAnchor != null) {
            result.add(fromAnchor)
        }

        micItemList.forEachIndexed { index, view ->
            val from = GiftMicBean.from(view.micBean, index + 1)
            if (from != null) {
                result.add(from)
            }
        }

        return result
    }

    /**
     * Fan-mode list with a default selection. When the host entry exists but is not selected, the
     * first guest entry whose empty is false is marked selected. For example, with seats 1 and 2
     * empty and seat 3 filled, seat 3 is picked. With a null host entry nothing is selected.
     */
    fun getMicFansAvatarUid(): List<GiftMicBean> {

        val result = ArrayList<GiftMicBean>()

        val fromAnchor: GiftMicBean? = GiftMicBean.fromFansAnchor(this.anchor, mActivity)
        if (fromAnchor != null) {
            result.add(fromAnchor)
        }

        var hasDefaultfans = false
        micItemList.forEachIndexed { index, view ->
            val from = GiftMicBean.fromFans(view.micBean, index + 1, mActivity)
            val fromEmpty = from?.empty
            if (fromAnchor?.isSelected == false && !hasDefaultfans) {
                if(fromEmpty == false) {
                    from?.isSelected = true
                    hasDefaultfans = true
                }
            }
            if (from != null) {
                result.add(from)
            }
        }

        return result
    }

    init {
        // Inflating with attachToRoot true places the layout inside this view, which every later
        // findViewById here relies on.
        LayoutInflater.from(context).inflate(R.layout.layout_room_mic, this, true)
        findViewById<TextView>(R.id.tvNotice).setOnClickListener {
            val notice = mActivity?.mRoomInfo?.notice
            // mActivity is dereferenced with !!, so setActivity must run before the notice can be
            // tapped.
            ChatRoomNoticeDialog.newInstance(notice).show(mActivity!!.supportFragmentManager)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            openPK()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            closeTeam()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts from the default seat data, which also posts both change events,
        // before EventBus delivery begins.
        setData(MicInfoBean.default)

        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Unregistering and cancelling both timers keeps events and countdown callbacks from
        // reaching a detached view.
        EventBus.getDefault().unregister(this)
        mPkModel?.cancelCountDown()
        mPkModel?.cancelTimer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(event: ChatRoomMicroRipperEvent) {
        val streamID = event.streamID
        when {
            (streamID.split("_").drop(1).contains("${anchor?.userId}") || event.streamID == "liveanchor_$roomId") -> {
                if (event.isSpeaking) {
                    // The visibility checks keep repeated speaking or silent events from
                    // restarting or cancelling an animation already in that state.
                    if (findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility != VISIBLE) {
                        findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = VISIBLE
                        findViewById<LottieAnimationView>(R.id.lottieMicWave).playAnimation()
                    }
                } else {
                    if (findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility != INVISIBLE) {
                        findViewById<LottieAnimationView>(R.id.lottieMicWave).cancelAnimation()
                        findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = INVISIBLE
                    }
                }
            }
        }
    }

    fun setActivity(requireActivity: FragmentActivity) {
        // The cast throws if the activity is not a ChatRoomActivity. The same activity is passed
        // to each guest item.
        this.mActivity = requireActivity as ChatRoomActivity
        micItemList.forEach {
            it.setActivity(this.mActivity!!)
        }
    }

    fun changeLiveStatus(isYesOnair: Boolean) {
        if (isYesOnair) {
            findViewById<Group>(R.id.groupLive).visibility = VISIBLE
            findViewById<ImageView>(R.id.tvUnLive).visibility = INVISIBLE
        } else {
            findViewById<Group>(R.id.groupLive).visibility = INVISIBLE
            findViewById<ImageView>(R.id.tvUnLive).visibility = VISIBLE
        }
    }
    ///////////////////////////////////////// PK
    // -1-未开启 0-已开启小队 1-pk中 2-pk结束的比分情况
    var pkState = -1
    /**
     * onPkPhaseInviteStart calls this first whenever getPhase() is non-zero, so the view starts from the
     * closed state before entering phase 1.
     */
    fun onShowtimePhaseFinished(){
        // Tears the round down in this order: clear the arranged host info, stop both timers, hide
        // the battle UI through endPk, finish the bar, then set the phase back to 0.
        mActivity?.mArrangeMicAnchorInfo = null
        mPkModel?.cancelCountDown()
        mPkModel?.cancelTimer()
        endPk()
        findViewById<ChatPkProgressBarView>(R.id.progress_view).onShowTimeFinished()
        mPkModel?.setPhase(0)
    }
    private var mPkModel: PkPhaseManager? = null
    /**
     * Listener that the manager calls back for countdown ticks and phase ends; it reads pkState to
     * choose the timer prefix.
     */
    private val mModelView = IPkView()
    init {
        // The manager is built from the activity field as it is at construction time, paired with
        // mModelView.
        mPkModel = PkPhaseManager(mActivity as AudioShowActivity?, mModelView)
    }
    fun openPK(){
        // Only posts the start request; pkState and the bar stay as they are until
        // onPkPhaseInviteStart or another method here changes them.
        EventBus.getDefault().post(ChatRoomMicOptionEvent.startChatPK(roomId))
    }
    fun openTeam(){ // 开启小队
        // Runs only from state -1, so repeat calls do nothing. It moves to state 0, shows the
        // confirm and cancel buttons, and clears the bar to 0:0.
        if(pkState == -1){
            mActivity?.isOpenPK = true
            pkState = 0
            findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.VISIBLE
            findViewById<View>(R.id.v_progress_bg).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_empty).visibility = View.INVISIBLE
            findViewById<View>(R.id.view_empty2).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_red_result).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_blue_result).visibility = View.GONE
            findViewById<ChatPkProgressBarView>(R.id.progress_view)?.updatePkScore(0f, 0f, false, "")
            findViewById<ChatPkProgressBarView>(R.id.progress_view).onPkTeamStarted()

        }
    }

    fun closeTeam(){
        // Runs only from state 0, so it cannot hide a round that is running or showing its result.
        if(pkState == 0){
            mActivity?.isOpenPK = false
            pkState = -1
            findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.GONE
            findViewById<View>(R.id.v_progress_bg).visibility = View.GONE
            findViewById<View>(R.id.view_empty).visibility = View.GONE
            findViewById<View>(R.id.view_empty2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }
    }
    fun onPkPhaseInviteStart(
        leftScore: Int,
        rightScore: Int,
        remainingPkTimeMs: Int,
        crownIndex: Int
    ){
        // A round still in a non-zero phase is torn down first, so the new round starts from the
        // closed state.
        if(mPkModel!!.getPhase() != 0){
            onShowtimePhaseFinished()
        }
        pkState = 1
        mPkModel!!.setPhase(1)
        findViewById<ChatPkProgressBarView>(R.id.progress_view).updatePkScore(leftScore.toFloat(), rightScore.toFloat(), false, "")
        findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.VISIBLE
        findViewById<View>(R.id.v_progress_bg).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_empty).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_empty2).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_red_result).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_blue_result).visibility = View.GONE
        setCrownIndex(crownIndex)
        // The remaining-time argument is multiplied by 1000 before it is handed over; for example,
        // 30 becomes 30000.
        mPkModel!!.startCountDown(remainingPkTimeMs * 1000)
        // Posts 1 when a round starts or its score changes; endPk posts 0.
        EventBus.getDefault().post(IntTypeEvent(1))
    }
    /**
     * Same bar and crown refresh as onPkPhaseInviteStart, but it leaves the phase and countdown
     * alone, so it can run on every score push.
     */
    fun updatePkScore(leftScore: Int, rightScore: Int, remainingPkTimeMs: Int, crownIndex: Int){
        Log.e("updatePkScore", "updatePkScore = $leftScore,$rightScore,$remainingPkTimeMs,$crownIndex")
        pkState = 1
        findViewById<ChatPkProgressBarView>(R.id.progress_view).updatePkScore(leftScore.toFloat(), rightScore.toFloat(), false, "")
        findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.VISIBLE
        findViewById<View>(R.id.v_progress_bg).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_empty).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_empty2).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_red_result).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_blue_result).visibility = View.GONE
        setCrownIndex(crownIndex)
        EventBus.getDefault().post(IntTypeEvent(1))
    }
    fun updateCrown(crownIndex: Int){
        Log.e("updateCrown", "updateCrown =$crownIndex")
        setCrownIndex(crownIndex)
    }
    fun updateResultState(leftScore: Int,rightScore: Int,winner: String,remainingPkTimeMs: Int,
                          crownIndex: Int){
        pkState = 2
        // Winner text "left" makes the red side win and "right" the blue side. Any other value,
        // such as an empty string, shows the fail image on both sides.
        if(winner == "left"){
            findViewById<ImageView>(R.id.iv_red_result).setBackgroundResource(R.drawable.ic_gift_chat_success)
            findViewById<ImageView>(R.id.iv_blue_result).setBackgroundResource(R.drawable.ic_gift_chat_fail)
        }else if(winner == "right"){
            findViewById<ImageView>(R.id.iv_red_result).setBackgroundResource(R.drawable.ic_gift_chat_fail)
            findViewById<ImageView>(R.id.iv_blue_result).setBackgroundResource(R.drawable.ic_gift_chat_success)
        }else{
            findViewById<ImageView>(R.id.iv_red_result).setBackgroundResource(R.drawable.ic_gift_chat_fail)
            findViewById<ImageView>(R.id.iv_blue_result).setBackgroundResource(R.drawable.ic_gift_chat_fail)
        }
        findViewById<ChatPkProgressBarView>(R.id.progress_view).updatePkScore(leftScore.toFloat(), rightScore.toFloat(), true, winner)
        findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.VISIBLE
        findViewById<View>(R.id.v_progress_bg).visibility = View.INVISIBLE
        // The countdown is restarted for the result display; when it ends, the manager's callbacks
        // lead to onShowtimePhaseFinished.
        mPkModel!!.startCountDown(remainingPkTimeMs * 1000)
        setCrownIndex(crownIndex)
        findViewById<View>(R.id.view_empty).visibility = View.INVISIBLE
        findViewById<View>(R.id.view_empty2).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_red_result).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_blue_result).visibility = View.VISIBLE
    }
    fun endPk(){
        // Resets to state -1 from any state and clears every crown through setCrownIndex(-1).
        pkState = -1
        mActivity?.isOpenPK = false
        findViewById<ChatPkProgressBarView>(R.id.progress_view).visibility = View.GONE
        findViewById<View>(R.id.v_progress_bg).visibility = View.GONE
        findViewById<View>(R.id.view_empty).visibility = View.GONE
        findViewById<View>(R.id.view_empty2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_red_result).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_blue_result).visibility = View.GONE
        setCrownIndex(-1)
        EventBus.getDefault().post(IntTypeEvent(0))

    }
    inner class IPkView : PkPhaseListener {
        override fun onStartCountDownAnimation(scaleFactor: Float) {
        }

        override fun onPkPhaseTimerFinished() {
            // Clears the manager's animation flag so the next countdown can play its animation
            // again.
            mPkModel?.setAnimationPlayed(false)
        }

        /**
         * State 1 uses the round prefix; every other state, including the result state 2, uses the
         * result prefix.
         */
        override fun onUpdateTimer(text: String) {
            if(pkState == 1){
                findViewById<ChatPkProgressBarView>(R.id.progress_view).onUpdateTimer("团战:${text}")
            }else{
                findViewById<ChatPkProgressBarView>(R.id.progress_view).onUpdateTimer("战果:${text}")
            }
        }

        override fun onShowtimePhaseTimerFinished() {
            // The end of the result countdown runs the same teardown used before a new round
            // starts.
            onShowtimePhaseFinished()
        }

        fun onUpdateShowTimeBg(ratio: Int){
        }
    }
}
