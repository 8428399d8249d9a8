/*
 * Lists products as rows with an image, a name and an action button whose text is the product
 * description. Every action button shares one click listener supplied by the caller. The listener
 * tells products apart by the product type stored in the button's tag. Only the last row hides its
 * divider.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ProductInfo;
import com.alsania.ui.R;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private List<ProductInfo> products;
    private Context context;
    /**
     * Shared by every row's action button, and receives the tapped button as its view.
     */
    private View.OnClickListener clickListener;
    private ImageLoader imageLoader;

    public ProductAdapter(Context context, List<ProductInfo> products, View.OnClickListener clickListener) {
        this.context = context;
        this.products = products;
        this.clickListener = clickListener;
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    public void setProducts(List<ProductInfo> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId carry no row data; the row's identity travels instead as the type
        // tag on the action view.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.getglod_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.action = (TextView) convertView.findViewById(R.id.tv_action);
            holder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is reset to visible first, because a recycled view may have been the last
        // row before.
        holder.divider.setVisibility(View.VISIBLE);
        // For example, with 4 products only position 3 hides its divider.
        if (position == products.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        ProductInfo product = products.get(position);
        imageLoader.displayImage(product.getImage(), holder.icon);

        holder.name.setText(product.getName());
        holder.action.measure(0, 0);
        holder.action.setText(product.getDescription());
        holder.action.setBackgroundResource(R.drawable.vote_gold);
        // The tag carries the product type to clickListener, which can read it from the clicked
        // view with getTag.
        holder.action.setTag(product.getType());
        holder.action.setOnClickListener(clickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        TextView action;
        ImageView divider;
    }
}
