/*
 * Backs a grid of reward boxes, each showing a gift image, an optional value label, and a dark
 * mask until the box is clicked. shuffleRewards rebuilds the list, keeping boxes already clicked
 * at their positions. The remaining positions get entries drawn in random order from the first n
 * entries of a pool. The pool holds the passed rewards followed by the unclicked ones, and n is
 * the number of unclicked boxes. The grid is then redrawn.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.domain.Reward;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class RewardAdapter extends BaseAdapter {
	private ArrayList<Reward> rewards;

	public RewardAdapter(ArrayList<Reward> rewards, Context context) {
		// Rejects a null or empty list up front, so getCount and getReward can index without
		// checking.
		if (rewards == null || rewards.isEmpty()) {
			throw new IllegalArgumentException(
					"the data of Adapter can't be Empty !");
		}
		this.mInflater = LayoutInflater.from(context);
		this.rewards = rewards;
	}
	
	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		return rewards.size();
	}

	@Override
	public Object getItem(int position) {
		return getReward(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void shuffleRewards(ArrayList<Reward> luckRewards) {
		ArrayList<Reward> datas = new ArrayList<Reward>(9);

		ArrayList<Reward> newDatas = new ArrayList<Reward>();
		ArrayList<Integer> oldPositions = new ArrayList<Integer>();
		ArrayList<Integer> newPositions = new ArrayList<Integer>();

		// 1. 找出此次Shuffle中位置不会改变的盒子的位置
		for (int i = 0; i < rewards.size(); i++) {
			Reward reward = rewards.get(i);
			if (reward.isClicked) { // 已经被点击，被打开，不会去重新排列
				newPositions.add(i);
			} else {
				oldPositions.add(i);
			}
		}
		// 2. 将传入的Reward和未被点击的Reward放到同一个ArrayList中
		newDatas.addAll(luckRewards);
		for (int i = 0; i < oldPositions.size(); i++) {
			newDatas.add(rewards.get(oldPositions.get(i)));
		}
		// 3.在0 到 还没有点击的盒子数量的这样一个范围内，随机生成一些不重复的Integer,作为新的位置。
		ArrayList<Integer> randomIntegers = new ArrayList<Integer>();
		Random r = new Random();
		// Draws indices in 0..n-1 and retries on repeats until each value appears once, giving a
		// random permutation of n indices; with n = 0 the loop does not run.
		for (int i = 0; i < oldPositions.size();) {
			int p = r.nextInt(oldPositions.size());
			if (randomIntegers.contains(p)) {
				continue;
			}
			randomIntegers.add(p);
			i++;

		}

		// 4.根据前一步生成的位置集合，将所有的Reward重新设置新的位置
		// 经过上面三步，已经拿到了新的位置和不变的位置数据，将两部分数据整合放到同一个数组中。
		for (int i = 0; i < randomIntegers.size(); i++) {
			// Takes pool entries at the permuted indices; only the first n pool entries can be
			// chosen.
			datas.add(newDatas.get(randomIntegers.get(i)));

		}

		// Clicked rewards go back in at their old indices in ascending order, which keeps each
		// insert index within the current size. For three boxes with index 1 clicked and
		// permutation [1, 0], datas goes from [pool[1], pool[0]] to [pool[1], rewards[1],
		// pool[0]].
		for (int i = 0; i < newPositions.size(); i++) {
			datas.add(newPositions.get(i), rewards.get(newPositions.get(i)));
		}
		// The list keeps its length: n permuted entries plus one per clicked box.
		rewards = datas;
		notifyDataSetChanged();
	}

	public Reward getReward(int index) {
		return rewards.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.reward_item,null, false);
			holder.frontImage = (ImageView) convertView.findViewById(R.id.iv_front);
			holder.giftLayout = (RelativeLayout) convertView.findViewById(R.id.rl_gift);
			holder.giftImage = (ImageView) holder.giftLayout.findViewById(R.id.iv_gift);
			holder.valueText = (TextView) holder.giftLayout.findViewById(R.id.tv_value);
			holder.blackMask = (ImageView) holder.giftLayout.findViewById(R.id.iv_black);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Reward reward = getReward(position);
		// Reads the bitmap size for logging, so every reward that reaches getView needs a non-null
		// bitmap.
		LogUtil.info("Bitmap", reward.bitmap.getWidth() + "" + reward.bitmap.getHeight());
		if (reward.isClicked) { // 如果已经被点击了
			// Clicked boxes hide the mask to reveal the gift and unclicked ones show it; both
			// states are set because rows are recycled.
			holder.blackMask.setVisibility(View.INVISIBLE);
		} else {
			holder.blackMask.setVisibility(View.VISIBLE);
		}
		// The label appears only for positive values, as the value followed by the type text.
		if (reward.vlaue>0) {
			holder.valueText.setVisibility(View.VISIBLE);
			holder.valueText.setText(reward.vlaue+reward.getType());
		}else{
			holder.valueText.setVisibility(View.GONE);
		}
		
		holder.giftImage.setImageBitmap(reward.bitmap);
		return convertView;
	}

	private class ViewHolder {
		public ImageView frontImage;
		public RelativeLayout giftLayout;
		public ImageView giftImage;
		public TextView valueText;
		public ImageView blackMask;
	}
}
