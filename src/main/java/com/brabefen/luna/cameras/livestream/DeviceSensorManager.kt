package com.brabefen.luna.cameras.livestream

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.view.OrientationEventListener

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import kotlin.math.abs

/**
 * Class used to manage the physical orientation changes of a device.
 *
 * It currently supports two modes, landscape ([switchToLandscape]) and portrait ([switchToPortrait]).
 *
 * When this class is created, it observes the activity's lifecycle; the orientation listener is enabled
 * on start while a switch is pending and disabled on stop.
 *
 * After a switch, the requested orientation is reset to unspecified once the device has been physically
 * rotated into the requested orientation and back again.
 */
class DeviceSensorManager(private val activity: Activity) {

    /**
     * Construction fails with IllegalArgumentException for an activity that is not a
     * LifecycleOwner, before the unchecked cast below.
     */
    private fun checkLifecycleOwner() {
        require(activity is LifecycleOwner) { "Activity should be a LifeCycleOwner" }
    }

    private val lifecycleObserver = object: DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            // Re-enable only while a switch is pending; once finished the state is null and the
            // sensor stays off.
            if (sensorStateChanges != null) {
                registerSensorListener()
            }
        }

        // Always disabled on stop; the pending state is kept, so the next start resumes watching.
        override fun onStop(owner: LifecycleOwner) {
            unregisterSensorListener()
        }
    }

    private fun registerLifecycleObserver() {
        (activity as LifecycleOwner).lifecycle.addObserver(lifecycleObserver)
    }

    private val orientationListener: OrientationEventListener= object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {

        // Entering needs to be strictly within 30 degrees: 61..119 or 241..299 count as landscape,
        // 0..29 or 331..359 as portrait.
        val angleRangeEnter = 30
        // Returning is tighter at 20: portrait is 0..19 or 341..359, landscape 71..109 or
        // 251..289.
        val angleRangeExit = 20

        override fun onOrientationChanged(orientation: Int) {
            // Two stages per switch: the device must first reach the requested orientation, then
            // turn back before the lock is released.
            when (sensorStateChanges) {
                SensorStateChangeActions.WATCH_FOR_CHANGES_FROM_LANDSCAPE -> {
                    if (isOrientationNearLandscape(orientation, angleRangeEnter)) {
                        sensorStateChanges = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD
                    }
                }
                SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD -> {
                    if (isOrientationNearPortrait(orientation, angleRangeExit)) {
                        // Release the lock, clear the state, then stop the sensor, so a later
                        // start does not re-enable it.
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        sensorStateChanges = null
                        unregisterSensorListener()
                    }
                }
                SensorStateChangeActions.WATCH_FOR_CHANGES_FROM_PORTRAIT -> {
                    if (isOrientationNearPortrait(orientation, angleRangeEnter)) {
                        sensorStateChanges = SensorStateChangeActions.SWITCH_FROM_PORTRAIT_TO_STANDARD
                    }
                }
                SensorStateChangeActions.SWITCH_FROM_PORTRAIT_TO_STANDARD -> {
                    if (isOrientationNearLandscape(orientation, angleRangeExit)) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        sensorStateChanges = null
                        unregisterSensorListener()
                    }
                }
                else -> {

                }
            }
        }
    }

    init {
        checkLifecycleOwner()
        registerLifecycleObserver()
    }

    fun setOrientation(orientation: Int) {
        activity.requestedOrientation = orientation
    }

    @VisibleForTesting
    fun isOrientationNearLandscape(orientation: Int, fuzziness: Int): Boolean {
        // Angles are in degrees; 100 with fuzziness 30 is true, since |100 - 90| = 10.
        return abs(orientation - 90) < fuzziness || abs(orientation - 270) < fuzziness
    }

    @VisibleForTesting
    fun isOrientationNearPortrait(orientation: Int, fuzziness: Int): Boolean {
        // Portrait straddles 0, so both ends of the range are checked.
        return (orientation >= 0 && orientation < fuzziness) || abs(orientation - 360) < fuzziness
    }

    @VisibleForTesting
    var sensorStateChanges: SensorStateChangeActions? = null

    /**
     * Registers the sensor that listens for changes of the cell phone.
     */
    fun registerSensorListener() {
        orientationListener.enable()
    }

    /**
     * This function provides a way for programmatically simulating the rotation of the device.
     * The orientation provided has to be an angle between 0 and 359.
     * Providing the exact same value as physical rotations will result in the exact same changes.
     */
    @VisibleForTesting
    fun rotateDeviceTo(angle: Int) {
        // Same 0..359 range the sensor reports; anything else throws IllegalArgumentException.
        require(((angle >= 0) and (angle < 360))) { "Orientation angle should be between 0 and 359" }
        orientationListener.onOrientationChanged(angle)
    }

    /**
     * This function changes the orientation of the device to match the [ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE].
     */
    fun switchToLandscape() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        // The state is set before enabling, so the first callback already sees the watch stage.
        sensorStateChanges = SensorStateChangeActions.WATCH_FOR_CHANGES_FROM_LANDSCAPE
        registerSensorListener()
    }

    /**
     * This function changes the orientation of the device to match the [ActivityInfo.SCREEN_ORIENTATION_PORTRAIT].
     */
    fun switchToPortrait() {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        sensorStateChanges = SensorStateChangeActions.WATCH_FOR_CHANGES_FROM_PORTRAIT
        registerSensorListener()
    }

    /**
     * Unregisters the sensor that listens for changes of the cell phone.
     */
    fun unregisterSensorListener() {
        orientationListener.disable()
    }

    @VisibleForTesting
    enum class SensorStateChangeActions {
        WATCH_FOR_CHANGES_FROM_LANDSCAPE,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_CHANGES_FROM_PORTRAIT,
        SWITCH_FROM_PORTRAIT_TO_STANDARD
    }

}
