package com.brabefen.luna.alarms.armDisarm

/**
 * How the three arming buttons of the dashboard are drawn together: the state of the disarm, away
 * and home button for each situation of the system or of the selected area. While an arm or disarm
 * request is in flight only its button shows progress; while areas are arming, disarm stays
 * available to stop the exit delay.
 */
enum class IconSetState(
    val disarm: ArmIconState,
    val away: ArmIconState,
    val home: ArmIconState
) {
    NEUTRAL(ArmIconState.ENABLED, ArmIconState.ENABLED, ArmIconState.ENABLED),
    DISABLED(ArmIconState.DISABLED, ArmIconState.DISABLED, ArmIconState.DISABLED),
    DISARMED(ArmIconState.HIGHLIGHTED, ArmIconState.ENABLED, ArmIconState.ENABLED),
    AWAY(ArmIconState.ENABLED, ArmIconState.HIGHLIGHTED, ArmIconState.ENABLED),
    HOME(ArmIconState.ENABLED, ArmIconState.ENABLED, ArmIconState.HIGHLIGHTED),
    ALARM(ArmIconState.ENABLED, ArmIconState.DISABLED, ArmIconState.DISABLED),
    AWAY_ARMING(ArmIconState.ENABLED, ArmIconState.ARMING, ArmIconState.DISABLED),
    HOME_ARMING(ArmIconState.ENABLED, ArmIconState.DISABLED, ArmIconState.ARMING),
    SYSTEM_AREA_AWAY_ARMING(ArmIconState.ENABLED, ArmIconState.ARMING, ArmIconState.ENABLED),
    SYSTEM_AREA_HOME_ARMING(ArmIconState.ENABLED, ArmIconState.ENABLED, ArmIconState.ARMING),
    SYSTEM_AREA_HOME_AWAY_ARMING(ArmIconState.ENABLED, ArmIconState.ARMING, ArmIconState.ARMING),
    AWAY_PROCESSING(ArmIconState.DISABLED, ArmIconState.LOADING, ArmIconState.DISABLED),
    HOME_PROCESSING(ArmIconState.DISABLED, ArmIconState.DISABLED, ArmIconState.LOADING),
    DISARMED_PROCESSING(ArmIconState.LOADING, ArmIconState.DISABLED, ArmIconState.DISABLED),
}
