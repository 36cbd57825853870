/*
 * Wraps the inflated error-result screen and exposes its root and eight child views as typed,
 * final fields, so callers need no lookups of their own. Both inflate overloads inflate the layout
 * and hand the root to bind. bind finds each child by its resource ID and either returns a filled
 * instance or throws, naming the first child it could not find. The instance keeps no state beyond
 * these view references, and none of them change after construction.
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

public final class FragmentModuleInsertedErrorResultBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * A Guideline is a View inside ConstraintLayout, so bind looks it up and requires it like the
   * visible widgets; a layout without it fails binding too.
   */
  @NonNull
  public final Guideline guidelineButtonBlock;

  @NonNull
  public final Guideline guidelineStatusHero;

  @NonNull
  public final ImageView lockUpdateImage;

  @NonNull
  public final TextView lockUpdateMessage;

  @NonNull
  public final TextView lockUpdateSubMessage;

  @NonNull
  public final TextView lockUpdateTitle;

  @NonNull
  public final Button tryAgainButton;

  /**
   * Only stores references and performs no lookup or check, so a direct caller must supply views
   * from one hierarchy itself.
   */
  public FragmentModuleInsertedErrorResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Guideline guidelineButtonBlock,
      @NonNull Guideline guidelineStatusHero, @NonNull ImageView lockUpdateImage,
      @NonNull TextView lockUpdateMessage, @NonNull TextView lockUpdateSubMessage,
      @NonNull TextView lockUpdateTitle, @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.guidelineButtonBlock = guidelineButtonBlock;
    this.guidelineStatusHero = guidelineStatusHero;
    this.lockUpdateImage = lockUpdateImage;
    this.lockUpdateMessage = lockUpdateMessage;
    this.lockUpdateSubMessage = lockUpdateSubMessage;
    this.lockUpdateTitle = lockUpdateTitle;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleInsertedErrorResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleInsertedErrorResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so bind
    // receives the inflated root and not the parent; passing parent still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(R.layout.fragment_module_inserted_error_result, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleInsertedErrorResultBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID being
    // searched, and the code after the block reports it.
    missingId: {
      // id is set before each lookup so a failure reports the ID that was not found; the checks
      // run in this order, so if two views are absent only the earlier one is named.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.guideline_button_block;
      Guideline guidelineButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (guidelineButtonBlock == null) {
        break missingId;
      }

      id = R.id.guideline_status_hero;
      Guideline guidelineStatusHero = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStatusHero == null) {
        break missingId;
      }

      id = R.id.lock_update_image;
      ImageView lockUpdateImage = ViewBindings.findChildViewById(rootView, id);
      if (lockUpdateImage == null) {
        break missingId;
      }

      id = R.id.lock_update_message;
      TextView lockUpdateMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockUpdateMessage == null) {
        break missingId;
      }

      id = R.id.lock_update_sub_message;
      TextView lockUpdateSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockUpdateSubMessage == null) {
        break missingId;
      }

      id = R.id.lock_update_title;
      TextView lockUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockUpdateTitle == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentModuleInsertedErrorResultBinding((ConstraintLayout) rootView, cancelButton,
          guidelineButtonBlock, guidelineStatusHero, lockUpdateImage, lockUpdateMessage,
          lockUpdateSubMessage, lockUpdateTitle, tryAgainButton);
    }
    // Converts the numeric ID into its full resource name. For example, if only lock_update_image
    // is absent, the first three lookups pass, id equals R.id.lock_update_image, and the message
    // ends with that entry in package:id/lock_update_image form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
