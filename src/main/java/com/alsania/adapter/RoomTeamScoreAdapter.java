/*
 * Binds team score rows in a RecyclerView through BaseQuickAdapter. convert hands each bean to
 * bindTeamItem, which sets the avatar, score and name. It then picks background art by row
 * position and a rank icon by the bean's rank, and sizes a score bar. The bar width is the score's
 * share of maxScore, which callers set through setMaxScore before rows are bound or refreshed.
 * Because the bar depends on the measured width of a reference view, that step is posted to run
 * after layout.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.show.bean.RoomTeamScoreBean;
import com.alsania.ui.R;

import java.util.List;

public class RoomTeamScoreAdapter extends BaseQuickAdapter<RoomTeamScoreBean, BaseViewHolder> {
    private Context context;

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Highest score, used as the denominator for bar widths; 0 means no scale is known.
     */
    int maxScore = 0;
    public RoomTeamScoreAdapter(int layoutResId, @Nullable List<RoomTeamScoreBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RoomTeamScoreBean roomTeamScoreBean) {
        bindTeamItem(baseViewHolder, roomTeamScoreBean);
    }

    protected void bindTeamItem(BaseViewHolder holder, final RoomTeamScoreBean bean) {
        // 小队头像
        final ImageView ivHead = holder.getView(R.id.iv_team_head);
        // 排名icon
        final ImageView ivRank = holder.getView(R.id.iv_team_rank);

        // 背景icon
        final ImageView ivBack = holder.getView(R.id.iv_team_back);

        // 小队分数
        final TextView tvScore = holder.getView(R.id.tv_team_score);

        // 小队名
        final TextView tvName = holder.getView(R.id.tv_team_name);

        final TextView tvAllLength = holder.getView(R.id.tv_all_length);
        final TextView tvTeamScoreBack = holder.getView(R.id.tv_team_score_back);

        ImageLoader2.loadCircle(context, bean.getAvatar(), ivHead);
        tvScore.setText(bean.getScore() + "");
        tvName.setText(bean.getNickname());
        // Background art follows the row's layout position. The first four rows each have their
        // own drawables and every later row shares the fifth set, independent of the rank icon
        // chosen below.
        if (holder.getLayoutPosition() == 0) {
            ivBack.setBackgroundResource(R.drawable.ic_back_team_1);
            tvTeamScoreBack.setBackground(tvTeamScoreBack.getResources().getDrawable(R.drawable.bg_team_gradent_1));
        } else if(holder.getLayoutPosition()==1){
            ivBack.setBackgroundResource(R.drawable.ic_back_team_2);
            tvTeamScoreBack.setBackground(tvTeamScoreBack.getResources().getDrawable(R.drawable.bg_team_gradent_2));
        } else if(holder.getLayoutPosition()==2){
            ivBack.setBackgroundResource(R.drawable.ic_back_team_3);
            tvTeamScoreBack.setBackground(tvTeamScoreBack.getResources().getDrawable(R.drawable.bg_team_gradent_3));
        } else if(holder.getLayoutPosition()==3){
            ivBack.setBackgroundResource(R.drawable.ic_back_team_4);
            tvTeamScoreBack.setBackground(tvTeamScoreBack.getResources().getDrawable(R.drawable.bg_team_gradent_4));
        }else{
            ivBack.setBackgroundResource(R.drawable.ic_back_team_5);
            tvTeamScoreBack.setBackground(tvTeamScoreBack.getResources().getDrawable(R.drawable.bg_team_gradent_5));
        }
        // The rank icon follows the bean's rank: ranks 1 to 4 have their own icons, and any other
        // value, including 0 or a negative, gets the fifth.
        if (bean.getRank() == 1) {
            ivRank.setImageResource(R.drawable.ic_rank_team_1);
        } else if (bean.getRank() == 2) {
            ivRank.setImageResource(R.drawable.ic_rank_team_2);
        } else if (bean.getRank() == 3) {
            ivRank.setImageResource(R.drawable.ic_rank_team_3);
        } else if (bean.getRank() == 4) {
            ivRank.setImageResource(R.drawable.ic_rank_team_4);
        } else {
            ivRank.setImageResource(R.drawable.ic_rank_team_5);
        }
        // Posted so tvAllLength has been laid out and getWidth returns its real width instead of
        // 0.
        tvAllLength.post(new Runnable() {
            @Override
            public void run() {
                // When both values are zero the bar gets the 36 px minimum. A nonzero score with
                // maxScore 0 leaves the width as it already is, so no division by zero happens.
                if (maxScore == 0 && bean.getScore() == 0) {
                    ViewGroup.LayoutParams layoutParams = tvTeamScoreBack.getLayoutParams();
                    layoutParams.width = 36;
                    tvTeamScoreBack.setLayoutParams(layoutParams);
                } else if (maxScore != 0) {
                    ViewGroup.LayoutParams layoutParams = tvTeamScoreBack.getLayoutParams();
                    // Example: score 50, maxScore 200 and a 600 px reference width give 0.25 × 600
                    // = 150 px. A score of 5 gives 15 px, which is raised to the 36 px floor so
                    // the bar stays visible.
                    int parseWidth = (int) (bean.getScore() *1.0f / maxScore * tvAllLength.getWidth());
                    parseWidth = parseWidth < 36 ? 36 : parseWidth;
                    layoutParams.width = parseWidth;
                    LogUtils.d("tv_all_length", "tv_all_length:" + parseWidth);
                    tvTeamScoreBack.setLayoutParams(layoutParams);
                }
            }
        });
    }
}
