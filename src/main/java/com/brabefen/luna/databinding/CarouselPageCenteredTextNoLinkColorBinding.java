/*
 * Binds the carousel_page_centered_text_no_link_color layout to typed image and text fields; its
 * required children use the same ids as carousel_page. inflate builds the view and passes it to
 * bind. bind looks up the image first, then the text, and returns only once both are found.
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

public final class CarouselPageCenteredTextNoLinkColorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView carouselPageImage;

  @NonNull
  public final TextView carouselPageText;

  public CarouselPageCenteredTextNoLinkColorBinding(@NonNull ConstraintLayout rootView,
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
  public static CarouselPageCenteredTextNoLinkColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes have no container to build params from, so
    // the caller must set params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselPageCenteredTextNoLinkColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_page_centered_text_no_link_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselPageCenteredTextNoLinkColorBinding bind(@NonNull View rootView) {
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

      // The root must be a ConstraintLayout. Any other root type fails this cast with
      // ClassCastException rather than the missing-view error.
      return new CarouselPageCenteredTextNoLinkColorBinding((ConstraintLayout) rootView,
          carouselPageImage, carouselPageText);
    }
    // Reached only through a break. id still holds the failed lookup, which getResourceName
    // renders as a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
