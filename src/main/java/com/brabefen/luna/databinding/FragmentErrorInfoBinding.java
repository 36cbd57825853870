/*
 * Binds the fragment_error_info layout, giving typed access to its title, body text, icon and
 * continue button. inflate creates the tree and delegates to bind, which requires all four
 * children and otherwise throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentErrorInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView infoBody;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final TextView infoTitle;

  /**
   * Stores the given views only; the guarantee that none is null comes from bind.
   */
  public FragmentErrorInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull TextView infoBody, @NonNull ImageView infoIcon,
      @NonNull TextView infoTitle) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.infoBody = infoBody;
    this.infoIcon = infoIcon;
    this.infoTitle = infoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used for layout parameters; addView then attaches it and
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_error_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // continue_button is checked first, so a layout missing both it and info_title reports
    // continue_button.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.info_body;
      TextView infoBody = ViewBindings.findChildViewById(rootView, id);
      if (infoBody == null) {
        break missingId;
      }

      id = R.id.info_icon;
      ImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.info_title;
      TextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here
      // instead of the missing-id error.
      return new FragmentErrorInfoBinding((ConstraintLayout) rootView, continueButton, infoBody,
          infoIcon, infoTitle);
    }
    // Reached only through a break; id holds the lookup that failed, and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
