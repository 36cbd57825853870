/*
 * Turns the suspending reload into a plain callback by launching it on the given scope without
 * waiting for it.
 */
package com.brabefen.luna.orchestra.v1.request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchReloadAction(
    private val scope: CoroutineScope,
    private val activity: AccessRequestDetailActivity
) : () -> Unit {

    override fun invoke() {
        scope.launch { ReloadAccessRequestAction(activity).invoke() }
    }
}
