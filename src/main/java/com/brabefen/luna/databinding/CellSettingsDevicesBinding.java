/*
 * Binds the cell_settings_devices layout to typed fields so callers never look views up by id
 * themselves. Either inflate overload builds the view tree and hands its root to bind, and bind
 * finds five required child views and wraps them, with the root, in an immutable holder. getRoot
 * returns the top LinearLayout for placing in a hierarchy. If a child id is absent, bind throws
 * NullPointerException naming the first missing id, so the layout file and these fields must
 * change together.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.BadgeView;

public final class CellSettingsDevicesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView cellSettingsDeviceRecycler;

  @NonNull
  public final TextView cellSettingsName;

  @NonNull
  public final BadgeView vsLockSubscriptionsBadge;

  @NonNull
  public final FrameLayout vsLockSubscriptionsContainer;

  @NonNull
  public final TextView vsLockSubscriptionsDescription;

  public CellSettingsDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cellSettingsDeviceRecycler, @NonNull TextView cellSettingsName,
      @NonNull BadgeView vsLockSubscriptionsBadge,
      @NonNull FrameLayout vsLockSubscriptionsContainer,
      @NonNull TextView vsLockSubscriptionsDescription) {
    this.rootView = rootView;
    this.cellSettingsDeviceRecycler = cellSettingsDeviceRecycler;
    this.cellSettingsName = cellSettingsName;
    this.vsLockSubscriptionsBadge = vsLockSubscriptionsBadge;
    this.vsLockSubscriptionsContainer = vsLockSubscriptionsContainer;
    this.vsLockSubscriptionsDescription = vsLockSubscriptionsDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSettingsDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root has no layout params from a parent
    // and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSettingsDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // returned view is the layout's own root, which bind needs. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.cell_settings_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSettingsDevicesBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to one shared error path below, and id
    // is assigned before each lookup so it always holds the id that just failed.
    missingId: {
      id = R.id.cell_settings_device_recycler;
      // The lookups run in a fixed order (recycler, name, badge, container, description), and the
      // first one that returns null stops the rest.
      RecyclerView cellSettingsDeviceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsDeviceRecycler == null) {
        break missingId;
      }

      id = R.id.cell_settings_name;
      TextView cellSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (cellSettingsName == null) {
        break missingId;
      }

      id = R.id.vs_lock_subscriptions_badge;
      BadgeView vsLockSubscriptionsBadge = ViewBindings.findChildViewById(rootView, id);
      if (vsLockSubscriptionsBadge == null) {
        break missingId;
      }

      id = R.id.vs_lock_subscriptions_container;
      FrameLayout vsLockSubscriptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (vsLockSubscriptionsContainer == null) {
        break missingId;
      }

      id = R.id.vs_lock_subscriptions_description;
      TextView vsLockSubscriptionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (vsLockSubscriptionsDescription == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root has another type throws
      // ClassCastException even when every child is found.
      return new CellSettingsDevicesBinding((LinearLayout) rootView, cellSettingsDeviceRecycler,
          cellSettingsName, vsLockSubscriptionsBadge, vsLockSubscriptionsContainer,
          vsLockSubscriptionsDescription);
    }
    // Example: if cell_settings_name is absent, the recycler lookup passed and id still equals
    // R.id.cell_settings_name, so the message is the fixed prefix followed by a resource name of
    // the form package:id/cell_settings_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
