/*
 * Builds the content of the popup that ranks one side's contributors in a PK. It inflates a bound
 * layout, creates a PkRegalsModel that pages the ranking, and attaches a PkRegalAdapter over the
 * model's list. Pull-to-refresh and scrolling to the end call refresh and loadMore on the model.
 * The model answers through the inner callback, which sets the footer state, stops the refresh
 * animation, swaps between the empty header and the loading footer, and fills in the viewer's own
 * rank row. One view-tracking event is sent when the view is constructed.
 */
package com.alsania.show.utils.pk.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.PkRegalSelfBean;
import com.alsania.show.utils.LoadMoreScrollListener;
import com.alsania.show.utils.pk.regal.PkRegalAdapter;
import com.alsania.show.utils.pk.timer.PkRegalCallback;
import com.alsania.show.utils.pk.timer.PkRegalsModel;
import com.alsania.tracker.EventType;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.tracker.Tracker;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkRegalsDialogLayoutBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.ScaledImageListener;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.alsania.view.PullToRefreshLottieView;

/***
 * PK贡献榜弹窗
 */
public class PkRegalsDialogView extends ConstraintLayout {
    private RoomPkRegalsDialogLayoutBinding binding;
    private PkRegalsDialogEmptyHeader emptyHeader;
    private LoadMoreFooter progressView;
    private View footerView;
    private boolean isSelfSide;
    /**
     * True while the list carries the loading footer and false while it carries the empty header.
     * updateHeaderFooter only touches the list when this value flips.
     */
    private boolean hasItems;
    private AudioShowActivity activity;
    private PkRegalsModel dataManager;
    private PkRegalAdapter adapter;
    /**
     * Holds the regalType constructor argument, not pkType. It is handed to the empty header as
     * that header's last argument.
     */
    private int pkType;
    /**
     * When true, the rule link stays hidden whatever the configured start time is.
     */
    private boolean enterDuringShowtime = false;
    private PopupDialog dialog;

    public PkRegalsDialogView(AudioShowActivity activity, PopupDialog dialog, int pkId, int pkType, int toUserId, int creditType,
                              boolean isSelfSide, int regalCount, int regalType, boolean enterDuringShowtime) {
        super(activity);
        this.activity = activity;
        this.isSelfSide = isSelfSide;
        // The regalType argument goes into the pkType field. The pkType parameter itself is passed
        // separately to setupViews and to tracking.
        this.pkType = regalType;
        this.enterDuringShowtime = enterDuringShowtime;
        // setupViews runs before dialog is assigned. dialog is read only when the empty header's
        // send-gift button is clicked, which cannot happen during construction.
        setupViews(pkId, pkType, toUserId, regalCount);
        this.dialog = dialog;
        trackOneKeySendGift(pkId, pkType, toUserId, creditType);
    }

    private void setupViews(int pkId, int pkType, int toUserId, int regalCount) {
        // attachToParent is true, so the inflated layout becomes this view's child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_pk_regals_dialog_layout, this, true);
        binding.tvTitle.setText(isSelfSide ? "我方本场PK贡献榜" : "对方本场PK贡献榜");
        //当前时间是否晚于 后台接口给的时间
        if (System.currentTimeMillis() / 1000 > ResourceConfig.getPkRankingRuleStartTime() && !enterDuringShowtime) {
            binding.tvRule.setVisibility(View.VISIBLE);
        } else {
            binding.tvRule.setVisibility(View.GONE);
        }
        binding.tvRule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when Utils.isDoubleClick reports a repeated tap, so the rule page
                // is not opened twice.
                if (Utils.isDoubleClick()) {
                    return;
                }
                activity.setWebView(ResourceConfig.getPkRankingContributeH5());
            }
        });
        // Must run before the listeners and the refresh call below, because it creates dataManager
        // and adapter, which they use.
        setupHeaderAndAdapter(pkId, pkType, toUserId, regalCount);
        binding.refreshView
                .setRefreshAnim("lottie/refresh.json");
        binding.refreshView.setOnHeaderRefreshListener(view -> onHeaderRefresh(view));
        binding.listView.setOnScrollListener(new LoadMoreScrollListener(() -> loadMore()));

        // Starts the first page load. Results come back through PkRegalsDialogListener.
        dataManager.refresh(); // 初始加载
    }

    private void onHeaderRefresh(PullToRefreshLottieView view) {
        dataManager.refresh();
    }

    private void loadMore() {
        dataManager.loadMore();
    }

    /**
     * Receives the model's callbacks and applies them to this view's list, footer and self-rank
     * row.
     */
    private class PkRegalsDialogListener implements PkRegalCallback {
        @Override
        public void onFooterStateChanged(int selectedCount) {
            // The model's state code is passed unchanged to the LoadMoreFooter.
            progressView.setFooterState(selectedCount);
        }

        @Override
        public void onListUpdated() {
            // The header and footer are swapped before the adapter is notified, so the refreshed
            // list sees the final arrangement.
            updateHeaderFooter();
            // 通知 Adapter 数据变更
            adapter.notifyDataSetChanged();
        }

        @Override
        public void hideLoading() {
            // 停止下拉刷新动画
            binding.refreshView.onHeaderRefreshComplete();
        }

        @Override
        public void onSelfRankUpdated(PkRegalSelfBean bean, int selfRank) {
            // The self-rank row is hidden when there is no bean or when the logged-in user is the
            // current room's anchor.
            if (bean == null
                    || activity.mCurrentAnchor.getAnchor_uid() == PrefsStore.getLoginInfo().getUserId()) {// 主播
                binding.clSelfRank.setVisibility(View.GONE);
            } else {
                binding.clSelfRank.setVisibility(View.VISIBLE);
                // A rank of zero or below shows the not-ranked text instead of a number.
                if (selfRank > 0) {
                    binding.tvSelfRank.setText(selfRank + "");
                } else {
                    binding.tvSelfRank.setText("未上榜");
                }
                binding.tvSelfNickname.setText(bean.getNickname());
                // Builds one span: the money value in bold at 16dp, followed by the label at 11dp.
                SpanUtils.with(binding.tvSelfContribution)
                        .append(bean.getMoney() + "").setBold().setFontSize(ConvertUtils.dp2px(16.0F))
                        .append("贡献值").setFontSize(ConvertUtils.dp2px(11.0F))
                        .create();
                // The power-increase line shows only for a non-empty value. It is prefixed with
                // "+" and followed by its label.
                if (TextUtils.isEmpty(bean.getUserPowerIncr())) {
                    binding.tvSelfPowerIncr.setVisibility(GONE);
                } else {
                    binding.tvSelfPowerIncr.setVisibility(VISIBLE);
                    binding.tvSelfPowerIncr.setText("+" + bean.getUserPowerIncr()+"勇士分");
                }
                ImageLoader.getInstance(activity).displayImage(bean.getAvatar(), binding.ivSelfAvatar, new ScaledImageListener(binding.ivSelfAvatar));

                // 等级图标
                String creditLevelUrl = Utils.getUserGradeHighlight(bean.getCreditLevel());
                Glide.with(binding.ivSelfCreditLevel)
                        .asBitmap()
                        .load(creditLevelUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Fixes the height at 15dp and scales the width to keep the
                                // bitmap's aspect ratio. For example, at 3px per dp the height is
                                // 45px, so a 60x20 bitmap gets a width of 60*45/20 = 135px.
                                int heightDp = 15;
                                ViewGroup.LayoutParams layoutParams = binding.ivSelfCreditLevel.getLayoutParams();
                                layoutParams.height = DensityUtil.dpToPx(heightDp);
                                layoutParams.width = (resource.getWidth() * layoutParams.height) / resource.getHeight();
                                binding.ivSelfCreditLevel.setImageBitmap(resource);
                            }
                        });

                // 勇士等级图标
                Glide.with(binding.ivSelfPkGrade)
                        .asBitmap()
                        .load(bean.getUserPkGradeRankIconUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Sizes the grade icon the same way as the credit-level icon: 15dp
                                // high, with width following the bitmap's aspect ratio.
                                int heightDp = 15;
                                ViewGroup.LayoutParams layoutParams = binding.ivSelfPkGrade.getLayoutParams();
                                layoutParams.height = DensityUtil.dpToPx(heightDp);
                                layoutParams.width = (resource.getWidth() * layoutParams.height) / resource.getHeight();
                                binding.ivSelfPkGrade.setImageBitmap(resource);
                            }
                        });


            }
        }
    }

    /**
     * The empty header receives both the pkType parameter and the pkType field, which holds
     * regalType.
     */
    private void setupHeaderAndAdapter(int pkId, int pkType, int toUserId, int regalCount) {
        // 创建空头视图
        emptyHeader = new PkRegalsDialogEmptyHeader(activity, isSelfSide, pkId, pkType, toUserId, this.pkType);
        emptyHeader.setOnSendGiftBtnClickListener(view -> onSendGiftClick(view));

        // 创建底部加载布局
        progressView = new LoadMoreFooter(activity);
        footerView = progressView.getView();

        // 初始化数据管理器并设置 Adapter
        dataManager = new PkRegalsModel(activity, new PkRegalsDialogListener(), toUserId, pkId);
        adapter = new PkRegalAdapter(activity, dataManager.getRegals());
        binding.listView.setAdapter(adapter);

        // 根据贡献榜数据量选择显示头视图或底部加载布局
        hasItems = regalCount > 0;
        if (regalCount == 0) {
            binding.listView.addHeaderView(emptyHeader);
        } else {
            binding.listView.addFooterView(footerView);
        }

    }

    /**
     * Closes the hosting popup if it is showing.
     */
    private void onSendGiftClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void updateHeaderFooter() {
        boolean isDataNotEmpty = !dataManager.getRegals().isEmpty();
        // Returns when the list's emptiness already matches hasItems. This keeps the header or
        // footer from being added twice.
        if (hasItems == isDataNotEmpty) {
            return;
        }
        hasItems = isDataNotEmpty;
        if (dataManager.getRegals().isEmpty()) {
            binding.listView.addHeaderView(emptyHeader);
            binding.listView.removeFooterView(footerView);
        } else {
            binding.listView.removeHeaderView(emptyHeader);
            binding.listView.addFooterView(footerView);
        }
    }

    /**
     * Records a View event for the one-key gift entry. The room id is taken from toUserId.
     */
    private void trackOneKeySendGift(int pkId, int pkType, int toUserId, int creditType) {
        Tracker.getInstance().track(
                TrackEventBuilder.create()
                        .withCategory("Room")
                        .withPage("PK")
                        .withAction("OnekeySendgift")
                        .withType(EventType.View)
                        .withParam("roomId",toUserId)
                        .withParam("Pkid",pkId)
                        .withParam("Pktype",pkType)
                        .build()
        );
    }
}
