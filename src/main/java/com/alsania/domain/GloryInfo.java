/*
 * Holds a title, image URL, type, subtype and template id, and builds one from a JSON string.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class GloryInfo {
    private String title;
    /**
     * 图标地址
     */
    private String image;
    private int type;
	private int subtype;
    // 模板ID
    private int template;


    /**
     * Returns null only for null input. Values are read in two passes: first getString with
     * parseInt, then opt getters that overwrite the same fields. A missing key in the first pass
     * throws a JSONException, which is caught, so the object keeps only fields set before it. For
     * example, with subtype missing, title, image and type are filled while subtype and template
     * stay 0. Non-numeric text in a number field throws NumberFormatException, which leaves the
     * method.
     */
    public static GloryInfo jsonToGloryInfo(String json) {
    	GloryInfo rst = null;
		if(json != null){
			rst = new GloryInfo();
			try {
				JSONObject jsonArr = new JSONObject(json);

				rst.setTitle(jsonArr.getString("title"));
				rst.setImage(jsonArr.getString("image"));
				rst.setType(Integer.parseInt(jsonArr.getString("type")));
				rst.setSubtype(Integer.parseInt(jsonArr.getString("subtype")));
				rst.setTemplate(Integer.parseInt(jsonArr.getString("template")));

				rst.setTitle(jsonArr.optString("title"));
				rst.setImage(jsonArr.optString("image"));
				rst.setType(jsonArr.optInt("type"));
				rst.setSubtype(jsonArr.optInt("subtype"));
				rst.setTemplate(jsonArr.optInt("template"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	return rst;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}
}
