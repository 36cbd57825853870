/*
 * Timer task that increments a counter shared with its creator and publishes it as the living
 * time. At fixed tick counts it asks the view model for warnings and a final banner.
 */
package com.brabefen.luna.ui.videostreaming

import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

class LivingTimeTask(val elapsed: Ref.IntRef, val model: VideoStreamViewModel) : TimerTask() {
    override fun run() {
        elapsed.element = elapsed.element + 1
        model._uiState.update {
            it.copy(
                timeLiving = elapsed.element
            )
        }
        // Every 30 ticks until the limit of 3595 is reached
        if (elapsed.element % 30 == 0 && elapsed.element < 3595) {
            model.scheduleLivingTooLong()
        }
        // Equality fires this once, at exactly 3595; the last periodic call before it is at tick
        // 3570.
        if (elapsed.element == 3595) {
            model.scheduleFinishBanner()
        }
    }
}
