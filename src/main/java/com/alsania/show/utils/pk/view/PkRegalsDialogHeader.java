/*
 * Fills the top section of a PK supporters dialog from one PkRegalDialogBean: a badge, a nickname,
 * a contribution amount, an avatar and a credit-level image. A null bean changes nothing, so
 * whatever was shown before stays.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.PkRegalDialogBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.PkRegalsHeaderBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.HeightScaledImageListener;
import com.alsania.utils.LogUtil;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

public class PkRegalsDialogHeader extends ConstraintLayout {
	private ImageLoader imageLoader;
	private PkRegalsHeaderBinding binding;

	public PkRegalsDialogHeader(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance(context);
		binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pk_regals_dialog_header, this, true);
	}

	public void setData(PkRegalDialogBean champion) {
		if (champion != null) {
			// winMax 1 selects the MVP badge at 162.5 dp wide; any other value selects the
			// champion badge at 91.5 dp.
			if (champion.getWinMax() == 1) {
				binding.viewRankBadge.setBackgroundResource(R.drawable.room_pk_regal_bg_winner_mvp);
				// The badge width is changed by writing the existing layout params.
				binding.viewRankBadge.getLayoutParams().width = DensityUtil.dpToPx(162.5f);
			} else {
				binding.viewRankBadge.getLayoutParams().width = DensityUtil.dpToPx(91.5f);
				binding.viewRankBadge.setBackgroundResource(R.drawable.room_pk_regal_bg_champion);
			}

			binding.tvNickname.setText(champion.getNickname());
			// The amount is followed by the "贡献值" suffix, so 1200 shows as "1200贡献值".
			binding.tvMoney.setText(champion.getMoney() + "贡献值");
			// The avatar is loaded with a listener that scales the image to fit the avatar view.
			imageLoader.displayImage(champion.getAvatar(), binding.ivAvatar, new ScaledImageListener(binding.ivAvatar));
			// The credit level is looked up as its grade image URL, as the list rows do. The image
			// is then scaled to a height of 15dp.
			String creditLevelUrl = Utils.getUserGradeHighlight(champion.getCreditLevel());
			LogUtil.error("PkRegalsDialogHeader", creditLevelUrl);
			imageLoader.displayImage(creditLevelUrl, binding.ivCreditLevel, new HeightScaledImageListener(binding.ivCreditLevel, DensityUtil.dpToPx(15.0f)));
		}

	}


}
