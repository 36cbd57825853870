/*
 * Binds the fragment_activity_feed layout. inflate builds it and calls bind, which finds seven
 * required child views by ID in field order and builds the binding around the CoordinatorLayout
 * root. Any absent child makes bind throw a NullPointerException naming it, so a returned binding
 * never has a null field.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentActivityFeedBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView activityFeedDateIndicator;

  @NonNull
  public final SwipeRefreshLayout activityFeedSwipeRefresh;

  @NonNull
  public final TextView activityFeedTitle;

  @NonNull
  public final ImageView cloudVideoEntrance;

  /**
   * Typed as plain View, so only View methods are available without a cast, and the layout may use
   * any View subclass under this ID.
   */
  @NonNull
  public final View dateUnderline;

  @NonNull
  public final RecyclerView rvActivityFeed;

  /**
   * A ComposeView shows nothing until Compose content is set on it at runtime, for example with
   * setContent.
   */
  @NonNull
  public final ComposeView wifiDisconnected;

  /**
   * Two parameters share the TextView type, so swapping them in the argument list compiles
   * unnoticed.
   */
  public FragmentActivityFeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView activityFeedDateIndicator,
      @NonNull SwipeRefreshLayout activityFeedSwipeRefresh,
      @NonNull TextView activityFeedTitle, @NonNull ImageView cloudVideoEntrance,
      @NonNull View dateUnderline, @NonNull RecyclerView rvActivityFeed,
      @NonNull ComposeView wifiDisconnected) {
    this.rootView = rootView;
    this.activityFeedDateIndicator = activityFeedDateIndicator;
    this.activityFeedSwipeRefresh = activityFeedSwipeRefresh;
    this.activityFeedTitle = activityFeedTitle;
    this.cloudVideoEntrance = cloudVideoEntrance;
    this.dateUnderline = dateUnderline;
    this.rvActivityFeed = rvActivityFeed;
    this.wifiDisconnected = wifiDisconnected;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivityFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the returned view is the layout root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_activity_feed, parent, false);
    // The attach branch requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id still set to that view's ID, which the code after the
    // block turns into a resource name for the message.
    missingId: {
      id = R.id.activity_feed_date_indicator;
      TextView activityFeedDateIndicator = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedDateIndicator == null) {
        break missingId;
      }

      id = R.id.activity_feed_swipe_refresh;
      SwipeRefreshLayout activityFeedSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.activity_feed_title;
      TextView activityFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityFeedTitle == null) {
        break missingId;
      }

      id = R.id.cloud_video_entrance;
      ImageView cloudVideoEntrance = ViewBindings.findChildViewById(rootView, id);
      if (cloudVideoEntrance == null) {
        break missingId;
      }

      id = R.id.date_underline;
      // This lookup is for the plain View field, so any view class passes the type check and only
      // a missing ID fails.
      View dateUnderline = ViewBindings.findChildViewById(rootView, id);
      if (dateUnderline == null) {
        break missingId;
      }

      id = R.id.rv_activity_feed;
      RecyclerView rvActivityFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvActivityFeed == null) {
        break missingId;
      }

      id = R.id.wifi_disconnected;
      ComposeView wifiDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (wifiDisconnected == null) {
        break missingId;
      }

      // Reached only after all seven checks pass. The cast of rootView throws ClassCastException
      // if the layout root is not a CoordinatorLayout.
      return new FragmentActivityFeedBinding((CoordinatorLayout) rootView,
          activityFeedDateIndicator, activityFeedSwipeRefresh, activityFeedTitle, cloudVideoEntrance,
          dateUnderline, rvActivityFeed, wifiDisconnected);
    }
    // For example, a missing wifi_disconnected view yields a message ending in
    // id/wifi_disconnected.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
