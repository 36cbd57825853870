/*
 * Renders the camera schedules screen for the doorbell held in shared state. It gives
 * CameraSchedules a default time window, a time picker that follows the system 24-hour setting,
 * and a back action that pops this destination.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.schedules.CameraSchedules
import com.brabefen.luna.cameras.settings.schedules.CameraSchedulesViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import kotlinx.coroutines.Deferred
import java.time.LocalTime

internal class CameraSchedulesContent(
    private val controller: NavHostController,
    private val state: MutableState<Doorbell?>,
    private val context: Context,
    private val timePicker: (Boolean, LocalTime) -> Deferred<LocalTime?>
) {

    @Composable
    fun Content(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The default start is the next whole hour, so 14:37 becomes 15:00. LocalTime wraps at
        // midnight, so 23:20 gives 00:00. The end is six hours later, so a 21:00 start ends at
        // 03:00.
        val date = LocalTime.now()
            .plusHours(1)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)

        val settingsModel: CameraSchedulesViewModel = hiltViewModel()

        // state.value is read on each composition. With no doorbell, the house ID is an empty
        // string and null is passed as the doorbell.
        CameraSchedules(
            settingsModel,
            state.value?.houseID ?: "",
            date,
            date.plusHours(6),
            state.value,
            NoOpUnitAction,
            { currentTime: LocalTime ->
                timePicker(DateFormat.is24HourFormat(context), currentTime)
            },
            { controller.popBackStack() }
        )
    }
}
