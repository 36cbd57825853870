/*
 * Static helpers that either build preset view Animations (fades and a rotating jiggle) or walk
 * nested AnimatorSets. The walkers recurse into each nested set and act on its ValueAnimator
 * leaves; other kinds of Animator are passed over.
 */
package com.brabefen.luna.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animation utilities for easy animation definitions & pre-defined/pre-configured animations.
 */
public class Anim {
    /**
     * Durations in milliseconds.
     */
    public static final long DEFAULT_TIME = 1000;
    public static final long SHORT_TIME = 300;

    /**
     * ObjectAnimator extends ValueAnimator, so object animators at any depth also get the
     * listener.
     */
    public static void applyAnimationUpdaterToSet(AnimatorSet set, ValueAnimator.AnimatorUpdateListener listener) {
        for (Animator a : set.getChildAnimations()) {
            if (a instanceof ValueAnimator) {
                ((ValueAnimator) a).addUpdateListener(listener);
            } else if (a instanceof AnimatorSet) {
                applyAnimationUpdaterToSet((AnimatorSet) a, listener);
            }
        }
    }

    /**
     * Only ValueAnimator leaves get the duration; nested sets are recursed into rather than set.
     */
    public static void applyDurationToSet(AnimatorSet set, int duration) {
        for (Animator a : set.getChildAnimations()) {
            if (a instanceof ValueAnimator) {
                a.setDuration(duration);
            } else if (a instanceof AnimatorSet) {
                applyDurationToSet((AnimatorSet) a, duration);
            }
        }
    }

    /**
     * Returns an animator with no target or property, so the caller must set both before it
     * starts; with repeat it loops forever, going start to end, then end to start.
     */
    public static ObjectAnimator getFade(int start, int end, long duration, boolean repeat) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(duration);
        animator.setIntValues(start, end);

        if (repeat) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }

        return animator;
    }

    public static Animation getFadeIn() {
        return fadeIn(DEFAULT_TIME);
    }

    public static Animation getFadeIn(long duration) {
        return fadeIn(duration);
    }

    public static AnimationSet getFadeInOut() {
        // With false, each child keeps its own interpolator: the fade-in runs from 0 to 1000 ms
        // and the fade-out from 1000 to 2000 ms, so the view appears and then vanishes.
        AnimationSet in_out = new AnimationSet(false);
        in_out.addAnimation(getFadeIn());
        in_out.addAnimation(getFadeOut());
        return in_out;
    }

    public static Animation getFadeOut() {
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(DEFAULT_TIME);
        // This 1000 ms offset matches the fade-in length, so the fade-out starts as that ends when
        // both run in getFadeInOut.
        alpha.setStartOffset(1000);
        return alpha;
    }

    /**
     * Rotates between start and end degrees about the view's centre, reversing each cycle forever,
     * e.g. -5 to 5 gives a back-and-forth wobble.
     */
    public static Animation getJiggle(float start, float end, long duration) {
        Animation alpha = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(duration);
        alpha.setStartOffset(0);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        return alpha;
    }

    /**
     * For each nested set whose duration is set (getDuration is -1 when not), setDuration is
     * called with that same value before recursing deeper.
     */
    public static void inheritDuration(AnimatorSet set) {
        for (Animator a : set.getChildAnimations()) {
            if (a instanceof AnimatorSet) {
                if (a.getDuration() != -1) {
                    ((AnimatorSet) a).setDuration(a.getDuration());
                }
                inheritDuration((AnimatorSet) a);
            }
        }
    }

    /**
     * Decelerates with no start offset, so it begins at once.
     */
    private static Animation fadeIn(long duration) {
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setInterpolator(new DecelerateInterpolator());
        alpha.setDuration(duration);
        return alpha;
    }
}
