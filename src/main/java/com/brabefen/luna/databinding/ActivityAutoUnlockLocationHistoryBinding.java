/*
 * Holds the location-history layout's two children, a RecyclerView and a Toolbar, under a
 * CoordinatorLayout root. inflate creates the tree and defers to bind, which looks up
 * historyRecyclerView, then toolbar, and throws a NullPointerException carrying the resource name
 * of the first one it cannot find.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityAutoUnlockLocationHistoryBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * This class sets neither an adapter nor a layout manager on the list; it only exposes the
   * reference.
   */
  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  public ActivityAutoUnlockLocationHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView historyRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.historyRecyclerView = historyRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoUnlockLocationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockLocationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows parent for layout params; the add below
    // happens just when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_auto_unlock_location_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockLocationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // If both views are absent, historyRecyclerView is reported, since it is checked first and the
    // break skips the toolbar lookup.
    missingId: {
      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after both children are found, so a root of
      // another type throws ClassCastException.
      return new ActivityAutoUnlockLocationHistoryBinding((CoordinatorLayout) rootView,
          historyRecyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
