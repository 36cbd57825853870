/*
 * Shows a system time dialog for a LocalTime and emits the chosen hour and minute through an
 * RxJava Single. newInstance keeps the start time in a field and in the arguments. onCreateDialog
 * falls back to the arguments when the field is empty and builds the dialog in the device's 12 or
 * 24 hour format. onTimeSet pushes the result into the subject that timeSignal exposes.
 */
package com.brabefen.luna.ui.pickers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.brabefen.luna.ui.BaseDialogFragment;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

import org.joda.time.LocalTime;

public class TimePickerFragment extends BaseDialogFragment implements TimePickerDialog.OnTimeSetListener {
    public LocalTime time;
    /**
     * Only onTimeSet feeds this subject, so subscribers receive nothing until a time is set, and
     * only the first success counts.
     */
    public final SingleSubject<LocalTime> timeSubject = SingleSubject.create();

    public static TimePickerFragment newInstance(LocalTime target) {
        TimePickerFragment fragment = new TimePickerFragment();
        // Kept in a field that onCreateDialog reads, and in the arguments so it survives the
        // fragment being recreated.
        fragment.time = target;
        Bundle args = new Bundle();
        args.putSerializable("time", target);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The field is null after the system recreates the fragment, because only the arguments
        // bundle is restored.
        if (time == null && getArguments() != null) {
            time = (LocalTime) getArguments().getSerializable("time");
        }
        int hour = time.getHourOfDay();
        int minute = time.getMinuteOfHour();

        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        // The resulting LocalTime has zero seconds and milliseconds.
        this.timeSubject.onSuccess(new LocalTime(hour, minute));
    }

    public Single<LocalTime> timeSignal() {
        return this.timeSubject.hide();
    }
}
