package com.alsania.domain;

import org.json.JSONObject;

/** The anchor's PK ladder grade: its number, name and icon. */
public class PKLadderGradeBean {

    private int grade;
    private String gradeName;
    private String gradeIcon;

    /** Null for a missing or empty object. */
    public static PKLadderGradeBean jsonToBean(JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        PKLadderGradeBean bean = new PKLadderGradeBean();
        bean.grade = json.optInt("grade");
        bean.gradeName = json.optString("gradeName");
        bean.gradeIcon = json.optString("gradeIcon");
        return bean;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeIcon() {
        return gradeIcon;
    }
}
