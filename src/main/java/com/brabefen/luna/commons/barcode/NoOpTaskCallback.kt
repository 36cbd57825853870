/*
 * Default completion callback for scans with no frame to release; it receives the finished task
 * and does nothing.
 */
package com.brabefen.luna.commons.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode

object NoOpTaskCallback : (Task<List<Barcode>>) -> Unit {
    fun ignoreTask(task: Task<List<Barcode>>) {
        // intentionally do nothing
    }

    override fun invoke(task: Task<List<Barcode>>) = ignoreTask(task)
}
