/*
 * Models one activity banner and builds it from a JSON object string. fromJson creates an
 * instance, reads each snake_case key with the lenient opt getters and stores the value through
 * the matching setter. Callers then read the image, title, reference HTML, app URL, status and
 * start and end times through getters. The class is Serializable, so instances can be carried as
 * serialized objects.
 */
package com.alsania.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBanner implements Serializable {
    private int activityId;
    private String image;
    private String refHtml;
    private String title;
    private int displayOrder;
    private long activityStartDate;
    private long activityEndDate;
    private int activityStatus;
    private String appUrl;

    public ActivityBanner() {
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setActivityStartDate(long activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public long getActivityStartDate() {
        return activityStartDate;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityEndDate(long activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getActivityEndDate() {
        return activityEndDate;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setRefHtml(String refHtml) {
        this.refHtml = refHtml;
    }

    public static ActivityBanner fromJson(String jsonString) {
        ActivityBanner activityBanner = null;
        // A null string yields null; any other string yields an instance, even if it is not valid
        // JSON.
        if (null != jsonString) {
            activityBanner = new ActivityBanner();
            try {
                // Only this constructor can throw here, since the opt getters never do. On
                // malformed input the catch runs before any setter, so the returned banner keeps
                // default values (0 and null).
                JSONObject json = new JSONObject(jsonString);
                // Missing keys give 0 from optInt and optLong and an empty string from optString,
                // so an absent field cannot be told apart from an explicit zero or empty value.
                activityBanner.setActivityId(json.optInt("id"));
                activityBanner.setImage(json.optString("image"));
                activityBanner.setRefHtml(json.optString("ref_html"));
                activityBanner.setDisplayOrder(json.optInt("display_order"));
                activityBanner.setTitle(json.optString("title"));
                activityBanner.setActivityStartDate(json.optLong("activity_start_date"));
                activityBanner.setActivityEndDate(json.optLong("activity_end_date"));
                activityBanner.setActivityStatus(json.optInt("activity_status"));
                activityBanner.setAppUrl(json.optString("app_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return activityBanner;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getRefHtml() {
        return refHtml;
    }
}
