/*
 * Binds the debug web view screen: inflate builds R.layout.activity_debug_webview, and bind
 * collects the web view, the root drawer and the header. The header is looked up as a plain View
 * and then wrapped in its own ActionbarTransparentBinding, so its inner views are reached through
 * that nested binding. If either looked-up id is absent, bind throws an exception naming it.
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

public final class ActivityDebugWebviewBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final WebView brabefenDebugWebView;

  /**
   * Same object as rootView, taken from the root cast rather than from a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ActionbarTransparentBinding headerActionBar;

  public ActivityDebugWebviewBinding(@NonNull DrawerLayout rootView,
      @NonNull WebView brabefenDebugWebView, @NonNull DrawerLayout drawerLayout,
      @NonNull ActionbarTransparentBinding headerActionBar) {
    this.rootView = rootView;
    this.brabefenDebugWebView = brabefenDebugWebView;
    this.drawerLayout = drawerLayout;
    this.headerActionBar = headerActionBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind receives the layout root, then attaches by hand. Passing
    // attachToParent as true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_debug_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.brabefen_debug_web_view;
      WebView brabefenDebugWebView = ViewBindings.findChildViewById(rootView, id);
      if (brabefenDebugWebView == null) {
        break missingId;
      }

      // The cast runs only after the web view is found, and it throws ClassCastException if the
      // root is not a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header_action_bar;
      View headerActionBar = ViewBindings.findChildViewById(rootView, id);
      if (headerActionBar == null) {
        break missingId;
      }
      // Reached only once the header view exists, so the nested bind always receives a non-null
      // view.
      ActionbarTransparentBinding binding_headerActionBar = ActionbarTransparentBinding.bind(headerActionBar);

      return new ActivityDebugWebviewBinding((DrawerLayout) rootView, brabefenDebugWebView,
          drawerLayout, binding_headerActionBar);
    }
    // id still holds whichever of the two lookups failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
