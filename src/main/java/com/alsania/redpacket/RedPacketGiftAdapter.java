/*
 * Grid of gifts that can go into a red packet: each cell loads the gift image from a URL built
 * from its id and shows the price with the coin unit. The item's selected flag drives both the
 * highlight background and the price colour, so the adapter must be redrawn after the flag
 * changes.
 */
package com.alsania.redpacket;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.RedPacketSettingInfo;
import com.alsania.ui.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RedPacketGiftAdapter extends BaseQuickAdapter<RedPacketSettingInfo.RedPacketGift, BaseViewHolder> {

    public RedPacketGiftAdapter(int layoutResId, ArrayList<RedPacketSettingInfo.RedPacketGift> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketSettingInfo.RedPacketGift data) {
        ImageView ivGift = helper.getView(R.id.iv_gift);
        TextView tvPhone = helper.getView(R.id.tv_gift_price);

        ImageLoader2.loadNoCache(ShowSelfApp.getContext(), Utils.getGiftImageUrl(data.giftId), ivGift);
        // Resource 0 removes the background, so a recycled cell drops an earlier highlight.
        ivGift.setBackgroundResource(data.selected ? R.drawable.shape_red_round_bg : 0);

        // The price is followed by the coin unit string; the colour switches between the tip and
        // hint colours by selection.
        tvPhone.setText(data.giftCost + ShowSelfApp.getContext().getString(R.string.showself_coin));
        tvPhone.setTextColor(ShowSelfApp.getContext().getResources().getColor(data.selected ? R.color.red_packet_tips : R.color.red_packet_tips_hint));
    }
}
