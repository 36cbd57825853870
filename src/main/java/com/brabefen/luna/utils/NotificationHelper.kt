/*
 * Registers the app's Android notification channels and their groups whenever an instance is
 * built. The constructor runs a fixed sequence: for each feature area it first asks ChannelManager
 * to create the group, then builds each channel from ChannelManager's id, name, importance,
 * optional sound, optional vibration and group id, and hands it to the system NotificationManager.
 * Orchestra channels are created only when AppFeaturesModel reports that feature enabled, and the
 * alarm channels are created only after the legacy alarm channel has been deleted.
 */
package com.brabefen.luna.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioAttributes
import android.net.Uri

import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.system.notifications.ChannelManager

class NotificationHelper(context: Context) : ContextWrapper(context) {
    /**
     * Fetched once from this wrapper and reused by every createChannel call; deleteLegacyChannel
     * looks up its own manager from the passed context instead.
     */
    private val notificationManager =
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Folder segment put into every sound URI, so sound names from ChannelManager have to be raw
     * resource names.
     */
    private val resourceType = "raw"

    /**
     * Every group is created before the channels that point to it, and refreshChannels deletes the
     * legacy alarm channel before adding the new alarm ones. Because all of this runs in the
     * constructor, just building a NotificationHelper registers the channels.
     */
    init {
        createDeviceChannels(context)
        createCameraChannels(context)
        if (AppFeaturesModel.isOrchestraEnabled()) {
            // Only for Orchestra
            createOrchestraChannels(context)
        }
        createRemoteFactoryResetChannels(context)
        refreshChannels(context)
        createVideoStreamChannels(context)
    }

    /**
     * Builds an android.resource URI with a fixed authority, not this context's package name; for
     * example, sound name "chime" gives a URI whose path is /raw/chime.
     */
    private fun buildResourceUri(resourceName: String) = Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority("com.assaabloy.yale")
        .appendPath(resourceType)
        .appendPath(resourceName)
        .build()

    /**
     * Creates the alarm group and its four channels; it is reached only through refreshChannels.
     */
    private fun createAlarmChannels(context: Context) {
        // create alarm group
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.ALARM_CHANNEL
        )

        // create critical notifications
        createChannel(context, ChannelManager.ChannelType.ALARM_CRITICAL_NOTIFICATIONS)
        // create arming and system state notifications
        createChannel(context, ChannelManager.ChannelType.ARMING_NOTIFICATIONS)
        // create device activity channel
        createChannel(context, ChannelManager.ChannelType.ALARM_DEVICE_ACTIVITY_NOTIFICATION)
        // create system messages channel
        createChannel(context, ChannelManager.ChannelType.ALARM_SYSTEM_MESSAGES)
    }

    /**
     * Builds one channel entirely from ChannelManager's settings for the given type and registers
     * it, using the name as the description too. A sound, when one is supplied, gets sonification
     * content type and notification usage; when ChannelManager returns null for sound or
     * vibration, the system default stays. If a channel with this id already exists, Android does
     * not apply a changed sound or vibration.
     */
    private fun createChannel(
        context: Context,
        channelType: ChannelManager.ChannelType
    ) {
        val channelName = ChannelManager.getChannelName(context, channelType)
        val channel = NotificationChannel(
            ChannelManager.getChannelId(channelType),
            channelName,
            ChannelManager.getChannelImportance(channelType)
        )
        ChannelManager.getChannelCustomSound(channelType)?.let { sound ->
            channel.setSound(
                buildResourceUri(
                    resourceName = sound,
                ), AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
        }
        ChannelManager.getChannelCustomVibration(channelType)?.let { vibrationPattern ->
            channel.vibrationPattern = vibrationPattern
        }
        channel.description = channelName
        channel.group = ChannelManager.getChannelGroupId(channelType)
        notificationManager.createNotificationChannel(channel)
    }

    private fun createDeviceChannels(context: Context) {
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.DEVICE_CHANNEL
        )
        createChannel(context, ChannelManager.ChannelType.DEVICE_OPERATION)
        createChannel(context, ChannelManager.ChannelType.DEVICE_INVITATION)
        createChannel(context, ChannelManager.ChannelType.DEVICE_OFFLINE)
        createChannel(context, ChannelManager.ChannelType.DEVICE_LOW_BATTERY)
    }

    private fun createCameraChannels(context: Context) {
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.CAMERA_CHANNEL
        )
        createChannel(context, ChannelManager.ChannelType.DOORBELL_CALL_NOTIFICATION)
        createChannel(context, ChannelManager.ChannelType.CAMERA_MOTION_NOTIFICATION)
    }

    private fun createOrchestraChannels(context: Context) {
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.ORCHESTRA_CHANNEL
        )
        createChannel(context, ChannelManager.ChannelType.ORCHESTRA_ACCESS_REQUEST_NOTIFICATION)
    }

    private fun createRemoteFactoryResetChannels(context: Context) {
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.REMOTE_FACTORY_RESET_CHANNEL
        )
        createChannel(context, ChannelManager.ChannelType.REMOTE_FACTORY_RESET_NOTIFICATION)
    }

    private fun createVideoStreamChannels(context: Context) {
        ChannelManager.createNotificationChannelGroup(
            context,
            ChannelManager.GroupType.VIDEO_STREAM_CHANNEL
        )
        createChannel(context, ChannelManager.ChannelType.VIDEO_STREAM_MOTION)
        createChannel(context, ChannelManager.ChannelType.VIDEO_STREAM_DOORBELL)
    }

    private fun deleteLegacyChannel(context: Context) {
        val notificationManager =
            context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = ChannelManager.getChannelId(ChannelManager.ChannelType.ALARM_LEGACY_NOTIFICATIONS)
        notificationManager.deleteNotificationChannel(channelId)
    }

    /**
     * Deleting first means the legacy alarm channel is gone before its replacements are
     * registered.
     */
    private fun refreshChannels(context: Context) {
        deleteLegacyChannel(context)
        createAlarmChannels(context)
    }
}
