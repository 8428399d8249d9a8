package com.alsania.view.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsania.config.ImageLoader2;
import com.alsania.domain.pk.PKFKStatusInfo;
import com.alsania.domain.pk.PKFKUserInfo;

import java.util.ArrayList;

/**
 * Score bar of the fight-the-landlord PK. In the call phase each room has a segment as wide as its
 * share of the money, in its colour; in the fight phase the landlord's side (left) and the others'
 * side (right) share the bar by their totals.
 */
public class PKFKProgressBarContainer extends LinearLayout {

    private static final int[] USER_COLORS = {Color.parseColor("#e91f0c"), Color.parseColor("#0090ff"),
            Color.parseColor("#f5a623")};

    private final ArrayList<View> segments = new ArrayList<>();
    private boolean currentAnchorKing;
    private int lastLeftScore;
    private int lastRightScore;

    public PKFKProgressBarContainer(Context context) {
        this(context, null);
    }

    public PKFKProgressBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private void addSegments(int count) {
        removeAllViews();
        segments.clear();
        for (int i = 0; i < count; i++) {
            View segment = new View(getContext());
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            segments.add(segment);
        }
    }

    private void setWeight(int index, int value) {
        View segment = segments.get(index);
        LayoutParams params = (LayoutParams) segment.getLayoutParams();
        // An empty side keeps a sliver so both stay visible.
        params.weight = Math.max(value, 1);
        segment.setLayoutParams(params);
    }

    private static int colorOf(PKFKUserInfo user) {
        return USER_COLORS[Math.floorMod(user.getColorId() - 1, USER_COLORS.length)];
    }

    /** Call phase: one segment per room, in the room's colour. */
    public void addCallKingChildren(ArrayList<PKFKUserInfo> users) {
        addSegments(users.size());
        for (int i = 0; i < users.size(); i++) {
            segments.get(i).setBackgroundColor(colorOf(users.get(i)));
        }
        changeCallKingProgress(users, false);
    }

    public void changeCallKingProgress(ArrayList<PKFKUserInfo> users, boolean playWarningSound) {
        if (segments.size() != users.size()) {
            addCallKingChildren(users);
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            setWeight(i, users.get(i).getMoney());
        }
    }

    /**
     * Fight phase: the landlord's side on the left, the others on the right. The own room (first
     * user) being the landlord makes the left side red, else blue. The heads show the landlord and
     * the first other room.
     */
    public void addFightKingChildren(ArrayList<PKFKUserInfo> users, View leftHeadView, View rightHeadView) {
        currentAnchorKing = !users.isEmpty() && users.get(0).getIsLandlord() == 1;
        addSegments(2);
        segments.get(0).setBackgroundColor(USER_COLORS[currentAnchorKing ? 0 : 1]);
        segments.get(1).setBackgroundColor(USER_COLORS[currentAnchorKing ? 1 : 0]);
        PKFKUserInfo landlord = null;
        PKFKUserInfo other = null;
        for (PKFKUserInfo user : users) {
            if (user.getIsLandlord() == 1) {
                if (landlord == null) landlord = user;
            } else if (other == null) {
                other = user;
            }
        }
        if (landlord != null && leftHeadView instanceof ImageView) {
            ImageLoader2.loadCircle(getContext(), landlord.getAvatar(), (ImageView) leftHeadView);
        }
        if (other != null && rightHeadView instanceof ImageView) {
            ImageLoader2.loadCircle(getContext(), other.getAvatar(), (ImageView) rightHeadView);
        }
        lastLeftScore = 0;
        lastRightScore = 0;
        setWeight(0, 0);
        setWeight(1, 0);
    }

    public boolean isCurrentAnchorKing() {
        return currentAnchorKing;
    }

    /** True when a live update raised the left total since the last one drawn. */
    public boolean isShowLeftScoreFly(int leftScore, int rightScore, boolean playWarningSound) {
        return playWarningSound && leftScore > lastLeftScore;
    }

    /** True when a live update raised the right total since the last one drawn. */
    public boolean isShowRightScoreFly(int leftScore, int rightScore, boolean playWarningSound) {
        return playWarningSound && rightScore > lastRightScore;
    }

    public void changeFightKingProgress(int rightScore, int leftScore, boolean playWarningSound) {
        if (segments.size() != 2) {
            return;
        }
        lastLeftScore = leftScore;
        lastRightScore = rightScore;
        setWeight(0, leftScore);
        setWeight(1, rightScore);
    }

    /** The warning phase (last seconds of a round): the bar blinks until endPKFKWarning. */
    public void startPKFKWarning(PKFKStatusInfo statusInfo) {
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void endPKFKWarning() {
        clearAnimation();
    }

    /** Back to the empty bar of a new round. */
    public void refreshPKValues() {
        endPKFKWarning();
        removeAllViews();
        segments.clear();
        currentAnchorKing = false;
        lastLeftScore = 0;
        lastRightScore = 0;
    }
}
