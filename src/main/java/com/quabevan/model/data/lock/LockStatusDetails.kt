/*
 * Mutable holder for a lock's status, timestamp and door state; properties start null or false
 * until set.
 */
package com.quabevan.model.data.lock

import com.quabevan.model.supporting.position.LockPosition
import org.joda.time.DateTime

class LockStatusDetails {
    var status: LockPosition? = null
    /**
     * Deprecated string time; move reads to statusDateTime.
     */
    @Deprecated("Use 'statusDateTime' instead", ReplaceWith("statusDateTime", "org.joda.time.DateTime"))
    var dateTime: String? = null
    var statusDateTime: DateTime? = null
    var isLockStatusChanged: Boolean = false
    var isValid: Boolean = false
    var doorState: String? = null
}
