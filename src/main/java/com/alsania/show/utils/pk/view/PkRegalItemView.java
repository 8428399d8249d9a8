/*
 * Shows one avatar slot in a PK ranking row. initBg fixes the side and the zero-based rank and
 * sets the side colours and rank label. setData loads the avatar and shows an MVP badge in place
 * of the rank when winMax is 1. onShowtimePhaseFinished clears the avatar and restores the rank
 * label. The plain tag holds the side flag, and a tag keyed by the view's id holds the index.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.pk.PkRegalBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkRegalItemBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.drawable.GradientDrawableUtil;
import com.alsania.utils.drawable.PaintDrawableUtil;

public class PkRegalItemView extends ConstraintLayout {

	private ImageLoader imageLoader;
	private PkRegalItemBinding binding;
	private boolean isAlly;

	private int rank;

	public PkRegalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_regal_item_layout, this, true);
		imageLoader = ImageLoader.getInstance(context);
	}

	public void initBg(boolean isAlly, int rank) {
		this.isAlly = isAlly;
		this.rank = rank;
		// Other code can read this plain tag to tell ally slots from enemy slots.
		setTag(isAlly);
		binding.viewAvatarBg.setBackgroundResource(isAlly ? R.drawable.room_pk_regal_bg_ally_avatar : R.drawable.room_pk_regal_bg_enemy_avatar);
		// A corner radius of half the border width makes a circle for a square view, with a
		// transparent fill and a 1 dp stroke in the side colour.
		binding.viewAvatarBorder.setBackground(GradientDrawableUtil.getDrawableWithStrokeAndRoundCorner(
				binding.viewAvatarBorder.getLayoutParams().width / 2,
				"#00000000",
				isAlly ? "#6dc9ff" : "#de004b", DensityUtil.dpToPx(1.0f)
		));

		binding.tvRank.setBackground(getRankDrawable());
		// Rank is zero-based, so rank 0 is shown as "1".
		binding.tvRank.setText(rank + 1 + "");
	}

	private Drawable getRankDrawable() {
		return PaintDrawableUtil.getDrawable(isAlly ? "#2344FF" : "#ff2e82", 2.5f);
	}

	/**
	 * 表演阶段结束，清除头像，恢复排名
	 */
	public void onShowtimePhaseFinished() {
		binding.ivAvatar.setImageDrawable(null);
		binding.tvRank.setBackground(getRankDrawable());
		binding.tvRank.setText(rank + 1 + "");
	}

	public void setData(PkRegalBean data, int index) {
		// With null data only the avatar is cleared; the rank label keeps whatever it showed
		// before.
		if (data == null) {
			binding.ivAvatar.setImageDrawable(null);
		} else {
			imageLoader.displayImage(data.getAvatar(), binding.ivAvatar,R.drawable.rank_item_head_icon_default, new ScaledImageListener(binding.ivAvatar));
			// winMax 1 swaps the rank number for the MVP badge; any other value restores the
			// numbered badge, undoing an earlier MVP state.
			if (data.getWinMax() == 1) {
				binding.tvRank.setText(null);
				binding.tvRank.setBackgroundResource(R.drawable.room_pk_regal_bg_icon_mvp);
			} else {
				binding.tvRank.setText(rank + 1 + "");
				binding.tvRank.setBackground(getRankDrawable());
			}
		}


		// The index is stored under this view's id as the key, apart from the plain tag that holds
		// the side flag.
		setTag(getId(), index);
	}




	/**
	 * Delegates to the view's own click listener, so the whole slot is clickable.
	 */
	public void setOnItemClickListener(View.OnClickListener listener) {
		setOnClickListener(listener);
	}
}
