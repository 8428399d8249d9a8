/*
 * Holds one entry of the "products" array read by VIPDetial.jsonToBean: four int values and two
 * strings, stored as given with no checks.
 */
package com.alsania.domain;

public class VProduct {
    private int productid;
    private String name;
    private int spend;
    private int renew_price; //续费价格
    private String iap_product_id;
    /**
     * Held as an int. When the JSON key is absent or not numeric, optInt in VIPDetial leaves it 0,
     * so 0 cannot be told apart from a missing value.
     */
    private int duration;

    /**
     * The int and String parameters are interleaved, so two swapped arguments of the same type
     * compile without error. VIPDetial passes them in this order, reading the keys of the same
     * names.
     */
    public VProduct(int productid, String name, int spend, int renew_price, String iap_product_id, int duration) {
        this.productid = productid;
        this.name = name;
        this.spend = spend;
        this.renew_price = renew_price;
        this.iap_product_id = iap_product_id;
        this.duration = duration;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSpend() {
        return spend;
    }

    public void setSpend(int spend) {
        this.spend = spend;
    }

    public String getIap_product_id() {
        return iap_product_id;
    }

    public void setIap_product_id(String iap_product_id) {
        this.iap_product_id = iap_product_id;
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
