package com.brabefen.luna.alarms

import com.brabefen.luna.alarms.model.AlarmHub
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * A factory that provides the view model for the alarm wifi setups.
 *
 * @param alarmHub The alarm hub associated with the screen.
 * @param imageUrl The image url associated with the screen.
 * @param isPrimaryConnectionWifi Whether wifi is the primary connection mode or not.
 * @param isSettingUpAlarm Whether the alarm is setting up or not.
 */
@AssistedFactory
interface AlarmWifiViewModelFactory {
    fun create(
        alarmHub: AlarmHub,
        imageUrl: String,
        @Assisted("isPrimaryConnectionWifi") isPrimaryConnectionWifi: Boolean,
        @Assisted("isSettingUpAlarm") isSettingUpAlarm: Boolean,
    ): AlarmWifiViewModel
}
