/*
 * Plays the URI given as the intent's data in a VideoView with a MediaController anchored to it.
 * Calling start right after setVideoURI is allowed, because VideoView begins playback once the
 * media is prepared.
 */
package com.fenriro.b55.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenriro.b55.R;

/**
 * Plays the video whose URL is the intent's data, with the standard media controls.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
