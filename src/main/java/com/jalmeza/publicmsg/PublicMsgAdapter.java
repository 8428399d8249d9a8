/*
 * Backs a RecyclerView with a bounded in-memory list of public messages and draws each as one of
 * four rows: a normal text message, a custom message, a work card with one cover, or a work card
 * with several covers. getItemViewType picks the row type from the message's work-card info and
 * custom flag. onCreateViewHolder inflates the matching layout, and onBindViewHolder sends the row
 * to the bind method for that type. Text rows can download a nine-patch background through
 * MediaDownloader and decode it in loadNinePatch, with a default drawable as the fallback. Taps on
 * covers, follow buttons and the expand arrow go to the shared callback, and the arrow also
 * toggles and rebinds its row.
 */
package com.jalmeza.publicmsg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixlefen.span.EmojiTextUtils;
import com.ixlefen.text.EmojiTextHelper;
import com.sjbase.BaseApplication;
import com.sjbase.util.MediaDownloader;
import com.jalmeza.R;
import com.jalmeza.TalkManager;
import com.jalmeza.domain.PublicMsgInfo;
import com.alsania.ninePicTools.NinePatchChunk;
import com.jalmeza.render.RenderConfig;
import com.jalmeza.view.PublicMsgSubView;
import com.jalmeza.view.PublicMsgView;

import java.util.ArrayList;

public class PublicMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The only data source for the adapter. Positions captured in click lambdas are indices into
     * this list as it stood at bind time.
     */
    private final ArrayList<PublicMsgInfo> messages = new ArrayList<>();
    private final PublicMsgView.Callback callback;
    private Context context;
    /**
     * Index of the most recently added message that carries work-card info. It is measured after
     * addMessage has trimmed, so it indexes the list as it is after the trim.
     */
    private int lastWorkCardIndex;
    /**
     * When true, a text row with no background URL and no noBg flag has its background cleared
     * instead of getting the default chat drawable.
     */
    private boolean transparentBg = false;

    public void setTransparentBg(boolean transparentBg) {
        this.transparentBg = transparentBg;
    }

    /**
     * When false, addMessage changes the list without any notify call, so the attached
     * RecyclerView is not told about the insertion or the trim.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    private boolean autoRefresh;


    /**
     * Used only by the expand-arrow handler to read the layout manager and scroll; that handler
     * checks it for null first.
     */
    private final RecyclerView recyclerView;

    public PublicMsgAdapter(Context context, PublicMsgView.Callback callback, RecyclerView recyclerView) {
        this.callback = callback;
        this.recyclerView = recyclerView;
        this.context = context;
    }

    /**
     * Appends the message and returns true only when the append caused a trim. With 200 entries,
     * the 201st add gives size 201, which is over 200, so the oldest 100 are cleared and 101
     * remain. Both branches notify with a full data-set change, but only while autoRefresh is on.
     */
    public boolean addMessage(PublicMsgInfo message) {
        messages.add(message);
        boolean trimmed = false;
        // Keep the list bounded: once it exceeds 200 entries, drop the oldest 100
        if (messages.size() > 200) {
            messages.subList(0, 100).clear();
            if (autoRefresh) {
                notifyDataSetChanged();
            }
            trimmed = true;
        } else {
            if (autoRefresh) {
                notifyDataSetChanged();
            }
        }
        // Worked case: a work-card message that triggers a trim at size 201 ends up at index 100,
        // not 200.
        if (message.getWorkCardInfo() != null) {
            lastWorkCardIndex = messages.size() - 1;
        }
        return trimmed;
    }

    /**
     * Unlike addMessage, this always notifies, whether or not autoRefresh is on.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 to 3 match the values returned by getItemViewType; any other value leaves
        // the holder null. The two text layouts are inflated with a null parent, so the layout_
        // attributes of their root views are not applied; the work-card layouts pass the parent
        // with attachToRoot false.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new NormalMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_message_item, null));
                break;
            case 1:
                holder = new CustomMsgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_message_item, null));
                break;
            case 2:
                holder = new WorkCardSingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.work_card_single_layout, parent, false));
                break;
            case 3:
                holder = new WorkCardMultiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.work_card_multi_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end of the list binds nothing, and the holder keeps whatever it
        // showed before. This can happen when the list changed without a notify.
        if (messages.size() > position) {
            PublicMsgInfo mode = messages.get(position);

            // The type is recomputed from the same message, so each cast matches the holder class
            // that onCreateViewHolder built for that type.
            switch (getItemViewType(position)) {
                case 0:
                    bindNormalMsg((NormalMsgViewHolder) holder, position, mode);
                    break;
                case 1:
                    bindCustomMsg((CustomMsgViewHolder) holder, mode);
                    break;
                case 2:
                    bindWorkCardSingle((WorkCardSingleViewHolder) holder, position, mode);
                    break;
                case 3:
                    bindWorkCardMulti((WorkCardMultiViewHolder) holder, position, mode);
                    break;
            }
        }
    }

    /**
     * Every bind first hides all four cover slots, so a recycled holder drops the covers of its
     * previous card. It then shows and loads one slot per URL, so the cover list must hold at most
     * four URLs to fit the four slots.
     */
    private void bindWorkCardMulti(WorkCardMultiViewHolder holder, int position, PublicMsgInfo mode) {
        Glide.with(context)
                .asBitmap().load(mode.getWorkCardInfo().getAvatarUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.avatar);
        for (View layout : holder.coverLayouts) {
            layout.setVisibility(View.GONE);
        }
        for (int i = 0; i < mode.getWorkCardInfo().getCoverUrlList().size(); i++) {
            Glide.with(context)
                    .asBitmap().load(mode.getWorkCardInfo().getCoverUrlList().get(i))
                    .into(holder.covers.get(i));
            holder.coverLayouts.get(i).setVisibility(View.VISIBLE);
            int finalI = i;
            // The slot index is copied into an effectively final local for the lambda. The
            // listener reports both the slot index and the adapter position captured at bind time.
            holder.covers.get(i).setOnClickListener((v) -> onMultiCoverClick(finalI, position, v));
        }
        holder.contentText.setText(mode.getWorkCardInfo().getWorkCardContent());
        // Only follow status 0 or 1 shows the follow button; any other value hides it, and the
        // click listener is set only when the button is shown.
        if (mode.getWorkCardInfo().getFollowStatus() == 0 || mode.getWorkCardInfo().getFollowStatus() == 1) {
            holder.followText.setBackgroundResource(R.drawable.public_msg_work_card_follow_bg);
            holder.followText.setVisibility(View.VISIBLE);
            holder.followText.setOnClickListener((v) -> onMultiFollowClick(mode, v));
        } else {
            holder.followText.setVisibility(View.GONE);
        }
    }

    private void onMultiCoverClick(int finalI, int position, View v) {
        this.callback.onCoverClick(finalI, position);
    }

    private void onMultiFollowClick(PublicMsgInfo mode, View v) {
        this.callback.onFollowClick(mode.getWorkCardInfo().getUid());
    }

    /**
     * Shows only the first cover URL, so the cover list must not be empty. A cover tap is always
     * reported as slot 0 of this position.
     */
    private void bindWorkCardSingle(WorkCardSingleViewHolder holder, int position, PublicMsgInfo mode) {
        Glide.with(context)
                .asBitmap().load(mode.getWorkCardInfo().getAvatarUrl())
                .apply(RequestOptions.circleCropTransform())
                .into(holder.avatar);
        Glide.with(context)
                .asBitmap().load(mode.getWorkCardInfo().getCoverUrlList().get(0))
                .into(holder.cover);
        holder.cover.setOnClickListener((v) -> onSingleCoverClick(position, v));
        holder.contentText.setText(mode.getWorkCardInfo().getWorkCardContent());
        if (mode.getWorkCardInfo().getFollowStatus() == 0 || mode.getWorkCardInfo().getFollowStatus() == 1) {
            holder.followText.setBackgroundResource(R.drawable.public_msg_work_card_follow_bg);
            holder.followText.setVisibility(View.VISIBLE);
            holder.followText.setOnClickListener((v) -> onSingleFollowClick(mode, v));
        } else {
            holder.followText.setVisibility(View.GONE);
        }
    }

    private void onSingleCoverClick(int position, View v) {
        this.callback.onCoverClick(0, position);

    }

    private void onSingleFollowClick(PublicMsgInfo mode, View v) {
        this.callback.onFollowClick(mode.getWorkCardInfo().getUid());
    }

    /**
     * The background is chosen in this order: a downloaded nine-patch when a URL is present, then
     * a cleared background for noBg, then a cleared background for transparentBg, otherwise the
     * default chat drawable. Only the first content entry is rendered.
     */
    private void bindCustomMsg(CustomMsgViewHolder holder, PublicMsgInfo mode) {
        EmojiTextHelper.setEmojiText(holder.contentText, mode.getContent().get(0));
        if (!TextUtils.isEmpty(mode.getBg_url())) {
            //加载网络图片
            MediaDownloader.ViewDownloadListener listener = new MediaDownloader.ViewDownloadListener() {

                @Override
                public void onFileReady(String filePath, View v) {
                    // If loadNinePatch throws or returns null, the finally block puts the default
                    // chat drawable on the view. Otherwise the decoded nine-patch becomes the
                    // background.
                    Drawable drawable = null;
                    try {
                        drawable = loadNinePatch(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (drawable == null) {
                            v.setBackgroundResource(R.drawable.sj_room_chat_default_bg);
                        }
                    }
                    if (drawable != null) {
                        v.setBackground(drawable);
                    }

                }

                @Override
                public void onProgress(int progress, int totalSize) {

                }

                @Override
                public void onComplete(String result) {

                }
            };
            MediaDownloader downloader = new MediaDownloader(mode.getBg_url(), ".9.png", listener, holder.background);
            downloader.start();
        } else if (mode.isNoBg()) {
            holder.background.setBackground(null);
        } else if (this.transparentBg) {
            holder.background.setBackground(null);
        } else {
            holder.background.setBackgroundResource(R.drawable.sj_room_chat_default_bg);
        }
    }

    /**
     * Two content entries fill both text views. Any other count renders only the first entry and
     * hides and empties the second view, so a recycled row shows no stale second line. The arrow
     * is hidden again on every bind before textView1.init receives it together with the message's
     * showRest flag.
     */
    private void bindNormalMsg(NormalMsgViewHolder holder, int position, PublicMsgInfo mode) {
        ArrayList<SpannableStringBuilder> content = mode.getContent();
        holder.arrow.setVisibility(View.GONE);

        holder.arrow.setOnClickListener((v) -> onNormalMsgClick(holder, position, v));
        // Fake bold follows the global RenderConfig.enabled flag and is set on every bind, so
        // recycled rows pick up its current value.
        holder.textView1.getPaint().setFakeBoldText(RenderConfig.enabled);
        holder.textView2.getPaint().setFakeBoldText(RenderConfig.enabled);

        if (content.size() == 2) {
            holder.textView1.init(false, mode.isShowRest(), holder.arrow);
            EmojiTextUtils.setEmojiText(holder.textView1, mode.getContent().get(0));
            holder.textView2.setVisibility(View.VISIBLE);
            EmojiTextUtils.setEmojiText(holder.textView2, mode.getContent().get(1));
        } else {
            holder.textView1.init(true, mode.isShowRest(), holder.arrow);
            EmojiTextUtils.setEmojiText(holder.textView1, mode.getContent().get(0));
            holder.textView2.setVisibility(View.GONE);
            holder.textView2.setText("");
        }

        String bgUrl = mode.getBg_url();
        // Records which URL this bind wants. A recycled holder can be rebound before an earlier
        // download finishes, and the listener below drops any result whose URL no longer matches.
        // When the new message has no URL, holder.bgUrl becomes null, so equals fails for every
        // pending download and those results are dropped too.
        holder.bgUrl = bgUrl;
        if (!TextUtils.isEmpty(bgUrl)) {
            //加载网络图片
            MediaDownloader.ViewDownloadListener listener = new MediaDownloader.ViewDownloadListener() {


                @Override
                public void onFileReady(String filePath, View v) {
                    if (!bgUrl.equals(holder.bgUrl)) {
                        return;
                    }
                    Drawable drawable = null;
                    try {
                        drawable = loadNinePatch(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (drawable == null) {
                            v.setBackgroundResource(R.drawable.sj_room_chat_default_bg);
                        }
                    }
                    if (drawable != null) {
                        v.setBackground(drawable);
                    }
                }

                @Override
                public void onProgress(int progress, int totalSize) {

                }

                @Override
                public void onComplete(String result) {

                }
            };
            MediaDownloader downloader = new MediaDownloader(bgUrl, ".9.png", listener, holder.background);
            downloader.start();
        } else if (mode.isNoBg()) {
            holder.background.setBackground(null);
        } else if (this.transparentBg) {
            holder.background.setBackground(null);
        } else {
            holder.background.setBackgroundResource(R.drawable.sj_room_chat_default_bg);
        }
    }

    /**
     * Does nothing while the arrow is INVISIBLE. Otherwise it flips showRest on the message at the
     * captured position and passes the negation of the new value to the callback: false becomes
     * true, and the callback receives false. The row is then rebound with notifyItemChanged.
     */
    private void onNormalMsgClick(NormalMsgViewHolder holder, int position, View v) {
        if (holder.arrow.getVisibility() == View.INVISIBLE) {
            return;
        }
        messages.get(position).setShowRest(!messages.get(position).isShowRest());
        if (this.callback != null) {
            this.callback.onRestChanged(!messages.get(position).isShowRest());
        }
        notifyItemChanged(position);
        if (this.recyclerView != null) {
            // The cast requires the RecyclerView to use TalkManager.SmoothScrollLayoutManager.
            TalkManager.SmoothScrollLayoutManager mLayoutManager =
                    (TalkManager.SmoothScrollLayoutManager) this.recyclerView.getLayoutManager();
            if (mLayoutManager == null) {
                return;
            }
            int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            // Only when the toggled row is the last visible one is a scroll posted. Posting it to
            // the item view lets it run after the pending rebind, so the row is scrolled into view
            // at its new size.
            if (lastVisibleItemPosition == position) {
                holder.itemView.post(() -> scrollToPosition(position));
            }
        }
    }

    private void scrollToPosition(int position) {
        this.recyclerView.scrollToPosition(position);
    }

    /**
     * Decodes the file as if it were drawn at 320 dpi and scales it to a target density of the
     * truncated display density times 160. The cast applies before the multiply, so a density of
     * 2.75 becomes 2, which gives 320 and no scaling, while 3.0 gives 480 and a 1.5x scale. The
     * padding of the drawable comes from the parsed nine-patch chunk.
     */
    private Drawable loadNinePatch(String filePath) {
        int targetDensity = (int) BaseApplication.getContext().getResources().getDisplayMetrics().density * 160;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = DisplayMetrics.DENSITY_XHIGH;
        options.inTargetDensity = targetDensity;
        options.inScreenDensity = targetDensity;
        // decodeFile returns null when the file cannot be decoded, and the next line then throws.
        // Callers catch that exception and fall back to the default background.
        final Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        final byte[] chunk = bitmap.getNinePatchChunk();
        final NinePatchChunk np = NinePatchChunk.parse(chunk);
        final Drawable drawable = new NinePatchDrawable(BaseApplication.getContext().getResources(), bitmap, chunk, np.padding, null);
        return drawable;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Work-card info takes precedence over the custom flag. Work-card type 1 maps to view type 2
     * and any other work-card type maps to 3. Otherwise a custom message is 1 and everything else
     * is 0.
     */
    @Override
    public int getItemViewType(int position) {
        PublicMsgInfo info = messages.get(position);
        if (info.getWorkCardInfo() != null) {
            if (info.getWorkCardInfo().getWorkCardType() == 1) {
                return 2;
            } else {
                return 3;
            }
        }
        if (messages.get(position).isCustomMsg()) {
            return 1;
        }
        return 0;
    }

    /**
     * Both text views get the adapter's callback and are made non-clickable, non-focusable and
     * non-long-clickable. A transparent highlight color hides the tint that is drawn while a span
     * is pressed. bgUrl holds the background URL of the current bind for the download check in
     * bindNormalMsg.
     */
    public class NormalMsgViewHolder extends RecyclerView.ViewHolder {
        PublicMsgView textView1;
        PublicMsgSubView textView2;
        RelativeLayout background;
        View arrow;
        String bgUrl;

        public NormalMsgViewHolder(View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.tv_text_1);
            textView1.setHighlightColor(Color.TRANSPARENT);
            textView1.setCallBack(PublicMsgAdapter.this.callback);
            textView1.setClickable(false);
            textView1.setFocusable(false);
            textView1.setLongClickable(false);
            textView2 = itemView.findViewById(R.id.tv_text_2);
            textView2.setHighlightColor(Color.TRANSPARENT);
            textView2.setCallBack(PublicMsgAdapter.this.callback);
            textView2.setClickable(false);
            textView2.setFocusable(false);
            textView2.setLongClickable(false);
            background = itemView.findViewById(R.id.rlv_public_msg_bg);
            // The alpha of 30 affects only the drawable the layout supplied at inflation. Later
            // binds replace the background with a downloaded, default or null one.
            if (background.getBackground() != null) {
                background.getBackground().setAlpha(30);
            }
            arrow = itemView.findViewById(R.id.v_right_arrow);
        }
    }

    public class CustomMsgViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        RelativeLayout background;

        public CustomMsgViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_text);
            contentText.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod makes clickable spans in the custom text respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            background = itemView.findViewById(R.id.rlv_public_msg_bg);
        }
    }

    public class WorkCardSingleViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView followText;
        TextView contentText;
        ImageView cover;


        public WorkCardSingleViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.public_msg_work_card_single_avatar);
            followText = itemView.findViewById(R.id.public_msg_work_card_single_follow);
            contentText = itemView.findViewById(R.id.public_msg_work_card_single_content);
            cover = itemView.findViewById(R.id.public_msg_work_card_single_work_cover);
        }
    }

    /**
     * covers and coverLayouts are filled in the same order, so index i in one list pairs with
     * index i in the other. bindWorkCardMulti relies on this when it shows a layout and loads its
     * cover.
     */
    public class WorkCardMultiViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView followText;
        TextView contentText;
        ArrayList<ImageView> covers = new ArrayList<>();
        ArrayList<View> coverLayouts = new ArrayList<>();

        public WorkCardMultiViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.public_msg_work_card_multi_avatar);
            followText = itemView.findViewById(R.id.public_msg_work_card_multi_follow);
            contentText = itemView.findViewById(R.id.public_msg_work_card_multi_content);
            covers.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover1));
            covers.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover2));
            covers.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover3));
            covers.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover4));
            coverLayouts.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover1_layout));
            coverLayouts.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover2_layout));
            coverLayouts.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover3_layout));
            coverLayouts.add(itemView.findViewById(R.id.public_msg_work_card_multi_work_cover4_layout));
        }
    }
}
