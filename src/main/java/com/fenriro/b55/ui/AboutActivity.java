/*
 * Screen with a skip button and two ways to open the about video in VideoActivity. The play button
 * first checks connectivity and shows a dismissible error dialog when offline. Turning the device
 * sideways after holding it upright opens the video directly. The orientation listener is created
 * in onResume and torn down in onPause, so it only runs while the screen is in front. The base
 * context is wrapped by Calligraphy so its font handling applies to this activity's views.
 */
package com.fenriro.b55.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.dialogs.SimpleDialogFragment;
import com.fenriro.b55.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows static about content with a video that can be started
 * from the play button or by rotating the device to landscape.
 */
public class AboutActivity extends AppCompatActivity {

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String VIDEO_URL = "http://watch-app.example/about_yachting.mp4";

    /////////////////////////////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////////////////////////////

    private OrientationEventListener mOrientationEventListener;

    ///////////////////////////////////////////////////////////////////////////////////////
    // AppCompatActivity methods
    ///////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor readings while the screen is hidden; clearing the field lets onResume
        // install a fresh listener with its reset flag back at false.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        // Only when leaving for good, for example after the skip button calls finish, is the
        // custom exit animation used; going to the video or the background keeps the default.
        if (isFinishing()) {
            overridePendingTransition(R.anim.fade_in, R.anim.custom_slide_out_bottom);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enable orientation based action each time
        // the screen is orientated back to the default orientation
        // to allow the user to rotate the device to force the
        // full screen video to be shown
        mOrientationEventListener = new OrientationEventListener(this) {
            // Arms the listener only after the device has been near upright, so a device already
            // held sideways when the screen resumes opens nothing.
            boolean isReset = false;

            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are degrees, and anything within 30 of upright arms the listener: 340
                // and 10 arm it, 45 does not.
                if (orientation > 330 || orientation < 30) {
                    isReset = true;
                }
                if (isReset) {
                    // Two sideways windows of 90 and 270 degrees, each plus or minus 20. After
                    // arming, a reading of 275 opens the video, while 300 does nothing.
                    if ((orientation > 250 && orientation < 290)
                            || (orientation > 70 && orientation < 110)) {
                        Intent intent = new Intent(AboutActivity.this, VideoActivity.class);
                        intent.setData(Uri.parse(VIDEO_URL));
                        startActivity(intent);
                        // Readings until onPause start no second video
                        isReset = false;
                    }
                }
            }
        };
        // Readings start arriving only after enable; onPause disables them again.
        mOrientationEventListener.enable();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context before the activity uses it so Calligraphy can apply its fonts when
        // views are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Static with a public empty constructor so the framework can re-create it by itself after a
     * configuration change.
     */
    public static class PlaceholderFragment extends Fragment {
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_about, container, false);

            // if click on Skip
            // should end Activity AboutActivity
            Button skipButton = (Button) rootView.findViewById(R.id.welcome_button_about);
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish(); // closes current about activity
                }
            });

            // if click on play (video)
            // should launch VideoActivity
            Button btn_play = (Button) rootView.findViewById(R.id.button_play);
            btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the play button checks connectivity; the rotation path above starts the
                    // video without this check.
                    if(!Utils.isOnline(getActivity())){
                        final SimpleDialogFragment networkErrorDialog = SimpleDialogFragment.newInstance(
                                getString(R.string.dfu_update_error_network_title),
                                getString(R.string.dfu_update_error_network_message)
                        );

                        networkErrorDialog.setPositiveButton(getString(R.string.general_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                networkErrorDialog.dismiss();
                            }
                        });

                        // Shown through the fragment's own manager with no tag; the OK button only
                        // dismisses it, and the video is not started.
                        networkErrorDialog.show(getFragmentManager(), null);
                    }else{
                        // Uses the same URL as the rotation path, passed as the intent's data.
                        Intent videoIntent = new Intent(getActivity(), VideoActivity.class);
                        videoIntent.setData(Uri.parse(VIDEO_URL));
                        startActivity(videoIntent);
                    }
                }
            });

            return rootView;
        }

    }
}
