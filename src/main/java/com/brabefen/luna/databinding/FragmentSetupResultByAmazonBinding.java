/*
 * Gives typed access to the thirteen views of a setup result layout, covering texts, an image with
 * an overlay, action buttons, a separator, an error view and margin guidelines. Both inflate
 * methods inflate the layout and hand the root to bind. bind can also wrap a tree inflated
 * elsewhere. bind searches each id in a fixed order and returns a holder only if all thirteen are
 * found; otherwise it throws an exception naming the first missing id. All fields are final and
 * set once.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSetupResultByAmazonBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. It is not looked up by id but cast from the view passed
   * to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View actionSeparator;

  @NonNull
  public final TextView description;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View error;

  /**
   * The guidelines are required like any other view, so a layout lacking any of the four makes
   * bind throw.
   */
  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final Guideline guidelineMarginEnd;

  @NonNull
  public final Guideline guidelineMarginStart;

  @NonNull
  public final Guideline guidelineMarginTop;

  @NonNull
  public final ImageView hero;

  @NonNull
  public final View heroOverlay;

  @NonNull
  public final Button primaryActionButton;

  @NonNull
  public final Button secondaryActionButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button tertiaryActionButton;

  /**
   * Assigns the views as given without checking them, so only bind ensures they come from the
   * expected layout.
   */
  public FragmentSetupResultByAmazonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionSeparator, @NonNull TextView description, @NonNull View error,
      @NonNull Guideline guidelineMarginBottom, @NonNull Guideline guidelineMarginEnd,
      @NonNull Guideline guidelineMarginStart, @NonNull Guideline guidelineMarginTop,
      @NonNull ImageView hero, @NonNull View heroOverlay, @NonNull Button primaryActionButton,
      @NonNull Button secondaryActionButton, @NonNull TextView subtitle,
      @NonNull Button tertiaryActionButton) {
    this.rootView = rootView;
    this.actionSeparator = actionSeparator;
    this.description = description;
    this.error = error;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.guidelineMarginEnd = guidelineMarginEnd;
    this.guidelineMarginStart = guidelineMarginStart;
    this.guidelineMarginTop = guidelineMarginTop;
    this.hero = hero;
    this.heroOverlay = heroOverlay;
    this.primaryActionButton = primaryActionButton;
    this.secondaryActionButton = secondaryActionButton;
    this.subtitle = subtitle;
    this.tertiaryActionButton = tertiaryActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupResultByAmazonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupResultByAmazonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the parent only supplies layout parameters. The
    // explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setup_result_by_amazon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupResultByAmazonBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported below.
    int id;
    // Lookups run in the order written, and the first null ends the block with id still set to
    // that view's id. For example, if the error view is absent, id is R.id.error and the ten
    // lookups after it are skipped.
    missingId: {
      id = R.id.action_separator;
      View actionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (actionSeparator == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.guideline_margin_bottom;
      Guideline guidelineMarginBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginBottom == null) {
        break missingId;
      }

      id = R.id.guideline_margin_end;
      Guideline guidelineMarginEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginEnd == null) {
        break missingId;
      }

      id = R.id.guideline_margin_start;
      Guideline guidelineMarginStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginStart == null) {
        break missingId;
      }

      id = R.id.guideline_margin_top;
      Guideline guidelineMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMarginTop == null) {
        break missingId;
      }

      id = R.id.hero;
      ImageView hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.hero_overlay;
      View heroOverlay = ViewBindings.findChildViewById(rootView, id);
      if (heroOverlay == null) {
        break missingId;
      }

      id = R.id.primary_action_button;
      Button primaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryActionButton == null) {
        break missingId;
      }

      id = R.id.secondary_action_button;
      Button secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tertiary_action_button;
      Button tertiaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (tertiaryActionButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all thirteen lookups pass. A root of the
      // wrong type therefore surfaces as a ClassCastException rather than a missing-view message.
      return new FragmentSetupResultByAmazonBinding((ConstraintLayout) rootView, actionSeparator,
          description, error, guidelineMarginBottom, guidelineMarginEnd, guidelineMarginStart,
          guidelineMarginTop, hero, heroOverlay, primaryActionButton, secondaryActionButton,
          subtitle, tertiaryActionButton);
    }
    // getResourceName converts the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
