/*
 * Draws an anchor's progress within the current level as a bar, plus a text of the score still
 * needed. setRank loads the level bounds, and addScore adds new score and may step through one or
 * more levels; both end in updateProgress. createView must run first, because it binds the views
 * and the container that updateProgress measures. scoreUp and currentScore are both kept as
 * offsets from the current level's base score.
 */
package com.alsania.show.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.LogUtil;
import com.alsania.utils.Utils;

public class AnchorRankView {
	private AudioShowActivity activity;
	private RelativeLayout container;
	private View rankView;
	private int containerWidth;
	private int containerHeight;
	public ImageView levelIcon;
	private TextView brickText;
	private TextView numberText;
	private int currentLevel;
	private long scoreUp;
	private long currentScore;
	public AnchorRankView(AudioShowActivity activity){
		this.activity = activity;
	}
	
	public View createView(ViewGroup container){
		rankView = View.inflate(activity, R.layout.room_anchor_rank_layout, container);
		bindViews(container);
		return rankView;
	}
	private View findView(int id){
		return rankView.findViewById(id);
	}
	private void bindViews(ViewGroup container){
		this.container = (RelativeLayout)container;
		brickText = (TextView)findView(R.id.tv_show_anchor_present_brick);
		numberText = (TextView)findView(R.id.tv_show_anchor_number);
		levelIcon = (ImageView)findView(R.id.iv_anchor_level);
	}
	
	/**
	 * Rebases both values on score_l: score_l 1000, score_up 3000 and score_current 1500 give
	 * scoreUp 2000 and currentScore 500, which draws a quarter-full bar.
	 */
	public void setRank(long score_l,long score_up,long score_current,int level){
		currentLevel = level;
		scoreUp = score_up - score_l;
		currentScore = score_current - score_l;
		LogUtil.error("setAnchorRank == currentLevel-init", level+"");
		LogUtil.error("setAnchorRank == score_up-init", scoreUp+"");
		LogUtil.error("setAnchorRank == score_current-init", currentScore+"");
		updateProgress();
	}
	public void loadLevelIcon(int level){
		String icon = Utils.getGradeIconUrl(level);
		ImageLoader.getInstance(activity).displayImage(icon, levelIcon);
	}
	
	public void addScore(long score){
		currentScore += score;
		LogUtil.error("setAnchorRank == score_current--set", currentScore+"");
		LogUtil.error("setAnchorRank == score_up--set", scoreUp+"");
		// While the score stays below the bound, the level holds. Otherwise the value
		// Utils.getGradeScore gives for the current level is added back, and levelUp then
		// subtracts the next level's value. A non-positive or non-numeric value stops here without
		// a redraw.
		if(scoreUp - this.currentScore > 0){
			updateProgress();
		}else{
			Object gradeObj = Utils.getGradeScore(currentLevel);
			long s = 0;
			if(gradeObj instanceof Long){
				s = (Long) gradeObj;
			}else if(gradeObj instanceof Integer){
				s = (Integer) gradeObj;
			}
			LogUtil.error("setAnchorRank == score--升级", s+"");
			if(s>0){
				currentScore += s;
				LogUtil.error("setAnchorRank == score_current--升级", currentScore+"");
				levelUp();
			}
		}
	}
	
	/**
	 * Advances currentLevel first, then recurses while the next upper bound does not exceed the
	 * score. At the first bound above the score, scoreUp becomes that bound minus the level's
	 * base. A missing or non-positive bound or base stops without a redraw.
	 */
	private void levelUp(){
		Object upObj = Utils.getGradeScoreUp(++currentLevel);
		long s = 0;
		if(upObj instanceof Long){
			s = (Long) upObj;
		}else if(upObj instanceof Integer){
			s = (Integer) upObj;
		}
		if(s>0){
			if( s > currentScore ){
				Object scorObj = Utils.getGradeScore(currentLevel);
				long levelScore = 0;
				if(scorObj instanceof Long){
					levelScore = (Long) scorObj;
				}else if(scorObj instanceof Integer){
					levelScore = (Integer) scorObj;
				}
				if(levelScore > 0){
					currentScore -= levelScore;
					scoreUp = s - levelScore;
					updateProgress();
				}
			}else{
				levelUp();
			}
		}
	}

	private void updateProgress(){
		// Measures the container once with unconstrained specs and caches its size for later
		// calls.
		if(containerWidth == 0 || containerHeight == 0){
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightMeasureSpec=  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			container.measure(widthMeasureSpec, heightMeasureSpec);
			containerWidth = container.getMeasuredWidth();
			containerHeight = container.getMeasuredHeight();
		}
		int nedd = (int) (scoreUp - currentScore);
		numberText.setText("需"+Utils.formatPhoneNumber(nedd+""));
		if(currentScore == 0){
			brickText.setVisibility(View.GONE);
		}else{
			brickText.setVisibility(View.VISIBLE);
			// Scales the container width by the fraction of the level reached: width 300 with 500
			// of 2000 gives 75. A result below the container height is raised to that height.
			int width = (int) (containerWidth * ((double)currentScore / scoreUp));
			if(width < containerHeight){
				width = containerHeight;
			}
			brickText.setWidth(width);
		}
	}
}
