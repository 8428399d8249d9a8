/*
 * Shows army verification messages as rows with a circular avatar and a status sentence. The
 * fragment passes in its backing list at construction and later swaps in the refilled list and the
 * viewer's role through setData, which refreshes the rows. getView builds each sentence from the
 * message status (-1, 0, 1 or 2) and from whether the mode is 2.
 */
package com.alsania.ui.army2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.domain.army.ArmyVerifyMessageModel;
import com.alsania.ui.R;

import java.util.List;

public class ArmyVerifyMessageAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports no rows.
     */
    List<ArmyVerifyMessageModel> models;
    private boolean visible =true ;
    private final Context context;
    /**
     * Stays -1 until setData supplies a role, so rows use the non-2 wording until then.
     */
    private int mode = -1; // 身份

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    private ImageLoader imageLoader;

    public ArmyVerifyMessageAdapter(Context context, List<ArmyVerifyMessageModel> models) {
        super();
        this.context = context;
        this.models = models;
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * Replaces both the list and the mode, then redraws the rows.
     */
    public void setData(List<ArmyVerifyMessageModel> data, int mode) {
        this.models = data;
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models != null ? models.size() : 0;
    }

    public ArmyVerifyMessageModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Reuses a recycled row's ViewHolder from its tag so the child views are only looked up
        // when a row is first inflated.
        final ArmyVerifyMessageModel model = models.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_army_message_normal, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = view.findViewById(R.id.iv_normal_avatar);
            viewHolder.remarkView = view.findViewById(R.id.tv_message_remark);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        loadIcon(model.getIcon( ), viewHolder.avatarView);
        // Mode 2 words the status from the reviewer's side
        if (model.getStatus() == -1) {
            if (mode == 2) {
                viewHolder.remarkView.setText("已拒绝" + model.getName() + "加入护卫队！");
            } else {
                viewHolder.remarkView.setText(model.getName()+"已拒绝");
            }
        }else  if (model.getStatus() == 0) {
            if (mode == 2) {
                viewHolder.remarkView.setText(model.getName()+"申请加入你的护卫队！");
            } else {
                viewHolder.remarkView.setText(model.getName()+"审核中");
            }
        }else if (model.getStatus()== 1){
            if (mode == 2) {
                viewHolder.remarkView.setText("已同意" + model.getName() + "加入护卫队！");
            } else {
                viewHolder.remarkView.setText(model.getName()+"已同意");
            }
        }else if (model.getStatus() == 2){
            if (mode == 2) {
                viewHolder.remarkView.setText(model.getName()+"加入护卫队已失效");
            } else {
                viewHolder.remarkView.setText(model.getName()+"已失效");
            }
        }

        return view;
    }
    /**
     * Crops the avatar to a circle and uses the same default image while loading and on failure.
     */
    private void loadIcon(String url, ImageView icon) {
        com.bumptech.glide.request.RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context).asBitmap().load(url)
                .placeholder(R.drawable.defalt_big_image).error(R.drawable.defalt_big_image)
                .apply(options).into(icon);
    }
    private static class ViewHolder {
        ImageView avatarView;
        TextView remarkView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

}
