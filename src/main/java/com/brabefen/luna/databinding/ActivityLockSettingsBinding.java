/*
 * Gives screen code direct, typed references to the views of R.layout.activity_lock_settings, so
 * no caller repeats a view lookup. Creation always runs one way. Either inflate overload builds
 * the view tree and hands its root to bind. bind searches for every required child id in turn and
 * passes the views it finds to the constructor, which only stores them in final fields. bind
 * either returns a fully populated binding or throws, so no caller ever sees a half-filled
 * instance. The root must be a CoordinatorLayout, and it ends up stored twice, as rootLayout and
 * as coordinatorLayout, which is the object getRoot returns.
 */
package com.brabefen.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.widgets.RippleTitleValueView;
import com.brabefen.luna.commons.widgets.TitledViewGroup;
import com.brabefen.luna.ui.widgets.BadgeView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Satisfies ViewBinding, whose single requirement is getRoot. Every other member is a view field,
 * the constructor, or one of the three static factories. A binding only mirrors the tree it was
 * bound from: if the layout is inflated again, the old fields still point at the old views, so a
 * new binding is needed. Field references are final, but the views behind them are the live,
 * mutable views of the hierarchy, so any change made through a field shows up on screen.
 */
public final class ActivityLockSettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind passes the same cast root both here and as coordinatorLayout, so
   * the two fields always hold one object.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * Same instance as rootLayout. No id lookup stands behind it: bind takes it straight from the
   * view it was given and casts it to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Bound from R.id.current_wifi_status as a FrameLayout. It is the first lookup in bind, so if it
   * is absent the error names this id even when later ids are missing too.
   */
  @NonNull
  public final FrameLayout currentWifiStatus;

  /**
   * Found by searching from the root on its own, not inside currentWifiStatus, so bind never
   * checks that this title actually sits in that container.
   */
  @NonNull
  public final TextView currentWifiStatusTitle;

  /**
   * A TitledViewGroup found by R.id.external_platforms. If the layout puts another view type under
   * this id, the assignment in bind fails with ClassCastException instead of the missing-view
   * error.
   */
  @NonNull
  public final TitledViewGroup externalPlatforms;

  /**
   * Its id starts with lock_setting_ rather than lock_settings_, and the field name follows the id
   * as written. Renaming the id in the layout means renaming this field and every caller with it.
   */
  @NonNull
  public final TextView lockSettingSecureRemoteAccessMessage;

  /**
   * Like every FrameLayout field, this one also accepts a subclass of FrameLayout in the layout,
   * because the check in bind is an ordinary cast.
   */
  @NonNull
  public final FrameLayout lockSettingsActiveMonitoringContainer;

  /**
   * RippleTitleValueView is a project widget. The binding holds the reference and calls nothing on
   * it, so any setup the widget needs happens in its own code during inflation, before bind runs.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsAutoCloseContainer;

  @NonNull
  public final RippleTitleValueView lockSettingsAutoLockContainer;

  @NonNull
  public final RippleTitleValueView lockSettingsAutoOpenContainer;

  /**
   * The field name turns the id part re_lock into ReLock, while lockSettingsAutounlockContainer
   * has no such split, because each name follows its own id word for word.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsAutoReLockContainer;

  /**
   * Group views like this one are bound as fields separate from the rows they seem to hold. Each
   * is found by a search of the whole tree under the root, so how deeply it is nested makes no
   * difference.
   */
  @NonNull
  public final TitledViewGroup lockSettingsAutomationGroup;

  @NonNull
  public final RippleTitleValueView lockSettingsAutounlockContainer;

  /**
   * Container and title are looked up one after the other but independently. If either is missing,
   * the whole bind fails, not just this row.
   */
  @NonNull
  public final FrameLayout lockSettingsCalibrateContainer;

  @NonNull
  public final TextView lockSettingsCalibrateTitle;

  /**
   * Part of the Wi-Fi related rows, each bound as a FrameLayout container plus a TextView title.
   * Each of the two needs its own id in the layout.
   */
  @NonNull
  public final FrameLayout lockSettingsConnectWifiContainer;

  @NonNull
  public final TextView lockSettingsConnectWifiTitle;

  /**
   * The only BadgeView in the binding. A layout edit that changes this view's class has to be
   * matched by this field's type, or bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final BadgeView lockSettingsDeviceInfoBadge;

  @NonNull
  public final FrameLayout lockSettingsDeviceInfoContainer;

  @NonNull
  public final TextView lockSettingsDeviceInfoTitle;

  /**
   * The longest names here come straight from their ids. A shorter field name would need the id in
   * the layout changed too, since bind refers to R.id by the same words.
   */
  @NonNull
  public final FrameLayout lockSettingsDisableCameraWhenUnlockingLockContainer;

  @NonNull
  public final TextView lockSettingsDisableCameraWhenUnlockingLockTitle;

  /**
   * A SwitchMaterial field exposes the switch itself. Listeners and checked state are left to
   * callers, and nothing in this class carries them over to a binding made later.
   */
  @NonNull
  public final SwitchMaterial lockSettingsDisableEntryCodesSecureModeSwitch;

  @NonNull
  public final FrameLayout lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer;

  @NonNull
  public final TextView lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle;

  @NonNull
  public final FrameLayout lockSettingsDisconnectWifiContainer;

  @NonNull
  public final TextView lockSettingsDisconnectWifiTitle;

  /**
   * A RippleTitleValueView without a Container suffix. Only the declared type decides what the
   * layout must contain under this id.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsDoorAjarNotification;

  @NonNull
  public final RippleTitleValueView lockSettingsDoorsenseContainer;

  @NonNull
  public final TitledViewGroup lockSettingsDoorsenseGroup;

  @NonNull
  public final RippleTitleValueView lockSettingsDualLock;

  /**
   * Another SwitchMaterial. The cast in bind accepts SwitchMaterial or a subclass of it, but not
   * its superclass SwitchCompat.
   */
  @NonNull
  public final SwitchMaterial lockSettingsEnableLegacyTagSwitch;

  /**
   * This text view's name has no Title suffix, unlike the titles of most containers. The type is
   * TextView all the same, and bind looks it up separately from its container.
   */
  @NonNull
  public final TextView lockSettingsEventTriggerTime;

  @NonNull
  public final FrameLayout lockSettingsEventTriggerTimeContainer;

  /**
   * A FrameLayout whose field has no Container suffix, paired with
   * lockSettingsHandingCalibrationTitle. bind enforces the type, not the name.
   */
  @NonNull
  public final FrameLayout lockSettingsHandingCalibration;

  @NonNull
  public final TextView lockSettingsHandingCalibrationTitle;

  /**
   * Field and id both spell the word as enty. The name must match
   * R.id.lock_settings_hide_enty_codes_message exactly for the reference in bind to resolve.
   */
  @NonNull
  public final TextView lockSettingsHideEntyCodesMessage;

  @NonNull
  public final SwitchMaterial lockSettingsHideEntyCodesSwitch;

  /**
   * Named Frame but typed TitledViewGroup. The type here, not the word in the name, is what the
   * cast in bind checks.
   */
  @NonNull
  public final TitledViewGroup lockSettingsHomeIntegrationsFrame;

  /**
   * One of several TitledViewGroup fields. Each is bound by its own id, and none is used to narrow
   * the search for the rows named after it.
   */
  @NonNull
  public final TitledViewGroup lockSettingsInformationGroup;

  @NonNull
  public final FrameLayout lockSettingsInstallationInstructionContainer;

  @NonNull
  public final TextView lockSettingsInstallationInstructionTitle;

  /**
   * RippleTitleValueView bound from R.id.lock_settings_low_battery_unlock_container. A missing
   * view or one of another type here stops bind before the constructor runs.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsLowBatteryUnlockContainer;

  @NonNull
  public final FrameLayout lockSettingsMatterContainer;

  @NonNull
  public final TextView lockSettingsMatterTitle;

  /**
   * A SwitchMaterial with no Switch suffix, like lockSettingsMultiPointNotification and
   * lockSettingsNotifyWhenOffline. Callers should go by the type when they attach listeners.
   */
  @NonNull
  public final SwitchMaterial lockSettingsMotionAlert;

  @NonNull
  public final TitledViewGroup lockSettingsMotionDetectionGroup;

  @NonNull
  public final SwitchMaterial lockSettingsMultiPointNotification;

  @NonNull
  public final TextView lockSettingsMultiPointNotificationMessage;

  /**
   * Bound from R.id.lock_settings_name, an id with no container suffix. Only the id string matters
   * to the search.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsName;

  @NonNull
  public final TitledViewGroup lockSettingsNotificationsGroup;

  @NonNull
  public final SwitchMaterial lockSettingsNotifyWhenOffline;

  @NonNull
  public final TitledViewGroup lockSettingsPlatformsGroup;

  @NonNull
  public final FrameLayout lockSettingsProgrammingCodeContainer;

  @NonNull
  public final TextView lockSettingsProgrammingCodeTitle;

  @NonNull
  public final FrameLayout lockSettingsPulseLengthAdjustmentContainer;

  @NonNull
  public final TextView lockSettingsPulseLengthAdjustmentTitle;

  @NonNull
  public final FrameLayout lockSettingsRecordVideoIfLockIsTamperedContainer;

  @NonNull
  public final TextView lockSettingsRecordVideoIfLockIsTamperedTitle;

  @NonNull
  public final FrameLayout lockSettingsRecordVideoWhenUserOperatesLockContainer;

  @NonNull
  public final TextView lockSettingsRecordVideoWhenUserOperatesLockTitle;

  /**
   * The reset row is bound as a container only. No title field goes with it, so the layout needs
   * no title id for this row.
   */
  @NonNull
  public final FrameLayout lockSettingsResetContainer;

  /**
   * The switch and lockSettingSecureRemoteAccessMessage come from ids with different prefixes, so
   * they sit far apart in the lookup order in bind.
   */
  @NonNull
  public final SwitchMaterial lockSettingsSecureRemoteAccessSwitch;

  @NonNull
  public final TitledViewGroup lockSettingsSecurityGroup;

  @NonNull
  public final TextView lockSettingsShabbatModeMessage;

  @NonNull
  public final SwitchMaterial lockSettingsShabbatModeSwitch;

  /**
   * Typed TextView. Code that expects a toggle here will not compile against this field.
   */
  @NonNull
  public final TextView lockSettingsSmartAlert;

  @NonNull
  public final TitledViewGroup lockSettingsSoundsGroup;

  @NonNull
  public final SwitchMaterial lockSettingsSoundsSwitch;

  @NonNull
  public final FrameLayout lockSettingsSwitchWifiContainer;

  @NonNull
  public final TextView lockSettingsSwitchWifiTitle;

  /**
   * A TextView bound from R.id.lock_settings_tamper_notifications. Its container comes from a
   * separate id, looked up right after it.
   */
  @NonNull
  public final TextView lockSettingsTamperNotifications;

  @NonNull
  public final FrameLayout lockSettingsTamperNotificationsContainer;

  @NonNull
  public final FrameLayout lockSettingsTroubleshootingContainer;

  @NonNull
  public final TextView lockSettingsTroubleshootingTitle;

  @NonNull
  public final TextView lockSettingsUnityDevice;

  @NonNull
  public final TitledViewGroup lockSettingsUnityFrame;

  @NonNull
  public final TextView lockSettingsUnityKeypad;

  /**
   * RippleTitleValueView bound from R.id.lock_settings_unlatch_time_container. Any class derived
   * from RippleTitleValueView in the layout also passes the cast.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsUnlatchTimeContainer;

  @NonNull
  public final FrameLayout lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer;

  @NonNull
  public final TextView lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle;

  @NonNull
  public final TitledViewGroup lockSettingsUtilitiesGroup;

  /**
   * A FrameLayout with no Container suffix, paired with lockSettingsVacationModeTitle. The layout
   * must provide both ids.
   */
  @NonNull
  public final FrameLayout lockSettingsVacationMode;

  @NonNull
  public final TextView lockSettingsVacationModeTitle;

  /**
   * The container and title for the connection row each need their own id. Losing either one makes
   * bind throw.
   */
  @NonNull
  public final FrameLayout lockSettingsWifiConnectionContainer;

  @NonNull
  public final TextView lockSettingsWifiConnectionTitle;

  @NonNull
  public final FrameLayout lockSettingsWifiSignalContainer;

  @NonNull
  public final TextView lockSettingsWifiSignalTitle;

  /**
   * Bound as a RippleTitleValueView from its own container id. As with the other
   * RippleTitleValueView fields, a view of any other type under that id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final RippleTitleValueView lockSettingsYaleDotContainer;

  @NonNull
  public final FrameLayout lockSettingsZwaveContainer;

  @NonNull
  public final TextView lockSettingsZwaveTitle;

  /**
   * Found from the root like the rows, not used as a starting point for them. The rows are not
   * searched inside this container.
   */
  @NonNull
  public final LinearLayout mainItemContainer;

  /**
   * Despite the name, the field type is LinearLayout, and bind casts the view at R.id.progressBar
   * to that type. A ProgressBar under this id would make bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout progressBar;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar. The two classes are unrelated, so
   * the layout must use the appcompat class under R.id.toolbar or the cast in bind fails.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Required like every other field: taking this view out of the layout makes bind throw, even
   * though nothing in this class reads the field.
   */
  @NonNull
  public final LinearLayout uselessLinearlayout;

  /**
   * Bound by the last lookup in bind. A missing view here is reported only when every earlier id
   * was found.
   */
  @NonNull
  public final TextView yaleSmartModule;

  public ActivityLockSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout currentWifiStatus,
      @NonNull TextView currentWifiStatusTitle, @NonNull TitledViewGroup externalPlatforms,
      @NonNull TextView lockSettingSecureRemoteAccessMessage,
      @NonNull FrameLayout lockSettingsActiveMonitoringContainer,
      @NonNull RippleTitleValueView lockSettingsAutoCloseContainer,
      @NonNull RippleTitleValueView lockSettingsAutoLockContainer,
      @NonNull RippleTitleValueView lockSettingsAutoOpenContainer,
      @NonNull RippleTitleValueView lockSettingsAutoReLockContainer,
      @NonNull TitledViewGroup lockSettingsAutomationGroup,
      @NonNull RippleTitleValueView lockSettingsAutounlockContainer,
      @NonNull FrameLayout lockSettingsCalibrateContainer,
      @NonNull TextView lockSettingsCalibrateTitle,
      @NonNull FrameLayout lockSettingsConnectWifiContainer,
      @NonNull TextView lockSettingsConnectWifiTitle, @NonNull BadgeView lockSettingsDeviceInfoBadge,
      @NonNull FrameLayout lockSettingsDeviceInfoContainer,
      @NonNull TextView lockSettingsDeviceInfoTitle,
      @NonNull FrameLayout lockSettingsDisableCameraWhenUnlockingLockContainer,
      @NonNull TextView lockSettingsDisableCameraWhenUnlockingLockTitle,
      @NonNull SwitchMaterial lockSettingsDisableEntryCodesSecureModeSwitch,
      @NonNull FrameLayout lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer,
      @NonNull TextView lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle,
      @NonNull FrameLayout lockSettingsDisconnectWifiContainer,
      @NonNull TextView lockSettingsDisconnectWifiTitle,
      @NonNull RippleTitleValueView lockSettingsDoorAjarNotification,
      @NonNull RippleTitleValueView lockSettingsDoorsenseContainer,
      @NonNull TitledViewGroup lockSettingsDoorsenseGroup,
      @NonNull RippleTitleValueView lockSettingsDualLock,
      @NonNull SwitchMaterial lockSettingsEnableLegacyTagSwitch,
      @NonNull TextView lockSettingsEventTriggerTime,
      @NonNull FrameLayout lockSettingsEventTriggerTimeContainer,
      @NonNull FrameLayout lockSettingsHandingCalibration,
      @NonNull TextView lockSettingsHandingCalibrationTitle,
      @NonNull TextView lockSettingsHideEntyCodesMessage,
      @NonNull SwitchMaterial lockSettingsHideEntyCodesSwitch,
      @NonNull TitledViewGroup lockSettingsHomeIntegrationsFrame,
      @NonNull TitledViewGroup lockSettingsInformationGroup,
      @NonNull FrameLayout lockSettingsInstallationInstructionContainer,
      @NonNull TextView lockSettingsInstallationInstructionTitle,
      @NonNull RippleTitleValueView lockSettingsLowBatteryUnlockContainer,
      @NonNull FrameLayout lockSettingsMatterContainer, @NonNull TextView lockSettingsMatterTitle,
      @NonNull SwitchMaterial lockSettingsMotionAlert,
      @NonNull TitledViewGroup lockSettingsMotionDetectionGroup,
      @NonNull SwitchMaterial lockSettingsMultiPointNotification,
      @NonNull TextView lockSettingsMultiPointNotificationMessage,
      @NonNull RippleTitleValueView lockSettingsName,
      @NonNull TitledViewGroup lockSettingsNotificationsGroup,
      @NonNull SwitchMaterial lockSettingsNotifyWhenOffline,
      @NonNull TitledViewGroup lockSettingsPlatformsGroup,
      @NonNull FrameLayout lockSettingsProgrammingCodeContainer,
      @NonNull TextView lockSettingsProgrammingCodeTitle,
      @NonNull FrameLayout lockSettingsPulseLengthAdjustmentContainer,
      @NonNull TextView lockSettingsPulseLengthAdjustmentTitle,
      @NonNull FrameLayout lockSettingsRecordVideoIfLockIsTamperedContainer,
      @NonNull TextView lockSettingsRecordVideoIfLockIsTamperedTitle,
      @NonNull FrameLayout lockSettingsRecordVideoWhenUserOperatesLockContainer,
      @NonNull TextView lockSettingsRecordVideoWhenUserOperatesLockTitle,
      @NonNull FrameLayout lockSettingsResetContainer,
      @NonNull SwitchMaterial lockSettingsSecureRemoteAccessSwitch,
      @NonNull TitledViewGroup lockSettingsSecurityGroup,
      @NonNull TextView lockSettingsShabbatModeMessage,
      @NonNull SwitchMaterial lockSettingsShabbatModeSwitch,
      @NonNull TextView lockSettingsSmartAlert, @NonNull TitledViewGroup lockSettingsSoundsGroup,
      @NonNull SwitchMaterial lockSettingsSoundsSwitch,
      @NonNull FrameLayout lockSettingsSwitchWifiContainer,
      @NonNull TextView lockSettingsSwitchWifiTitle,
      @NonNull TextView lockSettingsTamperNotifications,
      @NonNull FrameLayout lockSettingsTamperNotificationsContainer,
      @NonNull FrameLayout lockSettingsTroubleshootingContainer,
      @NonNull TextView lockSettingsTroubleshootingTitle,
      @NonNull TextView lockSettingsUnityDevice, @NonNull TitledViewGroup lockSettingsUnityFrame,
      @NonNull TextView lockSettingsUnityKeypad,
      @NonNull RippleTitleValueView lockSettingsUnlatchTimeContainer,
      @NonNull FrameLayout lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer,
      @NonNull TextView lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle,
      @NonNull TitledViewGroup lockSettingsUtilitiesGroup,
      @NonNull FrameLayout lockSettingsVacationMode,
      @NonNull TextView lockSettingsVacationModeTitle,
      @NonNull FrameLayout lockSettingsWifiConnectionContainer,
      @NonNull TextView lockSettingsWifiConnectionTitle,
      @NonNull FrameLayout lockSettingsWifiSignalContainer,
      @NonNull TextView lockSettingsWifiSignalTitle,
      @NonNull RippleTitleValueView lockSettingsYaleDotContainer,
      @NonNull FrameLayout lockSettingsZwaveContainer, @NonNull TextView lockSettingsZwaveTitle,
      @NonNull LinearLayout mainItemContainer, @NonNull LinearLayout progressBar,
      @NonNull Toolbar toolbar, @NonNull LinearLayout uselessLinearlayout,
      @NonNull TextView yaleSmartModule) {
    // The parameter is named rootView but lands in rootLayout, the field getRoot returns.
    this.rootLayout = rootView;
    // When called from bind, this receives the same object as rootView.
    this.coordinatorLayout = coordinatorLayout;
    this.currentWifiStatus = currentWifiStatus;
    this.currentWifiStatusTitle = currentWifiStatusTitle;
    this.externalPlatforms = externalPlatforms;
    this.lockSettingSecureRemoteAccessMessage = lockSettingSecureRemoteAccessMessage;
    this.lockSettingsActiveMonitoringContainer = lockSettingsActiveMonitoringContainer;
    this.lockSettingsAutoCloseContainer = lockSettingsAutoCloseContainer;
    this.lockSettingsAutoLockContainer = lockSettingsAutoLockContainer;
    this.lockSettingsAutoOpenContainer = lockSettingsAutoOpenContainer;
    this.lockSettingsAutoReLockContainer = lockSettingsAutoReLockContainer;
    this.lockSettingsAutomationGroup = lockSettingsAutomationGroup;
    this.lockSettingsAutounlockContainer = lockSettingsAutounlockContainer;
    this.lockSettingsCalibrateContainer = lockSettingsCalibrateContainer;
    this.lockSettingsCalibrateTitle = lockSettingsCalibrateTitle;
    this.lockSettingsConnectWifiContainer = lockSettingsConnectWifiContainer;
    this.lockSettingsConnectWifiTitle = lockSettingsConnectWifiTitle;
    this.lockSettingsDeviceInfoBadge = lockSettingsDeviceInfoBadge;
    this.lockSettingsDeviceInfoContainer = lockSettingsDeviceInfoContainer;
    this.lockSettingsDeviceInfoTitle = lockSettingsDeviceInfoTitle;
    this.lockSettingsDisableCameraWhenUnlockingLockContainer = lockSettingsDisableCameraWhenUnlockingLockContainer;
    this.lockSettingsDisableCameraWhenUnlockingLockTitle = lockSettingsDisableCameraWhenUnlockingLockTitle;
    this.lockSettingsDisableEntryCodesSecureModeSwitch = lockSettingsDisableEntryCodesSecureModeSwitch;
    this.lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer = lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer;
    this.lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle = lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle;
    this.lockSettingsDisconnectWifiContainer = lockSettingsDisconnectWifiContainer;
    this.lockSettingsDisconnectWifiTitle = lockSettingsDisconnectWifiTitle;
    this.lockSettingsDoorAjarNotification = lockSettingsDoorAjarNotification;
    this.lockSettingsDoorsenseContainer = lockSettingsDoorsenseContainer;
    this.lockSettingsDoorsenseGroup = lockSettingsDoorsenseGroup;
    this.lockSettingsDualLock = lockSettingsDualLock;
    this.lockSettingsEnableLegacyTagSwitch = lockSettingsEnableLegacyTagSwitch;
    this.lockSettingsEventTriggerTime = lockSettingsEventTriggerTime;
    this.lockSettingsEventTriggerTimeContainer = lockSettingsEventTriggerTimeContainer;
    this.lockSettingsHandingCalibration = lockSettingsHandingCalibration;
    this.lockSettingsHandingCalibrationTitle = lockSettingsHandingCalibrationTitle;
    this.lockSettingsHideEntyCodesMessage = lockSettingsHideEntyCodesMessage;
    this.lockSettingsHideEntyCodesSwitch = lockSettingsHideEntyCodesSwitch;
    this.lockSettingsHomeIntegrationsFrame = lockSettingsHomeIntegrationsFrame;
    this.lockSettingsInformationGroup = lockSettingsInformationGroup;
    this.lockSettingsInstallationInstructionContainer = lockSettingsInstallationInstructionContainer;
    this.lockSettingsInstallationInstructionTitle = lockSettingsInstallationInstructionTitle;
    this.lockSettingsLowBatteryUnlockContainer = lockSettingsLowBatteryUnlockContainer;
    this.lockSettingsMatterContainer = lockSettingsMatterContainer;
    this.lockSettingsMatterTitle = lockSettingsMatterTitle;
    this.lockSettingsMotionAlert = lockSettingsMotionAlert;
    this.lockSettingsMotionDetectionGroup = lockSettingsMotionDetectionGroup;
    this.lockSettingsMultiPointNotification = lockSettingsMultiPointNotification;
    this.lockSettingsMultiPointNotificationMessage = lockSettingsMultiPointNotificationMessage;
    this.lockSettingsName = lockSettingsName;
    this.lockSettingsNotificationsGroup = lockSettingsNotificationsGroup;
    this.lockSettingsNotifyWhenOffline = lockSettingsNotifyWhenOffline;
    this.lockSettingsPlatformsGroup = lockSettingsPlatformsGroup;
    this.lockSettingsProgrammingCodeContainer = lockSettingsProgrammingCodeContainer;
    this.lockSettingsProgrammingCodeTitle = lockSettingsProgrammingCodeTitle;
    this.lockSettingsPulseLengthAdjustmentContainer = lockSettingsPulseLengthAdjustmentContainer;
    this.lockSettingsPulseLengthAdjustmentTitle = lockSettingsPulseLengthAdjustmentTitle;
    this.lockSettingsRecordVideoIfLockIsTamperedContainer = lockSettingsRecordVideoIfLockIsTamperedContainer;
    this.lockSettingsRecordVideoIfLockIsTamperedTitle = lockSettingsRecordVideoIfLockIsTamperedTitle;
    this.lockSettingsRecordVideoWhenUserOperatesLockContainer = lockSettingsRecordVideoWhenUserOperatesLockContainer;
    this.lockSettingsRecordVideoWhenUserOperatesLockTitle = lockSettingsRecordVideoWhenUserOperatesLockTitle;
    this.lockSettingsResetContainer = lockSettingsResetContainer;
    this.lockSettingsSecureRemoteAccessSwitch = lockSettingsSecureRemoteAccessSwitch;
    this.lockSettingsSecurityGroup = lockSettingsSecurityGroup;
    this.lockSettingsShabbatModeMessage = lockSettingsShabbatModeMessage;
    this.lockSettingsShabbatModeSwitch = lockSettingsShabbatModeSwitch;
    this.lockSettingsSmartAlert = lockSettingsSmartAlert;
    this.lockSettingsSoundsGroup = lockSettingsSoundsGroup;
    this.lockSettingsSoundsSwitch = lockSettingsSoundsSwitch;
    this.lockSettingsSwitchWifiContainer = lockSettingsSwitchWifiContainer;
    this.lockSettingsSwitchWifiTitle = lockSettingsSwitchWifiTitle;
    this.lockSettingsTamperNotifications = lockSettingsTamperNotifications;
    this.lockSettingsTamperNotificationsContainer = lockSettingsTamperNotificationsContainer;
    this.lockSettingsTroubleshootingContainer = lockSettingsTroubleshootingContainer;
    this.lockSettingsTroubleshootingTitle = lockSettingsTroubleshootingTitle;
    this.lockSettingsUnityDevice = lockSettingsUnityDevice;
    this.lockSettingsUnityFrame = lockSettingsUnityFrame;
    this.lockSettingsUnityKeypad = lockSettingsUnityKeypad;
    this.lockSettingsUnlatchTimeContainer = lockSettingsUnlatchTimeContainer;
    this.lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer = lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer;
    this.lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle = lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle;
    this.lockSettingsUtilitiesGroup = lockSettingsUtilitiesGroup;
    this.lockSettingsVacationMode = lockSettingsVacationMode;
    this.lockSettingsVacationModeTitle = lockSettingsVacationModeTitle;
    this.lockSettingsWifiConnectionContainer = lockSettingsWifiConnectionContainer;
    this.lockSettingsWifiConnectionTitle = lockSettingsWifiConnectionTitle;
    this.lockSettingsWifiSignalContainer = lockSettingsWifiSignalContainer;
    this.lockSettingsWifiSignalTitle = lockSettingsWifiSignalTitle;
    this.lockSettingsYaleDotContainer = lockSettingsYaleDotContainer;
    this.lockSettingsZwaveContainer = lockSettingsZwaveContainer;
    this.lockSettingsZwaveTitle = lockSettingsZwaveTitle;
    this.mainItemContainer = mainItemContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.uselessLinearlayout = uselessLinearlayout;
    // The last assignment. Once the constructor returns, every field is set and none can be
    // reassigned.
    this.yaleSmartModule = yaleSmartModule;
  }

  /**
   * Returns the root of the bound tree, the view suited to setContentView or to adding to a
   * parent. It is the same object as coordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * Form for use when there is no parent yet. It is equivalent to calling inflate with a null
   * parent and attachToParent false.
   */
  @NonNull
  public static ActivityLockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater ignores the layout_width and layout_height attributes of
    // the layout's root element, because there is no parent type to build layout params from.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_lock_settings and binds the result. parent may be null only when
   * attachToParent is false, since the attach step calls addView on it.
   */
  @NonNull
  public static ActivityLockSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach, so the returned
    // root is the layout's own root and not the parent. Passing parent still lets the inflater
    // build layout params that fit that parent's type.
    View root = inflater.inflate(R.layout.activity_lock_settings, parent, false);
    // Attaching is done by hand afterwards, using the params built during inflation. For example,
    // with a FrameLayout parent and attachToParent true, the root is inflated with FrameLayout
    // params and then added as that parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the exception comes with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, for example by setContentView with the layout id, and
   * returns its binding. Each required id is searched in turn, and the first one not found ends
   * the search and supplies the error message. Nothing is stored until every lookup has succeeded.
   * Each search walks the tree, so the returned binding should be kept rather than rebuilt.
   */
  @NonNull
  public static ActivityLockSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break. It always holds the
    // id being searched when the block was left.
    int id;
    // A labeled block used as a jump target. Every failed lookup breaks out of it, skipping the
    // constructor call, and control falls to the error code below. The label is spelled like the
    // later local String but lives in a separate namespace.
    missingId: {
      // The cast runs before any lookup, so a root of another type fails at once with
      // ClassCastException rather than the missing-view error. A FrameLayout root, for example,
      // never reaches the first search.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // Setting id before each search is what lets the error path report the right name. If the
      // assignment came after the call, the error would report the previous id.
      id = R.id.current_wifi_status;
      // findChildViewById searches the root's children and their descendants but never the root
      // itself, and returns the first match in child order. With duplicate ids, the earlier view
      // in the tree is bound. The result type is inferred from the variable, and that is where a
      // view of the wrong type throws.
      FrameLayout currentWifiStatus = ViewBindings.findChildViewById(rootView, id);
      // A null here means no descendant has this id. The break jumps past all later lookups.
      if (currentWifiStatus == null) {
        break missingId;
      }

      id = R.id.current_wifi_status_title;
      TextView currentWifiStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentWifiStatusTitle == null) {
        break missingId;
      }

      id = R.id.external_platforms;
      TitledViewGroup externalPlatforms = ViewBindings.findChildViewById(rootView, id);
      if (externalPlatforms == null) {
        break missingId;
      }

      id = R.id.lock_setting_secure_remote_access_message;
      TextView lockSettingSecureRemoteAccessMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingSecureRemoteAccessMessage == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names, not screen order. If both
      // lock_settings_name and toolbar are missing, the message names lock_settings_name.
      id = R.id.lock_settings_active_monitoring_container;
      FrameLayout lockSettingsActiveMonitoringContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsActiveMonitoringContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_auto_close_container;
      RippleTitleValueView lockSettingsAutoCloseContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutoCloseContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_auto_lock_container;
      RippleTitleValueView lockSettingsAutoLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutoLockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_auto_open_container;
      RippleTitleValueView lockSettingsAutoOpenContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutoOpenContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_auto_re_lock_container;
      RippleTitleValueView lockSettingsAutoReLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutoReLockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_automation_group;
      TitledViewGroup lockSettingsAutomationGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutomationGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_autounlock_container;
      RippleTitleValueView lockSettingsAutounlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsAutounlockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_calibrate_container;
      FrameLayout lockSettingsCalibrateContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsCalibrateContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_calibrate_title;
      TextView lockSettingsCalibrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsCalibrateTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_connect_wifi_container;
      FrameLayout lockSettingsConnectWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsConnectWifiContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_connect_wifi_title;
      TextView lockSettingsConnectWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsConnectWifiTitle == null) {
        break missingId;
      }

      // The only search bound to BadgeView. The inferred cast here is what checks the class the
      // layout uses.
      id = R.id.lock_settings_device_info_badge;
      BadgeView lockSettingsDeviceInfoBadge = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDeviceInfoBadge == null) {
        break missingId;
      }

      id = R.id.lock_settings_device_info_container;
      FrameLayout lockSettingsDeviceInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDeviceInfoContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_device_info_title;
      TextView lockSettingsDeviceInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDeviceInfoTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_disable_camera_when_unlocking_lock_container;
      FrameLayout lockSettingsDisableCameraWhenUnlockingLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisableCameraWhenUnlockingLockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_disable_camera_when_unlocking_lock_title;
      TextView lockSettingsDisableCameraWhenUnlockingLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisableCameraWhenUnlockingLockTitle == null) {
        break missingId;
      }

      // SwitchMaterial comes from the Material library. A plain SwitchCompat under this id fails
      // the cast, because SwitchCompat is its superclass, not a subclass.
      id = R.id.lock_settings_disable_entry_codes_secure_mode_switch;
      SwitchMaterial lockSettingsDisableEntryCodesSecureModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisableEntryCodesSecureModeSwitch == null) {
        break missingId;
      }

      id = R.id.lock_settings_disarm_your_alarm_when_unlock_your_lock_container;
      FrameLayout lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_disarm_your_alarm_when_unlock_your_lock_title;
      TextView lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_disconnect_wifi_container;
      FrameLayout lockSettingsDisconnectWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisconnectWifiContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_disconnect_wifi_title;
      TextView lockSettingsDisconnectWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDisconnectWifiTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_door_ajar_notification;
      RippleTitleValueView lockSettingsDoorAjarNotification = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDoorAjarNotification == null) {
        break missingId;
      }

      id = R.id.lock_settings_doorsense_container;
      RippleTitleValueView lockSettingsDoorsenseContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDoorsenseContainer == null) {
        break missingId;
      }

      // A group view searched right after a row with a similar id. Neither search depends on the
      // other, so a layout that moves that row out of this group still binds.
      id = R.id.lock_settings_doorsense_group;
      TitledViewGroup lockSettingsDoorsenseGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDoorsenseGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_dual_lock;
      RippleTitleValueView lockSettingsDualLock = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsDualLock == null) {
        break missingId;
      }

      id = R.id.lock_settings_enable_legacy_tag_switch;
      SwitchMaterial lockSettingsEnableLegacyTagSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsEnableLegacyTagSwitch == null) {
        break missingId;
      }

      // lock_settings_event_trigger_time is searched before its container because it is a prefix
      // of the longer id and therefore sorts first.
      id = R.id.lock_settings_event_trigger_time;
      TextView lockSettingsEventTriggerTime = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsEventTriggerTime == null) {
        break missingId;
      }

      id = R.id.lock_settings_event_trigger_time_container;
      FrameLayout lockSettingsEventTriggerTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsEventTriggerTimeContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_handing_calibration;
      FrameLayout lockSettingsHandingCalibration = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsHandingCalibration == null) {
        break missingId;
      }

      id = R.id.lock_settings_handing_calibration_title;
      TextView lockSettingsHandingCalibrationTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsHandingCalibrationTitle == null) {
        break missingId;
      }

      // The id is spelled enty, and the search uses exactly that spelling.
      id = R.id.lock_settings_hide_enty_codes_message;
      TextView lockSettingsHideEntyCodesMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsHideEntyCodesMessage == null) {
        break missingId;
      }

      id = R.id.lock_settings_hide_enty_codes_switch;
      SwitchMaterial lockSettingsHideEntyCodesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsHideEntyCodesSwitch == null) {
        break missingId;
      }

      id = R.id.lock_settings_home_integrations_frame;
      TitledViewGroup lockSettingsHomeIntegrationsFrame = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsHomeIntegrationsFrame == null) {
        break missingId;
      }

      id = R.id.lock_settings_information_group;
      TitledViewGroup lockSettingsInformationGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsInformationGroup == null) {
        break missingId;
      }

      // installation_instruction ids come after information_group because f sorts before s at
      // their fourth letter.
      id = R.id.lock_settings_installation_instruction_container;
      FrameLayout lockSettingsInstallationInstructionContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsInstallationInstructionContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_installation_instruction_title;
      TextView lockSettingsInstallationInstructionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsInstallationInstructionTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_low_battery_unlock_container;
      RippleTitleValueView lockSettingsLowBatteryUnlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsLowBatteryUnlockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_matter_container;
      FrameLayout lockSettingsMatterContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMatterContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_matter_title;
      TextView lockSettingsMatterTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMatterTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_motion_alert;
      SwitchMaterial lockSettingsMotionAlert = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMotionAlert == null) {
        break missingId;
      }

      id = R.id.lock_settings_motion_detection_group;
      TitledViewGroup lockSettingsMotionDetectionGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMotionDetectionGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_multi_point_notification;
      SwitchMaterial lockSettingsMultiPointNotification = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMultiPointNotification == null) {
        break missingId;
      }

      id = R.id.lock_settings_multi_point_notification_message;
      TextView lockSettingsMultiPointNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsMultiPointNotificationMessage == null) {
        break missingId;
      }

      // Bound to lockSettingsName, a RippleTitleValueView. The search finds whatever view carries
      // this id, whatever its position in the tree.
      id = R.id.lock_settings_name;
      RippleTitleValueView lockSettingsName = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsName == null) {
        break missingId;
      }

      id = R.id.lock_settings_notifications_group;
      TitledViewGroup lockSettingsNotificationsGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsNotificationsGroup == null) {
        break missingId;
      }

      // notify_when_offline is searched after notifications_group, since i sorts before y at the
      // sixth letter of the word.
      id = R.id.lock_settings_notify_when_offline;
      SwitchMaterial lockSettingsNotifyWhenOffline = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsNotifyWhenOffline == null) {
        break missingId;
      }

      id = R.id.lock_settings_platforms_group;
      TitledViewGroup lockSettingsPlatformsGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsPlatformsGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_programming_code_container;
      FrameLayout lockSettingsProgrammingCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsProgrammingCodeContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_programming_code_title;
      TextView lockSettingsProgrammingCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsProgrammingCodeTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_pulse_length_adjustment_container;
      FrameLayout lockSettingsPulseLengthAdjustmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsPulseLengthAdjustmentContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_pulse_length_adjustment_title;
      TextView lockSettingsPulseLengthAdjustmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsPulseLengthAdjustmentTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_record_video_if_lock_is_tampered_container;
      FrameLayout lockSettingsRecordVideoIfLockIsTamperedContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsRecordVideoIfLockIsTamperedContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_record_video_if_lock_is_tampered_title;
      TextView lockSettingsRecordVideoIfLockIsTamperedTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsRecordVideoIfLockIsTamperedTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_record_video_when_user_operates_lock_container;
      FrameLayout lockSettingsRecordVideoWhenUserOperatesLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsRecordVideoWhenUserOperatesLockContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_record_video_when_user_operates_lock_title;
      TextView lockSettingsRecordVideoWhenUserOperatesLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsRecordVideoWhenUserOperatesLockTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_reset_container;
      FrameLayout lockSettingsResetContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsResetContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_secure_remote_access_switch;
      SwitchMaterial lockSettingsSecureRemoteAccessSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSecureRemoteAccessSwitch == null) {
        break missingId;
      }

      // secure_remote_access_switch comes before security_group because e sorts before i at the
      // sixth letter.
      id = R.id.lock_settings_security_group;
      TitledViewGroup lockSettingsSecurityGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSecurityGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_shabbat_mode_message;
      TextView lockSettingsShabbatModeMessage = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsShabbatModeMessage == null) {
        break missingId;
      }

      id = R.id.lock_settings_shabbat_mode_switch;
      SwitchMaterial lockSettingsShabbatModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsShabbatModeSwitch == null) {
        break missingId;
      }

      id = R.id.lock_settings_smart_alert;
      TextView lockSettingsSmartAlert = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSmartAlert == null) {
        break missingId;
      }

      id = R.id.lock_settings_sounds_group;
      TitledViewGroup lockSettingsSoundsGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSoundsGroup == null) {
        break missingId;
      }

      id = R.id.lock_settings_sounds_switch;
      SwitchMaterial lockSettingsSoundsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSoundsSwitch == null) {
        break missingId;
      }

      id = R.id.lock_settings_switch_wifi_container;
      FrameLayout lockSettingsSwitchWifiContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSwitchWifiContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_switch_wifi_title;
      TextView lockSettingsSwitchWifiTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsSwitchWifiTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_tamper_notifications;
      TextView lockSettingsTamperNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsTamperNotifications == null) {
        break missingId;
      }

      // The container is searched after its text view, lock_settings_tamper_notifications, whose
      // id is a prefix of this one.
      id = R.id.lock_settings_tamper_notifications_container;
      FrameLayout lockSettingsTamperNotificationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsTamperNotificationsContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_troubleshooting_container;
      FrameLayout lockSettingsTroubleshootingContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsTroubleshootingContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_troubleshooting_title;
      TextView lockSettingsTroubleshootingTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsTroubleshootingTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_unity_device;
      TextView lockSettingsUnityDevice = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUnityDevice == null) {
        break missingId;
      }

      id = R.id.lock_settings_unity_frame;
      TitledViewGroup lockSettingsUnityFrame = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUnityFrame == null) {
        break missingId;
      }

      id = R.id.lock_settings_unity_keypad;
      TextView lockSettingsUnityKeypad = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUnityKeypad == null) {
        break missingId;
      }

      id = R.id.lock_settings_unlatch_time_container;
      RippleTitleValueView lockSettingsUnlatchTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUnlatchTimeContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_use_camera_for_video_calling_when_lock_doorbell_pressed_container;
      FrameLayout lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_use_camera_for_video_calling_when_lock_doorbell_pressed_title;
      TextView lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_utilities_group;
      TitledViewGroup lockSettingsUtilitiesGroup = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsUtilitiesGroup == null) {
        break missingId;
      }

      // A FrameLayout id with no container suffix. It precedes its title for the same prefix
      // reason as the event trigger pair.
      id = R.id.lock_settings_vacation_mode;
      FrameLayout lockSettingsVacationMode = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsVacationMode == null) {
        break missingId;
      }

      id = R.id.lock_settings_vacation_mode_title;
      TextView lockSettingsVacationModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsVacationModeTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_wifi_connection_container;
      FrameLayout lockSettingsWifiConnectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsWifiConnectionContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_wifi_connection_title;
      TextView lockSettingsWifiConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsWifiConnectionTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_wifi_signal_container;
      FrameLayout lockSettingsWifiSignalContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsWifiSignalContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_wifi_signal_title;
      TextView lockSettingsWifiSignalTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsWifiSignalTitle == null) {
        break missingId;
      }

      id = R.id.lock_settings_yale_dot_container;
      RippleTitleValueView lockSettingsYaleDotContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsYaleDotContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_zwave_container;
      FrameLayout lockSettingsZwaveContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsZwaveContainer == null) {
        break missingId;
      }

      id = R.id.lock_settings_zwave_title;
      TextView lockSettingsZwaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSettingsZwaveTitle == null) {
        break missingId;
      }

      // Searched from the root. Its presence is required even though the rows above were never
      // looked up inside it.
      id = R.id.main_item_container;
      LinearLayout mainItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainItemContainer == null) {
        break missingId;
      }

      // R.id.progressBar keeps camel case because that is the id as declared. The search still
      // expects a LinearLayout.
      id = R.id.progressBar;
      LinearLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Must be androidx.appcompat.widget.Toolbar, the class imported here. A platform Toolbar
      // under this id fails the cast.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast accepts LinearLayout or any subclass, so the layout may use a more specific class
      // under this id without any change to the field.
      id = R.id.useless_linearlayout;
      LinearLayout uselessLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (uselessLinearlayout == null) {
        break missingId;
      }

      // Last search. After it, the only path left is the constructor call.
      id = R.id.yale_smart_module;
      TextView yaleSmartModule = ViewBindings.findChildViewById(rootView, id);
      if (yaleSmartModule == null) {
        break missingId;
      }

      // Reached only when every search succeeded. rootView is cast again here instead of reusing
      // coordinatorLayout, but the two are the same object, so rootLayout and coordinatorLayout
      // end up identical.
      return new ActivityLockSettingsBinding((CoordinatorLayout) rootView, coordinatorLayout,
          currentWifiStatus, currentWifiStatusTitle, externalPlatforms,
          lockSettingSecureRemoteAccessMessage, lockSettingsActiveMonitoringContainer,
          lockSettingsAutoCloseContainer, lockSettingsAutoLockContainer,
          lockSettingsAutoOpenContainer, lockSettingsAutoReLockContainer,
          lockSettingsAutomationGroup, lockSettingsAutounlockContainer,
          lockSettingsCalibrateContainer, lockSettingsCalibrateTitle,
          lockSettingsConnectWifiContainer, lockSettingsConnectWifiTitle,
          lockSettingsDeviceInfoBadge, lockSettingsDeviceInfoContainer,
          lockSettingsDeviceInfoTitle, lockSettingsDisableCameraWhenUnlockingLockContainer,
          lockSettingsDisableCameraWhenUnlockingLockTitle,
          lockSettingsDisableEntryCodesSecureModeSwitch,
          lockSettingsDisarmYourAlarmWhenUnlockYourLockContainer,
          lockSettingsDisarmYourAlarmWhenUnlockYourLockTitle, lockSettingsDisconnectWifiContainer,
          lockSettingsDisconnectWifiTitle, lockSettingsDoorAjarNotification,
          lockSettingsDoorsenseContainer, lockSettingsDoorsenseGroup, lockSettingsDualLock,
          lockSettingsEnableLegacyTagSwitch, lockSettingsEventTriggerTime,
          lockSettingsEventTriggerTimeContainer, lockSettingsHandingCalibration,
          lockSettingsHandingCalibrationTitle, lockSettingsHideEntyCodesMessage,
          lockSettingsHideEntyCodesSwitch, lockSettingsHomeIntegrationsFrame,
          lockSettingsInformationGroup, lockSettingsInstallationInstructionContainer,
          lockSettingsInstallationInstructionTitle, lockSettingsLowBatteryUnlockContainer,
          lockSettingsMatterContainer, lockSettingsMatterTitle, lockSettingsMotionAlert,
          lockSettingsMotionDetectionGroup, lockSettingsMultiPointNotification,
          lockSettingsMultiPointNotificationMessage, lockSettingsName, lockSettingsNotificationsGroup,
          lockSettingsNotifyWhenOffline, lockSettingsPlatformsGroup,
          lockSettingsProgrammingCodeContainer, lockSettingsProgrammingCodeTitle,
          lockSettingsPulseLengthAdjustmentContainer, lockSettingsPulseLengthAdjustmentTitle,
          lockSettingsRecordVideoIfLockIsTamperedContainer,
          lockSettingsRecordVideoIfLockIsTamperedTitle,
          lockSettingsRecordVideoWhenUserOperatesLockContainer,
          lockSettingsRecordVideoWhenUserOperatesLockTitle, lockSettingsResetContainer,
          lockSettingsSecureRemoteAccessSwitch, lockSettingsSecurityGroup,
          lockSettingsShabbatModeMessage, lockSettingsShabbatModeSwitch, lockSettingsSmartAlert,
          lockSettingsSoundsGroup, lockSettingsSoundsSwitch, lockSettingsSwitchWifiContainer,
          lockSettingsSwitchWifiTitle, lockSettingsTamperNotifications,
          lockSettingsTamperNotificationsContainer, lockSettingsTroubleshootingContainer,
          lockSettingsTroubleshootingTitle, lockSettingsUnityDevice, lockSettingsUnityFrame,
          lockSettingsUnityKeypad, lockSettingsUnlatchTimeContainer,
          lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedContainer,
          lockSettingsUseCameraForVideoCallingWhenLockDoorbellPressedTitle,
          lockSettingsUtilitiesGroup, lockSettingsVacationMode, lockSettingsVacationModeTitle,
          lockSettingsWifiConnectionContainer, lockSettingsWifiConnectionTitle,
          lockSettingsWifiSignalContainer, lockSettingsWifiSignalTitle, lockSettingsYaleDotContainer,
          lockSettingsZwaveContainer, lockSettingsZwaveTitle, mainItemContainer, progressBar,
          toolbar, uselessLinearlayout, yaleSmartModule);
    }
    // Reached only through a break, with id holding the value of the failed search.
    // getResourceName turns it into the full package:type/entry name, for example the app package
    // followed by :id/lock_settings_calibrate_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException carrying the full name, so a crash log says which view the
    // layout lacks. A missing view and a view of the wrong type fail differently: the latter
    // throws ClassCastException at its search instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
