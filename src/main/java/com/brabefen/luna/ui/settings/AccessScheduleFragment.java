/*
 * Lets the user choose when an access entry applies: always, on chosen weekdays between two times
 * of day, or inside one temporary date-and-time window. onCreateView reads the current device and
 * rule from a ManageEntryCodeViewModel shared at activity scope. It then resolves a timezone for
 * the device kind, seeds all four start and end values, and selects a mode. Click handlers open
 * pickers whose results update those fields; refreshTimes then repairs any start-after-end range,
 * redraws the labels and calls updateRule, which publishes the new Rule paired with the device.
 * Times are stored in UTC and converted to the device timezone only for editing and display.
 */
package com.brabefen.luna.ui.settings;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import biweekly.util.DayOfWeek;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentAccessScheduleBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.ModuleEnrollmentStatus;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.orchestra.util.DateTimeUtil;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.pickers.DatePickerFragment;
import com.brabefen.luna.ui.pickers.TimePickerFragment;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LocaleUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class AccessScheduleFragment extends AccessScheduleFragmentBase {

    public static final Logger logger = LoggerFactory.getLogger(AccessScheduleFragment.class);

    /**
     * updateRule maps ALWAYS to a null rule, RECURRING to a rule built from days, times and zone,
     * and TEMPORARY to a rule built from a start and end instant.
     */
    public enum ScheduleMode {
        ALWAYS,
        RECURRING,
        TEMPORARY
    }

    /**
     * Filled in onCreateView in Sunday-to-Saturday order, so index i pairs with
     * dayOfWeekFromZeroBased(i).
     */
    public ArrayList<TextView> dayButtons = new ArrayList<>();
    /**
     * Holds the two short zone labels plus the message view; updateTimezoneLabels tells the
     * message apart by its view id.
     */
    public ArrayList<TextView> timezoneViews = new ArrayList<>();

    /**
     * Taken from the activity's ViewModelProvider, so the device, the initial rule and the
     * published rule are shared with the other screens of that activity.
     */
    public ManageEntryCodeViewModel viewModel;
    public FragmentAccessScheduleBinding binding;

    @Inject public BrabeFenDateFormat dateFormat;
    @Inject public LockRepository lockRepository;

    /**
     * Set only through setScheduleMode; updateRule switches on it, so onCreateView sets a mode
     * before its first refreshTimes call.
     */
    public ScheduleMode scheduleMode;

    /**
     * Stays null when the device is not a lock, window actuator system or alarm hub; it is used
     * for pickers, label formatting and recurring rules.
     */
    public DateTimeZone timezone;

    /**
     * Only the time of day is shown and edited; after refreshTimes, recStart is strictly before
     * recEnd within one day of the timezone.
     */
    public DateTime recStart;
    public DateTime recEnd;

    /**
     * Edited with both date and time pickers; refreshTimes keeps tempStart before tempEnd.
     */
    public DateTime tempStart;
    public DateTime tempEnd;
    /**
     * Length of the temporary window, never shorter than one day after refreshTimes; it sets how
     * far the other end moves when one edit makes start not before end.
     */
    public Duration tempDuration = Days.ONE.toStandardDuration();

    /**
     * EnumSet created empty in onCreateView; once a day is chosen, toggleDay refuses to remove the
     * last one.
     */
    public Set<DayOfWeek> selectedDays;

    /**
     * Uses ISO numbering, 1 = Monday through 7 = Sunday, the scheme Joda's LocalDate.getDayOfWeek
     * returns; for example 3 gives WEDNESDAY, and any out-of-range number falls back to SUNDAY.
     */
    public static DayOfWeek dayOfWeekFromOneBased(int dayNumber) {
        switch (dayNumber) {
            case 1: return DayOfWeek.MONDAY;
            case 2: return DayOfWeek.TUESDAY;
            case 3: return DayOfWeek.WEDNESDAY;
            case 4: return DayOfWeek.THURSDAY;
            case 5: return DayOfWeek.FRIDAY;
            case 6: return DayOfWeek.SATURDAY;
            case 7: return DayOfWeek.SUNDAY;
            default: return DayOfWeek.SUNDAY;
        }
    }

    /**
     * Uses Sunday-first numbering from 0 to match the order of dayButtons; any number outside 0 to
     * 6 gives null.
     */
    private static DayOfWeek dayOfWeekFromZeroBased(int dayNumber) {
        switch (dayNumber) {
            case 0: return DayOfWeek.SUNDAY;
            case 1: return DayOfWeek.MONDAY;
            case 2: return DayOfWeek.TUESDAY;
            case 3: return DayOfWeek.WEDNESDAY;
            case 4: return DayOfWeek.THURSDAY;
            case 5: return DayOfWeek.FRIDAY;
            case 6: return DayOfWeek.SATURDAY;
            default: return null;
        }
    }

    /**
     * The selected and unselected radio icons shown beside the three mode rows, loaded in
     * onCreateView.
     */
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;

    /**
     * Circle drawn behind a day button while that day is in selectedDays; a null background marks
     * it unselected.
     */
    public Drawable selectedBackground;

    /**
     * Background colour of the mode row that is currently chosen; the other rows are painted
     * white.
     */
    public int highlightColor;

    /**
     * Rule read from the view model when the view is created; null means no schedule exists yet
     * and the screen starts in ALWAYS mode.
     */
    public Rule initialRule;

    /**
     * Can be swapped in onCreateView for the copy of a 400-series lock loaded from lockRepository
     * by ID.
     */
    public AAEDevice device;

    // Whether the screen is shown within the pin-only user invite flow
    public boolean invitingPinOnlyFlow;

    /**
     * Repairs whichever range was made empty or inverted, moving the end the user did not just
     * edit, then redraws all six labels and republishes the rule. Temporary range: after an
     * end-date edit, start becomes end minus whole days of tempDuration (end 3 June with a 7-day
     * duration gives start 27 May). After an end-time edit, start becomes end minus tempDuration,
     * unless that lands on another day of year, in which case start moves to 00:01 of its current
     * day in timezone. Otherwise end becomes start plus the duration's whole days.
     */
    private void refreshTimes() {
        if (!tempStart.isBefore(tempEnd)) {
            if (tempEndDateChanged) {
                tempStart = tempEnd.minusDays(tempDuration.toStandardDays().getDays());
                tempEndDateChanged = false;
            } else if (tempEndTimeChanged) {
                DateTime localTempStart = tempEnd.minus(tempDuration);
                if(localTempStart.getDayOfYear() != tempStart.getDayOfYear()) {
                    tempStart = tempStart.withZone(timezone).withHourOfDay(0).withMinuteOfHour(1).withZone(DateTimeZone.UTC);
                } else {
                    tempStart = localTempStart;
                }
                tempEndTimeChanged = false;
            } else {
                tempEnd = tempStart.plusDays(tempDuration.toStandardDays().getDays());
            }
        }

        // Recurring times are kept 30 minutes apart when they collide. With a start edit to 21:00
        // against an end of 20:00, the end becomes 21:30; a start of 23:45 would give 00:15, past
        // the next midnight, so the end is held at 23:59. With an end edit to 00:10, the start
        // would be 23:40 of the previous day, so it is raised to 00:00 of the end's day.
        if (recStart.isAfter(recEnd) || recStart.isEqual(recEnd)) {
            if (recEndChanged) {
                recStart = recEnd.minusMinutes(30);
                DateTime farLeft = new DateTime(recEnd).withZone(timezone).withTimeAtStartOfDay();
                if (recStart.isBefore(farLeft)) {
                    recStart = farLeft;
                }
            } else {
                recEnd = recStart.plusMinutes(30);
                DateTime farRight = new DateTime(recStart).withZone(timezone).withTimeAtStartOfDay().plusDays(1);
                if (recEnd.isAfter(farRight)) {
                    // keep the end on the same day, one minute before midnight
                    recEnd = farRight.minus(TimeUnit.MINUTES.toMillis(1));
                }
            }
        }

        // Cleared on every pass, not only when the range was repaired, so a later start edit is
        // never taken for an end edit.
        recEndChanged = false;

        // Recomputed from the repaired range; a window shorter than a day, such as 08:00 to 20:00
        // on one date, is treated as exactly one day for later shifts.
        tempDuration = new Duration(tempStart, tempEnd);
        if (tempDuration.isShorterThan(Days.ONE.toStandardDuration())) {
            tempDuration = new Duration(tempStart, tempStart.plusDays(1));
        }

        binding.accessScheduleTempStartDate.setText(dateFormat.getShortDate(tempStart, timezone, false));
        binding.accessScheduleTempEndDate.setText(dateFormat.getShortDate(tempEnd, timezone, false));
        // Temporary times carry a zone suffix when LocaleUtils asks for one, while recurring times
        // never do because their zone is shown in the separate labels handled by
        // updateTimezoneLabels.
        binding.accessScheduleTempStartTime.setText(dateFormat.getShortTime(tempStart, timezone, LocaleUtils.shouldShowTimeZone(timezone)));
        binding.accessScheduleTempEndTime.setText(dateFormat.getShortTime(tempEnd, timezone, LocaleUtils.shouldShowTimeZone(timezone)));

        binding.accessScheduleRecStartTime.setText(dateFormat.getShortTime(recStart, timezone, false));
        binding.accessScheduleRecEndTime.setText(dateFormat.getShortTime(recEnd, timezone, false));

        // Every edit path ends here, so the view model always holds a rule that matches the
        // labels.
        updateRule();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate from the activity scope so that onCreateView can read the device and
        // rule from it at once.
        viewModel = new ViewModelProvider(requireActivity()).get(ManageEntryCodeViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentAccessScheduleBinding.inflate(inflater, container, false);

        // Without navigation arguments, the screen behaves as if it is outside the pin-only invite
        // flow.
        if (getArguments() != null) {
            invitingPinOnlyFlow = AccessScheduleFragmentArgs.fromBundle(getArguments()).getInvitingPinOnlyUserFlow();
        } else {
            invitingPinOnlyFlow = false;
        }

        selectedDrawable = getResources().getDrawable(R.drawable.radio_button_on_teal);
        unselectedDrawable = getResources().getDrawable(R.drawable.radio_button_off);

        selectedBackground = getResources().getDrawable(R.drawable.solid_circle);
        highlightColor = getResources().getColor(com.assaabloy.yale.R.color.aug_form_field);

        // Starts empty and is filled below only from a recurring initial rule.
        selectedDays = EnumSet.noneOf(DayOfWeek.class);

        binding.accessScheduleAlwaysCell.setOnClickListener(this::onAlwaysClicked);
        binding.accessScheduleRecurringCell.setOnClickListener(this::onRecurringClicked);
        binding.accessScheduleTempCell.setOnClickListener(this::onTemporaryClicked);

        device = viewModel.getCurrentDevice();
        initialRule = viewModel.getCurrentRule();

        // The timezone is resolved from the lock and the initial rule before a 400-series lock is
        // reloaded from the database. Alarm hubs hide both temporary time fields, and their
        // temporary windows are set to whole days below.
        if (device.isLock()) {
            this.timezone = BrabeFenUtils.resolveTimezones(device.getAsLock(), initialRule);
            if(device.getAsLock().is400SeriesLock()) {
                device = lockRepository.lockFromDB(device.getID());
            }
        } else if (device.isWindowActuatorSystem()) {
            this.timezone = device.getAsWindowActuatorSystem().getTimezone();
        } else if (device.isAlarmHub()) {
            this.timezone = device.getAsAlarmHub().getTimezoneData();
            binding.accessScheduleTempStartTime.setVisibility(View.GONE);
            binding.accessScheduleTempEndTime.setVisibility(View.GONE);
        } else {
            logger.error("resolved timezone not determined");
        }

        // Copied out of a recurring rule so the button loop below can test membership for each
        // day.
        Set<DayOfWeek> ruleDays = new HashSet<>();

        if (initialRule != null && initialRule.getType() == Rule.Type.RECURRING) {
            ruleDays.addAll(initialRule.getRecurrenceDays());
        }

        // Cleared before filling, since the fragment's fields outlive its view and onCreateView
        // can run again on the same instance.
        timezoneViews.clear();
        timezoneViews.add(binding.accessScheduleRecStartTz);
        timezoneViews.add(binding.accessScheduleRecEndTz);
        timezoneViews.add(binding.accessScheduleTimezoneMsg);

        dayButtons.clear();
        dayButtons.add(binding.accessScheduleRecSundayButton);
        dayButtons.add(binding.accessScheduleRecMondayButton);
        dayButtons.add(binding.accessScheduleRecTuesdayButton);
        dayButtons.add(binding.accessScheduleRecWednesdayButton);
        dayButtons.add(binding.accessScheduleRecThursdayButton);
        dayButtons.add(binding.accessScheduleRecFridayButton);
        dayButtons.add(binding.accessScheduleRecSaturdayButton);
        // Labels each button with the localized day name, preselects the initial rule's days and
        // binds a click handler to the day captured for that index.
        for (int i = 0, dayButtonsSize = dayButtons.size(); i < dayButtonsSize; i++) {
            final DayOfWeek dayOfWeek = dayOfWeekFromZeroBased(i);
            TextView dayButton = dayButtons.get(i);
            dayButton.setText(LocaleUtils.getDayOfWeek(dayOfWeek));
            if (initialRule != null && initialRule.getType() == Rule.Type.RECURRING && ruleDays.contains(dayOfWeek)) {
                selectedDays.add(dayOfWeek);
                dayButton.setBackground(selectedBackground);
            }
            dayButton.setOnClickListener(v -> onDayClicked(dayOfWeek, v));
        }

        updateTimezoneLabels();

        // Both optional modes are shown by default; only the lock branch of a new schedule may
        // hide them again.
        binding.accessScheduleRecurringCell.setVisibility(View.VISIBLE);
        binding.accessScheduleTempCell.setVisibility(View.VISIBLE);

        // Defaults for a new schedule. An alarm hub gets midnight today to 23:59:59 one week later
        // in the hub timezone. Other devices get 08:00 today in the phone's zone for one week,
        // kept as UTC instants. Recurring defaults are 08:00 to 20:00.
        if (initialRule == null) {
            if (device.isAlarmHub()) {
                tempStart = DateTime.now(timezone).withTime(0, 0, 0, 0);
                tempEnd = this.tempStart.plus(Period.weeks(1)).withTime(23, 59, 59, 0);
            } else {
                tempStart = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC);
                tempEnd = this.tempStart.plus(Period.weeks(1));
            }
            recStart = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC);
            recEnd = DateTime.now().withTime(20, 0, 0, 0).withZone(DateTimeZone.UTC);

            // Also publishes a null rule through updateRule, before refreshTimes runs.
            setScheduleMode(ScheduleMode.ALWAYS);

            if (device.isLock()) {
                // Recurring and temporary modes stay available if the lock supports RTC, allows
                // access schedules, or the screen is outside the pin-only invite flow. Otherwise
                // both are hidden, the message view explains why, and a dialog that cannot be
                // cancelled by tapping outside it is shown. A pending module enrollment leads to
                // the Z-Wave settings prompt; any other status leads to the Wi-Fi prompt.
                if (device.getAsLock().supportsRTC() || device.getAsLock().isAccessScheduleAllowed() || !invitingPinOnlyFlow) {
                    binding.accessScheduleRecurringCell.setVisibility(View.VISIBLE);
                    binding.accessScheduleTempCell.setVisibility(View.VISIBLE);
                } else {
                    binding.accessScheduleRecurringCell.setVisibility(View.GONE);
                    binding.accessScheduleTempCell.setVisibility(View.GONE);
                    binding.accessScheduleTimezoneMsg.setVisibility(View.VISIBLE);
                    binding.accessScheduleTimezoneMsg.setText(R.string.rtc_wifi_missing_text);

                    if (device.getAsLock().getModuleEnrollmentStatus() == ModuleEnrollmentStatus.PENDING) {
                        new MaterialDialog.Builder(requireContext())
                                .title(R.string.rtc_check_zwave_setting_title)
                                .content(R.string.rtc_check_zwave_setting_text)
                                .positiveText(R.string.all_settings)
                                .cancelable(false)
                                .onPositive(this::onZwaveSettingPositive)
                                .negativeText(R.string.all_cancel)
                                .build().show();
                    } else {
                        new MaterialDialog.Builder(requireContext())
                                .content(R.string.rtc_wifi_missing_text)
                                .title(R.string.rtc_wifi_connection_required_title)
                                .positiveText(R.string.connect_to_wifi)
                                .cancelable(false)
                                .onPositive(this::onWifiSettingPositive)
                                .negativeText(R.string.all_cancel)
                                .build().show();
                    }
                }
            }
        } else {
            // Both ranges get defaults first so the mode that the initial rule does not use still
            // has values; the switch below then overwrites the range the rule covers.
            tempStart = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC);
            tempEnd = this.tempStart.plus(Period.weeks(1));
            recStart = DateTime.now().withTime(8, 0, 0, 0).withZone(DateTimeZone.UTC);
            recEnd = DateTime.now().withTime(20, 0, 0, 0).withZone(DateTimeZone.UTC);
            setScheduleMode(ScheduleMode.ALWAYS);

            // The same permission test as for a new schedule, with window systems and alarm hubs
            // always allowed; if it fails, the screen stays in ALWAYS mode.
            if (device.isWindowActuatorSystem() ||
                    device.isAlarmHub() ||
                    (device.isLock() && (device.getAsLock().supportsRTC() || device.getAsLock().isAccessScheduleAllowed() || !invitingPinOnlyFlow))) {
                switch (initialRule.getType()) {
                    case RECURRING:
                        recStart = initialRule.getStartTime();
                        recEnd = initialRule.getEndTime();
                        // The temporary defaults here run from 08:00 today to 15:00 one week later
                        // in the phone's zone, and are not converted to UTC.
                        tempStart = DateTime.now().withTime(8, 0, 0, 0);
                        tempEnd = tempStart.plusWeeks(1).withTime(15, 0, 0, 0);
                        setScheduleMode(ScheduleMode.RECURRING);
                        break;
                    case TEMPORARY: {
                        // For an alarm hub the stored instants are widened to whole days in the
                        // hub timezone, from midnight of the start day to 23:59:59 of the end day.
                        tempStart = initialRule.getStartTime().withZone(DateTimeZone.UTC);
                        tempEnd = initialRule.getEndTime().withZone(DateTimeZone.UTC);
                        if (device.isAlarmHub()) {
                            tempStart = initialRule.getStartTime().withZone(timezone).withTime(0, 0, 0, 0);
                            tempEnd = initialRule.getEndTime().withZone(timezone).withTime(23, 59, 59, 0);
                            logger.info("Cleared existing timestamps from initialRule for temporary alarm schedule; \n {} -> {}", tempStart, tempEnd);
                        }
                        recStart = DateTime.now(timezone).withTime(8, 0, 0, 0);
                        recEnd = DateTime.now(timezone).withTime(20, 0, 0, 0);
                        setScheduleMode(ScheduleMode.TEMPORARY);
                        break;
                    }
                    // Any other rule type keeps ALWAYS mode and the defaults above.
                    default:
                        break;
                }
            }
        }

        // Listeners are attached only after every time field is set, since each handler reads the
        // current value to seed its picker.
        binding.accessScheduleRecStartContainer.setOnClickListener(this::onRecStartClicked);
        binding.accessScheduleRecEndContainer.setOnClickListener(this::onRecEndClicked);

        binding.accessScheduleTempStartTime.setOnClickListener(this::onTempStartTimeClicked);
        binding.accessScheduleTempEndTime.setOnClickListener(this::onTempEndTimeClicked);
        binding.accessScheduleTempEndDate.setOnClickListener(this::onTempEndDateClicked);
        binding.accessScheduleTempStartDate.setOnClickListener(this::onTempStartDateClicked);

        // Runs last so the seeded values are repaired, shown and published once before the view is
        // returned.
        refreshTimes();

        return binding.getRoot();
    }

    private void onAlwaysClicked(View view) {
        setScheduleMode(ScheduleMode.ALWAYS);
    }

    private void onRecurringClicked(View view) {
        setScheduleMode(ScheduleMode.RECURRING);
    }

    private void onTemporaryClicked(View view) {
        setScheduleMode(ScheduleMode.TEMPORARY);
    }

    /**
     * The listener is only attached to the TextViews in dayButtons, which is why the view can be
     * cast.
     */
    public final void onDayClicked(DayOfWeek dayOfWeek, View v) {
        toggleDay(dayOfWeek, (TextView)v);
    }

    /**
     * Seeds the picker with the start's local time in the device timezone; the chosen time arrives
     * through timeSignal, the subscription is disposed with the fragment's lifecycle, and errors
     * go to the shared default handler.
     */
    private void onRecStartClicked(View view) {
        TimePickerFragment timePicker = TimePickerFragment.newInstance(recStart.withZone(timezone).toLocalTime());
        timePicker.timeSignal().as(Rx.autoDispose(this))
                .subscribe(this::onRecStartTimeSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        timePicker.show(getActivity().getSupportFragmentManager(), "recStartTime");
    }

    public final void onRecEndClicked(View view) {
        TimePickerFragment timePicker = TimePickerFragment.newInstance(recEnd.withZone(timezone).toLocalTime());
        timePicker.timeSignal().as(Rx.autoDispose(this))
                .subscribe(this::onRecEndTimeSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        timePicker.show(getActivity().getSupportFragmentManager(), "recStartTime");
    }

    public final void onTempStartTimeClicked(View view) {
        TimePickerFragment timePicker = TimePickerFragment.newInstance(tempStart.withZone(timezone).toLocalTime());
        timePicker.timeSignal().as(Rx.autoDispose(this))
                .subscribe(this::onTempStartTimeSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        timePicker.show(getActivity().getSupportFragmentManager(), "recStartTime");
    }

    public final void onTempEndTimeClicked(View view) {
        TimePickerFragment timePicker = TimePickerFragment.newInstance(tempEnd.withZone(timezone).toLocalTime());
        timePicker.timeSignal().as(Rx.autoDispose(this))
                .subscribe(this::onTempEndTimeSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        timePicker.show(getActivity().getSupportFragmentManager(), "recStartTime");
    }

    /**
     * Set by an end-date pick and cleared by refreshTimes once it moves the start.
     */
    public boolean tempEndDateChanged = false;

    /**
     * Passes the current end and start to the picker, both converted to the phone's default zone.
     */
    public final void onTempEndDateClicked(View view) {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(tempEnd.withZone(DateTimeZone.getDefault()), tempStart.withZone(DateTimeZone.getDefault()), null);
        datePickerFragment.dateSignal().as(Rx.autoDispose(this))
                .subscribe(this::onTempEndDateSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "tempEndDate");
    }

    /**
     * The picker opens on the later of the current start and today, and also receives today.
     */
    public final void onTempStartDateClicked(View view) {
        DateTime currentStartTime = tempStart.withZone(DateTimeZone.getDefault());
        DateTime today = DateTime.now().withZone(DateTimeZone.getDefault());
        DateTime minDate = DateTimeUtil.getLaterDate(currentStartTime, today);
        DatePickerFragment tempStartPickerFragment = DatePickerFragment.newInstance(minDate, today, null);
        tempStartPickerFragment.dateSignal().as(Rx.autoDispose(this))
                .subscribe(this::onTempStartDateSet, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        tempStartPickerFragment.show(requireActivity().getSupportFragmentManager(), "tempEndate");
    }

    /**
     * Replaces only the hour and minute in the device timezone and zeroes seconds and millis. No
     * flag is set, so refreshTimes moves the end if the range is now inverted.
     */
    public final void onTempStartTimeSet(LocalTime time) throws Exception {
        tempStart = tempStart .withZone(timezone)
                .withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0)
                .withZone(DateTimeZone.UTC);
        refreshTimes();
    }

    /**
     * Set by an end-time pick and cleared by refreshTimes once it moves the start.
     */
    public boolean tempEndTimeChanged = false;

    public final void onTempEndTimeSet(LocalTime time) throws Exception {

        tempEnd = tempEnd .withZone(timezone)
                .withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0)
                .withZone(DateTimeZone.UTC);
        // Tells refreshTimes to move the start instead of the end.
        tempEndTimeChanged = true;
        refreshTimes();
    }

    /**
     * Keeps the end's time of day and replaces its calendar date in the device timezone, using the
     * year, month and day fields of the picked value.
     */
    public final void onTempEndDateSet(DateTime time) throws Exception {
        tempEnd = tempEnd.withZone(timezone)
                .withDate(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth())
                .withZone(DateTimeZone.UTC);
        tempEndDateChanged = true;
        refreshTimes();
    }

    public final void onTempStartDateSet(DateTime time) throws Exception {
        tempStart = tempStart.withZone(timezone)
                .withDate(time.getYear(), time.getMonthOfYear(), time.getDayOfMonth())
                .withZone(DateTimeZone.UTC);
        refreshTimes();
    }

    /**
     * Hands the lock to the view model for the Z-Wave settings step, then closes the dialog.
     */
    public final void onZwaveSettingPositive(MaterialDialog dialog, DialogAction which) {
        viewModel.checkZwaveSettingClicked(device.getAsLock());
        dialog.dismiss();
    }

    /**
     * Hands the lock to the view model for the Wi-Fi setup step, then closes the dialog.
     */
    public final void onWifiSettingPositive(MaterialDialog dialog, DialogAction which) {
        viewModel.connectToWifiClicked(device.getAsLock());
        dialog.dismiss();
    }

    /**
     * withTime(LocalTime) copies the picker's seconds and millis as well as its hour and minute.
     */
    public final void onRecStartTimeSet(LocalTime time) throws Exception {
        recStart = recStart.withZone(timezone)
                .withTime(time)
                .withZone(DateTimeZone.UTC);
        refreshTimes();
    }

    /**
     * Set by a recurring end edit and cleared on every refreshTimes pass.
     */
    public boolean recEndChanged;

    /**
     * Flags the end as edited so refreshTimes moves the start if the range is now inverted.
     */
    public final void onRecEndTimeSet(LocalTime time) throws Exception {
        recEnd = recEnd .withZone(timezone)
                .withTime(time)
                .withZone(DateTimeZone.UTC);
        recEndChanged = true;
        refreshTimes();
    }

    /**
     * Zone names are taken at the current instant, so they follow daylight saving. When zones are
     * shown, both recurring labels get the short name and the message view gets the full name;
     * otherwise all three views are hidden. The lock branch of onCreateView runs after this and
     * can show the message view again with its own text.
     */
    public final void updateTimezoneLabels() {
        boolean showTz = LocaleUtils.shouldShowTimeZone(timezone);
        if (showTz) {
            String fullTzName = timezone.getName(System.currentTimeMillis());
            String shortTzName = timezone.getShortName(System.currentTimeMillis());
            for (int i = 0, tzViewsSize = timezoneViews.size(); i < tzViewsSize; i++) {
                TextView tz = timezoneViews.get(i);
                if (tz.getId() != binding.accessScheduleTimezoneMsg.getId()) {
                    tz.setText(shortTzName);
                }
            }
            binding.accessScheduleTimezoneMsg.setText(getString(R.string.access_timezone_msg, fullTzName));
        } else {
            for (int i = 0, tzViewsSize = timezoneViews.size(); i < tzViewsSize; i++) {
                TextView tz = timezoneViews.get(i);
                tz.setVisibility(View.GONE);
            }
        }
    }

    /**
     * ALWAYS leaves the rule null. RECURRING builds a rule only when at least one day is chosen,
     * and an AssertionError from Rule.create is logged and leaves it null. TEMPORARY always builds
     * one. The result is sent to the setter for the view model's current device kind; for any
     * other kind, nothing is published.
     */
    public final void updateRule() {
        Rule newRule = null;
        switch (scheduleMode) {
            case ALWAYS:
                break;
            case RECURRING:
                if (selectedDays != null && !selectedDays.isEmpty()) {
                    try {
                        newRule = Rule.create(recStart,
                                recEnd,
                                selectedDays,
                                timezone);
                    } catch (AssertionError e) {
                        logger.error("Error creating the recurrence rule.", e);
                    }
                }
                break;
            case TEMPORARY:
                newRule = Rule.create(tempStart, tempEnd);
                break;
        }

        AAEDevice currentDevice = viewModel.getCurrentDevice();
        if (currentDevice.isLock()) {
            viewModel.setLockRule(new Pair<>(currentDevice.getAsLock(), newRule));
        } else if (currentDevice.isWindowActuatorSystem()) {
            viewModel.setWindowSystemRule(new Pair<>(currentDevice.getAsWindowActuatorSystem(), newRule));
        } else if (currentDevice.isAlarmHub()) {
            viewModel.setAlarmRule(new Pair<>(currentDevice.getAsAlarmHub(), newRule));
        }
    }

    /**
     * Adding a day always succeeds. Removing one succeeds only while another stays chosen;
     * removing the last shows a message instead. The rule is republished in every case.
     */
    public final void toggleDay(DayOfWeek dayOfWeek, TextView dayButton) {
        if (selectedDays.contains(dayOfWeek)) {
            if (selectedDays.size() > 1) {
                dayButton.setBackground(null);
                selectedDays.remove(dayOfWeek);
            } else {
                Lunabar.with(binding.coordinatorLayoutFas)
                        .message(R.string.error_minimum_one_day_selection)
                        .show();
            }
        } else {
            dayButton.setBackground(selectedBackground);
            selectedDays.add(dayOfWeek);
        }

        updateRule();
    }

    /**
     * Repaints all three rows white, highlights the chosen one and sets the radio icons. The
     * chosen optional row expands to wrap its content while the others collapse to 50dp, so on a
     * density-2.0 screen the collapsed height is 100px. The rule is republished at the end.
     */
    public final void setScheduleMode(ScheduleMode s) {
        scheduleMode = s;
        int recurringHeight = 50;
        int tempHeight = 50;

        binding.accessScheduleAlwaysCell.setBackgroundColor(Color.WHITE);
        binding.accessScheduleRecurringCell.setBackgroundColor(Color.WHITE);
        binding.accessScheduleTempCell.setBackgroundColor(Color.WHITE);

        switch (scheduleMode) {
            case ALWAYS:
                binding.accessScheduleAlwaysChecked.setImageDrawable(selectedDrawable);
                binding.accessScheduleRecurringChecked.setImageDrawable(unselectedDrawable);
                binding.accessScheduleTempChecked.setImageDrawable(unselectedDrawable);

                binding.accessScheduleAlwaysCell.setBackgroundColor(highlightColor);

                recurringHeight = 50;
                tempHeight = 50;
                break;
            case RECURRING:
                binding.accessScheduleAlwaysChecked.setImageDrawable(unselectedDrawable);
                binding.accessScheduleRecurringChecked.setImageDrawable(selectedDrawable);
                binding.accessScheduleTempChecked.setImageDrawable(unselectedDrawable);

                binding.accessScheduleRecurringCell.setBackgroundColor(highlightColor);

                // Entering recurring mode with no days chosen selects today, so the recurring rule
                // is never left without a day.
                if (selectedDays.isEmpty()) {
                    // Converts Joda's ISO day number to a DayOfWeek, then looks up the button by
                    // that day's ordinal.
                    DayOfWeek today = dayOfWeekFromOneBased(LocalDate.now().getDayOfWeek());
                    toggleDay(today, dayButtons.get(today.ordinal()));
                }

                // -1 marks a row that should wrap its content rather than take a fixed dp height.
                recurringHeight = -1;
                tempHeight = 50;
                break;
            case TEMPORARY:
                binding.accessScheduleAlwaysChecked.setImageDrawable(unselectedDrawable);
                binding.accessScheduleRecurringChecked.setImageDrawable(unselectedDrawable);
                binding.accessScheduleTempChecked.setImageDrawable(selectedDrawable);

                binding.accessScheduleTempCell.setBackgroundColor(highlightColor);

                recurringHeight = 50;
                tempHeight = -1;
                break;
        }

        // Each row's layout params are changed and set back again so the new height is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.accessScheduleRecurringCell.getLayoutParams();
        if(recurringHeight > -1) {
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, recurringHeight, getResources().getDisplayMetrics());
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        binding.accessScheduleRecurringCell.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams tempLayoutParams = (RelativeLayout.LayoutParams) binding.accessScheduleTempCell.getLayoutParams();
        if(tempHeight > -1) {
            tempLayoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tempHeight, getResources().getDisplayMetrics());
        } else {
            tempLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        binding.accessScheduleTempCell.setLayoutParams(tempLayoutParams);

        updateRule();
    }

}
