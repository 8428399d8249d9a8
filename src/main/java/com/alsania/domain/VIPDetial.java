/*
 * Turns a JSON string into a VIPDetial that holds a vip number, a name, an image string and two
 * lists: VPerm entries built from the "perms" array and VProduct entries built from the "products"
 * array. jsonToBean reads the three scalar keys first, then the two arrays in that order. Any
 * JSONException stops reading at the key that failed. The remaining methods are plain accessors
 * with no checks.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的vip详情返回信息
 */
public class VIPDetial {

    private int vip;
    private String name;
    private String vimage;
    private List<VPerm> perms;
    private List<VProduct> products;

    /**
     * Null input gives null. Any other string gives a non-null object, even when it is not valid
     * JSON; in that case vip is 0 and name, vimage and both lists are null.
     */
    public static VIPDetial jsonToBean(String strDatas) {
        if (strDatas != null) {
            VIPDetial info = new VIPDetial();
            try {
                JSONObject root = new JSONObject(strDatas);
                // optInt and optString fall back to 0 and the empty string when a key is absent,
                // so these three reads never throw.
                info.setVip(root.optInt("vip"));
                info.setName(root.optString("name"));
                info.setVimage(root.optString("vimage"));

                // getJSONArray throws when "perms" is absent or is not an array, and that also
                // skips the products block. For example, {"vip":2} returns vip 2 with both lists
                // null.
                JSONArray permArray = root.getJSONArray("perms");
                if (permArray != null && permArray.length() > 0) {
                    List<VPerm> perms = new ArrayList<>();
                    for (int i = 0, size = permArray.length(); i < size; i++) {
                        JSONObject object = permArray.getJSONObject(i);
                        perms.add(new VPerm(object.optString("p_image"), object.optString("p_des"), object.optString("p_name")));
                    }
                    // The list is assigned only after every element converts. A non-object element
                    // makes getJSONObject throw and leaves perms null rather than partly filled.
                    // An empty array also leaves perms null, not an empty list.
                    info.setPerms(perms);
                }
                JSONArray productArray = root.getJSONArray("products");
                if (productArray != null && productArray.length() > 0) {
                    List<VProduct> perms = new ArrayList<>();
                    for (int i = 0, size = productArray.length(); i < size; i++) {
                        JSONObject object = productArray.getJSONObject(i);
                        // Argument order must match the VProduct constructor: productid, name,
                        // spend, renew_price, iap_product_id, duration. Missing numeric keys
                        // become 0.
                        perms.add(new VProduct(object.optInt("productid"), object.optString("name"), object.optInt("spend"), object.optInt("renew_price"),object.optString("iap_product_id"),object.optInt("duration")));
                    }
                    info.setProducts(perms);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parse error still yields the fields read so far
            return info;
        } else {
            return null;
        }
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVimage() {
        return vimage;
    }

    public void setVimage(String vimage) {
        this.vimage = vimage;
    }

    public List<VPerm> getPerms() {
        return perms;
    }

    public void setPerms(List<VPerm> perms) {
        this.perms = perms;
    }

    public List<VProduct> getProducts() {
        return products;
    }

    public void setProducts(List<VProduct> products) {
        this.products = products;
    }
}
