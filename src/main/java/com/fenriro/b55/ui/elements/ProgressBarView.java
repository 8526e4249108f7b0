/*
 * Draws a horizontal progress bar over a black background, with the filled part ending in a
 * slanted edge, and animates it toward each new percentage. setProgress clamps the target to
 * 0..100 and runs a 400 ms animation starting from the value currently drawn. Every frame stores
 * the new value, passes it to the optional parent dialog's setCount and redraws. onDraw turns the
 * stored percentage into a width in pixels.
 */
package com.fenriro.b55.ui.elements;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fenriro.b55.R;
import com.fenriro.b55.ui.dialogs.ProgressDialogFragment;

public class ProgressBarView extends View {

    /**
     * Percentage currently drawn, between 0 and 100 once set through setProgress.
     */
    private float mProgressValue = 0;
    private Paint mProgressPaint;
    private Paint mBgPaint;
    private Paint mClipRightPaint;
    private Path mProgressPath;
    private ValueAnimator mAnimator;
    /**
     * Optional; when set, it receives every animated value, not only the final one.
     */
    public ProgressDialogFragment mParent;

    public ProgressBarView(Context context) {
        super(context);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mProgressValue = 0f;
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint = new Paint();
        mClipRightPaint = new Paint();
        mProgressPath = new Path();

        mProgressPaint.setColor(ContextCompat.getColor(getContext(), R.color.main_color_alternative));
        mProgressPaint.setStyle(Paint.Style.FILL);

        mBgPaint.setColor(Color.BLACK);
        mBgPaint.setStyle(Paint.Style.FILL);

        mClipRightPaint.setColor(ContextCompat.getColor(getContext(), android.R.color.black));
        mBgPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fill whole rect with black
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);

        // Actual width in pixels
        int actualProgress = (int) (mProgressValue * getWidth() / 100);

        // Arrowed path
        mProgressPath.reset();
        mProgressPath.moveTo(getPaddingStart(), getPaddingTop());
        // actualProgress maps the percentage across the full width, ignoring padding: 25 on a 400
        // px view gives 100.
        mProgressPath.lineTo(getPaddingStart() + actualProgress, getPaddingTop());
        // The bottom-right corner sits 80 px past the top one, which gives the slant. With no
        // padding, 25% on 400 px runs from 100 at the top to 180 at the bottom, and even 0% leaves
        // an 80 px triangle.
        mProgressPath.lineTo(actualProgress + 80, getHeight() - getPaddingBottom());
        mProgressPath.lineTo(getPaddingStart(), getHeight() - getPaddingBottom());
        mProgressPath.lineTo(getPaddingStart(), getPaddingTop());
        // The path is drawn before the black strip over the end padding, so the strip covers the
        // tip where the slant runs past the bar's end.
        canvas.drawPath(mProgressPath, mProgressPaint);

        // Clip right side
        canvas.drawRect(getWidth() - getPaddingEnd(), getPaddingTop(), getWidth(), getHeight() - getPaddingBottom(), mClipRightPaint);
    }

    public void setProgress(int percentage) {
        setProgress((float) percentage);
    }

    public void setProgress(final float percentage) {
        float progressPercentage = percentage;
        if (progressPercentage > 100) {
            progressPercentage = 100;
        }

        if (progressPercentage < 0) {
            progressPercentage = 0;
        }

        // An animation still running stops where it is, so that only the latest one moves the bar
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starting from the drawn value lets a new target continue from wherever the cancelled
        // animation stopped.
        final ValueAnimator animator = ValueAnimator.ofFloat(mProgressValue, progressPercentage);
        mAnimator = animator;

        animator.setDuration(400);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // Frames that repeat the current value skip the parent update and the redraw.
                if (animatedValue != mProgressValue) {
                    mProgressValue = animatedValue;
                    if (mParent != null) {
                        mParent.setCount(animatedValue);
                    }
                    invalidate();
                }
            }
        });

        animator.start();
    }

}
