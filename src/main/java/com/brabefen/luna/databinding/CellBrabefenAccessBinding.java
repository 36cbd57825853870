/*
 * Binds the cell_brabefen_access layout: an icon, a tagline, a title and a check image under a
 * FrameLayout root. Callers get the binding from inflate, which inflates and then calls bind, or
 * from bind on a root they already have. bind resolves the four children in field order and breaks
 * to one error path on the first miss, so the thrown NullPointerException names a single id. The
 * ripple field needs no lookup at all.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * Binding for R.layout.cell_brabefen_access. Both cellAccessRipple and rootView refer to the
 * same FrameLayout.
 */
public final class CellBrabefenAccessBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView accessIcon;

  @NonNull
  public final TextView accessTagline;

  @NonNull
  public final TextView accessTitle;

  @NonNull
  public final ImageView accessWorkswithCheck;

  /**
   * Not found by id; bind sets it from the root, so it can never be the cause of a missing-view
   * error.
   */
  @NonNull
  public final FrameLayout cellAccessRipple;

  public CellBrabefenAccessBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView accessIcon, @NonNull TextView accessTagline, @NonNull TextView accessTitle,
      @NonNull ImageView accessWorkswithCheck, @NonNull FrameLayout cellAccessRipple) {
    this.rootView = rootView;
    this.accessIcon = accessIcon;
    this.accessTagline = accessTagline;
    this.accessTitle = accessTitle;
    this.accessWorkswithCheck = accessWorkswithCheck;
    this.cellAccessRipple = cellAccessRipple;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellBrabefenAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBrabefenAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params only. Attaching separately keeps root, not
    // parent, as the view passed to bind. It also requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_brabefen_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellBrabefenAccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.access_icon;
      ImageView accessIcon = ViewBindings.findChildViewById(rootView, id);
      if (accessIcon == null) {
        break missingId;
      }

      id = R.id.access_tagline;
      TextView accessTagline = ViewBindings.findChildViewById(rootView, id);
      if (accessTagline == null) {
        break missingId;
      }

      id = R.id.access_title;
      TextView accessTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessTitle == null) {
        break missingId;
      }

      // This is the last child lookup. A root that has the other three children but lacks this one
      // still fails here, with this id in the message.
      id = R.id.access_workswith_check;
      ImageView accessWorkswithCheck = ViewBindings.findChildViewById(rootView, id);
      if (accessWorkswithCheck == null) {
        break missingId;
      }

      // The root layout itself is the ripple container.
      FrameLayout cellAccessRipple = (FrameLayout) rootView;

      return new CellBrabefenAccessBinding((FrameLayout) rootView, accessIcon, accessTagline,
          accessTitle, accessWorkswithCheck, cellAccessRipple);
    }
    // Reached only through a break, with id still set to the lookup that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
