package com.alsania.utils;

/**
 * ProfileOptions under the name some screens use (the same latitude, longitude and download
 * address), with the gender codes and labels they compare with.
 */
public class AppSettings extends ProfileOptions {

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final String MALE_LABEL = maleSymbol;
    public static final String FEMALE_LABEL = femaleSymbol;

    /** 确定: the positive button of the chat's alert dialogs. */
    public static final String POSITIVE_BUTTON_TEXT = "确定";
    public static final String alertAction = POSITIVE_BUTTON_TEXT;

    /** Registration place: the city LocationReceiver last read. */
    public static String location = "";

    public static String updateUrl = downloadUrl;
}
