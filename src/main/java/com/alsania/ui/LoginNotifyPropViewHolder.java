/*
 * Holds one list row's avatar, title, subtitle and button views so a recycled row can be rebound
 * without looking them up again.
 */
package com.alsania.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class LoginNotifyPropViewHolder {
    final LoginNotifyPropAdapter adapter;
    Button button;
    ImageView image;
    TextView subtitle;
    TextView title;

    LoginNotifyPropViewHolder(LoginNotifyPropAdapter adapter) {
        this.adapter = adapter;
    }
}
