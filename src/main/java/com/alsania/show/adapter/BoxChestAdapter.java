/*
 * Binds chest-box items into quick-adapter rows and forwards row taps to a ChestItemListener. Each
 * row shows the text and icon from the item's appearance that matches its displayState. The icon
 * is decoded from a local file when a path is set, and is otherwise loaded from a URL through
 * ImageLoadBuilder into an IconTarget. When an "Interaction" item is downloading, the label
 * changes to a downloading text and the icon gets a mask overlay plus a dark pie slice for the
 * part not yet done. The mask bitmap is decoded lazily once and cached for all rows.
 */
package com.alsania.show.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.net.glide.ImageLoadBuilder;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.show.utils.RoomFunctionPanel;
import com.alsania.ui.R;
import com.alsania.utils.LoginInfoPrefs;

import java.util.List;

public class BoxChestAdapter extends BaseQuickAdapter {
    RoomFunctionPanel.ChestItemListener clickListener;

    public BoxChestAdapter(int layoutResId, List<BoxItemBean> data, RoomFunctionPanel.ChestItemListener clickListener) {
        super(layoutResId, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The constructor only accepts BoxItemBean data, which is why this cast holds.
        bindChestItem(helper, (BoxItemBean) item);
    }

    protected void bindChestItem(BaseViewHolder helper, BoxItemBean item) {
        TextView textView = (TextView) helper.getView(R.id.tv_chest_item);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_chest_item);
        View dotView = helper.getView(R.id.dot_chest_box);

        // displayState 1 reads appearance 0 and needs its state to be 1, while displayState 2
        // reads appearance 1 with state 2. Any other combination leaves the text and image as they
        // were, which on a recycled row means the previous item's content.
        if (item.displayState == 1) {
            if (item.appearances.size() > 0 && item.appearances.get(0).state == 1) {
                textView.setText(item.appearances.get(0).text);
                if (!TextUtils.isEmpty(item.appearances.get(0).iconPath)) {
                    // A local icon file is decoded synchronously during the bind, whereas the URL
                    // branch loads asynchronously.
                    imageView.setImageBitmap(applyProgressMask(BitmapFactory.decodeFile(item.appearances.get(0).iconPath), isInteractionDownloading(item), item.progress));
                } else {
                    loadIcon(item.appearances.get(0).icon, imageView, isInteractionDownloading(item), item.progress);
                }
            }
        } else if (item.displayState == 2) {
            if (item.appearances.size() > 1 && item.appearances.get(1).state == 2) {
                textView.setText(item.appearances.get(1).text);
                if (!TextUtils.isEmpty(item.appearances.get(1).iconPath)) {
                    imageView.setImageBitmap(applyProgressMask(BitmapFactory.decodeFile(item.appearances.get(1).iconPath), isInteractionDownloading(item), item.progress));
                } else {
                    loadIcon(item.appearances.get(1).icon, imageView, isInteractionDownloading(item), item.progress);
                }
            }
        }
        // The dot is shown only for gameCode 58 when the saved flag is set. It is hidden in both
        // other branches because rows are reused.
        if (item.gameCode == 58) {
            if (LoginInfoPrefs.getInstance().getChestDot()) {
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);
            }
        } else {
            dotView.setVisibility(View.GONE);
        }

        // This runs after the appearance text so the downloading label overrides it.
        if (isInteractionDownloading(item)) {
            textView.setText("下载中...");
        }
        // A new listener per bind captures this row's item, so a recycled row reports its current
        // item.
        helper.itemView.setOnClickListener(new ItemClickListener(item));
    }

    private void loadIcon(String url, ImageView view, boolean doMask, int progress) {
        new ImageLoadBuilder(mContext).setUrl(url).setTarget(new IconTarget(view, doMask, progress)).load();
    }

    private boolean isInteractionDownloading(BoxItemBean item) {
        return item.downloadState == 1 && "Interaction".equals(item.type);
    }

    /**
     * The mask is shared by every row, and its size is kept so it can be stretched from its full
     * bounds onto any icon size.
     */
    private Bitmap maskBitmap;
    private int maskWidth, maskHeight;

    private void loadMaskBitmap() {
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.chest_box_game_downloading_mask);
            if (maskBitmap != null) {
                maskWidth = maskBitmap.getWidth();
                maskHeight = maskBitmap.getHeight();
            }
        }
    }

    /**
     * Returns the input bitmap unchanged when no mask is needed, the bitmap is null or the mask
     * fails to decode. Otherwise it draws onto a new ARGB_8888 copy.
     */
    private Bitmap applyProgressMask(Bitmap bitmap, boolean needApply, int progress) {
        if (needApply && bitmap != null) {
            loadMaskBitmap();
            if (maskBitmap != null) {
                Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, rect, rect, paint);
                // SRC_ATOP paints the mask only where the icon already has pixels, so transparent
                // corners stay clear.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
                canvas.drawBitmap(maskBitmap, maskRect, rect, paint);

                // darken the pie slice for the part that is not yet downloaded
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                paint.setColor(Color.parseColor("#99000000"));
                // The pie spans 35/65 of the shorter side in integer math. For example, a 130x100
                // icon gives 100*35/65 = 53 px, centred in the icon.
                int cutSize = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 35 / 65;
                // Angles run clockwise from 3 o'clock, so -90 is 12 o'clock. At progress 25 the
                // start is 90-90 = 0 and the sweep is 75*360/100 = 270, so the dark slice covers
                // from 3 o'clock round to 12 and the first quarter stays clear.
                canvas.drawArc(new RectF((bitmap.getWidth() - cutSize) / 2, (bitmap.getHeight() - cutSize) / 2, (bitmap.getWidth() + cutSize) / 2, (bitmap.getHeight() + cutSize) / 2), progress * 360 / 100 - 90, (100 - progress) * 360 / 100, true, paint);
                return result;
            }
        }
        return bitmap;
    }

    /**
     * Holds the mask flag and progress from bind time so the image that arrives later is masked
     * the same way.
     */
    public class IconTarget extends SimpleTarget {
        private boolean masked;
        private int progress;
        private ImageView view;

        public IconTarget(ImageView view, boolean masked, int progress) {
            this.view = view;
            this.masked = masked;
            this.progress = progress;
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            showIcon((Drawable) resource, transition);
        }

        public void showIcon(Drawable drawable, Transition<? super Drawable> transition) {
            // A null drawable falls back to the default image resource. A non-null drawable must
            // be a BitmapDrawable for the cast to succeed.
            Bitmap bitmap = drawable == null ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.defalt_big_image) : ((BitmapDrawable) drawable).getBitmap();
            view.setImageBitmap(applyProgressMask(bitmap, masked, progress));
        }
    }

    class ItemClickListener implements View.OnClickListener {
        private BoxItemBean item;

        public ItemClickListener(BoxItemBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Taps go to the listener given to the constructor, with the item captured at bind
            // time.
            clickListener.onChestItemClicked(item);
        }
    }
}
