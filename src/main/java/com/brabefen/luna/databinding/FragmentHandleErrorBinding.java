/*
 * Holds typed references to the views of the fragment_handle_error layout: a ConstraintLayout
 * root, four images, a description text and two buttons. Both inflate overloads lead into bind,
 * which looks up every child by id once and passes the results to the constructor, so callers read
 * fields instead of calling findViewById again. The fields are final and never reassigned. If the
 * layout lacks any expected id, bind throws instead of returning a binding with null fields.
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

public final class FragmentHandleErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView descriptionError;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final Button exitWifiProvision;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final Button retryWifiProvision;

  /**
   * Stores the views as given without checking them; bind is the path that ensures they are
   * non-null and come from one inflated tree.
   */
  public FragmentHandleErrorBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView backgroundImage, @NonNull TextView descriptionError,
      @NonNull ImageView deviceImage, @NonNull ImageView errorImage,
      @NonNull Button exitWifiProvision, @NonNull ImageView placeholderImage,
      @NonNull Button retryWifiProvision) {
    this.root = root;
    this.backgroundImage = backgroundImage;
    this.descriptionError = descriptionError;
    this.deviceImage = deviceImage;
    this.errorImage = errorImage;
    this.exitWifiProvision = exitWifiProvision;
    this.placeholderImage = placeholderImage;
    this.retryWifiProvision = retryWifiProvision;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHandleErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // that suit parent, while attaching is left to the step below; parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_handle_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandleErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the id that was not found; reaching the return inside means all seven lookups
    // succeeded.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.description_error;
      TextView descriptionError = ViewBindings.findChildViewById(rootView, id);
      if (descriptionError == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.exit_wifi_provision;
      Button exitWifiProvision = ViewBindings.findChildViewById(rootView, id);
      if (exitWifiProvision == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      ImageView placeholderImage = ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.retry_wifi_provision;
      Button retryWifiProvision = ViewBindings.findChildViewById(rootView, id);
      if (retryWifiProvision == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new FragmentHandleErrorBinding((ConstraintLayout) rootView, backgroundImage,
          descriptionError, deviceImage, errorImage, exitWifiProvision, placeholderImage,
          retryWifiProvision);
    }
    // Turns the numeric id into its resource name, so if the error image is absent the message
    // names R.id.error_image's resource rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
