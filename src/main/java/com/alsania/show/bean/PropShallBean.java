package com.alsania.show.bean;

import java.io.Serializable;

/**
 * Serializable holder for one prop entry. serialVersionUID is pinned to 1, so older serialized
 * copies still load after fields are added (new fields get defaults), but changing a field's type
 * breaks them.
 */
public class PropShallBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int productid;
	private String anchor_avatar;
	private String nickname;
	/**
	 * level_url is an int here, while RecommendAnchorInfo keeps a field of the same name as a
	 * String; convert when moving values between them.
	 */
	private int level_url;
	private String avatar;
	private int roomid;
	private String name;
	private String plateNum; // 车牌
	private String plateNumBg; // 车牌背景
	private String pic_url;// pic_url	是	string	图片地址
	/**
	 * Expiry is kept as a String, so any date comparison has to parse it first.
	 */
	private String duration;// duration	是	string	到期时间
	private String desc;// desc	是	string	描述
	/**
	 * remain (renewable days) and left (days the user still holds) are separate counts; updating
	 * one does not change the other.
	 */
	private int remain;// remain	是	int	该道具可续费天数
	private String anchor_nickname;
	private int admin_pid;// 道具种类
	private String small_url;
	private int price;
	private int status;
	private int renew_pid;// 续费道具种类
	private int renew_price;
	private int left;// 该用户该道具剩余天数
	private String num_color;//号码处自定义颜色
	private String v_url;// 进房间提示
	private int vip;
	private String luck_number;
	private int fuid;
	
	/**
	 * 自定义fuid
	* @return the fuid
	*/
	public int getFuid() {
		return fuid;
	}
	/**
	 * 自定义fuid
	* @param fuid the fuid to set
	*/
	public void setFuid(int fuid) {
		this.fuid = fuid;
	}
	
	/**
	 * 自定义luck_number
	 * @return the luck_number
	 */
	public String getLuck_number() {
		return luck_number;
	}

	/**
	 * 自定义luck_number
	 * @param luck_number the luck_number to set
	 */
	public void setLuck_number(String luck_number) {
		this.luck_number = luck_number;
	}
	
	/**
	 * 道具id
	 * @return
	 */
	public int getProductid() {
		return productid;
	}
	/**
	 * 道具id
	 * @param productid
	 */
	public void setProductid(int productid) {
		this.productid = productid;
	}
	
	/**
	 * 主播头像
	 * @return
	 */
	public String getAnchor_avatar() {
		return anchor_avatar;
	}
	/**
	 * 主播头像
	 * @param anchor_avatar
	 */
	public void setAnchor_avatar(String anchor_avatar) {
		this.anchor_avatar = anchor_avatar;
	}
	
	/**
	 * 昵称
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * 昵称
	 * @param nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public int getLevel_url() {
		return level_url;
	}

	public void setLevel_url(int level_url) {
		this.level_url = level_url;
	}
	
	/**
	 * 用户头像	
	 * @return
	 */
	public String getAvatar() {
		return avatar;
	}
	/**
	 * 用户头像	
	 * @param avatar
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * 房间id	
	 * @return
	 */
	public int getRoomid() {
		return roomid;
	}
	/**
	 * 房间id	
	 * @param roomid
	 */
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	
	/**
	 * 名称
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * 名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 车牌
	 * @return
	 */
	public String getPlateNum() {
		return plateNum;
	}
	/**
	 * 车牌
	 * @param plateNum
	 */
	public void setPlateNum(String plateNum) {
		this.plateNum = plateNum;
	}
	/**
	 * 车牌背景
	 * @return
	 */
	public String getPlateBg() {
		return plateNumBg;
	}
	/**
	 * 车牌背景
	 * @param plateNumBg
	 */
	public void setPlateBg(String plateNumBg) {
		this.plateNumBg = plateNumBg;
	}
	/**
	 * 图片地址
	 * @return
	 */
	public String getPic_url() {
		return pic_url;
	}
	/**
	 * 图片地址
	 * @param pic_url
	 */
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	/**
	 * 到期时间
	 * @return
	 */
	public String getDuration() {
		return duration;
	}
	/**
	 * 到期时间
	 * @param duration
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * 描述
	 * @return
	 */
	public String getDesc() {
		return desc;
	}
	/**
	 * 描述
	 * @param desc
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * 该道具可续费天数
	 * @return
	 */
	public int getRemain() {
		return remain;
	}
	/**
	 * 该道具可续费天数
	 * @param remain
	 */
	public void setRemain(int remain) {
		this.remain = remain;
	}
	
	/**
	 * 主播昵称
	 * @return
	 */
	public String getAnchor_nickname() {
		return anchor_nickname;
	}
	/**
	 * 主播昵称
	 * @param anchor_nickname
	 */
	public void setAnchor_nickname(String anchor_nickname) {
		this.anchor_nickname = anchor_nickname;
	}
	/**
	 * 道具种类
	 * @return
	 */
	public int getAdmin_pid() {
		return admin_pid;
	}
	/**
	 * 道具种类
	 * @param admin_pid
	 */
	public void setAdmin_pid(int admin_pid) {
		this.admin_pid = admin_pid;
	}
	
	/**
	 * 图片地址	
	 * @return
	 */
	public String getSmall_url() {
		return small_url;
	}
	/**
	 * 图片地址	
	 * @param small_url
	 */
	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}
	
	/**
	 * 价格	
	 * @return
	 */
	public int getPrice() {
		return price;
	}
	/**
	 * 价格	
	 * @param price
	 */
	public void setPrice(int price) {
		this.price = price;
	}
	
	/**
	 * 道具状态
	 * @return
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * 道具状态
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 续费道具种类
	 * @return
	 */
	public int getRenew_pid() {
		return renew_pid;
	}
	/**
	 * 续费道具种类
	 * @param renew_pid
	 */
	public void setRenew_pid(int renew_pid) {
		this.renew_pid = renew_pid;
	}
	
	/**
	 * 续费价格	
	 * @return
	 */
	public int getRenew_price() {
		return renew_price;
	}
	/**
	 * 续费价格	
	 * @param renew_price
	 */
	public void setRenew_price(int renew_price) {
		this.renew_price = renew_price;
	}
	/**
	 * 剩余天数
	 * @return
	 */
	public int getLeft() {
		return left;
	}
	/**
	 * 剩余天数
	 * @param left
	 */
	public void setLeft(int left) {
		this.left = left;
	}
	
	/**
	 * 进房间提示
	 * @return
	 */
	public String getV_url() {
		return v_url;
	}
	/**
	 * 进房间提示
	 * @param v_url
	 */
	public void setV_url(String v_url) {
		this.v_url = v_url;
	}
	
	/**
	 * 号码处自定义颜色
	 * @return
	 */
	public String getNumColor() {
		return num_color;
	}
	/**
	 * 号码处自定义颜色
	 * @param num_color
	 */
	public void setNumColor(String num_color) {
		this.num_color = num_color;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
	
}
