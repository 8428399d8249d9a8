/*
 * Shows a horizontal strip of quick-chat phrases over a room, with a close icon and an action
 * label, and reports taps to a ShowActionListener. The constructor reads the hideCloseButton
 * attribute and the room id, inflates the layout, then styles the views and builds the adapter
 * over the quickChatTexts list. The view starts hidden, and onDataObtained refills that shared
 * list and shows the strip only when phrases arrive. The hideCloseButton flag also decides which
 * listener callback each tap reaches.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.show.adapter.ColoredTextAdapter;
import com.alsania.show.listener.ShowActionListener;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.binding.RoomInputQuickChatBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.drawable.PaintDrawableUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RoomInputQuickChatView extends LinearLayout {
    private RoomInputQuickChatBinding binding;
    private ArrayList<String> quickChatTexts = new ArrayList<>();
    private BaseQuickAdapter chatAdapter;
    private ShowActionListener listener;
    private boolean hideCloseButton;
    private WeakReference<Context> contextRef;
    private int roomId;
    /**
     * Holds the result of PrefsStore.isLightMode. When true, the views get a translucent grey
     * background, white text and the light-mode close icon; otherwise they get translucent white
     * with dark grey text.
     */
    private boolean darkMode = PrefsStore.isLightMode(ShowSelfApp.getContext());
    private int backgroundColor = darkMode ? Color.parseColor("#e671727a") : Color.parseColor("#e6ffffff");
    private int textColor = darkMode ? Color.parseColor("#ffffff") : Color.parseColor("#333333");

    public RoomInputQuickChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.contextRef = new WeakReference<>(context);
        TypedArray typedArray = this.contextRef.get().obtainStyledAttributes(attrs, R.styleable.RoomInputQuickChatView);
        // Index 0 is the first attribute of the RoomInputQuickChatView styleable and defaults to
        // false when absent; the array is recycled right after.
        hideCloseButton = typedArray.getBoolean(0, false);
        typedArray.recycle();
        // Only an AudioShowActivity host supplies a room id; otherwise roomId stays 0, and that is
        // the value the close event tracks.
        if (contextRef.get() instanceof AudioShowActivity) {
            roomId = ((AudioShowActivity) contextRef.get()).getRoomId();
        }
        binding = DataBindingUtil.inflate(LayoutInflater.from(contextRef.get()), R.layout.room_intput_quick_chat_view, this, true);
        initView();
    }

    private void initView() {
        // The radius is half the height from the inflated layout params, so a fixed height there
        // gives fully rounded ends; the action label is styled by the same rule.
        binding.ivClose.setBackground(PaintDrawableUtil.getDrawable(backgroundColor, binding.ivClose.getLayoutParams().height / 2));
        binding.ivClose.setImageResource(darkMode ? R.drawable.room_input_quick_chat_close_icon_light_mode : R.drawable.room_input_quick_chat_close_icon_dark_mode);
        binding.ivClose.setOnClickListener(v -> onCloseClicked(v));
        binding.tvAction.setBackground(PaintDrawableUtil.getDrawable(backgroundColor, binding.tvAction.getLayoutParams().height / 2));
        binding.tvAction.setTextColor(textColor);
        binding.tvAction.setOnClickListener(v -> onToggleClicked(v));
        if (hideCloseButton) {
            binding.ivClose.setVisibility(GONE);
        }
        initAdapter();
        // Stays hidden until onDataObtained receives at least one phrase.
        setVisibility(GONE);
    }

    private void onCloseClicked(View v) {
        setVisibility(GONE);
        Tracker.getInstance().track(TrackEventBuilder.create()
                .withCategory("Chat")
                .withPage("RoomHome")
                .withAction("HideQuickChat")
                .withType(EventType.Click)
                .withParam("roomId", roomId)
                .build());
    }

    private void onToggleClicked(View v) {
        if (listener != null) {
            // With the close icon hidden, the action label dismisses through onDismiss; otherwise
            // it fires onEventTriggered. Nothing happens without a listener.
            if (hideCloseButton) {
                listener.onDismiss();
            } else {
                listener.onEventTriggered();
            }
        }
    }

    private void initAdapter() {
        chatAdapter = new ColoredTextAdapter(R.layout.room_input_quick_chat_item, quickChatTexts, backgroundColor, textColor);
        chatAdapter.setOnItemClickListener((adapter, view, position) -> onQuickChatItemClicked(adapter, view, position));
        binding.rvQuickChat.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        binding.rvQuickChat.setAdapter(chatAdapter);
    }

    private void onQuickChatItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            if (hideCloseButton) {
                // The position indexes quickChatTexts, the list the adapter was built on, so it
                // matches the tapped phrase; this mode also passes the current time in
                // milliseconds.
                listener.onLongEvent(quickChatTexts.get(position), System.currentTimeMillis());
            } else {
                listener.onFlagEvent(quickChatTexts.get(position), false);
            }
        }
    }

    public void onDataObtained(ArrayList<String> arrayList) {
        // The list is cleared and refilled in place because the adapter was given this same
        // instance. A null or empty argument leaves it empty and hides the view, while ["hi",
        // "ok"] shows two chips.
        quickChatTexts.clear();
        if (arrayList != null && arrayList.size() > 0) {
            quickChatTexts.addAll(arrayList);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        chatAdapter.notifyDataSetChanged();
    }

    public void setListener(ShowActionListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        // Only the binding reference is dropped; the listener and adapter stay set.
        if (binding != null) {
            binding = null;
        }
    }
}
