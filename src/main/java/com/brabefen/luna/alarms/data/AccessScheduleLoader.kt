/*
 * Fetches the access schedule for one label and hands it back through a shared mutable reference.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule
import kotlin.jvm.internal.Ref

internal class AccessScheduleLoader(
    private val savedRef: Ref.ObjectRef<AlarmAccessSchedule?>,
    private val repository: AlarmRepositoryImpl,
    private val label: String,
) {
    suspend operator fun invoke() {
        // Overwrites whatever value the reference held before this call.
        savedRef.element = repository.loadAccessSchedule(label)
    }
}
