/*
 * Lets the user pick a new start time in a coroutine, shifts the end time by the same amount, and
 * sends both to the view model. The times sit in Ref holders that EndTimeAction and SaveTimeAction
 * share.
 */
package com.brabefen.luna.cameras.settings.schedules

import java.time.Duration
import java.time.LocalTime
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

internal class StartTimeAction(
    private val scope: CoroutineScope,
    private val startTime: Ref.ObjectRef<LocalTime>,
    private val endTime: Ref.ObjectRef<LocalTime>,
    private val getTime: suspend (LocalTime) -> Deferred<LocalTime?>,
    private val viewModel: CameraSchedulesViewModel,
) : (LocalTime) -> Unit {
    override fun invoke(currentTime: LocalTime) {
        scope.launch {
            // the end time moves along with the start, keeping the schedule's length
            val duration = Duration.between(startTime.element, endTime.element)
            val newTime = getTime(currentTime).await()
            logger.info("selected time $newTime")
            startTime.element = newTime ?: startTime.element
            // Example: 09:00 to 17:00 is 8 hours, so picking 10:00 gives 18:00. A null pick leaves
            // both times unchanged.
            endTime.element = startTime.element.plusSeconds(duration.seconds)
            viewModel.setTime(startTime.element, endTime.element)
        }
    }
}
