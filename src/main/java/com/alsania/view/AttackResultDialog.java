/*
 * Builds the body of the popup that reports the result of a mute-or-kick action in an audio room,
 * showing both users' attack values, avatars and names. The constructor stores the room context
 * and reads the logged-in user from PrefsStore. createView then inflates the layout, wires the
 * clickable views and fills them through bindData, so it must run before any click can arrive.
 * Clicks are logged through Tracker: the details view opens a web page, and the report and
 * punishment views close the popup through the PopupDialog passed in.
 */
package com.alsania.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.AttackValueInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.UserBean;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;

public class AttackResultDialog implements View.OnClickListener {

    private AudioShowActivity activity;
    private PopupDialog callback;
    private View rootView;
    private RelativeLayout attackBgLayout;
    private View detailsView;
    private TextView ownValueText;
    private ImageView ownAvatarView;
    private TextView ownNameText;
    private TextView otherValueText;
    private ImageView otherAvatarView;
    private TextView otherNameText;
    private TextView punishmentText;
    private TextView reportButton;
    private ImageView attackSuccessIcon;
    private ImageView attackFailIcon;
    private ImageView failReasonIcon;
    private TextView failReasonText;
    private RelativeLayout failReasonLayout;

    /**
     * 1 selects the Block tracking actions and the mute success text; every other value is treated
     * as Kick. The value is also sent as the detail page's "type" parameter.
     */
    private int operateType;
    private UserBean targetUser;
    /**
     * Id, avatar and name of the logged-in user, read once in the constructor.
     */
    private int userId;
    private int roomId;
    private String avatarUrl;
    private String userName;

    private AttackValueInfo attackInfo;

    public AttackResultDialog(AudioShowActivity activity, PopupDialog callback, int operateType, UserBean targetUser, int roomId, AttackValueInfo info) {
        this.activity = activity;
        this.callback = callback;
        this.operateType = operateType;
        this.targetUser = targetUser;
        this.roomId = roomId;
        this.attackInfo = info;

        LoginResultInfo loginInfo = PrefsStore.loadLoginInfo(activity);
        userId = loginInfo.getUserId();
        avatarUrl = loginInfo.getAvatar();
        userName = loginInfo.getUserName();
    }

    public View createView() {
        rootView = View.inflate(activity, R.layout.dialog_nospeak_delete, null);
        attackBgLayout = rootView.findViewById(R.id.rl_attack_bg);
        detailsView = rootView.findViewById(R.id.iv_details);
        ownValueText = rootView.findViewById(R.id.tv_own_value);
        ownAvatarView = rootView.findViewById(R.id.iv_own_avatar);
        ownNameText = rootView.findViewById(R.id.tv_own_name);
        otherValueText = rootView.findViewById(R.id.tv_other_value);
        otherAvatarView = rootView.findViewById(R.id.iv_other_avatar);
        otherNameText = rootView.findViewById(R.id.tv_other_name);
        punishmentText = rootView.findViewById(R.id.tv_punishment);
        reportButton = rootView.findViewById(R.id.tv_report);
        attackFailIcon = rootView.findViewById(R.id.iv_attack_fail);
        attackSuccessIcon = rootView.findViewById(R.id.iv_attack_success);
        failReasonIcon = rootView.findViewById(R.id.iv_fail_reason);
        failReasonText = rootView.findViewById(R.id.tv_attack_fail_reason);
        failReasonLayout = rootView.findViewById(R.id.rl_attack_fail_reason);

        // Report and punishment share one case in onClick.
        detailsView.setOnClickListener(this);
        punishmentText.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        bindData();
        return rootView;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_details:
                // The intro click passes -1 so trackClick leaves out the touid parameter.
                trackClick(operateType == 1 ? "ReportBlockIntroduce" : "ReportKickIntroduce", -1);
                openDetailPage();
                break;
            case R.id.tv_report:
            case R.id.tv_punishment:
                // bindData shows only one of these two views, punishment on success and report on
                // failure. Either one records the same action and closes the popup.
                trackClick(operateType == 1 ? "ReportBlock" : "ReportKick", targetUser.getUid());
                callback.dismiss();
                break;
        }
    }

    /**
     * Builds a Click event for the Room category on ActionToUserPage, carrying the operator uid
     * and the room id. touid is added only when it is positive, so passing -1 or 0 leaves it out.
     */
    private void trackClick(String action, int touid) {
        TrackEventBuilder eventBuilder = TrackEventBuilder.create().withCategory("Room").withPage("ActionToUserPage").withAction(action)
                .withType(EventType.Click).withParam("uid", userId).withParam("roomId", roomId);
        if (touid > 0) {
            eventBuilder.withParam("touid", touid);
        }
        Tracker.getInstance().track(eventBuilder.build());
    }

    /**
     * Called once from createView, after every view field is found. If attackInfo is null, every
     * view keeps its layout defaults.
     */
    private void bindData() {
        if (attackInfo != null) {
            ownValueText.setText(attackInfo.operatorAttack + "");
            otherValueText.setText(attackInfo.targetAttack + "");
            ImageLoader2.loadCircleFromView(avatarUrl, ownAvatarView);
            ImageLoader2.loadCircleFromView(targetUser.getAvatar(), otherAvatarView);
            ownNameText.setText(userName);
            otherNameText.setText(targetUser.getNickname());
            // Success shows the success icon, the success background and the punishment view.
            // Failure shows the fail icon, the reason icon and the report view. The reason row is
            // visible in both cases.
            if (attackInfo.operateSuccess) {
                attackSuccessIcon.setVisibility(View.VISIBLE);
                attackFailIcon.setVisibility(View.GONE);
                attackBgLayout.setBackgroundResource(R.drawable.icon_attack_success_bg);
                failReasonIcon.setVisibility(View.GONE);
                punishmentText.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.GONE);
                failReasonLayout.setVisibility(View.VISIBLE);
                // 判断是否房主
                if (activity.resultInfo.getUserId() == activity.mCurrentAnchor.getAnchor_uid()) {
                    if (operateType == 1) {
                        attackInfo.reason = "禁言成功";
                    }else {
                        attackInfo.reason = "踢出成功";
                    }
                }
            } else {
                failReasonLayout.setVisibility(View.VISIBLE);
                attackSuccessIcon.setVisibility(View.GONE);
                attackFailIcon.setVisibility(View.VISIBLE);
                attackBgLayout.setBackgroundResource(R.drawable.icon_attack_fail_bg);
                failReasonIcon.setVisibility(View.VISIBLE);
                punishmentText.setVisibility(View.GONE);
                reportButton.setVisibility(View.VISIBLE);
            }
            // On failure the reason text is shown exactly as attackInfo holds it.
            failReasonText.setText(attackInfo.reason);
        }
    }

    /**
     * isAnchor is 1 when the logged-in user is the current anchor, else 0. Example: operator 10,
     * target 20, room 5, type 1, anchor gives base +
     * "?operatorId=10&targetId=20&roomId=5&type=1&isAnchor=1".
     */
    private void openDetailPage() {
        int isAnchor = activity.resultInfo.getUserId() == activity.mCurrentAnchor.getAnchor_uid() ? 1 : 0;
        String url = getAttackDetailUrl() + "?operatorId=" + userId + "&targetId=" + targetUser.getUid() + "&roomId=" + roomId + "&type=" + operateType + "&isAnchor=" + isAnchor;
        Intent deep = new Intent(activity, HtmlDisplayActivity.class);
        deep.putExtra("type", 2);
        deep.putExtra("displayTitle", false);
        deep.putExtra("url", url);
        activity.startActivity(deep);
    }

    /**
     * Reads the base address of the detail page from ResourceConfig, using the "value" of the
     * "constants" entry whose "key" is room.attack.h5.detail.
     */
    public static String getAttackDetailUrl() {
        return ResourceConfig.queryString("constants", "key", "room.attack.h5.detail", "value");
    }
}
