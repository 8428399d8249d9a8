/*
 * Shows the end-of-PK visuals in a room: a countdown Lottie, a win or lose Lottie for each side, a
 * three-second winner avatar and name overlay, and a timed gift-choice dialog whose pick is sent
 * as a service task. A PK result arrives through onPkPhaseFinished or onPkInvitePhaseFinished.
 * Both play one result animation per side and use the end of the other side's animation to hide
 * both and show the winner. showTuHaoDialog schedules its own dismissal on the main-thread
 * handler, and the reply to the gift request comes back through that same handler into refresh.
 * onShowtimePhaseFinished resets everything and also runs on detach, after which the handler is
 * dropped so late replies are ignored.
 */
package com.alsania.show.utils.pk.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.config.DialogHelper;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.pk.PKInfo;
import com.alsania.domain.pk.PKOtherInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkSufResultLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class PKSufResultView extends ConstraintLayout {

    private RoomPkSufResultLayoutBinding binding;

    /**
     * Host activity, taken by casting the constructor's context; used to show the dialog, queue
     * service tasks and check whether the activity is exiting.
     */
    private AudioShowActivity activity;

    /**
     * Set by initPkId and sent as pkid in the gift request; it stays 0 until initPkId is called.
     */
    private int pkId;

    /**
     * Told, with the PKInfo, when the other side's result animation ends in onPkPhaseFinished.
     */
    private PkResultView.ResultAnimationListener resultAnimationListener;

    /**
     * Gift-choice dialog from the latest showTuHaoDialog call; it is dismissed by the scheduled
     * timeout or when the phase ends.
     */
    private PopupDialog tuHaoDialog;

    // 可选礼物ID的集合
    private ArrayList<String> giftNames = new ArrayList<>();

    // 选中的礼物索引
    private int selectedGiftIndex;

    /**
     * Main-looper handler that receives service replies and the scheduled dialog dismissal;
     * onDetachedFromWindow sets this field to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message that was already queued when the view detached finds the field null and is
            // dropped instead of reaching refresh.
            if (PKSufResultView.this.handler == null) return;
            // msg.what carries the task number and msg.obj the result map, which match refresh's
            // params[0] and params[1].
            PKSufResultView.this.refresh(msg.what, msg.obj);
        }
    };

    public PKSufResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated with an AudioShowActivity as its context; any
        // other context throws ClassCastException here.
        activity = (AudioShowActivity) context;
        // The layout is attached to this view (attachToRoot true), so the binding's views are
        // children of this ConstraintLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_suf_result_layout, this, true);
    }

    public void initPkId(int pkId){
        this.pkId = pkId;

    }


    /**
     * Lottie's setProgress takes a fraction from 0 to 1, so currentTime places the countdown
     * partway, for example 0.5 starts it at its midpoint; it is applied after playAnimation so
     * playback carries on from there.
     */
    public void onStartCountDownAnimation(float currentTime){
        binding.lottieCountDown.setAnimation("lottie/room_pk_count_down.json"); // 设置新的动画文件
        binding.lottieCountDown.playAnimation();
        binding.lottieCountDown.setProgress(currentTime);
        binding.lottieCountDown.setVisibility(View.VISIBLE);
    }

    //PK阶段结束，无论PK结果是什么
    public void onPkPhaseFinished(PKInfo pkInfo, PKOtherInfo pkOtherInfo) {
        LogUtil.error("PkResultView", "onPkPhaseFinished");

        boolean selfWin = pkOtherInfo.isSelfWin();
        boolean toWin = pkOtherInfo.isToWin();

        LogUtil.error("PkResultView -- selfWin", "" + selfWin);
        LogUtil.error("PkResultView -- toWin", "" + toWin);

        // 确定哪方赢得PK
        int selfResult = 1;
        int toResult = 1;
        // Codes are 2 for success and 1 for failed: selfWin alone gives self 2 and other 1, toWin
        // alone gives self 1 and other 2, neither gives both 1, and if both are true only the self
        // side gets 2.
        if (selfWin) {
            selfResult = 2;
        } else if (toWin) {
            toResult = 2;
        }
        binding.lottieSelfResult.setVisibility(View.VISIBLE);
        binding.lottieSelfResult.setAnimation(getResultAnimationPath(selfResult)); // 设置新的动画文件
        binding.lottieSelfResult.playAnimation();

        // 停止并清除前面的输赢动画
        binding.lottieOtherResult.cancelAnimation();
        // Dropping the old listeners keeps a repeated call from also running an earlier call's end
        // handler, which would hide views and report that earlier call's PKInfo.
        binding.lottieOtherResult.removeAllAnimatorListeners();

        // 输赢效果显示
        binding.lottieOtherResult.setVisibility(View.VISIBLE);
        binding.lottieOtherResult.setAnimation(getResultAnimationPath(toResult)); // 设置新的动画文件
        binding.lottieOtherResult.playAnimation();

        // 添加动画监听器
        binding.lottieOtherResult.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时的操作
            }

            // Only the other side's animation carries a listener, so its end is what hides both
            // result views and drives the steps below.
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.lottieSelfResult.setVisibility(View.GONE);
                binding.lottieOtherResult.setVisibility(View.GONE);
                // 动画结束时的操作
                if (resultAnimationListener != null) {
                    resultAnimationListener.onResultAnimationFinished(pkInfo);
                }

                // 如果有胜者，则显示胜者头像和昵称
                if (selfWin || toWin) {
                    // The overlay uses PKInfo's first avatar and nickname whichever side won; on a
                    // draw, with neither flag set, nothing is shown.
                    String avatar = pkInfo.getFirstAvatar();
                    String nickName = pkInfo.getFirstNickname();

                    binding.viewWinnerBg.setVisibility(View.VISIBLE);
                    binding.ivWinnerAvatar.setVisibility(View.VISIBLE);
                    binding.tvWinnerName.setVisibility(View.VISIBLE);

                    ImageLoader2.loadCircleFromView(avatar, binding.ivWinnerAvatar);
                    binding.tvWinnerName.setText(nickName);

                    // Posted on the view itself, so the hide runs on the main thread 3000 ms
                    // later; onShowtimePhaseFinished hides the same three views directly.
                    binding.viewWinnerBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 在延迟结束后隐藏胜者视图
                            binding.viewWinnerBg.setVisibility(View.GONE);
                            binding.ivWinnerAvatar.setVisibility(View.GONE);
                            binding.tvWinnerName.setVisibility(View.GONE);
                        }
                    }, 3000L); // 3000毫秒 = 3秒
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画取消时的操作
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画重复时的操作
            }
        });
    }

    /**
     * Hides only the winner overlay; the countdown and result animations are left as they are.
     */
    public void goneAllView(){
        binding.viewWinnerBg.setVisibility(View.GONE);
        binding.ivWinnerAvatar.setVisibility(View.GONE);
        binding.tvWinnerName.setVisibility(View.GONE);
    }

    /**
     * Same flow as onPkPhaseFinished for an invite PK, with the outcome read from each room's win
     * field and the overlay filled from roomInvitePkBean's top user; resultAnimationListener is
     * not called here.
     */
    public void onPkInvitePhaseFinished(RoomInvitePkBean roomInvitePkBean, InvitePkRoomBean selfInvitePkRoomBean, InvitePkRoomBean toInvitePkRoomBean) {
        LogUtil.error("PkResultView", "onPkPhaseFinished");

        boolean selfWin = false;
        boolean toWin = false;

        // A win value of 2 marks that room as winner; any other value leaves its flag false, so
        // two non-2 values play the failed animation on both sides.
        if(selfInvitePkRoomBean.win == 2){
            selfWin = true;
        }
        if(toInvitePkRoomBean.win == 2){
            toWin = true;
        }

        LogUtil.error("PkResultView -- selfWin", "" + selfWin);
        LogUtil.error("PkResultView -- toWin", "" + toWin);

        // 确定哪方赢得PK
        int selfResult = 1;
        int toResult = 1;
        if (selfWin) {
            selfResult = 2;
        } else if (toWin) {
            toResult = 2;
        }
        binding.lottieSelfResult.setVisibility(View.VISIBLE);
        binding.lottieSelfResult.setAnimation(getResultAnimationPath(selfResult)); // 设置新的动画文件
        binding.lottieSelfResult.playAnimation();

        // 停止并清除前面的输赢动画
        binding.lottieOtherResult.cancelAnimation();
        binding.lottieOtherResult.removeAllAnimatorListeners();

        // 输赢效果显示
        binding.lottieOtherResult.setVisibility(View.VISIBLE);
        binding.lottieOtherResult.setAnimation(getResultAnimationPath(toResult)); // 设置新的动画文件
        binding.lottieOtherResult.playAnimation();

        // 添加动画监听器
        boolean finalSelfWin = selfWin;
        boolean finalToWin = toWin;
        binding.lottieOtherResult.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.lottieSelfResult.setVisibility(View.GONE);
                binding.lottieOtherResult.setVisibility(View.GONE);
                // 动画结束时的操作
                // 如果有胜者，则显示胜者头像和昵称
                if (finalSelfWin || finalToWin) {
                    String avatar = roomInvitePkBean.topUserAvatar;
                    String nickName = roomInvitePkBean.topUserName;

                    binding.viewWinnerBg.setVisibility(View.VISIBLE);
                    binding.ivWinnerAvatar.setVisibility(View.VISIBLE);
                    binding.tvWinnerName.setVisibility(View.VISIBLE);

                    ImageLoader2.loadCircleFromView(avatar, binding.ivWinnerAvatar);
                    binding.tvWinnerName.setText(nickName);

                    binding.viewWinnerBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 在延迟结束后隐藏胜者视图
                            binding.viewWinnerBg.setVisibility(View.GONE);
                            binding.ivWinnerAvatar.setVisibility(View.GONE);
                            binding.tvWinnerName.setVisibility(View.GONE);
                        }
                    }, 3000L); // 3000毫秒 = 3秒
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Stops only the countdown; the result animations and the overlay keep running so they can
     * finish on their own.
     */
    public void onPkPhaseTimerFinished() {
        binding.lottieCountDown.cancelAnimation();
        binding.lottieCountDown.setVisibility(View.GONE);
    }

    /**
     * Full reset used at the end of the showtime phase and on detach; clearing the handler's
     * messages also cancels a pending dialog timeout and drops any gift reply not yet delivered.
     */
    public void onShowtimePhaseFinished() {
        binding.lottieCountDown.cancelAnimation();
        binding.lottieCountDown.setVisibility(View.GONE);

        binding.lottieSelfResult.cancelAnimation();
        binding.lottieSelfResult.setVisibility(View.GONE);

        binding.lottieOtherResult.cancelAnimation();
        binding.lottieOtherResult.setVisibility(View.GONE);

        binding.viewWinnerBg.setVisibility(View.GONE);
        binding.ivWinnerAvatar.setVisibility(View.GONE);
        binding.tvWinnerName.setVisibility(View.GONE);

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }

        if (tuHaoDialog != null && tuHaoDialog.isShowing()) {
            tuHaoDialog.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reset runs before the field is cleared, because onShowtimePhaseFinished needs the
        // handler to remove pending messages.
        onShowtimePhaseFinished();
        // With the field null, handleMessage ignores later deliveries, and showTuHaoDialog and
        // onShowtimePhaseFinished skip their handler steps.
        handler = null;
    }

    /**
     * Shows the dialog only when the feature flag is on and delayMillis is positive; the dismissal
     * is posted before the gift list is checked, so it is scheduled even when no dialog ends up
     * shown.
     */
    public void showTuHaoDialog(long delayMillis) {
        if (!ResourceConfig.isPkChooseEnabled()) {
            return;
        }
        if (delayMillis <= 0){
            return;
        }
        if(handler != null) {
            handler.postDelayed(() -> dismissTuHaoDialog(), delayMillis);
        }
        String punishGiftId = ResourceConfig.getPkPunishGiftIds();

        if (TextUtils.isEmpty(punishGiftId)) {
            return;
        }

        // split drops trailing empty strings, so a value such as "," yields an empty array and
        // returns below, while "a,b,c" gives three ids.
        String[] split = punishGiftId.split(",");

        if (split.length <= 0) {
            return;
        }

        giftNames = new ArrayList<>(Arrays.asList(split));
        // After shuffling, the dialog shows the ids in random order, and the indices read from its
        // views refer to this shuffled list.
        Collections.shuffle(giftNames);

        tuHaoDialog = DialogHelper.showMvpFaceDialog(activity, giftNames, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a face only record selectedGiftIndex, and each face view must carry an
                // Integer tag for the cast below; nothing is sent until a button is pressed.
                switch (v.getId()) {
                    case R.id.iv_face_unity_one:
                    case R.id.iv_face_unity_two:
                    case R.id.iv_face_unity_three:
                        // 记录选中的礼物索引
                        selectedGiftIndex = (Integer) v.getTag(); // 获取Tag作为礼物索引
                        break;
                    // Cancel sends giftid "0" through sendGiftRequest(true), while confirm sends
                    // the id at selectedGiftIndex.
                    case com.sobot.chat.R.id.btn_cancel:
                        sendGiftRequest(true);
                        break;
                    case R.id.btn_confirm:
                        sendGiftRequest(false);
                        break;
                }
            }
        });
    }

    /**
     * Run by the timeout posted in showTuHaoDialog; it does nothing if no dialog was created or it
     * is already closed.
     */
    private void dismissTuHaoDialog() {
        if (tuHaoDialog != null && tuHaoDialog.isShowing()) {
            tuHaoDialog.dismiss();
        }
    }

    // 发送礼物请求
    private void sendGiftRequest(boolean isAutoSelect) {
        HashMap<Object, Object> data = new HashMap<>();
        data.put("pkid",pkId);
        if(isAutoSelect){
            data.put("giftid","0");
        }else {
            // selectedGiftIndex starts at 0 and is never reset, so confirming without tapping a
            // face sends the first id of the shuffled list.
            data.put("giftid", giftNames.get(selectedGiftIndex));
        }
        // Queued with this view's handler, so the reply arrives in handleMessage and is matched in
        // refresh under the same task number.
        activity.addTask(new ServiceTask(20209, data), activity, handler);
    }

    /**
     * params[0] is the task number and params[1] the result map; replies are ignored once the
     * activity is exiting, and a null map is skipped.
     */
    public void refresh(Object... params) {
        if (activity.shouldExitActivity()) {
            return;
        }
        int what = (Integer) params[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) params[1];
        if (result != null) {
            // A status code other than 0 shows the message from the result as a short toast; a
            // code of 0 shows nothing.
            int code = (int) result.get(ApiEndpoints.statusCodeKey);
            switch (what) {
                case 20209:
                    if (code != 0) {
                        String mesg = (String) result.get(ApiEndpoints.messageKey);
                        Utils.showShortToast(mesg);
                    }
                    break;
            }
        }
    }
    /**
     * Only onPkPhaseFinished reports to this listener.
     */
    public void setOnResultAnimationFinishedListener(PkResultView.ResultAnimationListener listener) {
        this.resultAnimationListener = listener;
    }

    /**
     * Maps code 2 to the success animation and 1 to the failed one; any other value gives null.
     */
    private String getResultAnimationPath(int result) {
        switch (result) {
            case 2:
                return "lottie/room_pk_suf_result_success.json"; // 胜者动画
            case 1:
                return "lottie/room_pk_suf_result_failed.json"; // 失败动画
            default:
                return null;
        }
    }
}
