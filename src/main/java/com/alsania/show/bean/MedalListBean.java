/*
 * Plain accessor bean with a getter and setter for each of its six fields and no checks or
 * conversion between them. is_use, status and validity are ints stored exactly as given and read 0
 * until set; medal_url and desc read null until set.
 */
package com.alsania.show.bean;

import java.io.Serializable;

/**
 * A medal the user owns: its image and text, whether it is worn (is_use), its state and days of
 * validity.
 */
public class MedalListBean implements Serializable {
    private String desc;
    private int is_use;
    private int medal_id;
    private String medal_url;
    private int status;
    private int validity;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public int getMedal_id() {
        return medal_id;
    }

    public void setMedal_id(int medal_id) {
        this.medal_id = medal_id;
    }

    public String getMedal_url() {
        return medal_url;
    }

    public void setMedal_url(String medal_url) {
        this.medal_url = medal_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }
}
