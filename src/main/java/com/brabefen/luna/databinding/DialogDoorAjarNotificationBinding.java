/*
 * Gives typed access to the door-ajar notification dialog layout: a CoordinatorLayout root, a
 * nested header binding, a SeekBar, three TextViews and a FrameLayout. The inflate overloads
 * create the layout, optionally add it to a parent, and pass it to bind. bind casts the root,
 * finds the header view and wraps it with HeaderActivityBinding.bind, then finds the other views
 * in order. It either builds the holder or throws an error naming the first missing id. The root
 * appears twice in the holder, as rootView and as coordinatorLayoutA.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class DialogDoorAjarNotificationBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The same object as rootView: bind casts the root once for this field and again for rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutA;

  /**
   * A nested holder over the included header view, built by HeaderActivityBinding.bind rather than
   * held as a plain view.
   */
  @NonNull
  public final HeaderActivityBinding doorAjarHeader;

  @NonNull
  public final SeekBar doorAjarSeekbar;

  @NonNull
  public final TextView doorAjarT2;

  @NonNull
  public final TextView doorAjarTimingBody;

  @NonNull
  public final TextView doorAjarValue;

  @NonNull
  public final FrameLayout openSmartAlerts;

  public DialogDoorAjarNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayoutA, @NonNull HeaderActivityBinding doorAjarHeader,
      @NonNull SeekBar doorAjarSeekbar, @NonNull TextView doorAjarT2,
      @NonNull TextView doorAjarTimingBody, @NonNull TextView doorAjarValue,
      @NonNull FrameLayout openSmartAlerts) {
    this.rootView = rootView;
    this.coordinatorLayoutA = coordinatorLayoutA;
    this.doorAjarHeader = doorAjarHeader;
    this.doorAjarSeekbar = doorAjarSeekbar;
    this.doorAjarT2 = doorAjarT2;
    this.doorAjarTimingBody = doorAjarTimingBody;
    this.doorAjarValue = doorAjarValue;
    this.openSmartAlerts = openSmartAlerts;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDoorAjarNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoorAjarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout's own root; attaching, when requested,
    // happens on the next line.
    View root = inflater.inflate(R.layout.dialog_door_ajar_notification, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoorAjarNotificationBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CoordinatorLayout throws a
      // ClassCastException before any id is checked.
      CoordinatorLayout coordinatorLayoutA = (CoordinatorLayout) rootView;

      id = R.id.door_ajar_header;
      // The header is found as a plain View, because its type is set by the included layout and is
      // only used through the nested binding.
      View doorAjarHeader = ViewBindings.findChildViewById(rootView, id);
      if (doorAjarHeader == null) {
        break missingId;
      }
      // Any exception from the nested bind is not caught here and reaches the caller unchanged,
      // without going through this method's missing-id message.
      HeaderActivityBinding binding_doorAjarHeader = HeaderActivityBinding.bind(doorAjarHeader);

      id = R.id.door_ajar_seekbar;
      SeekBar doorAjarSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (doorAjarSeekbar == null) {
        break missingId;
      }

      id = R.id.door_ajar_t2;
      TextView doorAjarT2 = ViewBindings.findChildViewById(rootView, id);
      if (doorAjarT2 == null) {
        break missingId;
      }

      id = R.id.door_ajar_timing_body;
      TextView doorAjarTimingBody = ViewBindings.findChildViewById(rootView, id);
      if (doorAjarTimingBody == null) {
        break missingId;
      }

      id = R.id.door_ajar_value;
      TextView doorAjarValue = ViewBindings.findChildViewById(rootView, id);
      if (doorAjarValue == null) {
        break missingId;
      }

      id = R.id.open_smart_alerts;
      FrameLayout openSmartAlerts = ViewBindings.findChildViewById(rootView, id);
      if (openSmartAlerts == null) {
        break missingId;
      }

      // Both rootView and coordinatorLayoutA come from the same root view.
      return new DialogDoorAjarNotificationBinding((CoordinatorLayout) rootView,
          coordinatorLayoutA, binding_doorAjarHeader, doorAjarSeekbar, doorAjarT2,
          doorAjarTimingBody, doorAjarValue, openSmartAlerts);
    }
    // Only a missing direct lookup reaches this point; the id's resource name is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
