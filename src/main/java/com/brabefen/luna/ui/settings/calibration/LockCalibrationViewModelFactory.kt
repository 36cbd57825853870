/*
 * Dagger implements this assisted factory to build LockCalibrationViewModel, passing its two Rx
 * schedulers at creation time.
 */
package com.brabefen.luna.ui.settings.calibration

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@AssistedFactory
interface LockCalibrationViewModelFactory {
    fun create(
        @Assisted("mainScheduler") mainScheduler: Scheduler = AndroidSchedulers.mainThread(),
        @Assisted("ioScheduler") ioScheduler: Scheduler = Schedulers.io()
    ): LockCalibrationViewModel
}
