package com.alsania.model;

/** 选项 */
public class OptionItem {
    /** 选项文本 */
    public String text;
    /** 选项号 */
    public int index;
    /** 是否选中 */
    public boolean checked;
}
