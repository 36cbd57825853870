/*
 * Binds the no-internet-connection layout. inflate builds it from layout_no_internet_connection,
 * and bind looks up the body text, the header text and the retry button by id. The
 * ConstraintLayout root is stored both as rootView and as noInternetLayout. Callers receive every
 * view in one holder, or an exception that names the first id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class LayoutNoInternetConnectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView bodytextNointernet;

  @NonNull
  public final TextView internetConnectionHeader;

  @NonNull
  public final ConstraintLayout noInternetLayout;

  @NonNull
  public final Button retryInternetConnection;

  public LayoutNoInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bodytextNointernet, @NonNull TextView internetConnectionHeader,
      @NonNull ConstraintLayout noInternetLayout, @NonNull Button retryInternetConnection) {
    this.rootView = rootView;
    this.bodytextNointernet = bodytextNointernet;
    this.internetConnectionHeader = internetConnectionHeader;
    this.noInternetLayout = noInternetLayout;
    this.retryInternetConnection = retryInternetConnection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only lends layout params. Attaching is done by
    // the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoInternetConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that failed.
    missingId: {
      id = R.id.bodytext_nointernet;
      TextView bodytextNointernet = ViewBindings.findChildViewById(rootView, id);
      if (bodytextNointernet == null) {
        break missingId;
      }

      // This id is camel case in the layout resources, unlike the snake case ids around it, and it
      // must match that spelling exactly.
      id = R.id.internetConnectionHeader;
      TextView internetConnectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (internetConnectionHeader == null) {
        break missingId;
      }

      // This is the root itself, not a lookup. The cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      ConstraintLayout noInternetLayout = (ConstraintLayout) rootView;

      id = R.id.retry_internet_connection;
      Button retryInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (retryInternetConnection == null) {
        break missingId;
      }

      return new LayoutNoInternetConnectionBinding((ConstraintLayout) rootView,
          bodytextNointernet, internetConnectionHeader, noInternetLayout, retryInternetConnection);
    }
    // This is reached only through break. If only the header is missing, the message ends with the
    // resource name for R.id.internetConnectionHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
