/*
 * Binds the rfr notification layout, holding typed references to a FrameLayout, an
 * OrchestraToolbar and a ProgressBar under a ConstraintLayout root. inflate creates the tree and
 * passes it to bind. bind checks main_content, rfr_notification_toolbar and rfr_progress in that
 * order and throws naming the first one absent.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.OrchestraToolbar;

public final class ActivityRfrNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by the id main_content.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final OrchestraToolbar rfrNotificationToolbar;

  @NonNull
  public final ProgressBar rfrProgress;

  public ActivityRfrNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mainContent, @NonNull OrchestraToolbar rfrNotificationToolbar,
      @NonNull ProgressBar rfrProgress) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.rfrNotificationToolbar = rfrNotificationToolbar;
    this.rfrProgress = rfrProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRfrNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRfrNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true it must be
    // non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_rfr_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRfrNotificationBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up. If rfr_progress is the only missing view, the two earlier
    // lookups succeed and id is R.id.rfr_progress when the exception is built.
    int id;
    missingId: {
      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rfr_notification_toolbar;
      OrchestraToolbar rfrNotificationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rfrNotificationToolbar == null) {
        break missingId;
      }

      id = R.id.rfr_progress;
      ProgressBar rfrProgress = ViewBindings.findChildViewById(rootView, id);
      if (rfrProgress == null) {
        break missingId;
      }

      return new ActivityRfrNotificationBinding((ConstraintLayout) rootView, mainContent,
          rfrNotificationToolbar, rfrProgress);
    }
    // The resource name lookup runs only on the failure path, turning the number into a readable
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
