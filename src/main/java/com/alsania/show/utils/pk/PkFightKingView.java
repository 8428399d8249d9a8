/*
 * Drives a room overlay for a multi-user PK round. It inflates one layout, hosts it inside the
 * given container, and fills in a progress bar, per-user buttons, score-fly animations, a champion
 * banner and a countdown from status objects. handleStatus dispatches on the status code to
 * showPkStart, showFightKing or reset, and refreshScores then recomputes the two side totals. Each
 * show path re-adds the root view, runs updateLayout and posts a NamedArgsEvent with true, while
 * reset posts false. Shared state includes a single live countdown timer, the showFinalCountDown
 * flag and countDownMax read on every tick, and the alignment settings from setKingState.
 */
package com.alsania.show.utils.pk;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsania.config.ActivityLauncher;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;
import com.alsania.show.event.NamedArgsEvent;
import com.alsania.show.view.PKScoreAnimationView;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.room.PKFKProgressBarContainer;
import com.k.ScreenUtils;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps view references from a single inflation, so every method works on the same views. The show
 * methods must run on a thread that may touch views.
 */
class PkFightKingView {
    private RelativeLayout container;
    private PKFKProgressBarContainer progressBarContainer;
    private TextView countDownText;
    private PkCountDownTimer countDownTimer;
    private TextView myMoneyText;
    private ImageView championAvatar;
    private TextView championNickname;
    private AudioShowActivity activity;
    private ImageView vTypeImage;
    private TextView landSizeText;
    private LinearLayout rightButtons;
    private View rootView;
    private View leftHeadView;
    private View rightHeadView;
    private ImageView multipleImage;
    private TextView statusText;
    private TextView finalCountDownText;
    private PKScoreAnimationView leftScoreView;
    private PKScoreAnimationView rightScoreView;
    private RelativeLayout championLayout;
    /**
     * Indexed by (colorId - 1) % 3, so colorId 1 maps to index 0, 2 to 1, 3 to 2, and 4 back to 0.
     */
    private int[] userNameBackgrounds = {R.drawable.pk_fk_user_name_bg1, R.drawable.pk_fk_user_name_bg2, R.drawable.pk_fk_user_name_bg3};
    /**
     * Upper bound in seconds for showing the final countdown images. handleWarning overwrites it
     * and reset restores it to 9.
     */
    private int countDownMax = 9;
    /**
     * Read by onTick on every tick. The show, warning, champion and reset paths each set it before
     * or after restarting the timer.
     */
    private boolean showFinalCountDown = true;
    /**
     * Index is seconds - 1, so with nine entries an image can appear only for the last nine
     * seconds.
     */
    private int[] countDownImages = {R.drawable.room_pk_count_down_1, R.drawable.room_pk_count_down_2, R.drawable.room_pk_count_down_3, R.drawable.room_pk_count_down_4, R.drawable.room_pk_count_down_5, R.drawable.room_pk_count_down_6, R.drawable.room_pk_count_down_7, R.drawable.room_pk_count_down_8, R.drawable.room_pk_count_down_9};
    /**
     * Set by setKingState and read only by updateLayout, so it takes effect on the next layout
     * pass.
     */
    private boolean alignToBottom = false;
    private int topOffset;

    PkFightKingView(AudioShowActivity activity, RelativeLayout container) {
        this.container = container;
        this.activity = activity;
        // Inflated with no parent, so it is attached only when a show path adds it to the
        // container. It stays GONE until then.
        rootView = View.inflate(activity, R.layout.rl_pk_fight_king, null);
        progressBarContainer = (PKFKProgressBarContainer) rootView.findViewById(R.id.pk_fk_progress);
        rightButtons = (LinearLayout) rootView.findViewById(R.id.pk_fk_right_btns);
        countDownText = (TextView) rootView.findViewById(R.id.pk_fk_count_down);
        myMoneyText = (TextView) rootView.findViewById(R.id.pk_fk_my_money);
        championLayout = (RelativeLayout) rootView.findViewById(R.id.pk_fk_champion);
        championAvatar = (ImageView) rootView.findViewById(R.id.pk_fk_champion_avatar);
        championNickname = (TextView) rootView.findViewById(R.id.pk_fk_champion_nickname);
        statusText = (TextView) rootView.findViewById(R.id.pk_fk_status_str);
        finalCountDownText = (TextView) rootView.findViewById(R.id.pk_fk_final_count_down);
        landSizeText = (TextView) rootView.findViewById(R.id.pk_fk_land_size);
        multipleImage = (ImageView) rootView.findViewById(R.id.pk_fk_land_bei);
        vTypeImage = (ImageView) rootView.findViewById(R.id.pk_fk_v_type);
        leftScoreView = (PKScoreAnimationView) rootView.findViewById(R.id.pk_fk_score_fly_left);
        rightScoreView = (PKScoreAnimationView) rootView.findViewById(R.id.pk_fk_score_fly_right);
        // Default side colours. showFightKing re-applies or swaps them depending on whether the
        // current anchor is king.
        leftScoreView.setTextColor(Color.parseColor("#e91f0c"));
        rightScoreView.setTextColor(Color.parseColor("#0090ff"));
        leftHeadView = rootView.findViewById(R.id.v_left_head);
        rightHeadView = rootView.findViewById(R.id.v_right_head);
        rootView.setVisibility(View.GONE);
    }

    /**
     * Height is eight-ninths of the width plus 37dp. The bottom-aligned margin is screen height
     * minus status bar, height and topOffset, plus 35dp, and it is used only when alignToBottom is
     * set and it is not larger than the default. For example, a screen of 2000, status bar 60,
     * height 1000, topOffset 200 and 35dp = 105 gives 845. A default of 900 then yields 845, while
     * a default of 800 keeps 800.
     */
    private void updateLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = Utils.getEightNinthsWidth() + DensityUtils.dp2px(37.0f);
        int defaultMarginTop = ScreenUtils.getScaledHeight();
        int bottomMarginTop = Utils.getScreenHeight() - Utils.getStatusBarHeight() - lp.height - topOffset + DensityUtils.dp2px(35.0f);
        if (alignToBottom && (defaultMarginTop >= bottomMarginTop)) {
            lp.topMargin = bottomMarginTop;
        } else {
            lp.topMargin = defaultMarginTop;
        }
        // Replaces the container's params outright, so any earlier margins on it are lost.
        container.setLayoutParams(lp);
    }

    /**
     * The values are stored even while hidden, so the next show call lays out with them. Re-layout
     * and the event happen only while the root is on screen.
     */
    void setKingState(boolean alignToBottom, int topOffset) {
        this.alignToBottom = alignToBottom;
        this.topOffset = topOffset;
        if (rootView == null || !rootView.isShown()) {
            return;
        }
        updateLayout();
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_FIGHT_KING_PK", true));
    }

    /**
     * Builds the call phase: a button for every user after index 0, plus a timer of pkRestTime
     * seconds ticking once a second. The final countdown images stay off here.
     */
    void showPkStart(PKFKStatusInfo statusInfo, ArrayList<PKFKUserInfo> users) {
        statusText.setText(statusInfo.getPhaseName());
        showFinalCountDown = false;
        rootView.setVisibility(View.VISIBLE);
        // Clearing first keeps the root with a single parent. Adding a view that already has a
        // parent throws.
        container.removeAllViews();
        container.addView(rootView);
        container.setVisibility(View.VISIBLE);
        myMoneyText.setVisibility(View.GONE);
        // Cleared before inflating so that child positions line up with user indices minus one.
        rightButtons.removeAllViews();
        updateLayout();
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_FIGHT_KING_PK", true));
        if (statusInfo.getFarmLand() != 0) {
            landSizeText.setText(" " + statusInfo.getFarmLand());
        }
        if (!StringUtils.isEmpty(statusInfo.getGradeUrl())) {
            ImageLoader2.load(activity, statusInfo.getGradeUrl(), vTypeImage);
        }
        progressBarContainer.addCallKingChildren(users);
        // Index 0 is skipped because it gets no button. Button k in rightButtons therefore belongs
        // to users[k + 1], which refreshScores relies on.
        for (int i = 0; i < users.size(); i++) {
            if (i == 0) {
                continue;
            }
            LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user, rightButtons, true);
            final PKFKUserInfo user = users.get(i);
            // inflate with attachToRoot true appends to rightButtons, so child i - 1 is the item
            // just inflated.
            ConstraintLayout child = (ConstraintLayout) rightButtons.getChildAt(i - 1);
            child.findViewById(R.id.pk_fk_rl_user_cover_bg).setBackgroundResource(userNameBackgrounds[(user.getColorId() - 1) % 3]);
            // Shows at most the first two characters of the nickname. For example, "Alexa" becomes
            // "Al".
            String nickname = user.getNickname().length() > 2 ? user.getNickname().substring(0, 2) : user.getNickname();
            ((TextView) child.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname);
            child.findViewById(R.id.pk_fk_rl_user_cover_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openPullStreamOnRoute(activity, user.getRoomId(), AudioShowActivityUtil.UserRoute.PK_FIGHT_THE_LANDLORD.getValue());
                }
            });
        }
        // Cancelling before creating keeps only one timer ticking into the shared text views.
        cancelTimer();
        countDownTimer = new PkCountDownTimer(statusInfo.getPkRestTime() * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Builds the fight phase like showPkStart, but the buttons also show each user's money. The
     * progress bar receives the two head views, and the final countdown images are switched on.
     */
    void showFightKing(PKFKStatusInfo statusInfo, ArrayList<PKFKUserInfo> users) {
        statusText.setText(statusInfo.getPhaseName());
        showFinalCountDown = true;
        rootView.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(rootView);
        container.setVisibility(View.VISIBLE);
        rightButtons.removeAllViews();
        updateLayout();
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_FIGHT_KING_PK", true));
        if (statusInfo.getFarmLand() != 0) {
            landSizeText.setText(" " + statusInfo.getFarmLand());
        }
        String multipleUrl = statusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(activity, multipleUrl, multipleImage);
        }
        if (!StringUtils.isEmpty(statusInfo.getGradeUrl())) {
            ImageLoader2.load(activity, statusInfo.getGradeUrl(), vTypeImage);
        }
        // Loops users.size() - 1 times. Child i maps to users[i + 1], which gives the same layout
        // as showPkStart.
        for (int i = 0; i < users.size() - 1; i++) {
            LayoutInflater.from(activity).inflate(R.layout.item_pk_fk_right_user, rightButtons, true);
            final PKFKUserInfo user = users.get(i + 1);
            ConstraintLayout child = (ConstraintLayout) rightButtons.getChildAt(i);
            child.findViewById(R.id.pk_fk_rl_user_cover_bg).setBackgroundResource(userNameBackgrounds[(user.getColorId() - 1) % 3]);
            String nickname = user.getNickname().length() > 2 ? user.getNickname().substring(0, 2) : user.getNickname();
            ((TextView) child.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname + " " + user.getMoney());
            child.findViewById(R.id.pk_fk_rl_user_cover_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.openPullStreamOnRoute(activity, user.getRoomId(), AudioShowActivityUtil.UserRoute.PK_FIGHT_THE_LANDLORD.getValue());
                }
            });
        }
        progressBarContainer.addFightKingChildren(users, leftHeadView, rightHeadView);
        // The own-side money label is hidden when the current anchor is king, and refreshScores
        // then skips filling it.
        myMoneyText.setVisibility(progressBarContainer.isCurrentAnchorKing() ? View.GONE : View.VISIBLE);
        // Mutates the caller's status object so that refreshScores takes the status-6 branch
        // below.
        statusInfo.setStatus(6);
        refreshScores(statusInfo, users, false);
        // Swaps the fly colours so each side keeps its colour whichever side the current anchor is
        // on.
        leftScoreView.setTextColor(Color.parseColor(progressBarContainer.isCurrentAnchorKing() ? "#e91f0c" : "#0090ff"));
        rightScoreView.setTextColor(Color.parseColor(progressBarContainer.isCurrentAnchorKing() ? "#0090ff" : "#e91f0c"));
        cancelTimer();
        countDownTimer = new PkCountDownTimer(statusInfo.getPkRestTime() * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Always updates the land and multiple views first. Only statuses 1 and 6 touch progress, and
     * any other value stops there.
     */
    void refreshScores(PKFKStatusInfo statusInfo, ArrayList<PKFKUserInfo> users, boolean playWarningSound) {
        if (statusInfo.getFarmLand() != 0) {
            landSizeText.setText(" " + statusInfo.getFarmLand());
        }
        String multipleUrl = statusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(activity, multipleUrl, multipleImage);
        }
        if (statusInfo.getStatus() == 1) { //抢地主
            progressBarContainer.changeCallKingProgress(users, playWarningSound);
        } else if (statusInfo.getStatus() == 6) { //斗地主
            // Users with isLandlord == 1 add to the left total and all others to the right. For
            // example, money 10 (landlord), 5 and 7 gives left 10 and right 12.
            int leftScore = 0;
            int rightScore = 0;
            for (int i = 0; i < users.size(); i++) {
                final PKFKUserInfo user = users.get(i);
                if (user.getIsLandlord() == 1) {
                    leftScore += user.getMoney();
                    user.getRoleName();
                } else {
                    rightScore += user.getMoney();
                    user.getRoleName();
                }
                // User 0 counts toward the totals but has no button. This assumes the buttons were
                // already built by a show path for the same user list.
                if (i != 0) {
                    ConstraintLayout child = (ConstraintLayout) rightButtons.getChildAt(i - 1);
                    String nickname = user.getNickname().length() > 2 ? user.getNickname().substring(0, 2) : user.getNickname();
                    String money = String.valueOf(user.getMoney());
                    ((TextView) child.findViewById(R.id.item_pk_fk_right_user_name)).setText(nickname + " " + money);
                }
            }
            // The progress bar decides from both totals whether a side's score fly plays. Each fly
            // shows the status coin amount.
            if (progressBarContainer.isShowLeftScoreFly(leftScore, rightScore, playWarningSound)) {
                leftScoreView.addPKScoreView(statusInfo.getCoinAmount());
            }
            if (progressBarContainer.isShowRightScoreFly(leftScore, rightScore, playWarningSound)) {
                rightScoreView.addPKScoreView(statusInfo.getCoinAmount());
            }
            if (!progressBarContainer.isCurrentAnchorKing()) {
                // users[0]'s money is treated as the own side's total for this label.
                String money = String.valueOf(String.valueOf(users.get(0).getMoney()));
                myMoneyText.setText("我方 " + money);
            }
            progressBarContainer.changeFightKingProgress(rightScore, leftScore, playWarningSound);
        }
    }

    /**
     * Only a status-6 warning changes the countdown mode. A countDown of 0 keeps the plain seconds
     * text, and any other value turns images on up to that second, so 5 shows images from 5s down
     * to 1s. The progress bar warning starts for every status.
     */
    void handleWarning(PKFKStatusInfo statusInfo) {
        if (statusInfo.getStatus() == 6) {
            if (statusInfo.getCountDown() == 0) {//显示正常倒计时
                showFinalCountDown = false;
            } else {
                showFinalCountDown = true;
                countDownMax = statusInfo.getCountDown();
            }
        }
        progressBarContainer.startPKFKWarning(statusInfo);
    }

    void endWarning() {
        progressBarContainer.endPKFKWarning();
    }

    /**
     * Restarts the timer but leaves showFinalCountDown as it was. Unlike the other paths, it hides
     * the multiple image when the URL is empty.
     */
    void showPhase(PKFKStatusInfo statusInfo) {
        statusText.setText(statusInfo.getPhaseName());
        cancelTimer();
        countDownTimer = new PkCountDownTimer(statusInfo.getPkRestTime() * 1000, 1000);
        countDownTimer.start();
        String multipleUrl = statusInfo.getMultipleUrl();
        if (TextUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.GONE);
        } else {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(activity, multipleUrl, multipleImage);
        }
    }

    /**
     * Turns the final images off and clears their background before the new timer's first tick. It
     * also clears pending score flies and slides in the winner banner.
     */
    void showChampion(PKFKStatusInfo statusInfo) {
        showFinalCountDown = false;
        finalCountDownText.setBackgroundResource(0);
        statusText.setText(statusInfo.getPhaseName());
        if (statusInfo.getFarmLand() != 0) {
            landSizeText.setText(" " + statusInfo.getFarmLand());
        }
        String multipleUrl = statusInfo.getMultipleUrl();
        if (!StringUtils.isEmpty(multipleUrl)) {
            multipleImage.setVisibility(View.VISIBLE);
            ImageLoader2.load(activity, multipleUrl, multipleImage);
        }
        leftScoreView.clearManager();
        rightScoreView.clearManager();
        championLayout.setVisibility(View.VISIBLE);
        ImageLoader2.loadCircle(activity, statusInfo.getFirstAvatar(), championAvatar);
        championNickname.setText(statusInfo.getFirstNickname());
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.top_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The no-argument Handler binds to the looper of the thread running the animation
                // callback. The banner is cleared and hidden 5000 ms after the enter animation
                // ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (championNickname == null) {
                            return;
                        }
                        championNickname.setText("");
                        championAvatar.setImageResource(0);
                        championLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            }

        });
        championLayout.startAnimation(animation);
        // Any running progress warning is stopped once a champion is shown.
        endWarning();
        cancelTimer();
        countDownTimer = new PkCountDownTimer(statusInfo.getPkRestTime() * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * The grade image is refreshed for every status, including codes the switch ignores.
     */
    void handleStatus(PKFKStatusInfo statusInfo, ArrayList<PKFKUserInfo> users) {
        if (!StringUtils.isEmpty(statusInfo.getGradeUrl())) {
            ImageLoader2.load(activity, statusInfo.getGradeUrl(), vTypeImage);
        }
        switch (statusInfo.getStatus()) {
            case 1://抢地主
                showPkStart(statusInfo, users);
                refreshScores(statusInfo, users, false);
                break;
            case 2:
            case 4:
                finalCountDownText.setBackgroundResource(0);
                rootView.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(rootView);
                container.setVisibility(View.VISIBLE);
                if (statusInfo.getFarmLand() != 0) {
                    landSizeText.setText(" " + statusInfo.getFarmLand());
                }
                String multipleUrl = statusInfo.getMultipleUrl();
                if (!StringUtils.isEmpty(multipleUrl)) {
                    multipleImage.setVisibility(View.VISIBLE);
                    ImageLoader2.load(activity, multipleUrl, multipleImage);
                }
                showFightKing(statusInfo, users);
                // Must follow showFightKing, which sets the flag to true. Statuses 2 and 4 show
                // the fight layout without final countdown images.
                showFinalCountDown = false;
                // showFightKing already forced status 6, so this keeps refreshScores on the fight
                // branch. refreshScores therefore runs twice, once inside showFightKing and once
                // here.
                statusInfo.setStatus(6);
                refreshScores(statusInfo, users, false);
                endWarning();
                statusText.setText(statusInfo.getPhaseName());
                // Replaces the timer showFightKing just started with an identical one, so only one
                // timer runs.
                cancelTimer();
                countDownTimer = new PkCountDownTimer(statusInfo.getPkRestTime() * 1000, 1000);
                countDownTimer.start();
                break;
            case 3: //结束
                reset();
                break;
            case 6://斗地主
                showFightKing(statusInfo, users);
                refreshScores(statusInfo, users, false);
                // A warning is applied only when the status names an affected role, which leaves
                // the countdown mode set by showFightKing otherwise.
                if (statusInfo.getAffectedRole() != 0) {
                    handleWarning(statusInfo);
                }
                break;
        }
    }

    /**
     * Returns every field to its construction-time value (countDownMax 9, showFinalCountDown
     * true), stops the timer and detaches the root view. It also restores plain match-parent
     * params and tells listeners the PK layout is gone.
     */
    void reset() {
        leftHeadView.setBackground(null);
        rightHeadView.setBackground(null);
        leftScoreView.clearManager();
        rightScoreView.clearManager();
        ImageLoader2.load(activity, "", vTypeImage);
        landSizeText.setText(" " + 0);
        myMoneyText.setVisibility(View.GONE);
        multipleImage.setVisibility(View.GONE);
        countDownMax = 9;
        showFinalCountDown = true;
        finalCountDownText.setBackgroundResource(0);
        cancelTimer();
        championNickname.setText("");
        championAvatar.setImageResource(0);
        championLayout.setVisibility(View.GONE);
        statusText.setText("");
        // The progress bar resets its own values, since this class does not hold them.
        progressBarContainer.refreshPKValues();
        rightButtons.removeAllViews();
        rootView.setVisibility(View.GONE);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        org.greenrobot.eventbus.EventBus.getDefault().post(new NamedArgsEvent("ROOM_UI_PUSH_PULL_EVENT_UPDATE_PK_RELATING_LAYOUT",
                "PK_TYPE_FIGHT_KING_PK", false));
    }

    /**
     * Nulling the field makes repeated calls harmless. Every path that starts a timer calls this
     * first.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Inner class so each tick reads the outer countDownMax and showFinalCountDown at that moment.
     * Changes from handleWarning apply from the next tick without a restart.
     */
    class PkCountDownTimer extends CountDownTimer {
        PkCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time. For example, 8600 ms becomes 8 and 999
            // ms becomes 0.
            int seconds = Integer.parseInt(String.valueOf(millisUntilFinished)) / 1000;
            // An image shows only when seconds lies between 1 and both countDownMax and 9, and the
            // flag is set. With countDownMax 5, 7s clears the image and 3s uses
            // countDownImages[2].
            if (seconds <= countDownMax && seconds <= countDownImages.length && seconds > 0 && showFinalCountDown) {
                finalCountDownText.setBackgroundResource(countDownImages[seconds - 1]);
            } else {
                finalCountDownText.setBackgroundResource(0);
            }
            countDownText.setText(seconds + "s");
        }

        @Override
        public void onFinish() {
            // Written explicitly because the last onTick can leave a value such as "1s" on screen.
            countDownText.setText("0s");
        }
    }
}
