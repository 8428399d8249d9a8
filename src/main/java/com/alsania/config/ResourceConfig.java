/*
 * Gives static, read-only access to configuration held by the shared DefaultResourceProvider,
 * which has two row sets: the resource map and the pc resource map. Each set maps a resource name
 * to rows, and each row is a field-name-to-value map. The list methods turn those rows into typed
 * objects. Most getters go through queryString or queryInt, which build a JSON query of resource,
 * constraint and property, send it to the provider's getResource, and turn the result into a
 * string or an int with fallbacks of "" and -1. The typed getters then parse that text into
 * numbers, flags or URLs with their own defaults. Shared state is the lazily cached provider and a
 * single Fragment object that fragmentWithValue reuses.
 */
package com.alsania.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.enmoli.themeservice.api.resolver.FragmentType;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.alsania.domain.Myotee;
import com.alsania.domain.resource.CardWandsInfo;
import com.alsania.domain.resource.ResourceGiftInfo;
import com.alsania.domain.resource.TimeStyle;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.rsparser.MessageDataParse;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/***
 * 配置文件管理类
 */
public class ResourceConfig {

    /**
     * Cached provider, set on the first getResourceProvider call; listResourcesAsJson calls
     * DefaultResourceProvider.getInstance directly instead of using this field.
     */
    private static DefaultResourceProvider resourceProvider;

    /**
     * One Fragment shared by every fragmentWithValue call: initFragment sets its style and type
     * once, and each call overwrites its value, so a reference returned earlier shows the latest
     * value.
     */
    public static ResolvedMessage.Fragment fragment;

    /**
     * Lazy init with a second null check after taking the lock on DefaultResourceProvider.class,
     * so a thread that waited for the lock does not call getInstance again. After the first call
     * the lock is skipped entirely.
     */
    public static DefaultResourceProvider getResourceProvider() {
        if (resourceProvider == null) {
            synchronized (DefaultResourceProvider.class) {
                if (resourceProvider == null) {
                    resourceProvider = DefaultResourceProvider.getInstance();
                }
            }
        }
        return resourceProvider;
    }

    /**
     * 查询资源列表
     *
     * @param clazz
     * @param resourceName
     * @param <T>
     * @return
     */
    public static <T> List<T> listResources(Class<T> clazz, String resourceName) {
        // A null name-to-rows map gives an empty list, and an unknown resourceName gives an empty
        // list too, so callers get a list rather than null on every path shown. Each row becomes
        // one T in row order, so 3 rows under "styles" give 3 objects.
        Map<String, List<Map<String, Object>>> resource = getResourceProvider().getResourceMap().getDataLists();
        if (null == resource) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> rcs = resource.get(resourceName);
        List<T> datas = new ArrayList<>();
        if (null != rcs && rcs.size() > 0) {
            for (int i = 0; i < rcs.size(); i++) {
                datas.add(MessageDataParse.of(rcs.get(i), clazz));
            }
        }
        return datas;
    }


    /**
     * 查询PC资源列表
     *
     * @param clazz
     * @param resourceName
     * @param <T>
     * @return
     */
    public static <T> List<T> listPcResources(Class<T> clazz, String resourceName) {
        // Same conversion as listResources, but over the pc resource map; findMyoteeById reads its
        // "res" rows through here.
        Map<String, List<Map<String, Object>>> resource = getResourceProvider().getPcresourceMap().getDataLists();
        if (null == resource) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> rcs = resource.get(resourceName);
        List<T> datas = new ArrayList<>();
        if (null != rcs && rcs.size() > 0) {
            for (int i = 0; i < rcs.size(); i++) {
                datas.add(MessageDataParse.of(rcs.get(i), clazz));
            }
        }
        return datas;
    }

    public static Myotee findMyoteeById(int id) {
        // Rows are converted on every call, so each lookup rebuilds the whole list and then scans
        // it.
        List<Myotee> myoteeList = listPcResources(Myotee.class, "res");
        if (myoteeList != null && myoteeList.size() > 0) {
            for (int i = 0; i < myoteeList.size(); i++) {
                // Returns the first row whose id matches, so a duplicate id later in the list is
                // never reached; no match gives null.
                if (id == myoteeList.get(i).getId())
                    return myoteeList.get(i);
            }
        }
        return null;
    }

    public static <T> List<T> listResourcesAsJson(Class<T> clazz, String resourceName) {
        // Reads the same resource map as listResources but fetches the provider instance directly
        // rather than through the cached field.
        Map<String, List<Map<String, Object>>> resource = DefaultResourceProvider.getInstance().getResourceMap().getDataLists();
        if (null == resource) {
            return new ArrayList<>();
        }
        List<Map<String, Object>> rcs = resource.get(resourceName);
        List<T> datas = new ArrayList<>();
        if (null != rcs && rcs.size() > 0) {
            for (int i = 0; i < rcs.size(); i++) {
                // Each row is written to JSON text and parsed back with fastjson, so the field
                // mapping follows fastjson's rules rather than MessageDataParse's.
                String jsonString = JSON.toJSONString(rcs.get(i));
                T t = JSON.parseObject(jsonString, clazz);
                datas.add(t);
            }
        }
        return datas;
    }

    public static ResolvedMessage.Fragment fragmentWithValue(String value) {
        // On the first call initFragment builds the style, and later calls reuse it; the style is
        // only re-read when initFragment is called again.
        if (fragment == null) {
            initFragment();
        }
        fragment.setValue(value);
        return fragment;
    }

    /**
     * Can be called again to re-read the style; it keeps the existing fragment object and replaces
     * only its style and type.
     */
    public static void initFragment() {
        if (fragment == null)
            fragment = new ResolvedMessage.Fragment();
        // listResources returns a list on every path shown, so the loop runs zero times when
        // "styles" is absent.
        List<TimeStyle> list = listResources(TimeStyle.class, "styles");
        Map<String, Object> styleMap = null;
        if (list != null)
            for (TimeStyle style : list) {
                if (style.getName().equals("timeStyle") && style.getTheme().equals("white")) {
                    try {
                        styleMap = objectToFieldMap(style);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        // With no matching entry, styleMap stays null and the fragment's style is set to null.
        fragment.setStyle(styleMap);
        fragment.setType(FragmentType.of("Text"));
    }

    /**
     * Copies each field declared directly on obj's runtime class, whether private or static, into
     * a map keyed by field name; inherited fields are not included. A TimeStyle with name
     * "timeStyle" and theme "white" gives a map holding name=timeStyle and theme=white plus its
     * other declared fields. A null obj throws NullPointerException at getClass.
     */
    public static Map<String, Object> objectToFieldMap(Object obj) throws IllegalAccessException {
        Map<String, Object> map = new HashMap<>();
        Class<?> clazz = obj.getClass();
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }
        return map;
    }

    /**
     * 查询填充后的资源
     *
     * @param json
     * @return
     */
    public static Object getResource2(String json) {
        // Sends the JSON query text to the provider; the type of the result depends on what the
        // provider stores for that property.
        return getResourceProvider().getResource(json);
    }

    private static <T> Object queryResource(String resource, String consName, T consValue, String property) {
        Object result = null;
        try {
            // Built by plain concatenation, so queryResource("gifts", "giftid", 12, "url") sends
            // {"res":"gifts", "cons":{"giftid":"12"},"property":"url"}. The constraint value is
            // always quoted, so the int 12 becomes the text "12", and a null becomes the text null
            // in quotes.
            result = getResource2("{\"res\":\"" + resource + "\", \"cons\":{\"" + consName + "\":\"" + consValue + "\"},\"property\":\"" + property + "\"}");
        } catch (Exception e) {
            // Any exception from the provider is printed and the method returns null, which the
            // callers turn into -1 or "".
            e.getMessage();
            e.printStackTrace();
        }
        return result;
    }

    public static int queryInt(String ressource, String consname, Object consvalue, String property) {
        // A negative Integer or an empty String constraint returns -1 without querying. Any other
        // type, null included, is passed on to the query as text.
        if (consvalue instanceof Integer) {
            if (((Integer) consvalue) < 0) {
                return -1;
            }
        } else if (consvalue instanceof String) {
            String temp = ((String) consvalue);
            if (TextUtils.isEmpty(temp)) {
                return -1;
            }
        }
        Object value = queryResource(ressource, consname, consvalue, property);
        if (value != null) {
            // Result coercion: an Integer is returned as is, and any other Number is truncated, so
            // 2.9 gives 2. A String is parsed as a double and truncated, so "15.7" gives 15 and
            // "abc" gives -1. Null or any other type gives -1, the same value as a stored -1.
            if (value instanceof Integer) {
                return (Integer) value;
            } else if (value instanceof Number) {
                return ((Number) value).intValue();
            } else if (value instanceof String) {
                double ob = 0;
                try {
                    ob = Double.parseDouble(((String) value));
                } catch (NumberFormatException e) {
                    return -1;
                }
                return (int) ob;
            }
        }
        return -1;
    }

    public static String queryString(String ressource, String consname, Object consvalue, String property) {
        // Same early exits as queryInt, but the fallback is "".
        if (consvalue instanceof Integer) {
            if (((Integer) consvalue) < 0) {
                return "";
            }
        } else if (consvalue instanceof String) {
            String temp = ((String) consvalue);
            if (TextUtils.isEmpty(temp)) {
                return "";
            }
        }
        Object value = queryResource(ressource, consname, consvalue, property);
        // A non-null result is cast to String outside queryResource's try block, so a value stored
        // as a number would throw ClassCastException to the caller instead of returning "".
        if (value != null) {
            return (String) value;
        }
        return "";
    }

    ////////////////////////////// 具体获取内容//////////////////////////////////////
    //查找计算贵族
    public static String getShallGradeImage(int grade) {
        // The grade goes in as an Integer, so a negative grade returns "" without a query.
        return queryString("shallUserGrades", "grade", grade, "ext1Image");
    }

    //查找礼物预览url
    public static String getGiftUrl(String giftid) {
        return queryString("gifts", "giftid", giftid, "url");
    }

    //PK对战是否选边，1表示选边，
    public static boolean isPkChooseEnabled() {
        String enable = queryString("constants", "key", "pk.first.user.choose.enable", "value");
        // queryString returns "" rather than null when nothing is found, so equals is safe here;
        // only the exact text "1" enables.
        return enable.equals("1");
    }

    //PK对战惩罚礼物id
    public static String getPkPunishGiftIds() {
        return queryString("constants", "key", "pk.punish.gift.ids", "value");
    }

    //获取字符串普通
    public static String getConstant(String key) {
        return queryString("constants", "key", key, "value");
    }

    //角标标记
    public static String getCornMark(String key) {
        // The key is prefixed, so the key "vip" looks up "cornMark.vip".
        return queryString("constants", "key", "cornMark." + key, "value");
    }

    //获取青铜，白银，王者等图标
    public static String getPkGradeIconB(int grade){
        // The grade is appended to the key, so grade 3 reads "pk.grade.icon.b.3".
        return queryString("constants","key", "pk.grade.icon.b."+grade,"value");
    }

    //获取青铜，白银，王者等名字
    public static String getPkGradeName(int grade){
        return queryString("constants","key", "pk.grade.name."+grade,"value");
    }

    //获取青铜，白银，王者等图标
    public static String getPkGradeIcon(int grade){
        return queryString("constants","key", "pk.grade.icon."+grade,"value");
    }

    public static int getFollowReminderStaySeconds() {
        String timer = queryString("constants", "key", "system.follow.reminder.stay.seconds", "value");
        // A missing value gives 0. Text that is not an int, such as "1.5", throws
        // NumberFormatException to the caller, because the parse is not caught here. The four
        // follow-reminder getters below read their values the same way.
        return StringUtils.isEmpty(timer) ? 0 : Integer.parseInt(timer);
    }

    public static int getFollowReminderDisplaySeconds() {
        String timer = queryString("constants", "key", "system.follow.reminder.display.seconds", "value");
        return StringUtils.isEmpty(timer) ? 0 : Integer.parseInt(timer);
    }

    //关注后的关注提醒 限制房间人数hide.max.users
    public static int getFollowReminderHideMaxUsers() {
        String timer = queryString("constants", "key", "system.follow.reminder.hide.max.users", "value");
        return StringUtils.isEmpty(timer) ? 0 : Integer.parseInt(timer);
    }

    //关注后的关注提醒 大于连续关注次数hide.continuous.times的提醒
    public static int getFollowReminderHideContinuousTimes() {
        String timer = queryString("constants", "key", "system.follow.reminder.hide.continuous.times", "value");
        return StringUtils.isEmpty(timer) ? 0 : Integer.parseInt(timer);
    }

    //未新注册的用户不提醒new.user.hours
    public static int getFollowReminderNewUserHours() {
        String timer = queryString("constants", "key", "system.follow.reminder.new.user.hours", "value");
        return StringUtils.isEmpty(timer) ? 0 : Integer.parseInt(timer);
    }

    public static String getUserGradeHighlightImage(int grade) {
        return queryString("userGrades", "grade", grade, "highlightImage");
    }


    //VideoPK胜场次数
    public static String getVideoPkWinTimesUrl(int winTimes) {
        // The placeholder "{winTimes}" is replaced with the count capped at 100, so 150 inserts
        // "100" and 7 inserts "7". When the constant is missing, "" comes back unchanged.
        return queryString("constants", "key", "videopk.winTimes.url", "value").replace("{winTimes}", winTimes > 100 ? "100" : winTimes + "");
    }

    public static boolean isGuardH5Enabled() {
        String guardH5 = queryString("constants", "key", "user.profile.guard.h5", "value");
        // queryString never returns null along the shown paths, so only the text "1" turns this
        // on.
        return guardH5 != null && guardH5.equals("1");
    }

    public static boolean isVehicleH5Enabled() {
        String guardH5 = queryString("constants", "key", "user.profile.vehicle.h5", "value");
        return guardH5 != null && guardH5.equals("1");
    }

    public static String getPersonalClothesH5() {
        return queryString("constants", "key", "h5.personal.clothes", "value");
    }

    public static String getVehicleH5Url(boolean fromSelf) {
        // fromSelf chooses between the key for the user's own vehicle page and the key for another
        // user's page.
        if (fromSelf) {
            return queryString("constants", "key", "h5.vehicle.self", "value");
        } else {
            return queryString("constants", "key", "h5.vehicle.others", "value");
        }
    }

    public static String getVehicleRoomMallH5() {
        return queryString("constants", "key", "h5.vehicle.roomMall", "value");
    }

    public static String getGuardRoomH5() {
        return queryString("constants", "key", "h5.guard.guardRoom", "value");
    }

    public static String getGuardMyConfigH5() {
        return queryString("constants", "key", "h5.guard.myConfig", "value");
    }

    public static String getRealNameIdH5() {
        return queryString("constants", "key", "h5.personal.realNameId", "value");
    }

    public static String getIdcardValidUrl() {
        return queryString("constants", "key", "user.idcard.valid.url", "value");
    }

    public static String getIdcardUnbindValidUrl() {
        return queryString("constants", "key", "user.idcard.unbind.valid.url", "value");
    }

    public static boolean isIdcardValidEnabled() {
        String yes = queryString("constants", "key", "user.idcard.valid.enable", "value");
        // Only the exact text "1" enables; a missing constant gives "" and so false.
        return "1".equals(yes);
    }

    public static String getPersonalTongjiH5() {
        return queryString("constants", "key", "h5.personal.tongji", "value");
    }

    public static String getMyVipH5() {
        return queryString("constants", "key", "h5.personal.myVip", "value");
    }

    public static String getWxPayApiKey() {
        return queryString("constants", "key", "wx.pay.api.key", "value");
    }

    public static String getWandIcon(int adminPropId, int num) {
        // Scans every wand row without breaking, so when several rows share both adminPropId and
        // number, the last one's icon wins. No match gives "".
        List<CardWandsInfo> wands = ResourceConfig.listResources(CardWandsInfo.class, "wands");
        String icon = "";
        if(wands != null && wands.size() > 0){
            for(CardWandsInfo info : wands){
                if(info.getAdminPropId() == adminPropId && info.getNumber() == num){
                    icon = info.getIcon();
                }
            }
        }
        return icon;
    }

    /**
     * Pairs two comma lists by position: keys "a,b,c" with enabled values "1,0,1" give a=1, b=0
     * and c=1.
     */
    public static Map<String, String> getPersonalItemsMap() {
        String[] keys = null;
        String[] enableds = null;
        Map<String, String> personalItemsMap = new HashMap<>();
        try {
            // The second segment of the package name picks the key set, so "com.alsania.x" reads
            // the "...keys.showself" and "...enabled.showself" constants.
            String pkg = ShowSelfApp.getContext().getPackageName();
            String[] apps = pkg.split("\\.");

            String keyStr = queryString("constants", "key", "android.personal.items.keys." + apps[1], "value");
            String enableStr = queryString("constants", "key", "android.personal.items.enabled." + apps[1], "value");

            // If the enabled list is shorter than the key list, indexing throws inside the try,
            // and the map keeps only the pairs added before that point.
            keys = keyStr.split(",");
            enableds = enableStr.split(",");

            for (int i = 0; i < keys.length; i++) {
                personalItemsMap.put(keys[i], enableds[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return personalItemsMap;
    }

    /**
     * 返回开启状态
     *
     * @param map
     * @param key
     * @return
     */
    public static boolean isItemEnabled(Map<String, String> map, String key) {
        // Items are enabled by default: a missing key, a null value or the text "1" gives true,
        // and any other value, such as "0", gives false. An exception, for example from a null
        // map, is swallowed and also gives true.
        try {
            if (!map.containsKey(key)) {
                return true;
            }
            if (map.get(key) == null) {
                return true;
            }
            if (map.get(key).equals("1")) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Falls back to 3 seconds when the constant is empty or not an int.
     */
    public static int getCoopenDisplaySeconds() {
        String com = queryString("constants", "key", "coopen.display.seconds", "value");
        try {
            if (StringUtils.isEmpty(com)) {
                return 3;
            }
            return Integer.parseInt(com);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 3;
    }

    public static String getHomepageContent() {
        String enable = queryString("constants", "key", "main.homepage.display", "value");
        // A missing display flag gives null.
        if (StringUtils.isEmpty(enable)) {
            return null;
        }
        // "0" here means show the configured content; any other flag value gives null. The rank,
        // army and discovery getters below follow the same rule.
        if (enable.equals("0")) {
            return queryString("constants", "key", "main.homepage.content", "value");
        }
        return null;
    }

    public static String getRankContent() {
        String enable = queryString("constants", "key", "main.rank.display", "value");
        if (StringUtils.isEmpty(enable)) {
            return null;
        }
        if (enable.equals("0")) {
            return queryString("constants", "key", "main.rank.content", "value");
        }
        return null;
    }

    public static String getArmyContent() {
        String enable = queryString("constants", "key", "main.army.display", "value");
        if (StringUtils.isEmpty(enable)) {
            return null;
        }
        if (enable.equals("0")) {
            return queryString("constants", "key", "main.army.content", "value");
        }
        return null;
    }

    public static String getDiscoveryContent() {
        String enable = queryString("constants", "key", "main.discovery.display", "value");
        if (StringUtils.isEmpty(enable)) {
            return null;
        }
        if (enable.equals("0")) {
            return queryString("constants", "key", "main.discovery.content", "value");
        }
        return null;
    }

    //是否使用默认的图标
    public static boolean isDefaultIconsEnabled() {
        // Only the exact text "0" selects the default icons; empty or any other value gives false.
        String enable = queryString("constants", "key", "main.icons.default", "value");
        if (StringUtils.isEmpty(enable)) {
            return false;
        }
        if (enable.equals("0")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getHomepageIconUrl(boolean isOn) {
        // isOn chooses between the selected-state key and the unselected-state key; the rank,
        // army, discovery and mine getters below do the same.
        return queryString("constants", "key", isOn ? "main.icons.homepage.on" : "main.icons.homepage.off", "value");
    }

    public static String getRankIconUrl(boolean isOn) {
        return queryString("constants", "key", isOn ? "main.icons.rank.on" : "main.icons.rank.off", "value");
    }

    public static String getArmyIconUrl(boolean isOn) {
        return queryString("constants", "key", isOn ? "main.icons.army.on" : "main.icons.army.off", "value");
    }

    public static String getDiscoveryIconUrl(boolean isOn) {
        return queryString("constants", "key", isOn ? "main.icons.discovery.on" : "main.icons.discovery.off", "value");
    }

    public static String getMineIconUrl(boolean isOn) {
        return queryString("constants", "key", isOn ? "main.icons.mine.on" : "main.icons.mine.off", "value");
    }

    public static int getFontColor(boolean isOn) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and returns a packed
        // ARGB int.
        String color = queryString("constants", "key", isOn ? "main.icons.fonts.on" : "main.icons.fonts.off", "value");
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparsable color gives 0, which as an ARGB value is fully transparent.
        return 0;
    }

    /**
     * 检测音频房飞屏默认为哪种状态
     *
     * @return true 默认开启 ，false 默认关闭
     */
    public static boolean isFlyScreenDefault() {
        String res = queryString("constants", "key", "room.user.talk.fly.screen.default", "value");
        return "1".equals(res);
    }

    //邀请按钮是否显示
    public static boolean isShareInviteEnabled() {
        String enable = queryString("constants", "key", "user.share.invite.switch", "value");
        return "1".equals(enable);
    }

    public static String getConstantByKey(String key) {
        return queryString("constants", "key", key, "value");
    }

    public static GiftBean findGiftBean(int giftId) {
        // listResources returns a list on every path shown, so size() is called without a null
        // check.
        List<ResourceGiftInfo> giftInfos = ResourceConfig.listResources(ResourceGiftInfo.class, "gifts");
        for (int i = 0; i < giftInfos.size(); i++) {
            // Returns on the first gift whose id matches, copying the fields into a new GiftBean
            // with id and price turned into strings; no match gives null.
            if (giftId == giftInfos.get(i).getGiftid()) {
                // Logs each matched gift at error level before the bean is built.
                LogUtil.error("GiftData----resourceGits", giftInfos.get(i).toString());
                GiftBean giftBean = new GiftBean();
                giftBean.setId(String.valueOf(giftInfos.get(i).getGiftid()));
                giftBean.setName(giftInfos.get(i).getName());
                giftBean.setNote(giftInfos.get(i).getNote());
                giftBean.setPic_url(giftInfos.get(i).getUrl());
                giftBean.setPrice(String.valueOf(giftInfos.get(i).getPrice()));
                giftBean.setViewUrl(giftInfos.get(i).getViewUrl());
                giftBean.setCategory(giftInfos.get(i).getCategory());
                giftBean.setDisplayOrder(giftInfos.get(i).getDisplayOrder());
                giftBean.setState(giftInfos.get(i).getStatus());
                giftBean.setOriginalUrl(giftInfos.get(i).getOriginalUrl());
                return giftBean;
            }
        }
        return null;
    }

    // 获取PK对战热力图图标
    public static String getPkHeatUrl(int level) {
        return queryString("constants", "key", "audio.room.pk.heat." + level, "value");
    }

    public static String getReportUrl(int uid, int roomId, int isAnchor) {
        // 使用h5.user.report.enabled进行新、旧举报链接切换
        int useNewReport = queryInt("constants", "key", "h5.user.report.enabled", "value");
        String reportUrl = queryString("constants", "key", "h5.user.report", "value");
        if (useNewReport != 1 || TextUtils.isEmpty(reportUrl)) {
            reportUrl = queryString("constants", "key", "showself.report.h5.url", "value");
        }
        // Query parameters are added with "&" when the URL already has "?", and with "?"
        // otherwise. For uid 5, room 9 and isAnchor 2, a URL ending in "?a=1" gets
        // "&uid=5&roomId=9&isAnchor=1"; any isAnchor other than 2 sends 0.
        if (!TextUtils.isEmpty(reportUrl) && reportUrl.contains("?")) {
            reportUrl = reportUrl + "&uid=" + uid + "&roomId=" + roomId + "&isAnchor=" + (isAnchor == 2 ? 1 : 0);
        } else {
            // When both URL constants are missing, the result is just the "?uid=..." query text.
            reportUrl = reportUrl + "?uid=" + uid + "&roomId=" + roomId + "&isAnchor=" + (isAnchor == 2 ? 1 : 0);
        }
        return reportUrl;
    }

    /**
     * 是否开启cocos动画音效
     *
     * @return
     */
    public static boolean isCocosSoundEnabled() {
        String res = queryString("constants", "key", "audio.room.cocos.animation.sound.state", "value");
        return "1".equals(res);
    }

    //获取超级飞屏全屏显示时间
    public static int getFlyMessageSuperRunSeconds() {
        int res = 0;
        String seconds = queryString("constants", "key", "fly.message.super.run.seconds", "value");
        if (!TextUtils.isEmpty(seconds)) {
            // Empty gives 0. Non-integer text throws NumberFormatException to the caller, because
            // the parse is not caught here; the other fly-message and length-limit getters below
            // do the same.
            res = Integer.parseInt(seconds);
        }
        return res;
    }

    //超级飞屏占比
    public static float getFlyMessageSuperRatio() {
        float res = 0;
        String ratio = queryString("constants", "key", "fly.message.super.ratio", "value");
        if (!TextUtils.isEmpty(ratio)) {
            // Parsed as a float, so "0.6" gives 0.6f; empty gives 0.
            res = Float.parseFloat(ratio);
        }
        return res;
    }

    public static int getFlyMessageExpireSeconds() {
        int res = 0;
        String ratio = queryString("constants", "key", "fly.message.expire.seconds", "value");
        if (!TextUtils.isEmpty(ratio)) {
            res = Integer.parseInt(ratio);
        }
        return res;
    }

    public static String getFlyMessageClosedChannels() {
        return queryString("constants", "key", "fly.message.closed.channels", "value");
    }

    public static String getSafeDomainUrl() {
        return queryString("constants", "key", "safe.domain.url", "value");
    }

    /**
     * 飞屏消息默认等级（musicType）,用于区分别的终端的飞屏样式
     *
     * @return
     */
    public static int getFlyMessageDefaultLevel() {
        int res = 0;
        String level = queryString("constants", "key", "fly.message.default.level", "value");
        if (!TextUtils.isEmpty(level)) {
            res = Integer.parseInt(level);
        }
        return res;
    }

    //限时商城是否可用
    public static boolean isMallAvailable() {
        String res = queryString("constants", "key", "h5.mall.available", "value");
        return "1".equals(res);
    }

    //真爱商城H5
    public static String getMallH5Url() {
        return queryString("constants", "key", "h5.mall", "value");
    }

    //VIP是否显示
    public static boolean isVipH5Enabled() {
        return "1".equals(queryString("constants", "key", "user.profile.vip.h5", "value"));
    }

    //获取房间发言限制长度
    public static int getRoomMessageLengthLimit() {
        String length = queryString("constants", "key", "room.message.length.limit", "value");
        int lengthLimit = 0;
        if (!TextUtils.isEmpty(length)) {
            lengthLimit = Integer.parseInt(length);
        }
        return lengthLimit;
    }

    //房间管理标示
    public static String getManagerIcon() {
        return queryString("constants", "key", "audio.room.manager.icon.1", "value");
    }

    //红包类型描述
    public static String getRedPacketCoinDesc() {
        return queryString("constants", "key", "redpacket.coin.desc", "value");
    }

    public static String getRedPacketPasswordDesc() {
        return queryString("constants", "key", "redpacket.password.desc", "value");
    }


    public static String getRedPacketGiftDesc() {
        return queryString("constants", "key", "redpacket.gift.desc", "value");
    }


    //红包口令数量
    public static int getRedPacketPasswordLimit() {
        int passwordLimit = 0;
        // The key text is passed exactly as written, including its spelling, since it must match
        // the stored constant name.
        String passwordLimitString = queryString("constants", "key", "redpacket.defalut.password.limit", "value");
        if (!TextUtils.isEmpty(passwordLimitString)) {
            passwordLimit = Integer.parseInt(passwordLimitString);
        }
        return passwordLimit;
    }

    //红包口令内容
    public static List<String> getRedPacketPasswordTexts() {
        String passwordTexts = queryString("constants", "key", "redpacket.defalut.password.text", "value");
        // Texts are split on ";", so "a;b" gives two items. Arrays.asList returns a fixed-size
        // list, so calling add or remove on it throws UnsupportedOperationException.
        return TextUtils.isEmpty(passwordTexts) ? new ArrayList<>() : Arrays.asList(passwordTexts.split(";"));
    }

    public static boolean isPreLoadEnabled() {
        String enable = queryString("constants", "key", "system.pre.load.enable", "value");
        // Enabled unless the value is exactly "false", so a missing constant counts as enabled;
        // the two getters below need exactly "true" instead.
        return !"false".equals(enable);
    }

    public static boolean isPreLoad4gEnabled() {
        String enable = queryString("constants", "key", "system.pre.load.4g.enable", "value");
        return "true".equals(enable);
    }

    public static boolean isPreLoadEnterRoomEnabled() {
        String enable = queryString("constants", "key", "system.pre.load.enter.room", "value");
        return "true".equals(enable);
    }

    public static int getPreLoadMaxPerDay() {
        String max = queryString("constants", "key", "system.pre.load.max.per.day", "value");
        // toInteger accepts decimal text and turns bad text into 0, so "2.0" gives 2 and "x" gives
        // 0.
        return StringUtils.isEmpty(max) ? 0 : toInteger(max);
    }

    public static String getConstantText(String key) {
        return queryString("constants", "key", key, "value");
    }

    /**
     * Goes through queryInt, so a missing constant gives -1 rather than 0.
     */
    public static int getConstantInt(String key) {
        return queryInt("constants", "key", key, "value");
    }

    /**
     * An Integer is returned as is, and any other Number is truncated. A String is parsed as a
     * double and then truncated, so "3.9" gives 3. Null, other types and unparsable text give 0,
     * unlike queryInt's -1.
     */
    public static Integer toInteger(Object obj) {
        if (obj != null) {
            if (obj instanceof Integer) {
                return (Integer) obj;
            } else if (obj instanceof Number) {
                return ((Number) obj).intValue();
            } else if (obj instanceof String) {
                try {
                    return (int) Double.parseDouble((String) obj);
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0;
    }

    /**
     * The long form of toInteger: a Long is returned as is, any other Number becomes longValue,
     * and text is parsed as a double and truncated. Anything else gives 0L.
     */
    public static Long toLong(Object obj) {
        if (obj != null) {
            if (obj instanceof Long) {
                return (Long) obj;
            } else if (obj instanceof Number) {
                return ((Number) obj).longValue();
            } else if (obj instanceof String) {
                try {
                    return (long) Double.parseDouble((String) obj);
                } catch (NumberFormatException e) {
                }
            }
        }
        return 0L;
    }

    public static int getCustomerServiceUidMin() {
        String min = queryString("constants", "key", "user.customer.service.uid.min", "value");
        // Empty or non-integer text gives -1, since the parse exception is caught.
        if (!TextUtils.isEmpty(min)) {
            try {
                return Integer.parseInt(min);
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static int getCustomerServiceUidMax() {
        String max = queryString("constants", "key", "user.customer.service.uid.max", "value");
        if (!TextUtils.isEmpty(max)) {
            try {
                // Same parsing and -1 fallback as getCustomerServiceUidMin.
                return Integer.parseInt(max);
            } catch (Exception e) {
            }
        }
        return -1;
    }

    public static long getVideoMaxDurationMillis() {
        // The constant is in seconds, so "90" gives 90000 ms. Missing or bad text gives 0 from
        // toLong, which, like a zero or negative value, falls back to 120000 ms (two minutes).
        long maxVideoDuration = toLong(getConstantText("video.max.duration")) * 1000;
        if (maxVideoDuration <= 0) {
            maxVideoDuration = 2 * 60 * 1000;
        }
        return maxVideoDuration;
    }

    public static boolean isSpaceTrackEnabled() {
        String enable = queryString("constants", "key", "space.track.enabled", "value");
        return "1".equals(enable);
    }

    // 新流行帮 视频跑道
    public static String getCPositionRunUrl() {
        return getConstantText("c.position.run.url");
    }

    // 新流行帮 规则
    public static String getCPositionRuleUrl() {
        return getConstantText("c.position.rule.url");
    }

    // 新流行帮 发红包
    public static String getRedPacketSendH5Url() {
        return getConstantText("new.red.packet.h5.send");
    }

    // 新流行帮 红包列表
    public static String getRedPacketListH5Url() {
        return getConstantText("new.red.packet.h5.list");
    }

    // 新流行帮 抢红包详情
    public static String getRedPacketDetailH5Url() {
        return getConstantText("new.red.packet.h5.detail");
    }

    // 新流行帮 抢红包结果
    public static String getRedPacketResultH5Url() {
        return getConstantText("new.red.packet.h5.result");
    }


    public static String getRoomThemeBgUrl(String type) {
        return queryString("constants", "key", "room.theme.public.message.bg." + type, "value");
    }

    public static String getOpServerIp() {
        // Reads the "opServerIp" column of the "pcServers" row whose serverName is "of_server".
        return queryString("pcServers", "serverName", "of_server", "opServerIp");
    }

    public static int getOpServerPort() {
        // Same row as getOpServerIp; a missing or non-numeric port gives -1.
        return queryInt("pcServers", "serverName", "of_server", "opPort");
    }

    // 分区礼物动效后 背景光不同区域缩放比例
    public static float getRoomThemeScale(String type) {
        String scale = queryString("constants", "key", "room.theme.scale." + type, "value");
        // Falls back to a scale of 1.15 when the value is missing or not a float.
        if (!TextUtils.isEmpty(scale)) {
            try {
                return Float.parseFloat(scale);
            } catch (Exception e) {
                return 1.15f;
            }
        }
        return 1.15f;
    }

    // 分区礼物动效后 背景光不同区域缩放恢复时间
    public static long getRoomThemeScaleDuration(String type) {
        String scale = queryString("constants", "key", "room.theme.scale.duration." + type, "value");
        // Falls back to 2000 when the value is missing or not a whole number.
        if (!TextUtils.isEmpty(scale)) {
            try {
                return Long.parseLong(scale);
            } catch (Exception e) {
                return 2000;
            }
        }
        return 2000;
    }

    public static int getUserRoomDelaySeconds() {
        String delay = queryString("constants", "key", "user.room.delay.second", "value");
        // Falls back to 15 seconds when the value is missing or not an int.
        if (!TextUtils.isEmpty(delay)) {
            try {
                return Integer.parseInt(delay);
            } catch (Exception e) {
                return 15;
            }
        }
        return 15;
    }

    public static String getMagicGiftIdList() {
        return getConstantText("magic.gift.id.list");
    }

    public static int getPkTimeOption() {
        // A missing constant gives -1 through queryInt; the other getConstantInt getters below
        // share this.
        return getConstantInt("pk.time.option");
    }

    public static int getPkType0BaseCoinAmount() {
        return getConstantInt("pk.type.0.base.coin.amount");
    }

    public static int getPkType1BaseCoinAmount() {
        return getConstantInt("pk.type.1.base.coin.amount");
    }

    public static int getRoomRankShowSpendMoney() {
        return getConstantInt("room.rank.show.spend.money");
    }

    public static String getBindMobileWarnUrl() {
        return getConstantText("bind.mobile.warn.message.url");
    }

    public static int getHallRankLimitCreditLevel() {
        return getConstantInt("hall.rank.limit.credit.level");
    }

    // pk大逃杀公告时间
    public static String getPkGovernmentStartTime() {
        return getConstantText("pk.government.start.time");
    }

    public static String getPkGovernmentEndTime() {
        return getConstantText("pk.government.end.time");
    }

    public static String getTreasureBoxItemName1() {
        return queryString("constants", "key", "treasurebox.item.name.1", "value");
    }

    public static String getTreasureBoxItemName2() {
        return queryString("constants", "key", "treasurebox.item.name.2", "value");
    }

    public static String getPersonalPetEggsH5() {
        return queryString("constants", "key", "h5.personal.peteggs", "value");
    }

    public static String getDynSpaceRuleH5() {
        return queryString("constants", "key", "dynSpaceRuleH5.1", "value");
    }
    //对方暂未获得该气泡
    public static String getBubbleNotObtainedMessage() {
        return queryString("constants", "key", "bubble.not.obtained.message", "value");
    }

    //礼物升级h5链接
    public static String getGiftUpgradeH5() {
        return queryString("constants", "key", "gift.upgrade.h5", "value");
    }

    //公会客服头像地址
    public static String getCustomerServiceAvatar() {
        return queryString("constants", "key", "user.customer.service.avatar", "value");
    }

    public static String getAnchorScoreWithdrawUrl() {
        return queryString("constants", "key", "anchor.score.withdraw.url", "value");
    }

    public static String getLargeUserCustomerH5() {
        return queryString("constants", "key", "large.user.customer.h5", "value");
    }

    public static String getPkRankingContributeH5() {
        return queryString("constants", "key", "pk.ranking.contribute.h5", "value");
    }

    public static long getPkRankingRuleStartTime() {
        // The int from queryInt is widened to long, so a missing value gives -1.
        return queryInt("constants", "key", "pk.ranking.rule.start", "value");
    }

    //房间鲜花
    public static int getSaturationType() {
        return getConstantInt("saturation_type");
    }


    //私信官方显示顺序
    public static String getPrivateMessageOfficialOrder() {
        return getConstantText("private.message.official.order");
    }

    public static int getDynShortVideoMinDuration() {
        return getConstantInt("dyn.short.video.min.duration");
    }

    public static int getDynShortVideoMaxDuration() {
        return getConstantInt("dyn.short.video.max.duration");
    }

    public static String getDynShortVideoAliyunRegionId() {
        return queryString("constants", "key", "dyn.short.video.aliyun.region.id", "value");
    }

    public static String getPrivateMessageSendGiftIds() {
        return queryString("constants", "key", "private.message.send.giftIds", "value");
    }

    //社交中屏蔽账号
    public static String[] getSocialChatSystemUserList(){
        // A missing constant gives "", which splits into a one-element array holding "".
        return queryString("constants", "key", "social.chat.system.user.list", "value").split(",");
    }

    // 游戏界面
    public static String getGameH5Url() {
        return getConstantText("game.h5.url");
    }

    //自动赠送礼物key
    public static int getAutoGiftKey() {
        // A missing key gives -1 through queryInt.
        return getConstantInt("auto.gift.key");
    }
}
