/*
 * Shows the top three contributors for each side of a PK as two rows of three PkRegalItemView. The
 * view starts hidden. Phase start and entering during showtime make it visible, fill the data and
 * play the Lottie animation. Phase finish only refreshes the data, and showtime finish hides the
 * view and resets every item. Element i of each list goes to slot i.
 */
package com.alsania.show.utils.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.alsania.domain.pk.PkRegalBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomPkRegalsLayoutBinding;

import java.util.ArrayList;

/***
 * 房间PK双方贡献榜视图
 */
public class PkRegalsView extends ConstraintLayout {
    private RoomPkRegalsLayoutBinding binding;
    /**
     * Both arrays have three slots, filled from the binding in bindItemViews. The constructor does
     * this before any public method can use them.
     */
    private PkRegalItemView[] topItems = new PkRegalItemView[3];
    private PkRegalItemView[] bottomItems = new PkRegalItemView[3];

    public PkRegalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_pk_regals_layout, this, true);
        setVisibility(View.GONE);
        bindItemViews();
    }

    private void bindItemViews() {
        topItems[0] = binding.itemSelfFirst;
        topItems[1] = binding.itemSelfSecond;
        topItems[2] = binding.itemSelfThird;
        for (int i = 0; i < topItems.length; i++) {
            // initBg receives the side flag (true for the self row) and the slot index, 0 to 2.
            topItems[i].initBg(true, i);
        }
        bottomItems[0] = binding.itemOtherFirst;
        bottomItems[1] = binding.itemOtherSecond;
        bottomItems[2] = binding.itemOtherThird;
        // The bound comes from topItems, and both arrays have length 3.
        for (int i = 0; i < topItems.length; i++) {
            bottomItems[i].initBg(false, i);
        }
    }

    public void playLottieAnimation() {
        // The animation file is set again on every call before playing.
        binding.lottieRegals.setAnimation("lottie/room_pk_regals.json");
        binding.lottieRegals.playAnimation();
    }

    public void onPkPhaseStart(ArrayList<PkRegalBean> regalsSelf, ArrayList<PkRegalBean> regalsTo) {
        setVisibility(View.VISIBLE);
        setData(regalsSelf, regalsTo);
        playLottieAnimation();
    }

    /**
     * Updates the data only; visibility and the animation are left as they are.
     */
    public void onPkPhaseFinished(ArrayList<PkRegalBean> regalsSelf, ArrayList<PkRegalBean> regalsTo) {
        setData(regalsSelf, regalsTo);
    }

    public void onEnterRoomDuringShowtime(ArrayList<PkRegalBean> regalsSelf, ArrayList<PkRegalBean> regalsTo) {
        setVisibility(View.VISIBLE);
        setData(regalsSelf, regalsTo);
        playLottieAnimation();
    }

    /**
     * Hides the whole view and lets each of the six items reset itself.
     */
    public void onShowtimePhaseFinished() {
        setVisibility(View.GONE);
        for (PkRegalItemView item : topItems) {
            item.onShowtimePhaseFinished();
        }
        for (PkRegalItemView item : bottomItems) {
            item.onShowtimePhaseFinished();
        }
    }
    public void setData(ArrayList<PkRegalBean> topData, ArrayList<PkRegalBean> bottomData) {
        fillItems(topItems, topData);
        fillItems(bottomItems, bottomData);
    }

    private void fillItems(PkRegalItemView[] items, ArrayList<PkRegalBean> data) {
        // A null list counts as size 0, so every slot then gets null.
        int size = data != null ? data.size() : 0;
        for (int i = 0; i < items.length; i++) {
            if (i < size) {
                // Each item also receives the list size. For example, with two beans, slots 0 and
                // 1 get beans with size 2, and slot 2 gets null with size 2.
                items[i].setData(data.get(i),size);
            } else {
                items[i].setData(null, size);
            }
        }
    }

    /**
     * The same listener is set on all six items.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        for (PkRegalItemView item : topItems) {
            item.setOnItemClickListener(listener);
        }
        for (PkRegalItemView item : bottomItems) {
            item.setOnItemClickListener(listener);
        }
    }
}
