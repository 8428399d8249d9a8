/*
 * Holds a flat table of named int identifiers, each a public static final field set to a
 * hexadecimal literal, with no methods and no state that changes. Callers read a value by name,
 * such as R$id.lv_video, never by position, so the declaration order carries no meaning and is
 * sorted neither by name nor by value. Every value here begins with 0x7f09, so the entries differ
 * only in their low 16 bits. Each field is a compile-time constant, so the Java compiler copies
 * its value into every class that reads it, and those classes must be recompiled when a value here
 * changes.
 */
package com.alsania.ui;

/**
 * Final, so it cannot be subclassed. It has no instance fields or methods, so nothing needs an
 * instance and all access goes through the class name; its constants may also serve directly as
 * case labels in a switch.
 */
public final class R$id {
	/**
	 * These two names hold adjacent values, 0x7f0905cc and 0x7f0905cd, and ll_other_login below
	 * sits five higher at 0x7f0905d1. Every literal in the table is below 0x80000000, so each one
	 * is a positive int. A hex literal of 0x80000000 or more would still compile but would come
	 * out negative.
	 */
	public static final int ll_loginact_account=0x7f0905cc;
	public static final int ll_loginact_password=0x7f0905cd;
	public static final int ll_other_login=0x7f0905d1;
	/**
	 * Declared out of value order: ll_vip_privilege (0x7f090b2d) is lower than
	 * ll_vip_content_myvip (0x7f090b37), and lv_vip_content further down falls between them at
	 * 0x7f090b34.
	 */
	public static final int ll_vip_content_myvip=0x7f090b37;
	public static final int ll_vip_privilege=0x7f090b2d;
	/**
	 * lv_search_content (0x7f09009f) is one above refresh_search (0x7f09009e), which is declared
	 * much further down. Many lv_ and refresh_ names pair this way, for example lv_home_rank
	 * 0x7f0901b4 against refresh_home 0x7f0901b3.
	 */
	public static final int lv_search_content=0x7f09009f;
	public static final int lv_normal_message=0x7f090990;
	public static final int lv_relation_gift_rank=0x7f0907bf;
	public static final int lv_relation_follow_rank=0x7f0907bc;
	public static final int lv_relation_prase_rank=0x7f0907da;
	public static final int lv_relation_fan_rank=0x7f0907ba;
	public static final int lv_fox_dialog_messages=0x7f0903dc;
	public static final int lv_store_content=0x7f0900a8;
	public static final int lv_home_rank=0x7f0901b4;
	public static final int lv_acperson_context=0x7f090020;
	public static final int lv_activity_red=0x7f09079f;
	public static final int lv_chat_reply=0x7f09025d;
	public static final int lv_chat_context=0x7f09029b;
	public static final int lv_notification_discuss=0x7f09031e;
	/**
	 * Declared among the lv_ fields but numbered with the pull_to_refresh_header run: header
	 * 0x7f0907a3, then pull_to_load_progress, pull_to_load_image and pull_to_load_text, then
	 * pull_to_refresh_fox at 0x7f0907a7, and this field last at 0x7f0907a8.
	 */
	public static final int pull_to_refresh_updated_at=0x7f0907a8;
	public static final int lv_total_board=0x7f09019f;
	public static final int lv_system_notification=0x7f090288;
	public static final int lv_video=0x7f09005c;
	public static final int lv_affinity_rank=0x7f090059;
	/**
	 * The three rank fields step by three: 0x7f090092, 0x7f090095, 0x7f090098. The spelling
	 * "partener" belongs to the identifier, and callers must use it exactly as written.
	 */
	public static final int rl_activity_partener_rank1=0x7f090092;
	public static final int rl_activity_partener_rank2=0x7f090095;
	public static final int rl_activity_partener_rank3=0x7f090098;
	public static final int lv_activity_list=0x7f09008c;
	public static final int lv_activity_discuss=0x7f090082;
	public static final int lv_activity_contribution=0x7f09006c;
	public static final int rl_army_contribution_nomarlImage=0x7f0900f1;
	public static final int lv_activity_apply_photos=0x7f09005d;

	/**
	 * The suffix 2 is only part of the name: ll_media_show is 0x7f090208 and ll_media_show2 is
	 * 0x7f090210, eight apart rather than one.
	 */
	public static final int ll_media_show=0x7f090208;
	public static final int ll_media_show2=0x7f090210;
	public static final int ll_vip=0x7f090437;
	public static final int ll_show_giftbutton=0x7f090411;
	/**
	 * Two declarations share this line, and each is still a separate constant. Each _fg value lies
	 * three above its base: 0x7f090133 against 0x7f090136 here, and 0x7f090137 against 0x7f09013a
	 * on the next line.
	 */
	public static final int ll_headerview_weixin = 0x7f090133; public static final int ll_headerview_weixin_fg = 0x7f090136;
	public static final int ll_headerview_weixinpenyou = 0x7f090137;public static final int ll_headerview_weixinpenyou_fg = 0x7f09013a;
	public static final int ll_my_money=0x7f0904bb;
	public static final int ll_reg_gender = 0x7f090584;
	public static final int lv_card_photo = 0x7f09022a;
	public static final int lv_show = 0x7f0904f1;
	public static final int lv_gift_photo = 0x7f0904bf;
	/**
	 * The double underscore is part of these names. The three gender fields are consecutive:
	 * rapid__radio_gender is 0x7f090775, the boy field is 0x7f090776 and the girl field is
	 * 0x7f090777, inside an unbroken rapid_ run from 0x7f09076e to 0x7f09077f.
	 */
	public static final int rapid__radio_gender_boy = 0x7f090776;
	public static final int rapid__radio_gender_girl = 0x7f090777;
	public static final int rapid__radio_gender = 0x7f090775;
	public static final int rapid_weibo_login = 0x7f09077b;
	public static final int rapid_wx_login = 0x7f09077c;
	public static final int popuwindow_listview = 0x7f09076c;
	/**
	 * Four consecutive values from 0x7f090747 to 0x7f09074a. They are unrelated numerically to the
	 * pull_to_refresh_header group at 0x7f0907a3 and above, despite the shared prefix.
	 */
	public static final int pull_to_refresh_image = 0x7f090747;
	public static final int pull_to_refresh_progress = 0x7f090748;
	public static final int pull_to_refresh_text = 0x7f090749;
	public static final int pull_to_refresh_sub_text = 0x7f09074a;
	public static final int pull_to_refresh_header = 0x7f0907a3;
	public static final int pull_to_load_progress = 0x7f0907a4;
	public static final int pull_to_load_image = 0x7f0907a5;
	public static final int pull_to_load_text = 0x7f0907a6;
	public static final int player_load=0x7f0906ce;
	public static final int ll_private_words = 0x7f0908d2;
	public static final int ll_send_gift = 0x7f0908d5;
	public static final int ll_talkto_other = 0x7f0908cf;
	public static final int ll_othercard = 0x7f0908b6;
	public static final int ll_name_and_agree_status = 0x7f0902ae;
	public static final int ll_nextactivity_webview = 0x7f090343;
	/**
	 * Three constants on one line, declared in descending order. Each sits nine below the one
	 * before it: 0x7f090a7e, then 0x7f090a75, then 0x7f090a6c. ll_prop_renewal without a suffix is
	 * a separate field at 0x7f090a25.
	 */
	public static final int ll_prop_renewal3 = 0x7f090a7e; public static final int ll_prop_renewal2=0x7f090a75; public static final int ll_prop_renewal1=0x7f090a6c;
	public static final int rl_edit_icon = 0x7f09034b;
	public static final int rl_edit_name = 0x7f09034e;
	public static final int rl_edit_introduction = 0x7f090352;
	public static final int rl_family_member = 0x7f090380;
	public static final int rl_family_notice = 0x7f09037d;
	public static final int ll_input = 0x7f090289;
	public static final int ll_icebreaking = 0x7f090280;
	public static final int quick_guide_viewpager = 0x7f090762;
	public static final int rl_family_reputation = 0x7f09038e;
	public static final int rl_family_class = 0x7f090390;
	public static final int rl_family_owner = 0x7f090393;
	public static final int rl_family_introduction = 0x7f090395;
	public static final int rl_family_createtime = 0x7f090397;
	public static final int lv_my_family_content = 0x7f09037a;
	public static final int ll_tip_off = 0x7f09062f;
	public static final int ll_show_gift_window = 0x7f090939;
	public static final int ll_show_gift_downbg = 0x7f090927;
	public static final int ll_stop_audience = 0x7f09044a;
	public static final int ll_send_gift_normal = 0x7f0908ec;
	public static final int rl_acperson_user_avator = 0x7f090024;
	public static final int pull_to_refresh = 0x7f090a08;
	public static final int rl_family_poster = 0x7f090356;
	public static final int ll_photo_comment = 0x7f09069c;
	public static final int rl_flower_land = 0x7f090440;
	public static final int ll_home_bottom_nav = 0x7f0904fc;
	public static final int ll_member_id = 0x7f090b19;
	public static final int lv_glory_user = 0x7f0904ef;
	public static final int rl_card = 0x7f09002b;
	public static final int ll_progress = 0x7f090608;
	public static final int ll_promote_manager = 0x7f0908db;
	public static final int rl_flower = 0x7f090413;
	public static final int pop_media_layout = 0x7f090a8c;
	public static final int pull_to_refresh_fox = 0x7f0907a7;
	public static final int rl_chest_box = 0x7f0909c4;
	public static final int pk_list_view = 0x7f090996;
	public static final int ll_notification_content = 0x7f090667;
	public static final int lv_system_product = 0x7f09012d;
	public static final int ll_user_card_medals = 0x7f0903fe;
	public static final int ll_user_card_family = 0x7f0903ee;
	public static final int ll_user_card_content = 0x7f090408;
	public static final int ll_user_card_tab = 0x7f090473;
	public static final int ll_user_card_bottom_view = 0x7f090232;
	/**
	 * The trailing underscore is part of the name. Its value, 0x7f090485, sits just below
	 * rl_achieve_star_progress at 0x7f090487 and below rl_achieve_wealth_progress at 0x7f09048f.
	 */
	public static final int rl_achieve_ = 0x7f090485;
	public static final int rl_child = 0x7f090a5d;
	public static final int ll_user_card_bottom_attentioned = 0x7f090236;

	public static final int rank_description = 0x7f090769;
	public static final int ll_user_medal = 0x7f090600;
	public static final int rl_achieve_wealth_progress = 0x7f09048f;
	/**
	 * The fourth rank_itme layout is declared apart from the first three, but it continues their
	 * value pattern. Layout, image and num fields interleave with a stride of three, so layout1 is
	 * 0x7f0905f4, image1 0x7f0905f5, num1 0x7f0905f6, layout2 0x7f0905f7, and so on up to num4 at
	 * 0x7f0905ff.
	 */
	public static final int rank_itme_layout4 = 0x7f0905fd;
	public static final int rl_audio_show = 0x7f09096a;
	public static final int rl_dp_all = 0x7f0904a8;
	public static final int rl_anchor_info = 0x7f09096d;
	public static final int red_packet_send_time = 0x7f090a00;
	public static final int rl_audio_picture_play = 0x7f09017c;
	public static final int rl_focus_on_land = 0x7f090a35;
    /**
     * The different indentation on this line has no effect; it is an ordinary constant like the
     * rest.
     */
    public static final int pr_show_gressbar = 0x7f090a2a;

	public static final int rl_auction_price = 0x7f090899;
	public static final int rl_auction_name_icon = 0x7f09088f;

	public static final int rl_content = 0x7f090a1c;
	public static final int rank_list = 0x7f09076a;
	public static final int player_titile = 0x7f0906c9;
	public static final int ll_show_room_army_bg = 0x7f090a4a;
	/**
	 * ll_prop_buy (0x7f090a24) is one below this value, 0x7f090a25.
	 */
	public static final int ll_prop_renewal = 0x7f090a25;

    public static final int rl_focus_on = 0x7f0909c7;

	public static final int ll_his_home = 0x7f0908d8;
	public static final int ll_his_home_normal = 0x7f0908ef;
	public static final int ll_home_pager = 0x7f090023;
	public static final int ll_ice_breaking = 0x7f090259;
	public static final int ll_img = 0x7f090a22;
	public static final int ll_kick_out = 0x7f0908e1;
	public static final int ll_kick_out_normal = 0x7f0908f5;
	public static final int ll_layout = 0x7f090108;
	public static final int ll_leave = 0x7f090626;
	public static final int ll_level = 0x7f090764;
	public static final int ll_login = 0x7f0905bb;
	public static final int ll_login_list_separator = 0x7f0905dd;
	public static final int ll_message_normal = 0x7f0908fb;
	public static final int ll_nickname = 0x7f0902ca;
	public static final int ll_nickname_and_agree_time = 0x7f0902b1;
	public static final int ll_other_acti_page = 0x7f090028;
	public static final int ll_pause = 0x7f090634;
	public static final int ll_pk_list = 0x7f090995;
	/**
	 * ll_price_minus (0x7f09089b) and ll_price_add (0x7f09089d) are two apart, with the minus
	 * field holding the lower value.
	 */
	public static final int ll_price_add = 0x7f09089d;
	public static final int ll_price_minus = 0x7f09089b;
	public static final int ll_private_words_normal = 0x7f0908e9;
	public static final int ll_privilege = 0x7f0908b1;
	public static final int ll_profile_item_shuoshuo = 0x7f090700;
	public static final int ll_profile_user_medals = 0x7f0906f3;
	public static final int ll_profile_value = 0x7f090736;
	public static final int ll_prop_buy = 0x7f090a24;
	public static final int ll_propagate = 0x7f09062c;
	public static final int ll_putvideo_back = 0x7f09074b;
	public static final int ll_ranked_first = 0x7f0900f8;
	public static final int ll_ranked_second = 0x7f0900f4;
	public static final int ll_ranked_thrid = 0x7f0900fc;
	public static final int ll_reg_pin = 0x7f090693;
	public static final int ll_relation_follow_fans = 0x7f0907c5;
	public static final int ll_relation_gift_fans = 0x7f0907cd;
	public static final int ll_room_category = 0x7f0907ec;
	public static final int ll_room_theme_item_root = 0x7f0907f8;
	public static final int ll_search_no_more = 0x7f0905b6;
	public static final int ll_setting_arrows = 0x7f09085b;
	public static final int ll_setting_content = 0x7f090840;
	public static final int ll_settings = 0x7f090638;
	public static final int ll_share = 0x7f090454;
	/**
	 * The share fields fill 0x7f090867 to 0x7f09086b with no gaps, but in a different order from
	 * their declarations. Weibo is the lowest, followed by friend, wx and qq, with qzone the
	 * highest.
	 */
	public static final int ll_share_friend = 0x7f090868;
	public static final int ll_share_qq = 0x7f09086a;
	public static final int ll_share_qzone = 0x7f09086b;
	public static final int ll_share_weibo = 0x7f090867;
	public static final int ll_share_wx = 0x7f090869;
	public static final int ll_show_addtab = 0x7f09093d;
	public static final int ll_show_chestbox_scroll = 0x7f090900;
	public static final int ll_show_emoji_addtab = 0x7f090922;
	public static final int ll_show_gift = 0x7f090923;
	public static final int ll_show_red_packet = 0x7f0909e2;
	public static final int ll_show_tab = 0x7f090947;
	public static final int ll_sms_pay_dialog = 0x7f090689;
	public static final int ll_tab = 0x7f0909b8;
	public static final int ll_tab_bottom = 0x7f09099b;
	public static final int ll_tabs_left = 0x7f09091f;
	public static final int ll_talkto = 0x7f09095c;
	public static final int ll_talkto_other_normal = 0x7f0908e6;
	public static final int ll_team_group_badge_number = 0x7f0900eb;
	public static final int ll_team_manager_level = 0x7f090aaf;
	public static final int ll_team_name_id_num = 0x7f090acf;
	/**
	 * The top-rank level fields are not evenly spaced. topthree is 0x7f090ae6, topfour is
	 * 0x7f090afa (twenty above it), then topfive 0x7f090b02 and topsix 0x7f090b0a, each eight
	 * apart.
	 */
	public static final int ll_team_person_rank_topfive_levelicon = 0x7f090b02;
	public static final int ll_team_person_rank_topfour_levelicon = 0x7f090afa;
	public static final int ll_team_person_rank_topsix_levelicon = 0x7f090b0a;
	public static final int ll_team_person_rank_topthree = 0x7f090ae6;
	public static final int ll_tip_off_normal = 0x7f0908f8;
	public static final int ll_top = 0x7f090625;
	public static final int ll_user_card_achievement_image_item = 0x7f0901c9;
	public static final int ll_usercard_floating_tab = 0x7f090240;
	public static final int ll_video_controller = 0x7f0906d0;
	public static final int ll_video_tags = 0x7f09016f;
	public static final int ll_vote_rank = 0x7f09003b;
	public static final int ll_ward_card_achievement_image_item = 0x7f0901f8;
	public static final int ll_ward_tab = 0x7f090a18;
	public static final int load_result = 0x7f090767;
	public static final int loading_layout = 0x7f0905e6;
	public static final int login_list_qq_dialog = 0x7f0905b8;
	public static final int lv_activity_rank = 0x7f09009c;
	public static final int lv_activity_voter = 0x7f0900b9;
	public static final int lv_auction = 0x7f09013c;
	public static final int lv_audience = 0x7f090a10;
	public static final int lv_checksong = 0x7f09090f;
	public static final int lv_city_list = 0x7f09051a;
	public static final int lv_clicksong = 0x7f090908;
	public static final int lv_consum = 0x7f090919;
	public static final int lv_country_content = 0x7f090314;
	public static final int lv_download_list = 0x7f090320;
	public static final int lv_exposure = 0x7f09033f;
	public static final int lv_family_content = 0x7f090342;
	public static final int lv_family_member = 0x7f090361;
	public static final int lv_family_rank = 0x7f09039a;
	public static final int lv_hobby = 0x7f0904f8;
	public static final int lv_hotphoto_album = 0x7f090523;
	public static final int lv_lift = 0x7f090577;
	public static final int lv_media_comment = 0x7f0906da;
	public static final int lv_media_upload_menage = 0x7f090616;
	public static final int lv_my_goods = 0x7f09063c;
	public static final int lv_my_task = 0x7f090a9e;
	public static final int lv_notification_follow = 0x7f0900d5;
	public static final int lv_pay_sms_list = 0x7f090688;
	public static final int lv_photo_comment = 0x7f0906a0;
	public static final int lv_profile_selsect = 0x7f0906e9;
	public static final int lv_prop_users = 0x7f090740;
	public static final int lv_recommanded = 0x7f0909de;
	public static final int lv_room_manage = 0x7f0909f7;
	public static final int lv_search_family = 0x7f0903a3;
	public static final int lv_search_user = 0x7f090823;
	public static final int lv_show_stage = 0x7f090a09;
	public static final int lv_sms_pay = 0x7f090a42;
	public static final int lv_talent_lead = 0x7f090a90;
	public static final int lv_task = 0x7f090aa0;
	public static final int lv_team_mass = 0x7f090b13;
	public static final int lv_user_card_profile = 0x7f0903f2;
	public static final int lv_vip_content = 0x7f090b34;
	/**
	 * These have the smallest low parts in the table, from 0x7f090008 here to 0x7f09000c for
	 * pullUpFromBottom. right (0x7f090010) and margin (0x7f090012) are close by. Like the rest,
	 * they are plain identifiers compared with ==.
	 */
	public static final int manualOnly = 0x7f090008;
	public static final int map = 0x7f0905f1;
	public static final int margin = 0x7f090012;
	public static final int mediacontroller_progress = 0x7f0906d4;
	public static final int menu_frame = 0x7f090617;
	public static final int modification_password_line = 0x7f090848;
	public static final int music = 0x7f090173;
	public static final int music_seekbar = 0x7f090164;
	public static final int myprogressbar = 0x7f09060b;
	public static final int name = 0x7f0902d8;
	public static final int notification = 0x7f090325;
	public static final int number_picker = 0x7f0902e7;
	public static final int original = 0x7f090174;
	public static final int pager = 0x7f09080c;
	public static final int pager_stage_poster = 0x7f090a32;
	public static final int pagers = 0x7f0900a6;
	public static final int pagerslidingtab_arrow = 0x7f09080b;
	public static final int pagertag_id = 0x7f090809;
	public static final int parent_loading_progressbar = 0x7f090768;
	public static final int pause = 0x7f0906d2;
	public static final int pb = 0x7f0906a5;
	public static final int pb_loading_more = 0x7f0905b4;
	/**
	 * photo_layout1 (0x7f09058e) and photo_layout2 (0x7f090597) are nine apart. The numbered
	 * rl_child1 to rl_child3 step by seven, from 0x7f09059f to 0x7f0905ad.
	 */
	public static final int photo_layout1 = 0x7f09058e;
	public static final int photo_layout2 = 0x7f090597;
	public static final int photo_live_show_message = 0x7f090a29;
	public static final int photo_live_show_stage = 0x7f090a27;
	public static final int photo_live_show_view_flipper = 0x7f090a28;
	public static final int photoscorll_navigation = 0x7f0906c0;
	public static final int picture_audio_bit = 0x7f090750;
	public static final int picture_surfaceview = 0x7f09060e;
	public static final int play_myVideoView = 0x7f090a88;
	public static final int player = 0x7f0906a4;
	public static final int playerContent = 0x7f0906ca;
	public static final int player_myVideoView = 0x7f0906cb;
	public static final int player_panel = 0x7f09014b;
	public static final int player_seekbar = 0x7f09014d;
	public static final int player_start = 0x7f09014c;
	public static final int player_surface = 0x7f09075b;
	public static final int player_time = 0x7f09014e;
	public static final int progress_bar = 0x7f090328;
	public static final int progress_text = 0x7f090324;
	public static final int pserson_gift_bg = 0x7f09068b;
	public static final int pserson_medal_bg = 0x7f0905f3;
	public static final int pullDownFromTop = 0x7f090009;
	public static final int pullFromEnd = 0x7f09000a;
	public static final int pullFromStart = 0x7f09000b;
	public static final int pullUpFromBottom = 0x7f09000c;
	public static final int radioGroup = 0x7f090102;
	public static final int radioGroup_number = 0x7f090940;
	public static final int rank_itme_image1 = 0x7f0905f5;
	public static final int rank_itme_image2 = 0x7f0905f8;
	public static final int rank_itme_image3 = 0x7f0905fb;
	public static final int rank_itme_image4 = 0x7f0905fe;
	public static final int rank_itme_layout1 = 0x7f0905f4;
	public static final int rank_itme_layout2 = 0x7f0905f7;
	public static final int rank_itme_layout3 = 0x7f0905fa;
	public static final int rank_itme_num1 = 0x7f0905f6;
	public static final int rank_itme_num2 = 0x7f0905f9;
	public static final int rank_itme_num3 = 0x7f0905fc;
	public static final int rank_itme_num4 = 0x7f0905ff;
	/**
	 * This rapid_ block is the other part of the run that starts at 0x7f09076e with rapid_cancle,
	 * and it is numbered in screen-independent value order rather than by declaration.
	 * rapid_comm_login closes the run at 0x7f09077f. Misspellings such as cancle and poperty
	 * belong to the identifiers.
	 */
	public static final int rapid_cancle = 0x7f09076e;
	public static final int rapid_comm_login = 0x7f09077f;
	public static final int rapid_elselogin = 0x7f090779;
	public static final int rapid_login = 0x7f09077e;
	public static final int rapid_logintype = 0x7f090778;
	public static final int rapid_message = 0x7f090770;
	public static final int rapid_nickname = 0x7f090772;
	public static final int rapid_phone_login = 0x7f09077d;
	public static final int rapid_poperty = 0x7f090773;
	public static final int rapid_qq_login = 0x7f09077a;
	public static final int rapid_top_line = 0x7f09076f;
	public static final int rapid_treasure = 0x7f090774;
	public static final int rapid_user_avatar = 0x7f090771;
	public static final int records_list = 0x7f090798;
	/**
	 * The three red_packet_rank fields are consecutive: name is 0x7f0907a0, good 0x7f0907a1 and
	 * money 0x7f0907a2. They follow refresh_activity_red (0x7f09079e) and lv_activity_red
	 * (0x7f09079f).
	 */
	public static final int red_packet_rank_good = 0x7f0907a1;
	public static final int red_packet_rank_money = 0x7f0907a2;
	public static final int red_packet_rank_name = 0x7f0907a0;
	public static final int refreshView = 0x7f090a0f;
	/**
	 * Many refresh_ values sit exactly one below a matching lv_ value. Examples are
	 * refresh_acperson 0x7f09001f against lv_acperson_context 0x7f090020, and refresh_fan_relation
	 * 0x7f0907b9 against lv_relation_fan_rank 0x7f0907ba. Not every refresh_ field has such a
	 * partner.
	 */
	public static final int refresh_acperson = 0x7f09001f;
	public static final int refresh_activity = 0x7f09009b;
	public static final int refresh_activity_army_approveadd = 0x7f090066;
	public static final int refresh_activity_armycontribution = 0x7f09006b;
	public static final int refresh_activity_discuss = 0x7f090081;
	public static final int refresh_activity_list = 0x7f09008b;
	public static final int refresh_activity_red = 0x7f09079e;
	public static final int refresh_activity_voter = 0x7f0900b8;
	public static final int refresh_affinity_rank = 0x7f090058;
	public static final int refresh_board = 0x7f09019e;
	public static final int refresh_checksong = 0x7f09090e;
	public static final int refresh_clicksong = 0x7f090907;
	public static final int refresh_consum = 0x7f090918;
	public static final int refresh_exposure = 0x7f09033e;
	public static final int refresh_fan_relation = 0x7f0907b9;
	public static final int refresh_gift = 0x7f0904be;
	public static final int refresh_glory_user = 0x7f0904ee;
	public static final int refresh_home = 0x7f0901b3;
	public static final int refresh_hotphoto = 0x7f090522;
	public static final int refresh_notification_discuss = 0x7f09031d;
	public static final int refresh_notification_follow = 0x7f0900d4;
	public static final int refresh_notification_follow_army = 0x7f090104;
	public static final int refresh_photo_comment = 0x7f09069f;
	public static final int refresh_product = 0x7f09012c;
	public static final int refresh_recommanded_view = 0x7f0909dd;
	public static final int refresh_relation_follow = 0x7f0907bb;
	public static final int refresh_relation_gift = 0x7f0907be;
	public static final int refresh_relation_prase = 0x7f0907d9;
	public static final int refresh_room_manage_view = 0x7f0909f6;
	public static final int refresh_search = 0x7f09009e;
	public static final int refresh_sms_product = 0x7f090687;
	public static final int refresh_system_notification = 0x7f090287;
	public static final int refresh_task = 0x7f090a9f;
	public static final int refresh_view = 0x7f09031f;
	/**
	 * The Java compiler does not check that two fields hold different values. If two ever matched,
	 * a comparison by value could not tell which name produced it.
	 */
	public static final int register_container = 0x7f0907ad;
	public static final int relativeLayout1 = 0x7f090a85;
	public static final int right = 0x7f090010;
	public static final int rl_achieve_star_progress = 0x7f090487;
	public static final int rl_affinity = 0x7f09086c;
	public static final int rl_affinity_degree = 0x7f0909ca;
	public static final int rl_affinity_degree_bottom = 0x7f0909ad;
	public static final int rl_affinity_detail_person = 0x7f09086e;
	public static final int rl_affinity_grade = 0x7f090877;
	public static final int rl_affinity_guide = 0x7f090158;
	public static final int rl_anchor_gift = 0x7f090a61;
	public static final int rl_anchors = 0x7f090524;
	/**
	 * After rl_anchors (0x7f090524), zero is 0x7f090525 and first is 0x7f090527. From there each
	 * ordinal steps by three up to seventh at 0x7f090539, while the declarations are sorted by
	 * name instead.
	 */
	public static final int rl_anchors_fifth = 0x7f090533;
	public static final int rl_anchors_first = 0x7f090527;
	public static final int rl_anchors_fourth = 0x7f090530;
	public static final int rl_anchors_second = 0x7f09052a;
	public static final int rl_anchors_seventh = 0x7f090539;
	public static final int rl_anchors_sixth = 0x7f090536;
	public static final int rl_anchors_third = 0x7f09052d;
	public static final int rl_anchors_zero = 0x7f090525;
	public static final int rl_army_bg = 0x7f0909e9;
	public static final int rl_army_contribution_rank = 0x7f0900ed;
	public static final int rl_army_mass = 0x7f090122;
	public static final int rl_ask_vote = 0x7f09002a;
	public static final int rl_audience_detail = 0x7f0908c2;
	public static final int rl_audio_show_guide = 0x7f090157;
	public static final int rl_avatar_and_status = 0x7f0909fe;
	public static final int rl_cancel_focus_on = 0x7f0901c4;
	/**
	 * rl_card_motoring1 (0x7f090217) and rl_card_motoring2 (0x7f09021f) are eight apart.
	 */
	public static final int rl_card_motoring1 = 0x7f090217;
	public static final int rl_card_motoring2 = 0x7f09021f;
	public static final int rl_center = 0x7f090889;
	public static final int rl_champion = 0x7f09042d;
	public static final int rl_champion_img = 0x7f090446;
	public static final int rl_change_person = 0x7f09095f;
	public static final int rl_chatList_parent = 0x7f090153;
	public static final int rl_chat_audio = 0x7f09029d;
	public static final int rl_chat_list = 0x7f090154;
	public static final int rl_chat_prop = 0x7f090298;
	public static final int rl_chat_view = 0x7f090b21;
	public static final int rl_checksong = 0x7f09090d;
	public static final int rl_chest_box_bottom = 0x7f0909a7;
	public static final int rl_child1 = 0x7f09059f;
	public static final int rl_child2 = 0x7f0905a6;
	public static final int rl_child3 = 0x7f0905ad;
	public static final int rl_city_age_constellation = 0x7f090467;
	public static final int rl_clicksong = 0x7f090906;
	public static final int rl_clicksong_change_count = 0x7f09090a;
	public static final int rl_configuration_change = 0x7f090994;
	public static final int rl_container = 0x7f090460;
	public static final int rl_describe_parent = 0x7f090752;
	public static final int rl_dianle_download = 0x7f090321;
	public static final int rl_fans = 0x7f0903a4;
	public static final int rl_fans_detail = 0x7f0902c9;
	/**
	 * The rl_fans ordinals follow the same shape as rl_anchors, 0x180 lower. rl_fans is
	 * 0x7f0903a4, zero 0x7f0903a5, first 0x7f0903a7, and each following ordinal adds three, up to
	 * seventh at 0x7f0903b9.
	 */
	public static final int rl_fans_fifth = 0x7f0903b3;
	public static final int rl_fans_first = 0x7f0903a7;
	public static final int rl_fans_fourth = 0x7f0903b0;
	public static final int rl_fans_second = 0x7f0903aa;
	public static final int rl_fans_seventh = 0x7f0903b9;
	public static final int rl_fans_sixth = 0x7f0903b6;
	public static final int rl_fans_third = 0x7f0903ad;
	public static final int rl_fans_zero = 0x7f0903a5;
	public static final int rl_floating = 0x7f090056;
	public static final int rl_flower_mobile = 0x7f090986;
	public static final int rl_flower_shell = 0x7f09043e;
	public static final int rl_focus_on_bottom = 0x7f0909aa;
	public static final int rl_focused_rank = 0x7f090880;
	public static final int rl_follow_days = 0x7f090881;
	/**
	 * rl_full_flower (0x7f09041e) is three above rl_full_show_giftbutton (0x7f09041b) on the next
	 * line. These two close the table, and nothing depends on their being declared last.
	 */
	public static final int rl_full_flower = 0x7f09041e;
	public static final int rl_full_show_giftbutton = 0x7f09041b;
}
