/*
 * Renders one of the five newbie chest slots inside RoomNewbieDialogView and handles taps on it.
 * The parent calls setModel, setParentView and setIndex once, then calls setData whenever the
 * chest list changes and updateTimer on each countdown tick. setData picks one of three looks from
 * the chest status: a countdown or hint, ready to claim, or opened with its gift shown. Taps and
 * openChest go through the shared NewbieChestController, which exposes the single pending chest.
 * When an opened chest is flagged for animation, it hands off to RoomNewbieOpenChestView and
 * reveals the gift once that dialog closes.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.NewbieChestBean;
import com.alsania.show.event.RoomUIMainEvent;
import com.alsania.show.listener.NewbieChestController;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.tracker.TrackEventBuilder;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomNewbieDialogChestItemBinding;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ColorParser;
import com.alsania.utils.Utils;
import com.alsania.utils.drawable.PaintDrawableUtil;

import org.greenrobot.eventbus.EventBus;

public class RoomNewbieDialogChestItem extends RelativeLayout {
    private final RoomNewbieDialogChestItemBinding binding;
    private ImageLoader imageLoader;

    // audio show activity
    private AudioShowActivity activity;
    // room newbie dialog view
    private RoomNewbieDialogView parentView;

    private NewbieChestBean chestBean;
    private NewbieChestController model;
    // chest item index
    private int chestIndex;
    /**
     * Indexed by chestIndex, so setIndex only accepts 0 to 4; index 4 is also the slot that gets
     * the distinct last-chest background, description and text color.
     */
    private int[] chestIcons = {R.drawable.room_newbie_chest_dialog_chest_icon_first,
            R.drawable.room_newbie_chest_dialog_chest_icon_second,
            R.drawable.room_newbie_chest_dialog_chest_icon_third,
            R.drawable.room_newbie_chest_dialog_chest_icon_fourth,
            R.drawable.room_newbie_chest_dialog_chest_icon_fifth
    };

    public RoomNewbieDialogChestItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AudioShowActivity, or this cast throws ClassCastException; the
        // activity is later needed for the room id and for the open-chest dialog.
        this.activity = (AudioShowActivity) context;
        this.imageLoader = ImageLoader.getInstance(activity);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // RelativeLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_dialog_chest_item, this, true);
        binding.chestLayout.setOnClickListener(v -> onChestClicked(v));

        // The corner radius is half the bar's layout height, which gives pill-shaped ends; it
        // reads layout params rather than the measured size, so it works before the first layout
        // pass.
        binding.progressBackground.setBackground(PaintDrawableUtil.getDrawable("#BFBFBF", binding.progressBackground.getLayoutParams().height / 2));
        int[] colors = {ColorParser.parseColor("#B47DFF"), ColorParser.parseColor("#FF3FCE")};
        GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        progressDrawable.setCornerRadius(binding.progressBackground.getLayoutParams().height / 2);
        binding.progressBar.setBackground(progressDrawable);
    }

    private void onChestClicked(View v) {
        // Taps are ignored until both setModel and setData have supplied values.
        if (model == null || chestBean == null)
            return;

        // get chest status: 0 waiting, 1 ready, 2 opened
        switch (chestBean.getChestStatus()) {
            case 0:

                // Only the controller's pending chest decides what a waiting slot says; with no
                // pending chest the tap does nothing.
                NewbieChestBean pendingChest = model.getPendingChest();
                if (pendingChest == null)
                    return;

                // Tapping the pending chest itself reminds the user of its wait, at 30 s per slot
                // position: slot index 2 gives 90 s.
                if (chestBean.getChestId() == pendingChest.getChestId()) {

                    // check time for this chest
                    Utils.showShortToast("满" + 30 * (chestIndex + 1) + "s方可领取，请您耐心等待哦");
                } else if (pendingChest.getDisplayOrder() < chestBean.getDisplayOrder()) {
                    // check time for receive pending chest
                    switch (pendingChest.getChestStatus()) {
                        // Reached only for a slot after the pending one. If the pending chest
                        // still counts down, the toast names its slot and wait (display order 1
                        // gives 60 s and chest 2); if it is ready, the user is told a chest is
                        // waiting. A tapped slot before the pending one shows nothing.
                        case 0:
                            Utils.showShortToast("满" + 30 * (pendingChest.getDisplayOrder() + 1) + "s可以领取第" + (pendingChest.getDisplayOrder() + 1) + "个宝箱哦");
                            break;
                        case 1:
                            Utils.showShortToast("您还有宝箱未领取哦");
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 1:

                // A ready slot opens only when it is the pending chest, so a ready chest that the
                // controller does not report as pending ignores the tap.
                pendingChest = model.getPendingChest();
                if (pendingChest == null)
                    return;

                if (chestBean.getChestId() == pendingChest.getChestId()) {
                    openChest();
                }
                break;
        }
    }

    public void setModel(NewbieChestController model) {
        this.model = model;
    }

    public void setParentView(RoomNewbieDialogView parentView) {
        this.parentView = parentView;
    }

    /**
     * Must run before setData, because the status branches use chestIndex for texts, colors and
     * the progress scale.
     */
    public void setIndex(int index) {
        this.chestIndex = index;
        binding.chestIcon.setImageResource(chestIcons[this.chestIndex]);
        binding.chestLayout.setBackgroundResource(chestIndex == 4 ? R.drawable.room_bg_newbie_chest_last
                : R.drawable.room_bg_newbie_chest_others);
    }

    public void setData(NewbieChestBean data) {
        if (data == null)
            return;

        // Reads the old bean's animation flag before replacing it, so the open dialog is shown
        // only on the change into the flagged state and not again on each refresh that keeps the
        // flag.
        boolean showAnim = chestBean == null ? false : chestBean.isShowAnim();
        chestBean = data;

        // (0：未开启，1：可开启，2：已开启）
        switch (chestBean.getChestStatus()) {
            case 0:
                binding.giftImage.setVisibility(View.GONE);
                binding.priceText.setVisibility(GONE);
                binding.priceIcon.setVisibility(GONE);
                binding.chestIcon.setVisibility(VISIBLE);

                // A waiting chest with no seconds left to count shows a static hint instead of the
                // bar: slot 4 gets the styled last-chest text, the others a watch-more hint of 30
                // s per position.
                if (chestBean.getSeconds() <= 0) {
                    binding.progressBackground.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.GONE);
                    binding.secondsText.setText("");

                    // show chest description
                    if (chestIndex == 4) {
                        binding.descText.setTextColor(Color.parseColor("#333333"));
                        binding.descText.setText(getLastChestDesc());
                    } else {
                        binding.descText.setTextColor(Color.parseColor("#bbbcbe"));
                        binding.descText.setText("再看" + ((chestIndex + 1) * 30) + "s");
                    }
                } else {
                    binding.progressBackground.setVisibility(View.VISIBLE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                    binding.descText.setText("");
                    binding.secondsText.setText(chestBean.getSeconds() + "s");

                    updateProgress(chestBean.getSeconds());
                }

                break;
            case 1:
                showReadyState();
                break;
            case 2:
                // An opened chest still flagged for animation keeps the ready look beneath the
                // dialog. The gift is revealed in the callback, which runs whenever the dialog is
                // dismissed, whether by a tap, the end of the animation or a load failure.
                if (chestBean.isShowAnim()) {
                    showReadyState();
                    if (!showAnim) {
                        // show open animation
                        RoomNewbieOpenChestView.showDialog(activity, chestBean, new RoomNewbieOpenChestView.ChestOpenListener() {
                            @Override
                            public void onChestOpened() {
                                // showed anim
                                chestBean.setShowAnim(false);
                                // Clearing the flag on the current bean lets a later refresh with
                                // this same bean take the plain opened branch.
                                showChestContent();

                                // show gift tip
                                if (chestBean.getChestType() == 1) {
                                    // Only chest type 1 posts its bubble text to the room UI over
                                    // EventBus.
                                    EventBus.getDefault().post(new RoomUIMainEvent(
                                            RoomUIMainEvent.Type.SHOW_GIFT_TIP,
                                            chestBean.getBubbleDesc()));
                                }
                            }
                        });
                    }
                } else {
                    showChestContent();
                }
                break;
        }
    }

    /**
     * get description text for last chest
     */
    private CharSequence getLastChestDesc() {
        return Html.fromHtml("再看150S，最高<font color='#A329F8'>100000</font>秀币");
    }

    /**
     * Shared by status 1 and by status 2 while its animation is pending: it hides the gift and
     * countdown and shows the chest icon with a claimable label.
     */
    private void showReadyState() {
        binding.giftImage.setVisibility(View.GONE);
        binding.priceText.setVisibility(GONE);
        binding.priceIcon.setVisibility(GONE);
        binding.descText.setTextColor(Color.parseColor("#333333"));
        binding.descText.setText("可领取");
        binding.chestIcon.setVisibility(View.VISIBLE);

        binding.progressBackground.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.secondsText.setText("");
    }

    /**
     * Swaps the chest icon for the gift picture, price, and name plus count. It also tells the
     * parent to reveal its gift tag, so setParentView must have run before any opened chest is
     * shown.
     */
    private void showChestContent() {
        binding.giftImage.setVisibility(View.VISIBLE);
        imageLoader.displayImage(chestBean.getChestGiftPic(), (ImageView) binding.giftImage);
        binding.priceText.setVisibility(VISIBLE);
        binding.priceIcon.setVisibility(VISIBLE);
        binding.priceText.setText(chestBean.getChestGiftPrice() + "");
        binding.descText.setTextColor(Color.parseColor(chestIndex == 4 ? "#bd86e3" : "#bbbcbe"));
        binding.descText.setText(chestBean.getChestGiftName() + chestBean.getChestGiftNum());
        binding.chestIcon.setVisibility(View.GONE);

        binding.progressBackground.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.GONE);
        binding.secondsText.setText("");

        parentView.showGiftTag(chestIndex);
    }

    /**
     * Called for every slot on each tick; only the slot whose chest id matches and that is still
     * waiting redraws, and negative seconds are ignored.
     */
    public void updateTimer(int chestId, int seconds) {
        if (chestBean == null)
            return;

        if (chestBean.getChestId() == chestId) {
            if (chestBean.getChestStatus() != 0 || seconds < 0)
                return;

            binding.secondsText.setText(seconds + "s");
            updateProgress(seconds);
        }
    }

    private void updateProgress(int seconds) {
        ViewGroup.LayoutParams layoutParams = binding.progressBar.getLayoutParams();
        int totalWidth = binding.progressBackground.getMeasuredWidth();
        // Fills the bar as seconds falls, over 30 s per slot position, multiplying before dividing
        // so integer math does not truncate to zero. Example: slot index 1 (60 s), a background
        // 200 px wide and 15 s shown gives 200 * 45 / 60 = 150 px.
        int width = totalWidth * (30 * (chestIndex + 1) - seconds) / (30 * (chestIndex + 1));
        // Keeps the bar at least as wide as it is tall so the rounded ends fit. This also covers a
        // background not yet measured (width 0) and seconds above the slot's total, which would
        // give a negative width.
        width = Math.max(width, binding.progressBackground.getLayoutParams().height);
        layoutParams.width = width;
        binding.progressBar.setLayoutParams(layoutParams);
    }

    /**
     * Records the click before asking the controller to open the chest; setModel and setData must
     * have run first.
     */
    public void openChest() {
        trackChestClick();
        model.openChest(chestBean.getRoomId(), chestBean.getChestId(), 2);
    }

    /**
     * Tracking is skipped when no chest data has been set.
     */
    private void trackChestClick() {
        if (chestBean != null)
            Tracker.getInstance().track(TrackEventBuilder.create().withCategory("Room").withPage("NewUserBox").withAction("Get").withType(EventType.Click)
                    .withParam("roomId", activity.getRoomId())
                    .withParam("DisplayOrder", chestBean.getDisplayOrder())
                    .withParam("Boxid", chestBean.getChestId())
                    .withParam("Giftid", chestBean.getChestGiftId())
                    .build());
    }
}
