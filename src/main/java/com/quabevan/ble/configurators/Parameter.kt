/*
 * Defines the closed set of lock settings, each with a protocol name and a typed realValue behind
 * two views: value, which takes loosely typed input such as JSON and returns the typed value, and
 * marshalledValue, the integer form. allParameters builds a fresh instance of each setting, with
 * no value set apart from GNPVolume, which defaults to silent. Most settings reuse the optional
 * int or boolean bases, while GNPVolume derives everything from a UnitySettings volume and rejects
 * direct writes to its raw forms.
 */
package com.quabevan.ble.configurators

import com.quabevan.ble2.proto.UnityParameterIndex
import com.brabefen.ble2.proto.UnitySettings

sealed class Parameter<T>(val name: String, realValue: T? = null) {

    /**
     * Open so a subclass can replace the stored value with a computed one, as GNPVolume does.
     */
    open var realValue: T? = realValue

    abstract var value: Any?

    abstract var marshalledValue: Int?

    override fun toString(): String {
        return "{${parameterDebugString(this)}}"
    }

    companion object Factory {
        /**
         * This is also the field name ConfiguratorV1 sends to the remote repository when writing
         * DoorAjarAlertTime.
         */
        const val PARAM_DOOR_AJAR_ALERT_SEC = "doorStateOpenTimeout"

        fun allParameters(): Array<Parameter<*>> {
            return arrayOf(
                AutoLockTime(),
                Orientation(),
                SoundEnabled(),
                DoorSense(),
                DoorAjarAlertTime(),
                ClockwiseStallAngle(),
                CounterClockwiseStallAngle(),
                ClockwiseTargetAngle(),
                CounterClockwiseTargetAngle(),
                LatchPullTime(),
                LatchSupport(),
                UnlatchedAngle(),
                GNPVolume()
            )
        }
    }

    class AutoLockTime: OptionalIntParameter("RELOCK_SEC")
    class Orientation: OptionalIntParameter("ORIENTATION")
    class SoundEnabled(enabled: Boolean? = null): OptionalBooleanParameter("AUDIO_ENABLED", enabled)
    class DoorSense(enabled: Boolean? = null): OptionalBooleanParameter("MagCal", enabled)
    class DoorAjarAlertTime(timeInSeconds: Int? = null): OptionalIntParameter(PARAM_DOOR_AJAR_ALERT_SEC, timeInSeconds)
    class ClockwiseStallAngle: OptionalIntParameter("STALL_POSITION_CW")
    class CounterClockwiseStallAngle: OptionalIntParameter("STALL_POSITION_CCW")
    class ClockwiseTargetAngle: OptionalIntParameter("TARGET_POSITION_CW")
    class CounterClockwiseTargetAngle: OptionalIntParameter("TARGET_POSITION_CCW")
    class LatchPullTime(pullTimeSeconds: Int? = null): OptionalIntParameter("LATCH_PULL_TIME", pullTimeSeconds)
    class LatchSupport(isLatchSupported: Boolean? = null): OptionalBooleanParameter("LATCH_SUPPORTED", isLatchSupported)
    class UnlatchedAngle(unlatchedAngle: Int? = null): OptionalIntParameter("UNLATCHED_ANGLE", unlatchedAngle)
    class GNPVolume(
        mParameterValue: UnitySettings.UnityVolume = UnitySettings.UnityVolume.SILENT
    ): AbsUnityParameter(UnityParameterIndex.VOLUME), UnityParameter {
        override var parameterValue: UnitySettings.UnityVolume = mParameterValue

        /**
         * Derived from parameterValue; assigning it throws, so changes must go through
         * parameterValue or value.
         */
        override var realValue: Short?
            get() = parameterValue.lockCommValue
            set(value) { throw UnsupportedOperationException("Cannot set the real value directly. You must set the 'parameterValue' instead.") }

        override var marshalledValue: Int?
            get() = parameterValue.lockCommValue.toInt()
            set(value) {  throw UnsupportedOperationException("Cannot directly set the marshalledValue. Please use 'parameterValue'")  }

        override var value: Any?
            get() {
                return super.value
            }
            set(value) {
                // Accepts a volume enum directly or a Short mapped through UnityVolume.from; any
                // other type, including a JSON element, is ignored without error.
                if (value is UnitySettings.UnityVolume) {
                    parameterValue = value
                } else if (value is Short) {
                    val volume = UnitySettings.UnityVolume.from(value)
                    parameterValue = volume
                }
            }

        override val parameterIndex: UnityParameterIndex
            get() = UnityParameterIndex.VOLUME

        /**
         * Appends the unity-specific debug details to the common parameter string.
         */
        override fun toString(): String {
            return "{${parameterDebugString(this)}, ${unityParameterDebugString(this)}}"
        }
    }
}
