/*
 * Binds the calibration screen layout to typed fields. inflate builds the tree from
 * R.layout.activity_calibration and passes its root to bind. bind finds six views by id, reuses
 * the root as coordinatorLayoutA, and wraps the included header view in a
 * HeaderActivityDarkStatusbarV2Binding. Lookups run in field-name order and stop at the first
 * absent id, which is reported in a NullPointerException, so an instance returned by bind has
 * every field filled.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityCalibrationBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView calibrateBody;

  @NonNull
  public final TextView calibrateButtonNeutral;

  @NonNull
  public final TextView calibrateButtonPositive;

  @NonNull
  public final FrameLayout calibrateFragmentFrame;

  @NonNull
  public final ImageView calibrateHero;

  @NonNull
  public final ProgressBar calibrateProgressBar;

  /**
   * Holds the same object as rootView, since bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * A nested binding built from the view with id header_action_bar, rather than a plain view.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding headerActionBar;

  public ActivityCalibrationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView calibrateBody, @NonNull TextView calibrateButtonNeutral,
      @NonNull TextView calibrateButtonPositive, @NonNull FrameLayout calibrateFragmentFrame,
      @NonNull ImageView calibrateHero, @NonNull ProgressBar calibrateProgressBar,
      @NonNull CoordinatorLayout coordinatorLayoutA,
      @NonNull HeaderActivityDarkStatusbarV2Binding headerActionBar) {
    this.rootView = rootView;
    this.calibrateBody = calibrateBody;
    this.calibrateButtonNeutral = calibrateButtonNeutral;
    this.calibrateButtonPositive = calibrateButtonPositive;
    this.calibrateFragmentFrame = calibrateFragmentFrame;
    this.calibrateHero = calibrateHero;
    this.calibrateProgressBar = calibrateProgressBar;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so the returned root is the layout's root, not the
    // parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalibrationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.calibrate_body;
      // findChildViewById is generic, so a view with this id but of another class fails with
      // ClassCastException at the assignment instead of yielding null.
      TextView calibrateBody = ViewBindings.findChildViewById(rootView, id);
      if (calibrateBody == null) {
        break missingId;
      }

      id = R.id.calibrate_button_neutral;
      TextView calibrateButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButtonNeutral == null) {
        break missingId;
      }

      id = R.id.calibrate_button_positive;
      TextView calibrateButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (calibrateButtonPositive == null) {
        break missingId;
      }

      id = R.id.calibrate_fragment_frame;
      FrameLayout calibrateFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (calibrateFragmentFrame == null) {
        break missingId;
      }

      id = R.id.calibrate_hero;
      ImageView calibrateHero = ViewBindings.findChildViewById(rootView, id);
      if (calibrateHero == null) {
        break missingId;
      }

      id = R.id.calibrate_progress_bar;
      ProgressBar calibrateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calibrateProgressBar == null) {
        break missingId;
      }

      // Not a lookup, so id is left unchanged; the root must itself be a CoordinatorLayout or this
      // cast throws ClassCastException.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Checks on the header's inner views are left to HeaderActivityDarkStatusbarV2Binding.bind,
      // which is called with the included view found above.
      HeaderActivityDarkStatusbarV2Binding binding_headerActionBar = HeaderActivityDarkStatusbarV2Binding.bind(headerActionBar);

      return new ActivityCalibrationBinding((CoordinatorLayout) rootView, calibrateBody,
          calibrateButtonNeutral, calibrateButtonPositive, calibrateFragmentFrame, calibrateHero,
          calibrateProgressBar, coordinatorLayoutA, binding_headerActionBar);
    }
    // Reached only through a break, so id names the first absent view. With calibrate_hero
    // missing, calibrate_progress_bar and the header are never looked up and the message names
    // calibrate_hero.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
