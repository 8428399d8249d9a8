package com.alsania.show.audio;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsania.show.event.UserProfileEvent;
import com.alsania.ui.show.AudioShowActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes a sender's name in a room chat line tappable: a tap opens that user's card in the room.
 * The name keeps the colour its line gave it, without an underline. owner is the chat fragment
 * that built the line.
 */
public class SenderNameSpan extends ClickableSpan {
    final Fragment owner;
    final AudioShowActivity activity;
    private final int userId;
    private final String name;

    public SenderNameSpan(Fragment owner, AudioShowActivity activity, int userId, String name) {
        this.owner = owner;
        this.activity = activity;
        this.userId = userId;
        this.name = name;
    }

    @Override
    public void onClick(View widget) {
        if (userId > 0 && activity != null && !activity.isFinishing()) {
            EventBus.getDefault().post(new UserProfileEvent(UserProfileEvent.Type.SHOW_DIALOG,
                    new UserProfileEvent.UserProfilePayload(userId)));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
