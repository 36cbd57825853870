/*
 * Gives typed access to the four ImageViews of the fragment_module_image layout. Either inflate
 * overload inflates the layout and passes its root to bind. bind resolves each image by id in a
 * fixed order and returns the immutable binding, or throws a NullPointerException naming the first
 * id it could not find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentModuleImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final ImageView successCheckImage;

  public FragmentModuleImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull ImageView placeholderImage, @NonNull ImageView successCheckImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.placeholderImage = placeholderImage;
    this.successCheckImage = successCheckImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentModuleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentModuleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment stays off so the result is the layout root for bind. The parent, if any, only
    // supplies layout params unless attachToParent asks for addView, which needs the parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_module_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentModuleImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id at the view that failed;
    // once one view is missing, the later views are not searched.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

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

      id = R.id.successCheckImage;
      ImageView successCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (successCheckImage == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or else a ClassCastException is
      // thrown.
      return new FragmentModuleImageBinding((ConstraintLayout) rootView, backgroundImage,
          deviceImage, placeholderImage, successCheckImage);
    }
    // Resource names keep their declared spelling, so a missing placeholder reports
    // "com.brabefen.luna:id/placeholder_image" and a missing check image reports
    // "com.brabefen.luna:id/successCheckImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
