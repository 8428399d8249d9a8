/*
 * Parses treasure box data into sorted BoxItemBean objects. parseResponseToHashMap hands mResponse
 * to the instance method parseFansTagNum. For status code 0 it builds one BoxItemBean per entry in
 * data.entities, each with a list of BoxBean appearances. It sorts the items by seq and stores
 * them under "box_list", with the raw entities JSON under "box_data". Each appearance icon also
 * starts a FileDownloader2, and its callback writes the downloaded file path into that BoxBean's
 * iconPath.
 */
package com.alsania.domain;

import com.alsania.net.ApiEndpoints;
import com.alsania.request.ResponseParser;
import com.alsania.show.bean.room.box.BoxBean;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.utils.FileDownloader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝箱数据
 */
public class GetBoxDataParser extends ResponseParser {

    public GetBoxDataParser() {
        super(2);
    }

    @Override
    protected HashMap<Object, Object> parseResponseToHashMap() {
        if (mResponse != null) {
            return parseFansTagNum(mResponse);
        }
        return null;
    }

    public HashMap<Object, Object> parseFansTagNum(String json) {
        HashMap<Object, Object> result = new HashMap<Object, Object>();
        if (json.equals("fail")) {
            result.put("connect", 1);
        } else {
            result.put("connect", 0);
            try {
                JSONObject root = new JSONObject(json);
                JSONObject statusObj = root.getJSONObject("status");
                if (statusObj == null)
                    return null;
                int statuscode = Integer.parseInt(statusObj.getString("statuscode"));
                String message = statusObj.getString("message");
                result.put(ApiEndpoints.statusCodeKey, statuscode);
                result.put(ApiEndpoints.messageKey, message);
                if (statuscode == 0) {
                    // getJSONObject throws when data is absent. The catch then leaves only
                    // connect, status code and message.
                    JSONObject data = root.getJSONObject("data");
                    JSONArray guildChapterIDs = data.optJSONArray("entities");
                    if (guildChapterIDs != null && guildChapterIDs.length() > 0) {
                        ArrayList<BoxItemBean> boxBeans = new ArrayList<BoxItemBean>();
                        // The array is re-parsed from its own text, giving a separate JSONArray
                        // with the same content. "box_data" stores the text of the original
                        // guildChapterIDs.
                        JSONArray jsonArray = new JSONArray(guildChapterIDs.toString());
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                BoxItemBean itemBean = new BoxItemBean();
                                JSONObject pidObject = jsonArray.optJSONObject(i);
                                // Absent fields become "" for strings, 0 for ints and false for
                                // enabled.
                                itemBean.type = pidObject.optString("type");
                                itemBean.codeKey = pidObject.optInt("codeKey");
                                itemBean.category = pidObject.optInt("category");
                                itemBean.gameCode = pidObject.optInt("gameCode");
                                itemBean.seq = pidObject.optInt("seq");
                                itemBean.enabled = pidObject.optBoolean("enabled");
                                itemBean.url = pidObject.optString("url");
                                // appearances is always assigned, as an empty list when the item
                                // has no appearances array.
                                ArrayList<BoxBean> appearances = new ArrayList<>();
                                JSONArray appearancesArray = pidObject.optJSONArray("appearances");
                                if (appearancesArray != null && appearancesArray.length() > 0) {
                                    for (int j = 0; j < appearancesArray.length(); j++) {
                                        JSONObject object = appearancesArray.optJSONObject(j);
                                        BoxBean bean = new BoxBean();
                                        // The download starts before icon is copied to the bean.
                                        // iconPath is not set by this loop, only by the listener
                                        // once it reports a file path.
                                        downloadImg(bean, object.optString("icon"));
                                        bean.icon =  object.optString("icon");
                                        bean.text = object.optString("text");
                                        bean.state = object.optInt("state");
                                        appearances.add(bean);
                                    }
                                }
                                itemBean.appearances = appearances;
                                boxBeans.add(itemBean);
                            }
                        }
                        if (boxBeans.size() > 0) {
                            // Sorts ascending by seq. For example, items with seq 3, 1 and 2 come
                            // out as 1, 2, 3.
                            Collections.sort(boxBeans, (o1, o2) -> o1.seq - o2.seq);
                        }
                        // Both keys are put only when entities is non-empty. "box_list" then holds
                        // the sorted beans, while "box_data" keeps the unsorted JSON text.
                        result.put("box_list", boxBeans);
                        result.put("box_data", guildChapterIDs.toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Creates a FileDownloader2 for the icon with the ".png" suffix and starts it. The anonymous
     * listener holds a reference to boxBean and stores the reported file path in its iconPath.
     * Progress updates are ignored.
     */
    private void downloadImg(final BoxBean boxBean, String icon) {
        FileDownloader2 downloader2 = new FileDownloader2(icon, ".png", new FileDownloader2.DownloadListener2() {
            @Override
            public void filePath(String filePath) {
                boxBean.iconPath = filePath;
            }
            @Override
            public void updataProgress(int i, int max) {

            }
        });
        downloader2.start();
    }
}
