/*
 * Binds the edit-location layout. inflate builds R.layout.activity_auto_unlock_edit_location and
 * hands the root to bind. bind resolves the six required children by id and only then constructs
 * the holder, whose root is a RelativeLayout. A missing child stops bind with a
 * NullPointerException naming the first absent id in lookup order, so bind never returns a partly
 * filled instance; the class keeps no listeners or state beyond these references.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.gms.maps.MapView;

public final class ActivityAutoUnlockEditLocationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout homeLocationLayout;

  @NonNull
  public final ImageView houseLocationIcon;

  @NonNull
  public final FrameLayout mapLayout;

  /**
   * Only looked up here; like any MapView it shows nothing until its host forwards lifecycle calls
   * such as onCreate and onResume to it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final Button saveLocationButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns the references as given without null checks; only the path through bind guarantees all
   * six are present.
   */
  public ActivityAutoUnlockEditLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout homeLocationLayout, @NonNull ImageView houseLocationIcon,
      @NonNull FrameLayout mapLayout, @NonNull MapView mapView,
      @NonNull Button saveLocationButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.homeLocationLayout = homeLocationLayout;
    this.houseLocationIcon = houseLocationIcon;
    this.mapLayout = mapLayout;
    this.mapView = mapView;
    this.saveLocationButton = saveLocationButton;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root as RelativeLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoUnlockEditLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoUnlockEditLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attachToRoot is false so the view is added
    // at most once, below, and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_unlock_edit_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoUnlockEditLocationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alphabetically by id; if both mapView and toolbar were absent, the error would
    // name mapView because it is checked first.
    missingId: {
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

      id = R.id.saveLocationButton;
      Button saveLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens after all children are found, so a root of another type
      // fails with ClassCastException, not the missing-id message.
      return new ActivityAutoUnlockEditLocationBinding((RelativeLayout) rootView,
          homeLocationLayout, houseLocationIcon, mapLayout, mapView, saveLocationButton, toolbar);
    }
    // id still holds the value set just before the failed lookup, which getResourceName turns into
    // a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
