package com.fenriro.b55.ui.elements;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * Button that turns while a synchronization runs. The overlay passed in covers the screen
 * meanwhile, so the settings can't be changed during the write.
 */
public class SynchronizeButton extends AppCompatButton {

    public SynchronizeButton(Context context) {
        super(context);
    }

    public SynchronizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SynchronizeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the overlay and turns the button until stopAnimation.
     */
    public void startAnimation(FrameLayout overlayLayout) {
        overlayLayout.setVisibility(View.VISIBLE);
        RotateAnimation rotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        startAnimation(rotation);
    }

    /**
     * Stops the turning and hides the overlay.
     */
    public void stopAnimation(FrameLayout overlayLayout) {
        clearAnimation();
        overlayLayout.setVisibility(View.GONE);
    }
}
