/*
 * Binds the views of a layout with a ConstraintLayout root: three images, a progress bar and two
 * text views. Either inflate overload creates the tree and delegates to bind. bind finds the six
 * children by id in a fixed order and builds the binding, or throws naming the first one not
 * found.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentSendWifiCredentialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView descriptionSendingCredential;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final ProgressBar progressSendingCredential;

  @NonNull
  public final TextView progressTextSendingCredential;

  /**
   * Stores each view unchanged; there is no runtime null check despite the annotations.
   */
  public FragmentSendWifiCredentialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull TextView descriptionSendingCredential,
      @NonNull ImageView deviceImage, @NonNull ImageView placeholderImage,
      @NonNull ProgressBar progressSendingCredential,
      @NonNull TextView progressTextSendingCredential) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.descriptionSendingCredential = descriptionSendingCredential;
    this.deviceImage = deviceImage;
    this.placeholderImage = placeholderImage;
    this.progressSendingCredential = progressSendingCredential;
    this.progressTextSendingCredential = progressTextSendingCredential;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSendWifiCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSendWifiCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and attached afterwards if requested, so bind
    // receives the layout root. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_send_wifi_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSendWifiCredentialBinding bind(@NonNull View rootView) {
    // No cast happens up front; the root is cast to ConstraintLayout only after every lookup
    // succeeds.
    int id;
    // Each id is assigned before its search, so the statements after this block see the id of the
    // first view that was not found and report it.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.description_sending_credential;
      TextView descriptionSendingCredential = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSendingCredential == null) {
        break missingId;
      }

      // findChildViewById is generic, so assigning to ImageView casts. A view of another type with
      // this id throws ClassCastException.
      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      // The progress bar and its text are separate lookups, so both ids must stay in the layout.
      id = R.id.progress_sending_credential;
      ProgressBar progressSendingCredential = ViewBindings.findChildViewById(rootView, id);
      if (progressSendingCredential == null) {
        break missingId;
      }

      id = R.id.progress_text_sending_credential;
      TextView progressTextSendingCredential = ViewBindings.findChildViewById(rootView, id);
      if (progressTextSendingCredential == null) {
        break missingId;
      }

      // Three arguments are ImageViews, so swapping them would still compile but would put the
      // wrong image in each field. The order must match the constructor's parameters.
      return new FragmentSendWifiCredentialBinding((ConstraintLayout) rootView, backgroundImage,
          descriptionSendingCredential, deviceImage, placeholderImage, progressSendingCredential,
          progressTextSendingCredential);
    }
    // For example, if only placeholder_image is missing, id holds that value, and getResourceName
    // gives the full resource name placed after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
