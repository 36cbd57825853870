/*
 * Builds a navigation direction that carries only the action id
 * R.id.action_choose_wifi_setup_bridge_to_choose_exist_bridge_list and no arguments, ready for a
 * NavController.
 */
package com.brabefen.luna.ui.setup.chooseWifi.view;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class ChooseWifiOptionFragmentDirections {
  @NonNull
  public static NavDirections actionChooseWifiSetupBridgeToChooseExistBridgeList() {
    return new ActionOnlyNavDirections(R.id.action_choose_wifi_setup_bridge_to_choose_exist_bridge_list);
  }
}
