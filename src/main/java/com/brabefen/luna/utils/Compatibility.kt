package com.brabefen.luna.utils

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.brabefen.luna.utils.photo.PhotoHelper
import java.io.Serializable

/**
 * Exposed Compatibility helper which accesses various compatibilities with system versions.
 */
object Compatibility {
    /**
     * Provides the system required permission for accessing the camera.
     */
    @JvmStatic fun getCameraPermission(): String =
        Manifest.permission.CAMERA

    /**
     * Provides the system required permission for accessing media images.
     */
    @JvmStatic
    @JvmName("getReadMediaImagePermission")
    fun getReadMediaImagePermission(context: Context): String? =
        if (PhotoHelper.isPhotoPickerAvailable(context)) {
            // With the photo picker available no read permission is needed, so the permission list
            // below becomes empty.
            null
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

    /**
     * Provides the system required permission listing for accessing media images.
     */
    @JvmStatic
    @JvmName("getReadMediaImagePermissionList")
    fun getReadMediaImagePermissionList(context: Context): List<String> =
        getReadMediaImagePermission(context)?.let { listOf(it) } ?: emptyList()

    /**
     * The generic return type lets this fill any Elvis branch. It never returns and always throws.
     */
    private fun <T : Any?> throwMissingParcelable(name: String): T {
        throw NullPointerException("Failed to find parceled value for '$name'")
    }

    /**
     * From TIRAMISU on, NEARBY_WIFI_DEVICES is used. Earlier versions fall back to fine location.
     */
    internal val nearbyDevicesPermission: String
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.NEARBY_WIFI_DEVICES
        } else {
            Manifest.permission.ACCESS_FINE_LOCATION
        }

    /**
     * From S on, Bluetooth scan and connect are added after the nearby permission. Before S, only
     * that one entry is listed.
     */
    internal val requiredNearbyDevicesPermissionsArray: Array<String>
        get() = buildList {
            add(nearbyDevicesPermission)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_SCAN)
                add(Manifest.permission.BLUETOOTH_CONNECT)
            }
        }.toTypedArray()

    // getSerializable is deprecated on TIRAMISU, but still has to be used for all prior versions.
    // A missing value throws NullPointerException naming the key.
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    internal fun <T : Serializable> getSerializableCompat(bundle: Bundle?, name: String, serializableClass: Class<T>): T {
        return bundle?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Class.cast throws ClassCastException for a value of another type and passes null
                // through.
                serializableClass.cast(it.getSerializable(name))
            } else {
                it.getSerializable(name, serializableClass)
            }
        } ?: throwMissingParcelable(name)
    }

    // getParcelable is deprecated on TIRAMISU, but still has to be used for all prior versions.
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    internal fun <T : Parcelable> getParcelableCompat(bundle: Bundle?, name: String, parcelableClass: Class<T>): T? {
        // Gives null when the bundle is null or the key is absent.
        return bundle?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // The untyped lookup is read as Parcelable and then checked against the requested
                // class.
                parcelableClass.cast(it.getParcelable<Parcelable>(name))
            } else {
                it.getParcelable(name, parcelableClass)
            }
        }
    }

    internal fun <T : Parcelable> requireParcelableCompat(bundle: Bundle?, name: String, parcelableClass: Class<T>): T {
        // Instead of returning null, a missing value throws NullPointerException naming the key.
        return getParcelableCompat(bundle, name, parcelableClass) ?: throwMissingParcelable(name)
    }

    internal fun <T : Serializable> requireSerializableCompat(bundle: Bundle?, name: String, serializableClass: Class<T>): T {
        // If the lookup yields null, the Elvis branch throws with the key name.
        return getSerializableCompat(bundle, name, serializableClass) ?: throwMissingParcelable(name)
    }

    // getParcelableExtra is deprecated on TIRAMISU, but still has to be used for all prior versions.
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    internal fun <T : Parcelable> getParcelableCompat(intent: Intent?, name: String, parcelableClass: Class<T>): T? {
        // Reads intent extras. A null intent or an absent extra gives null.
        return intent?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                parcelableClass.cast(it.getParcelableExtra<Parcelable>(name))
            } else {
                it.getParcelableExtra(name, parcelableClass)
            }
        }
    }

    internal fun <T : Parcelable> requireParcelableCompat(intent: Intent?, name: String, parcelableClass: Class<T>): T {
        // Instead of returning null, a missing extra throws NullPointerException naming the key.
        return getParcelableCompat(intent, name, parcelableClass) ?: throwMissingParcelable(name)
    }

    internal fun <T : Serializable> requireSerializableCompat(intent: Intent?, name: String, serializableClass: Class<T>): T {
        // Resolves to the nullable Intent overload, so a missing extra throws with the key name.
        return getSerializableCompat(intent, name, serializableClass) ?: throwMissingParcelable(name)
    }

    // getSerializableExtra is deprecated on TIRAMISU, but still has to be used for all prior versions.
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    internal fun <T : Serializable> getSerializableCompat(intent: Intent?, name: String, serializableClass: Class<T>): T? {
        return intent?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Class.cast rejects an extra of another type and passes null through.
                serializableClass.cast(it.getSerializableExtra(name))
            } else {
                it.getSerializableExtra(name, serializableClass)
            }
        }
    }
}
