/*
 * Turns an activity result into a view model call: RESULT_OK reports finished authentication, and
 * any other result code is only logged. invoke forwards to onActivityResult, so an instance can be
 * passed wherever an ActivityResult callback is expected.
 */
package com.brabefen.luna.cameras.livestream.view

import android.app.Activity

import androidx.activity.result.ActivityResult

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel

internal class AuthResultHandler(
    private val viewModel: CameraLiveStreamViewModel
) : (ActivityResult) -> Unit {
    @Suppress("MemberVisibilityCanBePrivate")
    fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onAuthCompleted()
        } else {
            logger.error("Authentication failed or Cancelled by the user.")
        }
    }

    override fun invoke(result: ActivityResult) = onActivityResult(result)
}
