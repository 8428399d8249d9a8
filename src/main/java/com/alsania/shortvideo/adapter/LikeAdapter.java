/*
 * Binds like notifications in a BaseQuickAdapter list. For each MyVideoLikeCommentBean it writes
 * the nickname, a label that depends on whether a comment or a post was liked, the liked text with
 * emoji spans, the avatar, the thumbnail and the level badge. Avatar and row clicks go to an
 * OnLikeActionListener. Stale thumbnail loads are ignored by tagging the view with the bound item
 * and checking that tag when the bitmap arrives.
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

public class LikeAdapter extends BaseQuickAdapter {
	/**
	 * Must be set through setListener before the first click, because both click handlers call it
	 * without a null check.
	 */
	private OnLikeActionListener listener;
	private EmojiSpanParser textParser;

	public LikeAdapter(Context mContext, int layoutResId, List data) {
        super(layoutResId,data);
		this.mContext = mContext;
		this.textParser = new EmojiSpanParser(this.mContext);
    }

	protected void bindLike(final BaseViewHolder holder, final MyVideoLikeCommentBean item) {
		final TextView tvNickName = (TextView) holder.getView(R.id.tv_user_nickname);
		final TextView tvLikeDes = (TextView) holder.getView(R.id.tv_like_des);
		final TextView tvCommentDes = (TextView) holder.getView(R.id.tv_comment_des);
		final ImageView cmtLineIv = (ImageView) holder.getView(R.id.iv_comment_line);
		tvNickName.setText(TextFormatUtils.truncate(item.nickName,8));

		// A commentId above 0 selects the liked-comment label; 0 or below selects the liked-post
		// label. Both labels append the relative time.
		if (item.commentId > 0) {
			// dateline is in seconds. It is a long, so multiplying by 1000 cannot overflow int.
			tvLikeDes.setText("赞了你的评论" + "  " + Utils.formatRelativeTime(item.dateline * 1000));
		} else {
			tvLikeDes.setText("赞了你的动态" + "  " + Utils.formatRelativeTime(item.dateline * 1000));
		}

		String text = item.text;
		// Plain text is set directly; text containing emoji is run through the parser and set as
		// spans.
		if (TextUtils.isEmpty(text) || !textParser.containsEmoji(text)) {
			tvCommentDes.setText(text);
		} else {
			TextImageHelper.setText(tvCommentDes,
					textParser.toSpannable(textParser.restoreEscapes(text.toString())));
		}
		// Null or empty text hides both the text and its divider line.
		if (!TextUtils.isEmpty(item.text)) {
			tvCommentDes.setVisibility(View.VISIBLE);
			cmtLineIv.setVisibility(View.VISIBLE);
		} else {
			tvCommentDes.setVisibility(View.GONE);
			cmtLineIv.setVisibility(View.GONE);
		}

		ImageView ivIsAuthor = (ImageView) holder.getView(R.id.iv_isAuthor);
		if (item.isAuthor == 1) {
			ivIsAuthor.setVisibility(View.VISIBLE);
		} else {
			ivIsAuthor.setVisibility(View.GONE);
		}

		final ImageView ivUserAvatar = (ImageView) holder.getView(R.id.iv_user_avatar);
		ImageLoader2.loadCircle(mContext, item.avatar, ivUserAvatar);
		final ImageView thumb = (ImageView) holder.getView(R.id.iv_img);
		// A later bind replaces this tag, so the identity check in onResourceReady discards
		// bitmaps meant for an earlier item; the earlier load itself is not cancelled.
		thumb.setTag(R.id.iv_img, item);
		Glide.with(mContext).asBitmap().load(item.thumbUrl).into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
				if (thumb.getTag(R.id.iv_img) != item) {
					return;
				}
				applyBitmap(bitmap, transition);
			}

			public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// The cast requires thumb's parent to be a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
				params.width = DensityUtil.dpToPx(45.0F);
				// Multiplying before dividing keeps precision. For example, 135px and a 1000x500
				// bitmap give 135*500 = 67500, and 67500/1000 = 67px.
				params.height = DensityUtil.dpToPx(45.0F) * height / width;
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				thumb.setLayoutParams(params);
				thumb.setImageBitmap(bitmap);
			}
		});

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
		ivUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onUserClick(item.uid);
			}
		});

		// A row click reports rid as the vid argument, together with commentId.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onCommentClick(item.rid, item.commentId);
			}
		});
	}

	public void setListener(OnLikeActionListener listener) {
		this.listener = listener;
	}

	public interface OnLikeActionListener {
		public void onUserClick(int uid);

		public void onCommentClick(long vid,int commentId);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, Object o) {
		// The base adapter calls this once per item, and every item must be a
		// MyVideoLikeCommentBean.
		bindLike(baseViewHolder, (MyVideoLikeCommentBean) o);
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
