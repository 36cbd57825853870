/*
 * Maps each alarm reason to the string resource that labels it, so screens can show a reason by
 * reading its stringResourceId.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.annotation.StringRes
import com.brabefen.luna.R

enum class AlarmReasonText(@StringRes val stringResourceId: Int) {
    MOTION_DETECTED (R.string.push_motion_detected),
    SHOCK_DETECTED (R.string.alarm_dashboard_shock_detected),
    TAMPERED (R.string.alarm_reason_tampered),
    OPEN (R.string.universal_open),
    FIRE (R.string.fire_title),
    PANIC (R.string.alarm_reason_panic),
    ACTIVITY_DETECTED (R.string.activity_detected)
}
