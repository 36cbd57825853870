/*
 * Handles what happens when device setup ends: it moves to a house or keychain screen, and it
 * packs setup outcomes into an activity result. The exit and set*Complete/Failure methods each
 * build an Intent with RESULT_OK and put one result-data entry in its extras.
 * extractISSNewDeviceSetupResultData reads that entry back from the returned Intent. The
 * setupComplete overloads open the house task, either from ids given directly or from a lock
 * looked up by id. When that lookup finds no lock, or when startHouseTask fails to start the
 * stack, the user goes to the keychain screen instead.
 */
package com.brabefen.luna.ui.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.utils.LunaIntents

object SetupDeviceUtils {

    /**
     * Used as the fallback target by both navigation paths below, so it must not depend on any
     * house or lock state.
     */
    @JvmStatic
    fun goToKeyChain(activity: Activity) {
        activity.startActivity(LunaIntents.clearActivityStackToKeychainIntent(activity))
    }

    fun startHouseTask(
        activity: Activity,
        alarmId: String,
        houseId: String,
        navigateToAlarmDashboard: Boolean
        ) {
        // Any exception while building or starting the cleared task stack is swallowed, and the
        // user lands on the keychain screen.
        try {
            // The builder takes houseId before alarmId, which is the reverse of this method's
            // parameter order.
            LunaIntents
                    .clearActivityStackToHouseTaskBuilder(activity, houseId, alarmId, navigateToAlarmDashboard)
                    .startActivities()
        } catch (exception: Exception) {
            goToKeyChain(activity)
        }
    }

    fun navigateToLockHouse(activity: Activity, lockId: String, mLockRepository: LockRepository, cameFromSetup: Boolean) {
        // The lock is read from the local database only, so a lock not yet stored there sends the
        // user to the keychain.
        val lock = mLockRepository.lockFromDB(lockId)
        if (lock != null) {
            // The lock's id goes in the same slot as alarmId in startHouseTask, and cameFromSetup
            // goes in the navigateToAlarmDashboard slot.
            LunaIntents
                    .clearActivityStackToHouseTaskBuilder(activity, lock.houseID, lock.id, cameFromSetup)
                    .startActivities()
        } else {
            goToKeyChain(activity)
        }
    }


    /**
     * Returns null when the Intent or its extras are null; otherwise it returns whatever
     * getFromBundle decodes from the extras.
     */
    @JvmStatic
    fun extractISSNewDeviceSetupResultData(data: Intent?): ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData? =
            data?.extras?.let {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.Tools.getFromBundle(it)
            }

    /**
     * The result code is always RESULT_OK, so receivers tell outcomes apart by the bundle entry
     * and not by the code.
     */
    fun exitDeviceSetup(activity: Activity) {
        val resultIntent = Intent()
        activity.setResult(Activity.RESULT_OK, resultIntent.apply {
            // The 1 is only an initial capacity for the single result entry.
            putExtras(Bundle(1).apply {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.ExitDeviceSetup.addToBundle(this)
            })
        })
    }

    fun setKeypadComplete(activity: Activity, lockId: String) {
        val resultIntent = Intent()
        activity.setResult(Activity.RESULT_OK, resultIntent.apply {
            putExtras(Bundle(1).apply {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.KeypadSetupData(lockId).addToBundle(this)
            })
        })
    }

    fun setBridgeComplete(activity: Activity, lockId: String) {
        val resultIntent = Intent()
        activity.setResult(Activity.RESULT_OK, resultIntent.apply {
            putExtras(Bundle(1).apply {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.BridgeSetupData(lockId).addToBundle(this)
            })
        })
    }

    fun setLockComplete(activity: Activity, lockId: String, requestCode: Int) {
        val resultIntent = Intent()
        activity.setResult(Activity.RESULT_OK, resultIntent.apply {
            // The capacity is 2 because the lock result travels with the caller's request code
            // under "issExtraCode".
            putExtras(Bundle(2).apply {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData(lockId).addToBundle(this)
                putInt("issExtraCode", requestCode)
            })
        })
    }

    fun setDeviceCapabilitiesFailureResult(activity: Activity, intent: Intent?) {
        val resultIntent = Intent()
        // serialNumber is null when the intent, its extras or that key is missing, and the null is
        // passed on unchanged.
        val serialNumber = intent?.extras?.getString("SetupLockActivity::serial_id")
        activity.setResult(Activity.RESULT_OK, resultIntent.apply {
            putExtras(Bundle(1).apply {
                ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.GetDeviceCapabilitiesFailure(serialNumber).addToBundle(this)
            })
        })
    }

    @JvmStatic
    fun setupComplete(activity: Activity, alarmId: String, houseId: String, navigateToAlarmDashboard: Boolean = true) {
        startHouseTask(activity, alarmId, houseId, navigateToAlarmDashboard)
    }

    /**
     * The keypad, lock and bridge overloads behave the same, and Kotlin picks one from the static
     * type of data; each resolves the house through the repository.
     */
    @JvmStatic
    fun setupComplete(activity: Activity, data: ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.KeypadSetupData, mLockRepository: LockRepository, cameFromSetup: Boolean = true) {
        navigateToLockHouse(activity, data.lockId, mLockRepository, cameFromSetup)
    }

    @JvmStatic
    fun setupComplete(activity: Activity, data: ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData, mLockRepository: LockRepository, cameFromSetup: Boolean = true) {
        navigateToLockHouse(activity, data.lockId, mLockRepository, cameFromSetup)
    }

    @JvmStatic
    fun setupComplete(activity: Activity, data: ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.BridgeSetupData, mLockRepository: LockRepository, cameFromSetup: Boolean = true) {
        navigateToLockHouse(activity, data.lockId, mLockRepository, cameFromSetup)
    }
}
