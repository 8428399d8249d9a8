/*
 * Holds the profile-editing constants and shared state as public static fields, most of them
 * mutable: paging size, gender symbols, mode codes, location, page index, share-text templates and
 * numeric action codes. Templates containing %s placeholders are meant to be filled with
 * String.format. The static getters each build a new raw ArrayList of display strings for a
 * picker, some read from app resources through ShowSelfApp.getInstance(). defaultLabel is resolved
 * once, during class initialization, from that same instance.
 */
package com.alsania.utils;

import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料编辑选项
 */
public class ProfileOptions {
	/** 标签分页时每页标签数目 */
	public static int limit = 1000;

	/** 点击+号的标志 */
	public static boolean flag = false;

	/** 男性符号 */
	public static String maleSymbol = "♂";

	/** 女性符号 */
	public static String femaleSymbol = "♀";

	/** 最新模式 */
	public static int modeOne = 1;

	/** 推荐模式 */
	public static int modeTwo = 2;

	/** 纬度 */
	public static double latitude = 0;

	/** 经度 */
	public static double longitude = 0;

	/** 城市 */
	public static String city = "";

	/** 第几页 */
	public static int pageIndex = 1;

	/** 队伍名称 */
	public static String teamName = "星悦团队";

	/** 下载地址 */
	public static String downloadUrl = "http://download.app.example/down+.html ";

	/** 通用分享码 */
	public static String shareCode = "1010202000100";

	/** 用户注册成功后的分享文 */
	public static String registerShareText = "我刚注册了#星悦#，昵称是@%s ，这里是最时尚最热辣的娱乐社区！无数美女秀出美照，晋级上榜、登上首页海报！快来吧，跟美女们一起娱乐社交！>>>"
			+ downloadUrl + " （来自@" + teamName + " ）";

	/** 发现美女时的分享语 */
	public static String[] newPhotoMessages = { "我刚刚在#星悦#里面发现了一个大美女，好漂亮啊，大家速来围观吧！", "我刚刚在#星悦#里面发现了一个大美女，好漂亮啊，大家觉得怎么样？",
			"我正在玩#星悦#，这里面有好多美女啊，快来收图做壁纸了~~", "我正在玩#星悦#，这里的妹纸们都好水灵啊！", "刚刚在#星悦#里面发现了一个妹纸，大家觉得长得如何呢？" };
	/** 发现帅哥时的分享语 */
	public static String[] tagMessages = { "刚刚在#星悦#发现了一位大帅哥，姐妹们，快来围观吧！", "我正在玩#星悦#，发现了一位帅哥，大家快来看看！",
			"我在#星悦#里面找到了一位帅哥，你们觉得怎么样？", "我在#星悦#里面发现了一位帅哥，大家快来点评下！", "#星悦#很好玩，有好多帅哥型男，哇哈哈！" };

	/** 邀请好友参加活动时要发送的话 */
	public static String activityWinMessage = "@%s 在#星悦#的活动#%s#中闲逛，看到了@%s 的美照，超赞！大家都来看看吧，支持一下！";

	/** 邀请好友参加PK拼榜时要发送的话 */
	public static String[] pkMessages = {
			"我正在玩#星悦#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚晒了自己的照片，都来支持我吧！",
			"我正在玩#星悦#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚上来玩，都来支持我吧！",
			"我正在玩#星悦#，我的昵称是@%s，这里帅哥美女云集，玩的不亦乐乎，快来跟我一起玩吧！",
			"我正在玩#星悦#，我正在跟各大帅哥美女PK拼榜，快来给我加油吧！我的昵称是@%s。",
			"我正在玩#星悦#，现在正在激烈的PK拼榜，赶快来支持我吧！我的昵称是@%s。" };

	/** 活动发帖或回帖时邀请好友要发送的话 */
	public static String voteMessage = "@%s 在#星悦#的活动#%s#中，非常欣赏%s 的美图。大家都来看看，去给TA投一票吧，最好送加速卡，一起来吧！";

	/** 活动内邀请好友投票时作者要发送的话 */
	public static String[] voteMessages = {
			"我正在玩#星悦#，昵称是@%s，这里美女帅哥云集，PK激烈。我刚刚参加活动发了自己的写真照片，都来给我投票支持我吧！",
			"我正在玩#星悦#，昵称是@%s，我刚刚参加了一个活动，发了自己的写真照片，都快来支持我吧！",
			"我正在#星悦#里面参加一个活动，昵称是@%s,这里美女帅哥云集，PK激烈。快来支持我一下吧！",
			"我刚刚在#星悦#的活动里面发布了自己的写真集，昵称是@%s,这里PK激烈，快来给我投票吧！",
			"我刚刚在#星悦#里面参加了一个活动，昵称是@%s,这里美女帅哥云集，我快要HOLD不住了，快来支持我，给我投票吧！" };

	/** 上排行榜分享语 */
	public static String rankMessage = "我正在玩#星悦#@%s ，昵称是@%s ，这里美女帅哥云集，PK激烈。我要攀升上榜！大家赶紧过来支持一下我呀！";

	/** 私密聊天分享语 */
	public static String privateChatText = "我想和你进行私密通话，顺便聊聊天，开通一下呗？";

	/** 分享时的前缀文字 */
	public static String lookPrefixText = "去看看>>>http://d.app.example/?s=";

	/**
	 * Holds the same address text that lookPrefixText carries after its leading display words,
	 * with no display prefix of its own.
	 */
	public static String shareUrl = "http://d.app.example/?s=";

	/**
	 * 在线用户分享语
	 */
	public static final String[] onlineMessages = {
			"再也不愁没有美女看了，我正在使用#星悦#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，我要流鼻血了，快来围观吧!",
			"我正在使用#星悦#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，我要流鼻血了，快来围观吧！",
			"再也不愁没有美女看了，我正在使用#星悦#，这里可以亲密接触到身边很多真实的美女明星，好玩又刺激！",
			"我正在使用#星悦#，这里的美女PK好激烈，好玩又刺激，快来围观吧！",
			"我正在使用#星悦#，这是一个可以亲密接触真实美女明星的社区，好玩又刺激，快来一起吧！" };
	/**
	 * 主播点击舞台按钮时发送的分享
	 */
	public static final String[] showStageMessages = {
			"哇，我终于找到了一个可以展示自我的舞台，我在玩#星悦#，秀出美丽自我，我已经PK掉好多美女了，快来支持我吧，太好玩了！",
			"我在玩#星悦#，秀靓照，秀才艺，其乐无穷，太好玩了！",
			"哇，我终于找到了一个可以展示自我的舞台，我在玩#星悦#，秀靓照，秀才艺，PK掉其他美女，我就是女神，快来支持我吧！",
			"我正在玩#星悦#，秀出美丽自我，我已经PK掉好多美女了，快来支持我吧，太好玩了！",
			"我在玩#星悦#，一个可以成就自己明星梦的地方，我已经PK掉好多美女了，快来支持我吧！" };

	/** 圈子按钮id */
	public static int actionCode1 = 1;

	/** 搜索按钮id */
	public static int actionCode2 = 100;

	/** 排行榜按钮id */
	public static int actionCode3 = 102;

	/** 关注按钮id */
	public static int actionCode4 = 103;

	/** 手机拍照 */
	public static int actionCode5 = 105;

	/** 艺人编辑 */
	public static int actionCode6 = 106;

	/** 聊天按钮 */
	public static int actionCode7 = 108;

	/** 私密聊天按钮 */
	public static int actionCode8 = 110;

	/** 支付密码 */
	public static int actionCode9 = 113;

	/** 艺人信息 */
	public static int actionCode10 = 114;

	/** 设置直播封面 */
	public static int actionCode11 = 115;

	/** 开通守护跳转 */
	public static int actionCode12 = 116;

	/** 点击帖子进入 */
	public static int actionCode13 = 117;

	/** 默认标签提示语 */
	public static String defaultLabel = ShowSelfApp.getInstance().getString(
			R.string.label_select);

	/** 学历 */
	public static List getEducationOptions() {
		// Each call builds a fresh list, so callers may change it freely; the five localized
		// entries run in ascending order from high school to doctorate.
		List list = new ArrayList();
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.education_highschool));
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.education_college));
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.education_undergraduate));
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.education_graduate));
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.education_doctor));
		return list;
	}

	/** 身高 */
	public static List getHeights() {
		List list = new ArrayList();
		// Runs 51 times for i from 0 to 50, giving "150cm" through "200cm".
		for (int i = 0; i < 51; i++) {
			// Evaluates left to right, so the two ints add before string concatenation; for i = 0
			// the result is "150cm", not "0150cm".
			list.add(i + 150 + "cm");
		}
		return list;
	}

	/** 体重 */
	public static List getWeights() {
		List list = new ArrayList();
		// Gives 51 entries from "30kg" (i = 0) to "80kg" (i = 50).
		for (int i = 0; i < 51; i++) {
			list.add(i + 30 + "kg");
		}
		return list;
	}

	/** 血型 */
	public static List getBloodTypes() {
		// Holds the four ABO letters first, then the localized "other" label as the final entry.
		List list = new ArrayList();
		list.add("A");
		list.add("B");
		list.add("O");
		list.add("AB");
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.target_other));
		return list;
	}

	/** 收入 */
	public static List getIncomeOptions() {
		// Puts the localized first label before the three fixed ranges and the localized last
		// label after them, giving five entries in ascending order.
		List list = new ArrayList();
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.income_option_first));
		list.add("2000-5000");
		list.add("5000-10000");
		list.add("10000-20000");
		list.add(ShowSelfApp.getInstance().getResources()
				.getString(R.string.income_option_last));
		return list;
	}
	/** 儿童身高 */
	public static List getChildHeights() {
		List list = new ArrayList();
		// Runs 41 times, giving "70cm" through "110cm".
		for (int i = 0; i < 41; i++) {
			list.add(i + 70 + "cm");
		}
		return list;
	}
	/** 婴儿身高 */
	public static List getInfantHeights() {
		List list = new ArrayList();
		// Runs 31 times, giving "50cm" through "80cm".
		for (int i = 0; i < 31; i++) {
			list.add(i + 50 + "cm");
		}
		return list;
	}
	/** 少年身高 */
	public static List getTeenHeights() {
		List list = new ArrayList();
		// Builds the same 70cm to 110cm range as getChildHeights, 41 entries in all.
		for (int i = 0; i < 41; i++) {
			list.add(i + 70 + "cm");
		}
		return list;
	}
	/** 排行榜等级 */
	public static List getRatingLevels() {
		// Returns nine single-letter levels in alphabetical order from "A" to "I".
		List list = new ArrayList();
		list.add("A");
		list.add("B");
		list.add("C");
		list.add("D");
		list.add("E");
		list.add("F");
		list.add("G");
		list.add("H");
		list.add("I");
		return list;
	}
}
