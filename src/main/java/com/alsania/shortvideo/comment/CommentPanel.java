/*
 * Runs a comment sheet for one dynamic item. It wires a paged RecyclerView with a header, an input
 * bar with an emoji panel, and keyboard tracking that lifts the bar and list. loadComments fills
 * commentAdapter with parent comments page by page, and loadReplies fills each group's replies.
 * sendComment, deleteComment and praiseComment post changes, then patch the adapter and
 * dynamic.commentCount locally instead of reloading. The reply*, delete* and keyboard fields are
 * shared between listeners and carry state from one callback to the next. createView must run
 * before init, because findView searches rootView, and dynamic must be set before any request is
 * made.
 */
package com.alsania.shortvideo.comment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.shortvideo.adapter.RecommendCommentAdapter;
import com.alsania.shortvideo.adapter.SubCommentAdapter;
import com.alsania.shortvideo.activity.DynamicDetailActivity;
import com.alsania.shortvideo.adapter2.HeaderFooterAdapter;
import com.alsania.shortvideo.bean.RecommendCommentInfo;
import com.alsania.shortvideo.bean.RecommendPublickCommentInfo;
import com.alsania.shortvideo.bean.SMNewEmoji;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.keyboard.EmojiSelectListener;
import com.alsania.shortvideo.keyboard.KeyboardHeightWatcher;
import com.alsania.shortvideo.view.NewEmojiView;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.LogUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.TextFormatUtils;
import com.alsania.utils.Utils;
import com.alsania.view.DefaultPullToRefreshHeader;
import com.alsania.view.PopupDialog;
import com.taltatec.request.ApiRequests;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPanel {
    public LinearLayout commentLayout;
    public View sendButton;
    //用户回复的主评论id,0为主评论
    public long replyCommentId;
    private LinearLayoutManager layoutManager;
    private View rootView;
    private DynamicDetailActivity activity;
    private ClickHandler clickHandler;
    /**
     * Latest input text seen by the watcher. It stays null until the first edit, and the emoji
     * callback reads it to check how much room is left.
     */
    private CharSequence inputText;
    /**
     * Enforced in two places: the watcher truncates typed text to this length, and an emoji is
     * only appended while at least 7 characters of room remain.
     */
    private int maxCommentLength = 99;
    private View blankView;
    public EditText commentInput;
    private Button emojiButton;
    private NewEmojiView emojiView;
    private View blankInputView;
    public TextView commentTitle;
    /**
     * Wraps commentAdapter with the header view at position 0, so an adapter group at index n sits
     * at list position n + 1.
     */
    private HeaderFooterAdapter adapter;
    public TextView commentCountView;
    private RecyclerView commentList;
    private PopupDialog bottomDialog;
    public LinearLayout bottomEditLayout;
    public TiktokBean dynamic;
    private LoginResultInfo loginInfo;
    /**
     * Copied from the paging result; the load-more listener uses it to choose between fetching
     * again and showing the no-more-data footer.
     */
    private boolean hasMore;
    /**
     * Group and sub positions of the comment being replied to. -1 for the group means a new
     * top-level comment; -1 for the sub means a reply to the parent comment itself.
     */
    public int replyGroupPosition = -1;
    public int replySubPosition = -1;
    /**
     * Offset sent as "start"; when it is 0 the response replaces the whole list instead of
     * appending to it.
     */
    public int pageStart = 0;
    public final int pageSize = 10;
    public RecommendCommentAdapter commentAdapter;
    /**
     * Delete target captured on long press and read only after the two confirmation dialogs, when
     * deleteComment runs.
     */
    private long deleteCommentId = -1;
    private int deleteGroupPosition = -1;
    private int deleteSubPosition = -1;
    public SmartRefreshLayout refreshLayout;
    /**
     * Filled in by the layout listener with the visible frame height minus the edit bar height. It
     * stays 0 until measured, and 0 is what triggers the listener.
     */
    private int keyboardHeight;//键盘弹起高度
    /**
     * -1 until the keyboard has been shown once; after that it holds the reported keyboard height,
     * reused as the bar's bottom margin and as the emoji panel height.
     */
    private int keyboardMargin = -1;
    /**
     * Negative values mean the list was translated upward; slideList animates from this value back
     * to 0.
     */
    private int scrollOffset;//list滑动高度
    /**
     * Set while the bar collapse animation runs, so a keyboard-hidden callback during that time
     * does not start a second collapse.
     */
    public boolean emojiAnimating = false;

    /**
     * Comment to pin at the top of the first page; sent as topCommentId whenever it is non-zero
     * and set to 0 after a successful response.
     */
    public long enterCommentId = -1;
    /**
     * True when the list may have been shifted for the keyboard and must slide back when the panel
     * collapses.
     */
    private boolean needScroll = true;
    /**
     * Both are recorded by adjustForKeyboard and used after a successful reply to scroll the list
     * that held the tapped comment.
     */
    private RecyclerView subRecyclerView;
    private int subItemHeight;
    private EmojiSpanBuilder emojiFilter;
    /**
     * Consumed once by slideList and then reset to 300; sendComment sets it to 0 so the list snaps
     * back with no animation.
     */
    private int animDuration = 300;//弹起速度

    /**
     * Only reads the stored login and builds the emoji span builder; no views exist until
     * createView and init run.
     */
    public CommentPanel(final DynamicDetailActivity activity) {
        this.activity = activity;
        loginInfo = PrefsStore.loadLoginInfo(activity);
        emojiFilter = new EmojiSpanBuilder(activity);
    }

    public View createView(ViewGroup container) {
        // With a non-null container, View.inflate attaches the layout and returns the container
        // itself, so rootView is the container and findView searches inside it.
        View view = View.inflate(activity, R.layout.short_video_comment_layout, container);
        rootView = view;
        return view;
    }

    private View findView(int resId) {
        return rootView.findViewById(resId);
    }

    public void init() {
        // commentList is still unassigned here, so the root is null and the header view is
        // returned unattached, ready for addHeaderView.
        View headView = View.inflate(activity, R.layout.dynamic_detail_headview_layout, commentList);
        activity.initView(headView);

        clickHandler = new ClickHandler();

        blankView = findView(R.id.v_blank);
        commentLayout = (LinearLayout) findView(R.id.ll_comment);
        sendButton = findView(R.id.v_send);
        emojiButton = (Button) findView(R.id.btn_chat_face);
        commentInput = (EditText) findView(R.id.et_comment_show);
        bottomEditLayout = (LinearLayout) findView(R.id.ll_bottom_edit);
        blankInputView = findView(R.id.v_blank_input);
        blankInputView.setVisibility(View.GONE);
        blankView.setBackgroundColor(Color.TRANSPARENT);
        commentTitle = (TextView) findView(R.id.tv_comment_title);

        commentList = (RecyclerView) findView(R.id.rc_list);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        commentList.setLayoutManager(layoutManager);

        refreshLayout = (SmartRefreshLayout) findView(R.id.rcCommentList);
        DefaultPullToRefreshHeader header = new DefaultPullToRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity).setDrawableSize(20));
        refreshLayout.setPrimaryColorsId(com.sjmedia.R.color.transparent);
        // Only load-more paging is active; pull-to-refresh is switched off on the next line, so
        // onRefresh is reached only if refresh is enabled elsewhere.
        refreshLayout.setEnableLoadMore(true);
        //是否开启刷新功能
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Closes the footer animation and then requests the next page from pageStart. When
                // the last page has been reached, the footer switches to its no-more-data state
                // instead.
                if (hasMore) {
                    refreshLayout.finishLoadMore();
                    loadComments();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the offset makes the response replace the list rather than append to
                // it.
                pageStart = 0;
                loadComments();
            }
        });

        emojiView = (NewEmojiView) findView(R.id.sj_emoji_view);

        //监听键盘
        KeyboardHeightWatcher.attach(activity, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

                // The bar is lifted by the keyboard height so it sits just above the keyboard. The
                // same height is kept as keyboardMargin so the emoji panel can later take the
                // keyboard's place at the same size without the bar jumping.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                layoutParams.bottomMargin = height;
                bottomEditLayout.setLayoutParams(layoutParams);


                keyboardMargin = height;
                emojiView.getLayoutParams().height = keyboardMargin;
                emojiView.setVisibility(View.GONE);
                blankInputView.setVisibility(View.VISIBLE);
                blankView.setBackgroundColor(Color.BLACK);
                emojiButton.setBackgroundResource(R.drawable.icon_chat_emoji_off);
            }

            @Override
            public void onKeyboardHidden(int height) {
                // If the keyboard hid because the emoji panel replaced it, the bar keeps its
                // margin and only the flag is cleared. Otherwise the bar animates down.
                if (emojiView.getVisibility() != View.VISIBLE && !emojiAnimating) {
                    hideEmojiPanel();
                } else {
                    emojiAnimating = false;
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Newlines and spaces are stripped and the text is re-set as emoji spans. For
                // example, "a b\n" becomes "ab" with the cursor at 2. The setText re-enters this
                // watcher, but the second pass finds nothing to strip, so it stops there.
                if (s.toString().contains("\n") || s.toString().contains(" ")) {
                    s = s.toString().replace("\n", "").toString();
                    s = s.toString().replace(" ", "");
                    commentInput.setText(emojiFilter.toSpannable(s.toString(), true));
                    commentInput.setSelection(s.toString().length());
                }
                // For typed text of 100 characters, the setText below keeps the first 99 and moves
                // the cursor to 99. The nested watcher call then overwrites inputText with the
                // 99-character text.
                inputText = s;
                if (inputText.length() > maxCommentLength) {
                    Utils.showToastTip("评论最多99个字");
                    commentInput.setText(emojiFilter.toSpannable(s.toString().substring(0, maxCommentLength), true));
                    commentInput.setSelection(maxCommentLength);
                }
                // Reads the field after any rewrite, so the send button reflects the final text
                // rather than the raw change.
                if (commentInput.getText().toString().equals("")) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        commentAdapter = new RecommendCommentAdapter(activity, new SubCommentAdapter.SubCommentListener() {
            @Override
            public void onContentClicked(View view, TextView commentText, int groupPosition, int subPosition, RecommendCommentInfo comment) {
                // A tap while the keyboard is up only closes the input. Otherwise the tapped
                // comment becomes the reply target, its nickname (cut to 8 characters) goes into
                // the hint, and the keyboard opens.
                if (Utils.isKeyboardShown(activity)) {
                    closeInput();
                } else {
                    replyGroupPosition = groupPosition;
                    replySubPosition = subPosition;
                    replyCommentId = comment.commentId;
                    commentInput.setHint("回复 @" + TextFormatUtils.truncate(comment.getNickName(), 8));
                    commentInput.requestFocus();
                    Utils.showKeyboard(activity, commentInput);
                }
                //判断是否获取到键盘高度
                if (keyboardHeight == 0) {
                    //监听键盘高度
                    final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The keyboard counts as up once more than a third of the screen is
                            // hidden. Example: screen 2400, visible frame 1400, so 1000 > 800. The
                            // frame height minus the bar height is then cached, the listener
                            // removes itself so it runs once, and the list is adjusted.
                            Rect rect = new Rect();
                            //获取View可见区域的bottom
                            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            boolean nowSoftSpace = (DensityUtil.screenHeight(activity) - (rect.bottom - rect.top)) > DensityUtil.screenHeight(activity) / 3;
                            if (nowSoftSpace) {
                                keyboardHeight = rect.bottom - rect.top - bottomEditLayout.getHeight();
                                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                adjustForKeyboard(view, commentText, groupPosition, subPosition);
                            }
                        }
                    };
                    // Only the first tap waits for a layout pass; later taps reuse the cached
                    // height and adjust at once.
                    activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
                } else {
                    adjustForKeyboard(view, commentText, groupPosition, subPosition);
                }

            }

            @Override
            public void onReplyClicked(int groupPosition, RecommendCommentInfo parentComment, SubCommentAdapter subAdapter) {
                // Both the reply-expand and the reply load-more callbacks use the same request;
                // the group's own paging state decides whether the result replaces or extends its
                // replies.
                String commentId = parentComment.commentId + "";
                loadReplies(commentId, groupPosition);
            }

            @Override
            public void onLoadMore(int groupPosition, RecommendCommentInfo parentComment, SubCommentAdapter subAdapter) {
                String commentId = parentComment.commentId + "";
                loadReplies(commentId, groupPosition);
            }

            @Override
            public void onMoreClicked(int groupPosition, SubCommentAdapter subAdapter) {
                // Handled entirely by the adapter for this group; no request is made.
                commentAdapter.resetSubComments(groupPosition, false);
            }

            @Override
            public void onLongPressed(int groupPosition, int subPosition) {
                // A long press on comment content toggles the current user's praise on that
                // comment.
                praiseComment(groupPosition, subPosition);
            }

            @Override
            public void onAvatarClicked(int playerId) {
                // Opens the user card activity with the tapped player's id as the "id" extra.
                Intent intent = new Intent(activity, CardActivity.class);
                intent.putExtra("id", playerId);
                activity.startActivity(intent);
                onCardOpened(playerId);
            }

            @Override
            public void onCommentLongPressed(long commentId, int groupPosition, int subPosition, long userId, RecommendCommentInfo comment) {
                // Deletion is offered only to the owner of the dynamic or the author of the
                // comment. Targets are stored in fields because the dialog's click handler runs
                // later and has no access to these arguments.
                if (dynamic.uid == loginInfo.getUserId() || userId == loginInfo.getUserId()) {
                    deleteCommentId = commentId;
                    deleteGroupPosition = groupPosition;
                    deleteSubPosition = subPosition;
                    selectedComment = comment;
                    showDeleteDialog();
                }
            }
        });
        adapter = new HeaderFooterAdapter<>(commentAdapter);
        adapter.addHeaderView(headView);
        // Gives the inner adapter a reference to the wrapping adapter, which holds the header row.
        commentAdapter.setParentAdapter(adapter);
        commentList.setAdapter(adapter);
        blankView.setOnClickListener(clickHandler);
        blankInputView.setOnClickListener(clickHandler);
        findView(R.id.v_close_comment).setOnClickListener(clickHandler);

        commentLayout.setOnClickListener(clickHandler);
        sendButton.setOnClickListener(clickHandler);
        emojiButton.setOnClickListener(clickHandler);

        emojiView.initView(activity.getSupportFragmentManager(), new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(SMNewEmoji emoji) {

            }

            @Override
            public void onResult(int position, String resultKey) {
                // An emoji key is appended only while at least 7 characters of room remain.
                // Example: at 93 characters, 99 - 93 = 6 < 7, so a toast is shown instead.
                if (inputText != null && maxCommentLength - inputText.length() < 7) {
                    Utils.showToastTip("评论最多99个字");
                } else {
                    commentInput.append(emojiFilter.toSpannable(resultKey, true));
                }
            }

            @Override
            public void onCancel() {
                // Action 0 is KeyEvent.ACTION_DOWN; sending a delete key removes the character or
                // emoji span before the cursor, just as the keyboard's delete key would.
                commentInput.dispatchKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_DEL));
            }
        });
        // The emoji panel starts hidden; the emoji button shows it and sizes it.
        emojiView.setVisibility(View.GONE);
    }

    /**
     * Works out how far the list must move up so the tapped comment sits just above the edit bar,
     * then animates it. It starts from keyboardHeight minus the view's top, a 48dp band and the
     * status bar height, then subtracts the text height and any parent offsets. A result of 0 or
     * more means no move is needed.
     */
    private void adjustForKeyboard(View view, TextView commentText, int groupPosition, int subPosition) {

        scrollOffset = keyboardHeight - view.getTop() - DensityUtil.dpToPx(48) - com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        needScroll = true;
        subRecyclerView = (RecyclerView) view.getParent();
        // A parent comment's view lives directly in the outer list. Its own reply list
        // (rc_sub_item) is measured with unspecified specs (0, 0) to get its natural height.
        if (subPosition == -1) {
            scrollOffset -= commentText.getHeight();
            view.findViewById(R.id.rc_sub_item).measure(0, 0);
            subItemHeight = view.findViewById(R.id.rc_sub_item).getMeasuredHeight();
        } else {
            // A reply's view is nested inside the reply list inside the group item, so the tops of
            // both parents are subtracted, plus 5dp. Example: with a base of -316, group top 40,
            // sub top 100, text 50 and 5dp = 15, the result is -521.
            int groupTop = ((View) view.getParent().getParent()).getTop();
            int subTop = ((View) view.getParent()).getTop();
            scrollOffset = scrollOffset - groupTop - subTop - commentText.getHeight() - DensityUtil.dpToPx(5);
            // Three parents up is the list that contains the group item; sendComment scrolls that
            // list after the reply is posted.
            subRecyclerView = (RecyclerView) view.getParent().getParent().getParent();
            ((RecyclerView) view.getParent()).measure(0, 0);
            subItemHeight = ((RecyclerView) view.getParent()).getMeasuredHeight();
        }

        // Example: keyboardHeight 1200, view top 1300, 48dp = 144, status bar 72 and text height
        // 60 give -376, so the list translates up by 376px over 300ms.
        if (scrollOffset < 0) {
            //list动画上移
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(commentList, View.TRANSLATION_Y, 0, scrollOffset);
            objectAnimator.setDuration(300);
            objectAnimator.start();

        } else {
            // The comment is already visible above the bar, so the later collapse must not slide
            // the list back.
            needScroll = false;
        }
    }

    /**
     * Animates the bar's bottom margin from keyboardMargin down to 0 over 150ms. It restores the
     * emoji icon and removes the input overlay and black dim. If the list was shifted, it also
     * slides the list back in parallel.
     */
    private void hideEmojiPanel() {
        // Set before the animation starts so that onKeyboardHidden, fired while the keyboard
        // closes, skips starting another collapse.
        emojiAnimating = true;
        ValueAnimator animator = ValueAnimator.ofInt(keyboardMargin, 0).setDuration(150);
        animator.addUpdateListener(this::updateBottomMargin);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                emojiAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        emojiButton.setBackgroundResource(R.drawable.icon_chat_emoji_off);
        blankInputView.setVisibility(View.GONE);
        blankView.setBackgroundColor(Color.TRANSPARENT);
        if (needScroll) {
            slideList();
        }
    }

    /**
     * Called for each animation frame; each call rewrites the layout params with the interpolated
     * margin.
     */
    private void updateBottomMargin(ValueAnimator animation) {
        int margin = (int) animation.getAnimatedValue();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
        lp.bottomMargin = margin;
        bottomEditLayout.setLayoutParams(lp);
    }

    /**
     * Bottom sheet that cannot be dismissed by back or outside touch. The share row is hidden;
     * confirm and cancel go through ClickHandler, which reaches bottomDialog through the field.
     */
    private void showDeleteDialog() {
        bottomDialog = new PopupDialog();
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);

        View v = View.inflate(activity, R.layout.my_comment_dialog_layout, null);
        bottomDialog.show(activity, v, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, com.sjmedia.R.style.animationStyle);
        View shareConfirm = v.findViewById(R.id.tv_share_confirm);
        shareConfirm.setVisibility(View.GONE);
        View deleteConfirm = v.findViewById(R.id.tv_delete_confirm);
        deleteConfirm.setOnClickListener(clickHandler);
        View deleteCancel = v.findViewById(R.id.tv_delete_cancle);
        deleteCancel.setOnClickListener(clickHandler);
    }

    /**
     * Second, centred confirmation dialog of 255 x 130 dp. Only its right button goes on to
     * deleteComment, and it dismisses the dialog first.
     */
    private void showDeleteConfirm() {
        final PopupDialog dialog = new PopupDialog();
        View v = View.inflate(activity, R.layout.layout_comment_delete, null);
        TextView btnNo = (TextView) v.findViewById(R.id.btn_custom_notice_dialog_left);
        TextView txtTip = (TextView) v.findViewById(R.id.tv_video_upload);
        txtTip.setText("评论删除后不可恢复");//显示内容

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView deleteComment = (TextView) v.findViewById(R.id.btn_custom_notice_dialog_right);
        deleteComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteComment();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(activity, v, 1, Gravity.CENTER, DensityUtil.dpToPx(255), DensityUtil.dpToPx(130), 0, R.style.upload_dialog);
    }

    /**
     * Clears the reply target and hint, then hides the whole comment panel and emoji panel and
     * collapses the bar.
     */
    private void resetInput() {
        replyCommentId = 0;
        replyGroupPosition = -1;
        replySubPosition = -1;
        commentInput.setHint("善语结善缘，恶言伤人心");
        commentLayout.setVisibility(View.GONE);
        emojiView.setVisibility(View.GONE);
        hideEmojiPanel();
    }

    public void closeInput() {
        // The reply target is kept while text remains, so a draft stays addressed to the same
        // comment after the keyboard closes.
        if (commentInput.getText().toString().equals("")) {
            replyCommentId = 0;
            replyGroupPosition = -1;
            replySubPosition = -1;
            commentInput.setHint("善语结善缘，恶言伤人心");
        }
        Utils.hideKeyboard(activity);
    }

    public void loadComments() {
        // Re-armed so a keyboard adjustment after the reload can slide back again; the login is
        // re-read in case it changed.
        needScroll = true;
        loginInfo = PrefsStore.loadLoginInfo(activity);
        String route = String.format("dynspacemsg/%s/comments", dynamic.id + "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", pageStart);
        params.put("count", pageSize);

        // Asks the server to include the pinned comment; the response's topComment carries it.
        if (enterCommentId != 0) {
            params.put("topCommentId", enterCommentId);
            LogUtil.debug("mEnterCommentId", enterCommentId + "");
        }
        ApiRequests.get(route, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp baseResp) {
                if (resultCode == 0) {
                    // hasNext is read as the next start offset; 0 means there is no further page.
                    int nextStart = baseResp.getJsonInt("hasNext");
                    ArrayList<RecommendPublickCommentInfo> comments = baseResp.keyToArrayList(RecommendPublickCommentInfo.class, "parentComments");
                    RecommendPublickCommentInfo topComment = null;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(baseResp.data);
                        JSONObject topObject = jsonObject.optJSONObject("topComment");
                        if (topObject != null) {
                            Gson gson = new Gson();
                            topComment = gson.fromJson(topObject.toString(), RecommendPublickCommentInfo.class);
                            // If the pinned item has highlighted replies, the parent is expanded
                            // and each reply is moved into its list. Each one also shifts 1 from
                            // commentCount to tempCommentCount. Example: count 5 with 2 replies
                            // becomes count 3 with temp 2; loadReplies later adds the 2 back.
                            if (topComment != null && topComment.replyComments.size() > 0) {
                                topComment.parentComment.isShowChild = true;
                                for (RecommendCommentInfo comment : topComment.replyComments) {
                                    comment.isLight = true;
                                    topComment.parentComment.setCommentCount(topComment.parentComment.getCommentCount() - 1);
                                    topComment.parentComment.tempCommentCount++;
                                    topComment.parentComment.getCommentInfo().add(comment);
                                }
                            } else {
                                // With no replies attached, the pinned parent itself is
                                // highlighted.
                                topComment.parentComment.isLight = true;
                            }
                        } else if (enterCommentId != 0) {
                            Utils.showToastTip("评论已删除");
                        }
                        // Cleared after the first response so later pages do not ask for the
                        // pinned comment again.
                        enterCommentId = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<RecommendPublickCommentInfo> singleComments = new ArrayList<>();
                    // On the first page, any copy of the pinned parent is removed from the server
                    // list and the pinned item is put at index 0. The list is then replaced and
                    // scrolled to the top.
                    if (pageStart == 0) {
                        if (topComment != null) {
                            removeCommentById(comments, topComment.parentComment.commentId);
                        }
                        if (topComment != null) {
                            comments.add(0, topComment);
                        }
                        singleComments = comments;
                    } else {
                        // On later pages, any parent already shown (matched by commentId) is
                        // skipped, so overlapping pages do not add duplicates.
                        ArrayList<RecommendPublickCommentInfo> allComments = commentAdapter.getComments();
                        for (RecommendPublickCommentInfo comment : comments) {
                            boolean exist = false;
                            for (RecommendPublickCommentInfo comment1 : allComments) {
                                if (comment.parentComment != null && comment.parentComment.commentId == comment1.parentComment.commentId) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                singleComments.add(comment);
                            }
                        }
                    }
                    if (pageStart == 0) {
                        commentAdapter.setComments(singleComments);
                        commentList.scrollToPosition(0);
                    } else {
                        commentAdapter.addComments(singleComments);
                    }

                    // With a next offset, paging continues from it. Otherwise pageStart advances
                    // by the number of parents received and hasMore turns false, so the next
                    // load-more shows the no-more-data footer.
                    if (nextStart != 0) {
                        pageStart = nextStart;
                        refreshLayout.setEnableLoadMore(true);
                        hasMore = true;
                    } else {
                        pageStart += comments.size();
                        hasMore = false;
                    }
                    commentLayout.setVisibility(View.VISIBLE);
                    if (commentAdapter.getComments() != null && commentAdapter.getComments().size() > 0) {
                        activity.avatarIv.setVisibility(View.GONE);
                    } else {
                        activity.avatarIv.setVisibility(View.GONE);
                    }
                } else {
                    Utils.showToastTip(msg);
                }
                // Both indicators are closed whether the request succeeded or failed, so the
                // footer never stays spinning.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Pages one group's replies. The start and count come from that group's parent comment state,
     * so calls for the same group continue where the last one ended.
     */
    public void loadReplies(final String commentId, final int groupPosition) {
        loginInfo = PrefsStore.loadLoginInfo(activity);
        String route = String.format("dynspacemsg/%s/comments/%s", dynamic.id + "", commentId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", commentAdapter.getComment(groupPosition).parentComment.getStartIndex());
        params.put("count", commentAdapter.getComment(groupPosition).parentComment.getRecordNum());
        ApiRequests.get(route, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp baseResp) {
                if (resultCode == 0) {
                    int nextStart = baseResp.getJsonInt("hasNext");
                    ArrayList<RecommendCommentInfo> comments = baseResp.keyToArrayList(RecommendCommentInfo.class, "replyComments");
                    // An empty page leaves the group untouched, including its hasMore flag.
                    if (comments.size() > 0) {
                        RecommendCommentInfo parentComment = commentAdapter.getComment(groupPosition).parentComment;
                        parentComment.setHasMore(nextStart != 0);
                        // A start index of 0 means this is the first fetch for the group, so the
                        // replies replace its list; otherwise they are appended. Either way the
                        // index advances by the count received, for example 3 + 5 = 8.
                        if (parentComment.getStartIndex() == 0) {
                            parentComment.setStartIndex(parentComment.getStartIndex() + comments.size());
                            commentAdapter.setSubComments(groupPosition, comments);
                        } else {
                            parentComment.setStartIndex(parentComment.getStartIndex() + comments.size());
                            commentAdapter.appendSubComments(groupPosition, comments);
                        }
                        // Folds back the replies moved out of the count for the pinned comment.
                        // Example: count 3 with temp 2 becomes count 5 with temp 0.
                        parentComment.setCommentCount(parentComment.getCommentCount() + parentComment.tempCommentCount);
                        parentComment.tempCommentCount = 0;
                    }
                } else {
                    Utils.showToastTip(msg);
                }
            }
        });
    }

    /**
     * Removes every parent with a matching id, using the iterator so the removal happens safely
     * during iteration.
     */
    public void removeCommentById(ArrayList<RecommendPublickCommentInfo> comments, long id) {
        Iterator<RecommendPublickCommentInfo> iterator = comments.iterator();
        while (iterator.hasNext()) {
            RecommendPublickCommentInfo element = iterator.next();
            if (element.parentComment.commentId == id) {
                iterator.remove();
            }
        }
    }

    /**
     * Targets the parent comment when subPosition is -1, otherwise the reply at that index. An
     * already praised target (hasPraised == 1) gets DELETE and any other value gets CREATE.
     */
    private void praiseComment(int groupPosition, int subPosition) {
        RecommendCommentInfo comment = commentAdapter.getComment(groupPosition).parentComment;
        boolean deleting = comment.getHasPraised() == 1 ? true : false;
        long commentId = comment.commentId;
        long rid = comment.getRid();

        if (subPosition != -1) {
            RecommendCommentInfo replyComment = comment.getCommentInfo().get(subPosition);
            deleting = replyComment.getHasPraised() == 1 ? true : false;
            commentId = replyComment.commentId;
            rid = replyComment.getRid();
        }
        final boolean operate = deleting;
        String route = String.format("dynspacemsg/praise/operate");
        HashMap<String, Object> params = new HashMap<>();
        params.put("operate", deleting ? "DELETE" : "CREATE");
        params.put("type", "COMMENT");
        params.put("commentId", commentId);
        params.put("rid", rid);

        ApiRequests.post(route, params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp baseResp) {
                if (resultCode == 0) {
                    // The group is looked up again by position when the response arrives, so the
                    // list must not have shifted while the request was in flight.
                    RecommendCommentInfo parentComment = commentAdapter.getComment(groupPosition).parentComment;
                    if (operate) {
                        if (subPosition == -1) {
                            // Removing a praise floors the count at 0, so a count of 0 stays 0
                            // rather than becoming -1.
                            parentComment.setPraiseCount(parentComment.getPraiseCount() - 1 < 0 ? 0 : parentComment.getPraiseCount() - 1);
                            parentComment.setHasPraised(0);
                        } else {
                            RecommendCommentInfo replyComment = parentComment.getCommentInfo().get(subPosition);
                            replyComment.setPraiseCount(replyComment.getPraiseCount() - 1 < 0 ? 0 : replyComment.getPraiseCount() - 1);
                            parentComment.getCommentInfo().get(subPosition).setHasPraised(0);
                        }
                    } else {
                        if (subPosition == -1) {
                            parentComment.setPraiseCount(parentComment.getPraiseCount() + 1);
                            parentComment.setHasPraised(1);
                        } else {
                            long praiseCount = parentComment.getCommentInfo().get(subPosition).getPraiseCount() + 1;
                            parentComment.getCommentInfo().get(subPosition).setPraiseCount(praiseCount);
                            parentComment.getCommentInfo().get(subPosition).setHasPraised(1);
                        }
                    }
                    // Position + 1 skips the header row in the wrapping adapter.
                    adapter.notifyItemChanged(groupPosition + 1);
                } else {
                    Utils.showToastTip(msg);
                }
            }
        });
    }

    private RecommendCommentInfo selectedComment;

    /**
     * Posts a DELETE for the comment captured on long press, then patches local counts and the
     * list rather than reloading.
     */
    private void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rid", dynamic.id);
        params.put("commentId", deleteCommentId);
        params.put("operate", "DELETE");

        ApiRequests.post("dynspacemsg/comment/operate", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp baseResp) {
                if (resultCode == 0) {
                    if (deleteSubPosition == -1) {
                        commentAdapter.removeComment(deleteGroupPosition);
                        // A deleted parent takes its hidden replies with it. Example: total 20,
                        // commentCount 3 and temp 1 give 20 - 3 - 1 - 1 = 15.
                        dynamic.commentCount = dynamic.commentCount - selectedComment.tempCommentCount - selectedComment.getCommentCount() - 1;
                    } else {
                        dynamic.commentCount = dynamic.commentCount - 1;
                        commentAdapter.removeSubComment(deleteGroupPosition, deleteSubPosition);
                        // The group's reply offset drops by one so the next reply page does not
                        // skip a reply that has moved up.
                        commentAdapter.getComment(deleteGroupPosition).parentComment.setStartIndex(commentAdapter.getComment(deleteGroupPosition).parentComment.getStartIndex() - 1);
                    }

                    if (commentCountView != null) {
                        commentCountView.setText(TextFormatUtils.formatCount(dynamic.commentCount, "抢首评"));
                    }
                    commentTitle.setText(dynamic.commentCount + "条评论");
                    // If the last parent was removed, the first page is fetched again.
                    if (deleteSubPosition == -1) {
                        if (commentAdapter.getComments() != null && commentAdapter.getComments().size() > 0) {
                            activity.avatarIv.setVisibility(View.GONE);
                        } else {
                            pageStart = 0;
                            loadComments();
                        }
                    }
                    // Keeps the host screen's own comment count in step with the value shown here.
                    activity.updateCommentNum(dynamic.commentCount);
                    Utils.showToastTip("删除成功");
                } else {
                    Utils.showToastTip(msg);
                }
            }

        });
    }

    private void sendComment() {
        HashMap<String, Object> params = new HashMap<>();
        // commentId is only added for replies; without it the new comment is top-level on the
        // dynamic.
        params.put("text", commentInput.getText().toString());
        params.put("rid", dynamic.id);
        params.put("operate", "CREATE");
        if (replyCommentId != 0) {
            params.put("commentId", replyCommentId);
        }
        ApiRequests.post("dynspacemsg/comment/operate", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int resultCode, String msg, BaseResp baseResp) {
                if (resultCode == 0) {
                    Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Square")
                            .withPage("Dynamic")
                            .withAction("Comment")
                            .withType(EventType.Click)
                            .withParam("rid", dynamic.id)
                            .build());
                    commentInput.setText("");
                    commentInput.setHint("善语结善缘，恶言伤人心");
                    // The created comment comes back under "entities", and only the first entry is
                    // used.
                    ArrayList<RecommendCommentInfo> singleComment = baseResp.keyToArrayList(RecommendCommentInfo.class, "entities");
                    if (singleComment.size() > 0) {
                        RecommendCommentInfo comment = singleComment.get(0);
                        comment.setNickName(comment.getNickName());
                        comment.setAvatar(comment.getAvatar());
                        // A top-level comment is added and the list scrolls to the top. A reply is
                        // added to its group instead.
                        if (replyGroupPosition == -1) {
                            commentAdapter.addComment(comment);
                            commentList.scrollToPosition(0);
                        } else {
                            // When replying to a reply, that reply's nickname is copied onto the
                            // new comment. A lookup failure is only logged, so the reply is still
                            // inserted.
                            if (replySubPosition != -1) {
                                try {
                                    comment.setReplyNickname(commentAdapter.getComment(replyGroupPosition).parentComment.getCommentInfo().get(replySubPosition).getNickName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            commentAdapter.addSubComment(replyGroupPosition, comment);
                            // The group's reply offset grows by one, so the next page request
                            // accounts for the inserted reply.
                            commentAdapter.getComment(replyGroupPosition).parentComment.setStartIndex(commentAdapter.getComment(replyGroupPosition).parentComment.getStartIndex() + 1);

                            // Scrolls the list recorded in adjustForKeyboard to the group, with +1
                            // for the header and an offset of the measured reply height.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) subRecyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(replyGroupPosition + 1, -subItemHeight);
                        }
                    }
                    // Clears the reply target so the next send is top-level unless another comment
                    // is tapped.
                    replyCommentId = 0;
                    replyGroupPosition = -1;
                    replySubPosition = -1;

                    dynamic.commentCount += 1;
                    if (commentCountView != null) {
                        commentCountView.setText(dynamic.commentCount + "");
                    }
                    commentTitle.setText(dynamic.commentCount + "条评论");
                    if (activity != null) {
                        // Zero duration makes the slide-back inside hideEmojiPanel snap at once;
                        // slideList then restores the default duration.
                        animDuration = 0;
                        hideEmojiPanel();
                        Utils.hideKeyboard(activity);
                    }
                    //关闭表情和键盘
                    emojiView.setVisibility(View.GONE);
                    if (commentAdapter.getComments() != null && commentAdapter.getComments().size() > 0) {
                        activity.avatarIv.setVisibility(View.GONE);
                    } else {
                        activity.avatarIv.setVisibility(View.GONE);
                    }
                    activity.updateCommentNum(dynamic.commentCount);
                    Utils.showToastTip("评论成功");
                } else {
                    Utils.showToastTip(msg);
                }
            }
        });
    }

    /**
     * Makes the field focusable in touch mode before requesting focus, so the keyboard can attach
     * to it.
     */
    public void focusInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        Utils.showKeyboard(activity, commentInput);
    }


    /**
     * Runs from the saved offset back to 0 using the current duration, then resets the duration to
     * 300 for the next run.
     */
    private void slideList() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(commentList, View.TRANSLATION_Y, scrollOffset, 0);
        objectAnimator.setDuration(animDuration);
        animDuration = 300;
        objectAnimator.start();
    }

    private void onCardOpened(int playerId) {
    }

    /**
     * One listener serves every clickable view in the panel and its dialogs, and ignores repeated
     * taps caught by the double-click check.
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (Utils.isDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.v_blank:
                    // Three states: keyboard up collapses the bar and hides the keyboard; emoji
                    // panel up hides it; neither closes the whole panel.
                    if (Utils.isKeyboardShown(activity)) {
                        hideEmojiPanel();
                        closeInput();
                    } else if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        hideEmojiPanel();
                    } else {
                        resetInput();
                    }
                    break;
                // Tapping the dim overlay always hides the emoji panel and collapses the bar,
                // closing the keyboard first if it is up.
                case R.id.v_blank_input:
                    if (Utils.isKeyboardShown(activity)) {
                        hideEmojiPanel();
                        closeInput();
                    }
                    emojiView.setVisibility(View.GONE);
                    hideEmojiPanel();
                    break;
                case R.id.v_close_comment:
                    Utils.hideKeyboard(activity);
                    resetInput();
                    break;
                case R.id.ll_comment:
                    closeInput();
                    break;
                // Moves from the action sheet to the final confirmation dialog; deletion starts
                // only from there.
                case R.id.tv_delete_confirm:
                    bottomDialog.dismiss();
                    showDeleteConfirm();
                    break;
                case R.id.tv_delete_cancle:
                    bottomDialog.dismiss();
                    break;
                case R.id.v_send:
                    // An empty field shows a toast, and nothing is sent while dynamic is unset.
                    if (commentInput.getText().toString().equals("")) {
                        Utils.showToastTip("评论内容不能为空！");
                        break;
                    }
                    if (dynamic == null) {
                        return;
                    }
                    sendComment();
                    break;
                case R.id.btn_chat_face:
                    // Switching back from emojis shows the keyboard again. Its shown callback then
                    // resets the margin and hides the panel.
                    if (emojiView.getVisibility() == View.VISIBLE) {
                        emojiView.setVisibility(View.GONE);
                        emojiButton.setBackgroundResource(R.drawable.icon_chat_emoji_off);
                        commentInput.setVisibility(View.VISIBLE);
                        commentInput.setFocusable(true);
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocus();
                        Utils.showKeyboard(activity, commentInput);
                    } else {
                        emojiButton.setBackgroundResource(R.drawable.icon_chat_emoji_on);
                        emojiView.setVisibility(View.VISIBLE);
                        blankInputView.setVisibility(View.VISIBLE);
                        blankView.setBackgroundColor(Color.BLACK);
                        //没有显示过键盘
                        if (keyboardMargin == -1) {
                            emojiView.getLayoutParams().height = DensityUtil.dpToPx(270);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                            layoutParams.bottomMargin = DensityUtil.dpToPx(270);
                            bottomEditLayout.setLayoutParams(layoutParams);
                        } else {
                            emojiView.getLayoutParams().height = keyboardMargin;
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomEditLayout.getLayoutParams();
                            layoutParams.bottomMargin = keyboardMargin;
                            bottomEditLayout.setLayoutParams(layoutParams);
                        }
                        Utils.hideKeyboard(activity);
                    }
                    break;
            }
        }
    }
}
