/*
 * Shortcut to the system NotificationManager; the !! throws if the lookup returns null.
 */
package com.brabefen.luna.utils

import android.app.NotificationManager
import android.content.Context

val Context.notificationManager: NotificationManager get() = getSystemService(NotificationManager::class.java)!!
