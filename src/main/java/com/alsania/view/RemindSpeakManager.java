/*
 * Builds the prompt's view in code on each show call and hands it to a new PopupDialog at the
 * bottom, full width and wrap-content height. Only one prompt is kept: show dismisses the previous
 * dialog first, and dismiss always drops the reference. release drops the activity, after which
 * show does nothing.
 */
package com.alsania.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.config.ImageLoader2;
import com.alsania.utils.DensityUtil;

/**
 * The newcomer's greeting prompt in a room: the anchor's avatar, a title and the suggested greeting
 * lines, shown at the bottom of the room. A tap anywhere on it closes it.
 */
public class RemindSpeakManager {

    private Activity activity;
    private PopupDialog dialog;

    public RemindSpeakManager(Activity activity) {
        this.activity = activity;
    }

    /** Shows the prompt (replacing one already shown); nothing when the room is closing. */
    public void show(String[] texts, String title, String avatar) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes a prompt already on screen so two never stack.
        dismiss();
        // 12dp sets the padding, the corner radius and the gap after the avatar; half of it spaces
        // the lines.
        int padding = DensityUtil.dpToPx(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        root.setBackground(background);

        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView avatarView = new ImageView(activity);
        // The avatar is a 36dp square.
        int avatarSize = DensityUtil.dpToPx(36);
        header.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        ImageLoader2.loadCircle(activity, avatar, avatarView);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, 0, 0, 0);
        header.addView(titleView);
        root.addView(header);

        // Null texts give a prompt with only the avatar and title.
        if (texts != null) {
            for (String text : texts) {
                TextView line = new TextView(activity);
                line.setText(text);
                line.setTextColor(Color.DKGRAY);
                line.setPadding(0, padding / 2, 0, 0);
                root.addView(line);
            }
        }
        // The listener is on the whole card, so a tap anywhere on it dismisses it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog = new PopupDialog();
        // Ratio 1.0 and MATCH_PARENT width span the screen; animations 0 is passed straight to
        // showDialog.
        dialog.show(activity, root, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    public void dismiss() {
        // Only a showing dialog is dismissed, but the reference is cleared either way, so the next
        // show starts fresh.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void release() {
        dismiss();
        // With activity null, the first check in show returns, so nothing more is shown after
        // release.
        activity = null;
    }
}
