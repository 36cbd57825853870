package com.brabefen.luna.utils

import androidx.fragment.app.FragmentManager
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.time.LocalTime
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

private const val TIME_PICKER_TAG = "TIME_PICKER_DIALOG"

/**
 * Shows a time picker set to [startTime], in the 24-hour or 12-hour form as [is24HourFormat]
 * says. The result is the time picked, or [startTime] when the picker is closed without a pick.
 */
fun showTimePickerDialog(fragmentManager: FragmentManager, is24HourFormat: Boolean, startTime: LocalTime): Deferred<LocalTime> {
    val result = CompletableDeferred<LocalTime>()
    val picker = MaterialTimePicker.Builder()
        .setTimeFormat(if (is24HourFormat) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
        .setHour(startTime.hour)
        .setMinute(startTime.minute)
        .build()
    picker.addOnPositiveButtonClickListener { result.complete(LocalTime.of(picker.hour, picker.minute)) }
    // Also runs after a pick, when the result is already set and this changes nothing.
    picker.addOnDismissListener { result.complete(startTime) }
    picker.show(fragmentManager, TIME_PICKER_TAG)
    return result
}
