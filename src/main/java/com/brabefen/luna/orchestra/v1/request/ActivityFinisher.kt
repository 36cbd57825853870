/*
 * Function object that closes the access-request detail activity when invoked.
 */
package com.brabefen.luna.orchestra.v1.request

internal class ActivityFinisher(private val activity: AccessRequestDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
