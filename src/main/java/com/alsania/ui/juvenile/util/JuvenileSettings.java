/*
 * Reads juvenile-mode server settings from the "constants" resource by key. The numeric ones go
 * through readIntConstant, so absent or malformed values become 0.
 */
package com.alsania.ui.juvenile.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

public class JuvenileSettings {

    /**
     * 服务器端 是否启用青少模式功能
     *
     * @return true：启用    false：停用
     */
    public static boolean isSupervisionEnabled() {
        // Only the exact lowercase string "true" enables the feature; a missing value or "TRUE"
        // disables it.
        return "true".equals(Utils.getResourceStringByKey("constants", "key", "user.supervision.enable", "value"));
    }

    public static int getSupervisionTagId() {
        return readIntConstant("user.supervision.tag.id");
    }

    /**
     * 用户信用等级小于 XX时  进入程序会推荐当前用户开启青少模式
     *
     * @return XX
     */
    public static int getMinCredit() {
        return readIntConstant("user.supervision.min.credit");
    }

    /**
     * 青少模式允许使用时段的起始小时
     */
    public static int getFirstHour() {
        return readIntConstant("user.supervision.first.hour");
    }

    /**
     * 青少模式允许使用时段的结束小时
     */
    public static int getLastHour() {
        return readIntConstant("user.supervision.last.hour");
    }

    /**
     * 青少模式每天可以使用的时长
     *
     * @return 时间单位  分钟
     */
    public static int getMaxMinutes() {
        return readIntConstant("user.supervision.max.mins");
    }

    /**
     * 邮件预填内容
     */
    public static String getSupervisionEmailText(Activity context) {
        // An empty or missing text is returned as is. Otherwise the {showid} placeholder gets the
        // stored user's showid, and the fixed app-name literal is replaced with this app's name.
        String text = Utils.getResourceStringByKey("constants", "key", "user.supervision.email.text", "value");
        if (!TextUtils.isEmpty(text)) {
            LoginResultInfo info = PrefsStore.loadLoginInfo(context);
            text = text.replace("{showid}", "" + info.getShowid());
            text = text.replaceAll("示例应用", context.getString(R.string.app_name));
        }
        return text;
    }

    /**
     * Trims before parsing, so " 22 " gives 22. Missing, blank or non-numeric values such as "abc"
     * log the exception and give 0.
     */
    private static int readIntConstant(String name) {
        String value = Utils.getResourceStringByKey("constants", "key", name, "value");
        if (!TextUtils.isEmpty(value)) {
            value = value.trim();
            if (!TextUtils.isEmpty(value)) {
                try {
                    return Integer.parseInt(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
