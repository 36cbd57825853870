/*
 * Inflates or wraps the schedule_lock_un_lock_time_selection layout and exposes its
 * ConstraintLayout root plus nine children. For both start and end there is a header, a time
 * value, a timezone label and a wrapping ConstraintLayout, and a Guideline separates them. The
 * tree can be created by inflate or passed to bind directly; ScheduleLockUnLockDowSelectionBinding
 * does the latter for its included section. bind checks each child by ID in a fixed order and
 * throws NullPointerException naming the first one missing, so every field of a returned binding
 * is non-null.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ScheduleLockUnLockTimeSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView endTimeHeader;

  @NonNull
  public final TextView endTimeTimezone;

  @NonNull
  public final ConstraintLayout endTimeWrapper;

  /**
   * The Guideline is exposed alongside the visible views. Code can therefore read or move it,
   * which shifts any views constrained to it.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTimeHeader;

  @NonNull
  public final TextView startTimeTimezone;

  @NonNull
  public final ConstraintLayout startTimeWrapper;

  public ScheduleLockUnLockTimeSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endTime, @NonNull TextView endTimeHeader,
      @NonNull TextView endTimeTimezone, @NonNull ConstraintLayout endTimeWrapper,
      @NonNull Guideline guideline, @NonNull TextView startTime,
      @NonNull TextView startTimeHeader, @NonNull TextView startTimeTimezone,
      @NonNull ConstraintLayout startTimeWrapper) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.endTimeHeader = endTimeHeader;
    this.endTimeTimezone = endTimeTimezone;
    this.endTimeWrapper = endTimeWrapper;
    this.guideline = guideline;
    this.startTime = startTime;
    this.startTimeHeader = startTimeHeader;
    this.startTimeTimezone = startTimeTimezone;
    this.startTimeWrapper = startTimeWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleLockUnLockTimeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleLockUnLockTimeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The explicit addView below attaches the view, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.schedule_lock_un_lock_time_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleLockUnLockTimeSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The order is the four end views (end_time, end_time_header, end_time_timezone,
    // end_time_wrapper), then guideline, then the four start views. If end_time_timezone and
    // start_time are both missing, id holds R.id.end_time_timezone at the break, and only that is
    // reported.
    missingId: {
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

      id = R.id.end_time_wrapper;
      ConstraintLayout endTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (endTimeWrapper == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Even a layout-only Guideline is required. If it is removed from the layout, bind throws
      // for the guideline ID.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      id = R.id.start_time_wrapper;
      ConstraintLayout startTimeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (startTimeWrapper == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes the cast throw ClassCastException.
      return new ScheduleLockUnLockTimeSelectionBinding((ConstraintLayout) rootView, endTime,
          endTimeHeader, endTimeTimezone, endTimeWrapper, guideline, startTime, startTimeHeader,
          startTimeTimezone, startTimeWrapper);
    }
    // The numeric ID still held in id is converted to its resource name, so the message shows a
    // readable identifier rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
