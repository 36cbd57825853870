/*
 * Binds the repair connection layout: ten required views under a ConstraintLayout root, among them
 * buttons, images, a progress bar, a ProgressBubbleView and an included header wrapped in
 * HeaderActivityDarkStatusbarBinding. Either inflate overload creates the view tree and passes it
 * to bind. bind looks up each child by id in a fixed order. At the first one absent it leaves the
 * labeled block and throws with that id's resource name. Later ids are not checked once one fails,
 * so only the first missing view is reported.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.ProgressBubbleView;

public final class ActivityRepairConnectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final ProgressBubbleView repairconnBubbles;

  @NonNull
  public final Button repairconnButton;

  @NonNull
  public final Button repairconnExitButton;

  @NonNull
  public final Button repairconnFailureHelp;

  /**
   * Binding object for the included header, built from the view found under repairconn_header.
   */
  @NonNull
  public final HeaderActivityDarkStatusbarBinding repairconnHeader;

  @NonNull
  public final ImageView repairconnImage;

  @NonNull
  public final ProgressBar repairconnProgress;

  @NonNull
  public final TextView repairconnText;

  public ActivityRepairConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView deviceImage,
      @NonNull ProgressBubbleView repairconnBubbles, @NonNull Button repairconnButton,
      @NonNull Button repairconnExitButton, @NonNull Button repairconnFailureHelp,
      @NonNull HeaderActivityDarkStatusbarBinding repairconnHeader,
      @NonNull ImageView repairconnImage, @NonNull ProgressBar repairconnProgress,
      @NonNull TextView repairconnText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.deviceImage = deviceImage;
    this.repairconnBubbles = repairconnBubbles;
    this.repairconnButton = repairconnButton;
    this.repairconnExitButton = repairconnExitButton;
    this.repairconnFailureHelp = repairconnFailureHelp;
    this.repairconnHeader = repairconnHeader;
    this.repairconnImage = repairconnImage;
    this.repairconnProgress = repairconnProgress;
    this.repairconnText = repairconnText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRepairConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is not attached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRepairConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching happens below. That step needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_repair_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRepairConnectionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception after the block names the failing id. For
    // example, if deviceImage is absent, id still equals R.id.deviceImage at the break.
    int id;
    missingId: {
      // backgroundImage and deviceImage use camel-case ids, unlike the repairconn_ ids that
      // follow. Each id must match the layout's id exactly for the lookup to succeed.
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.deviceImage;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.repairconn_bubbles;
      ProgressBubbleView repairconnBubbles = ViewBindings.findChildViewById(rootView, id);
      if (repairconnBubbles == null) {
        break missingId;
      }

      id = R.id.repairconn_button;
      Button repairconnButton = ViewBindings.findChildViewById(rootView, id);
      if (repairconnButton == null) {
        break missingId;
      }

      id = R.id.repairconn_exit_button;
      Button repairconnExitButton = ViewBindings.findChildViewById(rootView, id);
      if (repairconnExitButton == null) {
        break missingId;
      }

      id = R.id.repairconn_failure_help;
      Button repairconnFailureHelp = ViewBindings.findChildViewById(rootView, id);
      if (repairconnFailureHelp == null) {
        break missingId;
      }

      id = R.id.repairconn_header;
      View repairconnHeader = ViewBindings.findChildViewById(rootView, id);
      if (repairconnHeader == null) {
        break missingId;
      }
      // The header binding is made as soon as its root is found, so its own bind runs before
      // repairconn_image and the later lookups.
      HeaderActivityDarkStatusbarBinding binding_repairconnHeader = HeaderActivityDarkStatusbarBinding.bind(repairconnHeader);

      id = R.id.repairconn_image;
      ImageView repairconnImage = ViewBindings.findChildViewById(rootView, id);
      if (repairconnImage == null) {
        break missingId;
      }

      id = R.id.repairconn_progress;
      ProgressBar repairconnProgress = ViewBindings.findChildViewById(rootView, id);
      if (repairconnProgress == null) {
        break missingId;
      }

      id = R.id.repairconn_text;
      TextView repairconnText = ViewBindings.findChildViewById(rootView, id);
      if (repairconnText == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException after every child is found.
      return new ActivityRepairConnectionBinding((ConstraintLayout) rootView, backgroundImage,
          deviceImage, repairconnBubbles, repairconnButton, repairconnExitButton,
          repairconnFailureHelp, binding_repairconnHeader, repairconnImage, repairconnProgress,
          repairconnText);
    }
    // getResourceName gives the full package:id/name form for the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
