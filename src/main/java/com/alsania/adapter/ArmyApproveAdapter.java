/*
 * Binds a list of army applications to rows showing the applicant's name, avatar, apply date and a
 * status label, plus approve and reject buttons while an application is still open. Both buttons
 * share one click listener from the caller and carry the row's ArmyApproveAddBean as their tag, so
 * the listener reads the bean from the clicked view. The list is held by reference and swapped by
 * updateData, which triggers a redraw. The login info and user name are read once from PrefsStore
 * in the constructor.
 */
package com.alsania.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.show.bean.ArmyApproveAddBean;
import com.alsania.ui.R;
import com.alsania.utils.DateUtil;
import com.alsania.utils.PrefsStore;
import com.alsania.utils.Utils;

import java.util.ArrayList;

/**
 * <p/>
 * 描述 : 申请列表adapter
 */
public class ArmyApproveAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ArmyApproveAddBean> approveList;
    private LoginResultInfo loginInfo;
    private String userName;
    private View.OnClickListener clickListener;

    /**
     * The list is stored by reference, not copied. getCount calls size() on it, so it must be
     * non-null before the adapter is attached to a ListView.
     */
    public ArmyApproveAdapter(Context context,
                              ArrayList<ArmyApproveAddBean> approveList,
                              View.OnClickListener clickListener) {

        this.context = context;
        this.approveList = approveList;
        loginInfo = PrefsStore.loadLoginInfo(context);
        userName = loginInfo.getUserName();
        this.clickListener = clickListener;
    }


    /**
     * Replaces the list reference and asks the attached ListView to rebind its visible rows.
     */
    public void updateData(ArrayList<ArmyApproveAddBean> approveList) {
        this.approveList = approveList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return approveList.size();
    }

    @Override
    public Object getItem(final int position) {
        if (approveList != null) {
            return approveList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. On first use the layout is inflated and its child views are cached in
        // a holder stored as the tag. On reuse the holder is fetched back, so every field below
        // must be set again on each bind.
        ApproveViewHolder holder;
        if (convertView == null) {
            holder = new ApproveViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_listview_army_approveadd, parent, false);
            holder.managerText = (TextView) convertView.findViewById(R.id.textView_item_army_approveadd_manager);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_item_army_approveadd_name);
            holder.stateText = (TextView) convertView.findViewById(R.id.textView_item_army_approveadd_state);
            holder.timeText = (TextView) convertView.findViewById(R.id.textView_item_army_approveadd_time);
            holder.resultText = (TextView) convertView.findViewById(R.id.textViewitem_army_approveadd_result);
            holder.noButton = (TextView) convertView.findViewById(R.id.button_item_army_approveadd_no);
            holder.yesButton = (TextView) convertView.findViewById(R.id.button_item_army_approveadd_yes);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.imageView_item_army_approveadd);
            holder.logImage = (ImageView) convertView.findViewById(R.id.imageView_item_army_approveadd_log);
            convertView.setTag(holder);
        } else {
            holder = (ApproveViewHolder) convertView.getTag();
        }

        ArmyApproveAddBean approveAddBean = approveList.get(position);
        // Tags and listeners are rebound on every call, because a recycled row would otherwise
        // keep the previous bean and the shared listener would act on the wrong application.
        holder.noButton.setTag(approveAddBean);
        holder.yesButton.setTag(approveAddBean);

        holder.noButton.setOnClickListener(clickListener);
        holder.yesButton.setOnClickListener(clickListener);

        // Status 0 shows the two buttons and hides the result and manager lines. Statuses 1 and 2
        // hide the buttons and show the pass or refuse text with the manager line. Any other value
        // changes no visibility, so the row keeps whatever its recycled view last had.
        switch (approveAddBean.getStatus()) {
            case 0:
                holder.yesButton.setVisibility(View.VISIBLE);
                holder.noButton.setVisibility(View.VISIBLE);
                holder.resultText.setVisibility(View.GONE);
                holder.managerText.setVisibility(View.GONE);
                break;
            case 1:
                holder.resultText.setVisibility(View.VISIBLE);
                holder.yesButton.setVisibility(View.GONE);
                holder.noButton.setVisibility(View.GONE);
                holder.resultText.setText(context.getResources().getString(R.string.army_approved_pass));
                holder.managerText.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.resultText.setVisibility(View.VISIBLE);
                holder.yesButton.setVisibility(View.GONE);
                holder.noButton.setVisibility(View.GONE);
                holder.resultText.setText(context.getResources().getString(R.string.army_approved_refuse));
                holder.managerText.setVisibility(View.VISIBLE);
                break;
        }

        // The manager and time texts are set for every status even when hidden. The time line is
        // overwritten below for type 3.
        holder.managerText.setText(context.getResources().getString(R.string.army_approved_manager) + approveAddBean.getManagerNickName());
        holder.nameText.setText(approveAddBean.getUserNickName());
        holder.timeText.setText(context.getResources().getString(R.string.army_approved_time) + DateUtil.formatDay(approveAddBean.getApplyDate()));

        // The avatar goes through ApproveAvatarListener so its bitmap is post-processed, while the
        // log image is handed straight to the loader.
        ImageLoader.getInstance(context).displayImage(approveAddBean.getAvatar(),
                holder.avatarImage, new ApproveAvatarListener(holder.avatarImage));

        ImageLoader.getInstance(context).displayImage(approveAddBean.getNormallmage(), holder.logImage);

        // This switch runs after the status switch and overrides it. Type 2 hides both the result
        // and manager lines whatever the status. Type 3 hides the result, shows the manager line
        // and replaces the apply date with the dispose date. Type 1 only sets the label and keeps
        // the status switch's choices, so swapping the two switches would change which visibility
        // wins.
        switch (approveAddBean.getType()) {
            case 1:
                holder.stateText.setText(context.getResources().getString(R.string.army_approved_state1));
                holder.stateText.setTextColor(0xFF888888);
                break;
            case 2:
                holder.stateText.setText(context.getResources().getString(R.string.army_approved_state2));
                holder.stateText.setTextColor(0xFFFF7DA9);
                holder.resultText.setVisibility(View.GONE);
                holder.managerText.setVisibility(View.GONE);
                break;
            case 3:
                holder.stateText.setText(context.getResources().getString(R.string.army_approved_state3));
                holder.stateText.setTextColor(0xFFFF7DA9);
                holder.resultText.setVisibility(View.GONE);
                holder.managerText.setVisibility(View.VISIBLE);
                holder.timeText.setText(context.getResources().getString(R.string.army_approved_time_manager) + DateUtil.formatDay(approveAddBean.getDisposeDate()));
                break;
        }
        return convertView;
    }

    /**
     * Passes each loaded bitmap through Utils.roundCornerBitmapScaled with 0.0f and sets the
     * result on the ImageView given at construction.
     */
    public class ApproveAvatarListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public ApproveAvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.roundCornerBitmapScaled(response.getBitmap(), 0.0f);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class ApproveViewHolder {
        TextView managerText;
        TextView nameText;
        TextView stateText;
        TextView timeText;
        TextView resultText;
        TextView noButton;
        TextView yesButton;
        ImageView avatarImage;
        ImageView logImage;

    }
}
