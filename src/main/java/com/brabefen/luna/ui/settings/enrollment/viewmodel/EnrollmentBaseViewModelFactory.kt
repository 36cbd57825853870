/*
 * Dagger assisted factory that builds an EnrollmentBaseViewModel from a source and lock id;
 * createEntryCode defaults to false when omitted.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity

import dagger.assisted.AssistedFactory

@AssistedFactory
interface EnrollmentBaseViewModelFactory {
    fun create(from: ModuleEnrollmentActivity.Companion.Source, lockId: String, createEntryCode: Boolean = false): EnrollmentBaseViewModel
}
