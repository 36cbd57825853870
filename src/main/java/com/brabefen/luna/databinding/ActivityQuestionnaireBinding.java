/*
 * Binds the questionnaire screen, whose CoordinatorLayout root holds an included header, a Lottie
 * animation, body text, an image, a fragment frame and two FrameLayout buttons each wrapping an
 * inner TextView. inflate builds the tree and passes it to bind, which casts the root, looks up
 * nine children by ID in a fixed order and returns a binding only if all exist. A missing child
 * raises NullPointerException with that child's resource name.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.airbnb.lottie.LottieAnimationView;

public final class ActivityQuestionnaireBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same object as rootView: bind casts the root once and passes it for both fields, so either
   * reference can be used.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * Nested binding for the included status bar header; its views are reached through this rather
   * than through rootView.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarV2Binding include;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView questionnaireBody;

  /**
   * Outer FrameLayout of the neutral button; the TextView inside it is bound separately as
   * questionnaireButtonNeutralInner.
   */
  @NonNull
  public final FrameLayout questionnaireButtonNeutral;

  @NonNull
  public final TextView questionnaireButtonNeutralInner;

  /**
   * Outer FrameLayout of the positive button, paired with questionnaireButtonPositiveInner in the
   * same way.
   */
  @NonNull
  public final FrameLayout questionnaireButtonPositive;

  @NonNull
  public final TextView questionnaireButtonPositiveInner;

  /**
   * bind only checks that this frame exists; anything placed in it is left to callers.
   */
  @NonNull
  public final FrameLayout questionnaireFragmentFrame;

  @NonNull
  public final ImageView questionnaireImageView;

  public ActivityQuestionnaireBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA,
      @NonNull HeaderActivityDarkStatusbarV2Binding include,
      @NonNull LottieAnimationView lottieAnimation, @NonNull TextView questionnaireBody,
      @NonNull FrameLayout questionnaireButtonNeutral,
      @NonNull TextView questionnaireButtonNeutralInner,
      @NonNull FrameLayout questionnaireButtonPositive,
      @NonNull TextView questionnaireButtonPositiveInner,
      @NonNull FrameLayout questionnaireFragmentFrame,
      @NonNull ImageView questionnaireImageView) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.include = include;
    this.lottieAnimation = lottieAnimation;
    this.questionnaireBody = questionnaireBody;
    this.questionnaireButtonNeutral = questionnaireButtonNeutral;
    this.questionnaireButtonNeutralInner = questionnaireButtonNeutralInner;
    this.questionnaireButtonPositive = questionnaireButtonPositive;
    this.questionnaireButtonPositiveInner = questionnaireButtonPositiveInner;
    this.questionnaireFragmentFrame = questionnaireFragmentFrame;
    this.questionnaireImageView = questionnaireImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only shapes layout params, and the branch below
    // attaches the root, requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a CoordinatorLayout fails with
    // ClassCastException even if every child exists.
    CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      // Each step records its ID in id before the lookup, so a break leaves id on the first
      // missing view; with both lottie_animation and questionnaire_body absent, the error names
      // lottie_animation.
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The header is bound right after it is found, ahead of the remaining eight lookups.
      HeaderActivityDarkStatusbarV2Binding binding_include = HeaderActivityDarkStatusbarV2Binding.bind(include);

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.questionnaire_body;
      TextView questionnaireBody = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireBody == null) {
        break missingId;
      }

      id = R.id.questionnaire_button_neutral;
      FrameLayout questionnaireButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireButtonNeutral == null) {
        break missingId;
      }

      id = R.id.questionnaire_button_neutral_inner;
      TextView questionnaireButtonNeutralInner = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireButtonNeutralInner == null) {
        break missingId;
      }

      id = R.id.questionnaire_button_positive;
      FrameLayout questionnaireButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireButtonPositive == null) {
        break missingId;
      }

      id = R.id.questionnaire_button_positive_inner;
      TextView questionnaireButtonPositiveInner = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireButtonPositiveInner == null) {
        break missingId;
      }

      id = R.id.questionnaire_fragment_frame;
      FrameLayout questionnaireFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireFragmentFrame == null) {
        break missingId;
      }

      id = R.id.questionnaire_imageView;
      ImageView questionnaireImageView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireImageView == null) {
        break missingId;
      }

      return new ActivityQuestionnaireBinding((CoordinatorLayout) rootView, coordinatorLayoutA,
          binding_include, lottieAnimation, questionnaireBody, questionnaireButtonNeutral,
          questionnaireButtonNeutralInner, questionnaireButtonPositive,
          questionnaireButtonPositiveInner, questionnaireFragmentFrame, questionnaireImageView);
    }
    // getResourceName turns the int ID into a readable name such as package:id/questionnaire_body
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
