/*
 * Feeds a GridView with the gift images of one VipInfo. Each cell is inflated with the activity
 * held by ProductAdapter, and its picture is loaded through ProductAdapter's image loader. The
 * gift list reference is read once, in the constructor, and each cell keeps an
 * ImageGridViewHolder3 in its tag.
 */
package com.alsania.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsania.model.BundleGift;
import com.alsania.model.VipInfo;
import com.alsania.ui.R;

import java.util.List;

class ImageGridAdapter3 extends BaseAdapter {
    final ProductAdapter adapter;
    List images;

    public ImageGridAdapter3(ProductAdapter adapter, VipInfo item) {
        this.adapter = adapter;
        this.images = item.getGifts();
    }

    @Override
    public int getCount() {
        // A null gift list counts as zero cells.
        return this.images == null ? 0 : this.images.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder3 holder;
        if (convertView == null) {
            convertView = View.inflate(this.adapter.activity, R.layout.product_image2, null);
            holder = new ImageGridViewHolder3(this);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ImageGridViewHolder3) convertView.getTag();
        }
        // Every call rebinds the image, whether the cell is new or recycled, and casts the element
        // to BundleGift.
        this.adapter.imageLoader.displayImage(((BundleGift) this.images.get(position)).getImageUrl(), holder.image);
        return convertView;
    }
}
