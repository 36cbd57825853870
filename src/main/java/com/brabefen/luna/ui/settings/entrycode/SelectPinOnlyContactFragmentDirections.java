/*
 * Wraps two action ids, one for the pop action and one for the pin-list action, in directions that
 * carry no arguments.
 */
package com.brabefen.luna.ui.settings.entrycode;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

public class SelectPinOnlyContactFragmentDirections {
  @NonNull
  public static NavDirections actionCreatePinSelectUserPop() {
    return new ActionOnlyNavDirections(R.id.action_createPin_selectUser_pop);
  }

  @NonNull
  public static NavDirections actionSelectUserPinList() {
    return new ActionOnlyNavDirections(R.id.action_selectUser_pinList);
  }
}
