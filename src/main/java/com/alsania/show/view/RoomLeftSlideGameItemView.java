/*
 * Renders one game tile in the left-slide panel from a BoxItemBean: the name and icon from its
 * first appearance, a red dot, and a download-progress overlay. The icon comes from a local file
 * when iconPath is set, or otherwise through ImageLoadBuilder into a ProgressImageTarget. Both
 * routes end in drawProgressBitmap, which darkens the unfinished share of a circle while the item
 * downloads. The mask bitmap is decoded once per view and reused, and the bean is stored as the
 * tag for the shared click listener.
 */
package com.alsania.show.view;

import android.content.Context;
import android.content.res.Resources;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.alsania.net.glide.ImageLoadBuilder;
import com.alsania.show.bean.room.box.BoxItemBean;
import com.alsania.ui.R;
import com.alsania.ui.binding.RoomLeftSlideGameItemBinding;
import com.alsania.utils.LoginInfoPrefs;

public class RoomLeftSlideGameItemView extends ConstraintLayout {
    private final RoomLeftSlideGameItemBinding binding;
    private View.OnClickListener clickListener;
    private Context context;

    public RoomLeftSlideGameItemView(Context context, OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener = clickListener;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_room_left_slide_game_item, this, true);
        setId(generateViewId());
    }

    public void initView(BoxItemBean boxItemBean) {
        // Only the first appearance is used, and only when its state is 1; otherwise the name and
        // icon keep their previous content.
        if (boxItemBean.appearances.size() > 0 && boxItemBean.appearances.get(0).state == 1) {
            binding.tvName.setText(boxItemBean.appearances.get(0).text);
            if (!TextUtils.isEmpty(boxItemBean.appearances.get(0).iconPath)) {
                Bitmap bitmap = BitmapFactory.decodeFile(boxItemBean.appearances.get(0).iconPath);
                binding.ivIcon.setImageBitmap(drawProgressBitmap(bitmap, isDownloading(boxItemBean), boxItemBean.progress));
            } else {
                loadIcon(boxItemBean.appearances.get(0).icon, binding.ivIcon, isDownloading(boxItemBean), boxItemBean.progress);
            }
        }

        // Only gameCode 58 can show the red dot, which follows the stored chest-dot flag; every
        // other item hides it.
        if (boxItemBean.gameCode == 58) {
            boolean showRedDot = LoginInfoPrefs.getInstance().getChestDot();
            if (showRedDot) {
                binding.redDot.setVisibility(VISIBLE);
            } else {
                binding.redDot.setVisibility(GONE);
            }
        } else {
            binding.redDot.setVisibility(GONE);
        }

        // Runs after the name is set, so a downloading item reads as downloading even when an
        // appearance supplied a name.
        if (isDownloading(boxItemBean)) {
            binding.tvName.setText("下载中...");
        }
        setOnClickListener(clickListener);
        setTag(boxItemBean);
    }

    private boolean isDownloading(BoxItemBean boxItemBean) {
        // Requires both a download state of 1 and the Interaction type.
        return boxItemBean.downloadState == 1 && "Interaction".equals(boxItemBean.type);
    }

    private void loadIcon(String imageUrl, ImageView imageView, boolean isDownloading, int progress) {
        new ImageLoadBuilder(context).setUrl(imageUrl).setTarget(new ProgressImageTarget(imageView, isDownloading, progress)).load();
    }

    private Bitmap maskBitmap;
    private int maskWidth;
    private int maskHeight;

    private void loadMaskBitmap() {
        // Decoded lazily and kept for the view's lifetime; a failed decode leaves it null, so
        // later calls try again.
        if (maskBitmap == null) {
            maskBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chest_box_game_downloading_mask);
            if (maskBitmap != null) {
                maskWidth = maskBitmap.getWidth();
                maskHeight = maskBitmap.getHeight();
            }
        }
    }

    /**
     * Returns source unchanged unless the item is downloading, source is non-null and the mask
     * decoded. Otherwise it draws a new ARGB_8888 copy and leaves source untouched.
     */
    private Bitmap drawProgressBitmap(Bitmap source, boolean isDownloading, int progress) {
        if (isDownloading && source != null) {
            // 将引擎创建的游戏图标进行相应的处理
            loadMaskBitmap();
            if (maskBitmap != null) {
                Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                //先画原本的区域
                Rect targetRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                canvas.drawBitmap(source, targetRect, targetRect, paint);
                //设置mask的遮罩效果
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                //将原本的区域大小在画maskbitmap
                Rect maskRect = new Rect(0, 0, maskWidth, maskHeight);
                // SRC_ATOP draws the mask only where the icon already has pixels, so the tint
                // follows the icon's shape while the mask is stretched to the icon's size.
                canvas.drawBitmap(maskBitmap, maskRect, targetRect, paint);
                //重新设置遮罩效果恢复默认
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                //用半透明黑色画出剩余进度的扇形
                paint.setColor(Color.parseColor("#99000000"));
                //外径
                int outerDiameter = Math.min(source.getWidth(), source.getHeight());
                //内径
                int innerDiameter = outerDiameter * 35 / 65;
                // For a 130 px square icon, the inner diameter is 130 * 35 / 65 = 70, centred as
                // the rect (30, 30, 100, 100).
                RectF rectF = new RectF((source.getWidth() - innerDiameter) / 2, (source.getHeight() - innerDiameter) / 2, (source.getWidth() + innerDiameter) / 2, (source.getHeight() + innerDiameter) / 2);
                // Angles start at 12 o'clock and use integer math. Progress 25 starts at 0 degrees
                // and sweeps 270, darkening the remaining 75%; progress 0 darkens the full circle.
                canvas.drawArc(rectF, 360 * progress / 100 - 90, 360 * (100 - progress) / 100, true, paint);
                return resultBitmap;
            }
        }
        return source;
    }

    /**
     * Receives the loaded image and routes it through the same progress overlay as a local icon
     * file.
     */
    public class ProgressImageTarget extends SimpleTarget {
        private ImageView imageView;
        private int progress;
        private boolean showProgress;

        public ProgressImageTarget(ImageView imageView, boolean showProgress, int progress) {
            this.imageView = imageView;
            this.showProgress = showProgress;
            this.progress = progress;
        }

        @Override
        public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
            // The resource must be a Drawable; otherwise the cast throws.
            setProgressImage((Drawable) o, transition);
        }

        public void setProgressImage(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
            Bitmap objBitmap = null;
            if (drawable == null) {
                // A null drawable falls back to the bundled default image, which still gets the
                // overlay.
                Resources res = context.getResources();
                objBitmap = BitmapFactory.decodeResource(res, R.drawable.defalt_big_image);
            } else {
                // A drawable that is not a BitmapDrawable is shown as it is, without the overlay.
                if (!(drawable instanceof BitmapDrawable)) {
                    imageView.setImageDrawable(drawable);
                    return;
                }
                BitmapDrawable bd = (BitmapDrawable) drawable;
                objBitmap = bd.getBitmap();
            }
            imageView.setImageBitmap(drawProgressBitmap(objBitmap, showProgress, progress));
        }
    }
}
