/*
 * Emoji picker page whose mode comes from the "tag" argument, read in setupViews as tabType. Mode
 * 0 shows the delete button and builds an 8-column grid of every emoji parsed by EmojiTagParser,
 * with a header and footer around it. Any other mode hides the delete button and goes through
 * loadHotEmojis. Taps on grid items, child views and the delete button are all passed on to the
 * EmojiSelectListener given to newInstance.
 */
package com.alsania.shortvideo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsania.message.EmojiTagParser;
import com.alsania.shortvideo.adapter.EmojiAdapter;
import com.alsania.shortvideo.bean.SMNewEmojiData;
import com.alsania.shortvideo.keyboard.EmojiSelectListener;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.emoji.EmojiSpanBuilder;
import com.alsania.ui.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends BaseLayoutFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView emojiRecycler;
    private FrameLayout deleteLayout;
    private EmojiAdapter emojiAdapter;
    private View headerView;
    private View footerView;
    private TextView headerText;
    private List<SMNewEmojiData> recentEmojis;
    private EmojiSelectListener emojiListener;

    private int tabType;
    private List<EmojiBean> emojiBeans;

    /**
     * drawableId is stored under "tag" and later read as tabType. The listener is held in a field,
     * not in the arguments bundle.
     */
    public static EmojiFragment newInstance(int drawableId, EmojiSelectListener emojiSelectListener) {
        EmojiFragment chatEmojiFragment = new EmojiFragment();
        chatEmojiFragment.setEmojiListener(emojiSelectListener);
        Bundle args = new Bundle();
        args.putInt("tag", drawableId);
        chatEmojiFragment.setArguments(args);
        return chatEmojiFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sj_chat_emoji;
    }

    @Override
    public void setupViews(View rootView) {
        tabType = getArguments().getInt("tag");
        emojiRecycler = rootView.findViewById(R.id.chat_emoji_recycler);
        deleteLayout = rootView.findViewById(R.id.fl_delete_layout);
        rootView.findViewById(R.id.fl_emoji_delete).setOnClickListener(this);
        // Inflated with no parent because the adapter attaches them itself through addHeaderView
        // and addFooterView.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_header, null);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_emoji_footer, null);
        headerText = headerView.findViewById(R.id.tv_emoji_header);
        // Mode 0 sets the header text and delete button for the full list; any other value hides
        // the delete button and uses the other header text.
        if (tabType == 0) {
            deleteLayout.setVisibility(View.VISIBLE);
            headerText.setText("全部表情");
            loadAllEmojis();
        } else {
            deleteLayout.setVisibility(View.GONE);
            headerText.setText("热门表情");
            loadHotEmojis();
        }

    }

    private void loadHotEmojis() {

    }

    private void loadAllEmojis() {
        // Eight emoji per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 8);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        emojiRecycler.setLayoutManager(gridLayoutManager);
        emojiBeans = new ArrayList<>();
        EmojiSpanBuilder emojiSpanBuilder = new EmojiSpanBuilder(getContext());
        EmojiTagBean emojiTagBean = new EmojiTagBean();
        // The parser fills emojiTagBean using the span builder, and its list then replaces the
        // empty list created just above.
        EmojiTagParser.parseEmojiTags(emojiSpanBuilder, emojiTagBean);
        emojiBeans = emojiTagBean.getEmojiBean();

        // The cast needs getEmojiBean to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        emojiAdapter = new EmojiAdapter(R.layout.layout_emoji_item, (ArrayList<EmojiBean>) emojiBeans, getContext());
        emojiAdapter.setOnItemClickListener(this);
        emojiAdapter.addHeaderView(headerView);
        emojiAdapter.addFooterView(footerView);
        emojiRecycler.setAdapter(emojiAdapter);
    }

    public void setEmojiListener(EmojiSelectListener listener) {
        emojiListener = listener;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only mode 0 answers item taps. It sends the tapped position together with the code of
        // the emoji at that index in emojiBeans.
        if (tabType == 0) {
            emojiListener.onResult(position, emojiBeans.get(position).getCode());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_emoji_delete:
                // The delete button does not edit any text itself; it only reports onCancel to the
                // listener.
                emojiListener.onCancel();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
        }
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Child clicks act only in mode 1, sending the origin of the matching recentEmojis entry
        // to onEmojiSelected.
        if (tabType == 1) {
            emojiListener.onEmojiSelected(recentEmojis.get(position).getOrigin());
        }
    }
}
