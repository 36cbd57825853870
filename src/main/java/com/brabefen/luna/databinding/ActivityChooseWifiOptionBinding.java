/*
 * Binds the Wi-Fi option chooser layout to typed fields. inflate builds the tree from
 * R.layout.activity_choose_wifi_option and passes its root to bind, which finds the loading
 * progress bar, the app bar and its toolbar by id. A missing id stops bind with a
 * NullPointerException naming it.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityChooseWifiOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final AppBarLayout wifiSetupHeader;

  @NonNull
  public final Toolbar wifiSetupHeaderToolbar;

  public ActivityChooseWifiOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull AppBarLayout wifiSetupHeader,
      @NonNull Toolbar wifiSetupHeaderToolbar) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.wifiSetupHeader = wifiSetupHeader;
    this.wifiSetupHeaderToolbar = wifiSetupHeaderToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseWifiOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container; the caller must add
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseWifiOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand so bind receives the layout's own root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_wifi_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseWifiOptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.loading_progress;
      // Checked first because lookups follow field-name order; with both loading_progress and
      // wifi_setup_header absent, only loading_progress is reported.
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.wifi_setup_header;
      AppBarLayout wifiSetupHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupHeader == null) {
        break missingId;
      }

      id = R.id.wifi_setup_header_toolbar;
      Toolbar wifiSetupHeaderToolbar = ViewBindings.findChildViewById(rootView, id);
      if (wifiSetupHeaderToolbar == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's root element is a ConstraintLayout.
      return new ActivityChooseWifiOptionBinding((ConstraintLayout) rootView, loadingProgress,
          wifiSetupHeader, wifiSetupHeaderToolbar);
    }
    // id holds whichever lookup broke out, e.g. wifi_setup_header_toolbar if only the toolbar is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
