/*
 * Shows PhotoInfo items in a two-column grid where every image is as tall as its column is wide.
 * The constructor works out that size once from the screen width. onCreateDefViewHolder applies it
 * to each new image view, and convert fills the image, follow icon and count on every bind. Taps
 * on the image and on the follow area reach the host through the base adapter's child-click
 * listener.
 */
package com.alsania.album;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.config.ImageLoader2;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;

import java.util.List;

//两列相册网格，图片高度固定为列宽
public class AlbumAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    private int imageSize;

    public AlbumAdapter(int layoutResId,List<PhotoInfo> data) {
        super(layoutResId,data);
        // Three 4dp gaps (left edge, middle, right edge) are taken from the width and the rest is
        // split in two with integer division; for example, a 1080px width and a 12px gap give
        // (1080 - 36) / 2 = 522px.
        imageSize = (Utils.getScreenWidth()- DensityUtil.dpToPx(4.0f)*3)/2;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);

        //set height for image
        RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.album_image_1).getLayoutParams();
        // The height is set once, when the holder is created, so recycled holders keep it and
        // convert never has to resize. The cast requires the image's parent in the item layout to
        // be a RelativeLayout.
        ivLayoutParams.height = imageSize;
        holder.getView(R.id.album_image_1).setLayoutParams(ivLayoutParams);

        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo data) {
        ImageView ivHead = helper.getView(R.id.album_image_1);
        LinearLayout linearLayout = helper.getView(R.id.album_follow_layout_1);
        ImageView ivFollow = helper.getView(R.id.album_follow_image_1);
        TextView tvFollowNum = helper.getView(R.id.album_follow_num_1);
        // An action id of 0 selects the unfollowed icon; any other value selects the followed one.
        if(data.getActionid() == 0){
            ivFollow.setImageResource(R.drawable.album_unfollow);
        }else{
            ivFollow.setImageResource(R.drawable.album_followed);
        }
        ImageLoader2.loadFull(mContext, data.getUrl(), DensityUtil.dpToPx(10.0f), R.drawable.grid_item_defalut_img, R.drawable.grid_item_defalut_img, ivHead);
        // Concatenating with an empty string makes this the text overload of setText, not the int
        // overload that looks up a string resource id.
        tvFollowNum.setText("" + data.getPraiseNum());

        // Registering these ids routes taps on the image and the follow block to the adapter's
        // item-child click listener.
        helper.addOnClickListener(R.id.album_image_1);
        helper.addOnClickListener(R.id.album_follow_layout_1);
    }
}
