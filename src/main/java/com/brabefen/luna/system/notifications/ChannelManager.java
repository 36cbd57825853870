/*
 * Maps each ChannelType to the settings of an Android notification channel (id, group id,
 * localized name, importance, and an optional sound and vibration pattern), and registers the
 * channel groups those channels belong to. Each lookup is a switch over the enum that starts from
 * a fallback value and keeps it for any constant without a case. The group id literals written by
 * createNotificationChannelGroup and returned by getChannelGroupId are identical strings, so the
 * two switches must be edited together. All methods are static and share no state.
 */
package com.brabefen.luna.system.notifications;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.brabefen.luna.R;

import org.jetbrains.annotations.NotNull;

public class ChannelManager {
    /**
     * Every notification channel type the static lookups below understand. A constant added here
     * without matching cases silently takes each method's fallback value.
     */
    public enum ChannelType {
        //AU System notifications
        AU_NOTIFICATION,
        AU_OPERATION,
        AU_SERVICE,
        AU_DEV_DEBUG,

        //Device notifications
        DEVICE_OPERATION,
        DEVICE_INVITATION,
        DEVICE_OFFLINE,
        DEVICE_LOW_BATTERY,

        //Motion & doorbell notifications
        DOORBELL_CALL_NOTIFICATION,
        CAMERA_MOTION_NOTIFICATION,

        // DVR Module
        DVR_VIDEO_DOWNLOAD,

        //Orihs access request notification
        ORCHESTRA_ACCESS_REQUEST_NOTIFICATION,

        // Remote Factory Reset notification
        REMOTE_FACTORY_RESET_NOTIFICATION,

        // Alarm notifications
        ALARM_LEGACY_NOTIFICATIONS,
        ARMING_NOTIFICATIONS,
        ALARM_DEVICE_ACTIVITY_NOTIFICATION,
        ALARM_SYSTEM_MESSAGES,
        ALARM_CRITICAL_NOTIFICATIONS,

        // Video stream notifications
        VIDEO_STREAM_MOTION,
        VIDEO_STREAM_DOORBELL
    }

    /**
     * Channel groups that createNotificationChannelGroup can register. Each constant maps to one
     * group id, the same id that getChannelGroupId returns for the channels in that group, and no
     * constant maps to the fallback group id.
     */
    public enum GroupType {
        DEVICE_CHANNEL,
        CAMERA_CHANNEL,
        AU_CHANNEL,
        ORCHESTRA_CHANNEL,
        REMOTE_FACTORY_RESET_CHANNEL,
        ALARM_CHANNEL,
        VIDEO_STREAM_CHANNEL
    }

    /**
     * Registers one channel group with the system NotificationManager under an id and localized
     * label chosen together in a single branch. Every GroupType has a case, so a non-null type
     * never keeps the fallback values. A null type makes the enum switch throw
     * NullPointerException.
     */
    public static void createNotificationChannelGroup(Context context, GroupType type) {
        // Fallback id and app-name label, kept only when the switch matches no case.
        String groupId = "com.brabefen.notif.channel.group..default.id";
        String groupName = context.getString(R.string.app_name);

        switch (type) {
            case DEVICE_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.device.id";
                groupName = context.getString(R.string.device_notification);
                break;
            case CAMERA_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.doorbell.id";
                groupName = context.getString(R.string.doorbell_notification);
                break;
            case AU_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.au.id";
                groupName = context.getString(R.string.au_title);
                break;
            case ORCHESTRA_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.orchestra.id";
                groupName = context.getString(R.string.orihs_access_request_notification_channel_name);
                break;
            case REMOTE_FACTORY_RESET_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.rfr.id";
                groupName = context.getString(R.string.rfr_notification_channel_name);
                break;
            case ALARM_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.alarm.id";
                groupName = context.getString(R.string.alarm_notifications_label);
                break;
            case VIDEO_STREAM_CHANNEL:
                groupId = "com.brabefen.notif.channel.group.videostream.id";
                groupName = context.getString(R.string.video_stream_notifications_label);
                break;
        }

        // getSystemService can return null. The guard then skips registration without any error,
        // so the caller gets no sign that the group was not created.
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannelGroup(
                    new NotificationChannelGroup(groupId, groupName));
        }
    }

    /**
     * Returns the id of the group a channel should be attached to. DVR_VIDEO_DOWNLOAD has no case,
     * so it keeps the fallback id, which no GroupType registers in createNotificationChannelGroup.
     */
    public static String getChannelGroupId(ChannelType channel) {
        String groupId = "com.brabefen.notif.channel.group..default.id";

        switch (channel) {
            case AU_OPERATION:
            case AU_SERVICE:
            case AU_NOTIFICATION:
            case AU_DEV_DEBUG:
                groupId = "com.brabefen.notif.channel.group.au.id";
                break;

            case DEVICE_OPERATION:
            case DEVICE_INVITATION:
            case DEVICE_OFFLINE:
            case DEVICE_LOW_BATTERY:
                groupId = "com.brabefen.notif.channel.group.device.id";
                break;

            case DOORBELL_CALL_NOTIFICATION:
            case CAMERA_MOTION_NOTIFICATION:
                groupId = "com.brabefen.notif.channel.group.doorbell.id";
                break;

            case ORCHESTRA_ACCESS_REQUEST_NOTIFICATION:
                groupId = "com.brabefen.notif.channel.group.orchestra.id";
                break;

            case REMOTE_FACTORY_RESET_NOTIFICATION:
                groupId = "com.brabefen.notif.channel.group.rfr.id";
                break;

            case ALARM_LEGACY_NOTIFICATIONS:
            case ARMING_NOTIFICATIONS:
            case ALARM_DEVICE_ACTIVITY_NOTIFICATION:
            case ALARM_SYSTEM_MESSAGES:
            case ALARM_CRITICAL_NOTIFICATIONS:
                groupId = "com.brabefen.notif.channel.group.alarm.id";
                break;

            case VIDEO_STREAM_MOTION:
            case VIDEO_STREAM_DOORBELL:
                groupId = "com.brabefen.notif.channel.group.videostream.id";
                break;
        }

        return groupId;
    }

    /**
     * Returns the channel id for a type. Every current constant has its own case with a distinct
     * string, so the fallback id is reached only by a constant without a case.
     */
    public static String getChannelId(ChannelType channelType) {
        String channelId = "com.brabefen.notif.channel.default.id";

        switch (channelType) {

            case AU_OPERATION:
                channelId = "com.brabefen.notif.channel.au.operation";
                break;

            case AU_SERVICE:
                channelId = "com.brabefen.notif.channel.au.service";
                break;

            case AU_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.au.notification";
                break;

            case AU_DEV_DEBUG:
                channelId = "com.brabefen.notif.channel.au.dev.debug";
                break;

            case DEVICE_OPERATION:
                channelId = "com.brabefen.notif.channel.device.operation";
                break;

            case DEVICE_INVITATION:
                channelId = "com.brabefen.notif.channel.device.invitation";
                break;

            case DEVICE_OFFLINE:
                channelId = "com.brabefen.notif.channel.device.offline";
                break;

            case DEVICE_LOW_BATTERY:
                channelId = "com.brabefen.notif.channel.device.lowbattery";
                break;

            case DOORBELL_CALL_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.doorbell.call";
                break;

            // Camera motion uses the doorbell id prefix and, in getChannelGroupId, also lands in
            // the doorbell group.
            case CAMERA_MOTION_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.doorbell.pr";
                break;

            case DVR_VIDEO_DOWNLOAD:
                channelId = "com.brabefen.notif.channel.dvr";
                break;

            case ORCHESTRA_ACCESS_REQUEST_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.orchestra.ar";
                break;

            case REMOTE_FACTORY_RESET_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.rfr.request";
                break;

            case ALARM_LEGACY_NOTIFICATIONS:
                channelId = "com.brabefen.notif.channel.alarm.alarm";
                break;

            case ARMING_NOTIFICATIONS:
                channelId = "com.brabefen.notif.channel.alarm.arming";
                break;

            case ALARM_DEVICE_ACTIVITY_NOTIFICATION:
                channelId = "com.brabefen.notif.channel.alarm.activity";
                break;

            case ALARM_SYSTEM_MESSAGES:
                channelId = "com.brabefen.notif.channel.alarm.system";
                break;

            case ALARM_CRITICAL_NOTIFICATIONS:
                channelId = "com.brabefen.notif.channel.alarm.critical";
                break;

            case VIDEO_STREAM_MOTION:
                channelId = "com.brabefen.notif.channel.vs.motion";
                break;

            case VIDEO_STREAM_DOORBELL:
                channelId = "com.brabefen.notif.channel.vs.doorbell";
                break;
        }

        return channelId;
    }

    /**
     * Resolves the user-visible channel label from string resources through the given Context, so
     * the text follows that Context's locale. Every current constant has a case, so the app-name
     * label is only a fallback.
     */
    public static String getChannelName(Context context, ChannelType channelType) {
        String channelName = context.getString(R.string.app_name);

        switch (channelType) {
            case AU_OPERATION:
                channelName = context.getString(R.string.au_notif_operation);
                break;
            case AU_SERVICE:
                channelName = context.getString(R.string.au_notif_service);
                break;
            case AU_NOTIFICATION:
                channelName = context.getString(R.string.au_notif_notification);
                break;
            case AU_DEV_DEBUG:
                channelName = context.getString(R.string.au_notif_debug);
                break;
            case DEVICE_OPERATION:
                channelName = context.getString(R.string.device_operation);
                break;
            case DEVICE_INVITATION:
                channelName = context.getString(R.string.device_invitation);
                break;
            case DEVICE_OFFLINE:
                channelName = context.getString(R.string.device_offline);
                break;
            case DEVICE_LOW_BATTERY:
                channelName = context.getString(R.string.device_low_battery);
                break;
            case DOORBELL_CALL_NOTIFICATION:
                channelName = context.getString(R.string.doorbell_call);
                break;
            case CAMERA_MOTION_NOTIFICATION:
                channelName = context.getString(R.string.doorbell_motion);
                break;
            case DVR_VIDEO_DOWNLOAD:
                channelName = context.getString(R.string.channel_download_name);
                break;
            case ORCHESTRA_ACCESS_REQUEST_NOTIFICATION:
                channelName = context.getString(R.string.orihs_access_request_notification_channel_name);
                break;
            case REMOTE_FACTORY_RESET_NOTIFICATION:
                channelName = context.getString(R.string.rfr_notification_channel_name);
                break;
            // Legacy and critical alarm channels resolve to the same label, so the two channels
            // show identical names even though their ids differ.
            case ALARM_LEGACY_NOTIFICATIONS:
            case ALARM_CRITICAL_NOTIFICATIONS:
                channelName = context.getString(R.string.alarm_notifications_label);
                break;
            case ARMING_NOTIFICATIONS:
                channelName = context.getString(R.string.arming_notifications_label);
                break;
            case ALARM_DEVICE_ACTIVITY_NOTIFICATION:
                channelName = context.getString(R.string.alarm_device_activity_label);
                break;
            case ALARM_SYSTEM_MESSAGES:
                channelName = context.getString(R.string.system_messages_label);
                break;
            case VIDEO_STREAM_MOTION:
                channelName = context.getString(R.string.video_stream_motion);
                break;
            case VIDEO_STREAM_DOORBELL:
                channelName = context.getString(R.string.video_stream_doorbell);
                break;
        }

        return channelName;
    }

    /**
     * Maps each type to a NotificationManager importance level through case fall-through. For
     * example, DEVICE_LOW_BATTERY returns IMPORTANCE_LOW. DVR_VIDEO_DOWNLOAD has no case and
     * reaches the default branch, so it gets IMPORTANCE_MIN.
     */
    public static int getChannelImportance(ChannelType channelType) {
        switch (channelType) {

            case AU_OPERATION:
            case AU_NOTIFICATION:

            case DEVICE_OPERATION:

            case DOORBELL_CALL_NOTIFICATION:
            case CAMERA_MOTION_NOTIFICATION:

            case ORCHESTRA_ACCESS_REQUEST_NOTIFICATION:

            case REMOTE_FACTORY_RESET_NOTIFICATION:

            case ALARM_LEGACY_NOTIFICATIONS:
            case ARMING_NOTIFICATIONS:
            case ALARM_DEVICE_ACTIVITY_NOTIFICATION:
            case ALARM_SYSTEM_MESSAGES:
            case ALARM_CRITICAL_NOTIFICATIONS:

            case VIDEO_STREAM_MOTION:
            case VIDEO_STREAM_DOORBELL:
                // All the case labels above fall through to this single return, so moving a type
                // between levels only means moving its label.
                return NotificationManager.IMPORTANCE_HIGH;

            case DEVICE_INVITATION:
            case DEVICE_OFFLINE:
            case AU_SERVICE:
            case AU_DEV_DEBUG:
                return NotificationManager.IMPORTANCE_DEFAULT;

            case DEVICE_LOW_BATTERY:
                return NotificationManager.IMPORTANCE_LOW;

            default:
                return NotificationManager.IMPORTANCE_MIN;
        }
    }

    /**
     * Channel custom sound control
     * Returns the custom sound to use for this channel or null
     */
    @Nullable
    public static String getChannelCustomSound(@NotNull ChannelType channelType) {
        // Only two types get a sound. The values are returned as plain names and are not resolved
        // into a resource or URI here. Critical alarms get the first name, doorbell calls get the
        // second, and every other type gets null.
        if (channelType == ChannelType.ALARM_CRITICAL_NOTIFICATIONS) {
            return "yale_phoenix_alarm5_15s";
        }
        else if (channelType == ChannelType.DOORBELL_CALL_NOTIFICATION) {
            return "doorbell_chime_x2";
        }
        return null;
    }

    /**
     * Channel custom vibration control
     * Returns a long[] containing the custom vibration pattern or null if no specific pattern is defined
     */
    @Nullable
    public static long[] getChannelCustomVibration(@NotNull ChannelType channelType) {
        // Only doorbell calls get a pattern. Read as an Android vibration pattern of alternating
        // off and on durations, {500, 300} waits 500 ms and then vibrates once for 300 ms.
        if (channelType == ChannelType.DOORBELL_CALL_NOTIFICATION) {
            return new long[] { 500, 300 };
        }
        return null;
    }
}
