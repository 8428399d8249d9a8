package com.alsania.shortvideo.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsania.ui.BaseActivity;
import com.alsania.ui.R;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayPreviewActivity extends BaseActivity {

    private VideoView videoView;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);
        setLightMode();
        init();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void init() {
        TextView tv_title = findViewById(com.sjmedia.R.id.tv_nav_title);
        tv_title.setText("精彩视频");
        tv_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//加粗
        tv_title.getPaint().setStrokeWidth(1);
        Button btn_back = findViewById(com.sjmedia.R.id.btn_nav_left);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = findViewById(R.id.video_view);
        videoPath = getIntent().getStringExtra("path");
        playVideo();
    }

    private void playVideo() {
        videoView.setUrl(videoPath);
        videoView.setScreenScaleType(6);
        videoView.setLooping(true);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();

    }
}
