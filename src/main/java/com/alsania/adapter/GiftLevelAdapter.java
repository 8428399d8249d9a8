/*
 * Shows level-gated gifts. Each row looks up its gift by giftid in ResourceConfig to get the
 * image, name, price and background. It then shows a lock icon on locked entries and a select
 * marker on the one chosen row. Selection is held as a list index, and changing it redraws every
 * row.
 */
package com.alsania.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.config.ResourceConfig;
import com.alsania.domain.GiftLevelBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.R;

import java.util.List;

public class GiftLevelAdapter extends BaseQuickAdapter<GiftLevelBean.ResultListDTO, BaseViewHolder> {

    /**
     * -1 means nothing is selected, since no row index matches it.
     */
    private int selectedPosition = -1;


    public GiftLevelAdapter( int layoutResId, List<GiftLevelBean.ResultListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftLevelBean.ResultListDTO item) {
        bindGift(helper,item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected  void bindGift(BaseViewHolder helper,GiftLevelBean.ResultListDTO gift){
        helper.itemView.findViewById(R.id.gift_lock_img).setVisibility(View.VISIBLE);
        TextView giftName = helper.itemView.findViewById(R.id.gift_name);
        TextView giftMoney = helper.itemView.findViewById(R.id.gift_money);
        // When no gift matches the id, the image, name, price and background keep whatever the
        // recycled view last showed.
        GiftBean giftBean = ResourceConfig.findGiftBean(gift.giftid);
        if (giftBean != null){
            ImageLoader2.loadFromView(giftBean.getOriginalUrl(), (ImageView) helper.itemView.findViewById(R.id.gift_image));
            // The price is shown with the 秀币 unit, so a price of 100 reads "100秀币".
            giftMoney.setText(giftBean.getPrice() +"秀币");
            giftName.setText(giftBean.getName());
            String giftBg = giftBean.getViewUrl();
            ImageView mLevelContainer = helper.itemView.findViewById(R.id.gift_level_img);
            if (!TextUtils.isEmpty(giftBg)) {
                ImageLoader2.loadFromView(giftBg, mLevelContainer);
            } else {
                // The background is cleared so a recycled row does not keep a previous gift's
                // background.
                mLevelContainer.setImageDrawable(null);
            }
        }
        if (gift.unlocked){
            helper.itemView.findViewById(R.id.gift_lock_img).setVisibility(View.INVISIBLE);
        }else {
            helper.itemView.findViewById(R.id.gift_lock_img).setVisibility(View.VISIBLE);
        }
        // indexOf compares with equals, so equal entries all resolve to the index of the first
        // one.
        int position = getData().indexOf(gift);
        if (selectedPosition == position){
            helper.itemView.findViewById(R.id.gift_select_icon).setVisibility(View.VISIBLE);
        }else {
            helper.itemView.findViewById(R.id.gift_select_icon).setVisibility(View.GONE);
        }

    }

}
