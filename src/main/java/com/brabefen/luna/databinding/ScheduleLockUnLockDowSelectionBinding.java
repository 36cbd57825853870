/*
 * Inflates or wraps the schedule_lock_un_lock_dow_selection layout: a ConstraintLayout holding a
 * container, a title, seven day-picker TextViews and an included time-selection section. inflate
 * builds the tree and optionally attaches it, then delegates to bind. bind resolves each child by
 * ID in a fixed order. For the included section it calls
 * ScheduleLockUnLockTimeSelectionBinding.bind, so the nested binding is fully validated as part of
 * this one. Any missing view ends in a NullPointerException naming the first absent ID, so a
 * returned binding has every field populated.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class ScheduleLockUnLockDowSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accessScheduleContainer;

  @NonNull
  public final TextView chooseDaysTitle;

  @NonNull
  public final TextView frDayPicker;

  @NonNull
  public final TextView moDayPicker;

  @NonNull
  public final TextView saDayPicker;

  /**
   * Holds a binding for the included section rather than a single view. Its start and end time
   * views are reached through this object's own fields.
   */
  @NonNull
  public final ScheduleLockUnLockTimeSelectionBinding scheduleUnlockChooseTime;

  @NonNull
  public final TextView suDayPicker;

  @NonNull
  public final TextView thDayPicker;

  @NonNull
  public final TextView tuDayPicker;

  @NonNull
  public final TextView weDayPicker;

  public ScheduleLockUnLockDowSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accessScheduleContainer, @NonNull TextView chooseDaysTitle,
      @NonNull TextView frDayPicker, @NonNull TextView moDayPicker, @NonNull TextView saDayPicker,
      @NonNull ScheduleLockUnLockTimeSelectionBinding scheduleUnlockChooseTime,
      @NonNull TextView suDayPicker, @NonNull TextView thDayPicker, @NonNull TextView tuDayPicker,
      @NonNull TextView weDayPicker) {
    this.rootView = rootView;
    this.accessScheduleContainer = accessScheduleContainer;
    this.chooseDaysTitle = chooseDaysTitle;
    this.frDayPicker = frDayPicker;
    this.moDayPicker = moDayPicker;
    this.saDayPicker = saDayPicker;
    this.scheduleUnlockChooseTime = scheduleUnlockChooseTime;
    this.suDayPicker = suDayPicker;
    this.thDayPicker = thDayPicker;
    this.tuDayPicker = tuDayPicker;
    this.weDayPicker = weDayPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleLockUnLockDowSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScheduleLockUnLockDowSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attachment happens below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.schedule_lock_un_lock_dow_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScheduleLockUnLockDowSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: container, title, fr, mo, sa, the included section, su, th, tu,
    // we. If fr_day_picker and we_day_picker are both missing, the break happens with id equal to
    // R.id.fr_day_picker, so only fr is named.
    missingId: {
      id = R.id.access_schedule_container;
      ConstraintLayout accessScheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleContainer == null) {
        break missingId;
      }

      id = R.id.choose_days_title;
      TextView chooseDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseDaysTitle == null) {
        break missingId;
      }

      id = R.id.fr_day_picker;
      TextView frDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (frDayPicker == null) {
        break missingId;
      }

      id = R.id.mo_day_picker;
      TextView moDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (moDayPicker == null) {
        break missingId;
      }

      id = R.id.sa_day_picker;
      TextView saDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (saDayPicker == null) {
        break missingId;
      }

      id = R.id.schedule_unlock_choose_time;
      // The included section is found as a plain View because it is handed on to the nested bind,
      // not stored directly.
      View scheduleUnlockChooseTime = ViewBindings.findChildViewById(rootView, id);
      if (scheduleUnlockChooseTime == null) {
        break missingId;
      }
      // If a view inside the included section is missing, the nested bind throws its own
      // NullPointerException naming that inner ID. That happens before the su, th, tu and we
      // lookups, so an inner gap is reported ahead of missing later day pickers.
      ScheduleLockUnLockTimeSelectionBinding binding_scheduleUnlockChooseTime = ScheduleLockUnLockTimeSelectionBinding.bind(scheduleUnlockChooseTime);

      id = R.id.su_day_picker;
      TextView suDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (suDayPicker == null) {
        break missingId;
      }

      id = R.id.th_day_picker;
      TextView thDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (thDayPicker == null) {
        break missingId;
      }

      id = R.id.tu_day_picker;
      TextView tuDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (tuDayPicker == null) {
        break missingId;
      }

      id = R.id.we_day_picker;
      TextView weDayPicker = ViewBindings.findChildViewById(rootView, id);
      if (weDayPicker == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new ScheduleLockUnLockDowSelectionBinding((ConstraintLayout) rootView,
          accessScheduleContainer, chooseDaysTitle, frDayPicker, moDayPicker, saDayPicker,
          binding_scheduleUnlockChooseTime, suDayPicker, thDayPicker, tuDayPicker, weDayPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
