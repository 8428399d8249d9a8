/*
 * Describes a purchasable plan with price, usage and store fields, and offers two JSON factories.
 * jsonToPosterInfo fills nearly every field from lowercase, underscored keys through opt getters.
 * parseData fills only productId and type, and reads the camel-case key productId instead of
 * productid. Neither factory touches jsk_desc or isFree, which callers set directly as public
 * fields.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

import com.alsania.model.ImageItemInfo;

public class ProductInfo extends ImageItemInfo {
	// productid, name, image, descr, usednum, button, spend, iap_product_id
	private int productId;// 商品方案ID
	private String name;// 方案的名称
	private String image;// 方案图片的URI
	private String description;// 方案描述介绍
	private int usedNum;// 该方案的使用次数
	private String IAPProductId;// apple Store 对应ProductID
	private String button;// 按钮名称
	public String jsk_desc;// 截取到的JSONInfo，直接发给 HTML5 页面，不用 Java 解析
	public boolean isFree;// 是否是免费进入的
	private int type;//相亲海报布置 1：封面
	private int spend;//花费的金币数
	private int money;//全部的总金币数
	private int vote_num;//进入要消耗的能量石数

	/**
	 * A null jsonText gives null. Invalid JSON still returns a non-null product with every field at its
	 * default. Absent keys give 0 from optInt and "" from optString, never null.
	 */
	public static ProductInfo jsonToPosterInfo(String jsonText) {
		if (null == jsonText)
			return null;
		JSONObject json;
		ProductInfo product = new ProductInfo();
		try {
			json = new JSONObject(jsonText);
			// The key here is productid in lowercase, while parseData reads productId, so each
			// factory matches only its own payload's spelling.
			product.setProductId(json.optInt("productid"));
			product.setName(json.optString("name"));
			product.setImage(json.optString("image"));
			// The JSON key is descr, but the field is description.
			product.setDescription(json.optString("descr"));
			product.setUsedNum(json.optInt("usednum"));
			product.setIAPProductId(json.optString("iap_product_id"));
			product.setButton(json.optString("button"));
			product.setSpend(json.optInt("spend"));
			product.setType(json.optInt("type"));
			product.setMoney(json.optInt("money"));
			product.setVote_num(json.optInt("vote_num"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}

	/**
	 * Reads only two keys and returns the other fields at their defaults: null strings and zero
	 * numbers. A null jsonText returns null. Invalid JSON is caught and returns the product with
	 * productId and type still 0.
	 */
	public static ProductInfo parseData(String jsonText) {
		if (null == jsonText)
			return null;
		JSONObject json;
		ProductInfo product = new ProductInfo();
		try {
			json = new JSONObject(jsonText);
			// An absent productId key gives 0 through optInt, which looks the same as an explicit
			// 0.
			product.setProductId(json.optInt("productId"));
			product.setType(json.optInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public int getVote_num() {
		return vote_num;
	}

	public void setVote_num(int vote_num) {
		this.vote_num = vote_num;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getUsedNum() {
		return usedNum;
	}

	public void setUsedNum(int usedNum) {
		this.usedNum = usedNum;
	}

	public String getIAPProductId() {
		return IAPProductId;
	}

	/**
	 * The parameter name differs from the field only in case, so the bare assignment targets the
	 * field without needing this.
	 */
	public void setIAPProductId(String iAPProductId) {
		IAPProductId = iAPProductId;
	}

	public int getSpend() {
		return spend;
	}

	public void setSpend(int spend) {
		this.spend = spend;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
