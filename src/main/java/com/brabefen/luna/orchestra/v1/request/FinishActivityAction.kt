/*
 * Wraps finishing the detail activity as a no-argument function object.
 */
package com.brabefen.luna.orchestra.v1.request

class FinishActivityAction(private val activity: AccessRequestDetailActivity): () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
