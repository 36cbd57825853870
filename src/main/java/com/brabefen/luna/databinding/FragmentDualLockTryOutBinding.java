/*
 * Wraps an inflated fragment_dual_lock_try_out layout so callers get typed references to its views
 * instead of looking each one up. Both inflate overloads build the view tree, attach it if asked,
 * and then end in bind, which can also be called directly on a view tree that already exists. bind
 * finds each required child by id and then calls the constructor. If a child is missing, bind
 * throws a NullPointerException naming that id, so an instance returned by bind has a reference in
 * every field. One child is an included layout, held as a nested DualLockOperationHintBinding
 * rather than as a plain view.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.animation.LottieLockView;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

/**
 * Keeps no state beyond final references set once in the constructor, so an instance stays tied to
 * the one view tree it was bound to; binding again yields a separate instance.
 */
public final class FragmentDualLockTryOutBinding implements ViewBinding {
  /**
   * The view passed to bind, already cast to ConstraintLayout; getRoot returns it, and every other
   * field was found among its descendants.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each view field is filled from the child whose id matches it in bind and is never checked
   * again, so code reading these fields relies on bind having rejected any layout that lacks one
   * of the ids.
   */
  @NonNull
  public final ImageView dualLockLinkedImage;

  @NonNull
  public final LottieLockView dualLockTryOutButtonLottie;

  @NonNull
  public final TextView dualLockTryOutIntroductionMessage;

  @NonNull
  public final ConstraintLayout dualLockTryOutLayout;

  @NonNull
  public final TextView dualLockTryOutLoadingText;

  @NonNull
  public final ProgressBar dualLockTryOutProgressBar;

  @NonNull
  public final ConstraintLayout dualLockTryOutProgressContainer;

  @NonNull
  public final TextView dualLockTryOutStatusText;

  @NonNull
  public final AppCompatImageView dualLockTryOutSuccessImage;

  @NonNull
  public final RippleFrameLayout firstDualLockNameButton;

  @NonNull
  public final TextView firstDualLockNameText;

  /**
   * Guidelines are looked up and required like any other child, so a layout without either of them
   * makes bind throw.
   */
  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline80;

  @NonNull
  public final RippleFrameLayout registerDualLockButtonFrame;

  @NonNull
  public final AppCompatImageView registerDualLockErrorImage;

  @NonNull
  public final TextView registerDualLockErrorMessage;

  @NonNull
  public final TextView registerDualLockSuccessMessage;

  @NonNull
  public final TextView registerDualLockSuccessTitle;

  @NonNull
  public final ImageView registerDualLockWifiIndicator;

  @NonNull
  public final LinearLayout secondDualLockContainer;

  @NonNull
  public final TextView secondDualLockNameText;

  @NonNull
  public final ConstraintLayout tryOutErrorContainerLayout;

  @NonNull
  public final TextView tryOutErrorTitle;

  @NonNull
  public final RippleFrameLayout tryOutFailTryAgain;

  @NonNull
  public final TextView tryOutFailTryAgainButton;

  @NonNull
  public final TextView tryOutFinishButton;

  @NonNull
  public final RippleFrameLayout tryOutFinishLayout;

  /**
   * Holds the binding of the included layout, made by passing the include's root to
   * DualLockOperationHintBinding.bind, rather than a view; that layout's views are reached through
   * this object.
   */
  @NonNull
  public final DualLockOperationHintBinding tryOutOperationHint;

  @NonNull
  public final ConstraintLayout tryOutSuccessContainerLayout;

  public FragmentDualLockTryOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dualLockLinkedImage, @NonNull LottieLockView dualLockTryOutButtonLottie,
      @NonNull TextView dualLockTryOutIntroductionMessage,
      @NonNull ConstraintLayout dualLockTryOutLayout,
      @NonNull TextView dualLockTryOutLoadingText, @NonNull ProgressBar dualLockTryOutProgressBar,
      @NonNull ConstraintLayout dualLockTryOutProgressContainer,
      @NonNull TextView dualLockTryOutStatusText,
      @NonNull AppCompatImageView dualLockTryOutSuccessImage,
      @NonNull RippleFrameLayout firstDualLockNameButton, @NonNull TextView firstDualLockNameText,
      @NonNull Guideline guideline20, @NonNull Guideline guideline80,
      @NonNull RippleFrameLayout registerDualLockButtonFrame,
      @NonNull AppCompatImageView registerDualLockErrorImage,
      @NonNull TextView registerDualLockErrorMessage,
      @NonNull TextView registerDualLockSuccessMessage,
      @NonNull TextView registerDualLockSuccessTitle,
      @NonNull ImageView registerDualLockWifiIndicator,
      @NonNull LinearLayout secondDualLockContainer, @NonNull TextView secondDualLockNameText,
      @NonNull ConstraintLayout tryOutErrorContainerLayout, @NonNull TextView tryOutErrorTitle,
      @NonNull RippleFrameLayout tryOutFailTryAgain,
      @NonNull TextView tryOutFailTryAgainButton, @NonNull TextView tryOutFinishButton,
      @NonNull RippleFrameLayout tryOutFinishLayout,
      @NonNull DualLockOperationHintBinding tryOutOperationHint,
      @NonNull ConstraintLayout tryOutSuccessContainerLayout) {
    this.rootView = rootView;
    this.dualLockLinkedImage = dualLockLinkedImage;
    this.dualLockTryOutButtonLottie = dualLockTryOutButtonLottie;
    this.dualLockTryOutIntroductionMessage = dualLockTryOutIntroductionMessage;
    this.dualLockTryOutLayout = dualLockTryOutLayout;
    this.dualLockTryOutLoadingText = dualLockTryOutLoadingText;
    this.dualLockTryOutProgressBar = dualLockTryOutProgressBar;
    this.dualLockTryOutProgressContainer = dualLockTryOutProgressContainer;
    this.dualLockTryOutStatusText = dualLockTryOutStatusText;
    this.dualLockTryOutSuccessImage = dualLockTryOutSuccessImage;
    this.firstDualLockNameButton = firstDualLockNameButton;
    this.firstDualLockNameText = firstDualLockNameText;
    this.guideline20 = guideline20;
    this.guideline80 = guideline80;
    this.registerDualLockButtonFrame = registerDualLockButtonFrame;
    this.registerDualLockErrorImage = registerDualLockErrorImage;
    this.registerDualLockErrorMessage = registerDualLockErrorMessage;
    this.registerDualLockSuccessMessage = registerDualLockSuccessMessage;
    this.registerDualLockSuccessTitle = registerDualLockSuccessTitle;
    this.registerDualLockWifiIndicator = registerDualLockWifiIndicator;
    this.secondDualLockContainer = secondDualLockContainer;
    this.secondDualLockNameText = secondDualLockNameText;
    this.tryOutErrorContainerLayout = tryOutErrorContainerLayout;
    this.tryOutErrorTitle = tryOutErrorTitle;
    this.tryOutFailTryAgain = tryOutFailTryAgain;
    this.tryOutFailTryAgainButton = tryOutFailTryAgainButton;
    this.tryOutFinishButton = tryOutFinishButton;
    this.tryOutFinishLayout = tryOutFinishLayout;
    this.tryOutOperationHint = tryOutOperationHint;
    this.tryOutSuccessContainerLayout = tryOutSuccessContainerLayout;
  }

  /**
   * Returns the same root on every call, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout parameters from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentDualLockTryOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDualLockTryOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true: passing parent still
    // lets it build the root's layout parameters for that parent type, and the addView below does
    // the attaching.
    View root = inflater.inflate(R.layout.fragment_dual_lock_try_out, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if bind throws, the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout; lookups search rootView's descendants, and rootView
   * itself must be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static FragmentDualLockTryOutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before searching, so on a break id names exactly the view that
    // failed; the code after this block runs only through a break, since a full match returns from
    // inside it.
    missingId: {
      id = R.id.dual_lock_linked_image;
      // findChildViewById returns null when no descendant carries the id; the result is assigned
      // straight to the declared type, so a view with the right id but another class throws
      // ClassCastException instead of taking the missing-id path.
      ImageView dualLockLinkedImage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockLinkedImage == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_button_lottie;
      LottieLockView dualLockTryOutButtonLottie = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutButtonLottie == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_introduction_message;
      TextView dualLockTryOutIntroductionMessage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutIntroductionMessage == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_layout;
      ConstraintLayout dualLockTryOutLayout = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutLayout == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_loading_text;
      TextView dualLockTryOutLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutLoadingText == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_progress_bar;
      ProgressBar dualLockTryOutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutProgressBar == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_progress_container;
      ConstraintLayout dualLockTryOutProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutProgressContainer == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_status_text;
      TextView dualLockTryOutStatusText = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutStatusText == null) {
        break missingId;
      }

      id = R.id.dual_lock_try_out_success_image;
      AppCompatImageView dualLockTryOutSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (dualLockTryOutSuccessImage == null) {
        break missingId;
      }

      id = R.id.first_dual_lock_name_button;
      RippleFrameLayout firstDualLockNameButton = ViewBindings.findChildViewById(rootView, id);
      if (firstDualLockNameButton == null) {
        break missingId;
      }

      // Lookups run in the written order and stop at the first miss: if both
      // first_dual_lock_name_text and guideline80 were absent, id still holds
      // first_dual_lock_name_text at the break, so only that one is named.
      id = R.id.first_dual_lock_name_text;
      TextView firstDualLockNameText = ViewBindings.findChildViewById(rootView, id);
      if (firstDualLockNameText == null) {
        break missingId;
      }

      id = R.id.guideline20;
      Guideline guideline20 = ViewBindings.findChildViewById(rootView, id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.guideline80;
      Guideline guideline80 = ViewBindings.findChildViewById(rootView, id);
      if (guideline80 == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_button_frame;
      RippleFrameLayout registerDualLockButtonFrame = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockButtonFrame == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_error_image;
      AppCompatImageView registerDualLockErrorImage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockErrorImage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_error_message;
      TextView registerDualLockErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockErrorMessage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_success_message;
      TextView registerDualLockSuccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSuccessMessage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_success_title;
      TextView registerDualLockSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSuccessTitle == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_wifi_indicator;
      ImageView registerDualLockWifiIndicator = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockWifiIndicator == null) {
        break missingId;
      }

      id = R.id.second_dual_lock_container;
      LinearLayout secondDualLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondDualLockContainer == null) {
        break missingId;
      }

      id = R.id.second_dual_lock_name_text;
      TextView secondDualLockNameText = ViewBindings.findChildViewById(rootView, id);
      if (secondDualLockNameText == null) {
        break missingId;
      }

      id = R.id.try_out_error_container_layout;
      ConstraintLayout tryOutErrorContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryOutErrorContainerLayout == null) {
        break missingId;
      }

      id = R.id.try_out_error_title;
      TextView tryOutErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tryOutErrorTitle == null) {
        break missingId;
      }

      id = R.id.try_out_fail_try_again;
      RippleFrameLayout tryOutFailTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryOutFailTryAgain == null) {
        break missingId;
      }

      id = R.id.try_out_fail_try_again_button;
      TextView tryOutFailTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryOutFailTryAgainButton == null) {
        break missingId;
      }

      id = R.id.try_out_finish_button;
      TextView tryOutFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (tryOutFinishButton == null) {
        break missingId;
      }

      id = R.id.try_out_finish_layout;
      RippleFrameLayout tryOutFinishLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryOutFinishLayout == null) {
        break missingId;
      }

      id = R.id.try_out_operation_hint;
      // Fetched as a plain View because only the include's root is needed here; its inner views
      // are resolved by the nested bind.
      View tryOutOperationHint = ViewBindings.findChildViewById(rootView, id);
      if (tryOutOperationHint == null) {
        break missingId;
      }
      // Created before the last lookup, so this nested binding exists even when
      // try_out_success_container_layout is then missing; anything thrown by the nested bind
      // leaves this method directly, bypassing the missing-id message.
      DualLockOperationHintBinding binding_tryOutOperationHint = DualLockOperationHintBinding.bind(tryOutOperationHint);

      id = R.id.try_out_success_container_layout;
      ConstraintLayout tryOutSuccessContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tryOutSuccessContainerLayout == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the arguments follow the constructor's
      // parameter order, and the root's own type is checked only by this cast.
      return new FragmentDualLockTryOutBinding((ConstraintLayout) rootView, dualLockLinkedImage,
          dualLockTryOutButtonLottie, dualLockTryOutIntroductionMessage, dualLockTryOutLayout,
          dualLockTryOutLoadingText, dualLockTryOutProgressBar, dualLockTryOutProgressContainer,
          dualLockTryOutStatusText, dualLockTryOutSuccessImage, firstDualLockNameButton,
          firstDualLockNameText, guideline20, guideline80, registerDualLockButtonFrame,
          registerDualLockErrorImage, registerDualLockErrorMessage, registerDualLockSuccessMessage,
          registerDualLockSuccessTitle, registerDualLockWifiIndicator, secondDualLockContainer,
          secondDualLockNameText, tryOutErrorContainerLayout, tryOutErrorTitle,
          tryOutFailTryAgain, tryOutFailTryAgainButton, tryOutFinishButton, tryOutFinishLayout,
          binding_tryOutOperationHint, tryOutSuccessContainerLayout);
    }
    // Turns the numeric id into its full resource name for the message; this local reuses the
    // block label's name, which Java keeps in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, for example ending in
    // id/dual_lock_try_out_status_text when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
