/*
 * Binds fan-club closeness records to list rows through BaseQuickAdapter. The base adapter calls
 * convert for each visible holder, and convert only casts the item and hands it to bindItem.
 * bindItem fills the club name, the progress numbers, an expiry remark, the live animation, the
 * avatar, the progress bar and the club badge. It also registers three child views for click
 * dispatch by the base adapter. The remark's day counts come from getDayCount and the expiry date
 * from formatDate, and both read their input as seconds; setProgress sizes the bar against the
 * screen width.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.FansClosenessBean;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;
import com.alsania.view.FansRoomView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FansClosenessAdapter extends BaseQuickAdapter {
    /**
     * Kept only for avatar loading; setProgress uses the base adapter's own mContext instead.
     */
    private Context context;
    int index = 0;

    public FansClosenessAdapter(int layoutResId, List<FansClosenessBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The unchecked cast means the data list must hold only FansClosenessBean objects, or
        // binding throws ClassCastException.
        bindItem(baseViewHolder, (FansClosenessBean) o);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, FansClosenessBean fansClosenessBean) {

        ImageView ivFansHead = baseViewHolder.getView(R.id.iv_fans_head);
        TextView tvFansName = baseViewHolder.getView(R.id.tv_fans_name);
        LottieAnimationView tvLive = baseViewHolder.getView(R.id.tv_live);
        ConstraintLayout clBack = baseViewHolder.getView(R.id.cl_back);
        TextView tvCardUserProgressBg = baseViewHolder.getView(R.id.tv_card_user_progress_bg);
        TextView tvCardUserProgress = baseViewHolder.getView(R.id.tv_card_user_progress);
        TextView tvReduceValue = baseViewHolder.getView(R.id.tv_reduce_value);
        TextView tvReduceAll = baseViewHolder.getView(R.id.tv_reduce_all);
        TextView tvFansRemark = baseViewHolder.getView(R.id.tv_fans_remark_);
        FansRoomView ivFansIcon = baseViewHolder.getView(R.id.iv_fans_icon);
        tvFansName.setText(fansClosenessBean.getClubName());
        // Appending "" turns the int into text; passing a bare int to setText would be read as a
        // string resource id.
        tvReduceValue.setText(fansClosenessBean.getProgress() + "");
        tvReduceAll.setText(fansClosenessBean.getClosenessToUpgrade() + "");
        // 过期 和未过期 关键参数
        if (fansClosenessBean.getExpired() == 1) {
            // Only an expired value of exactly 1 takes this branch; any other value is shown as
            // still active.
            clBack.setBackgroundResource(R.drawable.ic_my_fans_expire_back);
            // getDayCount reads both the join time and the seconds elapsed since expiry as counts of seconds.
            tvFansRemark.setText("成为粉丝" + getDayCount(fansClosenessBean.getJoinTime()) + "天,已过期" + getDayCount(System.currentTimeMillis() / 1000 - fansClosenessBean.getExpireTime()) + "天");
        } else {
            clBack.setBackgroundResource(R.drawable.ic_join_item_back);
            // Here expireTime is passed whole to formatDate as an absolute seconds timestamp, not
            // reduced to a span as in the expired branch.
            tvFansRemark.setText("成为粉丝" + getDayCount(fansClosenessBean.getJoinTime()) + "天," + formatDate(fansClosenessBean.getExpireTime()) + "到期");
        }

        if (fansClosenessBean.isOnShow()) {
            // The animation is loaded, started and set to loop, and the tag records 1 while it
            // plays.
            tvLive.setVisibility(View.VISIBLE);
            tvLive.setAnimation("lottie/live.json");
            tvLive.playAnimation();
            tvLive.setTag(1);
            tvLive.loop(true);
        } else {
            // Holders are recycled, so the animation must be cancelled before hiding; otherwise a
            // row that was live keeps running it.
            tvLive.setTag(0);
            tvLive.cancelAnimation();
            tvLive.setVisibility(View.GONE);
        }

        ImageLoader2.loadCircle(context, fansClosenessBean.getAvatar(), ivFansHead);
        // Progress goes in as the filled part and closenessToUpgrade as the whole; setProgress
        // turns the two into a width ratio.
        setProgress(fansClosenessBean.getClosenessToUpgrade(), fansClosenessBean.getProgress(), tvCardUserProgress, tvCardUserProgressBg);
        ivFansIcon.setRoomFans(fansClosenessBean.getClubName(), fansClosenessBean.getClubIcon(), fansClosenessBean.getClosenessLevel() + "");
        // These register child clicks with BaseQuickAdapter, which reports them to the adapter's
        // item-child click listener by view id, separately from the row click.
        baseViewHolder.addOnClickListener(R.id.iv_exit);
        baseViewHolder.addOnClickListener(R.id.tv_add_fee);
        baseViewHolder.addOnClickListener(R.id.iv_fans_head);
    }

    /*
     * 秒级时间戳转为 yyyy年MM月dd日
     */
    public String formatDate(long stamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; a new SimpleDateFormat
        // is built on each call, with the default locale and time zone.
        LogUtil.info("setProgress", "stampToDate:" + stamp);
        Date d = new Date(stamp * 1000);
        SimpleDateFormat date = new SimpleDateFormat("yyyy年MM月dd日");
        return date.format(d);
    }

    /**
     * Sizes two stacked bars: textView1 becomes the full track, screen width minus twice the
     * margin dimension, and textView the filled part at short_score/score of that track. For a
     * 1000 px track, short_score 30 and score 120, the fill is 1000 * 0.25 = 250 px; a score of 0
     * or less fills the whole track. When short_score is 0 or less, only the fill is hidden and
     * the track keeps whatever width it last had.
     */
    private void setProgress(int score, int short_score, TextView textView, TextView textView1) {
        LogUtil.info("setProgress", "score:" + score + "short_score:" + short_score);
        if (short_score > 0) {
            int margin = mContext.getResources().getDimensionPixelSize(R.dimen.titlebar_msg_left_margin) * 2;
            int width = Utils.getScreenWidth() - margin;
            // The cast requires textView1's parent to be a RelativeLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView1.getLayoutParams();
            params.width = width;
            textView1.setLayoutParams(params);
            if (short_score <= 0) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setWidth(score > 0 ? (int) (width * ((float) short_score / (float) (score))) : width);
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /*
     * 秒数换算成天数，结果加一
     */
    public long getDayCount(long stime) {
        LogUtil.info("setProgress", "formatDateTime:" + stime);
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        // Only the whole-day part decides the result, because integer division drops the
        // remainder: 90000 seconds gives 1 day and returns 2, 0 returns 1, and a negative input
        // above -86400 truncates to 0 and also returns 1.
        day = stime / 86400;
        hour = (stime % 86400) / 3600;
        min = (stime % 3600) / 60;
        sec = stime % 60;
        return day + 1;
    }
}
