/*
 * Shows the outcome of opening a red packet: the sender's avatar and name, and the amount from the
 * first entry of the packet list. The title depends on whether the packet had a password.
 * RedPacketOpenDialog builds it and shows it inside the same PopupDialog, which the close button
 * dismisses.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.show.bean.RedPacketResultBean;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class RedPacketResultDialog implements View.OnClickListener {
    private Context context;
    private PopupDialog listener;
    private ImageView iconView;
    private ImageView closeButton;
    private TextView messageView;
    private TextView amountView;
    private View rootView;
    private String senderName;
    private String avatarUrl;
    private boolean isPassword;
    private ArrayList<RedPacketResultBean> packets;

    /**
     * packets must hold at least one entry, because bindData reads index 0; only that entry's
     * amount is shown.
     */
    public RedPacketResultDialog(Context context, PopupDialog listener,
                                 String senderName, String avatarUrl, ArrayList<RedPacketResultBean> packets, boolean isPassword) {
        this.context = context;
        this.listener = listener;
        this.senderName = senderName;
        this.avatarUrl = avatarUrl;
        this.packets = packets;
        this.isPassword = isPassword;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.show_result_red_packet_dialog, null);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_show_red_result_title);
        // Password packets get their own title string; the flag is passed on from the open dialog.
        if (isPassword) {
            tv_title.setText(R.string.tex_red_pswd_result_title);
        } else {
            tv_title.setText(R.string.tex_red_result_title);
        }
        closeButton = (ImageView) rootView
                .findViewById(R.id.show_send_red_packet_close);
        iconView = (ImageView) rootView.findViewById(R.id.show_send_red_packet_icon);
        amountView = (TextView) rootView
                .findViewById(R.id.show_send_red_packet_money);
        messageView = (TextView) rootView
                .findViewById(R.id.show_send_red_packet_tv1);
        closeButton.setOnClickListener(this);
        bindData();
        return rootView;
    }

    private void bindData() {
        ImageLoader.getInstance(context).displayImage(avatarUrl, iconView,
                new ResultAvatarListener(iconView));
        messageView.setText(senderName + "的红包");
        // Concatenating with an empty string turns the amount into text for setText.
        amountView.setText("" + packets.get(0).getAmount());

    }

    @Override
    public void onClick(View view) {
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.show_send_red_packet_close:
                if (null != listener && listener.isShowing()) {
                    listener.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the loaded bitmap through Utils.roundCornerBitmapScaled with 0f as the second
     * argument. A load error is ignored, so the view keeps its layout image.
     */
    public class ResultAvatarListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public ResultAvatarListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
            imageView.setImageBitmap(Utils.roundCornerBitmapScaled(
                    response.getBitmap(), 0f));
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

    }

}
