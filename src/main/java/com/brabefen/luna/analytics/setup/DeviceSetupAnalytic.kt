package com.brabefen.luna.analytics.setup

import com.brabefen.luna.analytics.LunaEventV3
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.constants.Prefs

/**
 *
 * EventTrackingV3 Analytics Logger
 *
 * Right now It is just pass-through to LunaEventV3 logger.
 */
object DeviceSetupAnalytic {

    /**
     * Lets Java callers write DeviceSetupAnalytic.log(event) without going through INSTANCE.
     */
    @JvmStatic
    fun log(event: Event) {
        LunaEventV3(event).logThis()
    }

    /*
        Attaches the lock event tracking flow id, the device serial number
        and the device name to the device setup scenario.
    */
    fun setDeviceInfo(serialNumber:String , deviceName:String){

        // Values are read when this runs and kept on the singleton DeviceSetup scenario, so they
        // stay there after the call returns.
        DeviceSetupScenario.DeviceSetup.putCustomAttribute(EventTrackingCustomizeAttributeKey.FLOW_ID to Prefs.getFlowIdLockEventTracking().toString(),
            EventTrackingCustomizeAttributeKey.SERIAL_NUMBER to serialNumber,
            EventTrackingCustomizeAttributeKey.DEVICE_NAME to deviceName)
    }

}
