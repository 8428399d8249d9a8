/*
 * Shows a feed of FeedItem rows, each with the sender's avatar and nickname, a photo or video
 * cover, and an audio length when there is audio. The adapter holds the activity, the image loader
 * and the current action dialog, and the package's listener classes reach all three through their
 * owner field. A tap on the avatar opens the sender's card, a tap on the media opens the photo
 * viewer for type 1 or the player for type 5, and a tap on the row body opens a bottom dialog.
 * That dialog shows the notify button only when the current user owns the item.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.model.FeedItem;
import com.alsania.model.Moment;
import com.alsania.ui.ListCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.PlayerActivity;
import com.alsania.ui.R;
import com.alsania.utils.ImageViewListener;
import com.alsania.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends BaseAdapter {

    Activity activity;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * Replaced on every showActionDialog call; the dialog's listeners cancel whichever dialog is
     * current when they run.
     */
    Dialog feedDialog;
    private List feedItems;

    /**
     * Read once from UserManager at construction, so a user change afterwards is not seen by this
     * adapter.
     */
    private int currentUserId;

    public FeedAdapter(Activity activity, List feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
        imageLoader = ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
        currentUserId = UserManager.getInstance(activity).getUserId();

    }

    /**
     * The shown callers pass the video id as pidIfType5 and the photo id as pidIfType1;
     * CommentClickListener picks one of them by type.
     */
    final void showActionDialog(int type, int pidIfType5, int commentId, int pidIfType1, int userId, String nickname, boolean hasNotificationTask){

        feedDialog = new Dialog(activity, R.style.dialog_custom_compat);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.feed_dialog_presenter, null);

        Button commentBtn = (Button) contentView.findViewById(R.id.feed_dialog_comment_btn);
        Button notifyBtn = (Button) contentView.findViewById(R.id.feed_dialog_notify_task_btn);

        Button cancelBtn = (Button) contentView.findViewById(R.id.feed_dialog_cancel_btn);

        // The notify button is only hidden, not removed, so its listener is still attached below
        // but cannot be tapped.
        if (!hasNotificationTask) {
            notifyBtn.setVisibility(View.GONE);
        }

        feedDialog.setContentView(contentView);

        // Full-width, wrap-height window pinned to the bottom of the screen, using the
        // dialog_translation window animation.
        feedDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        feedDialog.getWindow().setGravity(Gravity.BOTTOM);
        feedDialog.getWindow().setWindowAnimations(R.style.dialog_translation);
        feedDialog.setCanceledOnTouchOutside(true);

        feedDialog.show();


        // Listeners are attached after show(); each one cancels feedDialog, and the comment and
        // notify listeners then go on to act.
        commentBtn.setOnClickListener(new CommentClickListener(this, type, pidIfType1, pidIfType5, userId, nickname));
        notifyBtn.setOnClickListener(new NotifyTaskClickListener(this, commentId, type));
        cancelBtn.setOnClickListener(new DialogDismissListener(this));


    }


    /**
     * The player receives the video id and the item owner's uid.
     */
    void openPlayer(FeedItem feedItem) {
        Intent intent = new Intent( activity, PlayerActivity.class);
        intent.putExtra("videoId", feedItem.getVideoId());
        intent.putExtra("userId", feedItem.getOwnerUid());
        activity.startActivity(intent);
    }

    /**
     * Hands the photo over as a one-item Moment list in the static ListCache; the intent carries
     * only index 0 into that list plus owner details.
     */
    final void openPhotoScroll(FeedItem feedItem) {
        List<Moment> list = new ArrayList<Moment>();
        Moment moment = new Moment();

        moment.setUid(feedItem.getOwnerUid());
        moment.setNickname(feedItem.getOwnerNickname());
        moment.setUrl(feedItem.getPhotoUrl());
        moment.setBigUrl(feedItem.getBigUrl());
        moment.setPid(feedItem.getPhotoId());
        moment.setPraiseNum(feedItem.getPraiseNum());
        moment.setCommentNum(feedItem.getCommentNum());
        // This second setUrl overwrites the photo URL set above, so the Moment ends up holding
        // feedItem.getUrl().
        moment.setUrl(feedItem.getUrl());
        moment.setActionId(feedItem.getActionId());

        moment.setAudioUrl(feedItem.getAudioUrl());
        moment.setDuration(feedItem.getAudioDuration());
        moment.setNote(feedItem.getNote());
        moment.setTags(feedItem.getTags());

        list.add(moment);
        ListCache.setList(list);

        Intent intent = new Intent();
        intent.setClass(activity, PhotoScrollActivity.class);
        intent.putExtra("index", 0);
        // phototype is 1 when the current user owns the photo and 2 otherwise; relation is always
        // 3.
        if (currentUserId == feedItem.getOwnerUid()) {
            intent.putExtra("phototype", 1);
        } else {
            intent.putExtra("phototype", 2);

        }
        intent.putExtra("relation", 3);
        intent.putExtra("fnickname", moment.getNickname());
        intent.putExtra("fuid", moment.getUid());
        intent.putExtra("gender", moment.getGender());
        intent.putExtra("favatar", moment.getAvatar());
        activity.startActivity(intent);
    }


    /**
     * feedItems must not be null, since getCount calls size() on it directly.
     */
    public void setItems(List feedItems) {
        this.feedItems = feedItems;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int i) {
        return feedItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View object, ViewGroup viewGroup) {
        FeedHolder holder;
        if (object == null) {
            holder = new FeedHolder(this);
            // New rows are inflated only when no recycled view is offered; the holder stored in
            // the tag serves later rebinds.
            object = inflater.inflate(R.layout.feed_list_item, null);

            holder.image = (ImageView) object.findViewById(R.id.feed_icon);
            holder.title = (TextView) object.findViewById(R.id.feed_title);
            holder.subtitle = (TextView) object.findViewById(R.id.feed_subtitle);
            holder.photo = (ImageView) object.findViewById(R.id.feed_photo);
            holder.duration = (TextView) object.findViewById(R.id.feed_duration);
            holder.layout = (LinearLayout) object.findViewById(R.id.feed_presenter_layout);
            holder.typeLabel = (TextView) object.findViewById(R.id.feed_type_title);
            holder.videoIcon=(ImageView)object.findViewById(R.id.feed_video);
            object.setTag(holder);

        } else {
            holder = (FeedHolder) object.getTag();
        }


        final FeedItem feedItem = (FeedItem) feedItems.get(i);
        // The duration is shown as the number followed by a double quote, e.g. an audio duration
        // of 12 reads 12".
        if (!TextUtils.isEmpty(feedItem.getAudioUrl())) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(feedItem.getAudioDuration() + "\"");
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        // Reset first because the row may be recycled from a video item; only the type 5 branch
        // shows the icon again.
        holder.videoIcon.setVisibility(View.GONE);
        // Listeners are created anew on each bind, so a recycled row always acts on the item it
        // currently shows.
        holder.image.setOnClickListener(new FeedCardClickListener(this, feedItem));

        // type 1 is a photo, type 5 a video
        if (feedItem.getType() == 1) {
            holder.typeLabel.setText(activity.getString(R.string.feed_type_1) + feedItem.getTypeText());
            imageLoader.displayImage(feedItem.getPhotoUrl(), holder.photo);
        } else if (feedItem.getType() == 5) {
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.typeLabel.setText(activity.getString(R.string.feed_type_5) + feedItem.getTypeText());
            imageLoader.displayImage(feedItem.getVideoCoverUrl(), holder.photo);
        }
        imageLoader.displayImage(feedItem.getSenderAvatar(), holder.image, new ImageViewListener(holder.image));

        holder.title.setText(((FeedItem) feedItems.get(i)).getSenderNickname());

        holder.photo.setOnClickListener(new FeedTypeClickListener(this, feedItem));

        // Owners get the dialog with the notify button (FeedShowDialogListener); everyone else
        // gets it without (FeedNoDialogListener).
        if (currentUserId == feedItem.getOwnerUid()) {
            holder.layout.setOnClickListener(new FeedShowDialogListener(this, feedItem));
        } else {
            holder.layout.setOnClickListener(new FeedNoDialogListener(this, feedItem));
        }

        return object;
    }
}
