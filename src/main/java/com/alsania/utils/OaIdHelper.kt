package com.alsania.utils

import android.content.Context

/**
 * 获取设备匿名标识（OAID / VAID / AAID），结果交给 [AppIdsUpdater]。
 *
 * The phone makers' identifier service behind it (the "msaoaidsec" library that ShowSelfApp loads) is a
 * device service this build does not have: it answers that the device supports none of the ids, so the
 * listener hears of empty ids.
 */
class OaIdHelper(private val appIdsUpdater: AppIdsUpdater?) {

    interface AppIdsUpdater {
        fun onIdsValid(ids: String)
    }

    fun getDeviceIds(context: Context, isGetOAID: Boolean, isGetVAID: Boolean, isGetAAID: Boolean) {
        LogUtil.d("OaIdHelper", "getDeviceIds oaid=$isGetOAID vaid=$isGetVAID aaid=$isGetAAID: not supported")
        appIdsUpdater?.onIdsValid("")
    }
}
