/*
 * Fluent builder around a Material Snackbar. A caller wraps a CoordinatorLayout with with(), sets
 * message, duration, text color, action and callback, then calls show(). If the layout or its
 * context is null, every setter does nothing and show() returns silently. show() hides the soft
 * keyboard first when it appears open, displays the snackbar, then clears the layout, context,
 * listener and callback, so one Lunabar displays at most once and later calls do nothing.
 */
package com.brabefen.luna.utils.libextensions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.assaabloy.yale.R;
import com.google.android.material.snackbar.Snackbar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A way to display a rich Snackbar
 * from a UI controller
 * with actions.
 */
public class Lunabar {

    /**
     * Source-only IntDef that lets lint check duration arguments against the three Snackbar length
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {
            Snackbar.LENGTH_INDEFINITE,
            Snackbar.LENGTH_LONG,
            Snackbar.LENGTH_SHORT
    })
    public @interface SnackbarDuration {}

    /**
     * Static and shared by all instances. isKeyboardShowing sets it on first use and reuses it
     * afterwards.
     */
    public static DisplayMetrics displayMetrics;

    public String text;
    public int duration = Snackbar.LENGTH_SHORT;
    /**
     * A value of 0 is treated as unset, and show() then uses white.
     */
    @ColorInt public int textColor;
    public String actionText;
    public View.OnClickListener actionListener;
    public Snackbar.Callback callback;

    public CoordinatorLayout layout;
    public Context context;

    /**
     * If the layout or its context is missing, context and layout both stay null, which turns
     * every later builder call into a no-op.
     */
    public Lunabar(CoordinatorLayout layout) {
        if ((layout != null) && layout.getContext() != null) {
            this.context = layout.getContext();
            this.layout = layout;
        }
    }

    /**
     * Estimates keyboard visibility by comparing the root view's height with the visible window
     * frame, converting the gap to dp, and treating anything over 100 dp as an open keyboard.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isKeyboardShowing(Snackbar snackbar) {
        View decorView;

        decorView = snackbar.getView().getRootView();

        if (null == decorView) {
            return false;
        }

        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);

        if (null == Lunabar.displayMetrics) {
            Lunabar.displayMetrics = decorView.getResources().getDisplayMetrics();
        }


        float heightDiff = (float) Math.abs(decorView.getHeight() - r.height());
        // Example: at density 2.75, an 880 px gap is 320 dp, so the result is true; a 220 px gap
        // is 80 dp, so the result is false.
        return (heightDiff / Lunabar.displayMetrics.density) > 100;
    }

    public static Lunabar with(CoordinatorLayout layout) {
        return new Lunabar(layout);
    }

    /**
     * Set the text for the button shown on the snackbar.
     * Also see{@link #action(String, View.OnClickListener)}
     * @param actionText The text to be shown on the button, if set
     * @return Lunabar instance
     */
    public Lunabar action(@NonNull String actionText, @Nullable View.OnClickListener actionListener) {
        // Setters use a non-null context as the sign that the builder is still live; after show()
        // or with a null layout they silently ignore input.
        if (null != context) {
            this.actionText = actionText;
            this.actionListener = actionListener;
        }
        return this;
    }

    public Lunabar dialogCallback(@NonNull Snackbar.Callback callback) {
        if (null != context) {
            this.callback = callback;
        }
        return this;
    }

    public Lunabar duration( @SnackbarDuration int duration) {
        if (null != context) {
            this.duration = duration;
        }
        return this;
    }

    public Lunabar message(@NonNull String text) {
        if (null != context) {
            this.text = text;
        }
        return this;
    }

    public void show() {
        if (context == null) return;

        // Null or empty text throws only when the builder is live; an inert builder has already
        // returned above.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("Cannot have empty snackbar content");
        }

        // Integer.MIN_VALUE is not a valid Snackbar duration; fall back to LENGTH_SHORT
        if (duration == Integer.MIN_VALUE) duration = Snackbar.LENGTH_SHORT;

        // The snackbar is attached through the stored layout, which is cleared after showing, so
        // it must run before the references are released.
        Snackbar snackbar = Snackbar.make(layout, text, duration);

        TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
        snackbarTextView.setTextColor(textColor != 0 ? textColor : Color.WHITE);

        if (!TextUtils.isEmpty(actionText)) {
            snackbar.setAction(actionText, actionListener);
        }

        if (null != callback) {
            snackbar.addCallback(callback);
        }

        if (isKeyboardShowing(snackbar)) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // If no InputMethodManager is available while the keyboard looks open, show() returns
            // without displaying the snackbar and without clearing its references, so the builder
            // stays usable.
            if (inputMethodManager == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(layout.getWindowToken(), 0);
        }

        snackbar.show();

        // release references held by this builder
        layout = null;
        // Once context is null, every setter and any second show() call do nothing.
        context = null;
        actionListener = null;
        callback = null;
    }

    public Lunabar textColor(@ColorInt int color) {
        if (null != context) {
            this.textColor = color;
        }
        return this;
    }

    /**
     * Resolves the string resource at call time through the layout's context, and does nothing
     * once the builder is inert.
     */
    public Lunabar message(@StringRes int resId) {
        if (null != context) {
            this.text = context.getString(resId);
        }
        return this;
    }
}
