/*
 * Holds one perm entry as three strings, filled by VIPDetial.jsonToBean from the "p_image",
 * "p_des" and "p_name" keys of each "perms" element.
 */
package com.alsania.domain;

public class VPerm {
    private String p_image;
    private String p_des;
    private String p_name;

    /**
     * Parameter order is p_image, p_des, p_name, and VIPDetial passes its values in that order.
     * All three are String, so swapped arguments still compile.
     */
    public VPerm(String p_image, String p_des, String p_name) {
        this.p_image = p_image;
        this.p_des = p_des;
        this.p_name = p_name;
    }

    public String getP_image() {
        return p_image;
    }

    public void setP_image(String p_image) {
        this.p_image = p_image;
    }

    public String getP_des() {
        return p_des;
    }

    public void setP_des(String p_des) {
        this.p_des = p_des;
    }

    public String getP_name() {
        return p_name;
    }

    public void setP_name(String p_name) {
        this.p_name = p_name;
    }
}
