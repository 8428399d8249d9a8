package com.alsania.adapter.army;

import android.content.Context;
import android.content.Intent;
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
import com.alsania.ui.CardActivity;
import com.alsania.ui.R;

import java.util.List;

/**
 * 部落审核消息列表
 */
public class ArmyVerifyMessageAdapter extends BaseAdapter {
    private final VerifyMessageCallback callback;
    List<ArmyVerifyMessageModel> items;
    private final Context context;
    private ImageLoader imageLoader;
    private boolean enabled = true;
    /**
     * State 2 turns each row into an outgoing application the user can only cancel. Mode 1 enables
     * approving and refusing pending requests and opening the applicant's card.
     */
    private int mode = -1;
    private int state = -1;

    public ArmyVerifyMessageAdapter(Context context, List<ArmyVerifyMessageModel> items, VerifyMessageCallback callback, int mode,
                                    int state) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.mode = mode;
        this.state = state;
        imageLoader = ImageLoader.getInstance(context);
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

    public ArmyVerifyMessageModel getModel(int position) {
        return items.get(position);
    }

    /**
     * Refuse and cancel send result -1 and agree sends 1. vid identifies the request, and position
     * is the row index at bind time.
     */
    public interface VerifyMessageCallback {
        void handleAgree(int result, int vid, int position);

        void handleRefuse(int result, int vid, int position);

        void handleCancel(int result, int vid, int position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ArmyVerifyMessageModel model = items.get(position);
        VerifyMessageViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_army_message_layout, parent, false);
            viewHolder = new VerifyMessageViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_message_name);
            viewHolder.remarkText = (TextView) convertView.findViewById(R.id.tv_message_remark);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.tv_message_state);
            viewHolder.refuseButton = (TextView) convertView.findViewById(R.id.tv_message_refuse);
            viewHolder.agreeButton = (TextView) convertView.findViewById(R.id.tv_message_agree);
            viewHolder.wealthLevelImage = (ImageView) convertView.findViewById(R.id.iv_personal_contribute);
            viewHolder.medalImage = (ImageView) convertView.findViewById(R.id.iv_personal_anchor_contribute);
            viewHolder.carImage = (ImageView) convertView.findViewById(R.id.iv_personal_car);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VerifyMessageViewHolder) convertView.getTag();
        }
        loadAvatar(model.getIcon(), viewHolder.avatar);
        // All listeners are replaced on every bind, so a recycled row acts on its current model
        // and position.
        viewHolder.refuseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In state 2 this button reads 取消, so a tap cancels instead of refusing.
                if (state == 2) {
                    callback.handleCancel(-1, model.getVid(), position);
                } else {
                    callback.handleRefuse(-1, model.getVid(), position);
                }
            }
        });
        viewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In state 2 the agree button only shows 申请中, and taps on it do nothing.
                if (state != 2)
                    callback.handleAgree(1, model.getVid(), position);
            }
        });
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card opens only when mode is 1 and state is not 2.
                if (state != 2)
                    if (mode == 1) {
                        Intent intent = new Intent(context, CardActivity.class);
                        intent.putExtra("id", model.getUid());
                        context.startActivity(intent);
                    }
            }
        });
        // The URL checks further down run after this block and set each badge's visibility again,
        // so those checks decide what is finally shown.
        if (state == 2) {
            viewHolder.wealthLevelImage.setVisibility(View.GONE);
            viewHolder.medalImage.setVisibility(View.GONE);
            viewHolder.carImage.setVisibility(View.GONE);
        } else {
            viewHolder.wealthLevelImage.setVisibility(View.VISIBLE);
            viewHolder.medalImage.setVisibility(View.VISIBLE);
            viewHolder.carImage.setVisibility(View.VISIBLE);
        }
        // Status 0 means pending. Buttons appear only when mode is 1 or state is 2. Otherwise the
        // row shows 审批中.
        if (model.getStatus() == 0) {
            if (mode != 1 && state != 2) {
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.refuseButton.setVisibility(View.GONE);
                viewHolder.agreeButton.setVisibility(View.GONE);
                viewHolder.stateText.setText("审批中");
            } else {
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.refuseButton.setVisibility(View.VISIBLE);
                viewHolder.agreeButton.setVisibility(View.VISIBLE);
                if (state == 2) {
                    viewHolder.agreeButton.setText("申请中");
                    viewHolder.refuseButton.setText("取消");
                } else {
                    viewHolder.agreeButton.setText("同意");
                    viewHolder.refuseButton.setText("拒绝");
                }
            }
        } else {
            viewHolder.stateText.setVisibility(View.VISIBLE);
            viewHolder.refuseButton.setVisibility(View.GONE);
            viewHolder.agreeButton.setVisibility(View.GONE);
            // Only -1, 1 and 2 set a label. Any other status keeps the text the recycled row
            // already had.
            if (model.getStatus() == -1) {
                viewHolder.stateText.setText("已拒绝");
            } else if (model.getStatus() == 1) {
                viewHolder.stateText.setText("已同意");
            } else if (model.getStatus() == 2) {
                viewHolder.stateText.setText("已失效");
            }
        }
        // Unlike the member list, a missing badge URL here uses GONE, so the badge's space
        // collapses.
        if (model.getWealthLevel() != null && !model.getWealthLevel().isEmpty()) {
            //用户徽章
            viewHolder.wealthLevelImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getWealthLevel(), viewHolder.wealthLevelImage);
        } else {
            viewHolder.wealthLevelImage.setVisibility(View.GONE);
        }
        if (model.getMedal() != null && !model.getMedal().isEmpty()) {
            //用户勋章
            viewHolder.medalImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getMedal(), viewHolder.medalImage);
        } else {
            viewHolder.medalImage.setVisibility(View.GONE);
        }
        if (model.getCar() != null && !model.getCar().isEmpty()) {
            //用户座驾
            viewHolder.carImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(model.getCar(), viewHolder.carImage);
        } else {
            viewHolder.carImage.setVisibility(View.GONE);
        }
        viewHolder.nameText.setText(model.getName());
        viewHolder.remarkText.setText(model.getValidateNotes());
        return convertView;
    }

    private void loadAvatar(String iconUrl, ImageView imageView) {
        Glide.with(context).asBitmap().load(iconUrl).placeholder(R.drawable.defalt_big_image)
                .error(R.drawable.defalt_big_image).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    private static class VerifyMessageViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView remarkText;
        TextView stateText;
        TextView refuseButton;
        TextView agreeButton;

        ImageView wealthLevelImage;
        ImageView medalImage;
        ImageView carImage;
    }

}
