/*
 * Runs the screen for creating or editing one smart alert on a lock. onCreate reads the alert,
 * edit flag and device ID from the intent, loads the lock to get its time zone and whether it
 * supports schedules, then hides or shows the schedule controls. The user picks an event in
 * ChooseEventFragment, whose result arrives through the view model as OnPublishSmartAlert. The
 * user picks "anytime" or a schedule from a popup menu, sets start and end times and toggles
 * weekdays. Every step edits the shared smartAlert field in place, and the scheduled flag decides
 * whether save strips the recurrence days before calling the create or update API. In edit mode,
 * delete calls the delete API after a confirmation.
 */
package com.brabefen.luna.ui.smartAlerts.activity;

import static biweekly.util.DayOfWeek.FRIDAY;
import static biweekly.util.DayOfWeek.MONDAY;
import static biweekly.util.DayOfWeek.SATURDAY;
import static biweekly.util.DayOfWeek.SUNDAY;
import static biweekly.util.DayOfWeek.THURSDAY;
import static biweekly.util.DayOfWeek.TUESDAY;
import static biweekly.util.DayOfWeek.WEDNESDAY;
import static com.brabefen.luna.network.http.BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR;
import static com.brabefen.luna.network.http.BrabeFenAPIClient.createSmartAlerts;
import static com.brabefen.luna.network.http.BrabeFenAPIClient.deleteSmartAlert;
import static com.brabefen.luna.network.http.BrabeFenAPIClient.updateSmartAlert;
import static com.brabefen.luna.utils.BrabeFenUtils.idLogHash;
import static com.brabefen.luna.utils.LocaleUtils.getDayOfWeek;
import static com.brabefen.luna.utils.LocaleUtils.shouldShowTimeZone;
import static com.brabefen.luna.utils.rx.Rx.autoDispose;
import static com.afollestad.materialdialogs.DialogAction.POSITIVE;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.framework.BaseActivity;

import biweekly.util.DayOfWeek;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityNewSmartAlertBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.schedule.SmartAlert;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.pickers.TimePickerFragment;
import com.brabefen.luna.ui.smartAlerts.fragment.ChooseEventFragment;
import com.brabefen.luna.ui.smartAlerts.viewmodel.NewSmartAlertViewModel;
import com.brabefen.luna.ui.smartAlerts.viewmodel.NewSmartAlertViewModel.NewSmartAlertViewState;
import com.brabefen.luna.utils.BrabeFenDateFormat;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hilt injects dateFormat and lockRepository into this activity, which is why those fields are
 * package-private and not private.
 */
@AndroidEntryPoint
public class NewSmartAlertActivity extends Hilt_NewSmartAlertActivity {

    /**
     * Formats start and end times into short time strings for the two time labels.
     */
    @Inject
    BrabeFenDateFormat dateFormat;
    @Inject
    LockRepository lockRepository;
    /**
     * The four controls shown only for a scheduled alert: start time, end time, the day label and
     * the day row. They are always hidden or shown together.
     */
    private ArrayList<View> scheduleViews = new ArrayList<>();
    /**
     * Hidden while the event chooser fragment covers the screen, and made visible again in
     * onPerformBackPress.
     */
    private ArrayList<View> editableViews = new ArrayList<>();
    /**
     * Filled Sunday first, so list position matches dayOfWeekFromIndex and dayOfWeekIndex; for
     * example, position 1 is moDayPicker and MONDAY.
     */
    private ArrayList<TextView> dayPickers = new ArrayList<>();
    /**
     * Time zone abbreviation labels beside the start and end times, filled by showTimeZoneInfo.
     */
    private ArrayList<TextView> timezoneViews = new ArrayList<>();
    private PopupMenu timeChooserMenu;
    /**
     * The alert being built. Time picks, day toggles and defaults mutate it in place, and
     * onViewState replaces it with the alert published by the event chooser.
     */
    private SmartAlert smartAlert;
    private NewSmartAlertViewModel viewModel;
    private String deviceId;
    /**
     * Chooses updateSmartAlert over createSmartAlerts on save, and whether delete calls the API or
     * only backs out.
     */
    private boolean editMode;
    /**
     * True when the user has chosen a schedule rather than "anytime". When it is false, save
     * clears the recurrence days.
     */
    private boolean scheduled;
    /**
     * Comes from the lock's capabilities. When it is false, the time chooser and save button are
     * hidden and schedule views stay gone.
     */
    private boolean scheduleSupported = true;
    /**
     * Used only to build the abbreviation in showTimeZoneInfo; time labels themselves are
     * formatted in the device's default zone.
     */
    private DateTimeZone lockTimeZone;
    /**
     * Set by an end-time pick, passed once to handleTimeChanged in updateTimeFields, then reset to
     * false.
     */
    private boolean endTimeChanged = false;

    private static final Logger logger = LoggerFactory.getLogger(NewSmartAlertActivity.class);

    ActivityNewSmartAlertBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Hilt performs field injection inside super.onCreate, so lockRepository and dateFormat
        // can be used only after this call.
        super.onCreate(savedInstanceState);
        binding = ActivityNewSmartAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(NewSmartAlertViewModel.class);

        // Reads the extras under the same keys that createIntent writes.
        Bundle extras = getIntent().getExtras();
        editMode = extras.getBoolean("editMode");
        smartAlert = extras.getParcelable("smartAlert");
        deviceId = extras.getString("deviceID");

        // If the lock or its capabilities are missing, the activity finishes and returns before
        // any view is set up, so later code can assume lockTimeZone and scheduleSupported are set.
        Lock currentLock = lockRepository.lockFromDB(deviceId);
        if (currentLock == null) {
            logger.error("lock is null");
            finish();
            return;
        }
        if (currentLock.getCapabilities() == null) {
            logger.error("lock Capabilities is null");
            finish();
            return;
        }
        lockTimeZone = currentLock.getLockTimezone();
        scheduleSupported = currentLock.getCapabilities().getScheduledSmartAlerts();
        binding.saveButton.setVisibility(scheduleSupported ? View.VISIBLE : View.GONE);
        binding.timeChooser.setVisibility(scheduleSupported ? View.VISIBLE : View.GONE);
        scheduleViews.add(binding.smartalertStartTime);
        scheduleViews.add(binding.smartalertEndTime);
        scheduleViews.add(binding.labelDayPicker);
        scheduleViews.add(binding.dayPicker);
        editableViews.add(binding.newSmartalertHeader.getRoot());
        editableViews.add(binding.title);
        editableViews.add(binding.eventChooser);
        editableViews.add(binding.saveButton);
        editableViews.add(binding.deleteButton);
        dayPickers.add(binding.suDayPicker);
        dayPickers.add(binding.moDayPicker);
        dayPickers.add(binding.tuDayPicker);
        dayPickers.add(binding.weDayPicker);
        dayPickers.add(binding.thDayPicker);
        dayPickers.add(binding.frDayPicker);
        dayPickers.add(binding.saDayPicker);
        timezoneViews.add(binding.timezoneStart);
        timezoneViews.add(binding.timezoneEnd);
        // bindSchedule reads menu position 0 as the unscheduled option and position 1 as the
        // scheduled one, so the menu resource must keep that order.
        timeChooserMenu = new PopupMenu(this, binding.timeChooser, Gravity.CENTER_HORIZONTAL);
        timeChooserMenu.getMenuInflater().inflate(R.menu.smartalert_time_option, timeChooserMenu.getMenu());
        timeChooserMenu.setOnMenuItemClickListener((item) -> onTimeOptionSelected(item));
        // All schedule views start hidden; in edit mode bindSchedule shows them again only if the
        // alert has a schedule.
        scheduleViews.forEach(view -> hideDayPickerView(view));
        bindClickListeners();
        observeViewState();

        // In edit mode the event is fixed: the chooser is made unclickable and shows the existing
        // alert's text and icon.
        if (editMode) {
            binding.newSmartalertHeader.headerActionBarTitle.setText(R.string.smartalert_edit_smartalert);
            logger.debug("Smartalert in edit mode: {}", idLogHash(smartAlert.getUserID()));
            binding.eventChooser.setClickable(false);
            binding.eventChooser.setText(getString(R.string.smartalert_eventchooser_text, smartAlert.getAlertText(this)));
            // Alerts of type "user" show a person icon. "anyuser" gets the multi-user icon;
            // otherwise the holder's thumbnail is loaded from the DB, falling back to a blank
            // profile when the user is absent.
            if (smartAlert.getAlertType().equals("user")) {
                String userId = smartAlert.getUserID();
                // A user alert without a user ID cannot be shown, so the activity finishes.
                if (userId == null) {
                    logger.error("SmartAlert's userId is null!");
                    finish();
                    return;
                }
                if (userId.equals("anyuser")) {
                    binding.eventChooser.setLeftImage(null, R.drawable.icon_user_multiple);
                } else {
                    User holder = User.getFromDB(userId);
                    String url = holder != null ? holder.getThumbnailUrl() : null;
                    binding.eventChooser.setLeftImage(url, R.drawable.ic_blank_profile);
                }
            } else {
                binding.eventChooser.setLeftImage(null, smartAlert.getAlertDrawable());
            }
            // Runs once per schedule view. Each call repeats the label, flag and day selection
            // work with the same result, and shows that one view.
            scheduleViews.forEach((view) -> bindSchedule(view));
            // Save is enabled at once when editing, so an unchanged alert can be saved again.
            binding.saveButton.setEnabled(true);
        } else {
            binding.newSmartalertHeader.headerActionBarTitle.setText(R.string.smartalert_new_smartalert);
            // In create mode this button reads "cancel", and delete() then only backs out.
            binding.deleteButton.setText(R.string.all_cancel);
        }
        // Wires all seven day buttons with a locale day label and a click that toggles that day.
        // Positions 0 to 6 always map to a day.
        for (int i = 0, count = dayPickers.size(); i < count; i++) {
            TextView dayPicker = dayPickers.get(i);
            DayOfWeek dayOfWeek = dayOfWeekFromIndex(i);
            if (dayOfWeek == null) return;
            dayPicker.setText(getDayOfWeek(dayOfWeek));
            dayPicker.setOnClickListener((view) -> toggleDay(dayPicker, dayOfWeek, view));
        }
    }

    /**
     * Maps a day row position to its day, Sunday at 0 through Saturday at 6; any other position
     * returns null.
     */
    @Nullable
    private static DayOfWeek dayOfWeekFromIndex(int i) {
        switch (i) {
            case 0:
                return SUNDAY;
            case 1:
                return MONDAY;
            case 2:
                return TUESDAY;
            case 3:
                return WEDNESDAY;
            case 4:
                return THURSDAY;
            case 5:
                return FRIDAY;
            case 6:
                return SATURDAY;
            default:
                return null;
        }
    }

    private static void hideEditableView(View v) {
        v.setVisibility(View.GONE);
    }

    private static void showEditableView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private static void hideDayPickerView(View v) {
        v.setVisibility(View.GONE);
    }

    private static void hideScheduleView(View v) {
        v.setVisibility(View.GONE);
    }

    /**
     * For an alert with a schedule, sets scheduled, shows the view only if the lock supports
     * schedules, formats both times, selects the alert's days and shows the overlap warning.
     * Otherwise it labels the chooser "anytime" and clears scheduled.
     */
    private void bindSchedule(View v) {
        if (smartAlert.hasSchedule()) {
            showTimeZoneInfo();
            binding.timeChooser.setText(timeChooserMenu.getMenu().getItem(1).getTitle());
            scheduled = true;
            v.setVisibility(scheduleSupported ? View.VISIBLE : View.GONE);
            // Times are formatted in the device's default zone, while the nearby labels show the
            // lock zone abbreviation.
            binding.smartalertStartTime.setText(dateFormat.getShortTime(smartAlert.getStartTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getStartTime())));
            binding.smartalertEndTime.setText(dateFormat.getShortTime(smartAlert.getEndTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getEndTime())));
            Collection<DayOfWeek> recurrenceDays = smartAlert.getRecurrenceDays();
            for (DayOfWeek recurrenceDay : recurrenceDays) {
                dayPickers.get(dayOfWeekIndex(recurrenceDay)).setSelected(true);
            }
            binding.scheduleOverlapsMessage.setVisibility(smartAlert.isScheduleOverlaps() ? View.VISIBLE : View.GONE);
        } else {
            binding.timeChooser.setText(timeChooserMenu.getMenu().getItem(0).getTitle());
            scheduled = false;
        }
        binding.timeChooser.setLeftImage(null, R.drawable.time_icon);
        binding.timeChooser.setEnabled(true);
    }

    /**
     * Reverse of dayOfWeekFromIndex: for example, FRIDAY gives 5, which selects frDayPicker. Any
     * value outside the seven days throws.
     */
    private static int dayOfWeekIndex(DayOfWeek day) {
        switch (day) {
            case SUNDAY:
                return 0;
            case MONDAY:
                return 1;
            case TUESDAY:
                return 2;
            case WEDNESDAY:
                return 3;
            case THURSDAY:
                return 4;
            case FRIDAY:
                return 5;
            case SATURDAY:
                return 6;
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * Opens a time picker seeded with the current start time. The chosen time comes back through
     * timeSignal, and autoDispose ties the subscription to this activity's lifecycle.
     */
    public void onClickStartTime() {
        final TimePickerFragment startTimePickerFragment = TimePickerFragment.newInstance(smartAlert.getStartTime().toLocalTime());
        startTimePickerFragment.timeSignal().as(autoDispose(this)).subscribe((time) -> onStartTimePicked(time), DEFAULT_SUBSCRIBE_ERROR);
        startTimePickerFragment.show(getSupportFragmentManager(), "StartTime");
    }

    /**
     * Same flow as onClickStartTime, seeded with the end time; the pick also marks endTimeChanged.
     */
    public void onClickEndTime() {
        final TimePickerFragment endTimePickerFragment = TimePickerFragment.newInstance(smartAlert.getEndTime().toLocalTime());
        endTimePickerFragment.timeSignal().as(autoDispose(this)).subscribe((time) -> onEndTimePicked(time), DEFAULT_SUBSCRIBE_ERROR);
        endTimePickerFragment.show(getSupportFragmentManager(), "EndTime");
    }

    /**
     * Hides all editing and schedule controls and stacks ChooseEventFragment on the back stack.
     * The chosen event comes back through the view model, and popping the entry restores the
     * controls.
     */
    public void onClickEventChooser() {
        editableViews.forEach(view -> hideEditableView(view));
        scheduleViews.forEach(view -> hideScheduleView(view));
        binding.timeChooser.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chooser_fragment_container,
                        ChooseEventFragment.getInstance(this.deviceId))
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .addToBackStack(null)
                .commit();
    }

    public void onClickTimeChooser() {
        timeChooserMenu.show();
    }

    /**
     * Returns true so the popup treats the click as handled after every schedule view has been
     * updated.
     */
    private boolean onTimeOptionSelected(MenuItem item) {
        scheduleViews.forEach((view) -> applyTimeOption(item, view));
        binding.timeChooser.setText(item.getTitle());
        binding.timeChooser.setLeftImage(null, R.drawable.time_icon);
        return true;
    }

    /**
     * Called once per schedule view. "anytime" hides the view and the overlap warning. The
     * scheduled option shows the view and the zone labels, and on an alert with no schedule it
     * seeds 08:00 to 18:00, Monday to Friday. Save is enabled in both cases.
     */
    private void applyTimeOption(MenuItem item, View view) {
        if (item.getItemId() == R.id.menu_time_anytime) {
            scheduled = false;
            view.setVisibility(View.GONE);
            binding.scheduleOverlapsMessage.setVisibility(View.GONE);
        } else {
            scheduled = true;
            view.setVisibility(View.VISIBLE);
            showTimeZoneInfo();
            // Defaults apply only while the alert has no schedule, so an existing schedule from
            // edit mode or an earlier pick is kept.
            if (!smartAlert.hasSchedule()) {
                smartAlert.setStartTime(new LocalTime(8, 0));
                smartAlert.setEndTime(new LocalTime(18, 0));

                smartAlert.addRecurrenceDay(MONDAY);
                smartAlert.addRecurrenceDay(TUESDAY);
                smartAlert.addRecurrenceDay(WEDNESDAY);
                smartAlert.addRecurrenceDay(THURSDAY);
                smartAlert.addRecurrenceDay(FRIDAY);

                binding.smartalertStartTime.setText(dateFormat.getShortTime(smartAlert.getStartTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getStartTime())));
                binding.smartalertEndTime.setText(dateFormat.getShortTime(smartAlert.getEndTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getEndTime())));
                dayPickers.get(dayOfWeekIndex(MONDAY)).setSelected(true);
                dayPickers.get(dayOfWeekIndex(TUESDAY)).setSelected(true);
                dayPickers.get(dayOfWeekIndex(WEDNESDAY)).setSelected(true);
                dayPickers.get(dayOfWeekIndex(THURSDAY)).setSelected(true);
                dayPickers.get(dayOfWeekIndex(FRIDAY)).setSelected(true);
            }
            binding.scheduleOverlapsMessage.setVisibility(smartAlert.isScheduleOverlaps() ? View.VISIBLE : View.GONE);
        }
        binding.saveButton.setEnabled(true);
    }

    /**
     * Flips a day's selection and mirrors it in the alert. Removing the last remaining day is
     * refused: if Monday is the only day and is tapped, it is re-selected and the alert keeps
     * Monday.
     */
    private void toggleDay(final TextView dayPicker, final DayOfWeek day, final View view) {
        dayPicker.setSelected(!dayPicker.isSelected());
        if (dayPicker.isSelected()) {
            smartAlert.addRecurrenceDay(day);
        } else {
            if (smartAlert.getRecurrenceDays().size() == 1) {
                dayPicker.setSelected(true);
            } else {
                smartAlert.removeRecurrenceDay(day);
            }
        }
    }

    /**
     * Handles an event picked in the chooser. It pops the chooser first, so editable views return,
     * then replaces smartAlert and refreshes the event label and icon like onCreate does.
     */
    private void onViewState(NewSmartAlertViewState viewState) {
        if (viewState instanceof NewSmartAlertViewState.OnPublishSmartAlert) {
            onPerformBackPress();
            SmartAlert newSmartAlert = ((NewSmartAlertViewState.OnPublishSmartAlert) viewState).getSmartAlert();
            logger.debug("Current smart alert updated {}", idLogHash(newSmartAlert.getDeviceID()));
            // Later time and day edits now apply to this new alert object, not the one from the
            // intent.
            this.smartAlert = newSmartAlert;
            binding.eventChooser.setText(getString(R.string.smartalert_eventchooser_text, newSmartAlert.getAlertText(this)));
            if (newSmartAlert.getAlertType().equals("user")) {
                if (newSmartAlert.getUserID() != null && newSmartAlert.getUserID().equals("anyuser")) {
                    binding.eventChooser.setLeftImage(null, R.drawable.icon_user_multiple);
                } else {
                    User holder = User.getFromDB(newSmartAlert.getUserID());
                    String url = holder != null ? holder.getThumbnailUrl() : null;
                    binding.eventChooser.setLeftImage(url, R.drawable.ic_blank_profile);
                }
            } else {
                binding.eventChooser.setLeftImage(null, newSmartAlert.getAlertDrawable());
            }
            binding.timeChooser.setVisibility(scheduleSupported ? View.VISIBLE : View.GONE);
            // With schedules supported, save stays disabled until a time option is chosen, or
            // until showIfScheduled enables it for an already scheduled alert.
            binding.saveButton.setEnabled(!scheduleSupported);
            scheduleViews.forEach((view) -> showIfScheduled(view));
            binding.timeChooser.setEnabled(true);
        } else {
            logger.debug("view model result do not match type {}", viewState);
        }
    }

    /**
     * Shows the view and enables save only when a schedule was chosen; otherwise the view keeps
     * its current visibility.
     */
    private void showIfScheduled(final View view) {
        if (scheduled) {
            view.setVisibility(View.VISIBLE);
            binding.saveButton.setEnabled(true);
            showTimeZoneInfo();
        }
    }

    /**
     * Same behavior as showIfScheduled, used when returning from the event chooser by back press.
     */
    private void showIfScheduledAfterBack(final View view) {
        if (scheduled) {
            view.setVisibility(View.VISIBLE);
            binding.saveButton.setEnabled(true);
            showTimeZoneInfo();
        }
    }

    /**
     * Stores the picked start time, then updateTimeFields realigns the end time and refreshes the
     * labels.
     */
    private void onStartTimePicked(LocalTime time) throws Exception {
        smartAlert.setStartTime(time);
        updateTimeFields();
    }

    /**
     * The flag must be set before updateTimeFields, which passes it to handleTimeChanged and then
     * clears it.
     */
    private void onEndTimePicked(LocalTime time) throws Exception {
        smartAlert.setEndTime(time);
        endTimeChanged = true;
        updateTimeFields();
    }

    /**
     * While the event chooser is on the back stack, back closes only the chooser and restores the
     * form; otherwise the default back handling runs.
     */
    @Override
    public void onPerformBackPress() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            editableViews.forEach((view) -> showEditableView(view));
            binding.timeChooser.setVisibility(scheduleSupported ? View.VISIBLE : View.GONE);
            scheduleViews.forEach((view) -> showIfScheduledAfterBack(view));
        } else {
            super.onPerformBackPress();
        }
    }

    /**
     * When "anytime" is chosen, recurrence days are cleared so the alert is saved without a
     * schedule.
     */
    public void save() {
        if (!scheduled && smartAlert.hasSchedule()) {
            smartAlert.removeAllRecurrenceDay();
        }

        MaterialDialog saveProgressDialog = new MaterialDialog.Builder(NewSmartAlertActivity.this)
                .title(R.string.smartalert_saving_smartalert)
                .progress(true, 100)
                .progressIndeterminateStyle(true)
                .content(R.string.smartalert_just_one_moment)
                .cancelable(false)
                .build();


        // No overlap: filter empties the Maybe, defaultIfEmpty gives TRUE and the alert is saved.
        // Overlap: a dialog asks first; cancel gives FALSE, so saveSmartAlert returns an empty
        // Optional and the screen stays open.
        Single.just(smartAlert.isScheduleOverlaps())
                .filter((overLapFound) -> isTrue(overLapFound))
                .flatMap((overLapConfirmed) -> confirmOverlap(overLapConfirmed))
                .defaultIfEmpty(Boolean.TRUE)
                .toSingle()
                .flatMap((save) -> saveSmartAlert(saveProgressDialog, save))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissIfShowing(saveProgressDialog))
                .as(autoDispose(this))
                .subscribe(
                        (result) -> onSaveSucceeded(result),
                        (error) -> onSaveFailed(error)
                );
    }

    /**
     * Unboxes the overlap flag so filter passes only true.
     */
    private static boolean isTrue(Boolean value) throws Exception {
        return value;
    }

    @NonNull
    private MaybeSource<Boolean> confirmOverlap(Boolean overlapDescription) throws Exception {
        return new RxMaterialDialogBuilder(this)
                .title(R.string.smartalert_overlap_day_schedule_title)
                .content(R.string.smartalert_overlap_day_schedule_content)
                .positiveText(R.string.all_confirm)
                .negativeText(R.string.all_cancel)
                .cancelable(false)
                .autoDismiss(true)
                .observeButtonAction()
                .firstElement()
                .map((action) -> isPositiveAction(action))
                .defaultIfEmpty(Boolean.FALSE);
    }

    /**
     * The pair's second element is the dialog button pressed; only POSITIVE counts as
     * confirmation.
     */
    private static Boolean isPositiveAction(Pair action) throws Exception {
        return action.second == POSITIVE;
    }

    /**
     * When saving is declined, returns an empty Optional without any network call. Otherwise it
     * shows progress and updates by rule ID in edit mode or creates the alert; the API result is
     * dropped and the current smartAlert is wrapped instead.
     */
    private SingleSource<Optional<SmartAlert>> saveSmartAlert(MaterialDialog saveProgressDialog, Boolean clickYesOrNotSavingSmartAlert) throws Exception {
        if (clickYesOrNotSavingSmartAlert) {
            saveProgressDialog.show();
            if (editMode) {
                logger.debug("RuleID for smartalert : {}", idLogHash(smartAlert.getRuleID()));
                return updateSmartAlert(smartAlert, smartAlert.getRuleID())
                        .map(ruleId -> Optional.of(this.smartAlert));
            } else {
                return createSmartAlerts(smartAlert)
                        .map(ruleId -> Optional.of(this.smartAlert));
            }
        } else {
            return Single.just(Optional.empty());
        }
    }

    private static void dismissIfShowing(MaterialDialog dialog) throws Exception {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * An empty Optional means the overlap was cancelled, so the form stays open for changes.
     */
    private void onSaveSucceeded(final Optional<SmartAlert> smartAlertOptional) throws Exception {
        if (smartAlertOptional.isPresent()) {
            onPerformBackPress();
        }
    }

    /**
     * Logs the failure and shows an error dialog; the form and alert stay as they were so the user
     * can try again.
     */
    private void onSaveFailed(final Throwable error) throws Exception {
        logger.error("Update smart alert failed with message :", error);
        new MaterialDialog.Builder(NewSmartAlertActivity.this)
                .title(R.string.smartalert_error_saving)
                .content(R.string.smartalert_error_tryagain)
                .positiveText(R.string.all_ok)
                .build()
                .show();
    }

    /**
     * In create mode, delete only backs out. In edit mode, only a positive answer in the
     * confirmation reaches the delete API, with a progress dialog shown while the call runs.
     */
    public void delete() {
        if (!editMode) {
            onPerformBackPress();
            return;
        }
        new RxMaterialDialogBuilder(this)
                .title(R.string.smartalert_delete_smartalert)
                .content(R.string.smartalert_delete_prompt)
                .positiveText(R.string.all_delete)
                .negativeText(R.string.all_cancel)
                .observeButtonAction((action) -> isPositive(action))
                .flatMapSingle((action) -> {
                    final MaterialDialog progressDialog = new MaterialDialog.Builder(this)
                            .title(R.string.all_one_moment)
                            .progress(true, 0)
                            .progressIndeterminateStyle(true)
                            .show();
                    // Dismisses the progress dialog whether the delete succeeds or fails.
                    return deleteSmartAlert(smartAlert.getRuleID()).doFinally(() -> progressDialog.dismiss());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose(this))
                .subscribe(
                        (status) -> onDeleteSucceeded(status),
                        (error) -> logDeleteError(error));
    }

    private static boolean isPositive(DialogAction action) throws Exception {
        return action == POSITIVE;
    }

    private static void logDeleteError(Throwable t) throws Exception {
        logger.error("Deleting smart alert failed with error message: ", t);
    }

    /**
     * Ends the activity directly, since the alert no longer exists to edit.
     */
    private void onDeleteSucceeded(final Boolean apiSuccess) throws Exception {
        logger.debug("Smart Alerts deleted successfully with message {}", apiSuccess);
        finish();
    }

    /**
     * Sets both labels to the lock zone's short name at the current instant, only when
     * shouldShowTimeZone allows it; it never hides them.
     */
    public void showTimeZoneInfo() {
        if (shouldShowTimeZone(lockTimeZone)) {
            String timeZoneAbbreviation = lockTimeZone.getShortName(System.currentTimeMillis());
            for (int i = 0, count = timezoneViews.size(); i < count; i++) {
                TextView textView = timezoneViews.get(i);
                textView.setText(timeZoneAbbreviation);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Moves the end time onto the start time's date, keeping the end's time of day. It then calls
     * handleTimeChanged with the end-pick flag, clears that flag so a later start pick passes
     * false, and refreshes both labels and the overlap warning.
     */
    public void updateTimeFields() {
        LocalTime tempEnd = smartAlert.getEndTime().toLocalTime();
        smartAlert.setEndTime(smartAlert.getStartTime().withTime(tempEnd));
        smartAlert.handleTimeChanged(endTimeChanged);
        endTimeChanged = false;
        binding.smartalertStartTime.setText(dateFormat.getShortTime(smartAlert.getStartTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getStartTime())));
        binding.smartalertEndTime.setText(dateFormat.getShortTime(smartAlert.getEndTime(), DateTimeZone.getDefault(), shouldShowTimeZone(smartAlert.getEndTime())));
        binding.scheduleOverlapsMessage.setVisibility(smartAlert.isScheduleOverlaps() ? View.VISIBLE : View.GONE);
    }

    /**
     * Wires the header back button and the form controls to their handlers through method
     * references.
     */
    private void bindClickListeners() {
        binding.newSmartalertHeader.headerBackButtonRipple.setOnClickListener(this::onBackClicked);
        binding.smartalertStartTime.setOnClickListener(this::onStartTimeClicked);
        binding.smartalertEndTime.setOnClickListener(this::onEndTimeClicked);
        binding.timeChooser.setOnClickListener(this::onTimeChooserClicked);
        binding.eventChooser.setOnClickListener(this::onEventChooserClicked);
        binding.saveButton.setOnClickListener(this::onSaveClicked);
        binding.deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    private void observeViewState() {
        viewModel.getViewState().observe(
                this,
                (viewState) -> onViewState(viewState)
        );
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onEventChooserClicked(View view) {
        onClickEventChooser();
    }

    private void onTimeChooserClicked(View view) {
        onClickTimeChooser();
    }

    private void onStartTimeClicked(View view) {
        onClickStartTime();
    }

    private void onEndTimeClicked(View view) {
        onClickEndTime();
    }

    private void onSaveClicked(View view) {
        save();
    }

    private void onDeleteClicked(View view) {
        delete();
    }

    /**
     * Builds the launch intent; its three extra keys must match those read in onCreate.
     */
    public static Intent createIntent(final Context context, boolean editMode, SmartAlert smartAlert, String deviceId) {
        Intent intent = new Intent(context, NewSmartAlertActivity.class);
        intent.putExtra("editMode", editMode);
        intent.putExtra("smartAlert", smartAlert);
        intent.putExtra("deviceID", deviceId);
        return intent;
    }
}
