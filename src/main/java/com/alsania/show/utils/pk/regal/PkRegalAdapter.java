/*
 * Fills a list view with contribution-ranking rows, one per PkRegalDialogBean in the list given at
 * construction. getView reuses the data binding stored on a recycled row, or inflates a new row.
 * It then hands the binding to bindItem, which writes the rank, nickname, contribution, optional
 * power increment and three images. The list is held by reference, so getCount and getView read
 * whatever the caller has put in it by the time the view redraws.
 */
package com.alsania.show.utils.pk.regal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsania.domain.PkRegalDialogBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkRegalItemBinding;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;

import java.util.List;

public class PkRegalAdapter extends BaseAdapter {
	protected Context context;
	protected List<PkRegalDialogBean> regals;

	/**
	 * Loads only the avatar; the two badge icons are loaded with Glide instead.
	 */
	private ImageLoader imageLoader;

	public PkRegalAdapter(Context context, List<PkRegalDialogBean> regals) {
		super();
		this.context = context;
		this.regals = regals;
		this.imageLoader = ImageLoader.getInstance(context);

	}

	@Override
	public int getCount() {
		return regals.size();
	}

	/**
	 * Returns the position itself, not the bean, so callers that need the bean must index the list
	 * they passed in.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomPkRegalItemBinding binding = null;
		if (convertView == null) {
			// A new row is inflated with no parent, and its binding is kept on the root view so
			// that getBinding can return it when the row is recycled.
			binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_regal_dialog_item, null, false);
			convertView = binding.getRoot();
		} else {
			binding = DataBindingUtil.getBinding(convertView);
		}
		PkRegalDialogBean bean = regals.get(position);
		bindItem(binding, bean, convertView, position);
		return convertView;
	}

	public void bindItem(RoomPkRegalItemBinding binding, PkRegalDialogBean bean, View convertView, int position) {

		// The rank is 1-based: position 0 shows "1" and position 9 shows "10".
		binding.tvRank.setText((position + 1) + "");

		// The first three rows each get their own colour, and every row from position 3 on shares
		// the grey one, so a recycled row never keeps an old rank colour.
		switch (position) {
			case 0:
				binding.tvRank.setTextColor(Color.parseColor("#FFC743"));
				break;
			case 1:
				binding.tvRank.setTextColor(Color.parseColor("#AFBBE2"));
				break;
			case 2:
				binding.tvRank.setTextColor(Color.parseColor("#E5B4A1"));
				break;
			default:
				binding.tvRank.setTextColor(Color.parseColor("#8E8FA1"));
				break;
		}

		binding.tvNickname.setText(bean.getNickname());
		// Builds the text as two spans: the money value, bold at 16dp, followed by the fixed
		// suffix at 11dp; for money 1200 the number "1200" is large and the suffix small.
		SpanUtils.with(binding.tvContribution).append(bean.getMoney() + "").setBold().setFontSize(ConvertUtils.dp2px(16.0F)).append("贡献值").setFontSize(ConvertUtils.dp2px(11.0F)).create();
		// A null or empty increment hides the label. It must be set to GONE explicitly because a
		// recycled row may still show it from an earlier bean.
		if (!TextUtils.isEmpty(bean.getUserPowerIncr())) {
			binding.tvPowerIncr.setVisibility(View.VISIBLE);
			binding.tvPowerIncr.setText("+" + bean.getUserPowerIncr() + "勇士分");
		} else {
			binding.tvPowerIncr.setVisibility(View.GONE);
		}

		imageLoader.displayImage(bean.getAvatar(), binding.ivAvatar,
				new ScaledImageListener(binding.ivAvatar));


		String gradeUrl = Utils.getUserGradeHighlight(bean.getCreditLevel());
		Glide.with(binding.ivCreditLevel).asBitmap().load(gradeUrl).into(new BitmapImageViewTarget(binding.ivCreditLevel) {
			@Override
			protected void setResource(Bitmap resource) {
				if (resource != null)
					applyBitmap(resource, null);
			}

			// Fixes the height at 15dp and scales the width to keep the bitmap's aspect ratio,
			// using integer division. For example, if 15dp is 45px, a 120x40 bitmap gives a width
			// of 45*120/40 = 135px.
			public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
				ViewGroup.LayoutParams params = binding.ivCreditLevel.getLayoutParams();
				params.height = DensityUtil.dpToPx(15f);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int newW = params.height * width / height;
				params.width = newW;
				binding.ivCreditLevel.setImageBitmap(bitmap);
			}
		});

		// The PK grade icon gets the same 15dp-high, aspect-preserving sizing as the credit-level
		// badge above.
		Glide.with(binding.ivPkGradeRank).asBitmap().load(bean.getUserPkGradeRankIconUrl()).into(new BitmapImageViewTarget(binding.ivPkGradeRank) {
			@Override
			protected void setResource(Bitmap resource) {
				if (resource != null)
					applyBitmap(resource, null);
			}

			public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
				ViewGroup.LayoutParams params = binding.ivPkGradeRank.getLayoutParams();
				params.height = DensityUtil.dpToPx(15f);
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int newW = params.height * width / height;
				params.width = newW;
				binding.ivPkGradeRank.setImageBitmap(bitmap);
			}
		});
	}


}
