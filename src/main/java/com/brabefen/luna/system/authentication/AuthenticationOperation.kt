/*
 * Actions that need authentication. Each carries the string resource that describes it to the
 * user, plus any data the action needs.
 */
package com.brabefen.luna.system.authentication

import androidx.annotation.StringRes
import com.brabefen.ble2.LockAction
import com.brabefen.luna.R

sealed class AuthenticationOperation(@StringRes val content: Int) {
    class RemoteOperation(val lockAction: LockAction): AuthenticationOperation(R.string.authentication_remote_operations)
    class ChangeAuthenticationSetting(val authenticationSetting: AuthenticationSetting): AuthenticationOperation(R.string.authentication_change_authentication_settings) {
        enum class AuthenticationSetting {
            REMOTE_OPERATION,
            VIEW_PINS
        }
    }
    /**
     * ViewPins carries no data but is a class, so each use creates a new instance.
     */
    class ViewPins: AuthenticationOperation(R.string.authentication_view_entry_codes)
}
