/*
 * Describes the permission-explanation dialog for each kind of permission request, each case as a
 * singleton data object that fixes its icon and string resources in the constructor. Callers pick
 * a case and read the four properties to build the dialog. The two Bluetooth cases choose their
 * strings by checking the device's API level when the object is first initialized. The companion
 * object gives static getters for the four photo cases, so Java code can reach them without going
 * through INSTANCE.
 */
package com.brabefen.luna.ui.common

import android.os.Build
import androidx.annotation.StringRes
import com.brabefen.luna.R
import com.pelnetro.design.theme.Icons

/**
 * Describes the dialog shown when a permission has to be checked, for each kind of permission request.
 *
 * @property icon Optional Icon.
 * @property titleId String resource for the title.
 * @property contentId String resource for the content, or null.
 * @property secondaryButtonTextId String resource for the secondary button, or null.
 */
sealed class PermissionCheckingType(
    val icon: Icons?,
    @StringRes val titleId: Int?,
    @StringRes val contentId: Int?,
    @StringRes val secondaryButtonTextId: Int?
) {
    /**
     * The only case whose secondary button offers manual entry rather than cancel, and the only
     * one with the QR-specific content text.
     */
    data object CameraScanQR : PermissionCheckingType(
        icon = Icons.CAMERA,
        titleId = R.string.camera_permissions_title,
        contentId = R.string.barcode_scan_camera_permissions_content,
        secondaryButtonTextId = R.string.all_enter_manually
    )

    /**
     * The SDK check runs once, when the object is first initialized, so a device below Android 12
     * (API 31, S) always gets the older title and content strings.
     */
    data object Bluetooth : PermissionCheckingType(
        Icons.LOCATION,
        titleId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.string.bluetooth_permission_before_android_12 else R.string.bluetooth_permission,
        contentId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.string.bluetooth_permission_content_before_android_12 else R.string.bluetooth_permission_content,
        secondaryButtonTextId = R.string.all_cancel
    )

    /**
     * Same icon, title logic and cancel button as Bluetooth; only the content strings differ,
     * again chosen by the Android 12 check.
     */
    data object HomeBluetooth : PermissionCheckingType(
        Icons.LOCATION,
        titleId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.string.bluetooth_permission_before_android_12 else R.string.bluetooth_permission,
        contentId = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) R.string.home_bluetooth_permission_content_before_android_12 else R.string.home_bluetooth_permission_content,
        secondaryButtonTextId = R.string.all_cancel
    )

    /**
     * Has no version branch: both the title and the content resource are fixed whatever the API
     * level.
     */
    data object WifiScanning : PermissionCheckingType(
        Icons.LOCATION,
        titleId = R.string.bluetooth_permission_before_android_12,
        contentId = R.string.universal_location_permission_message,
        secondaryButtonTextId = R.string.all_cancel
    )

    /**
     * Paired with ChooseHousePhoto: same icon and title, different content text for the profile
     * case.
     */
    data object ChoosePhoto : PermissionCheckingType(
        Icons.IMAGE,
        titleId = R.string.all_photo_permission_title,
        contentId = R.string.all_photo_permission_content,
        secondaryButtonTextId = R.string.all_cancel
    )

    /**
     * Paired with TakeHousePhoto: same camera icon and title, with profile-specific content.
     */
    data object TakePhoto : PermissionCheckingType(
        Icons.CAMERA,
        titleId = R.string.camera_permissions_title,
        contentId = R.string.camera_access_dialog_content_profile,
        secondaryButtonTextId = R.string.all_cancel
    )

    data object ChooseHousePhoto : PermissionCheckingType(
        Icons.IMAGE,
        titleId = R.string.all_photo_permission_title,
        contentId = R.string.all_house_photo_permission_content,
        secondaryButtonTextId = R.string.all_cancel
    )

    data object TakeHousePhoto : PermissionCheckingType(
        Icons.CAMERA,
        titleId = R.string.camera_permissions_title,
        contentId = R.string.camera_access_dialog_content_house,
        secondaryButtonTextId = R.string.all_cancel
    )

    companion object {

        @get:JvmStatic
        val takePhoto: TakePhoto get() = TakePhoto

        @get:JvmStatic
        val choosePhoto: ChoosePhoto get() = ChoosePhoto

        @get:JvmStatic
        val takeHousePhoto: TakeHousePhoto get() = TakeHousePhoto

        @get:JvmStatic
        val chooseHousePhoto: ChooseHousePhoto get() = ChooseHousePhoto

    }

}
