/*
 * Binds the lock update result screen's nine child views to final fields under a constraint-layout
 * root: two guidelines, an image, four text views and two buttons. inflate builds the tree from
 * the layout resource and passes its root to bind, and bind can also be used on a tree that
 * already exists. Lookups run in a fixed order and stop at the first view that is not found. That
 * view is then reported by its resource name in a NullPointerException, so a successful binding
 * always has every field set.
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

public final class FragmentLockUpdateResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Guidelines are bound as views like any other child, so a layout without them fails in bind
   * just as a layout missing a button would.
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
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final TextView title;

  /**
   * Stores the views exactly as passed, with no lookups or checks; only bind guarantees they came
   * from one tree.
   */
  public FragmentLockUpdateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineButtonBlock, @NonNull Guideline guidelineStatusHero,
      @NonNull ImageView lockUpdateImage, @NonNull TextView lockUpdateMessage,
      @NonNull TextView lockUpdateSubMessage, @NonNull TextView lockUpdateTitle,
      @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.guidelineButtonBlock = guidelineButtonBlock;
    this.guidelineStatusHero = guidelineStatusHero;
    this.lockUpdateImage = lockUpdateImage;
    this.lockUpdateMessage = lockUpdateMessage;
    this.lockUpdateSubMessage = lockUpdateSubMessage;
    this.lockUpdateTitle = lockUpdateTitle;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockUpdateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockUpdateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, because attaching here would
    // make inflate return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_lock_update_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockUpdateResultBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out with id still holding the id just tried; if the first eight
    // views resolve but title does not, id is R.id.title when the block is left, and that entry is
    // what the message names.
    missingId: {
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

      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here, after all nine lookups have succeeded.
      return new FragmentLockUpdateResultBinding((ConstraintLayout) rootView, guidelineButtonBlock,
          guidelineStatusHero, lockUpdateImage, lockUpdateMessage, lockUpdateSubMessage,
          lockUpdateTitle, primaryButton, secondaryButton, title);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the error reads as
    // a resource name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
