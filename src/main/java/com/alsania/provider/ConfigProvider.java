/*
 * Stateless singleton in front of FoxMessageDao: getInstance returns the one instance built at
 * class load, and each method looks the DAO up again and passes its arguments on unchanged. Many
 * methods share a DAO call: the quota checks all call hasVipQuota, the four-argument text getters
 * all call getPrivilegePrompt, and the VIP art getters all call getVipInfo2, so each name gives
 * the same result.
 */
package com.alsania.provider;

import com.alsania.database.FoxMessageDao;
import com.alsania.domain.GuideMessageInfo;

import java.util.List;

/**
 * FoxMessageDao under the names most screens use: guide messages, privilege allowances and used
 * counts, and the server's reply and configuration texts. All work is the DAO's.
 */
public class ConfigProvider {

    /**
     * Built when the class loads; the class has no other fields, so all state lives in the DAO.
     */
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than cached, so the DAO instance current at call time is the
     * one used.
     */
    private FoxMessageDao dao() {
        return FoxMessageDao.getInstance();
    }

    // ---- guide messages ----

    public void saveGuideMessage(int uid, GuideMessageInfo message, int maxCount) {
        dao().saveFoxMessage(uid, message, maxCount);
    }

    /**
     * Returns the id of uid's last stored guide message, not a count.
     */
    public int getFoxId(int uid) {
        return dao().getLastFoxMessageId(uid);
    }

    public int getMessageCount(int uid) {
        return dao().countFoxMessages(uid);
    }

    /**
     * Same count as getMessageCount.
     */
    public int getGuideCount(int uid) {
        return dao().countFoxMessages(uid);
    }

    /** A handled guide message leaves the list. */
    public void saveGuideRecord(String foxId, int uid) {
        dao().deleteFoxMessageById(foxId, uid);
    }

    /**
     * Same delete as saveGuideRecord, so either name removes the message.
     */
    public void markGuideShown(String foxId, int uid) {
        dao().deleteFoxMessageById(foxId, uid);
    }

    /** On logout: the stored guide messages go. */
    public void clear() {
        // No uid is passed, so the delete is not limited to one user.
        dao().deleteAllFoxMessages();
    }

    /**
     * Same as clear.
     */
    public void clearUserData() {
        dao().deleteAllFoxMessages();
    }

    // ---- privilege allowances and used counts ----

    public void saveVipRules(List rules) {
        dao().saveVipInfo(rules);
    }

    public void saveVipLimits(List limits) {
        // Writes through updateVipNumInfo; clearVipLimits below uses clearVipLimitInfo instead.
        dao().updateVipNumInfo(limits);
    }

    public void clearVipLimits() {
        dao().clearVipLimitInfo();
    }

    public List getVipLimitInfos(int uid) {
        return dao().getVipNumInfos(uid);
    }

    /** Whether uid may still use privilege {@code type} toward auid. */
    public boolean checkMessageAllowed(String type, int uid, int auid) {
        return dao().hasVipQuota(type, uid, auid);
    }

    public boolean checkViewLimit(String type, int uid, int auid) {
        // Same answer as checkMessageAllowed; these checks take type first, while recordView and
        // addRecord take it last.
        return dao().hasVipQuota(type, uid, auid);
    }

    public boolean isOperationAllowed(String type, int uid, int auid) {
        return dao().hasVipQuota(type, uid, auid);
    }

    public boolean checkFoxMessage(String type, int uid, int auid) {
        return dao().hasVipQuota(type, uid, auid);
    }

    public boolean hasRecord(String type, int uid, int auid) {
        return dao().hasVipQuota(type, uid, auid);
    }

    /** Counts one use of privilege {@code type} by auid toward buid. */
    public void recordView(int auid, int buid, String type) {
        dao().addVipNumInfo(auid, buid, type);
    }

    /**
     * Same as recordView; the argument order is auid, buid, type.
     */
    public void addRecord(int auid, int buid, String type) {
        dao().addVipNumInfo(auid, buid, type);
    }

    /**
     * Asks hasVipNumLeft about uid alone, with no privilege type or target user.
     */
    public boolean canViewPrivate(int uid) {
        return dao().hasVipNumLeft(uid);
    }

    // ---- reply and configuration texts ----

    public void saveQuickReplies(List replies) {
        // Passes the list to the DAO's saveQuickReplays.
        dao().saveQuickReplays(replies);
    }

    public String getPromptText(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getTipMessage(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getTipText(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getFoxMessage(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getText(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    /**
     * The argument count picks the source: this four-argument getConfigValue reads a privilege
     * prompt, while the two-argument one below reads chat reply content.
     */
    public String getConfigValue(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getConfigString(int type, int subtype, int gender, String key) {
        return dao().getPrivilegePrompt(type, subtype, gender, key);
    }

    public String getConfigValue(int type, String key) {
        return dao().getChatReplayContent(type, key);
    }

    /**
     * Same lookup as the two-argument getConfigValue.
     */
    public String getValue(int type, String key) {
        return dao().getChatReplayContent(type, key);
    }

    // ---- VIP art (type-100 rows: level key, subtype picks the picture) ----

    public String getVipResource(int vipLevel, int subtype) {
        return dao().getVipInfo2(vipLevel, subtype);
    }

    public String getVipIconUrl(int vipLevel, int subtype) {
        return dao().getVipInfo2(vipLevel, subtype);
    }

    public String getVipImageUrl(int vipLevel, int subtype) {
        return dao().getVipInfo2(vipLevel, subtype);
    }

    public String getVipIcon(int vipLevel, int subtype) {
        return dao().getVipInfo2(vipLevel, subtype);
    }

    public String getVipLevelIcon(int vipLevel, int subtype) {
        return dao().getVipInfo2(vipLevel, subtype);
    }
}
