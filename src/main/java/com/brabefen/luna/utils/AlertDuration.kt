/*
 * Int annotation that restricts alert durations to the short and long constants, checked by lint
 * at source level only.
 */
package com.brabefen.luna.utils

import androidx.annotation.IntDef

@IntDef(AlertDuration.ALERT_LENGTH_SHORT, AlertDuration.ALERT_LENGTH_LONG)
@Retention(AnnotationRetention.SOURCE)
annotation class AlertDuration {
    companion object {
        const val ALERT_LENGTH_SHORT = 0
        const val ALERT_LENGTH_LONG = 1
    }
}
