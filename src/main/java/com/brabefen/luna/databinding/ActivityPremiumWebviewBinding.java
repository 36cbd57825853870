/*
 * Binds the premium web view screen: an included header, a progress bar and a WebView under a
 * LinearLayout root. inflate builds the tree and calls bind, which looks up each child by ID,
 * wraps the header in its own HeaderActivityBinding, and throws NullPointerException naming the
 * first missing ID.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityPremiumWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Nested binding for the included header layout, so its views are reached through this object
   * rather than through the root view.
   */
  @NonNull
  public final HeaderActivityBinding headerActivity;

  @NonNull
  public final ProgressBar premiumProgressbar;

  @NonNull
  public final WebView premiumWebview;

  public ActivityPremiumWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull HeaderActivityBinding headerActivity, @NonNull ProgressBar premiumProgressbar,
      @NonNull WebView premiumWebview) {
    this.rootView = rootView;
    this.headerActivity = headerActivity;
    this.premiumProgressbar = premiumProgressbar;
    this.premiumWebview = premiumWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPremiumWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPremiumWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only supplies layout params, and the attachToParent
    // branch adds the view itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_premium_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPremiumWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header_activity;
      View headerActivity = ViewBindings.findChildViewById(rootView, id);
      if (headerActivity == null) {
        break missingId;
      }
      // The header is bound as soon as it is found, before the progress bar and web view are
      // looked up.
      HeaderActivityBinding binding_headerActivity = HeaderActivityBinding.bind(headerActivity);

      id = R.id.premium_progressbar;
      ProgressBar premiumProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (premiumProgressbar == null) {
        break missingId;
      }

      id = R.id.premium_webview;
      WebView premiumWebview = ViewBindings.findChildViewById(rootView, id);
      if (premiumWebview == null) {
        break missingId;
      }

      return new ActivityPremiumWebviewBinding((LinearLayout) rootView, binding_headerActivity,
          premiumProgressbar, premiumWebview);
    }
    // id still holds the ID of the lookup that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
