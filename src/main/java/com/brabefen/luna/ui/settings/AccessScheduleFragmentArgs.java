/*
 * Reads the schedule screen's arguments out of a navigation Bundle into a map of boxed values,
 * which the getter then reads. An instance made with the empty constructor has an empty map.
 */
package com.brabefen.luna.ui.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Navigation arguments of the schedule screen: invitingPinOnlyUserFlow, optional, false by
 * default (PinListFragmentDirections.ActionPinListManageSchedule writes it).
 */
public class AccessScheduleFragmentArgs implements NavArgs {
  public final HashMap arguments = new HashMap();

  public AccessScheduleFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AccessScheduleFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AccessScheduleFragmentArgs __result = new AccessScheduleFragmentArgs();
    // Sets the class loader before any read, so values stored as parcels unmarshal with the app's
    // classes.
    bundle.setClassLoader(AccessScheduleFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("invitingPinOnlyUserFlow")) {
      boolean invitingPinOnlyUserFlow;
      invitingPinOnlyUserFlow = bundle.getBoolean("invitingPinOnlyUserFlow");
      __result.arguments.put("invitingPinOnlyUserFlow", invitingPinOnlyUserFlow);
    } else {
      // An absent key becomes an explicit false, so the getter always finds an entry after
      // fromBundle.
      __result.arguments.put("invitingPinOnlyUserFlow", false);
    }
    return __result;
  }

  public boolean getInvitingPinOnlyUserFlow() {
    // Unboxes the stored Boolean. If no entry was put, the null unboxes into a
    // NullPointerException.
    return (boolean) arguments.get("invitingPinOnlyUserFlow");
  }
}
