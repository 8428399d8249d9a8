/*
 * Messages enter through enqueueMessage, which builds their text with buildSpannables on the
 * calling thread, adds one Line per built line to pending under its lock and reposts the flush
 * runnable to the main looper. flush takes the whole batch, appends it to lines, trims the oldest
 * so at most MAX_LINES remain, refreshes LineAdapter and scrolls to the last row. LineAdapter
 * reads lines for each row and attaches the tap handlers. The static fields are shared by every
 * instance, so setTheme and setWehubEnabled on one manager change them for all.
 */
package com.jalmeza;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.config.SpannableMessageBuilder;
import com.alsania.utils.span.UrlClickSpan;
import com.enmoli.themeservice.api.resolver.MessageResolver;
import com.enmoli.themeservice.api.resolver.ResolvedMessage;
import com.jalmeza.bitmap.BitmapProvider;
import com.sjbase.BaseApplication;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A room's chat list (public or private): resolved messages are queued from any thread, turned
 * into text lines on the main thread and shown at the bottom of a list that keeps the latest
 * MAX_LINES. A tap on a line hands its sender and first link to the listener; links inside a line
 * open on their own. The static part builds the lines for the other room views (flying screens,
 * big events) and holds what every chat line shares (the badge provider, the style name, the
 * wehub switch).
 */
public class TalkManager {

    /** What the room does with a tap on a line and with the list's own controls. */
    public interface TalkListener {
        /**
         * Called on a tap only for rows that carry a URL; nickName comes from the message JSON and
         * is empty when msg was null.
         */
        void onItemClick(String nickName, String url);

        /**
         * Called under the same condition as onItemClick; only then is the long press reported as
         * handled.
         */
        void onItemLongClick(String nickName, String url);

        void onMsgOpen(boolean open);

        void onWorkCardFollow(int uid);

        void onWorkCardVideoClick(int vid, int activeId);
    }

    public interface OnLinkClickListener {
        /**
         * Receives the URL of each UrlClickSpan that buildSpannables replaced with its own
         * ClickableSpan.
         */
        void onLinkClick(String url);
    }

    /** A layout manager whose smooth scrolls take a fixed short time per item. */
    public static class SmoothScrollLayoutManager extends LinearLayoutManager {
        public SmoothScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The speed is in milliseconds per pixel: 50 / densityDpi gives about 0.104 ms per
            // pixel at 480 dpi, so the scroll takes about 50 ms per inch of travel at any density.
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 50f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Upper bound on the rows kept in lines; flush drops the oldest ones beyond it.
     */
    public static final int MAX_LINES = 200;

    /**
     * Static, so one provider is shared by all instances.
     */
    public static BitmapProvider bitmapProviderCallback;
    /**
     * Shared by all instances; setTheme on any manager replaces it.
     */
    private static String styleName = "showself";
    private static boolean wehubEnabled;

    public static void setBitmapProvider(BitmapProvider provider) {
        bitmapProviderCallback = provider;
    }

    public static String getStyleName() {
        return styleName;
    }

    public static boolean isWehubEnabled() {
        return wehubEnabled;
    }

    /**
     * The lines of a resolved message: one, or with newLine one per run of fragments between
     * fragments whose value is "\n". With a listener, its links go to the listener.
     */
    public static ArrayList<SpannableStringBuilder> buildSpannables(boolean newLine, List<ResolvedMessage.Fragment> fragments,
                                                                    JSONObject json, final OnLinkClickListener listener) {
        ArrayList<SpannableStringBuilder> lines = new ArrayList<>();
        if (fragments == null || fragments.isEmpty()) {
            return lines;
        }
        List<List<ResolvedMessage.Fragment>> groups = new ArrayList<>();
        List<ResolvedMessage.Fragment> current = new ArrayList<>();
        for (ResolvedMessage.Fragment fragment : fragments) {
            // Splitting happens only with newLine; without it a "\n" fragment stays in the single
            // group. Example: A, "\n", B gives groups [A] and [B]; a leading "\n" gives an empty
            // first group that is skipped below.
            if (newLine && "\n".equals(fragment.getValue())) {
                groups.add(current);
                current = new ArrayList<>();
            } else {
                current.add(fragment);
            }
        }
        // Adds the trailing group, which is empty when the last fragment was a line break.
        groups.add(current);
        Context context = BaseApplication.getContext();
        for (List<ResolvedMessage.Fragment> group : groups) {
            if (group.isEmpty()) {
                continue;
            }
            SpannableStringBuilder line = SpannableMessageBuilder.buildMessageSpannable(group, context, json, null);
            if (listener != null) {
                // Each UrlClickSpan is swapped for a ClickableSpan over the same range, so a tap
                // there reaches listener.onLinkClick with the span's URL.
                for (UrlClickSpan span : line.getSpans(0, line.length(), UrlClickSpan.class)) {
                    final String url = span.getUrl();
                    // Start and end are read before removeSpan, because a removed span no longer
                    // has a position in the text.
                    int start = line.getSpanStart(span);
                    int end = line.getSpanEnd(span);
                    line.removeSpan(span);
                    line.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            listener.onLinkClick(url);
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * One row of the list; noBg already includes the transparent setting that was in force when
     * the row was queued.
     */
    private static class Line {
        final CharSequence text;
        final String nickName;
        final String url;
        final boolean noBg;

        Line(CharSequence text, String nickName, String url, boolean noBg) {
            this.text = text;
            this.nickName = nickName;
            this.url = url;
            this.noBg = noBg;
        }
    }

    private final Context context;
    private final TalkListener listener;
    /**
     * flush is posted here, so lines and the adapter are changed on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The rows LineAdapter shows; changed by flush and by clear.
     */
    private final List<Line> lines = new ArrayList<>();
    /**
     * Rows built on the caller's thread that wait for flush; every access holds its own lock.
     */
    private final List<Line> pending = new ArrayList<>();
    private int roomId;
    private boolean transparent;
    private boolean stackFromEnd = true;
    /**
     * Set by destroy; makes enqueueMessage return early and a flush that still runs show nothing.
     */
    private boolean shutdown;
    private Map<String, List<Map<String, Object>>> resources;
    private MessageResolver resolver;
    private RecyclerView recyclerView;
    private final LineAdapter adapter = new LineAdapter();

    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            List<Line> batch;
            synchronized (pending) {
                // Copies and empties pending under the lock, so producers can keep adding while
                // the batch is applied.
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            if (batch.isEmpty() || shutdown) {
                return;
            }
            lines.addAll(batch);
            // Example: 195 rows shown and 10 new gives 205, so the 5 oldest are removed to keep
            // 200.
            int overflow = lines.size() - MAX_LINES;
            if (overflow > 0) {
                lines.subList(0, overflow).clear();
            }
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    };

    public TalkManager(Context context, int roomId, TalkListener listener) {
        this.context = context;
        this.roomId = roomId;
        this.listener = listener;
    }

    /** The style ("showself") the lines are drawn in; transparent drops the line backgrounds. */
    public void setTheme(String name, boolean transparent) {
        // Written to the shared static field, not per instance.
        styleName = name;
        // Affects only rows queued afterwards, because enqueueMessage folds it into each Line's
        // noBg.
        this.transparent = transparent;
    }

    public void setWehubEnabled(boolean enabled) {
        // Writes the static switch, so it changes for every manager.
        wehubEnabled = enabled;
    }

    /** The theme resources and the resolver the room resolved its templates with. */
    public void setResources(Map<String, List<Map<String, Object>>> resources, MessageResolver resolver) {
        this.resources = resources;
        this.resolver = resolver;
    }

    public void resolveMessages(Map<String, List<Map<String, Object>>> resources, MessageResolver resolver) {
        setResources(resources, resolver);
    }

    public MessageResolver getResolver() {
        return resolver;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Built on the first call and reused afterwards; the stackFromEnd value at that moment goes to
     * the layout manager.
     */
    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(context);
            // Stacking from the end keeps a short list at the bottom of the view.
            layoutManager.setStackFromEnd(stackFromEnd);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return recyclerView;
    }

    public View createView() {
        return getView();
    }

    public void enableStackFromEnd() {
        stackFromEnd = true;
        // Before getView has built the list there is nothing to update; getView applies the flag
        // when it builds it.
        if (recyclerView != null) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).setStackFromEnd(true);
        }
    }

    /**
     * Queues a resolved message; its lines appear on the main thread. noBg drops the line
     * background. The sender's nickname and the first link go to the listener on a tap.
     */
    public void enqueueMessage(boolean newLine, List<ResolvedMessage.Fragment> fragments, String bg, boolean noBg,
                               int type, JSONObject msg) {
        if (shutdown || fragments == null || fragments.isEmpty()) {
            return;
        }
        // optString gives an empty string when the key is missing.
        String nickName = msg == null ? "" : msg.optString("nickname");
        String url = null;
        // Only the first non-empty String URL is kept and shared by every row split from this
        // message; a message with none gives rows that ignore taps.
        for (ResolvedMessage.Fragment fragment : fragments) {
            if (fragment.getUrl() instanceof String && !((String) fragment.getUrl()).isEmpty()) {
                url = (String) fragment.getUrl();
                break;
            }
        }
        // Built with no link listener, so links keep their UrlClickSpan and are handled through
        // the row's LinkMovementMethod.
        ArrayList<SpannableStringBuilder> built = buildSpannables(newLine, fragments, msg, null);
        synchronized (pending) {
            for (SpannableStringBuilder text : built) {
                pending.add(new Line(text, nickName, url, noBg || transparent));
            }
        }
        // Removing before posting leaves one flush in the queue, so a burst of messages queued
        // before it runs is shown as a single batch.
        mainHandler.removeCallbacks(flush);
        mainHandler.post(flush);
    }

    public void scrollToBottom() {
        // Does nothing before getView has built the list or while the list is empty.
        if (recyclerView != null && !lines.isEmpty()) {
            recyclerView.scrollToPosition(lines.size() - 1);
        }
    }

    public void scrollToLatest() {
        scrollToBottom();
    }

    /** Drops the messages not shown yet. */
    public void cancelPending() {
        synchronized (pending) {
            pending.clear();
        }
        // Also removes a flush already posted, so nothing queued before this call appears.
        mainHandler.removeCallbacks(flush);
    }

    /**
     * Pending rows are dropped first so a posted flush cannot refill the list after it is emptied.
     */
    public void clear() {
        cancelPending();
        lines.clear();
        adapter.notifyDataSetChanged();
    }

    public void clearMessages() {
        clear();
    }

    /** The room is left: nothing more is queued or shown. */
    public void destroy() {
        // With the flag set, later enqueueMessage calls return at once and any flush that still
        // runs discards its batch.
        shutdown = true;
        cancelPending();
    }

    public void shutdown() {
        destroy();
    }

    private class LineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code around a 4 dp unit: 8 dp at the sides, 4 dp
            // above and below, and a 4 dp gap over each row.
            TextView textView = new TextView(parent.getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    parent.getResources().getDisplayMetrics());
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // LinkMovementMethod lets the ClickableSpans inside the text receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = padding;
            textView.setLayoutParams(params);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final Line line = lines.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(line.text);
            if (line.noBg) {
                textView.setBackground(null);
            } else {
                // A 40% black fill (alpha 0x66) whose corner radius is three times the top
                // padding: 4 dp padding gives a 12 dp radius.
                GradientDrawable background = new GradientDrawable();
                background.setColor(0x66000000);
                background.setCornerRadius(textView.getPaddingTop() * 3f);
                textView.setBackground(background);
            }
            // Listeners are set on every bind because a recycled view still holds those of its
            // previous row.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a URL ignore taps.
                    if (listener != null && line.url != null) {
                        listener.onItemClick(line.nickName, line.url);
                    }
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && line.url != null) {
                        listener.onItemLongClick(line.nickName, line.url);
                        return true;
                    }
                    // Returning false leaves the long press to the view's normal handling.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
