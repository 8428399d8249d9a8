/*
 * Plays the PK countdown, the per-side win or lose animations, and the gift-choice dialog that
 * follows. Both phase-finished methods pick an animation for each side. When the other side's
 * animation ends, they hide both animations and start the MVP animation if either side won; only
 * the regular PK flow also notifies the listener. showTuHaoDialog opens a dialog of shuffled gift
 * ids, auto-closed by a main-thread handler. A choice sends task 20209 with the PK id and the gift
 * id, and replies reaching the handler go to refresh. onShowtimePhaseFinished resets everything
 * and also runs on detach, after which the handler is set to null.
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
import com.alsania.config.ResourceConfig;
import com.alsania.domain.pk.PKInfo;
import com.alsania.domain.pk.PKOtherInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.ServiceTask;
import com.alsania.show.bean.InvitePkRoomBean;
import com.alsania.show.bean.RoomInvitePkBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkResultLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/***
 * PK 结果视图
 */
public class PkResultView extends ConstraintLayout {
    private RoomPkResultLayoutBinding binding;
    private AudioShowActivity activity;
    private ResultAnimationListener resultListener;
    private PopupDialog dialog;
    /**
     * Index into giftIds, taken from the tag of the tapped face view. It stays 0 if no face is
     * tapped.
     */
    private int selectedFaceId;
    private int pkId;
    /**
     * Gift ids in shuffled order as shown in the dialog. sendGift looks up selectedFaceId in this
     * list.
     */
    private ArrayList<String> giftIds = new ArrayList<>();
    /**
     * Runs on the main looper. handleMessage checks the field itself, so messages handled after
     * detach set it to null are dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            // The message's what and obj become params[0] and params[1] of refresh.
            refresh(msg.what, msg.obj);
        }
    };

    public PkResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AudioShowActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (AudioShowActivity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_result_layout, this, true);
    }

    /**
     * Must be called before a gift is sent, because sendGift posts this id.
     */
    public void initPkId(int pkId) {
        this.pkId = pkId;
    }

    /***
     * 倒计时
     */
    public void onStartCountDownAnimation(float animationProgress) {
        binding.lottieCountDown.setAnimation("lottie/room_pk_count_down.json");
        binding.lottieCountDown.playAnimation();
        // The progress is set after playAnimation, so playback continues from the given point
        // rather than from the start.
        binding.lottieCountDown.setProgress(animationProgress);
        binding.lottieCountDown.setVisibility(View.VISIBLE);
    }

    /***
     * pk阶段结束
     */
    public void onPkPhaseFinished(PKInfo pkInfo, PKOtherInfo pkOtherInfo) {
        LogUtil.error("PkResultView", "onPkPhaseFinished");
        boolean selfWin = pkOtherInfo.isSelfWin();
        boolean toWin = pkOtherInfo.isToWin();
        LogUtil.error("PkResultView -- selfWin", selfWin + "");
        LogUtil.error("PkResultView -- toWin", toWin + "");

        // State 1 selects the failure animation and 2 the success one. When neither side won, both
        // sides get 1.
        int selfState = 1;
        int toState = 1;

        if (selfWin) {
            selfState = 2;
            toState = 1;
        } else if (toWin) {
            selfState = 1;
            toState = 2;
        } else {
            selfState = 1;
            toState = 1;
        }
        // 更新自家状态
        binding.lottieSelfResult.setVisibility(VISIBLE);
        binding.lottieSelfResult.setAnimation(getResultAnimationPath(selfState));
        binding.lottieSelfResult.playAnimation();
        // 更新对方状态
        binding.lottieOtherResult.cancelAnimation();
        binding.lottieOtherResult.removeAllAnimatorListeners();
        binding.lottieOtherResult.setVisibility(VISIBLE);
        binding.lottieOtherResult.setAnimation(getResultAnimationPath(toState));
        binding.lottieOtherResult.playAnimation();
        // The end of the other side's animation drives the sequence. The self side has no
        // listener, so both animations are hidden here.
        binding.lottieOtherResult.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.lottieSelfResult.setVisibility(GONE);
                binding.lottieOtherResult.setVisibility(GONE);
                if (resultListener != null) {
                    resultListener.onResultAnimationFinished(pkInfo);
                }
                // The MVP animation runs only when one side won, using the first-ranked avatar and
                // nickname from pkInfo.
                if (selfWin || toWin) {
                    String avatar = pkInfo.getFirstAvatar();
                    String nickname = pkInfo.getFirstNickname();
                    binding.mvpView.startWinnerMvpAnimation(avatar, nickname);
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

    /***
     * pk邀请阶段结束
     */
    public void onPkInvitePhaseFinished(RoomInvitePkBean pkInfo, InvitePkRoomBean selfInfo, InvitePkRoomBean anotherInfo) {
        LogUtil.error("PkResultView", "onPkPhaseFinished");
        // A win value of 2 marks the winning side.
        boolean selfWin = selfInfo.win == 2;
        boolean toWin = anotherInfo.win == 2;
        LogUtil.error("PkResultView -- selfWin", selfWin + "");
        LogUtil.error("PkResultView -- toWin", toWin + "");

        int selfState = 1;
        int toState = 1;

        if (selfWin) {
            selfState = 2;
            toState = 1;
        } else if (toWin) {
            selfState = 1;
            toState = 2;
        } else {
            selfState = 1;
            toState = 1;
        }
        // 更新自家状态
        binding.lottieSelfResult.setVisibility(VISIBLE);
        binding.lottieSelfResult.setAnimation(getResultAnimationPath(selfState));
        binding.lottieSelfResult.playAnimation();
        // 更新对方状态
        binding.lottieOtherResult.cancelAnimation();
        binding.lottieOtherResult.removeAllAnimatorListeners();
        binding.lottieOtherResult.setVisibility(VISIBLE);
        binding.lottieOtherResult.setAnimation(getResultAnimationPath(toState));
        binding.lottieOtherResult.playAnimation();
        binding.lottieOtherResult.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.lottieSelfResult.setVisibility(GONE);
                binding.lottieOtherResult.setVisibility(GONE);
                // Unlike the regular PK flow, this path does not call resultListener.
                if (selfWin || toWin) {
                    String avatar = pkInfo.topUserAvatar;
                    String nickname = pkInfo.topUserName;
                    binding.mvpView.startWinnerMvpAnimation(avatar, nickname);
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

    public void onPkPhaseTimerFinished() {
        binding.lottieCountDown.cancelAnimation();
        binding.lottieCountDown.setVisibility(View.GONE);
    }

    /**
     * Stops the countdown, both result animations and the MVP view. It also clears all pending
     * handler work, including the scheduled dialog close, and dismisses the gift dialog.
     */
    public void onShowtimePhaseFinished() {
        binding.lottieCountDown.cancelAnimation();
        binding.lottieCountDown.setVisibility(View.GONE);
        binding.lottieSelfResult.cancelAnimation();
        binding.lottieSelfResult.setVisibility(GONE);
        binding.lottieOtherResult.cancelAnimation();
        binding.lottieOtherResult.setVisibility(GONE);
        binding.mvpView.onShowTimeFinished();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onShowtimePhaseFinished();
        // Set to null after cleanup, so handleMessage and showTuHaoDialog skip their handler work
        // from then on.
        handler = null;
    }

    /***
     * 开关开启时展示选礼弹窗，并在指定时长后关闭
     */
    public void showTuHaoDialog(long animationDuration) {
        // Does nothing when gift choice is switched off or the duration is zero or negative.
        if (!ResourceConfig.isPkChooseEnabled() || animationDuration <= 0) {
            return;
        }

        if (handler != null) {
            // The auto-close is posted before the gift ids are checked, so it is scheduled even
            // when no dialog opens.
            handler.postDelayed(() -> dismissTuHaoDialog(), animationDuration);
        }
        String idsStr = ResourceConfig.getPkPunishGiftIds();
        if (TextUtils.isEmpty(idsStr)) {
            return;
        }
        // For example, a setting of "a,b,c" gives three ids, which are shuffled so the order
        // changes on each showing.
        String[] ids = idsStr.split(",");
        if (ids.length > 0) {
            giftIds = new ArrayList(Arrays.asList(ids));
            Collections.shuffle(giftIds);
            dialog = DialogHelper.showMvpFaceDialog(
                    activity,
                    giftIds,
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.iv_face_unity_one:
                                case R.id.iv_face_unity_two:
                                case R.id.iv_face_unity_three:
                                    // Each face view carries its position as an Integer tag, which
                                    // becomes the index into giftIds.
                                    selectedFaceId = (int) view.getTag();
                                    break;
                                case R.id.btn_confirm:
                                    // Confirm sends the selected gift; the cancel button sends
                                    // gift id "0".
                                    sendGift(false);
                                    break;
                                case com.sobot.chat.R.id.btn_cancel:
                                    sendGift(true);
                                    break;
                            }
                        }
                    });
        }
    }

    private void dismissTuHaoDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void sendGift(boolean isCancel) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("pkid", pkId);
        // For example, with giftIds [x, y, z] and a tapped tag of 1, the request carries "y".
        params.put("giftid", isCancel ? "0" : giftIds.get(selectedFaceId));
        // The handler is passed along with the task; messages it receives reach refresh through
        // handleMessage.
        activity.addTask(new ServiceTask(20209, params), activity, handler);
    }

    public void refresh(Object... params) {
        // Ignores replies once the activity reports it is exiting.
        if (activity.shouldExitActivity()) {
            return;
        }
        // params[0] is the request code and params[1] the response map; a null map is skipped.
        int what = (int) params[0];
        HashMap<String, Object> info = (HashMap<String, Object>) params[1];
        if (info != null) {
            // For request 20209, a non-zero status shows the response's message as a short toast.
            int falg = (int) info.get(ApiEndpoints.statusCodeKey);
            if (what == 20209) {
                if (falg != 0) {
                    Utils.showShortToast((String) info.get(ApiEndpoints.messageKey));
                }
            }
        }
    }

    /**
     * Only onPkPhaseFinished notifies this listener, passing its PKInfo.
     */
    public interface ResultAnimationListener {
        void onResultAnimationFinished(PKInfo pkInfo);
    }

    public void setOnResultAnimationFinishedListener(ResultAnimationListener listener) {
        this.resultListener = listener;
    }

    /**
     * Maps 1 to the failure animation and 2 to the success one; any other state returns null.
     */
    private String getResultAnimationPath(int state) {
        String path = null;
        switch (state) {
            case 1:
                path = "lottie/room_pk_result_failed.json";
                break;
            case 2:
                path = "lottie/room_pk_result_success.json";
                break;
        }
        return path;
    }
}
