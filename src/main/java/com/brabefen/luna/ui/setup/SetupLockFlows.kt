/*
 * Starts module enrollment for an existing lock and turns the activity result into a Maybe.
 * Subscribing launches the screen. The first result is emitted as the activity that receives it,
 * paired with the same lockId, so the caller can continue from there.
 */
package com.brabefen.luna.ui.setup

import android.app.Activity

import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity

import io.reactivex.Maybe

import kotlin.Pair

import rx_activity_result2.RxActivityResult

class SetupLockFlows(
    private val setupStep: SetupStep,
    private var lockCapabilities: LockCapabilities,
    private val lockRepository: LockRepository,
    private val universalDeviceId: String?,
    private val onboardingType: Int,
    private val serialNumber: String?
) {

    fun compatibleLockExistingLockSetupFlow(
        activity: Activity,
        lockId: String
    ): Maybe<Pair<Activity, String>> {
        // firstElement means only the first delivered result counts; if the result stream
        // completes without one, the Maybe completes empty.
        return RxActivityResult
            .on(activity)
            .startIntent(
                ModuleEnrollmentActivity.newInstance(
                    activity,
                    ModuleEnrollmentActivity.Companion.Source.SETUP_EXISTING_LOCK_FLOW,
                    lockId
                )
            )
            .firstElement()
            .flatMap {
                Maybe.just(Pair(it.targetUI(), lockId))
            }
    }
}
