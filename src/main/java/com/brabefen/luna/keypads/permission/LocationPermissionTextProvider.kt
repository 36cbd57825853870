/*
 * Supplies the keypad setup location-permission wording. Each method picks a string resource from
 * whether the user has permanently declined, and the description also checks whether the device
 * runs Android 12 (API 31, VERSION_CODES.S) or newer.
 */
package com.brabefen.luna.keypads.permission

import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

internal class LocationPermissionTextProvider : PermissionTextProvider {

    @Composable
    override fun getDescription(isPermanentlyDecline: Boolean): String {
        // Four description cases: declined or not, crossed with API 31+ or older. For example, a
        // first request on API 30 gets the plain permissions description.
        return if (isPermanentlyDecline) {
            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                stringResource(id = R.string.keypad_setup_permission_description_12_and_higher_declined)
            } else {
                stringResource(id = R.string.keypad_setup_permission_description_declined)
            }
        } else {
            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                stringResource(id = R.string.keypad_setup_permissions_description_12_and_higher)
            } else {
                stringResource(id = R.string.keypad_setup_permissions_description)
            }
        }
    }

    /**
     * The title ignores the flag, so it reads the same before and after a permanent decline.
     */
    @Composable
    override fun getTitle(isPermanentlyDecline: Boolean): String = stringResource(id = R.string.keypad_setup_permissions_title)

    @Composable
    override fun getButtonText(isPermanentlyDecline: Boolean): String {
        // Once permanently declined, the label changes to open-settings. The click itself goes to
        // the screen's onButtonClick, which gets the same flag.
        return if (isPermanentlyDecline) {
            stringResource(id = R.string.all_open_settings)
        } else {
            stringResource(id = R.string.all_allow_permissions)
        }
    }
}
