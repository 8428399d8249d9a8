package com.alsania.domain;

/**
 * 缘分值对象
 *
 */
public class FateInfo {
    /**
     * Public fields with no parsing in this class. picture and avatar are stored as separate
     * values.
     */
    public int showStart;// 星级评估
    public String nickname;// 昵称
    public String levelurl;// 贵族图标
    public int roomid;// 房间ID
    public int uid;// 用户ID
    public String picture;// 头像
    public String avatar;
}
