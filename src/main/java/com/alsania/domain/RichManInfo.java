package com.alsania.domain;

/**
 * Plain holder for one rich-user entry, with public fields and no parsing here.
 */
public class RichManInfo {
    public int roleId; //富豪id
    public int roomId; //房间id
    public String roleName; //富豪称号
    public String nickName; //名称
    public String avatar; //头像
    public int coinAmount; //送礼金额
    public int assets; //财富值
}
