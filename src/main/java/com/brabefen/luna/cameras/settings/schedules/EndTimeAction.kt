/*
 * Opens a time picker for the end time inside a coroutine, then sends the start and end pair to
 * the view model. Both times sit in shared Ref holders, so StartTimeAction and SaveTimeAction see
 * the new value.
 */
package com.brabefen.luna.cameras.settings.schedules

import java.time.LocalTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

internal class EndTimeAction(
    private val scope: CoroutineScope,
    private val getTime: suspend (LocalTime) -> Deferred<LocalTime?>,
    private val endTime: Ref.ObjectRef<LocalTime>,
    private val viewModel: CameraSchedulesViewModel,
    private val startTime: Ref.ObjectRef<LocalTime>,
) : (LocalTime) -> Unit {
    override fun invoke(currentTime: LocalTime) {
        scope.launch {
            val newTime = getTime(currentTime).await()
            logger.info("selected end time $newTime")
            // A null pick keeps the previous end time, but setTime still runs.
            endTime.element = newTime ?: endTime.element
            viewModel.setTime(startTime.element, endTime.element)
        }
    }
}
