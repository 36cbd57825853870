/*
 * A Hilt module that binds GlobalAutoUnlockWizard as the AutoUnlockWizardDelegate implementation
 * in the singleton component, so requests for the interface receive that class.
 */
package com.brabefen.luna.autounlock

import com.brabefen.luna.autounlock.ui.AutoUnlockWizardDelegate
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class AutoUnlockWizardModule {

    @Binds
    abstract fun bindsAutoUnlockWizard(
        autoUnlockWizardImpl: GlobalAutoUnlockWizard
    ): AutoUnlockWizardDelegate

}
