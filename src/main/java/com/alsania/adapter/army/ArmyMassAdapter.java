/*
 * Binds mass records to list rows. getView inflates item_army_massed_layout only when no recycled
 * row is passed in, keeps the child views in a MassViewHolder stored as the row's tag, and then
 * fills the avatar, time, names, amount and status from the model at that position. getCount
 * returns 0 for a null list, but getItem, getModel and getView index the list directly, so
 * positions must stay below getCount. Avatars load through Glide with a placeholder image and a
 * circle crop.
 */
package com.alsania.adapter.army;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.domain.army.ArmyMassModel;
import com.alsania.ui.R;
import com.alsania.utils.LogUtil;
import com.alsania.utils.TimeUtils;

import java.util.List;

/**
 * 部落集结记录列表
 */

public class ArmyMassAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Backing list held by reference. Positions index it directly, so its order is the row order
     * on screen.
     */
    List<ArmyMassModel> items;
    private boolean enabled = true;

    public ArmyMassAdapter(Context context, List<ArmyMassModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArmyMassModel getModel(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ArmyMassModel model = items.get(position);
        MassViewHolder viewHolder;
        // A row is inflated and its views looked up once. A recycled row reuses the holder saved
        // in its tag, so every field set below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_massed_layout, parent, false);
            viewHolder = new MassViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.contributeText = (TextView) convertView.findViewById(R.id.tv_anchor_contribute);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_mass_time);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_mass_nickname);
            viewHolder.goldText = (TextView) convertView.findViewById(R.id.tv_mass_gold);
            viewHolder.amountText = (TextView) convertView.findViewById(R.id.tv_mass_amount);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_mass_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MassViewHolder) convertView.getTag();
        }
        loadAvatar(model.getAnchorIcon(), viewHolder.avatar);
        // Multiplying by 1000L treats dateline as seconds and does the product in long arithmetic,
        // so 1,700,000,000 becomes 1,700,000,000,000 ms for formatTime.
        viewHolder.timeText.setText(TimeUtils.formatTime(model.getDateline() * 1000L, "yyyy-MM-dd HH:mm"));
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the higher-capacity entries with commas and no trailing separator, so
        // ["A","B","C"] gives "A,B,C". A null or empty list leaves the builder empty, and the
        // nickname text is set to "".
        if (model.getHigherCapacity() != null && model.getHigherCapacity().size() > 0) {
            for (int i = 0; i < model.getHigherCapacity().size(); i++) {
                if (i == model.getHigherCapacity().size() - 1) {
                    stringBuilder.append(model.getHigherCapacity().get(i));
                } else {
                    stringBuilder.append(model.getHigherCapacity().get(i) + ",");
                }
            }
        }
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        LogUtil.info("stringBuilder", "stringBuilder:" + stringBuilder.toString());
        viewHolder.nicknameText.setText(stringBuilder.toString());
        // Builds a sentence from the anchor name and capacity. Null values appear as "null"
        // through string concatenation.
        viewHolder.goldText.setText("在" + model.getAnchorName() + "房间集结战力" + model.getCapacity() + "秀币");
        viewHolder.amountText.setText("+" + model.getArmyScore());
        // success picks the status. 1 shows the "+score" amount with the 护卫值 label, -1 hides the
        // amount and shows 失败, and 0 hides it and shows 进行中. Any other value changes neither view,
        // so a recycled row keeps its earlier visibility and remark.
        if (model.getSuccess() == 1) {
            viewHolder.amountText.setVisibility(View.VISIBLE);
            viewHolder.remarkText.setText("护卫值");
        } else if (model.getSuccess() == -1) {
            viewHolder.amountText.setVisibility(View.GONE);
            viewHolder.remarkText.setText("失败");
        } else if (model.getSuccess() == 0) {
            viewHolder.amountText.setVisibility(View.GONE);
            viewHolder.remarkText.setText("进行中");
        }
        return convertView;
    }

    /**
     * The same drawable is used while loading and on failure, and
     * RequestOptions.circleCropTransform() crops the bitmap to a circle before it is shown.
     */
    private void loadAvatar(String iconUrl, ImageView imageView) {
        Glide.with(context).asBitmap().load(iconUrl).placeholder(R.drawable.defalt_big_image)
                .error(R.drawable.defalt_big_image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    private static class MassViewHolder {
        ImageView avatar;
        TextView contributeText;
        TextView timeText;
        TextView nicknameText;
        TextView goldText;
        TextView amountText;
        TextView remarkText;
    }

}
