/*
 * Binds the activity_new_smart_alert layout: a CoordinatorLayout root holding a chooser
 * FrameLayout, two CustomImageTextView choosers, time and timezone TextViews, a dayPicker
 * LinearLayout with seven DayPicker TextViews, save and delete TextViews, an overlap message, a
 * title and an included header. inflate builds the tree and passes its root to bind. bind looks up
 * each view in alphabetical order of its id and builds the holder only when all are present;
 * otherwise it throws NullPointerException naming the first missing id. The header is exposed as a
 * nested HeaderActivityBinding, and the root object is stored in two fields.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.widgets.CustomImageTextView;

public final class ActivityNewSmartAlertBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; bind stores this same object again in
     * coordinatorLayoutNsa.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout chooserFragmentContainer;

    /**
     * The same instance as rootView, so a change made through either field affects one view.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayoutNsa;

    /**
     * LinearLayout found under R.id.day_picker. The seven DayPicker TextViews are looked up from
     * the root by their own ids rather than through this container, so bind does not check that
     * they sit inside it.
     */
    @NonNull
    public final LinearLayout dayPicker;

    @NonNull
    public final TextView deleteButton;

    @NonNull
    public final CustomImageTextView eventChooser;

    @NonNull
    public final TextView frDayPicker;

    @NonNull
    public final TextView labelDayPicker;

    @NonNull
    public final TextView moDayPicker;

    /**
     * A nested binding produced from the view with id new_smartalert_header, not that view itself.
     */
    @NonNull
    public final HeaderActivityBinding newSmartalertHeader;

    @NonNull
    public final TextView saDayPicker;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final TextView scheduleOverlapsMessage;

    @NonNull
    public final TextView smartalertEndTime;

    @NonNull
    public final TextView smartalertStartTime;

    @NonNull
    public final TextView suDayPicker;

    @NonNull
    public final TextView thDayPicker;

    @NonNull
    public final CustomImageTextView timeChooser;

    @NonNull
    public final TextView timezoneEnd;

    @NonNull
    public final TextView timezoneStart;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tuDayPicker;

    @NonNull
    public final TextView weDayPicker;

    /**
     * Takes all twenty-three views: rootView first, then the rest in alphabetical order of the
     * field names. It checks none of them; that is left to bind.
     */
    public ActivityNewSmartAlertBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout chooserFragmentContainer,
            @NonNull CoordinatorLayout coordinatorLayoutNsa, @NonNull LinearLayout dayPicker,
            @NonNull TextView deleteButton, @NonNull CustomImageTextView eventChooser,
            @NonNull TextView frDayPicker, @NonNull TextView labelDayPicker,
            @NonNull TextView moDayPicker, @NonNull HeaderActivityBinding newSmartalertHeader,
            @NonNull TextView saDayPicker, @NonNull TextView saveButton,
            @NonNull TextView scheduleOverlapsMessage, @NonNull TextView smartalertEndTime,
            @NonNull TextView smartalertStartTime, @NonNull TextView suDayPicker,
            @NonNull TextView thDayPicker, @NonNull CustomImageTextView timeChooser,
            @NonNull TextView timezoneEnd, @NonNull TextView timezoneStart, @NonNull TextView title,
            @NonNull TextView tuDayPicker, @NonNull TextView weDayPicker) {
        this.rootView = rootView;
        this.chooserFragmentContainer = chooserFragmentContainer;
        this.coordinatorLayoutNsa = coordinatorLayoutNsa;
        this.dayPicker = dayPicker;
        this.deleteButton = deleteButton;
        this.eventChooser = eventChooser;
        this.frDayPicker = frDayPicker;
        this.labelDayPicker = labelDayPicker;
        this.moDayPicker = moDayPicker;
        this.newSmartalertHeader = newSmartalertHeader;
        this.saDayPicker = saDayPicker;
        this.saveButton = saveButton;
        this.scheduleOverlapsMessage = scheduleOverlapsMessage;
        this.smartalertEndTime = smartalertEndTime;
        this.smartalertStartTime = smartalertStartTime;
        this.suDayPicker = suDayPicker;
        this.thDayPicker = thDayPicker;
        this.timeChooser = timeChooser;
        this.timezoneEnd = timezoneEnd;
        this.timezoneStart = timezoneStart;
        this.title = title;
        this.tuDayPicker = tuDayPicker;
        this.weDayPicker = weDayPicker;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewSmartAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container LayoutParams and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewSmartAlertBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned root is the layout's CoordinatorLayout even when
        // a parent is given. A non-null parent is needed whenever attachToParent is true, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.activity_new_smart_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewSmartAlertBinding bind(@NonNull View rootView) {
        int id;
        // Views are searched for in alphabetical order of their ids, and id is overwritten before
        // each search. When several are missing, only the earliest is reported: without
        // sa_day_picker and we_day_picker, the message names sa_day_picker.
        missingId: {
            id = R.id.chooser_fragment_container;
            FrameLayout chooserFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (chooserFragmentContainer == null) {
                break missingId;
            }

            // The root view itself serves as the nested coordinator layout
            CoordinatorLayout coordinatorLayoutNsa = (CoordinatorLayout) rootView;

            id = R.id.day_picker;
            LinearLayout dayPicker = ViewBindings.findChildViewById(rootView, id);
            if (dayPicker == null) {
                break missingId;
            }

            id = R.id.delete_button;
            TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.event_chooser;
            // The found view is cast to CustomImageTextView by the generic assignment, so a
            // different widget under event_chooser throws ClassCastException here.
            CustomImageTextView eventChooser = ViewBindings.findChildViewById(rootView, id);
            if (eventChooser == null) {
                break missingId;
            }

            id = R.id.fr_day_picker;
            TextView frDayPicker = ViewBindings.findChildViewById(rootView, id);
            if (frDayPicker == null) {
                break missingId;
            }

            id = R.id.label_day_picker;
            TextView labelDayPicker = ViewBindings.findChildViewById(rootView, id);
            if (labelDayPicker == null) {
                break missingId;
            }

            id = R.id.mo_day_picker;
            TextView moDayPicker = ViewBindings.findChildViewById(rootView, id);
            if (moDayPicker == null) {
                break missingId;
            }

            id = R.id.new_smartalert_header;
            // Taken as a plain View, because the holder keeps the nested binding built from it.
            View newSmartalertHeader = ViewBindings.findChildViewById(rootView, id);
            if (newSmartalertHeader == null) {
                break missingId;
            }
            // Called after the first seven lookups succeed and before the rest. Anything
            // HeaderActivityBinding.bind throws leaves this method uncaught, so later views such
            // as save_button are not checked.
            HeaderActivityBinding binding_newSmartalertHeader = HeaderActivityBinding.bind(newSmartalertHeader);

            id = R.id.sa_day_picker;
            TextView saDayPicker = ViewBindings.findChildViewById(rootView, id);
            if (saDayPicker == null) {
                break missingId;
            }

            id = R.id.save_button;
            TextView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.schedule_overlaps_message;
            TextView scheduleOverlapsMessage = ViewBindings.findChildViewById(rootView, id);
            if (scheduleOverlapsMessage == null) {
                break missingId;
            }

            id = R.id.smartalert_end_time;
            TextView smartalertEndTime = ViewBindings.findChildViewById(rootView, id);
            if (smartalertEndTime == null) {
                break missingId;
            }

            id = R.id.smartalert_start_time;
            TextView smartalertStartTime = ViewBindings.findChildViewById(rootView, id);
            if (smartalertStartTime == null) {
                break missingId;
            }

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

            id = R.id.time_chooser;
            CustomImageTextView timeChooser = ViewBindings.findChildViewById(rootView, id);
            if (timeChooser == null) {
                break missingId;
            }

            id = R.id.timezone_end;
            TextView timezoneEnd = ViewBindings.findChildViewById(rootView, id);
            if (timezoneEnd == null) {
                break missingId;
            }

            id = R.id.timezone_start;
            TextView timezoneStart = ViewBindings.findChildViewById(rootView, id);
            if (timezoneStart == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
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

            // Reached only when all twenty-one id lookups succeeded; rootView is passed both as
            // the root and, through coordinatorLayoutNsa, as a second field.
            return new ActivityNewSmartAlertBinding((CoordinatorLayout) rootView,
                    chooserFragmentContainer, coordinatorLayoutNsa, dayPicker, deleteButton, eventChooser,
                    frDayPicker, labelDayPicker, moDayPicker, binding_newSmartalertHeader, saDayPicker,
                    saveButton, scheduleOverlapsMessage, smartalertEndTime, smartalertStartTime,
                    suDayPicker, thDayPicker, timeChooser, timezoneEnd, timezoneStart, title, tuDayPicker,
                    weDayPicker);
        }
        // Turns the last id tried into its resource name, e.g.
        // com.brabefen.luna:id/we_day_picker, so the exception identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
