/*
 * Describes one recharge option: coin and cash amounts, an image, a custom flag and the list of
 * payment channels that offer it. jsonToPosterInfo reads the top-level values with opt getters,
 * then turns each object in the channels array into a RechargeType holding a productId and a type.
 * The parser never sets isSelected, so it starts false for every parsed option.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsInfo {

    public int price;//金币
    public int money;//现金
    public String moneyPic;//图片
    public ArrayList<RechargeType> products;//支持的渠道

    //系统默认为选中哪种支付方式
    public boolean isSelected;
    //是否是自定义充值的
    public boolean custom;

    /**
     * One payment channel entry, holding the productId and type read from a channels element. Both
     * are 0 when their keys are absent.
     */
    public static class RechargeType {
        public int productId;
        public int type;
    }

    /**
     * A null jsonText gives null. If the JSON is invalid, products stays null. Otherwise products is a
     * list, which is empty when "channels" is absent or empty.
     */
    public static ProductsInfo jsonToPosterInfo(String jsonText) {
        if (null == jsonText)
            return null;
        JSONObject json;
        ProductsInfo product = new ProductsInfo();
        try {
            json = new JSONObject(jsonText);
            product.price = json.optInt("price");
            product.money = json.optInt("money");
            product.moneyPic = json.optString("monyPic");
            product.custom = json.optBoolean("custom");
            JSONArray payArray = json.optJSONArray("channels");
            ArrayList<RechargeType> products = new ArrayList<>();
            if (payArray != null && payArray.length() > 0) {
                int count = payArray.length();
                for (int i = 0; i < count; i++) {
                    // optJSONObject returns null for elements that are not objects, so such
                    // entries are skipped rather than throwing.
                    JSONObject payTyep = payArray.optJSONObject(i);
                    if (payTyep != null && !TextUtils.isEmpty(payTyep.toString())) {
                        RechargeType rechargeType = new RechargeType();
                        // Re-parses the element's text into a new object and reads the same two
                        // keys that payTyep holds.
                        JSONObject payItem = new JSONObject(payTyep.toString());
                        rechargeType.productId = payItem.optInt("productId");
                        rechargeType.type = payItem.optInt("type");
                        products.add(rechargeType);
                    }
                }
            }
            product.products = products;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return product;
    }
}
