/*
 * Inflates or wraps the no_internet_snackbar_layout layout and exposes its CardView root and the
 * message TextView tv_message. inflate builds the tree, adds it to the parent only on request, and
 * then delegates to bind. bind resolves the one required child by ID and throws
 * NullPointerException naming the resource if it is missing, so every returned binding has both
 * views.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class NoInternetSnackbarLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView tvMessage;

  public NoInternetSnackbarLayoutBinding(@NonNull CardView rootView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetSnackbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Adding happens below when attachToParent is true,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.no_internet_snackbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetSnackbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A missing tv_message breaks out with id set to R.id.tv_message, and that ID is turned into
    // its resource name for the exception.
    missingId: {
      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new NoInternetSnackbarLayoutBinding((CardView) rootView, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
