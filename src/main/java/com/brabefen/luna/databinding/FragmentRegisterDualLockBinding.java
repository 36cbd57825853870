/*
 * Inflates or wraps the fragment_register_dual_lock layout and holds typed references to its
 * ConstraintLayout root and nineteen views inside it, so callers reach them as fields instead of
 * repeated id lookups. Both inflate overloads funnel into bind, which looks up each required id
 * under the root and builds the instance only when every lookup succeeds; otherwise it throws with
 * the name of the first id it could not find. The instance keeps no state beyond these final
 * references, and nothing here changes visibility or text, so switching between the error, success
 * and progress containers is up to whoever holds the binding.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.RippleFrameLayout;

public final class FragmentRegisterDualLockBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the view it is given to ConstraintLayout at the end,
   * so a root of any other type throws ClassCastException instead of producing a binding.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout registerDualLockContainerLayout;

  /**
   * Error, success and progress each get their own ConstraintLayout container field, with title,
   * image and message fields sharing the same name prefix; the binding itself does not decide
   * which of them is visible.
   */
  @NonNull
  public final ConstraintLayout registerDualLockErrorContainerLayout;

  @NonNull
  public final AppCompatImageView registerDualLockErrorImage;

  @NonNull
  public final TextView registerDualLockErrorMessage;

  @NonNull
  public final TextView registerDualLockErrorTitle;

  /**
   * Each RippleFrameLayout here (finish, try again, try out) has a TextView field whose name adds
   * Button; the two are looked up separately and both must exist for bind to succeed.
   */
  @NonNull
  public final RippleFrameLayout registerDualLockFinish;

  @NonNull
  public final TextView registerDualLockFinishButton;

  @NonNull
  public final AppCompatImageView registerDualLockImage;

  @NonNull
  public final TextView registerDualLockLoadingText;

  @NonNull
  public final TextView registerDualLockMessage;

  @NonNull
  public final ConstraintLayout registerDualLockProgressContainer;

  @NonNull
  public final ConstraintLayout registerDualLockSuccessContainerLayout;

  @NonNull
  public final AppCompatImageView registerDualLockSuccessImage;

  @NonNull
  public final TextView registerDualLockSuccessTitle;

  @NonNull
  public final TextView registerDualLockTitle;

  @NonNull
  public final RippleFrameLayout registerDualLockTryAgain;

  @NonNull
  public final TextView registerDualLockTryAgainButton;

  @NonNull
  public final RippleFrameLayout registerDualLockTryOut;

  @NonNull
  public final TextView registerDualLockTryOutButton;

  /**
   * Assigns each argument to its field with no checks; bind is the path that verifies every view
   * exists before calling this.
   */
  public FragmentRegisterDualLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout registerDualLockContainerLayout,
      @NonNull ConstraintLayout registerDualLockErrorContainerLayout,
      @NonNull AppCompatImageView registerDualLockErrorImage,
      @NonNull TextView registerDualLockErrorMessage, @NonNull TextView registerDualLockErrorTitle,
      @NonNull RippleFrameLayout registerDualLockFinish,
      @NonNull TextView registerDualLockFinishButton, @NonNull AppCompatImageView registerDualLockImage,
      @NonNull TextView registerDualLockLoadingText, @NonNull TextView registerDualLockMessage,
      @NonNull ConstraintLayout registerDualLockProgressContainer,
      @NonNull ConstraintLayout registerDualLockSuccessContainerLayout,
      @NonNull AppCompatImageView registerDualLockSuccessImage,
      @NonNull TextView registerDualLockSuccessTitle, @NonNull TextView registerDualLockTitle,
      @NonNull RippleFrameLayout registerDualLockTryAgain,
      @NonNull TextView registerDualLockTryAgainButton,
      @NonNull RippleFrameLayout registerDualLockTryOut,
      @NonNull TextView registerDualLockTryOutButton) {
    this.rootView = rootView;
    this.registerDualLockContainerLayout = registerDualLockContainerLayout;
    this.registerDualLockErrorContainerLayout = registerDualLockErrorContainerLayout;
    this.registerDualLockErrorImage = registerDualLockErrorImage;
    this.registerDualLockErrorMessage = registerDualLockErrorMessage;
    this.registerDualLockErrorTitle = registerDualLockErrorTitle;
    this.registerDualLockFinish = registerDualLockFinish;
    this.registerDualLockFinishButton = registerDualLockFinishButton;
    this.registerDualLockImage = registerDualLockImage;
    this.registerDualLockLoadingText = registerDualLockLoadingText;
    this.registerDualLockMessage = registerDualLockMessage;
    this.registerDualLockProgressContainer = registerDualLockProgressContainer;
    this.registerDualLockSuccessContainerLayout = registerDualLockSuccessContainerLayout;
    this.registerDualLockSuccessImage = registerDualLockSuccessImage;
    this.registerDualLockSuccessTitle = registerDualLockSuccessTitle;
    this.registerDualLockTitle = registerDualLockTitle;
    this.registerDualLockTryAgain = registerDualLockTryAgain;
    this.registerDualLockTryAgainButton = registerDualLockTryAgainButton;
    this.registerDualLockTryOut = registerDualLockTryOut;
    this.registerDualLockTryOutButton = registerDualLockTryOutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentRegisterDualLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so layout_
    // attributes on the root tag are not applied at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterDualLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from parent while still
    // returning the inflated view itself; with true it would return parent, and bind would then
    // search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_register_dual_lock, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterDualLockBinding bind(@NonNull View rootView) {
    // id always holds the most recent id tried, so after a break it names the view that was
    // missing.
    int id;
    // The labeled block gives one exit for failures: any null lookup breaks out to the throw
    // below, and only a run where all nineteen lookups succeed reaches the return inside the
    // block.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if several views are absent
      // only the first one in this order is reported.
      id = R.id.register_dual_lock_container_layout;
      // findChildViewById returns null when no view under rootView has the id; its generic result
      // is cast to the variable's type on assignment, so a view of another class with this id
      // throws ClassCastException instead.
      ConstraintLayout registerDualLockContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockContainerLayout == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_error_container_layout;
      ConstraintLayout registerDualLockErrorContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockErrorContainerLayout == null) {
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

      id = R.id.register_dual_lock_error_title;
      TextView registerDualLockErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockErrorTitle == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_finish;
      RippleFrameLayout registerDualLockFinish = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockFinish == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_finish_button;
      TextView registerDualLockFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockFinishButton == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_image;
      AppCompatImageView registerDualLockImage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockImage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_loading_text;
      TextView registerDualLockLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockLoadingText == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_message;
      TextView registerDualLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockMessage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_progress_container;
      ConstraintLayout registerDualLockProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockProgressContainer == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_success_container_layout;
      ConstraintLayout registerDualLockSuccessContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSuccessContainerLayout == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_success_image;
      AppCompatImageView registerDualLockSuccessImage = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSuccessImage == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_success_title;
      TextView registerDualLockSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockSuccessTitle == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_title;
      TextView registerDualLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockTitle == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_try_again;
      RippleFrameLayout registerDualLockTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockTryAgain == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_try_again_button;
      TextView registerDualLockTryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockTryAgainButton == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_try_out;
      RippleFrameLayout registerDualLockTryOut = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockTryOut == null) {
        break missingId;
      }

      id = R.id.register_dual_lock_try_out_button;
      TextView registerDualLockTryOutButton = ViewBindings.findChildViewById(rootView, id);
      if (registerDualLockTryOutButton == null) {
        break missingId;
      }

      // The root cast happens only here, after every child is found, so a missing child is
      // reported even when the root type is also wrong.
      return new FragmentRegisterDualLockBinding((ConstraintLayout) rootView,
          registerDualLockContainerLayout, registerDualLockErrorContainerLayout,
          registerDualLockErrorImage, registerDualLockErrorMessage, registerDualLockErrorTitle,
          registerDualLockFinish, registerDualLockFinishButton, registerDualLockImage,
          registerDualLockLoadingText, registerDualLockMessage, registerDualLockProgressContainer,
          registerDualLockSuccessContainerLayout, registerDualLockSuccessImage,
          registerDualLockSuccessTitle, registerDualLockTitle, registerDualLockTryAgain,
          registerDualLockTryAgainButton, registerDualLockTryOut, registerDualLockTryOutButton);
    }
    // Turns the numeric id into its full resource name, for example
    // com.brabefen.luna:id/register_dual_lock_title when the title view is absent, so the message
    // points at a layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
