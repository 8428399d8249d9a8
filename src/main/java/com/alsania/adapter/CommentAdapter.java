/*
 * Binds a list of Comment objects to comment rows and drives a per-comment options dialog. getView
 * compares each comment's author and target with the signed-in user id read at construction, and
 * from that picks the count-text listener; those listeners call showOptionsDialog with option type
 * 1, 2 or 3. The dialog buttons then get listeners that read the adapter's activity, pid, fuid,
 * type and dialog fields.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.R;
import com.alsania.model.Comment;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.LevelNameProvider;
import com.alsania.utils.UserManager;
import com.alsania.utils.Utils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    BaseActivity activity;
    private List items;
    ImageLoader imageLoader;
    /**
     * pid and fuid go out as intent extras when AddPhotoCommentActivity is opened; type is sent
     * with delete requests and, in showOptionsDialog, chooses the report action, with 1 selecting
     * the player page.
     */
    int pid;
    int fuid;
    int type;

    LayoutInflater inflater;
    /**
     * Replaced on every showOptionsDialog call; button listeners cancel whichever dialog is stored
     * here when they run.
     */
    Dialog dialog;
    /**
     * 当前用户id
     */
    private int currentUserId;

    public CommentAdapter(BaseActivity activity, List items, int pid, int fuid, int type) {
        this.activity = activity;
        this.items = items;
        this.fuid = fuid;
        this.pid = pid;
        this.type = type;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        com.alsania.domain.LoginResultInfo userManager = UserManager.getInstance(activity);
        // Captured once; getView compares every comment's author and target against this stored
        // value.
        currentUserId = userManager.getUserId();
    }

    /**
     * @param comment 评论对象
     * @param type    评论类型	1:自己发表的评论 2:他人的评论 3:发给自己的评论
     */
    final void showOptionsDialog(Comment comment, int type) {
        dialog = new Dialog(activity, R.style.MyDialog);
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.window_comment, null);
        Button reportButton = (Button) contentView.findViewById(R.id.btn_report);
        Button deleteButton = (Button) contentView.findViewById(R.id.btn_delete);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        // Case 1 shows only delete and case 2 only report; case 3 wires both buttons but leaves
        // their visibility as the layout defines it, and any other value wires neither.
        switch (type) {
            case 1:
                deleteButton.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(new DeleteCommentClickListener(this,comment));
                break;
            case 2:
                // This reads the field type, not the parameter of the same name: 1 routes report
                // to the player page reply, and any other value routes it to the photo comment
                // screen.
                if (this.type == 1) {
                    deleteButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.VISIBLE);
                    reportButton.setOnClickListener(new PlayerReplyClickListener(this,comment));
                } else {
                    deleteButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.VISIBLE);
                    reportButton.setOnClickListener(new PhotoCommentClickListener(this,comment));
                }
                break;
            case 3:
                reportButton.setOnClickListener(new PhotoCommentWithTypeClickListener(this,comment));
                deleteButton.setOnClickListener(new RemoveCommentClickListener(this,comment));
                break;
            default:
                break;

        }
        cancelButton.setOnClickListener(new CancelClickListener(this));
        dialog.setContentView(contentView);
        // The window is set up after setContentView, so the dialog spans the full width at content
        // height and sits at the bottom of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // 设置宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.animation_window_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Comment; code that needs the comment reads the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            // A new row inflates its layout and caches its child views in a holder stored as the
            // tag, so recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_comment, null);
            holder = new CommentViewHolder(this);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.actionRow = (LinearLayout) convertView.findViewById(R.id.row_reply);
            holder.replyButton = (Button) convertView.findViewById(R.id.btn_reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // A position outside the list returns the row unchanged, so a recycled row keeps whatever
        // it last displayed.
        if (items == null || items.size() <= 0 || position >= items.size()) {
            return convertView;
        }
        Comment comment = (Comment) items.get(position);
        imageLoader.displayImage(comment.getAvatar(), holder.avatar);
        holder.nickname.setText(comment.getNickname());
        // Cleared first because the appends below would otherwise add to text left by a recycled
        // row; the result is the contribution label, the count in parentheses, the piece label,
        // then the level text.
        holder.countText.setText("");
        holder.countText.append(activity.getString(R.string.contribution_label) + "(" + comment.getContributionCount() + ")"
                + activity.getString(R.string.piece_label));
        holder.countText.append(LevelNameProvider.getInstance().getLevelText(String.valueOf(comment.getLevel())));

        holder.timeText.setText(Utils.formatTime(comment.getTime()));
        // Listeners are reassigned on every bind because rows are recycled. For the user's own
        // comment the count text opens option type 1 and the reply row does nothing; for a comment
        // aimed at the user it opens type 3; for any other it opens type 2, and both of those
        // enable the reply row.
        if (comment.getUserId() == currentUserId) {
            holder.countText.setOnClickListener(new DeleteClickListener(this,comment));
            holder.replyButton.setVisibility(View.GONE);
            holder.actionRow.setOnClickListener(null);
        } else {
            if (comment.getTargetUserId() == currentUserId) {
                holder.countText.setOnClickListener(new ReplyClickListener(this,comment));
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.actionRow.setFocusable(true);
                holder.actionRow.requestFocus();
                holder.actionRow.setOnClickListener(new CommentReplyClickListener(this,comment));
            } else {
                holder.countText.setOnClickListener(new ActionClickListener3(this,comment));
                holder.replyButton.setVisibility(View.VISIBLE);
                holder.actionRow.setFocusable(true);
                holder.actionRow.requestFocus();
                holder.actionRow.setOnClickListener(new CommentReplyClickListener(this,comment));
            }
        }
        holder.avatar.setOnClickListener(new CardClickListener22(this,comment));

        return convertView;
    }

}
