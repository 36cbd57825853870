/*
 * Wraps the activity_webview_deviceinstall layout, whose root is a LinearLayout, holding a
 * progress bar, a WebView and an included header. Both inflate methods pass the inflated root to
 * bind. bind finds the three children in order, turns the header into its own binding, and stores
 * them in final fields. It throws with the resource name of the first child it cannot find.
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

public final class ActivityWebviewDeviceinstallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar deviceInstallProgressbar;

  @NonNull
  public final WebView deviceInstallWebview;

  /**
   * Nested binding for the included header layout, not the header view itself.
   */
  @NonNull
  public final HeaderActivityBinding includeHeader;

  public ActivityWebviewDeviceinstallBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar deviceInstallProgressbar, @NonNull WebView deviceInstallWebview,
      @NonNull HeaderActivityBinding includeHeader) {
    this.rootView = rootView;
    this.deviceInstallProgressbar = deviceInstallProgressbar;
    this.deviceInstallWebview = deviceInstallWebview;
    this.includeHeader = includeHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewDeviceinstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewDeviceinstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; the parent only shapes
    // its layout params, and addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_webview_deviceinstall, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewDeviceinstallBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, which is what the error reports after a break.
    int id;
    missingId: {
      id = R.id.device_install_progressbar;
      ProgressBar deviceInstallProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (deviceInstallProgressbar == null) {
        break missingId;
      }

      id = R.id.device_install_webview;
      WebView deviceInstallWebview = ViewBindings.findChildViewById(rootView, id);
      if (deviceInstallWebview == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = ViewBindings.findChildViewById(rootView, id);
      if (includeHeader == null) {
        break missingId;
      }
      // HeaderActivityBinding.bind resolves the header's own children and can throw its own error
      // if one is missing.
      HeaderActivityBinding binding_includeHeader = HeaderActivityBinding.bind(includeHeader);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityWebviewDeviceinstallBinding((LinearLayout) rootView,
          deviceInstallProgressbar, deviceInstallWebview, binding_includeHeader);
    }
    // Reached only through a break, when id names the absent view, for example
    // package:id/device_install_webview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
