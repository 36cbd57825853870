/*
 * Updates an activity's support action bar each time a NavController reports a new destination. A
 * non-empty destination label becomes the title, the up button is enabled, and the up indicator is
 * either a mapped icon or an arrow drawable. updateUpIndicator creates the arrow on first use and
 * reuses it afterwards. It keeps the running animator so that a later call can cancel it.
 */
package com.brabefen.luna.commons.libextensions;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.appbar.AppBarLayout;

/**
 * {@link ActionBarOnNavigatedListener} updates the {@link ActionBar} of an activity when the destination
 * of the associated NavController changes: the label of the destination is used as the title and the
 * up indicator is shown, either as an arrow or as the icon mapped to the destination id.
 */
@Deprecated
public class ActionBarOnNavigatedListener implements NavController.OnDestinationChangedListener {

    public final AppCompatActivity activity;
    /**
     * Maps a destination id to a drawable resource id; -1 means no icon, so the arrow is shown
     * instead.
     */
    public final Function<Integer, Integer> iconMapper;

    public ActionBarOnNavigatedListener(@NonNull AppCompatActivity activity, AppBarLayout topLevelDestinations) {
        this(activity, topLevelDestinations, id -> noIconMapping(id));
    }

    public ActionBarOnNavigatedListener(@NonNull AppCompatActivity activity, AppBarLayout topLevelDestinations, Function<Integer, Integer> iconMapper) {
        this.activity = activity;
        this.iconMapper = iconMapper;
    }

    @Override
    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        ActionBar actionBar = activity.getSupportActionBar();
        CharSequence title = destination.getLabel();
        // An empty or missing label leaves the previous title in place.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }

        actionBar.setDisplayHomeAsUpEnabled(true);

        int iconResourceId = iconMapper.apply(destination.getId());
        if (iconResourceId == -1) {
            updateUpIndicator();
        } else {
            Drawable icon = ContextCompat.getDrawable(activity,iconResourceId);
            activity.getDrawerToggleDelegate().setActionBarUpIndicator(icon, 0);
        }
    }

    @Nullable
    public DrawerArrowDrawable arrowDrawable;
    public ValueAnimator animator;

    public void updateUpIndicator() {
        ActionBarDrawerToggle.Delegate toggleDelegate = this.activity.getDrawerToggleDelegate();

        // False only on the first call, when the drawable is created here; that call jumps
        // straight to the arrow instead of animating.
        boolean wasAnimating = true;
        if (this.arrowDrawable == null) {
            this.arrowDrawable = (DrawerArrowDrawable) new DrawerArrowDrawable(toggleDelegate.getActionBarThemedContext()).mutate();
            wasAnimating = false;
        }

        toggleDelegate.setActionBarUpIndicator(this.arrowDrawable, 0);
        if (wasAnimating) {
            final float value = this.arrowDrawable.getProgress();

            if (this.animator != null) {
                this.animator.cancel();
            }

            // Animates from the current progress to 1, the arrow end of DrawerArrowDrawable. Any
            // earlier animation is cancelled first so that two animators never drive the same
            // drawable.
            this.animator = ObjectAnimator.ofFloat(this.arrowDrawable, "progress", value, 1f);
            this.animator.start();
        } else {
            this.arrowDrawable.setProgress(1);
        }
    }




    /**
     * Default mapper used by the two-argument constructor, which gives every destination the
     * arrow.
     */
    public static Integer noIconMapping(Integer id) {
        return -1;
    }
}
