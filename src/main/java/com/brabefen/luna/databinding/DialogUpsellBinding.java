/*
 * Exposes the dialog_upsell layout's title, content text and image as typed fields on a
 * ConstraintLayout root. The inflate overloads create the tree and delegate to bind. bind looks up
 * the three views in turn and refuses to build a binding if any is missing.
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

public final class DialogUpsellBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView title;

  public DialogUpsellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull ImageView imageView, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent only supplies layout params until addView attaches the root
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upsell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpsellBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run content, imageView, title, and the first null one stops the search, so if
    // content and title are both absent only content is named in the exception.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new DialogUpsellBinding((ConstraintLayout) rootView, content, imageView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
