/*
 * Gives typed access to the smart-alerts screen. It binds two floating action buttons, a list with
 * its swipe-refresh container, three text views, two ConstraintLayouts, a nested header binding
 * and the CoordinatorLayout root, which is also exposed as coordinatorA. bind resolves the
 * children in a fixed order, stops at the first ID it cannot find and throws with that ID's
 * resource name. Otherwise it returns an instance whose final fields keep those views for its
 * lifetime.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySmartAlertsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addSmartAlerts;

  @NonNull
  public final RecyclerView alertRecyclerView;

  @NonNull
  public final TextView bannerText;

  /**
   * Same instance as rootView, set by casting the root rather than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorA;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ConstraintLayout endBanner;

  @NonNull
  public final FloatingActionButton helpSmartAlert;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final SwipeRefreshLayout smartAlertSwipeRefreshLayout;

  @NonNull
  public final ConstraintLayout smartAlertsConstraint;

  /**
   * Binding of the included header, built from the view found under smartalerts_header, not the
   * header view itself.
   */
  @NonNull
  public final HeaderActivityBinding smartalertsHeader;

  public ActivitySmartAlertsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addSmartAlerts, @NonNull RecyclerView alertRecyclerView,
      @NonNull TextView bannerText, @NonNull CoordinatorLayout coordinatorA,
      @NonNull TextView emptyView, @NonNull ConstraintLayout endBanner,
      @NonNull FloatingActionButton helpSmartAlert, @NonNull TextView learnMore,
      @NonNull SwipeRefreshLayout smartAlertSwipeRefreshLayout,
      @NonNull ConstraintLayout smartAlertsConstraint, @NonNull HeaderActivityBinding smartalertsHeader) {
    this.rootView = rootView;
    this.addSmartAlerts = addSmartAlerts;
    this.alertRecyclerView = alertRecyclerView;
    this.bannerText = bannerText;
    this.coordinatorA = coordinatorA;
    this.emptyView = emptyView;
    this.endBanner = endBanner;
    this.helpSmartAlert = helpSmartAlert;
    this.learnMore = learnMore;
    this.smartAlertSwipeRefreshLayout = smartAlertSwipeRefreshLayout;
    this.smartAlertsConstraint = smartAlertsConstraint;
    this.smartalertsHeader = smartalertsHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind expects; parent only provides
    // LayoutParams. attachToParent true requires a non-null parent because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_smart_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartAlertsBinding bind(@NonNull View rootView) {
    int id;
    // Each break exits the block with id set to the lookup that just failed. Lookups stop there,
    // so if both banner_text and learn_more are missing, only banner_text is reported.
    missingId: {
      id = R.id.add_smart_alerts;
      FloatingActionButton addSmartAlerts = ViewBindings.findChildViewById(rootView, id);
      if (addSmartAlerts == null) {
        break missingId;
      }

      id = R.id.alert_recycler_view;
      RecyclerView alertRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alertRecyclerView == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException only after the first three children were found, and a missing one among
      // those three is reported first.
      CoordinatorLayout coordinatorA = (CoordinatorLayout) rootView;

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.end_banner;
      ConstraintLayout endBanner = ViewBindings.findChildViewById(rootView, id);
      if (endBanner == null) {
        break missingId;
      }

      id = R.id.help_smart_alert;
      FloatingActionButton helpSmartAlert = ViewBindings.findChildViewById(rootView, id);
      if (helpSmartAlert == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.smart_alert_swipe_refresh_layout;
      // findChildViewById searches every descendant, not just direct children, so this view may
      // sit at any depth under the root.
      SwipeRefreshLayout smartAlertSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.smart_alerts_constraint;
      ConstraintLayout smartAlertsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (smartAlertsConstraint == null) {
        break missingId;
      }

      id = R.id.smartalerts_header;
      // Looked up as a plain View because it roots an included layout; the typed header binding is
      // made from it on the next line.
      View smartalertsHeader = ViewBindings.findChildViewById(rootView, id);
      if (smartalertsHeader == null) {
        break missingId;
      }
      HeaderActivityBinding binding_smartalertsHeader = HeaderActivityBinding.bind(smartalertsHeader);

      // rootView is cast again here and is the same object already held in coordinatorA.
      return new ActivitySmartAlertsBinding((CoordinatorLayout) rootView, addSmartAlerts,
          alertRecyclerView, bannerText, coordinatorA, emptyView, endBanner, helpSmartAlert,
          learnMore, smartAlertSwipeRefreshLayout, smartAlertsConstraint, binding_smartalertsHeader);
    }
    // Names the last ID tried, for example "com.brabefen.luna:id/smartalerts_header". An
    // unknown ID throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
