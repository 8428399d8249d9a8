/*
 * Wraps an inflated PK score layout that shows a rank icon, a numeric score on a rank-coloured
 * background and a win-streak label. createView must run first, because it inflates the layout and
 * binds the three child views that every other method uses. showScore records whether the score's
 * digit count changed, and updateWishLayout reads that flag to decide when to re-measure the
 * cached height it passes to the activity's wish-list manager. The streak methods share
 * streakVisible to track whether the label is currently shown.
 */
package com.alsania.show.utils.pk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;

public class PkScoreView {
    private View rootView;
    private Activity activity;
    private TextView scoreText;
    private ImageView rankIcon;
    private TextView streakText;
    /**
     * Mirrors the streak label's visibility so updateStreak can skip hiding a label that is
     * already gone.
     */
    private boolean streakVisible = true;
    /**
     * Cached measured height of the score layout; 0 means it has not been measured yet.
     */
    private int scoreHeight = 0;
    /**
     * Set by showScore when the new score has a different number of digits than the text already
     * shown.
     */
    private boolean gradeChanged = false;

    public PkScoreView(Activity activity) {
        this.activity = activity;
    }

    public View createView(ViewGroup parent) {
        // With a non-null parent, the inflated layout is attached to it and the returned view is
        // the parent itself, so rootView and its visibility calls act on parent.
        rootView = View.inflate(activity, R.layout.pk_score_layout, parent);
        bindViews();
        return rootView;
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    private void bindViews() {
        rankIcon = (ImageView) findView(R.id.iv_pk_score_rank);
        scoreText = (TextView) findView(R.id.tv_pk_score);
        streakText = (TextView) findView(R.id.iv_winning_streak);
    }

    public void updateWishLayout(boolean isVisible) {
        // Re-measures only while visible and when no height is cached or the digit count changed.
        // For example, a score going from 99 to 100 forces a new measurement, while a hidden call
        // keeps the old height.
        if (isVisible && (gradeChanged || scoreHeight == 0)) {
            // Passing 0 for both specs means UNSPECIFIED, so the result is the layout's natural
            // wrap-content height.
            rootView.measure(0, 0);
            scoreHeight = rootView.getMeasuredHeight();
        }
        // The height is forwarded only when the host is an AudioShowActivity with a non-null
        // wish-list manager; otherwise nothing is updated.
        if (activity instanceof AudioShowActivity) {
            if (((AudioShowActivity) activity).getWishListManager() != null)
                ((AudioShowActivity) activity).getWishListManager().updatePkScoreLayout(isVisible, scoreHeight);
        }
    }

    public void showStreak(int count) {
        if (count > 0) {
            // For example, 1 gives the single-win text, 1000 is capped to "999+连胜", and 12 gives
            // "12连胜".
            if (count == 1) {
                streakText.setText("胜1场");
            } else if (count > 999) {
                streakText.setText("999+连胜");
            } else {
                streakText.setText(count + "连胜");
            }
            streakText.setVisibility(View.VISIBLE);
            streakText.setBackgroundResource(R.drawable.pk_winning_streak_bg);
            streakVisible = true;
        } else {
            streakText.setVisibility(View.GONE);
            streakVisible = false;
        }
    }

    public void setVisibleState(boolean visible) {
        LogUtil.info("scoreManage", "toBeVisible:" + visible);
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    public void showScore(int rank, int score) {
        LogUtil.info("scoreManage", "scoreManage:" + rank + "grade:" + score);
        ImageLoader2.load(activity, ResourceConfig.getPkGradeIcon(rank),
                rankIcon);
        // Cleared on every call so the flag reflects only the most recent score change.
        gradeChanged = false;
        // Compares lengths, not values: the old text "99" against the new "100" differ by one
        // digit, which sets the flag.
        if (scoreText.getText() != null && ("" + score).length() != scoreText.getText().length()) {
            gradeChanged = true;
        }
        scoreText.setText("" + score);
        int bgRes = 0;
        // Ranks 0 to 6 each pick a background. Any other rank leaves bgRes at 0, and
        // setBackgroundResource(0) removes the background.
        switch (rank) {
            case 0:
                bgRes = R.drawable.room_pk_power_value_bg_0;
                break;
            case 1:
                bgRes = R.drawable.room_pk_power_value_bg_1;
                break;
            case 2:
                bgRes = R.drawable.room_pk_power_value_bg_2;
                break;
            case 3:
                bgRes = R.drawable.room_pk_power_value_bg_3;
                break;
            case 4:
                bgRes = R.drawable.room_pk_power_value_bg_4;
                break;
            case 5:
                bgRes = R.drawable.room_pk_power_value_bg_5;
                break;
            case 6:
                bgRes = R.drawable.room_pk_power_value_bg_6;
                break;
        }
        scoreText.setBackgroundResource(bgRes);
    }

    /**
     * If hasWinning is true but count is 0 or less, nothing changes. setStreakCount hides the
     * label in that case.
     */
    public void updateStreak(boolean hasWinning, int count) {
        if (!hasWinning) {
            if (streakVisible) {
                streakText.setVisibility(View.GONE);
                streakVisible = false;
            }
        } else if (count > 0) {
            showStreak(count);
        }
    }

    /**
     * A count of 0 or less hides the label unconditionally, whatever streakVisible says.
     */
    public void setStreakCount(int count) {
        if (count > 0) {
            showStreak(count);
        } else {
            streakText.setVisibility(View.GONE);
            streakVisible = false;
        }
    }

    public void hideView() {
        LogUtil.info("scoreManage", "toBeVisible:hide");
        rootView.setVisibility(View.GONE);
    }

    public void showView() {
        LogUtil.info("scoreManage", "toBeVisible:show");
        rootView.setVisibility(View.VISIBLE);
    }
}
