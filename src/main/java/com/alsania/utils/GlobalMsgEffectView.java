/*
 * Shows broadcast text messages one after another as NoticeView animations inside a given
 * FrameLayout, and wraps long text into several queued lines. postMessage hands raw text to a
 * private worker thread, which builds an EffectMessage and sends it to handler. onMessageReady
 * splits the text to fit the container width, trims the queue, and calls showNext when a slot is
 * free. Each finished animation decrements activeCount through EffectAnimationListener and calls
 * showNext again. Once the queue is empty, the container is cleared, animated upward and hidden.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alsania.show.view.NoticeView;
import com.alsania.ui.R;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalMsgEffectView {
    /**
     * Pending lines in display order. The split pieces of one message are appended consecutively.
     */
    private LinkedList queue;
    private String[] smileyTexts;
    /**
     * An alternation of every smiley text. It is used to count each smiley as two characters wide
     * and to keep a smiley from being cut when splitting.
     */
    private Pattern emojiPattern;
    private Context context;
    private FrameLayout container;
    /**
     * Set in showMessage and cleared only when showNext finds the queue empty. It is read only
     * through isBusy.
     */
    private boolean busy;
    private int maxConcurrent = 1;
    /**
     * showMessage raises this count and EffectAnimationListener lowers it; a new line starts only
     * while it is below maxConcurrent.
     */
    int activeCount = 0;
    Handler handler = new EffectHandler(this);
    /**
     * Counts the calls made so far while splitting the current message. It is reset per message in
     * onMessageReady and incremented at the start of each splitAndQueue call.
     */
    private int lineCount;
    private final int maxLinesPerMessage= 5;

    private HandlerThread workerThread;
    private Handler workerHandler;

    public boolean isBusy() {
        return busy;
    }

    public GlobalMsgEffectView(Context context, FrameLayout container) {
        this.context = context;
        this.container = container;//在这个layout下显示特效
        Resources r = this.context.getResources();

        smileyTexts = r.getStringArray(R.array.smiley_texts);
        emojiPattern = buildPattern();
        queue = new LinkedList();
        busy = false;
        // The worker thread lives as long as this object and is quit in finalize.
        workerThread = new HandlerThread("SmallGlobalMsgEffectThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

    }

    /**
     * Approximates the display width at a 16dp text size, with each smiley replaced by a fixed
     * two-character string. Null or empty text gives 0.
     */
    private int measureText(String text) {
        int textW = 0;
        if (text == null || text.toString().equals(""))
            return textW;

        StringBuilder builder = new StringBuilder(text);
        Matcher matcher = emojiPattern.matcher(builder);

        // The matcher is rebuilt after each replacement because the builder has changed. The loop
        // ends once no smiley remains.
        while (matcher.find()) {
            builder.replace(matcher.start(), matcher.end(), "你好");//
            //表情用两个字长度替代
            matcher = emojiPattern.matcher(builder);
        }
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.dip2px(context, 16.0F));
        textW = (int) paint.measureText(builder.toString());

        return textW;
    }

    private NoticeView createEffectView() {
        // Each line gets a fresh view, with a listener that returns its slot when the animation
        // ends.
        NoticeView anim = new NoticeView(this.context);
        anim.setup(this.container, new EffectAnimationListener(this));
        return anim;
    }

    void onMessageReady(EffectMessage msg) {
        //检测并拆分长的文字信息
        lineCount = 0;
        // lineCount is reset first because splitAndQueue recurses and uses it to cap how many
        // lines one message produces.
        splitAndQueue(msg);

        // remove old messages if gets too many
        if (queue.size() > 24) {
            // At most one entry is dropped per incoming message, and only when the oldest entry is
            // a final chunk. The tail of a partly shown split message is therefore kept, and the
            // queue can stay above 24.
            EffectMessage m = (EffectMessage) queue.get(0);
            if (m.isLastChunk) {
                queue.removeFirst();
            }
        }

        // Start the animation if we are not busy.
        if (activeCount < maxConcurrent) showNext();
    }

    /**
     * * 发现【我砸了一个红包，每人10车】拆成 【我砸了一个红包，】【每人10车】整个过程需要递归
     * 处理
     */
    private void splitAndQueue(EffectMessage msg) {

        Paint paint = new Paint();
        lineCount++;
        paint.setTextSize(DensityUtils.dip2px(context, 16.0F));
        // This is one character's width. Subtracting it leaves a margin, because the cut below can
        // overshoot viewWidth by about one character.
        int _w = (int) paint.measureText("你");

        int viewWidth = container.getWidth()-_w;

        int textW = measureText(msg.text);

        // With maxLinesPerMessage at 5, calls one to five may each cut off a line, and the sixth
        // call queues whatever remains unsplit. One message therefore yields at most six entries.
        if ( textW <viewWidth ||lineCount>maxLinesPerMessage) {
            msg.isLastChunk = true;
            queue.add(msg);
        } else {
            StringBuilder sb = new StringBuilder();


            int  textW2 =0;

            String unSplitText = null;
            String splitText = null;


            // Width is measured before each append, so the piece is cut at the first prefix that
            // reaches viewWidth.
            for (int i = 0; i < msg.text.length(); i++) {
                textW2 = measureText(sb.toString());

                if (textW2 < viewWidth) {

                    // First make sure we don't overrun the
                    // string.
                    if (i + 6 <= msg.text.length()) {
                        // A smiley is taken as six characters long here. Because find searches the
                        // whole window, all six characters are appended together even when the
                        // smiley starts later in the window.
                        String emojiString = msg.text.substring(i, i + 6);
                        if (emojiPattern.matcher(emojiString).find()) {
                            sb.append(emojiString);
                            // together with the loop's i++ this skips all six characters
                            i += 5;
                            continue;
                        }
                    }

                    // Then if there is no smiley, leave the
                    // character alone and move on.

                    sb.append(msg.text.charAt(i));
                } else {
                    // The piece is queued as a non-final chunk, and the text from i onward is
                    // split recursively.
                    splitText = sb.toString();
                    EffectMessage resp = new EffectMessage(this);
                    resp.text = splitText;
                    resp.color = msg.color;

                    resp.time = msg.time;
                    resp.isLastChunk = false;
                    queue.add(resp);
                    unSplitText = msg.text.substring(i);

                    break;
                }
            }

            // This happens when only the last character pushes the text past the width. The loop
            // measures before appending, so the final character is never checked, and the whole
            // text is queued as final.
            if (splitText == null) {
                msg.isLastChunk = true;
                queue.add(msg);
            }

            // The remainder has isLastChunk false until a later call queues it whole and sets it
            // to true.
            if (!TextUtils.isEmpty(unSplitText)) {

                EffectMessage resp2 = new EffectMessage(this);
                resp2.text = unSplitText;
                resp2.color = msg.color;

                resp2.time = msg.time;
                resp2.isLastChunk = false;
                splitAndQueue(resp2);
            }
        }

    }

    private Pattern buildPattern() {
        // For texts :) and :( this builds (\Q:)\E|\Q:(\E), where Pattern.quote makes each text
        // match literally.
        StringBuilder patternString = new StringBuilder(this.smileyTexts.length * 3);

        // Build a regex that looks like (:-)|:-(|...), but escaping the smilies
        // properly so they will be interpreted literally by the regex matcher.
        patternString.append('(');
        for (String s : this.smileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // Replace the extra '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }


    /**
     * Marks the view busy and takes a slot before showing. EffectAnimationListener gives the slot
     * back when the animation ends.
     */
    private void showMessage(EffectMessage msg) {
        busy = true;
        NoticeView anim = createEffectView();
        ++activeCount;
        anim.show(msg);
    }


    /**
     * Called both when a line arrives with a free slot and after each animation ends. An empty
     * queue tears the display down instead of waiting for more lines.
     */
    final void showNext() {
        if (queue.size() == 0) {
            busy = false;
            container.removeAllViews();
            // Slides the container up by its own height over 500 ms.
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -container
                    .getHeight());
            anim.setDuration(500);

            container.startAnimation(anim);
            container.setVisibility(View.GONE);
        } else {
            EffectMessage msg = (EffectMessage) queue.removeFirst();
            showMessage(msg);
        }
    }


    public void postMessage(String msg, String color, String time) {
        // color must be a string that Color.parseColor accepts, such as #RRGGBB. It is parsed on
        // the worker thread, so a bad value throws there, not in the caller.
        workerHandler.post(new MsgPostRunnable(this, msg, color, time));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Quits the worker looper when this object is garbage-collected.
        workerThread.quit();
        workerThread = null;
    }
}
