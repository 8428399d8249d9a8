package com.alsania.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.alsania.message.ChatServiceCenterModel;
import com.alsania.ui.BaseActivity;

/**
 * The customer-service conversation as a view in the room's chat popup: it holds the conversation
 * model, which also gets the photo picker's result, as ChatServiceCenterActivity does.
 */
public class ChatServiceCenterView extends FrameLayout {

    private final ChatServiceCenterModel model;

    public ChatServiceCenterView(BaseActivity activity, int toUserId, Bundle extras, Handler handler) {
        super(activity);
        model = new ChatServiceCenterModel(activity, toUserId, extras, handler);
    }

    public ChatServiceCenterModel getModel() {
        return model;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        model.onPhotoPickerResult(requestCode, resultCode, data);
    }
}
