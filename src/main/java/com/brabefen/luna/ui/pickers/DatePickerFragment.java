/*
 * Shows a system date dialog seeded from a target instant and reports the user's pick through an
 * RxJava Maybe. newInstance checks the optional bounds and stores all three instants as epoch
 * millis in the arguments. onCreateDialog rebuilds them and applies them to the dialog's picker.
 * The dialog callbacks then either emit the chosen date (onDateSet) or complete empty (onCancel),
 * and a MaybeSubject replays that single outcome to subscribers who arrive through dateSignal
 * after it happened.
 */
package com.brabefen.luna.ui.pickers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.ui.BaseDialogFragment;

import io.reactivex.Maybe;
import io.reactivex.subjects.MaybeSubject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DatePickerFragment extends BaseDialogFragment implements DatePickerDialog.OnDateSetListener {

	/**
	 * Terminates at most once, with a success from onDateSet or a completion from onCancel,
	 * whichever comes first; the subject ignores any later call.
	 */
	public final MaybeSubject<DateTime> dateSubject = MaybeSubject.create();

	public DatePickerFragment() {
	}

	public static DatePickerFragment newInstance(DateTime target) {
		return newInstance(target, null, null);
	}

	public static DatePickerFragment newInstance(DateTime target, @Nullable DateTime minDate, @Nullable DateTime maxDate) {
		// Each bound is checked against target only, never against the other bound; an instant
		// equal to target passes because isAfter and isBefore are strict.
		if (minDate != null && minDate.isAfter(target)) {
			throw new IllegalArgumentException("minDate can't be after target");
		} else if (maxDate != null && maxDate.isBefore(target)) {
			throw new IllegalArgumentException("maxDate can't be before target");
		} else {
			DatePickerFragment fragment = new DatePickerFragment();
			Bundle bundle = new Bundle(3);
			bundle.putLong("target", target.getMillis());
			// Bounds are stored only when given, so onCreateDialog tells them apart by key
			// presence instead of by a sentinel value.
			if (minDate != null) {
				bundle.putLong("minDate", minDate.getMillis());
			}

			if (maxDate != null) {
				bundle.putLong("maxDate", maxDate.getMillis());
			}

			fragment.setArguments(bundle);
			return fragment;
		}
	}


	/**
	 * hide keeps callers from casting the result back to the subject and emitting into it.
	 */
	public Maybe<DateTime> dateSignal() {
		return this.dateSubject.hide();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		this.dateSubject.onComplete();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		Bundle args = this.getArguments();
		// new DateTime(millis) uses the default zone, so the year, month and day shown follow the
		// device zone at the time the dialog is built.
		DateTime target = new DateTime(args.getLong("target"));

		DateTime minDate = null;
		if (args.containsKey("minDate")) {
			minDate = new DateTime(args.getLong("minDate"));
		}

		DateTime maxDate = null;
		if (args.containsKey("maxDate")) {
			maxDate = new DateTime(args.getLong("maxDate"));
		}

		DatePickerDialog dialog = new DatePickerDialog(
				this.getActivity(),
				this,
				target.getYear(), target.getMonthOfYear() - 1, target.getDayOfMonth()
		);
		DatePicker datePicker = dialog.getDatePicker();
		if (minDate != null) {
			datePicker.setMinDate(minDate.withZone(DateTimeZone.getDefault()).getMillis());
		}

		if (maxDate != null) {
			datePicker.setMaxDate(maxDate.withZone(DateTimeZone.getDefault()).getMillis());
		}

		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Adds the month offset back and fixes the time at 08:00 in the default zone; for example,
		// picker month 0 becomes Joda month 1.
		DateTime date = new DateTime(year, month + 1, day, 8, 0);
		this.dateSubject.onSuccess(date);
	}
}
