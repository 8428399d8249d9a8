/*
 * Runs a dialog where the user picks rewards. setRewards loads a round and showDialog binds the
 * grid and shows it. Each tap on the grid flips a card, records its id and lights the next slot
 * button. When the last of rewardCount picks lands, a delayed step swaps in the extra rewards,
 * hides the slot buttons, flips the unpicked cards and shows the commit button. Commit dismisses
 * the dialog, sends the comma-joined ids and then resets the round. A card flip has two 500 ms
 * halves: FlipAnimation turns the card edge-on, then FlipBackRunnable swaps its face and turns it
 * back.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alsania.adapter.RewardAdapter;
import com.alsania.domain.Reward;
import com.alsania.service.RequestDispatcher;
import com.alsania.service.ServiceTask;
import com.alsania.ui.R;
import com.alsania.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Dialog where the user flips cards in a grid to pick rewardCount rewards and then submits the
 * picked ids. One instance at a time serves the whole process (see getInstance).
 */
public class RewardDialog implements AdapterView.OnItemClickListener {
    /**
     * Shared across the process and replaced by getInstance only when it is null or bound to a
     * destroyed activity.
     */
    private static RewardDialog instance;
    private Context context;
    private Dialog dialog;
    private View contentView;
    /**
     * rewards and extraRewards hold the caller's lists by reference, so when resetState clears
     * them the caller's lists are emptied too.
     */
    private ArrayList<Reward> rewards;
    private ArrayList<Reward> extraRewards;
    /**
     * Number of picks allowed this round. It also indexes rewardButtons, so it must be between 0
     * and 3, with one slot button per pick.
     */
    private int rewardCount;
    /**
     * The three slot buttons, one per pick; the n-th pick selects the button at index n-1.
     */
    private ArrayList<Button> rewardButtons;
    private GridView gridView;
    private RewardAdapter rewardAdapter;
    private int clickedCount = 0;//计数,总奖励的次数
    private Button commitButton;//领取奖励按钮
    /**
     * Picked ids joined by commas, e.g. "5,9,12" after three picks.
     */
    private StringBuilder rewardIds;//要领取的奖励的id

    private RewardDialog(Context context) {
        this.context = context;
        rewardButtons = new ArrayList<>();
        rewardIds = new StringBuilder();
        dialog = new Dialog(context, com.sjmedia.R.style.dialog);
        // Views are inflated once per instance and reused by every later round.
        initViews();
    }

    /**
     * Later calls get the same dialog, and the context they pass is ignored, unless the first
     * context is an activity that has been destroyed: then a new dialog is bound to the new one.
     */
    public static RewardDialog getInstance(Context context) {
        if (instance == null || (instance.context instanceof Activity && ((Activity) instance.context).isDestroyed())) {
            instance = new RewardDialog(context);
        }
        return instance;
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.reward_dialog, null);
        commitButton = contentView.findViewById(R.id.bt_commit);
        gridView = contentView.findViewById(R.id.gv);
        gridView.setOnItemClickListener(this);
        rewardButtons.add(contentView.findViewById(R.id.bt1));
        rewardButtons.add(contentView.findViewById(R.id.bt2));
        rewardButtons.add(contentView.findViewById(R.id.bt3));
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // submitRewards must run before resetState, because resetState empties rewardIds;
                // in the other order nothing would be sent.
                submitRewards();
                resetState();
            }
        });
    }

    private void resetState() {
        // Null on the first round, before setRewards has stored any list.
        if (rewards != null)
            rewards.clear();
        if (extraRewards != null)
            extraRewards.clear();
        commitButton.setVisibility(View.GONE);
        clickedCount = 0;
        rewardIds.delete(0, rewardIds.length());
    }

    public void setRewards(int rewardCount, ArrayList<Reward> rewards, ArrayList<Reward> extraRewards) {
        // Runs before the new lists are stored, so it clears the previous round's lists and not
        // the ones just passed in.
        resetState();
        this.rewardCount = rewardCount;
        this.rewards = rewards;
        this.extraRewards = extraRewards;
        // Only the first rewardCount slot buttons are made visible and unselected; the others keep
        // their last state, e.g. hidden after a finished round.
        for (int i = 0; i < rewardCount; i++) {
            rewardButtons.get(i).setVisibility(View.VISIBLE);
            rewardButtons.get(i).setSelected(false);
        }
    }

    //展示领取奖励窗口
    public void showDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // Each show builds a fresh adapter over whatever list setRewards stored, so setRewards
        // should run first.
        rewardAdapter = new RewardAdapter(rewards, context);
        gridView.setAdapter(rewardAdapter);
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        // Minimum width is 80% of the display width, e.g. 864 px on a display 1080 px wide.
        contentView.setMinimumWidth((int) (display.getWidth() * 0.8f));
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // A context that is not an activity gets a system window type before the dialog is shown.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    //发送领取奖励的请求
    @SuppressWarnings("unchecked")
    private void submitRewards() {
        // With no picks nothing is sent, so committing an empty round only dismisses and resets.
        if (rewardIds.length() > 0) {
            String ids = rewardIds.toString();
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("fuid", PrefsStore.loadLoginInfo(context).getUserId());
            hashMap.put("reward_ids", ids);
            // The pick count is sent under the "day" key.
            hashMap.put("day", rewardCount);
            ServiceTask serviceTask = new ServiceTask(10087, hashMap);
            RequestDispatcher.submitFromActivity(serviceTask, context);
        }
    }

    //gridview中的每个item的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Reward reward = (Reward) parent.getItemAtPosition(position);
        // Taps after the rewardCount-th pick, and repeat taps on an already picked card, change
        // nothing.
        if (clickedCount < rewardCount)
            if (!reward.isClicked) {
                // First half of the flip turns the card edge-on; FlipListener then swaps its face
                // and turns it back.
                startFlip(view, 0, 90);
                reward.isClicked = true;
                // A comma goes only between entries, never before the first.
                if (rewardIds.length() > 0)
                    rewardIds.append("," + reward.reward_Id);
                else
                    rewardIds.append(reward.reward_Id);
                // Uses the count before the increment, so pick 1 selects button 0 and pick 3
                // selects button 2.
                rewardButtons.get(clickedCount).setSelected(true);
                clickedCount++;
                if (clickedCount == rewardCount) {
                    // The 1000 ms delay equals the two 500 ms halves of the last flip, so that
                    // card has landed before the grid changes.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //推举额外的奖励。
                            rewardAdapter.shuffleRewards(extraRewards);
                            // Once all picks are in the slot buttons are hidden; setRewards shows
                            // them again for the next round.
                            for (Button bt : rewardButtons) {
                                bt.setVisibility(View.GONE);
                            }
                            //将剩余的奖翻回去
                            for (int a = 0; a < gridView.getChildCount(); a++)
                                if (gridView.getChildAt(a).findViewById(R.id.iv_front).getVisibility() == View.VISIBLE) {
                                    startFlip(gridView.getChildAt(a), 0, 90);
                                }
                            commitButton.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }
                rewardAdapter.notifyDataSetChanged();
            }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    //翻转动画
    private void startFlip(View view, float from, float to) {
        // Pivot is the view centre, e.g. a 60 x 80 px card turns about (30, 40).
        final float centerX = view.getWidth() / 2.0f;
        final float centerY = view.getHeight() / 2.0f;
        final float depthZ = 310.0f;
        FlipAnimation flipAnimation =
                new FlipAnimation(from, to, centerX, centerY, depthZ, true);
        // fillAfter keeps the card edge-on at 90 degrees until the listener starts the second
        // half.
        flipAnimation.setDuration(500);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new FlipListener(view));
        view.startAnimation(flipAnimation);
    }

    /**
     * Rotates a view about its vertical centre line between two angles while moving it along the
     * camera's z axis.
     */
    public class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final float depth;
        /**
         * When true the view moves from z 0 out to depth over the run; when false it comes from
         * depth back to 0.
         */
        private final boolean reverse;
        private Camera camera;

        public FlipAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth, boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depth = depth;
            this.reverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera is created here, so applyTransformation depends on the framework calling
            // initialize before the first frame.
            camera = new Camera();
        }

        /*
         * @see android.view.animation.Animation#applyTransformation(float, android.view.animation.Transformation)
         */
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            // Linear between the two angles on the interpolated time; from -90 to 0 at 0.5 gives
            // -45.
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;
            final Matrix matrix = t.getMatrix();
            // save and restore stop the translation and rotation from adding up across frames.
            camera.save();
            if (reverse) {
                camera.translate(0.0f, 0.0f, depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the centre to the origin before the camera matrix and back after it makes the
            // view turn about its own centre, not its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Chains the second half of the flip onto the end of the first.
     */
    private final class FlipListener implements Animation.AnimationListener {
        private final View view;

        private FlipListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posted rather than run inline, so the face swap and the new animation start after
            // the ending animation's callback returns.
            view.post(new FlipBackRunnable(view));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }

    private final class FlipBackRunnable implements Runnable {
        private final View view;

        public FlipBackRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            final float centerX = view.getWidth() / 2.0f;
            final float centerY = view.getHeight() / 2.0f;
            final float depthZ = 310.0f;
            // The faces are swapped while the card is edge-on, so the change is never seen.
            view.findViewById(R.id.iv_front).setVisibility(View.GONE);
            view.findViewById(R.id.rl_gift).setVisibility(View.VISIBLE);
            FlipAnimation flip =
                    new FlipAnimation(-90, 0.0f, centerX, centerY, depthZ, false);
            flip.setDuration(500);
            flip.setFillAfter(true);
            flip.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(flip);
        }
    }
}
