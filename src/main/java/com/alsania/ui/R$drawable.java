/*
 * Holds a fixed table of public static final int constants, one per name, and nothing else: no
 * method reads or changes them, and the only code is an empty public constructor. The 1665 values
 * start at 0x7f020000 and rise by one per field in the order listed, ending at 0x7f020680, so each
 * name maps to a distinct number and the low 16 bits give the field's zero-based position. Each
 * field is a compile-time constant, so javac copies the number into every class that names it; a
 * changed value here reaches only callers that are recompiled.
 */
package com.alsania.ui;

/** 应用程序图像资源索引类
 */
public final class R$drawable {
	/**
	 * Empty public constructor. An instance has no state of its own because every member below is
	 * static, so callers read values as R$drawable.name without creating one. Deleting this line
	 * would leave the same public no-argument constructor, since Java supplies one when a class
	 * declares none. The final modifier on the class already stops subclassing, so nothing can add
	 * instance behaviour either.
	 */
	public R$drawable() {}

	/**
	 * Base of the run. about_bg holds 0x7f020000, decimal 2130837504, and each later field is one
	 * higher, so subtracting this value from any other gives that field's zero-based place in the
	 * list. For example about_title holds 0x7f020003, which is three places further down. Logs
	 * that print these IDs in decimal can be mapped back the same way: 2130837507 minus 2130837504
	 * is 3.
	 */
	public static final int about_bg=0x7f020000;
	public static final int about_bottom=0x7f020001;
	public static final int about_info=0x7f020002;
	public static final int about_title=0x7f020003;
	public static final int acperson_card=0x7f020004;
	public static final int acperson_ticket=0x7f020005;
	public static final int action_dialog_close=0x7f020006;
	public static final int action_dialog_use=0x7f020007;
	/**
	 * actionbar_bottom (0x7f020008) comes after action_dialog_close and action_dialog_use (0x06
	 * and 0x07 in the low bits). The list follows character-code order, and '_' (0x5F) sorts
	 * before 'b' (0x62). So "action_" names precede "actionb" names even though the word "action"
	 * starts both.
	 */
	public static final int actionbar_bottom=0x7f020008;
	public static final int activity_album_title_bg_image_view=0x7f020009;
	public static final int activity_orange_cancel_reply_button_image=0x7f02000a;
	public static final int activity_orange_reply_button_image=0x7f02000b;
	public static final int activity_reply_button_image=0x7f02000c;
	public static final int activity_upload_photo_image=0x7f02000d;
	public static final int activity_user_card_more_vote_image=0x7f02000e;
	public static final int activity_user_card_rank_number_image=0x7f02000f;
	public static final int activity_user_card_vote_number_image=0x7f020010;
	public static final int activitylist_attendflag_image=0x7f020011;
	public static final int actryperson_men=0x7f020012;
	public static final int actryperson_wemen=0x7f020013;
	/**
	 * The add_chat_ names take the eleven values 0x7f020014 through 0x7f02001e. The similarly
	 * named icon_chat_add_ entries further down hold different numbers; icon_chat_add_audio, for
	 * instance, is 0x7f0202dc. Swapping one prefix for the other still compiles but yields a
	 * different ID, so the exact name has to be checked when copying references between call
	 * sites.
	 */
	public static final int add_chat_audio=0x7f020014;
	public static final int add_chat_button_bg=0x7f020015;
	public static final int add_chat_button_bg_sel=0x7f020016;
	public static final int add_chat_camera=0x7f020017;
	public static final int add_chat_emoji=0x7f020018;
	public static final int add_chat_gift_bg=0x7f020019;
	public static final int add_chat_gone=0x7f02001a;
	public static final int add_chat_photo=0x7f02001b;
	public static final int add_chat_prop=0x7f02001c;
	public static final int add_chat_shortcut_message=0x7f02001d;
	public static final int add_chat_visible=0x7f02001e;
	public static final int add_pic_bg=0x7f02001f;
	public static final int add_video_bg=0x7f020020;
	public static final int advance_tag=0x7f020021;
	/**
	 * The 34 affinity_ names form one unbroken block, 0x7f020022 through 0x7f020043, because no
	 * other name falls between them in the list's ordering. If a new affinity_ name were slotted
	 * in and the run kept contiguous, every value after it would grow by one. Classes that had
	 * inlined the old numbers would then point at the neighbouring entry until they are
	 * recompiled.
	 */
	public static final int affinity_anchor_love=0x7f020022;
	public static final int affinity_anchor_zero_bg=0x7f020023;
	public static final int affinity_anchors_bg=0x7f020024;
	public static final int affinity_anim_love=0x7f020025;
	public static final int affinity_avator_bg=0x7f020026;
	public static final int affinity_btn_look_rank=0x7f020027;
	public static final int affinity_card_love=0x7f020028;
	public static final int affinity_card_tv_bg=0x7f020029;
	public static final int affinity_degree_bg=0x7f02002a;
	public static final int affinity_detail_bg=0x7f02002b;
	public static final int affinity_detail_left_button=0x7f02002c;
	public static final int affinity_detail_right_button=0x7f02002d;
	public static final int affinity_explain_gray=0x7f02002e;
	public static final int affinity_explain_red=0x7f02002f;
	public static final int affinity_fans_bg=0x7f020030;
	public static final int affinity_fans_love=0x7f020031;
	public static final int affinity_fans_to_me_bg=0x7f020032;
	public static final int affinity_followed_days=0x7f020033;
	public static final int affinity_grade_bg=0x7f020034;
	public static final int affinity_grade_process_bg=0x7f020035;
	public static final int affinity_left_image_bg=0x7f020036;
	public static final int affinity_person_avator=0x7f020037;
	public static final int affinity_person_bg=0x7f020038;
	public static final int affinity_person_center=0x7f020039;
	public static final int affinity_person_left=0x7f02003a;
	public static final int affinity_person_right=0x7f02003b;
	public static final int affinity_process_bg=0x7f02003c;
	public static final int affinity_rank_degree_bg=0x7f02003d;
	public static final int affinity_rank_flame=0x7f02003e;
	public static final int affinity_rank_value_bg=0x7f02003f;
	public static final int affinity_right_text_bg=0x7f020040;
	public static final int affinity_show_guide=0x7f020041;
	public static final int affinity_to_anchor_bg=0x7f020042;
	public static final int affinity_zero_fans_bg=0x7f020043;
	/**
	 * amp1 to amp6 hold consecutive values 0x7f020044 to 0x7f020049, so today amp1 + k equals the
	 * constant for amp(k+1) when k runs from 0 to 5. amp_background follows at 0x7f02004a because
	 * '_' (0x5F) sorts after the digits '1' to '6' (0x31 to 0x36). Arithmetic on these values
	 * depends on this exact layout; naming each constant does not.
	 */
	public static final int amp1=0x7f020044;
	public static final int amp2=0x7f020045;
	public static final int amp3=0x7f020046;
	public static final int amp4=0x7f020047;
	public static final int amp5=0x7f020048;
	public static final int amp6=0x7f020049;
	public static final int amp_background=0x7f02004a;
	public static final int anchor_follow_bg=0x7f02004b;
	public static final int apply_action_bg=0x7f02004c;
	/**
	 * The twelve army_ names run from 0x7f02004d to 0x7f020058. Within the block, army_assemble_bg
	 * precedes army_assemble_dialog_blue_btn_bg because "bg" and "dialog" first differ at 'b'
	 * against 'd'. The three army_assemble_succeed_ and army_assemble_top_img names come later for
	 * the same character-by-character reason.
	 */
	public static final int army_assemble_bg=0x7f02004d;
	public static final int army_assemble_dialog_blue_btn_bg=0x7f02004e;
	public static final int army_assemble_dialog_cancel_btn_bg=0x7f02004f;
	public static final int army_assemble_succeed_bg=0x7f020050;
	public static final int army_assemble_succeed_top_img=0x7f020051;
	public static final int army_assemble_top_img=0x7f020052;
	public static final int army_create_bg=0x7f020053;
	public static final int army_mass_destination_bg=0x7f020054;
	public static final int army_no_badge_bg=0x7f020055;
	public static final int army_send_mass_btn=0x7f020056;
	public static final int army_send_mass_top_img=0x7f020057;
	public static final int army_sign_btn=0x7f020058;
	public static final int artshow_vote_bg=0x7f020059;
	public static final int ask_for_vote=0x7f02005a;
	public static final int attention_item_bg=0x7f02005b;
	public static final int attention_onlive_icon=0x7f02005c;
	public static final int attention_room_address=0x7f02005d;
	/**
	 * auctionalreadybutton (0x7f02005e) sits one below auctionbutton (0x7f02005f). The two names
	 * first differ after "auction", where 'a' precedes 'b'. So a longer name can still sort ahead
	 * of a shorter one whenever its next character is lower.
	 */
	public static final int auctionalreadybutton=0x7f02005e;
	public static final int auctionbutton=0x7f02005f;
	public static final int auctor_avatar_yellow_mask=0x7f020060;
	public static final int audience_guardian_mask=0x7f020061;
	/**
	 * audience_guardian_mask1 (0x7f020062) directly follows audience_guardian_mask (0x7f020061). A
	 * name that is a strict prefix of another always sorts first, so a base name and its suffixed
	 * variant end up adjacent whenever nothing else shares that prefix.
	 */
	public static final int audience_guardian_mask1=0x7f020062;
	public static final int audio=0x7f020063;
	public static final int audio_bg=0x7f020064;
	public static final int audio_listen_load=0x7f020065;
	public static final int audio_listen_loadback=0x7f020066;
	public static final int audio_pic_start=0x7f020067;
	public static final int audio_picture_button=0x7f020068;
	public static final int audio_picture_delete=0x7f020069;
	public static final int audio_picture_pause=0x7f02006a;
	public static final int audio_picture_start=0x7f02006b;
	public static final int audio_picture_start_back=0x7f02006c;
	public static final int audio_play=0x7f02006d;
	public static final int audio_replay=0x7f02006e;
	public static final int audio_show_sendgift_guide=0x7f02006f;
	public static final int audio_view_line=0x7f020070;
	public static final int avatar_close=0x7f020071;
	public static final int avtor_round=0x7f020072;
	/**
	 * badge_number_bg_image (0x7f020073) and black_badge_number_bg_image (0x7f020077) share most
	 * of their text but are four places apart. Ordering is decided from the first character, so
	 * the leading "bl" puts the second name after beauty_off_icon, beauty_on_icon,
	 * big_chat_menu_image and the first name.
	 */
	public static final int badge_number_bg_image=0x7f020073;
	public static final int beauty_off_icon=0x7f020074;
	public static final int beauty_on_icon=0x7f020075;
	public static final int big_chat_menu_image=0x7f020076;
	public static final int black_badge_number_bg_image=0x7f020077;
	public static final int board_area_icon=0x7f020078;
	public static final int bottom_dialog_bg=0x7f020079;
	public static final int bottom_tab_big=0x7f02007a;
	public static final int bottom_tab_nomor=0x7f02007b;
	public static final int bottom_tab_press=0x7f02007c;
	public static final int bottom_user_card=0x7f02007d;
	public static final int boy_avatar=0x7f02007e;
	public static final int boy_image=0x7f02007f;
	/**
	 * bt_chat_bg_selector takes 0x7f020080, the 129th value. The low byte crossing from 0x7f to
	 * 0x80 has no effect on sign, because the field is a 32-bit int whose top byte, 0x7f, keeps
	 * the sign bit clear. So every value in this table is positive, from 2130837504 up to
	 * 2130839168.
	 */
	public static final int bt_chat_bg_selector=0x7f020080;
	public static final int bt_day_nomal=0x7f020081;
	public static final int bt_day_selected=0x7f020082;
	public static final int bt_day_selecter=0x7f020083;
	/**
	 * btn_danmu_off (0x7f020084) comes one before btn_danmu_on (0x7f020085) because "off" and "on"
	 * first differ at 'f' (0x66) against 'n' (0x6E). The same rule orders camera_off/camera_on and
	 * switch_off/switch_on further down, so in these pairs the "on" value is the "off" value plus
	 * one.
	 */
	public static final int btn_danmu_off=0x7f020084;
	public static final int btn_danmu_on=0x7f020085;
	public static final int btn_dialog_cancle=0x7f020086;
	public static final int btn_dialog_highlight_item=0x7f020087;
	public static final int btn_dialog_item=0x7f020088;
	public static final int btn_fly_screen_on=0x7f020089;
	public static final int btn_full_screen_normal=0x7f02008a;
	public static final int btn_live_exit_bg=0x7f02008b;
	public static final int btn_original_size_normal=0x7f02008c;
	public static final int btn_show_camera_bg=0x7f02008d;
	public static final int btn_show_chestbox_bg=0x7f02008e;
	public static final int btn_show_gift_bg=0x7f02008f;
	public static final int btn_show_message_bg=0x7f020090;
	public static final int btn_show_music_bg=0x7f020091;
	public static final int btn_show_share_bg=0x7f020092;
	public static final int btn_show_switch_to_land=0x7f020093;
	public static final int btn_show_switch_to_port=0x7f020094;
	public static final int btn_show_talk_bg=0x7f020095;
	public static final int buttonbgimage=0x7f020096;
	public static final int buy_prop_bg=0x7f020097;
	public static final int camera_change=0x7f020098;
	public static final int camera_down=0x7f020099;
	/**
	 * camera_off is 0x7f02009a and camera_on is 0x7f02009b. camera_up (0x7f02009c) follows rather
	 * than preceding camera_down (0x7f020099), because 'd' < 'o' < 'u' at the character after
	 * "camera_". Nearby names therefore do not always appear in the order a reader might pair
	 * them.
	 */
	public static final int camera_off=0x7f02009a;
	public static final int camera_on=0x7f02009b;
	public static final int camera_up=0x7f02009c;
	public static final int camre_setting_bg=0x7f02009d;
	/**
	 * The card_ names occupy 33 consecutive values, 0x7f02009e (card_no_luck_number_tip) to
	 * 0x7f0200be (card_user_separation). The card_no_ names come first because 'n' sorts before
	 * 'p' (card_privilege_) and 's' (card_show_).
	 */
	public static final int card_no_luck_number_tip=0x7f02009e;
	public static final int card_no_manage_tip=0x7f02009f;
	public static final int card_no_motoing_tip=0x7f0200a0;
	public static final int card_no_vip_tip=0x7f0200a1;
	public static final int card_no_ward_tip=0x7f0200a2;
	public static final int card_privilege_bg=0x7f0200a3;
	public static final int card_privilege_luck_num_bg=0x7f0200a4;
	public static final int card_privilege_luck_number_default=0x7f0200a5;
	public static final int card_privilege_manage=0x7f0200a6;
	public static final int card_privilege_manage_use=0x7f0200a7;
	public static final int card_privilege_more=0x7f0200a8;
	public static final int card_privilege_more_item_delete_demount_cancel=0x7f0200a9;
	public static final int card_privilege_more_item_enter_wear_use=0x7f0200aa;
	public static final int card_privilege_more_item_renew=0x7f0200ab;
	public static final int card_privilege_more_item_unacquired_expired=0x7f0200ac;
	public static final int card_privilege_motoing_default=0x7f0200ad;
	public static final int card_privilege_motoing_use=0x7f0200ae;
	public static final int card_privilege_status_acquired=0x7f0200af;
	public static final int card_privilege_status_gray_bg=0x7f0200b0;
	public static final int card_privilege_status_wearing=0x7f0200b1;
	public static final int card_privilege_title=0x7f0200b2;
	public static final int card_privilege_vip_default=0x7f0200b3;
	public static final int card_privilege_ward_bg_default=0x7f0200b4;
	public static final int card_privilege_ward_default=0x7f0200b5;
	public static final int card_privilege_ward_use=0x7f0200b6;
	/**
	 * card_show_living1 to card_show_living4 hold 0x7f0200b7 through 0x7f0200ba, so
	 * card_show_living1 + i gives the (i+1)th for i from 0 to 3. Because each suffix is a single
	 * digit, list order and numeric order agree here. Families that reach two-digit suffixes,
	 * further down, do not keep that agreement.
	 */
	public static final int card_show_living1=0x7f0200b7;
	public static final int card_show_living2=0x7f0200b8;
	public static final int card_show_living3=0x7f0200b9;
	public static final int card_show_living4=0x7f0200ba;
	public static final int card_show_tab=0x7f0200bb;
	public static final int card_show_video=0x7f0200bc;
	public static final int card_user_gift=0x7f0200bd;
	public static final int card_user_separation=0x7f0200be;
	public static final int champion_bg=0x7f0200bf;
	public static final int champion_bg_land=0x7f0200c0;
	public static final int change=0x7f0200c1;
	public static final int change_avatar=0x7f0200c2;
	public static final int change_avatar_pressed=0x7f0200c3;
	public static final int change_avatar_selecter=0x7f0200c4;
	public static final int change_family_poster=0x7f0200c5;
	/**
	 * The chat_ names start at chat_audio_down, 0x7f0200c6, and run to chat_you_auido_two,
	 * 0x7f0200e2. chatting_text_field_bg follows at 0x7f0200e3 because '_' (0x5F) sorts before 't'
	 * (0x74). So "chat_" and "chatting_" form two separate blocks rather than one.
	 */
	public static final int chat_audio_down=0x7f0200c6;
	public static final int chat_audio_up=0x7f0200c7;
	public static final int chat_auido_selector=0x7f0200c8;
	public static final int chat_default_photo=0x7f0200c9;
	public static final int chat_edit_bg=0x7f0200ca;
	public static final int chat_family_emotion_button=0x7f0200cb;
	public static final int chat_gift_button=0x7f0200cc;
	public static final int chat_keyboard=0x7f0200cd;
	public static final int chat_left_bubble_message_bg=0x7f0200ce;
	/**
	 * chat_me_auido_one, _three and _two hold 0x7f0200cf, 0x7f0200d0 and 0x7f0200d1 in that order.
	 * Ordering is alphabetical, not by the number a word spells, so the "two" entry has the
	 * highest value. Code that steps through these by adding one to the "one" value visits "three"
	 * before "two".
	 */
	public static final int chat_me_auido_one=0x7f0200cf;
	public static final int chat_me_auido_three=0x7f0200d0;
	public static final int chat_me_auido_two=0x7f0200d1;
	/**
	 * chat_message_sending_state_one, _three and _two follow the same alphabetical ordering:
	 * 0x7f0200d2, 0x7f0200d3 and 0x7f0200d4. Adding 1 to the "one" value gives the "three" entry.
	 * Listing the names explicitly in the wanted order avoids depending on this arrangement.
	 */
	public static final int chat_message_sending_state_one=0x7f0200d2;
	public static final int chat_message_sending_state_three=0x7f0200d3;
	public static final int chat_message_sending_state_two=0x7f0200d4;
	public static final int chat_message_state_blue_bg_image=0x7f0200d5;
	public static final int chat_message_state_green_bg_image=0x7f0200d6;
	public static final int chat_message_state_orange_bg_image=0x7f0200d7;
	public static final int chat_message_state_red_bg_image=0x7f0200d8;
	/**
	 * chat_recommend_message_button_1 to _3 hold 0x7f0200d9, 0x7f0200da and 0x7f0200db. Digits
	 * sort in numeric order when every suffix has one digit, so here value order matches the
	 * number in the name.
	 */
	public static final int chat_recommend_message_button_1=0x7f0200d9;
	public static final int chat_recommend_message_button_2=0x7f0200da;
	public static final int chat_recommend_message_button_3=0x7f0200db;
	public static final int chat_record_audio_selector=0x7f0200dc;
	public static final int chat_right_bubble_message_bg=0x7f0200dd;
	public static final int chat_send_message_button_image=0x7f0200de;
	public static final int chat_time_bg=0x7f0200df;
	/**
	 * The chat_you_auido_ triple (0x7f0200e0 to 0x7f0200e2) mirrors the chat_me_auido_ triple
	 * (0x7f0200cf to 0x7f0200d1) at a fixed distance of 0x11, which is 17. That distance only
	 * holds while no name is inserted between the two blocks, so it is not a rule callers can rely
	 * on.
	 */
	public static final int chat_you_auido_one=0x7f0200e0;
	public static final int chat_you_auido_three=0x7f0200e1;
	public static final int chat_you_auido_two=0x7f0200e2;
	public static final int chatting_text_field_bg=0x7f0200e3;
	public static final int chatting_text_show_bg=0x7f0200e4;
	public static final int checkbox=0x7f0200e5;
	public static final int checked=0x7f0200e6;
	/**
	 * chest_box_item_fans through chest_box_tip_off take 0x7f0200e7 to 0x7f0200ed, and the
	 * chestbox_ names follow from 0x7f0200ee. '_' (0x5F) sorts before 'b' (0x62), so the
	 * underscored spelling comes first. The two spellings are distinct identifiers; using one
	 * where the other was meant compiles against a different value.
	 */
	public static final int chest_box_item_fans=0x7f0200e7;
	public static final int chest_box_item_qiuqian=0x7f0200e8;
	public static final int chest_box_item_room_manage=0x7f0200e9;
	public static final int chest_box_item_run=0x7f0200ea;
	public static final int chest_box_item_switch_room=0x7f0200eb;
	public static final int chest_box_propagate=0x7f0200ec;
	public static final int chest_box_tip_off=0x7f0200ed;
	public static final int chestbox_item_anonymous_close=0x7f0200ee;
	public static final int chestbox_item_anonymous_open=0x7f0200ef;
	public static final int chestbox_item_army_group=0x7f0200f0;
	public static final int chestbox_item_auction_crown=0x7f0200f1;
	public static final int chestbox_item_game_caishen=0x7f0200f2;
	public static final int chestbox_item_game_flower=0x7f0200f3;
	public static final int chestbox_item_game_saiche=0x7f0200f4;
	public static final int chestbox_item_send_mass=0x7f0200f5;
	public static final int city_disselected=0x7f0200f6;
	public static final int city_selected=0x7f0200f7;
	public static final int clean_et=0x7f0200f8;
	public static final int clock=0x7f0200f9;
	/**
	 * close_normal, close_press and close_selector sit at 0x7f0200fa, 0x7f0200fb and 0x7f0200fc.
	 * Their suffixes first differ at 'n', 'p' and 's', which gives this order. A selector entry
	 * and the entries it sits beside share a prefix, but the table itself records no link between
	 * them, only separate numbers.
	 */
	public static final int close_normal=0x7f0200fa;
	public static final int close_press=0x7f0200fb;
	public static final int close_selector=0x7f0200fc;
	public static final int color_tag_purple_bg=0x7f0200fd;
	public static final int color_tag_red_bg=0x7f0200fe;
	public static final int comment_replay_image=0x7f0200ff;
	public static final int commonuserimage=0x7f020100;
	public static final int consum_icon=0x7f020101;
	public static final int couple_gold_icons_image=0x7f020102;
	/**
	 * crown_add_price_bg (0x7f020103) and crown_add_price_bg_land (0x7f020104) are adjacent, as
	 * are the two crown_minus_price_ pairs. A name followed by the same name plus "_land" lands
	 * one value later whenever nothing else starts with that shorter name.
	 */
	public static final int crown_add_price_bg=0x7f020103;
	public static final int crown_add_price_bg_land=0x7f020104;
	public static final int crown_auction_btn_bg=0x7f020105;
	public static final int crown_minus_price_gray_bg=0x7f020106;
	public static final int crown_minus_price_gray_bg_land=0x7f020107;
	public static final int crown_minus_price_yellow_bg=0x7f020108;
	public static final int crown_minus_price_yellow_bg_land=0x7f020109;
	public static final int crown_price_add=0x7f02010a;
	public static final int crown_price_big_bg=0x7f02010b;
	public static final int crown_price_minus=0x7f02010c;
	public static final int crown_price_small_bg=0x7f02010d;
	public static final int crown_price_sucdess_bg=0x7f02010e;
	/**
	 * The 30 custom_ names span 0x7f02010f to 0x7f02012c. Because all these values are distinct
	 * constant expressions, any group of them can serve as case labels in one Java switch without
	 * a duplicate-label compile error. They can also serve as annotation element values, which
	 * accept only constants.
	 */
	public static final int custom_agree_button_dis=0x7f02010f;
	public static final int custom_agree_button_sel=0x7f020110;
	public static final int custom_blue_button=0x7f020111;
	public static final int custom_blue_button_dis=0x7f020112;
	public static final int custom_blue_button_sel=0x7f020113;
	public static final int custom_blue_round_button=0x7f020114;
	public static final int custom_blue_round_button_normal=0x7f020115;
	public static final int custom_blue_round_button_sel=0x7f020116;
	public static final int custom_green_button_dis=0x7f020117;
	public static final int custom_green_button_sel=0x7f020118;
	public static final int custom_navi_right_confirm=0x7f020119;
	public static final int custom_navi_right_edit_button=0x7f02011a;
	public static final int custom_navi_right_profile=0x7f02011b;
	public static final int custom_navi_right_profile_red=0x7f02011c;
	public static final int custom_navi_right_profile_white=0x7f02011d;
	public static final int custom_next_button_dis=0x7f02011e;
	public static final int custom_next_button_sel=0x7f02011f;
	public static final int custom_next_gray_button=0x7f020120;
	public static final int custom_next_gray_button_dis=0x7f020121;
	public static final int custom_next_gray_button_sel=0x7f020122;
	public static final int custom_notice_dialog_bg=0x7f020123;
	public static final int custom_rapid_dialog_confirm_button=0x7f020124;
	public static final int custom_rapid_dialog_confirm_button_dis=0x7f020125;
	public static final int custom_rapid_dialog_confirm_button_sel=0x7f020126;
	public static final int custom_red_button=0x7f020127;
	public static final int custom_reg_agree_button=0x7f020128;
	public static final int custom_small_blue_round_button=0x7f020129;
	public static final int custom_small_blue_round_button_normal=0x7f02012a;
	public static final int custom_small_blue_round_button_sel=0x7f02012b;
	public static final int custom_small_red_round_button=0x7f02012c;
	public static final int declaration_bg=0x7f02012d;
	/**
	 * The five defalt_ names (0x7f02012e to 0x7f020132) come before default_avatar (0x7f020133)
	 * because the two spellings first differ at 'a' against 'u'. They are separate identifiers, so
	 * each spelling resolves only to its own constants.
	 */
	public static final int defalt_big_image=0x7f02012e;
	public static final int defalt_big_image_live=0x7f02012f;
	public static final int defalt_big_image_live2=0x7f020130;
	public static final int defalt_big_image_live_hot=0x7f020131;
	public static final int defalt_big_image_live_rank=0x7f020132;
	public static final int default_avatar=0x7f020133;
	public static final int default_emoji=0x7f020134;
	public static final int default_placeholder_image=0x7f020135;
	/**
	 * default_ptr_flip (0x7f020136) and default_ptr_rotate (0x7f020137) are read like every other
	 * field here. As constant variables they are copied into the referring class at compile time.
	 * Reading them therefore does not even trigger initialization of this class, which the Java
	 * language rules state for constant fields.
	 */
	public static final int default_ptr_flip=0x7f020136;
	public static final int default_ptr_rotate=0x7f020137;
	public static final int delete_photo_button_image=0x7f020138;
	public static final int dialog_confirm_green_bg=0x7f020139;
	public static final int dialogbgimage=0x7f02013a;
	public static final int discover_activity=0x7f02013b;
	public static final int divider_line=0x7f02013c;
	public static final int dot_normal=0x7f02013d;
	public static final int dot_selected=0x7f02013e;
	public static final int down_arrow=0x7f02013f;
	public static final int download=0x7f020140;
	public static final int dpcheckbox=0x7f020141;
	public static final int edit_text_white_bg=0x7f020142;
	public static final int eigthty_down_bg=0x7f020143;
	public static final int emaillogimage=0x7f020144;
	/**
	 * The emoji_ names fill 182 consecutive values, 0x7f020145 through 0x7f0201fa. emoji_11 is the
	 * first, 325 places after about_bg. The ordering inside the block is by characters, not by
	 * numeric value of the suffix, as the next entries show.
	 */
	public static final int emoji_11=0x7f020145;
	/**
	 * emoji_111 (0x7f020146) directly follows emoji_11 (0x7f020145), since a name that is a prefix
	 * of another sorts first. Adding 1 to emoji_11 therefore gives emoji_111, not emoji_12.
	 */
	public static final int emoji_111=0x7f020146;
	public static final int emoji_112=0x7f020147;
	public static final int emoji_113=0x7f020148;
	public static final int emoji_114=0x7f020149;
	public static final int emoji_115=0x7f02014a;
	public static final int emoji_116=0x7f02014b;
	public static final int emoji_117=0x7f02014c;
	/**
	 * emoji_12 is 0x7f02014d, eight above emoji_11. Between them sit emoji_111 to emoji_117, seven
	 * three-digit names whose first two digits match. The same spacing of eight repeats for
	 * emoji_13 and emoji_14, which hold 0x7f020155 and 0x7f02015d.
	 */
	public static final int emoji_12=0x7f02014d;
	public static final int emoji_121=0x7f02014e;
	public static final int emoji_122=0x7f02014f;
	public static final int emoji_123=0x7f020150;
	public static final int emoji_124=0x7f020151;
	public static final int emoji_125=0x7f020152;
	public static final int emoji_126=0x7f020153;
	public static final int emoji_127=0x7f020154;
	public static final int emoji_13=0x7f020155;
	public static final int emoji_131=0x7f020156;
	public static final int emoji_132=0x7f020157;
	public static final int emoji_133=0x7f020158;
	public static final int emoji_134=0x7f020159;
	public static final int emoji_135=0x7f02015a;
	public static final int emoji_136=0x7f02015b;
	public static final int emoji_137=0x7f02015c;
	public static final int emoji_14=0x7f02015d;
	public static final int emoji_141=0x7f02015e;
	public static final int emoji_142=0x7f02015f;
	public static final int emoji_143=0x7f020160;
	public static final int emoji_144=0x7f020161;
	public static final int emoji_145=0x7f020162;
	public static final int emoji_146=0x7f020163;
	public static final int emoji_147=0x7f020164;
	/**
	 * emoji_15, emoji_16 and emoji_17 hold 0x7f020165 to 0x7f020167 with no names between them,
	 * because no three-digit emoji_15x to emoji_17x names exist. emoji_21 follows at 0x7f020168,
	 * so the spacing pattern resets at each new leading digit.
	 */
	public static final int emoji_15=0x7f020165;
	public static final int emoji_16=0x7f020166;
	public static final int emoji_17=0x7f020167;
	public static final int emoji_21=0x7f020168;
	public static final int emoji_211=0x7f020169;
	public static final int emoji_212=0x7f02016a;
	public static final int emoji_213=0x7f02016b;
	public static final int emoji_214=0x7f02016c;
	public static final int emoji_215=0x7f02016d;
	public static final int emoji_216=0x7f02016e;
	public static final int emoji_217=0x7f02016f;
	public static final int emoji_22=0x7f020170;
	public static final int emoji_221=0x7f020171;
	public static final int emoji_222=0x7f020172;
	public static final int emoji_223=0x7f020173;
	public static final int emoji_224=0x7f020174;
	public static final int emoji_225=0x7f020175;
	public static final int emoji_226=0x7f020176;
	public static final int emoji_227=0x7f020177;
	public static final int emoji_23=0x7f020178;
	public static final int emoji_231=0x7f020179;
	public static final int emoji_232=0x7f02017a;
	public static final int emoji_233=0x7f02017b;
	public static final int emoji_234=0x7f02017c;
	public static final int emoji_235=0x7f02017d;
	public static final int emoji_236=0x7f02017e;
	public static final int emoji_237=0x7f02017f;
	public static final int emoji_24=0x7f020180;
	public static final int emoji_241=0x7f020181;
	public static final int emoji_242=0x7f020182;
	public static final int emoji_243=0x7f020183;
	public static final int emoji_244=0x7f020184;
	public static final int emoji_245=0x7f020185;
	public static final int emoji_246=0x7f020186;
	public static final int emoji_247=0x7f020187;
	public static final int emoji_25=0x7f020188;
	/**
	 * emoji_26 is 0x7f020189. The seven names emoji_26a1 through emoji_26fd take 0x7f02018a to
	 * 0x7f020190, and emoji_27 comes at 0x7f020191. Each of those seven begins with "emoji_26", so
	 * all sort after emoji_26 and before emoji_27, whose fourth character '7' differs.
	 */
	public static final int emoji_26=0x7f020189;
	public static final int emoji_26a1=0x7f02018a;
	public static final int emoji_26ea=0x7f02018b;
	public static final int emoji_26f2=0x7f02018c;
	public static final int emoji_26f3=0x7f02018d;
	public static final int emoji_26f5=0x7f02018e;
	public static final int emoji_26fa=0x7f02018f;
	public static final int emoji_26fd=0x7f020190;
	public static final int emoji_27=0x7f020191;
	public static final int emoji_31=0x7f020192;
	public static final int emoji_311=0x7f020193;
	public static final int emoji_312=0x7f020194;
	public static final int emoji_313=0x7f020195;
	public static final int emoji_314=0x7f020196;
	public static final int emoji_315=0x7f020197;
	public static final int emoji_316=0x7f020198;
	public static final int emoji_317=0x7f020199;
	public static final int emoji_32=0x7f02019a;
	public static final int emoji_321=0x7f02019b;
	public static final int emoji_322=0x7f02019c;
	public static final int emoji_323=0x7f02019d;
	public static final int emoji_324=0x7f02019e;
	public static final int emoji_325=0x7f02019f;
	public static final int emoji_326=0x7f0201a0;
	public static final int emoji_327=0x7f0201a1;
	public static final int emoji_33=0x7f0201a2;
	public static final int emoji_331=0x7f0201a3;
	public static final int emoji_332=0x7f0201a4;
	public static final int emoji_333=0x7f0201a5;
	public static final int emoji_334=0x7f0201a6;
	public static final int emoji_335=0x7f0201a7;
	public static final int emoji_336=0x7f0201a8;
	public static final int emoji_337=0x7f0201a9;
	public static final int emoji_34=0x7f0201aa;
	public static final int emoji_341=0x7f0201ab;
	public static final int emoji_342=0x7f0201ac;
	public static final int emoji_343=0x7f0201ad;
	public static final int emoji_344=0x7f0201ae;
	public static final int emoji_345=0x7f0201af;
	public static final int emoji_346=0x7f0201b0;
	public static final int emoji_347=0x7f0201b1;
	public static final int emoji_35=0x7f0201b2;
	public static final int emoji_36=0x7f0201b3;
	public static final int emoji_37=0x7f0201b4;
	public static final int emoji_41=0x7f0201b5;
	public static final int emoji_411=0x7f0201b6;
	public static final int emoji_412=0x7f0201b7;
	public static final int emoji_413=0x7f0201b8;
	public static final int emoji_414=0x7f0201b9;
	public static final int emoji_415=0x7f0201ba;
	public static final int emoji_416=0x7f0201bb;
	public static final int emoji_417=0x7f0201bc;
	public static final int emoji_42=0x7f0201bd;
	public static final int emoji_421=0x7f0201be;
	public static final int emoji_422=0x7f0201bf;
	public static final int emoji_423=0x7f0201c0;
	public static final int emoji_424=0x7f0201c1;
	public static final int emoji_425=0x7f0201c2;
	public static final int emoji_426=0x7f0201c3;
	public static final int emoji_427=0x7f0201c4;
	public static final int emoji_43=0x7f0201c5;
	public static final int emoji_431=0x7f0201c6;
	public static final int emoji_432=0x7f0201c7;
	public static final int emoji_433=0x7f0201c8;
	public static final int emoji_434=0x7f0201c9;
	public static final int emoji_435=0x7f0201ca;
	public static final int emoji_436=0x7f0201cb;
	public static final int emoji_437=0x7f0201cc;
	public static final int emoji_44=0x7f0201cd;
	public static final int emoji_441=0x7f0201ce;
	public static final int emoji_442=0x7f0201cf;
	public static final int emoji_443=0x7f0201d0;
	public static final int emoji_444=0x7f0201d1;
	public static final int emoji_445=0x7f0201d2;
	public static final int emoji_446=0x7f0201d3;
	public static final int emoji_447=0x7f0201d4;
	public static final int emoji_45=0x7f0201d5;
	public static final int emoji_46=0x7f0201d6;
	public static final int emoji_47=0x7f0201d7;
	/**
	 * From emoji_51 onward each leading digit has only seven two-digit names and no three-digit
	 * ones. So emoji_51 to emoji_57 run 0x7f0201d8 to 0x7f0201de with no gaps, and emoji_61
	 * follows at 0x7f0201df. In this stretch, suffix order and value order agree.
	 */
	public static final int emoji_51=0x7f0201d8;
	public static final int emoji_52=0x7f0201d9;
	public static final int emoji_53=0x7f0201da;
	public static final int emoji_54=0x7f0201db;
	public static final int emoji_55=0x7f0201dc;
	public static final int emoji_56=0x7f0201dd;
	public static final int emoji_57=0x7f0201de;
	public static final int emoji_61=0x7f0201df;
	public static final int emoji_62=0x7f0201e0;
	public static final int emoji_63=0x7f0201e1;
	public static final int emoji_64=0x7f0201e2;
	public static final int emoji_65=0x7f0201e3;
	public static final int emoji_66=0x7f0201e4;
	public static final int emoji_67=0x7f0201e5;
	public static final int emoji_71=0x7f0201e6;
	public static final int emoji_72=0x7f0201e7;
	public static final int emoji_73=0x7f0201e8;
	public static final int emoji_74=0x7f0201e9;
	public static final int emoji_75=0x7f0201ea;
	public static final int emoji_76=0x7f0201eb;
	public static final int emoji_77=0x7f0201ec;
	public static final int emoji_81=0x7f0201ed;
	public static final int emoji_82=0x7f0201ee;
	public static final int emoji_83=0x7f0201ef;
	public static final int emoji_84=0x7f0201f0;
	public static final int emoji_85=0x7f0201f1;
	public static final int emoji_86=0x7f0201f2;
	public static final int emoji_87=0x7f0201f3;
	/**
	 * emoji_91 to emoji_97 (0x7f0201f4 to 0x7f0201fa) close the emoji block. en_custom_tab_vew_bg
	 * follows at 0x7f0201fb because after the shared 'e' the next characters 'm' and 'n' decide
	 * the order.
	 */
	public static final int emoji_91=0x7f0201f4;
	public static final int emoji_92=0x7f0201f5;
	public static final int emoji_93=0x7f0201f6;
	public static final int emoji_94=0x7f0201f7;
	public static final int emoji_95=0x7f0201f8;
	public static final int emoji_96=0x7f0201f9;
	public static final int emoji_97=0x7f0201fa;
	public static final int en_custom_tab_vew_bg=0x7f0201fb;
	public static final int en_custom_tab_view_sel=0x7f0201fc;
	public static final int enshare_kit_close_button_image=0x7f0201fd;
	public static final int expandable_arrows_dissel=0x7f0201fe;
	public static final int expandable_arrows_sel=0x7f0201ff;
	public static final int exposure_bottom_bg_image=0x7f020200;
	public static final int exposure_friend_log=0x7f020201;
	public static final int exposure_middle_bg_image=0x7f020202;
	public static final int exposure_qq_log=0x7f020203;
	public static final int exposure_sina_log=0x7f020204;
	public static final int exposure_top_bg_image=0x7f020205;
	public static final int exposure_wx_log=0x7f020206;
	/**
	 * The ten family_ names take 0x7f020207 to 0x7f020210. family_admin comes first and
	 * family_talk_face_select last, following the first letter after the underscore ('a' through
	 * 't').
	 */
	public static final int family_admin=0x7f020207;
	public static final int family_bottom_button_bg=0x7f020208;
	public static final int family_day_item_img=0x7f020209;
	public static final int family_day_top_img=0x7f02020a;
	public static final int family_face_click=0x7f02020b;
	public static final int family_face_desclick=0x7f02020c;
	public static final int family_join_icon=0x7f02020d;
	public static final int family_member=0x7f02020e;
	public static final int family_owner=0x7f02020f;
	public static final int family_talk_face_select=0x7f020210;
	public static final int fans_and_audience_tab_bg=0x7f020211;
	public static final int fans_and_audience_tab_btn_selected=0x7f020212;
	public static final int fans_and_recommanded_dialog_title_bg=0x7f020213;
	/**
	 * fans_chestbox_ranking_first_land, _second_land and _third_land hold 0x7f020214, 0x7f020215
	 * and 0x7f020216. For these three words alphabetical order ('f' < 's' < 't') happens to match
	 * the order the words name. That agreement comes from the spelling, not from any rule in this
	 * table.
	 */
	public static final int fans_chestbox_ranking_first_land=0x7f020214;
	public static final int fans_chestbox_ranking_second_land=0x7f020215;
	public static final int fans_chestbox_ranking_third_land=0x7f020216;
	public static final int fans_top=0x7f020217;
	public static final int fast_answer=0x7f020218;
	public static final int female_age=0x7f020219;
	public static final int female_age_bg=0x7f02021a;
	public static final int female_star_bg=0x7f02021b;
	public static final int find_store_image=0x7f02021c;
	/**
	 * flash_light_auto (0x7f02021d) and flash_light_open (0x7f02021e) are followed by
	 * flash_ligth_off (0x7f02021f). At the tenth character 'h' sorts before 't', so the "ligth"
	 * spelling comes after both "light" names. Each spelling is its own field with its own value.
	 */
	public static final int flash_light_auto=0x7f02021d;
	public static final int flash_light_open=0x7f02021e;
	public static final int flash_ligth_off=0x7f02021f;
	public static final int flash_off_icon=0x7f020220;
	public static final int flash_on_icon=0x7f020221;
	public static final int flower_bundle=0x7f020222;
	public static final int focus=0x7f020223;
	public static final int focus_and_affinity_bg=0x7f020224;
	public static final int focus_on_bg=0x7f020225;
	public static final int focus_on_love=0x7f020226;
	public static final int forbid_talk=0x7f020227;
	public static final int forty_down_bg=0x7f020228;
	/**
	 * foucs_off (0x7f020229), foucs_on (0x7f02022a), foucson (0x7f02022b) and foucssoff
	 * (0x7f02022c) appear in this order because at the sixth character '_' (0x5F) sorts below 'o'
	 * (0x6F), which sorts below 's' (0x73). The underscored and joined spellings are four distinct
	 * constants.
	 */
	public static final int foucs_off=0x7f020229;
	public static final int foucs_on=0x7f02022a;
	public static final int foucson=0x7f02022b;
	public static final int foucssoff=0x7f02022c;
	public static final int fox=0x7f02022d;
	public static final int fox_dialog_bg=0x7f02022e;
	public static final int fox_dialog_btn_bg=0x7f02022f;
	public static final int fox_dialog_close=0x7f020230;
	public static final int fox_dialog_left_btn=0x7f020231;
	public static final int fox_dialog_right_btn=0x7f020232;
	public static final int foxanimationpart1=0x7f020233;
	public static final int friend_dancer_avater_shadow=0x7f020234;
	public static final int friend_dancer_repeat_drawable=0x7f020235;
	public static final int friend_dp_all=0x7f020236;
	public static final int friend_dp_bg=0x7f020237;
	public static final int friend_dp_isdp_status=0x7f020238;
	public static final int friend_dp_norelation_status=0x7f020239;
	public static final int friend_dp_relation_lable=0x7f02023a;
	public static final int friend_dp_waiting_status=0x7f02023b;
	public static final int friend_relation_image=0x7f02023c;
	public static final int full_screen=0x7f02023d;
	public static final int game_register_avatar_bg=0x7f02023e;
	public static final int game_seekbar_style=0x7f02023f;
	/**
	 * The nine gender_ names (0x7f020240 to 0x7f020244) precede the four genderleft and
	 * genderright names (0x7f020245 to 0x7f020248). '_' sorts before 'l' and 'r', so the shared
	 * stem "gender" does not keep the two naming styles together.
	 */
	public static final int gender_deselect=0x7f020240;
	public static final int gender_segment_left_selector=0x7f020241;
	public static final int gender_segment_right_selector=0x7f020242;
	public static final int gender_segment_selector=0x7f020243;
	public static final int gender_select=0x7f020244;
	public static final int genderleftdeselect=0x7f020245;
	public static final int genderleftselect=0x7f020246;
	public static final int genderrightdeselect=0x7f020247;
	public static final int genderrightselect=0x7f020248;
	public static final int get_award=0x7f020249;
	public static final int getgold_enabled=0x7f02024a;
	public static final int getgold_selector=0x7f02024b;
	public static final int getgold_unenabled=0x7f02024c;
	/**
	 * gift_animationbg through gift_pack_item_num_bg take 0x7f02024d to 0x7f020252. giftnum_bg
	 * (0x7f020253) and gifttag_bg (0x7f020254) follow, because after "gift" the character '_'
	 * sorts below 'n', which sorts below 't'.
	 */
	public static final int gift_animationbg=0x7f02024d;
	public static final int gift_chose_count=0x7f02024e;
	public static final int gift_heart_image=0x7f02024f;
	public static final int gift_item_lian=0x7f020250;
	public static final int gift_pack=0x7f020251;
	public static final int gift_pack_item_num_bg=0x7f020252;
	public static final int giftnum_bg=0x7f020253;
	public static final int gifttag_bg=0x7f020254;
	public static final int girl_avatar=0x7f020255;
	public static final int girl_image=0x7f020256;
	public static final int git_item_selected=0x7f020257;
	public static final int global_msg_bg=0x7f020258;
	public static final int glory_help_icon=0x7f020259;
	/**
	 * glory_moon, glory_rank, glory_star and glory_sun hold 0x7f02025a to 0x7f02025d. The order is
	 * purely alphabetical after "glory_", so code that indexes these by offset from
	 * glory_help_icon (0x7f020259) depends on that spelling order.
	 */
	public static final int glory_moon=0x7f02025a;
	public static final int glory_rank=0x7f02025b;
	public static final int glory_star=0x7f02025c;
	public static final int glory_sun=0x7f02025d;
	public static final int go_back=0x7f02025e;
	public static final int gold_new=0x7f02025f;
	public static final int grid_bg=0x7f020260;
	public static final int grid_black=0x7f020261;
	public static final int grid_dialog_bg=0x7f020262;
	public static final int grid_dialog_title=0x7f020263;
	public static final int grid_gift_bg=0x7f020264;
	public static final int grid_nomal=0x7f020265;
	/**
	 * guide_girl1 to guide_girl3 hold 0x7f020266 to 0x7f020268, and guide_start follows at
	 * 0x7f020269. guideselectedimage and guideunselectedimage come after at 0x7f02026a and
	 * 0x7f02026b because '_' sorts before 's' and 'u'.
	 */
	public static final int guide_girl1=0x7f020266;
	public static final int guide_girl2=0x7f020267;
	public static final int guide_girl3=0x7f020268;
	public static final int guide_start=0x7f020269;
	public static final int guideselectedimage=0x7f02026a;
	public static final int guideunselectedimage=0x7f02026b;
	public static final int head_mask_offline=0x7f02026c;
	public static final int heard_anim=0x7f02026d;
	public static final int high_task=0x7f02026e;
	public static final int his_home=0x7f02026f;
	public static final int hobby_bg=0x7f020270;
	public static final int hobby_checked=0x7f020271;
	public static final int hobby_div=0x7f020272;
	/**
	 * The home_ names span 59 values, 0x7f020273 (home_bg_unselected) to 0x7f0202ad
	 * (home_tag_younger_select). Within it the pairs home_find_, home_game_, home_me_,
	 * home_message_ and home_show_ each list "selected" one value before "unselected", since 's' <
	 * 'u'.
	 */
	public static final int home_bg_unselected=0x7f020273;
	public static final int home_board=0x7f020274;
	public static final int home_board_bg=0x7f020275;
	public static final int home_board_selected=0x7f020276;
	public static final int home_board_unselected=0x7f020277;
	public static final int home_bottom_board_iv_selector=0x7f020278;
	public static final int home_bottom_find_iv_selector=0x7f020279;
	public static final int home_bottom_game_iv_selector=0x7f02027a;
	public static final int home_bottom_me_iv_selector=0x7f02027b;
	public static final int home_bottom_message_iv_selector=0x7f02027c;
	public static final int home_bottom_nav_bg=0x7f02027d;
	public static final int home_bottom_nav_text_selector=0x7f02027e;
	public static final int home_bottom_show_iv_selector=0x7f02027f;
	public static final int home_cancle_task_award=0x7f020280;
	public static final int home_find_selected=0x7f020281;
	public static final int home_find_unselected=0x7f020282;
	public static final int home_game_selected=0x7f020283;
	public static final int home_game_unselected=0x7f020284;
	public static final int home_get_task_award=0x7f020285;
	public static final int home_me_selected=0x7f020286;
	public static final int home_me_unselected=0x7f020287;
	public static final int home_message_selected=0x7f020288;
	public static final int home_message_unselected=0x7f020289;
	public static final int home_my_card=0x7f02028a;
	public static final int home_my_card_pressed=0x7f02028b;
	public static final int home_red_packet=0x7f02028c;
	public static final int home_show_selected=0x7f02028d;
	public static final int home_show_unselected=0x7f02028e;
	public static final int home_start_help=0x7f02028f;
	/**
	 * home_tag_bg (0x7f020290) and home_tag_default (0x7f020291) lead 14 desselect/select pairs
	 * running to 0x7f0202ad. In every pair the desselect name is one below the select name,
	 * because 'd' sorts before 's'. So each select value equals its desselect partner plus one.
	 */
	public static final int home_tag_bg=0x7f020290;
	public static final int home_tag_default=0x7f020291;
	public static final int home_tag_else_desselect=0x7f020292;
	public static final int home_tag_else_select=0x7f020293;
	public static final int home_tag_follow_desselect=0x7f020294;
	public static final int home_tag_follow_select=0x7f020295;
	public static final int home_tag_funny_desselect=0x7f020296;
	public static final int home_tag_funny_select=0x7f020297;
	public static final int home_tag_goodsong_desselect=0x7f020298;
	public static final int home_tag_goodsong_select=0x7f020299;
	public static final int home_tag_hall_desselect=0x7f02029a;
	public static final int home_tag_hall_select=0x7f02029b;
	public static final int home_tag_jinbao_desselect=0x7f02029c;
	public static final int home_tag_jinbao_select=0x7f02029d;
	public static final int home_tag_lately_desselect=0x7f02029e;
	public static final int home_tag_lately_select=0x7f02029f;
	public static final int home_tag_listen_desselect=0x7f0202a0;
	public static final int home_tag_listen_select=0x7f0202a1;
	public static final int home_tag_mangod_desselect=0x7f0202a2;
	public static final int home_tag_mangod_select=0x7f0202a3;
	public static final int home_tag_nearbyanchor_desselect=0x7f0202a4;
	public static final int home_tag_nearbyanchor_select=0x7f0202a5;
	public static final int home_tag_newshow_desselect=0x7f0202a6;
	public static final int home_tag_newshow_select=0x7f0202a7;
	public static final int home_tag_talkstory_desselect=0x7f0202a8;
	public static final int home_tag_talkstory_select=0x7f0202a9;
	public static final int home_tag_womengod_desselect=0x7f0202aa;
	public static final int home_tag_womengod_select=0x7f0202ab;
	public static final int home_tag_younger_desselect=0x7f0202ac;
	public static final int home_tag_younger_select=0x7f0202ad;
	public static final int horizmen_view_bg=0x7f0202ae;
	public static final int hundred_down_bg=0x7f0202af;
	public static final int ianchor_avatar_mask=0x7f0202b0;
	/**
	 * ic_media_pause (0x7f0202b1) and the other ic_ names precede ice_breaking_info_bg
	 * (0x7f0202b5). At the third character '_' (0x5F) sorts below 'e' (0x65). Likewise
	 * icebreaking_btn_bg (0x7f0202b7) comes after ice_breaking_item_bg for the same '_' against
	 * 'b' reason.
	 */
	public static final int ic_media_pause=0x7f0202b1;
	public static final int ic_media_play=0x7f0202b2;
	public static final int ic_pulltorefresh_arrow=0x7f0202b3;
	public static final int ic_pulltorefresh_arrow_up=0x7f0202b4;
	public static final int ice_breaking_info_bg=0x7f0202b5;
	public static final int ice_breaking_item_bg=0x7f0202b6;
	public static final int icebreaking_btn_bg=0x7f0202b7;
	/**
	 * The icon_ names form the largest single prefix block after show_, 111 values from
	 * icon_action_state_being (0x7f0202b8) to icon_video_state_avator (0x7f020326). The
	 * icon_action_state_ triple orders being, finish and unbegin alphabetically, as 0x7f0202b8 to
	 * 0x7f0202ba.
	 */
	public static final int icon_action_state_being=0x7f0202b8;
	public static final int icon_action_state_finish=0x7f0202b9;
	public static final int icon_action_state_unbegin=0x7f0202ba;
	public static final int icon_anchor_living_status_bg=0x7f0202bb;
	public static final int icon_army_add=0x7f0202bc;
	public static final int icon_army_approve=0x7f0202bd;
	public static final int icon_army_bar=0x7f0202be;
	/**
	 * icon_army_bronze (0x7f0202bf), icon_army_gold (0x7f0202c5) and icon_army_silver (0x7f0202c9)
	 * are not adjacent. Other icon_army_ names such as icon_army_contribution and icon_army_member
	 * fall between them alphabetically, so their values carry no ordering beyond spelling.
	 */
	public static final int icon_army_bronze=0x7f0202bf;
	public static final int icon_army_contribution=0x7f0202c0;
	public static final int icon_army_create=0x7f0202c1;
	public static final int icon_army_create_defult=0x7f0202c2;
	public static final int icon_army_dialog_search=0x7f0202c3;
	public static final int icon_army_gather=0x7f0202c4;
	public static final int icon_army_gold=0x7f0202c5;
	public static final int icon_army_listview_right=0x7f0202c6;
	public static final int icon_army_member=0x7f0202c7;
	public static final int icon_army_mine=0x7f0202c8;
	public static final int icon_army_silver=0x7f0202c9;
	public static final int icon_army_state=0x7f0202ca;
	public static final int icon_army_title_close=0x7f0202cb;
	public static final int icon_army_title_down=0x7f0202cc;
	public static final int icon_army_title_open=0x7f0202cd;
	public static final int icon_army_title_up=0x7f0202ce;
	public static final int icon_avatar_close=0x7f0202cf;
	public static final int icon_avatar_select_back=0x7f0202d0;
	public static final int icon_btn_back=0x7f0202d1;
	public static final int icon_btn_music_mode=0x7f0202d2;
	public static final int icon_btn_music_stop=0x7f0202d3;
	public static final int icon_btn_share=0x7f0202d4;
	public static final int icon_button_army_approve_no=0x7f0202d5;
	public static final int icon_button_army_approve_yes=0x7f0202d6;
	public static final int icon_card_photo=0x7f0202d7;
	public static final int icon_card_photo_selected=0x7f0202d8;
	public static final int icon_card_video=0x7f0202d9;
	public static final int icon_card_video_selected=0x7f0202da;
	public static final int icon_change_password_back=0x7f0202db;
	/**
	 * The eight icon_chat_add_ names take 0x7f0202dc to 0x7f0202e3, against eleven add_chat_ names
	 * near the top of the list. Only eight suffixes overlap; add_chat_button_bg,
	 * add_chat_button_bg_sel and add_chat_gift_bg have no icon_chat_add_ counterpart.
	 */
	public static final int icon_chat_add_audio=0x7f0202dc;
	public static final int icon_chat_add_camera=0x7f0202dd;
	public static final int icon_chat_add_emoji=0x7f0202de;
	public static final int icon_chat_add_gone=0x7f0202df;
	public static final int icon_chat_add_photo=0x7f0202e0;
	public static final int icon_chat_add_prop=0x7f0202e1;
	public static final int icon_chat_add_shortcut_message=0x7f0202e2;
	public static final int icon_chat_add_visible=0x7f0202e3;
	public static final int icon_chat_audio_down=0x7f0202e4;
	public static final int icon_chat_audio_up=0x7f0202e5;
	public static final int icon_chat_dot=0x7f0202e6;
	public static final int icon_chat_gift_button=0x7f0202e7;
	public static final int icon_chat_keyboard=0x7f0202e8;
	public static final int icon_chat_linkman_portrait=0x7f0202e9;
	public static final int icon_chat_microphone=0x7f0202ea;
	public static final int icon_chat_send_message_button=0x7f0202eb;
	public static final int icon_chatting_no_message=0x7f0202ec;
	public static final int icon_dialog_close=0x7f0202ed;
	public static final int icon_gift_title_star=0x7f0202ee;
	public static final int icon_giftpacket_gift_num=0x7f0202ef;
	public static final int icon_glory_avatar_back=0x7f0202f0;
	public static final int icon_glory_background=0x7f0202f1;
	public static final int icon_goldingot=0x7f0202f2;
	public static final int icon_item_action_bottom=0x7f0202f3;
	public static final int icon_music_close=0x7f0202f4;
	public static final int icon_music_not_select=0x7f0202f5;
	public static final int icon_music_reset=0x7f0202f6;
	public static final int icon_music_select=0x7f0202f7;
	public static final int icon_new_message_number_bg=0x7f0202f8;
	public static final int icon_notice_tab_pc_back=0x7f0202f9;
	public static final int icon_public_attestation=0x7f0202fa;
	public static final int icon_recommend_action_back=0x7f0202fb;
	public static final int icon_share_friend_group=0x7f0202fc;
	public static final int icon_share_qq=0x7f0202fd;
	public static final int icon_share_qzone=0x7f0202fe;
	public static final int icon_share_weibo=0x7f0202ff;
	public static final int icon_share_weixin=0x7f020300;
	public static final int icon_show_close_notice=0x7f020301;
	public static final int icon_show_giftbutton_anchor_bg=0x7f020302;
	public static final int icon_show_giftbutton_spread=0x7f020303;
	public static final int icon_show_giftbutton_user_bg=0x7f020304;
	public static final int icon_show_ll_tab_back=0x7f020305;
	public static final int icon_show_open_notice=0x7f020306;
	public static final int icon_show_tab_back_bottom=0x7f020307;
	public static final int icon_show_tab_select_bottom=0x7f020308;
	public static final int icon_speak_send=0x7f020309;
	public static final int icon_speak_send_mobile=0x7f02030a;
	public static final int icon_store_bc=0x7f02030b;
	public static final int icon_store_dialog_bc=0x7f02030c;
	public static final int icon_store_dialog_buy=0x7f02030d;
	public static final int icon_store_dialog_close=0x7f02030e;
	public static final int icon_store_dialog_vip_left=0x7f02030f;
	public static final int icon_store_mymoney=0x7f020310;
	public static final int icon_store_ward_gold=0x7f020311;
	public static final int icon_store_ward_silvery=0x7f020312;
	public static final int icon_task_award_over=0x7f020313;
	public static final int icon_user_card_cover=0x7f020314;
	/**
	 * The 17 icon_usercard_ names run 0x7f020315 to 0x7f020325. They sort after
	 * icon_user_card_cover (0x7f020314) because "icon_user_" with '_' comes before "icon_userc".
	 * The same underscore rule splits user_card_ and usercard_ later in the list.
	 */
	public static final int icon_usercard_achieve_wealth_progress=0x7f020315;
	public static final int icon_usercard_achieve_wealth_progress_bg=0x7f020316;
	public static final int icon_usercard_identification=0x7f020317;
	public static final int icon_usercard_myaffinity=0x7f020318;
	public static final int icon_usercard_myarmy=0x7f020319;
	public static final int icon_usercard_mymessage=0x7f02031a;
	public static final int icon_usercard_person_trends=0x7f02031b;
	public static final int icon_usercard_privilege_category_bg=0x7f02031c;
	public static final int icon_usercard_privilege_manager=0x7f02031d;
	public static final int icon_usercard_privilege_motor=0x7f02031e;
	public static final int icon_usercard_privilege_user=0x7f02031f;
	public static final int icon_usercard_privilege_vip=0x7f020320;
	public static final int icon_usercard_privilege_ward=0x7f020321;
	public static final int icon_usercard_show_jewel_free=0x7f020322;
	public static final int icon_usercard_show_money_free=0x7f020323;
	public static final int icon_usercard_star_level=0x7f020324;
	public static final int icon_usercard_wealth_level=0x7f020325;
	public static final int icon_video_state_avator=0x7f020326;
	public static final int im_audio_flower=0x7f020327;
	public static final int indicator_arrow=0x7f020328;
	public static final int indicator_bg_bottom=0x7f020329;
	public static final int indicator_bg_top=0x7f02032a;
	public static final int info=0x7f02032b;
	public static final int infoicon=0x7f02032c;
	public static final int input_type_log=0x7f02032d;
	public static final int item_boutique=0x7f02032e;
	public static final int item_default=0x7f02032f;
	public static final int item_family_press=0x7f020330;
	public static final int item_game_press=0x7f020331;
	public static final int item_getgold=0x7f020332;
	public static final int item_press=0x7f020333;
	public static final int item_search_nomor=0x7f020334;
	public static final int item_start=0x7f020335;
	public static final int item_store=0x7f020336;
	public static final int iv_audience_num_arrow=0x7f020337;
	public static final int iv_start_avatar_mask=0x7f020338;
	public static final int iv_yupiao_more_bg=0x7f020339;
	public static final int jewel_icon=0x7f02033a;
	public static final int join_team_btn=0x7f02033b;
	public static final int kick_out=0x7f02033c;
	public static final int larg_image=0x7f02033d;
	public static final int leave_message_bg=0x7f02033e;
	public static final int left_menu_bg=0x7f02033f;
	public static final int left_menu_status_selector=0x7f020340;
	public static final int list_bg_selector=0x7f020341;
	public static final int listview_bg=0x7f020342;
	public static final int live_item_bg=0x7f020343;
	public static final int live_item_level=0x7f020344;
	public static final int live_show_flying_bg=0x7f020345;
	public static final int live_show_more_treasure=0x7f020346;
	public static final int live_show_time_image_phone=0x7f020347;
	public static final int live_show_weekstar_anchor=0x7f020348;
	public static final int live_show_weekstar_audience=0x7f020349;
	public static final int liveshow_open_wallet=0x7f02034a;
	public static final int liveshow_open_wallet_home_bg=0x7f02034b;
	public static final int liveshow_poster_close=0x7f02034c;
	public static final int liveshow_poster_open=0x7f02034d;
	public static final int liveshow_wallet_home_bg=0x7f02034e;
	public static final int liveshow_wallet_home_close=0x7f02034f;
	public static final int liveshow_wallet_home_send=0x7f020350;
	public static final int liveshow_wallet_no_follow_bg=0x7f020351;
	public static final int living=0x7f020352;
	public static final int living_dancer=0x7f020353;
	public static final int living_phone=0x7f020354;
	public static final int ll_show_vip_bg=0x7f020355;
	public static final int loading_image=0x7f020356;
	public static final int lobby_tbox=0x7f020357;
	/**
	 * The 20 login_ names take 0x7f020358 to 0x7f02036b. login_account_bg comes first and
	 * login_password_img last. login_list_reg_bg_highlight, _normal and _sel sit at 0x7f02035d to
	 * 0x7f02035f in alphabetical suffix order.
	 */
	public static final int login_account_bg=0x7f020358;
	public static final int login_account_img=0x7f020359;
	public static final int login_bg=0x7f02035a;
	public static final int login_list_phone_icon=0x7f02035b;
	public static final int login_list_qq_icon=0x7f02035c;
	public static final int login_list_reg_bg_highlight=0x7f02035d;
	public static final int login_list_reg_bg_normal=0x7f02035e;
	public static final int login_list_reg_bg_sel=0x7f02035f;
	public static final int login_list_reg_button=0x7f020360;
	public static final int login_list_seperate_line=0x7f020361;
	public static final int login_list_sina_icon=0x7f020362;
	public static final int login_list_social_login_bg_highlight=0x7f020363;
	public static final int login_list_social_login_bg_normal=0x7f020364;
	public static final int login_list_tecent_icon=0x7f020365;
	public static final int login_list_wx_icon=0x7f020366;
	public static final int login_logo=0x7f020367;
	public static final int login_note_view_left_btn=0x7f020368;
	public static final int login_note_view_right_btn=0x7f020369;
	public static final int login_password_bg=0x7f02036a;
	public static final int login_password_img=0x7f02036b;
	/**
	 * luck1 to luck8 hold 0x7f02036c to 0x7f020373, eight consecutive values, so luck1 + i names
	 * luck(i+1) for i from 0 to 7 under the current layout. A ninth entry named luck9 would still
	 * fit before luck_bg, but a tenth named luck10 would sort between luck1 and luck2.
	 */
	public static final int luck1=0x7f02036c;
	public static final int luck2=0x7f02036d;
	public static final int luck3=0x7f02036e;
	public static final int luck4=0x7f02036f;
	public static final int luck5=0x7f020370;
	public static final int luck6=0x7f020371;
	public static final int luck7=0x7f020372;
	public static final int luck8=0x7f020373;
	/**
	 * luck_bg (0x7f020374) follows luck8 because '_' (0x5F) sorts above every digit (0x30 to
	 * 0x39). So the numbered luck entries never interleave with the luck_ ones that follow through
	 * luck_value (0x7f02037b).
	 */
	public static final int luck_bg=0x7f020374;
	public static final int luck_bg_chat=0x7f020375;
	public static final int luck_bg_gift=0x7f020376;
	public static final int luck_bg_share=0x7f020377;
	public static final int luck_chat=0x7f020378;
	public static final int luck_gift=0x7f020379;
	public static final int luck_share=0x7f02037a;
	public static final int luck_value=0x7f02037b;
	public static final int main_background_image=0x7f02037c;
	public static final int main_find_bg=0x7f02037d;
	public static final int main_find_centre=0x7f02037e;
	public static final int main_find_down=0x7f02037f;
	public static final int main_find_top=0x7f020380;
	public static final int male_age=0x7f020381;
	public static final int male_age_bg=0x7f020382;
	public static final int manage_close=0x7f020383;
	public static final int manage_icon=0x7f020384;
	public static final int media_preview_bottom=0x7f020385;
	public static final int media_red_dot=0x7f020386;
	public static final int media_upload_progress_back=0x7f020387;
	public static final int media_upload_progress_range=0x7f020388;
	public static final int menu_right_arrow=0x7f020389;
	public static final int menu_seperator_line=0x7f02038a;
	public static final int menublackarrow=0x7f02038b;
	public static final int menublackarrowtobottom=0x7f02038c;
	/**
	 * message (0x7f02038d) is the shortest name with this stem and so comes first.
	 * message_back_tag_bg follows at 0x7f02038e, and the message_ block continues to
	 * message_updata_tag_bg at 0x7f0203c1.
	 */
	public static final int message=0x7f02038d;
	public static final int message_back_tag_bg=0x7f02038e;
	public static final int message_bg=0x7f02038f;
	public static final int message_box_my_friends=0x7f020390;
	public static final int message_egg_tag_bg=0x7f020391;
	public static final int message_enter_tag_bg=0x7f020392;
	public static final int message_gift_btn_deselect=0x7f020393;
	public static final int message_gift_btn_select=0x7f020394;
	public static final int message_guard_tag_bg=0x7f020395;
	/**
	 * From message_menu_canvassing_image (0x7f020396) to message_menu_system_image_sel
	 * (0x7f0203b9) the names come in twelve triples, 36 values. Each is ordered base, _click,
	 * _sel, since a prefix sorts first and 'c' < 's'. So within a triple the _click value is the
	 * base plus one and the _sel value the base plus two.
	 */
	public static final int message_menu_canvassing_image=0x7f020396;
	public static final int message_menu_canvassing_image_click=0x7f020397;
	public static final int message_menu_canvassing_image_sel=0x7f020398;
	public static final int message_menu_chat_image=0x7f020399;
	public static final int message_menu_chat_image_click=0x7f02039a;
	public static final int message_menu_chat_image_sel=0x7f02039b;
	public static final int message_menu_dancer_partner=0x7f02039c;
	public static final int message_menu_dancer_partner_click=0x7f02039d;
	public static final int message_menu_dancer_partner_sel=0x7f02039e;
	public static final int message_menu_discuss_image=0x7f02039f;
	public static final int message_menu_discuss_image_click=0x7f0203a0;
	public static final int message_menu_discuss_image_sel=0x7f0203a1;
	public static final int message_menu_exposure_image=0x7f0203a2;
	public static final int message_menu_exposure_image_click=0x7f0203a3;
	public static final int message_menu_exposure_image_sel=0x7f0203a4;
	public static final int message_menu_follow_image=0x7f0203a5;
	public static final int message_menu_follow_image_click=0x7f0203a6;
	public static final int message_menu_follow_image_sel=0x7f0203a7;
	public static final int message_menu_followers_image=0x7f0203a8;
	public static final int message_menu_followers_image_click=0x7f0203a9;
	public static final int message_menu_followers_image_sel=0x7f0203aa;
	public static final int message_menu_gift_image=0x7f0203ab;
	public static final int message_menu_gift_image_click=0x7f0203ac;
	public static final int message_menu_gift_image_sel=0x7f0203ad;
	public static final int message_menu_guest_image=0x7f0203ae;
	public static final int message_menu_guest_image_click=0x7f0203af;
	public static final int message_menu_guest_image_sel=0x7f0203b0;
	public static final int message_menu_honor_image=0x7f0203b1;
	public static final int message_menu_honor_image_click=0x7f0203b2;
	public static final int message_menu_honor_image_sel=0x7f0203b3;
	public static final int message_menu_praise_image=0x7f0203b4;
	public static final int message_menu_praise_image_click=0x7f0203b5;
	public static final int message_menu_praise_image_sel=0x7f0203b6;
	public static final int message_menu_system_image=0x7f0203b7;
	public static final int message_menu_system_image_click=0x7f0203b8;
	public static final int message_menu_system_image_sel=0x7f0203b9;
	/**
	 * message_num_blue, _green, _pink, _purple and _red hold 0x7f0203ba to 0x7f0203be. pink
	 * precedes purple because at the second letter 'i' sorts below 'u'; the colours carry no other
	 * order here.
	 */
	public static final int message_num_blue=0x7f0203ba;
	public static final int message_num_green=0x7f0203bb;
	public static final int message_num_pink=0x7f0203bc;
	public static final int message_num_purple=0x7f0203bd;
	public static final int message_num_red=0x7f0203be;
	public static final int message_send_tag_bg=0x7f0203bf;
	public static final int message_special_tag_bg=0x7f0203c0;
	public static final int message_updata_tag_bg=0x7f0203c1;
	public static final int mico_off_icon=0x7f0203c2;
	public static final int mico_on_icon=0x7f0203c3;
	public static final int my_level=0x7f0203c4;
	public static final int myactivitybutton=0x7f0203c5;
	public static final int myactivitybutton_pressed=0x7f0203c6;
	/**
	 * nagivation_bar_action (0x7f0203c7) precedes naviback_imageitem_image (0x7f0203c8),
	 * navigation_bg and navigationbar_bg. At the third character 'g' sorts before 'v', so the two
	 * spellings are separated only by this ordering and stay distinct fields.
	 */
	public static final int nagivation_bar_action=0x7f0203c7;
	public static final int naviback_imageitem_image=0x7f0203c8;
	public static final int naviback_imageitem_image_pressed=0x7f0203c9;
	public static final int naviback_imageitem_image_red=0x7f0203ca;
	public static final int naviback_imageitem_image_selecter=0x7f0203cb;
	public static final int naviback_imageitem_image_white=0x7f0203cc;
	public static final int navigation_bg=0x7f0203cd;
	public static final int navigationbar_bg=0x7f0203ce;
	public static final int navigationbar_naviitem_bg=0x7f0203cf;
	public static final int navigationbar_naviitem_bg_pressed=0x7f0203d0;
	public static final int navigationbar_naviitem_bg_selecter=0x7f0203d1;
	public static final int now_shoot=0x7f0203d2;
	public static final int packsack_name=0x7f0203d3;
	public static final int pause=0x7f0203d4;
	public static final int pay_dianxin=0x7f0203d5;
	public static final int pay_liantong=0x7f0203d6;
	public static final int person_medal_bottom_bg=0x7f0203d7;
	public static final int person_medal_middle_bg=0x7f0203d8;
	public static final int person_medal_textbg=0x7f0203d9;
	public static final int person_medal_top_bg=0x7f0203da;
	public static final int person_msg_icon=0x7f0203db;
	public static final int photo_live_show_bk=0x7f0203dc;
	public static final int photo_live_show_text_bk=0x7f0203dd;
	public static final int photo_xiu_tag_bg=0x7f0203de;
	/**
	 * picter_location_selecter (0x7f0203df) comes before picture_audio_bottom (0x7f0203e0) because
	 * at the fifth character 'e' sorts below 'u'. The picture_ names continue through
	 * picture_upload_audio at 0x7f0203ef.
	 */
	public static final int picter_location_selecter=0x7f0203df;
	public static final int picture_audio_bottom=0x7f0203e0;
	public static final int picture_audio_down=0x7f0203e1;
	public static final int picture_audio_down_shan=0x7f0203e2;
	public static final int picture_audio_selecter=0x7f0203e3;
	public static final int picture_audio_up=0x7f0203e4;
	public static final int picture_close_down=0x7f0203e5;
	public static final int picture_close_selecter=0x7f0203e6;
	public static final int picture_close_up=0x7f0203e7;
	public static final int picture_location_down=0x7f0203e8;
	public static final int picture_location_up=0x7f0203e9;
	public static final int picture_preview_lasttime=0x7f0203ea;
	public static final int picture_preview_selecter=0x7f0203eb;
	public static final int picture_preview_skip=0x7f0203ec;
	public static final int picture_preview_skip_down=0x7f0203ed;
	public static final int picture_preview_skip_up=0x7f0203ee;
	public static final int picture_upload_audio=0x7f0203ef;
	/**
	 * In the three checkbox families the "false" entry is always one below its "true" partner:
	 * pillow_select_chexbox_false/true are 0x7f0203f1/0x7f0203f2, select_chexbox_false/true
	 * 0x7f020496/0x7f020497, and trumpt_select_chexbox_false/true 0x7f020606/0x7f020607. 'f' sorts
	 * before 't' in each case.
	 */
	public static final int pillow_checkbox=0x7f0203f0;
	public static final int pillow_select_chexbox_false=0x7f0203f1;
	public static final int pillow_select_chexbox_true=0x7f0203f2;
	public static final int piture_video_background=0x7f0203f3;
	public static final int pk_divider=0x7f0203f4;
	public static final int pk_gold_icon=0x7f0203f5;
	public static final int pk_list_bg=0x7f0203f6;
	public static final int pk_seek_ok=0x7f0203f7;
	public static final int pk_show_bg=0x7f0203f8;
	public static final int play=0x7f0203f9;
	public static final int player_bg=0x7f0203fa;
	public static final int player_selecter=0x7f0203fb;
	public static final int popup_listview_seleected_bg_image=0x7f0203fc;
	public static final int popup_listview_seleected_image=0x7f0203fd;
	public static final int popup_listview_sign_image=0x7f0203fe;
	public static final int popup_window_bottom_arrow=0x7f0203ff;
	public static final int popup_window_top_arrow=0x7f020400;
	/**
	 * popupwindow_bg (0x7f020401) follows popup_window_top_arrow (0x7f020400) and precedes
	 * popuwindow_text_selector (0x7f020402). "popup_" sorts below "popupw" ('_' < 'w'), and
	 * "popupw" sorts below "popuw" ('p' < 'w'), so three spellings of a similar word occupy
	 * separate slots.
	 */
	public static final int popupwindow_bg=0x7f020401;
	public static final int popuwindow_text_selector=0x7f020402;
	public static final int popwindow_select=0x7f020403;
	public static final int pp=0x7f020404;
	public static final int praise_media_button_image=0x7f020405;
	public static final int praise_media_disable_button_image=0x7f020406;
	public static final int praise_photo_button_image=0x7f020407;
	public static final int praise_photo_disable_button_image=0x7f020408;
	public static final int present=0x7f020409;
	public static final int private_words=0x7f02040a;
	public static final int privilege_medal_no=0x7f02040b;
	public static final int privilege_medal_tab=0x7f02040c;
	public static final int privilege_medal_use_icon=0x7f02040d;
	public static final int product_free_greed_bg=0x7f02040e;
	public static final int product_money_red_bg=0x7f02040f;
	public static final int products_section_header_bg=0x7f020410;
	public static final int profile_value_frame=0x7f020411;
	/**
	 * progress (0x7f020412) and progress_indeterminate_horizontal precede progressbar (0x7f020416)
	 * and progressbar_indeterminate1 (0x7f020417). The bare name comes first, then underscore
	 * suffixes, then "progressb" names, following the prefix-then-character rule.
	 */
	public static final int progress=0x7f020412;
	public static final int progress_indeterminate_horizontal=0x7f020413;
	public static final int progress_media_horizontal=0x7f020414;
	public static final int progress_seekbar=0x7f020415;
	public static final int progressbar=0x7f020416;
	public static final int progressbar_indeterminate1=0x7f020417;
	public static final int promote_manager=0x7f020418;
	public static final int prop=0x7f020419;
	public static final int prop_email=0x7f02041a;
	public static final int prop_name=0x7f02041b;
	public static final int prop_name_bg=0x7f02041c;
	public static final int prop_preview_bg=0x7f02041d;
	public static final int prop_using=0x7f02041e;
	/**
	 * put_tags1 and put_tags2 hold 0x7f02041f and 0x7f020420, with put_video at 0x7f020421 since
	 * '_' sorts after the digits only when the names already differ earlier; here "put_t" against
	 * "put_v" decides it.
	 */
	public static final int put_tags1=0x7f02041f;
	public static final int put_tags2=0x7f020420;
	public static final int put_video=0x7f020421;
	public static final int qq_log=0x7f020422;
	public static final int qq_qzone_selecter=0x7f020423;
	public static final int qq_wb_selecter=0x7f020424;
	public static final int quick_phrase_seperatorx=0x7f020425;
	public static final int quick_reply=0x7f020426;
	public static final int radio_selected=0x7f020427;
	public static final int radio_unselected=0x7f020428;
	/**
	 * The rank_ names run 0x7f020429 (rank_champion) to 0x7f020437 (rank_up_arrow), fifteen
	 * values. ranklist_pop follows at 0x7f020438 because "rank_" with '_' sorts below "rankl".
	 */
	public static final int rank_champion=0x7f020429;
	public static final int rank_child_copper=0x7f02042a;
	public static final int rank_child_silver=0x7f02042b;
	public static final int rank_down_arrow=0x7f02042c;
	public static final int rank_item_head_icon_circle_default=0x7f02042d;
	public static final int rank_item_head_icon_default=0x7f02042e;
	public static final int rank_item_head_icon_mask=0x7f02042f;
	/**
	 * rank_item_head_icon_one, _thrid and _two hold 0x7f020430, 0x7f020431 and 0x7f020432. Order
	 * is alphabetical ('o' < 't', then 'h' < 'w'), so the "two" value is the highest of the three,
	 * and the spelling of each word as it stands sets its place.
	 */
	public static final int rank_item_head_icon_one=0x7f020430;
	public static final int rank_item_head_icon_thrid=0x7f020431;
	public static final int rank_item_head_icon_two=0x7f020432;
	public static final int rank_second_place=0x7f020433;
	public static final int rank_third_place=0x7f020434;
	public static final int rank_title_item_selector=0x7f020435;
	public static final int rank_top=0x7f020436;
	public static final int rank_up_arrow=0x7f020437;
	public static final int ranklist_pop=0x7f020438;
	/**
	 * The 18 rapid_ names span 0x7f020439 to 0x7f02044a. rapid_dialog_not_note, _dis and _sel
	 * follow the base-then-suffix pattern at 0x7f02043f to 0x7f020441.
	 */
	public static final int rapid_avatar=0x7f020439;
	public static final int rapid_cancle=0x7f02043a;
	public static final int rapid_comm_login=0x7f02043b;
	public static final int rapid_dialog_bottom_bg=0x7f02043c;
	public static final int rapid_dialog_close=0x7f02043d;
	public static final int rapid_dialog_img=0x7f02043e;
	public static final int rapid_dialog_not_note=0x7f02043f;
	public static final int rapid_dialog_not_note_dis=0x7f020440;
	public static final int rapid_dialog_not_note_sel=0x7f020441;
	public static final int rapid_dialog_top_bg=0x7f020442;
	public static final int rapid_login_bg=0x7f020443;
	public static final int rapid_qq=0x7f020444;
	/**
	 * rapid_radio (0x7f020445), rapid_radioc (0x7f020446) and rapid_radion (0x7f020447) show the
	 * prefix rule again: the bare name first, then the single-letter extensions in 'c' < 'n'
	 * order.
	 */
	public static final int rapid_radio=0x7f020445;
	public static final int rapid_radioc=0x7f020446;
	public static final int rapid_radion=0x7f020447;
	public static final int rapid_reg=0x7f020448;
	public static final int rapid_submit_data=0x7f020449;
	public static final int rapid_weibo=0x7f02044a;
	/**
	 * The nine record_ names take 0x7f02044b to 0x7f020453. Each of the flash and switch_camera
	 * groups lists _disable, _highlighted and _normal in that alphabetical order, so _normal is
	 * always the group's first value plus two.
	 */
	public static final int record_exit_disable=0x7f02044b;
	public static final int record_exit_normal=0x7f02044c;
	public static final int record_exitsure_normal=0x7f02044d;
	public static final int record_flash_disable=0x7f02044e;
	public static final int record_flash_highlighted=0x7f02044f;
	public static final int record_flash_normal=0x7f020450;
	public static final int record_switch_camera_disable=0x7f020451;
	public static final int record_switch_camera_highlighted=0x7f020452;
	public static final int record_switch_camera_normal=0x7f020453;
	/**
	 * red_packet_gf1 to red_packet_gf5 hold 0x7f020454 to 0x7f020458, five consecutive values with
	 * single-digit suffixes. red_packet_rank_good follows at 0x7f020459 because 'g' sorts before
	 * 'r' after "red_packet_".
	 */
	public static final int red_packet_gf1=0x7f020454;
	public static final int red_packet_gf2=0x7f020455;
	public static final int red_packet_gf3=0x7f020456;
	public static final int red_packet_gf4=0x7f020457;
	public static final int red_packet_gf5=0x7f020458;
	public static final int red_packet_rank_good=0x7f020459;
	public static final int register_avatar_bg=0x7f02045a;
	public static final int register_default_avatar=0x7f02045b;
	public static final int register_finish_bg=0x7f02045c;
	public static final int register_finish_wait_bg=0x7f02045d;
	public static final int register_pin_button_bg=0x7f02045e;
	public static final int register_pin_button_wait_bg=0x7f02045f;
	public static final int relation_dancer=0x7f020460;
	public static final int relation_lv_gift_item_top=0x7f020461;
	public static final int remove_bind_phone_bg=0x7f020462;
	public static final int ridao_state=0x7f020463;
	public static final int right_arrow=0x7f020464;
	public static final int right_arrow_red=0x7f020465;
	public static final int right_arrow_setting=0x7f020466;
	public static final int right_btn=0x7f020467;
	public static final int right_btn_pressed=0x7f020468;
	public static final int right_more_btn=0x7f020469;
	public static final int right_more_btn_pressed=0x7f02046a;
	public static final int ritht_btn_separator=0x7f02046b;
	public static final int rl_audio_flower_bg=0x7f02046c;
	public static final int rl_card_more_item_bg=0x7f02046d;
	public static final int rl_card_motoring_bg=0x7f02046e;
	public static final int rl_live_yupiao_bg=0x7f02046f;
	public static final int rl_zhubo_info_bg=0x7f020470;
	/**
	 * The sixteen room_ names run 0x7f020471 (room_bg) to 0x7f020480 (room_share_help).
	 * room_list_title_image, room_list_title_image_recommend and room_list_title_recommand_image
	 * are three distinct constants, each spelling taking its own slot.
	 */
	public static final int room_bg=0x7f020471;
	public static final int room_clean_help=0x7f020472;
	public static final int room_leave_btn_bg=0x7f020473;
	public static final int room_list_title_image=0x7f020474;
	public static final int room_list_title_image_recommend=0x7f020475;
	public static final int room_list_title_recommand_image=0x7f020476;
	public static final int room_manage_item_btn_delete=0x7f020477;
	public static final int room_manage_item_btn_enter=0x7f020478;
	public static final int room_manage_item_status_live=0x7f020479;
	public static final int room_manage_item_status_live_land=0x7f02047a;
	public static final int room_manage_item_status_rest=0x7f02047b;
	public static final int room_manage_item_status_rest_land=0x7f02047c;
	public static final int room_push_help=0x7f02047d;
	public static final int room_second_navigation=0x7f02047e;
	public static final int room_serach_btn=0x7f02047f;
	public static final int room_share_help=0x7f020480;
	/**
	 * The ten search_ names take 0x7f020481 to 0x7f02048a. search_input (0x7f020487) and
	 * search_input2 (0x7f020488) are adjacent because the first is a prefix of the second.
	 */
	public static final int search_army_close=0x7f020481;
	public static final int search_army_icon=0x7f020482;
	public static final int search_army_title=0x7f020483;
	public static final int search_content_bg=0x7f020484;
	public static final int search_content_tag=0x7f020485;
	public static final int search_header=0x7f020486;
	public static final int search_input=0x7f020487;
	public static final int search_input2=0x7f020488;
	public static final int search_item_selecte=0x7f020489;
	public static final int search_show=0x7f02048a;
	public static final int second_nav_bg=0x7f02048b;
	public static final int secondplace_bg=0x7f02048c;
	public static final int secondplace_bg_land=0x7f02048d;
	public static final int secret_phone=0x7f02048e;
	public static final int section_header_bg=0x7f02048f;
	/**
	 * seek (0x7f020490) leads seek_bkg, seek_progress and seek_thumb, then seekbar_progress
	 * (0x7f020494) and seekbar_style (0x7f020495). The underscored names come before "seekb" names
	 * for the same '_' < 'b' reason seen elsewhere.
	 */
	public static final int seek=0x7f020490;
	public static final int seek_bkg=0x7f020491;
	public static final int seek_progress=0x7f020492;
	public static final int seek_thumb=0x7f020493;
	public static final int seekbar_progress=0x7f020494;
	public static final int seekbar_style=0x7f020495;
	public static final int select_chexbox_false=0x7f020496;
	public static final int select_chexbox_true=0x7f020497;
	public static final int select_count_down=0x7f020498;
	public static final int select_count_up=0x7f020499;
	public static final int select_down_arrow=0x7f02049a;
	public static final int selected_line=0x7f02049b;
	public static final int send_gift=0x7f02049c;
	public static final int sendgift_fg=0x7f02049d;
	/**
	 * setting_list_item_bg, _bottom_bg, _middle_bg and _top_bg hold 0x7f02049e to 0x7f0204a1. The
	 * words sort 'b', 'b', 'm', 't', and "bg" precedes "bottom" because 'g' < 'o'.
	 */
	public static final int setting_list_item_bg=0x7f02049e;
	public static final int setting_list_item_bottom_bg=0x7f02049f;
	public static final int setting_list_item_middle_bg=0x7f0204a0;
	public static final int setting_list_item_top_bg=0x7f0204a1;
	public static final int setting_logout=0x7f0204a2;
	public static final int sex_man=0x7f0204a3;
	public static final int sex_woman=0x7f0204a4;
	public static final int shape_toast=0x7f0204a5;
	public static final int share_cancle=0x7f0204a6;
	public static final int share_photo_button_image=0x7f0204a7;
	public static final int share_qq=0x7f0204a8;
	public static final int share_qq_icon=0x7f0204a9;
	public static final int share_qwb=0x7f0204aa;
	public static final int share_qwb_unselected=0x7f0204ab;
	public static final int share_qzon_unselected=0x7f0204ac;
	public static final int share_qzone=0x7f0204ad;
	public static final int share_qzone_icon=0x7f0204ae;
	public static final int share_sina=0x7f0204af;
	public static final int share_sina_unselected=0x7f0204b0;
	public static final int share_weibo_icon=0x7f0204b1;
	public static final int share_wx=0x7f0204b2;
	public static final int share_wx_friend_icon=0x7f0204b3;
	public static final int share_wx_friends=0x7f0204b4;
	public static final int share_wx_icon=0x7f0204b5;
	public static final int shoot_video=0x7f0204b6;
	/**
	 * The show_ block is the largest single prefix, 141 values from show_adddown_button
	 * (0x7f0204b7) to show_voice_noread (0x7f020543). A change in the middle of this block, if the
	 * run were kept contiguous, would move every value after it, including all showself_ entries.
	 */
	public static final int show_adddown_button=0x7f0204b7;
	public static final int show_adddown_photo=0x7f0204b8;
	public static final int show_adddown_pic=0x7f0204b9;
	public static final int show_adddown_prop=0x7f0204ba;
	public static final int show_adddown_shortcut_message=0x7f0204bb;
	public static final int show_anchor_brick_iv=0x7f0204bc;
	public static final int show_anchor_info_bg_mobile=0x7f0204bd;
	public static final int show_anchor_notifify_sel=0x7f0204be;
	public static final int show_anchor_notifify_unsel=0x7f0204bf;
	public static final int show_anchor_presentbrick_bg=0x7f0204c0;
	public static final int show_anchorrank_bg=0x7f0204c1;
	public static final int show_auction_close=0x7f0204c2;
	public static final int show_auction_come_price=0x7f0204c3;
	public static final int show_auction_crown_bg=0x7f0204c4;
	public static final int show_auction_crown_half_bg=0x7f0204c5;
	public static final int show_auction_crown_icon=0x7f0204c6;
	public static final int show_auction_crown_icon_land=0x7f0204c7;
	public static final int show_auction_dot=0x7f0204c8;
	public static final int show_auction_flag=0x7f0204c9;
	public static final int show_auction_flag_bar=0x7f0204ca;
	public static final int show_auction_name_icon=0x7f0204cb;
	public static final int show_auction_profile_default=0x7f0204cc;
	public static final int show_auction_profile_heart=0x7f0204cd;
	public static final int show_auction_profile_report=0x7f0204ce;
	public static final int show_auction_state=0x7f0204cf;
	public static final int show_auction_success_tip=0x7f0204d0;
	public static final int show_auction_yujia_close=0x7f0204d1;
	public static final int show_audio_button=0x7f0204d2;
	public static final int show_back_btn=0x7f0204d3;
	public static final int show_bg=0x7f0204d4;
	public static final int show_bg_logo=0x7f0204d5;
	public static final int show_black_corner_bg=0x7f0204d6;
	public static final int show_board_button=0x7f0204d7;
	public static final int show_bottom_tab_selected=0x7f0204d8;
	public static final int show_buy_car_chest=0x7f0204d9;
	public static final int show_buy_guard_chest=0x7f0204da;
	public static final int show_buy_noble_chest=0x7f0204db;
	public static final int show_buy_recharge_chest=0x7f0204dc;
	public static final int show_change_back=0x7f0204dd;
	public static final int show_change_person=0x7f0204de;
	public static final int show_change_pulldown=0x7f0204df;
	public static final int show_change_pulldown_arrow=0x7f0204e0;
	public static final int show_change_stage=0x7f0204e1;
	public static final int show_chat_background=0x7f0204e2;
	public static final int show_chat_face=0x7f0204e3;
	/**
	 * show_chat_showing1 to show_chat_showing4 hold 0x7f0204e4 to 0x7f0204e7. The single-digit
	 * suffixes keep numeric and list order the same, so show_chat_showing1 + 3 is
	 * show_chat_showing4.
	 */
	public static final int show_chat_showing1=0x7f0204e4;
	public static final int show_chat_showing2=0x7f0204e5;
	public static final int show_chat_showing3=0x7f0204e6;
	public static final int show_chat_showing4=0x7f0204e7;
	public static final int show_chatting_popupwindow_bg=0x7f0204e8;
	public static final int show_chatting_popupwindow_bg_center=0x7f0204e9;
	public static final int show_chest_box_land=0x7f0204ea;
	public static final int show_chestbox_clicksong=0x7f0204eb;
	public static final int show_chestbox_point_selected=0x7f0204ec;
	public static final int show_chestbox_radio=0x7f0204ed;
	public static final int show_click_song_bg=0x7f0204ee;
	public static final int show_click_song_blank_bg=0x7f0204ef;
	public static final int show_clicksong=0x7f0204f0;
	public static final int show_coin_input=0x7f0204f1;
	public static final int show_coin_spinner=0x7f0204f2;
	public static final int show_dialog_close=0x7f0204f3;
	public static final int show_down_arrow=0x7f0204f4;
	public static final int show_flower=0x7f0204f5;
	public static final int show_flower_land=0x7f0204f6;
	public static final int show_flower_msg_mobile=0x7f0204f7;
	public static final int show_flower_num_mobile=0x7f0204f8;
	/**
	 * show_flying_screen_effect_close_land (0x7f0204f9) and _open_land (0x7f0204fa) follow the 'c'
	 * < 'o' rule. show_focus_on_bg_land and show_focus_on_land then sit at 0x7f0204fb and
	 * 0x7f0204fc, since "bg" sorts below "land".
	 */
	public static final int show_flying_screen_effect_close_land=0x7f0204f9;
	public static final int show_flying_screen_effect_open_land=0x7f0204fa;
	public static final int show_focus_on_bg_land=0x7f0204fb;
	public static final int show_focus_on_land=0x7f0204fc;
	public static final int show_follow=0x7f0204fd;
	public static final int show_followed=0x7f0204fe;
	public static final int show_fox=0x7f0204ff;
	public static final int show_fox_blank=0x7f020500;
	public static final int show_gift=0x7f020501;
	public static final int show_gift_background=0x7f020502;
	public static final int show_gift_close=0x7f020503;
	public static final int show_gift_cutoff_rule=0x7f020504;
	public static final int show_gift_downback=0x7f020505;
	public static final int show_gift_effect_close=0x7f020506;
	public static final int show_gift_effect_open=0x7f020507;
	public static final int show_gift_flag_rank=0x7f020508;
	public static final int show_gift_flag_vip=0x7f020509;
	public static final int show_gift_giveg=0x7f02050a;
	public static final int show_gift_land=0x7f02050b;
	public static final int show_gift_point_not_selected=0x7f02050c;
	public static final int show_gift_point_selected=0x7f02050d;
	public static final int show_gift_radio=0x7f02050e;
	public static final int show_gift_selected=0x7f02050f;
	public static final int show_gift_state=0x7f020510;
	public static final int show_gift_tab=0x7f020511;
	public static final int show_gift_tab_select=0x7f020512;
	public static final int show_gift_tab_select_landscape=0x7f020513;
	public static final int show_gift_topup=0x7f020514;
	public static final int show_giftcount_pulldown=0x7f020515;
	public static final int show_giftcount_pullup=0x7f020516;
	public static final int show_golden_egg_chest=0x7f020517;
	public static final int show_golden_egg_close_dialog=0x7f020518;
	public static final int show_home_video=0x7f020519;
	public static final int show_leave_stage=0x7f02051a;
	public static final int show_list_audience_bg=0x7f02051b;
	public static final int show_list_text_bg=0x7f02051c;
	public static final int show_member_icon=0x7f02051d;
	public static final int show_member_unselect=0x7f02051e;
	public static final int show_menu_background=0x7f02051f;
	public static final int show_menu_background2=0x7f020520;
	public static final int show_more_btn=0x7f020521;
	public static final int show_msg_prompt2=0x7f020522;
	public static final int show_pause_showing=0x7f020523;
	public static final int show_prop_dialog_bg=0x7f020524;
	public static final int show_prop_glod_bg=0x7f020525;
	public static final int show_prop_up_bg=0x7f020526;
	public static final int show_propagate=0x7f020527;
	public static final int show_room_army_bg=0x7f020528;
	/**
	 * show_room_army_week_item_1 to _3 hold 0x7f020529 to 0x7f02052b. They sit between
	 * show_room_army_bg (0x7f020528) and show_room_no_army_bg (0x7f02052c), because "army_b" <
	 * "army_w" and "army" < "no".
	 */
	public static final int show_room_army_week_item_1=0x7f020529;
	public static final int show_room_army_week_item_2=0x7f02052a;
	public static final int show_room_army_week_item_3=0x7f02052b;
	public static final int show_room_no_army_bg=0x7f02052c;
	public static final int show_room_video=0x7f02052d;
	public static final int show_settings=0x7f02052e;
	public static final int show_speak=0x7f02052f;
	public static final int show_speak_disable=0x7f020530;
	public static final int show_stage=0x7f020531;
	public static final int show_stage_item_bg=0x7f020532;
	public static final int show_status_bg=0x7f020533;
	/**
	 * show_status_bg_new (0x7f020534) and show_status_bg_new_land (0x7f020535) are adjacent, one
	 * value apart, since the first name is a prefix of the second and nothing else starts with it.
	 */
	public static final int show_status_bg_new=0x7f020534;
	public static final int show_status_bg_new_land=0x7f020535;
	public static final int show_status_live=0x7f020536;
	public static final int show_status_rest=0x7f020537;
	public static final int show_statusbar_default_avatar=0x7f020538;
	public static final int show_tab_bottom=0x7f020539;
	public static final int show_tab_select=0x7f02053a;
	public static final int show_tab_sp=0x7f02053b;
	public static final int show_tip_off=0x7f02053c;
	public static final int show_title_bar_bg=0x7f02053d;
	public static final int show_to_portrait=0x7f02053e;
	public static final int show_up_arrow=0x7f02053f;
	public static final int show_vip_icon=0x7f020540;
	public static final int show_vip_placeholder=0x7f020541;
	public static final int show_vip_placeholder_land=0x7f020542;
	public static final int show_voice_noread=0x7f020543;
	/**
	 * showroom_list_text_bg (0x7f020544) and showroom_list_texts_bg (0x7f020545) sort after every
	 * show_ name, because '_' (0x5F) sorts below 'r' (0x72). They also precede showself
	 * (0x7f020546) since 'r' < 's'.
	 */
	public static final int showroom_list_text_bg=0x7f020544;
	public static final int showroom_list_texts_bg=0x7f020545;
	/**
	 * showself (0x7f020546) is the bare stem and so precedes every showself_ name. The showself_
	 * group runs on to showself_team_up at 0x7f0205a1.
	 */
	public static final int showself=0x7f020546;
	public static final int showself_army_already_sign=0x7f020547;
	public static final int showself_army_mass_list_btn=0x7f020548;
	/**
	 * showself_contribution_text_ranking_1 to _3 hold 0x7f020549 to 0x7f02054b, and
	 * showself_team_icon_ranking_1 to _3 further down hold 0x7f02058c to 0x7f02058e. The two
	 * triples share suffixes but have unrelated values.
	 */
	public static final int showself_contribution_text_ranking_1=0x7f020549;
	public static final int showself_contribution_text_ranking_2=0x7f02054a;
	public static final int showself_contribution_text_ranking_3=0x7f02054b;
	public static final int showself_icon_buy=0x7f02054c;
	public static final int showself_icon_duration=0x7f02054d;
	public static final int showself_icon_money=0x7f02054e;
	public static final int showself_icon_renewal=0x7f02054f;
	/**
	 * showself_loading_1 to _6 hold 0x7f020550 to 0x7f020555. With single-digit suffixes numeric
	 * order matches list order, so showself_loading_1 + i is the (i+1)th for i from 0 to 5.
	 */
	public static final int showself_loading_1=0x7f020550;
	public static final int showself_loading_2=0x7f020551;
	public static final int showself_loading_3=0x7f020552;
	public static final int showself_loading_4=0x7f020553;
	public static final int showself_loading_5=0x7f020554;
	public static final int showself_loading_6=0x7f020555;
	/**
	 * These fourteen names take 0x7f020556 to 0x7f020563, but in character order: _1 (0x7f020556),
	 * then _10 to _14 (0x7f020557 to 0x7f02055b), then _2 to _9 (0x7f02055c to 0x7f020563). So
	 * showself_mzbj_jiazai01_1 + 1 is _10, not _2. Code that walks these by number must list each
	 * name rather than add offsets.
	 */
	public static final int showself_mzbj_jiazai01_1=0x7f020556;
	public static final int showself_mzbj_jiazai01_10=0x7f020557;
	public static final int showself_mzbj_jiazai01_11=0x7f020558;
	public static final int showself_mzbj_jiazai01_12=0x7f020559;
	public static final int showself_mzbj_jiazai01_13=0x7f02055a;
	public static final int showself_mzbj_jiazai01_14=0x7f02055b;
	public static final int showself_mzbj_jiazai01_2=0x7f02055c;
	public static final int showself_mzbj_jiazai01_3=0x7f02055d;
	public static final int showself_mzbj_jiazai01_4=0x7f02055e;
	public static final int showself_mzbj_jiazai01_5=0x7f02055f;
	public static final int showself_mzbj_jiazai01_6=0x7f020560;
	public static final int showself_mzbj_jiazai01_7=0x7f020561;
	public static final int showself_mzbj_jiazai01_8=0x7f020562;
	public static final int showself_mzbj_jiazai01_9=0x7f020563;
	/**
	 * The showself_mzbj_offline01_ family repeats the same fourteen-name pattern from 0x7f020564
	 * to 0x7f020571: _1 first, _10 to _14 next, then _2 to _9. For instance _2 is 0x7f02056a, six
	 * above _1.
	 */
	public static final int showself_mzbj_offline01_1=0x7f020564;
	public static final int showself_mzbj_offline01_10=0x7f020565;
	public static final int showself_mzbj_offline01_11=0x7f020566;
	public static final int showself_mzbj_offline01_12=0x7f020567;
	public static final int showself_mzbj_offline01_13=0x7f020568;
	public static final int showself_mzbj_offline01_14=0x7f020569;
	public static final int showself_mzbj_offline01_2=0x7f02056a;
	public static final int showself_mzbj_offline01_3=0x7f02056b;
	public static final int showself_mzbj_offline01_4=0x7f02056c;
	public static final int showself_mzbj_offline01_5=0x7f02056d;
	public static final int showself_mzbj_offline01_6=0x7f02056e;
	public static final int showself_mzbj_offline01_7=0x7f02056f;
	public static final int showself_mzbj_offline01_8=0x7f020570;
	public static final int showself_mzbj_offline01_9=0x7f020571;
	/**
	 * The showself_mzbj_zanli01_ family again follows that pattern, 0x7f020572 to 0x7f02057f. _9
	 * is the last at 0x7f02057f, thirteen above _1, because _10 to _14 were placed between _1 and
	 * _2.
	 */
	public static final int showself_mzbj_zanli01_1=0x7f020572;
	public static final int showself_mzbj_zanli01_10=0x7f020573;
	public static final int showself_mzbj_zanli01_11=0x7f020574;
	public static final int showself_mzbj_zanli01_12=0x7f020575;
	public static final int showself_mzbj_zanli01_13=0x7f020576;
	public static final int showself_mzbj_zanli01_14=0x7f020577;
	public static final int showself_mzbj_zanli01_2=0x7f020578;
	public static final int showself_mzbj_zanli01_3=0x7f020579;
	public static final int showself_mzbj_zanli01_4=0x7f02057a;
	public static final int showself_mzbj_zanli01_5=0x7f02057b;
	public static final int showself_mzbj_zanli01_6=0x7f02057c;
	public static final int showself_mzbj_zanli01_7=0x7f02057d;
	public static final int showself_mzbj_zanli01_8=0x7f02057e;
	public static final int showself_mzbj_zanli01_9=0x7f02057f;
	/**
	 * The 34 showself_team_ names span 0x7f020580 to 0x7f0205a1. showself_team_admin_back and
	 * showself_team_commander_back lead because "a" and "c" sort before "d" (showself_team_down).
	 */
	public static final int showself_team_admin_back=0x7f020580;
	public static final int showself_team_commander_back=0x7f020581;
	public static final int showself_team_down=0x7f020582;
	public static final int showself_team_home_btn=0x7f020583;
	public static final int showself_team_icon_announcement=0x7f020584;
	public static final int showself_team_icon_announcementassemebled=0x7f020585;
	public static final int showself_team_icon_collection=0x7f020586;
	public static final int showself_team_icon_commander=0x7f020587;
	public static final int showself_team_icon_contribution=0x7f020588;
	public static final int showself_team_icon_id=0x7f020589;
	public static final int showself_team_icon_member=0x7f02058a;
	public static final int showself_team_icon_num=0x7f02058b;
	/**
	 * showself_team_icon_ranking_1 to _3 hold 0x7f02058c to 0x7f02058e. showself_team_iconrightbtn
	 * follows at 0x7f02058f because "icon_" with '_' sorts below "iconr".
	 */
	public static final int showself_team_icon_ranking_1=0x7f02058c;
	public static final int showself_team_icon_ranking_2=0x7f02058d;
	public static final int showself_team_icon_ranking_3=0x7f02058e;
	public static final int showself_team_iconrightbtn=0x7f02058f;
	public static final int showself_team_kicked_btn=0x7f020590;
	public static final int showself_team_message_btn=0x7f020591;
	public static final int showself_team_notice_icon=0x7f020592;
	public static final int showself_team_sendgift_btn=0x7f020593;
	public static final int showself_team_set_btn=0x7f020594;
	public static final int showself_team_sign=0x7f020595;
	/**
	 * showself_team_teamlevel_num_0 to _9 hold 0x7f020596 to 0x7f02059f. All ten suffixes are
	 * single digits, so under this layout num_0 + k gives num_k for k from 0 to 9. For k = 7 that
	 * is 0x7f020596 + 7 = 0x7f02059d, the value listed for num_7.
	 */
	public static final int showself_team_teamlevel_num_0=0x7f020596;
	public static final int showself_team_teamlevel_num_1=0x7f020597;
	public static final int showself_team_teamlevel_num_2=0x7f020598;
	public static final int showself_team_teamlevel_num_3=0x7f020599;
	public static final int showself_team_teamlevel_num_4=0x7f02059a;
	public static final int showself_team_teamlevel_num_5=0x7f02059b;
	public static final int showself_team_teamlevel_num_6=0x7f02059c;
	public static final int showself_team_teamlevel_num_7=0x7f02059d;
	public static final int showself_team_teamlevel_num_8=0x7f02059e;
	public static final int showself_team_teamlevel_num_9=0x7f02059f;
	public static final int showself_team_undo_btn=0x7f0205a0;
	public static final int showself_team_up=0x7f0205a1;
	/**
	 * shwo_prop_day_count (0x7f0205a2) comes after every showself_ name because at the third
	 * character 'o' sorts below 'w'. It is a separate identifier, so referring to it needs this
	 * exact spelling.
	 */
	public static final int shwo_prop_day_count=0x7f0205a2;
	public static final int sift_list_selected_flag=0x7f0205a3;
	public static final int sign_up_tag=0x7f0205a4;
	public static final int simple_notification_icon=0x7f0205a5;
	public static final int sina_log=0x7f0205a6;
	public static final int sina_login_image=0x7f0205a7;
	public static final int sina_wb_selecter=0x7f0205a8;
	public static final int sixty_down_bg=0x7f0205a9;
	public static final int small_global_msg_bg=0x7f0205aa;
	public static final int song_downlaod_tag=0x7f0205ab;
	public static final int song_download_bg=0x7f0205ac;
	public static final int song_select_bg=0x7f0205ad;
	public static final int song_undownlaod_tag=0x7f0205ae;
	public static final int split_1=0x7f0205af;
	public static final int split_danmu=0x7f0205b0;
	public static final int split_fly_screen=0x7f0205b1;
	public static final int ssdk_auth_title_back=0x7f0205b2;
	public static final int ssdk_back_arr=0x7f0205b3;
	public static final int ssdk_logo=0x7f0205b4;
	public static final int ssdk_oks_classic_check_checked=0x7f0205b5;
	public static final int ssdk_oks_classic_check_default=0x7f0205b6;
	public static final int ssdk_title_div=0x7f0205b7;
	/**
	 * star_big through star_text take 0x7f0205b8 to 0x7f0205bd. star_bt_normal and star_bt_pressed
	 * sit at 0x7f0205b9 and 0x7f0205ba, with star_dialog_bg next because 'b' < 'd'.
	 */
	public static final int star_big=0x7f0205b8;
	public static final int star_bt_normal=0x7f0205b9;
	public static final int star_bt_pressed=0x7f0205ba;
	public static final int star_dialog_bg=0x7f0205bb;
	public static final int star_selecter=0x7f0205bc;
	public static final int star_text=0x7f0205bd;
	public static final int start_live_bg=0x7f0205be;
	/**
	 * status_done (0x7f0205bf) and status_done_vote (0x7f0205c0) are adjacent by the prefix rule.
	 * status_nomal and status_running follow at 0x7f0205c1 and 0x7f0205c2.
	 */
	public static final int status_done=0x7f0205bf;
	public static final int status_done_vote=0x7f0205c0;
	public static final int status_nomal=0x7f0205c1;
	public static final int status_running=0x7f0205c2;
	public static final int stop=0x7f0205c3;
	public static final int stop_tag=0x7f0205c4;
	public static final int store_fragment_money_bg=0x7f0205c5;
	public static final int store_fragment_money_img=0x7f0205c6;
	public static final int store_name_model=0x7f0205c7;
	public static final int store_pay_money=0x7f0205c8;
	public static final int store_vip_bottom=0x7f0205c9;
	public static final int store_vip_middle=0x7f0205ca;
	public static final int store_vip_top=0x7f0205cb;
	public static final int supei_bt_normal=0x7f0205cc;
	public static final int supei_bt_pressed=0x7f0205cd;
	public static final int supei_selecter=0x7f0205ce;
	public static final int supei_text=0x7f0205cf;
	/**
	 * switch_live (0x7f0205d0), switch_off (0x7f0205d1) and switch_on (0x7f0205d2) follow the 'l'
	 * < 'o' rule, and then 'f' < 'n'. So switch_on is switch_off plus one, matching the other
	 * off/on pairs.
	 */
	public static final int switch_live=0x7f0205d0;
	public static final int switch_off=0x7f0205d1;
	public static final int switch_on=0x7f0205d2;
	public static final int tab_gridview_arrow=0x7f0205d3;
	public static final int tab_pager_arrow=0x7f0205d4;
	public static final int tab_projection=0x7f0205d5;
	public static final int table_view_bg=0x7f0205d6;
	public static final int table_view_cell_selected_bg=0x7f0205d7;
	public static final int table_view_cell_white_transparnt_bg=0x7f0205d8;
	public static final int tag_selecter=0x7f0205d9;
	public static final int talent_describe_back=0x7f0205da;
	public static final int talent_describe_ground=0x7f0205db;
	public static final int talent_lab_back=0x7f0205dc;
	public static final int talent_tag_ground=0x7f0205dd;
	public static final int talent_video=0x7f0205de;
	public static final int talk_to_other=0x7f0205df;
	/**
	 * The eight task_ names take 0x7f0205e0 to 0x7f0205e7. task_get and task_mayget sit at
	 * 0x7f0205e5 and 0x7f0205e6 because 'g' < 'm'.
	 */
	public static final int task_award_across_fg=0x7f0205e0;
	public static final int task_award_board=0x7f0205e1;
	public static final int task_award_icon=0x7f0205e2;
	public static final int task_award_vertical_fg=0x7f0205e3;
	public static final int task_dialog_bg=0x7f0205e4;
	public static final int task_get=0x7f0205e5;
	public static final int task_mayget=0x7f0205e6;
	public static final int task_process=0x7f0205e7;
	/**
	 * The nine team_ names run 0x7f0205e8 (team_cuprum) to 0x7f0205f0 (team_silver). Their order
	 * is alphabetical only: team_god and team_golder come between team_cuprum and
	 * team_join_close_btn, and team_silver comes last after team_person_open.
	 */
	public static final int team_cuprum=0x7f0205e8;
	public static final int team_god=0x7f0205e9;
	public static final int team_golder=0x7f0205ea;
	public static final int team_join_close_btn=0x7f0205eb;
	public static final int team_join_open_btn=0x7f0205ec;
	public static final int team_join_split=0x7f0205ed;
	public static final int team_person_close=0x7f0205ee;
	public static final int team_person_open=0x7f0205ef;
	public static final int team_silver=0x7f0205f0;
	public static final int text_selector=0x7f0205f1;
	public static final int thirdplace_bg=0x7f0205f2;
	public static final int thirdplace_bg_land=0x7f0205f3;
	public static final int time_bottome=0x7f0205f4;
	public static final int tip_off=0x7f0205f5;
	public static final int title_bar_bg=0x7f0205f6;
	public static final int title_selecter=0x7f0205f7;
	public static final int today_task=0x7f0205f8;
	public static final int together_bg=0x7f0205f9;
	public static final int together_msg_bg=0x7f0205fa;
	/**
	 * top_item_left_, _middle_ and _right_ each list desselect before select, giving 0x7f0205fb to
	 * 0x7f020600. So each select value is its desselect partner plus one, and the left, middle and
	 * right pairs follow 'l' < 'm' < 'r'.
	 */
	public static final int top_item_left_deselect=0x7f0205fb;
	public static final int top_item_left_select=0x7f0205fc;
	public static final int top_item_middle_deselect=0x7f0205fd;
	public static final int top_item_middle_select=0x7f0205fe;
	public static final int top_item_right_deselect=0x7f0205ff;
	public static final int top_item_right_select=0x7f020600;
	public static final int topitemsepartor=0x7f020601;
	public static final int tpl_logo=0x7f020602;
	public static final int tpl_title_back_arrow=0x7f020603;
	public static final int transparent_item_selector=0x7f020604;
	public static final int trumpt_checkbox=0x7f020605;
	public static final int trumpt_select_chexbox_false=0x7f020606;
	public static final int trumpt_select_chexbox_true=0x7f020607;
	public static final int tv_show_giftbutton_spread=0x7f020608;
	public static final int tv_user_consumption_icon=0x7f020609;
	public static final int twenty_down_bg=0x7f02060a;
	/**
	 * u22_normal (0x7f02060b) and u24_normal (0x7f02060c) sort by their digits, '2' < '4' at the
	 * third character. They come after twenty_down_bg because 't' < 'u'.
	 */
	public static final int u22_normal=0x7f02060b;
	public static final int u24_normal=0x7f02060c;
	public static final int underway_tag=0x7f02060d;
	public static final int upload_auth_avatar=0x7f02060e;
	public static final int use_prop_bg=0x7f02060f;
	/**
	 * The 29 user_card_ names (0x7f020610 to 0x7f02062c) precede user_info_, user_page_ and
	 * user_stars_ names, and the usercard_ names begin later at 0x7f020631. '_' sorts below 'c',
	 * so user_card_ and usercard_ are two unrelated blocks with separate values.
	 */
	public static final int user_card_activity_image=0x7f020610;
	public static final int user_card_add_relation_tag=0x7f020611;
	public static final int user_card_dancer_cancel_follow=0x7f020612;
	public static final int user_card_dancer_relation_tag=0x7f020613;
	public static final int user_card_dancer_sure_follow=0x7f020614;
	public static final int user_card_female_tag=0x7f020615;
	public static final int user_card_follow_relation_tag=0x7f020616;
	public static final int user_card_male_tag=0x7f020617;
	public static final int user_card_medal_arrow=0x7f020618;
	public static final int user_card_medal_bg=0x7f020619;
	public static final int user_card_medal_septation_line=0x7f02061a;
	public static final int user_card_medal_title_image=0x7f02061b;
	public static final int user_card_motoring_cancle_use=0x7f02061c;
	public static final int user_card_motoring_icon=0x7f02061d;
	public static final int user_card_motoring_renew=0x7f02061e;
	public static final int user_card_motoring_use=0x7f02061f;
	public static final int user_card_mutual_relation_tag=0x7f020620;
	public static final int user_card_navi_setting_red=0x7f020621;
	public static final int user_card_navi_setting_white=0x7f020622;
	public static final int user_card_profile_other_info_bg=0x7f020623;
	public static final int user_card_tab_achievement=0x7f020624;
	public static final int user_card_tab_achievement_selected=0x7f020625;
	public static final int user_card_tab_album=0x7f020626;
	public static final int user_card_tab_album_selected=0x7f020627;
	public static final int user_card_tab_arrow=0x7f020628;
	public static final int user_card_tab_bg=0x7f020629;
	public static final int user_card_tab_privilege=0x7f02062a;
	public static final int user_card_tab_privilege_selected=0x7f02062b;
	public static final int user_card_tab_seprator_line=0x7f02062c;
	public static final int user_info_navi_item_image=0x7f02062d;
	public static final int user_info_navi_item_image_pressed=0x7f02062e;
	public static final int user_page_bar_item_bg_image=0x7f02062f;
	public static final int user_stars_bg=0x7f020630;
	public static final int usercard_add_relation=0x7f020631;
	public static final int usercard_age_bg=0x7f020632;
	public static final int usercard_anchor_state_bg=0x7f020633;
	/**
	 * usercard_anchor_state_playing_fourth, _one, _three and _two hold 0x7f020634 to 0x7f020637 in
	 * that alphabetical order. usercard_anchor_state_resting follows at 0x7f020638. Stepping from
	 * the "one" value by one reaches "three", not "two".
	 */
	public static final int usercard_anchor_state_playing_fourth=0x7f020634;
	public static final int usercard_anchor_state_playing_one=0x7f020635;
	public static final int usercard_anchor_state_playing_three=0x7f020636;
	public static final int usercard_anchor_state_playing_two=0x7f020637;
	public static final int usercard_anchor_state_resting=0x7f020638;
	public static final int usercard_bottom_tab_selected=0x7f020639;
	public static final int usercard_bottom_view_chat=0x7f02063a;
	public static final int usercard_bottom_view_gift=0x7f02063b;
	public static final int usercard_bottomview_attentioned=0x7f02063c;
	public static final int usercard_bottomview_bg=0x7f02063d;
	public static final int usercard_bottomview_detailinfo=0x7f02063e;
	public static final int usercard_bottomview_friends=0x7f02063f;
	public static final int usercard_bottomview_gift=0x7f020640;
	public static final int usercard_bottomview_middle=0x7f020641;
	public static final int usercard_bottomview_prop=0x7f020642;
	public static final int usercard_cancel_follow_popo_bg=0x7f020643;
	public static final int usercard_city_bg=0x7f020644;
	public static final int usercard_constellation_bg=0x7f020645;
	public static final int usercard_cut_off_line=0x7f020646;
	public static final int usercard_focused_on=0x7f020647;
	public static final int usercard_follow_fans_visitant_bg=0x7f020648;
	public static final int usercard_follow_red_btn_bg=0x7f020649;
	public static final int usercard_gender_man=0x7f02064a;
	public static final int usercard_gender_women=0x7f02064b;
	public static final int usercard_man_bg=0x7f02064c;
	public static final int usercard_message_hint_bg=0x7f02064d;
	public static final int usercard_message_hint_point=0x7f02064e;
	public static final int usercard_mutual_focus_on=0x7f02064f;
	public static final int usercard_no_focus_on=0x7f020650;
	public static final int usercard_portrait_bg=0x7f020651;
	public static final int usercard_tab_bottom=0x7f020652;
	public static final int usercard_unfocused_on_bg=0x7f020653;
	public static final int usercard_unfocused_on_love_bg=0x7f020654;
	public static final int usercard_unfollow_gray_btn_bg=0x7f020655;
	public static final int usercard_view_chat_white=0x7f020656;
	public static final int usercard_visitant_chat=0x7f020657;
	public static final int usercard_women_bg=0x7f020658;
	/**
	 * v_icon (0x7f020659) precedes vein_bg (0x7f02065a) and verify_tag (0x7f02065b), since '_'
	 * (0x5F) sorts below 'e' (0x65).
	 */
	public static final int v_icon=0x7f020659;
	public static final int vein_bg=0x7f02065a;
	public static final int verify_tag=0x7f02065b;
	/**
	 * The video block runs 0x7f02065c (video) to 0x7f02066f (video_tag_check), twenty values.
	 * video_affirm, video_affirm_down and video_affirm_up keep the base, _down, _up order given by
	 * the prefix rule and 'd' < 'u'.
	 */
	public static final int video=0x7f02065c;
	public static final int video_affirm=0x7f02065d;
	public static final int video_affirm_down=0x7f02065e;
	public static final int video_affirm_up=0x7f02065f;
	public static final int video_hd_down=0x7f020660;
	public static final int video_hd_ratio=0x7f020661;
	public static final int video_hd_up=0x7f020662;
	public static final int video_pause=0x7f020663;
	public static final int video_preview_down=0x7f020664;
	public static final int video_preview_play=0x7f020665;
	public static final int video_preview_up=0x7f020666;
	public static final int video_rephoto=0x7f020667;
	public static final int video_replace=0x7f020668;
	public static final int video_replace_down=0x7f020669;
	public static final int video_replace_up=0x7f02066a;
	public static final int video_sd_down=0x7f02066b;
	public static final int video_sd_ratio=0x7f02066c;
	public static final int video_sd_up=0x7f02066d;
	public static final int video_start=0x7f02066e;
	public static final int video_tag_check=0x7f02066f;
	public static final int view_big_pho_to_comment_image=0x7f020670;
	public static final int viewpager_image=0x7f020671;
	public static final int vioce_background=0x7f020672;
	public static final int vip=0x7f020673;
	/**
	 * voice_playing1 to voice_playing3 hold 0x7f020674 to 0x7f020676. voice_text and voice_wheat
	 * follow at 0x7f020677 and 0x7f020678, after vioce_background at 0x7f020672 and vip at
	 * 0x7f020673.
	 */
	public static final int voice_playing1=0x7f020674;
	public static final int voice_playing2=0x7f020675;
	public static final int voice_playing3=0x7f020676;
	public static final int voice_text=0x7f020677;
	public static final int voice_wheat=0x7f020678;
	/**
	 * vote (0x7f020679) precedes vote_bg, vote_free and vote_gold (0x7f02067a to 0x7f02067c).
	 * water_img, wheel_bg and wheel_val follow before the final entry.
	 */
	public static final int vote=0x7f020679;
	public static final int vote_bg=0x7f02067a;
	public static final int vote_free=0x7f02067b;
	public static final int vote_gold=0x7f02067c;
	public static final int water_img=0x7f02067d;
	public static final int wheel_bg=0x7f02067e;
	public static final int wheel_val=0x7f02067f;
	/**
	 * Last and highest value, 0x7f020680, decimal 2130839168, which is 1664 above about_bg. The
	 * full table therefore covers 1665 values, and its low 16 bits stop at 0x0680, far below
	 * 0xFFFF, so every field shares the upper half 0x7f02.
	 */
	public static final int will_start_tag=0x7f020680;
}
