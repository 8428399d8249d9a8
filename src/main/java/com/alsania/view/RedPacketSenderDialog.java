/*
 * Shows the view that RedPacketOpenDialog switches to when the open request returns status -2000:
 * the given avatar and nickname, with a close button. It has no countdown or network request of
 * its own; createView inflates the layout, wires the close button and binds the two values.
 */
package com.alsania.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.ui.R;
import com.alsania.utils.Utils;

public class RedPacketSenderDialog implements View.OnClickListener {
    private Context context;
    private PopupDialog listener;
    private ImageView avatarView;
    private ImageView closeButton;
    private TextView nicknameView;
    private View rootView;
    private String nickname;
    private String avatarUrl;

    /**
     * listener must be non-null, because the close handler calls dismiss without checking it.
     */
    public RedPacketSenderDialog(Context context, PopupDialog listener,
                                 String nickname, String avatarUrl) {
        this.context = context;
        this.listener = listener;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
    }

    public View createView() {
        rootView = View.inflate(context, R.layout.show_null_red_packet_dialog, null);
        //头像
        avatarView = (ImageView) rootView
                .findViewById(R.id.show_open_red_packet_nick_icon);
        closeButton = (ImageView) rootView
                .findViewById(R.id.show_send_red_packet_close);
        closeButton.setOnClickListener(this);
        nicknameView = (TextView) rootView
                .findViewById(R.id.show_open_red_packet_nickname);
        bindData();
        return rootView;
    }

    private void bindData() {
        ImageLoader.getInstance(context).displayImage(avatarUrl,
                avatarView, new AvatarImageListener(avatarView));
        nicknameView.setText(nickname);
    }


    @Override
    public void onClick(View view) {
        // Taps that Utils.isDoubleClick flags are ignored.
        if (Utils.isDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.show_send_red_packet_close:
                // This class attaches no timer, so this tap is its only path to dismissal.
                listener.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Same handling as the result dialog's listener: the bitmap goes through
     * Utils.roundCornerBitmapScaled with 0f, and load errors are ignored.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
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
