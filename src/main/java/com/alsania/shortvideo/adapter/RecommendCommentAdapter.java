/*
 * Shows a list of top-level comments in which each row holds a nested list of its replies, driven
 * by a separate SubCommentAdapter that each view holder creates once and re-points on every bind.
 * All list changes are reported to the parent HeaderFooterAdapter, never to this adapter directly,
 * and a comment at index i is refreshed at parent position i + 1, so setParentAdapter must be
 * called before any method that changes data. Reply state lives on each comment's parentComment:
 * the sub list, the paging flags, and tempCommentCount, which counts replies added or removed
 * locally. subRecyclerViews remembers the nested list last bound at each position so that later
 * removals and resets can reach it.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ImageLoader2;
import com.alsania.shortvideo.adapter2.HeaderFooterAdapter;
import com.alsania.shortvideo.bean.RecommendCommentInfo;
import com.alsania.shortvideo.bean.RecommendPublickCommentInfo;
import com.alsania.show.emoji.EmojiSpanParser;
import com.alsania.ui.R;
import com.alsania.utils.LevelIconListener;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.span.TextImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendCommentAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private EmojiSpanParser emojiHelper;
    /**
     * Each entry wraps one top-level comment in its parentComment field. Positions in this list
     * are the commentIndex values passed to every method and callback.
     */
    private ArrayList<RecommendPublickCommentInfo> comments = new ArrayList<>();
    private SubCommentAdapter.SubCommentListener listener;
    private HeaderFooterAdapter parentRecyclerAdapter;
    /**
     * Keyed by the adapter position at bind time. An entry is only written when that row's reply
     * list is made visible, so a missing key means the replies were never shown at that position.
     */
    private Map<Integer, View> subRecyclerViews = new HashMap<>();
    /**
     * Stored as a long but set from an int. It is passed to each sub adapter, which shows the
     * author badge on replies whose cuid matches it.
     */
    private long userId;

    public RecommendCommentAdapter(Context context, SubCommentAdapter.SubCommentListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.emojiHelper = new EmojiSpanParser(context);
    }

    public void setParentAdapter(HeaderFooterAdapter recyclerAdapter) {
        this.parentRecyclerAdapter = recyclerAdapter;
    }

    public void setAuthorUid(int userId) {
        this.userId = userId;
    }

    /**
     * A null batch is ignored. Otherwise the items are appended to the current list and the whole
     * parent is redrawn.
     */
    public void addComments(ArrayList<RecommendPublickCommentInfo> comments) {
        if (comments == null)
            return;
        this.comments.addAll(comments);
        parentRecyclerAdapter.notifyDataSetChanged();
    }

    public ArrayList<RecommendPublickCommentInfo> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list by reference, so later edits to either list affect the other.
     */
    public void setComments(ArrayList<RecommendPublickCommentInfo> comments) {
        this.comments = comments;
        parentRecyclerAdapter.notifyDataSetChanged();
    }

    public void removeComment(int commentIndex) {
        if (comments == null)
            return;
        comments.remove(commentIndex);
        parentRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless the nested list for this comment was recorded during a bind. The reply
     * is removed through that list's adapter, and the local reply count goes down by one. When no
     * replies are left and the server count is still positive, the row goes back to its collapsed
     * "show more" state and the pending delta is folded into the count. Example: count 3, one
     * local reply added (temp 1), then removed (temp 0), which leaves count 3 and the expand bar
     * visible again.
     */
    public void removeSubComment(int commentIndex, int subCommentIndex) {
        if (comments == null || subRecyclerViews.get(commentIndex) == null)
            return;
        RecyclerView recyclerView = (RecyclerView) subRecyclerViews.get(commentIndex);
        SubCommentAdapter subAdapter = (SubCommentAdapter) recyclerView.getAdapter();
        if (subAdapter != null) {
            subAdapter.removeSubComment(subCommentIndex);
        }
        RecommendCommentInfo parentComment = comments.get(commentIndex).parentComment;
        parentComment.tempCommentCount--;
        if (parentComment.getCommentInfo().size() == 0 && parentComment.getCommentCount() > 0) {
            parentComment.setHasClickedShowMore(false);
            parentComment.setCommentCount(parentComment.getCommentCount() + parentComment.tempCommentCount);
            parentComment.tempCommentCount = 0;
        }
        parentRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are ignored. Paging is reset to page start 0 with more pages available,
     * so the next load starts from scratch. Pending local additions are folded into commentCount.
     * Example: count 5 with temp 2 becomes count 7 with temp 0. The nested list is hidden with
     * INVISIBLE until the rebind sets its visibility again.
     */
    public void resetSubComments(int commentIndex, boolean isShowChild) {
        if (commentIndex < 0 || commentIndex >= comments.size()) return;
        RecommendCommentInfo parentComment = comments.get(commentIndex).parentComment;
        parentComment.setStartIndex(0);
        parentComment.setHasMore(true);
        parentComment.setHasClickedShowMore(isShowChild);
        parentComment.setIsMySendMsg(isShowChild);
        parentComment.setCommentCount(parentComment.getCommentCount() + parentComment.tempCommentCount);
        parentComment.tempCommentCount = 0;
        parentComment.getCommentInfo().clear();
        if (subRecyclerViews.get(commentIndex) != null) {
            subRecyclerViews.get(commentIndex).setVisibility(View.INVISIBLE);
        }
        parentRecyclerAdapter.notifyItemChanged(commentIndex + 1);
    }

    /**
     * Builds a new list with the new comment first and replaces the field, so a list obtained
     * earlier from getComments no longer reflects the adapter.
     */
    public void addComment(RecommendCommentInfo newComment) {
        ArrayList<RecommendPublickCommentInfo> commentlist = new ArrayList<>();
        RecommendPublickCommentInfo publickCommentInfo = new RecommendPublickCommentInfo();
        publickCommentInfo.parentComment = newComment;
        commentlist.add(publickCommentInfo);
        commentlist.addAll(comments);
        this.comments = commentlist;

        parentRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Setting isMySendMsg makes bind show the reply list even if the user never expanded it, so a
     * reply the user just sent appears at once. tempCommentCount records the addition until a
     * reset folds it into commentCount.
     */
    public void addSubComment(int commentIndex, RecommendCommentInfo newSubComment) {
        RecommendCommentInfo subComments = comments.get(commentIndex).parentComment;
        subComments.getCommentInfo().add(newSubComment);
        subComments.setIsMySendMsg(true);
        subComments.tempCommentCount++;
        parentRecyclerAdapter.notifyItemChanged(commentIndex + 1);
    }

    /**
     * An empty reply list means this is the first page, so the batch replaces the list and marks
     * the row expanded. Otherwise the batch is merged through appendSubComments.
     */
    public void setSubComments(int commentIndex, ArrayList<RecommendCommentInfo> rcinfo) {
        RecommendCommentInfo subComments = comments.get(commentIndex).parentComment;
        if (subComments.getCommentInfo().size() > 0) {
            appendSubComments(commentIndex, rcinfo);
        } else {
            subComments.setCommentInfo(rcinfo);
            subComments.setHasClickedShowMore(true);
            subComments.setIsMySendMsg(false);
            parentRecyclerAdapter.notifyItemChanged(commentIndex + 1);
        }
    }

    /**
     * Merges a further page of replies, skipping any whose commentId is already present, for
     * example a reply the user posted locally that the server returns again. Example: existing ids
     * {1, 2} with incoming {2, 3} appends only 3. The duplicate check compares every incoming item
     * with every existing one.
     */
    public void appendSubComments(int commentIndex, ArrayList<RecommendCommentInfo> rcinfo) {
        ArrayList<RecommendCommentInfo> subCommentinfo = new ArrayList<>();
        ArrayList<RecommendCommentInfo> dif = comments.get(commentIndex).parentComment.getCommentInfo();
        // skip sub comments that are already shown
        for (RecommendCommentInfo rcinfo1 : rcinfo) {
            boolean isAdd = false;
            for (RecommendCommentInfo recommendCommentInfo : dif) {
                if (rcinfo1.commentId == recommendCommentInfo.commentId) {
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                subCommentinfo.add(rcinfo1);
            }
        }
        comments.get(commentIndex).parentComment.getCommentInfo().addAll(subCommentinfo);
        comments.get(commentIndex).parentComment.setHasClickedShowMore(true);
        comments.get(commentIndex).parentComment.setIsMySendMsg(false);
        parentRecyclerAdapter.notifyItemChanged(commentIndex + 1);
    }

    public RecommendPublickCommentInfo getComment(int commentIndex) {
        return comments.get(commentIndex);
    }

    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_recommend_comment, parent, false);
        return new CommentViewHolder(root);
    }

    /**
     * Called for every rebind of a recycled holder, so every view state and listener is set again
     * here rather than kept from an earlier comment.
     */
    public void bindCommentViewHolder(final CommentViewHolder holder, final int position) {
        final RecommendCommentInfo comment = comments.get(position).parentComment;
        // The highlight plays once: the flag is cleared before the animation starts, so later
        // rebinds of the same comment skip it. The background fades from 0xfff1f1f1 to white over
        // 2500 ms. ArgbEvaluator blends the colour channels, where plain int steps would not.
        if (comment.isLight) {
            comment.isLight = false;
            ObjectAnimator colorAnim = ObjectAnimator.ofInt(holder.itemView, "backgroundColor", 0xfff1f1f1, 0xffffffff);
            colorAnim.setDuration(2500);
            colorAnim.setEvaluator(new ArgbEvaluator());
            colorAnim.start();
        } else {
            // Sets an explicit white because a recycled holder can still carry a colour from an
            // earlier highlight.
            holder.itemView.setBackgroundColor(0xffffffff);
        }
        ImageLoader2.loadCircle(context, comment.getAvatar(), holder.avatar);
        holder.praiseView.setBackgroundResource(comment.getHasPraised() == 1 ? R.drawable.icon_praised : R.drawable.icon_praise);
        holder.nickName.setText(TextFormatUtils.truncate(comment.getNickName(),8));
        String text = comment.getText();
        // Only non-empty text that contains emoji goes through span parsing; everything else is
        // set as plain text.
        if (!TextUtils.isEmpty(text) && emojiHelper.containsEmoji(text)) {
            // contains emoji
            SpannableStringBuilder ssb = emojiHelper.toSpannable(emojiHelper.restoreEscapes(text));
            TextImageHelper.setText(holder.contentText, ssb);
        } else {
            holder.contentText.setText(text);
        }
        // The timestamp is multiplied by 1000 to get milliseconds. The long literal makes the
        // product a long, so it cannot overflow int.
        holder.timeText.setText(Utils.formatRelativeTime(comment.getCreateDateline() * 1000L) + "·" + comment.getLocation());

        // Sends -1 as the reply index, which here means the top-level comment itself rather than
        // one of its replies.
        holder.praiseView.setOnClickListener(v -> onShowMoreClick(position, v));
        // The same sub adapter is re-pointed at this comment's replies on each bind, because the
        // holder may have shown a different comment before.
        final SubCommentAdapter subAdapter = (SubCommentAdapter) holder.subRecyclerView.getAdapter();
        if (subAdapter != null) {
            subAdapter.setParentComment(position, comment, userId);
        }
        holder.showMoreLayout.setOnClickListener(v -> onSubReplyClick(position, comment, subAdapter, v));
        // Once the user has expanded the row, the expand bar is hidden and the replies are shown.
        // Otherwise the bar appears only when the server reports replies, and the reply list is
        // shown only for locally sent replies or when isShowChild is set.
        if (comment.isHasClickedShowMore()) {
            holder.showMoreLayout.setVisibility(View.GONE);
            holder.subRecyclerView.setVisibility(View.VISIBLE);
            subRecyclerViews.put(position, holder.subRecyclerView);
        } else {
            if (comment.getCommentCount() > 0) {
                holder.showMoreLayout.setVisibility(View.VISIBLE);
            } else {
                holder.showMoreLayout.setVisibility(View.GONE);
            }
            if (comment.isMySendMsg() || comment.isShowChild) {
                holder.subRecyclerView.setVisibility(View.VISIBLE);
                subRecyclerViews.put(position, holder.subRecyclerView);
            } else {
                holder.subRecyclerView.setVisibility(View.GONE);
            }
        }
        // The label embeds commentCount and is set even when the bar is hidden.
        holder.showMoreText.setText("展开" + comment.getCommentCount() + "条回复");

        holder.avatar.setOnClickListener(v -> onAvatarClick(comment, v));
        holder.nickNameLayout.setOnClickListener(v -> onNickNameClick(comment, v));
        String praiseCount = "";
        // Counts above 9999 are shown in units of 10,000 with one decimal and the 万 suffix, for
        // example 12345 → "1.2万". Zero shows an empty label, and 1 to 9999 are shown as is.
        if (comment.getPraiseCount() > 9999) {
            praiseCount = String.format("%.1f", comment.getPraiseCount() / 10000d) + "万";
        } else if (comment.getPraiseCount() != 0) {
            praiseCount += comment.getPraiseCount();
        }
        holder.praiseCountText.setText(praiseCount);
        holder.authorView.setVisibility((comment.getIsAuthor() == 1 ? View.VISIBLE : View.GONE));
        String anchorLevelUrl = comment.getAnchorLevelUrl();
        // A non-empty anchor level URL shows only the authentication icon. Otherwise the credit
        // level URL is loaded into the level icon, and LevelIconListener handles the loaded image.
        if (!TextUtils.isEmpty(anchorLevelUrl)) {
            anchorLevelUrl = comment.getAnchorLevelUrl();
            holder.authIcon.setVisibility(View.VISIBLE);
            holder.anchorLevelIcon.setVisibility(View.GONE);
        } else {
            anchorLevelUrl = comment.getCreditLevelUrl();
            holder.authIcon.setVisibility(View.GONE);
            holder.anchorLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(anchorLevelUrl,
                    holder.anchorLevelIcon, new LevelIconListener(holder.anchorLevelIcon, 1, context));
        }

        // Returning true consumes the long press, so the click listener set on clickArea below
        // does not also fire for the same gesture.
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongPressed(comment.commentId, position, -1, comment.getCuid(), comment);
                }
                return true;
            }
        });

        holder.clickArea.setOnClickListener(v -> onContentClick(holder, position, comment, v));
        // Tapping the text reports the same onContentClicked callback as tapping the row.
        holder.contentText.setOnClickListener(v -> onContentLongClick(holder, position, comment, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder.
        bindCommentViewHolder((CommentViewHolder) holder, position);
    }

    private void onShowMoreClick(int commentIndex, View view) {
        listener.onLongPressed(commentIndex, -1);
    }

    private void onSubReplyClick(int commentIndex, RecommendCommentInfo comment, SubCommentAdapter adapter, View view) {
        listener.onReplyClicked(commentIndex, comment, adapter);
    }

    private void onAvatarClick(RecommendCommentInfo item, View v) {
        listener.onAvatarClicked(item.getCuid());
    }

    private void onNickNameClick(RecommendCommentInfo item, View v) {
        listener.onAvatarClicked(item.getCuid());
    }

    private void onContentClick(CommentViewHolder holder, int position, RecommendCommentInfo item, View v) {
        listener.onContentClicked(holder.rootLayout, holder.contentText, position, -1, item);
    }

    private void onContentLongClick(CommentViewHolder holder, int position, RecommendCommentInfo item, View v) {
        listener.onContentClicked(holder.rootLayout, holder.contentText, position, -1, item);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * As an inner class it uses the outer adapter's context and listener. It builds its own
     * vertical LinearLayoutManager and SubCommentAdapter once, and later binds reuse them by
     * calling setParentComment.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout clickArea, rootLayout;
        public ImageView avatar, anchorLevelIcon, authIcon;
        public TextView nickName, contentText, timeText, showMoreText, replyText, praiseCountText;
        public View showMoreView, praiseView, authorView;
        public LinearLayout showMoreLayout, nickNameLayout;
        public RecyclerView subRecyclerView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.rl_click);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            anchorLevelIcon =  itemView.findViewById(R.id.iv_anchor_level);
            authIcon =  itemView.findViewById(R.id.authentication_image);
            nickName = (TextView) itemView.findViewById(R.id.tv_nick_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            showMoreText = (TextView) itemView.findViewById(R.id.tv_show_more_str);
            replyText = (TextView) itemView.findViewById(R.id.tv_replay);
            praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise_num);
            praiseView =  itemView.findViewById(R.id.v_zan);
            authorView =  itemView.findViewById(R.id.v_author);
            showMoreView =  itemView.findViewById(R.id.v_show_more);
            showMoreLayout = (LinearLayout) itemView.findViewById(R.id.ll_show_more1);
            nickNameLayout = (LinearLayout) itemView.findViewById(R.id.ll_nick_name);
            subRecyclerView = (RecyclerView) itemView.findViewById(R.id.rc_sub_item);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            subRecyclerView.setLayoutManager(layoutManager);
            SubCommentAdapter subAdapter = new SubCommentAdapter(context, listener);
            subRecyclerView.setAdapter(subAdapter);
        }
    }

}
