/*
 * Wraps the views of the activity_keypad_firmware_update layout in typed final fields. inflate
 * builds the tree and hands its root to bind. bind finds each required child by id, wraps the
 * included header and footer views in HeaderActivityBinding and Footer2ButtonBinding, and passes
 * them to the constructor. A missing child makes bind throw a NullPointerException naming the
 * first missing id. The root is cast to CoordinatorLayout only in the constructor call, after
 * every lookup has passed.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ActivityKeypadFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootCoordinatorLayout;

  /**
   * Nested binding built from the included header view, not the view itself.
   */
  @NonNull
  public final HeaderActivityBinding header;

  @NonNull
  public final ProgressBar keypadFirmwareProgressBar;

  @NonNull
  public final RelativeLayout keypadFirmwareProgressLayout;

  @NonNull
  public final TextView keypadFirmwareProgressText;

  @NonNull
  public final Footer2ButtonBinding kpdfirmwareFooter;

  @NonNull
  public final ImageView kpdfirmwareImage;

  @NonNull
  public final TextView kpdfirmwareMessageText;

  /**
   * Stores references with no checks; the root is not kept under any second name, so it is reached
   * only through getRoot.
   */
  public ActivityKeypadFirmwareUpdateBinding(@NonNull CoordinatorLayout rootCoordinatorLayout,
      @NonNull HeaderActivityBinding header, @NonNull ProgressBar keypadFirmwareProgressBar,
      @NonNull RelativeLayout keypadFirmwareProgressLayout,
      @NonNull TextView keypadFirmwareProgressText,
      @NonNull Footer2ButtonBinding kpdfirmwareFooter, @NonNull ImageView kpdfirmwareImage,
      @NonNull TextView kpdfirmwareMessageText) {
    this.rootCoordinatorLayout = rootCoordinatorLayout;
    this.header = header;
    this.keypadFirmwareProgressBar = keypadFirmwareProgressBar;
    this.keypadFirmwareProgressLayout = keypadFirmwareProgressLayout;
    this.keypadFirmwareProgressText = keypadFirmwareProgressText;
    this.kpdfirmwareFooter = kpdfirmwareFooter;
    this.kpdfirmwareImage = kpdfirmwareImage;
    this.kpdfirmwareMessageText = kpdfirmwareMessageText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootCoordinatorLayout;
  }

  @NonNull
  public static ActivityKeypadFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypadFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only provides layout parameters, and must be non-null
    // if attachToParent is true because it is dereferenced below.
    View root = inflater.inflate(R.layout.activity_keypad_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeypadFirmwareUpdateBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in this order and stop at the first absence; if both header and
    // kpdfirmware_image are missing, only header is named in the message.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      HeaderActivityBinding binding_header = HeaderActivityBinding.bind(header);

      id = R.id.keypad_firmware_progress_bar;
      ProgressBar keypadFirmwareProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (keypadFirmwareProgressBar == null) {
        break missingId;
      }

      id = R.id.keypad_firmware_progress_layout;
      RelativeLayout keypadFirmwareProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (keypadFirmwareProgressLayout == null) {
        break missingId;
      }

      id = R.id.keypad_firmware_progress_text;
      TextView keypadFirmwareProgressText = ViewBindings.findChildViewById(rootView, id);
      if (keypadFirmwareProgressText == null) {
        break missingId;
      }

      id = R.id.kpdfirmware_footer;
      View kpdfirmwareFooter = ViewBindings.findChildViewById(rootView, id);
      if (kpdfirmwareFooter == null) {
        break missingId;
      }
      Footer2ButtonBinding binding_kpdfirmwareFooter = Footer2ButtonBinding.bind(kpdfirmwareFooter);

      id = R.id.kpdfirmware_image;
      ImageView kpdfirmwareImage = ViewBindings.findChildViewById(rootView, id);
      if (kpdfirmwareImage == null) {
        break missingId;
      }

      id = R.id.kpdfirmware_message_text;
      TextView kpdfirmwareMessageText = ViewBindings.findChildViewById(rootView, id);
      if (kpdfirmwareMessageText == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups, so a root of the wrong type with
      // every child present fails with ClassCastException at this point.
      return new ActivityKeypadFirmwareUpdateBinding((CoordinatorLayout) rootView, binding_header,
          keypadFirmwareProgressBar, keypadFirmwareProgressLayout, keypadFirmwareProgressText,
          binding_kpdfirmwareFooter, kpdfirmwareImage, kpdfirmwareMessageText);
    }
    // id still holds the lookup that broke out, so the message names exactly that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
