package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt's member injection into fragments.
 */
@OriginatingElement(
    topLevelClass = AlarmOnlyUserAccessManagementFragment.class
)
@InstallIn({
    FragmentComponent.class
})
@GeneratedEntryPoint
public interface AlarmOnlyUserAccessManagementFragment_GeneratedInjector {
  /**
   * Injects members into {@link AlarmOnlyUserAccessManagementFragment} in the
   * {@link FragmentComponent}.
   */
  void injectAlarmOnlyUserAccessManagementFragment(
      AlarmOnlyUserAccessManagementFragment alarmOnlyUserAccessManagementFragment);
}
