/*
 * Binds a list of UserBean to rows through BindingAdapter, putting each user's nickname into the
 * TextBinding's textView.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.View;

import com.alsania.show.bean.UserBean;
import com.alsania.ui.binding.TextBinding;

import java.util.List;

public class UserAdapter extends BindingAdapter<UserBean, TextBinding> {

    public UserAdapter(Context context, int layoutId, List<UserBean> list) {
        super(context, layoutId, list);
    }

    /**
     * Called once per row with its binding and bean; only the nickname text is set.
     */
    @Override
    public void bindView(TextBinding textBinding, UserBean userBean, View superView, int position) {
        textBinding.textView.setText(userBean.getNickname());
    }
}
