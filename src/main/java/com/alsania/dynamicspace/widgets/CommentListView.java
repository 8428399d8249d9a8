/*
 * A vertical list of comment rows built from DynamicCommentInfo items, with a button that switches
 * between the first collapsedCount comments and all of them. setData stores the list, clears the
 * container and inflates one row per shown comment through createCommentView. The button flips the
 * expanded flag, calls setData again with the stored list and then notifies
 * OnExpandStatusListener. In each row, a tap on the name or avatar opens a live room when the
 * user's room id is non-zero, or else CardActivity with the user id. A tap on the row body reports
 * its position to OnItemClickListener.
 */
package com.alsania.dynamicspace.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.config.ActivityLauncher;
import com.alsania.domain.DynamicCommentInfo;
import com.alsania.dynamicspace.beans.User;
import com.alsania.dynamicspace.spans.ClickableLinkSpan;
import com.alsania.dynamicspace.spans.ClickableMovementMethod;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.AudioShowActivityUtil;
import com.alsania.utils.ScaledImageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentListView extends LinearLayout {

	/**
	 * Holds the last list passed to setData, which the expand button renders again.
	 */
	private List<DynamicCommentInfo> comments;
	private LayoutInflater inflater;
	private LinearLayout commentContainer;
	private TextView expandButton;
	private OnItemClickListener itemClickListener;
	private OnExpandStatusListener expandListener;
	/**
	 * The constructor's context, used to start activities from the click handlers.
	 */
	private Context context;

	/**
	 * Used as both the highlight colour and the background colour of each row's movement method.
	 */
	private int contentColor;
	private int nameColor;
	private boolean expanded;
	/**
	 * Static, so every instance shares it; only lists longer than this show the expand button.
	 */
	private static int collapsedCount = 5;

	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public CommentListView(Context context) {
		super(context);
		// Without attrs, the colour fields stay 0.
		initViews(context);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public CommentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initViews(context);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
		initViews(context);
	}

	protected void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().getTheme()
				.obtainStyledAttributes(attrs, R.styleable.CommentListView, 0,
						0);
		try {
			// Indexes 0 and 1 are positions in R.styleable.CommentListView, and the colour
			// resources are the defaults when an attribute is absent.
			nameColor = ta.getColor(0,
					getResources().getColor(R.color.PaleBlackTextColor));
			contentColor = ta.getColor(
					1, getResources()
							.getColor(R.color.praise_item_selector_default));
		} finally {
			// Recycling in finally returns the TypedArray even when a read fails.
			ta.recycle();
		}
	}

	private void initViews(Context context) {
		this.context = context;
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_comment_list_view, this);
		commentContainer = (LinearLayout) findViewById(R.id.ll_comment_list);
		expandButton = (TextView) findViewById(R.id.textPlus);
		expandButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's current text decides the direction: the collapsed label expands,
				// and any other text collapses.
				if ("展开".equals(expandButton.getText().toString().trim())) {
					expandButton.setText("收起");
					setExpand(true);
				} else {
					expandButton.setText("展开");
					setExpand(false);
				}
				// Rebuilds every row so that the new flag takes effect.
				setData(comments);
				if (expandListener != null) {
					expandListener.onExpandChanged(isExpand());
				}
			}
		});
	}
	
	public boolean isExpand() {
		return expanded;
	}

	/**
	 * Only sets the flag; the rows change on the next setData.
	 */
	public void setExpand(boolean expand) {
		this.expanded = expand;
	}

	public void setExpandStatusListener(OnExpandStatusListener listener) {
		this.expandListener = listener;
	}

	/**
	 * 设置评论内容
	 */
	public void setData(List<DynamicCommentInfo> s) {
		if (s == null) {
			// Null is treated as an empty list, which shows no rows and hides the button.
			s = new ArrayList<>();
		}
		this.comments = s;
		commentContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With collapsedCount 5, seven comments show rows 0 to 4 plus the button while collapsed,
		// and five comments show all five with the button hidden.
		if (comments.size() > collapsedCount) {
			if (expanded) {
				for (int i = 0; i < comments.size(); i++) {
					commentContainer.addView(createCommentView(i), i,
                            layoutParams);
				}
				// The label is also written here, so a call to setData from outside keeps it in
				// step with the flag.
				expandButton.setText("收起");
			} else {
				for (int i = 0; i < collapsedCount; i++) {
					commentContainer.addView(createCommentView(i), i,
                            layoutParams);
				}
				expandButton.setText("展开");
			}
			expandButton.setVisibility(VISIBLE);
		} else {
			for (int i = 0; i < comments.size(); i++) {
				commentContainer.addView(createCommentView(i), i, layoutParams);
			}
			expandButton.setVisibility(GONE);
		}
	}

	/**
	 * @param position 显示评论条目
	 */
	private View createCommentView(final int position) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}

		// With a null parent, the row's layout params come from the addView call in setData.
		View view = inflater.inflate(R.layout.item_comment, null, false);
		RelativeLayout content=(RelativeLayout)view.findViewById(R.id.contentRl);
		TextView commentFromName = (TextView) view
				.findViewById(R.id.commentFromName);
		TextView commentTv = (TextView) view.findViewById(R.id.commentTv);
		ImageView commentAvatar = (ImageView) view
				.findViewById(R.id.commentAvatar);
		TextView commentDate = (TextView) view.findViewById(R.id.commentDate);
		TextView pointsTv = (TextView) view.findViewById(R.id.pointsTv);
		View line = view.findViewById(R.id.comment_line);

		// Each row gets a new movement method, so touch state is never shared between rows.
		ClickableMovementMethod mClickableMovementMethod = new ClickableMovementMethod(
				contentColor, contentColor);
		final DynamicCommentInfo comment = comments
				.get(position);
		// The index is compared with the full list size, so in the collapsed state the last shown
		// row keeps its divider.
		if (position == comments.size() - 1) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		String nameStr = comment.getUser().getName();
		// A name longer than 13 characters shows pointsTv, and the name itself is set unchanged.
		if (nameStr != null && nameStr.length() > 13) {
			pointsTv.setVisibility(VISIBLE);
		} else {
			pointsTv.setVisibility(GONE);
		}
		commentFromName.setText(nameStr);
		commentFromName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-zero room id opens the room with the nickname route; otherwise the profile
				// card opens with the user id under "id".
				if(comment.getUser().getRoomId()!=0){
					ActivityLauncher.openPullStreamOnRoute(context, comment.getUser().getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_COMMENT_NICKNAME.getValue()); 
				}else{
					Intent intent = new Intent();
					intent.setClass(context,
							CardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", comment.getUser().getId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		ImageLoader imageLoader = ImageLoader.getInstance(context);
		String url = comment.getUser().getAvatarUrl();
		imageLoader.displayImage(url, commentAvatar,
				new ScaledImageListener(commentAvatar));

		/*
		 * 日期
		 */
		commentDate.setText(new SimpleDateFormat("HH:mm").format(new Date(comment.getDateline()* 1000L)));

		// The reply prefix is added only when a reply-to user exists and has a non-empty name.
		String reviewerName = "";
		if (comment.getToReplyUser() != null) {
			reviewerName = comment.getToReplyUser().getName();
		}
		SpannableStringBuilder reviewerBuild = new SpannableStringBuilder();
		// The text is built as the reply prefix, the clickable name, ": " and then the comment
		// text.
		if (!TextUtils.isEmpty(reviewerName)) {
			reviewerBuild.append("回复 ");
			reviewerBuild.append(buildReplyLink(reviewerName,
					comment.getToReplyUser()));
			reviewerBuild.append(": ");
		}

		reviewerBuild.append(comment.getcText());
		commentTv.setText(reviewerBuild);
		commentAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(comment.getUser().getRoomId()!=0){
					ActivityLauncher.openPullStreamOnRoute(context, comment.getUser().getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_COMMENT_AVATAR.getValue()); 
				}else{
					Intent intent = new Intent();
					intent.setClass(context,
							CardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", comment.getUser().getId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// Without this movement method, the span on the reply name would not receive touches.
		commentTv.setMovementMethod(mClickableMovementMethod);
		content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// The position is the index in comments, captured when the row was created.
					itemClickListener.onItemClick(position);
				}
			}
		});
		return view;
	}

	/**
	 * One span covers the whole name, and a click follows the same room-or-card rule as a name
	 * tap, using the reply-user route.
	 */
	private SpannableString buildReplyLink(final String reviewerName,
			final User user) {
		SpannableString reViewerStr = new SpannableString(reviewerName);
		reViewerStr.setSpan(new ClickableLinkSpan() {

			@Override
			public void onClick(View widget) {
				if(user.getRoomId()!=0){
					ActivityLauncher.openPullStreamOnRoute(context, user.getRoomId(), AudioShowActivityUtil.UserRoute.MOMENTS_COMMENT_USER_TO_REPLY.getValue()); 
				}else{
					Intent intent = new Intent();
					intent.setClass(context,
							CardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("id", user.getId());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		}, 0, reViewerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return reViewerStr;
	}

	public interface OnExpandStatusListener {
		void onExpandChanged(boolean expand);
	}
}
