@file:JvmName("KtExtensionsKt")
@file:JvmMultifileClass

package com.brabefen.luna.utils

import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User

/**
 * True when the lock's remote connection lasts only as long as the screen that opened it: the
 * connections the app opens itself to a hub or a remote device (a bridge's connection is kept by
 * the bridge controller). Such a connection is closed when the screen goes.
 */
fun supportRemoteConnectWithPageLife(lock: Lock): Boolean =
    !lock.hasBridge() && (lock.hasHub() || lock.hasRemoteDevice())

/** The locks of the list that [user] owns. */
fun List<Lock>.getListOfUserOwnedLocks(user: User?): List<Lock> = filter { it.hasOwner(user) }

/** True when [user] owns a lock of the list that takes entry codes. */
fun List<Lock>.containsAnOwnedEntryCodedLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsEntryCodes() }

/** True when [user] owns a lock of the list that can give RFID-only access. */
fun List<Lock>.containsAnOwnedRfidOnlyLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsRFIDOnlyAccess() }

/** True when [user] owns a lock of the list that can give fingerprint-only access. */
fun List<Lock>.containsAnOwnedFingerprintOnlyLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsFingerprintOnlyAccess() }

/** True when [user] owns a lock of the list with a handle (inside door) code. */
fun List<Lock>.containsAnOwnedHandleCodeLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsInsideDoorPinCredentials() }

/** True when [user] owns a lock of the list that can give face-only access. */
fun List<Lock>.containsAnOwnedFaceOnlyLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsFaceOnlyAccess() }

/** True when [user] owns a lock of the list that can give palm-only access. */
fun List<Lock>.containsAnOwnedPalmOnlyLock(user: User?): Boolean =
    getListOfUserOwnedLocks(user).any { it.supportsPalmOnlyAccess() }

/**
 * The houses this user owns, less those with a lock in integration mode (run by another system),
 * where no device can be added.
 */
fun User.getOwnedHousesWithoutIntegratedLocks(): List<House> =
    houses.filter { house -> house.hasOwner(this) && house.houseLocks().none { it.isIntegrationModeEnabled } }
