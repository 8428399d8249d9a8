/*
 * Builds a ChatManagerBean from a JSON string using org.json opt getters, so missing keys yield 0
 * or empty text instead of throwing. The reduce and selected flags are never read and keep false.
 */
@file:JvmName("ChatManagerBeanKt")

package com.alsania.domain.bean

import org.json.JSONException
import org.json.JSONObject

fun jsonToData(jsonData : String): ChatManagerBean{
    var bean = ChatManagerBean()
    try{
        // Malformed input throws here, and the catch returns the untouched default bean; for
        // example "{" gives role 0 and empty strings.
        val jobj = JSONObject(jsonData)
        bean.role = jobj.optInt("role")
        bean.uid = jobj.optInt("uid")
        bean.icon = jobj.optString("icon")
        bean.nickName = jobj.optString("nickName")
        bean.wealthLevelUrl = jobj.optString("wealthLevelUrl")
        bean.anchorLevelUrl = jobj.optString("anchorLevelUrl")
        bean.income = jobj.optLong("income")
        bean.date = jobj.optString("date")
    }catch (e : JSONException) {
        e.printStackTrace()
    }
    return bean
}
