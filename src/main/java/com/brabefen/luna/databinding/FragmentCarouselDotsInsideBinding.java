/*
 * Binds the variant of the carousel layout with the dots inside. It uses the same two child ids as
 * the plain carousel, but its root is a FrameLayout. inflate produces the tree and bind resolves
 * the ViewPager and PageIndicatorView into a single holder, throwing on the first missing view.
 * The two binding classes cannot be swapped, because each one casts the root to its own layout
 * type.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.brabefen.luna.R;
import com.rd.PageIndicatorView;

public final class FragmentCarouselDotsInsideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PageIndicatorView carouselPageIndicator;

  @NonNull
  public final ViewPager carouselViewPager;

  public FragmentCarouselDotsInsideBinding(@NonNull FrameLayout rootView,
      @NonNull PageIndicatorView carouselPageIndicator, @NonNull ViewPager carouselViewPager) {
    this.rootView = rootView;
    this.carouselPageIndicator = carouselPageIndicator;
    this.carouselViewPager = carouselViewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarouselDotsInsideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarouselDotsInsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the conditional addView below controls attachment. That
    // call requires a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_carousel_dots_inside, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarouselDotsInsideBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The page indicator is checked first and the pager second. The first missing id stops the
    // block and is the one reported.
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

      // A root inflated from the plain carousel layout is a RelativeLayout, so binding it here
      // passes both lookups and then fails this cast with ClassCastException.
      return new FragmentCarouselDotsInsideBinding((FrameLayout) rootView, carouselPageIndicator,
          carouselViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
