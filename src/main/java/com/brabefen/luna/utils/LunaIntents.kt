/*
 * Builds the Intents and TaskStackBuilders used to jump to the app's main screens, often
 * discarding whatever activities were already running. Every task-stack builder puts
 * clearActivityStackToKeychainIntent at the root and stacks house or settings screens above it, so
 * back navigation always ends on the keychain. Feature flags read from AppFeaturesModel decide
 * which variant of the keypad settings and device setup screens is launched. The lock-based
 * builder reads the lock from the local database and then hands off to the device-id overload of
 * clearActivityStackToHouseTaskBuilder.
 */
package com.brabefen.luna.utils

import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.LiveData
import com.brabefen.luna.Injector
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.onboard.SetupOnboardHelper
import com.brabefen.luna.onboard.login.LoginActivity
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.ui.main.keychain.KeychainActivity
import com.brabefen.luna.ui.settings.KeypadSettingsActivity
import com.brabefen.luna.ui.settings.keypad.MercurySettingsActivity
import com.brabefen.luna.ui.settings.keypad.model.KeypadSettingsVersion
import com.brabefen.luna.ui.settings.keypad.pandora.PandoraSettingsActivity
import com.brabefen.luna.ui.setup.NewDeviceSetupActivity
import com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned
import com.brabefen.luna.ui.setup.reskin.BarcodeScannerActivity
import com.brabefen.luna.ui.startup.LandingPage

object LunaIntents {
    /**
     * Returns the helper's result unchanged, so the Intent arrives asynchronously through the
     * LiveData instead of being built here.
     */
    @JvmStatic
    fun clearActivityStackToOnBoardingIntent(context: Context, setupOnboardHelper: SetupOnboardHelper): LiveData<Intent> {
        return setupOnboardHelper.getSetupOnboardIntent(context)
    }

    /**
     * Checks run in a fixed order: the Pandora screen when its flag is on and the version string
     * equals KeypadSettingsVersion.PANDORA's value, else the Mercury screen when
     * keypadSettingVersion() returns 2, else the default screen. With the Pandora flag on, a
     * non-matching version string and keypadSettingVersion() at 2, the Mercury screen is chosen.
     */
    @JvmStatic
    fun getKeypadSettingsIntent(context: Context,keypadSerialNumber: String, lockId: String, keypadSettingsVersion: String): Intent {
        val isMercurySettingsEnabled = AppFeaturesModel.isPandoraSettingEnabled()
            && KeypadSettingsVersion.PANDORA.value == keypadSettingsVersion
        val isMercuryEnabled = (AppFeaturesModel.keypadSettingVersion() == 2)
        return when {
            isMercurySettingsEnabled -> PandoraSettingsActivity.createIntent(context,lockId, keypadSerialNumber)
            isMercuryEnabled -> MercurySettingsActivity.createIntent(context, lockId)
            else -> KeypadSettingsActivity.createIntent(context, lockId)
        }
    }

    /**
     * The device setup activity class, chosen by whether universal device setup is enabled.
     */
    @JvmStatic
    fun getNewDeviceSetupActivityClass(): Class<out BaseActivity> = if (AppFeaturesModel.isUniversalDeviceSetupEnabled()){
        AddDeviceActivityReskinned::class.java
    } else {
        NewDeviceSetupActivity::class.java
    }

    /**
     * Adds only FLAG_ACTIVITY_CLEAR_TOP, so unlike the keychain, landing and login intents it
     * starts no new task; if the scanner is already in the current task, the activities above it
     * are finished.
     */
    fun clearActivityStackToBarcodeIntent(context: Context) = Intent(context, BarcodeScannerActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    /**
     * The keychain is the root and the house screen, opened on its doorbell destination, sits on
     * top, so back from the house screen lands on the keychain.
     */
    fun clearActivityStackToHouseDoorbellTaskBuilder(context: Context, houseId: String): TaskStackBuilder {
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntentToDoorbell(context, houseId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    fun clearActivityStackToHouseGuestListTaskBuilder(context: Context, houseId: String): TaskStackBuilder {
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntentToGuestList(context, houseId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * The lock lookup returns synchronously, so the database read happens on the calling thread.
     */
    fun clearActivityStackToHouseLockTaskBuilder(context: Context, lockId: String): TaskStackBuilder {
        val deviceRepository = Injector.getAppEntryPoint().lockRepository()
        val lock = deviceRepository.lockFromDB(lockId)

        // An unknown lock id yields a stack holding only the keychain rather than a house screen
        // with no house.
        return if (lock == null) {
            TaskStackBuilder.create(context)
                .addNextIntent(clearActivityStackToKeychainIntent(context))
        } else {
            // Passes the lock id as the device id and leaves navigateToAlarmDashboard at its
            // default of false.
            clearActivityStackToHouseTaskBuilder(context, lock.houseID, lock.id)
        }
    }

    fun clearActivityStackToHouseSettingsTaskBuilder(context: Context, houseId: String): TaskStackBuilder {
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntentToSettings(context, houseId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * Clear the Backstack and construct a new set of the backstack to navigate to the HouseActivity based on the HouseId
     */
    fun clearActivityStackToHouseTaskBuilder(context: Context, houseId: String): TaskStackBuilder {
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntent(context, houseId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    /**
     * The two flags together leave the keychain as the only activity in a fresh task.
     */
    fun clearActivityStackToKeychainIntent(context: Context) = Intent(context, KeychainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /**
     * Builds three levels: keychain, the house screen opened for the lock, then the settings
     * screen picked by getKeypadSettingsIntent. Back from settings returns to that house screen,
     * then to the keychain; only the top intent carries FLAG_ACTIVITY_CLEAR_TOP.
     */
    fun clearActivityStackToKeypadSettingsTaskBuilder(
        context: Context,
        houseId: String,
        keypadSerialNumber: String,
        lockId: String,
        keypadSettingsVersion: String
    ): TaskStackBuilder {
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntent(context, houseId, lockId))
            .addNextIntent(getKeypadSettingsIntent(context, keypadSerialNumber, lockId, keypadSettingsVersion)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    fun clearActivityStackToLandingIntent(context: Context) = Intent(context, LandingPage::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    fun clearActivityStackToLoginIntent(context: Context) = Intent(context, LoginActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /**
     * Starts the keychain immediately with the same flags as clearActivityStackToKeychainIntent
     * instead of returning the intent.
     */
    fun clearStackAndStartKeychainActivity(context: Context) {
        context.startActivity(Intent(context, KeychainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Uses the same flag as getNewDeviceSetupActivityClass, so both agree; the reskinned screen
     * gets a bare Intent with no extras.
     */
    fun createAddDeviceIntent(context: Context): Intent {
        return if (AppFeaturesModel.isUniversalDeviceSetupEnabled()) {
            Intent(context, AddDeviceActivityReskinned::class.java)
        } else {
            NewDeviceSetupActivity.createInstance(context)
        }
    }

    /**
     * Clear the Backstack and construct a new set of the backstack to navigate to the HouseActivity based on the DeviceId
     */
    fun clearActivityStackToHouseTaskBuilder(context: Context, houseId: String, deviceId: String, navigateToAlarmDashboard: Boolean = false): TaskStackBuilder {
        // Callers that omit navigateToAlarmDashboard get false.
        return TaskStackBuilder.create(context)
            .addNextIntent(clearActivityStackToKeychainIntent(context))
            // navigate in the task.
            .addNextIntent(HouseActivity.createIntent(context, houseId, deviceId, navigateToAlarmDashboard).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
