package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt's member injection into fragments.
 */
@OriginatingElement(
    topLevelClass = ManageUserAlarmCodeFragment.class
)
@InstallIn({
    // The injector is installed in FragmentComponent, so fragment fields receive bindings from the
    // fragment's component and its parent components.
    FragmentComponent.class
})
@GeneratedEntryPoint
public interface ManageUserAlarmCodeFragment_GeneratedInjector {
  /**
   * Injects members into {@link ManageUserAlarmCodeFragment} in the
   * {@link FragmentComponent}.
   */
  void injectManageUserAlarmCodeFragment(ManageUserAlarmCodeFragment manageUserAlarmCodeFragment);
}
