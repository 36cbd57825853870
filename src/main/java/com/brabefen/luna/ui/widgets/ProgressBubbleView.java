/*
 * Draws a row of progress steps as alternating circle and line child views, where circles sit at
 * even child indices and lines at odd ones. initView inflates the base row, trims or extends it to
 * the count given in the styled attributes, then fills the first `progress` circles. After that,
 * incrementProgress, decrementProgress and clearProgress change one background at a time and keep
 * the `progress` field in step with what is drawn. Steps are counted from 1, so step n is the
 * circle at child index (n-1)*2.
 */
package com.brabefen.luna.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brabefen.luna.R;
import com.brabefen.luna.utils.BrabeFenUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressBubbleView extends LinearLayout {
    public static final Logger logger = LoggerFactory.getLogger(ProgressBubbleView.class);

    /**
     * Number of filled circles, counted from 1; the setters below never lower it under 1.
     */
    public int progress;

    public ProgressBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_progress_bubble, this);

        // In the layout editor only the inflated row is shown; attributes and progress painting
        // are skipped.
        if (isInEditMode()) return;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressBubbleView, 0, 0);
        // Styleable index 0 is the bubble count (default 3) and index 1 is the starting progress
        // (default 1).
        int desiredBubbles = a.getInt(0, 3);
        progress = a.getInt(1, 1);
        a.recycle();

        int currentBubbles = countBubbles(this);
        // Trimming removes a circle and a line per surplus bubble from the end; e.g. 5 children (3
        // bubbles) with 2 desired removes children 4 and 3, leaving circle, line, circle. A count
        // of 0 or less leaves the row as inflated.
        if (desiredBubbles >0 && desiredBubbles < currentBubbles) {
            int viewsToRemove = (currentBubbles - desiredBubbles) * 2;
            for (int i = getChildCount(); i > 0 && viewsToRemove > 0; i--, viewsToRemove--) {
                removeViewAt(i - 1);
            }
        } else if (desiredBubbles > 3) {
            // create circle + line view pairs ('bubbles') for as many are missing (relative to minimum of 3)
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Reached only for more than 3 bubbles not already present; sizes are converted from
            // dp once and the same params objects are shared by every added view.
            int bubbleDiameterPx = BrabeFenUtils.dpToPx(12, metrics);
            int bubbleLineLengthPx = BrabeFenUtils.dpToPx(14, metrics);
            int bubbleLineThicknessPx = BrabeFenUtils.dpToPx(2, metrics);
            int bubbleLineMarginPx = BrabeFenUtils.dpToPx(3, metrics);
            int lineColor = getResources().getColor(com.assaabloy.yale.R.color.aug_lightish_gray);
            ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(bubbleDiameterPx, bubbleDiameterPx);
            LayoutParams lineParams = new LayoutParams(bubbleLineLengthPx, bubbleLineThicknessPx);

            // Starts from the current bubble count, so 3 inflated bubbles and 5 desired appends 2
            // pairs, taking 5 children to 9.
            for (int b = countBubbles(this); b < desiredBubbles; b++) {
                View bubble = new View(context);
                bubble.setLayoutParams(viewParams);
                View bubbleLine = new View(context);
                bubbleLine.setLayoutParams(lineParams);
                bubbleLine.setBackgroundColor(lineColor);
                // The line is added before its circle so that circles keep landing on even indices
                // (line at 5, circle at 6, and so on), and the line gets 3dp margins on both
                // sides.
                addView(bubbleLine, lineParams);
                MarginLayoutParams marginParams = (MarginLayoutParams) bubbleLine.getLayoutParams();
                marginParams.setMargins(bubbleLineMarginPx, 0, bubbleLineMarginPx, 0);
                addView(bubble, viewParams);
            }
        }

        // apply progress to views (add filled bubble bg), whatever the number of bubbles
        for (int i = progress, b = 0; b < getChildCount(); b += 2, i--) {
            // i counts down from progress while b walks the circles, so with progress 2 and 3
            // bubbles indices 0 and 2 are filled and 4 is empty.
            if (i > 0) {
                getChildAt(b).setBackgroundResource(R.drawable.progress_filled);
            } else {
                getChildAt(b).setBackgroundResource(R.drawable.progress_empty);
            }
        }

        // Children changed after inflation, so the view is redrawn and measured again.
        invalidate();
        requestLayout();
    }

    /**
     * Index of 'bubble' (circle) view that represents an arbitrary step in progress. These are
     * always even indices since the line views are added between 'bubbles'.
     */
    public static int childIndexForStep(int step) {
        // progress step translates to child view index as 1->0; 2->2; 3->4; 4->6 ...
        return (step - 1) * 2;
    }

    /**
     * Rounds half the child count up: 5 children give 3 bubbles, 4 give 2, 0 gives 0.
     */
    public static int countBubbles(LinearLayout bubbleView) {
        int childCount = bubbleView.getChildCount();
        return childCount - (childCount / 2);
    }

    public void incrementProgress() {
        try {
            // Past the last circle getChildAt returns null and the exception is logged; progress++
            // comes after, so progress then stays unchanged.
            getChildAt(childIndexForStep(progress + 1)).setBackgroundResource(R.drawable.progress_filled);
            progress++;
        } catch (Exception e) {
            logger.error("incrementProgress", e);
        }
    }

    public void decrementProgress() {
        // From progress 1 nothing happens; otherwise the current step's circle is emptied first.
        if (progress - 1 > 0) {
            getChildAt(childIndexForStep(progress)).setBackgroundResource(R.drawable.progress_empty);
            progress--;
        }
    }

    public void clearProgress() {
        // Empties steps progress down to 2, e.g. indices 4 and 2 for progress 3; the step 1 circle
        // stays filled.
        for (int step = progress; step > 1; step--) {
            getChildAt(childIndexForStep(step)).setBackgroundResource(R.drawable.progress_empty);
        }
        progress = 1;
    }
}
