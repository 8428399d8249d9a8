/*
 * Shows the replies under one top-level comment inside that comment's row. setParentComment
 * re-points the adapter at a parent comment's reply list, its index in the outer list and the
 * author id, then redraws. Every callback reports the outer commentIndex together with the reply's
 * position, and the listener interface declared here also serves the outer adapter's rows. Only
 * the last reply row shows the load-more/collapse controls, driven by the parent's hasMore,
 * isMySendMsg and hasClickedShowMore flags.
 */
package com.alsania.shortvideo.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.config.ImageLoader2;
import com.alsania.shortvideo.bean.RecommendCommentInfo;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.ui.R;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;

import java.util.ArrayList;

public class SubCommentAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private EmojiSpanParser emojiHelper;
    private SubCommentListener listener;
    /**
     * Holds the list obtained from parentComment.getCommentInfo(), so removals here work on
     * whatever that getter returned.
     */
    private ArrayList<RecommendCommentInfo> subComments = new ArrayList<>();
    private RecommendCommentInfo parentComment;
    /**
     * The position of the parent comment in the outer list, reported back in every callback.
     */
    private int commentIndex;
    /**
     * Compared with each reply's cuid to decide whether to show the author badge.
     */
    private long currentUserId;

    /**
     * In every method, a subCommentIndex of -1 refers to the top-level comment rather than a
     * reply.
     */
    public interface SubCommentListener {
        public void onMoreClicked(int commentIndex, SubCommentAdapter adapter);
        public void onLongPressed(int commentIndex, int subCommentIndex);
        public void onLoadMore(int commentIndex, RecommendCommentInfo item, SubCommentAdapter adapter);
        public void onAvatarClicked(int uid);
        public void onReplyClicked(int commentIndex, RecommendCommentInfo item, SubCommentAdapter adapter);
        public void onContentClicked(View root, TextView contentText, int commentIndex, int subCommentIndex, RecommendCommentInfo item);

        public void onCommentLongPressed(long commentId, int commentIndex, int subCommentIndex, long commentUserId, RecommendCommentInfo commentInfo);
    }

    public SubCommentAdapter(Context context, SubCommentListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.emojiHelper = new EmojiSpanParser(context);
    }

    /**
     * Must be called before the list is bound, because getItemCount and bind read subComments and
     * parentComment from it. It redraws all reply rows because the previous parent's rows may
     * differ completely.
     */
    public void setParentComment(int commentIndex, RecommendCommentInfo parentComment, long currentUserId) {
        this.commentIndex = commentIndex;
        this.parentComment = parentComment;
        subComments = parentComment.getCommentInfo();

        this.currentUserId = currentUserId;
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing when there is no list. Otherwise it removes by position and redraws everything,
     * so later rows get their new positions in the listeners.
     */
    public void removeSubComment(int subCommentIndex) {
        if (subComments == null)
            return;
        subComments.remove(subCommentIndex);
        this.notifyDataSetChanged();
    }

    public SubCommentViewHolder createSubViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_recommend_comment_sub, null, false);
        return new SubCommentViewHolder(root);
    }

    /**
     * Rebinds a recycled holder completely. The isLight flag is cleared only at the end, because
     * the last-row logic below still reads it.
     */
    public void bindSubViewHolder(final SubCommentViewHolder holder, final int position) {
        final RecommendCommentInfo comment = subComments.get(position);

        // A newly highlighted reply fades from 0xfff1f1f1 to white over 2500 ms. Other rows are
        // set to plain white to clear any colour left from an earlier bind.
        if (comment.isLight) {
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(holder.itemView, "backgroundColor", 0xfff1f1f1, 0xffffffff);
            colorAnim.setDuration(2500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.start();
        } else {
            holder.itemView.setBackgroundColor(0xffffffff);
        }

        ImageLoader2.loadCircle(context, comment.getAvatar(), holder.avatar);
        holder.avatar.setOnClickListener(v -> onSubAvatarClick(comment, v));
        holder.praiseView.setBackgroundResource(comment.getHasPraised() == 1 ? R.drawable.icon_praised : R.drawable.icon_praise);
        holder.nickName.setText(TextFormatUtils.truncate(comment.getNickName(),5));
        holder.nickName.setOnClickListener(v -> onSubNickNameClick(comment, v));
        String commentText = comment.getText();
        if (!TextUtils.isEmpty(commentText) && emojiHelper.containsEmoji(commentText)) {
            // contains emoji
            SpannableStringBuilder ssb = emojiHelper.toSpannable(emojiHelper.restoreEscapes(commentText));
            TextImageHelper.setText(holder.contentText, ssb);
        } else {
            holder.contentText.setText(commentText);
        }
        // Seconds are turned into milliseconds, and the long literal keeps the multiplication in
        // long range.
        holder.timeText.setText(Utils.formatRelativeTime(comment.getCreateDateline() * 1000L) + "·" + comment.getLocation());

        // Consumes the long press so the row's click listener does not also fire. The callback
        // carries both the outer index and this reply's position.
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongPressed(comment.commentId, commentIndex, position, comment.getCuid(), comment);
                }
                return true;
            }
        });

        holder.clickArea.setOnClickListener(v -> onSubContentClick(holder, position, comment, v));
        holder.contentText.setOnClickListener(v -> onSubContentLongClick(holder, position, comment, v));
        // A tap on the praise icon is reported through onLongPressed with this reply's position.
        holder.praiseView.setOnClickListener(v -> onSubPraiseClick(position, v));
        holder.showMoreView.setOnClickListener(v -> onShowMoreClick(v));
        holder.showMoreText.setOnClickListener(v -> onLoadMoreClick(v));
        holder.closeText.setOnClickListener(v -> onCloseClick(v));
        holder.closeView.setOnClickListener(v -> onCollapseClick(v));
        String praiseCount = "";
        // Example: 25000 gives "2.5万", 42 gives "42", and 0 gives an empty label.
        if (comment.getPraiseCount() > 9999) {
            praiseCount += String.format("%.1f", comment.getPraiseCount() / 10000d) + "万";
        } else if (comment.getPraiseCount() != 0) {
            praiseCount += comment.getPraiseCount();
        }
        holder.praiseCountText.setText(praiseCount);
        // The badge shows only for replies whose cuid equals the id given to setParentComment.
        holder.authorView.setVisibility(currentUserId == comment.getCuid() ? View.VISIBLE : View.GONE);
        holder.authorView.setOnClickListener(v -> onReplyAvatarClick(comment, v));

        // The reply-to marker shows only when the reply targets a positive id other than the
        // parent comment, meaning it answers another reply.
        if (comment.getReplyId() > 0 && comment.getReplyId() != comment.getParentId()) {
            holder.replyToView.setVisibility(View.VISIBLE);
        } else {
            holder.replyToView.setVisibility(View.GONE);
        }
        // Unlike the marker above, the target nickname shows whenever replyId differs from
        // parentId, without checking that it is positive. A null nickname gives an empty label.
        holder.replyNickName.setVisibility(comment.getReplyId() != comment.getParentId() ? View.VISIBLE : View.GONE);
        holder.replyNickName.setText(comment.getReplyNickname() != null ? TextFormatUtils.truncate(comment.getReplyNickname(), 5)  : "");
        holder.replyNickName.setOnClickListener(v -> onReplyNickNameClick(comment, v));

        // only the last sub comment shows the load more / collapse bar
        if (position == subComments.size()-1) {
            holder.showMoreText.setVisibility(parentComment.isHasMore() ? View.VISIBLE : View.GONE);
            holder.showMoreView.setVisibility(parentComment.isHasMore() ? View.VISIBLE : View.GONE);
            // The bar stays hidden when the user only posted a reply without expanding the thread,
            // or when this last row is the freshly highlighted reply.
            if ((parentComment.isMySendMsg() && !parentComment.isHasClickedShowMore()) || comment.isLight)
                holder.showMoreLayout.setVisibility(View.GONE);
            else
                holder.showMoreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.showMoreText.setVisibility(View.VISIBLE);
            holder.showMoreView.setVisibility(View.VISIBLE);
            holder.showMoreLayout.setVisibility(View.GONE);
        }

        // Cleared after binding so the highlight and the hidden bar apply only to the first bind
        // after the reply was marked.
        comment.isLight = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubViewHolder((SubCommentViewHolder) holder, position);
    }

    private void onSubAvatarClick(RecommendCommentInfo comment, View v) {
        listener.onAvatarClicked(comment.getCuid());
    }
    private void onSubNickNameClick(RecommendCommentInfo comment, View v) {
        listener.onAvatarClicked(comment.getCuid());
    }

    private void onReplyAvatarClick(RecommendCommentInfo comment, View v) {
        listener.onAvatarClicked(comment.getCuid());
    }
    private void onReplyNickNameClick(RecommendCommentInfo comment, View v) {
        listener.onAvatarClicked(comment.getCuid());
    }

    private void onSubContentClick(SubCommentViewHolder subCommentViewHolder, int position, RecommendCommentInfo item, View v) {
        listener.onContentClicked(subCommentViewHolder.rootLayout, subCommentViewHolder.contentText, commentIndex, position, item);
    }

    private void onSubContentLongClick(SubCommentViewHolder subCommentViewHolder, int position, RecommendCommentInfo item, View v) {
        listener.onContentClicked(subCommentViewHolder.rootLayout, subCommentViewHolder.contentText, commentIndex, position, item);
    }

    private void onSubPraiseClick(int position, View v) {
        listener.onLongPressed(commentIndex, position);
    }

    /**
     * Requests the next page only while the parent reports more pages, so taps after the last page
     * do nothing.
     */
    private void onLoadMoreClick(View v) {
        if (parentComment.isHasMore())
            listener.onLoadMore(commentIndex, parentComment, this);
    }

    /**
     * Same guard as the text button; the icon and the text both lead to onLoadMore.
     */
    private void onShowMoreClick(View v) {
        if (parentComment.isHasMore())
            listener.onLoadMore(commentIndex, parentComment, this);
    }

    /**
     * Both the collapse text and the collapse icon report onMoreClicked for the whole thread.
     */
    private void onCloseClick(View v) {
        listener.onMoreClicked(commentIndex, this);
    }

    private void onCollapseClick(View v) {
        listener.onMoreClicked(commentIndex, this);
    }

    @Override
    public int getItemCount() {
        // Reads the current reply list, so calling this before setParentComment counts the empty
        // list from the field initializer.
        return subComments.size();
    }

    /**
     * Field lookups only; the layout manager and the adapter for this list are set up by the outer
     * adapter's holder.
     */
    protected class SubCommentViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout clickArea, rootLayout;
        public ImageView avatar;
        public TextView nickName, contentText, timeText, replyText, praiseCountText, replyNickName;
        public View showMoreView, praiseView, closeView,authorView,  replyToView;
        public LinearLayout showMoreLayout;
        public TextView showMoreText, closeText;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.rl_click);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root_sub);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar_sub);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name_sub);
            contentText = (TextView) itemView.findViewById(R.id.tv_content_sub);
            timeText = (TextView) itemView.findViewById(R.id.tv_time_sub);
            replyText = (TextView) itemView.findViewById(R.id.tv_replay_sub);
            praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise_num_sub);
            praiseView = itemView.findViewById(R.id.v_zan_sub);
            showMoreView = itemView.findViewById(R.id.v_show_more_sub);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_more_sub);
            showMoreText = (TextView) itemView.findViewById(R.id.tv_show_more_str_sub);
            closeText = (TextView) itemView.findViewById(R.id.tv_close_str_sub);
            closeView = itemView.findViewById(R.id.v_close_sub);
            authorView =  itemView.findViewById(R.id.v_author_sub);
            replyToView =  itemView.findViewById(R.id.v_to_sub);
            replyNickName = (TextView) itemView.findViewById(R.id.tv_nick_name2_sub);
        }
    }

}
