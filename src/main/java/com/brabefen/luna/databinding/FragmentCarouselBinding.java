/*
 * Binds the carousel layout, which holds a ViewPager and a PageIndicatorView under a
 * RelativeLayout root. inflate builds the tree and passes it to bind, which finds both children by
 * id and returns them in one immutable holder, or throws on the first one that is missing.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabefen.luna.R;
import com.rd.PageIndicatorView;

public final class FragmentCarouselBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PageIndicatorView carouselPageIndicator;

  @NonNull
  public final ViewPager carouselViewPager;

  public FragmentCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull PageIndicatorView carouselPageIndicator, @NonNull ViewPager carouselViewPager) {
    this.rootView = rootView;
    this.carouselPageIndicator = carouselPageIndicator;
    this.carouselViewPager = carouselViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attachment happens below through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The indicator is checked before the pager. If both are missing, the error names
    // carousel_page_indicator.
    missingId: {
      id = R.id.carousel_page_indicator;
      PageIndicatorView carouselPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (carouselPageIndicator == null) {
        break missingId;
      }

      id = R.id.carousel_view_pager;
      ViewPager carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentCarouselBinding((RelativeLayout) rootView, carouselPageIndicator,
          carouselViewPager);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
