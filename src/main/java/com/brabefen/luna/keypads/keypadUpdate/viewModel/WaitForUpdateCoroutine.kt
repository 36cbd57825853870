/*
 * Calls waitForUpdate with the given duration and the current time in milliseconds.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

suspend fun KeypadUpdatingViewModel.WaitForUpdateCoroutine(
    diff30Seconds: Long
) = waitForUpdate(diff30Seconds, System.currentTimeMillis())
