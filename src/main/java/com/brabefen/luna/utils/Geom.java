/*
 * Static helpers for view geometry: centering a rectangle within a view's measured size, toggling
 * visibility, testing whether a screen point falls inside a view, and setting
 * duplicate-parent-state through a whole view tree.
 */
package com.brabefen.luna.utils;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Common "geometry" calculations & view manipulation.
 */
public class Geom {
    /**
     * Scratch array for getLocationOnScreen, shared by every withinView call; that method locks on
     * it so two callers don't overwrite each other's coordinates.
     */
    public static int[] screenLocation = new int[2];

    /**
     * Uses measured size, so call after measuring; e.g. width 100 and a 40-wide rect gives left
     * 30. A vertical-only centre puts left at 0.
     */
    public static void centerRectInView(View view, RectF rect, boolean centerHoriz, boolean centerVert) {
        if (centerHoriz) {
            rect.offsetTo((view.getMeasuredWidth() - rect.width()) / 2, 0);
        }

        if (centerVert) {
            rect.offsetTo(centerHoriz ? rect.left : 0, (view.getMeasuredHeight() - rect.height()) / 2);
        }
    }

    /**
     * Recurses so that every descendant, not only direct children, gets the flag.
     */
    public static void inheritParentStateForAllDescendants(ViewGroup group, boolean inherit) {
        for (int c = 0, childCount = group.getChildCount(); c < childCount; c++) {
            View childView = group.getChildAt(c);
            childView.setDuplicateParentStateEnabled(inherit);
            if (childView instanceof ViewGroup) {
                inheritParentStateForAllDescendants((ViewGroup) childView, inherit);
            }
        }
    }

    public static boolean isVisible(View view) {
        return (view.getVisibility() == View.VISIBLE);
    }

    /**
     * GONE becomes VISIBLE, while VISIBLE or INVISIBLE becomes GONE; returns true when the view
     * now takes space.
     */
    public static boolean toggleGone(View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        return (v.getVisibility() != View.GONE);
    }

    /**
     * Only swaps VISIBLE and INVISIBLE; a GONE view is left alone and the result is false.
     */
    public static boolean toggleVisibility(View v) {
        switch (v.getVisibility()) {
            case View.INVISIBLE:
                v.setVisibility(View.VISIBLE);
                break;
            case View.VISIBLE:
                v.setVisibility(View.INVISIBLE);
                break;
        }

        return (v.getVisibility() == View.VISIBLE);
    }

    /**
     * Both edges are inclusive: with x 10 and width 20, points 10 through 30 count as inside.
     */
    public static boolean withinRect(int x, int y, int width, int height, int xPosition, int yPosition) {
        return xPosition >= x && xPosition <= x + width &&
                yPosition >= y && yPosition <= y + height;
    }

    /**
     * x and y must be screen coordinates, as the view's position is taken on screen.
     */
    public static boolean withinView(View v, int x, int y) {
        synchronized (screenLocation) {
            v.getLocationOnScreen(screenLocation);
            return withinRect(screenLocation[0], screenLocation[1], v.getWidth(), v.getHeight(), x, y);
        }
    }
}
