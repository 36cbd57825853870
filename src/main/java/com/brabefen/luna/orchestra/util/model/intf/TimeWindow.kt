/*
 * Parcelable validity window whose start and end may each be absent.
 */
package com.brabefen.luna.orchestra.util.model.intf

import android.os.Parcelable
import org.joda.time.DateTime

interface TimeWindow: Parcelable {
    val start: DateTime?
    val end: DateTime?
}
