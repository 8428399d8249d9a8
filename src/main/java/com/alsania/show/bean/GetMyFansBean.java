/*
 * Declares private fan-entry fields for user, description, status, room type, name, time, value,
 * limit and event type, with no constructor or methods.
 */
package com.alsania.show.bean;

public class GetMyFansBean {
    private int uid;
    private String desc;
    private int status;
    private int roomType;


    private String name;


    private long dateline;

    private int value;

    private String calculationType;

    private int limit;

    private int eventTypeId;


}
