package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for Hilt's member injection into fragments.
 */
@OriginatingElement(
    topLevelClass = RegisterKeyFobFragment.class
)
@InstallIn({
    // The injector is installed in FragmentComponent. The fragment's fields are filled from that
    // component and from components above it in the hierarchy.
    FragmentComponent.class
})
@GeneratedEntryPoint
public interface RegisterKeyFobFragment_GeneratedInjector {
  /**
   * Injects members into {@link RegisterKeyFobFragment} in the
   * {@link FragmentComponent}.
   */
  void injectRegisterKeyFobFragment(RegisterKeyFobFragment registerKeyFobFragment);
}
