/*
 * Shows a full-screen overlay above the audio room. The overlay starts hidden and the host
 * activity toggles it with setOverlayVisible. A tap on it makes the activity leave the room
 * through AudioShowFragmentClickListener. onCreate captures the context and host activity, which
 * view inflation and the click handler depend on.
 */
package com.alsania.show.audio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alsania.fragment.BaseFragment;
import com.alsania.ui.R;
import com.alsania.ui.show.AudioShowActivity;

/**
 * 语音房间的遮罩fragment，点击遮罩退出房间
 */
public class AudioShowFragment extends BaseFragment {

    AudioShowActivity activity;

    private Context context;

    /**
     * A null argument throws on unboxing. GONE, rather than INVISIBLE, means the hidden overlay
     * takes no layout space.
     */
    public void setOverlayVisible(Boolean visible) {
        if (visible) {
            findView(R.id.audio_show_fragment_item).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.audio_show_fragment_item).setVisibility(View.GONE);
        }
    }


    @Override
    protected View createView() {

        return View.inflate(context, R.layout.show_left_fragment_layout, null);
    }

    @Override
    protected void initViews() {

        findView(R.id.audio_show_fragment_item).setVisibility(View.GONE);
        findView(R.id.audio_show_fragment_item).setOnClickListener(new AudioShowFragmentClickListener(this));
    }

    @Override
    public void updateData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createView inflates with this context, so it must be assigned before the view is
        // created. The cast below requires the host to be an AudioShowActivity.
        context = getMainActivity().getApplicationContext();
        activity = (AudioShowActivity) getMainActivity();
        super.onCreate(savedInstanceState);
    }

}
