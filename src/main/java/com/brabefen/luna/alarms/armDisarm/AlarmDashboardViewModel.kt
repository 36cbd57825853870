package com.brabefen.luna.alarms.armDisarm

import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Counts the arming progress of the [AlarmDashboardViewModel] down to zero.
 * @param duration the total [Long] time in milliseconds that the animation must last.
 * @param fullProgress the [Float] progress fraction that the animation starts from.
 * @param viewModel the view model whose arming progress is updated.
 */
internal class ArmingProgressAnimation(
    private val duration: Long,
    private val fullProgress: Float,
    private val viewModel: AlarmDashboardViewModel
) {
    suspend fun animate() {
        val increment = 10L
        // Milliseconds left to count down, e.g. duration 3000 and fullProgress 0.5 start at 1500
        // and publish 0.5 first.
        var progress = duration * fullProgress
        while (progress > 0) {
            val start = Instant.now()
            viewModel._armingProgress.update { progress / duration }
            delay(increment)
            val end = Instant.now()
            // Subtracting measured time, not the 10 ms step, keeps the total near duration even
            // when delay overruns.
            progress -= Duration.between(start, end).toMillis()
        }
    }
}
