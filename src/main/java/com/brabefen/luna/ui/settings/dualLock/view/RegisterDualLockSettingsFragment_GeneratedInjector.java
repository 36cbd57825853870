/*
 * Declares the one method through which Hilt, in the fragment component, injects dependencies into
 * RegisterDualLockSettingsFragment, the class its annotations name.
 */
package com.brabefen.luna.ui.settings.dualLock.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RegisterDualLockSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RegisterDualLockSettingsFragment_GeneratedInjector {
  void injectRegisterDualLockSettingsFragment(
      RegisterDualLockSettingsFragment registerDualLockSettingsFragment);
}
