/*
 * Fetches the alarm hub for one label and passes it back through a shared mutable reference.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.model.AlarmHub
import kotlin.jvm.internal.Ref

internal class AlarmHubLoader(
    private val savedRef: Ref.ObjectRef<AlarmHub?>,
    private val repository: AlarmRepositoryImpl,
    private val label: String,
) {
    suspend operator fun invoke() {
        // Replaces any earlier value in the reference.
        savedRef.element = repository.loadAlarmHub(label)
    }
}
