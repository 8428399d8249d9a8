/*
 * Wraps PermissionX so an activity or fragment can ask for the microphone in one call and run a
 * callback only once recording is granted. Each request shows the reason dialog before the system
 * prompt, and sends users who have permanently denied access to a settings dialog. A refusal in
 * any form simply skips the callback. The activity form takes a custom reason and the fragment
 * form uses a fixed one, while the two plain functions at the end forward to these extensions.
 */
package com.alsania.utils

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.alsania.ui.binding.PermissionApplyDialogBinding
import com.sjmedia.R

object AudioPermissionHelper {

    // callback on granted
    fun FragmentActivity.requestAudioPermission(
        action: () -> Unit,
        reason: String = "上麦需要您的麦克风权限"
    ) {
        // The builder steps must come before request(), which starts the flow. allGranted is true
        // only when RECORD_AUDIO is held, so action never runs after a refusal.
        PermissionX.init(this)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, reason, "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启麦克风权限", "我已明白", "取消")
            }
            .request { allGranted, _, _ ->
                if (allGranted) action()
            }
    }

    /**
     * Unlike the activity form, the reason text here is fixed and cannot be passed in.
     */
    fun Fragment.requestAudioPermission(
        action: () -> Unit,
    ) {
        PermissionX.init(this)
            .permissions(Manifest.permission.RECORD_AUDIO)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(deniedList, "上麦需要您的麦克风权限", "确定", "取消")
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启麦克风权限", "我已明白", "取消")
            }
            .request { allGranted, _, _ ->
                if (allGranted) action()
            }
    }

    /**
     * A PermissionX base dialog styled to span the full screen width along the bottom edge.
     */
    class PermissionRationaleDialog() : com.permissionx.guolindev.dialog.BaseDialogFragment() {

        companion object

        private var binding: PermissionApplyDialogBinding? = null
        override fun getTheme(): Int {
            return R.style.dialog
        }

        /**
         * The dialog's window exists by onStart, so its attributes are set here. The width becomes
         * the screen width from DensityUtil, and gravity pins the dialog to the bottom.
         */
        override fun onStart() {
            super.onStart()
            val window = dialog?.window
            if (window != null) {
                val params = dialog?.window?.attributes
                params?.width = DensityUtil.screenWidth(context)
                params?.gravity = Gravity.BOTTOM
                window.attributes = params
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Inflated without attaching, because the fragment adds the returned root itself.
            // binding is null before this point.
            binding = PermissionApplyDialogBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
        }
    }

    /** The activity form as a plain call: asks for the microphone, then runs action once granted. */
    fun requestAudioPermission(activity: FragmentActivity, action: () -> Unit) = activity.requestAudioPermission(action)

    /** The fragment form as a plain call. */
    fun audioPermission(fragment: Fragment, action: () -> Unit) = fragment.requestAudioPermission(action)
}
