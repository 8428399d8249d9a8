/*
 * Callbacks a PK phase timer uses for time text, phase ends and last-seconds animation.
 */
package com.alsania.show.utils.pk.timer;

public interface PkPhaseListener {
    void onUpdateTimer(String timeStr);// 更新计时器
    void onPkPhaseTimerFinished();// pk阶段时间结束
    void onShowtimePhaseTimerFinished();// 展示阶段时间结束
    void onStartCountDownAnimation(float v);// 显示PK阶段最后几秒的倒计时动画
}
