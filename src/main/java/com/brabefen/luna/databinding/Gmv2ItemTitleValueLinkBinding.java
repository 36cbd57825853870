/*
 * Holds typed references to the gmv2_item_title_value_link layout: a ConstraintLayout root
 * containing a title, a value text, a value detail text and a value image. inflate creates the
 * layout, adds it to parent only when asked, and calls bind. bind looks up the four children by ID
 * and throws naming the first one absent.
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

/**
 * The fields are final and assigned once. The constructor does no validation, so bind is the route
 * that ensures every reference was found.
 */
public final class Gmv2ItemTitleValueLinkBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView valueDetailText;

  @NonNull
  public final ImageView valueImage;

  @NonNull
  public final TextView valueText;

  public Gmv2ItemTitleValueLinkBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull TextView valueDetailText, @NonNull ImageView valueImage,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.title = title;
    this.valueDetailText = valueDetailText;
    this.valueImage = valueImage;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemTitleValueLinkBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so after a break it identifies the missing view.
    int id;
    // Each null result breaks out of this block. The constructor is reached only when all four
    // children exist.
    missingId: {
      id = R.id.title;
      // The result is cast to the declared type. A view carrying this ID but of another type
      // throws ClassCastException.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The IDs here are camelCase, like valueDetailText, so a missing view is reported under that
      // exact camelCase name.
      id = R.id.valueDetailText;
      TextView valueDetailText = ViewBindings.findChildViewById(rootView, id);
      if (valueDetailText == null) {
        break missingId;
      }

      id = R.id.valueImage;
      ImageView valueImage = ViewBindings.findChildViewById(rootView, id);
      if (valueImage == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails after every child lookup has
      // passed.
      return new Gmv2ItemTitleValueLinkBinding((ConstraintLayout) rootView, title, valueDetailText,
          valueImage, valueText);
    }
    // Example: if valueImage is missing, id equals R.id.valueImage, and the message gets a
    // package-qualified name ending in id/valueImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Gmv2ItemTitleValueLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemTitleValueLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the ConstraintLayout itself while parent still supplies layout
    // params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.gmv2_item_title_value_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
