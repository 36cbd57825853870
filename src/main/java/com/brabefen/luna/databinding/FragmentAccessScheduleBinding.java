/*
 * Binds the fragment_access_schedule layout to typed fields. inflate builds the view tree from
 * that layout and passes its root to bind. bind resolves thirty-three child views by ID in a fixed
 * order and hands them, with the root, to the constructor. The root must be a CoordinatorLayout,
 * and it fills both rootView and coordinatorLayoutFas. bind either returns a binding whose every
 * field is non-null or throws, so callers never receive a partly filled binding.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;

public final class FragmentAccessScheduleBinding implements ViewBinding {
  /**
   * The inflated layout's top-level view. getRoot returns it, and when built through bind it is
   * the same object as coordinatorLayoutFas.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Each field below is final and set once by the constructor. Fields follow the alphabetical
   * order of their IDs, which is also the constructor's parameter order and bind's lookup order;
   * keeping a new view ID at the same position in all three keeps the long argument list easy to
   * check.
   */
  @NonNull
  public final RelativeLayout accessScheduleAlwaysCell;

  /**
   * bind resolves this anywhere below the root, not inside accessScheduleAlwaysCell, so the layout
   * may nest it either way without changing the binding.
   */
  @NonNull
  public final ImageView accessScheduleAlwaysChecked;

  /**
   * A LinearLayout under the ID access_schedule_days. Like every field here it is required, so a
   * layout variant that drops it cannot be bound at all.
   */
  @NonNull
  public final LinearLayout accessScheduleDays;

  @NonNull
  public final LinearLayout accessScheduleRecEndContainer;

  @NonNull
  public final TextView accessScheduleRecEndTime;

  @NonNull
  public final TextView accessScheduleRecEndTimeText;

  @NonNull
  public final TextView accessScheduleRecEndTz;

  /**
   * This is the first of seven weekday TextViews, which are spread through this list in
   * alphabetical order (Friday, Monday, Saturday, Sunday, Thursday, Tuesday, Wednesday) rather
   * than calendar order. Code that walks them as a week must not rely on declaration order.
   */
  @NonNull
  public final TextView accessScheduleRecFridayButton;

  @NonNull
  public final TextView accessScheduleRecMondayButton;

  @NonNull
  public final TextView accessScheduleRecSaturdayButton;

  @NonNull
  public final LinearLayout accessScheduleRecStartContainer;

  @NonNull
  public final TextView accessScheduleRecStartTime;

  @NonNull
  public final TextView accessScheduleRecStartTz;

  @NonNull
  public final TextView accessScheduleRecSundayButton;

  @NonNull
  public final TextView accessScheduleRecThursdayButton;

  @NonNull
  public final TextView accessScheduleRecTuesdayButton;

  @NonNull
  public final TextView accessScheduleRecWednesdayButton;

  @NonNull
  public final RelativeLayout accessScheduleRecurringCell;

  @NonNull
  public final ImageView accessScheduleRecurringChecked;

  @NonNull
  public final TextView accessScheduleRecurringStartText;

  /**
   * A Space draws nothing, but it is bound like every other view, so removing either Space from
   * the layout makes bind throw.
   */
  @NonNull
  public final Space accessScheduleSpace;

  @NonNull
  public final Space accessScheduleSpaceTemp;

  @NonNull
  public final RelativeLayout accessScheduleTempCell;

  @NonNull
  public final ImageView accessScheduleTempChecked;

  /**
   * The container types are mixed: the temp end container is a RelativeLayout, while temp start
   * and both recurring containers are LinearLayouts. The declared type must match the class used
   * in the layout, or the lookup's cast fails.
   */
  @NonNull
  public final RelativeLayout accessScheduleTempEndContainer;

  @NonNull
  public final TextView accessScheduleTempEndDate;

  @NonNull
  public final TextView accessScheduleTempEndTime;

  @NonNull
  public final TextView accessScheduleTempEndTitle;

  @NonNull
  public final LinearLayout accessScheduleTempStartContainer;

  @NonNull
  public final TextView accessScheduleTempStartDate;

  @NonNull
  public final TextView accessScheduleTempStartTime;

  @NonNull
  public final TextView accessScheduleTempStartTitle;

  @NonNull
  public final TextView accessScheduleTimezoneMsg;

  /**
   * This is not a separate child. bind fills it by casting the root, so it always refers to the
   * same CoordinatorLayout as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutFas;

  /**
   * Takes every view positionally. Many arguments share the TextView type, so swapping two of them
   * still compiles and silently binds a field to the wrong widget. bind in this class builds
   * instances through this constructor.
   */
  public FragmentAccessScheduleBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout accessScheduleAlwaysCell,
      @NonNull ImageView accessScheduleAlwaysChecked, @NonNull LinearLayout accessScheduleDays,
      @NonNull LinearLayout accessScheduleRecEndContainer,
      @NonNull TextView accessScheduleRecEndTime, @NonNull TextView accessScheduleRecEndTimeText,
      @NonNull TextView accessScheduleRecEndTz, @NonNull TextView accessScheduleRecFridayButton,
      @NonNull TextView accessScheduleRecMondayButton,
      @NonNull TextView accessScheduleRecSaturdayButton,
      @NonNull LinearLayout accessScheduleRecStartContainer,
      @NonNull TextView accessScheduleRecStartTime, @NonNull TextView accessScheduleRecStartTz,
      @NonNull TextView accessScheduleRecSundayButton,
      @NonNull TextView accessScheduleRecThursdayButton,
      @NonNull TextView accessScheduleRecTuesdayButton,
      @NonNull TextView accessScheduleRecWednesdayButton,
      @NonNull RelativeLayout accessScheduleRecurringCell,
      @NonNull ImageView accessScheduleRecurringChecked,
      @NonNull TextView accessScheduleRecurringStartText, @NonNull Space accessScheduleSpace,
      @NonNull Space accessScheduleSpaceTemp, @NonNull RelativeLayout accessScheduleTempCell,
      @NonNull ImageView accessScheduleTempChecked,
      @NonNull RelativeLayout accessScheduleTempEndContainer,
      @NonNull TextView accessScheduleTempEndDate, @NonNull TextView accessScheduleTempEndTime,
      @NonNull TextView accessScheduleTempEndTitle,
      @NonNull LinearLayout accessScheduleTempStartContainer,
      @NonNull TextView accessScheduleTempStartDate, @NonNull TextView accessScheduleTempStartTime,
      @NonNull TextView accessScheduleTempStartTitle,
      @NonNull TextView accessScheduleTimezoneMsg,
      @NonNull CoordinatorLayout coordinatorLayoutFas) {
    this.rootView = rootView;
    this.accessScheduleAlwaysCell = accessScheduleAlwaysCell;
    this.accessScheduleAlwaysChecked = accessScheduleAlwaysChecked;
    this.accessScheduleDays = accessScheduleDays;
    this.accessScheduleRecEndContainer = accessScheduleRecEndContainer;
    this.accessScheduleRecEndTime = accessScheduleRecEndTime;
    this.accessScheduleRecEndTimeText = accessScheduleRecEndTimeText;
    this.accessScheduleRecEndTz = accessScheduleRecEndTz;
    this.accessScheduleRecFridayButton = accessScheduleRecFridayButton;
    this.accessScheduleRecMondayButton = accessScheduleRecMondayButton;
    this.accessScheduleRecSaturdayButton = accessScheduleRecSaturdayButton;
    this.accessScheduleRecStartContainer = accessScheduleRecStartContainer;
    this.accessScheduleRecStartTime = accessScheduleRecStartTime;
    this.accessScheduleRecStartTz = accessScheduleRecStartTz;
    this.accessScheduleRecSundayButton = accessScheduleRecSundayButton;
    this.accessScheduleRecThursdayButton = accessScheduleRecThursdayButton;
    this.accessScheduleRecTuesdayButton = accessScheduleRecTuesdayButton;
    this.accessScheduleRecWednesdayButton = accessScheduleRecWednesdayButton;
    this.accessScheduleRecurringCell = accessScheduleRecurringCell;
    this.accessScheduleRecurringChecked = accessScheduleRecurringChecked;
    this.accessScheduleRecurringStartText = accessScheduleRecurringStartText;
    this.accessScheduleSpace = accessScheduleSpace;
    this.accessScheduleSpaceTemp = accessScheduleSpaceTemp;
    this.accessScheduleTempCell = accessScheduleTempCell;
    this.accessScheduleTempChecked = accessScheduleTempChecked;
    this.accessScheduleTempEndContainer = accessScheduleTempEndContainer;
    this.accessScheduleTempEndDate = accessScheduleTempEndDate;
    this.accessScheduleTempEndTime = accessScheduleTempEndTime;
    this.accessScheduleTempEndTitle = accessScheduleTempEndTitle;
    this.accessScheduleTempStartContainer = accessScheduleTempStartContainer;
    this.accessScheduleTempStartDate = accessScheduleTempStartDate;
    this.accessScheduleTempStartTime = accessScheduleTempStartTime;
    this.accessScheduleTempStartTitle = accessScheduleTempStartTitle;
    this.accessScheduleTimezoneMsg = accessScheduleTimezoneMsg;
    this.coordinatorLayoutFas = coordinatorLayoutFas;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers get
   * the concrete root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes then get no container to turn into
   * layout params, and the view is not attached anywhere.
   */
  @NonNull
  public static FragmentAccessScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   * A null parent combined with false is accepted.
   */
  @NonNull
  public static FragmentAccessScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater returns the layout root itself rather than
    // parent. parent is still passed so the root's layout_ attributes become layout params for
    // that container type.
    View root = inflater.inflate(R.layout.fragment_access_schedule, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view, which is what
    // bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by ID and returns a full binding, or throws NullPointerException
   * for the first ID not found. rootView must be a CoordinatorLayout or the casts at the end throw
   * ClassCastException.
   */
  @NonNull
  public static FragmentAccessScheduleBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so after a break it names exactly the view
    // that was missing.
    int id;
    // The labeled block is a single exit for all thirty-three checks. Any null breaks out to the
    // throw below, and only the path that passes every check reaches the return.
    missingId: {
      id = R.id.access_schedule_always_cell;
      // findChildViewById searches the views under rootView, not rootView itself. Its generic
      // result is cast to the declared type on assignment, so a view with this ID but another
      // class throws ClassCastException before the null check.
      RelativeLayout accessScheduleAlwaysCell = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleAlwaysCell == null) {
        break missingId;
      }

      id = R.id.access_schedule_always_checked;
      ImageView accessScheduleAlwaysChecked = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleAlwaysChecked == null) {
        break missingId;
      }

      // Worked case: if the layout lacks access_schedule_days, the first two lookups succeed and
      // id is set to R.id.access_schedule_days. The lookup then returns null and the block exits
      // with that id, so the message ends with id/access_schedule_days.
      id = R.id.access_schedule_days;
      LinearLayout accessScheduleDays = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleDays == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_end_container;
      LinearLayout accessScheduleRecEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecEndContainer == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_end_time;
      TextView accessScheduleRecEndTime = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecEndTime == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_end_time_text;
      TextView accessScheduleRecEndTimeText = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecEndTimeText == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_end_tz;
      TextView accessScheduleRecEndTz = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecEndTz == null) {
        break missingId;
      }

      // Weekday buttons are checked in the same alphabetical order as the fields. When several are
      // missing, only the first in this order is reported.
      id = R.id.access_schedule_rec_friday_button;
      TextView accessScheduleRecFridayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecFridayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_monday_button;
      TextView accessScheduleRecMondayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecMondayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_saturday_button;
      TextView accessScheduleRecSaturdayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecSaturdayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_start_container;
      LinearLayout accessScheduleRecStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecStartContainer == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_start_time;
      TextView accessScheduleRecStartTime = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecStartTime == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_start_tz;
      TextView accessScheduleRecStartTz = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecStartTz == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_sunday_button;
      TextView accessScheduleRecSundayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecSundayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_thursday_button;
      TextView accessScheduleRecThursdayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecThursdayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_tuesday_button;
      TextView accessScheduleRecTuesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecTuesdayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_rec_wednesday_button;
      TextView accessScheduleRecWednesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecWednesdayButton == null) {
        break missingId;
      }

      id = R.id.access_schedule_recurring_cell;
      RelativeLayout accessScheduleRecurringCell = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecurringCell == null) {
        break missingId;
      }

      id = R.id.access_schedule_recurring_checked;
      ImageView accessScheduleRecurringChecked = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecurringChecked == null) {
        break missingId;
      }

      id = R.id.access_schedule_recurring_start_text;
      TextView accessScheduleRecurringStartText = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleRecurringStartText == null) {
        break missingId;
      }

      id = R.id.access_schedule_space;
      Space accessScheduleSpace = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleSpace == null) {
        break missingId;
      }

      id = R.id.access_schedule_space_temp;
      Space accessScheduleSpaceTemp = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleSpaceTemp == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_cell;
      RelativeLayout accessScheduleTempCell = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempCell == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_checked;
      ImageView accessScheduleTempChecked = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempChecked == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_end_container;
      RelativeLayout accessScheduleTempEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempEndContainer == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_end_date;
      TextView accessScheduleTempEndDate = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempEndDate == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_end_time;
      TextView accessScheduleTempEndTime = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempEndTime == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_end_title;
      TextView accessScheduleTempEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempEndTitle == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_start_container;
      LinearLayout accessScheduleTempStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempStartContainer == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_start_date;
      TextView accessScheduleTempStartDate = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempStartDate == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_start_time;
      TextView accessScheduleTempStartTime = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempStartTime == null) {
        break missingId;
      }

      id = R.id.access_schedule_temp_start_title;
      TextView accessScheduleTempStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTempStartTitle == null) {
        break missingId;
      }

      // This is the last child check; past it, every local holds a non-null view.
      id = R.id.access_schedule_timezone_msg;
      TextView accessScheduleTimezoneMsg = ViewBindings.findChildViewById(rootView, id);
      if (accessScheduleTimezoneMsg == null) {
        break missingId;
      }

      // The root is not looked up by ID but reused by casting. The cast throws ClassCastException
      // before the constructor runs if the layout root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayoutFas = (CoordinatorLayout) rootView;

      // rootView is cast a second time for the first argument. Both casts yield the same object,
      // so rootView and coordinatorLayoutFas are one view.
      return new FragmentAccessScheduleBinding((CoordinatorLayout) rootView,
          accessScheduleAlwaysCell, accessScheduleAlwaysChecked, accessScheduleDays,
          accessScheduleRecEndContainer, accessScheduleRecEndTime, accessScheduleRecEndTimeText,
          accessScheduleRecEndTz, accessScheduleRecFridayButton, accessScheduleRecMondayButton,
          accessScheduleRecSaturdayButton, accessScheduleRecStartContainer,
          accessScheduleRecStartTime, accessScheduleRecStartTz, accessScheduleRecSundayButton,
          accessScheduleRecThursdayButton, accessScheduleRecTuesdayButton,
          accessScheduleRecWednesdayButton, accessScheduleRecurringCell,
          accessScheduleRecurringChecked, accessScheduleRecurringStartText, accessScheduleSpace,
          accessScheduleSpaceTemp, accessScheduleTempCell, accessScheduleTempChecked,
          accessScheduleTempEndContainer, accessScheduleTempEndDate, accessScheduleTempEndTime,
          accessScheduleTempEndTitle, accessScheduleTempStartContainer, accessScheduleTempStartDate,
          accessScheduleTempStartTime, accessScheduleTempStartTitle, accessScheduleTimezoneMsg,
          coordinatorLayoutFas);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, so the
    // message names the missing view rather than a bare integer. It throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull return contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
