/*
 * Declares a Hilt entry point, installed in the fragment component. Its single method fills the
 * @Inject fields of a DualLockSettingsFragment.
 */
package com.brabefen.luna.ui.settings.lock;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DualLockSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DualLockSettingsFragment_GeneratedInjector {
  void injectDualLockSettingsFragment(DualLockSettingsFragment dualLockSettingsFragment);
}
