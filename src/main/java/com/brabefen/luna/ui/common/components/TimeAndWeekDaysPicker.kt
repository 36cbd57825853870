/*
 * Draws a scheduling panel where the user picks a start time, an optional end time, and a set of
 * weekdays. TimeAndWeekDaysPicker holds no state of its own: it renders from selectedTime, endTime
 * and selectedDays, and reports each change through its callbacks, so the caller must feed the new
 * values back in, as the previews do with mutableStateOf. Day circles follow the locale's first
 * day of week. Their labels come from an ICU weekday array indexed through toCalendarDay, with
 * java.time short names as the fallback. toggleDay builds each new selection, and TimeButton
 * formats times in the locale's short time style.
 */
package com.brabefen.luna.ui.common.components

import android.icu.text.DateFormatSymbols
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.utils.LocaleUtils
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Locale

/**
 * A composable function that allows users to select a start and optional end time along with specific days of the week.
 *
 * @param modifier The modifier to be applied to the layout.
 * @param selectedTime The currently selected start time.
 * @param endTime The currently selected end time (optional).
 * @param selectedDays The set of days of the week that are currently selected.
 * @param locale The locale to be used for formatting the time and day names.
 * @param onShowTimePicker Callback when the time button is clicked, typically showing a time picker.
 * @param onDaySelection Callback when a day is selected or deselected.
 * @param onEndTimeSelection Callback when the end time button is clicked (optional).
 */
@Composable
fun TimeAndWeekDaysPicker(
    modifier: Modifier = Modifier,
    selectedTime: LocalTime,
    endTime: LocalTime? = null,
    selectedDays: Set<DayOfWeek>,
    locale: Locale = LocaleUtils.currentLocale(),
    onShowTimePicker: (LocalTime) -> Unit,
    onDaySelection: (Set<DayOfWeek>) -> Unit,
    onEndTimeSelection: ((LocalTime) -> Unit)? = null
) {
    // Builds seven days starting at the locale's first day of week, and DayOfWeek.plus wraps past
    // Sunday; US gives SUNDAY..SATURDAY and sv-SE gives MONDAY..SUNDAY. Because remember has no
    // key, the list keeps the locale seen on first composition.
    val daysOfWeek = remember {
        val firstDayOfWeek = WeekFields.of(locale).firstDayOfWeek
        (0..6L).map { i -> firstDayOfWeek.plus(i) }
    }

    val weekDayNames = remember {
        // The ICU array is indexed by Calendar weekday constants rather than from zero, which is
        // why getDayLabel maps each day through toCalendarDay before reading it; like the list
        // above, it is remembered without a key.
        DateFormatSymbols.getInstance(locale).getWeekdays(0, 3)
    }

    // Treats a range whose end is earlier than its start as ending on the next day: 23:00 to 08:55
    // gives true, while equal times or a null end give false.
    val isEndTimeShownNextDay = endTime != null && selectedTime > endTime

    // The component switches to range mode only when an end-time callback is given; without one,
    // no end button or next-day note is drawn.
    val showAsStartTime = onEndTimeSelection == null

    // The caller's modifier goes to the inner Column, not to this Box, so the Box only supplies
    // the background behind the padded content.
    Box(modifier = Modifier.background(color = MainTheme.colors.backgroundDisabled)) {
        Column(modifier = modifier.padding(MainTheme.dimens.spacing16)) {
            PelneTroParagraphMediumText(
                text = stringResource(
                    if (showAsStartTime) R.string.scheduling_choose_what_time else R.string.scheduling_choose_between_what_time
                ),
            )

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TimeButton(
                    time = selectedTime,
                    locale = locale,
                    onClick = { onShowTimePicker(selectedTime) }
                )

                if (!showAsStartTime) {
                    PelneTroParagraphLargeText(
                        text = stringResource(R.string.schdule_word_to_between_start_endtime),
                        modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16)
                    )
                    // With no endTime, the button shows the start time and hands that same time to
                    // the end-time callback.
                    TimeButton(
                        time = endTime ?: selectedTime,
                        locale = locale,
                        onClick = { onEndTimeSelection?.invoke(endTime ?: selectedTime) },
                        icon = if (isEndTimeShownNextDay) Icons.INFO_CIRCLE else null
                    )
                }
            }

            PelneTroVerticalSpacer16()
            PelneTroParagraphMediumText(text = stringResource(R.string.scheduling_choose_which_days))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MainTheme.dimens.spacing16),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                daysOfWeek.forEach { day ->
                    val isSelected = selectedDays.contains(day)
                    // The click passes the inverse of the current membership, so each tap toggles
                    // the day in or out of the selection.
                    DayCircle(
                        label = getDayLabel(weekDayNames, locale, day),
                        isChecked = isSelected,
                        onClick = {
                            toggleDay(
                                selectedDays = selectedDays,
                                onDaySelection = onDaySelection,
                                day = day,
                                isSelected = !isSelected
                            )
                        }
                    )
                }
            }

            // The next-day note appears only in range mode and only when the range crosses
            // midnight, matching the info icon added to the end button.
            if (!showAsStartTime && isEndTimeShownNextDay) {
                Row (
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    PelneTroIcon(
                        modifier = Modifier.padding(end = MainTheme.dimens.spacing4),
                        icon = Icons.INFO_CIRCLE)

                    PelneTroParagraphMediumText(
                        text = stringResource(R.string.schedule_note_end_time_is_next_day
                    ))
                }
            }
        }
    }
}

/**
 * A 40-size circular day toggle: when checked it is filled with the primary colour, has white text
 * and no border; when unchecked it is white with primary text and a 1dp border.
 */
@Composable
fun DayCircle(
    label: String,
    isChecked: Boolean,
    onClick: () -> Unit
) {
    val backgroundColor = if (isChecked) {
        MainTheme.colors.contentPrimary
    } else {
        Color.White
    }

    val textColor = if (isChecked) {
        Color.White
    } else {
        MainTheme.colors.contentPrimary
    }

    val border = if (isChecked) {
        null
    } else {
        BorderStroke(1.dp, MainTheme.colors.backgroundSecondary)
    }

    // Supplying a remembered interaction source together with a null indication keeps the click
    // working while suppressing the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Surface(
        modifier = Modifier
            .size(MainTheme.dimens.spacing40)
            .clickable(
                interactionSource = interactionSource,
                indication = null, // No visual effect
                onClick = onClick
            ),
        shape = CircleShape,
        color = backgroundColor,
        border = border
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            PelneTroLabelMediumText(
                text = label,
                color = textColor
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
fun DayCirclePreview() {
    DayCircle(
        label = "Mo",
        isChecked = true,
        onClick = {}
    )
}

@Composable
@Preview(showBackground = true)
fun DayCirclePreviewUncheck() {
    DayCircle(
        label = "Tu",
        isChecked = false,
        onClick = {}
    )
}

@Composable
@Preview(
    widthDp = 375,
    fontScale = 1.75f
)
/**
 * Uses 23:00 to 08:55 to show the next-day note and icon, with a 1.75 font scale at 375dp width to
 * check that the wider text still fits.
 */
fun TWDPPreviewSV() {
    // Holding the selection here and writing it back in onDaySelection is what makes taps visible,
    // since the picker itself stores nothing.
    var selectedDays by remember { mutableStateOf(setOf(DayOfWeek.MONDAY)) }
    TimeAndWeekDaysPicker(
        selectedTime = LocalTime.of(23, 0),
        endTime = LocalTime.of(8, 55),
        selectedDays = selectedDays,
        onShowTimePicker = { _ -> },
        onDaySelection = { updatedSelection -> selectedDays = updatedSelection },
        onEndTimeSelection = { _ -> },
        locale = Locale("sv", "SE")
    )
}

@Composable
@Preview(
    widthDp = 375
)
/**
 * Omits endTime and onEndTimeSelection, so only the single start-time layout is shown, under the
 * US locale.
 */
fun TWDPPreviewUS() {
    var selectedDays by remember { mutableStateOf(setOf(DayOfWeek.MONDAY)) }
    TimeAndWeekDaysPicker(
        selectedTime = LocalTime.of(8, 0),
        selectedDays = selectedDays,
        onShowTimePicker = { _ -> },
        onDaySelection = { updatedSelection -> selectedDays = updatedSelection },
        locale = Locale.US
    )
}

/**
 * MONDAY maps to Calendar.MONDAY, which is 2, so the label is dayNames[2]; if that index lies
 * outside the array, the java.time short name for the locale is used instead.
 */
fun getDayLabel(dayNames: Array<String>, locale: Locale, day: DayOfWeek): String {
    val calendarDay = day.toCalendarDay()
    return if (calendarDay in 0..dayNames.lastIndex) {
        dayNames[calendarDay]
    } else {
        day.getDisplayName(TextStyle.SHORT, locale)
    }
}

/**
 * Works on a mutable copy, so the caller's set is never changed in place. Adding a day that is
 * already present, or removing one that is absent, still calls onDaySelection with an equal set.
 */
fun toggleDay(
    selectedDays: Set<DayOfWeek>,
    onDaySelection: (Set<DayOfWeek>) -> Unit,
    day: DayOfWeek,
    isSelected: Boolean
) {
    val updatedSelection = selectedDays.toMutableSet()
    if (isSelected) {
        updatedSelection.add(day)
    } else {
        updatedSelection.remove(day)
    }
    onDaySelection(updatedSelection)
}

@Composable
fun TimeButton(
    time: LocalTime,
    locale: Locale,
    icon: Icons? = null,
    onClick: (LocalTime) -> Unit,
) {
    // The formatter is remembered without a key on locale, so it keeps the first locale for as
    // long as this button stays composed.
    val formatter = remember {
        DateTimeFormatter
            .ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
    }

    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = MainTheme.colors.backgroundSecondary,
        contentColor = MainTheme.colors.contentPrimary
    )

    Button(
        onClick = { onClick(time) },
        modifier = Modifier.padding(vertical = MainTheme.dimens.spacing16),
        colors = buttonColors
    ) {
        PelneTroParagraphLargeText(
            text = time.format(formatter)
        )
        if (icon != null) {
            PelneTroIcon(
                modifier = Modifier.padding(start = MainTheme.dimens.spacing4),
                icon = icon)
        }
    }
}

/**
 * Needed because java.time numbers the week from MONDAY as 1 to SUNDAY as 7, while Calendar runs
 * from SUNDAY as 1 to SATURDAY as 7. The when is exhaustive, so every DayOfWeek maps to a value in
 * 1..7.
 */
fun DayOfWeek.toCalendarDay(): Int {
    return when (this) {
        DayOfWeek.SUNDAY -> Calendar.SUNDAY
        DayOfWeek.MONDAY -> Calendar.MONDAY
        DayOfWeek.TUESDAY -> Calendar.TUESDAY
        DayOfWeek.WEDNESDAY -> Calendar.WEDNESDAY
        DayOfWeek.THURSDAY -> Calendar.THURSDAY
        DayOfWeek.FRIDAY -> Calendar.FRIDAY
        DayOfWeek.SATURDAY -> Calendar.SATURDAY
    }
}
