/*
 * Wraps the view tree of the advanced auto-unlock layout so callers reach its eighteen child
 * widgets and its root through typed final fields instead of repeated id lookups. Either inflate
 * overload builds the tree from R.layout.activity_auto_unlock_advanced and passes the root to
 * bind. bind finds every required child by id in a fixed order, and calls the constructor only
 * once all are found. If any lookup fails, bind throws a NullPointerException naming the first
 * missing id, so an instance returned by bind or inflate has every field non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.gms.maps.MapView;

/**
 * Instances hold references only: every field is final and set once by the constructor, so binding
 * a different tree means calling bind or inflate again rather than updating this object.
 */
public final class ActivityAutoUnlockAdvancedBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root to that type before construction;
   * getRoot returns this same reference.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TextView changeLocation;

  @NonNull
  public final FrameLayout changeLocationLayout;

  @NonNull
  public final FrameLayout historyContainter;

  @NonNull
  public final TextView homeLocation;

  @NonNull
  public final ConstraintLayout homeLocationLayout;

  @NonNull
  public final ImageView houseLocationIcon;

  @NonNull
  public final FrameLayout mapLayout;

  /**
   * The binding only looks this view up; a MapView draws nothing until its host forwards the
   * lifecycle calls the maps library requires, such as onCreate and onResume.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ImageView modeArrow;

  @NonNull
  public final TextView modeExplained;

  @NonNull
  public final ImageView modeHouse;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final TextView modesChangeExplained;

  /**
   * Declared as a plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final View notificationsDivider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView viewHistory;

  @NonNull
  public final FrameLayout wifiContainer;

  @NonNull
  public final TextView wifiHeader;

  public ActivityAutoUnlockAdvancedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView changeLocation, @NonNull FrameLayout changeLocationLayout,
      @NonNull FrameLayout historyContainter, @NonNull TextView homeLocation,
      @NonNull ConstraintLayout homeLocationLayout, @NonNull ImageView houseLocationIcon,
      @NonNull FrameLayout mapLayout, @NonNull MapView mapView, @NonNull ImageView modeArrow,
      @NonNull TextView modeExplained, @NonNull ImageView modeHouse, @NonNull TextView modeTitle,
      @NonNull TextView modesChangeExplained, @NonNull View notificationsDivider,
      @NonNull Toolbar toolbar, @NonNull TextView viewHistory,
      @NonNull FrameLayout wifiContainer, @NonNull TextView wifiHeader) {
    this.rootView = rootView;
    this.changeLocation = changeLocation;
    this.changeLocationLayout = changeLocationLayout;
    this.historyContainter = historyContainter;
    this.homeLocation = homeLocation;
    this.homeLocationLayout = homeLocationLayout;
    this.houseLocationIcon = houseLocationIcon;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.modeArrow = modeArrow;
    this.modeExplained = modeExplained;
    this.modeHouse = modeHouse;
    this.modeTitle = modeTitle;
    this.modesChangeExplained = modesChangeExplained;
    this.notificationsDivider = notificationsDivider;
    this.toolbar = toolbar;
    this.viewHistory = viewHistory;
    this.wifiContainer = wifiContainer;
    this.wifiHeader = wifiHeader;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to CoordinatorLayout, so callers that need
   * the coordinator's own methods can skip a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout params derived from a container and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityAutoUnlockAdvancedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockAdvancedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to
    // parent's type without attaching, so the view is added at most once, in the next step.
    View root = inflater.inflate(R.layout.activity_auto_unlock_advanced, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockAdvancedBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after a break it still
    // holds the id whose view was not found.
    int id;
    // Lookups follow the alphabetical order of the ids, not the order on screen; when several
    // views are absent, only the first in this order is reported.
    missingId: {
      id = R.id.changeLocation;
      TextView changeLocation = ViewBindings.findChildViewById(rootView, id);
      if (changeLocation == null) {
        break missingId;
      }

      id = R.id.changeLocationLayout;
      FrameLayout changeLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLocationLayout == null) {
        break missingId;
      }

      id = R.id.historyContainter;
      FrameLayout historyContainter = ViewBindings.findChildViewById(rootView, id);
      if (historyContainter == null) {
        break missingId;
      }

      id = R.id.homeLocation;
      TextView homeLocation = ViewBindings.findChildViewById(rootView, id);
      if (homeLocation == null) {
        break missingId;
      }

      id = R.id.homeLocationLayout;
      ConstraintLayout homeLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeLocationLayout == null) {
        break missingId;
      }

      id = R.id.houseLocationIcon;
      ImageView houseLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (houseLocationIcon == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.modeArrow;
      ImageView modeArrow = ViewBindings.findChildViewById(rootView, id);
      if (modeArrow == null) {
        break missingId;
      }

      id = R.id.modeExplained;
      TextView modeExplained = ViewBindings.findChildViewById(rootView, id);
      if (modeExplained == null) {
        break missingId;
      }

      id = R.id.modeHouse;
      ImageView modeHouse = ViewBindings.findChildViewById(rootView, id);
      if (modeHouse == null) {
        break missingId;
      }

      id = R.id.modeTitle;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.modesChangeExplained;
      TextView modesChangeExplained = ViewBindings.findChildViewById(rootView, id);
      if (modesChangeExplained == null) {
        break missingId;
      }

      // Ids with underscores become camel-case fields: notifications_divider here, and
      // wifi_container and wifi_header further down.
      id = R.id.notifications_divider;
      View notificationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDivider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewHistory;
      TextView viewHistory = ViewBindings.findChildViewById(rootView, id);
      if (viewHistory == null) {
        break missingId;
      }

      id = R.id.wifi_container;
      FrameLayout wifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (wifiContainer == null) {
        break missingId;
      }

      id = R.id.wifi_header;
      TextView wifiHeader = ViewBindings.findChildViewById(rootView, id);
      if (wifiHeader == null) {
        break missingId;
      }

      // The root cast runs only after every child is found; a root that is not a CoordinatorLayout
      // throws a ClassCastException instead of the missing-id error.
      return new ActivityAutoUnlockAdvancedBinding((CoordinatorLayout) rootView, changeLocation,
          changeLocationLayout, historyContainter, homeLocation, homeLocationLayout,
          houseLocationIcon, mapLayout, mapView, modeArrow, modeExplained, modeHouse, modeTitle,
          modesChangeExplained, notificationsDivider, toolbar, viewHistory, wifiContainer,
          wifiHeader);
    }
    // Example: if mapView is absent, the seven lookups before it succeed, the break leaves id as
    // R.id.mapView, getResourceName turns it into a name of the form package:id/mapView, and the
    // exception message becomes "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
