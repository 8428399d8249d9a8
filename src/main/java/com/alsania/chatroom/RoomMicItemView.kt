/*
 * Renders one voice-room seat from a MicInfoBean.Inner passed to setMicData: seat number, coin
 * value, and either the empty-seat drawable or the occupant's avatar, nickname, hat and animated
 * avatar frame, plus a mic status icon. While attached to a window the view is registered on the
 * default EventBus. onRipper then shows or hides the speaking wave when an event's stream ID
 * matches the seated user. setMicData always stops and hides the wave first, so a newly bound user
 * shows no wave until the next speaking event. setMicCrown writes the PK hat flag into the current
 * bean as well as showing or hiding the crown.
 */
package com.alsania.chatroom

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.alsania.chatroom.bean.MicInfoBean
import com.alsania.chatroom.event.ChatRoomMicroRipperEvent
import com.alsania.config.ImageLoader2
import com.alsania.ui.R
import com.alsania.utils.LottieUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomMicItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Last bean given to setMicData, and null before that. onRipper matches stream IDs against its
     * userId, and setMicCrown writes into it.
     */
    var micBean: MicInfoBean.Inner? = null
    private var mActivity: ChatRoomActivity? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_room_mic_item, this, true)
        findViewById<ImageView>(R.id.ivHat).setOnClickListener {
        }
    }

    /**
     * With a null bean only the wave is reset, and every other child view keeps what it showed
     * before.
     */
    fun setMicData(micBean: MicInfoBean.Inner?) {
        this.micBean = micBean
        // The wave belongs to whoever was bound before, so it is cleared on each bind and only
        // onRipper turns it back on.
        findViewById<LottieAnimationView>(R.id.lottieMicWave).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = GONE
        this.micBean?.apply {
            findViewById<TextView>(R.id.micSeq).text = seatNum.toString()
            findViewById<TextView>(R.id.tvGainCoin).text = value.toString()

            // The hat is cleared and hidden on every bind, and only the occupied branch shows it
            // again when hatIcon is not empty. This keeps a previous occupant's hat from staying
            // on screen.
            findViewById<ImageView>(R.id.ivHat).setImageResource(0)
            findViewById<ImageView>(R.id.ivHat).visibility = GONE

            // A userId of -1 marks a seat nobody sits in.
            if (userId == -1) {
                // 没人，空麦位
                findViewById<ImageView>(R.id.ivAvatar).setBackgroundResource(micEmptyDrawable)
                // Clearing the image keeps the previous occupant's avatar from covering the
                // empty-seat background.
                findViewById<ImageView>(R.id.ivAvatar).setImageResource(0)
                findViewById<TextView>(R.id.tvNickname).text = ""
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(micSoundStatusDrawable)
                // A drawable id of 0 means there is no status icon, so the view is hidden instead
                // of showing an empty image.
                findViewById<ImageView>(R.id.ivMicStatus).visibility =
                    if (micSoundStatusDrawable == 0) GONE else VISIBLE
                findViewById<LottieAnimationView>(R.id.lottieHeadCircle).visibility = GONE
            } else {
                // 有人
                ImageLoader2.loadCircleFromView(userAvatar, findViewById<ImageView>(R.id.ivAvatar))
                if (!hatIcon.isNullOrEmpty()) {
                    // 头像帽子
                    findViewById<ImageView>(R.id.ivHat).visibility = View.VISIBLE
                    ImageLoader2.loadFromView(hatIcon, findViewById<ImageView>(R.id.ivHat))
                }
                findViewById<TextView>(R.id.tvNickname).text = this.userName
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(micSoundStatusDrawable)
                findViewById<ImageView>(R.id.ivMicStatus).visibility =
                    if (micSoundStatusDrawable == 0) GONE else VISIBLE
                // Without a frame URL the frame view is only hidden here.
                if (TextUtils.isEmpty(avatarFrameUrl)) {
                    findViewById<LottieAnimationView>(R.id.lottieHeadCircle).visibility = GONE
                } else {
                    // The tag records the last frame URL loaded. If that same URL is still
                    // animating, nothing is reloaded, so rebinding the same user on each refresh
                    // does not restart the frame. For example, if the tag is "a" and the view is
                    // animating, binding with "a" does nothing, while binding with "b" reloads.
                    if (findViewById<LottieAnimationView>(R.id.lottieHeadCircle).isAnimating && findViewById<LottieAnimationView>(
                            R.id.lottieHeadCircle
                        ).tag == avatarFrameUrl
                    ) {

                    } else {
                        // The tag is set before loading so that the next bind can compare against
                        // it.
                        findViewById<LottieAnimationView>(R.id.lottieHeadCircle).tag =
                            avatarFrameUrl
                        LottieUtils.loadAnimation(
                            findViewById<LottieAnimationView>(R.id.lottieHeadCircle),
                            avatarFrameUrl
                        )
                    }
                }
            }
        }
    }

    /**
     * Setting the flag does nothing to the bean when micBean is null, but the crown view is still
     * updated. True sets the crown drawable and shows it, and false clears and hides it.
     */
    fun setMicCrown(should: Boolean) {
        micBean?.inRoomPkHatOwner = should
        findViewById<ImageView>(R.id.ivCrown).setImageResource(if (should) R.drawable.iv_chat_pk_crown else 0)
        findViewById<ImageView>(R.id.ivCrown).visibility = if (should) View.VISIBLE else View.GONE
    }

    /**
     * Registration is paired with unregistration on detach, so only attached seats receive
     * speaking events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery lets the handler change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRipper(event: ChatRoomMicroRipperEvent) {
        // A stream matches when a "_"-separated part of its ID after the first equals the userId.
        // For example, userId 42 matches an ID with a "_42" part, but not one with "_421".
        if (event.streamID.split("_").drop(1).contains(micBean?.userId.toString())) {
            if (event.isSpeaking) {
                // Checking visibility first means repeated "speaking" events call playAnimation
                // only when the wave goes from hidden to shown, so the animation is not restarted
                // while the user keeps talking.
                if (findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility != VISIBLE) {
                    findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = VISIBLE
                    findViewById<LottieAnimationView>(R.id.lottieMicWave).playAnimation()
                }
            } else {
                // Likewise, the wave is cancelled only on the change from visible to gone.
                if (findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility != GONE) {
                    findViewById<LottieAnimationView>(R.id.lottieMicWave).cancelAnimation()
                    findViewById<LottieAnimationView>(R.id.lottieMicWave).visibility = GONE
                }
            }
        }
    }

    fun setActivity(requireActivity: ChatRoomActivity) {
        this.mActivity = requireActivity
    }
}
