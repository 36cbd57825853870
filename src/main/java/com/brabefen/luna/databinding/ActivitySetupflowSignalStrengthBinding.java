/*
 * Gives typed access to the views of the signal-strength setup layout: seventeen directly bound
 * views, a nested header binding and the ConstraintLayout root. inflate turns the layout into
 * views and passes the root to bind. bind checks each required ID in a fixed order and builds the
 * nested header binding as soon as the header view is found. It then either returns a filled
 * instance or throws, naming the first ID it could not resolve. Fields are final and set once by
 * the constructor, so an instance never changes which views it points at.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ConnectedViews;

public final class ActivitySetupflowSignalStrengthBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  /**
   * Holds the binding built from the included header layout's root view, not the view itself; that
   * layout's children are reached through this object.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding headerActionBar;

  @NonNull
  public final Guideline heroImageSeperationGuideline;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView routerOrLock;

  @NonNull
  public final LinearLayout signalStrengthButtonsContainer;

  @NonNull
  public final ConnectedViews signalStrengthConnectedViews;

  @NonNull
  public final TextView signalStrengthContent;

  @NonNull
  public final TextView signalStrengthContinueButton;

  @NonNull
  public final TextView signalStrengthFinalizeButton;

  @NonNull
  public final TextView signalStrengthHeaderText;

  @NonNull
  public final LinearLayout signalStrengthProgressContainer;

  @NonNull
  public final TextView signalStrengthProgressText;

  @NonNull
  public final TextView signalStrengthResult;

  @NonNull
  public final TextView signalStrengthSkipButton;

  @NonNull
  public final TextView signalStrengthTestButton;

  @NonNull
  public final TextView testSignalHint;

  /**
   * Assigns the given references without any check; bind is the path that ensures each argument
   * was actually found in the tree.
   */
  public ActivitySetupflowSignalStrengthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull HeaderActivityDarkStatusbarV2Binding headerActionBar,
      @NonNull Guideline heroImageSeperationGuideline, @NonNull ImageView productImage,
      @NonNull ImageView routerOrLock, @NonNull LinearLayout signalStrengthButtonsContainer,
      @NonNull ConnectedViews signalStrengthConnectedViews, @NonNull TextView signalStrengthContent,
      @NonNull TextView signalStrengthContinueButton,
      @NonNull TextView signalStrengthFinalizeButton, @NonNull TextView signalStrengthHeaderText,
      @NonNull LinearLayout signalStrengthProgressContainer,
      @NonNull TextView signalStrengthProgressText, @NonNull TextView signalStrengthResult,
      @NonNull TextView signalStrengthSkipButton, @NonNull TextView signalStrengthTestButton,
      @NonNull TextView testSignalHint) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.headerActionBar = headerActionBar;
    this.heroImageSeperationGuideline = heroImageSeperationGuideline;
    this.productImage = productImage;
    this.routerOrLock = routerOrLock;
    this.signalStrengthButtonsContainer = signalStrengthButtonsContainer;
    this.signalStrengthConnectedViews = signalStrengthConnectedViews;
    this.signalStrengthContent = signalStrengthContent;
    this.signalStrengthContinueButton = signalStrengthContinueButton;
    this.signalStrengthFinalizeButton = signalStrengthFinalizeButton;
    this.signalStrengthHeaderText = signalStrengthHeaderText;
    this.signalStrengthProgressContainer = signalStrengthProgressContainer;
    this.signalStrengthProgressText = signalStrengthProgressText;
    this.signalStrengthResult = signalStrengthResult;
    this.signalStrengthSkipButton = signalStrengthSkipButton;
    this.signalStrengthTestButton = signalStrengthTestButton;
    this.testSignalHint = testSignalHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetupflowSignalStrengthBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not applied when inflating,
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetupflowSignalStrengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent, so bind searches the right
    // tree; parent is used only to create LayoutParams. attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.activity_setupflow_signal_strength, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetupflowSignalStrengthBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: break skips the return and lands on
    // the error path with id still set to the ID just tried. Because lookups run top to bottom,
    // only the first missing view is ever named, for example deviceImage when both it and a later
    // view are absent.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.header_action_bar;
      // Found as a plain View because it is the root of an included layout; its typed children are
      // resolved by the nested bind on the next line.
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups of this method, so if the nested bind throws, that
      // exception propagates before any later ID here is checked.
      HeaderActivityDarkStatusbarV2Binding binding_headerActionBar = HeaderActivityDarkStatusbarV2Binding.bind(headerActionBar);

      id = R.id.hero_image_seperation_guideline;
      Guideline heroImageSeperationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (heroImageSeperationGuideline == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.router_or_lock;
      ImageView routerOrLock = ViewBindings.findChildViewById(rootView, id);
      if (routerOrLock == null) {
        break missingId;
      }

      id = R.id.signal_strength_buttons_container;
      LinearLayout signalStrengthButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthButtonsContainer == null) {
        break missingId;
      }

      id = R.id.signal_strength_connected_views;
      // findChildViewById is generic, so the declared type picks the cast; a view of another class
      // under this ID throws ClassCastException on this line instead of being reported as missing.
      ConnectedViews signalStrengthConnectedViews = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthConnectedViews == null) {
        break missingId;
      }

      id = R.id.signal_strength_content;
      TextView signalStrengthContent = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthContent == null) {
        break missingId;
      }

      id = R.id.signal_strength_continue_button;
      TextView signalStrengthContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthContinueButton == null) {
        break missingId;
      }

      id = R.id.signal_strength_finalize_button;
      TextView signalStrengthFinalizeButton = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthFinalizeButton == null) {
        break missingId;
      }

      id = R.id.signal_strength_header_text;
      TextView signalStrengthHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthHeaderText == null) {
        break missingId;
      }

      id = R.id.signal_strength_progress_container;
      LinearLayout signalStrengthProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthProgressContainer == null) {
        break missingId;
      }

      id = R.id.signal_strength_progress_text;
      TextView signalStrengthProgressText = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthProgressText == null) {
        break missingId;
      }

      id = R.id.signal_strength_result;
      TextView signalStrengthResult = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthResult == null) {
        break missingId;
      }

      id = R.id.signal_strength_skip_button;
      TextView signalStrengthSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthSkipButton == null) {
        break missingId;
      }

      id = R.id.signal_strength_test_button;
      TextView signalStrengthTestButton = ViewBindings.findChildViewById(rootView, id);
      if (signalStrengthTestButton == null) {
        break missingId;
      }

      id = R.id.test_signal_hint;
      TextView testSignalHint = ViewBindings.findChildViewById(rootView, id);
      if (testSignalHint == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root cast can still throw
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitySetupflowSignalStrengthBinding((ConstraintLayout) rootView,
          backgroundImage, deviceImage, binding_headerActionBar, heroImageSeperationGuideline,
          productImage, routerOrLock, signalStrengthButtonsContainer, signalStrengthConnectedViews,
          signalStrengthContent, signalStrengthContinueButton, signalStrengthFinalizeButton,
          signalStrengthHeaderText, signalStrengthProgressContainer, signalStrengthProgressText,
          signalStrengthResult, signalStrengthSkipButton, signalStrengthTestButton, testSignalHint);
    }
    // Resolves the ID to "package:type/entry", for example
    // "com.brabefen.luna:id/test_signal_hint". An unknown ID throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
