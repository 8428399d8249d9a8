/*
 * Binds comment and reply entries in a BaseQuickAdapter list. For each MyVideoLikeCommentBean it
 * fills in the nickname, the prefixed text with emoji spans, the relative time, avatar, thumbnail
 * and level badge. It also wires avatar and row clicks to an OnCommentActionListener. The
 * thumbnail is loaded by Glide into a SimpleTarget kept in the view's tag, so a recycled row
 * clears its old load before starting a new one.
 */
package com.alsania.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.shortvideo.bean.MyVideoLikeCommentBean;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LevelIconListener;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter {
	private EmojiSpanParser textParser;
	/**
	 * Must be set through setListener before the first click, because both click handlers call it
	 * without a null check.
	 */
	private OnCommentActionListener listener;

	public CommentAdapter(Context mContext, int layoutResId, List data) {
        super(layoutResId,data);
		// mContext is the base class's field, set here so the parser and image loaders have it
		// from construction on.
		this.mContext = mContext;
		this.textParser = new EmojiSpanParser(this.mContext);
    }

	protected void bindComment(final BaseViewHolder holder, final MyVideoLikeCommentBean item) {
		final TextView tvNickName = (TextView) holder.getView(R.id.tv_user_nickname);
		final TextView tvCommentDes = (TextView) holder.getView(R.id.tv_comment_des);
		final TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        tvNickName.setText(TextFormatUtils.truncate(item.nickName,8));

		//是否是up主（0,1）
		ImageView ivIsAuthor = (ImageView) holder.getView(R.id.iv_isAuthor);
		if (item.isAuthor == 1) {
			ivIsAuthor.setVisibility(View.VISIBLE);
		} else {
			ivIsAuthor.setVisibility(View.GONE);
		}


		// action 1 picks the "commented on you" prefix and any other value the reply prefix.
		// Because a prefix is always added, text is never empty here, even when item.text is null,
		// so the view below stays visible.
		String text = (item.action == 1 ? "评论了你: " : "回复: ") + item.text;
		// Plain text is set directly; text containing emoji is run through the parser and set as
		// spans.
		if (TextUtils.isEmpty(text) || !textParser.containsEmoji(text)) {
			tvCommentDes.setText(text);
		} else {
			TextImageHelper.setText(tvCommentDes,
					textParser.toSpannable(textParser.restoreEscapes(text.toString())));
		}

		if (!TextUtils.isEmpty(text)) {
			tvCommentDes.setVisibility(View.VISIBLE);
		} else {
			tvCommentDes.setVisibility(View.GONE);
		}
		// dateline is in seconds. It is a long, so the product is long: 1,700,000,000 * 1000 would
		// overflow int.
		String strTime = Utils.formatRelativeTime(item.dateline * 1000);
		tvTime.setText(strTime);

		ImageView iv_user_avatar = (ImageView) holder.getView(R.id.iv_user_avatar);
		ImageLoader2.loadCircle(mContext, item.avatar, iv_user_avatar);
		final ImageView thumb = (ImageView) holder.getView(R.id.iv_img);
		// Clearing the previous bind's target and blanking the image stops a recycled row from
		// showing the old thumbnail while loading, and from receiving the old item's bitmap later.
		Object previous = thumb.getTag(R.id.iv_img);
		if (previous instanceof SimpleTarget) {
			Glide.with(mContext).clear((SimpleTarget<?>) previous);
			thumb.setImageDrawable(null);
		}
		// into returns the target it was given, which is stored in the tag below for the next bind
		// to clear.
		SimpleTarget<Bitmap> target = Glide.with(mContext).asBitmap().load(item.thumbUrl).into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
				applyBitmap(bitmap, transition);
			}

			public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The cast requires thumb's parent to be a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
				params.width = DensityUtil.dpToPx(45.0F);
				// Width is fixed at 45dp and height follows the bitmap's aspect ratio. With 45dp
				// as 135px and a 720x1280 bitmap: 135*1280 = 172800, and 172800/720 = 240px.
				// Dividing 1280/720 first would truncate to 1 and give 135.
				params.height = DensityUtil.dpToPx(45.0F) * height / width;
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				thumb.setLayoutParams(params);
				thumb.setImageBitmap(bitmap);
			}
		});
		thumb.setTag(R.id.iv_img, target);


        ImageView ivLevel = (ImageView) holder.getView(R.id.iv_user_level);
        ImageView ivAuthentication = (ImageView) holder.getView(R.id.authentication_image);
        String url;
        //判断是主播还是普通用户
        if (!TextUtils.isEmpty(item.anchorLevelUrl)) {
            // A non-empty anchor level URL shows only the authentication badge; url is loaded into
            // ivLevel only in the credit branch.
            url = item.anchorLevelUrl;
            ivAuthentication.setVisibility(View.VISIBLE);
            ivLevel.setVisibility(View.GONE);
		} else {
            url = item.creditLevelUrl;
            ivAuthentication.setVisibility(View.GONE);
            ivLevel.setVisibility(View.VISIBLE);

			{
				ImageLoader.getInstance(mContext).displayShowImage(url,ivLevel,
						new LevelIconListener(ivLevel,2,mContext));
			}
		}

		iv_user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onUserClick(item.uid);
			}
		});

		// A row click reports rid as the vid argument, together with commentId.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//获取评论id
				listener.onCommentClick(item.rid, item.commentId);
			}
		});
	}

	public void setListener(OnCommentActionListener listener) {
		this.listener = listener;
	}

	public interface OnCommentActionListener {
		public void onUserClick(int uid);

		public void onCommentClick(long vid,int commentId);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		bindComment(baseViewHolder, (MyVideoLikeCommentBean) o);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// holder must be a BaseViewHolder. The cast selects the other overload, which passes
		// binding to the base class, and that ends in convert.
		onBindViewHolder((BaseViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
	}
}
