package com.alsania.chatroom

import android.text.TextUtils
import android.view.View
import com.alsania.army.BaseFragment
import com.alsania.domain.LoginResultInfo
import com.alsania.show.bean.UserBean
import com.alsania.show.event.InputEvent
import com.alsania.ui.show.AudioShowActivity
import com.alsania.utils.Utils
import com.jalmeza.TalkManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ChatRoomFragment : BaseFragment(), View.OnClickListener {

	lateinit var mActivity: AudioShowActivity
	private var resultInfo: LoginResultInfo? = null

	// Hands a chat packet over to the activity's XMPP bridge on the UI thread.
	private inner class PacketRunnable(private val packet: JSONObject) : Runnable {
		override fun run() {
			val jobj = packet
			mActivity.runOnUiThread {
				mActivity.appToCocoXmppMessage(jobj.toString())
			}
		}

	}

	public interface RequestPremissionCallback {
		fun requestPermissionsSuccess()

		fun requestPermissionsFail()
	}




	inner class MyTalkCallBack : TalkManager.TalkListener {
		override fun onItemClick(msg: String?, url: String) {
			if (url.contains("checklivestatus") || url.contains("liveshow")) {//进房间

				// A link that contains the current room id only shows a toast.
				if (url.contains(mActivity.getRoomId().toString())) {
					Utils.showShortToast("您已在此房间！")
				} else {
					checkOnMic {
						Utils.handleCustomUrl(url, this@ChatRoomFragment.mActivity)
					}
				}

			} else {
				Utils.handleCustomUrl(url, mActivity)
			}
		}

		override fun onMsgOpen(open: Boolean) {
		}

		override fun onWorkCardFollow(userId: Int) {
		}

		override fun onWorkCardVideoClick(vid: Int, activeId: Int) {
		}

		override fun onItemLongClick(name: String?, url: String) {

			var uid = 0
			var handle =
				url.replace("showself://", "lingxilive://")
			if (handle.startsWith("lingxilive://user/")) {
				try {
					if (!TextUtils.isEmpty(handle) && handle.startsWith("lingxilive")) {
						//lingxilive:// 为13个字符
						val paramsStr: String = handle.substring(13)
						val params = paramsStr.split("/".toRegex()).dropLastWhile { it.isEmpty() }
							.toTypedArray()
						uid = if (params.size > 1 && "user".endsWith(params[0])) {
							Integer.parseInt(params[1])//user/userId
						} else {
							0
						}
					}
				} catch (e: Exception) {
					// A non-numeric id throws NumberFormatException; it ends here with uid 0, so
					// no mention is posted.
					e.printStackTrace()
					uid = 0
				}
				if (uid > 0) {
					// Long-pressing your own name does not insert a mention.
					if (uid != mActivity.resultInfo.userId) {
						val user = UserBean()
						user.setNickname(name)
						user.setUid(uid)
						EventBus.getDefault().post(
							InputEvent(
								InputEvent.Type.APPEND_USER,
								InputEvent.InputPayload(user, false)
							)
						)
					}
				}
			}
		}
	}

}
