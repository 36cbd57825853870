/*
 * Gives typed access to the image and text views of the carousel_page layout. Both inflate
 * overloads end in bind, which can also take a root inflated elsewhere. bind resolves each child
 * once and throws a NullPointerException naming the first absent id, so a returned binding never
 * holds a null view.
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

public final class CarouselPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView carouselPageImage;

  @NonNull
  public final TextView carouselPageText;

  public CarouselPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView carouselPageImage, @NonNull TextView carouselPageText) {
    this.rootView = rootView;
    this.carouselPageImage = carouselPageImage;
    this.carouselPageText = carouselPageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching by hand keeps root, not the parent,
    // as what bind receives. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.carousel_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPageBinding bind(@NonNull View rootView) {
    // Keeps the id under lookup so the message after a break names the missing view. If both
    // children are absent, the image id is reported because it is checked first.
    int id;
    missingId: {
      id = R.id.carousel_page_image;
      ImageView carouselPageImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselPageImage == null) {
        break missingId;
      }

      id = R.id.carousel_page_text;
      TextView carouselPageText = ViewBindings.findChildViewById(rootView, id);
      if (carouselPageText == null) {
        break missingId;
      }

      return new CarouselPageBinding((ConstraintLayout) rootView, carouselPageImage,
          carouselPageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
