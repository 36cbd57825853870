/*
 * Models a house's scheduled action as serializable data. A Plan says when it runs: one recurring
 * moment, a recurring range with start and stop actions, or a marker for deletion. Each Plan
 * carries Action values naming the doorbell cameras or alarm areas to change. The sealed
 * hierarchies use SerialName discriminators, so kotlinx.serialization can choose the subclass when
 * decoding.
 */
package com.brabefen.luna.alarms_cameras_common.schedules

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
data class ScheduledAction(
  val scheduledActionID: String,
  val houseID: String,
  val plan: Plan,
  val name: String,
) {

  @Keep
  @Serializable
  sealed class Action(val type: String) {

    @SerialName("COMMAND_DOORBELL_CAMERA_ENABLED_MODE")
    @Serializable
    @Keep
    data class CameraEnabled(
      val doorbellIDs: Set<String>,
      val state: Boolean,
    ) : Action(type = "COMMAND_DOORBELL_CAMERA_ENABLED_MODE")

    @SerialName("COMMAND_DOORBELL_CAMERA_MOTION_ALERTS_ENABLED_MODE")
    @Serializable
    @Keep
    data class CameraMotionAlerts(
      val doorbellIDs: Set<String>,
      val state: Boolean,
    ) : Action(type = "COMMAND_DOORBELL_CAMERA_MOTION_ALERTS_ENABLED_MODE")

    @SerialName("COMMAND_ALARM_AREA_ARM_HOME")
    @Serializable
    @Keep
    data class AlarmArmHome(
      val alarmID: String,
      val areaIDs: List<String>,
    ) : Action(type = "COMMAND_ALARM_AREA_ARM_HOME")

    @SerialName("COMMAND_ALARM_AREA_ARM_AWAY")
    @Serializable
    @Keep
    data class AlarmArmAway(
      val alarmID: String,
      val areaIDs: List<String>,
    ) : Action(type = "COMMAND_ALARM_AREA_ARM_AWAY")

    @SerialName("COMMAND_ALARM_AREA_DISARM")
    @Serializable
    @Keep
    data class AlarmDisarm(
      val alarmID: String,
      val areaIDs: List<String>,
    ) : Action(type = "COMMAND_ALARM_AREA_DISARM")
  }

  @Keep
  @Serializable
  sealed class Plan(val type: String) {

    @SerialName("SCHEDULED_ACTION_V2_PLAN_RECURRING_MOMENT")
    @Serializable
    @Keep
    data class MomentPlan(
      val time: Int,
      val recurrence: List<String>,
      val action: Action,
    ) : Plan(type = "SCHEDULED_ACTION_V2_PLAN_RECURRING_MOMENT")

    @SerialName("SCHEDULED_ACTION_V2_PLAN_RECURRING_RANGE")
    @Serializable
    @Keep
    data class RangePlan(
      val startTime: Int,
      val stopTime: Int,
      val recurrence: List<String>,
      val startAction: Action,
      val stopAction: Action,
    ) : Plan(type = "SCHEDULED_ACTION_V2_PLAN_RECURRING_RANGE")

    @SerialName("SCHEDULED_ACTION_V2_PLAN_FOR_DELETE")
    @Serializable
    @Keep
    data object DeletedPlan : Plan(type = "SCHEDULED_ACTION_V2_PLAN_FOR_DELETE")
  }
}
