/*
 * Defines the intent action shared by the ordered broadcast sender and the in-app receiver.
 */
package com.brabefen.luna.system.notifications.handler.v3.orihs

internal const val ACTION_ORIHS_NOTIFICATION_RECEIVED = "com.talrabex.notification.ACTION_ORIHS_NOTIFICATION_RECEIVED"
