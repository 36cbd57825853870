/*
 * Binds the fragment_works_with_partner_v2 layout, whose ConstraintLayout root holds thirteen
 * required children. They are three ButtonThatCanLookDisabled buttons, a plain Button, a separator
 * View, three Guidelines, an image and four texts. The inflate overloads create the tree without
 * letting the inflater attach it, then pass its root to bind. bind checks each id in a fixed
 * order, breaks out on the first null and throws with that id's resource name, or else builds the
 * holder. The Guidelines are looked up like any other child, so a layout lacking one of them fails
 * to bind.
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
import com.brabefen.luna.ui.widgets.ButtonThatCanLookDisabled;

public final class FragmentWorksWithPartnerV2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from a generic lookup, so a view with this id that is not a ButtonThatCanLookDisabled
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ButtonThatCanLookDisabled actionButton;

  /**
   * Typed only as View, so any kind of view carrying this id satisfies bind, and callers get no
   * widget-specific methods.
   */
  @NonNull
  public final View actionSeparator;

  @NonNull
  public final ButtonThatCanLookDisabled approveRequest;

  @NonNull
  public final Guideline guidelineMarginBottom;

  @NonNull
  public final Guideline guidelineMarginEnd;

  @NonNull
  public final Guideline guidelineMarginStart;

  @NonNull
  public final ImageView hero;

  @NonNull
  public final TextView jointDescription;

  @NonNull
  public final TextView jointDescriptionTitle;

  @NonNull
  public final Button learnMore;

  @NonNull
  public final ButtonThatCanLookDisabled negativeButton;

  @NonNull
  public final TextView partnerDescription;

  @NonNull
  public final TextView partnerDescriptionTitle;

  /**
   * Assigns all thirteen views as given, with no checks; bind is the path that guarantees each was
   * found.
   */
  public FragmentWorksWithPartnerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonThatCanLookDisabled actionButton, @NonNull View actionSeparator,
      @NonNull ButtonThatCanLookDisabled approveRequest, @NonNull Guideline guidelineMarginBottom,
      @NonNull Guideline guidelineMarginEnd, @NonNull Guideline guidelineMarginStart,
      @NonNull ImageView hero, @NonNull TextView jointDescription,
      @NonNull TextView jointDescriptionTitle, @NonNull Button learnMore,
      @NonNull ButtonThatCanLookDisabled negativeButton, @NonNull TextView partnerDescription,
      @NonNull TextView partnerDescriptionTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionSeparator = actionSeparator;
    this.approveRequest = approveRequest;
    this.guidelineMarginBottom = guidelineMarginBottom;
    this.guidelineMarginEnd = guidelineMarginEnd;
    this.guidelineMarginStart = guidelineMarginStart;
    this.hero = hero;
    this.jointDescription = jointDescription;
    this.jointDescriptionTitle = jointDescriptionTitle;
    this.learnMore = learnMore;
    this.negativeButton = negativeButton;
    this.partnerDescription = partnerDescription;
    this.partnerDescriptionTitle = partnerDescriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorksWithPartnerV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorksWithPartnerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater returns the layout root, not the parent, which is what bind needs;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_works_with_partner_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorksWithPartnerV2Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in the order below, and each one records its id before searching, so the error
    // always names the first view that is absent.
    missingId: {
      id = R.id.action_button;
      ButtonThatCanLookDisabled actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The id is assigned inside the argument list, before the lookup runs, so a missing
      // separator still leaves id equal to R.id.action_separator. If the assignment came after the
      // call, the error would wrongly name action_button.
      View actionSeparator = ViewBindings.findChildViewById(rootView, id = R.id.action_separator);
      if (actionSeparator == null) {
        break missingId;
      }

      id = R.id.approveRequest;
      ButtonThatCanLookDisabled approveRequest = ViewBindings.findChildViewById(rootView, id);
      if (approveRequest == null) {
        break missingId;
      }

      // The three Guidelines are required just like the visible views; a layout that drops any of
      // them fails here.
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

      id = R.id.hero;
      ImageView hero = ViewBindings.findChildViewById(rootView, id);
      if (hero == null) {
        break missingId;
      }

      id = R.id.joint_description;
      TextView jointDescription = ViewBindings.findChildViewById(rootView, id);
      if (jointDescription == null) {
        break missingId;
      }

      id = R.id.joint_description_title;
      TextView jointDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (jointDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.learn_more;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.negative_button;
      ButtonThatCanLookDisabled negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.partner_description;
      TextView partnerDescription = ViewBindings.findChildViewById(rootView, id);
      if (partnerDescription == null) {
        break missingId;
      }

      id = R.id.partner_description_title;
      TextView partnerDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (partnerDescriptionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, after all
      // thirteen lookups have passed.
      return new FragmentWorksWithPartnerV2Binding((ConstraintLayout) rootView, actionButton,
          actionSeparator, approveRequest, guidelineMarginBottom, guidelineMarginEnd,
          guidelineMarginStart, hero, jointDescription, jointDescriptionTitle, learnMore,
          negativeButton, partnerDescription, partnerDescriptionTitle);
    }
    // Example: with negative_button the only absent view, the ten earlier lookups succeed, the
    // eleventh breaks with id set to R.id.negative_button, and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
