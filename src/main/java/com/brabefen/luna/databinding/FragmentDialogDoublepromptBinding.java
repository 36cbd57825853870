/*
 * Wraps the fragment_dialog_doubleprompt layout in typed references: three ImageViews, three
 * TextViews and a nested ActionbarDarkBinding for the included header. inflate builds the view
 * tree and hands it to bind. bind resolves each child by id in field order and stops at the first
 * absent one. The header is the only child not stored as a plain view: bind wraps its subtree in
 * its own binding, and callers reach the header's inner views through doublepromptHeader.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentDialogDoublepromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView doublepromptBackgroundImage;

  @NonNull
  public final ImageView doublepromptDeviceImageView;

  /**
   * Holds a binding object rather than a View; the header's own children are read through it.
   */
  @NonNull
  public final ActionbarDarkBinding doublepromptHeader;

  @NonNull
  public final ImageView doublepromptHero;

  @NonNull
  public final TextView doublepromptNegative;

  @NonNull
  public final TextView doublepromptPositive;

  @NonNull
  public final TextView doublepromptText;

  public FragmentDialogDoublepromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView doublepromptBackgroundImage,
      @NonNull ImageView doublepromptDeviceImageView, @NonNull ActionbarDarkBinding doublepromptHeader,
      @NonNull ImageView doublepromptHero, @NonNull TextView doublepromptNegative,
      @NonNull TextView doublepromptPositive, @NonNull TextView doublepromptText) {
    this.rootView = rootView;
    this.doublepromptBackgroundImage = doublepromptBackgroundImage;
    this.doublepromptDeviceImageView = doublepromptDeviceImageView;
    this.doublepromptHeader = doublepromptHeader;
    this.doublepromptHero = doublepromptHero;
    this.doublepromptNegative = doublepromptNegative;
    this.doublepromptPositive = doublepromptPositive;
    this.doublepromptText = doublepromptText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the same object passed to the constructor, typed as ConstraintLayout so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static FragmentDialogDoublepromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root comes back detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogDoublepromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false there and calling addView
    // by hand stops the inflater from returning the parent instead of the new root, so bind always
    // receives the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_dialog_doubleprompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogDoublepromptBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the id that failed.
    missingId: {
      id = R.id.doubleprompt_backgroundImage;
      ImageView doublepromptBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptBackgroundImage == null) {
        break missingId;
      }

      id = R.id.doubleprompt_deviceImageView;
      ImageView doublepromptDeviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptDeviceImageView == null) {
        break missingId;
      }

      id = R.id.doubleprompt_header;
      // Looked up as a plain View because the included layout is bound separately on the next
      // step; a null here breaks out before ActionbarDarkBinding.bind is ever called.
      View doublepromptHeader = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptHeader == null) {
        break missingId;
      }
      // Built at once, before the hero and text lookups, so the nested bind runs even if a later
      // child turns out to be missing.
      ActionbarDarkBinding binding_doublepromptHeader = ActionbarDarkBinding.bind(doublepromptHeader);

      id = R.id.doubleprompt_hero;
      ImageView doublepromptHero = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptHero == null) {
        break missingId;
      }

      id = R.id.doubleprompt_negative;
      TextView doublepromptNegative = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptNegative == null) {
        break missingId;
      }

      id = R.id.doubleprompt_positive;
      TextView doublepromptPositive = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptPositive == null) {
        break missingId;
      }

      id = R.id.doubleprompt_text;
      TextView doublepromptText = ViewBindings.findChildViewById(rootView, id);
      if (doublepromptText == null) {
        break missingId;
      }

      return new FragmentDialogDoublepromptBinding((ConstraintLayout) rootView,
          doublepromptBackgroundImage, doublepromptDeviceImageView, binding_doublepromptHeader,
          doublepromptHero, doublepromptNegative, doublepromptPositive, doublepromptText);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, in the form package:id/doubleprompt_text, so the message names the view to restore in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
