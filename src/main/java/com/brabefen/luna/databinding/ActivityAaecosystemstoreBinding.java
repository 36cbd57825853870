/*
 * Maps the activity_aaecosystemstore layout, a DrawerLayout root with a WebView and an included
 * header bar, to typed fields. inflate builds the tree and passes its root to bind, which finds
 * the WebView and then binds the header view through ActionbarTransparentBinding. A missing view
 * at either level ends with a NullPointerException that names its id.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAaecosystemstoreBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final WebView brabefenStoreWebView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Kept as the nested binding so its close image, container and toolbar are reachable without
   * further lookups.
   */
  @NonNull
  public final ActionbarTransparentBinding headerActionBar;

  public ActivityAaecosystemstoreBinding(@NonNull DrawerLayout rootView,
      @NonNull WebView brabefenStoreWebView, @NonNull DrawerLayout drawerLayout,
      @NonNull ActionbarTransparentBinding headerActionBar) {
    this.rootView = rootView;
    this.brabefenStoreWebView = brabefenStoreWebView;
    this.drawerLayout = drawerLayout;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAaecosystemstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAaecosystemstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its DrawerLayout root; addView
    // then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_aaecosystemstore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAaecosystemstoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.brabefen_store_web_view;
      WebView brabefenStoreWebView = ViewBindings.findChildViewById(rootView, id);
      if (brabefenStoreWebView == null) {
        break missingId;
      }

      // The root doubles as drawerLayout, so this cast throws ClassCastException if bind gets a
      // view of another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // ActionbarTransparentBinding.bind casts this view to AppBarLayout and looks up its three
      // children, and any failure there is thrown from that call with the inner id.
      ActionbarTransparentBinding binding_headerActionBar = ActionbarTransparentBinding.bind(headerActionBar);

      return new ActivityAaecosystemstoreBinding((DrawerLayout) rootView, brabefenStoreWebView,
          drawerLayout, binding_headerActionBar);
    }
    // id still holds whichever of brabefen_store_web_view or header_action_bar came back null, in
    // that checking order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
