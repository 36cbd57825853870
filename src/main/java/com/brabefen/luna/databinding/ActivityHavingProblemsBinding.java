/*
 * Holds typed references to the views of the activity_having_problems layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate the layout and end in bind, and a caller with an
 * already inflated view can call bind directly. bind looks up six child views by id in a fixed
 * order and builds the binding only when all six are found; otherwise it throws. The fields are
 * final and set once, so a binding never changes which views it points to.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityHavingProblemsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout havingProblemsActionBar;

  @NonNull
  public final ImageButton havingProblemsActionBarButton;

  @NonNull
  public final FrameLayout havingProblemsBackButtonRipple;

  @NonNull
  public final FrameLayout havingProblemsFooterButton;

  @NonNull
  public final TextView rateAppActionBarTitle;

  @NonNull
  public final RelativeLayout rateAppFooter;

  /**
   * Stores the views exactly as given, with no lookup or checking, so a caller that skips bind
   * must supply matching views itself.
   */
  public ActivityHavingProblemsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout havingProblemsActionBar,
      @NonNull ImageButton havingProblemsActionBarButton,
      @NonNull FrameLayout havingProblemsBackButtonRipple,
      @NonNull FrameLayout havingProblemsFooterButton, @NonNull TextView rateAppActionBarTitle,
      @NonNull RelativeLayout rateAppFooter) {
    this.rootView = rootView;
    this.havingProblemsActionBar = havingProblemsActionBar;
    this.havingProblemsActionBarButton = havingProblemsActionBarButton;
    this.havingProblemsBackButtonRipple = havingProblemsBackButtonRipple;
    this.havingProblemsFooterButton = havingProblemsFooterButton;
    this.rateAppActionBarTitle = rateAppActionBarTitle;
    this.rateAppFooter = rateAppFooter;
  }

  /**
   * Returns the same RelativeLayout held in rootView, typed narrower than ViewBinding's View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHavingProblemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHavingProblemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout's own root rather
    // than parent; parent, when given, only supplies layout params. Attaching is then done by
    // hand, and passing true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_having_problems, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHavingProblemsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path below, with id still holding
    // the id that was not found; the first missing view ends the search, so later ids are never
    // checked.
    missingId: {
      id = R.id.having_problems_action_bar;
      RelativeLayout havingProblemsActionBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (havingProblemsActionBar == null) {
        break missingId;
      }

      id = R.id.having_problems_action_bar_button;
      ImageButton havingProblemsActionBarButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (havingProblemsActionBarButton == null) {
        break missingId;
      }

      id = R.id.having_problems_back_button_ripple;
      FrameLayout havingProblemsBackButtonRipple = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (havingProblemsBackButtonRipple == null) {
        break missingId;
      }

      id = R.id.having_problems_footer_button;
      FrameLayout havingProblemsFooterButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (havingProblemsFooterButton == null) {
        break missingId;
      }

      id = R.id.rate_app_action_bar_title;
      TextView rateAppActionBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rateAppActionBarTitle == null) {
        break missingId;
      }

      id = R.id.rate_app_footer;
      RelativeLayout rateAppFooter = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rateAppFooter == null) {
        break missingId;
      }

      // rootView is cast, not looked up, so a root of another type throws ClassCastException here
      // rather than the missing-view error.
      return new ActivityHavingProblemsBinding((RelativeLayout) rootView, havingProblemsActionBar,
          havingProblemsActionBarButton, havingProblemsBackButtonRipple,
          havingProblemsFooterButton, rateAppActionBarTitle, rateAppFooter);
    }
    // getResourceName turns the numeric id into its package:type/entry name; for example, a
    // missing footer yields a message ending in the rate_app_footer entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
