package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKLadderInfoBean implements Serializable {
    public static final long serialVersionUID = 1L;
    // 连胜数
    public int winStreat;
    // 自己PK值
    public  long pkValue=0;
    // 对方PK值
    public  long toPkValue=0;
    // pk领先状态
    public  int leadingState;
    public  long differenceValue=0;
    public  long pkRemainingTime;
    public  long stateRemainingTime;
    //pk状态
    public  int status;
    //1可发起攻击 0不可发起攻击
    public  int attack;
    //1攻击成功 0攻击失败
    public  int success;
    //提示信息
    public  String remindMessage;
    public  PKLadderGradeBean grade;
    //任务信息
    public PKLadderTaskBean taskBean;
    //任务奖励信息
    public  PKLadderTaskRewardBean taskRewardBean;
    public PKLadderResultBean pkLadderResultBean;
    //道具列表
    public  ArrayList<PKLadderProBean> props;
    public  ArrayList<PKLadderProBean> toProps;

    public static PKLadderInfoBean jsonToBean(JSONObject json) {
        if (json != null && json.length() > 0) {
            PKLadderInfoBean bean = new PKLadderInfoBean();
            bean.winStreat = json.optInt("consecutiveWins");
            bean.pkValue = json.optLong("pkValue");
            bean.toPkValue = json.optLong("toPkValue");
            bean.leadingState = json.optInt("leadingState");
            bean.differenceValue = json.optLong("differenceValue");
            bean.pkRemainingTime = json.optLong("pkRemainingTime");
            bean.stateRemainingTime = json.optInt("stateRemainingTime");
            bean.status = json.optInt("status");
            bean.attack = json.optInt("attack");
            bean.success = json.optInt("success");
            bean.remindMessage = json.optString("remindMessage");
            bean.grade = PKLadderGradeBean.jsonToBean(json.optJSONObject("grade"));
            bean.taskBean = PKLadderTaskBean.jsonToBean(json.optJSONObject("task"));
            bean.taskRewardBean = PKLadderTaskRewardBean.jsonToBean(json.optJSONObject("taskReward"));
            bean.pkLadderResultBean = PKLadderResultBean.jsonToBean(json);

            bean.props = parseButeList(json, "props");
            bean.toProps = parseButeList(json, "toProps");

            return bean;
        }
        return null;
    }

    private static ArrayList<PKLadderProBean> parseButeList(JSONObject json, String bag) {
        ArrayList<PKLadderProBean> list = null;
        if (json != null) {
            JSONArray array = json.optJSONArray(bag);
            if (array != null) {
                list = new ArrayList<PKLadderProBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        list.add(PKLadderProBean.jsonToBean(jsonObject));
                    }
                }
            }
        }
        return list;
    }

}
