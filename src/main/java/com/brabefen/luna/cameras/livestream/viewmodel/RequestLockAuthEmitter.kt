/*
 * Suspends while emitting a RequestLockAuth state carrying the given intent onto the lock-auth
 * flow.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import android.content.Intent

internal suspend fun CameraLiveStreamViewModel.emitRequestLockAuth(nextIntent: Intent) {
    lockAuthStateFlow.emit(CameraLiveStreamViewModel.LockAuthState.RequestLockAuth(nextIntent))
}
