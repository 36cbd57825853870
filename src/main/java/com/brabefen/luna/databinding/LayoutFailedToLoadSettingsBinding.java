/*
 * Binds the layout shown when settings fail to load. inflate builds it from
 * layout_failed_to_load_settings, and bind fetches the body text, the header text and the retry
 * button by id. The ConstraintLayout root is kept twice, as rootView and as noInternetLayout. A
 * missing child stops binding with an exception that names its id.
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

public final class LayoutFailedToLoadSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView header;

  @NonNull
  public final ConstraintLayout noInternetLayout;

  @NonNull
  public final Button retry;

  public LayoutFailedToLoadSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull TextView header,
      @NonNull ConstraintLayout noInternetLayout, @NonNull Button retry) {
    this.rootView = rootView;
    this.body = body;
    this.header = header;
    this.noInternetLayout = noInternetLayout;
    this.retry = retry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFailedToLoadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFailedToLoadSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. addView then attaches the
    // view, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_failed_to_load_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFailedToLoadSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id set to the missing view's id, skipping the
    // constructor.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No lookup happens here because the root is the noInternetLayout view itself. It sits
      // between the lookups, so it never changes which id gets reported.
      ConstraintLayout noInternetLayout = (ConstraintLayout) rootView;

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      return new LayoutFailedToLoadSettingsBinding((ConstraintLayout) rootView, body, header,
          noInternetLayout, retry);
    }
    // This is reached only by break. If the retry button is missing while body and header exist,
    // the message carries the resource name of R.id.retry, in package:id/retry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
