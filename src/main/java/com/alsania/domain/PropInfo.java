/*
 * Describes a shop prop and builds it from JSON, and it is Serializable so instances can be passed
 * as serialized objects. jsonToBean fills every field through opt getters and chooses between two
 * alternative keys for the price and for the VIP level. equals and hashCode use the same thirteen
 * fields, so equal props share a hash code and can serve as set or map keys. isgift, duration and
 * renew_price take no part in either.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//admin_pid, name, image, spend, descr, valid, unit, category, vip_level
public class PropInfo implements Serializable {

	/**
	 * Declared explicitly, so deserialization checks this constant instead of a value computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1111L;        /*
	 * 道具id
	 */
	private int admin_pid;
	/*
	 * 道具名称
	 */
	private String name;
	/*
	 * 图片地址
	 */
	private String image;
	/*
	 * 原价（美澜币）
	 */
	private int spend;
	/*
	 * 描述
	 */
	private String descr;
	/*
	 * 有效期（天）
	 */
	private int valid;
	/*
	 * 单位
	 */
	private String unit;
	/*
	 * 道具分类 1：符卡，2：坐骑，3：装饰，4.灵兽
	 */
	private int category;
	/*
	 * 子分类
	 */
	private int sub_category;
	/*
	 * 数值显示，坐骑用到的参数（vip对应的层级）
	 */
	private int vip_level;
    /*
     * 坐骑拥有数量，若category=2时才有
     */
	private int own_num;
    /*
     * 坐骑最近到期日期,若category=2时才有;若有多个，以逗号（,）分割
     */
	private String recent_num;

	/**
	 * Filled from the preview_image key and included in both equals and hashCode.
	 */
	private String preview_image;
	private int isgift;//0:普通道具 1:附赠道具

	private int duration;  //灵兽礼包内灵兽持续时间
	private int renew_price; //续费价格

	/**
	 * A null jsonText gives null. Invalid JSON is caught and yields an object with default fields.
	 */
	public static PropInfo jsonToBean(String jsonText) {
		JSONObject json;
		PropInfo propInfo = null;
		if (jsonText != null) {
			propInfo = new PropInfo();
			try {
				json = new JSONObject(jsonText);
				propInfo.setAdmin_pid(json.optInt("admin_pid"));
				propInfo.setName(json.optString("name"));
				propInfo.setImage(json.optString("image"));
				// money wins when present and not JSON null, and spend is used otherwise. For
				// {"money":80,"spend":100} spend becomes 80, and for {"spend":100} it becomes 100.
				// With neither key it is 0.
				if(json.isNull("money")){
					propInfo.setSpend(json.optInt("spend"));
				}else {
					propInfo.setSpend(json.optInt("money"));
				}
				// renew_price has no fallback key, so it is 0 when absent.
				propInfo.setRenew_price(json.optInt("renew_price"));
				propInfo.setDescr(json.optString("descr"));
				propInfo.setValid(json.optInt("valid"));
				propInfo.setUnit(json.optString("unit"));
				// category and sub_category are read independently, and no check ties sub_category
				// to a category value.
				propInfo.setCategory(json.optInt("category"));
				propInfo.setSub_category(json.optInt("sub_category"));
				// Uses the same fallback pattern: vip_level is preferred, and vip_allowed is read
				// only when vip_level is absent or null. So {"vip_allowed":3} gives a vip_level of
				// 3.
				if (json.isNull("vip_level")) {
					propInfo.setVip_level(json.optInt("vip_allowed"));
				}else {
					propInfo.setVip_level(json.optInt("vip_level"));
				}
				propInfo.setIsgift(json.optInt("isgift"));
                propInfo.setOwn_num(json.optInt("own_num"));
                // Absent keys give "" here, never null. A JSONException from the constructor,
                // however, leaves these strings null.
                propInfo.setRecent_num(json.optString("recent_num"));
				propInfo.setPreview_image(json.optString("preview_image"));
				propInfo.setDuration(json.optInt("duration"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return propInfo;
	}

	public int getAdmin_pid() {
		return admin_pid;
	}

	public void setAdmin_pid(int admin_pid) {
		this.admin_pid = admin_pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getSpend() {
		return spend;
	}

	public void setSpend(int spend) {
		this.spend = spend;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public int getValid() {
		return valid;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getSub_category() {
		return sub_category;
	}

	public void setSub_category(int sub_category) {
		this.sub_category = sub_category;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public int getOwn_num() {
		return own_num;
	}

	public void setOwn_num(int own_num) {
		this.own_num = own_num;
	}

	public String getRecent_num() {
		return recent_num;
	}

	public void setRecent_num(String recent_num) {
		this.recent_num = recent_num;
	}

	public String getPreview_image() {
		return preview_image;
	}

	public void setPreview_image(String preview_image) {
		this.preview_image = preview_image;
	}

	public int getIsgift() {
		return isgift;
	}

	public void setIsgift(int isgift) {
		this.isgift = isgift;
	}

	/**
	 * Uses a 31-multiplier fold over the same fields that equals compares, with null strings
	 * contributing 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + admin_pid;
		result = prime * result + category;
		result = prime * result + ((descr == null) ? 0 : descr.hashCode());
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + own_num;
		result = prime * result + ((preview_image == null) ? 0 : preview_image.hashCode());
		result = prime * result + ((recent_num == null) ? 0 : recent_num.hashCode());
		result = prime * result + spend;
		result = prime * result + sub_category;
		result = prime * result + ((unit == null) ? 0 : unit.hashCode());
		result = prime * result + valid;
		result = prime * result + vip_level;
		return result;
	}

	/**
	 * Using getClass rather than instanceof means an object of a subclass never equals a plain
	 * PropInfo, even with identical fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PropInfo other = (PropInfo) obj;
		if (admin_pid != other.admin_pid)
			return false;
		if (category != other.category)
			return false;
		// Each String field is compared null-safely: two nulls match, and a null against a
		// non-null value does not.
		if (descr == null) {
			if (other.descr != null)
				return false;
		} else if (!descr.equals(other.descr))
			return false;
		if (image == null) {
			if (other.image != null)
				return false;
		} else if (!image.equals(other.image))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (own_num != other.own_num)
			return false;
		if (preview_image == null) {
			if (other.preview_image != null)
				return false;
		} else if (!preview_image.equals(other.preview_image))
			return false;
		if (recent_num == null) {
			if (other.recent_num != null)
				return false;
		} else if (!recent_num.equals(other.recent_num))
			return false;
		if (spend != other.spend)
			return false;
		if (sub_category != other.sub_category)
			return false;
		if (unit == null) {
			if (other.unit != null)
				return false;
		} else if (!unit.equals(other.unit))
			return false;
		if (valid != other.valid)
			return false;
		if (vip_level != other.vip_level)
			return false;
		return true;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getRenew_price() {
		return renew_price;
	}

	public void setRenew_price(int renew_price) {
		this.renew_price = renew_price;
	}
}
