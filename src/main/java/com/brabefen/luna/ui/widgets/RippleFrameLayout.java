/*
 * A FrameLayout that, when built from XML, gets a background of a ripple drawn over a solid color,
 * with both colors read from styled attributes. The ripple is confined by a rounded-rectangle
 * mask.
 */
package com.brabefen.luna.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.R;

import java.util.Arrays;

@Deprecated
public class RippleFrameLayout extends FrameLayout {
    /**
     * Created from code, the view keeps the default FrameLayout background, with no ripple.
     */
    public RippleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RippleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.RippleFrameLayout, 0, 0);
        // Styleable index 1 is the ripple color (default white) and index 0 the background color
        // (default transparent).
        int rippleColor = array.getColor(1, context.getColor(com.assaabloy.yale.R.color.white));
        int bgColor = array.getColor(0, context.getColor(com.assaabloy.yale.R.color.transparent));
        int[] rippleColors = new int[]{ rippleColor };

        // One empty state set matches every state, so the ripple shows the same color whatever the
        // view's state.
        ColorStateList rippleColorList = new ColorStateList(new int[][]{new int[] {}}, rippleColors);
        ColorDrawable styleBG = new ColorDrawable(bgColor);

        // RoundRectShape needs eight values, an x and y radius for each of the four corners; the
        // null inset makes the shape solid.
        float[] outerRadii = new float[8];
        // 3 is radius of the ripple.
        Arrays.fill(outerRadii, 3);
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable mask = new ShapeDrawable(r);
        mask.getPaint().setColor(rippleColor);

        try {
            setBackground(new RippleDrawable(rippleColorList, styleBG, mask));
        } finally {
            // Recycled in finally, so the TypedArray is released even if building the background
            // throws.
            array.recycle();
        }
    }

    /**
     * Returns the first child, or null when there are no children.
     */
    public View getChildView() {
        if (getChildCount() > 0) {
            return getChildAt(0);
        } else {
            return null;
        }
    }
}
