/*
 * Gives GuideActionInfo's fields camelCase getters and setters. Each one only forwards to the
 * inherited accessor, so the class keeps no state of its own, and a value written through either
 * name is read back through both.
 */
package com.alsania.model;

import com.alsania.domain.GuideActionInfo;

/**
 * One action of a guide ("fox") message: {@link GuideActionInfo} under the names the message
 * table and the service's guide screens use.
 */
public class ActionItem extends GuideActionInfo {

    /**
     * getType, getActionType and setActionType all work on the same inherited action_type value,
     * so setting "share" through setActionType makes both getters return "share".
     */
    public String getType() {
        return getAction_type();
    }

    public String getActionType() {
        return getAction_type();
    }

    public void setActionType(String actionType) {
        setAction_type(actionType);
    }

    public String getActionSubType() {
        return getAction_sub_type();
    }

    public void setActionSubType(String actionSubType) {
        setAction_sub_type(actionSubType);
    }

    public String getFirstButton() {
        return getFirst_button();
    }

    /**
     * Reads the same value as getFirstButton; there is no separate button text to set, so
     * setFirstButton changes what this returns.
     */
    public String getButtonText() {
        return getFirst_button();
    }

    public void setFirstButton(String firstButton) {
        setFirst_button(firstButton);
    }

    public String getActId() {
        return getAct_id();
    }

    public void setActId(String actId) {
        setAct_id(actId);
    }

    public String getActTitle() {
        return getAct_title();
    }

    public void setActTitle(String actTitle) {
        setAct_title(actTitle);
    }

    public String getActRule() {
        return getAct_rule();
    }

    public void setActRule(String actRule) {
        setAct_rule(actRule);
    }

    public String getActStatus() {
        return getAct_status();
    }

    public void setActStatus(String actStatus) {
        setAct_status(actStatus);
    }

    public String getBigUrl() {
        return getBigurl();
    }

    public void setBigUrl(String bigUrl) {
        setBigurl(bigUrl);
    }

    public String getPraiseNum() {
        return getPraise_num();
    }

    public void setPraiseNum(String praiseNum) {
        setPraise_num(praiseNum);
    }

    public String getCommentNum() {
        return getComment_num();
    }

    public void setCommentNum(String commentNum) {
        setComment_num(commentNum);
    }

    /**
     * Returns the inherited is_prise value as a String, not a boolean, so callers compare text.
     */
    public String getIsPrise() {
        return getIs_prise();
    }

    public void setIsPrise(String isPrise) {
        setIs_prise(isPrise);
    }
}
