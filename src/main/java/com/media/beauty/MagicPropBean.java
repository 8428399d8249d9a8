/*
 * Parses the "magics" JSON array into beans, each with a picture URL, a package URL and a
 * subcategory, plus a state that starts at 0.
 */
package com.media.beauty;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MagicPropBean implements Serializable {

    private static final long serialVersionUID = 4L;
    public String magicPicUrl;
    public String downloadUrl;
    public int state = 0;
    public int subcategory;

    public static ArrayList<MagicPropBean> jsonToBean(JSONObject jsonObject) {
        ArrayList<MagicPropBean> result = new ArrayList<>();
        MagicPropBean bean;
        int sC = 0;
        JSONArray array = jsonObject.optJSONArray("magics");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                bean = new MagicPropBean();
                JSONObject item = array.optJSONObject(i);
                bean.magicPicUrl = item.optString("picUrl");
                bean.downloadUrl = item.optString("packetUrl");
                bean.subcategory = item.optInt("subcategory");
                sC = bean.subcategory;
                result.add(bean);
            }
            // When at least one entry was parsed, a blank bean goes in at index 0 with the
            // subcategory of the last entry. A missing or empty array returns an empty list.
            bean = new MagicPropBean();
            bean.subcategory = sC;
            result.add(0, bean);
        }
        return result;
    }
}
