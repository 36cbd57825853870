package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt's member injection into fragments.
 */
@OriginatingElement(
    topLevelClass = UserAreaAccessManagementFragment.class
)
@InstallIn({
    // The injector is installed in FragmentComponent. Field injection into this fragment draws on
    // fragment-level bindings and on anything its parent components provide.
    FragmentComponent.class
})
@GeneratedEntryPoint
public interface UserAreaAccessManagementFragment_GeneratedInjector {
  /**
   * Injects members into {@link UserAreaAccessManagementFragment} in the
   * {@link FragmentComponent}.
   */
  void injectUserAreaAccessManagementFragment(
      UserAreaAccessManagementFragment userAreaAccessManagementFragment);
}
