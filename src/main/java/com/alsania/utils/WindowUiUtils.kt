/*
 * Extension helpers that make the navigation and status bars transparent and let window content
 * draw beneath them. Each one ORs its flags into the decor view's existing systemUiVisibility, so
 * flags set earlier survive. setStatusBarTransparent finishes by calling setLightStatusBar to
 * choose the icon shade.
 */
package com.alsania.utils

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Window 相关的 UI 辅助扩展方法集合。
 */
object WindowUiUtils {
    /**
     * 禁用导航栏对比度强制，使导航栏区域保持透明并允许内容绘制到导航栏区域。
     */
    fun Window.setNavigationBarTransparent() {
        val targetWindow = this
        // From API 29 the system may add a contrast scrim over a transparent bar; turning
        // enforcement off keeps the bar clear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            targetWindow.isNavigationBarContrastEnforced = false
        }
        // The translucent flag would override navigationBarColor.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the colour set
        // below.
        targetWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        targetWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        targetWindow.decorView.systemUiVisibility = targetWindow.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        targetWindow.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * 为全屏页面开启沉浸式透明状态栏，并按需调整图标颜色。
     *
     * @param useLightIcons true 表示使用浅色图标，false 表示使用深色图标。
     */
    fun Window.setStatusBarTransparent(useLightIcons: Boolean = true) {
        val targetWindow = this
        targetWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        targetWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        val baseFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        targetWindow.decorView.systemUiVisibility = targetWindow.decorView.systemUiVisibility or baseFlags
        targetWindow.statusBarColor = Color.TRANSPARENT
        // Called after the base flags are written, so it reads and keeps them while toggling the
        // light-status-bar bit.
        targetWindow.setLightStatusBar(useLightIcons)
    }

    /**
     * 在支持 API 23+ 的设备上切换状态栏文字/图标的深浅模式。
     *
     * @param useLightIcons true 表示设置浅色图标，false 表示设置深色图标。
     */
    fun Window.setLightStatusBar(useLightIcons: Boolean) {
        val targetWindow = this
        // Setting the light-status-bar flag gives dark icons, so light icons clear it. The flag
        // exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = targetWindow.decorView.systemUiVisibility
            flags = if (useLightIcons) {
                // Clears only that one bit and leaves all other visibility flags unchanged.
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            } else {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            targetWindow.decorView.systemUiVisibility = flags
        }
    }
}
