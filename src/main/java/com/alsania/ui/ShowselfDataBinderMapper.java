/*
 * Maps layout resource ids and root-view tags to data binding classes for 83 layouts, so the data
 * binding library can build the binding object for an inflated view. A resource id is first turned
 * into a dense internal id from 1 to 83 through INTERNAL_LAYOUT_ID_LOOKUP. The single-view
 * getDataBinder then checks the root's tag and sends ids 1 to 50 to createBinding and ids 51 to 83
 * to createBindingSecond; the View[] overload covers the 29 layouts whose bindings take a view
 * array. getLayoutId goes the other way, from tag to resource id, and convertBrIdToString names
 * binding variable ids. All tables are static, filled once and only read afterwards, so the
 * constants, both lookup tables and every switch case must be changed together.
 */
package com.alsania.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.alsania.ui.binding.ArrangeMicLayoutBinding;
import com.alsania.ui.binding.ChatAnchorInfoLayoutBinding;
import com.alsania.ui.binding.ChatMessageBindingImpl;
import com.alsania.ui.binding.ChatPkProgressLayoutBinding;
import com.alsania.ui.binding.ComboHitViewBinding2;
import com.alsania.ui.binding.DialogChatRoomNoticeBinding;
import com.alsania.ui.binding.DialogChatroomSetBgBinding;
import com.alsania.ui.binding.DialogCocosCreatorBinding;
import com.alsania.ui.binding.DialogEmptyMicDialogBinding;
import com.alsania.ui.binding.DialogMicApplyListBinding;
import com.alsania.ui.binding.DialogMicGiftListBinding;
import com.alsania.ui.binding.ConfirmDialogBinding;
import com.alsania.ui.binding.TabItemBinding;
import com.alsania.ui.binding.FragmentRoomInputItemGiftTabBinding;
import com.alsania.ui.binding.GeneralEmptyViewLayoutBinding;
import com.alsania.ui.binding.ItemChatRoomMicGiftBinding2;
import com.alsania.ui.binding.ItemChatroomSetBgBinding;
import com.alsania.ui.binding.ItemFansRoomMicGiftBinding2;
import com.alsania.ui.binding.ItemMicApplyBinding2;
import com.alsania.ui.binding.ItemMicManagerBinding;
import com.alsania.ui.binding.ItemTeamScoreStateBinding;
import com.alsania.ui.binding.LayoutGiftPopupWindowBinding;
import com.alsania.ui.binding.LayoutOperatorDataBoardItemBinding;
import com.alsania.ui.binding.LayoutOperatorUserGroupItemBinding;
import com.alsania.ui.binding.LayoutPkLadderBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideActivityBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideFollowBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideFollowItemBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideGameBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideGameItemBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideRecommendBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideTaskBinding;
import com.alsania.ui.binding.LayoutRoomLeftSlideTaskItemBinding;
import com.alsania.ui.binding.LayoutSearchRecommendItemBinding;
import com.alsania.ui.binding.LayoutSearchRecommendViewBinding;
import com.alsania.ui.binding.LayoutUserTaskNotificationBinding;
import com.alsania.ui.binding.LayoutViewStubOperatorManagingBoardBinding;
import com.alsania.ui.binding.LockGiftGridItemBinding;
import com.alsania.ui.binding.LoginlistDialogLayoutBinding;
import com.alsania.ui.binding.PkRegalsDialogEmptyViewBinding;
import com.alsania.ui.binding.PkRegalsDialogHeaderBinding;
import com.alsania.ui.binding.QuickChatMoreViewBinding;
import com.alsania.ui.binding.QuickChatInputBinding;
import com.alsania.ui.binding.BountyPkBinding;
import com.alsania.ui.binding.ChatInputLayoutBinding;
import com.alsania.ui.binding.ChatMessageListBinding;
import com.alsania.ui.binding.SwipeListLayoutBinding;
import com.alsania.ui.binding.ChatMessageListAltBinding;
import com.alsania.ui.binding.RefreshListLayoutBinding;
import com.alsania.ui.binding.EmojiChatLayoutBinding;
import com.alsania.ui.binding.RechargeDialogBinding;
import com.alsania.ui.binding.AvatarCardBinding;
import com.alsania.ui.binding.RoomGiftMicroListViewBinding;
import com.alsania.ui.binding.RoomGiftNoteLayoutBinding;
import com.alsania.ui.binding.RoomGoldCenterPkLayoutBinding;
import com.alsania.ui.binding.RoomIntputQuickChatViewBinding;
import com.alsania.ui.binding.RoomKissAnchorPosterViewBinding;
import com.alsania.ui.binding.RoomLadderPkProgressLayoutBinding;
import com.alsania.ui.binding.RoomMicConnectListBinding;
import com.alsania.ui.binding.RoomMultiPkLayoutBinding;
import com.alsania.ui.binding.RoomNewbieChestBannerViewBinding;
import com.alsania.ui.binding.RoomNewbieDialogChestItemBinding2;
import com.alsania.ui.binding.RoomNewbieDialogLayoutBinding;
import com.alsania.ui.binding.RoomNewbieOpenChestLayoutBinding;
import com.alsania.ui.binding.RoomNewbieTimerLayoutBinding;
import com.alsania.ui.binding.RoomPkFatalMomentLayoutBinding;
import com.alsania.ui.binding.RoomPkProgressLayoutBinding;
import com.alsania.ui.binding.RoomPkRegalDialogItemBinding;
import com.alsania.ui.binding.RoomPkRegalItemLayoutBinding;
import com.alsania.ui.binding.RoomPkRegalsDialogLayoutBinding;
import com.alsania.ui.binding.RoomPkRegalsLayoutBinding;
import com.alsania.ui.binding.RoomPkResultLayoutBinding;
import com.alsania.ui.binding.RoomPkSufResultLayoutBinding2;
import com.alsania.ui.binding.RoomPkSurfProgressLayoutBinding2;
import com.alsania.ui.binding.RoomPkWinnerMvpFaceUnityLayoutBinding;
import com.alsania.ui.binding.RoomPkWinnerMvpLayoutBinding;
import com.alsania.ui.binding.RoomSurfPkLayoutBinding2;
import com.alsania.ui.binding.ShowGiftGridItemBinding;
import com.alsania.ui.binding.TextFrameBindingImpl;
import com.alsania.ui.binding.GiftPanelBindingImpl;
import com.alsania.ui.binding.GiftTagItemBindingImpl;
import com.alsania.ui.binding.SpaceCenterBindingImpl;
import com.alsania.ui.binding.SpaceCenterContentViewBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper and has no instance fields. Every public
 * method is an override whose answer comes only from the static tables or the switch cases, so any
 * number of instances behave identically and can be created freely, as collectDependencies does
 * for the other mappers.
 */
public class ShowselfDataBinderMapper extends DataBinderMapper {
  /**
   * Internal ids start at 1 and run without gaps to 83. SparseIntArray.get returns 0 for a missing
   * key and getDataBinder treats 0 as a layout it does not know, so no constant may be 0; a layout
   * given 0 could never be reached.
   */
  private static final int LAYOUT_ARRANGEMICLAYOUT = 1;

  /**
   * The ids follow the alphabetical order of the layout names, from arrange_mic_layout at 1 to
   * space_center_content_view at 83. Nothing outside this class stores them, so renumbering is
   * harmless as long as each case stays in the factory method that its new block number selects.
   */
  private static final int LAYOUT_CHATANCHORINFOLAYOUT = 2;

  /**
   * chat_list_item is built as ChatMessageBindingImpl, so the class for a layout has to be looked
   * up by its case, not guessed from the constant's name.
   */
  private static final int LAYOUT_CHATLISTITEM = 3;

  private static final int LAYOUT_CHATPKPROGRESSLAYOUT = 4;

  private static final int LAYOUT_COMBOHITVIEW = 5;

  private static final int LAYOUT_DIALOGCHATROOMNOTICE = 6;

  private static final int LAYOUT_DIALOGCHATROOMSETBG = 7;

  private static final int LAYOUT_DIALOGCOCOSCREATOR = 8;

  private static final int LAYOUT_DIALOGEMPTYMICDIALOG = 9;

  private static final int LAYOUT_DIALOGMICAPPLYLIST = 10;

  private static final int LAYOUT_DIALOGMICGIFTLIST = 11;

  /**
   * The dialog_permission_apply layout yields ConfirmDialogBinding, not a class named after the
   * layout; searching for the binding class by layout name finds nothing.
   */
  private static final int LAYOUT_DIALOGPERMISSIONAPPLY = 12;

  /**
   * fragment_home_message_and_discovery_tabs yields TabItemBinding, another case where the class
   * name and the layout name differ.
   */
  private static final int LAYOUT_FRAGMENTHOMEMESSAGEANDDISCOVERYTABS = 13;

  private static final int LAYOUT_FRAGMENTROOMINPUTITEMGIFTTAB = 14;

  private static final int LAYOUT_GENERALEMPTYVIEWLAYOUT = 15;

  private static final int LAYOUT_ITEMCHATROOMMICGIFT = 16;

  private static final int LAYOUT_ITEMCHATROOMSETBG = 17;

  private static final int LAYOUT_ITEMFANSROOMMICGIFT = 18;

  private static final int LAYOUT_ITEMMICAPPLY = 19;

  private static final int LAYOUT_ITEMMICMANAGER = 20;

  private static final int LAYOUT_ITEMTEAMSCORESTATE = 21;

  private static final int LAYOUT_LAYOUTGIFTPOPUPWINDOW = 22;

  private static final int LAYOUT_LAYOUTOPERATORDATABOARDITEM = 23;

  private static final int LAYOUT_LAYOUTOPERATORUSERGROUPITEM = 24;

  private static final int LAYOUT_LAYOUTPKLADDER = 25;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDEACTIVITY = 26;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOW = 27;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOWITEM = 28;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDEGAME = 29;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDEGAMEITEM = 30;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDERECOMMEND = 31;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDETASK = 32;

  private static final int LAYOUT_LAYOUTROOMLEFTSLIDETASKITEM = 33;

  private static final int LAYOUT_LAYOUTSEARCHRECOMMENDITEM = 34;

  private static final int LAYOUT_LAYOUTSEARCHRECOMMENDVIEW = 35;

  private static final int LAYOUT_LAYOUTUSERTASKNOTIFICATION = 36;

  private static final int LAYOUT_LAYOUTVIEWSTUBOPERATORMANAGINGBOARD = 37;

  private static final int LAYOUT_LOCKGIFTGRIDITEM = 38;

  private static final int LAYOUT_LOGINLISTDIALOGLAYOUT = 39;

  private static final int LAYOUT_PKREGALSDIALOGEMPTYVIEW = 40;

  private static final int LAYOUT_PKREGALSDIALOGHEADER = 41;

  private static final int LAYOUT_QUICKCHATMOREVIEW = 42;

  /**
   * quick_chat_view is built as QuickChatInputBinding and is one of the layouts that also has a
   * case in the View[] overload.
   */
  private static final int LAYOUT_QUICKCHATVIEW = 43;

  /**
   * room_bounty_pk_layout is built as BountyPkBinding from the single root view only; it has no
   * View[] case.
   */
  private static final int LAYOUT_ROOMBOUNTYPKLAYOUT = 44;

  private static final int LAYOUT_ROOMCHATLAYOUT = 45;

  private static final int LAYOUT_ROOMCHATMAINNEWLAYOUT = 46;

  private static final int LAYOUT_ROOMCHATMENULAYOUT = 47;

  private static final int LAYOUT_ROOMCHATNEWLAYOUT = 48;

  private static final int LAYOUT_ROOMCHATNEWMENULAYOUT = 49;

  /**
   * Id 50 is the last id of the first block: (50 - 1) / 50 = 0, so getDataBinder sends it to
   * createBinding, which is where its case sits.
   */
  private static final int LAYOUT_ROOMCHATSERVICECENTERLAYOUT = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1 selects createBindingSecond. Changing this
   * value to 50 or lower without moving its case would make createBinding miss it and
   * getDataBinder return null for the layout.
   */
  private static final int LAYOUT_ROOMFIRSTRECHARGELAYOUT = 51;

  /**
   * room_gift_banner_view yields AvatarCardBinding, built from a view array on both the
   * single-view and the View[] path.
   */
  private static final int LAYOUT_ROOMGIFTBANNERVIEW = 52;

  private static final int LAYOUT_ROOMGIFTMICROLISTVIEW = 53;

  private static final int LAYOUT_ROOMGIFTNOTELAYOUT = 54;

  private static final int LAYOUT_ROOMGOLDCENTERPKLAYOUT = 55;

  private static final int LAYOUT_ROOMINTPUTQUICKCHATVIEW = 56;

  private static final int LAYOUT_ROOMKISSANCHORPOSTERVIEW = 57;

  private static final int LAYOUT_ROOMLADDERPKPROGRESSLAYOUT = 58;

  private static final int LAYOUT_ROOMMICCONNECTLIST = 59;

  private static final int LAYOUT_ROOMMULTIPKLAYOUT = 60;

  private static final int LAYOUT_ROOMNEWBIECHESTBANNERVIEW = 61;

  private static final int LAYOUT_ROOMNEWBIEDIALOGCHESTITEM = 62;

  private static final int LAYOUT_ROOMNEWBIEDIALOGLAYOUT = 63;

  private static final int LAYOUT_ROOMNEWBIEOPENCHESTLAYOUT = 64;

  private static final int LAYOUT_ROOMNEWBIETIMERLAYOUT = 65;

  private static final int LAYOUT_ROOMPKFATALMOMENTLAYOUT = 66;

  private static final int LAYOUT_ROOMPKPROGRESSLAYOUT = 67;

  private static final int LAYOUT_ROOMPKREGALDIALOGITEM = 68;

  private static final int LAYOUT_ROOMPKREGALITEMLAYOUT = 69;

  private static final int LAYOUT_ROOMPKREGALSDIALOGLAYOUT = 70;

  private static final int LAYOUT_ROOMPKREGALSLAYOUT = 71;

  private static final int LAYOUT_ROOMPKRESULTLAYOUT = 72;

  private static final int LAYOUT_ROOMPKSUFRESULTLAYOUT = 73;

  private static final int LAYOUT_ROOMPKSURFPROGRESSLAYOUT = 74;

  private static final int LAYOUT_ROOMPKWINNERMVPFACEUNITYLAYOUT = 75;

  private static final int LAYOUT_ROOMPKWINNERMVPLAYOUT = 76;

  private static final int LAYOUT_ROOMSURFPKLAYOUT = 77;

  private static final int LAYOUT_SHOWGIFTGRIDITEM = 78;

  /**
   * show_gift_popup_item yields TextFrameBindingImpl; it has no View[] case, so only the
   * single-view path can build it.
   */
  private static final int LAYOUT_SHOWGIFTPOPUPITEM = 79;

  private static final int LAYOUT_SHOWNEWGIFTDIALOG = 80;

  private static final int LAYOUT_SHOWPACKPROPGRIDITEM = 81;

  private static final int LAYOUT_SPACECENTERBGVIEW = 82;

  /**
   * Highest id, 83. Under the block split in getDataBinder, ids up to 100 still go to
   * createBindingSecond; an id of 101 or more gives block 2, which has no case there, so the
   * binding would come back null.
   */
  private static final int LAYOUT_SPACECENTERCONTENTVIEW = 83;

  /**
   * Translates an R.layout resource id into the internal id. The capacity of 83 equals the number
   * of puts in the static block below. A resource id that was never put reads back as 0, which is
   * how getDataBinder recognises layouts it does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(83);

  static {
    // Each put pairs one resource id with one internal constant. SparseIntArray keeps its keys
    // sorted by resource id, so the order of these puts has no effect; only the pairing decides
    // which factory case builds a layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.arrange_mic_layout, LAYOUT_ARRANGEMICLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_anchor_info_layout, LAYOUT_CHATANCHORINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_list_item, LAYOUT_CHATLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_pk_progress_layout, LAYOUT_CHATPKPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.combo_hit_view, LAYOUT_COMBOHITVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chat_room_notice, LAYOUT_DIALOGCHATROOMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chatroom_set_bg, LAYOUT_DIALOGCHATROOMSETBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cocos_creator, LAYOUT_DIALOGCOCOSCREATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_empty_mic_dialog, LAYOUT_DIALOGEMPTYMICDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mic_apply_list, LAYOUT_DIALOGMICAPPLYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mic_gift_list, LAYOUT_DIALOGMICGIFTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_apply, LAYOUT_DIALOGPERMISSIONAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_message_and_discovery_tabs, LAYOUT_FRAGMENTHOMEMESSAGEANDDISCOVERYTABS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_room_input_item_gift_tab, LAYOUT_FRAGMENTROOMINPUTITEMGIFTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_empty_view_layout, LAYOUT_GENERALEMPTYVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chat_room_mic_gift, LAYOUT_ITEMCHATROOMMICGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chatroom_set_bg, LAYOUT_ITEMCHATROOMSETBG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fans_room_mic_gift, LAYOUT_ITEMFANSROOMMICGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mic_apply, LAYOUT_ITEMMICAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_mic_manager, LAYOUT_ITEMMICMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_team_score_state, LAYOUT_ITEMTEAMSCORESTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_gift_popup_window, LAYOUT_LAYOUTGIFTPOPUPWINDOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_operator_data_board_item, LAYOUT_LAYOUTOPERATORDATABOARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_operator_user_group_item, LAYOUT_LAYOUTOPERATORUSERGROUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pk_ladder, LAYOUT_LAYOUTPKLADDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_activity, LAYOUT_LAYOUTROOMLEFTSLIDEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_follow, LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_follow_item, LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_game, LAYOUT_LAYOUTROOMLEFTSLIDEGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_game_item, LAYOUT_LAYOUTROOMLEFTSLIDEGAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_recommend, LAYOUT_LAYOUTROOMLEFTSLIDERECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_task, LAYOUT_LAYOUTROOMLEFTSLIDETASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_room_left_slide_task_item, LAYOUT_LAYOUTROOMLEFTSLIDETASKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_recommend_item, LAYOUT_LAYOUTSEARCHRECOMMENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_recommend_view, LAYOUT_LAYOUTSEARCHRECOMMENDVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_user_task_notification, LAYOUT_LAYOUTUSERTASKNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_view_stub_operator_managing_board, LAYOUT_LAYOUTVIEWSTUBOPERATORMANAGINGBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lock_gift_grid_item, LAYOUT_LOCKGIFTGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loginlist_dialog_layout, LAYOUT_LOGINLISTDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_regals_dialog_empty_view, LAYOUT_PKREGALSDIALOGEMPTYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pk_regals_dialog_header, LAYOUT_PKREGALSDIALOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_chat_more_view, LAYOUT_QUICKCHATMOREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_chat_view, LAYOUT_QUICKCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_bounty_pk_layout, LAYOUT_ROOMBOUNTYPKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_layout, LAYOUT_ROOMCHATLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_main_new_layout, LAYOUT_ROOMCHATMAINNEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_menu_layout, LAYOUT_ROOMCHATMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_new_layout, LAYOUT_ROOMCHATNEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_new_menu_layout, LAYOUT_ROOMCHATNEWMENULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_chat_service_center_layout, LAYOUT_ROOMCHATSERVICECENTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_first_recharge_layout, LAYOUT_ROOMFIRSTRECHARGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gift_banner_view, LAYOUT_ROOMGIFTBANNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gift_micro_list_view, LAYOUT_ROOMGIFTMICROLISTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gift_note_layout, LAYOUT_ROOMGIFTNOTELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_gold_center_pk_layout, LAYOUT_ROOMGOLDCENTERPKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_intput_quick_chat_view, LAYOUT_ROOMINTPUTQUICKCHATVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_kiss_anchor_poster_view, LAYOUT_ROOMKISSANCHORPOSTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_ladder_pk_progress_layout, LAYOUT_ROOMLADDERPKPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_mic_connect_list, LAYOUT_ROOMMICCONNECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_multi_pk_layout, LAYOUT_ROOMMULTIPKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_newbie_chest_banner_view, LAYOUT_ROOMNEWBIECHESTBANNERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_newbie_dialog_chest_item, LAYOUT_ROOMNEWBIEDIALOGCHESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_newbie_dialog_layout, LAYOUT_ROOMNEWBIEDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_newbie_open_chest_layout, LAYOUT_ROOMNEWBIEOPENCHESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_newbie_timer_layout, LAYOUT_ROOMNEWBIETIMERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_fatal_moment_layout, LAYOUT_ROOMPKFATALMOMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_progress_layout, LAYOUT_ROOMPKPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_regal_dialog_item, LAYOUT_ROOMPKREGALDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_regal_item_layout, LAYOUT_ROOMPKREGALITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_regals_dialog_layout, LAYOUT_ROOMPKREGALSDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_regals_layout, LAYOUT_ROOMPKREGALSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_result_layout, LAYOUT_ROOMPKRESULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_suf_result_layout, LAYOUT_ROOMPKSUFRESULTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_surf_progress_layout, LAYOUT_ROOMPKSURFPROGRESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_winner_mvp_face_unity_layout, LAYOUT_ROOMPKWINNERMVPFACEUNITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_pk_winner_mvp_layout, LAYOUT_ROOMPKWINNERMVPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_surf_pk_layout, LAYOUT_ROOMSURFPKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_gift_grid_item, LAYOUT_SHOWGIFTGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_gift_popup_item, LAYOUT_SHOWGIFTPOPUPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_new_gift_dialog, LAYOUT_SHOWNEWGIFTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_pack_prop_grid_item, LAYOUT_SHOWPACKPROPGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.space_center_bg_view, LAYOUT_SPACECENTERBGVIEW);
    // Last of the 83 puts. Each internal constant appears exactly once as a value, so every
    // internal id is reachable from exactly one resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.space_center_content_view, LAYOUT_SPACECENTERCONTENTVIEW);
  }

  /**
   * Builds the binding for internal ids 1 to 50 from a single root view. Each case accepts only
   * the exact tag string of its own layout and otherwise throws IllegalArgumentException quoting
   * the tag it received, so a view from one layout is never bound with another layout's class. An
   * id with no case here, including any id of 51 or more, falls through to null.
   */
  private final ViewDataBinding createBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      // ArrangeMicLayoutBinding takes a View array, so the single root is wrapped in a one-element
      // array. The same holds for the twelve other array-built cases in this method, and each of
      // them also has a case in the View[] overload, which passes its whole array to the same
      // constructor.
      case  LAYOUT_ARRANGEMICLAYOUT: {
        // The literal is the receiver of equals, so a null tag gives false and reaches the throw
        // instead of a NullPointerException. getDataBinder already rejects a null tag before
        // calling in.
        if ("layout/arrange_mic_layout_0".equals(tag)) {
          return new ArrangeMicLayoutBinding(component, new View[]{view});
        }
        // Throwing keeps two outcomes apart. Null from this method means the id has no case here,
        // while a throw means the id matched but the tag belongs to another layout. Example: the
        // arrange_mic_layout resource id with a root tagged "layout/chat_list_item_0" ends here.
        throw new IllegalArgumentException("The tag for arrange_mic_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATANCHORINFOLAYOUT: {
        if ("layout/chat_anchor_info_layout_0".equals(tag)) {
          return new ChatAnchorInfoLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_anchor_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATLISTITEM: {
        if ("layout/chat_list_item_0".equals(tag)) {
          return new ChatMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CHATPKPROGRESSLAYOUT: {
        if ("layout/chat_pk_progress_layout_0".equals(tag)) {
          return new ChatPkProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for chat_pk_progress_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_COMBOHITVIEW: {
        if ("layout/combo_hit_view_0".equals(tag)) {
          return new ComboHitViewBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for combo_hit_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHATROOMNOTICE: {
        if ("layout/dialog_chat_room_notice_0".equals(tag)) {
          return new DialogChatRoomNoticeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chat_room_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCHATROOMSETBG: {
        if ("layout/dialog_chatroom_set_bg_0".equals(tag)) {
          return new DialogChatroomSetBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_chatroom_set_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOCOSCREATOR: {
        if ("layout/dialog_cocos_creator_0".equals(tag)) {
          return new DialogCocosCreatorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cocos_creator is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEMPTYMICDIALOG: {
        if ("layout/dialog_empty_mic_dialog_0".equals(tag)) {
          return new DialogEmptyMicDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_empty_mic_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMICAPPLYLIST: {
        if ("layout/dialog_mic_apply_list_0".equals(tag)) {
          return new DialogMicApplyListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mic_apply_list is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMICGIFTLIST: {
        if ("layout/dialog_mic_gift_list_0".equals(tag)) {
          return new DialogMicGiftListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_mic_gift_list is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPERMISSIONAPPLY: {
        if ("layout/dialog_permission_apply_0".equals(tag)) {
          return new ConfirmDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_permission_apply is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEMESSAGEANDDISCOVERYTABS: {
        if ("layout/fragment_home_message_and_discovery_tabs_0".equals(tag)) {
          return new TabItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_message_and_discovery_tabs is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTROOMINPUTITEMGIFTTAB: {
        if ("layout/fragment_room_input_item_gift_tab_0".equals(tag)) {
          return new FragmentRoomInputItemGiftTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_room_input_item_gift_tab is invalid. Received: " + tag);
      }
      // general_empty_view_layout is another array-built binding; a single root arrives as a
      // one-element array, and the View[] overload passes every root it was given.
      case  LAYOUT_GENERALEMPTYVIEWLAYOUT: {
        if ("layout/general_empty_view_layout_0".equals(tag)) {
          return new GeneralEmptyViewLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for general_empty_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATROOMMICGIFT: {
        if ("layout/item_chat_room_mic_gift_0".equals(tag)) {
          return new ItemChatRoomMicGiftBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chat_room_mic_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHATROOMSETBG: {
        if ("layout/item_chatroom_set_bg_0".equals(tag)) {
          return new ItemChatroomSetBgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chatroom_set_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFANSROOMMICGIFT: {
        if ("layout/item_fans_room_mic_gift_0".equals(tag)) {
          return new ItemFansRoomMicGiftBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_fans_room_mic_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMICAPPLY: {
        if ("layout/item_mic_apply_0".equals(tag)) {
          return new ItemMicApplyBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mic_apply is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMICMANAGER: {
        if ("layout/item_mic_manager_0".equals(tag)) {
          return new ItemMicManagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_mic_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEAMSCORESTATE: {
        if ("layout/item_team_score_state_0".equals(tag)) {
          return new ItemTeamScoreStateBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for item_team_score_state is invalid. Received: " + tag);
      }
      // layout_gift_popup_window wraps the view the same way. Its tag check reads the same string
      // as its View[] case, so the two paths accept and reject the same views.
      case  LAYOUT_LAYOUTGIFTPOPUPWINDOW: {
        if ("layout/layout_gift_popup_window_0".equals(tag)) {
          return new LayoutGiftPopupWindowBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_gift_popup_window is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOPERATORDATABOARDITEM: {
        if ("layout/layout_operator_data_board_item_0".equals(tag)) {
          return new LayoutOperatorDataBoardItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_operator_data_board_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTOPERATORUSERGROUPITEM: {
        if ("layout/layout_operator_user_group_item_0".equals(tag)) {
          return new LayoutOperatorUserGroupItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_operator_user_group_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPKLADDER: {
        if ("layout/layout_pk_ladder_0".equals(tag)) {
          return new LayoutPkLadderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_pk_ladder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDEACTIVITY: {
        if ("layout/layout_room_left_slide_activity_0".equals(tag)) {
          return new LayoutRoomLeftSlideActivityBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOW: {
        if ("layout/layout_room_left_slide_follow_0".equals(tag)) {
          return new LayoutRoomLeftSlideFollowBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_follow is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDEFOLLOWITEM: {
        if ("layout/layout_room_left_slide_follow_item_0".equals(tag)) {
          return new LayoutRoomLeftSlideFollowItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_follow_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDEGAME: {
        if ("layout/layout_room_left_slide_game_0".equals(tag)) {
          return new LayoutRoomLeftSlideGameBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_game is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDEGAMEITEM: {
        if ("layout/layout_room_left_slide_game_item_0".equals(tag)) {
          return new LayoutRoomLeftSlideGameItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_game_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDERECOMMEND: {
        if ("layout/layout_room_left_slide_recommend_0".equals(tag)) {
          return new LayoutRoomLeftSlideRecommendBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_recommend is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDETASK: {
        if ("layout/layout_room_left_slide_task_0".equals(tag)) {
          return new LayoutRoomLeftSlideTaskBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_task is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROOMLEFTSLIDETASKITEM: {
        if ("layout/layout_room_left_slide_task_item_0".equals(tag)) {
          return new LayoutRoomLeftSlideTaskItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_room_left_slide_task_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRECOMMENDITEM: {
        if ("layout/layout_search_recommend_item_0".equals(tag)) {
          return new LayoutSearchRecommendItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_recommend_item is invalid. Received: " + tag);
      }
      // layout_search_recommend_view is array-built, while its sibling
      // layout_search_recommend_item just above takes the root view directly and has no View[]
      // case.
      case  LAYOUT_LAYOUTSEARCHRECOMMENDVIEW: {
        if ("layout/layout_search_recommend_view_0".equals(tag)) {
          return new LayoutSearchRecommendViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_search_recommend_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERTASKNOTIFICATION: {
        if ("layout/layout_user_task_notification_0".equals(tag)) {
          return new LayoutUserTaskNotificationBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_task_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIEWSTUBOPERATORMANAGINGBOARD: {
        if ("layout/layout_view_stub_operator_managing_board_0".equals(tag)) {
          return new LayoutViewStubOperatorManagingBoardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_view_stub_operator_managing_board is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCKGIFTGRIDITEM: {
        if ("layout/lock_gift_grid_item_0".equals(tag)) {
          return new LockGiftGridItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for lock_gift_grid_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINLISTDIALOGLAYOUT: {
        if ("layout/loginlist_dialog_layout_0".equals(tag)) {
          return new LoginlistDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for loginlist_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PKREGALSDIALOGEMPTYVIEW: {
        if ("layout/pk_regals_dialog_empty_view_0".equals(tag)) {
          return new PkRegalsDialogEmptyViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for pk_regals_dialog_empty_view is invalid. Received: " + tag);
      }
      case  LAYOUT_PKREGALSDIALOGHEADER: {
        if ("layout/pk_regals_dialog_header_0".equals(tag)) {
          return new PkRegalsDialogHeaderBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for pk_regals_dialog_header is invalid. Received: " + tag);
      }
      case  LAYOUT_QUICKCHATMOREVIEW: {
        if ("layout/quick_chat_more_view_0".equals(tag)) {
          return new QuickChatMoreViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for quick_chat_more_view is invalid. Received: " + tag);
      }
      // quick_chat_view yields QuickChatInputBinding; the constant and the layout share a name,
      // but the class does not.
      case  LAYOUT_QUICKCHATVIEW: {
        if ("layout/quick_chat_view_0".equals(tag)) {
          return new QuickChatInputBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for quick_chat_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMBOUNTYPKLAYOUT: {
        if ("layout/room_bounty_pk_layout_0".equals(tag)) {
          return new BountyPkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_bounty_pk_layout is invalid. Received: " + tag);
      }
      // Cases 45 to 49 all take a view array, and each yields a class whose name differs from its
      // layout: room_chat_layout gives ChatInputLayoutBinding, room_chat_main_new_layout
      // ChatMessageListBinding, room_chat_menu_layout SwipeListLayoutBinding, room_chat_new_layout
      // ChatMessageListAltBinding and room_chat_new_menu_layout RefreshListLayoutBinding.
      case  LAYOUT_ROOMCHATLAYOUT: {
        if ("layout/room_chat_layout_0".equals(tag)) {
          return new ChatInputLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_chat_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMCHATMAINNEWLAYOUT: {
        if ("layout/room_chat_main_new_layout_0".equals(tag)) {
          return new ChatMessageListBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_chat_main_new_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMCHATMENULAYOUT: {
        if ("layout/room_chat_menu_layout_0".equals(tag)) {
          return new SwipeListLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_chat_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMCHATNEWLAYOUT: {
        if ("layout/room_chat_new_layout_0".equals(tag)) {
          return new ChatMessageListAltBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_chat_new_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMCHATNEWMENULAYOUT: {
        if ("layout/room_chat_new_menu_layout_0".equals(tag)) {
          return new RefreshListLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_chat_new_menu_layout is invalid. Received: " + tag);
      }
      // Id 50, the last case of the first block. room_chat_service_center_layout yields
      // EmojiChatLayoutBinding and, unlike the five room_chat cases above it, takes the root view
      // directly and has no View[] case.
      case  LAYOUT_ROOMCHATSERVICECENTERLAYOUT: {
        if ("layout/room_chat_service_center_layout_0".equals(tag)) {
          return new EmojiChatLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_chat_service_center_layout is invalid. Received: " + tag);
      }
    }
    // Each id from 1 to 50 has a case above, so a call from getDataBinder only gets here if the
    // constants and cases stop matching. getDataBinder then passes the null on unchanged.
    return null;
  }

  /**
   * Same contract as createBinding for internal ids 51 to 83. An exact tag match builds the
   * binding, any other tag throws IllegalArgumentException naming the layout, and an id without a
   * case returns null. Sixteen of its 33 cases wrap the root in a one-element array, and those
   * sixteen are exactly the second-block layouts handled by the View[] overload.
   */
  private final ViewDataBinding createBindingSecond(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch (internalId) {
      // room_first_recharge_layout yields RechargeDialogBinding from the single root view; like
      // other names here, the class does not follow the layout name.
      case  LAYOUT_ROOMFIRSTRECHARGELAYOUT: {
        if ("layout/room_first_recharge_layout_0".equals(tag)) {
          return new RechargeDialogBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_first_recharge_layout is invalid. Received: " + tag);
      }
      // room_gift_banner_view yields AvatarCardBinding built from a one-element array, matching
      // its View[] case further down.
      case  LAYOUT_ROOMGIFTBANNERVIEW: {
        if ("layout/room_gift_banner_view_0".equals(tag)) {
          return new AvatarCardBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_gift_banner_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMGIFTMICROLISTVIEW: {
        if ("layout/room_gift_micro_list_view_0".equals(tag)) {
          return new RoomGiftMicroListViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_gift_micro_list_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMGIFTNOTELAYOUT: {
        if ("layout/room_gift_note_layout_0".equals(tag)) {
          return new RoomGiftNoteLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_gift_note_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMGOLDCENTERPKLAYOUT: {
        if ("layout/room_gold_center_pk_layout_0".equals(tag)) {
          return new RoomGoldCenterPkLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_gold_center_pk_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMINTPUTQUICKCHATVIEW: {
        if ("layout/room_intput_quick_chat_view_0".equals(tag)) {
          return new RoomIntputQuickChatViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_intput_quick_chat_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMKISSANCHORPOSTERVIEW: {
        if ("layout/room_kiss_anchor_poster_view_0".equals(tag)) {
          return new RoomKissAnchorPosterViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_kiss_anchor_poster_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMLADDERPKPROGRESSLAYOUT: {
        if ("layout/room_ladder_pk_progress_layout_0".equals(tag)) {
          return new RoomLadderPkProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_ladder_pk_progress_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMICCONNECTLIST: {
        if ("layout/room_mic_connect_list_0".equals(tag)) {
          return new RoomMicConnectListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_mic_connect_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMMULTIPKLAYOUT: {
        if ("layout/room_multi_pk_layout_0".equals(tag)) {
          return new RoomMultiPkLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_multi_pk_layout is invalid. Received: " + tag);
      }
      // The newbie layouts split between constructor shapes. The chest banner, open-chest and
      // timer layouts take a view array; the dialog chest item and dialog layout take the root
      // view and have no View[] case.
      case  LAYOUT_ROOMNEWBIECHESTBANNERVIEW: {
        if ("layout/room_newbie_chest_banner_view_0".equals(tag)) {
          return new RoomNewbieChestBannerViewBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_newbie_chest_banner_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMNEWBIEDIALOGCHESTITEM: {
        if ("layout/room_newbie_dialog_chest_item_0".equals(tag)) {
          return new RoomNewbieDialogChestItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for room_newbie_dialog_chest_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMNEWBIEDIALOGLAYOUT: {
        if ("layout/room_newbie_dialog_layout_0".equals(tag)) {
          return new RoomNewbieDialogLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_newbie_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMNEWBIEOPENCHESTLAYOUT: {
        if ("layout/room_newbie_open_chest_layout_0".equals(tag)) {
          return new RoomNewbieOpenChestLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_newbie_open_chest_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMNEWBIETIMERLAYOUT: {
        if ("layout/room_newbie_timer_layout_0".equals(tag)) {
          return new RoomNewbieTimerLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_newbie_timer_layout is invalid. Received: " + tag);
      }
      // Among the PK layouts, fatal moment, regal item, regals dialog, regals, result, suffix
      // result and winner MVP take arrays. Progress, regal dialog item, surf progress, face-unity
      // MVP and surf PK take the single view.
      case  LAYOUT_ROOMPKFATALMOMENTLAYOUT: {
        if ("layout/room_pk_fatal_moment_layout_0".equals(tag)) {
          return new RoomPkFatalMomentLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_fatal_moment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKPROGRESSLAYOUT: {
        if ("layout/room_pk_progress_layout_0".equals(tag)) {
          return new RoomPkProgressLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_pk_progress_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKREGALDIALOGITEM: {
        if ("layout/room_pk_regal_dialog_item_0".equals(tag)) {
          return new RoomPkRegalDialogItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_pk_regal_dialog_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKREGALITEMLAYOUT: {
        if ("layout/room_pk_regal_item_layout_0".equals(tag)) {
          return new RoomPkRegalItemLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_regal_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKREGALSDIALOGLAYOUT: {
        if ("layout/room_pk_regals_dialog_layout_0".equals(tag)) {
          return new RoomPkRegalsDialogLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_regals_dialog_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKREGALSLAYOUT: {
        if ("layout/room_pk_regals_layout_0".equals(tag)) {
          return new RoomPkRegalsLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_regals_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKRESULTLAYOUT: {
        if ("layout/room_pk_result_layout_0".equals(tag)) {
          return new RoomPkResultLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_result_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKSUFRESULTLAYOUT: {
        if ("layout/room_pk_suf_result_layout_0".equals(tag)) {
          return new RoomPkSufResultLayoutBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_suf_result_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKSURFPROGRESSLAYOUT: {
        if ("layout/room_pk_surf_progress_layout_0".equals(tag)) {
          return new RoomPkSurfProgressLayoutBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for room_pk_surf_progress_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKWINNERMVPFACEUNITYLAYOUT: {
        if ("layout/room_pk_winner_mvp_face_unity_layout_0".equals(tag)) {
          return new RoomPkWinnerMvpFaceUnityLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for room_pk_winner_mvp_face_unity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMPKWINNERMVPLAYOUT: {
        if ("layout/room_pk_winner_mvp_layout_0".equals(tag)) {
          return new RoomPkWinnerMvpLayoutBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for room_pk_winner_mvp_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMSURFPKLAYOUT: {
        if ("layout/room_surf_pk_layout_0".equals(tag)) {
          return new RoomSurfPkLayoutBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for room_surf_pk_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOWGIFTGRIDITEM: {
        if ("layout/show_gift_grid_item_0".equals(tag)) {
          return new ShowGiftGridItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for show_gift_grid_item is invalid. Received: " + tag);
      }
      // From here on the show_ layouts yield classes named for other things: show_gift_popup_item
      // gives TextFrameBindingImpl, show_new_gift_dialog GiftPanelBindingImpl and
      // show_pack_prop_grid_item GiftTagItemBindingImpl.
      case  LAYOUT_SHOWGIFTPOPUPITEM: {
        if ("layout/show_gift_popup_item_0".equals(tag)) {
          return new TextFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for show_gift_popup_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOWNEWGIFTDIALOG: {
        if ("layout/show_new_gift_dialog_0".equals(tag)) {
          return new GiftPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for show_new_gift_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SHOWPACKPROPGRIDITEM: {
        if ("layout/show_pack_prop_grid_item_0".equals(tag)) {
          return new GiftTagItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for show_pack_prop_grid_item is invalid. Received: " + tag);
      }
      // space_center_bg_view yields SpaceCenterBindingImpl, built from an array here and in the
      // View[] overload.
      case  LAYOUT_SPACECENTERBGVIEW: {
        if ("layout/space_center_bg_view_0".equals(tag)) {
          return new SpaceCenterBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for space_center_bg_view is invalid. Received: " + tag);
      }
      // Id 83, the last case. A new layout needs a constant 84, a put in both lookup tables, a
      // case in this method, and a View[] case if its binding takes an array.
      case  LAYOUT_SPACECENTERCONTENTVIEW: {
        if ("layout/space_center_content_view_0".equals(tag)) {
          return new SpaceCenterContentViewBinding2(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for space_center_content_view is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case in this method, which from getDataBinder means the
    // constants and cases have drifted apart.
    return null;
  }

  /**
   * Entry point for a single inflated root. The resource id is translated to an internal id, the
   * root's tag is required, and the internal id picks one of the two factory methods. Returns null
   * when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, and throws when the id is known but the tag
   * is missing or belongs to another layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown resource id and no internal constant is 0, so the
    // test on the next line serves as the membership check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Read once here and passed down, because every factory case compares it with its own
      // "layout/<name>_0" string.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be checked against the requested id, so this
      // throws a RuntimeException rather than building an unchecked binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Stays null only if the block number has no case below, which ids 1 to 83 never produce.
      ViewDataBinding binding = null;
      // internal ids are split into blocks of 50, one factory method per block
      switch((localizedLayoutId - 1) / 50) {
        // Example: internal id 50 gives (50 - 1) / 50 = 0 and comes here, and id 1 gives 0 / 50 =
        // 0 as well.
        case  0: {
          binding = createBinding(component, view, localizedLayoutId, tag);
          break;
        }
        // Example: id 51 gives 50 / 50 = 1 and id 83 gives 82 / 50 = 1, so all of 51 to 83 come
        // here.
        case  1: {
          binding = createBindingSecond(component, view, localizedLayoutId, tag);
          break;
        }
      }
      // Either the built binding or null from a factory that had no case. A tag mismatch never
      // reaches this line, because the factories throw first.
      return binding;
    }
    return null;
  }

  /**
   * Variant for a layout that produced several root views. Only the 29 layouts whose bindings take
   * a View array have a case, and only the first view's tag is checked. Unlike the single-view
   * overload it switches on the internal id directly, with no split into blocks, so this method
   * holds the whole array-capable list in one switch.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view path; 0 again means the resource id is not one of this
    // mapper's layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is tag-checked. The remaining views go to the binding constructor as they
      // are.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same rule as the single-view path: a known layout whose first view has no tag throws.
        throw new RuntimeException("view must have a tag");
      }
      // Known layouts without a case here, such as chat_list_item or
      // room_chat_service_center_layout, fall out of the switch to the final null instead of
      // throwing. A View[] request for a single-root binding therefore yields null.
      switch(localizedLayoutId) {
        // The binding receives the whole array. The single-view path builds the same class from a
        // one-element array, so its constructor always sees an array.
        case  LAYOUT_ARRANGEMICLAYOUT: {
          if ("layout/arrange_mic_layout_0".equals(tag)) {
            return new ArrangeMicLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for arrange_mic_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALEMPTYVIEWLAYOUT: {
          if ("layout/general_empty_view_layout_0".equals(tag)) {
            return new GeneralEmptyViewLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for general_empty_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTGIFTPOPUPWINDOW: {
          if ("layout/layout_gift_popup_window_0".equals(tag)) {
            return new LayoutGiftPopupWindowBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_gift_popup_window is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEARCHRECOMMENDVIEW: {
          if ("layout/layout_search_recommend_view_0".equals(tag)) {
            return new LayoutSearchRecommendViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_search_recommend_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PKREGALSDIALOGEMPTYVIEW: {
          if ("layout/pk_regals_dialog_empty_view_0".equals(tag)) {
            return new PkRegalsDialogEmptyViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_empty_view is invalid. Received: " + tag);
        }
        case  LAYOUT_PKREGALSDIALOGHEADER: {
          if ("layout/pk_regals_dialog_header_0".equals(tag)) {
            return new PkRegalsDialogHeaderBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for pk_regals_dialog_header is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKCHATMOREVIEW: {
          if ("layout/quick_chat_more_view_0".equals(tag)) {
            return new QuickChatMoreViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for quick_chat_more_view is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKCHATVIEW: {
          if ("layout/quick_chat_view_0".equals(tag)) {
            return new QuickChatInputBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for quick_chat_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHATLAYOUT: {
          if ("layout/room_chat_layout_0".equals(tag)) {
            return new ChatInputLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chat_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHATMAINNEWLAYOUT: {
          if ("layout/room_chat_main_new_layout_0".equals(tag)) {
            return new ChatMessageListBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chat_main_new_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHATMENULAYOUT: {
          if ("layout/room_chat_menu_layout_0".equals(tag)) {
            return new SwipeListLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chat_menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHATNEWLAYOUT: {
          if ("layout/room_chat_new_layout_0".equals(tag)) {
            return new ChatMessageListAltBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chat_new_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMCHATNEWMENULAYOUT: {
          if ("layout/room_chat_new_menu_layout_0".equals(tag)) {
            return new RefreshListLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_chat_new_menu_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGIFTBANNERVIEW: {
          if ("layout/room_gift_banner_view_0".equals(tag)) {
            return new AvatarCardBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_gift_banner_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGIFTMICROLISTVIEW: {
          if ("layout/room_gift_micro_list_view_0".equals(tag)) {
            return new RoomGiftMicroListViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_gift_micro_list_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMGIFTNOTELAYOUT: {
          if ("layout/room_gift_note_layout_0".equals(tag)) {
            return new RoomGiftNoteLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_gift_note_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMINTPUTQUICKCHATVIEW: {
          if ("layout/room_intput_quick_chat_view_0".equals(tag)) {
            return new RoomIntputQuickChatViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_intput_quick_chat_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNEWBIECHESTBANNERVIEW: {
          if ("layout/room_newbie_chest_banner_view_0".equals(tag)) {
            return new RoomNewbieChestBannerViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_chest_banner_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNEWBIEOPENCHESTLAYOUT: {
          if ("layout/room_newbie_open_chest_layout_0".equals(tag)) {
            return new RoomNewbieOpenChestLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_open_chest_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMNEWBIETIMERLAYOUT: {
          if ("layout/room_newbie_timer_layout_0".equals(tag)) {
            return new RoomNewbieTimerLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_newbie_timer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKFATALMOMENTLAYOUT: {
          if ("layout/room_pk_fatal_moment_layout_0".equals(tag)) {
            return new RoomPkFatalMomentLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_fatal_moment_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKREGALITEMLAYOUT: {
          if ("layout/room_pk_regal_item_layout_0".equals(tag)) {
            return new RoomPkRegalItemLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regal_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKREGALSDIALOGLAYOUT: {
          if ("layout/room_pk_regals_dialog_layout_0".equals(tag)) {
            return new RoomPkRegalsDialogLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKREGALSLAYOUT: {
          if ("layout/room_pk_regals_layout_0".equals(tag)) {
            return new RoomPkRegalsLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_regals_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKRESULTLAYOUT: {
          if ("layout/room_pk_result_layout_0".equals(tag)) {
            return new RoomPkResultLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_result_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKSUFRESULTLAYOUT: {
          if ("layout/room_pk_suf_result_layout_0".equals(tag)) {
            return new RoomPkSufResultLayoutBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_suf_result_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMPKWINNERMVPLAYOUT: {
          if ("layout/room_pk_winner_mvp_layout_0".equals(tag)) {
            return new RoomPkWinnerMvpLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for room_pk_winner_mvp_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SPACECENTERBGVIEW: {
          if ("layout/space_center_bg_view_0".equals(tag)) {
            return new SpaceCenterBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for space_center_bg_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SPACECENTERCONTENTVIEW: {
          if ("layout/space_center_content_view_0".equals(tag)) {
            return new SpaceCenterContentViewBinding2(component, views);
          }
          throw new IllegalArgumentException("The tag for space_center_content_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown resource id, and for a known id whose binding has no View[] case.
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/room_pk_result_layout_0" to its R.layout id
   * through InnerLayoutIdLookup. Null and unknown tags both give 0, the same value SparseIntArray
   * returns for an unknown key, so 0 means "not this mapper's layout" in both directions.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same answer an unknown tag gets below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test; unboxing the null that HashMap.get returns
    // for a missing tag would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id through InnerBrLookup: 0 gives "_all" and 1 gives "viewModel". Any
   * other id gets null from SparseArray.get, and that null is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the other modules and libraries whose binding classes may be needed
   * alongside this one. Each call builds a fresh list with five new mapper instances; since the
   * mappers hold no instance state, this creates no shared-state problems.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five adds below, so the list never grows.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // This DataBinderMapperImpl is the class imported from
    // androidx.databinding.library.baseAdapters. The other entries share its simple name, so they
    // are written fully qualified to avoid a clash with that import.
    result.add(new DataBinderMapperImpl());
    // Mapper for the com.example.mvvm module; it is referenced by its fully qualified name because
    // the imported base-adapters class has the same simple name.
    result.add(new com.example.mvvm.DataBinderMapperImpl());
    // The last three entries come from the bindingcollectionadapter2 packages: the core package
    // plus its recyclerview and viewpager2 variants, each with its own mapper class.
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  /**
   * The variable-name table lives in a nested class, so its SparseArray is filled the first time
   * convertBrIdToString touches it, not when the outer class loads; Java initialises a nested
   * static class on first use.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 for the two entries below, whose ids run without gaps from 0.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is "_all", the name the data binding library uses for the id that stands for every
      // property at once; id 1, "viewModel", is the only named variable in this table.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Tag-to-resource-id table used by getLayoutId. Like InnerBrLookup, it is filled on first use.
   * Its keys are the same strings the factory cases compare against, so renaming a layout means
   * changing both places.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 83 for the 83 tags. HashMap rounds this up to a table of 128 with a resize
     * threshold of 96, so filling it causes no resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(83);

    static {
      // Each key is "layout/", then the layout name, then "_0". getLayoutId needs the exact
      // string, so passing "arrange_mic_layout" alone returns 0.
      sKeys.put("layout/arrange_mic_layout_0", R.layout.arrange_mic_layout);
      sKeys.put("layout/chat_anchor_info_layout_0", R.layout.chat_anchor_info_layout);
      sKeys.put("layout/chat_list_item_0", R.layout.chat_list_item);
      sKeys.put("layout/chat_pk_progress_layout_0", R.layout.chat_pk_progress_layout);
      sKeys.put("layout/combo_hit_view_0", R.layout.combo_hit_view);
      sKeys.put("layout/dialog_chat_room_notice_0", R.layout.dialog_chat_room_notice);
      sKeys.put("layout/dialog_chatroom_set_bg_0", R.layout.dialog_chatroom_set_bg);
      sKeys.put("layout/dialog_cocos_creator_0", R.layout.dialog_cocos_creator);
      sKeys.put("layout/dialog_empty_mic_dialog_0", R.layout.dialog_empty_mic_dialog);
      sKeys.put("layout/dialog_mic_apply_list_0", R.layout.dialog_mic_apply_list);
      sKeys.put("layout/dialog_mic_gift_list_0", R.layout.dialog_mic_gift_list);
      sKeys.put("layout/dialog_permission_apply_0", R.layout.dialog_permission_apply);
      sKeys.put("layout/fragment_home_message_and_discovery_tabs_0", R.layout.fragment_home_message_and_discovery_tabs);
      sKeys.put("layout/fragment_room_input_item_gift_tab_0", R.layout.fragment_room_input_item_gift_tab);
      sKeys.put("layout/general_empty_view_layout_0", R.layout.general_empty_view_layout);
      sKeys.put("layout/item_chat_room_mic_gift_0", R.layout.item_chat_room_mic_gift);
      sKeys.put("layout/item_chatroom_set_bg_0", R.layout.item_chatroom_set_bg);
      sKeys.put("layout/item_fans_room_mic_gift_0", R.layout.item_fans_room_mic_gift);
      sKeys.put("layout/item_mic_apply_0", R.layout.item_mic_apply);
      sKeys.put("layout/item_mic_manager_0", R.layout.item_mic_manager);
      sKeys.put("layout/item_team_score_state_0", R.layout.item_team_score_state);
      sKeys.put("layout/layout_gift_popup_window_0", R.layout.layout_gift_popup_window);
      sKeys.put("layout/layout_operator_data_board_item_0", R.layout.layout_operator_data_board_item);
      sKeys.put("layout/layout_operator_user_group_item_0", R.layout.layout_operator_user_group_item);
      sKeys.put("layout/layout_pk_ladder_0", R.layout.layout_pk_ladder);
      sKeys.put("layout/layout_room_left_slide_activity_0", R.layout.layout_room_left_slide_activity);
      sKeys.put("layout/layout_room_left_slide_follow_0", R.layout.layout_room_left_slide_follow);
      sKeys.put("layout/layout_room_left_slide_follow_item_0", R.layout.layout_room_left_slide_follow_item);
      sKeys.put("layout/layout_room_left_slide_game_0", R.layout.layout_room_left_slide_game);
      sKeys.put("layout/layout_room_left_slide_game_item_0", R.layout.layout_room_left_slide_game_item);
      sKeys.put("layout/layout_room_left_slide_recommend_0", R.layout.layout_room_left_slide_recommend);
      sKeys.put("layout/layout_room_left_slide_task_0", R.layout.layout_room_left_slide_task);
      sKeys.put("layout/layout_room_left_slide_task_item_0", R.layout.layout_room_left_slide_task_item);
      sKeys.put("layout/layout_search_recommend_item_0", R.layout.layout_search_recommend_item);
      sKeys.put("layout/layout_search_recommend_view_0", R.layout.layout_search_recommend_view);
      sKeys.put("layout/layout_user_task_notification_0", R.layout.layout_user_task_notification);
      sKeys.put("layout/layout_view_stub_operator_managing_board_0", R.layout.layout_view_stub_operator_managing_board);
      sKeys.put("layout/lock_gift_grid_item_0", R.layout.lock_gift_grid_item);
      sKeys.put("layout/loginlist_dialog_layout_0", R.layout.loginlist_dialog_layout);
      sKeys.put("layout/pk_regals_dialog_empty_view_0", R.layout.pk_regals_dialog_empty_view);
      sKeys.put("layout/pk_regals_dialog_header_0", R.layout.pk_regals_dialog_header);
      sKeys.put("layout/quick_chat_more_view_0", R.layout.quick_chat_more_view);
      sKeys.put("layout/quick_chat_view_0", R.layout.quick_chat_view);
      sKeys.put("layout/room_bounty_pk_layout_0", R.layout.room_bounty_pk_layout);
      sKeys.put("layout/room_chat_layout_0", R.layout.room_chat_layout);
      sKeys.put("layout/room_chat_main_new_layout_0", R.layout.room_chat_main_new_layout);
      sKeys.put("layout/room_chat_menu_layout_0", R.layout.room_chat_menu_layout);
      sKeys.put("layout/room_chat_new_layout_0", R.layout.room_chat_new_layout);
      sKeys.put("layout/room_chat_new_menu_layout_0", R.layout.room_chat_new_menu_layout);
      sKeys.put("layout/room_chat_service_center_layout_0", R.layout.room_chat_service_center_layout);
      sKeys.put("layout/room_first_recharge_layout_0", R.layout.room_first_recharge_layout);
      sKeys.put("layout/room_gift_banner_view_0", R.layout.room_gift_banner_view);
      sKeys.put("layout/room_gift_micro_list_view_0", R.layout.room_gift_micro_list_view);
      sKeys.put("layout/room_gift_note_layout_0", R.layout.room_gift_note_layout);
      sKeys.put("layout/room_gold_center_pk_layout_0", R.layout.room_gold_center_pk_layout);
      sKeys.put("layout/room_intput_quick_chat_view_0", R.layout.room_intput_quick_chat_view);
      sKeys.put("layout/room_kiss_anchor_poster_view_0", R.layout.room_kiss_anchor_poster_view);
      sKeys.put("layout/room_ladder_pk_progress_layout_0", R.layout.room_ladder_pk_progress_layout);
      sKeys.put("layout/room_mic_connect_list_0", R.layout.room_mic_connect_list);
      sKeys.put("layout/room_multi_pk_layout_0", R.layout.room_multi_pk_layout);
      sKeys.put("layout/room_newbie_chest_banner_view_0", R.layout.room_newbie_chest_banner_view);
      sKeys.put("layout/room_newbie_dialog_chest_item_0", R.layout.room_newbie_dialog_chest_item);
      sKeys.put("layout/room_newbie_dialog_layout_0", R.layout.room_newbie_dialog_layout);
      sKeys.put("layout/room_newbie_open_chest_layout_0", R.layout.room_newbie_open_chest_layout);
      sKeys.put("layout/room_newbie_timer_layout_0", R.layout.room_newbie_timer_layout);
      sKeys.put("layout/room_pk_fatal_moment_layout_0", R.layout.room_pk_fatal_moment_layout);
      sKeys.put("layout/room_pk_progress_layout_0", R.layout.room_pk_progress_layout);
      sKeys.put("layout/room_pk_regal_dialog_item_0", R.layout.room_pk_regal_dialog_item);
      sKeys.put("layout/room_pk_regal_item_layout_0", R.layout.room_pk_regal_item_layout);
      sKeys.put("layout/room_pk_regals_dialog_layout_0", R.layout.room_pk_regals_dialog_layout);
      sKeys.put("layout/room_pk_regals_layout_0", R.layout.room_pk_regals_layout);
      sKeys.put("layout/room_pk_result_layout_0", R.layout.room_pk_result_layout);
      sKeys.put("layout/room_pk_suf_result_layout_0", R.layout.room_pk_suf_result_layout);
      sKeys.put("layout/room_pk_surf_progress_layout_0", R.layout.room_pk_surf_progress_layout);
      sKeys.put("layout/room_pk_winner_mvp_face_unity_layout_0", R.layout.room_pk_winner_mvp_face_unity_layout);
      sKeys.put("layout/room_pk_winner_mvp_layout_0", R.layout.room_pk_winner_mvp_layout);
      sKeys.put("layout/room_surf_pk_layout_0", R.layout.room_surf_pk_layout);
      sKeys.put("layout/show_gift_grid_item_0", R.layout.show_gift_grid_item);
      sKeys.put("layout/show_gift_popup_item_0", R.layout.show_gift_popup_item);
      sKeys.put("layout/show_new_gift_dialog_0", R.layout.show_new_gift_dialog);
      sKeys.put("layout/show_pack_prop_grid_item_0", R.layout.show_pack_prop_grid_item);
      sKeys.put("layout/space_center_bg_view_0", R.layout.space_center_bg_view);
      // Last of the 83 entries, one per internal constant. Each key also appears in exactly one
      // case of the two single-view factory methods, and in the View[] overload when its binding
      // takes an array.
      sKeys.put("layout/space_center_content_view_0", R.layout.space_center_content_view);
    }
  }
}
