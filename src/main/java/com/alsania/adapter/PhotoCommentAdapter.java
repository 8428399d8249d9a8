/*
 * Lists photo comments as rows showing the author's avatar and name, a line built from discuss_to,
 * the recipient's nickname in brackets, say and the emoji-parsed text, and a formatted date. Each
 * row's behaviour depends on how the logged-in user, read once in the constructor, relates to the
 * comment: author, recipient or neither. Tapping the text opens a bottom dialog through
 * showOptionsDialog in mode 1, 3 or 2 respectively. Its buttons either submit service task 10065
 * through the host activity or open AddPhotoCommentActivity to reply to the author. Tapping the
 * avatar opens CardActivity for the author.
 */
package com.alsania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.service.ServiceTask;
import com.alsania.show.emoji.EmojiParser;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.ui.photo.AddPhotoCommentActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class PhotoCommentAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<ActivityMessageInfo> messages;
	ImageLoader imageLoader;
	LayoutInflater inflater;
	private int photoId;
	private int fromUid;
	private int userId;
	private int commentType;

	/**
	 * pid and fuid are kept only to forward as the "pid" and "fuid" extras of reply intents, and
	 * type is sent as "type" with task 10065 and in mode 3 replies. The current user's id is
	 * loaded here once, so getView's comparisons do not see a later login change.
	 */
	public PhotoCommentAdapter(BaseActivity activity,
			List<ActivityMessageInfo> messages, int pid,
			int fuid, int type) {
		this.activity = activity;
		this.messages = messages;
		this.fromUid = fuid;
		this.photoId = pid;
		this.commentType = type;
		imageLoader = ImageLoader.getInstance(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		userId = PrefsStore.loadLoginInfo(activity).getUserId();
	}

	@Override
	public int getCount() {
		if (messages != null) {
			return messages.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_comment_cell, null);

			holder = new CommentHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_photo_comment_cell_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_photo_comment_name);
			holder.note = (TextView) convertView.findViewById(R.id.tv_photo_comment_note);
			holder.dateline = (TextView) convertView.findViewById(R.id.tv_photo_comment_dateline);
			holder.content = (LinearLayout) convertView.findViewById(R.id.ll_photo_comment);

			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// An out-of-range position returns the row without rebinding it.
		if (messages != null && messages.size() > 0 && position < messages.size()) {
			final ActivityMessageInfo message = messages.get(position);
			imageLoader.displayImage(message.getaAvatar(), holder.avatar);
			holder.name.setText(message.getaNickname());
			// Clearing first matters because the text is built with append and the view may be
			// recycled from another comment.
			holder.note.setText("");
			holder.note.append(activity.getString(R.string.discuss_to) + "("
					+ message.getbNickname() + ")" + activity.getString(R.string.say));
			holder.note.append(EmojiParser.getInstance().parse(message.getText()));
			holder.dateline.setText(Utils.formatDateline(message.getDateline()));
			// The author match is checked before the recipient match, so a comment the user
			// addressed to themselves gets mode 1.
			if (message.getaUid() == userId) {
				holder.note.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showOptionsDialog(message, 1);
					}
				});
				// Clears any reply listener left from a recycled row, so the user's own comments
				// cannot be tapped to reply.
				holder.content.setOnClickListener(null);
			} else if (message.getbUid() == userId) {
				holder.note.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showOptionsDialog(message, 3);
					}
				});
				//点回复框，暂为编辑框
				holder.content.setFocusable(true);
				holder.content.requestFocus();
				// ReplyClickListener checks the current user again at click time and starts a
				// reply only when the host is a PhotoCommentsActivity.
				holder.content.setOnClickListener(new ReplyClickListener(message));
			} else {
				holder.note.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showOptionsDialog(message, 2);
					}
				});
				//点回复框，暂为编辑框
				holder.content.setFocusable(true);
				holder.content.requestFocus();
				holder.content.setOnClickListener(new ReplyClickListener(message));
			}

			// 头像点击监听
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CardActivity.class);
					intent.putExtra("id", message.getaUid());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the dialog from the most recent showOptionsDialog call; the button listeners cancel it
	 * through this field, and each call replaces it with a new dialog.
	 */
	private Dialog dialog;

	private void showOptionsDialog(final ActivityMessageInfo message, int type) {
		dialog = new Dialog(activity, com.sjmedia.R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.discuss_dialog, null);
		Button mButton1 = (Button) view.findViewById(R.id.btn_one);
		Button mButton2 = (Button) view.findViewById(R.id.btn_two);
		Button mBtnCancel = (Button) view.findViewById(com.sobot.chat.R.id.btn_cancel);

		// Mode 1 shows only button two, which submits task 10065 with the comment type and the
		// comment's mid. Mode 2 shows only button one, which opens the reply screen for the
		// comment's author. Mode 3 wires both buttons and leaves their visibility to the layout,
		// and its reply intent also carries the "type" extra.
		switch (type) {
		case 1:
			// 我发的
			mButton2.setVisibility(View.VISIBLE);
			mButton1.setVisibility(View.GONE);

			mButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					HashMap<Object, Object> map = new HashMap<Object, Object>();
					map.put("type", commentType);
					map.put("comment_id", message.getMid());
					ServiceTask task = new ServiceTask(
							10065, map);
					activity.addTask(task, activity);
				}
			});

			break;
		case 2:
			mButton2.setVisibility(View.GONE);
			mButton1.setVisibility(View.VISIBLE);

			mButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					Intent intent = new Intent(activity,
							AddPhotoCommentActivity.class);
					intent.putExtra("pid", photoId);
					intent.putExtra("fuid", fromUid);
					intent.putExtra("buid", message.getaUid());
					intent.putExtra("bnickname", message.getaNickname());
					activity.startActivity(intent);
				}
			});
			break;
		case 3:
			mButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					Intent intent = new Intent(activity,
							AddPhotoCommentActivity.class);
					intent.putExtra("type", commentType);
					intent.putExtra("pid", photoId);
					intent.putExtra("fuid", fromUid);
					intent.putExtra("buid", message.getaUid());
					intent.putExtra("bnickname", message.getaNickname());
					activity.startActivity(intent);
				}
			});
			mButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					HashMap<Object, Object> map = new HashMap<Object, Object>();
					map.put("type", commentType);
					map.put("comment_id", message.getMid());
					ServiceTask task = new ServiceTask(
							10065, map);
					activity.addTask(task, activity);
				}
			});
			break;
		}
		// Discuss Dialog
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// The content view is set before the window is sized. The window is stretched to full
		// width with wrapped height and pinned to the bottom with its animation style, and tapping
		// outside cancels it.
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(com.sjmedia.R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private class CommentHolder {
		private ImageView avatar;
		private TextView name;// 姓名
		private TextView note;// 评论
		private TextView dateline;
		private LinearLayout content;
	}

	private class ReplyClickListener implements View.OnClickListener{

		private ActivityMessageInfo message;

		public ReplyClickListener(ActivityMessageInfo message){
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			// Tapping one's own comment does nothing; the id is read fresh from PrefsStore rather
			// than taken from the cached userId.
			if(message.getaUid() == PrefsStore.loadLoginInfo(activity).getUserId()){//自己的不能回复
				return;
			}
			// Outside PhotoCommentsActivity the click is ignored.
			if(activity instanceof PhotoCommentsActivity) {
				Intent intent = new Intent(activity, AddPhotoCommentActivity.class);
				intent.putExtra("pid", photoId);
				intent.putExtra("fuid", fromUid);
				intent.putExtra("buid", message.getaUid());
				intent.putExtra("bnickname", message.getaNickname());
				activity.startActivity(intent);
			}
		}
	}
}
