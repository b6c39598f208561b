package com.solvador.app.activities;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solvador.app.R;

/**
 * Full-screen player for the video whose address comes in the "videourl" extra; it starts at once
 * and has the usual play/pause and seek controls.
 */
public class VideoActivity extends NoTitleBaseActivity {

    private VideoView vv_video;

    @Override
    protected void initN() {
        setContentView(R.layout.activity_video);
        vv_video = (VideoView) findViewById(R.id.vv_video);
        vv_video.setMediaController(new MediaController(this));
        vv_video.setVideoURI(Uri.parse(getIntent().getStringExtra("videourl")));
        vv_video.start();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
