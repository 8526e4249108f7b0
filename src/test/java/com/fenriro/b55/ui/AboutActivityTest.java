package com.fenriro.b55.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenriro.b55.R;
import com.fenriro.b55.host.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static final String VIDEO_URL = "http://watch-app.example/about_yachting.mp4";

    private ShadowSensorManager mSensors;
    private Sensor mAccelerometer;
    private AboutActivity mAbout;

    @Before
    public void openFromDashboard() {
        // the phone's accelerometer, which the orientation listener reads
        mSensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        mSensors.addSensor(mAccelerometer);
        mAbout = AppHost.openMenu(AppHost.start().get(), 7, AboutActivity.class).get();
    }

    // J13: play (online) opens the video, which plays the URL; skip closes
    @Test
    public void playOpensTheVideoAndSkipCloses() {
        mAbout.findViewById(R.id.button_play).performClick();
        VideoActivity video = AppHost.openStarted(mAbout, VideoActivity.class).get();
        ShadowVideoView videoView = shadowOf((VideoView) video.findViewById(R.id.video_view));
        assertEquals(VIDEO_URL, videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());

        mAbout.findViewById(R.id.welcome_button_about).performClick();
        assertTrue(mAbout.isFinishing());
    }

    // Offline, play shows the network dialog and starts nothing
    @Test
    public void offlinePlayShowsTheNetworkDialog() {
        ConnectivityManager cm = (ConnectivityManager) mAbout.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.click(mAbout, R.id.button_play);
        assertNull(shadowOf(mAbout).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mAbout.getString(R.string.dfu_update_error_network_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppHost.confirm();
        assertFalse(dialog.isShowing());
    }

    // Turned sideways after being held upright, the phone starts the video; sideways at first doesn't
    @Test
    public void landscapeAfterUprightStartsTheVideo() {
        tilt(9.8f, 0);
        assertNull(shadowOf(mAbout).getNextStartedActivity());
        tilt(0, 9.8f);
        tilt(9.8f, 0);
        assertEquals(VIDEO_URL, AppHost.openStarted(mAbout, VideoActivity.class).get().getIntent().getDataString());
    }

    /** Gravity along the phone's x and y axes (upright: y). */
    private void tilt(float x, float y) {
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(mAccelerometer).setValues(new float[]{x, y, 0}).build());
    }
}
