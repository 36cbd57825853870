/*
 * Collects the navigation actions the product selector screen can fire when setting up an alarm.
 * One local action leads to choosing a house for the alarm hub. The three global hub setup actions
 * are taken as-is from NavAlarmHubSetupXmlDirections.
 */
package com.brabefen.luna.alarms.hub_setup;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.NavAlarmHubSetupXmlDirections;
import com.brabefen.luna.R;

public class SetupAlarmViaProductSelectorFragmentDirections {
  @NonNull
  public static NavDirections actionSetupAlarmViaProductSelectorToChooseHouseForAlarmHub() {
    // An argument-free action: the destination receives an empty bundle from this step.
    return new ActionOnlyNavDirections(R.id.action_setup_alarm_via_product_selector_to_choose_house_for_alarm_hub);
  }

  @NonNull
  public static NavDirections actionGlobalButtonConfigSelection() {
    return NavAlarmHubSetupXmlDirections.actionGlobalButtonConfigSelection();
  }

  @NonNull
  public static NavDirections actionGlobalPositionAlarmHub() {
    return NavAlarmHubSetupXmlDirections.actionGlobalPositionAlarmHub();
  }

  @NonNull
  public static NavDirections actionGlobalDeviceSetup() {
    return NavAlarmHubSetupXmlDirections.actionGlobalDeviceSetup();
  }
}
