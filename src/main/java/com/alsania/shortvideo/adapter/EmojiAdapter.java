/*
 * Shows each EmojiBean's picture in a cell by decoding the asset file its URL names. The
 * constructor's context is not stored, so assets are read through the base adapter's mContext.
 */
package com.alsania.shortvideo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.show.bean.EmojiBean;
import com.alsania.ui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EmojiAdapter extends BaseQuickAdapter {

	public EmojiAdapter(int layoutResId, List<EmojiBean> data, Context context) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindEmoji(baseViewHolder, (EmojiBean) o);
	}

	protected void bindEmoji(final BaseViewHolder helper, final EmojiBean item) {
		//设置表情项
		ImageView imageView = (ImageView) helper.getView(R.id.iv_emoji_yellow);
		//通过InputStream设置显示
		InputStream bitmap = null;
		try {
			// An empty URL leaves the ImageView with whatever drawable the recycled cell already
			// had.
			if (!TextUtils.isEmpty(item.getUrl())) {
				bitmap = mContext.getResources().getAssets().open(item.getUrl());
				imageView.setImageDrawable(Drawable.createFromStream(bitmap, null));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether decoding succeeded or not; a failed open leaves bitmap
			// null and skips the close.
			if (bitmap != null) {
				try {
					bitmap.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
