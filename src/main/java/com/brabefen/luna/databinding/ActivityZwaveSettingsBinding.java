/*
 * Holds typed references to the views of R.layout.activity_zwave_settings: a TextSwitcher body, a
 * logo, a nested header binding and three buttons. Each button is a FrameLayout paired with an
 * inner TextView. inflate builds the tree and hands its root to bind. bind resolves the nine ids
 * in a fixed order and throws with the name of the first one that is absent, so a returned binding
 * has every field set.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityZwaveSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextSwitcher zwaveBody;

  @NonNull
  public final FrameLayout zwaveButtonNegative;

  @NonNull
  public final TextView zwaveButtonNegativeInner;

  @NonNull
  public final FrameLayout zwaveButtonNeutral;

  @NonNull
  public final TextView zwaveButtonNeutralInner;

  @NonNull
  public final FrameLayout zwaveButtonPositive;

  @NonNull
  public final TextView zwaveButtonPositiveInner;

  @NonNull
  public final HeaderActivityBinding zwaveHeader;

  @NonNull
  public final ImageView zwaveLogo;

  public ActivityZwaveSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextSwitcher zwaveBody, @NonNull FrameLayout zwaveButtonNegative,
      @NonNull TextView zwaveButtonNegativeInner, @NonNull FrameLayout zwaveButtonNeutral,
      @NonNull TextView zwaveButtonNeutralInner, @NonNull FrameLayout zwaveButtonPositive,
      @NonNull TextView zwaveButtonPositiveInner, @NonNull HeaderActivityBinding zwaveHeader,
      @NonNull ImageView zwaveLogo) {
    this.rootView = rootView;
    this.zwaveBody = zwaveBody;
    this.zwaveButtonNegative = zwaveButtonNegative;
    this.zwaveButtonNegativeInner = zwaveButtonNegativeInner;
    this.zwaveButtonNeutral = zwaveButtonNeutral;
    this.zwaveButtonNeutralInner = zwaveButtonNeutralInner;
    this.zwaveButtonPositive = zwaveButtonPositive;
    this.zwaveButtonPositiveInner = zwaveButtonPositiveInner;
    this.zwaveHeader = zwaveHeader;
    this.zwaveLogo = zwaveLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZwaveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZwaveSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here means the inflater never attaches. A given parent only supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.activity_zwave_settings, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZwaveSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.zwave_body;
      // Lookups run in declaration order. If several views are missing, only the first in this
      // order is reported.
      TextSwitcher zwaveBody = ViewBindings.findChildViewById(rootView, id);
      if (zwaveBody == null) {
        break missingId;
      }

      id = R.id.zwave_button_negative;
      FrameLayout zwaveButtonNegative = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonNegative == null) {
        break missingId;
      }

      id = R.id.zwave_button_negative_inner;
      TextView zwaveButtonNegativeInner = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonNegativeInner == null) {
        break missingId;
      }

      id = R.id.zwave_button_neutral;
      FrameLayout zwaveButtonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonNeutral == null) {
        break missingId;
      }

      id = R.id.zwave_button_neutral_inner;
      TextView zwaveButtonNeutralInner = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonNeutralInner == null) {
        break missingId;
      }

      id = R.id.zwave_button_positive;
      FrameLayout zwaveButtonPositive = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonPositive == null) {
        break missingId;
      }

      id = R.id.zwave_button_positive_inner;
      TextView zwaveButtonPositiveInner = ViewBindings.findChildViewById(rootView, id);
      if (zwaveButtonPositiveInner == null) {
        break missingId;
      }

      id = R.id.zwave_header;
      // Fetched as a plain View, because its type only matters to HeaderActivityBinding.bind on
      // the next line.
      View zwaveHeader = ViewBindings.findChildViewById(rootView, id);
      if (zwaveHeader == null) {
        break missingId;
      }
      // The nested bind runs before zwave_logo is looked up. Whatever it does with the header's
      // own children happens first.
      HeaderActivityBinding binding_zwaveHeader = HeaderActivityBinding.bind(zwaveHeader);

      id = R.id.zwave_logo;
      ImageView zwaveLogo = ViewBindings.findChildViewById(rootView, id);
      if (zwaveLogo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or it throws
      // ClassCastException after every lookup has already succeeded.
      return new ActivityZwaveSettingsBinding((ConstraintLayout) rootView, zwaveBody,
          zwaveButtonNegative, zwaveButtonNegativeInner, zwaveButtonNeutral,
          zwaveButtonNeutralInner, zwaveButtonPositive, zwaveButtonPositiveInner,
          binding_zwaveHeader, zwaveLogo);
    }
    // Converts the id of the failed lookup into its package:type/entry resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
