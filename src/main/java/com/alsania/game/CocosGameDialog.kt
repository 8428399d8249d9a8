/*
 * Hosts a shared STCocosCreatorView in a full-screen, transparent dialog and wires the view's
 * callbacks back to the dialog. onCreate sets up the window and calls attachGameView, which puts
 * the game view into the container and installs a listener for URL rewriting, low-balance alerts,
 * show requests and close requests. showGame opens the dialog and starts a game on the next
 * UI-thread pass. showAndRender reopens a hidden dialog and resumes rendering. Closing goes
 * through the close button or the 200 ms delayed dismiss.
 */
package com.alsania.game

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alsania.net.ApiEndpoints
import com.alsania.ui.R
import com.alsania.ui.binding.CocosGameDialogBinding
import com.alsania.utils.Utils

class CocosGameDialog(
    private val activity: Activity,
    private val roomId: Int,
    private val cocosView: STCocosCreatorView
) : Dialog(activity, R.style.dialog_transparent) {

    /**
     * Inflated at construction time, so the binding already exists when onCreate calls
     * setContentView.
     */
    private val binding = CocosGameDialogBinding.inflate(activity.layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        // The back key can cancel, but taps outside the dialog cannot.
        setCancelable(true) // 允许返回键取消
        
        window?.let {
            it.setWindowAnimations(0)
            // No window animation, and the window fills the whole screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        attachGameView()
    }

    fun attachGameView() {
        // Clearing the container first lets attachGameView run again without adding cocosView a
        // second time.
        binding.gameContainer.removeAllViews()
        binding.gameContainer.addView(cocosView)
        
        cocosView.setCocosCreatorStateListener(object : STCocosCreatorView.CocosCreatorStateListener {
            override fun handleWebUrl(url: String): String {
                // Rewrites game-requested URLs with this dialog's activity and room id as a
                // string.
                return ApiEndpoints.handleUrl(url, activity, roomId.toString())
            }

            override fun onBalanceNotEnough() {
                activity.runOnUiThread {
                    Utils.showFreeMoneyDialog(activity, "对不起您的秀币余额不足")
                }
            }

            override fun showGameView() {
                showAndRender()
            }

            override fun dismissDialog() {
                dismissDelayed()
            }
        })
        
        binding.closeView.setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun detachGameView() {
        binding.gameContainer.removeAllViews()
    }

    fun showGame(gameCode: String, mode: Int, gameData: String) {
        show()
        // Posting defers startGame until the UI thread has processed the pending show work.
        binding.closeView.post {
            cocosView.startGame(gameCode, mode, gameData)
        }
    }

    fun showAndRender() {
        // Does nothing while the dialog is already visible, so repeated showGameView callbacks do
        // not resend the rendering message.
        if (!isShowing) {
            show()
            binding.closeView.post {
                cocosView.notifyRendering()
            }
        }
    }

    private fun dismissDelayed() {
        if (isShowing) {
            // isShowing is checked only when scheduling; dismiss itself runs 200 ms later on the
            // main looper, even when the request came from another thread.
            Handler(Looper.getMainLooper()).postDelayed({
                dismiss()
            }, 200)
        }
    }
}
