/*
 * Shows a grid of PhotoItem bitmaps and can reorder them. The constructor rejects a null or empty
 * list. reorderPhotos builds a new list in which photos flagged marked keep their indices, and the
 * other slots are filled in random order from the new photos followed by the old unmarked ones. It
 * then swaps the list in and notifies the view. getView reads the current list through getPhoto,
 * so any rows drawn after a reorder show the new order.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.model.PhotoItem;
import com.alsania.ui.R;
import com.alsania.utils.Logger;

import java.util.ArrayList;
import java.util.Random;

public class ShuffledPhotoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<PhotoItem> items;

    /**
     * Throws IllegalArgumentException on null or empty data, so items is never empty after
     * construction.
     */
    public ShuffledPhotoAdapter(ArrayList data, Context context) {
        if (data == null || data.isEmpty()) {
            throw new IllegalArgumentException("the data of Adapter can't be Empty !");
        }
        //使用打气筒打气
        inflater = LayoutInflater.from(context);
        this.items = data;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the current list.
     */
    public PhotoItem getPhoto(int i) {
        return items.get(i);
    }

    /**
     * 重新排列照片：
     * 1、将新照片插入到无特殊标记的照片组之前
     * 2、打乱照片组的次序
     * 3、将有特殊标记的照片放回原来的位置
     *
     * @param photos 新照片
     */
    public void reorderPhotos(ArrayList photos) {
        //新排列的照片组
        ArrayList<PhotoItem> newItems = new ArrayList<PhotoItem>(9);
        //加上新照片但未排列的照片组
        ArrayList<PhotoItem> renewed = new ArrayList<PhotoItem>();
        //存储标记暂存位置的照片在照片组中的序号
        ArrayList<Integer> special = new ArrayList<Integer>();
        //无特殊标记的照片的序号
        ArrayList<Integer> ordinary = new ArrayList<Integer>();

        // Splits the current indices into marked and unmarked; for [A marked, B, C, D] special is
        // [0] and ordinary is [1, 2, 3].
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).marked) {
                special.add(i);
            } else {
                ordinary.add(i);
            }
        }

        //组合照片组
        renewed.addAll(photos);
        // Lists the new photos first and then the unmarked ones in their old order. With new photo
        // N this gives [N, B, C, D]. A null photos argument would already have failed in addAll.
        for (int i = 0; i < ordinary.size(); i++) {
            renewed.add(items.get(ordinary.get(i)));
        }

        //初始化乱序的序号集
        ArrayList<Integer> nums = new ArrayList<Integer>();
        Random generator = new Random();
        // Draws random indices until it has every value from 0 to ordinary.size()-1 exactly once,
        // which gives a random permutation. Repeats are thrown away and do not advance i. With no
        // unmarked photos the loop does not run.
        for (int i = 0; i < ordinary.size(); ) {
            int num = generator.nextInt(ordinary.size());
            if (!nums.contains(num)) {
                nums.add(num);
                i++;
            }
        }

        //按打乱的序号生成新的照片组
        for (int i = 0; i < nums.size(); i++) {
            // Only the first ordinary.size() entries of renewed can be picked. For [N, B, C, D]
            // and nums [2, 0, 1] this gives [C, N, B], and D is left out. The unmarked slot count
            // stays the same however many photos are passed in.
            newItems.add(renewed.get(nums.get(i)));
        }

        //插入具有特殊标记的照片
        for (int i = 0; i < special.size(); i++) {
            // Inserting in ascending index order puts each marked photo back at its old index.
            // Adding A at 0 turns [C, N, B] into [A, C, N, B], the same length as the old list.
            newItems.add(special.get(i), items.get(special.get(i)));
        }
        //重设数据
        items = newItems;
        //数据已经改变，提示适配器主动更新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports the size of the current list, which reorderPhotos replaces.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemHolder holder;
        // A new row inflates item_grid_with_border_photos without a parent and looks up the image,
        // count and badge views inside the container view.
        if (convertView == null) {
            //如果是第一次生成,打气
            holder = new PhotoItemHolder(this);
            //加载ItemLayout
            convertView = inflater.inflate(R.layout.item_grid_with_border_photos,
                    null, false);
            //缩略图
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_view);
            //图片容器
            holder.container = (RelativeLayout) convertView.findViewById(R.id.photo_container_rlt);
            //照片
            holder.imageView = (ImageView) holder.container.findViewById(R.id.photo_image);
            //数量文字
            holder.countView = (TextView) holder.container.findViewById(R.id.photo_count);
            //无特殊标记时显示的图片
            holder.badgeView = (ImageView) holder.container.findViewById(R.id.iv_photo);
            convertView.setTag(holder);
        } else {
            holder = (PhotoItemHolder) convertView.getTag();
        }
        //获取数据源
        PhotoItem item = getPhoto(position);
        // Logs the bitmap width and height each time a row is bound.
        Logger.log("Bitmap", "w " + item.bitmap.getWidth() + "; h " + item.bitmap.getHeight());
        // The badge is hidden for marked photos and shown for the others; the else branch resets
        // rows that are recycled.
        if (item.marked) {
            //具有特殊标记的照片
            holder.badgeView.setVisibility(View.INVISIBLE);
        } else {
            holder.badgeView.setVisibility(View.VISIBLE);
        }

        //数量大于0时显示数量文字，否则隐藏
        if (item.count > 0) {
            // Shows the count followed by the item's suffix; a count of 3 gives 3 plus
            // getCountSuffix(). A count of 0 or less removes the label from layout.
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(item.count + item.getCountSuffix());
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        holder.imageView.setImageBitmap(item.bitmap);
        return convertView;
    }
}
