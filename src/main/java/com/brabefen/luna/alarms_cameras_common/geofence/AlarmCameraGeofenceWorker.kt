/*
 * Runs background work for a house's geofence and takes one of three paths, picked from flags in
 * the input Data: reinstall every house geofence, carry out a privacy action chosen from a
 * notification button, or react to an entry or exit transition. On a transition it checks three
 * features of the house at once on the IO dispatcher: alarm arm and disarm reminders, the doorbell
 * notification mode and camera privacy mode. Each check gives true, false or null, where null
 * means the feature is not set up or is off, and any false makes WorkManager retry the work. The
 * companion object keeps counters and a house-to-number map for the life of the process, so
 * repeated runs give the same house the same notification ids and can cancel or replace earlier
 * notifications.
 */
package com.brabefen.luna.alarms_cameras_common.geofence

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.brabefen.luna.Luna
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.ArmState
import com.brabefen.luna.model.User
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.system.notifications.ChannelManager
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.getNotificationManager
import com.brabefen.luna.utils.isPermissionGranted
import com.brabefen.luna.utils.isSuccessFul
import com.brabefen.luna.utils.valueOrNull
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.google.android.gms.location.Geofence
import com.pelnetro.design.theme.Icons
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * A Hilt worker built by assisted injection. WorkManager supplies the context and parameters, and
 * the three repositories come from the dependency graph.
 */
@HiltWorker
class AlarmCameraGeofenceWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted workerParams: WorkerParameters,
    private val geoFenceRepository: GeoFenceRepository,
    private val alarmRepository: AlarmRepository,
    private val doorbellRepository: DoorbellRepository
) : CoroutineWorker(context, workerParams) {

    /**
     * The early exits are checked in order: no signed-in user, too many attempts, the reinstall
     * flag, the action flag, then missing transition input. The first two return failure and are
     * never retried.
     */
    override suspend fun doWork(): Result {
        logger.info("doWork")
        Luna.getApp().initToLevel(1)

        // If there is no current user we're probably logged out, no geofence work can be done.
        if (User.currentUser() == null) {
            logger.warn("CurrentUser is null on geofence work trigger - probably logged out, do nothing")
            return Result.failure()
        }

        // runAttemptCount starts at 0, so runs 0 through 3 can ask for a retry. The fifth run,
        // with a count of 4, gives up with failure.
        if (runAttemptCount > 3) {
            logger.error("doWork retries $runAttemptCount, giving up")
            return Result.failure()
        }

        // The reinstall flag is checked before the action flag, so input that sets both only
        // reinstalls the geofences.
        if (inputData.getBoolean("boot_install", false)) {
            return reinstallGeofences()
        }

        if (inputData.getBoolean(WORK_ID_EXTRA_BUNDLE, false)) {
            return handleActionWork(inputData)
        }

        val houseId = inputData.getString("house_id")
        // -1 stands for a missing key. The Play services transition constants are positive, so -1
        // can never be mistaken for a real transition.
        val transition = inputData.getInt("GEOFENCE_TRANSITION_KEY", -1)
        if (houseId == null || transition == -1) {
            return Result.failure()
        }

        // Posts a notification only when auto-unlock debugging is on in the config. Otherwise it
        // does nothing.
        showDebugNotification(transition)

        // The three branches run at the same time. A branch whose entity is missing or turned off
        // gives null, and filterNotNull drops it, so only features that actually ran count toward
        // the result.
        val results = withContext(Dispatchers.IO) {
            listOf(
                async {
                    logger.info("getAlarmGeoFenceFlow")
                    // Only the first value the flow emits is read. An alarm geofence counts only
                    // if at least one of its two reminders is on.
                    geoFenceRepository.getAlarmGeoFenceFlow(houseId).firstOrNull()
                        ?.takeIf { alarmGeoFence ->
                            alarmGeoFence.alarmGeoFenceActionEntity.armReminder ||
                                    alarmGeoFence.alarmGeoFenceActionEntity.disarmReminder }
                        ?.let { alarmGeoFence ->
                            handleAlarmGeofence(alarmGeoFence, transition)
                        }.also {
                            logger.info("getAlarmGeoFenceFlow returning $it")
                        }
                },
                async {
                    logger.info("getDoorbellModeGeofence")
                    geoFenceRepository.getDoorbellModeGeofence(houseId).firstOrNull()
                        ?.takeIf { doorbellModeGeoFenceActionEntity ->
                            doorbellModeGeoFenceActionEntity.enabled
                        }
                        ?.let { doorbellModeGeoFenceActionEntity ->
                            handleDoorbellGeofence(doorbellModeGeoFenceActionEntity, transition)
                        }.also {
                            logger.info("getDoorbellModeGeofence returning $it")
                        }
                },
                async {
                    logger.info("getPrivacyModeGeofence")
                    geoFenceRepository.getPrivacyModeGeofence(houseId).firstOrNull()
                        ?.takeIf { privacyModeGeoFenceAction ->
                            privacyModeGeoFenceAction.enabled
                        }
                        ?.let { privacyModeGeoFenceAction ->
                            handlePrivacyGeofence(privacyModeGeoFenceAction, transition)
                        }.also {
                            logger.info("getPrivacyModeGeofence return $it")
                        }
                }
            ).awaitAll().filterNotNull()
        }

        // all() on an empty list is true. With results [] the work succeeds, [true, true]
        // succeeds, and [true, false] returns retry, which runs all three branches again.
        return if (results.all { it }) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    /**
     * Returns false when areas is null. It also returns false when the list is empty, because
     * contains() never matches. Example: areas ["a1"] with areaArmState a1=ARMED and a2=UNSET
     * gives true; with a1=UNSET it gives false.
     */
    private fun isAnyAreaArmed(alarmHub: AlarmHub, areas: List<String>?) : Boolean {
        return areas?.let {
            alarmHub.status.areaArmState.any { areaArmState ->
                areaArmState.state != ArmState.ARM_STATE_UNSET &&
                        areas.contains(areaArmState.areaId)
            }
        } ?: false
    }

    /**
     * The channel is created on every call. Android ignores a second create for an existing
     * channel id apart from name and description changes, so this is safe to repeat before each
     * notification.
     */
    private fun createNotificationBuilder(context: Context) : NotificationCompat.Builder {
        val channel = NotificationChannel(
            ChannelManager.getChannelId(ChannelManager.ChannelType.AU_NOTIFICATION),
            ChannelManager.getChannelName(context, ChannelManager.ChannelType.AU_NOTIFICATION),
            NotificationManager.IMPORTANCE_HIGH
        )
        context.getNotificationManager().createNotificationChannel(channel)
        return NotificationCompat.Builder(context, channel.id)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_notification_icon)
    }

    /**
     * Each debug notification takes the next id from notificationIdCounter, which starts at
     * 1910100000, so new ones never replace older ones. A transition other than enter or exit is
     * shown as its raw number.
     */
    @SuppressLint("MissingPermission")
    private fun showDebugNotification(transition:Int)  {
        if (LunaConfig.getConfig().isDebuggingAutoUnlock()) {
            val notificationBuilder =
                createNotificationBuilder(applicationContext)
            val notification = notificationBuilder
                .setContentTitle("Geofence debug transition")
                .setContentText(
                    when (transition) {
                        Geofence.GEOFENCE_TRANSITION_ENTER -> "ENTER"
                        Geofence.GEOFENCE_TRANSITION_EXIT -> "EXIT"
                        else -> transition
                    }.toString()
                )
                .build()
            NotificationManagerCompat.from(applicationContext)
                .notify(notificationIdCounter.getAndIncrement(), notification)
        }
    }

    /**
     * Handles alarm tasks based on given geofence transition.
     *
     * @param alarmGeoFence The [AlarmGeoFence] object containing information about the geofence
     *                     and its associated alarm action.
     * @param geofenceTransition The type of geofence transition (e.g., ENTER, EXIT, DWELL)
     *                           that occurred, as defined in [Geofence].
     * @return `true` if the action was completed successfully, `false` otherwise.
     */
    private suspend fun handleAlarmGeofence(alarmGeoFence: AlarmGeoFence, geofenceTransition: Int): Boolean {
        // The builder is created before the hub details are fetched, and it is only used if a
        // notification is shown.
        logger.info("doAlarmWork")
        val notificationBuilder =
            createNotificationBuilder(applicationContext)
        val alarmId = alarmGeoFence.alarmGeoFenceActionEntity.alarmId
        val areas = alarmGeoFence.alarmGeoFenceActionEntity.areas
        val shouldRemindToDisarm = alarmGeoFence.alarmGeoFenceActionEntity.disarmReminder
        val shouldRemindToArm = alarmGeoFence.alarmGeoFenceActionEntity.armReminder

        // The repository returns either Success or Failure. A Failure is wrapped in a
        // ViewModelException only so its message can be logged, then false is returned and doWork
        // retries.
        val result = alarmRepository.getAlarmHubDetails(alarmId)
        val operationType = OperationType.EVENT

        // The try covers the Success branch, so an exception while building or posting the
        // notification is logged and turns into false instead of failing the worker.
        return try {
            when (result) {
                is AuResult.Success -> {
                    val alarmHub = result.value
                    // The armed state is worked out once and passed for both transitions.
                    // showAlarmNotification decides from it whether the enter or the exit reminder
                    // applies.
                    val isAnyAreaArmedOnEnter = isAnyAreaArmed(alarmHub, areas)
                    showAlarmNotification(
                        geofenceTransition,
                        shouldRemindToDisarm,
                        shouldRemindToArm,
                        isAnyAreaArmedOnEnter,
                        notificationBuilder,
                        alarmHub.houseId,
                        alarmHub.ID
                    )
                    // The result is true even when no notification meets its conditions, because
                    // only fetch errors should cause a retry.
                    true
                }
                is AuResult.Failure -> {
                    val exception = ViewModelException(
                        operationType,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    logger.error("Error getting alarm details ${exception.message}")
                    false
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(operationType, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error getting alarm details ${exception.message}")
            false
        }
    }

    /**
     * Handles doorbell-specific actions based on the provided geofence transition.
     *
     * @param doorbellGeofence The [DoorbellModeGeoFenceActionEntity] containing information about the doorbell geofence action.
     * @param geofenceTransition The type of geofence transition (e.g., ENTER, EXIT, DWELL) that occurred,
     *                           as defined in [Geofence].
     * @return `true` if the action was completed successfully, `false` otherwise.
     */
    private suspend fun handleDoorbellGeofence(doorbellGeofence: DoorbellModeGeoFenceActionEntity, geofenceTransition: Int): Boolean {
        logger.info("doCameraWork doorbell transition=$geofenceTransition, $doorbellGeofence")
        // If the doorbell is not in the local database, the method reports success so the worker
        // does not retry.
        val doorbell = doorbellRepository.doorbellFromDB(doorbellGeofence.cameraId)
        doorbell ?: return true

        // A dwell transition, or any other value, gives null, and that ends the method with true
        // and no patch.
        val notificationMode = when (geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> doorbellGeofence.homeMode
            Geofence.GEOFENCE_TRANSITION_EXIT -> doorbellGeofence.awayMode
            else -> null
        }

        // The current settings are turned into a DTO and copied with the new mode. Example: on
        // EXIT with awayMode None, only isDoorbellButtonNotificationEnabled becomes false. The
        // result is null if the doorbell has no settings, or if toSettingsDtoMode gives null.
        val patchedSettings = when(notificationMode) {
            null -> {
                // No action for this transition
                null
            }

            DoorbellGeofenceNotificationMode.None -> {
                doorbell.doorbellSettings
                    ?.asDto(doorbell.cameraType)
                    ?.copy(
                        isDoorbellButtonNotificationEnabled = false
                    )
            }

            DoorbellGeofenceNotificationMode.Text,
            DoorbellGeofenceNotificationMode.Call -> {
                notificationMode.toSettingsDtoMode()?.let { settingsDtoNotificationMode ->
                    doorbell.doorbellSettings
                        ?.asDto(doorbell.cameraType)
                        ?.copy(
                            doorbellNotificationMode = settingsDtoNotificationMode,
                            isDoorbellButtonNotificationEnabled = true
                        )
                }
            }
        }

        // A null patch means there is nothing to change, so true is returned and nothing is sent.
        patchedSettings ?: return true

        logger.info("Patching user settings")

        // Only the success of the settings update is returned. A false result makes doWork retry
        // every branch.
        val result = doorbellRepository
            .updateEagleDoorbellUserSettings(doorbellGeofence.cameraId, patchedSettings)
            .isSuccessFul()

        return result
    }

    /**
     * Handles privacy mode actions based on the geofence transition.
     *
     * @param privacyModeGeofence The [PrivacyModeGeoFenceAction] containing privacy mode settings
     *                           for specific cameras and houses.
     * @param geofenceTransition The type of geofence transition (e.g., ENTER, EXIT, DWELL) that occurred,
     *                           as defined in [Geofence].
     * @return `true` if the action was completed successfully, `false` otherwise.
     */
    private suspend fun handlePrivacyGeofence(privacyModeGeofence: PrivacyModeGeoFenceAction, geofenceTransition: Int): Boolean {
        logger.info("doCameraWork privacy mode transition=$geofenceTransition, $privacyModeGeofence")

        // Only cameras that still belong to the house are offered in the Text notification or
        // toggled.
        val cameraIdsToModify = doorbellRepository
            .doorbellsFromDB(privacyModeGeofence.houseId)
            .mapNotNull(Doorbell::getID)
            .toSet()
            .let { houseCameraIds -> privacyModeGeofence.cameraIds.intersect(houseCameraIds) }

        // For a transition other than enter or exit, the method returns before any notification is
        // cancelled.
        val privacyMode = when (geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> privacyModeGeofence.arrivingMode
            Geofence.GEOFENCE_TRANSITION_EXIT -> privacyModeGeofence.leavingMode
            else -> return true
        }

        // Both per-house privacy notifications are cleared before a new one may be posted, so an
        // old enable prompt never stays next to a new disable prompt.
        val notificationManager = NotificationManagerCompat.from(applicationContext)

        // since it will go from enable to disable (or vice versa), one of both notifications must be dismissed
        notificationManager.cancel(NotificationIds.CAMERA_PRIVACY_ENABLE.getId(privacyModeGeofence.houseId))
        notificationManager.cancel(NotificationIds.CAMERA_PRIVACY_DISABLE.getId(privacyModeGeofence.houseId))

        // The Text branch returns true whatever showPrivacyModeNotification returns. Only the
        // Toggle branch can report failure, and that happens when any camera update fails.
        return when (privacyMode.mode) {
            PrivacyGeofenceNotificationMode.None -> {
                true
            }
            PrivacyGeofenceNotificationMode.Text -> {
                showPrivacyModeNotification(privacyModeGeofence.houseId, cameraIdsToModify.toTypedArray(), geofenceTransition)
                true
            }
            PrivacyGeofenceNotificationMode.Toggle -> {
                togglePrivacyMode(cameraIdsToModify.toList(), privacyMode.destinationToggleMode)
            }
        }
    }

    /**
     * A failed install asks for a retry. The retry is still limited by the attempt check in
     * doWork.
     */
    private suspend fun reinstallGeofences(): Result {
        return if (geoFenceRepository.installAllHousesGeofences(applicationContext)) {
            Result.success()
        } else {
            logger.warn("Some geofence failed to install. Queue retry.")
            Result.retry()
        }
    }

    /**
     * Handles actions for privacy mode and notifications.
     *
     * @param inputData The [Data] object containing action, camera IDs, and notification ID for the work.
     * @return The result of the action handling, typically [Result.success].
     */
    private suspend fun handleActionWork(inputData: Data): Result {
        // An unknown or missing action, or a missing cameraIds array, does nothing. The method
        // always returns success, whatever the toggle returns, so these actions are never retried.
        val action = inputData.getString("action")

        when (action) {
            "enable" -> {
                logger.info("Running Enable privacy mode work")
                val cameraIds = inputData.getStringArray("cameraIds")
                // "enable" passes true to togglePrivacyMode, and "disable" below passes false.
                cameraIds?.toList()?.let { camerasList -> togglePrivacyMode(camerasList, true) }
            }

            "disable" -> {
                logger.info("Running Disable privacy mode work")
                val cameraIds = inputData.getStringArray("cameraIds")
                cameraIds?.toList()?.let { camerasList -> togglePrivacyMode(camerasList, false) }
            }

            "dismiss" -> {
                logger.info("Dismissed privacy mode notification")
            }
        }

        return Result.success()
    }

    /**
     * Toggles the privacy mode state for the specified cameras.
     *
     * @param cameraIds: A list of camera IDs to be modified.
     * @param enablePrivacyMode: A boolean indicating whether to enable or disable privacy mode.
     * @return `true` if the privacy mode was successfully toggled for all cameras, `false` otherwise.
     */
    private suspend fun togglePrivacyMode(cameraIds: List<String>, enablePrivacyMode: Boolean) : Boolean {
        logger.info("togglePrivacyMode, $cameraIds, enablePrivacyMode=$enablePrivacyMode")

        // map is eager, so setPrivacyMode is called one camera after another for every camera,
        // even after one fails. Example: results [true, false, true] give false. An empty list
        // gives true.
        return cameraIds
            .map { cameraId -> doorbellRepository.setPrivacyMode(cameraId, enablePrivacyMode).isSuccessFul() }
            .all {
                it
            }
    }

    @SuppressLint("MissingPermission") // See checks inside code that make this valid.
    private suspend fun showPrivacyModeNotification(houseId: String, cameraIds: Array<String>, geofenceTransition: Int) : Boolean {
        // Title, text, action label and id are filled in by the transition branch below.
        val notificationBuilder = createNotificationBuilder(applicationContext)
        var notificationActionName = ""
        var notificationTitle = ""
        var notificationText = ""
        var notificationId = -1
        // Privacy toggle flag should represent the desired state and must match with the proposed actions
        var newPrivacyFlag = false

        // On ENTER the button is "enable" and the state the cameras are checked against is false.
        // On EXIT the button is "disable" and that state is true. The action string is later
        // derived from newPrivacyFlag, so the two must stay in step.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            notificationTitle = context.getString(R.string.arriving_home_notification_title)
            notificationText =context.getString(R.string.notification_text_enable_privacy_mode_reminder)
            notificationActionName = context.getString(R.string.enable)
            notificationId = NotificationIds.CAMERA_PRIVACY_ENABLE.getId(houseId)
            newPrivacyFlag = false
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            notificationTitle = context.getString(R.string.leaving_home_notification_title)
            notificationText = context.getString(R.string.notification_text_disable_privacy_mode_reminder)
            notificationActionName = context.getString(R.string.disable)
            notificationId = NotificationIds.CAMERA_PRIVACY_DISABLE.getId(houseId)
            newPrivacyFlag = true
        } else {
            // unknown transition
            return true
        }

        // This untranslated key goes into the broadcast extras and is matched against "enable" and
        // "disable" in handleActionWork. The translated label is only shown on the button.
        val val_notificationActionName = when (newPrivacyFlag) {
            false -> "enable"
            true -> "disable"
        }

        // Permission is checked before anything else is built, and false is returned without
        // posting.
        if (!applicationContext.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            return false
        }

        // If cameras are already in the desired state (privacy/public)
        // notification is not needed, is an invalid user action.
        val showNotification = doorbellRepository
            .getDoorbellsMine()
            .map { vrDoorbells ->
                vrDoorbells.value
                    .filter { cameraIds.contains(it.getID()) }
                    .any { doorbell -> doorbell.doorbellSettings?.device?.enabled != newPrivacyFlag }
            }
            .valueOrNull()

        // Only an explicit false stops the notification. A failed repository call makes
        // valueOrNull null, and the notification is still shown.
        if (showNotification == false) {
            logger.info("All cameras are already in the desired privacy mode settings, cancelling work.")
            return true
        }

        val doorbellIntent = HouseActivity.createIntentToDoorbell(applicationContext, houseId)
        // The action broadcast carries the notification id, the action key and the camera ids. The
        // dismiss broadcast below carries only the id and "dismiss".
        val actionIntent = AlarmCameraGeofenceBroadcastReceiver.createIntent(context, Bundle().apply {
            putInt(NOTIFICATION_ID, notificationId)
            putString("action", val_notificationActionName)
            putStringArray("cameraIds", cameraIds)
        })
        val dismissIntent = AlarmCameraGeofenceBroadcastReceiver.createIntent(context, Bundle().apply {
            putInt(NOTIFICATION_ID, notificationId)
            putString("action", "dismiss")
        })
        // The request codes are fixed and FLAG_CANCEL_CURRENT is set, so each call cancels any
        // earlier PendingIntent with the same code and intent. Only the newest privacy
        // notification's buttons carry live extras.
        val actionPendingIntent = PendingIntent.getBroadcast(applicationContext, RequestCodes.ACTION, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val dismissPendingIntent = PendingIntent.getBroadcast(applicationContext, RequestCodes.DISMISS, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val tapPendingIntent =
            PendingIntent.getActivity(
                applicationContext,
                RequestCodes.CAMERA_LIST,
                doorbellIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        val notification: Notification = notificationBuilder
            .setContentTitle(notificationTitle)
            .setContentText(notificationText)
            .setAutoCancel(true)
            .setContentIntent(tapPendingIntent)
            // Add action to cancel the task from notification
            .addAction(Icons.XMARK.resId,
                applicationContext.getString(R.string.dismiss),
                dismissPendingIntent)
            // Add action to follow the required task from notification
            .addAction(Icons.STATE_EYE_SLASH.resId,
                notificationActionName,
                actionPendingIntent)
            .build()

        // The id depends on the house and the transition type, so a newer prompt of the same type
        // for a house replaces the older one.
        NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)

        return true
    }

    @SuppressLint("MissingPermission") // See checks inside code that make this valid.
    private fun showAlarmNotification(geofencingTransition: Int?, disarmReminder: Boolean?, armReminder: Boolean?, areasArmed: Boolean, notificationBuilder: NotificationCompat.Builder, houseId: String, alarmId: String) {
        if (!applicationContext.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            return
        }
        val keychainIntent = LunaIntents.clearActivityStackToKeychainIntent(context)
        // The activity list puts the keychain screen under the house alarm screen, so tapping
        // opens the alarm screen with that back stack.
        val alarmIntent = HouseActivity.createIntent(context, houseId, alarmId, true).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces
        // its extras with this house and alarm.
        val pendingIntent =
            PendingIntent.getActivities(
                context,
                0,
                arrayOf(keychainIntent, alarmIntent),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        // Example: ENTER with disarmReminder true and an armed area posts the enter reminder. EXIT
        // with armReminder true and no armed area posts the exit reminder. Any other mix,
        // including dwell, is only logged.
        when {
            // Notify about arming
            geofencingTransition == Geofence.GEOFENCE_TRANSITION_ENTER &&
                    disarmReminder == true &&
                    areasArmed -> {
                notificationBuilder
                    .setContentTitle(
                        applicationContext.getString(
                            R.string.alarm_geo_fence_notification_armed_title
                        )
                    )
                    .setContentText(
                        applicationContext.getString(
                            R.string.alarm_geo_fence_notification_armed_content
                        )
                    )
                    .setContentIntent(pendingIntent)

                // ALARM_ENTER and ALARM_EXIT ids are per house, so the enter and exit reminders
                // for one house replace only their own earlier notification.
                NotificationManagerCompat.from(applicationContext)
                    .notify(NotificationIds.ALARM_ENTER.getId(houseId), notificationBuilder.build())
            }
            // Notify about disarming
            geofencingTransition == Geofence.GEOFENCE_TRANSITION_EXIT &&
                    armReminder == true &&
                    !areasArmed -> {
                notificationBuilder
                    .setContentTitle(
                        applicationContext.getString(
                            R.string.alarm_geo_fence_notification_disarmed_title
                        )
                    )
                    .setContentText(
                        applicationContext.getString(
                            R.string.alarm_geo_fence_notification_disarmed_content
                        )
                    )
                    .setContentIntent(pendingIntent)

                NotificationManagerCompat.from(applicationContext)
                    .notify(NotificationIds.ALARM_EXIT.getId(houseId), notificationBuilder.build())
            }
            else -> {
                logger.info(
                    "Condition for displaying push notification not met: \n" +
                            "geofencingTransition $geofencingTransition " +
                            "(${Geofence.GEOFENCE_TRANSITION_ENTER} = Enter, " +
                            "${Geofence.GEOFENCE_TRANSITION_EXIT} = Exit, " +
                            "${Geofence.GEOFENCE_TRANSITION_DWELL} = dwell)\n" +
                            "disarmReminder: $disarmReminder \n" +
                            "armReminder: $armReminder \n" +
                            "Areas to notify about are armed: $areasArmed"
                )
            }
        }
    }

    companion object {
        /**
         * Bundle key for the notification id, set in both broadcast intents that
         * showPrivacyModeNotification builds.
         */
        const val NOTIFICATION_ID = "notificationId"

        private val logger: Logger = LoggerFactory.getLogger("AlarmCameraGeofenceWorker")

        /**
         * Gives each house its order number the first time getId sees it. It lives only as long as
         * the process.
         */
        private val notificationCounter = AtomicInteger(0)

        /**
         * Used only for debug notifications, which count up from a base well above the per-house
         * id range.
         */
        private val notificationIdCounter = AtomicInteger(1910100000)
        /**
         * Caches each house's base id, so all four notification types for a house stay stable
         * while the process runs.
         */
        private val notificationIdsByHouse = ConcurrentHashMap<String, Int>()

        /**
         * Input Data key for a boolean. When it is true, doWork sends the work to
         * handleActionWork.
         */
        const val WORK_ID_EXTRA_BUNDLE = "extra_work"

        /**
         * The work is enqueued without a unique name, so each call adds one more separate
         * reinstall request.
         */
        fun enqueueReinstallGeofencesWork(context: Context) {
            val inputData = Data.Builder()
                .putBoolean("boot_install", true)
                .build()
            val reinstallGeofenceRequest = OneTimeWorkRequestBuilder<AlarmCameraGeofenceWorker>()
                .setInputData(inputData)
                .build()

            WorkManager.getInstance(context).enqueue(reinstallGeofenceRequest)
        }

        /**
         * baseOffset picks the notification type inside a house's block of four ids.
         */
        enum class NotificationIds(private val baseOffset: Int) {
            CAMERA_PRIVACY_ENABLE(10),
            CAMERA_PRIVACY_DISABLE(11),
            ALARM_ENTER(12),
            ALARM_EXIT(13);

            /**
            For the multiple notification point of view
            [houseNumberOrderingId] is the accumulated order of houses given by [notificationCounter],
            [offset] is the starting id, and [baseOffset] the gap for each type of notification
            */
            internal fun getId(houseId: String) : Int {
                // Example: the first house seen gets 0 * 4 + 1910000001, so its ALARM_ENTER id is
                // 1910000013. The second house gets 1910000005, so its CAMERA_PRIVACY_ENABLE id is
                // 1910000015. Each house uses four ids in a row that never overlap another
                // house's.
                val offset = 1910000001
                // computeIfAbsent runs the counter block at most once per house, even when two
                // workers call it at the same moment.
                val houseNumberOrderingId = notificationIdsByHouse.computeIfAbsent(houseId) {
                    val houseNumber = notificationCounter.getAndIncrement()
                    houseNumber * NotificationIds.entries.size + offset
                }
                return houseNumberOrderingId + baseOffset
            }
        }

        /**
         * Separate codes keep the action, dismiss and tap PendingIntents apart even when their
         * intents differ only in extras.
         */
        object RequestCodes {
            const val DISMISS = 201
            const val ACTION = 202
            const val CAMERA_LIST = 204
        }
    }
}
