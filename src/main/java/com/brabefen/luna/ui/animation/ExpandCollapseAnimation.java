/*
 * Animates a view's height between zero and its natural height to expand or collapse it. The
 * constructor measures the view at its parent's inner width to get targetHeight and sets the
 * duration from that height. applyTransformation then writes the height on each frame. At the end,
 * an expand puts WRAP_CONTENT back if the view had it, and a collapse hides the view and restores
 * its height.
 */
package com.brabefen.luna.ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {
    public final int targetHeight;
    public final View view;
    public final boolean expanding;
    public boolean wasWrapContent = false;

    public ExpandCollapseAnimation(View view, boolean expand) {
        this.view = view;
        this.expanding = expand;
        View parent = (View) view.getParent();
        int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Width is fixed at the parent's width minus padding and height is UNSPECIFIED, so the
        // measured height is the full content height; the view must already have a View parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        targetHeight = view.getMeasuredHeight();
        wasWrapContent = (view.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT);
        if (expand) {
            // An expand starts from zero height so the view does not show at full size before the
            // first frame.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }

        // Two milliseconds per dp of height, with the fraction dropped: 301 px at density 3 is
        // 100.33 dp, giving 200 ms.
        setDuration((long) (targetHeight / view.getContext().getResources().getDisplayMetrics().density) * 2L);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if(expanding && interpolatedTime == 0f) {
            view.setVisibility(View.VISIBLE);
        }

        if(expanding) {
            // On the final frame a wrap-content view gets WRAP_CONTENT back, so it can still
            // resize later.
            if (interpolatedTime == 1 && wasWrapContent) {
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                view.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
            }
            view.requestLayout();
        } else if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
            // The height is restored while the view is GONE, so a later expand can measure it
            // again.
            view.getLayoutParams().height = wasWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : targetHeight;
        } else {
            // For targetHeight 200 and interpolatedTime 0.25 this gives 200 - 50 = 150.
            view.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
