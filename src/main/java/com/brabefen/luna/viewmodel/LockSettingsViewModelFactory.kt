/*
 * Assisted factory where the caller supplies a non-null lock id, Resources and a
 * ManagedLockConnection to create a LockSettingsViewModel.
 */
package com.brabefen.luna.viewmodel

import android.content.res.Resources

import com.brabefen.luna.ble2.ManagedLockConnection

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockSettingsViewModelFactory {

    fun create(
        lockId: String,
        source: Resources,
        managedLockConnection: ManagedLockConnection
    ): LockSettingsViewModel
}
