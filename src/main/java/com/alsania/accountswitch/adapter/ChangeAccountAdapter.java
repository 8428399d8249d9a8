/*
 * Fills each row of the account-switch list from a UserAccountInfo. The base adapter takes the row
 * layout from onBindLayout and builds holders through onCreateHolder. onBindData then loads the
 * avatar and wealth badge images, writes the name and ID text, and picks the login-type icon,
 * arrow and name style from the item's isSelect flag, so changing that flag and rebinding is what
 * restyles a row.
 */
package com.alsania.accountswitch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.accountswitch.bean.UserAccountInfo;
import com.alsania.accountswitch.utils.SJAccountUtils;
import com.alsania.config.ImageLoader2;
import com.alsania.ui.R;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.IconImageListener;

import java.util.List;

public class ChangeAccountAdapter extends SJAccountBaseAdapter<UserAccountInfo, ChangeAccountViewHolder> {

    public ChangeAccountAdapter(Context context, List<UserAccountInfo> data) {
        super(context, data);
    }

    @Override
    protected ChangeAccountViewHolder onCreateHolder(View view) {
        return new ChangeAccountViewHolder(view);
    }

    @Override
    protected void onBindData(ChangeAccountViewHolder viewHolder, UserAccountInfo data, int position) {
        ImageLoader2.loadCircle(mContext, data.getAvatarUrl(), viewHolder.avatar);
        ImageLoader.getInstance(mContext).displayImage(data.getWealthUrl(), viewHolder.level, new IconImageListener(viewHolder.level, mContext));
        // The cast requires level's parent to be a LinearLayout, otherwise it throws
        // ClassCastException. The existing params object is edited in place, and every bind sets
        // the same 6dp margin, converted to pixels for the device density.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.level.getLayoutParams();
        params.leftMargin = DensityUtil.dpToPx(6.0F);
        viewHolder.nickName.setText(data.getUserName());
        // The show ID is displayed here, not uid; a showId of 12345 renders as ID:12345.
        viewHolder.showId.setText("ID:" + data.getShowId());
        // Account and Ali one-key logins share the phone icon; the "77" drawables are the
        // unselected variants. Any other login type clears the icon so a recycled row does not
        // keep the icon from its previous binding.
        if (data.getLoginType() == SJAccountUtils.COMMON_LOGIN_TYPE || data.getLoginType() == SJAccountUtils.ONE_KEY_LOGIN_TYPE_ALI) {
            if (data.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_phone);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_phone77);
            }
        } else if (data.getLoginType() == SJAccountUtils.SINA_LOGIN_TYPE) {
            if (data.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_weibo);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_weibo77);
            }
        } else if (data.getLoginType() == SJAccountUtils.QQ_LOGIN_TYPE) {
            if (data.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_qq);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_qq77);
            }
        } else if (data.getLoginType() == SJAccountUtils.WX_LOGIN_TYPE) {
            if (data.isSelect()) {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_wechat);
            } else {
                viewHolder.loginType.setImageResource(R.drawable.icon_change_account_wechat77);
            }
        } else {
            // Login types with no branch above, such as PHONE_LOGIN_TYPE (6), ONE_KEY_LOGIN_TYPE
            // (7) or VISITOR_LOGIN_TYPE (4), end up here and show no icon.
            viewHolder.loginType.setImageDrawable(null);
        }
        // Both branches set the arrow, color and typeface, so a recycled row never keeps the
        // styling of the item it showed before. The selected row gets the darker #333333 bold
        // name, and every other row gets #777777 at normal weight.
        if (data.isSelect()) {
            viewHolder.arrow.setImageResource(R.drawable.icon_account_check_arrow);
            viewHolder.nickName.setTextColor(Color.parseColor("#333333"));
            viewHolder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            viewHolder.arrow.setImageResource(R.drawable.icon_account_left_arrow);
            viewHolder.nickName.setTextColor(Color.parseColor("#777777"));
            viewHolder.nickName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    @Override
    protected int onBindLayout() {
        // Inflated for every row, this layout must contain all six view IDs that
        // ChangeAccountViewHolder looks up, or binding would hit a null view.
        return R.layout.layout_change_account;
    }
}
