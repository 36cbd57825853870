/*
 * Holds typed references to the views of the gmv2_item_lock_access_schedule_recurring layout: a
 * RelativeLayout root with a container, start and end times with headers and timezone labels,
 * seven weekday labels, a title and a selection image. inflate builds the layout, adds it to
 * parent only when asked, and passes it to bind. bind looks up each required child by ID and
 * throws naming the first one it cannot find. All fields are final, so a binding stays tied to the
 * views it was built from.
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
 * The constructor stores its arguments without checking them. bind is the path that ensures every
 * reference is a real view found under the root.
 */
public final class Gmv2ItemLockAccessScheduleRecurringBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout accessScheduleContainer;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView endTimeHeader;

  @NonNull
  public final TextView endTimeTimezone;

  @NonNull
  public final TextView friday;

  @NonNull
  public final TextView monday;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final ImageView selection;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTimeHeader;

  @NonNull
  public final TextView startTimeTimezone;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final TextView wednesday;

  public Gmv2ItemLockAccessScheduleRecurringBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout accessScheduleContainer, @NonNull TextView endTime,
      @NonNull TextView endTimeHeader, @NonNull TextView endTimeTimezone, @NonNull TextView friday,
      @NonNull TextView monday, @NonNull TextView saturday, @NonNull ImageView selection,
      @NonNull TextView startTime, @NonNull TextView startTimeHeader,
      @NonNull TextView startTimeTimezone, @NonNull TextView sunday, @NonNull TextView thursday,
      @NonNull TextView title, @NonNull TextView tuesday, @NonNull TextView wednesday) {
    this.rootView = rootView;
    this.accessScheduleContainer = accessScheduleContainer;
    this.endTime = endTime;
    this.endTimeHeader = endTimeHeader;
    this.endTimeTimezone = endTimeTimezone;
    this.friday = friday;
    this.monday = monday;
    this.saturday = saturday;
    this.selection = selection;
    this.startTime = startTime;
    this.startTimeHeader = startTimeHeader;
    this.startTimeTimezone = startTimeTimezone;
    this.sunday = sunday;
    this.thursday = thursday;
    this.title = title;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleRecurringBinding bind(@NonNull View rootView) {
    // id always holds the ID currently being tried, so after a break it names the first view that
    // could not be found.
    int id;
    // Every failed lookup breaks out of this labeled block. The return inside is reached only when
    // all sixteen children have been found.
    missingId: {
      id = R.id.access_schedule_container;
      // findChildViewById searches below rootView and returns the match as the declared type. A
      // view with this ID but of another type would throw ClassCastException at this assignment.
      ConstraintLayout accessScheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleContainer == null) {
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

      // The weekdays are looked up in field-name order, not calendar order. The order matters only
      // for which ID is reported when several are missing.
      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.selection;
      ImageView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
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

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a RelativeLayout,
      // even when every child was found.
      return new Gmv2ItemLockAccessScheduleRecurringBinding((RelativeLayout) rootView,
          accessScheduleContainer, endTime, endTimeHeader, endTimeTimezone, friday, monday,
          saturday, selection, startTime, startTimeHeader, startTimeTimezone, sunday, thursday,
          title, tuesday, wednesday);
    }
    // Example: if only end_time is absent, the block exits with id equal to R.id.end_time.
    // getResourceName then turns it into a package-qualified name ending in id/end_time, which
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleRecurringBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no container to produce params, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Gmv2ItemLockAccessScheduleRecurringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root rather than parent, while parent still
    // shapes the layout params. attachToParent true requires a non-null parent, and the view is
    // added before bind runs. A bind failure therefore leaves it already in parent.
    View root = inflater.inflate(R.layout.gmv2_item_lock_access_schedule_recurring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
