/*
 * Holds typed references to the views of the gmv2_item_lock_access_schedule_temporary layout: a
 * RelativeLayout root with a container, start and end dates and times, time headers, timezone
 * labels, a title and a selection image. inflate creates the layout, attaches it only on request,
 * and passes it to bind. bind resolves each child by ID and throws naming the first missing one.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

/**
 * All references are final and set once. The constructor trusts its arguments, so bind is what
 * ensures every field points at a view found under the root.
 */
public final class Gmv2ItemLockAccessScheduleTemporaryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout accessScheduleContainer;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView endTimeHeader;

  @NonNull
  public final TextView endTimeTimezone;

  @NonNull
  public final ImageView selection;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTimeHeader;

  @NonNull
  public final TextView startTimeTimezone;

  @NonNull
  public final TextView title;

  public Gmv2ItemLockAccessScheduleTemporaryBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout accessScheduleContainer, @NonNull TextView endDate,
      @NonNull TextView endTime, @NonNull TextView endTimeHeader, @NonNull TextView endTimeTimezone,
      @NonNull ImageView selection, @NonNull TextView startDate, @NonNull TextView startTime,
      @NonNull TextView startTimeHeader, @NonNull TextView startTimeTimezone,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accessScheduleContainer = accessScheduleContainer;
    this.endDate = endDate;
    this.endTime = endTime;
    this.endTimeHeader = endTimeHeader;
    this.endTimeTimezone = endTimeTimezone;
    this.selection = selection;
    this.startDate = startDate;
    this.startTime = startTime;
    this.startTimeHeader = startTimeHeader;
    this.startTimeTimezone = startTimeTimezone;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleTemporaryBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found.
    int id;
    // Any null lookup breaks out of this block. The constructor call is reached only after all
    // eleven children resolve.
    missingId: {
      id = R.id.access_schedule_container;
      // findChildViewById searches beneath rootView and returns the view as the target type. A
      // matching ID on a view of another type throws ClassCastException here.
      ConstraintLayout accessScheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleContainer == null) {
        break missingId;
      }

      // Dates sit between the container and the time fields because lookups follow field-name
      // order. When several views are missing, that order decides which one is reported.
      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.end_time_header;
      TextView endTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (endTimeHeader == null) {
        break missingId;
      }

      id = R.id.end_time_timezone;
      TextView endTimeTimezone = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTimezone == null) {
        break missingId;
      }

      id = R.id.selection;
      ImageView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.start_time_header;
      TextView startTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (startTimeHeader == null) {
        break missingId;
      }

      id = R.id.start_time_timezone;
      TextView startTimeTimezone = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTimezone == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all child
      // lookups succeed.
      return new Gmv2ItemLockAccessScheduleTemporaryBinding((RelativeLayout) rootView,
          accessScheduleContainer, endDate, endTime, endTimeHeader, endTimeTimezone, selection,
          startDate, startTime, startTimeHeader, startTimeTimezone, title);
    }
    // Example: if start_date and title are both missing, the first break happens at start_date.
    // The message therefore names the package-qualified ID ending in id/start_date, and title is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleTemporaryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the view is neither attached nor given params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself. attachToParent true then adds it to
    // parent, which must be non-null, before bind validates the children.
    View root = inflater.inflate(R.layout.gmv2_item_lock_access_schedule_temporary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
