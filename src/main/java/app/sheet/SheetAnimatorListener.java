/*
 * On every animation frame, reads the animated float and passes it to the listener held in
 * behavior.i, doing nothing when that field is null.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import w3.SlideOffsetListener;

/** Listener class which passes the animated value to the {@link BottomSheetBehavior}'s slide listener. */
public class SheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimatorListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast expects the animator to produce Float values, as ValueAnimator.ofFloat does; an
        // int animator would throw ClassCastException here.
        float slideProgress = (float) valueAnimator.getAnimatedValue();
        SlideOffsetListener slideOffsetListener = behavior.i;
        if (slideOffsetListener != null) {
            slideOffsetListener.onSlide(slideProgress);
        }
    }
}
